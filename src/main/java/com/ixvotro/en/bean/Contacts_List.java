/*
 * Contacts list response: mod holds the entries, and each entry is a nick name and a phone number,
 * both kept as strings.
 */
package com.ixvotro.en.bean;

import java.util.List;

/**
 * 联系人列表返回报文，mod为联系人列表
 */
public class Contacts_List extends BaseBean {

    private List<Mod> mod;

    public List<Mod> getMod() {
        return mod;
    }

    public void setMod(List<Mod> mod) {
        this.mod = mod;
    }

    /**
     * Mod does not implement Serializable, so it cannot be stored through ACache or Utils object
     * storage, which use Java object streams.
     */
    public static class Mod {

        private String nick_name;
        private String phone;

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
    }

}
