/*
 * Encrypts strings with AES in CBC mode with no cipher padding, zero-filling the plaintext to
 * whole blocks, and returns Base64 text; decryption reverses these steps. The three-argument
 * methods do the work. The one-argument overloads use AES_KEY_IV as both key and IV, and return ""
 * for null or empty input.
 */
package com.bratator.android.app.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang3.StringUtils;

public class AesEncryptUtil {
    /**
     * The short overloads use this as both key and IV; its 16 bytes select AES-128 and match the
     * 16-byte IV that CBC needs.
     */
    public static final String AES_KEY_IV = "YOUR_AES_KEY_16B";

    public AesEncryptUtil() {
    }

    public static String encrypt(String data, String aesKeyStr, String aesIvStr) {
        try {
            Cipher aesCipher = Cipher.getInstance("AES/CBC/NoPadding");
            int blockSize = aesCipher.getBlockSize();
            byte[] dataBytes = data.getBytes();
            int sourceLength = dataBytes.length;
            // NoPadding: zero-fill up to a full block
            if (sourceLength % blockSize != 0) {
                // Rounds up to the next multiple of the block size; for example, 20 bytes with a
                // 16-byte block becomes 32, and the 12 added bytes stay zero.
                sourceLength += blockSize - sourceLength % blockSize;
            }

            byte[] realSourceLength = new byte[sourceLength];
            System.arraycopy(dataBytes, 0, realSourceLength, 0, dataBytes.length);
            SecretKeySpec aesKey = new SecretKeySpec(aesKeyStr.getBytes(), "AES");
            IvParameterSpec aesIv = new IvParameterSpec(aesIvStr.getBytes());
            // Mode 1 is Cipher.ENCRYPT_MODE.
            aesCipher.init(1, aesKey, aesIv);
            byte[] encryptedData = aesCipher.doFinal(realSourceLength);
            // Flag 8 is Base64.NO_WRAP, so the output has no line breaks; desEncrypt decodes with
            // the same flag.
            return Base64.encodeToString(encryptedData, 8);
        } catch (Exception e) {
            e.printStackTrace();
            // Failure returns null here but "" in desEncrypt, so callers must handle both.
            return null;
        }
    }

    public static String desEncrypt(String data, String aesKeyStr, String aesIvStr) {
        try {
            byte[] src64Data = Base64.decode(data, 8);
            Cipher aesCipher = Cipher.getInstance("AES/CBC/NoPadding");
            SecretKeySpec aesKey = new SecretKeySpec(aesKeyStr.getBytes(), "AES");
            IvParameterSpec aesIv = new IvParameterSpec(aesIvStr.getBytes());
            // Mode 2 is Cipher.DECRYPT_MODE; the input length must be a whole number of blocks, or
            // doFinal throws and "" is returned.
            aesCipher.init(2, aesKey, aesIv);
            byte[] plantData = aesCipher.doFinal(src64Data);
            // The text still ends with the zero bytes that encrypt added; only the one-argument
            // overload trims them.
            return new String(plantData);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String encrypt(String data) {
        return data == null ? "" : encrypt(data, AES_KEY_IV, AES_KEY_IV);
    }

    public static String desEncrypt(String content) {
        // trim() removes the trailing NUL characters left by zero-fill, and also any real leading
        // or trailing whitespace in the original text.
        return StringUtils.isEmpty(content) ? "" : desEncrypt(content, AES_KEY_IV, AES_KEY_IV).trim();
    }
}
