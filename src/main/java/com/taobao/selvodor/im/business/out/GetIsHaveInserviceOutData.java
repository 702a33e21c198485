package com.taobao.selvodor.im.business.out;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Answer of the in-service check: whether the user has a service going with the doctor.
 */
public class GetIsHaveInserviceOutData implements IMTOPDataObject {
    private boolean result;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
