/*
 * Response holding one Mod, which carries a TotalNum string and a list of Items rows. Each row is
 * a flat set of String fields keyed by bid_id and bid_no. A caller reads getMod().getItems() and
 * walks the rows. Every value, counts and times included, is kept as text, so any parsing is left
 * to the reader. Mod and Items do not declare Serializable themselves.
 */
package com.ixvotro.en.bean;

import java.util.List;

public class BiaoDanList extends BaseBean {

    /**
     * This is null until setMod is called, and getMod then returns null, so check it before
     * reading TotalNum or Items.
     */
    private Mod mod;

    public Mod getMod() {
        return mod;
    }

    public void setMod(Mod mod) {
        this.mod = mod;
    }

    public static class Mod {
        /**
         * The field Items has the same name as the nested type Items. Java keeps field names and
         * type names apart, so List<Items> Items compiles and the accessors refer to the field.
         */
        private String TotalNum;
        private List<Items> Items;

        public String getTotalNum() {
            return TotalNum;
        }

        /**
         * The bare assignment reaches the field only because the parameter differs in case from
         * TotalNum. Naming the parameter TotalNum would shadow the field and make this setter do
         * nothing.
         */
        public void setTotalNum(String totalNum) {
            TotalNum = totalNum;
        }

        /**
         * Returns the stored list itself, so changes made through it change this Mod. It is null
         * until setItems runs.
         */
        public List<Items> getItems() {
            return Items;
        }

        public void setItems(List<Items> items) {
            Items = items;
        }

    }

    public static class Items {
        private String bid_id;
        private String start_address;
        private String order_num;
        private String number;
        private String bid_no;
        private String end_city_name;
        private String receipt_time;
        private String consignee_time;
        private String start_city_name;
        private String end_address;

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

        public String getStart_address() {
            return start_address;
        }

        public void setStart_address(String start_address) {
            this.start_address = start_address;
        }

        public String getEnd_city_name() {
            return end_city_name;
        }

        public void setEnd_city_name(String end_city_name) {
            this.end_city_name = end_city_name;
        }

        public String getEnd_address() {
            return end_address;
        }

        public void setEnd_address(String end_address) {
            this.end_address = end_address;
        }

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
    }
}
