/*
 * Describes one department with its contacts and child departments: the outer class carries the
 * department's own fields, and three nested static classes model the list entries. contactList
 * holds a person's details, contactList2 extends it with a nullable reg flag and is the element
 * type of the contact list, and departmentList2 holds a child department's id, name and two int
 * fields. User reuses contactList as the type of its contact field, so the same person shape
 * appears in both places.
 */
package com.mideza.www.client.utils.bean;

import java.util.ArrayList;

public class DepartmentListDbs {
    /**
     * id, createDate, updateDate, deleteFlag and auditFlag have setters but no getters here, so
     * values written to them cannot be read back through this class.
     */
    private String id;
    private Long createDate;
    private Long updateDate;
    private String deleteFlag;
    private String auditFlag;
    private String name;
    /**
     * The field named contactList holds contactList2 elements; Java keeps field and type names
     * apart, so this field and the nested class contactList below do not clash.
     */
    private ArrayList<contactList2> contactList;
    private ArrayList<departmentList2> departmentList;

    public void setId(String id) {
        this.id = id;
    }

    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }

    public void setUpdateDate(Long updateDate) {
        this.updateDate = updateDate;
    }

    public void setDeleteFlag(String deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public void setAuditFlag(String auditFlag) {
        this.auditFlag = auditFlag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<contactList2> getContactList() {
        return contactList;
    }

    public void setContactList(ArrayList<contactList2> contactList) {
        this.contactList = contactList;
    }

    public ArrayList<departmentList2> getDepartmentList() {
        return departmentList;
    }

    public void setDepartmentList(ArrayList<departmentList2> departmentList) {
        this.departmentList = departmentList;
    }

    /**
     * Static nested, so instances exist without an outer DepartmentListDbs; User holds one
     * directly as its contact.
     */
    public static class contactList {
        private String id;
        private String name;
        private String phone;
        private String post;
        private String email;
        private String avatar;
        /**
         * level is a String here, while CommonTopNavList keeps its level as an int.
         */
        private String level;
        private boolean show;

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

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPost() {
            return post;
        }

        public void setPost(String post) {
            this.post = post;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public boolean getShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }
    }

    public static class contactList2 extends contactList {
        /**
         * Boxed Boolean, so it has three states: null when never set, true and false.
         */
        private Boolean reg;

        public Boolean getReg() {
            return reg;
        }

        public void setReg(Boolean reg) {
            this.reg = reg;
        }
    }

    public static class departmentList2 {
        private String id;
        private String name;
        /**
         * zcrs and zrs are ints and read 0 when never set.
         */
        private int zcrs;
        private int zrs;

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

        public int getZcrs() {
            return zcrs;
        }

        public void setZcrs(int zcrs) {
            this.zcrs = zcrs;
        }

        public int getZrs() {
            return zrs;
        }

        public void setZrs(int zrs) {
            this.zrs = zrs;
        }
    }
}
