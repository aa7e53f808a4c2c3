/*
 * Empty subclass of XinFang; it adds no fields or methods.
 */
package com.mideza.www.client.utils.BeanGl;

import com.mideza.www.client.utils.bean.XinFang;

public class BaoLiaoObject extends XinFang {
}
