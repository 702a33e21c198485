/*
 * Adds paging on top of the single-request model. request() builds fresh input data, resets the
 * page to the subclass's initial page and sends the main request, while requestMoreData() reuses
 * that input data with the advanced page number. Both record the type returned by makeRequest, so
 * onSuccess and onError can tell the list's own request from secondary ones. Items from each
 * successful page are appended to one accumulated list, which is pushed in full to the data
 * listener. The initial page is recognised by comparing the input data's page number with
 * initPageNum; that decides whether results replace the list and whether a failure counts as a
 * load or a load-more failure.
 */
package com.taobao.selvodor.mvvm.model;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.taobao.selvodor.adapter.provider.IItemBean;
import com.taobao.selvodor.business.BaseRemoteBusiness;
import com.taobao.selvodor.mvvm.MVVMBaseListApiInData;
import com.taobao.selvodor.mvvm.contract.MVVMBaseContract;
import com.taobao.selvodor.mvvm.contract.MVVMBaseListContract;
import com.taobao.selvodor.utils.ResponseUtils;
import com.taobao.diandian.util.TaoLog;
import com.taobao.ecoupon.network.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.network.business.RemoteBusiness;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

public abstract class MVVMBaseListModel<Z extends IItemBean, K extends BaseRemoteBusiness, T extends MVVMBaseListContract.IListDataListener,
        V extends MVVMBaseContract.ISessionListener, M extends MVVMBaseListApiInData>
        extends MVVMBaseModel<K, T, V, M>
        implements MVVMBaseListContract.IListModel<Z, T, V>, IRemoteBusinessRequestListener{
    /**
     * 初始页码
     */
    private int initPageNum = -1;
    /**
     * 列表数据
     */
    private ArrayList<Z> dataList;
    /**
     * 列表页码，用于控制加载更多的页码，累加标记，请求接口的时候需要用到
     */
    private int currentInPageNum = 1;
    /**
     * 请求参数
     */
    private M mListApiInData;

    public MVVMBaseListModel(T dataListener, V sessionListener, Bundle arguments) {
        super(dataListener, sessionListener, arguments);
        // The list is created here, after the base constructor has finished, so it does not exist
        // yet while the base constructor calls openMock and produceBussiness.
        clearListDataAndInit();
    }

    @Override
    public void requestMoreData() {
        TaoLog.Logi("[MVVM]|[Model]|" + this.getClass().getSimpleName(), "requestMoreData|pageNum:" + currentInPageNum + "|isMock:" + isMock());
        // Does nothing until request() has built the input data. The page sent is the one left by
        // the last non-empty page: with initial page 1, it becomes 2 after the first page loads.
        if(mListApiInData != null) {
            mListApiInData.setPageNum(currentInPageNum);
            if(isMock()) {
                // In mock mode the type is set to -1 and onSuccess runs synchronously, where the
                // null result is replaced by mockData().
                setMainRequestType(-1);
                onSuccess(null, null, -1, null);
                return;
            }
            // The returned type is stored so that the callback for this load-more request is
            // treated as the main request.
            setMainRequestType(makeRequest(mBusiness,mListApiInData));
        }
    }

    /**
     * 获取初始页码
     *
     * @return 初始页码
     */
    protected abstract int getInitPageNum();

    @Override
    protected abstract M produceApiInData();

    /**
     * 获取每页数据条数
     *
     * @return 个数
     */
    protected abstract int getPageSize();

    /**
     * 获取请求参数
     *
     * @return 参数
     */
    public M getApiInData() {
        return mListApiInData;
    }

    @Override
    protected boolean openMock() {
        // The base constructor reads this once, so it fixes isMock() for the whole life of the
        // model.
        return false;
    }

    @Override
    protected Object mockData() {
        return null;
    }

    @Override
    public void request() {
        // New input data is built on every call, and the base request() is not invoked, so the
        // base class's own input data stays unset; getApiInData here returns this list copy
        // instead.
        mListApiInData = produceApiInData();
        initPageNum = getInitPageNum();
        // A refresh always restarts from the initial page, so the next success replaces the list
        // rather than extending it.
        currentInPageNum = initPageNum;
        mListApiInData.setPageNum(currentInPageNum);
        mListApiInData.setPageSize(getPageSize());
        TaoLog.Logi("[MVVM]|[Model]|" + this.getClass().getSimpleName(), "request|pageNum:" + initPageNum + "|pageSize:" + getPageSize() + "|isMock:" + isMock());
        if(isMock()) {
            setMainRequestType(-1);
            onSuccess(null, null, -1, null);
            return;
        }
        setMainRequestType(makeRequest(mBusiness,mListApiInData));
    }

    private void clearListDataAndInit() {
        TaoLog.Logi("[MVVM]|[Model]|" + this.getClass().getSimpleName(), "clearListDataAndInit");
        // Only called from the constructor, where dataList is still null, so in practice a new
        // list is created.
        if (dataList == null) {
            dataList = new ArrayList<>();
        } else {
            dataList.clear();
        }
    }

    protected void onFailForSecondaryRequest(RemoteBusiness business, Object o, int type, MtopResponse mtopResponse) {
        TaoLog.Logi("[MVVM]|[Model]|" + this.getClass().getSimpleName(), "onFailForSecondaryRequest|mtopResponse.getRetMsg:" + mtopResponse.getRetMsg());
    }

    protected void onSuccessForSecondaryRequest(RemoteBusiness business, Object o, int type, Object object) {
        TaoLog.Logi("[MVVM]|[Model]|" + this.getClass().getSimpleName(), "onSuccessForSecondaryRequest");
    }

    /**
     * 主动设置列表数据
     *
     * @param list 列表数据
     */
    protected void setListData(@NonNull List<Z> list) {
        TaoLog.Logi("[MVVM]|[Model]|" + this.getClass().getSimpleName(), "setListData|DataSize:" + list.size());
        // The items are copied into a new list that replaces dataList, so later paging appends do
        // not touch the caller's list; the page counters are left unchanged.
        ArrayList<Z> allData = new ArrayList<>();
        for (Z z : list) {
            allData.add(z);
        }
        dataList = allData;
        getDataListener().updateDataList(dataList);
    }

    @Override
    public void onError(RemoteBusiness remoteBusiness, Object o, int type, MtopResponse mtopResponse) {
        TaoLog.Logi("[MVVM]|[Model]|" + this.getClass().getSimpleName(), "onError|mtopResponse.getRetMsg:" + mtopResponse.getRetMsg());
        // Only a callback whose type matches the recorded main type changes list state; any other
        // type goes to onFailForSecondaryRequest.
        if (type == getMainRequestType()) {
            // 异常之前添加的数据处理
            if (ResponseUtils.isNetWorkError(mtopResponse)) {
                if (getDataListener() != null) {
                    // A failure on the initial page empties the shown list before reporting. A
                    // failure on a later page keeps the loaded items and reports a load-more
                    // failure.
                    if (mListApiInData.getPageNum() == initPageNum) {
                        dataList.clear();
                        getDataListener().updateDataList(dataList);
                        getDataListener().notifyNetError();
                    } else {
                        getDataListener().notifyLoadMoreFailByNetError();
                    }
                    return;
                }
            } else if (ResponseUtils.isSessionInValid(mtopResponse)) {
                // If the matching listener is null, the method falls through and does nothing.
                if (getSessionListener() != null) {
                    getSessionListener().notifySessionInvalid();
                    return;
                }
            } else {
                if (getDataListener() != null) {
                    if (mListApiInData.getPageNum() == initPageNum) {
                        dataList.clear();
                        getDataListener().updateDataList(dataList);
                        getDataListener().notifyDataOnError(mtopResponse);
                    } else {
                        getDataListener().notifyLoadMoreFailByError(mtopResponse);
                    }
                    return;
                }
            }
        } else {
            onFailForSecondaryRequest(remoteBusiness, o, type, mtopResponse);
        }
    }

    @Override
    public void onSuccess(RemoteBusiness remoteBusiness, Object o, int type, Object object) {
        TaoLog.Logi("[MVVM]|[Model]|" + this.getClass().getSimpleName(), "onSuccess");
        // With no data listener, as after onDestroy, every result is dropped, secondary ones
        // included.
        if(getDataListener() == null) return;
        // Routes to the secondary handler only when not mocking and the type differs from the main
        // type, so in mock mode every call is handled as the main request.
        if(!this.isMock() && (this.isMock() || type != getMainRequestType())) {
            onSuccessForSecondaryRequest(remoteBusiness, o, type, object);
            return;
        }
        if(isMock()) {
            object = mockData();
        }
        if (object == null) {
            getDataListener().notifyDataEmpty();
            return;
        }
        // A result that does not implement IListApiOutData is ignored and the listener is not
        // notified.
        if (object instanceof MVVMBaseListContract.IListApiOutData) {

            List listData = ((MVVMBaseListContract.IListApiOutData) object).getListData();
            int totalCount = ((MVVMBaseListContract.IListApiOutData) object).getTotalCount();
            // On the initial page the cleared list is published first, so a refresh with no items
            // shows an empty list and then notifyDataEmpty.
            if (mListApiInData.getPageNum() == initPageNum) {
                dataList.clear();
                getDataListener().updateDataList(dataList);
                if (listData == null || listData.size() == 0) {
                    getDataListener().notifyDataEmpty();
                    return;
                }
            }

            if (listData != null && listData.size() > 0) {
                // 有总数时按已请求条数与总数比较，无总数时按本页是否满页判断是否还有更多
                boolean hasMore = totalCount == 0 ? listData.size() >= mListApiInData.getPageSize() : totalCount > (mListApiInData.getPageNum() - initPageNum + 1) * mListApiInData.getPageSize();
                // The hooks run around the append, so a subclass can adjust the incoming items or
                // the accumulated list before it is published.
                beforeMainRequestDataAdded(listData);
                dataList.addAll(listData);
                afterMainRequestDataAdded();
                getDataListener().updateDataList(dataList);
                // The counter advances only after a non-empty page, so calling requestMoreData
                // after an empty or failed page asks for the same page again.
                currentInPageNum++;
                getDataListener().notifyListDataChange(hasMore);
            } else {
                // A later page with no items ends paging without changing the list.
                getDataListener().notifyListDataChange(false);
            }
        }
    }

    /**
     * 主请求数据添加之前
     */
    protected void beforeMainRequestDataAdded(List data) {

    }

    protected void afterMainRequestDataAdded() {

    }
}
