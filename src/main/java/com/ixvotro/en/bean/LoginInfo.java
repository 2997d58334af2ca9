/*
 * Login response: mod holds the signed-in account's profile, which is a logo, company and nick
 * names, contact details, descriptive text and three certificate entries, all kept as plain
 * strings.
 */
package com.ixvotro.en.bean;

import java.io.Serializable;

/**
 * 登录返回报文，token在顶层，mod为公司及账号信息
 */
public class LoginInfo extends BaseBean {

    private Mod mod;

    public Mod getMod() {
        return mod;
    }

    public void setMod(Mod mod) {
        this.mod = mod;
    }

    /**
     * Serializable, and every field is a String, so Java serialization needs nothing more. Adding
     * a field of a non-serializable type would break storing it through object streams.
     */
    public static class Mod implements Serializable {

        /**
         * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding or
         * removing a field makes earlier stored copies fail to deserialize, and through
         * Utils.readObject they then come back as null.
         */
        private String logo;
        private String company_name;
        private String nick_name;
        private String phone;
        private String email;
        private String address;
        /**
         * contacts and cont_phone form a separate pair from nick_name and phone; nothing here
         * links or checks them.
         */
        private String contacts;
        private String cont_phone;
        private String information;
        /**
         * The three certificates are separate fields rather than a list, so a fourth needs a new
         * field with its own getter and setter.
         */
        private String certificate1;
        private String certificate2;
        private String certificate3;

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getContacts() {
            return contacts;
        }

        public void setContacts(String contacts) {
            this.contacts = contacts;
        }

        public String getCont_phone() {
            return cont_phone;
        }

        public void setCont_phone(String cont_phone) {
            this.cont_phone = cont_phone;
        }

        public String getInformation() {
            return information;
        }

        public void setInformation(String information) {
            this.information = information;
        }

        public String getCertificate1() {
            return certificate1;
        }

        public void setCertificate1(String certificate1) {
            this.certificate1 = certificate1;
        }

        public String getCertificate2() {
            return certificate2;
        }

        public void setCertificate2(String certificate2) {
            this.certificate2 = certificate2;
        }

        public String getCertificate3() {
            return certificate3;
        }

        public void setCertificate3(String certificate3) {
            this.certificate3 = certificate3;
        }
    }

}
