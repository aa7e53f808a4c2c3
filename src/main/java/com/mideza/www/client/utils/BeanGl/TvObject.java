/*
 * Empty subclass of Articles; it adds no fields or methods.
 */
package com.mideza.www.client.utils.BeanGl;

import com.mideza.www.client.utils.bean.Articles;

public class TvObject extends Articles {
}
