/* Stand-in for the image strategy library (outside code): what the app tells the strategy. */
package com.taobao.tao.image;

public interface IImageStrategySupport {
    String getConfigString(String groupName, String config, String defaultVal);

    boolean isSupportWebP();

    boolean isNetworkSlow();
}
