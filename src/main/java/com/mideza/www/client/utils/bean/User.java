/*
 * One user's profile as plain fields; the test's login helper fills it from a server row with
 * fastjson and hands it to Utils.updateUser and the application's setUsers.
 */
package com.mideza.www.client.utils.bean;

import java.util.ArrayList;

public class User {
    private String id;
    private String name;
    private String avatar;
    private String email;
    private String phone;
    private String sex;
    /**
     * Boxed Integer, so a missing score stays null, and unboxing it into an int would throw
     * NullPointerException.
     */
    private Integer score;
    private String userType;
    /**
     * wxName, qqName and wbName are separate strings; the QQ login test finds its server row by
     * qqName.
     */
    private String wxName;
    private String qqName;
    private String wbName;
    /**
     * Null until set; each element is a UserDepartments id and name pair.
     */
    private ArrayList<UserDepartments> departments;
    /**
     * Typed as the base DepartmentListDbs.contactList, so a contactList2 instance can be stored
     * here, but its reg flag is only reachable after a cast.
     */
    private DepartmentListDbs.contactList contact;
    private boolean statuschange;
    /**
     * ismeeting has a setter but no getter, so once set it cannot be read through this class.
     */
    private boolean ismeeting;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getWxName() {
        return wxName;
    }

    public void setWxName(String wxName) {
        this.wxName = wxName;
    }

    public String getQqName() {
        return qqName;
    }

    public void setQqName(String qqName) {
        this.qqName = qqName;
    }

    public String getWbName() {
        return wbName;
    }

    public void setWbName(String wbName) {
        this.wbName = wbName;
    }

    public ArrayList<UserDepartments> getDepartments() {
        return departments;
    }

    public void setDepartments(ArrayList<UserDepartments> departments) {
        this.departments = departments;
    }

    public DepartmentListDbs.contactList getContact() {
        return contact;
    }

    public void setContact(DepartmentListDbs.contactList contact) {
        this.contact = contact;
    }

    public boolean getStatuschange() {
        return statuschange;
    }

    public void setStatuschange(boolean statuschange) {
        this.statuschange = statuschange;
    }

    public void setIsmeeting(boolean ismeeting) {
        this.ismeeting = ismeeting;
    }
}
