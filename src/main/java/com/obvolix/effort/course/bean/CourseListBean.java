/*
 * Lombok @Data bean for one course in a list, holding display text, price as a String but the old
 * price as a double, a bought flag, and int codes for collect state and pay type.
 */
package com.obvolix.effort.course.bean;

import lombok.Data;

/**
 * 课程列表
 */
@Data
public class CourseListBean {
	private int id;
	private String name;
	private String cover;
	private int level;
	private String weight;
	private String userNum;
	private String levelName;

	private String desc2;//副标题
	private String goodsValue;//价值
	private String price;//现价
	private double oldPrice;//原价
	private int isBuy;//0:否 1:是

	public static final int COLLECT_NO = 0;
	public static final int COLLECT_YES = 1;
	public static final int PAY_TYPE_ALL = 0;
	public static final int PAY_TYPE_FREE = 1;
	public static final int PAY_TYPE_VIP = 2;
	public static final int PAY_TYPE_MONEY = 3;

}
