/*
 * Base for user-side diagnostic operations: subclasses implement executeCommand, and all of them
 * share isValid to decide whether a conversation id may issue commands.
 */
package com.alibaba.mobileim.assisttool.handlers.user;

import android.text.TextUtils;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.assisttool.handlers.Operation;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.lib.model.contact.Contact;

public abstract class UserOperation implements Operation{
    private static final String TAG = "UserOperation";
    private static final String[] whiteList = new String[]{"示例一","示例二","示例三","示例四","示例五","示例六","示例七","示例八"};
    /**
     * 验证发送者是否有权限执行请求的命令：
     * 白名单中的账号或阿里员工
     */
    public boolean isValid(YWIMKit imKit,String conversationId){

        // The first way to pass is an exact, case-sensitive match of the id against "cnhhupan"
        // followed by any whiteList entry.
        for(String user:whiteList){
            if(("cnhhupan"+user).equals(conversationId)){
                return true;
            }
        }

        //消息来自阿里人
        IYWContact contact = imKit.getContactService().getWXIMContact(AccountUtils.getShortUserID(conversationId));
        // Logs "0" whenever the contact is not a Contact, which includes a null contact.
        if(contact instanceof Contact){
            WxLog.d(TAG,"IsAliEmployee: " + ((Contact)contact).getIsAliEmployee());
        }else{
            WxLog.d(TAG,"IsAliEmployee: " + "0");
        }
        // Otherwise the contact for the id's short user id must be a Contact whose
        // getIsAliEmployee() is exactly "1"; any other type, a null contact or any other value
        // fails.
        if(contact instanceof Contact && TextUtils.equals("1",((Contact)contact).getIsAliEmployee())){
            return true;
        }

        return false;
    }

    /**
     * 执行命令
     * commander:发送命令的会话ID
     */
    public abstract void executeCommand(String commander);
}
