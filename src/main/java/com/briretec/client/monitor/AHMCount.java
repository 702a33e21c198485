package com.briretec.client.monitor;

/**
 * Counter event. value is the amount added by AHMonitor.commitCount.
 */
public class AHMCount extends AHMBaseObj{
    public double value;

    public AHMCount(String module, String monitorPoint, double value){
        super(module, monitorPoint);

        this.value = value;
    }
}
