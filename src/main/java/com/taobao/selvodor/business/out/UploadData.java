package com.taobao.selvodor.business.out;

import java.io.Serializable;

/**
 * The "data" of the upload server's answer.
 */
public class UploadData implements Serializable {
}
