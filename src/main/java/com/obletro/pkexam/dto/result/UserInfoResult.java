/*
 * Carries a user's profile as the server returns it: study stage, tidou balance, level, city,
 * school, name, sex, alias, the two cbg path strings, the large and small values, and two
 * new-content flags. Each field is private, with a plain getter and setter and no validation. All
 * fields are strings except meLevel, which holds a Level object.
 */
package com.obletro.pkexam.dto.result;

import com.obletro.pkexam.dto.Level;

/**
 *
 * @Description: 用户信息结果类
 *
 */
public class UserInfoResult extends BaseDTO {

    private static final long serialVersionUID = 1L;

    private String grade; // 学段
    /**
     * The balance is kept as a string, so a caller must parse it before doing arithmetic.
     */
    private String meTidou; // 用户题豆
    /**
     * The one field that is not a string; it stays null until setMeLevel is called.
     */
    private Level meLevel; // 用户等级
    /**
     * Path values are stored as given, with no format check.
     */
    private String cbg_path;
    private String cbg_mig_path;
    private String city;        //城市

    /**
     * large and small are kept as plain strings and are never interpreted here.
     */
    private String large;
    private String small;

    private String mepo_name;   //用户姓名
    private String mepo_sex;    //性别
    private String me_alias;    //昵称
    /**
     * newNotice and hasNewTheme are strings rather than booleans, so callers compare them against
     * whatever text the server sends.
     */
    private String newNotice;
    private String hasNewTheme;

    /**
     * 学校
     */
    private String school;

    public String getHasNewTheme() {
        return hasNewTheme;
    }

    public void setHasNewTheme(String hasNewTheme) {
        this.hasNewTheme = hasNewTheme;
    }

    public String getNewNotice() {
        return newNotice;
    }

    public void setNewNotice(String newNotice) {
        this.newNotice = newNotice;
    }

    public String getMe_alias() {
        return me_alias;
    }

    public void setMe_alias(String me_alias) {
        this.me_alias = me_alias;
    }

    public String getMepo_sex() {
        return mepo_sex;
    }

    public void setMepo_sex(String mepo_sex) {
        this.mepo_sex = mepo_sex;
    }

    public String getMepo_name() {
        return mepo_name;
    }

    public void setMepo_name(String mepo_name) {
        this.mepo_name = mepo_name;
    }

    public String getSmall() {
        return small;
    }

    public void setSmall(String small) {
        this.small = small;
    }

    public String getLarge() {
        return large;
    }

    public void setLarge(String large) {
        this.large = large;
    }

    /**
     * Each field stays null until its setter runs; for example, a response without a city leaves
     * getCity() returning null.
     */
    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCbg_path() {
        return cbg_path;
    }

    public void setCbg_path(String cbg_path) {
        this.cbg_path = cbg_path;
    }

    public String getCbg_mig_path() {
        return cbg_mig_path;
    }

    public void setCbg_mig_path(String cbg_mig_path) {
        this.cbg_mig_path = cbg_mig_path;
    }

    public String getMeTidou() {
        return meTidou;
    }

    public void setMeTidou(String meTidou) {
        this.meTidou = meTidou;
    }

    public Level getMeLevel() {
        return meLevel;
    }

    public void setMeLevel(Level meLevel) {
        this.meLevel = meLevel;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }
}
