/*
 * Response whose mod is a list of GetBidInfo entries, each a flat record of seven Strings keyed by
 * bid_no. Callers take getMod() and read each entry through its getters. Nothing is parsed or
 * checked here.
 */
package com.ixvotro.en.bean;

import java.io.Serializable;
import java.util.List;

public class GetBid extends BaseBean implements Serializable {

    /**
     * order_num: 二级单号
     * consignee_time: 到货时间
     * start_city_name: 出发地
     * more_address: 装货地址
     * end_city_name: 目的地
     * receipt_time: 提货时间
     */

    private List<GetBidInfo> mod;

    /**
     * Returns the stored list, so it is null when setMod was never called, and changes made
     * through it alter this object.
     */
    public List<GetBidInfo> getMod() {
        return mod;
    }

    public void setMod(List<GetBidInfo> mod) {
        this.mod = mod;
    }

    /**
     * Unlike the Items rows in BiaoDanList, these entries carry more_address in place of
     * start_address and end_address.
     */
    public static class GetBidInfo implements Serializable {

        /**
         * bid_no is the one field not named in the note above, and it has a getter and setter like
         * the rest.
         */
        private String bid_no;
        private String order_num;
        private String consignee_time;
        private String receipt_time;
        private String start_city_name;
        private String end_city_name;
        private String more_address;

        public String getBid_no() {
            return bid_no;
        }

        public void setBid_no(String bid_no) {
            this.bid_no = bid_no;
        }

        public String getOrder_num() {
            return order_num;
        }

        public void setOrder_num(String order_num) {
            this.order_num = order_num;
        }

        public String getConsignee_time() {
            return consignee_time;
        }

        public void setConsignee_time(String consignee_time) {
            this.consignee_time = consignee_time;
        }

        public String getReceipt_time() {
            return receipt_time;
        }

        public void setReceipt_time(String receipt_time) {
            this.receipt_time = receipt_time;
        }

        public String getStart_city_name() {
            return start_city_name;
        }

        public void setStart_city_name(String start_city_name) {
            this.start_city_name = start_city_name;
        }

        public String getEnd_city_name() {
            return end_city_name;
        }

        public void setEnd_city_name(String end_city_name) {
            this.end_city_name = end_city_name;
        }

        public String getMore_address() {
            return more_address;
        }

        public void setMore_address(String more_address) {
            this.more_address = more_address;
        }
    }
}
