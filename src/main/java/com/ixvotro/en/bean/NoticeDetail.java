/*
 * Notice detail response: mod is a single notice with a title, body content and release time, all
 * kept as strings.
 */
package com.ixvotro.en.bean;

import java.io.Serializable;

/**
 * 公告详情返回报文，mod为一条公告
 */
public class NoticeDetail extends BaseBean {

    private NoticeDetailInfo mod;

    public NoticeDetailInfo getMod() {
        return mod;
    }

    public void setMod(NoticeDetailInfo mod) {
        this.mod = mod;
    }

    public static class NoticeDetailInfo implements Serializable {

        private String title;
        private String content;
        /**
         * Kept as text. If it holds a numeric timestamp, Utils.getStrTime can format it; that
         * method treats 13 or more digits as milliseconds and fewer digits as seconds.
         */
        private String release_time;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getRelease_time() {
            return release_time;
        }

        public void setRelease_time(String release_time) {
            this.release_time = release_time;
        }
    }

}
