/*
 * Response whose Mod holds TotalNum and a list of Items rows. Each row is nine underscore-prefixed
 * Strings tied to a _bid_id and a _report_id, and the accessors keep the underscore, as in
 * get_bid_id. Mod and Items do not declare Serializable, unlike the nested classes in BidList and
 * NoticeList.
 */
package com.ixvotro.en.bean;

import java.util.List;

public class Pay_List extends BaseBean {

    /**
     * This is null until setMod runs, so check it before reading TotalNum or Items.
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
         * TotalNum is a count kept as a String. It is stored apart from Items, so nothing checks
         * it against the list size.
         */
        private String TotalNum;
        private List<Items> Items;

        public String getTotalNum() {
            return TotalNum;
        }

        /**
         * The bare assignment reaches the field only because totalNum differs in case from
         * TotalNum.
         */
        public void setTotalNum(String totalNum) {
            TotalNum = totalNum;
        }

        public List<Items> getItems() {
            return Items;
        }

        public void setItems(List<Items> items) {
            Items = items;
        }
    }

    public static class Items {

        private String _bid_id;
        private String _report_id;
        private String _wuliu_name;
        private String _order_num;
        private String _end_city_name;
        /**
         * _price, _damage and _bill_price are separate strings, and nothing here derives one from
         * the others. Any total must be computed by the caller after parsing them.
         */
        private String _price;
        private String _damage;
        private String _bill_price;
        private String _report_time;

        public String get_bid_id() {
            return _bid_id;
        }

        public void set_bid_id(String _bid_id) {
            this._bid_id = _bid_id;
        }

        public String get_report_id() {
            return _report_id;
        }

        public void set_report_id(String _report_id) {
            this._report_id = _report_id;
        }

        public String get_wuliu_name() {
            return _wuliu_name;
        }

        public void set_wuliu_name(String _wuliu_name) {
            this._wuliu_name = _wuliu_name;
        }

        public String get_order_num() {
            return _order_num;
        }

        public void set_order_num(String _order_num) {
            this._order_num = _order_num;
        }

        public String get_end_city_name() {
            return _end_city_name;
        }

        public void set_end_city_name(String _end_city_name) {
            this._end_city_name = _end_city_name;
        }

        public String get_price() {
            return _price;
        }

        public void set_price(String _price) {
            this._price = _price;
        }

        public String get_damage() {
            return _damage;
        }

        public void set_damage(String _damage) {
            this._damage = _damage;
        }

        public String get_bill_price() {
            return _bill_price;
        }

        public void set_bill_price(String _bill_price) {
            this._bill_price = _bill_price;
        }

        public String get_report_time() {
            return _report_time;
        }

        public void set_report_time(String _report_time) {
            this._report_time = _report_time;
        }
    }
}
