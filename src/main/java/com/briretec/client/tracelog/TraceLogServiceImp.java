/*
 * Receives log JSON and upload triggers through ITraceLogService and forwards them all to one
 * upload channel, chosen on first use.
 */
package com.briretec.client.tracelog;

import android.os.RemoteException;

import com.briretec.client.monitor.ITraceLogService;

public class TraceLogServiceImp extends ITraceLogService.Stub {
	private ITraceChannel channel;
	
	@Override
	public void addLog(String logJson) throws RemoteException {
		getUploader().addLog(logJson);
	}

	@Override
	public void triggerUpload() throws RemoteException {
		getUploader().triggerUpload();
	}

	@Override
	public void triggerUploadAll() throws RemoteException {
		getUploader().triggerUploadAll();
	}

	/**
	 * Picks once per instance. With sample rate r, rounded draws 0 to r-1 out of 0–100 choose
	 * MtopChannel. At the default rate of 0 no draw passes, so UTChannel is chosen.
	 */
	private synchronized ITraceChannel getUploader() {
		if (channel == null) {
			double rate = Math.random() * 100;
			if (Math.round(rate) < TraceConfig.getMtopChannelSampleRate()) {
				channel = new MtopChannel();
			} else {
				channel = new UTChannel();
			}
            new StringBuilder("use upload channel:").append(channel.getClass().getSimpleName());
		}
		return channel;
	}
}
