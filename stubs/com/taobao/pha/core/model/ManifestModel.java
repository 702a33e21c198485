/* Stand-in for the PHA (progressive hybrid app) container core (outside code): a PHA app's manifest: its pages (the
 * first is shown) and its splash view. A manifest is JSON:
 * {"name": "...", "pages": [{"url": "...", "type": "...", "enable_pull_refresh": false}],
 *  "splash_view_icons": [{"src": "..."}], "splash_view_timeout": 3000}. */
package com.taobao.pha.core.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ManifestModel {
    public String pageName;
    public ArrayList<SplashViewIconModel> icons = new ArrayList<>();
    public int splashViewTimeout;
    public List<PageModel> pages = new ArrayList<>();

    /** The model of a manifest, null when it names no page. */
    public static ManifestModel parse(JSONObject json) {
        ManifestModel model = new ManifestModel();
        model.pageName = json.getString("name");
        model.splashViewTimeout = json.getIntValue("splash_view_timeout");
        JSONArray icons = json.getJSONArray("splash_view_icons");
        for (int i = 0; icons != null && i < icons.size(); i++) {
            SplashViewIconModel icon = new SplashViewIconModel();
            icon.src = icons.getJSONObject(i).getString("src");
            model.icons.add(icon);
        }
        JSONArray pages = json.getJSONArray("pages");
        for (int i = 0; pages != null && i < pages.size(); i++) {
            PageModel page = PageModel.parse(pages.getJSONObject(i));
            if (page.url != null) {
                model.pages.add(page);
            }
        }
        return model.pages.isEmpty() ? null : model;
    }
}
