package com.mideza.www.client.utils;

/**
 * 正则验证（即Utils.isPhone）
 */
public class ExeRegex extends Utils {
}
