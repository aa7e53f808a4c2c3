/*
 * A PageDb of Studys items, with no fields of its own.
 */
package com.mideza.www.client.utils.bean;

public class StudysList extends PageDb<Studys> {
}
