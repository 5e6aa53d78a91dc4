/*
 * Validates password strings against one precompiled pattern.
 */
package com.obvolix.util;

import java.util.regex.Pattern;

/**
 * 密码格式：8-20 位，同时包含字母和数字，不含空白和中文
 */
public class PasswordVerificationUtil {

    /**
     * The two lookaheads require a letter and a digit, and the class admits only printable ASCII
     * without space, so "abc12345" passes.
     */
    private static final Pattern PASSWORD = Pattern.compile(
            "^(?=.*[A-Za-z])(?=.*\\d)[\\x21-\\x7E]{8,20}$");

    public static boolean isPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }
}
