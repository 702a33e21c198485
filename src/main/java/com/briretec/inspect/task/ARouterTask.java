/*
 * Boot task that, when run, initialises AHRouter with an IRouteConfig. That config names the
 * processors for native, Flutter and tiny-app routes and gives the app's core scheme.
 */
package com.briretec.inspect.task;

import androidx.annotation.NonNull;

import com.briretec.boottask.Task;
import com.briretec.inspect.route.processor.FlutterRouteProcessor;
import com.briretec.inspect.route.processor.NativeRouteProcessor;
import com.briretec.inspect.route.processor.TinyAppRouteProcessor;
import com.briretec.router.core.AHRouter;
import com.briretec.router.core.IRouteConfig;
import com.briretec.router.core.processor.IFlutterRouteProcessor;
import com.briretec.router.core.processor.INativeRouteProcessor;
import com.briretec.router.core.processor.ITinyAppRouteProcessor;

public class ARouterTask extends Task {

    private static final String TAG = "ARouterTask";

    public ARouterTask(int priority) {
        // The TAG string doubles as the task name passed to the base Task.
        super(priority, TAG);
    }

    @Override
    public void run() {
        initAHRouter();
    }

    private void initAHRouter() {
        // Each getter builds a new processor instance on every call, so this config keeps no
        // processor objects of its own.
        AHRouter.init(new IRouteConfig() {
            @NonNull
            @Override
            public INativeRouteProcessor getNativeRouteProcessor() {
                return new NativeRouteProcessor();
            }

            @NonNull
            @Override
            public IFlutterRouteProcessor getFlutterRouteProcessor() {
                return new FlutterRouteProcessor();
            }

            @NonNull
            @Override
            public ITinyAppRouteProcessor getTinyAppRouteProcessor() {
                return new TinyAppRouteProcessor();
            }

            @NonNull
            @Override
            public String getCoreSchemeOfCurrentApp() {
                // This fixed string is returned as the core scheme of the current app.
                return "akInspection";
            }
        });
    }

}
