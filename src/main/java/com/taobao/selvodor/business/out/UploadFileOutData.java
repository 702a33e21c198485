package com.taobao.selvodor.business.out;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Answer of the URL query by OSS object key: the URL is the result.
 */
public class UploadFileOutData implements IMTOPDataObject {
    public String result;
}
