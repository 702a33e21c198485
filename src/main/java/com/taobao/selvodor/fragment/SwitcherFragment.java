/*
 * Switcher bar that moves between HuoyanActivity and ARActivity using one shared layout. It
 * highlights the button for the current screen by comparing the host activity's class name with
 * ARActivity. Tapping the other button records a click through UTHelper and starts the other
 * activity with the current intent's extras via RoutUtils.switchPanel. It then applies a fade and
 * finishes the current activity. Taps within 1.5 seconds of attaching are ignored, and a tap on
 * the current screen's own button does nothing.
 */
package com.taobao.selvodor.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.selvodor.activity.ARActivity;
import com.taobao.selvodor.qcode.R;
import com.taobao.selvodor.utHelper.UTHelper;
import com.taobao.selvodor.view.DefaultActionBar;
import com.taobao.selvodor.view.iconfont.IconFont;
import com.taobao.mobile.dipei.HuoyanActivity;
import com.taobao.selvodor.utils.RoutUtils;

public class SwitcherFragment extends Fragment {

    private IconFont mScanImage;
    private TextView mScanText;

    private IconFont mARImage;
    private TextView mARText;

    private View mARButton;
    private View mScanButton;
    private DefaultActionBar mActionBar;

    /**
     * The host activity, captured in onCreate. isARActivity and the click handlers rely on it, so
     * they need onCreate to have run first.
     */
    private Activity activity;

    private long mAttachedTime;
    /**
     * Guard window in milliseconds; a tap counts only when strictly more than this has passed
     * since onAttach.
     */
    private long TIMEOUT = 1500;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mAttachedTime = System.currentTimeMillis();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.combo_switcher_fragment, null);

        mScanButton = v.findViewById(R.id.scan_button);
        mScanText = (TextView) mScanButton.findViewById(R.id.scan_text);
        mScanImage = (IconFont) mScanButton.findViewById(R.id.scan_icon);

        int selectColor = getResources().getColor(R.color.selected_mode_color);
        int normalColor = Color.WHITE;

        // Example: in ARActivity the scan button is white and the AR button takes the selected
        // color; in any other host the colors are reversed.
        mScanText.setTextColor(isARActivity() ? normalColor : selectColor);
        mScanImage.setTextColor(isARActivity() ? normalColor : selectColor);

        mARButton = v.findViewById(R.id.ar_button);
        mARText = (TextView) mARButton.findViewById(R.id.ar_text);
        mARImage = (IconFont) mARButton.findViewById(R.id.ar_icon);

        mARText.setTextColor(isARActivity() ? selectColor : normalColor);
        mARImage.setTextColor(isARActivity() ? selectColor : normalColor);

        //顶部状态栏
        mActionBar = (DefaultActionBar) v.findViewById(R.id.switcher_action_bar);
        mActionBar.setTitle("");

        IconFont backIcon = (IconFont)mActionBar.findViewById(R.id.left_back);
        backIcon.setTextColor(Color.WHITE);


        initListeners();

        return v;
    }


    private void initListeners() {
        mScanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isARActivity() && allowSwitchClick()) {
                    //UT: 点击二维码识别
                    UTHelper.ctrlClicked("CodeScan_Button");

                    // Passes on the current launch extras, or null if the host has no intent, so
                    // the new screen gets the same parameters.
                    Bundle b = activity.getIntent() != null ? activity.getIntent().getExtras() : null;

                    RoutUtils.switchPanel(activity, HuoyanActivity.class, b);
                    // The fade is set right after the other activity is started, and the current
                    // one then finishes, so only the new screen remains.
                    getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    activity.finish();
                }
            }
        });
        mARButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the scan button: it acts only from a non-AR host and only after the
                // guard window.
                if (!isARActivity() && allowSwitchClick()) {
                    UTHelper.ctrlClicked("BoxScan_Button");

                    Bundle b = activity.getIntent() != null ? activity.getIntent().getExtras() : null;

                    RoutUtils.switchPanel(activity, ARActivity.class, b);
                    getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    activity.finish();
                }
            }
        });
    }

    private void initData() {
        this.activity = getActivity();
    }

    private boolean isARActivity() {
        // Compares fully qualified class names, so a subclass of ARActivity counts as not AR.
        return this.activity.getClass().getName().equals(ARActivity.class.getName());
    }

    private boolean allowSwitchClick() {
        // Example: a tap 1000 ms after attaching gives 1000 > 1500, which is false, so the tap is
        // ignored; a tap at 1600 ms is allowed.
        return System.currentTimeMillis() - mAttachedTime > TIMEOUT;
    }
}
