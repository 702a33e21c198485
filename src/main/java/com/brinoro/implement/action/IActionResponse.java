/*
 * Tags a parsed response with one of six kinds, from DECLARE to STATUS, read through getType and
 * limited to those values at source level by Definition.
 */
package com.brinoro.implement.action;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IActionResponse {
    int DECLARE = 1;
    int PROGRESS = 2;
    int OFFSET = 3;
    int RESULT = 4;
    int ERROR = 5;
    int STATUS = 6;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({DECLARE, PROGRESS, OFFSET, RESULT, ERROR, STATUS})
    @interface Definition {
    }

    @Definition
    int getType();
}
