/*
 * Paged list model. request() builds the input, resets paging to the subclass's first page and
 * sends it, and requestMoreData() resends the same input with the next page number. Responses
 * arrive at onSuccess and onError, which tell the main request from others by comparing ids with
 * the stored main id. A first-page success clears the shared item list before appending, later
 * pages only append, and the page counter moves only when a page brings items. request() must run
 * first, because requestMoreData() does nothing while no input exists.
 */
package com.briretec.client.base.mvp.model;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.taobao.selvodor.mvp.BaseListApiInData;
import com.taobao.selvodor.mvp.contract.BaseContract;
import com.taobao.selvodor.mvp.contract.BaseListContract;
import com.taobao.selvodor.adapter.provider.IItemBean;
import com.taobao.selvodor.business.BaseRemoteBusiness;
import com.taobao.selvodor.utils.ResponseUtils;
import com.taobao.diandian.util.AHLog;
import com.taobao.ecoupon.network.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.network.business.RemoteBusiness;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * @name BaseListModel
 * @desc 列表的M，该类抽象了带翻页功能的列表中的大部分逻辑
 */
public abstract class BaseListModel<Z extends IItemBean,
        K extends BaseRemoteBusiness,
        T extends BaseListContract.IListDataListener,
        V extends BaseContract.ISessionListener,
        M extends BaseListApiInData>
        extends BaseModel<K, T, V, M>
        implements BaseListContract.IListModel<Z, T, V>, IRemoteBusinessRequestListener {


    /**
     * 从接口返回的列表数据
     */
    private ArrayList<Z> dataList;

    /**
     * 初始化页码
     */
    private int initPageNum = -1;

    /**
     * 当前请求的页码
     */
    private int currentInPageNum = 1;

    /**
     * 接口入参
     */
    private M mListApiInData;

    /**
     * The super constructor calls openMock and produceBusiness before this class's field
     * initializers run, so those overrides see initPageNum and currentInPageNum as 0, not -1 and
     * 1.
     */
    public BaseListModel(T iDataListener, V sessionListener, Bundle bundle) {
        super(iDataListener, sessionListener, bundle);
        // Runs after super returns, while dataList is still null, so this allocates the empty
        // list.
        clearListDataAndInit();
    }

    @Override
    public void requestMoreData() {
        AHLog.Logi("[MVP]|[Model]|" + getClass().getSimpleName(), "requestMoreData" + "|pageNum:" + currentInPageNum + "|isMock:" + isMock());
        // The input is null until request() has run, so a load-more sent before the first request
        // is dropped.
        if (mListApiInData != null) {
            // currentInPageNum was already moved past the last non-empty page, so this asks for
            // the page after it.
            mListApiInData.setPageNum(currentInPageNum);
            if (isMock()) {
                // In mock mode the main id is -1 and onSuccess runs at once on this thread with a
                // null result, which it swaps for mockData().
                setMainRequestType(-1);
                onSuccess(null, null, -1, null);
            } else {
                // The newest id replaces the main id; a response carrying any other id goes to the
                // secondary handlers.
                setMainRequestType(makeRequest(mBusiness, mListApiInData));
            }
        }
    }

    /**
     * 获取对外接口的入参
     *
     * @return
     */
    @Override
    public M getApiInData() {
        return mListApiInData;
    }

    @Override
    public void request() {
        // A fresh input is built each time, and produceApiInData must not return null because the
        // result is used at once.
        mListApiInData = produceApiInData();
        initPageNum = getInitPageNum();
        // Resets paging so that the next response counts as a refresh. The list is not cleared
        // here, so old items stay until that response clears them.
        currentInPageNum = initPageNum;
        mListApiInData.setPageNum(initPageNum);
        mListApiInData.setPageSize(getPageSize());
        AHLog.Logi("[MVP]|[Model]|" + getClass().getSimpleName(), "request" + "|pageNum:" + initPageNum + "|pageSize:" + getPageSize() + "|isMock:" + isMock());
        if (isMock()) {
            setMainRequestType(-1);
            onSuccess(null, null, -1, null);
        } else {
            setMainRequestType(makeRequest(mBusiness, mListApiInData));
        }
    }

    private void clearListDataAndInit() {
        AHLog.Logi("[MVP]|[Model]|" + getClass().getSimpleName(), "clearListDataAndInit");
        if (dataList == null) {
            dataList = new ArrayList<>();
        } else {
            dataList.clear();
        }
    }


    @Override
    protected void onFailForSecondaryRequest(RemoteBusiness business, Object inputObject, int requestType, MtopResponse mtopResponse) {
        AHLog.Logi("[MVP]|[Model]|" + getClass().getSimpleName(), "onFailForSecondaryRequest|mtopResponse.getRetMsg:" + mtopResponse.getRetMsg());
    }

    @Override
    protected void onSuccessForSecondaryRequest(RemoteBusiness business, Object inputObject, int requestType, Object result) {
        AHLog.Logi("[MVP]|[Model]|" + getClass().getSimpleName(), "onSuccessForSecondaryRequest");

    }

    /**
     * 返回列表数据的数量
     *
     * @return
     */
    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * 获取指定index的item数据对象
     *
     * @param index
     * @return
     */
    @Override
    public Z getItem(int index) {
        // An index outside 0 to getCount()-1 throws from ArrayList.get.
        return dataList == null ? null : dataList.get(index);
    }

    /**
     * 获取实际列表数据
     *
     * @return
     */
    @Override
    public List<Z> getListData() {
        // Returns the live list, not a copy: onSuccess and onError clear and append to this same
        // object, and changes made by callers show up in getCount and getItem.
        return dataList;
    }


    /**
     * 设置实际列表数据
     *
     * @param listData
     */
    protected void setListData(@NonNull List<Z> listData) {
        AHLog.Logi("[MVP]|[Model]|" + getClass().getSimpleName(), "setListData" + "|DataSize:" + listData.size());
        // Copies into a new list and swaps the reference. Later edits to the argument do not reach
        // the model, and a list obtained earlier from getListData is no longer the one being
        // updated.
        ArrayList<Z> newDataList = new ArrayList<>();
        for (Z itemData : listData) {
            newDataList.add(itemData);
        }
        this.dataList = newDataList;
    }


    /**
     * 获取初始页码
     *
     * @return
     */
    protected abstract int getInitPageNum();

    /**
     * 获取每页大小
     *
     * @return
     */
    protected abstract int getPageSize();

    /**
     * 返回生产的api接口入参
     *
     * @return
     */
    @Override
    protected abstract M produceApiInData();

    @Override
    public void onError(RemoteBusiness remoteBusiness, Object inputObject, int requestType, MtopResponse mtopResponse) {
        AHLog.Logi("[MVP]|[Model]|" + getClass().getSimpleName(), "onError|mtopResponse.getRetMsg:" + mtopResponse.getRetMsg());
        // Only the latest main request changes list state; other ids go to
        // onFailForSecondaryRequest.
        if (requestType == getMainRequestType()) {
            //step 1:view callback
            if (ResponseUtils.isNetWorkError(mtopResponse)) {
                if (getDataListener() != null) {
                    // The page number of the last request sent tells a failed refresh, which
                    // empties the list, from a failed load-more, which keeps the items already
                    // shown. With no data listener the error is only logged.
                    if (mListApiInData.getPageNum() == initPageNum) {
                        getListData().clear();
                        getDataListener().notifyNetError();
                    } else {
                        getDataListener().notifyLoadMoreFailByNetError();
                    }
                    return;
                }
            } else if (ResponseUtils.isSessionInValid(mtopResponse)) {
                //session失效的处理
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
                return;
            }
        } else {
            onFailForSecondaryRequest(remoteBusiness, inputObject, requestType, mtopResponse);
        }
    }

    @Override
    public void onSuccess(RemoteBusiness business, Object inputObject, int requestType, Object result) {
        AHLog.Logi("[MVP]|[Model]|" + getClass().getSimpleName(), "onSuccess");
        // Without a data listener the response is dropped entirely, so no items are added and the
        // page counter does not move.
        if (getDataListener() == null) {
            return;
        }
        if (isMock() || requestType == getMainRequestType()) {
            //重新赋值一下
            if (isMock()) {
                result = mockData();
            }
            // A null result reports empty on any page, a load-more included, and touches neither
            // the list nor the counter.
            if (result == null) {
                getDataListener().notifyDataEmpty();
                return;
            }
            // A result that is not an IListApiOutData falls through without any callback.
            if (result instanceof BaseListContract.IListApiOutData) {
                BaseListContract.IListApiOutData listApiOutData = (BaseListContract.IListApiOutData) result;
                List eduListInfoList = listApiOutData.getListData();
                // A totalCount of 0 means no total is known, so hasMore is guessed from whether
                // this page came back full. Otherwise the total is compared with the rows asked for
                // so far. Example: pageSize 20 on the third page gives hasMore = totalCount > 60.
                int totalCount = listApiOutData.getTotalCount();
                //step 1:如果是刷新成功，先清除数据
                if (mListApiInData.getPageNum() == initPageNum) {
                    // On a refresh the old items are removed first, and an empty first page ends
                    // with notifyDataEmpty instead of a data change.
                    getListData().clear();
                    if (eduListInfoList == null || eduListInfoList.size() == 0) {
                        getDataListener().notifyDataEmpty();
                        return;
                    }
                }


                //step 2:再往列表中增加数据
                if (eduListInfoList != null && eduListInfoList.size() > 0) {
                    //step 2-1:计算列表中实际的数量和列表需要显示的数量，并确定当前列表是否已显示所有的数据，然后刷新列表
                    boolean hasMore = totalCount == 0 ? eduListInfoList.size() >= mListApiInData.getPageSize() :
                            totalCount > (mListApiInData.getPageNum() - initPageNum + 1) * mListApiInData.getPageSize();
                    // For the totalCount of 0 case with pageSize 20, a page of 20 items leaves
                    // hasMore true and a page of 12 sets it false. This hook sees the new page
                    // before it joins the list.
                    beforeMainRequestDataAdded(eduListInfoList);
                    getListData().addAll(eduListInfoList);
                    afterMainRequestDataAdded();
                    // Moves only after items arrive, so the next requestMoreData() asks again for
                    // a page that failed or came back empty.
                    currentInPageNum = currentInPageNum + 1;
                    getDataListener().notifyListDataChange(hasMore);
                } else {
                    // A later page that comes back empty ends paging with hasMore false and keeps
                    // the counter as it is.
                    getDataListener().notifyListDataChange(false);
                }
            }
        } else {
            onSuccessForSecondaryRequest(business, inputObject, requestType, result);
        }
    }

    /**
     * The list onSuccess never calls this, because items are stored through getListData() instead;
     * here it only logs.
     */
    @Override
    protected void saveRequestData(RemoteBusiness business, Object inputObject, int requestType, Object result) {
        AHLog.Logi("[MVP]|[Model]|" + getClass().getSimpleName(), "saveRequestData");

    }

    /**
     * 增加数据到数据列表之前的钩子函数
     *
     * @param listData
     */
    protected void beforeMainRequestDataAdded(List listData) {

    }

    /**
     * 增加数据到数据列表之后的钩子函数
     */
    protected void afterMainRequestDataAdded() {

    }
}
