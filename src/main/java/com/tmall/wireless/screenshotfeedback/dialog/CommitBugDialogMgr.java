/*
 * Shows a feedback dialog in which the user files a bug report for either a screenshot or a crash,
 * and sends it as an asynchronous mtop request. make() creates the manager with new request
 * objects and the employee id saved in preferences. showDialog() inflates the layout and starts
 * the project-list fetch. When OK is pressed, the click handler fills bugCreateData, and for a
 * screenshot with a path it uploads the image first. Network callbacks change no views: they post
 * message codes to uiHandler, which shows toasts, rebuilds the three spinners or sends the bug
 * request. Picking a project fetches the module and developer lists for its version, and those
 * choices are added to the request only in professional mode.
 */
package com.tmall.wireless.screenshotfeedback.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.tao.log.TLog;
import com.tmall.wireless.screenshotfeedback.DoScreenShot;
import com.tmall.wireless.screenshotfeedback.FeedbackOverallMgr;
import com.tmall.wireless.screenshotfeedback.R;
import com.tmall.wireless.screenshotfeedback.network.SsFdbkBugCreateRequest;
import com.tmall.wireless.screenshotfeedback.network.SsFdbkBugCreateRequestData;
import com.tmall.wireless.screenshotfeedback.network.SsFdbkGetMemberListRequest;
import com.tmall.wireless.screenshotfeedback.network.SsFdbkGetModuleListRequest;
import com.tmall.wireless.screenshotfeedback.network.SsFdbkGetProjectRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.upload.FileUploadBaseListener;
import mtopsdk.mtop.upload.FileUploadMgr;
import mtopsdk.mtop.upload.domain.UploadFileInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the state of one dialog instance: the edits, the spinners, the staged report and the
 * fetched lists. Build instances through make(), because the no-argument constructor leaves
 * mContext, bugType and every request object null, and showDialog() and the click handler would
 * then fail.
 */
public class CommitBugDialogMgr {
    /**
     * Used for toasts, resources and preferences. The spinner drop-down rows also cast it to
     * Activity to get a layout inflater, so opening a spinner list needs an Activity context.
     */
    private Context mContext;

    /**
     * Only these two values are compared with bugType in the click handler. With any other value,
     * OK skips building and sending a report and only resets the detail text and dismisses.
     */
    public static String SCREENSHOT_EVENT = "screenshot_feedback";
    public static String CRASH_EVENT = "crash_event";
    private String bugType;

    private EditText employeeIdEdit;
    private EditText bugDetailEdit;
    private Dialog commitDialog;

    /**
     * Staging copy of the report, filled from the edits and the upload callback.
     * uploadDataToKelude copies its fields into bugCreateRequest, and both objects are reused by
     * every submit from this instance.
     */
    private SsFdbkBugCreateRequestData bugCreateData;
    private SsFdbkBugCreateRequest bugCreateRequest;

    private SsFdbkGetProjectRequest getProjectListRequest;
    private SsFdbkGetModuleListRequest getModuleListRequest;
    private SsFdbkGetMemberListRequest getDeveloperListRequest;

    /**
     * The "what" codes that uiHandler dispatches on in one if-else chain. They must stay distinct,
     * or one kind of message would be handled as another.
     */
    private int BUG_COMMIT_RESPONSE = 0 ;
    private int PIC_UPLOAD_SUCCESS = 1;
    private int PIC_UPLOAD_FAILED = 2;
    private int GET_DEVELOPER_SUCCESS = 3;
    private int GET_MODULE_SUCCESS = 4;
    private int GET_PROJECT_SUCCESS = 5;
    private int GET_KELUDE_INFO_FAIL = 6;

    private String TAG = "CommitBugDialogMgr";
    /**
     * Largest number of detail characters copied into a screenshot bug title.
     */
    private int bugTitleCount = 100;

    private DialogInterface.OnDismissListener mOnDismissListener;

    /**
     * Business code attached to every screenshot upload task.
     */
    private String UPLOAD_FILE_BIZCODE = "tmallfun";
    /**
     * Preference file name and key, shared by make, saveUserInfo and updateProjectZoneSpinner. The
     * project id is stored in the same file under its own literal key.
     */
    private static String COMMIT_BUG_INFO = "commit_bug_info";
    private static String EMPLOYEE_ID = "employeeId";
    /**
     * The typed texts, copied back from the edits by the dismiss listener so that a later
     * showDialog() on this instance refills them.
     */
    private String employeeIdStr = "";
    private String bugDetailStr = "";
    private Spinner developerSpinner;
    private Spinner moduleSpinner;
    private Spinner projectZoneSpinner;
    /**
     * Filled by showDialog(); updateProfessinalContainer shows or hides these to switch between
     * simple and professional layouts.
     */
    private LinearLayout professinalContainer;
    private View nonProfessionalDivider;
    private View professionalDivider;

    /**
     * The current spinner choices. They keep "" and 0 until a selection sets them, and they go
     * into the request only in professional mode.
     */
    private String moduleName = "";
    private String developerName = "";
    private int projectId;
    private int projectVersionId;


    /**
     * Replaced by GetKeludeInfoMtopListener when a fetch returns and read by the spinner builders.
     * Their indexes match the spinner positions, which is how a selected position maps back to an
     * entry.
     */
    private ArrayList<ProjectData> projectDataList;
    private ArrayList<Moduledata> moduledataList;
    private ArrayList<DeveloperData> developerDataList;

    /**
     * Only allocates the three lists; make() sets everything else.
     */
    public CommitBugDialogMgr(){
        projectDataList = new ArrayList<ProjectData>();
        moduledataList = new ArrayList<Moduledata>();
        developerDataList = new ArrayList<DeveloperData>();
    }

    /**
     * Created together with the instance, so it is bound to the looper of the thread that calls
     * make(); that thread needs a looper. Every callback in this class reaches the UI only through
     * this handler.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PIC_UPLOAD_SUCCESS) {
                // The upload succeeded and picUrl is already in bugCreateData, so the report goes
                // out with the picture.
                uploadDataToKelude(true);
            }else if (msg.what == PIC_UPLOAD_FAILED){
                // obj holds the file argument from the upload error, which is shown as the toast
                // text before the report is sent without a picture.
                String failMsg = (String)msg.obj;
                Toast.makeText(mContext, failMsg, Toast.LENGTH_SHORT).show();
                uploadDataToKelude(false);
            }else if (msg.what == BUG_COMMIT_RESPONSE){
                // obj is either the server's error text or the success string chosen by
                // BugCreateMtopListener.
                String responseMsg = (String)msg.obj;
                Toast.makeText(mContext,responseMsg,Toast.LENGTH_SHORT).show();
            }else if (msg.what == GET_PROJECT_SUCCESS){
                // A list fetch has finished: rebuild that spinner from the list's current
                // contents.
                updateProjectZoneSpinner();
            }else if (msg.what == GET_MODULE_SUCCESS){
                updateModuleSpinner();
            }else if (msg.what == GET_DEVELOPER_SUCCESS){
                updateDeveloperSpinner();
            }else if (msg.what == GET_KELUDE_INFO_FAIL){
                // The failure toast appears only when the response carried a message.
                if (msg.obj != null){
                    Toast.makeText(mContext,msg.obj.toString(),Toast.LENGTH_SHORT).show();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Factory that fills the fields the constructor leaves empty. The page name is copied into
     * bugCreateData now, so a later change of the overall page name does not affect this report.
     * Preference mode 0 is Context.MODE_PRIVATE.
     */
    public static CommitBugDialogMgr make(Context context,String bug_type){
        CommitBugDialogMgr commitChooseDialogMgr = new CommitBugDialogMgr();
        commitChooseDialogMgr.mContext = context;
        commitChooseDialogMgr.bugType = bug_type;
        commitChooseDialogMgr.bugCreateData = new SsFdbkBugCreateRequestData();
        commitChooseDialogMgr.bugCreateRequest = new SsFdbkBugCreateRequest();
        commitChooseDialogMgr.getProjectListRequest = new SsFdbkGetProjectRequest();
        commitChooseDialogMgr.getModuleListRequest = new SsFdbkGetModuleListRequest();
        commitChooseDialogMgr.getDeveloperListRequest = new SsFdbkGetMemberListRequest();
        commitChooseDialogMgr.bugCreateData.setPageName(FeedbackOverallMgr.getInstance().feedbackPageName);
        TLog.logd("screenshotfeedback_CommitDialog","context change getInstance");
        commitChooseDialogMgr.employeeIdStr = context.getSharedPreferences(COMMIT_BUG_INFO, 0).getString(EMPLOYEE_ID, "");
        return commitChooseDialogMgr;
    }


    /**
     * Builds a new Dialog on every call, wires the views, starts the project fetch and shows it.
     * requestWindowFeature must come before setContentView, or the window rejects the feature.
     */
    public void showDialog() {
        commitDialog = new Dialog(mContext);
        commitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window commitDialogWindow = commitDialog.getWindow();
        int layoutResId = R.layout.screenshot_feedback_commit_dialog;
        commitDialogWindow.setContentView(layoutResId);

        employeeIdEdit = (EditText) commitDialogWindow.findViewById(R.id.commit_dialog_employeeId_edit);
        bugDetailEdit = (EditText) commitDialogWindow.findViewById(R.id.commit_dialog_disc_edit);
        professinalContainer = (LinearLayout)commitDialogWindow.findViewById(R.id.commit_dialog_professional_container);
        nonProfessionalDivider = commitDialogWindow.findViewById(R.id.commit_dialog_non_professinal_divider);
        projectZoneSpinner = (Spinner)commitDialogWindow.findViewById(R.id.commit_dialog_project_zone_spinner);
        moduleSpinner = (Spinner)commitDialogWindow.findViewById(R.id.commit_dialog_module_spinner);
        developerSpinner = (Spinner)commitDialogWindow.findViewById(R.id.commit_dialog_developer_spinner);
        professionalDivider = commitDialogWindow.findViewById(R.id.commit_dialog_professional_divider);

        // Must run after every findViewById above, because it touches the container, both dividers
        // and all three spinners.
        updateProfessinalContainer();
        employeeIdEdit.setText(employeeIdStr);
        bugDetailEdit.setText(bugDetailStr);

        Button okBtn = (Button) commitDialogWindow.findViewById(R.id.commit_dialog_ok_button);

        okBtn.setOnClickListener(new DialogButtonOnClickListener());


        // Runs on every dismissal, including the one the OK handler triggers. It copies the edit
        // texts back into the fields and persists the employee id and project id before the
        // caller's listener is notified.
        commitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                              @Override
                                              public void onDismiss(DialogInterface dialog) {

                                                  employeeIdStr = employeeIdEdit.getText().toString();
                                                  bugDetailStr = bugDetailEdit.getText().toString();
                                                  saveUserInfo();

                                                  if(mOnDismissListener != null)
                                                      mOnDismissListener.onDismiss(commitDialog);
                                              }
                                          }
        );
        // The result comes back through GET_PROJECT_SUCCESS and rebuilds the project spinner. A
        // project selection then starts the module and developer fetches.
        sendGetProjectRequest();
        commitDialog.show();
    }

    /**
     * Writes the employee id and the last project id into the shared preference file; apply()
     * stores them without blocking this thread.
     */
    private void saveUserInfo(){
        SharedPreferences userInfo = mContext.getSharedPreferences(COMMIT_BUG_INFO, 0);
        SharedPreferences.Editor editor = userInfo.edit();
        editor.putString(EMPLOYEE_ID, employeeIdStr);

        editor.putInt("projectId", projectId);

        editor.apply();
    }

    /**
     * Builds bugCreateData from the current edits according to bugType, then starts or schedules
     * the send and dismisses the dialog.
     */
    private class DialogButtonOnClickListener implements  View.OnClickListener{
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.commit_dialog_ok_button){
                employeeIdStr = employeeIdEdit.getText().toString();
                bugDetailStr = bugDetailEdit.getText().toString();
                if(bugType.equals(SCREENSHOT_EVENT)){
                    String picPath = DoScreenShot.getScreenShotPath();
                    // For a screenshot with a path, the bug request itself is sent from the upload callbacks
                    // through uiHandler, so submission waits on this upload. The bugCreateData
                    // fields below are set after the upload starts. That works because
                    // uploadDataToKelude is reached only through uiHandler, so when the handler
                    // shares this thread it cannot run before this method returns.
                    if(picPath != null){
                        uploadImage(FeedbackOverallMgr.getInstance().TITLE, picPath);
                    }
                    bugCreateData.setEmployeeId(employeeIdStr);
                    // With an empty detail, bugCreateData's title and detail keep whatever they
                    // held before, because the same object is reused.
                    if (!bugDetailStr.isEmpty()) {
                        bugCreateData.setBugDetail("描述：" + bugDetailStr);
                        // The title takes at most bugTitleCount characters of the detail: a
                        // 30-character detail is used whole, and a 150-character detail is cut to
                        // its first 100.
                        String subStr = bugDetailStr.substring(0, ((bugTitleCount > bugDetailStr.length()) ? bugDetailStr.length() : bugTitleCount));
                        bugCreateData.setBugTitle("【" + FeedbackOverallMgr.getInstance().getScreenBugPrefix() + "】" + subStr);
                    }
                    TLog.logd("screenshotfeedback_Upload",employeeIdStr + bugDetailStr );
                    // Without a screenshot path there is no upload callback to trigger the send,
                    // so the report goes out here with no picture.
                    if(picPath == null){
                        uploadDataToKelude(false);
                    }
                    FeedbackOverallMgr.addUserTrack("sendToCommitBugProfessional");
                }else if(bugType.equals(CRASH_EVENT)){
                    bugCreateData.setEmployeeId(employeeIdStr);
                    // Appending System.currentTimeMillis() gives each crash report a different
                    // title.
                    bugCreateData.setBugTitle("【" + FeedbackOverallMgr.getInstance().getCrashBugPrefix()
                            + "】" + FeedbackOverallMgr.getInstance().feedbackPageName + "发生了crash ！！" + System.currentTimeMillis());
                    // Every newline in the crash detail is replaced with "<br>\t", so "a\nb"
                    // becomes "a<br>\tb" in the body.
                    String commitContent = "描述：" + bugDetailStr + "<br>\t" + FeedbackOverallMgr.getInstance().crashDetail.replace("\n", "<br>\t");
                    bugCreateData.setBugDetail(commitContent);
                    uploadDataToKelude(false);
                    FeedbackOverallMgr.addUserTrack("crashSendToCommitBug");
                }
                // dismiss() fires the dismiss listener above, which copies the edit texts back
                // into these fields.
                bugDetailStr = "";
                commitDialog.dismiss();
            }
        }
    }

    /**
     * Queues the screenshot file with the shared upload manager. The outcome arrives later through
     * PicUploadListener.
     */
    private void uploadImage(String title,String filePath){
        // upload pic
        FileUploadMgr uploadMgr = FileUploadMgr.getInstance();
        PicUploadListener picUploadListener = new PicUploadListener(title,filePath);
        UploadFileInfo fileInfo = new UploadFileInfo();
        fileInfo.setFilePath(filePath);
        fileInfo.setBizCode(UPLOAD_FILE_BIZCODE);
        uploadMgr.addTask(fileInfo, picUploadListener);
    }

    /**
     * Passes each upload outcome to uiHandler, so the bug request is built and sent on the
     * handler's thread. Only the three-argument onError and the two-argument onFinish trigger a
     * send; the other callbacks only log or do nothing.
     */
    private class PicUploadListener implements FileUploadBaseListener{
        String fileName;
        String filePath;

        public PicUploadListener(String title,String path){
            fileName = title;
            filePath = path;
        }
        @Override
        public void onError(String errorCode, String errorMsg, String file){
            TLog.logd("screenshotfeedback_Pic ", "error1  " + errorCode + " " + errorMsg + " " + file + " ");
            Message msg = uiHandler.obtainMessage();
            msg.what = PIC_UPLOAD_FAILED;
            msg.obj = file;
            uiHandler.sendMessage(msg);
        }
        @Override
        public void onFinish(UploadFileInfo uploadFile, String serverResponseBody)
        {
            // Wraps the server body in a one-element JSON array and URL-encodes it. A body abc
            // becomes ["abc"] and then %5B%22abc%22%5D. UTF-8 is always supported in Java, so the
            // catch is not expected to run, and picUrl would stay "" if it did.
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(serverResponseBody);
            String picUrl = "";
            try{
                picUrl = URLEncoder.encode(jsonArray.toString(), "UTF-8");
            }catch (UnsupportedEncodingException e){
                e.printStackTrace();
            }

            // Set before the message is posted, so uploadDataToKelude reads the new URL when the
            // handler runs it.
            bugCreateData.setPicUrl(picUrl);
            Message msg = uiHandler.obtainMessage();
            msg.what = PIC_UPLOAD_SUCCESS;
            uiHandler.sendMessage(msg);
        }

        @Override
        public void onStart(){
        }
        @Override
        public void onProgress(int progress){
        }
        @Override
        public void onFinish(String responseBody){
            TLog.logd(TAG,"upload file success in deprecated method :" + responseBody);
        }
        @Override
        public void onError(String errorCode, String errorMsg){
            TLog.logd(TAG,"file upload has error in deprecated method!");
        }
    }

    /**
     * Copies bugCreateData into the shared bugCreateRequest and sends it. The detail is prefixed
     * with device info and the page name. The project fields are added only when the project list
     * has arrived, professional mode is on and the page is not a webview. picUrl is set only after
     * a successful upload; otherwise it is left as it is.
     */
    private void uploadDataToKelude(Boolean isPicSucces){
        // upload data
        bugCreateRequest.setBugDetail("设备信息：" + FeedbackOverallMgr.getInstance().getDeviceInfo()
                + "<br>\t页面：" + bugCreateData.pageName+ "<br>\t" + bugCreateData.bugDetail);
        bugCreateRequest.setBugTitle(bugCreateData.bugTitle);
        bugCreateRequest.setEmployeeId(bugCreateData.employeeId);
        bugCreateRequest.setPhoneNumber(bugCreateData.phoneNumber);
        bugCreateRequest.setPageName(bugCreateData.pageName);
        bugCreateRequest.setUTDID(bugCreateData.UTDID);
        bugCreateRequest.setNickName(bugCreateData.nickName);
        // getProjectListSuccess is reset on every project fetch, so a submit made before the list
        // returns is sent without the project, version, module and member fields.
        if(getProjectListSuccess && FeedbackOverallMgr.getInstance().isFeedbackProfessional()
                && !FeedbackOverallMgr.getInstance().isWebviewPage()) {
            bugCreateRequest.setKeludeProjectId(String.valueOf(projectId));
            bugCreateRequest.setKeludeProjectVersion(String.valueOf(projectVersionId));
            bugCreateRequest.setKeludeModule(String.valueOf(moduleName));
            bugCreateRequest.setKeludeMember(String.valueOf(developerName));
            bugCreateRequest.setAppName("tmall");
        }
        if(isPicSucces){
            bugCreateRequest.setPicUrl(bugCreateData.picUrl);
        }
        // Fire-and-forget; the result is handled by BugCreateMtopListener on the network side and
        // reported through uiHandler.
        FeedbackOverallMgr.mtopInstance.build(bugCreateRequest,null)
                .addListener(new BugCreateMtopListener())
                .asyncRequest();
    }

    /**
     * Turns the bug-create response into one BUG_COMMIT_RESPONSE toast. On failure it shows the
     * server message, and on success it shows a string resource chosen by the professional flag.
     * Because both branches test isApiSuccess, the single Message is sent exactly once.
     */
    class BugCreateMtopListener implements MtopCallback.MtopFinishListener {
        @Override
        public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
            MtopResponse response = mtopFinishEvent.getMtopResponse();
            Message msg = uiHandler.obtainMessage();
            msg.what = BUG_COMMIT_RESPONSE;
            if (!response.isApiSuccess()){
                msg.obj = response.getRetMsg();
                uiHandler.sendMessage(msg);
            }
            TLog.logd("screenshotfeedback_Response", response.getRetMsg());
            String retStr = String.valueOf(response.getDataJsonObject());

            if (response.isApiSuccess()) {
                if(!FeedbackOverallMgr.getInstance().isFeedbackProfessional()) {
                    msg.obj = mContext.getResources().getString(R.string.feedback_success_toast_simple);
                }else {
                    msg.obj = mContext.getResources().getString(R.string.feedback_success_toast_professional);
                }
                uiHandler.sendMessage(msg);
                if (response.getRetMsg() != null) {
                    String fixStr = response.getRetMsg().replaceAll("[\u4E00-\u9FA5]", "");
                }
                // Records a success or failure user-track event after the toast message is queued.
                FeedbackOverallMgr.getInstance().addUserTrack("sendSuccess");
            } else {
                FeedbackOverallMgr.addUserTrack("sendFail");
                if (response.isSessionInvalid()){
                }else if (response.isSystemError()){
                }else if (response.isNetworkError()){
                }else if (response.isExpiredRequest()){
                }else if (response.is41XResult()){
                }else if (response.isApiLockedResult()){
                }else if (response.isMtopSdkError()){
                }
            }
        }
    }



    ////////////////////////////
    // kelude info area



    private boolean getProjectListSuccess = false;

    /**
     * One project entry parsed from the project list. Selecting it copies projectId and versionId
     * into the outer fields.
     */
    private class ProjectData{
        private int projectId;
        private int versionId;
        private String name;
    }

    /**
     * One module entry; only its name is shown and sent.
     */
    private class Moduledata{
        private int id;
        private String name;
    }

    /**
     * One developer entry; only nickName is shown and sent.
     */
    private class DeveloperData {
        private int id;
        private int staffId;
        private String realName;
        private String nickName;
    }

    /**
     * One listener class serves all three list requests. It matches response.getApi() against each
     * request's API name, parses the byte body as JSON and rebuilds the matching list from its
     * "data" array. A failed call posts GET_KELUDE_INFO_FAIL and then goes on: a matching API name
     * still clears the list and posts its success code, so the spinner falls back to its
     * placeholder.
     */
    private class GetKeludeInfoMtopListener implements MtopCallback.MtopFinishListener {

        @Override
        public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
            MtopResponse response = mtopFinishEvent.getMtopResponse();
            // A null response is dropped without any message to the UI.
            if (response == null) {
                return;
            }
            if (!response.isApiSuccess()){
                Message msg = uiHandler.obtainMessage();
                msg.what = GET_KELUDE_INFO_FAIL;
                msg.obj = response.getRetMsg();
                uiHandler.sendMessage(msg);
            }
            String api = response.getApi();
            // An absent body becomes "", which fails to parse and leaves remoteObj null. The list
            // is then cleared but not refilled.
            String dataStr = response.getBytedata() != null ? new String(response.getBytedata()) : "";
            JSONObject remoteObj = null;
            try{
                remoteObj = new JSONObject(dataStr);
            }catch (JSONException e){
                e.printStackTrace();
            }

            // Sets getProjectListSuccess after posting, even when the list came back empty or the
            // call failed. That flag controls whether uploadDataToKelude adds the project fields.
            if (api != null && api.equals(getProjectListRequest.getAPI_NAME())){
                projectDataList.clear();
                if (remoteObj != null) {
                    JSONArray dataArray = remoteObj.optJSONArray("data");
                    if (dataArray != null && dataArray.length() > 0) {
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject item = dataArray.optJSONObject(i);
                            if (item != null) {
                                ProjectData data = new ProjectData();
                                // optInt and optString give 0 and "" for missing keys, so an item
                                // {"name":"A"} becomes projectId 0, versionId 0, name A.
                                data.projectId = item.optInt("projectId");
                                data.versionId = item.optInt("versionId");
                                data.name = item.optString("name");
                                projectDataList.add(data);
                            }
                        }
                    }
                }
                Message msg = uiHandler.obtainMessage();
                msg.what = GET_PROJECT_SUCCESS;
                uiHandler.sendMessage(msg);
                getProjectListSuccess = true;
            }else if (api != null && api.equals(getModuleListRequest.getAPI_NAME())){
                moduledataList.clear();
                if (remoteObj != null) {
                    JSONArray dataArray = remoteObj.optJSONArray("data");
                    if (dataArray != null && dataArray.length() > 0) {
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject item = dataArray.optJSONObject(i);
                            if (item != null) {
                                Moduledata data = new Moduledata();
                                data.id = item.optInt("id");
                                data.name = item.optString("name");
                                moduledataList.add(data);
                            }
                        }
                    }
                }
                Message msg = uiHandler.obtainMessage();
                msg.what = GET_MODULE_SUCCESS;
                uiHandler.sendMessage(msg);
            }else if (api != null && api.equals(getDeveloperListRequest.getAPI_NAME())){
                developerDataList.clear();
                if (remoteObj != null) {
                    JSONArray dataArray = remoteObj.optJSONArray("data");
                    if (dataArray != null && dataArray.length() > 0) {
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject item = dataArray.optJSONObject(i);
                            if (item != null) {
                                DeveloperData data = new DeveloperData();
                                data.id = item.optInt("id");
                                // The developer list is read from "staff_id", "realname" and
                                // "nickname", not camelCase keys.
                                data.staffId = item.optInt("staff_id");
                                data.realName = item.optString("realname");
                                data.nickName = item.optString("nickname");
                                developerDataList.add(data);
                            }
                        }
                    }
                }
                Message msg = uiHandler.obtainMessage();
                msg.what = GET_DEVELOPER_SUCCESS;
                uiHandler.sendMessage(msg);
            }else {
                if (response.isSessionInvalid()){
                }else if (response.isSystemError()){
                }else if (response.isNetworkError()){
                }else if (response.isExpiredRequest()){
                }else if (response.is41XResult()){
                }else if (response.isApiLockedResult()){
                }else if (response.isMtopSdkError()){
                }
            }
        }
    }

    /**
     * Uses whatever projectVersionId the last project selection stored; with none yet it sends 0.
     * Each call gets its own listener instance.
     */
    private void sendGetDeveloperRequest(){
        getDeveloperListRequest.setVersionId(projectVersionId);
        FeedbackOverallMgr.mtopInstance.build(getDeveloperListRequest, null)
                .addListener(new GetKeludeInfoMtopListener())
                .asyncRequest();

    }

    private void sendGetModuleRequest(){
        getModuleListRequest.setVersionId(projectVersionId);
        FeedbackOverallMgr.mtopInstance.build(getModuleListRequest, null)
                .addListener(new GetKeludeInfoMtopListener())
                .asyncRequest();
    }

    /**
     * Clears the flag first so the project fields stay out of any report sent before this fetch
     * returns.
     */
    private void sendGetProjectRequest(){
        getProjectListSuccess = false;
        getProjectListRequest.setClientVersionId(FeedbackOverallMgr.getInstance().APP_VERSION);
        FeedbackOverallMgr.mtopInstance.build(getProjectListRequest, null)
                .addListener(new GetKeludeInfoMtopListener())
                .asyncRequest();
    }

    /**
     * Shows the professional pickers only when professional mode is on and the page is not a
     * webview. INVISIBLE keeps the container's layout space. The spinners are filled from the
     * current lists, which are empty on a first showing, so they start with placeholders.
     */
    private void updateProfessinalContainer(){
        if (!FeedbackOverallMgr.getInstance().isFeedbackProfessional() || FeedbackOverallMgr.getInstance().isWebviewPage()){
            unSetUIProssional();
        }else {
            setUIProssional();
            updateProjectZoneSpinner();
            updateModuleSpinner();
            updateDeveloperSpinner();
        }
    }

    /**
     * Hides the professional container, shows the simple divider and removes the spinner and
     * divider padding.
     */
    private void unSetUIProssional(){
        professinalContainer.setVisibility(View.INVISIBLE);
        nonProfessionalDivider.setVisibility(View.VISIBLE);
        projectZoneSpinner.setPadding(0, 0, 0, 0);
        moduleSpinner.setPadding(0, 0, 0, 0);
        developerSpinner.setPadding(0, 0, 0, 0);
        professionalDivider.setPadding(0, 0, 0, 0);
    }
    /**
     * Shows the professional container, hides the simple divider and sets the spinner and divider
     * padding in pixels.
     */
    private void setUIProssional(){
        professinalContainer.setVisibility(View.VISIBLE);
        nonProfessionalDivider.setVisibility(View.INVISIBLE);
        projectZoneSpinner.setPadding(20, 20, 20, 20);
        moduleSpinner.setPadding(20, 20, 20, 20);
        developerSpinner.setPadding(20, 20, 20, 20);
        professionalDivider.setPadding(40, 40, 40, 40);
    }

    /**
     * Rebuilds the developer spinner from developerDataList with a one-item placeholder when the
     * list is empty. The placeholder has no list entry at position 0, so choosing it sets
     * developerName to "".
     */
    private void updateDeveloperSpinner(){
        ArrayList<String> developerArr = new ArrayList<String>();
        for (DeveloperData item : developerDataList){
            developerArr.add(item.nickName);
        }
        if (developerArr.isEmpty()){
            developerArr.add("默认开发");
        }
        // Each drop-down row is inflated fresh, with convertView unused. The row at the spinner's
        // current selection gets the selected background, red text and a visible icon.
        ArrayAdapter<String> developerAdapter = new ArrayAdapter<String>(mContext,android.R.layout.simple_spinner_item,developerArr){
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // 获取 View 对象
                View itemView  = ((Activity)mContext).getLayoutInflater().inflate(
                        R.layout.screenshot_feedback_kelude_spinner_view, parent, false);
                TextView itemText = (TextView)itemView.findViewById(R.id.kelude_spinner_item);
                TextView itemIcon = (TextView)itemView.findViewById(R.id.kelude_spinner_icon);
                // 获取数据 item
                String data = getItem(position);
                itemText.setText(data);
                if (developerSpinner.getSelectedItemPosition() == position){
                    itemView.setBackgroundColor(mContext.getResources().getColor(R.color.screenshot_spinner_selected));
                    itemText.setTextColor(Color.RED);
                    itemIcon.setVisibility(View.VISIBLE);
                }
                return itemView;
            }
        };
        developerSpinner.setAdapter(developerAdapter);
        developerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DeveloperData single = null;
                // The size check covers the placeholder position, which has no matching entry.
                if (developerDataList.size() > position){
                    single = developerDataList.get(position);
                }
                if (single != null){
                    developerName = single.nickName;
                }else {
                    developerName = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Selects the first item only when the spinner already has child views.
        if (developerSpinner.getChildCount() > 0){
            developerSpinner.setSelection(0);
        }
    }

    /**
     * Same structure as the developer spinner, over moduledataList and moduleName.
     */
    private void updateModuleSpinner(){
        ArrayList<String> moduleArr = new ArrayList<String>();
        for (Moduledata item : moduledataList){
            moduleArr.add(item.name);
        }
        if (moduleArr.isEmpty()){
            moduleArr.add("默认模块");
        }

        ArrayAdapter<String> moduleAdapter = new ArrayAdapter<String>(mContext,android.R.layout.simple_spinner_item,moduleArr){
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // 获取 View 对象
                View itemView  = ((Activity)mContext).getLayoutInflater().inflate(
                        R.layout.screenshot_feedback_kelude_spinner_view, parent, false);
                TextView itemText = (TextView)itemView.findViewById(R.id.kelude_spinner_item);
                TextView itemIcon = (TextView)itemView.findViewById(R.id.kelude_spinner_icon);
                // 获取数据 item
                String data = getItem(position);
                itemText.setText(data);
                if (moduleSpinner.getSelectedItemPosition() == position){
                    itemView.setBackgroundColor(mContext.getResources().getColor(R.color.screenshot_spinner_selected));
                    itemText.setTextColor(Color.RED);
                    itemIcon.setVisibility(View.VISIBLE);
                }
                return itemView;
            }
        };
        moduleSpinner.setAdapter(moduleAdapter);
        moduleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Moduledata single = null;
                // The placeholder position has no module entry, so it maps to "".
                if (moduledataList.size() > position){
                    single = moduledataList.get(position);
                }
                if (single != null){
                    moduleName = single.name;
                }else {
                    moduleName = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        if (moduleSpinner.getChildCount() > 0){
            moduleSpinner.setSelection(0);
        }
    }

    /**
     * Rebuilds the project spinner and restores the saved project. A selection sets the project id
     * and version and starts the module and developer fetches, so the other two spinners depend on
     * this one.
     */
    private void updateProjectZoneSpinner(){
        ArrayList<String> projectZoneArr = new ArrayList<String>();
        for (ProjectData item : projectDataList){
            projectZoneArr.add(item.name);
        }
        if (projectZoneArr.isEmpty()){
            projectZoneArr.add("微测试空间");
        }

        ArrayAdapter<String> projectZoneAdapter = new ArrayAdapter<String>(mContext,android.R.layout.simple_spinner_item,projectZoneArr){
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // 获取 View 对象
                View itemView  = ((Activity)mContext).getLayoutInflater().inflate(
                        R.layout.screenshot_feedback_kelude_spinner_view, parent, false);
                TextView itemText = (TextView)itemView.findViewById(R.id.kelude_spinner_item);
                TextView itemIcon = (TextView)itemView.findViewById(R.id.kelude_spinner_icon);
                // 获取数据 item
                String data = getItem(position);
                itemText.setText(data);
                if (projectZoneSpinner.getSelectedItemPosition() == position){
                    itemView.setBackgroundColor(mContext.getResources().getColor(R.color.screenshot_spinner_selected));
                    itemText.setTextColor(Color.RED);
                    itemIcon.setVisibility(View.VISIBLE);
                }
                return itemView;
            }
        };
        projectZoneSpinner.setAdapter(projectZoneAdapter);
        projectZoneSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ProjectData single = null;
                // For the placeholder position no entry exists, so projectId and projectVersionId
                // keep their previous values while both fetches still go out.
                if (projectDataList.size() > position){
                    single = projectDataList.get(position);
                }
                if (single != null){
                    projectId = single.projectId;
                    projectVersionId = single.versionId;
                }

                sendGetModuleRequest();
                sendGetDeveloperRequest();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Reloads the saved project id, replacing the current value, and selects the matching
        // index. With a saved 12 and project ids [5, 12]: at i=0 there is no match, and if the
        // spinner has children it selects 0; at i=1 it matches, selects 1 and stops. With no
        // match, projectId keeps the saved value until a selection event changes it.
        projectId = mContext.getSharedPreferences(COMMIT_BUG_INFO, 0).getInt("projectId", 0);
        for(int i = 0; i < projectDataList.size(); i ++)
        {
            ProjectData oneProject = projectDataList.get(i);
            if(oneProject != null && oneProject.projectId == projectId){
                projectZoneSpinner.setSelection(i);
                break;
            }
            if (projectZoneSpinner.getChildCount() > 0){
                projectZoneSpinner.setSelection(0);
            }
        }


    }


}
