/*
 * Receives resume, pause and destroy callbacks, named after Android lifecycle stages.
 */
package com.taobao.selvodor.adapter.provider;

public interface LifeCycleListener {

    public void onResume();
    public void onPause();
    public void onDestroy();
}
