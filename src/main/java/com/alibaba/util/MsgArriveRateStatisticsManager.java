/*
 * Counts, for each one-to-one message handed to the app, whether it arrived within 10, 60, 180 and
 * 600 seconds of being sent, and commits each result to AppMonitorWrapper under the IMMsg module.
 * monitorMsgArriveToApp copies the batch and works on a WXThreadPoolMgr thread, routing each
 * message to the online or offline counter method. updateLogoutTime and updateLoginTime keep
 * per-account logout and login times in the IMMsgStatistics preferences. isMsgSendDuringLogout
 * uses them to mark messages sent while the user was away; these are tagged in the dimensions and
 * left out of DelayTime.
 */
package com.alibaba.util;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.service.WXContextDefault;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.SysUtil;

import java.util.ArrayList;
import java.util.List;

public class MsgArriveRateStatisticsManager {
    private static final String TAG = "MsgArriveRateStatistics";

    /**
     * The main-looper Handler lets the worker thread show the debug toast on the UI thread; the
     * holder class creates the single instance on the first getInstance call.
     */
    private MsgArriveRateStatisticsManager() {
        uiHandler = new Handler(Looper.getMainLooper());
    }

    private static class MsgArriveRateStatisticsManagerHolder {
        static MsgArriveRateStatisticsManager INSTANCE = new MsgArriveRateStatisticsManager();
    }

    public static MsgArriveRateStatisticsManager getInstance() {
        return MsgArriveRateStatisticsManagerHolder.INSTANCE;
    }

    private Handler uiHandler;
    /**
     * Windows in seconds, compared against notTime, which is server time divided by 1000, and the
     * message time.
     */
    private final int TIMEOUT_0 = 10, TIMEOUT_1 = 60, TIMEOUT_3 = 180, TIMEOUT_10 = 600;

    private final String MONITOR_MODULE = "IMMsg";
    //离线消息统计
    private final String MONITOR_POINT_OFFLINE_APP_0 = "AppArrivalOffLineRate0";
    private final String MONITOR_POINT_OFFLINE_APP_1 = "AppArrivalOffLineRate";
    private final String MONITOR_POINT_OFFLINE_APP_3 = "AppArrivalOffLineRate3";
    private final String MONITOR_POINT_OFFLINE_APP_10 = "AppArrivalOffLineRate10";
    //在线消息统计
    private final String MONITOR_POINT_ONLINE_APP_0 = "AppArrivalOnLineRate0";
    private final String MONITOR_POINT_ONLINE_APP_1 = "AppArrivalOnLineRate";
    private final String MONITOR_POINT_ONLINE_APP_3 = "AppArrivalOnLineRate3";
    private final String MONITOR_POINT_ONLINE_APP_10 = "AppArrivalOnLineRate10";

    private final String MONITOR_POINT_P2P_ONLINE_APP_0 = "AppArrivalP2POnLineRate0";
    private final String MONITOR_POINT_P2P_ONLINE_APP_1 = "AppArrivalP2POnLineRate";
    private final String MONITOR_POINT_P2P_ONLINE_APP_3 = "AppArrivalP2POnLineRate3";
    private final String MONITOR_POINT_P2P_ONLINE_APP_10 = "AppArrivalP2POnLineRate10";
    private final String MONITOR_POINT_P2P_OFFLINE_APP_0 = "AppArrivalP2POffLineRate0";
    private final String MONITOR_POINT_P2P_OFFLINE_APP_1 = "AppArrivalP2POffLineRate";
    private final String MONITOR_POINT_P2P_OFFLINE_APP_3 = "AppArrivalP2POffLineRate3";
    private final String MONITOR_POINT_P2P_OFFLINE_APP_10 = "AppArrivalP2POffLineRate10";


    public static final int TYPE_P2P = 0;
    public static final int TYPE_TRIBE = 1;

    public void monitorMsgArriveToApp(final List<MessageItem> msgList, final WXContextDefault context, final int cvsType) {
        if (msgList == null) {
            return;
        }
        if(cvsType == TYPE_TRIBE){
            //不统计群消息的到达率
            return ;
        }
        // Server time is read once at the call, so every message in the batch is measured against
        // the same moment, not against when the worker thread runs.
        final long notTime = context.getServerTime()/1000;
        // The copy lets the caller change its list after this returns without affecting the loop.
        final List<MessageItem> msgListCopy = new ArrayList<MessageItem>(msgList);
        WXThreadPoolMgr.getInstance().post(new Runnable() {
            @Override
            public void run() {
                synchronized (msgListCopy) {
                    for (int i = 0; i < msgListCopy.size(); ++i) {
                        MessageItem imMessage = msgListCopy.get(i);
                        long msgTime = imMessage.getTime();
                        // A message without a positive time ends the whole run, so later messages
                        // in the batch go uncounted.
                        if (msgTime <= 0) {
                            WxLog.d(TAG, "msgId:" + imMessage.getMsgId());
                            return;
                        }
                        boolean sendDuringLogout = isMsgSendDuringLogout(msgTime, context.getAccount());
                        // A message counts as offline when either isOffline is true or its offline
                        // flag is nonzero.
                        if(imMessage.isOffline() || imMessage.getOfflineMsgFlag() != 0){
                            monitorOffLineMsgToApp(sendDuringLogout, notTime, msgTime, cvsType, imMessage.getSubType());
                        }else{
                            monitorMsgToApp(sendDuringLogout, notTime, msgTime, cvsType, imMessage.getSubType());
                        }
                    }
                }
            }
        });

    }

    private void monitorMsgToApp(boolean sendDuringLogout, long notTime, long msgTime, int cvsType, int subType){
        StringBuilder dimension = new StringBuilder();
        dimension.append(subType);
        dimension.append("_" +cvsType);
        // In arriveRate the 2 bit means not sent during logout and the 1 bit means arrived within
        // the window; the 1 bit never clears, since each later window is wider. The dimension
        // reads subType_cvsType_logoutFlag_10sFlag_lastFlag. E.g. subType 1, P2P, not during
        // logout, 30 s late: the 10 s step commits 2 with "1_0_1_0", the 60 s step commits 3 with
        // "1_0_1_0_1", and the 180 s and 600 s steps keep 3 and that string.
        int arriveRate = 0;
        //发送时是否在两次登录之间，如果是，排除在外
        if(sendDuringLogout){
            dimension.append("_0");
        }else{
            arriveRate |= 2;
            dimension.append("_1");
        }
        if(notTime <= msgTime + TIMEOUT_0){
            arriveRate |= 1;
            dimension.append("_1");
        }else{
            dimension.append("_0");

            // Debug builds only; the toast is posted to uiHandler because this runs on a pool
            // thread.
            if(SysUtil.isDebug()){
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SysUtil.sApp, "DEBUG: 在线消息延迟了，请通知相关开发排查！", Toast.LENGTH_LONG).show();
                    }
                });
                WxLog.d(TAG, "nowTime:"+notTime+", msgTime:"+msgTime);
            }
        }
        AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_ONLINE_APP_0, String.valueOf(arriveRate), 1.0);
        AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_P2P_ONLINE_APP_0, dimension.toString(), 1.0);
        if(notTime <= msgTime + TIMEOUT_1){
            arriveRate |= 1;
            dimension.append("_1");
        }else{
            dimension.append("_0");
        }
        AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_ONLINE_APP_1, String.valueOf(arriveRate), 1.0);
        AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_P2P_ONLINE_APP_1, dimension.toString(), 1.0);

        if(notTime <= msgTime + TIMEOUT_3){
            arriveRate |= 1;
            // Overwriting the last character rather than appending keeps the 180 s and 600 s
            // dimensions the same length as the 60 s one.
            dimension.replace(dimension.length()-1, dimension.length(), "1");
        }else{
            dimension.replace(dimension.length()-1, dimension.length(), "0");
        }
        AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_ONLINE_APP_3, String.valueOf(arriveRate), 1.0);
        AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_P2P_ONLINE_APP_3, dimension.toString(), 1.0);

        if(notTime <= msgTime + TIMEOUT_10){
            arriveRate |= 1;
            dimension.replace(dimension.length()-1, dimension.length(), "1");
        }else{
            dimension.replace(dimension.length()-1, dimension.length(), "0");
        }
        AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_ONLINE_APP_10, String.valueOf(arriveRate), 1.0);
        AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_P2P_ONLINE_APP_10, dimension.toString(), 1.0);
    }

    private void monitorOffLineMsgToApp(boolean sendDuringLogout, long notTime, long msgTime, int cvsType, int subType) {
        StringBuilder dimension = new StringBuilder();
        dimension.append(subType);
        dimension.append("_" + cvsType);
        // Same encoding as monitorMsgToApp, without the debug toast, committed to the offline
        // points.
        int arriveRate = 0;
        //发送时是否在两次登录之间，如果是，排除在外
        if (sendDuringLogout) {
            dimension.append("_0");
        } else {
            arriveRate |= 2;
            dimension.append("_1");
        }
        if (notTime <= msgTime + TIMEOUT_0) {
            arriveRate |= 1;
            dimension.append("_1");
        } else {
            dimension.append("_0");
        }
        AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_OFFLINE_APP_0, String.valueOf(arriveRate), 1.0);
        AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_P2P_OFFLINE_APP_0, dimension.toString(), 1.0);
        if (notTime <= msgTime + TIMEOUT_1) {
            arriveRate |= 1;
            dimension.append("_1");
        } else {
            dimension.append("_0");
        }
        AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_OFFLINE_APP_1, String.valueOf(arriveRate), 1.0);
        AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_P2P_OFFLINE_APP_1, dimension.toString(), 1.0);

        if (notTime <= msgTime + TIMEOUT_3) {
            arriveRate |= 1;
            dimension.replace(dimension.length() - 1, dimension.length(), "1");
        } else {
            dimension.replace(dimension.length() - 1, dimension.length(), "0");
        }
        AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_OFFLINE_APP_3, String.valueOf(arriveRate), 1.0);
        AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_P2P_OFFLINE_APP_3, dimension.toString(), 1.0);

        if (notTime <= msgTime + TIMEOUT_10) {
            arriveRate |= 1;
            dimension.replace(dimension.length() - 1, dimension.length(), "1");
        } else {
            dimension.replace(dimension.length() - 1, dimension.length(), "0");
        }
        AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_OFFLINE_APP_10, String.valueOf(arriveRate), 1.0);
        AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_P2P_OFFLINE_APP_10, dimension.toString(), 1.0);

        if(!sendDuringLogout){
            // Delay in seconds, committed as the dimension string, only for offline messages not
            // sent during logout.
            AppMonitorWrapper.counterCommit(MONITOR_MODULE, "DelayTime", String.valueOf(notTime - msgTime), 1.0);
        }
    }

    private boolean isMsgSendDuringLogout(long msgTime, String account) {
        SharedPreferences prefs = IMPrefsTools.getPreferences(SysUtil.sApp, "IMMsgStatistics");
        // Both times default to 0, so with no stored values only a message time of 0 would match,
        // and such messages are filtered out before this call.
        long lastLogoutTime = prefs.getLong(account+"_LogoutTime", 0);
        long lastLoginLogin = prefs.getLong(account+"_LoginTime", 0);
        // True only when the message time lies within logout to login inclusive; if the stored
        // login is earlier than the logout, nothing matches.
        return (msgTime >= lastLogoutTime) && (msgTime <= lastLoginLogin);
    }

    public void updateLogoutTime(long nowTime, String account) {
        // apply writes the preference asynchronously; a later call overwrites the earlier logout
        // time.
        IMPrefsTools.getPreferences(SysUtil.sApp, "IMMsgStatistics").edit().putLong(account+"_LogoutTime", nowTime).apply();
    }

    public void updateLoginTime(long nowTime, String account) {
        SharedPreferences prefs = IMPrefsTools.getPreferences(SysUtil.sApp, "IMMsgStatistics");
        //只有finish old -> start new的时候
        long oldLogoutTime = prefs.getLong(account+"_LogoutTime", 0);
        long oldLoginTime = prefs.getLong(account+"_LoginTime", 0);
        // The login time is stored only when a logout at least as late as the last login exists
        // (both are 0 at first). E.g. logout 100 and login 200 stored, then a login at 300 with no
        // logout: 100 >= 200 fails and 200 stays, so the window runs from the logout to the first
        // login after it.
        if(oldLogoutTime >= oldLoginTime){
            prefs.edit().putLong(account+"_LoginTime", nowTime).apply();
        }


    }
}
