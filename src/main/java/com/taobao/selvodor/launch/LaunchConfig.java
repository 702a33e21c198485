/*
 * Collects startup tasks into numbered time points and carries the callbacks some of those tasks
 * need. A Builder wraps one LaunchConfig whose constructor loads LaunchProperties. The first
 * addTask call adds the built-in tasks, reading switches and strings from those properties, and
 * then files the caller's task. Each task lands in a per-time-point list keyed by its own
 * timePoint, in the order it was added. LaunchManager later fetches these lists by time point and
 * runs them, using each task's dependent identifiers to order the asynchronous ones.
 */
package com.taobao.selvodor.launch;

import android.content.Context;
import android.util.SparseArray;

import com.taobao.selvodor.activity.SplashActivity;
import com.taobao.selvodor.im.push.PushFilterManager;
import com.taobao.selvodor.launch.task.AccsLaunchTask;
import com.taobao.selvodor.launch.task.SelvodorCrashHandleReportLaunchTask;
import com.taobao.selvodor.launch.task.SelvodorCrashHandleTask;
import com.taobao.selvodor.launch.task.BundleAttachBaseContextLaunchTask;
import com.taobao.selvodor.launch.task.BundleOnCreateLaunchTask;
import com.taobao.selvodor.launch.task.CrashDumpLaunchTask;
import com.taobao.selvodor.launch.task.DebugToolLaunchTask;
import com.taobao.selvodor.launch.task.DeviceLaunchTask;
import com.taobao.selvodor.launch.task.EnvironmentLaunchTask;
import com.taobao.selvodor.launch.task.FeedbackLaunchTask;
import com.taobao.selvodor.launch.task.GlobalConfigLaunchTask;
import com.taobao.selvodor.launch.task.HotPatchLaunchTask;
import com.taobao.selvodor.launch.task.HotPatchQueryLaunchTask;
import com.taobao.selvodor.launch.task.ImageEngineLaunchTask;
import com.taobao.selvodor.launch.task.ImageQualityLaunchTask;
import com.taobao.selvodor.launch.task.LaunchTask;
import com.taobao.selvodor.launch.task.LoginLaunchTask;
import com.taobao.selvodor.launch.task.MonkeyLaunchTask;
import com.taobao.selvodor.launch.task.MotuCrashReporterLaunchTask;
import com.taobao.selvodor.launch.task.MotuMonitorLaunchTask;
import com.taobao.selvodor.launch.task.MtopLaunchTask;
import com.taobao.selvodor.launch.task.OrangeLaunchTask;
import com.taobao.selvodor.launch.task.ResourceLocatorLaunchTask;
import com.taobao.selvodor.launch.task.ScreenConfigLaunchTask;
import com.taobao.selvodor.launch.task.SystemPushLaunchTask;
import com.taobao.selvodor.launch.task.TLogActiveUploadLaunchTask;
import com.taobao.selvodor.launch.task.TaoConfigLaunchTask;
import com.taobao.selvodor.launch.task.TaoLogLaunchTask;
import com.taobao.selvodor.launch.task.TaobaoApmLaunchTask;
import com.taobao.selvodor.launch.task.TtidLaunchTask;
import com.taobao.selvodor.launch.task.UcWebLaunchTask;
import com.taobao.selvodor.launch.task.UpdateLaunchTask;
import com.taobao.selvodor.launch.task.UserTrackLaunchTask;
import com.taobao.selvodor.launch.task.WangXinLaunchTask;
import com.taobao.selvodor.launch.task.WeexLaunchTask;
import com.taobao.selvodor.launch.task.WindVaneLaunchTask;
import com.taobao.diandian.util.TaoLog;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class LaunchConfig{
    public static final String TAG = "LaunchConfig";

    /**
     * Builder methods return the builder so calls chain. The WindVane register, push filter and
     * WangXin initializer setters must run before the first addTask, because the built-in tasks
     * receive those field values in their constructors at that moment; a later setter only changes
     * the config field, not the task already built.
     */
    public static class Builder {
        private LaunchConfig launchConfig;
        /**
         * Stays false until the first addTask, so calling build() without any addTask returns a
         * config with no tasks at all, built-in ones included.
         */
        private boolean defaultsAdded = false;

        public Builder(Context context) {
            launchConfig = new LaunchConfig(context);
        }
        /**
         * On the first call the built-in tasks are added before the given one, so at a shared time
         * point every caller task follows all the default ones. A null task, or one whose
         * timePoint lies outside 0 to 11, is logged and dropped, and the builder is still
         * returned.
         */
        public Builder addTask(LaunchTask task) {
            if(!defaultsAdded) {
                addDefaults();
            }
            if (task != null) {
                if (task.timePoint < 0
                        || task.timePoint > 11) {
                    TaoLog.Loge(TAG, "Launch task's timePoint out of range.");
                    return this;
                }
                // The SparseArray holds no list until a time point gets its first task, so the
                // list is created here; getTasks returns null for a time point that never received
                // one.
                if (launchConfig.taskArray.get(task.timePoint) == null) {
                    launchConfig.taskArray.put(task.timePoint, new LinkedList<LaunchTask>());
                }
                launchConfig.taskArray.get(task.timePoint).add(task);
            } else {
                TaoLog.Loge(TAG, "Launch task MUST NOT be empty.");
            }
            return this;
        }

        public Builder setWindVanePluginRegister(WindVaneLaunchTask.WindVanePluginsRegister windVanePluginsRegister){
            launchConfig.windVanePluginsRegister = windVanePluginsRegister;
            return this;
        }
        public Builder setMerchantEntry(SplashActivity.MerchantEntry merchantEntry) {
            launchConfig.merchantEntry = merchantEntry;
            return this;
        }
        public Builder setLoginEntry(SplashActivity.LoginEntry loginEntry) {
            launchConfig.loginEntry = loginEntry;
            return this;
        }
        public Builder setWangxinConfig(PushFilterManager.IPushFilter pushFilter,
                                        WangXinLaunchTask.WangXinPropertiesInitializer wangXinPropertiesInitializer) {
            launchConfig.pushFilter = pushFilter;
            launchConfig.wangXinPropertiesInitializer = wangXinPropertiesInitializer;
            return this;
        }

        /**
         * The order of addTask calls here fixes each task's position within its time-point list;
         * which list it joins comes from the task's own timePoint, not from this method.
         */
        private void addDefaultSyncTasks() {
            addTask(new SelvodorCrashHandleTask());

            // Only when atlasLaunched is false do the bundle tasks get added, here and in
            // addDefaultDelayedTasks, each with the semicolon-split bundleApplications list; with
            // the field's starting value of true both are skipped.
            if(!launchConfig.atlasLaunched){
				addTask(new BundleAttachBaseContextLaunchTask(launchConfig.launchProperties.readStringArray("bundleApplications")));
            }

            // A boolean switch falls back to its default only when the key is absent; a present
            // value other than a case-insensitive "true", such as "yes", reads as false.
            boolean logEnable = launchConfig.launchProperties.readBoolean("logEnable", false);
            addTask(new TaoLogLaunchTask(logEnable));

            addTask(new EnvironmentLaunchTask());

            boolean msgMenuEnable = launchConfig.launchProperties.readBoolean("msgMenuEnable", false);
            boolean isNormalDialogStyle = launchConfig.launchProperties.readBoolean("isNormalDialogStyle", false);
            boolean isKillProcessOnExit = launchConfig.launchProperties.readBoolean("isKillProcessOnExit", false);
            addTask(new GlobalConfigLaunchTask(msgMenuEnable, isNormalDialogStyle, isKillProcessOnExit));

            String ttidSuffix = launchConfig.launchProperties.readString("ttidSuffix", "selvodor_android_");
            addTask(new TtidLaunchTask(ttidSuffix));

            String productName = launchConfig.launchProperties.readString("updateProductName", "");
            String blackActivityClassName = launchConfig.launchProperties.readString("updateBlackDialogActivity", "");
            addTask(new UpdateLaunchTask(productName, blackActivityClassName));

            addTask(new HotPatchLaunchTask());
            addTask(new ScreenConfigLaunchTask());

            boolean userTrackEnable = launchConfig.launchProperties.readBoolean("userTrackEnable", true);
            if (userTrackEnable) {
                boolean userTrackLogEnable = launchConfig.launchProperties.readBoolean("userTrackLogEnable", true);
                addTask(new UserTrackLaunchTask(userTrackLogEnable));
            }

            // Both the WangXin and system push tasks hang on this one switch, and they receive the
            // initializer and push filter as they stand now, which is null unless setWangxinConfig
            // ran before the first addTask.
            boolean wangXinEnable = launchConfig.launchProperties.readBoolean("wangXinEnable", true);
            if (wangXinEnable) {
                addTask(new WangXinLaunchTask(launchConfig.wangXinPropertiesInitializer));
                addTask(new SystemPushLaunchTask(launchConfig.launchProperties.readStringArray("systemAccounts"), launchConfig.pushFilter));
            }

            addTask(new DebugToolLaunchTask());
            addTask(new MonkeyLaunchTask(launchConfig.launchProperties.readString("loginSelectionClassName", "com.taobao.ecoupon.activity.LoginSelectActivity")));
        }

        /**
         * Several tasks are kept in locals so their identifiers can be named as dependencies;
         * LaunchManager turns each addDependentTask entry into one DependencyRule with the
         * dependent task as base.
         */
        private void addDefaultAsyncTasks() {
            boolean crashReportEnable = launchConfig.launchProperties.readBoolean("crashReportEnable", true);
            if (crashReportEnable) {
                addTask(new MotuCrashReporterLaunchTask());
            }

            String portalClassName = launchConfig.launchProperties.readString("portalClassName", "com.taobao.selvodor.activity.PortalActivity");
            addTask(new TaobaoApmLaunchTask(portalClassName));

            boolean spdyEnable = launchConfig.launchProperties.readBoolean("spdyEnable", true);
            MtopLaunchTask mtopLaunchTask = new MtopLaunchTask(spdyEnable);
            addTask(mtopLaunchTask);

            UcWebLaunchTask ucWebLaunchTask = new UcWebLaunchTask();
            addTask(ucWebLaunchTask);

            WindVaneLaunchTask windVaneLaunchTask = new WindVaneLaunchTask(launchConfig.windVanePluginsRegister);
            addTask(windVaneLaunchTask);

            // LoginLaunchTask waits on the Mtop, UcWeb and WindVane tasks built just above, named
            // through the identifiers of those exact instances.
            LoginLaunchTask loginLaunchTask = new LoginLaunchTask();
            loginLaunchTask.addDependentTask(mtopLaunchTask.identifier);
            loginLaunchTask.addDependentTask(ucWebLaunchTask.identifier);
            loginLaunchTask.addDependentTask(windVaneLaunchTask.identifier);
            addTask(loginLaunchTask);

            // addDependentTask returns the task, which lets the Orange task be built, tied to
            // LoginLaunchTask and added in one expression.
            addTask(new OrangeLaunchTask(launchConfig.launchProperties.readStringArray("orangeGroupNames")).addDependentTask(loginLaunchTask.identifier));

            addTask(new DeviceLaunchTask());

            MotuMonitorLaunchTask motuMonitorLaunchTask = new MotuMonitorLaunchTask();
            addTask(motuMonitorLaunchTask);

            addTask(new ImageEngineLaunchTask());

            TLogActiveUploadLaunchTask tLogActiveUploadLaunchTask = new TLogActiveUploadLaunchTask();
            addTask(tLogActiveUploadLaunchTask);

            addTask(new TaoConfigLaunchTask());

            String locatorScheme = launchConfig.launchProperties.readString("locatorScheme", "selvodor");
            String locatorHost = launchConfig.launchProperties.readString("locatorHost", "page.selvodor");
            addTask(new ResourceLocatorLaunchTask(locatorScheme, locatorHost));

            addTask(new CrashDumpLaunchTask());

            boolean feedbackEnable = launchConfig.launchProperties.readBoolean("feedbackEnable", false);
            if(feedbackEnable){
                String projectId = launchConfig.launchProperties.readString("projectId", "40656512");
                String projectVersion = launchConfig.launchProperties.readString("projectVersion", "1600968");
                String bugOwner = launchConfig.launchProperties.readString("bugOwner", "100000");
                addTask(new FeedbackLaunchTask(projectId, projectVersion, bugOwner));
            }

            // Added last in this group, it waits on the login, TLog upload and MotuMonitor tasks
            // created earlier in this method.
            SelvodorCrashHandleReportLaunchTask selvodorCrashHandleReportLaunchTask = new SelvodorCrashHandleReportLaunchTask();
            selvodorCrashHandleReportLaunchTask.addDependentTask(loginLaunchTask.identifier);
            selvodorCrashHandleReportLaunchTask.addDependentTask(tLogActiveUploadLaunchTask.identifier);
            selvodorCrashHandleReportLaunchTask.addDependentTask(motuMonitorLaunchTask.identifier);
            addTask(selvodorCrashHandleReportLaunchTask);
        }

        private void addDefaultDelayedTasks() {
            String hotPatchGroup = launchConfig.launchProperties.readString("hotPatchGroup", "selvodor");
            addTask(new HotPatchQueryLaunchTask(hotPatchGroup));
            addTask(createAccsLaunchTask());
            addTask(new ImageQualityLaunchTask());
            boolean weexEnable = launchConfig.launchProperties.readBoolean("weexEnable", true);
            if (weexEnable) {
                addTask(new WeexLaunchTask());
            }
            if(!launchConfig.atlasLaunched){
                addTask(new BundleOnCreateLaunchTask(launchConfig.launchProperties.readStringArray("bundleApplications")));
            }
        }

        /**
         * Each of the four keys is always present in the map; when a property is absent its value
         * is null, since null is the default passed, and HashMap accepts null values.
         */
        private AccsLaunchTask createAccsLaunchTask(){
            Map<String, String> opConfig = new HashMap<String, String>();
            opConfig.put("accsXiaomiId", launchConfig.launchProperties.readString("accsXiaomiId", null));
            opConfig.put("accsXiaomiKey", launchConfig.launchProperties.readString("accsXiaomiKey", null));
            opConfig.put("accsOppoAppKey", launchConfig.launchProperties.readString("accsOppoAppKey", null));
            opConfig.put("accsOppoAppSecret", launchConfig.launchProperties.readString("accsOppoAppSecret", null));
            return new AccsLaunchTask(opConfig);
        }

        private void addDefaults() {
            // Set before the defaults are added because each add method calls addTask, which would
            // otherwise call addDefaults again and recurse.
            defaultsAdded = true;
            addDefaultSyncTasks();
            addDefaultAsyncTasks();
            addDefaultDelayedTasks();
        }

        /**
         * Returns the same instance on every call, so addTask calls made afterwards still change a
         * config already handed out.
         */
        public LaunchConfig build() {
            return launchConfig;
        }
    }

    /**
     * Loaded once in the constructor from the app's assets and read by the Builder while it adds
     * the defaults.
     */
    private LaunchProperties launchProperties;
    public WindVaneLaunchTask.WindVanePluginsRegister windVanePluginsRegister;
    public PushFilterManager.IPushFilter pushFilter;
    public SplashActivity.MerchantEntry merchantEntry;
    public SplashActivity.LoginEntry loginEntry;
    /**
     * Maps a timePoint in 0 to 11, the range addTask enforces, to its tasks in insertion order.
     */
    private SparseArray<LinkedList<LaunchTask>> taskArray = new SparseArray<LinkedList<LaunchTask>>();
    public WangXinLaunchTask.WangXinPropertiesInitializer wangXinPropertiesInitializer;

    /**
     * Read only while the defaults are added during the first addTask, so a change made after that
     * affects no task.
     */
    public boolean atlasLaunched = true;  //是否用atlas启动

    /**
     * Returns the stored list itself, or null when no task was filed at that time point;
     * LaunchManager reads points 0 through 3.
     */
    public LinkedList<LaunchTask> getTasks(int timePoint) {
        return taskArray.get(timePoint);
    }

    public LaunchProperties getLaunchProperties(){
        return launchProperties;
    }

    public LaunchConfig(Context context) {
        launchProperties = new LaunchProperties(context);
    }

}
