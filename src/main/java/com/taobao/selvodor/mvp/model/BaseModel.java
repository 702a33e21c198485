/*
 * Base of the model layer: the constructor builds the business object and registers the model as
 * its listener, so network results come back through onSuccess and onError. request() builds
 * parameters and records the id returned by makeRequest as the main request type; responses with
 * that id update the data listener, and all others go to the secondary hooks. Mock mode is fixed
 * at construction by openMock and skips the network, feeding mockData() through onSuccess.
 * onDestroy releases the business object and drops both listeners, so later callbacks find no
 * listener to notify.
 */
package com.taobao.selvodor.mvp.model;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.taobao.selvodor.business.BaseRemoteBusiness;
import com.taobao.selvodor.mvp.contract.BaseContract;
import com.taobao.selvodor.utils.ResponseUtils;
import com.taobao.diandian.util.TaoLog;
import com.taobao.ecoupon.network.DianApiInData;
import com.taobao.ecoupon.network.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.network.business.RemoteBusiness;

import mtopsdk.mtop.domain.MtopResponse;

public abstract class BaseModel<K extends BaseRemoteBusiness, T extends BaseContract.IDataListener, V extends BaseContract.ISessionListener, M extends DianApiInData> implements BaseContract.IModel<T, V>, IRemoteBusinessRequestListener {

    protected abstract M produceApiInData();

    protected abstract K produceBussiness();

    protected abstract int makeRequest(K business, M apiInData);

    protected abstract boolean openMock();

    protected abstract Object mockData();

    /**
     * Read once from openMock() in the constructor; a later change in openMock() has no effect.
     */
    private boolean mMockData = false;

    /**
     * Id of the current main request; -1 in mock mode and 0 before any request.
     */
    private int mainRequestType;

    private T mDataListener;
    private V mSessionListener;
    private M mApiInData;
    private Bundle mArguments;

    protected K mBusiness;

    public BaseModel(T dataListener, V sessionListener, Bundle arguments) {
        mDataListener = dataListener;
        mSessionListener = sessionListener;
        mArguments = arguments;
        // openMock and produceBussiness are abstract and run before a subclass's own field
        // initializers, so they must not rely on subclass fields.
        mMockData = openMock();
        mBusiness = produceBussiness();
        mBusiness.setRemoteBusinessRequestListener(this);
    }

    @Nullable
    public Bundle getArguments() {
        return mArguments;
    }

    public void setArguments(Bundle args) {
        this.mArguments = args;
    }

    public K getBusiness() {
        return mBusiness;
    }

    @Override
    public void request() {
        TaoLog.Logi("[MVP]|[Model]|" + this.getClass().getSimpleName(), "request");
        mApiInData = produceApiInData();
        if (mMockData) {
            // -1 lets the direct onSuccess call below match the main request type.
            mainRequestType = -1;
            onSuccess(null, null, -1, null);
        } else {
            mainRequestType = makeRequest(mBusiness,mApiInData);
        }
    }

    protected void setMainRequestType(int type) {
        TaoLog.Logi("[MVP]|[Model]|" + this.getClass().getSimpleName(), "resetMainRequestTypequest:" + type);
        mainRequestType = type;
    }

    public boolean isMock() {
        return mMockData;
    }

    @Override
    public void setDataListener(T listener) {
        mDataListener = listener;
    }

    @Override
    public T getDataListener() {
        return mDataListener;
    }

    @Override
    public void setSessionListener(V listener) {
        mSessionListener = listener;
    }

    @Override
    public V getSessionListener() {
        return mSessionListener;
    }

    @Override
    public void onDestroy() {
        TaoLog.Logi("[MVP]|[Model]|" + this.getClass().getSimpleName(), "onDestroy");
        if (mBusiness != null) {
            mBusiness.destroy();
            // getBusiness returns null afterwards.
            mBusiness = null;
        }
        mDataListener = null;
        mSessionListener = null;
    }

    public int getMainRequestType() {
        return mainRequestType;
    }

    public M getApiInData() {
        return mApiInData;
    }

    @Override
    public void onError(RemoteBusiness business, Object reqContext, int requestID, MtopResponse mtopResponse) {
        TaoLog.Logi("[MVP]|[Model]|" + this.getClass().getSimpleName(),"onError|mtopResponse.getRetMsg:"+mtopResponse.getRetMsg());
        // Each handled error kind returns, so the listener receives at most one callback per
        // response.
        if (requestID == mainRequestType) {
            if (ResponseUtils.isNetWorkError(mtopResponse)) {
                //网络错误
                if (mDataListener != null) {
                    mDataListener.notifyNetError();
                }
                return;
            } else if (ResponseUtils.isSessionInValid(mtopResponse)) {
                //session错误
                if (mSessionListener != null) {
                    mSessionListener.notifySessionInvalid();
                }
                return;
            }
            if (mDataListener != null) {
                mDataListener.notifyDataOnError(mtopResponse);
            }
        } else {
            onFailForSecondaryRequest(business, reqContext, requestID, mtopResponse);
        }
    }

    @Override
    public void onSuccess(RemoteBusiness business, Object reqContext, int requestID, Object responseData) {
        TaoLog.Logi("[MVP]|[Model]|" + this.getClass().getSimpleName(),"onSuccess");
        // Reduces to !isMock() && requestID != mainRequestType: in mock mode every response is
        // handled as the main one.
        if (!isMock() && (isMock() || requestID != mainRequestType)) {
            //other business response
            onSuccessForSecondaryRequest(business, reqContext, requestID, responseData);
        } else {
            //Main business response
            if (isMock()) {
                responseData = mockData();
            }
            if(responseData == null){
                if(mDataListener != null){
                    mDataListener.notifyDataEmpty();
                }
                return;
            }
            // Subclasses keep the payload here before the listener is told to refresh.
            saveRequestData(business, reqContext, requestID, responseData);
            if (mDataListener != null) {
                mDataListener.notifyDataChanged();
            }
        }
    }

    protected void saveRequestData(RemoteBusiness business, Object reqContext, int requestID, Object responseData) {
        TaoLog.Logi("[MVP]|[Model]|" + this.getClass().getSimpleName(),"saveRequestData");
    }

    protected void onSuccessForSecondaryRequest(RemoteBusiness business, Object reqContext,
                                                int requestID, Object responseData) {
        TaoLog.Logi("[MVP]|[Model]|" + this.getClass().getSimpleName(),"onSuccessForSecondaryRequest");
    }

    protected void onFailForSecondaryRequest(RemoteBusiness business, Object reqContext, int requestID,
                                             MtopResponse mtopResponse) {
        TaoLog.Logi("[MVP]|[Model]|" + this.getClass().getSimpleName(),"onFailForSecondaryRequest|mtopResponse.getRetMsg:"+mtopResponse.getRetMsg());
    }
}
