/*
 * Builds and refreshes the chat row that shows a shared profile card. handleProfileCardView reuses
 * the given row or inflates a new one through createProfileCardView, which stores a ViewHolder as
 * the view's tag, and then fills in the avatar, name and account from the message. A reused
 * convertView must come from this class, since its tag is cast to ViewHolder without a check.
 */
package com.alibaba.mobileim.kit.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mobileim.channel.message.profilecard.IProfileCardPackerMessage;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.kit.contact.ContactHeadParser;
import com.alibaba.sdk.android.R;

public class ProfileCardManager {

    private ContactHeadParser mContactHeadParser;
    private Context mContext;

    public ProfileCardManager(Context context, ContactHeadParser contactHeadParser) {
        this.mContext = context;
        this.mContactHeadParser = contactHeadParser;
    }

    public View handleProfileCardView(View convertView, IProfileCardPackerMessage message) {
        View view = convertView;
        if (convertView == null) {
            view = createProfileCardView();
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        setImageView(holder.head, message.getProfileCardAvatarUrl());
        holder.name.setText(message.getProfileCardShowName());
        // The account line is a fixed prefix followed by the short form of the card's user id.
        holder.account.setText("账号：" + AccountUtils.getShortUserID(message.getProfileCardUserId()));
        return view;
    }

    private void setImageView(WXNetworkImageView imageView, String avatarUrl) {
        // With an empty or null URL, the default tribe head resource is set first and only then is
        // an empty URL passed, so the default is in place when the URL is cleared.
        if (!TextUtils.isEmpty(avatarUrl)) {
            imageView.setIMImageUrl(avatarUrl);
        } else {
            imageView.setDefaultImageResId(R.drawable.aliwx_tribe_head_default);
            imageView.setIMImageUrl("");
        }
    }

    private View createProfileCardView() {
        ViewHolder holder = new ViewHolder();
        View view = View.inflate(mContext, R.layout.aliwx_chatting_detail_profilecard_item, null);

        holder.head = (WXNetworkImageView) view.findViewById(R.id.profile_card_head);

        holder.name = (TextView) view.findViewById(R.id.profile_card_name);

        holder.account = (TextView) view.findViewById(R.id.profile_card_account);
        view.setTag(holder);

        return view;
    }

    public class ViewHolder {

        WXNetworkImageView head;
        TextView name;
        TextView account;

    }
}
