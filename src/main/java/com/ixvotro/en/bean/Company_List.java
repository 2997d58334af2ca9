/*
 * Response whose mod is a list of Mod records rather than a single object. Each record is a flat
 * set of twenty-one String fields whose names all begin with an underscore. The accessors keep
 * that underscore, so the getter for _bid_wl_id is get_bid_wl_id. A caller takes getMod() and
 * walks the records, and the class only stores and returns values.
 */
package com.ixvotro.en.bean;

import java.util.List;

public class Company_List extends BaseBean {

    /**
     * A null list means setMod was never called. An empty list is a separate case, and callers
     * should handle both before iterating.
     */
    private List<Mod> mod;

    public List<Mod> getMod() {
        return mod;
    }

    /**
     * The given list reference is stored as it is, so a later change to that list shows through
     * getMod.
     */
    public void setMod(List<Mod> mod) {
        this.mod = mod;
    }

    public static class Mod {

        private String _bid_wl_id;
        private String _bid_id;
        private String _wuliu_id;
        /**
         * _price, _tax, _tax_price and _final_price are four independent strings. Nothing here
         * computes _tax_price or _final_price from the others, so any relation between them
         * depends on the values supplied.
         */
        private String _price;
        /**
         * _state and _bid_state form one pair, and _flag and _bid_flag form another. Setting one
         * member of a pair leaves the other as it was.
         */
        private String _state;
        private String _create_time;
        private String _tax_price;
        private String _bid_no;
        private String _wuliu_no;
        private String _wuliu_name;
        private String _tax;
        private String _final_price;
        /**
         * _start_bid_time and _create_time are unparsed text, so any ordering by time needs the
         * caller to parse them first.
         */
        private String _start_bid_time;
        private String _price_man;
        private String _flag;
        private String _company_no;
        private String _company_name;
        private String _bid_flag;
        private String _bid_state;
        /**
         * _operator and _operator_time are set separately, and nothing ties a change of one to the
         * other.
         */
        private String _operator;
        private String _operator_time;

        /**
         * Each getter and setter touches only the field named after its get_ or set_ prefix, and
         * the accessors are listed in field order.
         */
        public String get_bid_wl_id() {
            return _bid_wl_id;
        }

        public void set_bid_wl_id(String _bid_wl_id) {
            this._bid_wl_id = _bid_wl_id;
        }

        public String get_bid_id() {
            return _bid_id;
        }

        public void set_bid_id(String _bid_id) {
            this._bid_id = _bid_id;
        }

        public String get_wuliu_id() {
            return _wuliu_id;
        }

        public void set_wuliu_id(String _wuliu_id) {
            this._wuliu_id = _wuliu_id;
        }

        public String get_price() {
            return _price;
        }

        public void set_price(String _price) {
            this._price = _price;
        }

        public String get_state() {
            return _state;
        }

        public void set_state(String _state) {
            this._state = _state;
        }

        public String get_create_time() {
            return _create_time;
        }

        public void set_create_time(String _create_time) {
            this._create_time = _create_time;
        }

        public String get_tax_price() {
            return _tax_price;
        }

        public void set_tax_price(String _tax_price) {
            this._tax_price = _tax_price;
        }

        public String get_bid_no() {
            return _bid_no;
        }

        public void set_bid_no(String _bid_no) {
            this._bid_no = _bid_no;
        }

        public String get_wuliu_no() {
            return _wuliu_no;
        }

        public void set_wuliu_no(String _wuliu_no) {
            this._wuliu_no = _wuliu_no;
        }

        public String get_wuliu_name() {
            return _wuliu_name;
        }

        public void set_wuliu_name(String _wuliu_name) {
            this._wuliu_name = _wuliu_name;
        }

        public String get_tax() {
            return _tax;
        }

        public void set_tax(String _tax) {
            this._tax = _tax;
        }

        public String get_final_price() {
            return _final_price;
        }

        public void set_final_price(String _final_price) {
            this._final_price = _final_price;
        }

        public String get_start_bid_time() {
            return _start_bid_time;
        }

        public void set_start_bid_time(String _start_bid_time) {
            this._start_bid_time = _start_bid_time;
        }

        public String get_price_man() {
            return _price_man;
        }

        public void set_price_man(String _price_man) {
            this._price_man = _price_man;
        }

        public String get_flag() {
            return _flag;
        }

        public void set_flag(String _flag) {
            this._flag = _flag;
        }

        public String get_company_no() {
            return _company_no;
        }

        public void set_company_no(String _company_no) {
            this._company_no = _company_no;
        }

        public String get_company_name() {
            return _company_name;
        }

        public void set_company_name(String _company_name) {
            this._company_name = _company_name;
        }

        public String get_bid_flag() {
            return _bid_flag;
        }

        public void set_bid_flag(String _bid_flag) {
            this._bid_flag = _bid_flag;
        }

        public String get_bid_state() {
            return _bid_state;
        }

        public void set_bid_state(String _bid_state) {
            this._bid_state = _bid_state;
        }

        public String get_operator() {
            return _operator;
        }

        public void set_operator(String _operator) {
            this._operator = _operator;
        }

        public String get_operator_time() {
            return _operator_time;
        }

        public void set_operator_time(String _operator_time) {
            this._operator_time = _operator_time;
        }
    }
}
