/*
 * Hashes a string's UTF-8 bytes with MD5 and renders the 16-byte digest as 32 lowercase hex
 * characters; encode is an alias for the same method.
 */
package com.obvolix.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，输出 32 位小写十六进制
 */
public class MD5Util {

    /** 32 位小写 MD5（UTF-8） */
    public static String md5Decode32(String text) {
        if (text == null) {
            // null is hashed as the empty string instead of throwing.
            text = "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Writes the high nibble, then the low one. Masking with 0x0f removes sign
                // extension, so (byte)0xA5 becomes "a5" and 0x0f becomes "0f".
                sb.append(Character.forDigit((b >> 4) & 0x0f, 16));
                sb.append(Character.forDigit(b & 0x0f, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // 所有 Java 平台都必须提供 MD5
            throw new IllegalStateException(e);
        }
    }

    /** 签名用，与 md5Decode32 相同 */
    public static String encode(String text) {
        return md5Decode32(text);
    }
}
