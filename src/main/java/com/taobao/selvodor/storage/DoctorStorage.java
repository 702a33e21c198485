/*
 * Keeps the signed-in doctor's data (doctor, hospital and department ids, signed status, the
 * revisit-prescribe flag and the user id) in the "DOCTOR_PREFERENCE" SharedPreferences file. Every
 * write uses commit, so each save reaches disk synchronously before the method returns.
 * getInstance creates the singleton lazily, and its constructor opens the file into a static
 * field. onDestroy clears both, and the next getInstance opens the file again.
 */
package com.taobao.selvodor.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.selvodor.GlobalConfig;

public class DoctorStorage {
    private static DoctorStorage mDoctorStorage;

    private static final String DOCTOR_STORAGE = "DOCTOR_PREFERENCE";
    private static final String DOCTOR_ID = "doctor_id";
    private static final String HOSPITAL_ID = "hospital_id";
    private static final String FIRST_ST_DEPART_ID = "firstStDepartId";
    private static final String IS_REVISIT_PRESCRIBE_ISV_DOCTOR = "isRevisitPrescribeIsvDoctor";
    private static final String TB_USER_ID = "tb_user_id";
    private static final String SIGNED_STATUS = "signed_status";

    /**
     * Static but assigned in the constructor, so it is null until the first getInstance and again
     * after onDestroy; every instance method reads it.
     */
    private static SharedPreferences mSharedPreference;

    public void saveInfo(long doctorId, String signedStatus, long tbUserId, String hospitalIdId, String firstStDepartId, boolean isRevisitPrescribeIsvDoctor) {
        SharedPreferences.Editor editor = mSharedPreference.edit();
        // The numeric doctor id is stored as text, e.g. 1024 becomes "1024", which matches
        // saveDoctorId and getDoctorId, both of which use strings.
        editor.putString(DOCTOR_ID, "" + doctorId);
        editor.putString(SIGNED_STATUS, signedStatus);
        editor.putString(HOSPITAL_ID, hospitalIdId);
        editor.putString(FIRST_ST_DEPART_ID, firstStDepartId);
        editor.putBoolean(IS_REVISIT_PRESCRIBE_ISV_DOCTOR, isRevisitPrescribeIsvDoctor);
        editor.putLong(TB_USER_ID, tbUserId);
        editor.commit();

    }

    /**
     * Writes sentinel values rather than removing keys: empty ids, status "-1", flag false and
     * user id -1.
     */
    public void clearInfo() {
        SharedPreferences.Editor editor = mSharedPreference.edit();
        editor.putString(DOCTOR_ID, "");
        editor.putString(SIGNED_STATUS, "-1");
        editor.putString(HOSPITAL_ID, "");
        editor.putString(FIRST_ST_DEPART_ID, "");
        editor.putBoolean(IS_REVISIT_PRESCRIBE_ISV_DOCTOR, false);
        editor.putLong(TB_USER_ID, -1);
        editor.commit();
    }

    public void saveDoctorId(String doctorId) {
        SharedPreferences.Editor editor = mSharedPreference.edit();
        editor.putString(DOCTOR_ID, doctorId);
        editor.commit();
    }

    public void saveFirstStDepartId(String firstStDepartId) {
        SharedPreferences.Editor editor = mSharedPreference.edit();
        editor.putString(FIRST_ST_DEPART_ID, firstStDepartId);
        editor.commit();
    }

    public void saveIsRevisitPrescribeIsvDoctor(boolean isRevisitPrescribeIsvDoctor) {
        SharedPreferences.Editor editor = mSharedPreference.edit();
        editor.putBoolean(IS_REVISIT_PRESCRIBE_ISV_DOCTOR, isRevisitPrescribeIsvDoctor);
        editor.commit();
    }

    public String getDoctorId() {
        return mSharedPreference.getString(DOCTOR_ID, "");
    }

    public String getSignedStatus() {
        // The "" default applies only when nothing was ever saved; after clearInfo this returns
        // "-1".
        return mSharedPreference.getString(SIGNED_STATUS, "");
    }

    public String getHospitalIdId() {
        return mSharedPreference.getString(HOSPITAL_ID, "");
    }

    public String getFirstStDepartId() {
        return mSharedPreference.getString(FIRST_ST_DEPART_ID, "");
    }

    public boolean isRevisitPrescribeIsvDoctor() {
        return mSharedPreference.getBoolean(IS_REVISIT_PRESCRIBE_ISV_DOCTOR, false);
    }

    public long getTbUserId() {
        // The 0 default applies only before any save; after clearInfo this returns -1.
        return mSharedPreference.getLong(TB_USER_ID, 0);
    }

    public static DoctorStorage getInstance() {
        if (mDoctorStorage == null) {
            mDoctorStorage = new DoctorStorage();
        }
        return mDoctorStorage;
    }

    private DoctorStorage() {
        mSharedPreference = GlobalConfig.getApplication().getApplicationContext().getSharedPreferences(DOCTOR_STORAGE, Context.MODE_PRIVATE);
    }

    /**
     * Drops the cached preferences and the singleton. The stored values stay on disk and are
     * loaded again by the next getInstance.
     */
    public static void onDestroy() {
        mSharedPreference = null;
        mDoctorStorage = null;
    }
}
