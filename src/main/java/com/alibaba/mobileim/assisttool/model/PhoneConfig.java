/*
 * Captures a snapshot of device settings once, at construction. It records brand, model, SDK
 * level, the home-launcher package, Wi-Fi sleep policy, notification state, ringer mode, the ring
 * volume ratio and the data network type, all read through SysUtil.sApp. toJson serialises these
 * plus three permission flags, which are checked at call time rather than stored; toString gives
 * the same fields without the permissions. Two switch helpers turn platform integer codes into
 * readable names, with UNKNOWN for any other value.
 */
package com.alibaba.mobileim.assisttool.model;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;

import com.alibaba.mobileim.channel.service.DataNetworkManager;
import com.alibaba.wxlib.util.RequestPermissionUtil;
import com.alibaba.wxlib.util.SysUtil;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneConfig implements BaseConfig{
    /**
     * Formats the ring volume ratio with two decimals, for example 0.5 becomes "0.50".
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    private AudioManager audioManager;
    private String brand;
    private String model;
    private int osVersion;
    private String rom;
    private String wifiSleepPolicy;
    private boolean isNotificationEnable;
    private String ringerMode;
    private float volume;
    private String netType;

    public PhoneConfig(){
        // Every field is read once here, so an instance reflects the device at construction; build
        // a new one to get fresh values.
        create();
    }

    private void create() {
        audioManager = (AudioManager) SysUtil.sApp.getSystemService(Context.AUDIO_SERVICE);
        brand = Build.BRAND;
        model = Build.MODEL;
        osVersion = Build.VERSION.SDK_INT;
        rom = getPhoneRom();
        // A missing setting reads as -1, which getWifiSleepPolicyDesc maps to UNKNOWN.
        wifiSleepPolicy = getWifiSleepPolicyDesc(getWifiSleepPolicy(SysUtil.sApp));
        isNotificationEnable = SysUtil.isNotificationEnabled();
        ringerMode = getRingerModeDesc(audioManager.getRingerMode());
        // Stored as the enum constant name of the type that DataNetworkManager reports.
        netType = DataNetworkManager.getInstance().getDataNetworkType().name();
        // Current ring-stream volume divided by its maximum; for example 5 of 7 gives about 0.714,
        // serialised as "0.71".
        volume = (float)audioManager.getStreamVolume(AudioManager.STREAM_RING) / (float)audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public int getOsVersion() {
        return osVersion;
    }

    public String getRom() {
        return rom;
    }

    public String getWifiSleepPolicy() {
        return wifiSleepPolicy;
    }

    public boolean isNotificationEnable() {
        return isNotificationEnable;
    }

    public String getRingerMode() {
        return ringerMode;
    }

    /**
     * Reports the package name of the activity resolved for the MAIN/HOME intent with
     * MATCH_DEFAULT_ONLY, so it is the default launcher's package; "unknown" when nothing
     * resolves.
     */
    private String getPhoneRom(){
        String rom = "unknown";
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolveInfo = SysUtil.sApp.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo != null && resolveInfo.activityInfo !=null){
            rom = resolveInfo.activityInfo.packageName;
        }
        return rom;
    }

    /**
     * Each permission helper returns the raw checkSelfPermission result; toJson turns it into a
     * boolean by comparing it with PERMISSION_GRANTED.
     */
    private int getRecordAudioPermission(){
        return RequestPermissionUtil.checkSelfPermission(SysUtil.sApp,Manifest.permission.RECORD_AUDIO);
    }

    private int getCameraPermission(){
        return RequestPermissionUtil.checkSelfPermission(SysUtil.sApp,Manifest.permission.CAMERA);
    }
    private int getWriteSDCardPermission(){
        return RequestPermissionUtil.checkSelfPermission(SysUtil.sApp,Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Reads Settings.System below API 17 and Settings.Global from 17 on, defaulting to -1 when the
     * setting is absent.
     */
    private int getWifiSleepPolicy(Context context){
        return Build.VERSION.SDK_INT < 17 ? Settings.System.getInt(context.getContentResolver(), "wifi_sleep_policy", -1) : Settings.Global.getInt(context.getContentResolver(), "wifi_sleep_policy", -1);
    }

    /**
     * Permissions are re-checked on every call, so two calls can differ while the other fields
     * stay fixed; on a JSONException the partly filled object is returned.
     */
    public JSONObject toJson(){
        JSONObject obj = new JSONObject();
        try {
            obj.put("brand",brand);
            obj.put("model",model);
            obj.put("osVersion",osVersion);
            obj.put("rom",rom);
            obj.put("wifiSleepPolicy",wifiSleepPolicy);
            obj.put("isNotificationEnable",isNotificationEnable);
            obj.put("ringerMode",ringerMode);
            obj.put("volume",df.format(volume));
            obj.put("netType",netType);
            obj.put("recordAudioPermission",(getRecordAudioPermission() == PackageManager.PERMISSION_GRANTED));
            obj.put("cameraPermission",(getCameraPermission() == PackageManager.PERMISSION_GRANTED));
            obj.put("writeStoragePermission",(getWriteSDCardPermission() == PackageManager.PERMISSION_GRANTED));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }
    @Override
    public String toString() {
        // If building the JSON throws, falls back to a hand-built brace string; neither form
        // includes the permission flags.
        try{
            JSONObject obj = new JSONObject();
            obj.put("brand",brand);
            obj.put("model",model);
            obj.put("osVersion",osVersion);
            obj.put("rom",rom);
            obj.put("wifiSleepPolicy",wifiSleepPolicy);
            obj.put("isNotificationEnable",isNotificationEnable);
            obj.put("ringerMode",ringerMode);
            obj.put("volume",df.format(volume));
            obj.put("netType",netType);
            return obj.toString();
        }catch (Exception e){
        }
        return "{" +
                "brand='" + brand + '\'' +
                ", model='" + model + '\'' +
                ", osVersion=" + osVersion +
                ", rom='" + rom + '\'' +
                ", wifiSleepPolicy=" + wifiSleepPolicy +
                ", isNotificationEnable=" + isNotificationEnable +
                ", ringerMode=" + ringerMode +
                ", volume=" + df.format(volume) +
                ", netType=" + netType +
                '}';
    }

    /**
     * Any mode other than the three AudioManager constants is reported as "UNKNOWN".
     */
    private String getRingerModeDesc(int mode){
        switch (mode){
            case AudioManager.RINGER_MODE_SILENT:
                return "RINGER_MODE_SILENT";
            case AudioManager.RINGER_MODE_NORMAL:
                return "RINGER_MODE_NORMAL";
            case AudioManager.RINGER_MODE_VIBRATE:
                return "RINGER_MODE_VIBRATE";
            default:
                return "UNKNOWN";
        }
    }
    /**
     * Maps 0, 1 and 2 to the names shown; the -1 from a missing setting, or any other value, gives
     * "UNKNOWN".
     */
    private String getWifiSleepPolicyDesc(int policy){
        switch (policy){
            case 0:
                return "WIFI_SLEEP_POLICY_DEFAULT";
            case 1:
                return "WIFI_SLEEP_POLICY_NEVER_WHILE_PLUGGED";
            case 2:
                return "WIFI_SLEEP_POLICY_NEVER";
            default:
                return "UNKNOWN";
        }
    }
}
