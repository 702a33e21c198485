package com.taobao.selvodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.briretec.StartedApp;
import com.selvodor.inspection.Screens;
import com.taobao.ecoupon.gallery.JKGalleryActivity;
import com.taobao.selvodor.reslocator.Util;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import gateway.GatewayRule;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The Weex page: its modules registered by the start's boot, the page opened by the router for a wh_weex URL, and
 * module calls made by name as the page's script would make them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class)
public class WeexPageTest {
    @Rule
    public final GatewayRule gateway = new GatewayRule();

    private final List<Object> answers = new ArrayList<>();
    private final JSCallback callback = new JSCallback() {
        public void invoke(Object data) {
            answers.add(data);
        }

        public void invokeAndKeepAlive(Object data) {
            answers.add(data);
        }
    };

    @Test
    public void modulesDoTheirWorkOnTheWeexPage() throws Exception {
        StartedApp.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = Util.getIntent(app, "https://h5.example/shop.html?wh_weex=true&poptag=shop", false);
        assertEquals(SelvodorWeexActivity.class.getName(), intent.getComponent().getClassName());
        SelvodorWeexActivity page = Robolectric.buildActivity(SelvodorWeexActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WXSDKInstance instance = ((WXPageFragment) page.getSupportFragmentManager()
                .findFragmentByTag("weex_page")).getWXSDKInstance();

        // mem cache: saved per user, read back, and written to its file
        instance.callModuleMethod("memCache", "save", "{\"key\":\"k\",\"data\":{\"a\":1},\"saveToLocal\":true}", callback);
        instance.callModuleMethod("memCache", "read", "{\"key\":\"k\"}", callback);
        assertEquals("success", ((JSONObject) answers.get(0)).getString("ret"));
        assertEquals(1, ((JSONObject) answers.get(1)).getJSONObject("data").getIntValue("a"));
        String stored = null;
        for (int i = 0; i < 100 && stored == null; i++) {
            Thread.sleep(20);
            stored = WXMemCache.getInstance().readLocal("k");
        }
        assertEquals("{\"a\":1}", stored);

        // date picker: the wheel dialog, confirmed, answers the date
        instance.callModuleMethod("picker", "pickDate", JSONObject.parseObject("{\"value\":\"2024-05-06\"}"), callback);
        ShadowDialog.getLatestDialog().findViewById(com.taobao.alijk.ui.R.id.confirm).performClick();
        assertEquals("2024-05-06", ((Map<?, ?>) answers.get(2)).get("data"));

        // gallery opens the image pager
        instance.callModuleMethod("gallery", "show", "{\"imgList\":[\"https://img.example/a.png\"],\"current\":0}");
        assertEquals(JKGalleryActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // user: the signed-in user's nick and id, through the container's user module
        Bundle account = new Bundle();
        account.putString("username", "inspector");
        com.taobao.login4android.Login.login(false, account);
        instance.callModuleMethod("user", "getUserInfo", callback);
        assertEquals("inspector", ((Map<?, ?>) answers.get(3)).get("nick"));
        // a page that asks for the login with no callback, the user being signed in, gets no answer and no crash
        instance.callModuleMethod("user", "login", (Object) null);

        // area picker: the Tmall picker opens on the page's city; confirmed, it answers that area
        Dialog datePicker = ShadowDialog.getLatestDialog();
        instance.callModuleMethod("areaPicker", "pickArea", "{\"cityCode\":\"330106\"}", callback);
        for (int i = 0; i < 200 && (ShadowDialog.getLatestDialog() == datePicker
                || Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "西湖区") == null); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ShadowDialog.getLatestDialog().findViewById(com.taobao.alijk.common.R.id.confirm).performClick();
        assertEquals("西湖区", ((JSONObject) answers.get(4)).getString("areaName"));

        // mtop: a drug code query whose session token the page hands on in ext_headers
        instance.callModuleMethod("mtop", "request", "{\"api\":\"mtop.briretec.code.drug.code.codequerywithlocationnew\","
                + "\"v\":\"1.0\",\"param\":{\"code\":\"81234560000000000001\"},"
                + "\"ext_headers\":{\"drugsessionid\":\"tok-xihu-001\"}}", callback, callback);
        GatewayRule.await(() -> answers.size() > 5);
        assertTrue(answers.get(5).toString(), answers.get(5).toString().contains("\"drugName\":\"阿莫西林胶囊\""));

        // events: a native event reaches local receivers; the pop event closes pages with its tag
        final List<Intent> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent i) {
                received.add(i);
            }
        }, new IntentFilter("com.taobao.selvodor.action.refresh"));
        instance.callModuleMethod("event", "sendNativeEvent", "{\"action\":\"refresh\",\"params\":{\"id\":7}}");
        // a Weex event whose params are plain text reaches the page as that text
        instance.callModuleMethod("event", "sendWeexEvent", "{\"action\":\"saved\",\"params\":\"done\"}");
        instance.callModuleMethod("event", "sendAutoPopEvent", "{\"tag\":\"shop\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("{\"id\":7}", received.get(0).getStringExtra("weex.params"));
        assertEquals("globalEvent saved {data=done}", ShadowLog.getLogsForTag("WXSDKInstance").get(0).msg);
        assertTrue(page.isFinishing());
        assertNotNull(instance.getContext());
    }
}
