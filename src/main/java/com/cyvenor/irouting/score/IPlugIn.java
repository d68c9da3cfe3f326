/*
 * run changes the IpData objects of the given list in place and returns nothing.
 */
package com.cyvenor.irouting.score;

import com.cyvenor.irouting.utils.IpData;

import java.util.ArrayList;

/**
 * One scoring model: adds its part (at most getWeight()) to each IP's m_grade.
 */
public interface IPlugIn {

    void run(ArrayList<IpData> ipList);

    float getWeight();

    boolean isActivated();
}
