/*
 * Runs app boot as a single Project of tasks. normalBoot picks a BootType from the cold flag and
 * whether an Intent was given, builds the project with TaskManager's cold or warm configuration,
 * and starts it. While mCurrentProject is set, further normalBoot calls return at once. On project
 * finish, realFinished notifies and clears the registered listeners and schedules the reset of the
 * project, listener, cold flag and boot type; setColdBoot must be called before normalBoot for the
 * cold path to be taken.
 */
package com.briretec.inspect.boot;

import android.content.Intent;

import com.briretec.boottask.BootLogger;
import com.briretec.boottask.Project;
import com.briretec.boottask.boot.BootType;
import com.briretec.inspect.task.TaskFactory;
import com.briretec.inspect.task.TaskManager;
import com.taobao.diandian.util.AHLog;
import com.briretec.client.uitils.ThreadManager;

import java.util.ArrayList;
import java.util.List;

public class Booter {
    private static final String TAG = "Booter";
    /**
     * Listeners are called once on the next boot finish and the list is then emptied, so a
     * listener must register again to hear about a later boot.
     */
    private static List<BootListener> sBootFinishListeners = new ArrayList<BootListener>();
    /**
     * Set by setColdBoot, read when the boot type and task configuration are chosen, and reset to
     * false after a boot finishes.
     */
    private static boolean sIsColdBoot = false;
    private static BootType sCurrentBootType;
    private static Project mCurrentProject;
    private static Project.ProjectListener mCurrentListener;

    public static void setColdBoot() {
        sIsColdBoot = true;
    }

    public static boolean isColdBoot() {
        return sIsColdBoot;
    }

    public static BootType getBootType() {
        return sCurrentBootType;
    }

    /**
     * false before any boot starts and after the reset, since the type is null then.
     */
    public static boolean isNormalBoot() {
        return sCurrentBootType == BootType.COLD_NORMAL
                || sCurrentBootType == BootType.WARM_NORMAL;
    }

    /**
     * A listener already present by equals is not added twice.
     */
    public static void addBootFinishListener(BootListener listener) {
        if (!sBootFinishListeners.contains(listener)) {
            sBootFinishListeners.add(listener);
        }
    }

    public static void removeBootFinishListener(BootListener listener) {
        if (sBootFinishListeners.contains(listener)) {
            sBootFinishListeners.remove(listener);
        }
    }

    public static void normalBoot() {
        normalBoot(null);
    }

    public static void normalBoot(Intent intent) {
        // A boot in progress, or one finished but not yet reset, makes later calls no-ops,
        // whatever intent they carry.
        if (mCurrentProject != null) {
            return;
        }
        mCurrentListener = new Project.ProjectListener() {
            @Override
            public void onProjectStart(Project project) {
                AHLog.Logi(TAG, "onProjectStart");
            }

            @Override
            public void onProjectFinish(Project project) {
                AHLog.Logi(TAG, "onProjectFinish");
                realFinished();
            }
        };
        // Only whether intent is null matters; any intent, even an empty one, gives a *_THIRD
        // type.
        sCurrentBootType = getBootType(intent);
        BootLogger.i(TAG, "normalBoot with bootyType: " + sCurrentBootType.name());
        startBootProject();
    }

    private static void startBootProject() {
        Project.Builder builder = Project.createBuilder(new TaskFactory(),
                new BootStatCallback());
        BootLogger.i(TAG, "startBootProject sIsColdBoot: " + sIsColdBoot);
        // A cold boot gets TaskManager's cold configuration and any other boot the warm one.
        if (sIsColdBoot) {
            TaskManager.getInstance().coldConfig(builder);
        } else {
            TaskManager.getInstance().warmConfig(builder);
        }
        mCurrentProject = builder.finish();
        mCurrentProject.setProjectTagName(sCurrentBootType.name());
        // Registering before start means a project that finishes during start still reaches
        // realFinished.
        mCurrentProject.registerProjectListener(mCurrentListener);
        BootLogger.i(TAG, "boot start Project");
        mCurrentProject.start();
        BootLogger.i(TAG, "boot end");
    }

    /**
     * e.g. cold flag set with a non-null intent gives COLD_THIRD; cold flag clear with a null
     * intent gives WARM_NORMAL.
     */
    private static BootType getBootType(Intent intent) {
        if (sIsColdBoot) {
            if (intent == null) {
                return BootType.COLD_NORMAL;
            }
            return BootType.COLD_THIRD;
        } else {
            if (intent == null) {
                return BootType.WARM_NORMAL;
            }
            return BootType.WARM_THIRD;
        }
    }

    private static void realFinished() {
        // Reset the boot state later on the scheduler's thread 2.
        ThreadManager.post(2, new Runnable() {
            @Override
            public void run() {
                mCurrentProject.unRegisterProjectListener(mCurrentListener);
                mCurrentListener = null;
                sIsColdBoot = false;
                mCurrentProject = null;
                sCurrentBootType = null;
            }
        });
        BootLogger.i(TAG, "onBootFinished start: ");
        // Listeners run on the thread that delivered onProjectFinish and are then all removed;
        // they must not add or remove listeners inside onBootFinished, since the list is being
        // iterated.
        if (!sBootFinishListeners.isEmpty()) {
            for (BootListener listener : sBootFinishListeners) {
                listener.onBootFinished();
            }
            sBootFinishListeners.clear();
        }
        BootLogger.i(TAG, "onBootFinished end: ");
    }

    public static class BootFinishEvent {
    }

    /**
     * Boot completion callback; each registration lasts for one boot finish only.
     */
    public interface BootListener {
        void onBootFinished();
    }
}
