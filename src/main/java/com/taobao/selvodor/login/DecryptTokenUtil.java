/*
 * Decrypts the Base64 login token with an RSA private key read from the security component's
 * static data store. decrypt gets the key through getPrivateKey, which parses it as PKCS#8 the
 * first time and caches it in a static field. It then runs RSA/ECB/PKCS1Padding over the decoded
 * bytes. Any exception is logged and the result is null, so callers get either plain text or null.
 */
package com.taobao.selvodor.login;

import android.text.TextUtils;
import android.util.Base64;

import com.taobao.selvodor.GlobalConfig;
import com.taobao.diandian.util.AHLog;
import com.taobao.wireless.security.sdk.SecurityGuardManager;

import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 读取rsa私钥并解密登录token
 * 
 *
 */
public class DecryptTokenUtil {

    public static final String TAG=DecryptTokenUtil.class.getSimpleName();

    private static final String LOGIN_TOKEN_RSA_PRIVATE_KEY_INDEX = "login_token_rsa_private_key";

    private static final String LOGIN_TOKEN_RSA_PUBLIC_KEY_INDEX = "login_token_rsa_public_key";

    /**
     * Set only after a successful parse; while it stays null, each call to getPrivateKey tries the
     * lookup again.
     */
    private static Key privateKey;

    public static String decrypt(String originalData) {
        String key = null;
        try {
            Key decryptKey = getPrivateKey();
            // Empty input or a missing key returns null before any Base64 decoding.
            if (TextUtils.isEmpty(originalData) || decryptKey == null) {
                return null;
            }

                byte[] encryptedData = Base64.decode(originalData, Base64.DEFAULT);

                Cipher cInstance = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cInstance.init(Cipher.DECRYPT_MODE, decryptKey);

                byte[] decryptData = cInstance.doFinal(encryptedData);
                // The decrypted bytes become text using the platform default charset.
                key = new String(decryptData);

        } catch (Exception e) {
            // This message names the key index even when the failure came from decoding or
            // decryption rather than from the key.
            AHLog.Loge(TAG,"get " + LOGIN_TOKEN_RSA_PRIVATE_KEY_INDEX + " error:" + e.getMessage());
        }

        return key;
    }


    /**
     * 从安全组件读取rsa私钥并缓存
     */
    private static Key getPrivateKey() {
        if (privateKey == null) {
            try {
                String key = SecurityGuardManager.getInstance(GlobalConfig.getApplication())
                        .getStaticDataStoreComp()
                        .getExtraData(LOGIN_TOKEN_RSA_PRIVATE_KEY_INDEX);
                // The stored value is Base64 text whose decoded bytes are the PKCS#8 key.
                PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(Base64.decode(key,Base64.DEFAULT));
                KeyFactory decryptFactory = KeyFactory.getInstance("RSA");

                    privateKey = decryptFactory.generatePrivate(pkcs8KeySpec);
            } catch (Exception e) {
                AHLog.Loge(TAG,"get " + LOGIN_TOKEN_RSA_PRIVATE_KEY_INDEX + " error:" + e.getMessage());
            }
        }
        return privateKey;
    }
}
