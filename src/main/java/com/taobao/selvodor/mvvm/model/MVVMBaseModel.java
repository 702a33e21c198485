/*
 * Base model for one remote request. The constructor fixes mock mode and obtains a business object
 * that reports its callbacks back to this model. request() builds the input data and sends the
 * main request, and the callbacks route results to the data or session listener. The int returned
 * by makeRequest is kept as the main request type, so callbacks of any other type are treated as
 * secondary and by default only logged. In mock mode nothing goes to the network; onSuccess is
 * invoked at once and the result comes from mockData().
 */
package com.taobao.selvodor.mvvm.model;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.taobao.selvodor.business.BaseRemoteBusiness;
import com.taobao.selvodor.mvvm.contract.MVVMBaseContract;
import com.taobao.selvodor.utils.ResponseUtils;
import com.taobao.diandian.util.TaoLog;
import com.taobao.ecoupon.network.DianApiInData;
import com.taobao.ecoupon.network.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.network.business.RemoteBusiness;

import mtopsdk.mtop.domain.MtopResponse;

public abstract class MVVMBaseModel<K extends BaseRemoteBusiness, T extends MVVMBaseContract.IDataListener, V extends MVVMBaseContract.ISessionListener, M extends DianApiInData> implements MVVMBaseContract.IModel<T, V>, IRemoteBusinessRequestListener {
    private Bundle mArguments;
    private T mDataListener;
    private V mSessionListener;

    private M mApiInData;
    private int mainRequestType;
    private boolean mMockData = false;
    protected K mBusiness;

    public MVVMBaseModel(T dataListener, V sessionListener, Bundle arguments) {
        this.mDataListener = dataListener;
        this.mSessionListener = sessionListener;
        this.mArguments = arguments;
        // openMock and produceBussiness run inside this constructor, before any subclass field is
        // initialised, so overrides must not rely on subclass instance state. produceBussiness
        // must return non-null, or the next line throws.
        mMockData = openMock();
        mBusiness = produceBussiness();
        mBusiness.setRemoteBusinessRequestListener(this);
    }

    protected abstract K produceBussiness();

    protected abstract M produceApiInData();

    protected abstract int makeRequest(K business, M apiInData);

    protected abstract boolean openMock();

    @Nullable
    public Bundle getArguments() {
        return mArguments;
    }

    public void setArguments(Bundle arguments) {
        this.mArguments = arguments;
    }

    public K getBusiness() {
        return mBusiness;
    }

    public void request() {
        TaoLog.Logi("[MVVM]|[Model]|" + this.getClass().getSimpleName(), "request");
        mApiInData = produceApiInData();
        // Mock mode skips the network and delivers the result synchronously through onSuccess with
        // type -1.
        if(mMockData) {
            mainRequestType = -1;
            onSuccess(null, null, -1, null);
            return;
        }
        // mBusiness is null after onDestroy; then no request is sent and mainRequestType keeps its
        // old value.
        if (mBusiness != null) {
            mainRequestType = makeRequest(mBusiness, mApiInData);
        }
    }

    protected void setMainRequestType(int type) {
        TaoLog.Logi("[MVVM]|[Model]|" + this.getClass().getSimpleName(), "resetMainRequestTypequest:" + type);
        this.mainRequestType = type;
    }

    protected abstract Object mockData();

    public boolean isMock() {
        return mMockData;
    }

    @Override
    public void setDataListener(T dataListener) {
        this.mDataListener = dataListener;
    }

    @Override
    public T getDataListener() {
        return this.mDataListener;
    }

    @Override
    public void setSessionListener(V sessionListener) {
        this.mSessionListener = sessionListener;
    }

    @Override
    public V getSessionListener() {
        return this.mSessionListener;
    }

    @Override
    public void onDestroy() {
        TaoLog.Logi("[MVVM]|[Model]|" + this.getClass().getSimpleName(), "onDestroy");
        if (mBusiness != null) {
            mBusiness.destroy();
            // With the business and listeners nulled, callbacks that arrive after destruction pass
            // the null checks without notifying anything.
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
    public void onError(RemoteBusiness remoteBusiness, Object o, int type, MtopResponse mtopResponse) {
        TaoLog.Logi("[MVVM]|[Model]|" + this.getClass().getSimpleName(), "onError|mtopResponse.getRetMsg:" + mtopResponse.getRetMsg());
        // Matching on the recorded type separates the main request from other requests sent
        // through the same business.
        if (type == mainRequestType) {
            onFailForMainRequest(remoteBusiness, o, type, mtopResponse);
        } else {
            onFailForSecondaryRequest(remoteBusiness, o, type, mtopResponse);
        }
    }

    protected void onFailForMainRequest(RemoteBusiness remoteBusiness, Object o, int type, MtopResponse mtopResponse) {
        if (ResponseUtils.isNetWorkError(mtopResponse)) {
            if (mDataListener != null) {
                mDataListener.notifyNetError();
            }
        } else if (ResponseUtils.isSessionInValid(mtopResponse)) {
            // A session failure with no session listener is dropped silently rather than reported
            // as a data error.
            if (mSessionListener != null) {
                mSessionListener.notifySessionInvalid();
                return;
            }
        } else {
            if (mDataListener != null) {
                mDataListener.notifyDataOnError(mtopResponse);
            }
        }
    }

    protected void onFailForSecondaryRequest(RemoteBusiness remoteBusiness, Object o, int type, MtopResponse mtopResponse) {
        TaoLog.Logi("[MVVM]|[Model]|" + this.getClass().getSimpleName(), "onFailForSecondaryRequest|mtopResponse.getRetMsg:" + mtopResponse.getRetMsg());
    }

    @Override
    public void onSuccess(RemoteBusiness remoteBusiness, Object o, int type, Object object) {
        TaoLog.Logi("[MVVM]|[Model]|" + this.getClass().getSimpleName(), "onSuccess");
        // In mock mode every success is treated as the main request, whatever its type.
        if(this.isMock() || type == mainRequestType) {
            onSuccessForMainRequest(remoteBusiness, o, type, object);
        } else {
            onSuccessForSecondaryRequest(remoteBusiness, o, type, object);
        }
    }

    protected void onSuccessForMainRequest(RemoteBusiness remoteBusiness, Object o, int type, Object object) {
        if(isMock()) {
            object = mockData();
        }
        // A null result, including a null mockData(), is reported as empty. Otherwise the listener
        // is told the data changed and then receives the object itself.
        if (object == null) {
            if (mDataListener != null) {
                mDataListener.notifyDataEmpty();
            }
        } else {
            if (mDataListener != null) {
                mDataListener.notifyDataChanged();
            }
            if (mDataListener != null) {
                mDataListener.setMainLiveData(object);
            }
        }
    }

    protected void onSuccessForSecondaryRequest(RemoteBusiness remoteBusiness, Object o, int type, Object object) {
        TaoLog.Logi("[MVVM]|[Model]|" + this.getClass().getSimpleName(), "onSuccessForSecondaryRequest");
    }
}
