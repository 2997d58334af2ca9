/*
 * Response whose mod holds a single BidDetailInfo, a flat record of thirty-two String fields for
 * one bid: identifiers, bid times, addresses, several name and phone pairs, prices and status
 * values. Callers fetch getMod() and read the fields they need. Each getter and setter only stores
 * or returns its own field. BaseBean is already Serializable, so the implements clause on
 * BidDetail repeats it, and the nested class declares it itself.
 */
package com.ixvotro.en.bean;

import java.io.Serializable;

public class BidDetail extends BaseBean implements Serializable {

    /**
     * There is no default object here, so getMod returns null until setMod runs and then returns
     * whatever was last set.
     */
    private BidDetailInfo mod;

    public BidDetailInfo getMod() {
        return mod;
    }

    public void setMod(BidDetailInfo mod) {
        this.mod = mod;
    }

    /**
     * Every field starts as null and changes only through its own setter. No field is derived from
     * another, so related values are never reconciled inside this class.
     */
    public static class BidDetailInfo implements Serializable {
        private String bid_no;
        private String transport_status;
        private String goods_status;
        private String damage;
        /**
         * bill_price, price and damage are text. Any sum or comparison needs the caller to parse
         * them first, and a null or empty value must be handled before that.
         */
        private String bill_price;
        /**
         * back_photo_time and back_photo are separate fields, and setting one leaves the other
         * untouched.
         */
        private String back_photo_time;
        private String back_photo;
        /**
         * Four name and phone pairs are kept: name/phone, contacts/contacts_phone,
         * driver_name/driver_phone and staff/staff_phone. Each getter returns only its own field.
         */
        private String name;
        private String phone;
        private String receipt_time;
        private String fk;
        private String contacts;
        private String remark;
        private String contacts_phone;
        private String consignee_time;
        private String receipt_address;
        private String consignee_address;
        private String information;
        /**
         * end_bid_time and start_bid_time are plain strings, so nothing here checks that the start
         * comes before the end.
         */
        private String end_bid_time;
        private String danger;
        private String wuliu_type;
        private String price_mode;
        private String start_bid_time;
        /**
         * bid_id and bid_no are distinct fields, and neither is filled from the other.
         */
        private String bid_id;
        private String number;
        private String wuliu_name;
        private String price;
        private String driver_name;
        private String driver_phone;
        private String report_id;
        private String staff;
        private String staff_phone;

        /**
         * The accessors follow a different order from the field list and pair with their fields
         * only by name. A new field needs its getter and setter added by hand.
         */
        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getBid_no() {
            return bid_no;
        }

        public void setBid_no(String bid_no) {
            this.bid_no = bid_no;
        }

        public String getTransport_status() {
            return transport_status;
        }

        public void setTransport_status(String transport_status) {
            this.transport_status = transport_status;
        }

        public String getGoods_status() {
            return goods_status;
        }

        public void setGoods_status(String goods_status) {
            this.goods_status = goods_status;
        }

        public String getDamage() {
            return damage;
        }

        public void setDamage(String damage) {
            this.damage = damage;
        }

        public String getBill_price() {
            return bill_price;
        }

        public void setBill_price(String bill_price) {
            this.bill_price = bill_price;
        }

        public String getBack_photo_time() {
            return back_photo_time;
        }

        public void setBack_photo_time(String back_photo_time) {
            this.back_photo_time = back_photo_time;
        }

        public String getBack_photo() {
            return back_photo;
        }

        public void setBack_photo(String back_photo) {
            this.back_photo = back_photo;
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

        public String getStart_bid_time() {
            return start_bid_time;
        }

        public void setStart_bid_time(String start_bid_time) {
            this.start_bid_time = start_bid_time;
        }

        public String getEnd_bid_time() {
            return end_bid_time;
        }

        public void setEnd_bid_time(String end_bid_time) {
            this.end_bid_time = end_bid_time;
        }

        public String getDanger() {
            return danger;
        }

        public void setDanger(String danger) {
            this.danger = danger;
        }

        public String getWuliu_type() {
            return wuliu_type;
        }

        public void setWuliu_type(String wuliu_type) {
            this.wuliu_type = wuliu_type;
        }

        public String getPrice_mode() {
            return price_mode;
        }

        public void setPrice_mode(String price_mode) {
            this.price_mode = price_mode;
        }

        public String getFk() {
            return fk;
        }

        public void setFk(String fk) {
            this.fk = fk;
        }

        public String getContacts() {
            return contacts;
        }

        public void setContacts(String contacts) {
            this.contacts = contacts;
        }

        public String getContacts_phone() {
            return contacts_phone;
        }

        public void setContacts_phone(String contacts_phone) {
            this.contacts_phone = contacts_phone;
        }

        public String getConsignee_time() {
            return consignee_time;
        }

        public void setConsignee_time(String consignee_time) {
            this.consignee_time = consignee_time;
        }

        public String getConsignee_address() {
            return consignee_address;
        }

        public void setConsignee_address(String consignee_address) {
            this.consignee_address = consignee_address;
        }

        public String getReceipt_time() {
            return receipt_time;
        }

        public void setReceipt_time(String receipt_time) {
            this.receipt_time = receipt_time;
        }

        public String getReceipt_address() {
            return receipt_address;
        }

        public void setReceipt_address(String receipt_address) {
            this.receipt_address = receipt_address;
        }

        public String getInformation() {
            return information;
        }

        public void setInformation(String information) {
            this.information = information;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getStaff() {
            return staff;
        }

        public void setStaff(String staff) {
            this.staff = staff;
        }

        public String getStaff_phone() {
            return staff_phone;
        }

        public void setStaff_phone(String staff_phone) {
            this.staff_phone = staff_phone;
        }

        public String getWuliu_name() {
            return wuliu_name;
        }

        public void setWuliu_name(String wuliu_name) {
            this.wuliu_name = wuliu_name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getDriver_name() {
            return driver_name;
        }

        public void setDriver_name(String driver_name) {
            this.driver_name = driver_name;
        }

        public String getDriver_phone() {
            return driver_phone;
        }

        public void setDriver_phone(String driver_phone) {
            this.driver_phone = driver_phone;
        }

        public String getReport_id() {
            return report_id;
        }

        public void setReport_id(String report_id) {
            this.report_id = report_id;
        }
    }
}
