/*
 * Bundles the environment, log and handler implementations the uploader reads through
 * IUploaderConfig, and stores an application context in a static field shared by every instance.
 * The shorter constructors chain into the four-argument one, which fills in UploaderGlobal's
 * context when none is given and keeps the injected parts. The getters return those parts
 * unchanged.
 */
package com.brinoro.defaults;

import android.content.Context;

import androidx.annotation.NonNull;

import com.brinoro.export.IUploaderConfig;
import com.brinoro.export.IUploaderEnvironment;
import com.brinoro.export.IUploaderHandler;
import com.brinoro.export.IUploaderLog;
import com.brinoro.export.UploaderGlobal;

/**
 * 环境设置
 *
 */
public final class DefaultUploaderConfig implements IUploaderConfig {

    /**
     * Static, so each constructor call overwrites it for all instances; the most recently built
     * config decides which context the package sees.
     */
    static Context context;
    private IUploaderEnvironment environment;
    private IUploaderLog log;
    private IUploaderHandler handler;

    public DefaultUploaderConfig() {
        // Passing null makes the four-argument constructor use UploaderGlobal.getContext(), and
        // the default environment is built on that same global context.
        this(null, new DefaultUploaderEnvironment(UploaderGlobal.getContext()), new TLogUploaderLog(), new DefaultUploaderHandler());
    }

    public DefaultUploaderConfig(Context context, IUploaderEnvironment environment) {
        // Uses the TLog-backed logger and the default handler.
        this(context, environment, new TLogUploaderLog(), new DefaultUploaderHandler());
    }

    /**
     * 指定各个模块的实现
     *
     * @param context     应用级context，为空时使用全局context
     * @param environment 环境相关配置
     * @param log         log打印支持
     */
    public DefaultUploaderConfig(Context context, IUploaderEnvironment environment, IUploaderLog log, IUploaderHandler handler) {
        if (context == null) {
            DefaultUploaderConfig.context = UploaderGlobal.getContext();
        } else {
            DefaultUploaderConfig.context = context;
        }

        this.environment = environment;
        this.log = log;
        this.handler = handler;
    }

    @Override
    public final IUploaderLog getLog() {
        return this.log;
    }

    @Override
    public final IUploaderHandler getHandler() {
        return this.handler;
    }

    @NonNull
    @Override
    public final IUploaderEnvironment getEnvironment() {
        return this.environment;
    }
}
