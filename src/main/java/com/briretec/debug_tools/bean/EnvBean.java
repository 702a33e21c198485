/*
 * Holds one environment option, namely a title, an array resource id and the listener for choosing
 * it, all set once in the constructor and exposed only through getters.
 */
package com.briretec.debug_tools.bean;

import androidx.annotation.ArrayRes;
import androidx.annotation.NonNull;

import com.briretec.debug_tools.provider.IEnvSetListener;

public class EnvBean {
    private String    title;
    private int       envRes;
    private IEnvSetListener iEnvSetListener;

    public String getTitle() {
        return title;
    }

    public int getEnvRes() {
        return envRes;
    }

    public IEnvSetListener getEnvSetListener() {
        return iEnvSetListener;
    }

    public EnvBean(@NonNull String title, @ArrayRes int envRes, @NonNull IEnvSetListener iEnvSetListener) {
        this.title = title;
        this.envRes = envRes;
        this.iEnvSetListener = iEnvSetListener;
    }
}
