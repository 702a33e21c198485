/*
 * Response record for a detail query: string fields such as code, fleeFlag with its label, product
 * name and image, crtDate, position text and historyScanId, plus an area string and a sellArea
 * list.
 */
package com.taobao.selvodor.business.out;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GoodsDetailOutData implements IMTOPDataObject {

    public String code;
    public String fleeFlag;
    public String fleeFlagLable;
    public String productName;
    public String productImage;
    public String crtDate;
    public String positionContent;
    public String positionLable;
    public String historyScanId;

    /**
     * Each entry is a GoodsFlowOutData with type, lable, content and head strings.
     */
    public ArrayList<GoodsFlowOutData> sellArea;

    public String area;

}
