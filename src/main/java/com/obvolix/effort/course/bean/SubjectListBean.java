/*
 * Lombok @Data bean for one topic in a list, with a String id, level, time and count fields, and
 * collect and pay-type codes.
 */
package com.obvolix.effort.course.bean;

import lombok.Data;

/**
 * 专题列表
 */
@Data
public class SubjectListBean {
	private String id;
	private String name;
	private String image;
	private int level;
	private int time;
	private int num;
	private String levelName;
	private String recommend;

	public static final int COLLECT_NO = 0;
	public static final int COLLECT_YES = 1;
	/**
	 * The all-types code here is -99, while CourseListBean uses 0 for the same name.
	 */
	public static final int PAY_TYPE_ALL = -99;
	public static final int PAY_TYPE_FREE = 1;
	public static final int PAY_TYPE_VIP = 2;
	public static final int PAY_TYPE_MONEY = 3;
}
