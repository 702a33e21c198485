/* Stand-in for the file uploader's portal (outside code): the environment that an app fills in for the uploader. */
package com.brinoro.portal;

import android.content.Context;

import com.brinoro.export.IUploaderEnvironment;

public abstract class UploaderEnvironmentImpl implements IUploaderEnvironment {
    protected final Context context;

    public UploaderEnvironmentImpl(Context context) {
        this.context = context;
    }
}
