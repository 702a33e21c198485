/*
 * Paged model for a flat list of items Z. request() builds fresh parameters and starts from the
 * initial page, while requestMoreData reuses them with the next page number. Both send through
 * makeRequest and record the returned id as the main request, or in mock mode call onSuccess
 * directly with id -1. onSuccess clears the list on the first page, appends each non-empty page,
 * works out hasMore from the total count or from page fullness, and advances the page counter.
 * onError clears the list and reports differently on the first page than on later pages.
 */
package com.taobao.selvodor.mvp.model;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.taobao.selvodor.adapter.provider.IItemBean;
import com.taobao.selvodor.business.BaseRemoteBusiness;
import com.taobao.selvodor.mvp.BaseListApiInData;
import com.taobao.selvodor.mvp.contract.BaseContract;
import com.taobao.selvodor.mvp.contract.BaseListContract;
import com.taobao.selvodor.utils.ResponseUtils;
import com.taobao.diandian.util.TaoLog;
import com.taobao.ecoupon.network.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.network.business.RemoteBusiness;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

public abstract class BaseListModel<Z extends IItemBean, K extends BaseRemoteBusiness, T extends BaseListContract.IListDataListener, V extends BaseContract.ISessionListener, M extends BaseListApiInData> extends BaseModel<K, T, V, M> implements BaseListContract.IListModel<Z, T, V>, IRemoteBusinessRequestListener {

    protected abstract int getInitPageNum();
    protected abstract int getPageSize();
    protected abstract M produceApiInData();

    /**
     * Items from all loaded pages; emptied on a first-page success or a first-page error.
     */
    private ArrayList<Z> dataList;
    /**
     * getApiInData is overridden to return this object, and request() here does not call the base
     * request(), so the base class's own parameter field is not filled.
     */
    private M mListApiInData;
    /**
     * -1 until the first request(); the first page is recognised by comparing the page number with
     * this value.
     */
    private int initPageNum = -1;
    private int currentInPageNum = 1;

    public BaseListModel(T dataListener, V sessionListener, Bundle arguments) {
        super(dataListener, sessionListener, arguments);
        // Only the list is prepared; parameters are built in request(), so requestMoreData does
        // nothing before the first request().
        clearListDataAndInit();
    }

    //    "请求获取更多"
    @Override
    public void requestMoreData() {
        TaoLog.Logi("[MVP]|[Model]|" + this.getClass().getSimpleName(), "requestMoreData|pageNum:" + currentInPageNum + "|isMock:" + isMock());
        if (mListApiInData != null) {
            mListApiInData.setPageNum(currentInPageNum);
            if (isMock()) {
                setMainRequestType(-1);
                // Id -1 matches the main type just set, and onSuccess replaces the null data with
                // mockData().
                onSuccess(null, null, -1, null);
            } else {
                // The new id replaces the main request type, so responses to an earlier request
                // are then handled as secondary.
                setMainRequestType(makeRequest(mBusiness, mListApiInData));
            }
        }
    }

    @Override
    public M getApiInData() {
        return mListApiInData;
    }

    @Override
    public void request() {
        // Fresh parameters on each call restart paging from the initial page.
        mListApiInData = produceApiInData();
        initPageNum = getInitPageNum();
        currentInPageNum = initPageNum;
        mListApiInData.setPageNum(currentInPageNum);
        mListApiInData.setPageSize(getPageSize());
        TaoLog.Logi("[MVP]|[Model]|" + this.getClass().getSimpleName(), "request|pageNum:" + initPageNum + "|pageSize:" + getPageSize() + "|isMock:" + isMock());
        if (isMock()) {
            setMainRequestType(-1);
            onSuccess(null, null, -1, null);
        } else {
            setMainRequestType(makeRequest(mBusiness, mListApiInData));
        }
    }

    private void clearListDataAndInit() {
        TaoLog.Logi("[MVP]|[Model]|" + this.getClass().getSimpleName(), "clearListDataAndInit");
        if (dataList == null) {
            dataList = new ArrayList<>();
        } else {
            dataList.clear();
        }
    }

    @Override
    protected void onSuccessForSecondaryRequest(RemoteBusiness business, Object reqContext,
                                                int requestID, Object responseData) {
        TaoLog.Logi("[MVP]|[Model]|" + this.getClass().getSimpleName(), "onSuccessForSecondaryRequest");
    }

    @Override
    protected void onFailForSecondaryRequest(RemoteBusiness business, Object reqContext, int requestID,
                                             MtopResponse mtopResponse) {
        TaoLog.Logi("[MVP]|[Model]|" + this.getClass().getSimpleName(), "onFailForSecondaryRequest|mtopResponse.getRetMsg:" + mtopResponse.getRetMsg());
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Z getItem(int position) {
        return dataList == null ? null : dataList.get(position);
    }

    @Override
    public List<Z> getListData() {
        return dataList;
    }

    protected void setListData(@NonNull List<Z> listData) {
        TaoLog.Logi("[MVP]|[Model]|" + this.getClass().getSimpleName(), "setListData|DataSize:" + listData.size());
        // Copies into a new list, so later changes to the argument do not reach the model; lists
        // obtained earlier from getListData() no longer reflect the model.
        ArrayList<Z> temp = new ArrayList<>();
        for (Z data : listData) {
            temp.add(data);
        }
        dataList = temp;
    }


    @Override
    public void onError(RemoteBusiness business, Object reqContext, int requestID, MtopResponse mtopResponse) {
        TaoLog.Logi("[MVP]|[Model]|" + this.getClass().getSimpleName(), "onError|mtopResponse.getRetMsg:" + mtopResponse.getRetMsg());
        if (requestID == getMainRequestType()) {
            if (ResponseUtils.isNetWorkError(mtopResponse)) {
                //网络错误
                if (getDataListener() != null) {
                    // The first page is detected by page number rather than by list size, and the
                    // list is cleared so old items do not stay behind the error.
                    if (mListApiInData.getPageNum() == initPageNum) {
                        getListData().clear();
                        getDataListener().notifyNetError();
                    } else {
                        getDataListener().notifyLoadMoreFailByNetError();
                    }
                }
            } else if (ResponseUtils.isSessionInValid(mtopResponse)) {
                //session错误
                if (getSessionListener() != null) {
                    getSessionListener().notifySessionInvalid();
                    return;
                }
            } else if (getDataListener() != null) {
                if (mListApiInData.getPageNum() == initPageNum) {
                    getListData().clear();
                    getDataListener().notifyDataOnError(mtopResponse);
                } else {
                    getDataListener().notifyLoadMoreFailByError(mtopResponse);
                }
            }
        } else {
            onFailForSecondaryRequest(business, reqContext, requestID, mtopResponse);
        }
    }

    @Override
    public void onSuccess(RemoteBusiness business, Object reqContext, int requestID, Object responseData) {
        TaoLog.Logi("[MVP]|[Model]|" + this.getClass().getSimpleName(), "onSuccess");
        if (getDataListener() == null) {
            return;
        }
        // Reduces to !isMock() && requestID != main type: in mock mode every response is handled
        // as the main one.
        if (!isMock() && (isMock() || requestID != this.getMainRequestType())) {
            //other business response
            onSuccessForSecondaryRequest(business, reqContext, requestID, responseData);
        } else {
            //Main business response
            if (isMock()) {
                responseData = mockData();
            }
            if(responseData == null){
                getDataListener().notifyDataEmpty();
                return;
            }
            boolean hasMore = false;
            // A response of any other type gets no callback.
            if (responseData instanceof BaseListContract.IListApiOutData) {
                BaseListContract.IListApiOutData listData = (BaseListContract.IListApiOutData) responseData;
                List listDataList = listData.getListData();
                int totalCount = listData.getTotalCount();
                // Clearing comes before the emptiness check, so an empty first page leaves an
                // empty list and reports empty data.
                if (mListApiInData.getPageNum() == initPageNum) {
                    //第一页
                    getListData().clear();
                    if (listDataList == null || listDataList.size() == 0) {
                        getDataListener().notifyDataEmpty();
                        return;
                    }
                }
                if (listDataList != null && listDataList.size() > 0) {
                    if (totalCount == 0) {
                    //没有总数
                        hasMore = listDataList.size() >= mListApiInData.getPageSize();
                    } else {
                        // Example: the third page, size 20, gives 60 loaded. A total of 55 then
                        // gives no more pages.
                        int currentCount = (mListApiInData.getPageNum() - initPageNum + 1) * mListApiInData.getPageSize();
                        hasMore = totalCount > currentCount;
                    }
                    // Hooks for subclasses: the first sees the new page before it joins the list,
                    // the second runs after.
                    beforeMainRequestDataAdded(listDataList);
                    getListData().addAll(listDataList);
                    afterMainRequestDataAdded();
                    // Advanced only after a non-empty page, so an empty page is asked for again
                    // next time.
                    currentInPageNum += 1;
                    getDataListener().notifyListDataChange(hasMore);
                } else {
                    // An empty later page ends paging without changing the list or the counter.
                    hasMore = false;
                    getDataListener().notifyListDataChange(hasMore);
                }
            }
        }
    }

    @Override
    protected void saveRequestData(RemoteBusiness business, Object reqContext, int requestID, Object responseData) {
        TaoLog.Logi("[MVP]|[Model]|" + this.getClass().getSimpleName(), "saveRequestData");
    }

    protected void beforeMainRequestDataAdded(List listDataList) {}

    protected void afterMainRequestDataAdded() {}

    @Override
    protected Object mockData() {
        return null;
    }

    @Override
    protected boolean openMock() {
        return false;
    }

}
