/*
 * Bound service that gives clients the process-wide ITraceLogService implementation and, on low
 * memory, asks it to upload what it has buffered.
 */
package com.briretec.client.tracelog;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.briretec.client.monitor.ITraceLogService;

public class TraceLogService extends Service {
	
	ITraceLogService traceLogService;

	@Override
	public IBinder onBind(Intent intent) {
		traceLogService = TraceLog.getOrCreateLogService();
        return (IBinder) traceLogService;
    }

	@Override
	public void onLowMemory() {
		if(traceLogService != null){
			try {
				traceLogService.triggerUpload();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		super.onLowMemory();
	}
}
