/*
 * Gives string hashing (MD5, SHA-256), a sign function built from both, password-based AES
 * encryption and decryption, and hex encoding. md5 and sha256 emit lowercase hex, while bytesToHex
 * emits uppercase, so their outputs must not be compared across the two forms. The AES helpers
 * derive a 128-bit key from the password bytes through a seeded SecureRandom, and decryptAes
 * depends on the same password giving the same key as encryptAes.
 */
package cn.talvirix.sse309.flyjourney.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtil {

    /**
     * This value is joined onto both the start and the end of sign's inputs, so any change alters
     * every signature.
     */
    private static String SECRET = "YOUR_SIGN_SECRET";

    /**
     * md5 加密
     *
     * @param str 字符串
     * @return md5 加密之后的字符串
     */
    public static String md5(String str) {
        // Any failure leaves the result null. The input is encoded with the platform default
        // charset, unlike sha256, which uses UTF-8.
        String result = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(str.getBytes());
            result = toHex(md);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 将数据转换为 16 进制
     *
     * @param md 待转换的 MessageDigest
     * @return 转换后的 16 进制字符串
     */
    private static String toHex(MessageDigest md) {
        StringBuilder sb = new StringBuilder();
        // Each byte becomes two lowercase hex digits, high nibble first; for example, byte -1
        // gives "ff", so an MD5 digest yields 32 characters.
        for (byte b : md.digest()) {
            sb.append(Integer.toHexString((b >> 4) & 0xf));
            sb.append(Integer.toHexString(b & 0xf));
        }
        return sb.toString();
    }

    private static String toShortHex(MessageDigest md) {
        StringBuilder sb = new StringBuilder();
        for (byte b : md.digest()) {
            sb.append(Integer.toHexString((b >> 4) & 0xf));
            sb.append(Integer.toHexString(b & 0xf));
        }
        // This keeps hex characters 8 through 23, which is the middle 16 of a 32-character MD5
        // string.
        return sb.substring(8, 24).toString();
    }

    /**
     * 通过 SHA-256 加密
     *
     * @param str 需要加密的字符串
     * @return SHA-256 加密后的字符串
     */
    public static String sha256(String str) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.reset();
            messageDigest.update(str.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        byte[] byteArray = messageDigest.digest();
        StringBuffer sb = new StringBuffer();
        for (int i = 0 ; i < byteArray.length ; i++) {
            // Adding 0x100 forces three hex digits and substring(1) drops the leading 1; for
            // example, 0x0A becomes "10a" and then "0a".
            sb.append(Integer.toString((byteArray[i] & 0xFF) + 0x100, 16).substring(1));
        }
        return sb.toString();

    }

    /**
     * 加密 sign 字符串
     *
     * @param value sign 字段的值
     * @return 密文
     */
    public static String sign(String value) {
        // The result is the SHA-256 of md5(SECRET + value + octal length) + md5(value + hex
        // length) + SECRET. For "abc", with length 3, the suffixes are "03" and "0x3"; for a
        // length of 10 they are "012" and "0xa". A null value throws on value.length().
        return sha256(md5(SECRET + value + octalPrefixed(value.length())) + md5(value + hexPrefixed(value.length())) + SECRET);
    }

    /**
     * 在十进制整数前增加 8 进制标识符
     *
     * @param value 待加密的值
     * @return 增加八进制标识后的数据
     */
    private static String octalPrefixed(int value) {
        return "0" + Integer.toOctalString(value);
    }

    /**
     * 在十进制整数前增加 16 进制标识符
     *
     * @param value 待加密的值
     * @return 增加十六进制表示后的数据
     */
    private static String hexPrefixed(int value) {
        return "0x" + Integer.toHexString(value);
    }

    public static String encryptAes(String password, String plain) throws Exception {
        // Password and plaintext both use the default charset, and the ciphertext comes back as
        // uppercase hex.
        return bytesToHex(aesEncrypt(generateAesKey(password.getBytes()), plain.getBytes()));
    }

    public static String decryptAes(String password, String cipherHex) throws Exception {
        // The hex is turned back into bytes, and the decrypted bytes are read with the default
        // charset.
        return new String(aesDecrypt(generateAesKey(password.getBytes()), hexToBytes(cipherHex)));
    }

    private static byte[] generateAesKey(byte[] password) throws Exception {
        KeyGenerator kg = KeyGenerator.getInstance("AES");
        SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
        sr.setSeed(password);
        // The generator is seeded with the password before init, so the 128-bit key depends on the
        // password bytes rather than fresh randomness.
        kg.init(128, sr);
        SecretKey sk = kg.generateKey();
        byte[] b = sk.getEncoded();
        return b;
    }

    private static byte[] aesEncrypt(byte[] raw, byte[] clear) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        // The plain "AES" transformation leaves mode and padding to the provider; encrypt and
        // decrypt use the same string so they agree.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(clear);
        return encrypted;
    }

    private static byte[] aesDecrypt(byte[] raw, byte[] encrypted) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        byte[] decrypted = cipher.doFinal(encrypted);
        return decrypted;
    }

    /**
     * 对字符串进行 16 进制编码
     *
     * @param str 待编码的字符串
     * @return 编码之后的字符串
     */
    public static String encodeHex(String str) {
        return bytesToHex(str.getBytes());
    }

    /**
     * 对 16 进制编码的字符串进行解码
     *
     * @param hex 待解码的字符串
     * @return 解码之后的字符串
     */
    public static String decodeHex(String hex) {
        return new String(hexToBytes(hex));
    }

    /**
     * 将 16 进制编码的字符串转换为字节数组
     *
     * @param hex 待转换的字符串
     * @return 转换后的字节数组
     */
    public static byte[] hexToBytes(String hex) {
        int m = 0, n = 0;
        // The byte count is half the length, so an odd trailing character is ignored; for example,
        // "0A1" gives one byte, 0x0A.
        int byteLen = hex.length() / 2;
        byte[] ret = new byte[byteLen];
        for (int i = 0; i < byteLen; i++) {
            m = i * 2 + 1;
            n = m + 1;
            // Each pair of characters is parsed in base 16, upper or lower case; for example, "FF"
            // gives 255, which the byte cast turns into -1.
            int intVal = Integer.valueOf(hex.substring(i * 2, m) + hex.substring(m, n), 16).intValue();
            ret[i] = Byte.valueOf((byte) intVal).byteValue();
        }
        return ret;
    }

    /**
     * 将字节数组转换为 16 进制字符串
     *
     * @param byteArray 待转换的字节数组
     * @return 转换后的字符串
     */
    public static String bytesToHex(byte[] byteArray) {
        String ret = "";
        // A null array gives an empty string instead of throwing.
        if (byteArray == null) {
            return ret;
        }

        StringBuffer sb = new StringBuffer(byteArray.length * 2);

        for (int i = 0; i < byteArray.length; ++i) {
            appendHexByte(sb, byteArray[i]);
        }

        return sb.toString();
    }

    private static void appendHexByte(StringBuffer sb, byte b) {
        // These are uppercase digits, so bytesToHex output differs in case from md5 and sha256
        // output.
        String HEX_DIGITS = "0123456789ABCDEF";
        sb.append(HEX_DIGITS.charAt((b >> 4) & 0x0F)).append(
                HEX_DIGITS.charAt(b & 0x0F));
    }

}
