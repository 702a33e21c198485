/* Stand-in for the update SDK (outside code): the base of an updater that follows patch progress. */
package com.taobao.update.framework;

public abstract class UpdateLifeCycle {
    /** Told of a patch's progress. */
    public interface PatchListener {
    }

    public void patchProcessListener(PatchListener patchListener) {
    }

    public void init(android.content.Context context) {
    }

    public void onForeground() {
    }

    public void onBackground() {
    }
}
