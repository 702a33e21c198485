/*
 * Keeps an in-memory map from seller nick to associating-input records, backed by a per-account
 * content provider table, and decides whether a seller's data should be requested again. The
 * single instance comes from a lazily loaded holder class. initCache must run first because it
 * stores the account. Until then, needRequest answers false and addItem skips the database write.
 * It also fills the map on a pool thread, and since that loader runs alongside other callers,
 * every map access synchronizes on the map itself.
 */
package com.alibaba.mobileim.gingko.presenter.associatinginput;

import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.mobileim.lib.model.associatinginput.AssociatingInputDBModel;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.provider.AssociatingInputContract;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.SysUtil;

import java.util.HashMap;
import java.util.Map;

public class AssociatingInputDataCache {
    
    public static class AssociatingInputDataCacheHolder {
        public static AssociatingInputDataCache INSTANCE = new AssociatingInputDataCache();
    }
    
    public static AssociatingInputDataCache getInstance() {
        return AssociatingInputDataCacheHolder.INSTANCE;
    }
    
    private boolean hasInited;

    private final Map<String, AssociatingInputDBModel> inputDaoCache = new HashMap<String, AssociatingInputDBModel>();
    private Account account;

    
    private AssociatingInputDataCache() {
    }
    
    void initCache(final Account account) {
        this.account = account;
        
        // The query runs off the calling thread, so getItem can return null for a seller until
        // loading has finished.
        WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
            
            @Override
            public void run() {
                Cursor cursor = null;
                try {
                    // The sort order string carries an appended SQL limit, so at most 30 rows
                    // ordered by lastRequestTime are loaded, and a later row with the same nick
                    // replaces an earlier one in the map.
                    cursor = DataBaseUtils
                            .doContentResolverQueryWrapper(SysUtil.sApp,
                                    AssociatingInputContract.CONTENT_URI, account.getLid(), null,
                                    null, null, "lastRequestTime limit 30");
                    if (cursor != null && cursor.moveToFirst()) {
                        
                        do {
                            AssociatingInputDBModel model = new AssociatingInputDBModel(cursor);
                            synchronized (inputDaoCache) {
                                inputDaoCache.put(model.getSellerNick(), model);
                            }
                        } while (cursor.moveToNext());
                        
                    }
                } catch (Exception e) {
                    // a failed query leaves the cache empty
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        });
    }
    
    /**
     * 最小请求间隔：一天
     */
    public static final int MIN_REQUEST_INTERVAL = 24 * 60 * 60 * 1000;
    
    /**
     * Empty or null nicks are ignored. Otherwise the map entry is replaced and, once an account is
     * set, the model's values are also inserted into the database.
     */
    public void addItem(String sellerNick, AssociatingInputDBModel model){
        if (TextUtils.isEmpty(sellerNick)) {
            return;
        }
        synchronized (inputDaoCache) {
            inputDaoCache.put(sellerNick, model);
        }
        
        if (account != null) {
            DataBaseUtils.insertValue(SysUtil.sApp, AssociatingInputContract.CONTENT_URI, account.getLid(), model.getContentValues());
        }
    }
    
    public AssociatingInputDBModel getItem(String sellerNick){
        if (TextUtils.isEmpty(sellerNick)) {
            return null;
        }
        synchronized (inputDaoCache) {
            return inputDaoCache.get(sellerNick);
        }
    }
    
    public boolean needRequest(String sellerNick){
        if (account == null) {
            return false;
        }
        
        AssociatingInputDBModel model = getItem(sellerNick);
        // A request is needed when nothing is cached, when the cached entry is enabled, or when it
        // is disabled and more than its interval has passed on the server clock: with
        // lastRequestTime 0, interval 86400000 and server time 90000000, 90000000 > 86400000 gives
        // true.
        return (model == null) || 
                (model.isEnable() ||
                (!model.isEnable() && (account.getServerTime() - model.getLastRequestTime() > model.getRequestInterval())));
    }
}
