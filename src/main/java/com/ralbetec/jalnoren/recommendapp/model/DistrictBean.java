package com.ralbetec.jalnoren.recommendapp.model;

/**
 * A district (county) of a city, with its area code.
 */
public class DistrictBean {

    private String name;
    private String code;

    public DistrictBean() {
    }

    public DistrictBean(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
