/*
 * Wraps one list of ParentDepartment entries, each an id and a name; the list is null until
 * setParentDepartments is called.
 */
package com.mideza.www.client.utils.bean;

import java.util.ArrayList;

public class ParentDepartmentDbs {
    /**
     * The setter keeps the given list itself, so changes made to it later are seen through
     * getParentDepartments.
     */
    private ArrayList<ParentDepartment> parentDepartments;

    public ArrayList<ParentDepartment> getParentDepartments() {
        return parentDepartments;
    }

    public void setParentDepartments(ArrayList<ParentDepartment> parentDepartments) {
        this.parentDepartments = parentDepartments;
    }

    public static class ParentDepartment {
        private String id;
        private String name;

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
    }
}
