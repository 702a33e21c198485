/*
 * Turns a URL into an Intent for the given context, with a flag for opening it as a new task.
 */
package com.briretec.client.config.provider;

import android.content.Context;
import android.content.Intent;

/**
 * 根据url解析出页面Intent
 */
public interface IRouterProvider {

    Intent getIntent(Context context, String url, boolean newTask);
}
