/*
 * Result holder whose defaults (flag false, an error message, empty data) stand for a failed
 * lookup, until setters record the JSON part that was found.
 */
package com.mideza.www.client.utils.BeanGl;

public class ResObject {
    private Boolean ishave = false;
    private String message = "数据源错误";
    private String data = "";

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public Boolean getIshave() {
        return ishave;
    }

    public void setIshave(Boolean ishave) {
        this.ishave = ishave;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
