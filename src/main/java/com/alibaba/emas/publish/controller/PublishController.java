/*
 * Holds delayed peak-shaving requests in one static list and fires each request's callback once
 * its delay has passed. Each new controller starts its own background thread. About once a second,
 * that thread scans the shared list under peakSLock. Each request older than delayTimeMills with a
 * non-null callback is removed and answered with a response carrying its update infos and hash
 * values. peakShaving adds a request only when its type matches the peak-shaving constant and the
 * list is below its cap.
 */
package com.alibaba.emas.publish.controller;

import com.alibaba.emas.publish.Constants;
import com.alibaba.emas.publish.channel.slide.PublishSlideUpdateInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 控制服务
 *
 */
public class PublishController {
	
	/**
     * log
     */
    private final static String tag = "EPublish.Ctrl";
    
	/**
	 * 削峰配置列表
	 */
	private static List<PublishCtrlPeakSRequest> peakSList = new ArrayList<PublishCtrlPeakSRequest>();
	private Thread peakSThread;
	/**
	 * peakShaving skips new requests once the list holds this many.
	 */
	private final static int peakSMaxSize = 20;
	private static final Object peakSLock = new Object();
	
	public PublishController() {
		try {
			peakSThread = new Thread(new Runnable() {
				@Override
				public void run() {
					// The loop never exits, and the catch below swallows any exception, so one
					// failing callback does not stop later scans.
					while(true) {
						try {
							List<PublishCtrlPeakSRequest> sList = null;
							synchronized (peakSLock) {
								sList = peakSList;
								Iterator<PublishCtrlPeakSRequest> iterator = sList.iterator();
								while (iterator.hasNext()) {
									PublishCtrlPeakSRequest peakSR = iterator.next();
									long sTimestamp = peakSR.timestamp;
									int sDelayTimeMills = peakSR.delayTimeMills;
									List<PublishSlideUpdateInfo> infos = peakSR.infos;
									PublishCtrlCallback callback = peakSR.callback;

									// Elapsed milliseconds are compared with the delay: a request
									// added at 10000 with a delay of 3000 fires on the first scan
									// after 13000. A request with a null callback is never removed
									// and keeps its slot.
									if(System.currentTimeMillis() - sTimestamp > sDelayTimeMills && null != callback) {
										PublishCtrlPeakSResponse peakSResponse = new PublishCtrlPeakSResponse();
										peakSResponse.type = Constants.ctrl_type_peak_shaving;
										peakSResponse.infos = infos;
										peakSResponse.hashCodeValue = peakSR.hashCodeValue;
										peakSResponse.hitHashBatchValue = peakSR.hitHashBatchValue;

										// The entry is removed before its callback runs, so a callback that
										// throws fires once. The callback runs while peakSLock is held, so
										// adds in peakShaving wait until it returns.
										iterator.remove();
										callback.callback(peakSResponse);
									}
								}
							}

							// The sleep is outside the lock, so peakShaving can add between scans.
							Thread.sleep(1000);
						} catch(Exception e) {

						}
					}
				}
			});
			peakSThread.start();
		} catch(Exception e) {

		}
	}
	
	/**
	 * 控制削峰
	 *
	 * @param request
	 */
	public void peakShaving(PublishCtrlRequest request) throws Exception {
		String ctrlType = request.type;
		if(ctrlType == null) return;
		if(ctrlType.equalsIgnoreCase(Constants.ctrl_type_peak_shaving)) {
			//add
			if(peakSList.size() < peakSMaxSize) {
				synchronized (peakSLock) {
					// A request whose type is the peak-shaving constant must be a
					// PublishCtrlPeakSRequest; any other class throws ClassCastException to the
					// caller.
					PublishCtrlPeakSRequest peakSRequest = (PublishCtrlPeakSRequest)request;
					peakSList.add(peakSRequest);
				}
			}
		}
	}
}
