/*
 * Caches the nickname and avatar of each IM contact in a private SharedPreferences file. Each
 * entry is keyed by account and stored as a small JSON string. Reads return an empty string for an
 * empty account, a missing entry or unparsable JSON. It relies on BaseApplication.getApplication,
 * so it can only be used after BaseApplication.onCreate.
 */
package com.obvolix.chat.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obvolix.base.BaseApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天对象（客服、店铺）的昵称和头像缓存：以环信 IM 账号为键保存在本地，聊天页据此显示对方信息
 */
public class UserCacheManager {

    private static final String SP_NAME = "chat_user_cache";
    private static final String KEY_NICK_NAME = "nickName";
    private static final String KEY_AVATAR_URL = "avatarUrl";

    private static SharedPreferences getPreferences() {
        // Uses the Application context, so it works without an activity but throws if called
        // before the application field is set.
        return BaseApplication.getApplication().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存（或更新）一个聊天对象的昵称和头像
     *
     * @param userId    IM 账号
     * @param nickName  昵称
     * @param avatarUrl 头像地址，可为空
     * @return 是否保存成功，账号为空时不保存
     */
    public static boolean save(String userId, String nickName, String avatarUrl) {
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        try {
            JSONObject object = new JSONObject();
            // Nulls are stored as empty strings so both keys are always present in the JSON.
            object.put(KEY_NICK_NAME, nickName == null ? "" : nickName);
            object.put(KEY_AVATAR_URL, avatarUrl == null ? "" : avatarUrl);
            // commit writes synchronously and reports success; saving the same account again
            // overwrites the earlier entry.
            return getPreferences().edit().putString(userId, object.toString()).commit();
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 取昵称，没有缓存时返回空串
     */
    public static String getNickName(String userId) {
        return getField(userId, KEY_NICK_NAME);
    }

    private static String getField(String userId, String key) {
        if (TextUtils.isEmpty(userId)) {
            return "";
        }
        // A null default means an account with no entry takes the isEmpty branch below.
        String json = getPreferences().getString(userId, null);
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        try {
            // optString returns "" for a missing key; malformed JSON is caught below and also
            // gives "".
            return new JSONObject(json).optString(key, "");
        } catch (JSONException e) {
            return "";
        }
    }
}
