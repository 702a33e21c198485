package com.taobao.mobile.dipei.util;

import android.content.Context;

import com.taobao.diandian.apirequest.IEcodeProvider;

/**
 * The ecode provider that the old launch hands to mtop's settings.
 */
public class EcodeProvider implements IEcodeProvider {
    private Context mContext;

    public EcodeProvider(Context context) {
        mContext = context;
    }
}
