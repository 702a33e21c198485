/*
 * Runs a device risk check for one check type and reports to a WindVane callback: the result's
 * detail string is parsed into a JSONObject and sent as success data, and any exception becomes a
 * bare error call.
 */
package com.ali.money.shield.mssdk.api;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import org.json.JSONObject;

class DeviceRiskCheckRunnable
  implements Runnable
{
  final SecurityManagerWVBridge bridge;
  final int checkType;
  final WVCallBackContext callback;

  DeviceRiskCheckRunnable(SecurityManagerWVBridge bridge, int checkType, WVCallBackContext callback)
  {
    this.bridge = bridge;
    this.checkType = checkType;
    this.callback = callback;
  }

  @Override
  public void run()
  {
    try
    {
      CheckResult checkResult = SecurityManager.getInstance(this.bridge.context).checkDeviceRiskSync(this.checkType);
      WVResult result = new WVResult();
      // A null or malformed detail string throws here, so the request ends in callback.error().
      result.setData(new JSONObject(checkResult.getDetailData()));
      this.callback.success(result);
      return;
    }
    catch (Exception e)
    {
      this.callback.error();
    }
  }
}
