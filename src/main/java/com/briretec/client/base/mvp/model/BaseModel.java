/*
 * Base request model. The constructor reads the mock switch, creates the business object and
 * registers itself as its result listener. request() builds the input and sends it, keeping the
 * returned id as the main id. onSuccess and onError compare each id with that main id: main
 * results reach the data or session listener, and other results go to the secondary hooks. In mock
 * mode nothing is sent and onSuccess runs at once with mockData(), and onDestroy releases the
 * business object and drops both listeners.
 */
package com.briretec.client.base.mvp.model;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.taobao.selvodor.mvp.contract.BaseContract;
import com.taobao.selvodor.business.BaseRemoteBusiness;
import com.taobao.selvodor.utils.ResponseUtils;
import com.taobao.diandian.util.AHLog;
import com.taobao.ecoupon.network.DianApiInData;
import com.taobao.ecoupon.network.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.network.business.RemoteBusiness;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * @name BaseModel
 * @desc 该类抽象MVP-Model层的通用逻辑，
 * 所有的Model，都可以继承该类
 * 负责数据的请求和保存
 */
public abstract class BaseModel<K extends BaseRemoteBusiness,
        T extends BaseContract.IDataListener,
        V extends BaseContract.ISessionListener,
        M extends DianApiInData> implements BaseContract.IModel<T, V>, IRemoteBusinessRequestListener {
    /**
     * Id of the current main request, or -1 in mock mode.
     */
    private int mainRequestType; // 主接口请求的type
    private Bundle mArguments;
    private M mApiInData;

    /**
     * 网络请求remoteBusiness
     */
    protected K mBusiness;

    /**
     * 通用数据的请求回调
     */
    private T mDataListener;

    /**
     * session失效的通用请求回调
     */
    private V mSessionListener;

    /**
     * 是否要接口mock数据的方式开关
     */
    private boolean mMockData = false;

    /**
     * openMock and produceBusiness run before any subclass field initializers, so their overrides
     * must not rely on subclass fields, and produceBusiness must not return null.
     */
    public BaseModel(T dataListen, V sessionListener, Bundle arguments) {
        this.mDataListener = dataListen;
        mSessionListener = sessionListener;
        mArguments = arguments;
        // Read once here, so the mode is fixed for the model's life.
        mMockData = openMock();
        mBusiness = produceBusiness();
        // Registering here sends every response of the business object to onSuccess and onError
        // below.
        mBusiness.setRemoteBusinessRequestListener(this);
    }

    @Nullable
    public Bundle getArguments() {
        return mArguments;
    }

    public void setArguments(Bundle bundle) {
        this.mArguments = bundle;
    }

    /**
     * 获取remoteBusiness
     *
     * @return
     */
    public K getBusiness() {
        return mBusiness;
    }

    /**
     * 用于具体的发起接口请求
     */
    @Override
    public void request() {
        AHLog.Logi("[MVP]|[Model]|" + this.getClass().getSimpleName(), "request");
        mApiInData = produceApiInData();
        // Mock mode sends nothing over the network; onSuccess runs synchronously with a null
        // result, which it swaps for mockData().
        if (mMockData) {
            mainRequestType = -1;
            onSuccess(null, null, -1, null);
        } else {
            // onSuccess and onError match this id to tell the main response from secondary ones.
            mainRequestType = makeRequest(mBusiness, mApiInData);
        }
    }

    /**
     * 重新设置主接口的请求ID
     *
     * @param requestType
     */
    protected void setMainRequestType(int requestType) {
        // Lets subclasses that send requests themselves keep their responses recognised as main.
        AHLog.Logi("[MVP]|[Model]|" + this.getClass().getSimpleName(), "resetMainRequestTypequest:" + requestType);
        mainRequestType = requestType;
    }


    /**
     * 生成请求实际的主请求接口对象
     */
    protected abstract K produceBusiness();

    /**
     * 生成入参
     *
     * @return 入参
     */
    protected abstract M produceApiInData();

    /**
     * @param business
     * @param apiInData 入参
     * @return 请求Id
     */
    protected abstract int makeRequest(K business, M apiInData);

    /**
     * 返回是否需要mock的方式
     *
     * @return
     */
    protected abstract boolean openMock();

    /**
     * 返回mock的数据
     *
     * @return
     */
    protected abstract Object mockData();

    /**
     * 返回是否为mock数据请求
     */
    public boolean isMock() {
        return mMockData;
    }

    @Override
    public void setDataListener(T dataListener) {
        mDataListener = dataListener;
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


    /**
     * model销毁时候的处理
     */
    @Override
    public void onDestroy() {
        AHLog.Logi("[MVP]|[Model]|" + this.getClass().getSimpleName(), "onDestroy");
        if (mBusiness != null) {
            // After this mBusiness is null and both listeners are gone, so any response that still
            // arrives only passes the null checks and notifies no one.
            mBusiness.destroy();
            mBusiness = null;
        }
        mDataListener = null;
        mSessionListener = null;
    }

    /**
     * 获取主接口的请求type
     *
     * @return
     */
    public int getMainRequestType() {
        return mainRequestType;
    }


    public M getApiInData() {
        // Null until request() has run.
        return mApiInData;
    }

    @Override
    public void onError(RemoteBusiness remoteBusiness, Object inputObject, int requestType, MtopResponse mtopResponse) {
        AHLog.Logi("[MVP]|[Model]|" + this.getClass().getSimpleName(), "onError|mtopResponse.getRetMsg:" + mtopResponse.getRetMsg());
        // A network error goes to the data listener, an invalid session to the session listener
        // and any other error to notifyDataOnError. When the matching listener is null the error
        // is only logged.
        if (requestType == mainRequestType) {
            //step 1:data callback
            if (ResponseUtils.isNetWorkError(mtopResponse)) {
                if (null != getDataListener()) {
                    getDataListener().notifyNetError();
                    return;
                }
            } else if (ResponseUtils.isSessionInValid(mtopResponse)) {
                //session失效的处理
                if (getSessionListener() != null) {
                    getSessionListener().notifySessionInvalid();
                    return;
                }

            } else if (getDataListener() != null) {
                getDataListener().notifyDataOnError(mtopResponse);
                return;
            }
        } else {
            onFailForSecondaryRequest(remoteBusiness, inputObject, requestType, mtopResponse);
        }
    }

    @Override
    public void onSuccess(RemoteBusiness business, Object inputObject, int requestType, Object result) {
        AHLog.Logi("[MVP]|[Model]|" + this.getClass().getSimpleName(), "onSuccess");
        // In mock mode every response is taken as the main one, whatever its id.
        if (isMock() || requestType == mainRequestType) {
            //重新赋值一下
            if (isMock()) {
                result = mockData();
            }
            // A null result, a null mockData() included, reports empty and skips saveRequestData.
            if (result == null) {
                if (getDataListener() != null) {
                    getDataListener().notifyDataEmpty();
                }
                return;
            }
            // Saving comes before notifyDataChanged so the listener reads the new data, and it
            // still runs when no data listener is set.
            saveRequestData(business, inputObject, requestType, result);
            if (getDataListener() != null) {
                //step 3: 数据变更之后的回调
                getDataListener().notifyDataChanged();
            }
        } else {
            onSuccessForSecondaryRequest(business, inputObject, requestType, result);
        }
    }

    /**
     * 保存主请求结果到Model中
     *
     * @param remoteBusiness
     * @param inputObject
     * @param requestType
     * @param result
     */
    protected void saveRequestData(RemoteBusiness remoteBusiness, Object inputObject, int requestType, Object result) {
        AHLog.Logi("[MVP]|[Model]|" + this.getClass().getSimpleName(), "saveRequestData");
    }

    /**
     * 返回次请求的返回结果的处理
     *
     * @param remoteBusiness
     * @param o
     * @param requestType
     * @param result
     */
    protected void onSuccessForSecondaryRequest(RemoteBusiness remoteBusiness, Object o, int requestType, Object result) {
        AHLog.Logi("[MVP]|[Model]|" + this.getClass().getSimpleName(), "onSuccessForSecondaryRequest");
    }


    /**
     * 次请求的返回错误的处理
     *
     * @param remoteBusiness
     * @param inputObject
     * @param requestType
     * @param mtopResponse
     */
    protected void onFailForSecondaryRequest(RemoteBusiness remoteBusiness, Object inputObject, int requestType, MtopResponse mtopResponse) {
        AHLog.Logi("[MVP]|[Model]|" + this.getClass().getSimpleName(), "onFailForSecondaryRequest|mtopResponse.getRetMsg:" + mtopResponse.getRetMsg());
    }
}
