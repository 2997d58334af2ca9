/*
 * Each Datamod row carries bid and load identifiers, two addresses, two times and a wuliu_name,
 * all as Strings. A caller reads getMod(), then the page fields, then getDatamod() to walk the
 * rows. Nothing is parsed or checked here.
 */
package com.ixvotro.en.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Paged response in which mod carries the page numbers and the Datamod rows. BidList, Mod and
 * Datamod are Serializable.
 */
public class BidList extends BaseBean implements Serializable {

    /**
     * This is null until setMod runs, so check it before calling getDatamod on it.
     */
    private Mod mod;

    public Mod getMod() {
        return mod;
    }

    public void setMod(Mod mod) {
        this.mod = mod;
    }

    /**
     * Unlike the row classes in the other beans, this one holds load_id and load_no next to bid_id
     * and bid_no.
     */
    public static class Datamod implements Serializable {
        private String bid_id;
        private String number;
        private String consignee_address;
        private String receipt_address;
        private String consignee_time;
        private String load_no;
        private String bid_no;
        private String load_id;
        private String receipt_time;
        private String wuliu_name;

        /**
         * The accessor order differs from the field order, and each getter pairs with its field
         * only by name.
         */
        public String getLoad_id() {
            return load_id;
        }

        public void setLoad_id(String load_id) {
            this.load_id = load_id;
        }

        public String getWuliu_name() {
            return wuliu_name;
        }

        public void setWuliu_name(String wuliu_name) {
            this.wuliu_name = wuliu_name;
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

        public String getBid_id() {
            return bid_id;
        }

        public void setBid_id(String bid_id) {
            this.bid_id = bid_id;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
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

        public String getLoad_no() {
            return load_no;
        }

        public void setLoad_no(String load_no) {
            this.load_no = load_no;
        }

        public String getBid_no() {
            return bid_no;
        }

        public void setBid_no(String bid_no) {
            this.bid_no = bid_no;
        }

    }

    public static class Mod implements Serializable {

        /**
         * totalnum, currentpage and totalpagecount are text, so paging logic must parse them. For
         * example, compared as strings "10" sorts before "2", so a string check of currentpage
         * "10" against totalpagecount "2" would give the wrong answer. Compare them as integers.
         */
        private String totalnum;
        private String currentpage;
        private String totalpagecount;
        /**
         * These field names are all lower case, unlike the TotalNum and Items fields in NoticeList
         * and BiaoDanList.
         */
        private List<Datamod> datamod;

        public String getTotalnum() {
            return totalnum;
        }

        public void setTotalnum(String totalnum) {
            this.totalnum = totalnum;
        }

        public String getCurrentpage() {
            return currentpage;
        }

        public void setCurrentpage(String currentpage) {
            this.currentpage = currentpage;
        }

        public String getTotalpagecount() {
            return totalpagecount;
        }

        public void setTotalpagecount(String totalpagecount) {
            this.totalpagecount = totalpagecount;
        }

        /**
         * Returns the stored list, not a copy, so edits made through it change this Mod. It is
         * null until setDatamod runs.
         */
        public List<Datamod> getDatamod() {
            return datamod;
        }

        public void setDatamod(List<Datamod> datamod) {
            this.datamod = datamod;
        }

    }
}
