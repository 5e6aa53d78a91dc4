/*
 * Lazily builds one process-wide encryptor whose key and IV are read from manifest meta-data on
 * the first getInstance call and then kept. encrypt turns the UTF-8 bytes of a string into Base64
 * ciphertext and reports a missing configuration or any exception as an empty string rather than
 * throwing.
 */
package com.obvolix.util.cipher.aes;

import android.text.TextUtils;
import android.util.Base64;

import com.obvolix.base.BaseApplication;
import com.obvolix.util.MetaDataUtil;
import com.obvolix.util.logger.Logger;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求体 AES 加密（NewDataEncryptInterceptor 使用）。
 * 算法 AES/CBC/PKCS5Padding，明文按 UTF-8，密文 Base64（NO_WRAP）输出。
 * 密钥和向量不写在代码里，取自 AndroidManifest.xml 的 meta-data：
 * aesKey（16/24/32 个字符）、aesIv（16 个字符）。
 */
public class AESUtils {

    public static final String META_AES_KEY = "aesKey";
    public static final String META_AES_IV = "aesIv";

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile AESUtils instance;

    private final String key;
    private final String iv;

    private AESUtils(String key, String iv) {
        this.key = key;
        this.iv = iv;
    }

    public static AESUtils getInstance() {
        if (instance == null) {
            synchronized (AESUtils.class) {
                if (instance == null) {
                    // The meta-data is read only here, so a value that is missing at this moment
                    // stays missing for the life of the process.
                    instance = new AESUtils(
                            MetaDataUtil.getMetaDataValue(BaseApplication.getApplication(), META_AES_KEY),
                            MetaDataUtil.getMetaDataValue(BaseApplication.getApplication(), META_AES_IV));
                }
            }
        }
        return instance;
    }

    /**
     * 加密。没有配置密钥、密钥长度不对或加密失败时返回空串（不会把明文发出去）。
     */
    public String encrypt(String content) {
        if (content == null) {
            content = "";
        }
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(iv)) {
            Logger.e("AESUtils", "meta-data " + META_AES_KEY + "/" + META_AES_IV + " not configured");
            return "";
        }
        try {
            // The key bytes must be 16, 24 or 32 long and the IV exactly 16, or init throws and
            // the catch returns an empty string; characters outside ASCII take more than one UTF-8
            // byte each.
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            byte[] encrypted = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.e("AES encrypt failed", e);
            return "";
        }
    }
}
