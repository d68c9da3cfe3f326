/*
 * Builds a three-level tree while SAX streams the file. startElement opens a province or city bean
 * and adds districts straight to the open city. endElement attaches the finished city to its
 * province, and the finished province to the list. province and city hold the open elements
 * between callbacks, so getProvinceList is complete only after parsing ends.
 */
package com.ralbetec.jalnoren.recommendapp.service;

import com.ralbetec.jalnoren.recommendapp.model.CityBean;
import com.ralbetec.jalnoren.recommendapp.model.DistrictBean;
import com.ralbetec.jalnoren.recommendapp.model.ProvinceBean;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * SAX handler of assets/province_data.xml:
 * &lt;root&gt;&lt;province name=".."&gt;&lt;city name=".."&gt;&lt;district name=".." zipcode=".."/&gt;...
 * It builds the province / city / district lists the address picker shows; a district's code is its
 * zipcode attribute.
 */
public class ProvinceXmlHandler extends DefaultHandler {

    private final List<ProvinceBean> provinceList = new ArrayList<>();
    private ProvinceBean province;
    private CityBean city;

    public List<ProvinceBean> getProvinceList() {
        return provinceList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Falls back to localName when the parser gives no qualified name, which a namespace-aware
        // parser may do.
        String tag = qName == null || qName.length() == 0 ? localName : qName;
        if ("province".equals(tag)) {
            province = new ProvinceBean();
            province.setName(attributes.getValue("name"));
            province.setCityList(new ArrayList<CityBean>());
        } else if ("city".equals(tag)) {
            city = new CityBean();
            city.setName(attributes.getValue("name"));
            city.setDistrictList(new ArrayList<DistrictBean>());
        } else if ("district".equals(tag)) {
            // A district outside any open city is dropped.
            if (city != null) {
                city.getDistrictList().add(new DistrictBean(attributes.getValue("name"), attributes.getValue("zipcode")));
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String tag = qName == null || qName.length() == 0 ? localName : qName;
        if ("city".equals(tag)) {
            // A city outside a province is discarded. city is cleared either way, so districts
            // after it are not attached to it.
            if (province != null && city != null) {
                province.getCityList().add(city);
            }
            city = null;
        } else if ("province".equals(tag)) {
            // Adds the province only at its closing tag, so a file cut off mid-province leaves
            // that province out.
            if (province != null) {
                provinceList.add(province);
            }
            province = null;
        }
    }
}
