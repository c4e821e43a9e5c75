// A small replacement written for this project: the UpYun SDK's MD5 helpers, members the app calls only.
package com.upyun.library.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Lowercase hex MD5 of a string (its UTF-8 bytes) or of a file's content. */
public final class UpYunUtils {
    public static String md5(String string) {
        MessageDigest digest = md5Digest();
        return hex(digest.digest(string.getBytes(Charset.forName("UTF-8"))));
    }

    /** null when the file cannot be read. */
    public static String md5Hex(File file) {
        MessageDigest digest = md5Digest();
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(file)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        return hex(digest.digest());
    }

    private static MessageDigest md5Digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
