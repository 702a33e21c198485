/* Stand-in for the file uploader's portal (outside code): the dependency an app initializes the uploader with; no log or statistics of its own. */
package com.brinoro.portal;

import android.content.Context;

import com.brinoro.export.IUploaderDependency;
import com.brinoro.export.IUploaderEnvironment;
import com.brinoro.export.IUploaderLog;
import com.brinoro.export.IUploaderStatistics;

public class UploaderDependencyImpl implements IUploaderDependency {
    private final IUploaderEnvironment environment;

    public UploaderDependencyImpl(Context context, IUploaderEnvironment environment) {
        this.environment = environment;
    }

    @Override
    public IUploaderEnvironment getEnvironment() {
        return environment;
    }

    @Override
    public IUploaderLog getLog() {
        return null;
    }

    @Override
    public IUploaderStatistics getStatistics() {
        return null;
    }
}
