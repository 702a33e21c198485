/*
 * Base class for a template element that wraps one Android View, built from a TemplateLayoutParams
 * object, and exposes it to page script as a DOM-like node. The constructor registers the
 * element's id and classes in its own maps and in the TemplateWindow. setElementParent, putElement
 * and putClass then push the same entries up through every ancestor, so lookups by id, class or
 * tag work from any node. A page calls initView to create the view, then fillElementView to wire
 * listeners, background and visibility; onLoad on the body element runs the page script. Property
 * values written as {{key}} are resolved against the window's variable JSON by markUp, and
 * elements holding such values are queued in the window so resetElements can re-resolve them.
 */
package com.alipay.android.app.template.view.widget;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alipay.android.app.json.JSONArray;
import com.alipay.android.app.json.JSONObject;
import com.alipay.android.app.template.OnTemplateClickListener;
import com.alipay.android.app.template.ScriptPropertyType;
import com.alipay.android.app.template.TScriptConfigHelper;
import com.alipay.android.app.template.TScriptable;
import com.alipay.android.app.template.TemplateDocument;
import com.alipay.android.app.template.TemplateWindow;
import com.alipay.android.app.template.Tracker;
import com.alipay.android.app.template.anim.AnimatorLayoutUtil;
import com.alipay.android.app.template.markup.MarkFactory;
import com.alipay.android.app.template.util.TemplateLayoutParams;
import com.alipay.android.app.template.util.TemplateUnitSpec;
import com.alipay.android.app.template.util.UiUtil;
import com.alipay.android.app.template.view.LayoutType;
import com.alipay.android.app.template.view.TScaleType;
import com.alipay.android.app.template.view.ViewType;
import com.alipay.android.app.util.LogUtils;
import com.alipay.android.app.util.ResUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as the view's own click, long-click, key and touch listener. fillElementView and the
 * setOn... setters attach this object, and each callback forwards to either a script string from
 * the params or a script function name stored in one of the function-key fields.
 */
public abstract class TElement implements View.OnClickListener, View.OnKeyListener, View.OnLongClickListener,
        View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener, TScriptable {

    public static final String TAG = "template-java";
    /**
     * Group 1 captures the whole placeholder such as "{{amount}}" and group 2 its inner text
     * "amount". The reluctant quantifier makes "{{a}}{{b}}" yield two matches instead of one
     * spanning both.
     */
    private static final String VARIABLE_REGEX = "(\\{\\{(.+?)\\}\\})";
    private static final Pattern VARIABLE_PATTERN = Pattern.compile(VARIABLE_REGEX);
    /**
     * Static, so resolved template strings are cached across every element and every window;
     * clearing it from any element or from destroy empties it for all of them.
     */
    protected static Map<String, String> mInflateVarMap = new HashMap<String, String>();
    /**
     * Class name to elements with that class, covering this element and every descendant, because
     * putClass on a child also runs on each ancestor.
     */
    protected Map<String, Set<TElement>> mClass2Elements = new HashMap<String, Set<TElement>>();
    /**
     * Id to element for this element and all descendants, filled the same upward way by
     * putElement.
     */
    protected Map<String, TElement> mId2Elements = new HashMap<String, TElement>();
    protected TemplateWindow mWindow;
    protected String mContentDesc = "";
    protected TemplateLayoutParams mProparser;
    protected boolean mIsComponent = false;
    protected TBaseComponent mParent;

    /**
     * -1 means "not computed yet"; getViewId replaces it with hashCode() on first use.
     */
    private int mViewId = -1;
    /**
     * Names of script functions set from script through setOnclick and the other setters. An empty
     * string means no function, and click wiring in fillElementView checks this field alongside
     * the params' onClickScript.
     */
    private String mClickFuncKey = "";
    private String mOnMouseDownFuncKey = "";
    private String mOnMouseMoveFuncKey = "";
    private String mOnMouseUpFuncKey = "";
    private String mOnMouseOutsideFuncKey = "";
    private String mOnfocusFuncKey = "";
    private String mOnblurFuncKey = "";
    protected String mOnkeydownKey = "";
    /**
     * Cached sizes in dp; -1 means not measured yet, so getOffsetWidth and getOffsetHeight measure
     * once and reuse the value afterwards.
     */
    protected int mOffsetWidth = -1;
    protected int mOffsetHeight = -1;

    /**
     * Ensures this element is queued in the window's reset list at most once, however many
     * template strings it holds.
     */
    private boolean mIsAddReset = false;
    private boolean mIsFullScreen = false;
    private boolean destroyed = false;

    /**
     * While true, onClick returns without doing anything; setLocalClickFlag clears it again after
     * a delay.
     */
    private boolean mLocalClickFlag = false;
    /**
     * Time of the last touch-down whose script succeeded, or 0 after a failed one; onTouch
     * compares against it to decide whether a touch-up counts as a click.
     */
    private long mLastTouchDownTime = 0;

    /**
     * Blocks or unblocks clicks on this element. The delayed reset is posted to the view's message
     * queue, so a true flag lifts itself 2000 ms later; without a view nothing is posted and the
     * flag stays until set again.
     */
    public void setLocalClickFlag(boolean flag) {
        mLocalClickFlag = flag;
        if (mProparser != null && mProparser.view != null) {
            mProparser.view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLocalClickFlag = false;
                }
            }, 2000);
        }
    }

    /**
     * Records the element in this node's id map through TemplateDocument, then recurses through
     * mParent, so the root's map ends up holding every descendant id.
     */
    public void putElement(String name, TElement element) {

        TemplateDocument.putElement(mId2Elements, name, element);
        if (mParent != null) {
            mParent.putElement(name, element);
        }
    }

    public TemplateLayoutParams getProparser() {
        return mProparser;
    }

    /**
     * Registers the new element by id and class in its own maps and in the window. No parent
     * exists yet at this point; setElementParent later copies these entries up the tree. Both lp
     * and window are dereferenced here, so neither may be null.
     */
    public TElement(TemplateLayoutParams lp, TemplateWindow window) {
        mProparser = lp;
        mWindow = window;
        if (mProparser.classes != null && mProparser.classes.length > 0) {
            for (String className : mProparser.classes) {
                putClass(className, this);
            }
        }
        mWindow.putElement(mProparser.id, this);
        putElement(mProparser.id, this);
    }

    public void setVarJson(JSONObject json) {
        mWindow.setVarJson(json);
    }

    /**
     * Returns true when the string contains both "{{" and "}}"; only their presence is tested, not
     * their order. The first true result also queues this element in the window's reset list, so
     * resetElements will re-resolve it later.
     */
    protected boolean isNeedMarkUp(String str) {

        boolean isNeedParse = !TextUtils.isEmpty(str) && str.contains("{{") && str.contains("}}");

        if (!mIsAddReset && isNeedParse) {
            mWindow.putNeedResetElement(this);
            mIsAddReset = true;
        }
        return isNeedParse;
    }

    /**
     * Queues the element for re-resolution unconditionally, for subclasses whose values need it
     * without a literal placeholder.
     */
    public void setNeedMarkUp() {
        mWindow.putNeedResetElement(this);
        mIsAddReset = true;
    }

    /**
     * Stops at the first string that holds a placeholder; null arrays and null or empty entries
     * count as no placeholder.
     */
    protected boolean isArrayNeedMarkUp(String[] stringArray) {
        boolean isNeedParse = false;

        if (stringArray != null) {
            for (String str : stringArray) {
                if (this.isNeedMarkUp(str)) {
                    isNeedParse = true;
                    break;
                }
            }
        }

        return isNeedParse;
    }

    /**
     * Must create the view and store it in mProparser.view, because initView reads that field
     * right after this call.
     */
    abstract void inflateView(Activity context);

    public TElement[] getElementsByTagName(String elementName) {
        List<TElement> res = TemplateDocument.getElementsByTagName(this, elementName);
        return res.toArray(new TElement[res.size()]);
    }

    /**
     * Adds the class entry locally, in the window and in each ancestor, mirroring putElement.
     */
    @SuppressWarnings("unchecked")
    public void putClass(String name, TElement element) {
        TemplateDocument.updateClass(mClass2Elements, name, element, true);
        mWindow.putClass(name, element);
        if (mParent != null) {
            mParent.putClass(name, element);
        }
    }

    /**
     * Removes this element under every class it currently lists; setClassName and destroy rely on
     * it before replacing or dropping the classes.
     */
    protected void clearClasses() {
        String[] classes = mProparser.classes;
        if (classes != null) {
            for (String className : classes) {
                clearClass(className, this);
            }
        }
    }

    /**
     * Reverse of putClass: drops the entry locally, in the window and in each ancestor.
     */
    public void clearClass(String name, TElement element) {
        TemplateDocument.updateClass(mClass2Elements, name, element, false);
        mWindow.clearClass(name, element);
        if (mParent != null) {
            mParent.clearClass(name, element);
        }
    }

    /**
     * Resolves one dotted key against the window's variable JSON and caches the result under the
     * whole placeholder text. Any exception, such as a missing JSON object or a non-numeric array
     * index, is logged and the value stays "".
     */
    private String inflateVarJson(String whole, String key) {
        JSONObject jsonObject = mWindow.getVarJson();
        String value = "";
        try {
            // Example: key "order.items.0.name" splits into four parts. The loop walks the first
            // three parts, treating a part as an object key or an array index depending on the
            // current value's class, and the last part is read separately below.
            String[] keyArray = key.split("\\.");
            int length = keyArray.length;
            Object keyValue;
            if (length == 1) {
                if (jsonObject.has(keyArray[0])) {
                    value = jsonObject.getString(keyArray[0]);
                }
            } else {
                String clazz = jsonObject.getClass().getName();
                keyValue = jsonObject;
                for (int i = 0; i < length - 1; i++) {
                    String keyItem = keyArray[i];
                    if (TextUtils.equals(clazz, JSONObject.class.getName())) {
                        keyValue = ((JSONObject) keyValue).opt(keyItem);
                    } else if (TextUtils.equals(clazz, JSONArray.class.getName())) {
                        // An index past the array end gives null, which ends the walk and leaves
                        // the value "".
                        int index = Integer.parseInt(keyItem);
                        if (index < ((JSONArray) keyValue).length()) {
                            keyValue = ((JSONArray) keyValue).get(index);
                        } else {
                            keyValue = null;
                        }
                    }
                    if (keyValue == null) {
                        break;
                    }
                    clazz = keyValue.getClass().getName();
                }

                // The final segment is read only when the walk ended on a JSONObject that has that
                // key; an array or any other type at this point leaves "".
                if (keyValue != null) {
                    String temp = keyArray[length - 1];
                    JSONObject temDict = null;
                    if (TextUtils.equals(clazz, JSONObject.class.getName())) {
                        temDict = (JSONObject) keyValue;
                    }
                    if (temDict != null && temDict.has(temp)) {
                        value = temDict.getString(temp);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.printExceptionStackTrace(e);
        }
        // The result is cached even when it is "", so a failed lookup is not retried until the map
        // is cleared.
        mInflateVarMap.put(whole, value);
        return value;
    }

    /**
     * Clears the shared static cache, so every element in every window resolves its templates
     * again.
     */
    public void clearVarMap() {
        mInflateVarMap.clear();
    }

    /**
     * Returns the string with its {{key}} placeholders replaced. The string is left unchanged when
     * the window has no variable JSON or when the string has no placeholder. Whole-string results
     * are cached in mInflateVarMap, keyed by the original text.
     */
    protected String markUp(String originString) {
        if (mWindow.getVarJson() != null) {
            JSONObject json = mWindow.getVarJson();
            if (isNeedMarkUp(originString)) {
                // A cache hit returns the earlier result without looking at the JSON again, so
                // changed JSON values only show up after clearVarMap.
                if (mInflateVarMap.containsKey(originString)) {
                    originString = mInflateVarMap.get(originString);
                } else {
                    String result = "";
                    // When the SimpleMark engine from MarkFactory is initialised, it processes the
                    // whole string against the fast-JSON form of the variables instead of the
                    // regex loop below.
                    if (MarkFactory.getInstanceSimpleMark().isInited()) {
                        result = MarkFactory.getInstanceSimpleMark().up(originString, json.getFastJsonObject());
                    } else {
                        Matcher matcher = VARIABLE_PATTERN.matcher(originString);
                        int start = 0;
                        // Each match appends the literal text between the previous match and this
                        // one, followed by its value. Example: "Pay {{amount}}" with amount "5"
                        // gives "Pay 5". Placeholders with empty inner text are skipped.
                        while (matcher.find()) {
                            String whole = matcher.group(1);
                            String key = matcher.group(2);
                            String noneKeyStr = originString.substring(start, matcher.start(0));
                            start = matcher.end(0);
                            if (TextUtils.isEmpty(key)) {
                                continue;
                            }
                            // Anything from the first "|" on is dropped before lookup, so
                            // "{{amount|fmt}}" is resolved as "amount".
                            int index = key.indexOf("|");
                            if (index != -1) {
                                key = key.substring(0, index);
                            }
                            String keyValue = inflateVarJson(whole, key);
                            // A placeholder that resolves to "" adds nothing, not even the literal
                            // text before it.
                            if (!TextUtils.isEmpty(keyValue)) {
                                result += (noneKeyStr + keyValue);
                            }
                        }
                    }
                    // The result replaces the argument, so the caller receives the resolved text,
                    // and the cache maps the original template to it.
                    mInflateVarMap.put(originString, result);
                    originString = result;
                }
            }
        }
        return originString;
    }

    public View getElementView() {
        return mProparser.view;
    }

    public ViewType getElementType() {
        return mProparser.viewType;
    }

    /**
     * Wires an inflated view to its params. The order matters: ids are registered before
     * listeners, and the background is set before resetElementView applies markable properties and
     * visibility. setClassName calls this again after onload to rebuild the view with new styles.
     */
    public void fillElementView(Activity context) {
        // With a parent present, the id is registered again in the parent and the window, covering
        // elements whose id changed after construction.
        if (mParent != null) {
            mParent.putElement(mProparser.id, this);
            mWindow.putElement(mProparser.id, this);
        }

        // Example: a body element with id "main" gets the description "bodymain"; setId repeats
        // this after onload.
        mProparser.view.setContentDescription(mProparser.viewType.name() + mProparser.id);
        // 填充id
        initViewId();

        // 设置点击事件
        if (!TextUtils.isEmpty(mProparser.onClickScript) || !TextUtils.isEmpty(mClickFuncKey)) {
            // A click listener is attached only when a click script or a click function name
            // exists, so views without either keep their default click handling.
            mProparser.view.setOnClickListener(this);
        }

        if (!TextUtils.isEmpty(mProparser.onLongClickScript)) {
            mProparser.view.setOnLongClickListener(this);
        }

        // View透明度
        UiUtil.setAlpha(mProparser.view, mProparser.opacity);

        // 设置鼠标按下的事件
        if (!TextUtils.isEmpty(mProparser.onMouseDownScript) || !TextUtils.isEmpty(mProparser.onMouseMoveScript)
                || !TextUtils.isEmpty(mProparser.onMouseOutScript) || !TextUtils.isEmpty(mProparser.onMouseOverScript)
                || !TextUtils.isEmpty(mProparser.onMouseUpScript)) {
            // The touch listener goes on when any mouse script is present; the setOnMouse...
            // setters also attach it later for function names set from script.
            mProparser.view.setOnTouchListener(this);
        }

        // 设置背景色
        initBackground(context);

        // Passes true for full fill; this pass resolves markable properties and then sets
        // visibility and the enabled state.
        resetElementView(context, true);

        if (!TextUtils.isEmpty(mProparser.onKeyDownScript)) {
            mProparser.view.setOnKeyListener(this);
        }
    }

    /**
     * Picks one of three background sources in order: background images (except for payword
     * views), then border or colour settings, then the subclass default from setDefaultBackground.
     */
    public void initBackground(Activity context) {
        if (mProparser.bgImages != null && mProparser.viewType != ViewType.payword) {
            // check if there are hover/focus icons
            if (mProparser.bgImages != null && mProparser.bgImages[1] == null && mProparser.bgImages[2] == null) {
                // normal icon
                UiUtil.loadImage(getElementView(), mProparser.bgImages[0], this.getWidth(), this.getHeight(), null,
                        context, true, mProparser.defaultValue, mProparser.blurRadius);
            } else {
                // set button background
                int width = -1;
                // The selector's width stays -1 unless a background size is given, in which case
                // that size is applied as a percentage of the element's own width string converted
                // by UiUtil.
                if (mProparser.backgroundWSize != TemplateLayoutParams.DEFAULT_UNITSPEC) {
                    int parentWidthPx = UiUtil.convertPxToDp(mProparser.widthStr);
                    width = (int) UiUtil.getValueByPercent(mProparser.backgroundWSize, parentWidthPx);
                }
                int height = -1;
                if (mProparser.backgroundHSize != TemplateLayoutParams.DEFAULT_UNITSPEC) {
                    int parentHeightPx = UiUtil.convertPxToDp(mProparser.heightStr);
                    height = (int) UiUtil.getValueByPercent(mProparser.backgroundHSize, parentHeightPx);
                }
                StateListDrawable drawable = UiUtil.genButtonSelector(context, this.getElementType(), width, height,
                        mProparser.bgImages);
                // Compound buttons such as checkboxes get the selector as their button drawable
                // rather than as the view background.
                if (mProparser.view instanceof CompoundButton) {
                    ((CompoundButton) mProparser.view).setButtonDrawable(drawable);
                } else {
                    mProparser.view.setBackgroundDrawable(drawable);
                }
            }

        } else if (!TextUtils.isEmpty(mProparser.borderColor) || mProparser.borderRadius > 0 || mProparser.bgColors != null) {
            final int borderColor = UiUtil.parseColor(markUp(mProparser.borderColor));

            String[] bgColor = null;
            if (mProparser.bgColors != null) {
                bgColor = mProparser.bgColors;
                // bgColor refers to the same array held by the params, so the resolved colour
                // strings replace the stored ones in place.
                bgColor[0] = markUp(bgColor[0]);
                bgColor[1] = markUp(bgColor[1]);
                bgColor[2] = markUp(bgColor[2]);
            }

            // Only borders[0] feeds the border width, converted to pixels by parseMarginPadding.
            Drawable bgDrawable = UiUtil.generateBackGroundDrawable(parseMarginPadding(mProparser.borders[0]), borderColor, mProparser.borderRadius, bgColor, mProparser.opacity);

            mProparser.view.setBackgroundDrawable(bgDrawable);
        } else {
            // Hook for subclasses; the base version leaves the view's background untouched.
            setDefaultBackground();
        }
    }

    protected void setDefaultBackground() { }

    /**
     * Converts a packed unit spec to pixels by its mode. With the percentage mode, value 10 and a
     * parent measured at 720 px, the result is 10 * 720 / 100 = 72. Mode 0 multiplies by density,
     * so 2 at DP 3 gives 6; any other mode returns the raw value.
     */
    private int parseMarginPadding(int spec) {
        int mode = TemplateUnitSpec.getMode(spec);
        int margin = TemplateUnitSpec.getValue(spec);

        int ret;
        if (mode == 1073741824) {
            // percentage of the parent width
            int parentWidth = UiUtil.SCREEN_WIDTH;
            if (mParent != null) {
                // The parent's measured width is 0 before its first measure pass, which turns
                // every percentage into 0; without a parent the screen width is used.
                parentWidth = mParent.getProparser().view.getMeasuredWidth();
            }
            ret = margin * parentWidth / 100;
        } else if (mode == 0) {
            // value in dp
            ret = (int) (margin * UiUtil.DP);
        } else {
            ret = margin;
        }
        return ret;
    }

    /**
     * Re-resolves every property stored with a template, then sets visibility and the enabled
     * state. resetElements calls this on every queued element when the variable JSON changes.
     */
    void resetElementView(Activity context, boolean isFullFillElement) {

        if (mWindow.getVarJson() != null && !mProparser.markableProps.isEmpty()) {
            Map<String, String> propertyParses = mProparser.markableProps;
            for (Map.Entry<String, String> entry : propertyParses.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Known keys go to their matching params field; every other key is treated as
                // style text and handed to parseStyle.
                if (TextUtils.equals("onclick", key)) {
                    mProparser.onClickScript = markUp(value);
                } else if (TextUtils.equals("src", key)) {
                    mProparser.src = markUp(value);
                } else if (TextUtils.equals("defaultvalue", key)) {
                    mProparser.defaultValue = markUp(value);
                } else if (TextUtils.equals("disabled", key)) {
                    value = markUp(value);
                    // Only the resolved strings "disabled" or "true" disable the element; anything
                    // else, including "", enables it.
                    mProparser.isDisabled = TextUtils.equals(value, "disabled")
                            || TextUtils.equals(value, "true") ? true : false;
                } else if (TextUtils.equals("onmouseup", key)) {
                    mProparser.onMouseUpScript = markUp(value);
                } else if (TextUtils.equals("onmousedown", key)) {
                    mProparser.onMouseDownScript = markUp(value);
                } else if (TextUtils.equals("onmousemove", key)) {
                    mProparser.onMouseMoveScript = markUp(value);
                } else if (TextUtils.equals("onmouseout", key)) {
                    mProparser.onMouseOutScript = markUp(value);
                } else if (TextUtils.equals("onmouseover", key)) {
                    mProparser.onMouseOverScript = markUp(value);
                } else if (TextUtils.equals("oninput", key)) {
                    mProparser.onInputScript = markUp(value);
                } else if (TextUtils.equals("contentMode", key)) {
                    value = markUp(value);
                    // An unknown scale-type name makes valueOf throw; the exception is logged and
                    // the previous scale type stays.
                    try {
                        mProparser.scaleType = TScaleType.valueOf(value);
                    } catch (Exception e) {
                        LogUtils.printExceptionStackTrace(e);
                    }
                } else {
                    mProparser.parseStyle(markUp(value));
                }
            }
        }

        boolean isDisplayNone = false;

        // The view is GONE when the layout type is NONE, or when the display value is a template
        // that resolves to an empty string.
        if (mProparser.layoutType == LayoutType.NONE) {
            isDisplayNone = true;
        } else {
            if (isNeedMarkUp(mProparser.displayStr) && TextUtils.isEmpty(markUp(mProparser.displayStr))) {
                isDisplayNone = true;
            }
        }

        if (isDisplayNone) {
            mProparser.view.setVisibility(View.GONE);
        } else {
            // A visible value of "hidden" keeps the view's space but hides it (INVISIBLE); any
            // other value shows it.
            if (TextUtils.equals(mProparser.visibleStr, "hidden")) {
                mProparser.view.setVisibility(View.INVISIBLE);
            } else {
                mProparser.view.setVisibility(View.VISIBLE);
            }
            // The enabled state is applied only when the view is not GONE.
            setEnabled(mProparser.isDisabled ? false : true);
        }
    }

    /**
     * Creates the view and then attaches the params as its layout params. Children of a dragList
     * parent are skipped, which leaves their layout params to that parent.
     */
    public void initView(Activity context) {
        inflateView(context);
        View view = mProparser.view;
        if (mParent == null || mParent.getElementType() != ViewType.dragList) {
            view.setLayoutParams(mProparser);
        }
    }

    /**
     * Gives the view a numeric id from getViewId, which is stable for this object because it is
     * cached after the first call.
     */
    private void initViewId() {

        View view = mProparser.view;
        int viewId = getViewId();
        view.setId(viewId);

        if (TextUtils.isEmpty(mProparser.id)) {
            int id = ResUtils.getId(mProparser.id);
            if (id > 0) {
                view.setId(id);
            }
        }
    }

    /**
     * Maps touch actions to the mouse scripts or function names and records the touch point on the
     * window's event object. A touch-up shortly after a successful touch-down is turned into a
     * click.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // An element with opacity below 0.01 counts as invisible: the touch is not consumed and no
        // script runs.
        if (v == null || event == null || mWindow == null
                || (this.mProparser != null && mProparser.opacity - 0.01 < 0)) {
            return false;
        }
        long now = System.currentTimeMillis();

        boolean isSuccess = true;
        // Coordinates are converted to dp with the status bar and nav height removed. Example:
        // rawY 660, status bar 60 px, DP 3 and nav height 44 give (660 - 60) / 3 - 44 = 156.
        float fx = event.getRawX() / UiUtil.DP;
        float fy = (event.getRawY() - UiUtil.STATUS_BAR_HEIGHT) / UiUtil.DP - mWindow.getNavHeight();
        mWindow.getEvent().setX(fx);
        mWindow.getEvent().setY(fy);
        TemplateLayoutParams proparam = this.mProparser;
        if (proparam != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mWindow.getEvent().setCurrentTarget(this);
                    isSuccess = mWindow.onTouch(proparam.onMouseDownScript, mOnMouseDownFuncKey,
                            ScriptPropertyType.onmousedown);
                    // A failed down script stores 0, so the following up event can never be within
                    // 500 ms and no click is synthesised.
                    mLastTouchDownTime = isSuccess ? System.currentTimeMillis() : 0;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    isSuccess = mWindow.onTouch(proparam.onMouseUpScript, mOnMouseUpFuncKey,
                            ScriptPropertyType.onmouseup);
                    // Scrolling on a full-screen body's scroll view is switched back on at the end
                    // of every touch, in case a down handler turned it off.
                    TBaseComponent root = mWindow.getBodyElement();
                    if (root.isFullscreen() && root.getScrollView() != null) {
                        root.getScrollView().setScrollable(true);
                    }
                    // Example: down at t = 1000 ms and up at t = 1300 ms gives 300 < 500, so
                    // performClick runs, which in turn reaches onClick and its own gating.
                    if (System.currentTimeMillis() - mLastTouchDownTime < 500) {
                        v.performClick();
                    }
                    break;
                // The move result is ignored, so a move event always reports success.
                case MotionEvent.ACTION_MOVE:
                    mWindow.onTouch(proparam.onMouseMoveScript, mOnMouseMoveFuncKey,
                            ScriptPropertyType.onmousemove);
                    break;
                case MotionEvent.ACTION_OUTSIDE:
                    isSuccess = mWindow.onTouch(proparam.onMouseOutScript, mOnMouseOutsideFuncKey,
                            ScriptPropertyType.onmouseout);
                    break;
                // Any other action, such as a second pointer, is not consumed.
                default:
                    isSuccess = false;
                    break;
            }
        } else {
            isSuccess = false;
        }

        // Every handled touch logs its action, y position and elapsed time through the window
        // console's error channel.
        mWindow.getConsole().error(
                "event type " + event.getAction() + " current Y " + event.getY() + "onTouch time "
                        + (System.currentTimeMillis() - now));

        return isSuccess;
    }

    /**
     * The view id is derived from the object's hashCode and cached in mViewId.
     */
    public int getViewId() {
        if (mViewId == -1) {
            mViewId = hashCode();
        }
        return mViewId;
    }

    /**
     * Measured sizes are in pixels and are 0 until the view has been measured.
     */
    public int getWidth() {
        return mProparser.view.getMeasuredWidth();
    }

    public int getHeight() {
        return mProparser.view.getMeasuredHeight();
    }

    public void setHref(String href) {
        mProparser.href = href;
    }

    public String getHref() {
        return mProparser.href;
    }

    /**
     * Links the element to its parent once; a second call throws IllegalStateException. After
     * linking, the element's classes and every id collected in its subtree are copied to the
     * parent, and further up by the parent's own recursion.
     */
    public void setElementParent(TBaseComponent parent) {
        if (mParent != null) {
            throw new IllegalStateException("element parent has been set!");
        }
        mParent = parent;
        if (mProparser.classes != null && mProparser.classes.length > 0) {
            for (String className : mProparser.classes) {
                mParent.putClass(className, this);
            }
        }
        // Ids are copied both to the parent and to the window, so a subtree built before
        // attachment becomes findable everywhere.
        for (String key : mId2Elements.keySet()) {
            mParent.putElement(key, this.mId2Elements.get(key));
            mWindow.putElement(key, this.mId2Elements.get(key));
        }
    }

    public TElement[] getElementsByClassName(String className) {
        return TemplateDocument.getElementsByClassName(mClass2Elements, className);
    }

    public TElement getElementById(String id) {
        return TemplateDocument.getElementById(mId2Elements, id);
    }

    /**
     * Runs the script's focus function and requests focus only while the view is VISIBLE; hidden
     * or gone views ignore the call.
     */
    public void focus() {
        if (mProparser != null && mProparser.view != null) {
            if (mProparser.view.getVisibility() == View.VISIBLE) {
                mWindow.callJsMethod(mOnfocusFuncKey, null);
                requestFocus();
            }
        }
    }

    public void requestFocus() {
        mProparser.view.requestFocus();
    }

    /**
     * Unlike focus, blur runs the blur function and clears focus regardless of visibility.
     */
    public void blur() {
        if (mProparser != null && mProparser.view != null) {
            mWindow.callJsMethod(mOnblurFuncKey, null);
            clearFocus();
        }
    }

    public void clearFocus() {
        mProparser.view.clearFocus();
    }

    /**
     * Supports three selector forms: "#id" returns zero or one element, ".cls" returns the class
     * matches, and anything else is treated as a tag name in lower case. A null selector returns
     * null rather than an empty array.
     */
    public TElement[] querySelectorAll(String selector) {
        TElement[] res;
        if (selector == null) {
            res = null;
        } else if (selector.startsWith("#")) {
            String id = selector.substring(1, selector.length());
            TElement elem = getElementById(id);
            if (elem == null) {
                res = new TElement[0];
            } else {
                res = new TElement[]{elem};
            }
        } else if (selector.startsWith(".")) {
            String className = selector.substring(1, selector.length());
            res = getElementsByClassName(className);
        } else {
            res = getElementsByTagName(selector.toLowerCase());
        }

        return res;
    }

    /**
     * Returns the first match of querySelectorAll, or null for a null selector or no match.
     */
    public TElement querySelector(String selector) {
        TElement[] res = querySelectorAll(selector);
        return res != null && res.length > 0 ? res[0] : null;
    }

    /**
     * Attaches el as a child. This element must be a TBaseComponent, since it is cast to one, and
     * el must not already have a parent, or setElementParent throws. The child's id is registered
     * before linking, then inherited properties are copied before the child is added to the view
     * tree.
     */
    public void appendChild(TElement el) {
        String id = el.getProparser().id;
        putElement(id, el);
        mWindow.putElement(id, el);
        el.setElementParent((TBaseComponent) this);
        el.extendParentProperty(((TBaseComponent) this).getProparser());
        ((TBaseComponent) this).addChild(el);
    }

    /**
     * Drops the child's id from this element's map only and detaches it; the window's and
     * ancestors' maps and the class maps keep their entries.
     */
    public void removeChild(TElement el) {
        String id = el.getProparser().id;
        TemplateDocument.removeElement(mId2Elements, id);
        ((TBaseComponent) this).removeChild(el);
    }

    public TBaseComponent getParentElement() {
        return mParent;
    }

    /**
     * Copies inheritable settings from the parent into unset fields of this element's params.
     * Opacity, text size, max lines and the long-click script are read from mParent; content
     * alignment and text overflow are read from the passed params.
     */
    public void extendParentProperty(TemplateLayoutParams proparser) {

        if (mParent != null) {
            // -1 marks an opacity that was never set, so only such elements inherit the parent's
            // value.
            if (mProparser.opacity == -1 && mParent.mProparser.opacity != -1) {
                mProparser.opacity = mParent.mProparser.opacity;
            }

            // Children of a WEBKIT_BOX layout keep their own null content alignment instead of
            // inheriting one.
            if (mProparser.contentAlign == null && proparser.contentAlign != null
                    && mProparser.layoutType != LayoutType.WEBKIT_BOX) {
                mProparser.contentAlign = proparser.contentAlign;
            }

            if (mProparser.textOverflow == null && proparser.textOverflow != null) {
                mProparser.textOverflow = proparser.textOverflow;
            }

            // The parent's long-click script is inherited only when the child has none and the
            // parent has no click script.
            if (TextUtils.isEmpty(mProparser.onLongClickScript) && TextUtils.isEmpty(mParent.mProparser.onClickScript)) {
                mProparser.onLongClickScript = mParent.mProparser.onLongClickScript;
            }

            // A negative text size means unset; the parent's size is used only when it is
            // positive.
            if (mParent.mProparser.textSize > 0 && mProparser.textSize < 0) {
                mProparser.textSize = mParent.mProparser.textSize;
            }

            if (mParent.mProparser.maxLines != -1 && mProparser.maxLines == -1) {
                mProparser.maxLines = mParent.mProparser.maxLines;
            }

            // mParentWebkitBox propagates down through parents whose weight is negative, starting
            // from a WEBKIT_BOX parent with orientation 0.
            boolean mParentWebkit = mParent.mProparser.layoutType == LayoutType.WEBKIT_BOX && mParent.mProparser.orientation == 0;
            boolean crossWebkit = mParentWebkit || mParent.mProparser.mParentWebkitBox;
            if (crossWebkit && mParent.mProparser.weight < 0) {
                mProparser.mParentWebkitBox = true;
            }
        }
    }

    /**
     * Long press is ignored for near-transparent elements, the same as clicks; otherwise it is
     * logged with Tracker and the long-click script runs through the window.
     */
    @Override
    public boolean onLongClick(View v) {
        boolean isSuccess;
        if (mProparser.opacity - 0.01 < 0) {
            isSuccess = false;
        } else {
            Tracker.recordLongClick(mProparser, null);
            isSuccess = mWindow.onClick(mProparser.onLongClickScript);
        }
        return isSuccess;
    }

    public void onClick() {
        onClick(mProparser.view);
    }

    public void onLongClick() {
        onLongClick(mProparser.view);
    }

    /**
     * Runs the click script or function unless the element is near-transparent, the window's
     * global click flag is off, or the local flag is set.
     */
    @Override
    public void onClick(View v) {

        if (mProparser == null || mWindow == null || mProparser.opacity - 0.01 < 0
                || !mWindow.getGlobalClick() || mLocalClickFlag) {
            return;
        }
        // Turning the global flag off blocks clicks on every element of the window until the
        // window sets it again, preventing repeated clicks while one is being handled.
        mWindow.setGlobalClick(false);
        Tracker.recordClick(mProparser, null);
        mWindow.getEvent().setCurrentTarget(this);
        mWindow.onClick(mProparser.onClickScript, mClickFuncKey);
    }

    public void measureBody(View view) {
        measureBody(view, false);
    }

    /**
     * Measures a view against the screen size using AT_MOST specs. Example: height 1920, status
     * bar 60, nav offset height 44 dp at DP 3 gives 1920 - 60 - 132 = 1728 px available. The nav
     * element itself is measured with isNav true, so its own height is not subtracted.
     */
    public void measureBody(View view, boolean isNav) {
        int getWidth = UiUtil.SCREEN_WIDTH;
        int getHeight = UiUtil.SCREEN_HEIGHT;
        int statusBarHeight = UiUtil.STATUS_BAR_HEIGHT;
        int height = getHeight - statusBarHeight;
        if (!isNav) {
            TElement tNavElement = mWindow.getNavElement();
            if (tNavElement != null) {
                height = (int) (height - tNavElement.getOffsetHeight() * UiUtil.DP);
            }
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(getWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
    }

    /**
     * For the body element only, measures the nav and body views and then runs the page's load
     * script. The script starts with the variable JSON assigned to flybird.rpcData, followed by
     * the console script, the page script and the body's onload script. Afterwards the window is
     * marked as loaded, which switches several setters to update views live.
     */
    public void onLoad() {

        if (mProparser.viewType == ViewType.body) {

            // UiUtil must have screen metrics before loading; a negative screen height means it
            // was never initialised.
            if (UiUtil.SCREEN_HEIGHT < 0) {
                throw new IllegalStateException("UiUtil未初始化!");
            }

            TElement tNavElement = mWindow.getNavElement();
            if (tNavElement != null) {
                // The nav view is measured first so its offset height is known when the body's
                // available height is computed.
                measureBody(tNavElement.getProparser().view, true);
            }
            measureBody(mProparser.view);
            StringBuilder script = new StringBuilder();
            JSONObject json = mWindow.getVarJson();
            if (json != null) {
                script.append("var flybird = flybird || {}; flybird.rpcData =");
                script.append(json.toJSONString());
            }

            String console = "\n" + mWindow.getConsole().getConsoleScriptStr(mProparser.view.getContext()) + "\n";
            script.append(console).append(mWindow.getPageScriptStr()).append("\n")
                    .append(mProparser.onLoadScript);

            String jsString = script.toString();
            if (!TextUtils.isEmpty(jsString)) {
                jsString = jsString.trim();
                mWindow.executePropertyScript(jsString, ScriptPropertyType.onload);
                mWindow.setIsExecutedOnload(true);
            }
        }
    }

    /**
     * Re-runs resetElementView on every element queued through isNeedMarkUp or setNeedMarkUp, then
     * requests a single layout pass for all the changes.
     */
    public void resetElements(Activity context) {
        for (TElement tElement : mWindow.getNeedResetElements()) {
            tElement.resetElementView(context, false);
        }
        AnimatorLayoutUtil.getInstance().requestLayout();
    }

    /**
     * The script configuration is built once per class simple name and kept in a static map, so
     * all instances of one class share one JSON string.
     */
    @Override
    public String getScriptConfigJson() throws NoSuchMethodException {
        String className = getClass().getSimpleName();
        if (TScriptConfigHelper.sConfigsGroupByClass.containsKey(className)) {
            return TScriptConfigHelper.sConfigsGroupByClass.get(className);
        } else {
            String jsObjName = getJsObjName();
            TScriptConfigHelper scriptConfigHelper = TScriptConfigHelper.getInstance();
            putJsConfig(scriptConfigHelper, jsObjName);
            String config = scriptConfigHelper.getScriptJsonString(jsObjName);
            TScriptConfigHelper.sConfigsGroupByClass.put(className, config);
            return config;
        }
    }

    /**
     * Registers script-visible fields (getter and/or setter) and methods by reflection. getMethod
     * finds only public methods, including subclass overrides, and throws NoSuchMethodException if
     * one is missing, which getScriptConfigJson passes on to its caller.
     */
    public void putJsConfig(TScriptConfigHelper scriptConfigHelper, String jsObjName) throws NoSuchMethodException {
        Class<?> clazz = getClass();

        // 暴露influateStyle 方法
        Method influateStyle = clazz.getMethod("getProparser");
        // Script reads of "style" return the params object itself, so script style writes change
        // the live params.
        scriptConfigHelper.putFieldConfig(jsObjName, "style", influateStyle, null);

        Method getOffsetWidth = clazz.getMethod("getOffsetWidth");
        Method getOffsetHeight = clazz.getMethod("getOffsetHeight");
        Method setType = clazz.getMethod("setType", String.class);
        scriptConfigHelper.putFieldConfig(jsObjName, "offsetWidth", getOffsetWidth, null);
        scriptConfigHelper.putFieldConfig(jsObjName, "offsetHeight", getOffsetHeight, null);
        // Fields registered with a null getter are write-only from script, such as "type"; a null
        // setter makes a field read-only.
        scriptConfigHelper.putFieldConfig(jsObjName, "type", null, setType);

        Method getElementById = clazz.getMethod("getElementById", String.class);
        scriptConfigHelper.putMethodConfig(jsObjName, "getElementById", getElementById);

        Method getElementsByTagName = clazz.getMethod("getElementsByTagName", String.class);
        scriptConfigHelper.putMethodConfig(jsObjName, "getElementsByTagName", getElementsByTagName);

        Method getElementsByClassName = clazz.getMethod("getElementsByClassName", String.class);
        scriptConfigHelper.putMethodConfig(jsObjName, "getElementsByClassName", getElementsByClassName);

        Method querySelectorAll = clazz.getMethod("querySelectorAll", String.class);
        scriptConfigHelper.putMethodConfig(jsObjName, "querySelectorAll", querySelectorAll);

        Method querySelector = clazz.getMethod("querySelector", String.class);
        scriptConfigHelper.putMethodConfig(jsObjName, "querySelector", querySelector);
        Method focus = clazz.getMethod("focus");
        scriptConfigHelper.putMethodConfig(jsObjName, "focus", focus);
        Method blur = clazz.getMethod("blur");
        scriptConfigHelper.putMethodConfig(jsObjName, "blur", blur);

        Method click = clazz.getMethod("onClick");
        scriptConfigHelper.putMethodConfig(jsObjName, "click", click);

        Method longpress = clazz.getMethod("onLongClick");
        scriptConfigHelper.putMethodConfig(jsObjName, "longpress", longpress);

        Method appendchild = clazz.getMethod("appendChild", TElement.class);
        scriptConfigHelper.putMethodConfig(jsObjName, "appendChild", appendchild);
        Method removeChild = clazz.getMethod("removeChild", TElement.class);
        scriptConfigHelper.putMethodConfig(jsObjName, "removeChild", removeChild);

        Method getClassName = clazz.getMethod("getClassName");
        Method setClassName = clazz.getMethod("setClassName", String.class);
        scriptConfigHelper.putFieldConfig(jsObjName, "className", getClassName, setClassName);

        Method setOnclick = clazz.getMethod("setOnclick", String.class);
        scriptConfigHelper.putFieldConfig(jsObjName, "onclick", null, setOnclick);

        Method getOnfocus = clazz.getMethod("getOnfocus");
        Method setOnfocus = clazz.getMethod("setOnfocus", String.class);

        scriptConfigHelper.putFieldConfig(jsObjName, "onfocus", getOnfocus, setOnfocus);
        Method getOnblur = clazz.getMethod("getOnblur");
        Method setOnblur = clazz.getMethod("setOnblur", String.class);

        scriptConfigHelper.putFieldConfig(jsObjName, "onblur", getOnblur, setOnblur);
        Method getId = clazz.getMethod("getId");
        Method setId = clazz.getMethod("setId", String.class);
        scriptConfigHelper.putFieldConfig(jsObjName, "id", getId, setId);

        Method toString = clazz.getMethod("toString");
        scriptConfigHelper.putMethodConfig(jsObjName, "toString", toString);

        Method href = clazz.getMethod("setHref", String.class);
        scriptConfigHelper.putFieldConfig(jsObjName, "href", clazz.getMethod("getHref"),
                href, true);

        Method setOnMouseDown = clazz.getMethod("setOnMouseDown", String.class);
        scriptConfigHelper.putFieldConfig(jsObjName, "onmousedown", null, setOnMouseDown);

        Method setOnMouseMove = clazz.getMethod("setOnMouseMove", String.class);
        scriptConfigHelper.putFieldConfig(jsObjName, "onmousemove", null, setOnMouseMove);

        Method setOnMouseUp = clazz.getMethod("setOnMouseUp", String.class);
        scriptConfigHelper.putFieldConfig(jsObjName, "onmouseup", null, setOnMouseUp);

        Method setOnMouseOutSide = clazz.getMethod("setOnMouseOutside", String.class);
        scriptConfigHelper.putFieldConfig(jsObjName, "onmouseoutside", null, setOnMouseOutSide);

        Method getDisabled = clazz.getMethod("getDisabled");
        Method setDisabled = clazz.getMethod("setDisabled", Boolean.class);
        scriptConfigHelper.putFieldConfig(jsObjName, "disabled", getDisabled, setDisabled);

        Method closest = clazz.getMethod("closest", String.class);
        scriptConfigHelper.putMethodConfig(jsObjName, "closest", closest);

        // Script reads of "text" go through getOptionText, and writes go through setText.
        Method getText = clazz.getMethod("getOptionText");
        Method setText = clazz.getMethod("setText", String.class);
        scriptConfigHelper.putFieldConfig(jsObjName, "text", getText, setText);

        Method setValue = clazz.getMethod("setValue", String.class);
        Method getValue = getClass().getMethod("getValue");
        scriptConfigHelper.putFieldConfig(jsObjName, "value", getValue, setValue);

        Method getTagName = clazz.getMethod("getTagName");
        scriptConfigHelper.putFieldConfig(jsObjName, "tagName", getTagName, null);

        Method getClientWidth = clazz.getMethod("getClientWidth");
        scriptConfigHelper.putFieldConfig(jsObjName, "clientWidth", getClientWidth, null);

        Method getClientHeight = clazz.getMethod("getClientHeight");
        scriptConfigHelper.putFieldConfig(jsObjName, "clientHeight", getClientHeight, null);

        // scrollTop is write-only; the value is taken in dp.
        Method scrollTop = clazz.getMethod("scrollTop", int.class);
        scriptConfigHelper.putFieldConfig(jsObjName, "scrollTop", null, scrollTop);

        Method offsetTop = clazz.getMethod("offsetTop");
        scriptConfigHelper.putFieldConfig(jsObjName, "offsetTop", offsetTop, null);
    }

    /**
     * Scrolls the view's content vertically; 100 dp at DP 3 scrolls to 300 px.
     */
    public void scrollTop(int top) {
        mProparser.view.scrollTo(0, (int) (top * UiUtil.DP));
    }

    /**
     * Returns the vertical distance in dp between this view and its parent's view in window
     * coordinates. Example: y 600 px versus parent y 300 px at DP 3 gives 100. The element must
     * have a parent.
     */
    public int offsetTop() {
        int[] location = new int[4];
        mProparser.view.getLocationInWindow(location);

        int[] parentLocation = new int[4];
        mParent.mProparser.view.getLocationInWindow(parentLocation);

        int offsetTop = (int) ((location[1] - parentLocation[1]) / UiUtil.DP);
        return offsetTop;
    }

    /**
     * Screen width in dp, for example 1080 px at DP 3 gives 360.
     */
    public int getClientWidth() {
        return (int) (UiUtil.SCREEN_WIDTH / UiUtil.DP);
    }

    /**
     * Visible height in dp below the status bar and nav. Example: (1920 - 60) / 3 = 620, minus a
     * nav offset height of 44, gives 576.
     */
    public int getClientHeight() {
        int navHeight = 0;
        TElement tNavElement = mWindow.getNavElement();
        if (tNavElement != null) {
            navHeight = tNavElement.getOffsetHeight();
        }
        int screenHeight = (int) ((UiUtil.SCREEN_HEIGHT - UiUtil.STATUS_BAR_HEIGHT) / UiUtil.DP
                - navHeight);
        return screenHeight;
    }

    /**
     * Upper-case form of the view-type enum name, for example BODY for a body element.
     */
    public String getTagName() {
        return getElementType().name().toUpperCase();
    }

    /**
     * Empty or null values are ignored, so script cannot clear the value this way.
     */
    public void setValue(String value) {
        if (!TextUtils.isEmpty(value)) {
            mProparser.value = value;
        }
    }

    public String getValue() {
        return mProparser.value;
    }

    public void setText(String text) {
        mProparser.text = text;
    }

    public String getOptionText() {
        return mProparser.text;
    }

    /**
     * Walks up from the parent, never testing this element itself, and returns the first ancestor
     * whose id ("#id"), class (".cls") or tag name matches. An empty argument or no match gives
     * null.
     */
    public TElement closest(String classOrId) {
        if (!TextUtils.isEmpty(classOrId)) {
            if (classOrId.startsWith("#")) {
                String id = classOrId.substring(1);
                TBaseComponent parent = getParentElement();
                while (parent != null) {
                    if (TextUtils.equals(parent.getProparser().id, id)) {
                        return parent;
                    }
                    parent = parent.getParentElement();
                }
            } else if (classOrId.startsWith(".")) {
                String classStr = classOrId.substring(1);
                TBaseComponent parent = getParentElement();
                while (parent != null) {
                    String[] classes = parent.getProparser().classes;
                    if (isContainClass(classes, classStr)) {
                        return parent;
                    }
                    parent = parent.getParentElement();
                }
            } else {
                String tagName = classOrId;
                TBaseComponent parent = getParentElement();
                while (parent != null) {
                    if (TextUtils.equals(parent.getProparser().tagName, tagName)) {
                        return parent;
                    }
                    parent = parent.getParentElement();
                }
            }
        }
        return null;
    }

    /**
     * Exact, case-sensitive membership test; a null class array contains nothing.
     */
    private boolean isContainClass(String[] classes, String className) {
        boolean res = false;
        if (classes != null) {
            for (int i = 0; i < classes.length; i++) {
                if (TextUtils.equals(classes[i], className)) {
                    res = true;
                    break;
                }
            }
        }

        return res;
    }

    public boolean getDisabled() {
        return mProparser.isDisabled;
    }

    /**
     * Before onload only the params flag changes, and resetElementView applies it later. After
     * onload the view's enabled and focusable state are updated at once.
     */
    public void setDisabled(Boolean isDisabled) {
        mProparser.isDisabled = isDisabled;
        if (mWindow.isExecutedOnload()) {
            setEnabled(!isDisabled);
            mProparser.view.setFocusable(isDisabled ? false : true);
        }
    }

    protected void setEnabled(boolean enabled) {
        mProparser.view.setEnabled(enabled);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean isSuccess = false;
        if (getWindow() != null && getWindow().getEvent() != null) {
            getWindow().getEvent().setKeycode(keyCode);
        }

        View view = mWindow.getContext().getWindow().getDecorView();
        mWindow.hiddenKeyboardService(view, false);
        if (!TextUtils.isEmpty(mProparser.onKeyDownScript)) {
            isSuccess = mWindow
                    .executePropertyScript(mProparser.onKeyDownScript, ScriptPropertyType.onkeydown);
        } else if (!TextUtils.isEmpty(mOnkeydownKey)) {
            isSuccess = mWindow.callJsMethod(mOnkeydownKey, new Object[]{getWindow().getEvent()});
        }
        return isSuccess;
    }

    /**
     * Each of these setters stores a function name and attaches this object as the view's
     * listener, so the view must already exist.
     */
    public void setOnkeyDown(String onkeyDownKey) {
        mOnkeydownKey = onkeyDownKey;
        mProparser.view.setOnKeyListener(this);
    }

    public void setOnMouseDown(String onMouseDownKey) {
        mOnMouseDownFuncKey = onMouseDownKey;
        mProparser.view.setOnTouchListener(this);
    }

    public void setOnMouseMove(String onMouseMoveKey) {
        mOnMouseMoveFuncKey = onMouseMoveKey;
        mProparser.view.setOnTouchListener(this);
    }

    public void setOnMouseUp(String onMouseUpKey) {
        mOnMouseUpFuncKey = onMouseUpKey;
        mProparser.view.setOnTouchListener(this);
    }

    public void setOnMouseOutside(String onMouseOutsideKey) {
        mOnMouseOutsideFuncKey = onMouseOutsideKey;
        mProparser.view.setOnTouchListener(this);
    }

    /**
     * Lists the classes, each followed by " ," and then the id, for debugging from Java or script.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("classes : ");
        if (mProparser.classes != null) {
            for (String clazz : mProparser.classes) {
                sb.append(clazz + " ,");
            }
        }
        sb.append("; id = " + mProparser.id);

        return sb.toString();
    }

    @Override
    public void onGlobalLayout() {

    }

    public String getId() {
        return mProparser.id;
    }

    /**
     * Registers the element under the new id locally, in ancestors and in the window; the old id's
     * entries are not removed. After onload the view's description and numeric id are refreshed
     * too.
     */
    public void setId(String id) {
        mProparser.id = id;
        putElement(id, this);
        mWindow.putElement(id, this);
        if (mWindow.isExecutedOnload()) {
            mProparser.view.setContentDescription(mProparser.viewType.name() + id);
            initViewId();
        }
    }

    public void setOnclick(String functionName) {
        mClickFuncKey = functionName;
    }

    public void setOnfocus(String functionName) {
        mOnfocusFuncKey = functionName;
    }

    public String getOnfocus() {
        return mOnfocusFuncKey;
    }

    public void setOnblur(String mOnblurFuncKey) {
        this.mOnblurFuncKey = mOnblurFuncKey;
    }

    public String getOnblur() {
        return mOnblurFuncKey;
    }

    public String getClassName() {
        StringBuilder sb = new StringBuilder();
        if (mProparser.classes != null && mProparser.classes.length > 0) {
            for (String className : mProparser.classes) {
                sb.append(className + "");
            }
        }

        return sb.toString();
    }

    /**
     * Replaces the element's classes from a space-separated list. Old class entries are removed
     * first, then the stylesheet text of each listed class found in the window's stylesheet map is
     * appended and parsed as one style, and the layout type is recomputed. After onload the view
     * is filled again so the new style takes effect. Empty input changes nothing.
     */
    public void setClassName(String name) {

        if (TextUtils.isEmpty(name)) {
            return;
        }

        Map<String, String> styleSheet = mWindow.getStyleSheetMap();

        if (mProparser.classes != null && mProparser.classes.length > 0) {
            for (String className : mProparser.classes) {
                clearClass(className, this);
            }
        }

        name = name.trim();
        // Example: "  card  active " is trimmed and split on runs of spaces into ["card",
        // "active"].
        String[] classArray = name.split(" +");
        if (classArray != null && classArray.length > 0) {
            String allStyleSheet = "";
            for (String s : classArray) {
                if (styleSheet.containsKey(s)) {
                    allStyleSheet += styleSheet.get(s);
                }
                putClass(s, this);
            }
            mProparser.parseStyle(allStyleSheet);
            mProparser.initLayoutType(mProparser.viewType);
            mProparser.classes = classArray;

            if (mWindow.isExecutedOnload()) {
                fillElementView((Activity) this.mProparser.view.getContext());
            }
        }
    }

    /**
     * Nav elements are laid out on their own rather than by their parent; subclasses can override
     * this.
     */
    protected boolean shouldLayoutByParent() {
        return mProparser.viewType != ViewType.nav;
    }

    public void setType(String typeStr) {
        onSetLayoutType(typeStr);
    }

    /**
     * The new name must match a ViewType constant exactly, or valueOf throws
     * IllegalArgumentException. An unchanged type does nothing; after onload a change is queued
     * for the next animated layout pass.
     */
    protected void onSetLayoutType(String typeStr) {
        ViewType viewType = ViewType.valueOf(typeStr);
        if (viewType != getProparser().viewType) {
            getProparser().viewType = viewType;
            if (getWindow().isExecutedOnload()) {
                AnimatorLayoutUtil.getInstance().addParamToLayout(mProparser);
            }
        }
    }

    /**
     * On first use the whole body is measured so this view has a measured width, which is then
     * cached in dp.
     */
    public int getOffsetWidth() {
        if (mOffsetWidth < 0) {
            measureBody(mWindow.getBodyElement().getElementView());
            mOffsetWidth = (int) (mProparser.view.getMeasuredWidth() / UiUtil.DP);
        }
        return mOffsetWidth;
    }

    /**
     * A zero height on a TextView is replaced by an estimate from its text size. Example: 42 px at
     * DP 3 gives 14 + 4 = 18 dp; an unset (negative) text size gives 16 + 4 = 20. The estimate is
     * returned but not cached.
     */
    public int getOffsetHeight() {
        if (mOffsetHeight < 0) {
            mOffsetHeight = (int) (mProparser.view.getMeasuredHeight() / UiUtil.DP);
        }

        int offsetHeight = mOffsetHeight;
        if (mOffsetHeight == 0 && mProparser.view instanceof TextView) {
            int textSize = (int) (mProparser.textSize / UiUtil.DP);
            if (textSize < 0) {
                textSize = 16;
            }
            offsetHeight = textSize + 4;
        }
        return offsetHeight;
    }

    public void setOnTemplateClickListener(OnTemplateClickListener listener) {
        if (mWindow != null) {
            mWindow.setListener(listener);
        }
    }

    @Override
    public String getJsObjName() {
        return this.getClass().getSimpleName();
    }

    /**
     * Only the body element records the full-screen flag; onTouch checks it on the window's body.
     */
    public void setIsFullscreen(boolean isFullScreen) {
        if (mProparser.viewType == ViewType.body) {
            mIsFullScreen = isFullScreen;
        }
    }

    public boolean isFullscreen() {
        return mIsFullScreen;
    }

    public TemplateWindow getWindow() {
        return mWindow;
    }

    /**
     * Default callback reports success; subclasses may handle the script themselves.
     */
    public boolean onClickCallback(String script) {
        // do nothing
        return true;
    }

    /**
     * Releases the element: classes are cleared while the class map still exists, then the maps,
     * the parent link and the shared variable cache are dropped. The params are destroyed last
     * because the viewType check still reads them.
     */
    public void destroy() {
        clearClasses();
        mClass2Elements.clear();
        mClass2Elements = null;
        mId2Elements.clear();
        mId2Elements = null;
        mContentDesc = null;
        mParent = null;
        if (mInflateVarMap != null) {
            mInflateVarMap.clear();
        }
        // The body element keeps its window reference after destroy; every other element drops it.
        if (mProparser.viewType != ViewType.body) {
            mWindow = null;
        }
        destroyed = true;
        if (mProparser != null) {
            mProparser.destroy();
            mProparser = null;
        }
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Identifies the owning window by its hash code; it needs mWindow, which is null after destroy
     * on non-body elements.
     */
    @Override
    public int getWindowHashCode() {
        return mWindow.hashCode();
    }
}
