package com.taobao.selvodor.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.briretec.inspect.launch.SplashActivity;
import com.selvodor.inspection.Screens;
import com.selvodor.inspection.StartWithConsentTest;
import com.uc.alijkwebview.taobao.navigation.BrowserNavigator;
import com.uc.webview.export.WebView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The app's URL filters in its page client, on the browser page's web view: a caught link goes where its filter sends it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartWithConsentTest.ConsentGivenApp.class)
public class UrlFilterTest {
    private final Screens screens = new Screens();

    @Test
    public void caughtLinksGoWhereTheFilterSendsThem() {
        screens.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        BrowserNavigator.open(screens.top(), "https://page.test/list", false);
        screens.settle();
        BrowserActivity page = (BrowserActivity) screens.top();
        WebView web = page.getBrowserFragment().getWebView();
        final List<Message> toPage = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                toPage.add(Message.obtain(msg));
            }
        };
        CommonUCWebViewClient client = new CommonUCWebViewClient(page, new AlipayUrlFilter(handler, page));

        // the app's own page link goes through the page router to its screen
        assertTrue(client.shouldOverrideUrlLoading(web, "selvodor://page.selvodor/goodsdetail?code=6901234567892"));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals("com.taobao.selvodor.activity.GoodsDetailActivity", next.getComponent().getClassName());
        assertEquals("6901234567892", next.getStringExtra("code"));
        // the shop's order list opens the native order screen
        assertTrue(client.shouldOverrideUrlLoading(web, "https://h5.m.taobao.com/mlapp/olist.htm"));
        next = shadowOf(page).getNextStartedActivity();
        assertEquals("com.taobao.selvodor.activity.MyOrderActivity", next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("order_type", 0));
        // the cashier's order detail is handed to the page's handler
        assertTrue(client.shouldOverrideUrlLoading(web, "https://pay.test/trade/order/order_detail.htm?id=7"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AlipayUrlFilter.ALIPAY_RETURN_DETAIL, toPage.get(0).what);
        assertEquals("https://pay.test/trade/order/order_detail.htm?id=7", toPage.get(0).obj);
        // another link loads in the page
        assertFalse(client.shouldOverrideUrlLoading(web, "https://page.test/next"));
    }
}
