/*
 * Implements a single-line text input element for template pages by wrapping an Android EditText
 * inside the label element. inflateView creates the widget, and fillElementView then configures it
 * by view type. Month fields open a year/month picker instead of accepting typing, number fields
 * get a card-number key listener, and password fields get masking plus password-service watchers.
 * Clicks and focus lead to showKeyboard, which picks the template or the default keyboard service
 * and finds a host view from the nearest body or dialog ancestor. Text changes pass through
 * afterTextChanged, which fires oninput once per real change and refreshes the clear icon that
 * onTouch hit-tests.
 */
package com.alipay.android.app.template.view.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.app.template.ScriptPropertyType;
import com.alipay.android.app.template.TScriptConfigHelper;
import com.alipay.android.app.template.TemplatePasswordService;
import com.alipay.android.app.template.TemplateWindow;
import com.alipay.android.app.template.YearMonthPickerDialog;
import com.alipay.android.app.template.util.CardNoKeyListener;
import com.alipay.android.app.template.util.TemplateLayoutParams;
import com.alipay.android.app.template.util.UiUtil;
import com.alipay.android.app.template.view.LayoutType;
import com.alipay.android.app.template.view.ViewType;
import com.alipay.android.app.util.ResUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Registers itself as the TextWatcher, so one instance receives text changes as well as the touch,
 * click and global-layout callbacks it installs on the EditText.
 */
public class TEditText extends TLabel implements TextWatcher {
	/** 正在执行 oninput 事件，防止重入 */
	private boolean mOnInputEventFlag = false;
	/** 文本输入框 */
	protected EditText mEditText = null;

	/**
	 * Year and month picked in the month dialog, stored apart from the displayed text. Both reset
	 * to empty when the clear icon is tapped.
	 */
	private String mValiYear = "";
	private String mValiMonth = "";
	/**
	 * Script function name set through the oninput property. It is only called when the element
	 * has no onInputScript.
	 */
	private String mOnInputFuncKey = "";

	/** 清空icon */
	private Drawable mCleanDrawable = null;
	/**
	 * True while the clear drawable is drawn at the right edge. onTouch only hit-tests the icon
	 * while this is set.
	 */
	private boolean isCleanIconShowing = false;

	/**
	 * Keeps a focus request made before the view was filled, so fillElementView can apply it
	 * later.
	 */
	private boolean mIsfocus = false;

	private Dialog mMonthDialog = null;
	/**
	 * Script-set selection bounds, where -1 means unset. fillElementView and the two setters apply
	 * them only when end > start >= 0.
	 */
	private int mSelectionStart = -1;
	private int mSelectionEnd = -1;

	public TEditText(TemplateLayoutParams params, TemplateWindow window) {
		super(params, window);
	}

	@Override
	void inflateView(Activity context) {
		// Aliasing mTextView makes the inherited label code act on this EditText. Seeding
		// mLastText with the initial text stops the first matching text change from firing
		// oninput.
		mEditText = new EditText(context);
		mTextView = mEditText;
		mProparser.view = mTextView;
		mLastText = mProparser.text;
		int drawableId = ResUtils.getResourceId(context, "template_clean_icon", "drawable",
				"com.alipay.android.app.dev.demo");
		// The drawable may be null, and setCleanIcon and onTouch check for that before using it.
		mCleanDrawable = UiUtil.getPaddingDrawable(-1, drawableId, context.getResources());
	}

	/**
	 * Payword and disabled fields are left untouched. Otherwise the icon shows only while the
	 * field has text, and setting it also installs this object as the touch listener.
	 */
	private void setCleanIcon() {
		if (mProparser.viewType != ViewType.payword && !mProparser.isDisabled) {
			if (!TextUtils.isEmpty(mEditText.getText()) && mCleanDrawable != null) {
				isCleanIconShowing = true;
				mEditText.setOnTouchListener(this);
				mEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, mCleanDrawable, null);
			} else {
				isCleanIconShowing = false;
				mEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void fillElementView(Activity context) {

		mEditText.setBackgroundDrawable(null);
		mEditText.setCursorVisible(true);
		// Sets the private cursor-resource field to 0 by reflection. If the field is missing or
		// cannot be set, the exception is ignored and the default cursor remains.
		try {
			Field resource = TextView.class.getDeclaredField("mCursorDrawableRes");
			resource.setAccessible(true);
			resource.set(mTextView, 0);
		} catch (Exception e) {
			// do nothing
		}

		// Label properties are applied after the background and cursor tweaks above and before the
		// type-specific setup below.
		super.fillElementView(context);

		// A month field cannot take focus or typing, so taps go to onClick, which opens the
		// picker.
		if (mProparser.viewType == ViewType.month) {
			mEditText.setCursorVisible(false);
			// 处理月份选择框
			mEditText.setFocusable(false);
			mEditText.setClickable(true);
			mEditText.setOnClickListener(this);
		} else {
			if (mProparser.viewType == ViewType.num && mEditText != null) {
				mEditText.setKeyListener(CardNoKeyListener.getInstance()); // 数字输入框使用 CardNoKeyListener
			}

			// 禁用时不可获得焦点
			mEditText.setFocusable(!mProparser.isDisabled);

			mEditText.setOnTouchListener(this);

			// The click and focus listeners are only installed when a template keyboard service
			// exists. Without one, the field relies on plain EditText behaviour.
			if (mWindow.getTemplateKeyboardService() != null) {

				mEditText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 支付密码框的焦点放在输入框末尾
						if (mProparser != null && mEditText != null && mProparser.viewType == ViewType.payword) {
							mEditText.setSelection(mEditText.getEditableText().length());
						}

						showKeyboard();
					}
				});
				mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							// 支付密码框的焦点放在输入框末尾
							if (mProparser != null && mEditText != null && mProparser.viewType == ViewType.payword) {
								mEditText.setSelection(mEditText.getEditableText().length());
							}
							if (mWindow != null) {
								// If both this field and the window use the template keyboard, any
								// open instance is hidden first, so showKeyboard reopens it bound
								// to this field.
								boolean isSysKbdEdit = UiUtil.isUseDefaultKeyboard(getElementType(), mProparser.keyboard);
								if (!isSysKbdEdit && !mWindow.isDefaultKeyboard()) {
									mWindow.getTemplateKeyboardService().hideKeyboard(getCurrentDecorView().decorView);
								}
							}
							// An opacity of 0.1 or less on the body counts as transparent, and no
							// keyboard is shown in that case.
							if (mWindow != null && mWindow.getBodyElement().getProparser().opacity > 0.1) { // 透明的时候不显示键盘
								showKeyboard();
							}
						}
					}
				});
			}
			setCleanIcon();
		}

		mEditText.setSingleLine();
		mEditText.setHorizontallyScrolling(true);

		mEditText.getViewTreeObserver().addOnGlobalLayoutListener(this);

		if (!TextUtils.isEmpty(mProparser.hint))
			mTextView.setHint(markUp(mProparser.hint));
		if (!TextUtils.isEmpty(mProparser.value))
			mTextView.setText(markUp(mProparser.value));

		if (mProparser.viewType == ViewType.password) {
			mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}

		// These watchers are added before this object, so they see each change before
		// afterTextChanged runs.
		if ((mProparser.viewType == ViewType.password || mProparser.viewType == ViewType.payword)
				&& mWindow.getTemplatePasswordService() != null) {
			if (mProparser.viewType == ViewType.password) {
				mTextView.addTextChangedListener(new TPasswordTextWatcher(this));
			} else {
				mTextView.addTextChangedListener(new TSimplePasswordTextWatcher(this));
			}
		}

		mTextView.addTextChangedListener(this);

		// Combines an earlier requestFocus call with the isFocus property. Focus is only taken
		// when no ancestor has layout type NONE.
		mIsfocus = mIsfocus || mProparser.isFocus;
		if (mIsfocus && isVisible()) {
			requestFocus();
		}

		// Repeats the icon removal for disabled fields, because setCleanIcon skips them and leaves
		// whatever drawable was set earlier.
		if (mProparser.isDisabled) {
			isCleanIconShowing = false;
			mEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}

		if (!mWindow.isDefaultKeyboard() && !UiUtil.isUseDefaultKeyboard(getElementType(), mProparser.keyboard)) {
			UiUtil.setSafeKeyboardSoftInput(context, mEditText);
		}

		// Applies a selection stored by script before the view existed.
		if (mSelectionEnd > mSelectionStart && mSelectionStart >= 0) {
			mEditText.setSelection(mSelectionStart, mSelectionEnd);
		}
	}

	/** 判断输入框是否在可视界面上 */
	private boolean isVisible() {
		// Walks up every ancestor. A layout type of NONE on this element or on any parent makes
		// the result false. For example, field → section(NONE) → body gives false.
		boolean visible = false;
		if (mProparser.layoutType != LayoutType.NONE) {
			visible = true;
			TElement element = this.getParentElement();
			while (element != null) {
				if (element.getProparser().layoutType == LayoutType.NONE) {
					visible = false;
					break;
				} else {
					element = element.getParentElement();
				}
			}
		}
		return visible;
	}

	/**
	 * Disabled fields and a missing window show nothing. The template keyboard needs a host view:
	 * the window's keyboard parent for fullscreen bodies, the content view for non-fullscreen
	 * bodies, or the dialog's layout inside dialogs.
	 */
	void showKeyboard() {
		if (mWindow == null || mProparser.isDisabled)
			return;
		// Alipay Keyboard
		if (!mWindow.isDefaultKeyboard() && !UiUtil.isUseDefaultKeyboard(getElementType(), mProparser.keyboard)) {
			DecorViewInfo decorViewInfo = getCurrentDecorView();
			final View decorView = decorViewInfo.decorView;
			final boolean isDialog = decorViewInfo.isDialog;
			// hideKeyboard reports whether the default keyboard was open. If it was, the template
			// keyboard is shown 200 ms later so the two do not overlap.
			boolean flag = mWindow.getDefaultKeyboardService().hideKeyboard(decorView); //隐藏软键盘，返回是否被打开
			View parent = null;
			// For a non-fullscreen body outside a dialog, the content view is used as-is and
			// checkKeyboardParent is skipped.
			final boolean isFrame = !isDialog && !mWindow.getBodyElement().isFullscreen();
			if (!isDialog) {
				if (mWindow.getBodyElement().isFullscreen()) {
					parent = mWindow.getKeyboardParentView();
				} else {
					parent = decorView.findViewById(android.R.id.content);
				}
			} else {
				parent = decorView.findViewById(ResUtils.getId("dialog_linear_layout"));
			}
			// 界面尚未填充完成时延迟显示键盘
			if (!mWindow.isExecutedFillView()) {
				final View _parent = parent;
				mEditText.postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							if (mWindow == null) {
								return;
							}
							View kp = _parent;
							if (!isFrame) {
								kp = checkKeyboardParent(_parent, decorView);
							}
							mWindow.getTemplateKeyboardService().showKeyboard(mEditText,
									UiUtil.getKeyboardType(getElementType()), decorView, kp, isDialog, 0);
						} catch (Throwable t) {
						}
					}
				}, 600);
			} else {
				int delay = 0;
				if (flag) { // delay to show keyboard
					delay = 200;
				}
				if (!isFrame) {
					parent = checkKeyboardParent(parent, decorView);
				}
				mWindow.getTemplateKeyboardService().showKeyboard(mEditText, UiUtil.getKeyboardType(getElementType()),
						decorView, parent, isDialog, delay);
				// When UiUtil.isGTP8600() holds, the default keyboard is hidden again 200 ms after
				// the template keyboard is shown.
				if (UiUtil.isGTP8600()) {
					mEditText.postDelayed(new Runnable() {

						@Override
						public void run() {
							try {
								if (mWindow == null) {
									return;
								}
								mWindow.getDefaultKeyboardService().hideKeyboard(mEditText);
							} catch (Throwable t) {
							}
						}
					}, 200);
				}
			}
		} else { // Default Keyboard
			// On this path the field uses the system keyboard, so any template keyboard is closed
			// first. Showing waits 600 ms if the page is not yet filled.
			if (!mWindow.isDefaultKeyboard()) {
				mWindow.getTemplateKeyboardService().hideKeyboard(getCurrentDecorView().decorView);
			}
			int delay = 0;
			if (!mWindow.isExecutedFillView()) {
				delay = 600;
			}
			mWindow.getDefaultKeyboardService().showKeyboard(mEditText, null, null, null, false, delay);
		}
	}

	/**
	 * Used only when no parent was found. It looks up a layout by resource name in the decor view,
	 * stores it as the window's keyboard parent, and returns that stored view.
	 */
	private View checkKeyboardParent(View parent, View decorView) {
		if (parent == null) {

			int flybird_main_layout_id = ResUtils.getResourceId(mWindow.getContext(), "flybird_main_layout", "id",
					"com.alipay.android.app");
			mWindow.setKeyboardParent((LinearLayout) decorView.findViewById(flybird_main_layout_id));

			parent = mWindow.getKeyboardParentView();
		}

		return parent;
	}

	/**
	 * 获取当前正在显示的 window（{@link Activity} 或 {@link Dialog}）的 decorView
	 */
	private DecorViewInfo getCurrentDecorView() {
		// Finds the nearest body or dialog ancestor; the element must have one. A dialog that has
		// a current root layout supplies that layout with isDialog true. Every other case falls
		// back to the activity window's decor view.
		DecorViewInfo decorViewInfo = new DecorViewInfo();

		TElement rootElment = null;
		TElement node = this.getParentElement();
		while (node != null) {
			ViewType viewType = node.getElementType();
			if (viewType == ViewType.body || viewType == ViewType.dialog) {
				rootElment = node;
				break;
			} else {
				node = node.getParentElement();
			}
		}

		View decorView = null;
		boolean isDialog = false;
		TDialog dialog = null;
		if (rootElment.getElementType() == ViewType.dialog) {
			dialog = (TDialog) rootElment;
			decorView = dialog.getCurrentRootLayout();

			if (decorView != null) {
				isDialog = true;
			}
		}
		if (!isDialog) {
			decorView = mWindow.getContext().getWindow().getDecorView();
		}
		decorViewInfo.decorView = decorView;
		decorViewInfo.isDialog = isDialog;
		return decorViewInfo;
	}

	/**
	 * 禁用时移除按键监听并隐藏清空图标
	 */
	@Override
	protected void setEnabled(boolean enabled) {
		// Only disabling is handled: the key listener is removed and the clear icon hidden.
		// Passing true changes nothing here.
		if (!enabled) {
			mEditText.setKeyListener(null);
			isCleanIconShowing = false;
			mEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
	}

	/**
	 * Pairs the chosen root view with whether it belongs to a dialog.
	 */
	class DecorViewInfo {
		View decorView;
		boolean isDialog;
	}

	/**
	 * Hit rectangle of the clear icon in view coordinates, recomputed in onTouch while the icon is
	 * showing.
	 */
	private int mLeft;
	private int mRight;
	private int mTop;
	private int mBottom;

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (isCleanIconShowing && mCleanDrawable != null) {
			int viewWidth = getWidth();
			int viewHeight = getHeight();

			int imgWidth = mCleanDrawable.getIntrinsicWidth();
			int imgHeight = mCleanDrawable.getIntrinsicHeight();
			// The icon sits a quarter of its width in from the right edge and is vertically
			// centred. For example, view 300x60 with a 40x40 icon gives left 250, right 290, top
			// 10, bottom 50.
			mLeft = viewWidth - imgWidth - imgWidth / 4;
			mTop = (viewHeight - imgHeight) / 2;
			mRight = mLeft + imgWidth;
			mBottom = mTop + imgHeight;
		}

		// mLeft > 0 skips unmeasured views. Every event inside the rectangle is consumed, so the
		// cursor does not move, but the text is only cleared on ACTION_UP.
		if (mLeft > 0 && isCleanIconShowing) {
			float x = event.getX();
			float y = event.getY();
			if ((x >= mLeft && x <= mRight) && (y >= mTop && y <= mBottom)) {

				if (event.getAction() == MotionEvent.ACTION_UP) {
					mValiMonth = "";
					mValiYear = "";
					TEditText.this.mEditText.setText("");
				}
				return true;
			}
		}
		return super.onTouch(v, event);
	}

	@Override
	public void onClick(View v) {
		// Month fields open the picker and force-hide any keyboard. Other types fall back to the
		// label's click handling.
		if (mProparser.viewType == ViewType.month) {
			showMonthDialog();
			mWindow.hiddenKeyboardService(getCurrentDecorView().decorView, true);
		} else {
			super.onClick(v);
		}
	}

	/** 显示月份Dialog */
	private void showMonthDialog() {
		// Ignores the click while a picker from an earlier click is still showing.
		if (mMonthDialog != null && mMonthDialog.isShowing()) {
			return;
		} else {
			final YearMonthPickerDialog ccDatePicker = new YearMonthPickerDialog("有效期", mWindow.getContext());

			// 点击事件
			ccDatePicker.setPositiveListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					int year = ccDatePicker.mDatePicker.getYear();
					TEditText.this.mValiMonth = ccDatePicker.mDatePicker.getMonthStr(true);
					TEditText.this.mValiYear = String.valueOf(year);
					// Keeps characters 2–3 of the year, so month text m with year 2027 displays as
					// "m/27".
					String shortYear = TEditText.this.mValiYear.substring(2, 4);

					mEditText.setText(TEditText.this.mValiMonth + "/" + shortYear);
					dialog.dismiss();
				}
			});
			ccDatePicker.setNegativeListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			// Reopening starts from the previous pick. Otherwise the picker starts at the current
			// date.
			if (mValiYear != null && mValiYear.length() > 0) {
				ccDatePicker.setStartPickDate(Integer.valueOf(mValiYear), Integer.valueOf(mValiMonth));
			} else {
				ccDatePicker.setCurrentDate();
			}
			mMonthDialog = ccDatePicker.show();
		}
	}

	@Override
	public void requestFocus() {
		// 禁用时不获取焦点
		if (!mProparser.isDisabled) {
			mIsfocus = true;
			// Before onload, only the flag is recorded, and fillElementView uses it later.
			if (mWindow.isExecutedOnload()) {
				mEditText.requestFocus();
				showKeyboard();
			}
		}
	}

	@Override
	public void clearFocus() {
		// Only hides the keyboard; the EditText keeps its focus.
		mWindow.hiddenKeyboardService(getCurrentDecorView().decorView, true);
	}

	/**
	 * 获取值. 输入控件会出现按月选择和按密码键盘
	 */
	@Override
	public String getValue() {

		// 特殊处理月份选择情况
		if (mProparser.viewType == ViewType.month && !TextUtils.isEmpty(mValiYear) && mValiYear.length() == 4) {
			// Month fields return month plus two-digit year with no slash, for example "03" and
			// "2027" give "0327". A year that is not exactly four characters falls through to the
			// later branches.
			String shortYear = mValiYear.substring(2, 4);
			return mValiMonth + shortYear;
		} else {
			TemplatePasswordService passwordService = mWindow.getTemplatePasswordService();
			if (passwordService != null && mProparser.viewType == ViewType.password) {
				// Password text is read from the service, keyed by this element's hashCode, rather
				// than from the view.
				return passwordService.getText(hashCode());
			}
		}
		return super.getValue();
	}

	/**
	 * Left empty, so the null background set in fillElementView stays.
	 */
	@Override
	protected void setDefaultBackground() {

	}

	@Override
	public void putJsConfig(TScriptConfigHelper configHelper, String elementName) throws NoSuchMethodException {
		// Exposes getters and setters to scripts by looking up public methods on the runtime
		// class. oninput is write-only and encryptValue is read-only.
		super.putJsConfig(configHelper, elementName);
		Class<?> cls = this.getClass();
		// selectionStart
		configHelper.putFieldConfig(elementName, "selectionStart", cls.getMethod("getSelectionStart"),
				cls.getMethod("setSelectionStart", new Class<?>[] { Integer.TYPE }));
		// selectionEnd
		configHelper.putFieldConfig(elementName, "selectionEnd", cls.getMethod("getSelectionEnd"),
				cls.getMethod("setSelectionEnd", new Class<?>[] { Integer.TYPE }));
		// setSelectionRange
		configHelper.putMethodConfig(elementName, "setSelectionRange",
				cls.getMethod("setSelectionRange", new Class<?>[] { Integer.TYPE, Integer.TYPE }));
		// placeholder
		Method setFunc = cls.getMethod("setPlaceHolder", new Class<?>[] { String.class });
		configHelper.putFieldConfig(elementName, "placeholder", cls.getMethod("getPlaceHolder"), setFunc);
		// oninput
		configHelper.putFieldConfig(elementName, "oninput", null, cls.getMethod("setOninput",
				new Class<?>[] { String.class }));
		// input
		configHelper.putMethodConfig(elementName, "input", cls.getMethod("input"));
		// encryptedvalue
		configHelper.putFieldConfig(elementName, "encryptValue", cls.getMethod("encryptedValue"), null);

	}

	/**
	 * password or payword must js Api:encryptValue
	 */
	public String encryptedValue() {
		// Unlike getValue, this also reads payword fields from the password service.
		TemplatePasswordService passwordService = mWindow.getTemplatePasswordService();
		if (passwordService != null
				&& (mProparser.viewType == ViewType.payword || mProparser.viewType == ViewType.password)) {
			return passwordService.getText(hashCode());
		}
		return getValue();
	}

	/**
	 * Fires the oninput handler even when the text has not changed.
	 */
	public void input() {
		onInput();
	}

	/** get placeholder */
	public String getPlaceHolder() {
		return mProparser.hint;
	}

	public void setOninput(String func) {
		mOnInputFuncKey = func;
	}

	/** set placeholder */
	public void setPlaceHolder(String pl) {
		// Before onload, only the property changes, and fillElementView applies it as the hint.
		mProparser.hint = pl;
		if (mWindow.isExecutedOnload()) {
			mEditText.setHint(pl);
		}
	}

	public void setSelectionStart(int startPosition) {
		mSelectionStart = startPosition;

		// The view is only updated after onload, and only for a range with end > start >= 0.
		if (mEditText != null && mWindow.isExecutedOnload()) {
			if (mSelectionEnd > mSelectionStart && mSelectionStart >= 0) {
				mEditText.setSelection(mSelectionStart, mSelectionEnd);
			}
		}
	}

	public void setSelectionEnd(int endPosition) {
		mSelectionEnd = endPosition;
		if (mEditText != null && mWindow.isExecutedOnload()) {
			if (mSelectionEnd > mSelectionStart && mSelectionStart >= 0) {
				mEditText.setSelection(mSelectionStart, mSelectionEnd);
			}
		}
	}

	public int getSelectionStart() {
		return mSelectionStart;
	}

	public int getSelectionEnd() {
		return mSelectionEnd;
	}

	// must js Api: value
	@Override
	public void setValue(String value) {
		// A literal "undefined" from script is ignored. Updating mLastText first means the
		// resulting text change does not fire oninput.
		if (!TextUtils.equals(value, "undefined")) {
			mLastText = value;
			super.setValue(mLastText);
		}
	}

	@Override
	protected int getDefaultGravity() {
		return Gravity.LEFT | Gravity.CENTER_VERTICAL;
	}

	public void setSelectionRange(int start, int end) {
		if (mEditText != null) {
			mSelectionStart = start;
			mSelectionEnd = end;
			// Unlike the single setters, this applies any range where start differs from end, with
			// no bounds check.
			if (mWindow.isExecutedOnload() && mSelectionStart != mSelectionEnd) {
				mEditText.setSelection(mSelectionStart, mSelectionEnd);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (mWindow == null || null == mProparser)
			return;

		// 只有内容改变才触发 oninput 事件
		if (!mOnInputEventFlag && null != s && !TextUtils.equals(mLastText, s.toString())) {
			mLastText = s.toString();
			// oninput内容改变触发oninput事件
			mOnInputEventFlag = true;
			if (!TextUtils.isEmpty(mProparser.onInputScript)) {
				mWindow.executePropertyScript(mProparser.onInputScript, ScriptPropertyType.oninput);
			} else if (!TextUtils.isEmpty(mOnInputFuncKey)) {
				mWindow.callJsMethod(mOnInputFuncKey, null);
			}
			mOnInputEventFlag = false;
		}

		// Runs on every change, including ones that did not fire oninput.
		setCleanIcon();
	}

	private void onInput() {
		// oninput内容改变触发oninput事件
		if (!TextUtils.isEmpty(mProparser.onInputScript)) {
			mWindow.executePropertyScript(mProparser.onInputScript, ScriptPropertyType.oninput);
		} else if (!TextUtils.isEmpty(mOnInputFuncKey)) {
			mWindow.callJsMethod(mOnInputFuncKey, null);
		}
	}

	@Override
	public void destroy() {
		// Removes this element's entry in the password service, keyed by hashCode, before dropping
		// the view references.
		if (mWindow.getTemplatePasswordService() != null) {
			mWindow.getTemplatePasswordService().clear(this.hashCode());
		}
		mEditText = null;
		mTextView = null;
		mCleanDrawable = null;
		super.destroy();
	}
}
