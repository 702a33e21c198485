/*
 * Base activity that feeds its lifecycle to a page-statistics delegate, filters key presses, and
 * hands most resource, file, preference and system-service lookups to the application context. The
 * delegate comes from getStaPageDelegate once in onCreate. It is told of destroy and stop before
 * the superclass and of start, resume and pause after it, and it hears of resume and pause only
 * while isSkipUt is false. onResume stamps an uptime that onKeyDown compares against to drop back
 * presses arriving straight after resume. Statistics getters return null or false until a subclass
 * overrides them.
 */
package com.taobao.selvodor.base;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.briretec.client.adapter.VersionAdapterManager;
import com.briretec.client.base.IPageDelegate;
import com.briretec.client.base.delegate.StaActivityDelegate;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.statistics.IJKExposure;
import com.taobao.selvodor.statistics.IJKStaPage;
import com.taobao.diandian.util.AHLog;

import java.io.File;
import java.util.Map;

public class BaseActivity extends AppCompatActivity implements IJKExposure, IJKStaPage {
	private final String TAG = "BaseActivity";
	/**
	 * Uptime in milliseconds at the last onResume; KeyEvent times use the same uptime clock, so
	 * onKeyDown can subtract them directly.
	 */
	private long resumeUptime;

	/**
	 * 页面监视统一管理
	 */
	private IPageDelegate mStaPageDelegate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		VersionAdapterManager.adapterVersion(this);
		super.onCreate(savedInstanceState);
		// A subclass may return null here; every delegate call below is null-checked, so that
		// turns page statistics off for the activity.
		mStaPageDelegate = getStaPageDelegate();
		if (mStaPageDelegate != null) {
			mStaPageDelegate.onPageCreated(this, savedInstanceState);
		}
	}

	/**
	 * 子类可以选择重写该方法，更换实现逻辑
	 */
	protected IPageDelegate getStaPageDelegate() {
		return new StaActivityDelegate();
	}

	@Override
	public void onDestroy() {
		if (mStaPageDelegate != null) {
			mStaPageDelegate.onPageDestroyed(this);
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Only resume and pause honour isSkipUt; create, start, stop and destroy are always
		// reported.
		if (!isSkipUt() && mStaPageDelegate != null) {
			mStaPageDelegate.onPageResumed(this);
		}

		resumeUptime = SystemClock.uptimeMillis();
	}

	@Override
	public void onPause() {
		AHLog.Logd(TAG, String.format("ActivitySwitch onPause %s %s", System.currentTimeMillis(), toString()));
		super.onPause();

		if (!isSkipUt() && mStaPageDelegate != null) {
			mStaPageDelegate.onPagePaused(this);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			AHLog.Logd(TAG, String.format("ActivitySwitch onWindowFocusChanged %s %s", System.currentTimeMillis(), toString()));
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		if (mStaPageDelegate != null) {
			mStaPageDelegate.onPageStarted(this);
		}
	}

	@Override
	public void onStop() {
		if (mStaPageDelegate != null) {
			mStaPageDelegate.onPageStopped(this);
		}
		super.onStop();
	}

	/**
	 * Checks run in order: a finishing activity swallows every key; a back key within 400 ms of
	 * resume is swallowed; repeats and keys onPanelKeyDown takes are swallowed; a remaining back
	 * key calls finish() without reaching the superclass. For example, a back event 250 ms after
	 * resume gives |250| < 400 and is dropped, while one at 600 ms with no repeat finishes the
	 * activity. The absolute value also drops events stamped shortly before resume.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (isFinishing()) {
			return true;
		}

		// 刚 onResume 后立即收到的返回键不处理
		if (keyCode == KeyEvent.KEYCODE_BACK && Math.abs(event.getEventTime() - resumeUptime) < 400) {
			AHLog.Logd(TAG, "baseactivity onKeyDown after onResume to close, do none");
			return true;

		}


		if (event.getRepeatCount() > 0 || onPanelKeyDown(keyCode, event)) {
			AHLog.Logd(TAG, "baseactivity onKeyDown true");
			return true;
		}

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Hook run before the back-key finish, so returning true for the back key keeps the activity
	 * open.
	 */
	protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public AssetManager getAssets() {
		// Assets, resources, preferences, files, directories and database paths in these overrides
		// all come from the application context rather than this activity.
		return getApplicationContext().getAssets();
	}

	@Override
	public Resources getResources() {
		return getApplicationContext().getResources();
	}

	@Deprecated
	protected boolean isUTEnabled() {
		return GlobalConfig.USERTRACK_TRACK_WORK;
	}

	@Override
	public SharedPreferences getSharedPreferences(String name, int mode) {
		return getApplicationContext().getSharedPreferences(name, mode);
	}

	@Override
	public File getFilesDir() {
		return getApplicationContext().getFilesDir();
	}

	@Override
	public File getCacheDir() {
		return getApplicationContext().getCacheDir();
	}

	@Override
	public File getDir(String name, int mode) {
		return getApplicationContext().getDir(name, mode);
	}

	@Override
	public File getDatabasePath(String name) {
		return getApplicationContext().getDatabasePath(name);
	}

	/**
	 * Window, search and layout-inflater services are resolved by the activity itself, which ties
	 * them to its window and theme; every other name goes to the application context.
	 */
	@Override
	public Object getSystemService(String name) {
		if (WINDOW_SERVICE.equals(name)) {
			return super.getSystemService(name);
		}
		if (SEARCH_SERVICE.equals(name)) {
			return super.getSystemService(name);
		}
		if (LAYOUT_INFLATER_SERVICE.equals(name)) {
			return super.getSystemService(name);
		}
		return getApplicationContext().getSystemService(name);
	}

	public final Activity getActivity() {
		return BaseActivity.this;
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflated without a parent, so the layout root's own layout attributes are not applied;
		// routing through setContentView(View) records it as the top view.
		View v = ((LayoutInflater)this.getSystemService(
				LAYOUT_INFLATER_SERVICE)).inflate(layoutResID, null);
		setContentView(v);
	}

	/**
	 * Last view given to any setContentView overload, returned by getTopView; null before the
	 * first call.
	 */
	private View mPanelTopView = null;

	public void setContentView(View view) {
		mPanelTopView = view;
		super.setContentView(view);
	}

	public void setContentView(View view, ViewGroup.LayoutParams params) {
		mPanelTopView = view;
		super.setContentView(view, params);
	}

	public View getTopView() {
		return mPanelTopView;
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
		// The delegate sees the launch before the superclass performs it.
		if (mStaPageDelegate != null) {
			mStaPageDelegate.startPageForResult(intent, requestCode, options);
		}
		super.startActivityForResult(intent, requestCode, options);
	}

	@Deprecated
	@Override
	public String getPageSpmB() {
		return null;
	}

	@Override
	public String getspm() {
		return null;
	}

    /**
     * 页面跳转过程中的业务参数
     */
	@Deprecated
	protected Map<String, String> getUTParams() {
		return null;
	}

    /**
     * 页面的业务参数，默认取自 getUTParams
     */
	@Override
	public Map<String, String> getPageUTParams() {
		return getUTParams();
	}

	@Deprecated
	@Override
	public String getPageName() {
		return null;
	}

	/**
	 * 获得当前页面事件类型
	 */
	@Override
	public String getEvct() {
		return null;
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// The class loader is fixed before restoring; any exception from either step is logged and
		// swallowed, so a failed restore leaves the views unrestored instead of crashing.
		try {
			fixSavedInstanceStateClassloader(savedInstanceState);
			super.onRestoreInstanceState(savedInstanceState);
		} catch (Exception e) {
			e.printStackTrace();
			AHLog.Loge(TAG, "onRestoreInstanceState error:" + e.getMessage());
		}
	}

	private void fixSavedInstanceStateClassloader(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			return;
		}
		Bundle androidFragmentState = savedInstanceState.getBundle("android:viewHierarchyState");
		if (androidFragmentState != null) {
			ClassLoader savedClassLoader = androidFragmentState.getClassLoader();
			ClassLoader appClassLoader = this.getClass().getClassLoader();
			// Only the nested view-hierarchy bundle is given the app's class loader, so view state
			// classes from the app can be found when it is read.
			if (savedClassLoader != appClassLoader) {
				androidFragmentState.setClassLoader(appClassLoader);
			}
		}
	}

	/**
	 * 返回true时跳过页面统计的 resume / pause 回调
	 */
    @Override
    public boolean isSkipUt() {
        return false;
    }

    /**
     * 开启或关闭曝光,默认不开启曝光
     */
	@Override
	public boolean isExposureEnabled() {
		return false;
	}
}
