/*
 * Holds one integer, PhoneBind, read and written through a plain getter and setter.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

public class PhoneBean {

    private int PhoneBind;

    public int getPhoneBind() {
        return PhoneBind;
    }

    public void setPhoneBind(int PhoneBind) {
        this.PhoneBind = PhoneBind;
    }
}
