/*
 * Data part of the complete-town answer: a single string, read and written through its getter and
 * setter.
 */
package com.tmall.wireless.address.network.completetown;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ComTaobaoMtopDeliverCompleteTownResponseData implements IMTOPDataObject {

    /**
     * 补全的四级区划代码
     */
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
