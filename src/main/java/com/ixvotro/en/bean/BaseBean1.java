/*
 * Response base that holds the status code and the message, both as strings, so checking a code is
 * a text comparison rather than a numeric one.
 */
package com.ixvotro.en.bean;

import java.io.Serializable;

/**
 * 物流接口（忘记密码、扫码登录）返回报文基类
 */
public class BaseBean1 implements Serializable {

    //返回码 1:成功 10:需要重新登录
    private String code;
    //返回消息
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
