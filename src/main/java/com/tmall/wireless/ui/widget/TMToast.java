/*
 * Shows a message, optionally with a drawable or icon-font glyph, in a window added directly
 * through WindowManager as a TYPE_TOAST overlay, and removes it after a delay. A TMToast instance
 * collects icon, text and duration, usually through makeText. show() then builds a fresh
 * TMToastView, which copies those values, inflates its layout, attaches itself anchored to the
 * bottom of the screen and posts a delayed message to its own handler that removes it. The most
 * recently created view is kept in a static field shared by all TMToast instances.
 */
package com.tmall.wireless.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.selvodor.ui.R;
import com.tmall.wireless.mui.TMIconFontTextView;

import java.lang.reflect.Field;

/**
 * 以窗口方式显示的Toast，可带图标。<br>
 * 例如：
 * <p/>
 * <pre>
 * TMToast.makeText(activity, R.string.loading_request, 1).show();
 * </pre>
 */
public class TMToast {
    public static final String TAG = TMToast.class.getName();

    /**
     * Overwritten by each create() call, so it refers only to the latest view; earlier views still
     * remove themselves through their own handlers.
     */
    private static TMToastView tmToastView;
    /**
     * Display time in milliseconds once setDuration has run; it stays 0 otherwise, which
     * showAsToast turns into 2000.
     */
    private int mDuration = 0;
    private int mToastGravity = Gravity.CENTER;
    private Drawable icon = null;
    private CharSequence message = null;
    private String msgIconfontCode;
    /**
     * Application context, so the toast does not keep the caller's activity; it stays null when
     * the constructor receives null, and create() then returns null.
     */
    private Context mContext;
    private Resources mResources;
    private LayoutInflater mInflater;

    public void setToastIcon(Drawable toastIcon) {
        this.icon = toastIcon;
    }

    /**
     * The id is silently ignored when the constructor received a null context, because no
     * Resources are available.
     */
    public void setToastIcon(int resId) {
        if (mResources != null) {
            setToastIcon(mResources.getDrawable(resId));
        }
    }

    public void setToastMsg(CharSequence charSequence) {
        // A null text becomes an empty string, and any CharSequence is flattened with toString, so
        // styling spans are dropped before getUtilHint sees the text.
        CharSequence msgTemp = (charSequence == null) ? "" : charSequence.toString();
        message = getUtilHint(msgTemp.toString());
    }

    /**
     * 网络响应错误做特殊处理
     */
    public String getUtilHint(String message) {
        if (message == null) {
            return "";
        }
        String responseErr1 = "Response empty";
        String responseErr2 = "Response parsing error";
        // Any message that contains either raw network-response phrase is replaced as a whole by
        // one localized string; for example "Response empty: foo" shows only the resource text.
        if (message.contains(responseErr1) || message.contains(responseErr2)) {
            return mContext.getString(R.string.tm_str_response_parse_err_form_network);
        }
        return message;
    }

    public void setDuration(int duration) {
        mDuration = duration;
        // 1 and 0 act as long and short flags that map to 4000 and 2000 ms; any other value is
        // taken as milliseconds, so 3000 stays 3000.
        if (duration == 1) {
            mDuration = 4000;
        } else if (duration == 0) {
            mDuration = 2000;
        }
    }

    public TMToast(Context context) {
        if (context != null) {
            // Resources come from the passed context, while the stored context and the inflater
            // come from the application context.
            mContext = context.getApplicationContext();
            mResources = context.getResources();
            mInflater = LayoutInflater.from(mContext);
        }
    }

    public TMToastView create() {
        if (mContext == null) {
            return null;
        }
        tmToastView = new TMToastView(mContext);
        return tmToastView;
    }

    public void show() {
        // Values are handed to the view only here, so setters called after show() do not change a
        // toast that is already displayed.
        tmToastView = create();
        tmToastView.showAsToast(icon, message, msgIconfontCode, mDuration);
    }

    /**
     * resId goes through TMWidgetBase.getIconRes before it is loaded as a drawable; the overload
     * without an icon passes 0.
     */
    public static TMToast makeText(Context context, int resId, CharSequence text, int duration) {
        TMToast result = new TMToast(context);
        result.setToastIcon(TMWidgetBase.getIconRes(resId));
        result.setToastMsg(text);
        result.setDuration(duration);
        return result;
    }

    public static TMToast makeText(Context context, CharSequence text, int duration) {
        return makeText(context, 0, text, duration);
    }

    /**
     * toast view object,表示toast中显示的View
     */
    public class TMToastView extends LinearLayout {
        /**
         * The what-code of the delayed message that triggers removal of the view.
         */
        private final int MSG_CLOSE_TOASTVIEW = 1;
        private Context mContext;

        /**
         * Field initializers, including uiHandler, run before initView here, and all parameters
         * are still null. Only the layout is inflated and the padding set; showAsToast calls
         * initView again after the parameters are filled.
         */
        public TMToastView(Context context) {
            super(context);
            mContext = context;
            initView();
        }

        private Drawable icon = null;
        private CharSequence message = null;
        private ImageView imageView;
        private TextView toastMessage;
        private String msgIconfontCode;
        private View mLoadingRootView;
        /**
         * True while the view is attached to the window manager. It guards removal and decides
         * between addView and updateViewLayout.
         */
        private boolean mViewAdded = false;

        public void setParameters(Drawable toastIcon1, CharSequence toastMessage1, String msgIconfontCode1) {
            icon = toastIcon1;
            message = toastMessage1;
            msgIconfontCode = msgIconfontCode1;
        }

        public void initView() {
            // Inflating only when there are no children lets initView run twice, from the
            // constructor and from showAsToast, without duplicating the layout.
            if (getChildCount() == 0) {
                inflate(getContext(), R.layout.tm_widget_toast_base, this);
            }
            mLoadingRootView = this;

            int yOffset = mContext.getResources().getDimensionPixelSize(R.dimen.TMToast_y_offset);
            // The bottom padding is three times the y-offset dimension, which lifts the content
            // above the bottom edge of the bottom-anchored window; for example, a 20px offset
            // gives 60px.
            mLoadingRootView.setPadding(0, 0, 0, 3 * yOffset);

            // An icon-font code takes precedence over a drawable; when neither is set, the
            // inflated icon views are left as they are.
            if (!TextUtils.isEmpty(msgIconfontCode)) {
                TMIconFontTextView mIconFontView = (TMIconFontTextView) mLoadingRootView.findViewById(R.id.iconfont_toast_icon);
                mIconFontView.setText(msgIconfontCode);
                mIconFontView.setVisibility(View.VISIBLE);
            } else if (icon != null) {
                imageView = (ImageView) mLoadingRootView.findViewById(R.id.toast_icon);
                imageView.setImageDrawable(icon);
            }

            if (message != null) {
                toastMessage = (TextView) mLoadingRootView.findViewById(R.id.toast_msg);
                toastMessage.setText(message);
            }
        }

        /**
         * The order matters: parameters must be stored before initView binds them, and the view
         * must be in the window before the removal message is queued. The 1/0 mapping repeats
         * setDuration's, so an already-mapped 4000 or 2000 passes through unchanged.
         */
        public void showAsToast(Drawable toastIcon, CharSequence toastMessage, String iconFontCode, int duration) {
            setParameters(toastIcon, toastMessage, iconFontCode);
            initView();
            addToWindow();
            if (duration == 1) {
                duration = 4000;
            } else if (duration == 0) {
                duration = 2000;
            }
            dismiss(duration);
        }

        /**
         * Hides the view, then removes it synchronously. The flag is cleared only when removal
         * succeeds, so after an exception the view stays marked as attached.
         */
        private void dismiss() {
            if (mViewAdded) {
                mLoadingRootView.setVisibility(View.GONE);
                WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                if (wm != null) {
                    try {
                        wm.removeViewImmediate(mLoadingRootView);
                        mViewAdded = false;
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                }
            }
        }

        /**
         * Queues the close message on uiHandler, so removal runs on the thread that created the
         * view after delay ms.
         */
        private void dismiss(int delay) {
            Message msg = uiHandler.obtainMessage();
            msg.what = MSG_CLOSE_TOASTVIEW;
            uiHandler.sendMessageDelayed(msg, delay);
        }

        /**
         * The no-argument Handler constructor binds to the looper of the thread that constructs
         * the view, so that thread must have a looper, normally the main thread.
         */
        private Handler uiHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_CLOSE_TOASTVIEW) {
                    dismiss();
                }
                super.handleMessage(msg);
            }
        };

        /**
         * Full width; the height comes from getLoadingHeight, or is FILL_PARENT when that returns
         * 0 or less, as it does for a non-Activity context. The flags make the window
         * non-touchable and non-focusable, so input reaches what lies beneath, and keep the screen
         * on while it shows. Any exception is only logged and leaves mViewAdded unchanged.
         */
        private void addToWindow() {
            try {
                int height = getLoadingHeight();
                if (height <= 0) {
                    height = LayoutParams.FILL_PARENT;
                }
                WindowManager.LayoutParams mWmParams = new WindowManager.LayoutParams(
                    LayoutParams.FILL_PARENT,
                    height,
                    WindowManager.LayoutParams.TYPE_TOAST,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
                WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                mWmParams.gravity = Gravity.BOTTOM;
                if (!mViewAdded) {
                    mLoadingRootView.setVisibility(View.VISIBLE);
                    wm.addView(mLoadingRootView, mWmParams);
                    mViewAdded = true;
                } else {
                    wm.updateViewLayout(mLoadingRootView, mWmParams);
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }

        /**
         * Takes the visible frame height minus the status bar, used when the frame top is 0, and
         * minus the action bar. For example, bottom 1920, top 0, status bar 72 and action bar 168
         * give 1920-72-168=1680.
         */
        private int getLoadingHeight() {
            int height = 0;
            if (mContext instanceof Activity) {
                Rect outRect = new Rect();
                Activity activity = (Activity) mContext;
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);

                int top = outRect.top;
                if (top == 0) {
                    top = this.getStatusBarHeight();
                }

                if (activity.getActionBar() != null) {
                    int actionbarHeight = activity.getActionBar().getHeight();
                    // A height of 0 from the action bar, as before it has been laid out, falls
                    // back to the theme's actionBarSize.
                    if (actionbarHeight == 0) {
                        actionbarHeight = this.getActionBarHeight();
                    }
                    height = outRect.bottom - top - actionbarHeight;
                } else {
                    height = outRect.bottom - top;
                }
            }

            return height;
        }

        /**
         * Resolves the theme attribute actionBarSize to pixels for the current display metrics;
         * returns 0 when the theme does not define it.
         */
        private int getActionBarHeight() {
            int result = 0;
            TypedValue tv = new TypedValue();
            if (mContext.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                result = TypedValue.complexToDimensionPixelSize(tv.data,
                    mContext.getResources().getDisplayMetrics());
            }
            return result;
        }

        /**
         * Reads the platform-internal status_bar_height dimension id by reflection and converts it
         * to pixels; any failure, such as a missing class or field, returns 0.
         */
        private int getStatusBarHeight() {
            int result = 0;
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = Integer.parseInt(field.get(o).toString());
                result = mContext.getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }


}
