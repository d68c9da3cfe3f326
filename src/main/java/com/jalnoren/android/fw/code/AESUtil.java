/*
 * Encrypts and decrypts byte streams, byte arrays, strings and files with AES in CBC mode,
 * deriving both key and IV from strings. Each public helper wraps its input in a stream, collects
 * output in a ByteArrayOutputStream, and delegates to the stream-based crypt or decrypt. Those two
 * build a fresh Cipher through getCipher on every call, so the shared static MODE chosen at that
 * moment decides the padding scheme. Encryption zero-fills its input to whole 32-byte chunks, and
 * decryption returns those chunks as they are, trailing zeros included.
 */
package com.jalnoren.android.fw.code;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密
 * 
 */
public class AESUtil {

    private static final String TYPE = "AES";
    private static final int KeySizeAES128 = 16; // 128/8
    public static final String MODE_NOPADDING = "/CBC/NoPadding";
    public static final String MODE_PKCS5PADDING = "/CBC/PKCS5Padding";
    /**
     * Public, mutable and shared by all callers; it is read each time a cipher is built, so
     * reassigning it changes the padding scheme for every later call on any thread.
     */
    public static String MODE = MODE_NOPADDING;
    /**
     * 32 is a multiple of the 16-byte AES block, so the zero-filled chunks written by crypt are
     * always block aligned, as NoPadding requires.
     */
    private static final int BUFFER_SIZE = 32;

    /**
     * Returns null when any of the four checked exceptions is thrown, after printing its stack
     * trace; crypt and decrypt then write nothing, so the array-returning wrappers yield an empty
     * array instead of failing.
     */
    private static Cipher getCipher(int type, String keyRawString, String ivString) {
        byte[] key = create16Byte(keyRawString);
        byte[] iv = create16Byte(ivString);

        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance(TYPE + MODE);

            SecretKeySpec skeySpec = new SecretKeySpec(key, TYPE);
            cipher.init(type, skeySpec, ivSpec);

        } catch (InvalidKeyException e) {
            e.printStackTrace();
            cipher = null;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            cipher = null;
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
            cipher = null;
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
            cipher = null;
        }

        return cipher;
    }

    /**
     * 生成基于128位的byte[].
     * 
     * @param keyRawString
     * @return
     */
    private static byte[] create16Byte(String keyRawString) {
        // Worked example: "abc" gives its three bytes followed by 13 zero bytes, and a 20-byte
        // string keeps only its first 16 bytes. A null string leaves the array at its default
        // values.
        byte[] key = new byte[KeySizeAES128];
        if (keyRawString != null) {
            // Uses the platform default charset, so the same key text can yield different key
            // bytes on platforms with different defaults.
            final byte[] src = keyRawString.getBytes();
            for (int i = 0; i < KeySizeAES128; i++) {
                if (i < src.length) {
                    key[i] = src[i];
                } else {
                    key[i] = 0;
                }
            }
        }
        return key;
    }

    public static byte[] decryptFile(String pathname, String keyRawString, String ivString) {
        byte[] decryptData;

        ByteArrayOutputStream decryptOut = new ByteArrayOutputStream();
        try {
            // A missing file becomes an unchecked RuntimeException, while read errors inside
            // decrypt are only printed.
            decrypt(new FileInputStream(pathname), decryptOut, keyRawString, ivString);
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        }
        decryptData = decryptOut.toByteArray();

        return decryptData;
    }

    /**
     * 对byte数组进行解密
     * 
     * @param encryptBytes
     * @param keyRawString
     * @param ivString
     * @return
     */
    public static byte[] decryptBytes(byte[] encryptBytes, String keyRawString, String ivString) {
        ByteArrayInputStream encryptIn = new ByteArrayInputStream(encryptBytes);
        ByteArrayOutputStream decryptOut = new ByteArrayOutputStream();
        decrypt(encryptIn, decryptOut, keyRawString, ivString);
        return decryptOut.toByteArray();
    }

    public static byte[] decryptBytes(String encryptBytes, String keyRawString, String ivString) {
        // One byte per char (ISO-8859-1), so ciphertext held in a String keeps its bytes.
        return decryptBytes(encryptBytes.getBytes(Charset.forName("ISO-8859-1")), keyRawString, ivString);
    }

    /***
     * 解密
     * 
     * @param in
     * @param key
     * @param ivString
     * @return
     */
    public static final byte[] decrypt(InputStream in, String key, String ivString) {
        ByteArrayOutputStream decryptOut = new ByteArrayOutputStream();
        decrypt(in, decryptOut, key, ivString);
        return decryptOut.toByteArray();
    }

    public static void decrypt(InputStream in, OutputStream out, String key, String ivString) {
        // Decryption strips no zero fill; under MODE_PKCS5PADDING the cipher itself removes the
        // final padding block.
        Cipher cipher = getCipher(Cipher.DECRYPT_MODE, key, ivString);
        if (cipher != null) {
            try {
                CipherInputStream cis = new CipherInputStream(in, cipher);
                IOUtil.in2out(cis, out);
                out.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closes both streams after a successful cipher setup. Closing a
                // ByteArrayOutputStream keeps its contents, so the wrappers can still call
                // toByteArray afterwards.
                try {
                    if (out != null) {
                        out.flush();
                        out.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static byte[] cryptFile(String pathname, String keyRawString, String ivString) {
        byte[] cryptData;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // Same wrapping as decryptFile: only FileNotFoundException escapes, as a
            // RuntimeException.
            crypt(new FileInputStream(pathname), baos, keyRawString, ivString);
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        }
        cryptData = baos.toByteArray();
        return cryptData;
    }

    public static byte[] cryptString(String dataString, String keyRawString, String ivString) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        cryptString(dataString, out, keyRawString, ivString);
        return out.toByteArray();
    }

    public static void cryptString(String dataString, OutputStream out, String keyRawString, String ivString) {
        // Default-charset bytes, so decrypting on a platform with the same default charset is
        // needed to get the original text back.
        InputStream in = new ByteArrayInputStream(dataString.getBytes());
        crypt(in, out, keyRawString, ivString);
    }

    /**
     * 对字节流进行加密
     * 
     * @param in
     * @param keyRawString
     * @param ivString
     * @return
     */
    public static byte[] crypt(InputStream in, String keyRawString, String ivString) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        crypt(in, out, keyRawString, ivString);
        return out.toByteArray();
    }

    /**
     * 按32字节的块（不足补0）进行加密
     * 
     * @param in
     * @param out
     * @param keyRawString
     * @param ivString
     */
    public static void crypt(InputStream in, OutputStream out, String keyRawString, String ivString) {
        byte[] buffer = new byte[BUFFER_SIZE];
        int bufferedSize;
        Cipher cipher = getCipher(Cipher.ENCRYPT_MODE, keyRawString, ivString);
        if (cipher != null) {
            CipherOutputStream cipherOut = null;
            InputStream bufferedInputStream = in;
            try {
                cipherOut = new CipherOutputStream(out, cipher);
                bufferedInputStream = new BufferedInputStream(in);
                // Worked example: a 40-byte input read as 32 and then 8 bytes is written as two
                // full chunks, with 24 zeros after the last 8 bytes, giving 64 bytes of ciphertext
                // under NoPadding. Empty input writes nothing and produces empty output under
                // NoPadding.
                while ((bufferedSize = bufferedInputStream.read(buffer, 0, BUFFER_SIZE)) >= 0) {
                    // Overwrites leftover bytes from the previous read so the zero fill never
                    // carries old data into the ciphertext.
                    for (int i = bufferedSize; i < BUFFER_SIZE; i++) {
                        buffer[i] = 0;
                    }
                    // Always writes the full 32 bytes, whatever the read returned.
                    cipherOut.write(buffer, 0, BUFFER_SIZE);
                }
                cipherOut.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (cipherOut != null) {
                        cipherOut.flush();
                        // Closing the CipherOutputStream finishes the cipher, which adds the last
                        // padding block under MODE_PKCS5PADDING, and also closes out.
                        cipherOut.close();
                    }
                    if (bufferedInputStream != null) {
                        bufferedInputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
