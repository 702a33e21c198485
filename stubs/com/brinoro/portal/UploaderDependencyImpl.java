/* Stand-in for the file uploader's portal (outside code): the dependency an app initializes the uploader with; the log and statistics that the app hands in, if any. */
package com.brinoro.portal;

import android.content.Context;

import com.brinoro.export.IUploaderDependency;
import com.brinoro.export.IUploaderEnvironment;
import com.brinoro.export.IUploaderLog;
import com.brinoro.export.IUploaderStatistics;

public class UploaderDependencyImpl implements IUploaderDependency {
    private final IUploaderEnvironment environment;
    private IUploaderLog log;
    private IUploaderStatistics statistics;

    public UploaderDependencyImpl(Context context, IUploaderEnvironment environment) {
        this.environment = environment;
    }

    public UploaderDependencyImpl(Context context, IUploaderEnvironment environment, IUploaderLog log,
                                  IUploaderStatistics statistics) {
        this(context, environment);
        this.log = log;
        this.statistics = statistics;
    }

    @Override
    public IUploaderEnvironment getEnvironment() {
        return environment;
    }

    @Override
    public IUploaderLog getLog() {
        return log;
    }

    @Override
    public IUploaderStatistics getStatistics() {
        return statistics;
    }
}
