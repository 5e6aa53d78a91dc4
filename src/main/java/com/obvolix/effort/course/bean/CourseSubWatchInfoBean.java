/*
 * Serializable LitePal model for the playback position a user reached in a sub-course video, with
 * Lombok getters and setters and a toString listing all six fields.
 */
package com.obvolix.effort.course.bean;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class CourseSubWatchInfoBean extends LitePalSupport implements Serializable {

	private long courseSubId; //子课程id
	private long courseId;
	private String userId; //播放视屏的用户id
	private long videoId; //视频id
	private long seekToPosition;//退出时的播放时长
	private String updateTime;//更新时间

	@Override
	public String toString() {
		// Only updateTime is wrapped in quotes, so userId is printed bare even though it is a
		// String.
		return "CourseSubWatchInfoBean{courseSubId=" + courseSubId + ", courseId=" + courseId + ", userId=" + userId
				+ ", videoId=" + videoId + ", seekToPosition=" + seekToPosition + ", updateTime='" + updateTime + "'}";
	}
}
