package com.taobao.tao.log.collect;

/**
 * Hears how the upload of one log file ends.
 */
public interface FileUploadListener {
    void onSucessed(String filePath, String fileUrl);

    void onError(String code, String subcode, String info);
}
