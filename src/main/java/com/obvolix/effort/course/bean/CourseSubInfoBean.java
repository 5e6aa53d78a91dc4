/*
 * Lombok @Data bean for one sub-item of a course, with image and video links, a check flag, and a
 * tryLook code matching the TRY_WATCH constants.
 */
package com.obvolix.effort.course.bean;

import lombok.Data;

/**
 * 课程子信息
 */
@Data
public class CourseSubInfoBean {

	private int id;
	private String name;
	private String image;
	private String video;
	private String updateTime;
	private String value;
	private boolean check;
	private int tryLook;
	private int attrId;
	public static final int TRY_WATCH_NO = 0;
	public static final int TRY_WATCH_YES = 1;
}
