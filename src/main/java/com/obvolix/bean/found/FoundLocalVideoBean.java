/*
 * Describes one video by name, display name, image, paths, cover, time and size, plus flags for
 * selection and image update.
 */
package com.obvolix.bean.found;

import java.io.Serializable;

import lombok.Data;

@Data
public class FoundLocalVideoBean implements Serializable {
    private String videoName;
    private String videoDisplayName;
    private String videoImage;
    private String videoPath;
    private String videoPlayPath;
    private String videoCover;
    private long videoTime;
    private long videoSize;
    /**
     * Lombok drops the is prefix for boolean fields, so the accessors are isSelect() and
     * setSelect(boolean).
     */
    private boolean isSelect;//是否被选中
    private boolean isUpdateImg = false;
}
