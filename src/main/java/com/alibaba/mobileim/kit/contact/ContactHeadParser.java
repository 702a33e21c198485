/*
 * Resolves avatar URLs and online flags for single contacts, tribes and conversations, and hands
 * each result to a ContactHeadParserCallback. A result is either a URL with an online flag, or a
 * bitmap to show at once. Contact overloads look the contact up through profile info first and
 * then the contact manager, and swap one fixed avatar URL for another. While they run, they fill
 * shared sets: keys of online contacts, and ids of contacts whose avatar data is missing or more
 * than a day old. The two load methods hand these sets to IMAdapterRefreshUtils, so parse the
 * visible rows first, then load; the online-status refresh ends by notifying the adapter.
 */
package com.alibaba.mobileim.kit.contact;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.AdviceObjectInitUtil;
import com.alibaba.mobileim.aop.AspectHeadImage;
import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactWithOnlineInfo;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;
import com.alibaba.mobileim.kit.common.IMAdapterRefreshUtils;
import com.alibaba.mobileim.kit.common.IMUtility;
import com.alibaba.mobileim.kit.common.IWwAsyncBaseAdapter;
import com.alibaba.mobileim.login.YWLoginState;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.IMBitmapCache;
import com.alibaba.mobileim.utility.UserContext;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 获取联系人头像和在线状态，并处理缓存，直接返回缓存中保存的 {@link Bitmap} ，如果找不到，返回 {@link ContactHeadParser#defaultHead}(个人)或
 * {@link ContactHeadParser#defaultTribeHead}(群)
 * 
 * 使用方法:
 * 
 * 1.new ContactHeadParser()，传入联系人所在的adapter以及Context
 * 
 * 2.在确定数据完成之后，需要在每个调用addForceUpdate后调用loadAyncHead()
 *
 */
public class ContactHeadParser extends AspectHeadImage {
    private static final String TAG = "ContactHeadParser";
    /**
     * Ids from getLid() whose profile or avatar should be fetched; filled by addForceUpdate and
     * handleHeadLoadWhenPathEmpty, drained only through the load methods. The insertion order is
     * kept, and a repeated id is stored once.
     */
    private Set<String> noHeadSet;
    /**
     * Online contacts keyed as the appKey prefix followed by the userId; passed to the
     * online-status refresh in loadAyncHead.
     */
    private Set<String> onlineSet;
    /**
     * Passed alongside noHeadSet to the refresh utilities, which share it across calls of this
     * instance.
     */
    private Set<String> isLoadingInfoSet = new HashSet<String>();
    private IWwAsyncBaseAdapter mAdapter;
    private Activity mContext;
    private IMBitmapCache cache;
    private Bitmap defaultHead, defaultTribeHead, defaultRoomHead;
    /**
     * Limit passed to refreshAdapterWwUser; stays 0 until setMaxVisible is called.
     */
    private int maxVisibleCount;
    /**
     * Read once at construction, so a later change to the global config does not affect this
     * instance.
     */
    private boolean mEnableShowOnlineStatus = YWAPI.getYWSDKGlobalConfig().enableShowOnlineStatusByGrayHead();
    private BaseAdvice advice1 = AdviceObjectInitUtil.initAdvice(PointCutEnum.CHATTING_FRAGMENT_POINTCUT, this);
    @SuppressWarnings("unused")
    private BaseAdvice baseAdviceUI = AdviceObjectInitUtil.initAdvice(
            PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT, this);
    private YWIMKit mIMKit;

    /**
     * Shared by mRefreshCallback, so a successful online-status refresh redraws the adapter
     * through its async-load path; nothing happens when no adapter was given.
     */
    private Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChangedWithAsyncLoad();
            }
        }
    };

    /**
     * Only success triggers a redraw; errors and progress are ignored.
     */
    private IWxCallback mRefreshCallback = new IWxCallback() {
        @Override
        public void onSuccess(Object... result) {
            mRefreshRunnable.run();
        }

        @Override
        public void onError(int code, String info) {
        }

        @Override
        public void onProgress(int progress) {
        }
    };

    /**
     * @param context
     * @param adapter 其内部items当前对应的联系人
     * @param headType 头像类别
     * @param headSize 头像大小
     */
    public ContactHeadParser(Activity context, IWwAsyncBaseAdapter adapter, int headType,
                             int headSize, UserContext userContext) {
        mContext = context;
        this.mAdapter = adapter;
        noHeadSet = new LinkedHashSet<String>();
        onlineSet = new LinkedHashSet<String>();
        // headType 2 selects one shared cache instance and every other value selects another; the
        // default heads below come from whichever was chosen.
        if (headType == 2) {
            cache = IMBitmapCache.getInstance(4);
        } else {
            cache = IMBitmapCache.getInstance(3);
        }
        defaultHead = cache.getDefaultHead(true);
        defaultTribeHead = cache
                .getDefaultTribeHead(true);
        defaultRoomHead = cache
                .getDefaultRoomHead();
        mIMKit = (YWIMKit) YWAPI.getIMKitInstance(userContext.getShortUserId(), userContext.getAppkey());
    }

    /**
     * Uses headType 2 and headSize 0.
     */
    public ContactHeadParser(Activity context, IWwAsyncBaseAdapter adapter, UserContext userContext) {
        this(context, adapter, 2, 0, userContext);
        mIMKit = (YWIMKit) YWAPI.getIMKitInstance(userContext.getShortUserId(), userContext.getAppkey());
    }

    /**
     * @param context
     * @param adapter
     * @param headType 头像类别
     * @param headSize 头像大小
     */

    public ContactHeadParser(Activity context, UserContext userContext,
                             IWwAsyncBaseAdapter adapter, int headType, int headSize) {
        this(context, adapter, headType, headSize, userContext);
        mIMKit = (YWIMKit) YWAPI.getIMKitInstance(userContext.getShortUserId(), userContext.getAppkey());
    }

    /**
     * Returns the avatar path of the contact, or null when userId is empty or neither lookup finds
     * it. As a side effect, it records an online contact in onlineSet.
     */
    private String preParse(IYWContactWithOnlineInfo contact) {
        String userId = contact.getUserId();
        // An online status of 0 is treated as online throughout this class.
        boolean isOnline = contact.getOnlineStatus() == 0;
        String appKey = contact.getAppKey();
        if (!TextUtils.isEmpty(userId)) {
            if (isOnline) {
                String fixTaobaoId = AccountInfoTools.getPrefix(appKey);
                onlineSet.add(fixTaobaoId + userId);
            }
            // Profile info is tried first. The contact-manager fallback needs the long user id
            // built from appKey and userId.
            IYWContact yWContact = IMUtility.getContactProfileInfo(mIMKit.getUserContext(), userId, appKey);
            if (yWContact != null) {
                return yWContact.getAvatarPath();
            } else {
                WxLog.w(TAG, "contact null");
                String userIdLong = AccountInfoTools.getLongUserId(appKey, userId);
                IYWContact contact1 = mIMKit.getIMCore().getWXContactManager().getContact(userIdLong);
                if (contact1 != null) {
                    return contact1.getAvatarPath();
                }
            }
        }
        return null;
    }

    /**
     * @param contact
     * @param parserCallback ContactHeadParserCallback
     */
    public void parse(IYWContactWithOnlineInfo contact, ContactHeadParserCallback parserCallback) {
        // preParse runs before the null check below, so the lookup and the onlineSet entry happen
        // first.
        String path = preParse(contact);
        if (contact != null) {
            // This exact URL is replaced by a fixed alternative before use; the same swap appears
            // in every contact overload.
            if (TextUtils.equals(path,
                    "http://img02.taobaocdn.com/tps/i2/T1zHHoXapqXXbCFbsb-100-100.jpg_120x120.jpg")) {
                path = "http://img01.taobaocdn.com/tfscom/i1/141200110683861736/TB2rmYPdVXXXXa7XpXXXXXXXXXX_!!1996544120-2-mytaobao.png";
            }
            if (!TextUtils.isEmpty(path)) {
                // Unlike the other contact overloads, the online flag here comes only from the
                // contact's own status. There is no login-state or own-account adjustment.
                parserCallback.onSuccess(path, contact.getOnlineStatus() == 0);
                /**
                 * contact 有可能不是 IWxContact
                 */
                if (contact instanceof IWxContact) {
                    addForceUpdate((IWxContact) contact);
                }
            } else {
                handleHeadLoadWhenPathEmpty(contact, parserCallback);
            }
        } else {
            parserCallback.onError(defaultHead);
        }
    }

    /**
     * Same lookup as the path-returning preParse, but it returns the contact itself. The fallback
     * queries the IM contact manager with the userId as given.
     */
    private IYWContact preParse(String userId, String appKey, boolean isOnline) {
        if (!TextUtils.isEmpty(userId)) {
            if (isOnline) {
                String fixTaobaoId = AccountInfoTools.getPrefix(appKey);
                onlineSet.add(fixTaobaoId + userId);
            }
            IYWContact yWContact = IMUtility.getContactProfileInfo(mIMKit.getUserContext(), userId, appKey);
            if (yWContact != null) {
                return yWContact;
            } else {
                WxLog.w(TAG, "contact null");
                // Unlike the first preParse, this lookup uses the userId without converting it to
                // a long id.
                IYWContact contact = mIMKit.getIMCore().getContactManager().getWXIMContact(userId);
                if (contact != null) {
                    return contact;
                }
            }
        }
        return null;
    }

    /**
     * 如果用到cache, 则必须要传入正确的appKey
     *
     * @param userId
     * @param isOnline
     * @param parserCallback
     */
    public void parse(String userId, String appKey, boolean isOnline,
                      ContactHeadParserCallback parserCallback) {
        parse(preParse(userId, appKey, isOnline), isOnline, parserCallback);
    }


    /**
     * @param contact
     * @param isOnline
     * @param parserCallback
     */
    public void parse(IYWContact contact, boolean isOnline,
                      ContactHeadParserCallback parserCallback) {
        // A null contact, for example when no lookup found one, yields the default personal head
        // through onError.
        if (contact != null) {
            String path = contact.getAvatarPath();
            if (TextUtils.equals(path,
                    "http://img02.taobaocdn.com/tps/i2/T1zHHoXapqXXbCFbsb-100-100.jpg_120x120.jpg")) {
                path = "http://img01.taobaocdn.com/tfscom/i1/141200110683861736/TB2rmYPdVXXXXa7XpXXXXXXXXXX_!!1996544120-2-mytaobao.png";
            }
            if (!TextUtils.isEmpty(path)) {
                /**
                 * 避免空指针
                 */
                if (mIMKit != null && mIMKit.getIMCore().getLoginState() == YWLoginState.idle) {
                    isOnline = false;
                } else {
                    // Precedence: an IWxContact reports its own status. For other contacts, the
                    // caller's flag is kept when online display is off; otherwise the cached
                    // IWxContact is used, and the caller's flag again when no cached contact
                    // exists.
                    if (contact instanceof IWxContact) {
                        IWxContact wxContact = (IWxContact) contact;
                        isOnline = wxContact.getOnlineStatus() == 0;
                    } else {
                        /**
                         * 不显示在线状态时直接使用 isOnline,否则使用联系人缓存中的 IWxContact获取在线状态
                         */
                        if (!mEnableShowOnlineStatus) {
                            isOnline = isOnline;
                        } else {
                            IWxContact wxContact = (IWxContact) this.mIMKit.getIMCore().getContactManager().getWXIMContact(contact.getUserId());
                            isOnline = wxContact != null ? wxContact.getOnlineStatus() == 0 : isOnline;
                        }
                    }
                }
                // May still turn the flag on when the contact is the logged-in account itself.
                handleOnlineHeadLoad(contact, isOnline, path, parserCallback);
            } else {
                handleHeadLoadWhenPathEmpty(contact, parserCallback);
            }
        } else {
            parserCallback.onError(defaultHead);
        }
    }


    public void parse(IYWContactWithOnlineInfo contact, String path, ContactHeadParserCallback parserCallback) {
        if (contact != null) {
            if (TextUtils.equals(path,
                    "http://img02.taobaocdn.com/tps/i2/T1zHHoXapqXXbCFbsb-100-100.jpg_120x120.jpg")) {
                path = "http://img01.taobaocdn.com/tfscom/i1/141200110683861736/TB2rmYPdVXXXXa7XpXXXXXXXXXX_!!1996544120-2-mytaobao.png";
            }
            if (!TextUtils.isEmpty(path)) {
                handleOnlineHeadLoad(contact, path, parserCallback);
            } else {
                handleHeadLoadWhenPathEmpty(contact, parserCallback);
            }
        } else {
            parserCallback.onError(defaultHead);
        }
    }

    /**
     * @param contact
     * @param path
     * @param parserCallback
     */
    private void handleOnlineHeadLoad(IYWContactWithOnlineInfo contact, String path, ContactHeadParserCallback parserCallback) {
        parserCallback.onSuccess(path, contact.getOnlineStatus() == 0);
        /**
         * 传入的是 IWxContact
         */
        if (contact instanceof IWxContact) {
            IWxContact wxContact = (IWxContact) contact;
            addForceUpdate(wxContact);
        }
    }

    /**
     * @param contact
     * @param path
     * @param parserCallback
     */
    private void handleOnlineHeadLoad(IYWContact contact, boolean isOnline, String path,
                                      ContactHeadParserCallback parserCallback) {
        // Matches the contact against the logged-in user by both long user id and appKey.
        boolean isEqual = TextUtils.equals(contact.getUserId(),
                mIMKit.getUserContext().getLongUserId())
                && TextUtils.equals(contact.getAppKey(),
                mIMKit.getUserContext().getAppkey());
        /**
         * 当前登录账号本人且已登录成功时，显示为在线
         */
        if (!(isOnline || !isEqual || mIMKit.getIMCore().getLoginState() != YWLoginState.success)) {
            isOnline = true;
        }
        parserCallback.onSuccess(path, isOnline);
        /**
         * 传入的是 IWxContact
         */
        if (contact instanceof IWxContact) {
            IWxContact wxContact = (IWxContact) contact;
            addForceUpdate(wxContact);
        }
    }

    /**
     * @param contact
     * @param parserCallback
     */
    private void handleHeadLoadWhenPathEmpty(IYWContact contact, ContactHeadParserCallback parserCallback) {
        // Only IWxContact entries flagged as needing a server request are queued. All others just
        // get the default head.
        if (contact instanceof IWxContact) {
            IWxContact wxC = (IWxContact) contact;
            if (wxC.isNeedRequestServer()) {
                noHeadSet.add(wxC.getLid());
            }
        }
        // The personal default head is used even when the contact is not a person.
        parserCallback.onError(defaultHead);
    }

    /**
     * The caller supplies the contact. The contact manager is queried only when that contact is
     * null.
     */
    private IYWContact preParse(String userId, String appKey, boolean isOnline, IYWContact wxcontact) {
        if (!TextUtils.isEmpty(userId)) {
            if (isOnline) {
                String fixTaobaoId = AccountInfoTools.getPrefix(appKey);
                onlineSet.add(fixTaobaoId + userId);
            }
            if (wxcontact != null) {
                return wxcontact;
            } else {
                WxLog.w(TAG, "contact null");
                IYWContact contact = mIMKit.getIMCore().getContactManager().getWXIMContact(userId);
                if (contact != null) {
                    return contact;
                }
            }
        }
        return null;
    }

    /**
     * @param userId
     * @param isOnline
     * @param parserCallback
     */
    public void parse(String userId, String appKey, boolean isOnline, IYWContact wxContact,
                      ContactHeadParserCallback parserCallback) {
        // The caller's wxContact is used as is, without the profile-info lookup of the
        // three-argument overload.
        parse(preParse(userId, appKey, isOnline, wxContact), isOnline, parserCallback);
    }

    public void parse(YWConversation conversation,
                      ContactHeadParserCallback parserCallback) {
        // P2P and SHOP conversations go through the contact path with isOnline true. Tribe
        // conversations use the bitmap cache. Any other conversation type gets no callback at all.
        if (conversation.getConversationType() == YWConversationType.P2P
                || conversation.getConversationType() == YWConversationType.SHOP) {
            IYWContact contact = ((YWP2PConversationBody) conversation
                    .getConversationBody()).getContact();
            parse(contact.getUserId(), contact.getAppKey(), true, parserCallback);
        } else if (conversation.getConversationType() == YWConversationType.Tribe) {
            YWTribeConversationBody tribeBody = (YWTribeConversationBody) conversation
                    .getConversationBody();
            YWTribe tribe = tribeBody.getTribe();
            String path = tribe.getTribeIcon();
            if (!TextUtils.isEmpty(path)) {
                // When the icon is already cached, the bitmap itself is delivered through onError
                // so it can be shown directly. Only in the idle login state is the URL delivered
                // instead, with offline.
                Bitmap bitmap = cache.get(tribe
                        .getTribeIcon());
                if (bitmap != null) {
                    if (mIMKit.getIMCore().getLoginState() == YWLoginState.idle) {
                        parserCallback.onSuccess(path, false);
                    } else {
                        parserCallback.onError(bitmap);
                    }
                } else {
                    // When the icon is not yet cached, the caller first gets the tribe placeholder
                    // and then the URL, so both callbacks fire, in that order.
                    parserCallback.onError(defaultTribeHead);
                    parserCallback.onSuccess(path, true);
                }
            } else {
                parserCallback.onError(defaultTribeHead);
            }
        }
    }

    public void parse(YWTribe tribe,
                      ContactHeadParserCallback parserCallback) {
        // With no icon, CHATTING_TRIBE gets the tribe default and any other tribe type gets the
        // room default.
        String tribeIcon = tribe.getTribeIcon();
        if (TextUtils.isEmpty(tribeIcon)) {
            if (tribe.getTribeType() == YWTribeType.CHATTING_TRIBE) {
                parserCallback.onError(defaultTribeHead);
            } else {
                parserCallback.onError(defaultRoomHead);
            }
            return;
        }
        // The URL is reported, always as online, only when the bitmap is already cached. Otherwise
        // only a placeholder is delivered and no URL reaches the callback.
        Bitmap bitmap = cache.get(tribe.getTribeIcon
                ());
        if (bitmap != null) {
            parserCallback.onSuccess(tribe.getTribeIcon(), true);
        } else {
            if (tribe.getTribeType() == YWTribeType.CHATTING_TRIBE) {
                parserCallback.onError(defaultTribeHead);
            } else {
                parserCallback.onError(defaultRoomHead);
            }
        }
    }

    /**
     * 直接传入IYWContact，以便可以实时更新群头像等
     *
     * @param contact
     * @param parserCallback
     */
    public void parse(IYWContact contact,
                      ContactHeadParserCallback parserCallback) {
        if (contact != null) {
            String path = contact.getAvatarPath();
            if (TextUtils.equals(path,
                    "http://img02.taobaocdn.com/tps/i2/T1zHHoXapqXXbCFbsb-100-100.jpg_120x120.jpg")) {
                path = "http://img01.taobaocdn.com/tfscom/i1/141200110683861736/TB2rmYPdVXXXXa7XpXXXXXXXXXX_!!1996544120-2-mytaobao.png";
            }
            if (!TextUtils.isEmpty(path)) {
                cache.get(path);
                // Contacts that are not IWxContact are treated as online. The own-account check in
                // handleOnlineHeadLoad cannot change a true flag.
                boolean isOnline = true;
                if (contact instanceof IWxContact) {
                    IWxContact wxContact = (IWxContact) contact;
                    isOnline = wxContact.getOnlineStatus() == 0;
                } else {
                    isOnline = true;
                }
                handleOnlineHeadLoad(contact, isOnline, path, parserCallback);
            } else {
                handleHeadLoadWhenPathEmpty(contact,
                        parserCallback);
            }
        } else {
            parserCallback.onError(defaultHead);
        }
    }

    /**
     * Queues the contact for refresh when its profile was last updated more than a day ago. It
     * also queues when the stored time lies in the future, which gives a negative difference. The
     * timestamp is reset to now, so calls within the next day do not queue it again.
     */
    public void addForceUpdate(IWxContact wxContact) {
        long ts = System.currentTimeMillis() - wxContact.getLastUpdateProfile();
        // The limit is 24*60*60*1000 = 86,400,000 ms. For example, an update 25 hours ago gives
        // 90,000,000 ms, which exceeds it.
        if (ts > 24 * 60 * 60 * 1000 || ts < 0) {
            noHeadSet.add(wxContact.getLid()); // 当头像过期时会自动请求
            wxContact.setLastUpdateProfile(System.currentTimeMillis());
        }
    }

    /**
     * 一次刷新列表个人或者群头像等的最大数量
     *
     * @param count
     */
    public void setMaxVisible(int count) {
        // Consumed only by loadAyncHead; loadAsyncHead uses its own fixed batch of 5.
        this.maxVisibleCount = count;
    }

    /**
     * 执行刷新头像ui
     */
    public void loadAyncHead() {
        // Sends the queued ids, the loading set, the adapter and the visible limit to the adapter
        // refresh utility.
        IMAdapterRefreshUtils.refreshAdapterWwUser(mIMKit.getUserContext(), noHeadSet,
                isLoadingInfoSet, mAdapter, mContext, maxVisibleCount);
        // Online statuses are refreshed only when online display is enabled and at least one
        // contact was recorded, with a batch value of 10. Success redraws the adapter through
        // mRefreshCallback.
        if (mEnableShowOnlineStatus && onlineSet.size() > 0) {
            int count = 10;
            IMAdapterRefreshUtils.refreshAdapterOnlineStatus(onlineSet, count,
                    mIMKit.getUserContext().getIMCore()
                    .getWXContactManager(), mRefreshCallback);
        }
    }

    /**
     * Refreshes heads with the caller's listener instead of the adapter, a batch value of 5, and
     * the contact manager; onlineSet is not touched.
     */
    public void loadAsyncHead(IWxCallback setHeadlistener) {
        IMAdapterRefreshUtils.refreshAdapterHead(noHeadSet, isLoadingInfoSet,
                setHeadlistener, mIMKit.getIMCore()
                        .getWXContactManager(),
                mContext, 5);
    }

    public void recycle() {
    }

    /**
     * onError carries a bitmap to display now, either a default head or, for a cached tribe icon,
     * the real one. onSuccess carries the avatar URL and online flag. Some paths call both, and
     * some call neither.
     */
    public static interface ContactHeadParserCallback {
        /**
         * 获取联系人头像图片前调用的借口
         *
         * @param errorHead
         */
        public void onError(Bitmap errorHead);

        /**
         * 获取联系人头像图片url后调用的借口开发者通过url包装自己的功能
         *
         * @param url
         * @param isOnline
         */
        public void onSuccess(String url, boolean isOnline);
    }
}
