/*
 * Holds a single mutable string for a locally built list row; the constructor sets it and getTime
 * reads it back.
 */
package com.ixvotro.en.bean;

/**
 * 本地列表项（原因、时间段、付款方式等）的文字
 */
public class TestData {

    private String time;

    public TestData(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
