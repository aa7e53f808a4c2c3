/*
 * A PageDb of XinFang records, with no fields of its own.
 */
package com.mideza.www.client.utils.bean;

public class XinFangDb extends PageDb<XinFang> {
}
