/*
 * md5 yields a hex digest; aes encrypts UTF-8 text with AES/ECB/PKCS5Padding and Base64-encodes
 * it, and decryptAes reverses that given the same key. Both AES methods return an empty string for
 * rejected input or any caught failure, and callers cannot tell that apart from empty plaintext.
 */
package cn.jalvozo.javakit.common.base;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * 加密工具类
 */
public class CryptUtils {

    public static String md5(String content) {
        return DigestUtils.md5Hex(content);
    }

    /**
     * AES加密
     *
     * @param content 待加密的内容
     * @param aesKey  密钥
     */
    public static String aes(String content, String aesKey) {
        // The key must be exactly 16 characters, and its UTF-8 bytes form a 128-bit AES key. A key
        // with non-ASCII characters encodes to more bytes, fails in init, and ends in the empty
        // result.
        if (StringUtils.isAnyEmpty(content, aesKey) || aesKey.length() != 16) {
            return "";
        }
        try {
            byte[] raw = aesKey.getBytes("utf-8");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            byte[] encryptedBytes = cipher.doFinal(content.getBytes("utf-8"));
            // PKCS5 pads the content to whole 16-byte blocks, so 5 bytes of content become 16
            // ciphertext bytes and 24 Base64 characters.
            return Base64.getEncoder().encodeToString(encryptedBytes);
        } catch (UnsupportedEncodingException | InvalidKeyException | IllegalBlockSizeException | BadPaddingException | NoSuchAlgorithmException | NoSuchPaddingException e) {
            // 加密失败时返回空字符串
        }
        return "";
    }

    /**
     * AES解密
     *
     * @param content 待解密的内容
     * @param aesKey  密钥
     */
    public static String decryptAes(String content, String aesKey) {
        try {
            if (StringUtils.isAnyEmpty(content, aesKey) || aesKey.length() != 16) {
                return "";
            }
            byte[] raw = aesKey.getBytes("utf-8");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            // Invalid Base64 throws IllegalArgumentException here, and the broad catch below
            // handles it. A wrong key usually fails in doFinal instead.
            byte[] encryptedContent = Base64.getDecoder().decode(content);
            byte[] encryptedBytes = cipher.doFinal(encryptedContent);
            return new String(encryptedBytes, "utf-8");
        } catch (Exception e) {
            // 解密失败时返回空字符串
        }
        return "";
    }

}
