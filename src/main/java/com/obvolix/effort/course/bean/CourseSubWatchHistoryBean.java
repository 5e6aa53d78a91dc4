/*
 * Lombok @Data bean for one watch-history entry of a user.
 */
package com.obvolix.effort.course.bean;

import lombok.Data;

@Data
public class CourseSubWatchHistoryBean {
	private long id;
	private long goodsId;
	private long userId;
	private long add_time;
	private long attrId;
	private String lookTime;
}
