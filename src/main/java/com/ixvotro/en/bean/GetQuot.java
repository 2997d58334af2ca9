/*
 * Response whose mod is a list of getQuotInfo entries, each holding company_no, company_name,
 * final_price and createtime as Strings.
 */
package com.ixvotro.en.bean;

import java.io.Serializable;
import java.util.List;

public class GetQuot extends BaseBean implements Serializable {

    private List<getQuotInfo> mod;

    public List<getQuotInfo> getMod() {
        return mod;
    }

    public void setMod(List<getQuotInfo> mod) {
        this.mod = mod;
    }

    /**
     * This nested class name starts in lower case, so code refers to it as GetQuot.getQuotInfo. It
     * is a type, not a method, despite the get prefix.
     */
    public static class getQuotInfo implements Serializable {

        private String company_no;
        private String company_name;
        /**
         * final_price is text, so sorting entries by it needs a numeric parse first: as strings,
         * "900" sorts after "1000".
         */
        private String final_price;
        private String createtime;

        public String getCompany_no() {
            return company_no;
        }

        public void setCompany_no(String company_no) {
            this.company_no = company_no;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getFinal_price() {
            return final_price;
        }

        public void setFinal_price(String final_price) {
            this.final_price = final_price;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }
    }
}
