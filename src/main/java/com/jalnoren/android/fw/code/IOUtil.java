/*
 * Copies a whole stream in 8 KB chunks and reports how many bytes it moved.
 */
package com.jalnoren.android.fw.code;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 流工具.
 */
public class IOUtil {

    /** 把in的全部内容写入out(不关闭两者) */
    public static long in2out(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
            // Counts only the bytes actually read: 20000 bytes arrive as reads of 8192, 8192 and
            // 3616.
            total += read;
        }
        return total;
    }
}
