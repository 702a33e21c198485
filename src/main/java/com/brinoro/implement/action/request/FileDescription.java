/*
 * Mutable, all-public description of one file to upload, holding its identifiers, metadata, size,
 * timestamps and md5. Unset fields default to null or 0.
 */
package com.brinoro.implement.action.request;

import java.io.File;
import java.util.Map;

public class FileDescription {
    public String filePath;
    public String fileId;
    public String fileName;
    public String bizType;
    public Map<String, String> metaInfo;
    public File file;
    public byte[] fileCopy;
    public long fileSize;
    public long lastModified;
    public long prepareTime;
    public String fileType;
    public String md5;
}
