package com.taobao.selvodor;

import android.os.Bundle;

import com.alibaba.aliweex.bundle.WeexPageFragment;
import com.taobao.weex.WXSDKEngine;

import java.util.Map;

public class WXPageFragment extends WeexPageFragment {

  private static final String TAG = "Weex.WXPageFragment";

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Set on resume and cleared on pause, so only the foreground page's activity is the setter.
    // The cast fails if the host activity is not an SelvodorWeexActivity.
    WXSDKEngine.setActivityNavBarSetter((SelvodorWeexActivity)getActivity());
  }

  @Override
  public void onPause() {
    super.onPause();
    WXSDKEngine.setActivityNavBarSetter(null);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  public void fireGlobalEventCallback(String type, Map<String, Object> map) {
    mWXSDKInstance.fireGlobalEventCallback(type,map);
  }
}
