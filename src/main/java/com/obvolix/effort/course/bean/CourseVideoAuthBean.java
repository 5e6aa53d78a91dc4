/*
 * Lombok @Data shape of a video auth reply, where data carries the play auth string, a request id
 * and video metadata.
 */
package com.obvolix.effort.course.bean;

import lombok.Data;

/**
 * 获取视屏鉴权
 */
@Data
public class CourseVideoAuthBean {

	private DataBean data;

	@Data
	public static class DataBean {

		private String playAuth;
		private String requestId;
		private VideoMeta videoMeta;
	}

	@Data
	public static class VideoMeta {
		private String coverURL;
		private String status;
		private String title;
		private String videoId;
	}
}
