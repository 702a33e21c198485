/*
 * Holds the options for an AMap location request. Defaults come from the field initializers, and
 * the private constructor leaves getDefConfig as the only way to create an instance. Setters
 * return this so options can be chained. equals, hashCode and toString all cover the same eleven
 * fields, so two configs with the same settings compare equal.
 */
package com.briretec.location;

import com.amap.api.location.AMapLocationClientOption;

import java.util.Objects;

public class AhLocationParamConfig {
  /**
   * default interval
   */
  private static final long LOCATION_CONTINUE_INTERVAL = 2000;
  /**
   * default HTTP_TIME_OUT
   */
  private static final long HTTP_TIME_OUT = 3000;


  /**
   * 返回默认配置
   */
  public static AhLocationParamConfig getDefConfig() {
    // Each call returns a fresh object, so chaining setters on it never alters the defaults
    // another caller receives.
    return new AhLocationParamConfig();
  }

  /**
   * 可选，设置定位模式，默认为Battery_Saving
   */
  private AMapLocationClientOption.AMapLocationMode locationMode =
      AMapLocationClientOption.AMapLocationMode.Battery_Saving;

  /**
   * 可选，设置是否gps优先。默认关闭
   */
  private boolean gpsFirst = false;
  /**
   * 可选，设置网络请求超时时间。默认为3秒
   */
  private long httpTimeOut = HTTP_TIME_OUT;
  /**
   * 可选，设置定位间隔。默认为2秒
   */
  private long interval = LOCATION_CONTINUE_INTERVAL;
  /**
   * 可选，设置是否返回地址信息，默认返回
   */
  private boolean needAddress = true;
  /**
   * 可选，设置是否单次定位。默认是true
   */
  private boolean onceLocation = true;
  /**
   * 可选，设置是否等待wifi刷新，默认为true
   */
  private boolean onceLocationLatest = true;
  /**
   * 可选，设置是否使用传感器。默认是false
   */
  private boolean sensorEnable = false;
  /**
   * 可选，设置是否开启wifi扫描，默认为true
   */
  private boolean wifiScan = true;
  /**
   * 可选，设置是否使用缓存定位，默认为true
   */
  private boolean locationCacheEnable = true;
  /**
   * 可选，设置网络定位使用的请求协议类型，可使用HTTP或者HTTPS，默认为HTTP
   */
  private AMapLocationClientOption.AMapLocationProtocol aMapLocationProtocol = AMapLocationClientOption.AMapLocationProtocol.HTTP;

  /**
   * The constructor is private, so every config starts from the field defaults and is built
   * through getDefConfig.
   */
  private AhLocationParamConfig() {
  }


  public AMapLocationClientOption.AMapLocationMode getLocationMode() {
    return locationMode;
  }

  /**
   * Setters chain, as in getDefConfig().setOnceLocation(false).setInterval(5000). No value is
   * checked, so null enums and zero or negative times are stored as given.
   */
  public AhLocationParamConfig setLocationMode(AMapLocationClientOption.AMapLocationMode locationMode) {
    this.locationMode = locationMode;
    return this;
  }

  public boolean getGpsFirst() {
    return gpsFirst;
  }

  public AhLocationParamConfig setGpsFirst(boolean gpsFirst) {
    this.gpsFirst = gpsFirst;
    return this;
  }

  public long getHttpTimeOut() {
    return httpTimeOut;
  }

  public AhLocationParamConfig setHttpTimeOut(long httpTimeOut) {
    this.httpTimeOut = httpTimeOut;
    return this;
  }


  public long getInterval() {
    return interval;
  }

  public AhLocationParamConfig setInterval(long interval) {
    this.interval = interval;
    return this;
  }

  public boolean getNeedAddress() {
    return needAddress;
  }

  public AhLocationParamConfig setNeedAddress(boolean needAddress) {
    this.needAddress = needAddress;
    return this;
  }



  public boolean getOnceLocation() {
    return onceLocation;
  }

  public AhLocationParamConfig setOnceLocation(boolean onceLocation) {
    this.onceLocation = onceLocation;
    return this;
  }

  public boolean getOnceLocationLatest() {
    return onceLocationLatest;
  }

  public AhLocationParamConfig setOnceLocationLatest(boolean onceLocationLatest) {
    this.onceLocationLatest = onceLocationLatest;
    return this;
  }

  public boolean getSensorEnable() {
    return sensorEnable;
  }

  public AhLocationParamConfig setSensorEnable(boolean sensorEnable) {
    this.sensorEnable = sensorEnable;
    return this;
  }

  public boolean getWifiScan() {
    return wifiScan;
  }

  public AhLocationParamConfig setWifiScan(boolean wifiScan) {
    this.wifiScan = wifiScan;
    return this;
  }

  public boolean getLocationCacheEnable() {
    return locationCacheEnable;
  }

  public AhLocationParamConfig setLocationCacheEnable(boolean locationCacheEnable) {
    this.locationCacheEnable = locationCacheEnable;
    return this;
  }

  public AMapLocationClientOption.AMapLocationProtocol getMapLocationProtocol() {
    return aMapLocationProtocol;
  }

  public AhLocationParamConfig setMapLocationProtocol(AMapLocationClientOption.AMapLocationProtocol aMapLocationProtocol) {
    this.aMapLocationProtocol = aMapLocationProtocol;
    return this;
  }

  @Override
  public String toString() {
    // Prints every field, which lets a log line show exactly which options a request used.
    return "AhLocationParamConfig{" +
        "locationMode=" + locationMode +
        ", gpsFirst=" + gpsFirst +
        ", httpTimeOut=" + httpTimeOut +
        ", interval=" + interval +
        ", needAddress=" + needAddress +
        ", onceLocation=" + onceLocation +
        ", onceLocationLatest=" + onceLocationLatest +
        ", sensorEnable=" + sensorEnable +
        ", wifiScan=" + wifiScan +
        ", locationCacheEnable=" + locationCacheEnable +
        ", aMapLocationProtocol=" + aMapLocationProtocol +
        '}';
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // The getClass comparison means an instance of a subclass is never equal to a plain config,
    // even with identical fields.
    if (o == null || getClass() != o.getClass()) return false;
    AhLocationParamConfig that = (AhLocationParamConfig) o;
    // Primitive fields compare by value, and the two enum fields compare by identity, which is
    // enough for enum constants.
    return gpsFirst == that.gpsFirst &&
        httpTimeOut == that.httpTimeOut &&
        interval == that.interval &&
            needAddress == that.needAddress &&
        onceLocation == that.onceLocation &&
        onceLocationLatest == that.onceLocationLatest &&
        sensorEnable == that.sensorEnable &&
        wifiScan == that.wifiScan &&
        locationCacheEnable == that.locationCacheEnable &&
        locationMode == that.locationMode &&
        aMapLocationProtocol == that.aMapLocationProtocol;
  }

  @Override
  public int hashCode() {
    // This hashes the same eleven fields that equals compares, so equal configs hash alike;
    // changing a config after using it as a map key changes its hash.
    return Objects.hash(locationMode, gpsFirst, httpTimeOut, interval, needAddress, onceLocation, onceLocationLatest, sensorEnable, wifiScan, locationCacheEnable, aMapLocationProtocol);
  }
}
