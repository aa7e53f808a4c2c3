/*
 * Empty subclass of XinFangCate; it adds no fields or methods.
 */
package com.mideza.www.client.utils.BeanGl;

import com.mideza.www.client.utils.bean.XinFangCate;

public class BaoliaoNavObject extends XinFangCate {
}
