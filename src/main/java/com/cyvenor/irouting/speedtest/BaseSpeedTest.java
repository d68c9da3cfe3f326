/*
 * All tests share -1 as the failure value; PingTest is one subclass, with priority 5.
 */
package com.cyvenor.irouting.speedtest;

/**
 * One way of timing an IP. speedTest returns the round trip in ms, or -1 when it failed.
 */
public abstract class BaseSpeedTest {

    /** Higher runs first when tests are ordered. */
    public abstract int getPriority();

    public abstract boolean isActivate();

    public abstract int speedTest(String host, String spName);
}
