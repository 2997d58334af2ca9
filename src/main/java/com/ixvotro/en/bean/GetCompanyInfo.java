/*
 * Company defaults response. mod carries the region in three forms: a single id, the names joined
 * with a separator, and the ids joined the same way. It also carries a street address and the fk
 * string.
 */
package com.ixvotro.en.bean;

import java.io.Serializable;

/**
 * 公司默认信息返回报文（发布订单的取货地、付款方式）
 */
public class GetCompanyInfo extends BaseBean {

    private CompanyInfo mod;

    public CompanyInfo getMod() {
        return mod;
    }

    public void setMod(CompanyInfo mod) {
        this.mod = mod;
    }

    public static class CompanyInfo implements Serializable {

        //区的id
        private String city_id;
        //省|市|区 名称，以|分隔
        private String city_name;
        //省id|市id|区id
        private String city_id_x;
        private String address;
        //付款方式 1:企业付 10:到付 其他:部分到付
        private String fk;

        public String getCity_id() {
            return city_id;
        }

        public void setCity_id(String city_id) {
            this.city_id = city_id;
        }

        public String getCity_name() {
            return city_name;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }

        public String getCity_id_x() {
            return city_id_x;
        }

        public void setCity_id_x(String city_id_x) {
            this.city_id_x = city_id_x;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getFk() {
            return fk;
        }

        public void setFk(String fk) {
            this.fk = fk;
        }
    }

}
