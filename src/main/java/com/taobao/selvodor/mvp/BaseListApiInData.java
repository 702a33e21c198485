/*
 * Abstract request input that extends DianApiInData with the paging-parameter contract.
 */
package com.taobao.selvodor.mvp;

import com.taobao.selvodor.mvp.contract.BaseListContract;
import com.taobao.ecoupon.network.DianApiInData;

public abstract class BaseListApiInData extends DianApiInData implements BaseListContract.IListApiInData {
}
