/*
 * Holds a phone number string and an integer return value together. Both accessors pass values
 * through unchanged, and the int reads 0 until it is set.
 */
package com.jaldarex.bean;

public class IndentifyCodeBean {

    private int PhoneReturnValue;
    private String phoneNum;

    public int getPhoneReturnValue() {
        return PhoneReturnValue;
    }

    public void setPhoneReturnValue(int PhoneReturnValue) {
        this.PhoneReturnValue = PhoneReturnValue;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
}
