package com.briretec.debug_tools.provider;

import android.content.Context;

/**
 * Told when the business environment is switched in the debug tools.
 */
public interface IEnvBizSetProvider {

    void onEnvChange(Context context, int position);
}
