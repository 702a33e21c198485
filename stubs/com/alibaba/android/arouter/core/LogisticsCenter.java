/*
 * Stand-in for the ARouter library (outside code): the route table, and the lookup that completes a
 * postcard with its destination class and route type. There is no annotation processor here, so init
 * reads the routed classes from the asset "arouter_routes.txt" (one class name a line; '#' starts a
 * comment) and takes each one's path from its @Route. A class that can't be loaded is skipped with a
 * log line.
 */
package com.alibaba.android.arouter.core;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.enums.RouteType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LogisticsCenter {
    private static final String TAG = "ARouter";
    private static final Map<String, Class<?>> ROUTES = new ConcurrentHashMap<>();
    private static Context sContext;

    public static synchronized void init(Context context) {
        sContext = context;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open("arouter_routes.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.replaceAll("#.*", "").trim();
                if (line.isEmpty()) {
                    continue;
                }
                try {
                    Class<?> clazz = Class.forName(line, false, context.getClassLoader());
                    Route route = clazz.getAnnotation(Route.class);
                    if (route != null) {
                        ROUTES.put(route.path(), clazz);
                    }
                } catch (ClassNotFoundException | LinkageError e) {
                    Log.w(TAG, "route class not loaded: " + line);
                }
            }
        } catch (IOException e) {
            Log.w(TAG, "no arouter_routes.txt asset: no routes", e);
        }
    }

    /** The context init was given, for navigation without one. */
    public static Context getContext() {
        return sContext;
    }

    public static void completion(Postcard postcard) {
        Class<?> destination = ROUTES.get(postcard.getPath());
        if (destination == null) {
            throw new NoRouteFoundException("There is no route match the path [" + postcard.getPath() + "]");
        }
        postcard.setDestination(destination);
        postcard.setType(Activity.class.isAssignableFrom(destination) ? RouteType.ACTIVITY : RouteType.PROVIDER);
    }
}
