/*
 * Stand-in for the ARouter library (outside code): a request to open a route, with its extras and
 * launch options. navigation() needs LogisticsCenter.completion (it runs it when not yet done).
 */
package com.alibaba.android.arouter.facade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ActivityOptionsCompat;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.enums.RouteType;

public final class Postcard {
    private final String path;
    private final Bundle extras = new Bundle();
    private Class<?> destination;
    private RouteType type;
    private String action;
    private int flags;
    private int enterAnim = -1;
    private int exitAnim = -1;
    private Bundle optionsBundle;
    private Object provider;

    public Postcard(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public Bundle getExtras() {
        return extras;
    }

    public RouteType getType() {
        return type;
    }

    public void setType(RouteType type) {
        this.type = type;
    }

    public void setDestination(Class<?> destination) {
        this.destination = destination;
    }

    public Postcard with(Bundle bundle) {
        if (bundle != null) {
            extras.putAll(bundle);
        }
        return this;
    }

    public Postcard withAction(String action) {
        this.action = action;
        return this;
    }

    public Postcard addFlags(int flags) {
        this.flags |= flags;
        return this;
    }

    public Postcard withTransition(int enterAnim, int exitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
        return this;
    }

    public Postcard withOptionsCompat(ActivityOptionsCompat options) {
        optionsBundle = options == null ? null : options.toBundle();
        return this;
    }

    /** Opens the route from the application context; a provider route gives its object instead. */
    public Object navigation() {
        return navigation(null);
    }

    public Object navigation(Context context) {
        return navigate(context, -1);
    }

    public void navigation(Activity activity, int requestCode) {
        navigate(activity, requestCode);
    }

    private Object navigate(Context context, int requestCode) {
        if (destination == null) {
            // A path with no route throws NoRouteFoundException out of this call, whereas
            // ARouter's navigation catches it, runs onLost or its degrade service and returns
            // null.
            LogisticsCenter.completion(this);
        }
        if (type == RouteType.PROVIDER) {
            if (provider == null) {
                try {
                    // This stub makes a new provider for each postcard and never calls its
                    // init(Context), whereas ARouter keeps one initialized provider per class.
                    provider = destination.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot create " + destination.getName(), e);
                }
            }
            return provider;
        }
        Context from = context != null ? context : LogisticsCenter.getContext();
        Intent intent = new Intent(from, destination);
        intent.putExtras(extras);
        intent.addFlags(flags);
        if (action != null) {
            intent.setAction(action);
        }
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (requestCode >= 0 && from instanceof Activity) {
            ((Activity) from).startActivityForResult(intent, requestCode, optionsBundle);
        } else {
            from.startActivity(intent, optionsBundle);
        }
        if (enterAnim != -1 && exitAnim != -1 && from instanceof Activity) {
            ((Activity) from).overridePendingTransition(enterAnim, exitAnim);
        }
        return null;
    }
}
