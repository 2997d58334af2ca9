/*
 * Region list response: mod holds the entries, and each entry is a city id and a city name, both
 * kept as strings.
 */
package com.ixvotro.en.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 省市区列表返回报文，mod为地区列表
 */
public class CityVO extends BaseBean {

    private List<CityVoInfo> mod;

    public List<CityVoInfo> getMod() {
        return mod;
    }

    public void setMod(List<CityVoInfo> mod) {
        this.mod = mod;
    }

    /**
     * Implements Serializable, which Java object streams such as those behind ACache and Utils
     * require of every element they store.
     */
    public static class CityVoInfo implements Serializable {

        private String city_id;
        private String city_name;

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
    }

}
