package com.taobao.selvodor.mvvm;

import com.taobao.selvodor.mvp.contract.BaseListContract;
import com.taobao.ecoupon.network.DianApiInData;

/**
 * Model层对应的请求入参
 */
public abstract class MVVMBaseListApiInData extends DianApiInData implements BaseListContract.IListApiInData {

}
