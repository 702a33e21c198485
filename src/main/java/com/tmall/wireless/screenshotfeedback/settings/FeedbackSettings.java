/*
 * Reads and writes feedback settings in one private SharedPreferences file named
 * feedback_voice_of_users_preference, which every method here opens by name. The boolean helpers
 * reach that file through FeedbackOverallMgr.globalApplication, so they do nothing until it is
 * set. The advanced-info pair instead take a Context from the caller. getAdvanceFeedBack uses the
 * stored test end time as a gate: it returns the six advanced values together only while that time
 * lies in the future, and cleanFeedbackAdvanceInfo closes the gate by blanking them.
 */
package com.tmall.wireless.screenshotfeedback.settings;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tmall.wireless.screenshotfeedback.FeedbackOverallMgr;

public class FeedbackSettings {

    public static final String PREFERENCE_KEY_IS_PROFESSIONAL = "is_professional";
    public static final String PREFERENCE_KEY_USE_SPINNER_TITLE = "use_spinner_title";

    public static String PREFERENCE_KEY_IS_ALI_EMPLOYEE = "is_ali_employee";

    public static String PREFERENCE_KEY_WAIT_FIRST_START = "wait_first_start";

    /**
     * Keys for the six advanced-info entries. getAdvanceFeedBack reads them together and
     * cleanFeedbackAdvanceInfo blanks them together.
     */
    public static String PREFERENCE_KEY_AKPROJECTID = "akProjectId";
    public static String PREFERENCE_KEY_TESTENDTIME = "testEndTime";
    public static String PREFERENCE_KEY_VERSIONID = "versionId";
    public static String PREFERENCE_KEY_PROJECTID = "projectId";
    public static String PREFERENCE_KEY_BUGOWNER = "bugOwner";
    public static String PREFERENCE_KEY_PROJECTNAME = "projectName";

    public static String PREFERENCE_KEY_IS_STARTED = "is_feedback_started";

    public static void putBoolean(String key, boolean value) {
        Application context = FeedbackOverallMgr.globalApplication;
        // Without the global application there is no file to write to, so the value is dropped
        // silently.
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(
                "feedback_voice_of_users_preference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following getBoolean already sees the new value.
        editor.apply();
    }

    public static boolean getBoolean(String key, boolean value) {
        Application context = FeedbackOverallMgr.globalApplication;
        // Here the result is false, not the caller's default, when the global application is not
        // yet set.
        if (context == null) {
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(
                "feedback_voice_of_users_preference", Context.MODE_PRIVATE);
        return sp.getBoolean(key, value);
    }

    /**
     * Plain holder for the advanced values. Instances come only from getAdvanceFeedBack, which
     * fills missing entries with empty strings.
     */
    public static class FeedbackAdvanceInfo {
        public String akProjectId;  //进阶版按钮，项目
        public String testEndTime; //进阶版按钮，测试的结束时间
        public String versionId; //进阶版按钮，默认的版本号
        public String projectId; //进阶版按钮，默认的项目标签
        public String bugOwner; //进阶版按钮，默认的BUG接收人
        public String projectName;//进阶版按钮 默认的项目
    }

    public static FeedbackAdvanceInfo getAdvanceFeedBack(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                "feedback_voice_of_users_preference", Context.MODE_PRIVATE);
        String testEndTime = sp.getString(PREFERENCE_KEY_TESTENDTIME, null);
        if (!TextUtils.isEmpty(testEndTime)) {
            // Stays -1 when the text is not a number, so the time check below fails and null is
            // returned.
            long timeEnd = -1;
            try {
                timeEnd = Long.parseLong(testEndTime);
            } catch (Throwable e) {
            }
            // The stored text is compared as epoch milliseconds. If now is T, a stored T+60000
            // yields info for another 60 seconds, and any value at or below T yields null.
            if (System.currentTimeMillis() < timeEnd) {
                FeedbackAdvanceInfo info = new FeedbackAdvanceInfo();
                info.akProjectId = sp.getString(PREFERENCE_KEY_AKPROJECTID, "");
                info.testEndTime = testEndTime;
                info.versionId = sp.getString(PREFERENCE_KEY_VERSIONID, "");
                info.projectId = sp.getString(PREFERENCE_KEY_PROJECTID, "");
                info.bugOwner = sp.getString(PREFERENCE_KEY_BUGOWNER, "");
                info.projectName = sp.getString(PREFERENCE_KEY_PROJECTNAME, "");
                return info;
            }
        }
        return null;
    }

    public static void cleanFeedbackAdvanceInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                "feedback_voice_of_users_preference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Writes empty strings instead of removing the keys. The empty test end time alone is
        // enough to make getAdvanceFeedBack return null afterwards.
        editor.putString(PREFERENCE_KEY_AKPROJECTID, "")
                .putString(PREFERENCE_KEY_TESTENDTIME, "")
                .putString(PREFERENCE_KEY_VERSIONID, "")
                .putString(PREFERENCE_KEY_PROJECTID, "")
                .putString(PREFERENCE_KEY_BUGOWNER, "")
                .putString(PREFERENCE_KEY_PROJECTNAME, "").apply();
    }
}
