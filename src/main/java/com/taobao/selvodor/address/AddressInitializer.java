/*
 * Initializes the address SDK with the application and a context object. That object maps the
 * app's configured environment to an SDK environment and supplies the ttid. ensureInit builds a
 * new context and calls init every time it is called.
 */
package com.taobao.selvodor.address;

import com.taobao.selvodor.GlobalConfig;
import com.tmall.wireless.address.AddressContext;
import com.tmall.wireless.address.AddressSdk;

/**
 * 这个初始化使用的是 tmall 的 SDK
 */
public class AddressInitializer {
  private static final String TAG = "AddressInitializer";

  public static void ensureInit() {
    AddressContextImpl addressContext = new AddressContextImpl();
    AddressSdk.init(GlobalConfig.getApplication(), addressContext);
  }

  public static AddressInitializer create() {
    return new AddressInitializer();
  }

  static class AddressContextImpl extends AddressContext {
    @Override
    public Environment environment() {
      // Online maps to production, preview to stage and daily to test, and any other value falls
      // back to production.
      if (GlobalConfig.APP_ENVIRONMENT.equals(GlobalConfig.AppEnvironment.ONLINE)) {
        return Environment.PRODUCT;
      } else if (GlobalConfig.APP_ENVIRONMENT.equals(GlobalConfig.AppEnvironment.PREVIEW)) {
        return Environment.STAGE;
      } else if (GlobalConfig.APP_ENVIRONMENT.equals(GlobalConfig.AppEnvironment.DAILY)) {
        return Environment.TEST;
      }
      return Environment.PRODUCT;
    }

    @Override
    public String ttid() {
      return GlobalConfig.getTTID();
    }
  }
}
