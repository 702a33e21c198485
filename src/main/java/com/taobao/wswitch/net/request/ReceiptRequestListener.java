/*
 * Handles the reply to a receipt request. A success is only logged. A failure stores the
 * ReceiptInfo with ReceiptUtil.addReceipt, and ConfigDetaiInitRequest later takes stored receipts
 * out of ReceiptUtil and sends them with its next detail request.
 */
package com.taobao.wswitch.net.request;

import com.taobao.wswitch.model.ReceiptInfo;
import com.taobao.wswitch.util.ReceiptUtil;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.common.DefaultMtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 回执反馈，接口调用listener
 *
 */
class ReceiptRequestListener extends DefaultMtopCallback{
    private static final String TAG = "wswitch.ReceiptRequestListener";
	/**
	 * The receipt this request carried, kept so it can be stored again on failure.
	 */
	private ReceiptInfo receiptInfo;

	public ReceiptRequestListener(ReceiptInfo group){
		receiptInfo = group;
	}
	
	@Override
	public void onFinished(MtopFinishEvent mtopFinishEvent, Object object) {
		super.onFinished(mtopFinishEvent, object);
		// An absent event or response stores nothing.
		if(mtopFinishEvent==null||mtopFinishEvent.getMtopResponse()==null){
			TBSdkLog.w(TAG, "[onFinished]invalid MtopFinishEvent or MtopResponse ");
			return;
		}
        TBSdkLog.d(TAG, "[onFinished]XcmdReceiptRequest onFinished");
		MtopResponse mtopResponse = mtopFinishEvent.getMtopResponse();
		// Only a non-success API result reaches the branch that keeps the receipt for resending.
		if(mtopResponse.isApiSuccess()){
		    TBSdkLog.d(TAG, "[onFinished]xcmd detail receipt success!");
			return;
		} else {
			if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)){
			    TBSdkLog.d(TAG, "[onFinished]xcmd result receipt fail,detail:"+mtopResponse.getRetCode()+","+mtopResponse.getRetMsg());
			}
			//保存回执失败的receiptInfo
			ReceiptUtil.addReceipt(receiptInfo);
		}
	}

}
