package com.taobao.selvodor.business.in;

import com.taobao.ecoupon.network.DianApiInData;

/**
 * Request of a stored file's URL by its OSS bucket and object key.
 */
public class UploadFileInData extends DianApiInData {

    public String bucketName;

    public String objectKey;

}
