/* Stand-in for the update SDK (outside code): lets the app follow the native-library download; with a download listener set the libraries are
   only downloaded, not installed; the install listener hears of each library loaded. */
package com.taobao.update.adapter;

public class NativeLibUpdateListener {
    private DownloadListener downloadListener;
    private InstallListener installListener;

    public interface DownloadListener {
        void onDownloadError(String url, int errorCode, String errorMsg);

        void onDownloadFinish(String url, String filePath);

        void onDownloadAllFinish(boolean success);
    }

    public interface InstallListener {
        void onInstallSuccess(String url, String filePath);

        void onInstallFailed(String url, String filePath);
    }

    public InstallListener getInstallListener() {
        return installListener;
    }

    public void setInstallListener(InstallListener installListener) {
        this.installListener = installListener;
    }

    public DownloadListener getDownloadListener() {
        return downloadListener;
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }
}
