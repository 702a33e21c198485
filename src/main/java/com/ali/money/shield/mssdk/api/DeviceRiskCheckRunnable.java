package com.ali.money.shield.mssdk.api;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import org.json.JSONObject;

class SecurityManagerWVBridge$1
  implements Runnable
{
  final SecurityManagerWVBridge bridge;
  final int checkType;
  final WVCallBackContext callback;

  SecurityManagerWVBridge$1(SecurityManagerWVBridge paramSecurityManagerWVBridge, int paramInt, WVCallBackContext paramWVCallBackContext)
  {
    this.bridge = paramSecurityManagerWVBridge;
    this.checkType = paramInt;
    this.callback = paramWVCallBackContext;
  }

  @Override
  public void run()
  {
    try
    {
      // Runs the blocking check on whatever thread runs this Runnable.
      CheckResult localCheckResult = SecurityManager.getInstance(this.bridge.context).checkDeviceRiskSync(this.checkType);
      WVResult localWVResult = new WVResult();
      // Throws if the detail data is null or not a JSON object.
      localWVResult.setData(new JSONObject(localCheckResult.getDetailData()));
      this.callback.success(localWVResult);
      return;
    }
    catch (Exception localException)
    {
      // Any failure, including a JSON parse error, reaches the page as a bare error.
      this.callback.error();
    }
  }
}
