/* Stand-in for the UC native crash SDK (outside code): the version that native crash reports carry. */
package com.uc.crashsdk.export;

public class VersionInfo {
    public String mVersion;
    public String mSubVersion;
    public String mBuildId;
}
