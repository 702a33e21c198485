/*
 * Keeps one static map from Android permission names to a title-and-reason bean shown to users,
 * filled by the static block before first use. Lookups fall back to a default entry stored in the
 * same map. Callers may replace that default or add and override per-permission entries at
 * runtime, and the changes apply to every later lookup.
 */
package com.briretec.ahpermission.security.util;

import android.Manifest;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.briretec.ahpermission.security.bean.AhPermissionSecurityDescBean;

import java.util.HashMap;
import java.util.Map;

/**
 * App权限安全性描述工具
 */
public final class AhPermissionSecurityDescProvider {

    /**
     * Internal key for the fallback entry, stored alongside the permission-name keys.
     */
    private static final String SECURITY_DESC_DEFAULT = "SECURITY_DESC_DEFAULT";
    /**
     * Later puts for the same key replace earlier ones, including entries added by the static
     * block.
     */
    private static final Map<String, AhPermissionSecurityDescBean> securityDescMap = new HashMap<>();

    private AhPermissionSecurityDescProvider() {
    }

    static {
        //默认
        initDefaultDesc();
        //位置信息
        initLocationDesc();
        //相机
        initCameraDesc();
        //麦克风
        initAudioDesc();
        //存储
        initStorageDesc();
        //日历
        initCalendarDesc();
        //电话
        initPhoneDesc();
        //运动与健身
        initBodySensorDesc();
    }


    /**
     * 根据权限返回安全描述
     *
     * @param permission 权限名称
     */
    @NonNull
    public static AhPermissionSecurityDescBean getSecurityDesc(String permission) {
        // A null or empty name, or a permission without an entry (such as SEND_SMS, which no init
        // method adds), gets the default bean. The @NonNull promise holds because the default is
        // set in the static block and putDefaultSecurityDesc refuses null.
        if (!TextUtils.isEmpty(permission)) {
            AhPermissionSecurityDescBean descBean = securityDescMap.get(permission);
            if (descBean != null) {
                return descBean;
            }
        }
        return securityDescMap.get(SECURITY_DESC_DEFAULT);
    }


    /**
     * 设备权限
     */
    private static void initDefaultDesc() {
        AhPermissionSecurityDescBean descBean = new AhPermissionSecurityDescBean("设备权限",
                "为向您提供健康医疗服务，申请访问您的设备权限");
        securityDescMap.put(SECURITY_DESC_DEFAULT, descBean);
    }

    /**
     * 位置信息
     */
    private static void initLocationDesc() {
        AhPermissionSecurityDescBean descBean = new AhPermissionSecurityDescBean("位置信息权限",
                "为方便您在使用城市定位等服务时提供地理位置相关信息，申请访问您的位置信息权限");
        // Coarse and fine location share one bean instance; background location has no entry and
        // gets the default.
        securityDescMap.put(Manifest.permission.ACCESS_COARSE_LOCATION, descBean);
        securityDescMap.put(Manifest.permission.ACCESS_FINE_LOCATION, descBean);
    }

    /**
     * 相机
     */
    private static void initCameraDesc() {
        AhPermissionSecurityDescBean descBean = new AhPermissionSecurityDescBean("相机访问权限",
                "为帮助您使用扫码、更换头像和图文问诊等需要拍摄、拍照的服务，申请访问您的相机权限");
        securityDescMap.put(Manifest.permission.CAMERA, descBean);
    }

    /**
     * 麦克风
     */
    private static void initAudioDesc() {
        AhPermissionSecurityDescBean descBean = new AhPermissionSecurityDescBean("麦克风访问权限",
                "为帮助您提供语音或客服等语音输入的服务，申请访问您的麦克风权限");
        securityDescMap.put(Manifest.permission.RECORD_AUDIO, descBean);
    }

    /**
     * 存储
     */
    private static void initStorageDesc() {
        AhPermissionSecurityDescBean descBean = new AhPermissionSecurityDescBean("相册访问权限",
                "为帮助您使用更换头像、图文问诊等需要上传图片的服务，申请访问您的相册权限");
        // Both storage permissions share one bean whose wording refers to the photo album.
        securityDescMap.put(Manifest.permission.READ_EXTERNAL_STORAGE, descBean);
        securityDescMap.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, descBean);
    }

    /**
     * 日历
     */
    private static void initCalendarDesc() {
        AhPermissionSecurityDescBean descBean = new AhPermissionSecurityDescBean("日历访问权限",
                "为向您提供预约提醒功能服务等，申请访问您的日历权限");
        securityDescMap.put(Manifest.permission.READ_CALENDAR, descBean);
        securityDescMap.put(Manifest.permission.WRITE_CALENDAR, descBean);
    }

    /**
     * 电话
     */
    private static void initPhoneDesc() {
        AhPermissionSecurityDescBean descBean = new AhPermissionSecurityDescBean("电话状态权限",
                "为向您提供信息展示、账号登录、安全保障等服务，申请使用您的设备标识等信息");
        securityDescMap.put(Manifest.permission.READ_PHONE_STATE, descBean);
        // Phone state and call permissions share the same device-identifier wording.
        securityDescMap.put(Manifest.permission.CALL_PHONE, descBean);
    }

    /**
     * Body sensors and activity recognition share one bean describing step-count services.
     */
    private static void initBodySensorDesc() {
        AhPermissionSecurityDescBean descBean = new AhPermissionSecurityDescBean("运动与健身权限",
                "为向您提供健康打卡等基于步数统计的服务，申请访问您的运动与健身权限");
        securityDescMap.put(Manifest.permission.BODY_SENSORS, descBean);
        securityDescMap.put(Manifest.permission.ACTIVITY_RECOGNITION, descBean);
    }

    /**
     * 调用方可自定义默认权限描述
     *
     * @param descBean 默认权限描述
     */
    public static void putDefaultSecurityDesc(AhPermissionSecurityDescBean descBean) {
        // A null bean is ignored, so the default entry can never become null.
        if (descBean != null) {
            securityDescMap.put(SECURITY_DESC_DEFAULT, descBean);
        }
    }

    /**
     * 调用方可自定义其他权限描述
     *
     * @param permission 权限
     * @param descBean   权限描述
     */
    public static void putSecurityDesc(String permission, AhPermissionSecurityDescBean descBean) {
        // Ignored unless both arguments are present; an existing entry for the permission,
        // built-in or not, is replaced.
        if (!TextUtils.isEmpty(permission) && descBean != null) {
            securityDescMap.put(permission, descBean);
        }
    }
}
