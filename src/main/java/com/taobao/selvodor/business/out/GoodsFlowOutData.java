/*
 * Response record with four string fields: type, lable, content and head.
 */
package com.taobao.selvodor.business.out;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GoodsFlowOutData implements IMTOPDataObject {

    public String type;
    public String lable;
    public String content;
    public String head;
}
