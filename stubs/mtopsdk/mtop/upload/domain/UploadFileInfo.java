/* Stand-in for mtopsdk's file upload (outside code): the file to upload and the business it is for. */
package mtopsdk.mtop.upload.domain;

public class UploadFileInfo {
    private String filePath;
    private String bizCode;
    private String privateData;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public void setPrivateData(String privateData) {
        this.privateData = privateData;
    }
}
