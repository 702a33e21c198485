/*
 * Describes an upload request: its content, its connection target, and how response bytes are
 * parsed into typed responses. The string constants name the allowed HTTP methods.
 */
package com.brinoro.implement.action;

import android.support.annotation.NonNull;
import android.support.annotation.StringDef;
import android.util.Pair;

import com.brinoro.implement.connection.ConnectionTarget;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

public interface IActionRequest {
    String POST = "post";
    String PUT = "put";
    String PATCH = "patch";

    RequestContent getRequestContent();

    ConnectionTarget getTarget();

    @NonNull
    Pair<IActionResponse, Integer> divide(Map<String, String> header, byte[] data, int offset, int length);


    @Retention(RetentionPolicy.SOURCE)
    @StringDef({POST, PUT, PATCH})
    @interface Definition {
    }
}
