package com.taobao.selvodor.business;

import com.taobao.selvodor.business.in.DrugDetailInData;
import com.taobao.selvodor.business.out.DrugDetailOutData;
import com.taobao.ecoupon.network.business.RemoteBusiness;

public class DrugDetailBusiness extends BaseRemoteBusiness {

    public static final String API_QUERY_DRUG_DETAIL = "mtop.selvodor.drugplatform.drug.code.codequery";
    public static final int REQUEST_TYPE_QUERY_DRUG_DETAIL = 1;

    /**
     * 请求商品详情信息
     */
    public RemoteBusiness requestDrugDetail(String codeId) {
        // codeId goes into the request's code field. The reply is parsed as DrugDetailOutData and
        // tagged with request type 1.
        DrugDetailInData rootData = new DrugDetailInData();
        rootData.setAPI_NAME(API_QUERY_DRUG_DETAIL);
        rootData.setVERSION("1.0");
        rootData.setNEED_ECODE(true);
        rootData.code = codeId;
        return startRequest(rootData, DrugDetailOutData.class, REQUEST_TYPE_QUERY_DRUG_DETAIL);
    }
}
