/* Stand-in for the WindVane web container core (outside code): uploads a photo taken through WVCamera
 * to the container's file server. No such server is reachable from this host, so an upload fails
 * with HY_FAILED. */
package android.taobao.windvane.extra.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.jsbridge.api.WVCamera;

public class TBUploadService implements WVCamera.UploadService {
    @Override
    public void doUpload(String localPath, WVCallBackContext callback) {
        WVResult result = new WVResult(WVResult.FAIL);
        result.addData("localPath", localPath);
        result.addData("msg", "no upload server");
        callback.error(result);
    }
}
