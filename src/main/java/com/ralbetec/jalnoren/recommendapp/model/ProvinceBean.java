package com.ralbetec.jalnoren.recommendapp.model;

import java.util.List;

/**
 * A province with its cities, read from the province data file.
 */
public class ProvinceBean {

    private String name;
    private List<CityBean> cityList;

    public ProvinceBean() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityBean> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityBean> cityList) {
        this.cityList = cityList;
    }
}
