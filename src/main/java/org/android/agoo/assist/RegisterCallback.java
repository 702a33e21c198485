/*
 * Callback with one registration hook per vendor push channel, each passed a context plus whatever
 * credentials that vendor needs.
 */
package org.android.agoo.assist;

import android.content.Context;

public interface RegisterCallback {
    void onRegisterHuawei(Context context, String appId);

    void onRegisterOppo(Context context, String appKey, String appSecret);

    void onRegisterVivo(Context context);

    void onRegisterXiaomi(Context context, String appId, String appKey);

    void onRegisterFlyme(Context context, String appId, String appKey);
}
