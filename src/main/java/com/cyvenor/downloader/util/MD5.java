/*
 * Computes MD5 digests of a file's contents or of a string's UTF-8 bytes and returns them as hex
 * text. The file variant streams the file in 8 KB chunks and renders uppercase hex through
 * PublicUtil.byte2hex, while the string variant builds lowercase hex itself, so the two differ in
 * letter case for the same digest.
 */
package com.cyvenor.downloader.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /**
     * Returns the empty default for a null or empty path, and also whenever creating the digest,
     * opening or reading the file throws; the digest is nulled in the catch so a partial read
     * yields no hash.
     */
    @NonNull
    public static String getFileMD5(@Nullable String filePath) {
        String mStrFileMD5 = ""; //默认值
        if (TextUtils.isEmpty(filePath)) // 空的话返回默认值
            return mStrFileMD5;

        BufferedInputStream fis = null;
        MessageDigest messageDigest = null;

        try {
            messageDigest = MessageDigest.getInstance("MD5");
            fis = new BufferedInputStream(new FileInputStream(filePath));
            byte[] buffer = new byte[8192];
            int len;

            // read returns -1 at end of stream, which ends the loop; each chunk is fed into the
            // digest in order.
            while ((len = fis.read(buffer)) > 0) {
                messageDigest.update(buffer, 0, len);
            }

        } catch (Exception e) {
            e.printStackTrace();
            messageDigest = null;
        } finally {
            if (fis != null)
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

        // digest() produces 16 bytes, so byte2hex turns them into 32 uppercase hex characters.
        if (messageDigest != null) { //返回32位的MD5
            mStrFileMD5 = PublicUtil.byte2hex(messageDigest.digest());
        }

        return mStrFileMD5;
    }

    /**
     * Returns an empty string for null or empty input; a missing MD5 algorithm or UTF-8 charset is
     * rethrown as a RuntimeException instead of being swallowed.
     */
    @NonNull
    public static String getStringMD5(@Nullable String source) {
        String s = "";
        if (TextUtils.isEmpty(source))
            return s;

        byte[] b = new byte[1024];
        //MessageDigest是Java里提供的MD5算法的支持类
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
            //使用UTF-8将字符串转成字节数组后计算摘要
            b = md.digest(source.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(
                    "Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(
                    "Huh, UTF-8 should be supported?", e);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //将字节数组b转成16进制，不足两位的补0
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (byte aB : b) {
            // For example, byte 0x0a masks to 10 and gets a leading zero, giving "0a", while byte
            // -1 masks to 255, giving "ff".
            if ((aB & 0xff) < 0x10) sb.append("0");
            sb.append(Integer.toHexString(aB & 0xFF));
        }

        s = sb.toString();

        //返回16进制数
        return s;
    }

}
