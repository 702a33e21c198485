/*
 * Dials phone numbers and adds one fixed contact to the device address book. requestCall splits a
 * comma-separated list. Several numbers go to a chooser dialog, and one number is dialled
 * directly; both routes end in the single-number requestDial. addContactSelvodor reads its number
 * and name from string resources. It calls checkSelvodorContact and writes through addContacts
 * only when that check returns false. A preferences flag per number, set by saveSelvodorContact,
 * keeps the contact from being added twice.
 */
package com.taobao.selvodor.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.selvodor.GlobalConfig;
import com.taobao.alijk.common.R;
import com.briretec.client.factory.HoloAlertBuilderFactory;
import com.briretec.client.uitils.MessageUtils;

/**
 * @ClassName: PhoneCallUtils
 * @Description: 手机拨打工具类
 * <p/>
 */
public class PhoneCallUtils {

    /**
     * @param :@param phones
     * @return void
     * @throws
     * @Method: requestCall
     * @Description: 根据电话号码的长度, 来判断是否弹出列表选择, 还是直接拨打
     */
    public static void requestCall(final Activity activity, final String phones) {
        // Stops before any dialog or intent when the activity is gone or finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (phones == null || TextUtils.isEmpty(phones)) {
            return;
        }

        // A string of only commas splits into an empty array, so neither branch runs and nothing
        // happens.
        String[] split = phones.split(",");
        if (split.length > 1) {
            // Passing the String[] selects the varargs overload; split[0] below is a single String
            // and selects the one-number overload.
            requestDial(activity, split);
        } else if (split.length > 0) {
            // 只有一个电话, 直接拨打
            requestDial(activity, split[0]);
        }
    }

    /**
     * @param :@param phone
     * @return void
     * @throws
     * @Method: requestDial
     * @Description: 根据电话号码拨打电话
     */
    public static void requestDial(Activity activity, String phone) {
        if (!TextUtils.isEmpty(phone)) {
            try {
                // Hands a tel: URI to whatever app handles ACTION_VIEW. If no app can take it, the
                // catch shows the number in a dialog for manual dialling, and a failure of that
                // dialog is only logged.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + phone));
                activity.startActivity(intent);
            } catch (Exception e) {
                try {
                    HoloAlertBuilderFactory.createStylizedBuilder(activity)
                            .setMessage("无法自动转到拨号应用，请拨打 " + phone).create().show();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } else {
            MessageUtils.showToast("暂无电话");
        }
    }

    /**
     * 超过一个电话号码时弹框选择
     * @param activity
     * @param tel
     */
    public static void requestDial(final Activity activity, final String... tel) {
        if (tel != null && tel.length > 0) {
            // 超过一个电话， 弹出对话框
            if (tel.length > 1) {
                // The chosen item's index maps back into tel, and calling with that single String
                // goes through the one-number overload.
                AlertDialog.Builder builder = HoloAlertBuilderFactory.createStylizedBuilder(activity);
                builder.setTitle("选择号码");
                builder.setItems(tel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String phone = tel[which];
                        requestDial(activity, phone);
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            } else {
                // 只有一个电话, 直接拨打
                requestDial(activity, tel[0]);
            }
        }
    }

    /**
     * Name of the preferences file that holds one boolean per number, written by
     * saveSelvodorContact and read by checkSelvodorContact.
     */
    private static final String SELVODOR_SP_PHONENUM_INSERT = "selvodor_phonenum_insert";
    /**
     * 添加自己到通讯录
     * @param context
     */
    public static void addContactSelvodor(Context context) {
        String phoneNumber = context.getString(R.string.jk_phone_num);
        if (!checkSelvodorContact(context, phoneNumber)) {
            String phoneName = context.getString(R.string.jk_phone_name);
            addContacts(context, phoneName, phoneNumber);
        }
    }

    /**
     * 添加联系人
     * @param context
     * @param callerName
     * @param callerNum
     */
    public static void addContacts(Context context, String callerName, String callerNum){
        try {
            // The empty raw contact insert returns a URI whose trailing id links the name and
            // phone rows below to the new contact.
            Uri uri = Uri.parse("content://com.android.contacts/raw_contacts");
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            Uri newContactUri = resolver.insert(uri, values);
            long rowId = ContentUris.parseId(newContactUri);
            Uri dataUri = Uri.parse("content://com.android.contacts/data");
            //插入姓名
            values.put("raw_contact_id", rowId);
            values.put("mimetype", "vnd.android.cursor.item/name");
            values.put("data2", callerName);
            resolver.insert(dataUri, values);
            //插入电话
            values.clear();
            values.put("raw_contact_id", rowId);
            values.put("mimetype", "vnd.android.cursor.item/phone_v2");
            // Type code 2 is stored in data2 beside the number in data1.
            values.put("data2", "2");//普通电话
            values.put("data1", callerNum);
            resolver.insert(dataUri, values);
            //保存
            saveSelvodorContact(callerNum);
        } catch (Exception e) {
        }
    }

    /**
     * 如果是添加被删除了，查看联系人的时候 num= callnum
     * @param context
     * @param callerNum
     * @return true - 做挽救不在添加,  false - 需要再去添加
     */
    public static boolean checkSelvodorContact(Context context, String callerNum) {
        // The stored flag is checked before any contacts query, so a number added once is never
        // queried or added again, even if the user later deletes the contact.
        SharedPreferences sp = GlobalConfig.getApplication().getSharedPreferences(SELVODOR_SP_PHONENUM_INSERT, Context.MODE_PRIVATE);
        if (sp.getBoolean("phonenum_insert" + callerNum, false)) {
            // 已经保存过
            return true;
        }

        try {
            Uri uri = Uri.parse("content://com.android.contacts/data/phones/filter/"+ callerNum);
            ContentResolver resolver = context.getContentResolver();
            // The filter URI matches stored phone numbers against callerNum; any row means the
            // number is already in the contacts.
            Cursor cursor = resolver.query(uri, new String[]{android.provider.ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.close();
                // 能查到，已经添加过，记录一下
                saveSelvodorContact(callerNum);
                return true;
            } else {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 查询失败时不再添加
            return true;
        }
        return false;
    }

    /**
     * 记录添加过的联系人
     * @param callerNum
     */
    private static void saveSelvodorContact(String callerNum) {
        // commit() writes synchronously, so the flag is on disk before addContacts returns.
        GlobalConfig.getApplication().getSharedPreferences(SELVODOR_SP_PHONENUM_INSERT, Context.MODE_PRIVATE)
                .edit().putBoolean("phonenum_insert" + callerNum, true).commit();

    }


}
