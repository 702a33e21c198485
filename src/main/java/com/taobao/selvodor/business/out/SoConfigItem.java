package com.taobao.selvodor.business.out;

import java.io.Serializable;
import java.util.List;

/**
 * One native library of the so config: its name, the library it depends on and its configs by
 * app version and bits.
 */
public class SoConfigItem implements Serializable {

    public String soName;

    public String depOn;

    public List<SoConfigInner> soConfigToClientList;

    @Override
    public String toString() {
        return "SoConfigItem{" +
                "soName='" + soName + '\'' +
                ", depOn='" + depOn + '\'' +
                ", soConfigToClientList=" + soConfigToClientList +
                '}';
    }
}
