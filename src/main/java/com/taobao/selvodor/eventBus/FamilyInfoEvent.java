/*
 * Event object that names a family-member operation by an integer type and can also carry a member
 * id, send time, relation code and source. Each constructor sets a different subset of these.
 * Fields it leaves unset keep their defaults: member id and send time are empty strings, type and
 * source are 0, and the relation code is null. Only type, member id and send time have getters,
 * and mEventFrom and mEventType are also public fields.
 */
package com.taobao.selvodor.eventBus;

public class FamilyInfoEvent {
    public static final int UPDATE_FAMILY_INFO_REQUEST = 0;
    public static final int UPDATE_BLOOD_SUGER_INFO_REQUEST = 2;
    public static final int DELETE_FAMILY_MEMBER = 3;
    public static final int UPDATE_CHILD_CARE_INFO_REQUEST = 4;
    public static final int UPDATE_DRUG_MANAGE_INFO_REQUEST = 5;
    public static final int ADD_NEW_FAMILYMEMBER_SUCCESS = 6;
    public static final int UPDATE_BLOOD_PRESSURE_INFO_REQUEST = 7;
    public static final int UPDATE_WEIGHT_INFO_REQUEST = 8;
    public static final int UPDATE_CHILD_TEMP_REQUEST=9;
    public static final int UPDATE_PREGNANT_TEMP_REQUEST=10;

    /**
     * A value for mEventFrom, not for mEventType; the type codes above skip 1.
     */
    public static final int EVENT_FROM_SUGAR_PLUS = 1;
    public int mEventFrom;
    public int mEventType = 0;
    private String mMemerId = "";
    private String mSendTime = "";
    private String mRelationCode;

    public FamilyInfoEvent(int eventType) {
        mEventType = eventType;
    }

    public FamilyInfoEvent(int eventType, String memberId, String relationCode) {
        mEventType = eventType;
        mMemerId = memberId;
        mRelationCode = relationCode;
    }


    public FamilyInfoEvent(String memberId, String sendTime, int eventType) {
        mMemerId = memberId;
        mSendTime = sendTime;
        mEventType = eventType;
    }

    /**
     * Leaves mEventType at 0, which equals UPDATE_FAMILY_INFO_REQUEST.
     */
    public FamilyInfoEvent(String memberId) {
        mMemerId = memberId;
    }

    public FamilyInfoEvent(String memberId, int eventType) {
        mMemerId = memberId;
        mEventType = eventType;
    }

    public FamilyInfoEvent(String memberId, int eventType, int eventFrom) {
        mMemerId = memberId;
        mEventType = eventType;
        mEventFrom = eventFrom;
    }


    public String getSendTime() {
        return mSendTime;
    }

    public int getmEventType() {
        return mEventType;
    }

    public String getMemberId() {
        return mMemerId;
    }
}
