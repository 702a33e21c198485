package com.briretec.debug_tools.provider;

import android.view.View;

/**
 * Uploads the app's log from the debug tools.
 */
public interface ILogProvider {

    void uploadLog(View view);
}
