/*
 * Stand-in for mtopsdk's file upload (outside code): each task POSTs the file's bytes to
 * <gateway>/upload/<bizCode> (the address as for calls, SDKConfig) on a worker thread; the
 * gateway's answer is the stored file's URL. Listeners are called on that worker thread.
 */
package mtopsdk.mtop.upload;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;
import mtopsdk.mtop.global.SDKConfig;
import mtopsdk.mtop.upload.domain.UploadFileInfo;

public class FileUploadMgr {
    private static final FileUploadMgr INSTANCE = new FileUploadMgr();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static FileUploadMgr getInstance() {
        return INSTANCE;
    }

    public void addTask(final UploadFileInfo fileInfo, final FileUploadBaseListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                upload(fileInfo, listener);
            }
        });
    }

    private void upload(UploadFileInfo fileInfo, FileUploadBaseListener listener) {
        listener.onStart();
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(new File(fileInfo.getFilePath()).toPath());
        } catch (IOException | RuntimeException e) {
            listener.onError("FILE", "FILE_NOT_READABLE", String.valueOf(e.getMessage()));
            return;
        }
        RequestImpl request = new RequestImpl("http://" + SDKConfig.getInstance().getGatewayDomain()
                + "/upload/" + fileInfo.getBizCode() + "/" + new File(fileInfo.getFilePath()).getName());
        request.setMethod("POST");
        request.addHeader("Content-Type", "application/octet-stream");
        request.setBody(bytes);
        Response response = new DegradableNetwork(SDKConfig.getInstance().getGlobalContext()).syncSend(request, null);
        if (response.getStatusCode() != 200 || response.getBytedata() == null) {
            listener.onError("NETWORK", String.valueOf(response.getStatusCode()), response.getDesc());
            return;
        }
        String url = new String(response.getBytedata(), StandardCharsets.UTF_8).trim();
        // Progress is reported once, as 100, after the whole file has been sent, whereas the real
        // upload manager reports progress as the upload goes.
        listener.onProgress(100);
        listener.onFinish(fileInfo, url);
    }
}
