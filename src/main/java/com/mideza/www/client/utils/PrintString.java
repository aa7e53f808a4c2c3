package com.mideza.www.client.utils;

/**
 * 输出与Toast（即Utils.out / Utils.toast）
 */
public class PrintString extends Utils {
}
