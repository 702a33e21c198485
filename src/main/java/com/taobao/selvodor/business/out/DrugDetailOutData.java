/*
 * Response object pairing one DrugInfoOutData record and its code with the codeQueryFlows list of
 * DrugFlowOutData entries.
 */
package com.taobao.selvodor.business.out;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DrugDetailOutData implements IMTOPDataObject {

    public DrugInfoOutData drugInfo;

    public String code;

    public ArrayList<DrugFlowOutData> codeQueryFlows;

}
