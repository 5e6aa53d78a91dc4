/*
 * Wraps two SharedPreferences files: instance methods store primitive values under keys in one
 * file, and static methods store Java-serialized objects as Base64 strings in the other. Instance
 * writes use apply and return at once, while object writes use commit and report whether the write
 * succeeded. Reading an object decodes and deserializes it, so a stored class that no longer
 * matches yields null instead of an exception.
 */
package com.obvolix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.obvolix.base.BaseApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 本地存储：基本类型按 key 存取，对象（Serializable）序列化成 Base64 后保存。
 * 基本类型与对象分别放在两个 SharedPreferences 文件里。
 */
public class SharePrefsHelper {

    /** 基本类型数据的文件名 */
    private static final String SP_NAME = "obvolix_sp";
    /** 对象数据的文件名 */
    private static final String SP_OBJECT_NAME = "obvolix_object_sp";

    private final SharedPreferences mPreferences;

    /**
     * Uses the application from BaseApplication, so each instance opens the same primitive-values
     * file.
     */
    public SharePrefsHelper() {
        mPreferences = BaseApplication.getApplication().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, with no result to
        // check.
        mPreferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    /** 未保存过时为 false */
    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public void remove(String key) {
        mPreferences.edit().remove(key).apply();
    }

    /**
     * 保存对象。object 为 null 时删除该 key（用于退出登录清除用户信息）。
     *
     * @return 写入成功返回 true；对象不可序列化或写入失败返回 false
     */
    public static boolean setObjectToShare(Context context, Object object, String key) {
        SharedPreferences sp = context.getSharedPreferences(SP_OBJECT_NAME, Context.MODE_PRIVATE);
        if (object == null) {
            // commit returns whether the removal was written.
            return sp.edit().remove(key).commit();
        }
        // Only the top-level object is checked; a field that cannot be serialized makes
        // writeObject throw, which the catch below turns into false.
        if (!(object instanceof Serializable)) {
            return false;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ObjectOutputStream oos = new ObjectOutputStream(bos)) {
            oos.writeObject(object);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // NO_WRAP keeps the string on one line, and the same flag is used when decoding.
        String base64 = Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
        return sp.edit().putString(key, base64).commit();
    }

    /**
     * 读取对象，未保存或读取失败时返回 null。
     */
    public static Object getObjectFromShare(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(SP_OBJECT_NAME, Context.MODE_PRIVATE);
        String base64 = sp.getString(key, null);
        // An empty stored string is treated the same as a missing key.
        if (base64 == null || base64.length() == 0) {
            return null;
        }
        try (ObjectInputStream ois = new ObjectInputStream(
                new ByteArrayInputStream(Base64.decode(base64, Base64.NO_WRAP)))) {
            return ois.readObject();
        } catch (Exception e) {
            // 类结构变化等原因读不出时按未保存处理
            e.printStackTrace();
            return null;
        }
    }
}
