/*
 * Bridges an AudioRecorder to a JavaScript callback. mHandler, bound to the main Looper in init,
 * gets message 3 to finish a recording through handCallback, and messages 1 and 2 carrying upload
 * outcomes. handCallback asks the recorder for Base64 data, then either starts UpLoadFile when
 * needUpload is set or returns the data inline as a data:audio/wav URI. Every reply goes through
 * sendResultCallback, which releases the JS callback; catchException sends a JSON_EXCEPTION result
 * when building a reply fails. callbackId, needUpload and uploadFileType must be set before
 * message 3 arrives.
 */
package com.tmall.wireless.webview.plugins;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tmall.wireless.bridge.tminterface.webview.TMJsApiPlugin;
import com.tmall.wireless.bridge.tminterface.webview.TMPluginResult;

import org.json.JSONException;
import org.json.JSONObject;

public class TMMisAudioPlugin extends TMJsApiPlugin {
    
    String url;
    Handler mHandler;
    boolean needUpload; //是否上传
    String callbackId;  //回调id (js token)
    String uploadFileType;//上传文件类型
    String type="";
    AudioRecorder mRecord=new AudioRecorder();
    /**
     * init runs here so that mHandler exists before UpLoadFile hands it to the recorder.
     */
    public TMMisAudioPlugin(){
        init();
    }
    /**
     * 录音部分 同步
     */
    void handCallback(){
        // Status 1006 sends a code -1 reply with a fixed message, and 1000 goes on to upload or
        // inline return. Any other code sends nothing.
        int statusCode = mRecord.getBase64();
        if(statusCode==1006){
            try {
                JSONObject result = new JSONObject();
                result.put("code", -1);
                result.put("msg", "\u5df2\u7ecf\u6b63\u5728\u4e0a\u4f20\u6570\u636e\u3002\u3002\u3002");
                sendResultCallback(result);
            } catch (JSONException e) {
                e.printStackTrace();
                catchException();
            }
        }else if(statusCode==1000){
            if(needUpload){
                UpLoadFile(); //上传录音
            }else if(needUpload == false ){//不需要上传，直接返回base64
                JSONObject result = new JSONObject();
                try {
                    // With no bytes the reply is an empty object. The finally block deletes the
                    // recording file whether or not the reply was built.
                    if(mRecord.bytes!=null){
                        result.put("successMessage", "data:audio/wav;base64,"+mRecord.bytes);
                        result.put("code", 1);
                    }
                    sendResultCallback(result);
                } catch (OutOfMemoryError e) {
                	e.printStackTrace();
                	catchException();
                } catch (JSONException e) {
                	e.printStackTrace();
                    catchException();
                }finally{
                    mRecord.bytes=null;
                	if(mRecord!=null){
                		mRecord.deleteFile();                		
                	}
                }
            }
        }
    }

    private void UpLoadFile() {//上传部分 异步
        // mHandler is passed to the recorder. Statuses 1005 and 1003 each produce a code -1 reply
        // with its own fixed message; other codes send nothing here.
        int statusCode = mRecord.upLoderFile(mHandler, uploadFileType);
        if(statusCode==1005){
            try {
                JSONObject result = new JSONObject();
                result.put("code", -1);
                result.put("msg", "\u5df2\u7ecf\u6b63\u5728\u4e0a\u4f20\u5f55\u97f3\u3002\u3002\u3002");
                sendResultCallback(result);
            } catch (JSONException e) {
                e.printStackTrace();
                catchException();
            }
        }else if(statusCode==1003){
            try {
                JSONObject result = new JSONObject();
                result.put("code", -1);
                result.put("msg", "\u4e0a\u4f20\u5f55\u97f3\u9519\u8bef\u3002\u3002\u3002");
                sendResultCallback(result);
            } catch (JSONException e) {
                e.printStackTrace();
                catchException();
            }
        }
    }

    private void sendResultCallback(JSONObject result) {//返回js回调
        try{
            TMPluginResult pluginResult = new TMPluginResult(TMPluginResult.Status.OK, result.toString());
            // Keep-callback is off, so this is a one-shot reply, unlike the sensor and blow
            // plugins.
            pluginResult.setKeepCallback(false);
            notifySendJsCallback(pluginResult.getStatus(), pluginResult.getJSONString(), callbackId);
          }catch(Exception e){
              e.printStackTrace();
              catchException();
          }
    }
    private void catchException() {
        TMPluginResult pluginResult = new TMPluginResult(TMPluginResult.Status.JSON_EXCEPTION);
        pluginResult.setKeepCallback(false);
        notifySendJsCallback(pluginResult.getStatus(), pluginResult
                .getJSONString(), callbackId);
    }
    /*
     * 消息处理handle，接收录音上传消息，和录音返回消息
     */
    void init(){
        mHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1: { //上传返回
                        JSONObject result = new JSONObject();
                        // Message 1 carries the uploaded file's URL in obj, sent as imageURL. Code
                        // 1 and the Base64 data are added only when bytes are present.
                        url=(String)msg.obj;
                        try{
                            if(url!=null){
                            result.put("imageURL", url);
                            }
                            if(mRecord.bytes!=null){
                                result.put("successMessage", "data:audio/wav;base64,"+mRecord.bytes);
                                result.put("code", 1);
                            }
                            sendResultCallback(result);
                        }catch (OutOfMemoryError e) {
                	    	catchException();
                    	}catch (JSONException e) {
                            catchException();
                        }finally{
                        	// Both upload outcomes delete the local recording once the reply has
                        	// been attempted.
                        	if(mRecord!=null){
                        		mRecord.deleteFile();                        		
                        	}
                        }
                    }
                        break;
                    case 2: {//录音返回
                        JSONObject result = new JSONObject();
                        try{
                        	// Message 2 reports imageURL "error" with code -1 alongside the
                        	// recorded data; without bytes an empty object is sent.
                        	if(mRecord.bytes!=null){
                                result.put("successMessage", "data:audio/wav;base64,"+mRecord.bytes);
                                result.put("imageURL", "error");
                                result.put("code", -1);
                            }
                        	sendResultCallback(result);
                        }catch (OutOfMemoryError e) {
                	    	catchException();
                    	}catch (JSONException e) {
                            catchException();
                        }finally{
                        	if(mRecord!=null){
                        		mRecord.deleteFile();                        		
                        	}
                        }
                    }
                        break;
                    case 3: {//录音部分
                        handCallback();
                    }
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }
   

}
