/*
 * With the kept-login app, the splash screen is started and the test waits until push registration
 * has produced a device token. A message intent is then handed to TaobaoIntentService, and the
 * notification it posts is inspected. The app is made to look foreground and the started-activity
 * queue is drained. Then the notification's content intent is fired, which must open
 * BrowserActivity on the message's buttonUrl. Firing its delete intent must broadcast the dismiss
 * action with the message id. A vendor click page, built with a body whose exts hold a url, must
 * start DrugDetailActivity with the code from that url.
 */
package com.briretec.client.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.briretec.client.KeptLogin;
import com.briretec.inspect.push.PushManager;
import com.mellazo.user.TaobaoIntentService;
import com.taobao.selvodor.activity.DrugDetailActivity;
import com.taobao.selvodor.push.agoo.ThirdPartyNotifyClickActivity;
import com.taobao.selvodor.webview.BrowserActivity;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A message that Agoo hands to the app's message service becomes a notification on channel "1"; tapping it
 * opens the page the message names, dismissing it sends the dismiss action; a vendor channel's click opens the page
 * that the message's exts name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = KeptLogin.class)
public class PushMessageTest {

    @Test
    public void messageIsNotifiedAndItsTapOpensThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = KeptLogin.start();
        // An empty token means registration has not finished. await keeps the looper and the boot
        // threads running for up to 20 s.
        KeptLogin.await(() -> !PushManager.getDeviceToken().isEmpty());

        Intent message = new Intent().putExtra("id", "m-7").putExtra("task_id", "t-7").putExtra("body",
                "{\"title\":\"稽查任务\",\"text\":\"新的稽查任务已下发\","
                        + "\"exts\":{\"needPush\":true,\"buttonUrl\":\"https://portal.example/task?id=7\"}}");
        // handleIntent runs the service's work on the test thread, so the notification exists when
        // the next line reads it.
        Robolectric.buildIntentService(TaobaoIntentService.class, message).create().handleIntent();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only one message was handed over, so the first notification is the one it produced.
        Notification notification = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("1", notification.getChannelId());
        assertEquals("稽查任务", shadowOf(notification).getContentTitle().toString());

        // The app is in the foreground: its splash screen tops its task.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = splash.getComponentName();
        // The activity manager now reports a task topped by the splash screen, which is how the
        // app is seen as foreground.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // Activities started during boot are drained, so the next started intent can only come
        // from the tap.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        notification.contentIntent.send();
        // The page may open after posted work, so the wait peeks without taking the intent off the
        // queue.
        KeptLogin.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), opened.getComponent().getClassName());
        // startsWith allows for anything the app appends to the message's URL.
        assertTrue(opened.getStringExtra("BROWSER_INIT_URL").startsWith("https://portal.example/task?id=7"));

        notification.deleteIntent.send();
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // The delete intent's broadcast is the most recent one.
        Intent dismissed = broadcasts.get(broadcasts.size() - 1);
        assertEquals("action.selvodor.push.notification.dismiss", dismissed.getAction());
        assertEquals("m-7", dismissed.getStringExtra("bundle_message_id"));

        // a vendor channel's click, whose exts are an object, opens the page that they name over the portal
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        Robolectric.buildActivity(ThirdPartyNotifyClickActivity.class, new Intent().putExtra("body", "{\"title\":\"稽查任务\","
                + "\"exts\":{\"url\":\"selvodor://page.selvodor/drugdetail?code=81234560000000000001\"}}")).setup();
        Intent drug = shadowOf(app).getNextStartedActivity();
        // Null is turned into an assertion failure rather than a NullPointerException.
        assertEquals(DrugDetailActivity.class.getName(), drug == null ? null : drug.getComponent().getClassName());
        assertEquals("81234560000000000001", drug.getStringExtra("code"));
    }
}
