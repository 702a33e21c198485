/* Stand-in for the PHA (progressive hybrid app) container core (outside code): one page of a PHA app, as its manifest
 * gives it: the url, the page type and the pull-to-refresh switches. */
package com.taobao.pha.core.model;

import com.alibaba.fastjson.JSONObject;

public class PageModel {
    public String url;
    public String _type;
    public boolean enableSoftPullRefresh;
    public boolean enableHardPullRefresh;

    public boolean isEnableSoftPullRefresh() {
        return enableSoftPullRefresh;
    }

    public boolean isEnableHardPullRefresh() {
        return enableHardPullRefresh;
    }

    static PageModel parse(JSONObject json) {
        PageModel model = new PageModel();
        model.url = json.getString("url");
        model._type = json.getString("type");
        model.enableSoftPullRefresh = json.getBooleanValue("enable_soft_pull_refresh");
        model.enableHardPullRefresh = json.getBooleanValue("enable_pull_refresh");
        return model;
    }
}
