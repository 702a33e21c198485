/*
 * Holds process-wide base data for building trace IDs through a lazily created singleton.
 * setBaseData stores the server timestamp and the device ID, reads the client clock in the same
 * call, and pads or trims the current process ID to four digits. It returns the instance so calls
 * can be chained.
 */
package com.taobao.tao.log.trace;

import java.util.concurrent.atomic.AtomicInteger;

public class TraceIDCreater {
    public static TraceIDCreater getInstance(){
        return SingletonHolder.INSTANCE;
    }

    private char mType = 'C';
    private long mServiceTimestamp;
    private long mClientTimestamp;
    private String mDevicesID;
    private String mProcessID;
    private AtomicInteger mAtomic;

    public TraceIDCreater(){
        mAtomic = new AtomicInteger(1);
    }

    /**
     * The holder class is loaded only on the first getInstance call, so the JVM builds INSTANCE
     * lazily and once.
     */
    private static class SingletonHolder{
        private static final TraceIDCreater INSTANCE = new TraceIDCreater();
    }

    public TraceIDCreater setBaseData(String deviceID, long serviceTimestamp){
        mServiceTimestamp = serviceTimestamp;
        mClientTimestamp = System.currentTimeMillis();

        mDevicesID = deviceID;
        mProcessID = Integer.toString(android.os.Process.myPid());

        // keep the process id at exactly four digits
        if(mProcessID.length() > 4){
            // For example, pid 123456 becomes "3456", while pid 57 is left-padded below to "0057".
            mProcessID = mProcessID.substring(mProcessID.length() - 4);
        } else if(mProcessID.length() < 4){
            while(4 > mProcessID.length()){
                mProcessID = "0" + mProcessID;
            }
        }
        return this;
    }
}
