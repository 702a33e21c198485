/*
 * Holds the names and numeric ids of the startup tasks and uses a Project.Builder to describe
 * which tasks run on a cold start and which on a warm start. The ids here are the values
 * TaskFactory switches on, so both files must change together. One shared instance is reached
 * through getInstance.
 */
package com.briretec.inspect.task;

import com.briretec.boottask.Project;

public class TaskManager {

    /**
     * Display names passed to Task constructors; task classes look their name up here.
     */
    static class TaskNames {
        static final String ARouterTask = "ARouterTask";
        static final String AliPrivacyInitTask = "AliPrivacyInitTask";
        static final String HomeScreenTask = "HomeScreenTask";
        static final String InitPush = "InitPush";
        static final String FlutterTask = "FlutterTask";
        static final String MtopInitTask = "MtopInitTask";
        static final String WindVaneInitTask = "WindVaneInitTask";
        static final String TLogInitTask = "TLogInitTask";
        static final String OrangeInitTask = "OrangeInitTask";
        static final String DebugToolsInitTask = "DebugToolsInitTask";
        static final String CrashHandleTask = "CrashHandleTask";
        static final String PrivacyPolicyTask = "PrivacyPolicyTask";
        static final String InitTMImageTask = "InitTMImageTask";
        static final String ScanInitTask = "ScanInitTask";
    }

    /**
     * Ids must stay distinct, because TaskFactory uses them as case labels and a duplicate label
     * would not compile.
     */
    static class TaskIds {
        static final int InitTMImageTask = 37;
        static final int PrivacyPolicyTask = 31;
        static final int AliPrivacyInitTask = 41;
        static final int DebugToolsInitTask = 42;
        static final int CrashHandleTask = 54;
        static final int UpdateTask = 55;

        static final int HomeScreenTask = 8;
        static final int ARouterTask = 6;
        static final int InitPushTask = 25;
        static final int MtopInitTask = 27;
        static final int WindVaneInitTask = 28;
        static final int TLogInitTask = 50;
        static final int OrangeInitTask = 56;
        static final int SCAN_INIT = 49;
    }


    /**
     * Cold start adds the privacy-policy task first, followed by barrier(), and then adds the
     * remaining tasks with their dependOn links. For example, the home-screen task lists the
     * ARouterTask, MtopInitTask and SCAN_INIT ids, and push init lists the home-screen task.
     */
    public void coldConfig(Project.Builder builder) {
        builder.add(TaskIds.PrivacyPolicyTask, true).barrier()
                .add(TaskIds.InitTMImageTask)
                .add(TaskIds.TLogInitTask)
                .add(TaskIds.ARouterTask)
                .add(TaskIds.MtopInitTask)
                .add(TaskIds.OrangeInitTask).dependOn(TaskIds.MtopInitTask)
                .add(TaskIds.UpdateTask).dependOn(TaskIds.MtopInitTask)
                .add(TaskIds.SCAN_INIT)
                .add(TaskIds.HomeScreenTask,true).dependOn(TaskIds.ARouterTask,TaskIds.MtopInitTask, TaskIds.SCAN_INIT)
                .add(TaskIds.WindVaneInitTask)
                .add(TaskIds.DebugToolsInitTask)
                .dependOn(TaskIds.MtopInitTask)
                .add(TaskIds.CrashHandleTask)
                .dependOn(TaskIds.TLogInitTask)
                .add(TaskIds.InitPushTask)
                .dependOn(TaskIds.HomeScreenTask);
    }


    /**
     * Warm start adds only the home-screen task, with the same true flag it has in the cold
     * configuration.
     */
    public void warmConfig(Project.Builder builder) {
        builder.add(TaskIds.HomeScreenTask,true);
    }




    /**
     * Holder is initialized on the first getInstance call, so the single instance is created
     * lazily and only once, as JVM class initialization guarantees.
     */
    static class Holder{
        private final static TaskManager INSTANCE = new TaskManager();

        private Holder() {}
    }

    public static TaskManager getInstance(){
        return Holder.INSTANCE;
    }

}
