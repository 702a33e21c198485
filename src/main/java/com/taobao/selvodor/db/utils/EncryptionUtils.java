package com.taobao.selvodor.db.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.briretec.client.ahstorage.AHBaseStorage;
import com.taobao.selvodor.db.Encryption;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for the columns marked @Encryption. The key is the device's secret in the SecurityGuard static data store
 * (extra data "db_aes_key", 16, 24 or 32 characters); without one nothing is encrypted or decrypted.
 */
public class EncryptionUtils {
    private static final String KEY_NAME = "db_aes_key";

    /** The Base64 ciphertext of value, or "" when there is no key or the cipher fails. */
    public static String encryptionAes(String value) {
        try {
            Cipher cipher = cipher(Cipher.ENCRYPT_MODE);
            return cipher == null ? "" : Base64.encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /** Decrypts in place each @Encryption String field of a row read back; a field that fails keeps its value. */
    public static void decryptAes(Object row) {
        if (row == null) {
            return;
        }
        for (Field field : row.getClass().getDeclaredFields()) {
            if (field.getAnnotation(Encryption.class) == null || field.getType() != String.class) {
                continue;
            }
            try {
                field.setAccessible(true);
                String value = (String) field.get(row);
                Cipher cipher = cipher(Cipher.DECRYPT_MODE);
                if (!TextUtils.isEmpty(value) && cipher != null) {
                    field.set(row, new String(cipher.doFinal(Base64.decode(value, Base64.NO_WRAP)), StandardCharsets.UTF_8));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        String key = SecurityGuardManager.getInstance(AHBaseStorage.getInstance().getApplication())
                .getStaticDataStoreComp().getExtraData(KEY_NAME);
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }
}
