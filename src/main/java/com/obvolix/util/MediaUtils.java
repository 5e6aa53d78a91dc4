/*
 * Queries MediaStore for videos on external storage with a positive size, newest added first, and
 * maps each row that has a file path into a FoundLocalVideoBean. Try-with-resources closes the
 * cursor. Any error, including a missing storage permission, is printed and returns whatever was
 * collected so far, possibly an empty list.
 */
package com.obvolix.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.obvolix.bean.found.FoundLocalVideoBean;

import java.util.ArrayList;

/**
 * 本地媒体查询
 */
public class MediaUtils {

    /**
     * 从媒体库读取本机视频，按添加时间倒序。需已获得读存储权限，应在子线程调用。
     * videoPath 为文件路径（上传、压缩用），videoPlayPath 为播放地址，videoCover 用视频本身
     * （Glide 取首帧作封面），videoTime 为毫秒时长，videoSize 为字节数。
     */
    public static ArrayList<FoundLocalVideoBean> getVideoDataByLocalMediaLoader(Context context) {
        ArrayList<FoundLocalVideoBean> list = new ArrayList<>();
        String[] projection = {
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.SIZE
        };
        // The SIZE>0 selection drops zero-byte entries inside the query itself.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, MediaStore.Video.Media.SIZE + ">0", null,
                MediaStore.Video.Media.DATE_ADDED + " DESC")) {
            if (cursor == null) {
                return list;
            }
            // getColumnIndexOrThrow throws if a projected column is absent; the catch below then
            // returns the still empty list.
            int idIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
            int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            int titleIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE);
            int nameIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
            int durationIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
            int sizeIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataIndex);
                // Rows without a DATA path are skipped, because the path fills several fields
                // below.
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                // A content Uri built from the row id; it goes into videoImage, while videoCover
                // gets the file path.
                Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cursor.getLong(idIndex));
                FoundLocalVideoBean bean = new FoundLocalVideoBean();
                bean.setVideoName(cursor.getString(titleIndex));
                bean.setVideoDisplayName(cursor.getString(nameIndex));
                bean.setVideoPath(path);
                bean.setVideoPlayPath(path);
                bean.setVideoImage(uri.toString());
                bean.setVideoCover(path);
                // MediaStore reports DURATION in milliseconds and SIZE in bytes, and both are
                // copied unchanged.
                bean.setVideoTime(cursor.getLong(durationIndex));
                bean.setVideoSize(cursor.getLong(sizeIndex));
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
