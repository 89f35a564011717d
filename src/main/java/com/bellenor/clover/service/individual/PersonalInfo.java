/*
 * Profile bean used with Jackson (unknown keys ignored) and Java serialization. It has plain
 * accessors and a static deepCopy that overwrites one instance's fields with another's.
 */
package com.bellenor.clover.service.individual;

import java.io.Serializable;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 个人资料；gender 0 未设置、1 男、2 女；age -1 未知；modify 为 "0" 时资料需要完善
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PersonalInfo implements Serializable {
    private String accountId;
    private String nickName;
    private String headImageUrl;
    private String signature;
    private String featureImages;
    private String province;
    private String city;
    private String area;
    private String birthday;
    /**
     * A new instance reads as gender 0 (unset) and age 0. Age -1 (unknown) only appears when the
     * data supplies it.
     */
    private int gender;
    private int age;
    /**
     * A string, so it is compared as text with "0", not as a number.
     */
    private String modify;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public void setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getFeatureImages() {
        return featureImages;
    }

    public void setFeatureImages(String featureImages) {
        this.featureImages = featureImages;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getModify() {
        return modify;
    }

    public void setModify(String modify) {
        this.modify = modify;
    }

    /**
     * Copies every field of from into to.
     */
    public static void deepCopy(PersonalInfo from, PersonalInfo to) {
        // Copies references, but every reference field is an immutable String and the rest are
        // ints, so afterwards to shares no mutable state with from. If either argument is null, a
        // NullPointerException is thrown.
        to.accountId = from.accountId;
        to.nickName = from.nickName;
        to.headImageUrl = from.headImageUrl;
        to.signature = from.signature;
        to.featureImages = from.featureImages;
        to.province = from.province;
        to.city = from.city;
        to.area = from.area;
        to.birthday = from.birthday;
        to.gender = from.gender;
        to.age = from.age;
        // A field added to the class must also be added here, or copies will keep the old value
        // from to.
        to.modify = from.modify;
    }
}
