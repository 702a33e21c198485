/*
 * Builds two file-handling requests: one fetches an upload token, the other turns an OSS bucket
 * and object key into a file URL. Each returns the RemoteBusiness from the inherited start call.
 */
package com.taobao.selvodor.business;

import com.taobao.selvodor.business.in.UploadFileInData;
import com.taobao.selvodor.business.out.TokenOutData;
import com.taobao.selvodor.business.out.UploadFileOutData;
import com.taobao.ecoupon.network.DianApiInData;
import com.taobao.ecoupon.network.business.RemoteBusiness;

public class UploadFileBusiness extends BaseRemoteBusiness {

    /**
     * 根据OSS对象key查询文件URL
     */
    public static final String  API_QUERY_URL_FROM_OSS_KEY   = "mtop.briretec.alidoc.file.oss.geturlbyobjectkey";

    /**
     * 获取上传文件token
     */
    public static final String  API_GET_GET_TOKEN            = "mtop.webmedical.patient.tokenCreate";
    public static final int REQUEST_TYPE_GET_TOKEN                    = 22;
    public static final int REQUEST_TYPE_QUERY_URL_FROM_OSS_KEY       = 23;

    /**
     * The token request carries no parameters of its own, needs ecode but no session, and is
     * parsed into TokenOutData.
     */
    public RemoteBusiness getToken() {
        DianApiInData mtopInData = new DianApiInData();
        mtopInData.setAPI_NAME(API_GET_GET_TOKEN);
        mtopInData.setVERSION("1.0");
        mtopInData.setNEED_ECODE(true);
        mtopInData.setNEED_SESSION(false);
        return startRequest(mtopInData, TokenOutData.class, REQUEST_TYPE_GET_TOKEN);
    }

    public RemoteBusiness queryUrlFromOSSKey(String bucketName, String objectKey) {
        UploadFileInData inData = new UploadFileInData();
        inData.setAPI_NAME(API_QUERY_URL_FROM_OSS_KEY);
        inData.setVERSION("1.0");
        inData.setNEED_ECODE(false);
        inData.bucketName = bucketName;
        inData.objectKey = objectKey;
        // Unlike the other calls here, the in-data is also handed to startRequest as a fourth
        // argument after the request code.
        return startRequest(inData, UploadFileOutData.class, REQUEST_TYPE_QUERY_URL_FROM_OSS_KEY, inData);
    }

}
