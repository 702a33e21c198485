/*
 * Runs submitted Project objects one at a time in submission order. checkStart starts the first
 * idle project only when none is running, and registers the scheduler as that project's listener
 * so each finish triggers the next scan. Run states are read as 0 idle, 1 running and 2 finished.
 * A single shared instance is created lazily through the Holder class.
 */
package com.briretec.boottask.boot;

import com.briretec.boottask.BootLogger;
import com.briretec.boottask.Project;

import java.util.ArrayList;
import java.util.List;

/**
 * Project Manager to do abilities for boot project
 */
public class ProjectScheduler implements Project.ProjectListener {
    private static String TAG = "ProjectScheduler";
    private List<Project> mProjects = new ArrayList<>();

    public static ProjectScheduler getInstance() {
        return Holder.sInstance;
    }

    /**
     * Returns false for null, or when onlyIfIdle is set and a project is running. Otherwise the
     * project is added once and a start is attempted, returning true even if nothing starts.
     */
    public synchronized boolean submit(Project project, boolean onlyIfIdle) {
        if (project == null) {
            return false;
        }
        if (onlyIfIdle && checkHasRunning()) {
            return false;
        }
        if (!mProjects.contains(project)) {
            mProjects.add(project);
        }
        checkStart();
        return true;
    }

    public boolean submit(Project project) {
        return submit(project, false);
    }

    private void checkStart() {
        BootLogger.i(TAG, "checkStart");
        // The scan stops at the first running project, so any later idle project waits, and
        // finished projects are passed over. For example, states [2, 0, 0] start only the second
        // project.
        for (Project p : mProjects) {
            int runState = p.getRunState();
            // 1: running
            if (runState == 1) {
                BootLogger.i(TAG, "has running project");
                return;
            }
            // 0: idle
            if (runState == 0) {
                BootLogger.i(TAG, "find idle project");
                p.registerProjectListener(this);
                p.realStart();
                break;
            }
        }
    }

    private boolean checkAllFinish() {
        for (Project p : mProjects) {
            if (p.getRunState() != 2) {
                return false;
            }
        }
        return true;
    }

    private boolean checkHasRunning() {
        for (Project p : mProjects) {
            if (p.getRunState() == 1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onProjectStart(Project project) {
        BootLogger.i(TAG, "Project onStart:" + project.getProjectTagName());
    }

    @Override
    public synchronized void onProjectFinish(Project project) {
        BootLogger.i(TAG, "Project onFinish:" + project.getProjectTagName() + ", state:" + project.getRunState());
        checkStart();
    }

    static final class Holder {
        private final static ProjectScheduler sInstance = new ProjectScheduler();

        private Holder() {
        }
    }
}
