/*
 * Shows the captured screenshot in a drawable view so the user can mark it up in a chosen colour,
 * then collects an employee id and a bug description and files a bug report through MTOP. On
 * create it takes the bitmap from DoScreenShot and themes the title and bottom bars from
 * FeedbackOverallMgr. The send button works in two taps when the in-page form is used: the first
 * saves the annotated view over the screenshot file and opens the form, and the second uploads.
 * The upload sends the image file first; its listener posts to uiHandler, which then builds and
 * sends the bug request, and with no screenshot path the request goes at once without a picture.
 * Network callbacks report back only through uiHandler messages, which show toasts on the main
 * thread.
 */
package com.tmall.wireless.screenshotfeedback;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.tao.log.TLog;
import com.tmall.wireless.screenshotfeedback.dialog.CommitBugDialogMgr;
import com.tmall.wireless.screenshotfeedback.network.SsFdbkBugCreateRequest;
import com.tmall.wireless.screenshotfeedback.network.SsFdbkBugCreateRequestData;
import com.tmall.wireless.screenshotfeedback.settings.FeedbackSettings;
import com.tmall.wireless.screenshotfeedback.view.HandWriteView;
import com.tmall.wireless.screenshotfeedback.view.IconFontTextView;
import com.tmall.wireless.screenshotfeedback.view.TuyaPainterView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.upload.FileUploadBaseListener;
import mtopsdk.mtop.upload.FileUploadMgr;
import mtopsdk.mtop.upload.domain.UploadFileInfo;

import org.json.JSONArray;

/**
 * Also acts as the touch listener of the HandWriteView, so it can hide and show the bars around
 * each stroke.
 */
public class ScreenShotActivity extends Activity implements View.OnTouchListener {

    /**
     * Static and public, and overwritten in onCreate with the real component class name, so it
     * holds the literal below only until the first instance is created.
     */
    public static String CLASS_NAME = "com.tmall.wireless.screenshotfeedback.ScreenShotActivity";

    private LinearLayout handWriteContainer;

    private LinearLayout titleSpinnerContainer;

    private RelativeLayout bottomContainer;

    private RelativeLayout titleContainer;

    private LinearLayout tuyaControlContainer;

    private LinearLayout commitDialogContainer;

    private LinearLayout bugKindContainer;

    private TextView titleBackView;

    private TextView titleTextView;

    private Spinner bugKindSpinner;

    private Spinner titleSpinner;

    private TextView titleSendView;

    private IconFontTextView bottomColorView;

    private IconFontTextView bottomWenziView;

    private IconFontTextView bottomClearView;

    private EditText employeeIdEdit;

    private EditText bugDetailEdit;

    private HandWriteView handWriteView = null;

    private String employeeIdStr = "";

    private String bugDetailStr = "";

    /**
     * Palette of the six resource colours, filled in onCreate; addTuyaColorControlView builds one
     * painter button per entry.
     */
    private ArrayList<Integer> paintColors = new ArrayList<Integer>();

    private View ll_tips;
    private TextView tv_projectname;
    private View tv_employidtip;
    private View v_advanceheadline;

    private String TAG = "ScreenShotActivity";

    private SsFdbkBugCreateRequestData uploadData;

    private SsFdbkBugCreateRequest uploadRequest;

    /**
     * Colour currently used for strokes. It starts as the first palette colour and is kept in step
     * with handWriteView.color and the tint of the colour button.
     */
    private Integer currentColor = Color.RED;

    /**
     * True only while the in-page commit form is open. The send button uses it to decide between
     * opening the form and uploading.
     */
    private boolean dialogIsShow = false;

    /**
     * Message codes for uiHandler. A picture result leads on to the bug request, and a commit
     * result only shows its text as a toast.
     */
    private int BUG_COMMIT_RESPONSE = 0;

    private int PIC_UPLOAD_SUCCESS = 1;

    private int PIC_UPLOAD_FAILED = 2;

    /**
     * Biz code attached to every image upload task in uploadImage.
     */
    private String UPLOAD_FILE_BIZCODE = "tmallfun";

    private final String EMPLOYEE_ID = "employeeId";

    private final String COMMIT_BUG_INFO = "commit_bug_info";

    /**
     * Per-user project settings loaded in onCreate. When present, they override the
     * FeedbackOverallMgr project fields in uploadDataToKelude, and the clear button sets this to
     * null.
     */
    private FeedbackSettings.FeedbackAdvanceInfo mFeedbackAdvanceInfo;

    /**
     * Created on the thread that builds the activity, so handleMessage runs there. Upload
     * callbacks from other threads reach the UI and the bug request only through this handler.
     */
    private Handler uiHandler = new Handler() {
        @Override public void handleMessage(Message msg)
        {
            if (msg.what == PIC_UPLOAD_SUCCESS) {
                // The picture URL was already stored in uploadData by PicUploadListener.onFinish
                // before this message was sent.
                uploadDataToKelude(true);
            } else if (msg.what == PIC_UPLOAD_FAILED) {
                String ret = (String) msg.obj;
                Toast.makeText(ScreenShotActivity.this, ret, Toast.LENGTH_SHORT).show();
                // A failed image upload still files the bug, only without a picture URL.
                uploadDataToKelude(false);
            } else if (msg.what == BUG_COMMIT_RESPONSE) {
                String ret = (String) msg.obj;
                Toast.makeText(ScreenShotActivity.this, ret, Toast.LENGTH_SHORT).show();
            }
            super.handleMessage(msg);
        }
    };

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        FeedbackOverallMgr.addUserTrack("open");
        super.onCreate(savedInstanceState);
        // Replaces the static default with the runtime class name, which stays correct if this
        // activity is subclassed.
        ScreenShotActivity.CLASS_NAME = ScreenShotActivity.this.getComponentName().getClassName();//保存当前Activity的类名

        setContentView(R.layout.screenshot_feedback_screenshot_activity);

        handWriteContainer = (LinearLayout) findViewById(R.id.screenshot_activity_handwriteview_container);
        titleSpinnerContainer =
            (LinearLayout) findViewById(R.id.screenshot_activity_title_spinner_container);
        bottomContainer = (RelativeLayout) findViewById(R.id.screenshot_activity_bottom_container);
        titleContainer = (RelativeLayout) findViewById(R.id.screenshot_activity_title_container);
        tuyaControlContainer =
            (LinearLayout) findViewById(R.id.screenshot_activity_tuya_control_container);
        commitDialogContainer =
            (LinearLayout) findViewById(R.id.screenshot_activity_commit_dialog_container);
        titleBackView = (TextView) findViewById(R.id.screenshot_activity_title_backiconview);
        titleTextView = (TextView) findViewById(R.id.screenshot_activity_title_titleview);
        titleSpinner = (Spinner) findViewById(R.id.screenshot_activity_title_spinner);
        titleSendView = (TextView) findViewById(R.id.screenshot_activity_title_sendiconview);

        bottomColorView =
            (IconFontTextView) findViewById(R.id.screenshot_activity_bottom_selectcolor);
        bottomWenziView = (IconFontTextView) findViewById(R.id.screenshot_activity_bottom_wenzi);
        bottomClearView = (IconFontTextView) findViewById(R.id.screenshot_activity_bottom_clear);
        employeeIdEdit = (EditText) findViewById(R.id.screenshot_activity_employeeId_edit);
        bugDetailEdit = (EditText) findViewById(R.id.screenshot_activity_bugDetail_edit);
        bugKindContainer =
            (LinearLayout) findViewById(R.id.screenshot_activity_bug_kind_container);
        bugKindSpinner = (Spinner) findViewById(R.id.screenshot_activity_bug_kind_spinner);
        ll_tips = findViewById(R.id.ll_tips);
        tv_projectname = (TextView) findViewById(R.id.tv_projectname);
        tv_employidtip = findViewById(R.id.tv_employidtip);
        v_advanceheadline = findViewById(R.id.v_advanceheadline);

        {
            titleContainer.setBackgroundColor(
                FeedbackOverallMgr.getInstance().TITLE_AND_ICON_BACKGROUND_COLOR);
            titleTextView.setText(FeedbackOverallMgr.getInstance().TITLE);
            bottomContainer.setBackgroundColor(
                FeedbackOverallMgr.getInstance().TITLE_AND_ICON_BACKGROUND_COLOR);
            titleBackView.setTextColor(FeedbackOverallMgr.getInstance().TITLE_AND_ICON_COLOR);
            titleSendView.setTextColor(FeedbackOverallMgr.getInstance().TITLE_AND_ICON_COLOR);
            bottomColorView.setTextColor(FeedbackOverallMgr.getInstance().TITLE_AND_ICON_COLOR);
            bottomWenziView.setTextColor(FeedbackOverallMgr.getInstance().TITLE_AND_ICON_COLOR);
            bottomClearView.setTextColor(FeedbackOverallMgr.getInstance().TITLE_AND_ICON_COLOR);
            MyOnClickListener listener = new MyOnClickListener();
            titleBackView.setOnClickListener(listener);
            titleSendView.setOnClickListener(listener);
            bottomColorView.setOnClickListener(listener);
            bottomWenziView.setOnClickListener(listener);
            bottomClearView.setOnClickListener(listener);
            commitDialogContainer.setOnClickListener(listener);
            bottomContainer.setOnClickListener(listener);
            titleContainer.setOnClickListener(listener);
            findViewById(R.id.btn_clear).setOnClickListener(listener);
        }

        // Read before the form is ever shown; initNewAdvanceView and uploadDataToKelude both
        // depend on this value.
        mFeedbackAdvanceInfo = FeedbackSettings.getAdvanceFeedBack(this);
        {
            if (FeedbackOverallMgr.getInstance().isTitleUseSpinner()) {
                titleTextView.setVisibility(View.GONE);
                titleSpinnerContainer.setVisibility(View.VISIBLE);
                initTitleSpinner();
            } else {
                titleTextView.setVisibility(View.VISIBLE);
                titleSpinnerContainer.setVisibility(View.GONE);
            }
        }

        {
            if (FeedbackOverallMgr.getInstance().BUG_KIND_SELECTABLE) {
                bugKindContainer.setVisibility(View.VISIBLE);
                initBugKindSpinner();
            } else {
                bugKindContainer.setVisibility(View.GONE);
            }
        }

        // Without a usable bitmap there is nothing to annotate, so the activity closes. The return
        // also skips the palette and request setup below, which later code needs.
        Bitmap screenCache = DoScreenShot.getScreenshotBitmap();
        if (screenCache != null && !screenCache.isRecycled()) {
            handWriteView = new HandWriteView(this, screenCache);
        } else {
            finish();
            return;
        }

        // Registered before the view is added so the very first stroke already toggles the bars.
        handWriteView.setOnTouchListener(this);
        handWriteContainer.addView(handWriteView);

        {
            paintColors.add(getResources().getColor(R.color.screenshot_color1));
            paintColors.add(getResources().getColor(R.color.screenshot_color2));
            paintColors.add(getResources().getColor(R.color.screenshot_color3));
            paintColors.add(getResources().getColor(R.color.screenshot_color4));
            paintColors.add(getResources().getColor(R.color.screenshot_color5));
            paintColors.add(getResources().getColor(R.color.screenshot_color6));
            // Starts on the first palette entry, so addTuyaColorControlView marks that painter as
            // selected until the user picks another.
            currentColor = getResources().getColor(R.color.screenshot_color1);
            bottomColorView.setTextColor(currentColor);
        }

        {
            uploadData = new SsFdbkBugCreateRequestData();
            uploadRequest = new SsFdbkBugCreateRequest();
            // The page name is set once here and reused by every report sent from this screen.
            uploadData.setPageName(FeedbackOverallMgr.getInstance().feedbackPageName);
        }
    }

    /**
     * Rebuilds the colour palette from paintColors on every call. removeAllViews stops repeated
     * taps from stacking duplicate painters. Each click listener shares painterViews, so one tap
     * can clear every selection mark and then mark only the tapped painter, as well as change the
     * stroke colour.
     */
    private void addTuyaColorControlView()
    {
        final ArrayList<TuyaPainterView> painterViews = new ArrayList<TuyaPainterView>();
        tuyaControlContainer.removeAllViews();

        for (int i = 0; i < paintColors.size(); i++) {
            // Runs inside the loop, so an empty palette leaves the container hidden.
            tuyaControlContainer.setVisibility(View.VISIBLE);
            TuyaPainterView painter = new TuyaPainterView(this, paintColors.get(i));
            // Integer values are compared with equals rather than ==, because the boxed colours
            // are separate objects.
            if (currentColor.equals(paintColors.get(i))) {
                painter.setIsSelected(true);
            }
            tuyaControlContainer.addView(painter);
            painterViews.add(painter);
            painter.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v)
                {
                    for (TuyaPainterView painterView : painterViews) {
                        painterView.setIsSelected(false);
                    }
                    TuyaPainterView currentTuyaPainterView = ((TuyaPainterView) v);
                    currentTuyaPainterView.setIsSelected(true);
                    // Later strokes use the new colour; strokes already drawn keep theirs.
                    handWriteView.color = currentTuyaPainterView.getColor();
                    currentColor = handWriteView.color;
                    bottomColorView.setTextColor(currentColor);
                }
            });
        }
    }

    //从控件中获得bitmap
    private Bitmap getBitmapFromView(View view)
    {
        // Stays null when the view has not been measured (zero width or height), for example
        // before the first layout.
        Bitmap bitmap = null;
        try {
            int w = view.getWidth();
            int h = view.getHeight();

            if (w != 0 && h != 0) {
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(bitmap);
                // Positions the view at the origin so its drawing fills the new bitmap from the
                // top-left corner.
                view.layout(0, 0, w, h);
                view.draw(c);
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
        return bitmap;
    }

    /**
     * Writes the bitmap as JPEG at quality 100, replacing any file already at that path. A null
     * file is ignored, and if the parent folders cannot be created a toast is shown and nothing is
     * written.
     */
    private void saveMyBitmapToFile(File file, Bitmap mbitmap)
    {
        if (file == null) {
            return;
        }
        File parent = file.getParentFile();
        if (!parent.exists()) { //不存在就新建
            if (!parent.mkdirs()) {
                Toast.makeText(ScreenShotActivity.this, "未找到存储卡", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        FileOutputStream ff = null;
        try {
            ff = new FileOutputStream(file);
            mbitmap.compress(Bitmap.CompressFormat.JPEG, 100, ff);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // The stream is flushed and closed even when compress fails, so the file handle is not
            // left open.
            if (ff != null) {
                try {
                    ff.flush();
                    ff.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns false so the HandWriteView still receives the event and draws the stroke; this
     * listener only toggles the surrounding controls.
     */
    @Override public boolean onTouch(View v, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            bottomContainer.setVisibility(View.VISIBLE);
            titleContainer.setVisibility(View.VISIBLE);
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Hides the bars, using INVISIBLE rather than GONE, while a finger is down so they do
            // not cover the drawing, and shows them again on ACTION_UP.
            bottomContainer.setVisibility(View.INVISIBLE);
            titleContainer.setVisibility(View.INVISIBLE);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Dragging a stroke closes the colour palette but leaves the current colour unchanged.
            tuyaControlContainer.setVisibility(View.INVISIBLE);
        }
        return false;
    }

    /**
     * Replaces the screenshot file with the annotated view, so the later upload of that path
     * carries the user's strokes. It does nothing when DoScreenShot has no path.
     */
    private void savePictute()
    {
        String screenShotPath = DoScreenShot.getScreenShotPath();
        if (screenShotPath != null) {
            Bitmap bitmap = getBitmapFromView(handWriteView);
            saveMyBitmapToFile(new File(screenShotPath), bitmap);
        }
    }

    /**
     * Single click handler shared by the title, bottom and form views, which dispatches on view
     * id.
     */
    private class MyOnClickListener implements View.OnClickListener {
        @Override public void onClick(View v)
        {
            int viewId = v.getId();
            if (viewId == R.id.screenshot_activity_title_backiconview) {
                finish();
                FeedbackOverallMgr.addUserTrack("goBack");
            } else if (viewId == R.id.screenshot_activity_title_sendiconview) {
                // In professional mode on a non-webview page, showCommitDialog opens
                // CommitBugDialogMgr and never sets dialogIsShow, so every tap takes the else
                // branch.
                if (dialogIsShow) {
                    uploadFeedbackData();
                    FeedbackOverallMgr.addUserTrack("sendToCommitBugSimple");
                } else {
                    savePictute();
                    showCommitDialog();
                    FeedbackOverallMgr.addUserTrack("sendToOpenDialog");
                }
            } else if (viewId == R.id.screenshot_activity_bottom_selectcolor) {
                addTuyaColorControlView();
                FeedbackOverallMgr.addUserTrack("switchPen");
            } else if (viewId == R.id.screenshot_activity_bottom_wenzi) {
                showCommitDialog();
                FeedbackOverallMgr.addUserTrack("textInputButton");
            } else if (viewId == R.id.screenshot_activity_bottom_clear) {
                handWriteView.clear();
                FeedbackOverallMgr.addUserTrack("deleteStrokes");
            } else if (viewId == R.id.screenshot_activity_commit_dialog_container) {
                hideCommitDialog();
            } else if (viewId == R.id.btn_clear) {
                // Forgets the stored per-user project settings, so later reports fall back to the
                // FeedbackOverallMgr project fields.
                FeedbackSettings.cleanFeedbackAdvanceInfo(ScreenShotActivity.this);
                mFeedbackAdvanceInfo = null;
                hideCommitDialog();
            }
        }
    }

    /**
     * Fills the bug-kind spinner from FeedbackOverallMgr.BUG_KIND_LIST. Picking an entry sets it
     * as the bug prefix that uploadFeedbackData puts in brackets at the start of the title.
     */
    private void initBugKindSpinner()
    {
        final List<String> bugKindList = FeedbackOverallMgr.getInstance().BUG_KIND_LIST;

        ArrayAdapter<String> adapter =
            new ArrayAdapter<String>(ScreenShotActivity.this,
                android.R.layout.simple_spinner_item, bugKindList) {
                @Override public View getDropDownView(int position, View convertView,
                    ViewGroup parent)
                {
                    // A new row is inflated on every call instead of reusing convertView, so a
                    // highlighted row's red text and icon can never carry over to another
                    // position.
                    View view =
                        getLayoutInflater().inflate(
                            R.layout.screenshot_feedback_kelude_spinner_view, parent, false);
                    TextView item = (TextView) view.findViewById(R.id.kelude_spinner_item);
                    TextView icon = (TextView) view.findViewById(R.id.kelude_spinner_icon);
                    item.setText(getItem(position));

                    if (bugKindSpinner.getSelectedItemPosition() == position) {
                        view.setBackgroundColor(
                            (getResources().getColor(R.color.screenshot_spinner_selected)));
                        item.setTextColor(Color.RED);
                        icon.setVisibility(View.VISIBLE);
                    }
                    return view;
                }
            };
        bugKindSpinner.setAdapter(adapter);
        bugKindSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View view, int position,
                                                 long id)
            {
                String bugKind = null;
                // The bounds check keeps the list lookup from throwing if the spinner reports a
                // position beyond the list.
                if (bugKindList.size() > position) {
                    bugKind = bugKindList.get(position);
                }
                if (bugKind != null) {
                    FeedbackOverallMgr.getInstance().setBugPrefix(bugKind);
                }
            }

            @Override public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });

        if (bugKindSpinner.getChildCount() > 0) {
            bugKindSpinner.setSelection(0);
        }
    }

    /**
     * Offers two fixed entries, simple feedback at index 0 and professional feedback at index 1.
     * Choosing one switches FeedbackOverallMgr's professional flag, which decides which form
     * showCommitDialog opens and which success toast MtopListener shows.
     */
    private void initTitleSpinner()
    {
        final List<String> titleNameList = new ArrayList<String>();
        titleNameList.add("简单反馈");
        titleNameList.add("专业反馈");
        int theme = R.layout.screenshot_feedback_title_spinner_style;
        ArrayAdapter<String> adapter =
            new ArrayAdapter<String>(ScreenShotActivity.this, theme, titleNameList) {
                @Override public View getDropDownView(int position, View convertView,
                    ViewGroup parent)
                {
                    View view =
                        getLayoutInflater().inflate(R.layout.screenshot_feedback_title_spinner_view,
                            parent, false);
                    TextView item = (TextView) view.findViewById(R.id.title_spinner_item);
                    item.setText(getItem(position));
                    if (titleSpinner.getSelectedItemPosition() == position) {
                        item.setTextColor(Color.RED);
                    }
                    return view;
                }
            };
        titleSpinner.setAdapter(adapter);
        titleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View view, int position,
                                                 long id)
            {
                String titleName = null;
                if (titleNameList.size() > position) {
                    titleName = titleNameList.get(position);
                }
                // Compares against the same literals added above, so the two lists must be changed
                // together.
                if (titleName != null && titleName.equals("简单反馈")) {
                    FeedbackOverallMgr.getInstance().setFeedbackProfessional(false);
                } else if (titleName != null && titleName.equals("专业反馈")) {
                    FeedbackOverallMgr.getInstance().setFeedbackProfessional(true);
                }
                FeedbackOverallMgr.addUserTrack("titleSpinner");
            }

            @Override public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });

        // The initial selection mirrors the current mode: professional selects index 1, anything
        // else selects index 0.
        if (FeedbackOverallMgr.getInstance().isFeedbackProfessional()) {
            if (titleNameList.size() >= 2) {
                titleSpinner.setSelection(1);
            }
        } else {
            if (titleNameList.size() > 0) {
                titleSpinner.setSelection(0);
            }
        }
    }

    /**
     * Sends the report from the in-page form. The picture is saved again first, so strokes added
     * after the form opened are included. An empty employee id shows a toast and stops before any
     * upload, leaving the form open.
     */
    private void uploadFeedbackData()
    {
        savePictute();

        employeeIdStr = employeeIdEdit.getText().toString();
        bugDetailStr = bugDetailEdit.getText().toString();

        if (employeeIdStr.isEmpty()) {
            Toast.makeText(this, "请填写正确的工号～～", Toast.LENGTH_SHORT).show();
            return;
        }

        //1，上传图片               ---------callback---->   上传图片的结果存在uploadData里
        //2，上传表单信息uploadData --------（图片结果需要的话等待uploadData的图片结果）-->
        //3，toast 提交成功
        {
            String screenShotPath = DoScreenShot.getScreenShotPath();
            if (screenShotPath != null) {
                // The title is passed as the upload's file name argument.
                String pageName = FeedbackOverallMgr.getInstance().TITLE;
                // With a screenshot path, the bug report is sent from the upload callback.
                uploadImage(pageName, screenShotPath);
            }
        }

        {
            // These fields are set after the image upload has started, which still works: its
            // success or failure reaches uploadDataToKelude through uiHandler, whose message
            // cannot run until this method returns on the same thread.
            uploadData.setEmployeeId(employeeIdStr);
            // When the description is empty, bugDetail and bugTitle are not set, so uploadData
            // keeps whatever values it already had.
            if (!bugDetailStr.isEmpty()) {
                uploadData.setBugDetail("描述：" + bugDetailStr);
                // The title is the bracketed bug prefix followed by the first 100 characters of
                // the description: a 250-character description is cut to 100, while a 40-character
                // one is used whole.
                uploadData.setBugTitle(
                    "【" + FeedbackOverallMgr.getInstance().getScreenBugPrefix() + "】" + bugDetailStr
                        .substring(0,
                            100 > bugDetailStr.length() ? bugDetailStr
                                .length() : 100));
            }
        }

        // Without a screenshot file no upload callback will come, so the request is sent straight
        // away without a picture.
        if (DoScreenShot.getScreenShotPath() == null) {
            uploadDataToKelude(false);
        }

        // The description is cleared before hideCommitDialog, which copies the now-empty edit text
        // back into bugDetailStr, so the next form opens blank. Only the employee id is kept.
        bugDetailStr = "";
        bugDetailEdit.setText("");

        hideCommitDialog();
    }

    /**
     * Copies uploadData into the single reused request and sends it through MTOP asynchronously;
     * MtopListener reports the result. The detail text joins device info, page name and the
     * description with HTML line breaks. The picture URL is included only when picSuccess is true.
     */
    public void uploadDataToKelude(Boolean picSuccess)
    {
        uploadRequest.setBugDetail("设备信息：" + FeedbackOverallMgr.getInstance().getDeviceInfo()
            + "<br>\t页面：" + uploadData.pageName + "<br>\t" + uploadData.bugDetail);
        uploadRequest.setBugTitle(uploadData.bugTitle);
        uploadRequest.setEmployeeId(uploadData.employeeId);
        uploadRequest.setPhoneNumber(uploadData.phoneNumber);
        uploadRequest.setPageName(uploadData.pageName);
        uploadRequest.setUTDID(uploadData.UTDID);
        uploadRequest.setNickName(uploadData.nickName);
        if (picSuccess) {
            uploadRequest.setPicUrl(uploadData.picUrl);
        } else {
            uploadRequest.setPicUrl(null);
        }
        //Kelude
        if (null != mFeedbackAdvanceInfo) {
            uploadRequest.setKeludeProjectId(mFeedbackAdvanceInfo.projectId);
            uploadRequest.setKeludeProjectVersion(mFeedbackAdvanceInfo.versionId);
            uploadRequest.setKeludeMember(mFeedbackAdvanceInfo.bugOwner);
        } else {
            FeedbackOverallMgr mFeedbackOverallMgr = FeedbackOverallMgr.getInstance();
            if (!TextUtils.isEmpty(mFeedbackOverallMgr.projectId)) {
                uploadRequest.setKeludeProjectId(mFeedbackOverallMgr.projectId);
            }
            if (!TextUtils.isEmpty(mFeedbackOverallMgr.versionId)) {
                uploadRequest.setKeludeProjectVersion(mFeedbackOverallMgr.versionId);
            }
            if (!TextUtils.isEmpty(mFeedbackOverallMgr.bugOwner)) {
                uploadRequest.setKeludeMember(mFeedbackOverallMgr.bugOwner);
            }
        }
        FeedbackOverallMgr.mtopInstance.build(uploadRequest, null)
            .addListener(new MtopListener()).asyncRequest();
    }

    /**
     * Turns the MTOP result into exactly one BUG_COMMIT_RESPONSE message, because the two
     * isApiSuccess branches exclude each other. A failure carries the server's message, and a
     * success carries a localized string chosen by the current feedback mode.
     */
    class MtopListener implements MtopCallback.MtopFinishListener {

        @Override public void onFinished(MtopFinishEvent event, Object context)
        {
            MtopResponse response = event.getMtopResponse();
            String retMsg = response.getRetMsg();
            // One message is taken from the pool up front and filled in by whichever branch
            // applies below.
            Message msg = uiHandler.obtainMessage();
            msg.what = BUG_COMMIT_RESPONSE;
            if (!response.isApiSuccess()) {
                msg.obj = response.getRetMsg();
                uiHandler.sendMessage(msg);
            }

            TLog.logd("screenshot_feedback" + "Response", retMsg);
            if (response.isApiSuccess()) {
                if (FeedbackOverallMgr.getInstance().isFeedbackProfessional() == false) {
                    msg.obj = getResources()
                        .getString(R.string.feedback_success_toast_simple);
                } else {
                    msg.obj = getResources()
                        .getString(R.string.feedback_success_toast_professional);
                }
                uiHandler.sendMessage(msg);

                String resultData = "";
                if (response.getRetMsg() != null) {
                    resultData = response.getRetMsg().replaceAll("[\u4e00-\u9fa5]", "");
                }

                FeedbackOverallMgr.addUserTrack("sendSuccess");
            } else {
                FeedbackOverallMgr.addUserTrack("sendFail");
                if (response.isSessionInvalid()) {
                } else if (response.isSystemError()) {
                } else if (response.isNetworkError()) {

                } else if (response.isExpiredRequest()) {

                } else if (response.is41XResult()) {

                } else if (response.isApiLockedResult()) {

                } else if (response.isMtopSdkError()) {

                }
            }
        }
    }

    /**
     * Receives the result of the screenshot upload and hands it back to the UI thread through
     * uiHandler. Success stores the picture URL first, and both outcomes lead on to the bug
     * request.
     */
    private class PicUploadListener implements FileUploadBaseListener {
        String fileName;
        String filePath;

        public PicUploadListener(String fileName, String filePath)
        {
            this.fileName = fileName;
            this.filePath = filePath;
        }

        @Override public void onError(String fileId, String errorCode, String errorMsg)
        {
            // Logs the failure and passes errorMsg along, so the handler can show it as a toast
            // before sending the report without a picture.
            TLog.logd("screenshot_feedback" + "Pic ", "error1" + "  " + fileId + " " + errorCode
                + " " + errorMsg + " ");
            Message msg = uiHandler.obtainMessage();
            msg.what = PIC_UPLOAD_FAILED;
            msg.obj = errorMsg;
            uiHandler.sendMessage(msg);
        }

        @Override public void onFinish(UploadFileInfo uploadFileInfo, String serverResponse)
        {
            // Wraps the server response in a one-element JSON array and URL-encodes it in UTF-8. A
            // response r becomes ["r"] before encoding, and the encoded text is stored as the
            // picture URL.
            JSONArray imageUrlList = new JSONArray();
            imageUrlList.put(serverResponse);

            String uploadImage = "";
            try {
                uploadImage = URLEncoder.encode(imageUrlList.toString(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Stored before the message is sent, so the handler's uploadDataToKelude(true) reads
            // this value.
            uploadData.setPicUrl(uploadImage);
            Message msg = uiHandler.obtainMessage();
            msg.what = PIC_UPLOAD_SUCCESS;
            uiHandler.sendMessage(msg);
        }

        @Override public void onStart()
        {
        }

        @Override public void onProgress(int i)
        {
        }

        @Deprecated @Override public void onFinish(String serverResponse)
        {
            TLog.logd(TAG, "upload file success in deprecated method :" + serverResponse);
        }

        @Deprecated @Override public void onError(String code, String desc)
        {
            TLog.logd(TAG, "file upload has error in deprecated method!");
        }
    }

    /**
     * Queues the file at filePath with FileUploadMgr under UPLOAD_FILE_BIZCODE and returns at
     * once. The outcome arrives later through a new PicUploadListener.
     */
    private void uploadImage(String fileName, String filePath)
    {
        FileUploadMgr fileUploadMgr = FileUploadMgr.getInstance();
        PicUploadListener listener = new PicUploadListener(fileName, filePath);
        UploadFileInfo fileInfo = new UploadFileInfo();
        fileInfo.setFilePath(filePath);
        fileInfo.setBizCode(UPLOAD_FILE_BIZCODE);
        fileUploadMgr.addTask(fileInfo, listener);
    }

    /**
     * Closes the in-page form: it clears dialogIsShow, hides the soft keyboard and slides the
     * container down by the screen height over 300 ms. The current edit texts are copied into the
     * fields, and the employee id is persisted.
     */
    private void hideCommitDialog()
    {
        dialogIsShow = false;
        commitDialogContainer.setVisibility(View.INVISIBLE);
        TranslateAnimation animation =
            new TranslateAnimation(0, 0, 0, getWindowManager().getDefaultDisplay().getHeight());
        animation.setDuration(300);
        commitDialogContainer.setAnimation(animation);
        // Lets the drawing area take touch focus again, which showCommitDialog turned off while
        // the form was open.
        handWriteContainer.setFocusableInTouchMode(true);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(bugDetailEdit.getWindowToken(), 0);
        employeeIdStr = employeeIdEdit.getText().toString();
        bugDetailStr = bugDetailEdit.getText().toString();

        saveUserInfo();
    }

    /**
     * Persists only the employee id, asynchronously through apply. The description survives only
     * in bugDetailStr for as long as this activity lives.
     */
    private void saveUserInfo()
    {
        SharedPreferences.Editor editor =
            getSharedPreferences(COMMIT_BUG_INFO, Context.MODE_PRIVATE).edit();
        editor.putString(EMPLOYEE_ID, employeeIdStr);
        editor.apply();
    }

    /**
     * In professional mode on a non-webview page, it hands off to CommitBugDialogMgr and returns
     * without touching the in-page form. Otherwise it refills the form with the stored employee id
     * and the last description, slides it up from the bottom over 300 ms, and focuses the employee
     * id field.
     */
    private void showCommitDialog()
    {
        if (FeedbackOverallMgr.getInstance().isFeedbackProfessional()
            && FeedbackOverallMgr.getInstance().isWebviewPage() == false) {
            CommitBugDialogMgr.make(this, CommitBugDialogMgr.SCREENSHOT_EVENT).showDialog();
            return;
        }

        dialogIsShow = true;

        {
            SharedPreferences preferences =
                getSharedPreferences(COMMIT_BUG_INFO, Context.MODE_PRIVATE);
            // Defaults to an empty string the first time, before saveUserInfo has ever run.
            employeeIdStr = preferences.getString(EMPLOYEE_ID, "");
            employeeIdEdit.setText(employeeIdStr);
            bugDetailEdit.setText(bugDetailStr);
        }

        initNewAdvanceView();
        // Sets a semi-transparent background (alpha 200 of 255) behind the form.
        commitDialogContainer.getBackground().setAlpha(200);
        commitDialogContainer.setVisibility(View.VISIBLE);
        TranslateAnimation animation =
            new TranslateAnimation(0, 0, getWindowManager().getDefaultDisplay().getHeight(), 0);
        animation.setDuration(300);
        commitDialogContainer.setAnimation(animation);
        // Stops the drawing area from taking touch focus while the form is open, so focus stays
        // with the form's fields.
        handWriteContainer.setFocusableInTouchMode(false);

        {
            employeeIdEdit.setFocusable(true);
            employeeIdEdit.setFocusableInTouchMode(true);
            employeeIdEdit.requestFocus();
        }

        // The keyboard is requested 250 ms later on the timer's thread, after the field has taken
        // focus. The task cancels its own timer so that thread ends after this single run.
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run()
            {
                InputMethodManager imm = (InputMethodManager) employeeIdEdit
                    .getContext().getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(employeeIdEdit, 0);
                timer.cancel();
            }

        };
        timer.schedule(task, 250);
    }

    /**
     * Shows the tips and the project name only when per-user project settings exist; otherwise it
     * hides those views. It runs on every opening of the form, so the form reflects the clear
     * button's effect.
     */
    private void initNewAdvanceView() {
        if (null != mFeedbackAdvanceInfo) {
            ll_tips.setVisibility(View.VISIBLE);
            tv_employidtip.setVisibility(View.VISIBLE);
            v_advanceheadline.setVisibility(View.VISIBLE);
            tv_projectname.setText("项目名称:" + mFeedbackAdvanceInfo.projectName);
        } else {
            tv_employidtip.setVisibility(View.GONE);
            ll_tips.setVisibility(View.GONE);
            v_advanceheadline.setVisibility(View.GONE);
        }
    }
}
