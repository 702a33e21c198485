/*
 * Contract for an upload action that a caller drives through a session. The caller starts it with
 * a non-null session, can pause it, and can cancel it with or without a session. Its progress is
 * read through getState, and an optional listener can be attached.
 */
package com.brinoro.implement.action;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.brinoro.implement.session.IUploaderSession;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IUploaderAction {

    /**
     * With SOURCE retention this annotation exists only for lint, which checks that values used as
     * a Definition are one of these six constants; nothing is kept at runtime.
     */
    @IntDef({IDLE, STEP1, STEP2, FINISH, ERROR1, ERROR2})
    @Retention(RetentionPolicy.SOURCE)
    @interface Definition {
    }

    /**
     * 空闲
     */
    int IDLE = 0;
    /**
     * 上传步骤1
     */
    int STEP1 = 1;
    /**
     * 上传步骤2
     */
    int STEP2 = 2;
    /**
     * 上传结束
     */
    int FINISH = 3;
    /**
     * 错误状态1
     */
    int ERROR1 = 4;
    /**
     * 错误状态2
     */
    int ERROR2 = 5;

    @Definition
    int getState();

    /**
     * 暂停上传
     */
    void onWait();

    /**
     * 开始上传
     */
    void onStart(@NonNull IUploaderSession session);

    /**
     * 取消上传
     */
    void onCancel(@Nullable IUploaderSession session);

    void setActionListener(@Nullable IActionListener listener);

}
