/*
 * Empty subclass of the nested type MeetingDbs.meetinglist; it adds no fields or methods.
 */
package com.mideza.www.client.utils.BeanGl;

import com.mideza.www.client.utils.bean.MeetingDbs;

public class DzbdObject extends MeetingDbs.meetinglist {
}
