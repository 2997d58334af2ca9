/*
 * Extends BaseBean1 with a nested serializable data object that holds one token string. getData
 * returns null until setData is called, so check it before reading the token.
 */
package com.ixvotro.en.bean;

import java.io.Serializable;

/**
 * 校验验证码返回报文，data中带有修改密码用的token
 */
public class CheckCode extends BaseBean1 {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        private String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }

}
