/*
 * Holds one display item read from a JSON object: parse fills the public fields, and getId
 * supplies the key NonGLScene stores it under.
 */
package com.alibaba.ailabs.ar.nonGLScene;

import org.json.JSONException;
import org.json.JSONObject;

public class NonGLShowObject {
    private static final String TAG = NonGLShowObject.class.getSimpleName();
    public static final String Action_TYPE_URL = "openUrl";
    public static final String Action_TYPE_READ = "read";
    public String id;
    public String imgURL;
    public String title;
    public String subTitle;
    //openUrl,read
    public String actionType;
    //action image
    public String actionImgURL;
    //如果需要打开url，则为url；如果需要read，则为一段文字
    public String actionContent;

    public NonGLShowObject() {
    }

    public void parse(JSONObject jsonObject) {
        try {
            // Each required key is read in order, so if one is absent the exception stops here and
            // every later field stays null; for example, no title leaves title through
            // actionContent null.
            id = jsonObject.getString("id");
            imgURL = jsonObject.getString("imgUrl");
            title = jsonObject.getString("title");
            subTitle = jsonObject.getString("subtitle");
            actionType = jsonObject.getString("actionType");
            actionImgURL = jsonObject.getString("actionImg");
            // optString lets this key be absent without throwing, unlike the getString calls
            // above.
            actionContent = jsonObject.optString("actionContent");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getId() {
        return id;
    }

}
