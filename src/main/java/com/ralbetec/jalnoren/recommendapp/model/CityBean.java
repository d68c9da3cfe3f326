package com.ralbetec.jalnoren.recommendapp.model;

import java.util.List;

/**
 * A city of a province, with its districts.
 */
public class CityBean {

    private String name;
    private List<DistrictBean> districtList;

    public CityBean() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DistrictBean> getDistrictList() {
        return districtList;
    }

    public void setDistrictList(List<DistrictBean> districtList) {
        this.districtList = districtList;
    }
}
