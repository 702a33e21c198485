/*
 * Serializable holder for the applicationSoConfig list, printed through the list's own toString.
 */
package com.taobao.selvodor.business.out;

import java.io.Serializable;
import java.util.List;

public class SoConfigOutdata implements Serializable {

    public List<SoConfigItem> applicationSoConfig;

    @Override
    public String toString() {
        return "SoConfigOutdata{" +
                "applicationSoConfig=" + applicationSoConfig +
                '}';
    }
}
