package com.ixvotro.en;

/**
 * 主页和登录页的Activity基类
 */
public class BaseFragmentActivity1 extends BaseFragmentActivity {

}
