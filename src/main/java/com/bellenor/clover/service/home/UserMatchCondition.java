/*
 * Bean for chat matching that Jackson reads and writes. It carries the user's own sex, age and
 * position, plus the sex and age range they want to be matched with. Unknown JSON keys are
 * ignored.
 */
package com.bellenor.clover.service.home;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 聊天匹配条件：自己的资料与筛选的性别(1 男 2 女，0 不限)和年龄区间
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserMatchCondition {
    /**
     * Null until it is set.
     */
    private String accountId;
    private int sex;
    private int age;
    /**
     * Longitude and latitude stay 0.0 when they are never set.
     */
    private double longitude;
    private double latitude;
    private int selectSex;
    /**
     * The minimum and maximum are stored as given. This class does not check that the minimum is
     * at most the maximum.
     */
    private int selectAgeMin;
    private int selectAgeMax;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public int getSelectSex() {
        return selectSex;
    }

    public void setSelectSex(int selectSex) {
        this.selectSex = selectSex;
    }

    public int getSelectAgeMin() {
        return selectAgeMin;
    }

    public void setSelectAgeMin(int selectAgeMin) {
        this.selectAgeMin = selectAgeMin;
    }

    public int getSelectAgeMax() {
        return selectAgeMax;
    }

    public void setSelectAgeMax(int selectAgeMax) {
        this.selectAgeMax = selectAgeMax;
    }
}
