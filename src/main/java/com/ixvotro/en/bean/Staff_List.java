/*
 * Salesperson list response: mod holds the entries, and each entry is a name and a phone number,
 * both strings.
 */
package com.ixvotro.en.bean;

import java.util.List;

/**
 * 业务员列表返回报文，mod为业务员列表
 */
public class Staff_List extends BaseBean {

    private List<Mod> mod;

    public List<Mod> getMod() {
        return mod;
    }

    public void setMod(List<Mod> mod) {
        this.mod = mod;
    }

    /**
     * Mod does not implement Serializable, so these entries cannot be written through ACache or
     * Utils object storage.
     */
    public static class Mod {

        private String sales_name;
        private String sales_phone;

        public String getSales_name() {
            return sales_name;
        }

        public void setSales_name(String sales_name) {
            this.sales_name = sales_name;
        }

        public String getSales_phone() {
            return sales_phone;
        }

        public void setSales_phone(String sales_phone) {
            this.sales_phone = sales_phone;
        }
    }

}
