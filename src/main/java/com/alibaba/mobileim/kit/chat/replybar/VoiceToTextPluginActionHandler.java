/*
 * Handles the voice-to-text plugin in the reply bar. execute logs a click, then either runs the
 * item's own click listener or asks for storage and record permission. On success,
 * showAsrRecordView starts a recognizer whose result is posted to the main thread and either
 * inserted into the chat input at the cursor or shown as a toast.
 */
package com.alibaba.mobileim.kit.chat.replybar;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.kit.chat.widget.ASRManager;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.wxlib.util.IWxCallback;
import com.alibaba.wxlib.util.RequestPermissionUtil;
import com.alibaba.wxlib.util.ut.UTWrapper;

/**
 * 语音识别的Replybar响应事件处理器
 *
 */
public class VoiceToTextPluginActionHandler implements YWReplyBarPluginItemHandler {


    private final ChattingFragment fragment;
    /**
     * Bound to the main looper so recognition results touch the EditText and toasts on the UI
     * thread.
     */
    private Handler mUIHandler;

    private final ReplyBarItem replyBarItem;

    public VoiceToTextPluginActionHandler(ReplyBarItem replyBarItem, ChattingFragment fragment) {
        this.replyBarItem = replyBarItem;
        this.fragment = fragment;
        mUIHandler = new Handler(Looper.getMainLooper());
    }


    @Override
    public void execute() {

        UTWrapper.controlClick(ChattingFragment.extraUtPageName, "Plugin_VoiceToWord");
        // A custom listener on the item replaces the built-in recognition flow entirely.
        if(replyBarItem.getOnClicklistener() != null){
            replyBarItem.getOnClicklistener().onClick(replyBarItem.getView());
        }else {
            // Only a granted permission starts recording; errors and progress are ignored, so a
            // denial leaves no feedback here.
            RequestPermissionUtil.requestSDCardAndRecordPermission(fragment.getContext(), new IWxCallback() {
                @Override
                public void onSuccess(Object... result) {
                    showAsrRecordView();
                }

                @Override
                public void onError(int code, String info) {

                }

                @Override
                public void onProgress(int progress) {

                }
            });
        }


    }

    public void showAsrRecordView() {
        // A new ASRManager is built for each call.
        ASRManager asrManager = new ASRManager(fragment.getContext(), new ASRManager.IASRRecognizeListener() {
            @Override
            public void onRecognizingResult(final int errorCode, final String result) {
                // Posting hands the work to the main looper whatever thread the callback arrives
                // on.
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Error code 0 means success; any other code shows the result string as a
                        // toast message instead.
                        if (errorCode == 0) {
                            insertInputText(result, fragment.getInputEditTextView());
                        } else {
                            IMNotificationUtils.getInstance().showToast(fragment.getContext(), result);
                        }
                    }
                });
            }
        });

        asrManager.startRecording();

    }

    /**
     * 将识别结果填充至对应的输入框位置
     * @param content
     * @param inputView
     */
    private void insertInputText(CharSequence content, EditText inputView) {
        // An empty result leaves the input untouched.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // 获取输入框的开始选择位置
        int start = inputView.getSelectionStart();
        int end = inputView.getSelectionEnd();
        final Editable editable = inputView.getText();
        // 判断输入框是选中状态还是光标状态
        if (start == end) {
            // 光标状态
            editable.insert(start, content);
        } else {
            // 选中状态,替换选中内容
            editable.replace(Math.min(start, end), Math.max(start, end), content);
            // A selection end of -1 falls back to 0 so setSelection gets a valid index.
            inputView.setSelection(inputView.getSelectionEnd() == -1 ? 0 : inputView.getSelectionEnd());
        }
    }


}
