/*
 * Loads bundled asset files as whole UTF-8 strings, with one accessor for the city data.
 */
package com.obvolix.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 读取打包在 assets 里的公共 JSON 数据
 */
public class PublicJsonParseUtils {

    /** 国家 → 省 → 市 → 区 的地区数据文件（List&lt;AddressBean&gt;） */
    public static final String CITY_JSON_FILE = "city.json";

    /**
     * 地区 JSON 原文，读取失败时返回空串
     */
    public static String getCityJson(Context context) {
        return readAsset(context, CITY_JSON_FILE);
    }

    private static String readAsset(Context context, String fileName) {
        // The try-with-resources block closes the asset stream on both success and failure.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Bytes are decoded once at the end, so a multi-byte character split across two 8 KB
            // reads stays intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            // Callers get an empty string rather than null when the asset is missing or
            // unreadable.
            return "";
        }
    }
}
