/*
 * Picks one of two crash-reporter implementations at initialization and forwards each later call
 * to it. Both reporters are created up front. Initialize reads a useNewAnr preference, or an A/B
 * signal when that preference is unset, to choose 3_3 or 2_3. It then initializes that reporter
 * and nulls the other. Void calls go to each reporter still present. Calls that return a value ask
 * 2_3 if it is present, and otherwise 3_3.
 */
package com.alibaba.motu.crashreporter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.taobao.android.speed.TBSpeed;
import com.ut.mini.crashhandler.UTCrashHandlerWapper;

import java.util.List;

class CrashReporterImpl implements CrashReportProxy {
    /**
     * Both delegates exist until initialize runs. After it, exactly one is non-null, and the null
     * field excludes the other from every forwarding method.
     */
    CrashReportProxy crashReporter2_3 = new CrashReporter2_3();
    CrashReportProxy crashReporter3_3 = new CrashReporter3_3();

    @Override
    public void initialize(Context context, String appId, String appVersion, String userNick, String channel,
                           Configuration configuration) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A non-empty useNewAnr value overrides the A/B checks below. An empty or missing value
        // means no explicit choice.
        String useNewAnr = preferences.getString("useNewAnr", "");
        boolean useNew = false;
        if (TextUtils.isEmpty(useNewAnr)) {
            // With no explicit choice, API 21 and above ask TBSpeed whether the abUseNewAnr switch
            // is on. Older devices read a stored abUseNewAnr string instead.
            if (Build.VERSION.SDK_INT >= 21) {
                useNew = TBSpeed.isSpeedEdition(context, "abUseNewAnr");
            } else {
                useNewAnr = preferences.getString("abUseNewAnr", "");
                // Only the exact string "true" enables the new path. "TRUE", "1" or an empty value
                // all leave useNew false.
                useNew = !TextUtils.isEmpty(useNewAnr) && useNewAnr.equals("true");
            }
        } else {
            // Example: useNewAnr = "true" selects 3_3 even on API 21+, while "false" selects 2_3
            // without consulting TBSpeed.
            useNew = useNewAnr.equals("true");
        }

        // The unchosen reporter is released after the chosen one initializes, so later forwarding
        // reaches only one implementation.
        if (useNew) {
            if (null != this.crashReporter3_3) {
                this.crashReporter3_3.initialize(context, appId, appVersion, userNick, channel, configuration);
            }
            this.crashReporter2_3 = null;
        } else {
            if (null != this.crashReporter2_3) {
                this.crashReporter2_3.initialize(context, appId, appVersion, userNick, channel, configuration);
            }
            this.crashReporter3_3 = null;
        }
    }

    @Override
    public void enable() {
        if (null != crashReporter2_3) {
            crashReporter2_3.enable();
        }

        if (null != crashReporter3_3) {
            crashReporter3_3.enable();
        }
    }

    @Override
    public void disable() {
        if (null != crashReporter2_3) {
            crashReporter2_3.disable();
        }
        if (null != crashReporter3_3) {
            crashReporter3_3.disable();
        }
    }

    @Override
    public void setProperty(Propertys.Property property) {
        if (null != crashReporter2_3) {
            crashReporter2_3.setProperty(property);
        }
        if (null != crashReporter3_3) {
            crashReporter3_3.setProperty(property);
        }
    }

    @Override
    public String getProperty(String name) {
        if (null != crashReporter2_3) {
            return crashReporter2_3.getProperty(name);
        }
        return crashReporter3_3.getProperty(name);
    }

    @Override
    public String getPropertyAndSet(String name) {
        if (null != crashReporter2_3) {
            return crashReporter2_3.getPropertyAndSet(name);
        }
        return crashReporter3_3.getPropertyAndSet(name);
    }

    @Override
    public void refreshAppVersion(String version) {
        if (null != crashReporter2_3) {
            crashReporter2_3.refreshAppVersion(version);
        }
        if (null != crashReporter3_3) {
            crashReporter3_3.refreshAppVersion(version);
        }
    }

    @Override
    public void registerLifeCallbacks(Context context) {
        if (null != crashReporter2_3) {
            crashReporter2_3.registerLifeCallbacks(context);
        }
        if (null != crashReporter3_3) {
            crashReporter3_3.registerLifeCallbacks(context);
        }
    }

    @Override
    public void addNativeHeaderInfo(String key, String value) {
        if (null != crashReporter2_3) {
            crashReporter2_3.addNativeHeaderInfo(key, value);
        }
        if (null != crashReporter3_3) {
            crashReporter3_3.addNativeHeaderInfo(key, value);
        }
    }

    @Override
    public void closeNativeSignalTerm() {
        if (null != crashReporter2_3) {
            crashReporter2_3.closeNativeSignalTerm();
        }
        if (null != crashReporter3_3) {
            crashReporter3_3.closeNativeSignalTerm();
        }
    }

    @Override
    public void setCrashCaughtListener(IUTCrashCaughtListener listener) {
        if (null != crashReporter2_3) {
            crashReporter2_3.setCrashCaughtListener(listener);
        }
        if (null != crashReporter3_3) {
            crashReporter3_3.setCrashCaughtListener(listener);
        }
    }

    @Override
    public List getAllUncaughtExceptionLinster() {
        if (null != crashReporter2_3) {
            return crashReporter2_3.getAllUncaughtExceptionLinster();
        }
        return crashReporter3_3.getAllUncaughtExceptionLinster();
    }

    @Override
    public void addSendLinster(ICrashReportSendListener sendLinstener) {
        if (null != crashReporter2_3) {
            crashReporter2_3.addSendLinster(sendLinstener);
        }
        if (null != crashReporter3_3) {
            crashReporter3_3.addSendLinster(sendLinstener);
        }
    }

    @Override
    public void setCrashCaughtListener(UTCrashHandlerWapper listener) {
        if (null != crashReporter2_3) {
            crashReporter2_3.setCrashCaughtListener(listener);
        }
        if (null != crashReporter3_3) {
            crashReporter3_3.setCrashCaughtListener(listener);
        }

    }

    @Override
    public void removeSendLinster(ICrashReportSendListener linsner) {
        if (null != crashReporter2_3) {
            crashReporter2_3.removeSendLinster(linsner);
        }
        if (null != crashReporter3_3) {
            crashReporter3_3.removeSendLinster(linsner);
        }
    }

    @Override
    public String mProcessName() {
        if (null != crashReporter2_3) {
            return crashReporter2_3.mProcessName();
        }
        return crashReporter3_3.mProcessName();
    }
}
