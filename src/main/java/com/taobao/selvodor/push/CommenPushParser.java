/*
 * Default parser. It turns the push URL into an activity intent and attaches the login flag,
 * nickname and custom params as extras. BasePushParser then wraps that intent into the click
 * broadcast.
 */
package com.taobao.selvodor.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.taobao.selvodor.reslocator.Util;

public class CommenPushParser extends BasePushParser {

    public CommenPushParser(Context context, PushApiOutData data) {
        super(context, data);
    }

    @Override
    public Intent getActivityIntent() {
        if (this.mPushApiOutData == null) {
            return null;
        }

        // When no intent can be made for the URL, null is returned without extras, and a later
        // click falls back to the portal activity.
        Intent portalIntent = Util.getIntent(this.getmContext(), mPushApiOutData.getUrl(), false);
        if (portalIntent != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean(BUNDLE_NEEDLOGIN, mPushApiOutData.isNeedLogin());
            bundle.putString(BUNDLE_NICKNAME, mPushApiOutData.getNickName());
            if (mPushApiOutData.getCustomAttrsObj() != null) {
                putParams(bundle, mPushApiOutData.getCustomAttrsObj().getParams());
            }
            portalIntent.putExtras(bundle);
        }
        return portalIntent;
    }
}
