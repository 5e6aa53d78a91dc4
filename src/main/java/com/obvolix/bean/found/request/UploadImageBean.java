/*
 * Describes one image for upload: its local paths, compression state, and the server address once
 * uploaded.
 */
package com.obvolix.bean.found.request;

import java.io.Serializable;

import lombok.Data;

/**
 * 上传图片bean
 */

@Data
public class UploadImageBean implements Serializable{

    private long id;

    private String imageName;
    private String imagePath;
    /**
     * Lombok names this boolean's accessors isOriginal() and setOriginal(), dropping the is
     * prefix.
     */
    private boolean isOriginal;//是否原图
    private String imageOriginalPath;
    private String imageCompressPath;

    private boolean isCompress;

    private String imageUploadUrl;//存储在服务器地址
    private boolean isUpload;//是否已经上传到服务器
}
