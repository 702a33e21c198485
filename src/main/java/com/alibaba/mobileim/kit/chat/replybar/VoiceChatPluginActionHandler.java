/*
 * Handles a tap on the call plugin in the chat reply bar. execute flags the item as seen in
 * preferences, sends an analytics hit, then gates on network type: with no network it shows a
 * notice, and on mobile data it asks before going on. On other network types it stops once per
 * user, on the first tap, with a reminder toast. handVideoChatClick then branches on conversation
 * type: one-to-one and shop chats go to startVideoChat, which offers a video or voice choice,
 * while tribe chats open a friend picker whose result returns to gridFragment.
 */
package com.alibaba.mobileim.kit.chat.replybar;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.fundamental.widget.WxAlertDialog;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.kit.chat.presenter.NormalChattingDetailPresenter;
import com.alibaba.mobileim.kit.chat.widget.GridViewAdapter;
import com.alibaba.mobileim.kit.chat.widget.GridViewFragment;
import com.alibaba.mobileim.ui.selectfriend.SelectFriendsActivity;
import com.alibaba.mobileim.ui.voicechat.VoiceChatActivity;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.mobileim.xplugin.videochat.VideoChatPluginKitFactoryMgr;
import com.alibaba.mobileim.xplugin.videochat.interfacex.IXVideoChatPluginKitFactory;
import com.alibaba.sdk.android.R;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频聊天插件的Replybar响应事件处理器
 *
 */
public class VoiceChatPluginActionHandler implements YWReplyBarPluginItemHandler {


    /**
     * Log tag for the analytics failure below.
     */
    private static final String TAG = "VideoChatPluginActionHa";
    /**
     * Supplies the Activity used as Context for prefs, dialogs and intents, and the arguments that
     * carry the tribe id.
     */
    private final ChattingFragment fragment;
    private final UserContext userContext;
    private final GridViewAdapter gridViewAdapter;
    /**
     * Source of the current conversation, read again at each step of handVideoChatClick.
     */
    private NormalChattingDetailPresenter presenter;
    /**
     * Receives the friend-picker result in the tribe branch.
     */
    private GridViewFragment gridFragment;

    /**
     * Its custom data string may hold JSON with title, introduction and UserId.
     */
    private final ReplyBarItem replyBarItem;

    public VoiceChatPluginActionHandler(ReplyBarItem replyBarItem, ChattingFragment fragment, UserContext userContext, GridViewAdapter gridViewAdapter,NormalChattingDetailPresenter presenter,GridViewFragment gridFragment) {
        this.replyBarItem = replyBarItem;
        this.fragment = fragment;
        this.userContext = userContext;
        this.gridViewAdapter = gridViewAdapter;
        this.presenter = presenter;
        this.gridFragment = gridFragment;
    }


    @Override
    public void execute() {
        // The flag defaults to false, so only the first tap ever writes true and asks the grid
        // adapter to redraw with the updated flag.
        boolean optBool = IMPrefsTools.getBooleanPrefs(fragment.getActivity(), "VIDEOCHATITEMNEW",false);
        if(!optBool){
            IMPrefsTools.setBooleanPrefs(fragment.getActivity(), "VIDEOCHATITEMNEW", true);
            if(gridViewAdapter != null){
                gridViewAdapter.notifyDataSetChanged();
            }
        }
        // Analytics is wrapped in a catch of Throwable so a tracker failure is only logged and
        // never stops the call flow.
        try {
            UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(
                    "StartVideoChat");
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        } catch (Throwable e) {
            WxLog.e(TAG, "UT Throwable",e);
        }
        WXType.WXCommuType commuType = HttpChannel.getInstance().getCommuType();
        // With no network the dialog can't be cancelled by back or outside taps, only closed with
        // confirm, and nothing is started.
        if(commuType == WXType.WXCommuType.commu_null){
            WxAlertDialog.Builder builder = new WxAlertDialog.Builder(
                    fragment.getActivity());
            builder.setMessage("当前网络不可用，无法通话，请检查你的网络设置").setCancelable(false)
                    .setPositiveButton(R.string.aliwx_confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                AlertDialog alert = builder.create();
                alert.show();
            return;
        }else if(commuType == WXType.WXCommuType.commu_net || commuType == WXType.WXCommuType.commu_wap){
            WxAlertDialog.Builder builder = new WxAlertDialog.Builder(
                    fragment.getActivity());
            builder.setMessage("当前处于移动流量中是否继续").setCancelable(false).setPositiveButton("是",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            handVideoChatClick(replyBarItem);
                        }
                    }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
            return;
        }
        // First-use check, keyed per short user id, e.g. id "abc" reads "abc_IsVideoChatUsed"; an
        // empty id skips the check entirely.
        String userId = userContext.getShortUserId();
        if(!TextUtils.isEmpty(userId)){
            SharedPreferences sharedPreferences = IMPrefsTools.getDefaultPreferences(IMChannel.getApplication());
            boolean isUsed = sharedPreferences.getBoolean(userId + "_IsVideoChatUsed",false);
            // On the first tap the flag is stored and a toast asks the user to remind the other
            // side to update their client, then the method returns, so a call only starts from the
            // second tap on.
            if(!isUsed){
                SharedPreferences.Editor e = sharedPreferences.edit();
                e.putBoolean(userId + "_IsVideoChatUsed",true);
                e.apply();
                Toast.makeText(fragment.getActivity(), "请提醒对方安装最新版旺信或千牛", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        handVideoChatClick(replyBarItem);
    }

    /**
     * Reads optional JSON from the item's custom data and routes by conversation type; types other
     * than P2P, SHOP and Tribe do nothing.
     */
    private void handVideoChatClick(ReplyBarItem replyBarItem) {
        YWConversation conversation = presenter.getConversation();
        String customerData = replyBarItem.getCustomData();
        String title = "";
        String introduction = "";
        long UserId = 0;
        // UserId is parsed up front for any type; optLong yields 0 when the key is absent, and a
        // parse error also leaves it 0.
        if(!TextUtils.isEmpty(customerData)){
            try {
                JSONObject object = new JSONObject(customerData);
                UserId = object.optLong("UserId");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        // One-to-one and shop chats call the conversation's own id the target of the call.
        if(conversation.getConversationType() == YWConversationType.P2P || conversation.getConversationType() == YWConversationType.SHOP){
            if(!TextUtils.isEmpty(customerData)){
                try {
                    JSONObject object = new JSONObject(customerData);
                    // optString gives an empty string for a missing key, so title and introduction
                    // are never null here.
                    title = object.optString("title");
                    introduction = object.optString("introduction");
                    startVideoChat(fragment.getActivity(), presenter.getConversation(), userContext.getLongUserId(),
                            presenter.getConversation().getConversationId(),introduction,title,UserId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else {
                // Without custom data the empty strings and 0 make startVideoChat build a random
                // channel prefix.
                startVideoChat(fragment.getActivity(), presenter.getConversation(), userContext.getLongUserId(),
                        presenter.getConversation().getConversationId(),"","",0);
            }
        }else if(conversation.getConversationType() == YWConversationType.Tribe){
            // Tribe chats first pick up to 10 members from the tribe's member list before any call
            // is made.
            Intent intent = new Intent(fragment.getActivity(), SelectFriendsActivity.class);
            intent.putExtra("user_context", userContext);
            intent.putExtra("action_param_flag", "actionGetSelectedFriends");
            intent.putExtra("show_tribe", false);
            intent.putExtra("needMultiChoose", true);
            intent.putExtra("maxChooseNumberLimit", 10);
            intent.putExtra("customTitle", "选择视频对象");
            intent.putExtra("tribeMemberList", true);
            // tribeId is only added when the fragment has arguments; getLong returns 0 if
            // "extraTribeId" is absent.
            Bundle bundle = fragment.getArguments();
            if(bundle != null)
                intent.putExtra("tribeId", bundle.getLong("extraTribeId"));
            // The result is delivered to gridFragment's onActivityResult with request code 32698,
            // so the handler there must test that same code.
            gridFragment.startActivityForResult(intent, 32698);
        }
    }

    /**
     * Shows a two-item chooser and launches a video or voice call screen with the same set of
     * extras. It returns silently when the IM kit for mUserId or its contact service is missing.
     */
    private void startVideoChat(final Context context, final YWConversation mConversation, final String mUserId, final String mToUserId,final String introduction,final String title,final long UserId) {
        final YWIMKit imKit = (YWIMKit) YWAPI.getIMKitInstance(mUserId);
        if (imKit == null) {
            return;
        }
        final IYWContactService yWContactService = imKit.getContactService();
        if (yWContactService == null) {
            return;
        }
        // The index order matters: the click handler treats 0 as video and 1 as voice.
        String items[] = {"视频聊天","语音聊天"};

        // 未指定UserId时用随机数生成频道id前缀
        final long userId;
        // A UserId of 0 means none was given, so a random non-negative int becomes the channel
        // prefix; e.g. UserId 12345 is used as is.
        if(UserId == 0){
           userId =  Math.abs(new Random().nextInt());
        }else {
            userId = UserId;
        }

        AlertDialog dialog = new WxAlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if(which == 0){
                    // Contact profile lookup turns the target into a short id and uses the kit's
                    // app key; the nick and avatar go into the intent.
                    IYWContact c = yWContactService.getContactProfileInfo(
                            AccountUtils.getShortUserID(mToUserId), imKit.getIMCore().getAppKey());
                    // The channel id joins the prefix and the current millis, e.g. "12345_"
                    // followed by the time, and is built again on each choice.
                    String channelId = userId + "_" + System.currentTimeMillis();
                    // Video depends on a registered plugin factory; without one, choosing video
                    // does nothing.
                    IXVideoChatPluginKitFactory videoChatPluginKitFactory = VideoChatPluginKitFactoryMgr.getInstance().getPluginFactory();
                    if (videoChatPluginKitFactory != null) {
                        Intent i = videoChatPluginKitFactory.createVideoChatKit().getVideoChatActivity(context);
                        i.putExtra("EXTRA_CALLING_TYPE", 256);
                        i.putExtra("EXTRA_CHANNEL_ID", channelId);
                        i.putExtra("EXTRA_OPEN_TYPE", 2);
                        i.putExtra("VideoChatNick", c.getShowName());
                        i.putExtra("VideoChatAvatarUrl", c.getAvatarPath());
                        i.putExtra("EXTRA_ACCOUNT", mUserId);
                        i.putExtra("EXTRA_TARGET_ID", mToUserId);
                        i.putExtra("user_context", userContext);
                        i.putExtra("EXTRA_INTRODUCTION", introduction);
                        i.putExtra("EXTRA_TITLE", title);
                        context.startActivity(i);
                    }
                }else if(which == 1){
                    IYWContact c = yWContactService.getContactProfileInfo(
                            AccountUtils.getShortUserID(mToUserId), imKit.getIMCore().getAppKey());

                    final String channelId = userId + "_" + System.currentTimeMillis();
                    // Voice opens VoiceChatActivity directly, with the same extras as the video
                    // branch.
                    Intent voiceIntent = new Intent(context, VoiceChatActivity.class);
                    voiceIntent.putExtra("EXTRA_CALLING_TYPE", 256);
                    voiceIntent.putExtra("EXTRA_CHANNEL_ID", channelId);
                    voiceIntent.putExtra("EXTRA_OPEN_TYPE", 2);
                    voiceIntent.putExtra("VideoChatNick", c.getShowName());
                    voiceIntent.putExtra("VideoChatAvatarUrl", c.getAvatarPath());
                    voiceIntent.putExtra("EXTRA_ACCOUNT", mUserId);
                    voiceIntent.putExtra("EXTRA_TARGET_ID", mToUserId);
                    voiceIntent.putExtra("user_context", userContext);
                    voiceIntent.putExtra("EXTRA_INTRODUCTION", introduction);
                    voiceIntent.putExtra("EXTRA_TITLE", title);
                    context.startActivity(voiceIntent);
                }
            }
        }).create();
        // Tapping outside dismisses the chooser without starting anything.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

}
