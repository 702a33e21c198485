/*
 * Handles the reply bar's red-packet item. execute resolves a page name for click logging and, the
 * first time, sets the HONGBAO_ITEM_NEW2 flag and rebuilds the expandable grid. It then reads a
 * per-user enable state from the HongbaoPrefs preferences. Unless that state is 1, it shows a
 * stored message or a default notice and stops. Otherwise, non-tribe conversations get a
 * red-packet type dialog, and tribe conversations open SendHongbaoActivity directly.
 */
package com.alibaba.mobileim.kit.chat.replybar;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.kit.chat.presenter.NormalChattingDetailPresenter;
import com.alibaba.mobileim.kit.chat.widget.GridViewAdapter;
import com.alibaba.mobileim.kit.chat.widget.GridViewFragment;
import com.alibaba.mobileim.ui.hongbao.SendHongbaoActivity;
import com.alibaba.mobileim.ui.hongbao.carehongbao.ChooseHongBaoTypeDialogFragment;
import com.alibaba.mobileim.utility.IMUtil;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.ut.UTWrapper;

public class HongbaoPluginActionHandler implements YWReplyBarPluginItemHandler {

    private final ReplyBarItem replyBarItem;
    private final ChattingFragment fragment;
    private NormalChattingDetailPresenter presenter;
    private final GridViewAdapter gridViewAdapter;
    private GridViewFragment gridViewFragment;
    private final UserContext userContext;
    private String extraUtPageName;
    public HongbaoPluginActionHandler(ReplyBarItem replyBarItem, ChattingFragment fragment, UserContext userContext,
            GridViewAdapter adapter, NormalChattingDetailPresenter presenter, GridViewFragment gridViewFragment) {
        this.replyBarItem = replyBarItem;
        this.fragment = fragment;
        this.userContext = userContext;
        this.gridViewAdapter = adapter;
        this.presenter = presenter;
        this.gridViewFragment = gridViewFragment;
    }

    @Override
    public void execute() {
        // The fragment's arguments must be present. The page name falls back to the activity's
        // page name, and to Chat only when there is no activity.
        extraUtPageName = fragment.getArguments().getString("extraUtPageName");
        if (extraUtPageName == null && fragment.getActivity() != null) {
            extraUtPageName = IMUtil.getActivityPageName(fragment.getActivity());
        } else if (extraUtPageName == null) {
            extraUtPageName = "Chat";
        }

        UTWrapper.controlClick(extraUtPageName,"Plugin_Hongbao");
        // The flag reads false until it is set just below, so the grid is rebuilt only on the
        // first click and later clicks skip that step.
        boolean isNewHongbaoItem = IMPrefsTools.getBooleanPrefs(fragment.getActivity(), "HONGBAO_ITEM_NEW2", false);
        if (!isNewHongbaoItem) {
            IMPrefsTools.setBooleanPrefs(fragment.getActivity(), "HONGBAO_ITEM_NEW2", true);
            if (gridViewFragment != null) {
                gridViewFragment.initExpandGridView();
            }
        }
        SharedPreferences sp = IMPrefsTools.getPreferences(IMChannel.getApplication(), "HongbaoPrefs");
        // Both keys are the short user id followed by a fixed suffix, so each account keeps its
        // own state. A missing value reads as 0, which counts as disabled.
        int enable = sp.getInt(userContext.getShortUserId() + "HongbaoServerCreateEnableState", 0);
        if (enable != 1) {
            String msg = sp.getString(userContext.getShortUserId() + "HongbaoServerCreateMsgState", "");
            if (!TextUtils.isEmpty(msg)) {
                Toast.makeText(fragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(fragment.getActivity(), "红包功能内测中，敬请期待", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (presenter.getConversation().getConversationType() != YWConversationType.Tribe) {
            // This local variable shadows the fragment field, which is why the chat fragment is
            // reached through this.fragment in both branches.
            ChooseHongBaoTypeDialogFragment fragment = new ChooseHongBaoTypeDialogFragment();
            // The dialog receives the user context, the conversation type and id, and the chat
            // fragment's arguments, and is shown through the activity's support fragment manager.
            fragment.init(userContext, presenter.getConversation().getConversationType(), presenter.getConversation().getConversationId(), this.fragment.getArguments());
            fragment.showDialogFragment(this.fragment.getActivity().getSupportFragmentManager(), "ChooseHongBaoTypeDialogFragment");
        } else {
            Intent intent = new Intent(this.fragment.getActivity(), SendHongbaoActivity.class);
            intent.putExtra("user_context", userContext);
            YWConversationType conversationType = presenter.getConversation().getConversationType();
            if (conversationType == YWConversationType.P2P) {
                intent.putExtra("HONGBAO_TYPE", 1);
                intent.putExtra("HONGBAO_RECEIVER_ID", presenter.getConversation().getConversationId());
            } else if (conversationType == YWConversationType.SHOP) {
                intent.putExtra("HONGBAO_TYPE", 1);
                intent.putExtra("HONGBAO_RECEIVER_ID", presenter.getConversation().getConversationId());
            } else if (conversationType == YWConversationType.Tribe) {
                // Tribe packets use type 2 and take the receiver id from the long extraTribeId
                // argument. With no arguments, the receiver extra is left out.
                intent.putExtra("HONGBAO_TYPE", 2);
                Bundle bundle = this.fragment.getArguments();
                if (bundle != null) {
                    intent.putExtra("HONGBAO_RECEIVER_ID", bundle.getLong("extraTribeId"));
                }
            }
            this.fragment.getActivity().startActivity(intent);
        }
    }
}
