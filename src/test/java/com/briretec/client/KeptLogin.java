package com.briretec.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.briretec.inspect.launch.SplashActivity;
import com.selvodor.inspection.Screens;
import com.taobao.mobile.dipei.JKApplication;

import gateway.MtopGateway;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;

import org.robolectric.Robolectric;



/**
 * What the client jobs run on: the stand-in gateway (stubs/gateway/data.json) on a free loopback port, and the app as
 * it starts on a provisioned device whose user agreed to the privacy policy and signed in on an earlier start: the app
 * key and the login token's RSA key in the SecurityGuard store, the token (data.json's tok-xihu-001) and user 1001 kept.
 */
public class KeptLogin extends JKApplication {
    public static final MtopGateway GATEWAY = new MtopGateway(new File("stubs/gateway/data.json"));
    private static final KeyPair KEYS;

    static {
        try {
            GATEWAY.start(0);
            System.setProperty("mtop.gateway", "localhost:" + GATEWAY.getPort());
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            KEYS = generator.generateKeyPair();
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        base.getSharedPreferences("guide.preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("agree_privacy_policy", true).commit();
        Screens.provisionAppKey(base);
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, KEYS.getPublic());
            String token = Base64.encodeToString(cipher.doFinal("tok-xihu-001".getBytes(StandardCharsets.UTF_8)),
                    Base64.NO_WRAP);
            base.getSharedPreferences("security_guard_static_data", Context.MODE_PRIVATE).edit()
                    .putString("extra_login_token_rsa_private_key",
                            Base64.encodeToString(KEYS.getPrivate().getEncoded(), Base64.NO_WRAP)).commit();
            base.getSharedPreferences("SP_INSPECTION_LOGIN", Context.MODE_PRIVATE).edit()
                    .putString("LOGIN_TOKEN", token).putString("USER_ID", "1001").commit();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.attachBaseContext(base);
    }

    /** The launcher's start of the app: its splash screen, and the boot that goes on behind it. */
    public static Activity start() {
        return Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    /** Runs the main looper, its clock moving on, and the boot threads until the condition holds (at most 20 s). */
    public static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
