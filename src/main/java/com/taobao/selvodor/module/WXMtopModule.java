/*
 * Extends the platform network request module with a mock path. When logging is enabled and the
 * options carry a non-empty mockId, request fetches canned data from a mock server instead of
 * calling the real module; otherwise the call goes to the parent unchanged. RapMockTask does the
 * fetch: doInBackground runs a GET built from mockId, api and v and returns the body or an empty
 * string. onPostExecute, on the main thread, then parses that text and invokes either the success
 * or the failure callback.
 */
package com.taobao.selvodor.module;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.utils.JKIoUtil;
import com.taobao.diandian.util.TaoLog;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class WXMtopModule extends com.alibaba.aliweex.adapter.module.mtop.WXMtopModule {

    private static final String TAG="weex.module.mtop";

    @Override
    @JSMethod
    public void request(JSONObject options, JSCallback callback, JSCallback callback1) {
        // Both conditions must hold; with logging disabled, any mockId is ignored.
        if(GlobalConfig.LOG_ENABLED && options!=null && !TextUtils.isEmpty(options.getString("mockId"))){
            mockRequest(options,callback,callback1);
        }else{
            super.request(options, callback, callback1);
        }
    }

    protected void mockRequest(JSONObject options, JSCallback callback, JSCallback callback1){
        TaoLog.Logd(TAG,"mockRequest:"+options);
        // The three strings become params[0], params[1] and params[2] in doInBackground, in this
        // order.
        new RapMockTask(callback,callback1).execute(options.getString("mockId"),options.getString("api"),options.getString("v"));
    }

    /**
     * Holds the two script callbacks so the result can be delivered after the background fetch
     * ends.
     */
    class RapMockTask extends AsyncTask<String, Integer, String> {

        private JSCallback successCallBack;
        private JSCallback failureCallBack;

        public RapMockTask(JSCallback successCallBack, JSCallback failureCallBack) {
            this.successCallBack = successCallBack;
            this.failureCallBack = failureCallBack;
        }

        @Override
        protected String doInBackground(String... params) {
            String rapMockServer = "http://mock-server.example/mockjsdata/";
            HttpURLConnection connection = null;
            BufferedReader reader = null;
            try {
                // The path is the server base followed by mockId, api and version joined by
                // slashes; for example, mockId 12, api a.b.c and v 1.0 give base + 12/a.b.c/1.0.
                java.net.URL url = new URL(rapMockServer + params[0] + "/" + params[1] + "/" + params[2]);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                // Connecting and reading each give up after eight seconds.
                connection.setConnectTimeout(8000);
                connection.setReadTimeout(8000);
                connection.setRequestProperty("Content-type", "text/html");
                connection.setRequestProperty("Accept-Charset", "utf-8");
                connection.setRequestProperty("contentType", "utf-8");
                InputStream inputStream = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder response = new StringBuilder();
                String line;
                // Line breaks are dropped as the lines are joined.
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }

                return response.toString();
            } catch (Exception e) {
                // Any failure, including a timeout or an error status that makes getInputStream
                // throw, falls through to the empty-string return.
                e.printStackTrace();
            } finally {
                JKIoUtil.closeSafely(reader);
                if (connection != null)
                    connection.disconnect();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            // An empty result means the fetch failed, so it is reported as a connect error.
            if (!TextUtils.isEmpty(result)) {
                JSONObject object = null;
                try {
                    JSONObject mockObject = JSON.parseObject(result);
                    // An explicit isOk of false becomes a failure carrying the server's errMsg.
                    if (mockObject.containsKey("isOk") && !mockObject.getBoolean("isOk")) {
                        onError(mockObject.getString("errMsg"));
                        return;
                    }
                    // plain mock data is wrapped under "data"
                    if(!mockObject.containsKey("data")){
                        // Example: a body {"name":"x"} reaches the script as
                        // {"data":{"name":"x"}}, while a body that already has data is passed as
                        // is.
                        object = new JSONObject();
                        object.put("data",mockObject);
                    }else {
                        object = mockObject;
                    }
                } catch (Exception e) {
                    // Text that is not a JSON object lands here and is reported as a parse error.
                    onError("rap mock data parse error");
                    return;
                }
                successCallBack.invoke(object);
            } else {
                onError("rap mock connect error");
            }
        }

        /**
         * Failure replies carry the message under ret and the fixed code -1 under error.
         */
        private void onError(String error) {
            JSONObject object = new JSONObject();
            object.put("ret", error);
            object.put("error", "-1");
            failureCallBack.invoke(object);
        }

    }

}
