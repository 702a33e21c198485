/*
 * Test activity that shows a fixed line of text and starts TMCacheJobService from onCreate;
 * onResume adds nothing to the base behaviour.
 */
package com.tmall.wireless.cache.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.tmall.wireless.cache.api.TMCacheJobService;

public class TestAct extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("tag", "fkkk");
        TextView view = new TextView(this);
        view.setText("i bet youcan see me");
        setContentView(view);

        // onCreate runs again whenever the activity is recreated, so each recreation sends another
        // start request to the service.
        Intent intent = new Intent(this, TMCacheJobService.class);
        startService(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
