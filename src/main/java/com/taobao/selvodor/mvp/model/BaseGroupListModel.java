/*
 * Paged model for a grouped list, where each group item X carries its own child list of Y. The
 * constructor resets the group list and builds request parameters from the subclass's initial page
 * number and page size. requestMoreData writes the current page number into those parameters and
 * calls the inherited request(). onSuccess replaces the groups on page 1 and appends them on later
 * pages, advancing the page counter after each non-empty page. onError picks a listener callback
 * by error kind and by whether the parameters show page 1.
 */
package com.taobao.selvodor.mvp.model;

import android.os.Bundle;

import com.briretec.client.base.mvp.model.BaseModel;
import com.taobao.selvodor.business.BaseRemoteBusiness;
import com.taobao.selvodor.mvp.BaseListApiInData;
import com.taobao.selvodor.mvp.contract.BaseContract;
import com.taobao.selvodor.mvp.contract.BaseGroupListContract;
import com.taobao.selvodor.mvp.contract.BaseListContract;
import com.taobao.selvodor.utils.ResponseUtils;
import com.taobao.diandian.util.TaoLog;
import com.taobao.ecoupon.network.business.RemoteBusiness;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

public abstract class BaseGroupListModel<X extends BaseGroupListContract.IListApiOutGroupData<Y>, Y,
        K extends BaseRemoteBusiness, T extends BaseListContract.IListDataListener, V extends BaseContract.ISessionListener,
        M extends BaseListApiInData> extends BaseModel<K, T, V, M> implements BaseGroupListContract.IGroupListModel<X, Y, T, V> {

    /**
     * Built once in the constructor; its page number is written again before each load-more.
     */
    private M apiInData;
    /**
     * Groups from every loaded page, in arrival order; a non-empty page-1 response replaces them.
     */
    private ArrayList<X> groupDataList;
    /**
     * Next page to fetch; it starts at setInitPageNum() and grows by one only after a successful
     * page that carried groups.
     */
    private int currentInPageNum = 1;



    protected abstract int setInitPageNum();
    protected abstract int setPageSize();
    protected abstract M produceApiInData();

    public BaseGroupListModel(T dataListener, V sessionListener, Bundle arguments) {
        super(dataListener, sessionListener, arguments);
        // Runs after this class's field initializers, so groupDataList is still null here and gets
        // created.
        clearListDataAndInit();
    }

    private void clearListDataAndInit() {
        TaoLog.Logi("[MVP]|[Model]|" + this.getClass().getSimpleName(), "clearListDataAndInit");
        if (groupDataList == null) {
            groupDataList = new ArrayList<>();
        } else {
            groupDataList.clear();
        }
        // These abstract methods run inside the constructor, before a subclass's own field
        // initializers, so their implementations must not rely on subclass fields.
        currentInPageNum = setInitPageNum();
        apiInData = produceApiInData();
        apiInData.setPageNum(currentInPageNum);
        apiInData.setPageSize(setPageSize());
    }

    @Override
    public void requestMoreData() {
        TaoLog.Logi("[MVP]|[Model]|" + this.getClass().getSimpleName(), "requestMoreData|pageNum:" + currentInPageNum);
        // Without parameters there is nothing to page, so the call is dropped silently.
        if (apiInData != null) {
            apiInData.setPageNum(currentInPageNum);
            request();
        }
    }

    @Override
    protected void onSuccessForSecondaryRequest(RemoteBusiness business, Object reqContext, int requestID, Object responseData) {
        TaoLog.Logi("[MVP]|[Model]|" + this.getClass().getSimpleName(), "onSuccessForSecondaryRequest");
    }

    @Override
    protected void onFailForSecondaryRequest(RemoteBusiness business, Object reqContext, int requestID, MtopResponse mtopResponse) {
        TaoLog.Logi("[MVP]|[Model]|" + this.getClass().getSimpleName(), "onFailForSecondaryRequest|mtopResponse.getRetMsg:" + mtopResponse.getRetMsg());
    }

    @Override
    public int getGroupCount() {
        return groupDataList != null ? groupDataList.size() : 0;
    }

    @Override
    public int getChildCount(int groupPosition) {
        // A null group counts as zero children; the position must be in range or ArrayList.get
        // throws.
        return groupDataList != null && groupDataList.get(groupPosition) != null ? groupDataList.get(groupPosition).getChildListData().size() : 0;
    }

    @Override
    public X getGroupItem(int groupPosition) {
        return groupDataList != null ? groupDataList.get(groupPosition) : null;
    }

    @Override
    public Y getChildItem(int groupPosition, int childPosition) {
        // Returns null when the group or its child list is null; both positions must be in range.
        return groupDataList != null && groupDataList.get(groupPosition) != null && groupDataList.get(groupPosition).getChildListData() != null ? groupDataList.get(groupPosition).getChildListData().get(childPosition) : null;
    }

    @Override
    public List<X> getGroupListData() {
        // Returns the live list, so onSuccess and any caller change the model's own data through
        // it.
        return groupDataList;
    }

    @Override
    public List<Y> getChildListData(int groupPosition) {
        return groupDataList != null && groupDataList.get(groupPosition) != null ? groupDataList.get(groupPosition).getChildListData() : null;
    }

    @Override
    public void onError(RemoteBusiness business, Object reqContext, int requestID, MtopResponse mtopResponse) {
        TaoLog.Logi("[MVP]|[Model]|" + this.getClass().getSimpleName(), "onError|mtopResponse.getRetMsg:" + mtopResponse.getRetMsg());
        // Only responses to the main request reach the data listener; any other id goes to
        // onFailForSecondaryRequest.
        if (requestID == getMainRequestType()) {
            if (ResponseUtils.isNetWorkError(mtopResponse)) {
                //网络异常
                if (getDataListener() != null) {
                    // On page 1 nothing is shown yet, so a network failure is reported as empty
                    // data instead of a failed load-more.
                    if (apiInData.getPageNum() == 1) {
                        getDataListener().notifyDataEmpty();
                    } else {
                        getDataListener().notifyLoadMoreFailByNetError();
                    }
                }
                return;
            } else if (ResponseUtils.isSessionInValid(mtopResponse)) {
                //session错误
                if (getSessionListener() != null) {
                    getSessionListener().notifySessionInvalid();

                }
                return;
            }
            // The branches above return, so only other errors on the main request reach these
            // callbacks.
            if (getDataListener() != null) {
                if (apiInData.getPageNum() == 1) {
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
            // A response of any other type gets no callback at all.
            if (responseData instanceof BaseGroupListContract.IGroupListApiOutData) {
                if(apiInData == null) {
                    getDataListener().notifyDataEmpty();
                    return;
                }
                BaseGroupListContract.IGroupListApiOutData listData = (BaseGroupListContract.IGroupListApiOutData) responseData;
                List groupListData = listData.getGroupListData();
                int totalCount = listData.getTotalCount();
                // A negative total drops the response without notifying the listener.
                if (totalCount < 0) {
                    return;
                }
                if (apiInData.getPageNum() == 1) {
                    if (groupListData != null && groupListData.size() > 0) {
                        getGroupListData().clear();
                        // The counter moves only when groups arrived, so an empty or failed page
                        // is asked for again next time.
                        currentInPageNum += 1;
                        getGroupListData().addAll(groupListData);
                        // Example: total 25 with page size 10 gives hasMore true; total 10 gives
                        // false.
                        if (listData.getTotalCount() > apiInData.getPageSize()) {
                            hasMore = true;
                        }
                        getDataListener().notifyListDataChange(hasMore);
                    } else {
                        getDataListener().notifyDataEmpty();
                    }
                } else {
                    // An empty later page sends no callback and leaves the counter unchanged.
                    if (groupListData != null && groupListData.size() > 0) {
                            currentInPageNum += 1;
                            getGroupListData().addAll(groupListData);
                            // Example: page 3 with size 10 means 30 loaded; a total of 31 gives
                            // hasMore true, a total of 30 gives false.
                            if (listData.getTotalCount() > apiInData.getPageNum() * apiInData.getPageSize()) {
                                hasMore = true;
                            }
                            getDataListener().notifyListDataChange(hasMore);
                    }
                }
            }
        }
    }

    @Override
    protected void saveRequestData(RemoteBusiness business, Object reqContext, int requestID, Object responseData) {
        TaoLog.Logi("[MVP]|[Model]|" + this.getClass().getSimpleName(), "saveRequestData");
    }

    @Override
    protected Object mockData() {
        return null;
    }

    @Override
    protected boolean openMock() {
        return false;
    }
}
