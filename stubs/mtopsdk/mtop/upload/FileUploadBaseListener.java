/* Stand-in for mtopsdk's file upload (outside code): hears an upload's start, progress and end (the server's answer: the file's URL). */
package mtopsdk.mtop.upload;

import mtopsdk.mtop.upload.domain.UploadFileInfo;

public interface FileUploadBaseListener {
    void onStart();

    void onProgress(int progress);

    void onFinish(UploadFileInfo fileInfo, String url);

    void onError(String errType, String errCode, String errMsg);

    @Deprecated
    void onFinish(String url);

    @Deprecated
    void onError(String errCode, String errMsg);
}
