/*
 * Asynchronous boot task that is added only while the privacy policy has not been agreed. It shows
 * the policy check over the top activity and reports success only from the agree callback.
 */
package com.briretec.inspect.task;

import android.app.Activity;

import com.briretec.boottask.Task;
import com.briretec.client.global.PageStack;
import com.briretec.inspect.privacy.PrivacyPolicyCheckUtils;
import com.taobao.mobile.dipei.JKApplicationLike;

/**
 * 隐私协议检查任务，用户同意后继续初始化流程
 */
public class PrivacyPolicyTask extends Task {

    public PrivacyPolicyTask(int priority) {
        super(priority, "PrivacyPolicyTask");
        setAsyn();
    }

    @Override
    public void run() {
        Activity activity = PageStack.getInstance().getTopActivity();
        PrivacyPolicyCheckUtils utils = PrivacyPolicyCheckUtils.getInstance();
        utils.setActivity(activity);
        utils.setAgreeCallback(new Runnable() {
            @Override
            public void run() {
                continueInit();
            }
        });
        utils.checkPrivacyPolicy();
    }

    @Override
    public boolean judgeAdd() {
        //判断是否同意了隐私协议，未同意时才添加该任务
        return !PrivacyPolicyCheckUtils.getInstance().isAlreadyAgreePrivacyPolicy();
    }

    /**
     * Success is reported first, then the application is told about the agreement and the checker
     * singleton is destroyed; if the user never agrees, this method is never called.
     */
    private void continueInit() {
        //用户同意了隐私协议，则继续初始化流程
        this.notifySucceed();
        JKApplicationLike.onAgreePrivacyPolicy(true);
        PrivacyPolicyCheckUtils.getInstance().destroy();
    }

}
