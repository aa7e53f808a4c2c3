/*
 * Empty subclass of Links; it adds no fields or methods.
 */
package com.mideza.www.client.utils.BeanGl;

import com.mideza.www.client.utils.bean.Links;

public class ServerObject extends Links {
}
