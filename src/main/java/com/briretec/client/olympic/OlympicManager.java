/*
 * Starts the Olympic performance and strict-mode monitors for a random share of launches. init
 * draws a random float and compares it with a sample rate. The rate is 1 for debuggable builds,
 * and otherwise 1 divided by an integer kept in MonitorSharedPreferences, defaulting to 1000. Each
 * rate lookup also schedules a one-off timer that fetches olympic_sample from common_config three
 * seconds later and saves it, so a new value only affects later calls. When a launch is selected,
 * violations go to TBSender and thread, VM, page-performance and ANR detection are switched on.
 */
package com.briretec.client.olympic;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.briretec.client.config.provider.ConfigHelper;
import com.taobao.monitor.olympic.OlympicPerformanceCompat;
import com.taobao.monitor.olympic.OlympicThreadCompat;
import com.taobao.monitor.olympic.OlympicVmCompat;
import com.taobao.monitor.olympic.anr.ANRAnalyzer;
import com.taobao.monitor.olympic.common.Global;
import com.taobao.monitor.olympic.plugins.strictmode.ViolationSubject;
import com.taobao.monitor.olympic.sender.TBSender;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class OlympicManager {

    // 默认采样率：1/DEFAULT_SAMPLE
    private static final int DEFAULT_SAMPLE = 1000;
    private static final String OLYMPIC_SAMPLE_KEY = "olympic_sample";

    @UiThread
    public static void setApplication(@NonNull Application application) {
        Global.instance().setContext(application);
    }

    @UiThread
    public static void init(Application application) {
        if (application == null) {
            throw new IllegalArgumentException("Olympic init: application is null");
        }

        // 这里判断是否需要启动服务（是否在随机采样人群中）
        if (!condition(application)) {
            return;
        }

        // 启动自定义发送
        ViolationSubject.instance().setObserver(new TBSender());

        // 打印主线程阻塞的方法堆栈
        OlympicThreadCompat.setPolicy(new OlympicThreadCompat.Policy.Builder()
                .detectAll()
                .build());
        // VM策略检测
        OlympicVmCompat.setPolicy(new OlympicVmCompat.Policy.Builder()
                .detectNonSdkApiUsage()
                .detectContentUriWithoutPermission()
                .detectLeakedClosableObjects()
                .detectLeakedRegistrationObjects()
                .detectLeakedSqlLiteObjects()
                .build());
        // 页面可视性能监控
        OlympicPerformanceCompat.setPerformancePolicy(
                new OlympicPerformanceCompat.Policy.Builder()
                .detectAll()
                .build()
        );
        // ANR检测
        new ANRAnalyzer().execute();
    }

    private static boolean condition(Application application) {
        Random random = new Random();
        float sample = getSample(application);
        // nextFloat is uniform in [0,1). With the default rate of 1/1000 = 0.001, about one launch
        // in a thousand passes; with a rate of 1, every launch passes.
        return random.nextFloat() < sample;
    }

    private static float getSample(Application application) {
        // This only schedules the remote fetch. The rate read below is whatever an earlier fetch
        // saved.
        getSampleConfig(application);
        if ((application.getApplicationInfo().flags &
                ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            return 1f;
        } else {
            // The Integer default makes getParam read an int, so the cast unboxes it. For example,
            // a stored 50 gives 1/50 = 0.02.
            int sample = (int) MonitorSharedPreferences.
                    getParam(application.getApplicationContext(), OLYMPIC_SAMPLE_KEY,
                            DEFAULT_SAMPLE);
            return 1f / (float) sample;
        }
    }

    private static void getSampleConfig(final Context context) {
        final Timer timer = new Timer();
        TimerTask mTimerTask = new TimerTask() {

            @Override
            public final void run() {
                // The timer is cancelled on its first run, ending its background thread after this
                // one-off task.
                timer.cancel();

                String sampleConfig = ConfigHelper.getConfig(
                        "common_config", OLYMPIC_SAMPLE_KEY);
                // Only non-empty, all-digit strings are saved, so values such as "-5" or "0.5"
                // leave the stored rate unchanged.
                if (!TextUtils.isEmpty(sampleConfig) && TextUtils.isDigitsOnly(sampleConfig)) {
                    MonitorSharedPreferences.setParam(context.getApplicationContext(),
                            OLYMPIC_SAMPLE_KEY, Integer.valueOf(sampleConfig));
                }
            }
        };

        long timerInterval = 3 * 1000; // 3秒后加载一次
        timer.schedule(mTimerTask, timerInterval);
    }
}
