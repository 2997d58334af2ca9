/*
 * Base class for the response beans below: each subclass inherits recode, resmessage and token and
 * adds its own mod payload. Because this class is Serializable, every subclass is Serializable
 * too.
 */
package com.ixvotro.en.bean;

import java.io.Serializable;

/**
 * 请求返回报文基类
 *
 */
public class BaseBean implements Serializable {

    //返回码
    public String recode;
    //返回消息体
    public String resmessage;
    /**
     * Like recode and resmessage, token is public, so it can be read or set directly as well as
     * through its accessors.
     */
    public String token;

    public String getRecode() {
        return recode;
    }

    public void setRecode(String recode) {
        this.recode = recode;
    }

    public String getResmessage() {
        return resmessage;
    }

    public void setResmessage(String resmessage) {
        this.resmessage = resmessage;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
