/*
 * Encrypts a string with a public key read from manifest meta-data and cached after the first
 * successful parse. The UTF-8 bytes are split into chunks that each fit one padded RSA block, and
 * the encrypted blocks are concatenated before Base64 encoding. A missing key or any failure
 * yields an empty string.
 */
package com.obvolix.util.cipher.rsa;

import android.text.TextUtils;
import android.util.Base64;

import com.obvolix.base.BaseApplication;
import com.obvolix.util.MetaDataUtil;
import com.obvolix.util.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 登录、改密码请求的 RSA 公钥加密（DataEncryptInterceptor 使用）。
 * 算法 RSA/ECB/PKCS1Padding，明文按 UTF-8 分段加密（每段最多 密钥字节数 - 11），
 * 各段密文依次拼接后 Base64（NO_WRAP）输出。
 * 公钥不写在代码里，取自 AndroidManifest.xml 的 meta-data rsaPublicKey
 * （X.509 / SubjectPublicKeyInfo 的 Base64，即 PEM 去掉首尾行和换行）。
 */
public class RSAUtils {

    public static final String META_RSA_PUBLIC_KEY = "rsaPublicKey";

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * Written only inside the synchronized getPublicKey.
     */
    private static RSAPublicKey sPublicKey;

    /**
     * 公钥加密。没有配置公钥或加密失败时返回空串（不会把明文发出去）。
     */
    public static String encryptPublic(String content) {
        if (content == null) {
            content = "";
        }
        try {
            RSAPublicKey publicKey = getPublicKey();
            if (publicKey == null) {
                Logger.e("RSAUtils", "meta-data " + META_RSA_PUBLIC_KEY + " not configured");
                return "";
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] data = content.getBytes(StandardCharsets.UTF_8);
            // PKCS#1 v1.5 padding takes 11 bytes per block, so a 2048-bit key gives 256 - 11 =
            // 245; a 300-byte message becomes blocks of 245 and 55 bytes and 512 bytes of
            // ciphertext.
            int blockSize = (publicKey.getModulus().bitLength() + 7) / 8 - 11;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int offset = 0; offset < data.length; offset += blockSize) {
                int len = Math.min(blockSize, data.length - offset);
                out.write(cipher.doFinal(data, offset, len));
            }
            // Empty input skips the loop, so one block is encrypted from zero bytes to keep the
            // output non-empty.
            if (data.length == 0) {
                out.write(cipher.doFinal(data));
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.e("RSA encrypt failed", e);
            return "";
        }
    }

    private static synchronized RSAPublicKey getPublicKey() throws Exception {
        if (sPublicKey == null) {
            String base64 = MetaDataUtil.getMetaDataValue(BaseApplication.getApplication(), META_RSA_PUBLIC_KEY);
            if (TextUtils.isEmpty(base64)) {
                // Nothing is cached here, so a later call reads the meta-data again.
                return null;
            }
            // Whitespace, including the line breaks of a pasted PEM body, is removed before
            // decoding; a malformed key throws up to the catch in encryptPublic.
            byte[] keyBytes = Base64.decode(base64.replaceAll("\\s", ""), Base64.DEFAULT);
            sPublicKey = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        }
        return sPublicKey;
    }
}
