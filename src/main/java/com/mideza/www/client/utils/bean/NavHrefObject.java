/*
 * Holds a name, a string type and an active flag; unlike most beans here, the boolean getter is
 * named isActive, not getActive.
 */
package com.mideza.www.client.utils.bean;

public class NavHrefObject {
    private String name;
    private String type;
    private boolean active;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
