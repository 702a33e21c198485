/*
 * Shows the base browser in a dialog-style layout whose content box is inset from the screen
 * edges. The close button, a tap on the surrounding area or the back key finishes the activity
 * without an exit animation.
 */
package com.taobao.selvodor.webview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.mobile.dipei.util.Constants;

public class BrowserDialogActivity extends BrowserActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The extra is set before super.onCreate so it is already in the intent while the base
        // class sets up.
        getIntent().putExtra("useDianFilter", true);
        super.onCreate(savedInstanceState);
        String tempTitle = getIntent().getStringExtra("myBrowserTitle");
        if (!TextUtils.isEmpty(tempTitle)) {
            TextView title = (TextView) findViewById(R.id.title);
            if (title != null) {
                title.setText(tempTitle);
            }
        }
    }

    protected void setContentView() {
        setContentView(R.layout.ddt_browser_dialog_activity);

        View v = findViewById(R.id.content);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
        // The top and bottom margins are each a sixth of the screen height: with screen_height
        // 1800 they are 300 px each, leaving 1200 px for the box.
        int vMargin = Constants.screen_height * 1 / 6;
        int hMargin = getResources().getDimensionPixelSize(R.dimen.ddt_mg_18);
        lp.setMargins(hMargin, vMargin, hMargin, vMargin);
        v.setLayoutParams(lp);

        findViewById(R.id.content_blcok).setOnClickListener(this);
        // Giving the content box a listener makes it clickable, so taps on it are consumed and
        // never reach the backdrop, whose click closes the activity.
        findViewById(R.id.content).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close) {
            finish();
        } else if (id == R.id.content_blcok) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back always closes the activity, so this key is never passed to the base class.
            finish();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
