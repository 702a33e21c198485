/*
 * Told when a notification is clicked, with its intent, or dismissed, with its message id.
 */
package com.briretec.client.callback;

import android.content.Context;
import android.content.Intent;

/**
 * 通知点击与删除监听
 */
public interface INotificationListener {

    void onNoticationClicked(Context context, Intent intent);

    void onNoticationDismiss(String messageId);
}
