/*
 * Holds a search result as plain getters and setters: the outer object wraps one Mod, which
 * carries a list of DataObj rows and a TotalNum count kept as text. Nothing here parses or checks
 * values, and every field stays null until its setter runs, so callers must handle a missing Mod,
 * list or count.
 */
package com.ixvotro.en.bean;

import java.util.List;

public class Search_List extends BaseBean{
    private Mod mod;

    public Mod getMod() {
        return mod;
    }

    public void setMod(Mod mod) {
        this.mod = mod;
    }

    public static class Mod{
        /**
         * The field has the same name as the nested type, so the accessors spell the element type
         * as Search_List.DataObj to make clear they mean the class and not this field.
         */
        private List<DataObj> DataObj;
        /**
         * The count is a String, not a number, so callers compare it as text or parse it
         * themselves, and get null if it was never set.
         */
        private String TotalNum;

        public List<Search_List.DataObj> getDataObj() {
            return DataObj;
        }

        public void setDataObj(List<Search_List.DataObj> dataObj) {
            DataObj = dataObj;
        }

        public String getTotalNum() {
            return TotalNum;
        }

        public void setTotalNum(String totalNum) {
            TotalNum = totalNum;
        }
    }

    /**
     * One row of a search result; every value, including the times and the flag, is held as an
     * unparsed string.
     */
    public static class DataObj{
        private String bid_id;
        private String bid_no;
        private String number;
        private String consignee_address;
        private String consignee_time;
        private String receipt_address;
        private String receipt_time;
        /**
         * Stored exactly as given; nothing in this class reads or interprets it.
         */
        private String del_flag;

        public String getBid_id() {
            return bid_id;
        }

        public void setBid_id(String bid_id) {
            this.bid_id = bid_id;
        }

        public String getBid_no() {
            return bid_no;
        }

        public void setBid_no(String bid_no) {
            this.bid_no = bid_no;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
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

        public String getConsignee_address() {
            return consignee_address;
        }

        public void setConsignee_address(String consignee_address) {
            this.consignee_address = consignee_address;
        }

        public String getReceipt_address() {
            return receipt_address;
        }

        public void setReceipt_address(String receipt_address) {
            this.receipt_address = receipt_address;
        }

        public String getDel_flag() {
            return del_flag;
        }

        public void setDel_flag(String del_flag) {
            this.del_flag = del_flag;
        }
    }
}
