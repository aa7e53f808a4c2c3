/*
 * Instance wrapper that passes the time and format code straight to Utils.timeformat.
 */
package com.mideza.www.client.utils;

/**
 * 时间格式化，格式代码同Utils.timeformat
 */
public class FormatDateTime {
    public String stringToDate(Long time, String type) {
        return Utils.timeformat(time, type);
    }
}
