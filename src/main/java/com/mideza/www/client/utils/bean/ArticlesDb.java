/*
 * A PageDb whose list elements are Articles, adding no fields of its own.
 */
package com.mideza.www.client.utils.bean;

public class ArticlesDb extends PageDb<Articles> {
}
