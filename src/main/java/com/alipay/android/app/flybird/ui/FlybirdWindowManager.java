/*
 * Runs the payment UI for one bizId. Frames pushed onto its own FlybirdFrameStack arrive through
 * onDataChange, and onFrameChanged turns each one into a container launch, a toast, a dialog or a
 * rendered template, with view work posted to the main-thread handler. Actions from windows and
 * onload data come back through onEvent, and handleEvent maps each EventType to MsgSubject
 * messages, stack navigation, external activities or fingerprint and bracelet verification. The
 * container activity starts asynchronously, so onFrameChanged waits on uiStateLock until
 * onWindowLoaded notifies it. Verification receivers and the validation dialog live in fields that
 * beforeFrameChangedClean releases before each new frame, and dispose releases the UI on the main
 * thread.
 */
package com.alipay.android.app.flybird.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.app.IAlipayCallback;
import com.alipay.android.app.IRemoteCallback;
import com.alipay.android.app.assist.MspAssistUtil;
import com.alipay.android.app.base.message.MsgSubject;
import com.alipay.android.app.base.message.MspMessage;
import com.alipay.android.app.base.trade.Trade;
import com.alipay.android.app.base.trade.TradeManager;
import com.alipay.android.app.exception.AppErrorException;
import com.alipay.android.app.exception.NetErrorException;
import com.alipay.android.app.flybird.ui.data.FlybirdDialogButton;
import com.alipay.android.app.flybird.ui.data.FlybirdFrameChangeObserver;
import com.alipay.android.app.flybird.ui.data.FlybirdFrameStack;
import com.alipay.android.app.flybird.ui.data.FlybirdWindowFrame;
import com.alipay.android.app.flybird.ui.event.FlybirdActionType;
import com.alipay.android.app.flybird.ui.event.FlybirdOnFormEventListener;
import com.alipay.android.app.flybird.ui.window.FlyBirdWindowActivityAdapter;
import com.alipay.android.app.flybird.ui.window.FlybirdIFormShower;
import com.alipay.android.app.hardwarepay.HardwarePayUtil;
import com.alipay.android.app.hardwarepay.base.HardwarePayValidateDialog;
import com.alipay.android.app.json.JSONArray;
import com.alipay.android.app.json.JSONException;
import com.alipay.android.app.json.JSONObject;
import com.alipay.android.app.pay.Result;
import com.alipay.android.app.statistic.StatisticManager;
import com.alipay.android.app.sys.DeviceInfo;
import com.alipay.android.app.sys.GlobalContext;
import com.alipay.android.app.ui.quickpay.util.ResultCodeInstance;
import com.alipay.android.app.ui.quickpay.window.MiniPayActivity;
import com.alipay.android.app.ui.quickpay.window.MiniWebActivity;
import com.alipay.android.app.util.ExceptionUtils;
import com.alipay.android.app.util.JsonUtils;
import com.alipay.android.app.util.LogAgent;
import com.alipay.android.app.util.LogUtils;
import com.alipay.android.app.util.ResUtils;
import com.alipay.android.app.util.Utils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用窗口管理类，通过FrameStack, 触发MSP，然后直接显示最终的窗口
 */
public class FlybirdWindowManager implements FlybirdFrameChangeObserver, FlybirdOnFormEventListener {
	/**
	 * Static monitor shared by every instance. The OpenWeb and WapPay worker threads wait on it
	 * with no timeout and only go on once something notifies it.
	 */
	public static Object lock = new Object();
	/**
	 * Null until onWindowLoaded runs and again after disposeUI. Many paths check it for null
	 * first. Whether it is a FlyBirdWindowActivityAdapter decides if the main container still has
	 * to be started.
	 */
	private FlybirdIFormShower mCurrentFormShower;
	private FlybirdFrameStack mFrameStack;
	private int mBizId;
	/**
	 * Handshake monitor: onFrameChanged waits on it after starting the container, and
	 * onWindowLoaded notifies it once the shower is set.
	 */
	private Object uiStateLock = new Object();
	private Context mContext;
	private Handler mHandler;// UI线程中的handler
	private String mPackageName;
	private String mTradeNo;
	/**
	 * Fingerprint retry counter, reset to 0 at the start of each fp or bl verification. Result
	 * code 113 sets it to 3 to skip the remaining retries.
	 */
	private int retryTime = 0;
	/**
	 * Stays -1 until the first Submit event and is then updated on every Submit. It is read
	 * through getLastRequestTime.
	 */
	private long mLastRequestTime = -1;
	// 事件处理类：用来处理窗口中返回的事件
	private FlybirdEventListener mEventListener = null;

	/**
	 * Native validation dialog of the running fp or bl flow. It is set back to null after each
	 * dismiss, so the receivers then take their "no dialog" branches.
	 */
	private HardwarePayValidateDialog dialog = null;
	/**
	 * Result broadcasts are ignored while this is false, except code 113. It starts as the
	 * protocol flag passed to handleFPAuthResponseReceiver and becomes true when the sensor
	 * reports status 2.
	 */
	private boolean fpSensorStatus = false;
	/**
	 * fpStatusReceiver is registered on a plain Context, while fpResultReceiver and blReceiver use
	 * LocalBroadcastManager. Each must be unregistered through the same mechanism it was
	 * registered with.
	 */
	private BroadcastReceiver fpStatusReceiver;
	private BroadcastReceiver fpResultReceiver;
	private BroadcastReceiver blReceiver;

	public FlybirdWindowManager(int bizId, String tradeNo) {
		mBizId = bizId;
		mContext = GlobalContext.getInstance().getContext();
		// Bound to the main looper, so runnables posted from the thread that delivers frames touch
		// views on the UI thread.
		mHandler = new Handler(Looper.getMainLooper());
		mPackageName = mContext.getPackageName();
		mTradeNo = tradeNo;
		// Publishes the trade number globally before any frame is shown.
		GlobalContext.getInstance().setmTradeNo(mTradeNo);
		mFrameStack = new FlybirdFrameStack();
		// After this registration every frame pushed onto the stack reaches onDataChange and then
		// onFrameChanged.
		mFrameStack.addDataSourceObserver(this);
        mEventListener = new FlybirdEventListener(this);
	}

	/**
	 * 延迟处理 onload 中事件流，例如需要toast等待场景
	 */
	@Override
	public void executeOnloadAction(final FlybirdActionType type) {
		// A null type is ignored. A positive delay wraps onEvent in a Runnable sent as a type-15
		// MspMessage with that delay. The runnable drops the action if disposeUI has nulled
		// mContext in the meantime. For example, a toast with time 2500 makes its act fire 2500 ms
		// later; a delay of zero or less runs onEvent at once on the calling thread.
		if (type != null) {
			int delayTime = type.getDelayTime();
			if (delayTime > 0) {
				MspMessage msg = new MspMessage();
				msg.mBizId = mBizId;
				msg.mType = 15;
				msg.mObj = new Runnable() {
					public void run() {
						if (mContext != null) {
							onEvent(type);
						}
					}
				};
				MsgSubject.getInstance().distributeMessage(msg, delayTime);
			} else {
				onEvent(type);
			}
		}
	}

	@Override
	public void onDataChange(FlybirdFrameStack source, FlybirdWindowFrame data,
							 boolean hasCallWindow) throws AppErrorException {
		// The source and hasCallWindow arguments are not used; only the frame matters.
		onFrameChanged(data);
	}

	/********************************* 窗口显示接口，各子类实现 **********************************/

	/**
	 * 创建主container，Activity
	 */
	private void createMainContainer() throws AppErrorException {

		// The container is always MiniPayActivity. It is started only when no shower exists yet or
		// the current shower is not an activity adapter, so repeated transition frames do not
		// stack activities.
		String actName = MiniPayActivity.class.getCanonicalName();

		if (mCurrentFormShower == null
				|| !(mCurrentFormShower instanceof FlyBirdWindowActivityAdapter)) {
			startContainer(actName);
		}

	}

	public void exit(String result) {
		// The stack is cleared first, so no later frame change can redraw a window after exit has
		// begun.
		getFrameStack().clearDataStack();
		if (TextUtils.isEmpty(result)) {
			// An empty or null result is replaced by the default from Utils.getCallResult().
			result = Utils.getCallResult();
		}
		// Releases verification receivers and the dialog before the exit message is sent.
		beforeFrameChangedClean();
		MspMessage msg = new MspMessage();
		msg.mBizId = mBizId;
		msg.mType = 16;
		msg.mWhat = 2007;
		msg.mObj = result;
		MsgSubject.getInstance().distributeMessage(msg);
	}

	/**
	 * 设置反射目标容器，这里反射为activity
	 *
	 * @param target 目标activity class路径
	 */
	private void startContainer(String target) {
		// Expects a Trade registered under mBizId. The remote callback is preferred, then the
		// IAlipayCallback, and only when both are null is the activity started directly.
		final Trade trade = TradeManager.getInstance().getTradeByBizId(
				mBizId);

		final int bizId = trade.getBizId();

		IAlipayCallback mAlipayCallback = trade.getAlipayCallback();
		IRemoteCallback mRemoteCallback = trade.getRemoteCallback();

		try {
			if (mRemoteCallback != null) {
				mRemoteCallback
						.startActivity(mPackageName, target, bizId, null);
			} else if (mAlipayCallback != null) {
				mAlipayCallback
						.startActivity(mPackageName, target, bizId, null);
			} else {
				defaultStartContainer(target, bizId);
			}
		} catch (Exception e) {
			LogUtils.printExceptionStackTrace(e);
			StatisticManager.putFieldError("ex",
					e.getClass().getName(), e);
			defaultStartContainer(target, bizId);
		}
	}

	private void defaultStartContainer(String target, int bizId) {
		// The context is read again from GlobalContext here, and this local shadows the field,
		// which disposeUI sets to null.
		Context mContext = GlobalContext.getInstance().getContext();
		Intent intent = new Intent();
		intent.setClassName(mPackageName, target);
		// FLAG_ACTIVITY_NEW_TASK is required because the launch comes from the application
		// context, not from an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The bizId travels under the "CallingPid" extra key.
		intent.putExtra("CallingPid", bizId);
		mContext.startActivity(intent);
	}

	/**
	 * Called once the container is ready. The shower is stored and wired to this listener before
	 * the notify, so the thread waiting in onFrameChanged sees a non-null shower when it wakes.
	 */
	public void onWindowLoaded(Object shower) throws AppErrorException {
		mCurrentFormShower = (FlybirdIFormShower) shower;
		// 设置窗口的回调事件
		mCurrentFormShower.setOnFormEventLinstener(this);
		synchronized (uiStateLock) {
			uiStateLock.notify();
		}
	}

	public FlybirdFrameStack getFrameStack() {
		return this.mFrameStack;
	}

	/********************************* 窗口内各项事件处理 **********************************/

	public void onException(Throwable e) throws AppErrorException {
		// The submit flag is cleared on every failure, even when no alert is shown.
		GlobalContext.getInstance().setIsSubmitState(false);

		Trade trade = TradeManager.getInstance().getTradeByBizId(mBizId);
		// Trades marked noLoading get no alert at all.
		if (!trade.isNoLoading()) {
			LogUtils.w(" MiniWindowManager onException");
			// A missing shower, or a null exception, starts the main container so that a later
			// alert has somewhere to appear.
			if (mCurrentFormShower == null || e == null) {
				createMainContainer();
			}
			if (e != null && e instanceof NetErrorException) {
				ResultCodeInstance.getInstance().setNetError(true);
				Context context = GlobalContext.getInstance().getContext();

				String msg = e.getMessage();
				// A NetErrorException without a message gets a text chosen by the stored error
				// code. Any code other than "6004" gets the weak-network string and sets the net
				// error code to "6002"; "6004" gets the general network error string.
				if (TextUtils.isEmpty(msg)) {
					String ec = ResultCodeInstance.getInstance().getErrorCode();
					if (TextUtils.isEmpty(ec) || !ec.equals("6004")) {
						msg = context.getString(ResUtils
								.getStringId("mini_net_error_weak"));
						ResultCodeInstance.getInstance().setNetErrorCode("6002");
					} else {
						msg = context.getString(ResUtils
								.getStringId("mini_net_error"));
					}
				}

				// The exception's own error code is combined into the message by
				// createExceptionMsg.
				msg = ExceptionUtils.createExceptionMsg(msg,
						((NetErrorException) e).getErrorCode());

				alertNetEerror(msg);
			} else {
				alertAppError(e);
			}
		}
	}

	private void alertAppError(final Throwable exception) {
		// Posted to the UI thread as a tagged message, so dispose can remove it before it runs. If
		// the shower or context is gone when it runs, nothing is shown.
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				LogUtils.w(" MiniWindowManager alertAppError");

				Context context = GlobalContext.getInstance().getContext();
				if (mCurrentFormShower != null && context != null) {
					String msg = exception != null ? exception.getMessage() : null;
					// An empty message falls back to the generic app error text with code 3, and
					// the exception is reported through LogAgent.
					if (TextUtils.isEmpty(msg)) {
						msg = context.getString(ResUtils
								.getStringId("mini_app_error"));

						msg = ExceptionUtils.createExceptionMsg(msg, 3);

						LogAgent.UC_JJ_11(exception, false);
					}

					String positive = context.getString(ResUtils
							.getStringId("msp_btn_ok"));
					// One-button dialog: OK sends an Exit action back through onEvent.
					mCurrentFormShower
							.showDialog(
									null,
									msg,
									positive,
									new FlybirdActionType(
											FlybirdActionType.Type.Exit),
									null, null);
				}
			}
		};
		mHandler.sendMessage(getPostRunnableMsg(runnable));
	}

	private void alertNetEerror(final String error) {
		// Two-button network dialog: cancel triggers Exit, and redo triggers Redo, which
		// handleEvent turns into a type-11, what-1002 message that repeats the request.
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				LogUtils.w(" MiniWindowManager alterNetEerror");
				Context context = GlobalContext.getInstance().getContext();
				if (mCurrentFormShower != null && context != null) {
					String msg = error;
					// An empty error falls back to the weak-network text.
					if (TextUtils.isEmpty(msg)) {
						msg = context.getString(ResUtils
								.getStringId("mini_net_error_weak"));
					}
					String redo = context.getString(ResUtils
							.getStringId("mini_redo"));
					String cancel = context.getString(ResUtils
							.getStringId("mini_cancel"));

					mCurrentFormShower
							.showDialog(
									null,
									msg,
									cancel,
									new FlybirdActionType(
											FlybirdActionType.Type.Exit), redo,
									new FlybirdActionType(
											FlybirdActionType.Type.Redo));
				}
			}
		};
		mHandler.sendMessage(getPostRunnableMsg(runnable));
	}

	private Message getPostRunnableMsg(Runnable runnable) {
		// The message carries the runnable as its callback, and obj is set to this as a token.
		// dispose calls removeCallbacksAndMessages(this), which removes these pending alerts;
		// runnables sent with plain post carry no token and are not matched by it.
		Message msg = Message.obtain(mHandler, runnable);
		msg.obj = this;
		return msg;
	}

	/*
	 * 窗口内的加载顺序 1、优先使用contentView展示窗口 2、使用templatestring + data展示窗口 3、展示window
	 * 窗口级事件处理，失败采用alert
	 */
	public void onFrameChanged(final FlybirdWindowFrame frame)
			throws AppErrorException {
		// Records the template id and timing, then releases the previous frame's receivers and
		// dialog before anything new is shown.
		GlobalContext.updateCurrentWinTpName(frame.getmTpId());
		StatisticManager.onConvertTime();

		beforeFrameChangedClean();
		final int windowType = frame.getWindowType();
		// Window type 0 only makes sure the container exists and shows loading.
		if (windowType == 0) {
			// createMainContainer runs while holding uiStateLock, so onWindowLoaded's notify
			// cannot run before wait() releases the lock; this avoids a missed wakeup. The wait
			// only happens when no activity adapter was showing, and it is capped at 10 s.
			synchronized (uiStateLock) {
				boolean containerShown = mCurrentFormShower instanceof FlyBirdWindowActivityAdapter;
				createMainContainer();
				try {
					if (!containerShown) {
						uiStateLock.wait(10 * 1000);
					}
				} catch (InterruptedException e) {
					LogUtils.printExceptionStackTrace(e);
					StatisticManager.putFieldError(
							"ex",
							"createMainContainer", e);
				}
			}
			// Still no shower after the wait, usually because of the timeout, means the flow ends
			// through exit(null).
			if (mCurrentFormShower != null) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mCurrentFormShower.showLoading();
					}
				});
			} else {
				exit(null);
			}
		} else {
			final Trade trade = TradeManager.getInstance().getTradeByBizId(
					mBizId);
			// Unless the trade is noLoading, every non-transition frame needs a shower. Without
			// one the manager exits, but only while mHandler is still set, which means before
			// disposeUI has run.
			if (!trade.isNoLoading()) {
				synchronized (uiStateLock) {
					if (mCurrentFormShower == null && mHandler != null) {
						exit(null);
						return;
					}
				}
			}
			LogAgent.onFormStart();

			// Toast frame: the display time defaults to 2500 ms and is replaced by "time" when
			// that key is present.
			if (windowType == 2) {
				long start = System.currentTimeMillis();
				JSONObject windowData = frame.getmWindowData();
				final JSONObject act = windowData.optJSONObject("act");
				int time = 2500;
				if (windowData.has("time")) {
					time = windowData.optInt("time");
				}
				long end = System.currentTimeMillis();
				StatisticManager.onParseTime(end - start);
				StatisticManager.onFillTime(1);
				StatisticManager.onShowTime(1);
				StatisticManager.onShowWin("TOAST");
				final String msg = windowData.optString("msg");
				final String iconString = windowData.optString("img");
				// A non-empty msg shows the toast. Otherwise loading is dismissed, but only for
				// non-ajax frames.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!TextUtils.isEmpty(msg)
								&& mCurrentFormShower != null) {
							mCurrentFormShower.showToast(msg, iconString);
						} else {
							if (frame.isAjax() == false
									&& mCurrentFormShower != null) {
								mCurrentFormShower.dismissLoading();
							}
						}
					}
				});
				// The mask is removed after the same display time, again only for non-ajax frames.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (frame.isAjax() == false
								&& mCurrentFormShower != null) {
							mCurrentFormShower.removeMaskView();
						}
					}
				}, time);
				// A length above 2 skips an empty "{}" act. The action gets the toast time as its
				// delay, so a page change waits until the toast is gone.
				if (act != null && act.toString().length() > 2) {
					FlybirdActionType type = new FlybirdActionType();
					type.parseAction(act);
					type.setIsAjax(frame.isAjax());
					type.setDelayTime(time);
					//等待toast消失，避免页面跳转时 toast不消失
					executeOnloadAction(type);
				}

				// Onload data runs through executeOnloadAction without a delay being set here.
				JSONObject onloadData = frame.getmOnloadData();
				if (onloadData != null) {
					FlybirdActionType type = new FlybirdActionType();
					type.parseAction(onloadData);
					type.setIsAjax(frame.isAjax());
					executeOnloadAction(type);
				}
			} else if (windowType == 3) {

				// Dialog frame: "btns" gives the buttons, and the first is always the positive
				// one. Exactly two buttons use the positive/negative dialog, more than two use the
				// list form, and one uses a single-button dialog. showDialog is called on the
				// thread running onFrameChanged, not posted through mHandler.
				JSONObject windowData = frame.getmWindowData();
				String msg = windowData.optString("msg");
				JSONArray args = windowData
						.getJSONArray("btns");
				if (args != null && args.length() > 0) {
					JSONObject posBtn = args.get(0);
					String btnPText = posBtn.optString("txt");
					JSONObject posAct = posBtn
							.optJSONObject("act");
					FlybirdActionType pType = new FlybirdActionType();
					pType.parseAction(posAct);
					StatisticManager.onParseTime(1);
					StatisticManager.onFillTime(1);
					StatisticManager.onShowTime(1);
					StatisticManager.onShowWin("FRAME_DIALOG");
					if (args.length() == 2) {
						JSONObject negBtn = args.get(1);
						String btnNText = negBtn.optString("txt");
						JSONObject negAct = negBtn
								.optJSONObject("act");
						FlybirdActionType nType = new FlybirdActionType();
						nType.parseAction(negAct);
						mCurrentFormShower.showDialog("", msg, btnPText, pType,
								btnNText, nType);
					} else if (args.length() > 2) {
						// Example: three buttons produce a list of three. Index 0 reuses the
						// already parsed pType, and indices 1 and 2 are parsed in the loop.
						int count = args.length();
						List<FlybirdDialogButton> mFlybirdDialogButtons = new ArrayList<FlybirdDialogButton>();
						FlybirdDialogButton firstButton = new FlybirdDialogButton();
						firstButton.text = btnPText;
						firstButton.action = pType;
						mFlybirdDialogButtons.add(firstButton);
						for (int i = 1; i < count; i++) {
							FlybirdDialogButton myButton = new FlybirdDialogButton();
							JSONObject myBtn = args.get(i);
							myButton.text = myBtn.optString("txt");
							JSONObject myAct = myBtn
									.optJSONObject("act");
							FlybirdActionType myType = new FlybirdActionType();
							myType.parseAction(myAct);
							myButton.action = myType;
							mFlybirdDialogButtons.add(myButton);
						}
						mCurrentFormShower.showDialog("", msg,
								mFlybirdDialogButtons);
					} else {
						mCurrentFormShower.showDialog("", msg, btnPText, pType,
								null, null);
					}
				}
				// Onload actions run after the dialog has been requested.
				JSONObject onloadData = frame.getmOnloadData();
				if (onloadData != null) {
					FlybirdActionType type = new FlybirdActionType();
					type.parseAction(onloadData);
					type.setIsAjax(frame.isAjax());
					executeOnloadAction(type);
				}
			} else {
				// A content view is present when this frame was rendered before (see
				// setmContentView below). It is reloaded and shown again with mode 0 instead of
				// being rebuilt from the template.
				if (frame.getmContentView() != null) {
					StatisticManager.onParseTime(1);
					StatisticManager.onFillTime(1);
					StatisticManager.onShowWin(frame.getmTpId());
					MspAssistUtil.callOnreload(null, frame.getmContentView());
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								long start = System.currentTimeMillis();
								mCurrentFormShower.showContentView(frame.getmContentView(), 0, frame);
								long end = System.currentTimeMillis();
								StatisticManager.onShowTime(end - start);
							} catch (Exception e) {
								// UI-thread failures are reported as a UI exception message for
								// this bizId and are not thrown.
								ExceptionUtils.sendUiMsgWhenException(mBizId, e);
							}
						}
					});
				} else {
					// Template frame. Onload actions of a delay event type are held back until the
					// view has been shown; all others run now, possibly before rendering finishes.
					final JSONObject onLoadAction = frame.getmOnloadData();
					final FlybirdActionType onLoadType = new FlybirdActionType();
					if (onLoadAction != null) {
						onLoadType.parseAction(onLoadAction);
						onLoadType.setIsAjax(frame.isAjax());
						if (onLoadType.isDelayEventType()) {
							// 需要在模板画出来之后执行事件
						} else {
							// 不需要等待
							executeOnloadAction(onLoadType);
						}
					}

					JSONObject tempContent = frame.getmTemplateContentData();
					// A frame without content data passes an empty data string to the template
					// engine.
					String tp_data_string = tempContent == null ? "" : tempContent.toString();

					if (tempContent != null) {
						// Only a true "fingerPay" changes the trade; false or a missing key leaves
						// its earlier setting in place.
						boolean fingerPay = tempContent.optBoolean("fingerPay", false);
						if (fingerPay) {
							trade.setIsFingerPay(fingerPay);
						}
					}

					final boolean result;
					// The template is parsed on the current thread. An exception is logged as a
					// field error and turned into an app error with code 35, and the method
					// returns without showing anything.
					try {
						long start = System.currentTimeMillis();
						result = MspAssistUtil.handleBirdResponse(
								frame.getmTplString(), frame.getmTpId(),
								mCurrentFormShower.getShowerActivity(), tp_data_string,
								mEventListener);
						long end = System.currentTimeMillis();
						StatisticManager.onParseTime(end - start);
					} catch (Exception e) {
						StatisticManager.putFieldError("de", "0060012", e, "template_error:" + e.getClass().getName());
						ExceptionUtils.sendUiMsgWhenException(mBizId, new AppErrorException(
								ExceptionUtils.createExceptionMsg("系统异常，请稍后再试",
										35)));
						return;
					}
					StatisticManager.onShowWin(frame.getmTpId());
					if (result) {
						// View generation and display run on the UI thread, using the trade's
						// keyboard status.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								try {
									hideKeyBoard();
									long start = System.currentTimeMillis();
									final View view = MspAssistUtil.generateView(frame.getmTpId(),
											frame.getmTplString(), frame.getmTemplateContentData(), null,
											mCurrentFormShower.getShowerActivity(),
											mEventListener, null,
											trade.getKeyboardStatus());
									long end = System.currentTimeMillis();
									StatisticManager.onFillTime(end - start);
									start = System.currentTimeMillis();
									mCurrentFormShower.showContentView(view, 1, frame);
									end = System.currentTimeMillis();
									LogUtils.w("msp", "show view time" + (end - start) + "msms");
									StatisticManager.onShowTime(end - start);
									// Caching the built view lets a later visit to this frame take
									// the content-view branch above.
									frame.setmContentView(view);
									// A deferred onload action now runs with a 300 ms delay, after
									// the view is on screen.
									if (onLoadAction != null && onLoadType.isDelayEventType()) {
										onLoadType.setDelayTime(300);
										executeOnloadAction(onLoadType);
									}
								} catch (Exception e) {
									ExceptionUtils.sendUiMsgWhenException(mBizId, e);
								}
							}
						});
					} else {
						// A false parse result takes the same code-35 error path as a thrown
						// exception.
						ExceptionUtils
								.sendUiMsgWhenException(
										mBizId,
										new AppErrorException(
												ExceptionUtils
														.createExceptionMsg(
																"系统异常，请稍后再试",
																35)));
					}
				}
			}
		}
	}

	private void hideKeyBoard() {
		MspAssistUtil.hideKeyboard(mCurrentFormShower.getShowerActivity());
	}

	/**
	 * clean ui，release some resources before frame changed
	 */
	private void beforeFrameChangedClean() {
		// Receivers are unregistered before the dialog is dismissed, so a late verification
		// broadcast cannot update a dialog that is closing. Every error is swallowed, so cleanup
		// never stops a frame change.
		try {
			toUnregisterReceiver();

			if (blReceiver != null) {
				LocalBroadcastManager.getInstance(mContext).unregisterReceiver(blReceiver);
				blReceiver = null;
			}

			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}

			// Broadcasts the UI-status action with value 0 through the shower's activity; this is
			// skipped when there is no shower.
			Intent intent = new Intent("com.alipay.security.mobile.alipayauthenticatorservice.broadcast.UI_STATUS_ACTION");
			intent.putExtra("com.alipay.security.mobile.alipayauthenticatorservice.broadcast.UI_STATUS_VALUE", 0);
			if (mCurrentFormShower != null) {
				mCurrentFormShower.getShowerActivity().sendBroadcast(intent);
			}

		} catch (Throwable e) {
		}
	}

	/**
	 * event
	 */
	private boolean handleEvent(final FlybirdActionType action, FlybirdActionType.EventType type, FlybirdWindowFrame frame, String winEventType) {
		// A null mType returns false without recording statistics. Any non-null type returns true,
		// including types with no case here. onEvent does not read the return value.
		if (type.mType != null) {
			StatisticManager.onEventStart(winEventType, type.mType.getmAction());
		} else {
			return false;
		}

		switch (type.mType) {
			// Auth needs at least one action param. param.nativeValidate in the action data
			// decides whether a native validation dialog is shown, and params[0] picks fingerprint
			// ("fp") or bracelet ("bl"). params[2] is URL-decoded as UTF-8 to form the request.
			// Any exception, including a bad index or JSON, is only logged.
			case Auth:
				// 请求验证
				String[] params = action.getActionParams();
				boolean nativeValidate = false;
				if (params != null && params.length > 0) {
					String data = action.getActionData();
					JSONObject json;
					try {
						json = new JSONObject(data);
						if (json.has("param")) {
							JSONObject paramJson = json.optJSONObject("param");
							if (paramJson.has("nativeValidate")) {
								nativeValidate = paramJson.optBoolean("nativeValidate");
							}
						}
						if (TextUtils.equals(params[0], "fp")) {
							//指纹验证逻辑
							String rAction = URLDecoder.decode(params[2], "UTF-8");
							String requestData = HardwarePayUtil.getInstance().createRequestJson(
									1,
									3,
									2,
									rAction);

							// fpProtocolType equal to 1 sets the last argument of
							// handleFPAuthResponseReceiver. That flag suppresses the native dialog
							// and makes sensor status count as already active.
							boolean isSamSungFp = false;
							JSONObject jdata = frame.getmTemplateContentData();
							if (jdata.has("fpProtocolType")) {
								int type1 = jdata.optInt("fpProtocolType");
								isSamSungFp = type1 == 1 ? true : false;
							}

							handleFPAuthResponseReceiver(params, mContext, requestData, json.has("param") ? json.optJSONObject("param") : new JSONObject(), nativeValidate, isSamSungFp);
						} else if (TextUtils.equals(params[0], "bl")) {
							// 手环授权验证
							if (params != null && params.length > 0) {
								// The bracelet request carries type 3, version 2 and the decoded
								// data.
								JSONObject reqJson = new JSONObject();
								reqJson.put("type", 3);
								reqJson.put("version", 2);
								reqJson.put("data", URLDecoder.decode(params[2], "UTF-8"));

								handleBLAuthResponseReceiver(params, reqJson, nativeValidate, json.has("param") ? json.optJSONObject("param") : new JSONObject());
							}
						}
					} catch (Exception e) {
						LogUtils.printExceptionStackTrace(e);
					}
				}
				break;
			case Back:
				// Back adds a mask and pops the top frame. A true result from popTopWindowFrame
				// ends the flow. An AppErrorException is only recorded.
				if (mFrameStack != null) {
					try {
						mCurrentFormShower.addMaskView();
						if (mFrameStack.popTopWindowFrame()) {
							exit(null);
						}
					} catch (AppErrorException e) {
						StatisticManager.putFieldError(
								"ex", e.getClass()
										.getName(), e);
					}
				}
				break;
			case Redo:
				MspMessage mspMessage = new MspMessage();
				// Loading is shown before the type-11, what-1002 message is sent.
				mCurrentFormShower.showLoading();
				mspMessage.mType = 11;
				mspMessage.mWhat = 1002;
				mspMessage.mBizId = mBizId;
				MsgSubject.getInstance().distributeMessage(mspMessage);
				break;
			case Exit:
				// 如果在切换窗口的时候触发了exit，把窗口栈里边的数据都清空
				if (frame != null) {
					exit(frame.formatResult());
				} else {
					exit(null);
				}
				break;
			case Submit:
				JSONObject jsonParam = new JSONObject();
				// Recorded on every Submit, even if the action data later fails to parse.
				mLastRequestTime = System.currentTimeMillis();
				JSONObject jsonAction;
				try {
					// "param" wins over "params" as the parameter source. A nested "action" object
					// with "params" is merged in with JsonUtils.merge, and the nested object then
					// replaces jsonAction. Example:
					// {"param":{"a":1},"action":{"name":"x","params":{"b":2}}} sends the merge of
					// {"a":1} and {"b":2} plus the action {"name":"x","params":{"b":2}}. Malformed
					// data sends an empty action.
					jsonAction = new JSONObject(action.getActionData());
					if (jsonAction.has("param") || jsonAction.has("params")) {
						String key = "";
						if (jsonAction.has("param")) {
							key = "param";
						} else {
							key = "params";
						}
						jsonParam = jsonAction.optJSONObject(key);
					}
					if (jsonAction.has("action")) {
						JSONObject o = jsonAction.optJSONObject("action");
						if (o.has("params")) {
							JSONObject json = o.optJSONObject("params");
							jsonParam = JsonUtils.merge(jsonParam, json);
						}
						jsonAction = jsonAction.optJSONObject("action");
					}
				} catch (JSONException ex) {
					jsonAction = new JSONObject();
				}
				if (jsonAction.has("l2rmode")) {
					int l2rmode = jsonAction.optInt("l2rmode");
					mCurrentFormShower.setAnimMode(l2rmode);
				}
				// Only non-ajax submits block the page. A present but empty "loadtxt" shows no
				// loading, a missing one shows the default, and the mask is added either way.
				if (action.isAjax() == false) {
					if (jsonAction.has("loadtxt")) {
						String loadtxt = jsonAction.optString("loadtxt");
						if (TextUtils.isEmpty(loadtxt) == false) {
							mCurrentFormShower.showLoading(loadtxt);
						}
					} else {
						mCurrentFormShower.showLoading();
					}
					mCurrentFormShower.addMaskView();
				}
				GlobalContext.getInstance().setIsSubmitState(true);

				// The action's net error code is stored and the net error flag reset, so
				// onException chooses its message from this request's code.
				String netErrorCode = action.getNetErrorCode();
				ResultCodeInstance.getInstance().setNetErrorCode(netErrorCode);
				ResultCodeInstance.getInstance().setNetError(false);
				MspMessage message = new MspMessage();
				message.mBizId = mBizId;
				String[] datas = new String[2];
				// Payload layout shared with toSubmitPay and the bracelet receiver: [parameters
				// JSON, action JSON], sent as type 11, what 2003.
				datas[0] = jsonParam.toString();
				datas[1] = jsonAction.toString();
				message.mObj = datas;
				message.mType = 11;
				message.mWhat = 2003;
				MsgSubject.getInstance().distributeMessage(message);
				break;
			case Bncb:
				// With params, each one is single-quoted and joined by commas: {"a","b"} becomes
				// "'a','b'". Without params, the text between the first "(" and the first ")" of
				// the action data is passed on, so "('status=0005')" becomes "'status=0005'".
				if (type.getParams() != null) {
					int length = type.getParams().length;
					StringBuilder sb = new StringBuilder();
					for (int i = 0; i < length; i++) {
						String a = type.getParams()[i];
						sb.append("'").append(a).append("'");
						if (i < (length - 1)) {
							sb.append(",");
						}
					}
					LogUtils.w("msp", "type[" + type + "] type.getParams():" + sb);
					MspAssistUtil.backToFlyBird(sb.toString());
				} else {
					String mObj = action.getActionData();
					if (mObj != null && mObj.contains("(") && mObj.contains(")")) {
						int blStart = mObj.indexOf("(") + 1;
						int blEnd = mObj.indexOf(")");
						String blCallBack = mObj.substring(blStart, blEnd);
						MspAssistUtil.backToFlyBird(blCallBack);
						LogUtils.w("msp", blCallBack);
					}
				}

				break;

			case OpenUrl:
				String[] param = type.getParams();
				// params[0] opens as a browsable VIEW intent when the DeviceInfo check passes;
				// otherwise a fixed help page URL is opened. A second param equal to "1" then
				// exits.
				if (param != null && param.length > 0) {
					if (DeviceInfo.hasAlipayWallet(mContext)) {
						String url = param[0];
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						Uri content_url = Uri.parse(url.toString());
						intent.setData(content_url);
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						mCurrentFormShower.openActivity(intent);
					} else {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData(Uri
								.parse("https://ds.alipay.com/help/guide.htm?page=forgotpwd"));
						mCurrentFormShower.openActivity(intent);
					}
				}
				if (param != null && param.length > 1) {
					String close = param[1];
					if (close != null && close.equals("1")) {
						exit(null);
					}
				}
				break;
			case OpenWeb:

				// Runs on a new thread because it blocks on the static lock until notified.
				new Thread() {
					public void run() {
						String[] param = action.getActionParams();
						String url = param[0];
						String title = "服务协议";
						if (param.length > 1) {
							title = param[1];
						}
						// A null URL, or one without the custom scheme checked here, opens
						// MiniWebActivity with the default title unless params[1] supplies one.
						// After waking, the flow exits only when the stack has no current default
						// window. Scheme URLs open a browsable intent and exit at once.
						if (url == null || !url.contains("alipays://")) {
							Intent intent = new Intent(mContext,
									MiniWebActivity.class);
							intent.putExtra("url", url);
							intent.putExtra("title", title);
							mCurrentFormShower.openActivity(intent);
							synchronized (lock) {
								try {
									LogUtils.w(" MiniEventHandlerHelper wappay  wait ");
									lock.wait();
								} catch (InterruptedException e) {
									LogUtils.printExceptionStackTrace(e);
								}
							}
							if (getFrameStack().getCurrentDefaultWindow() == null) {
								exit(null);
							}
						} else {
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							Uri content_url = Uri.parse(url.toString());
							intent.setData(content_url);
							intent.addCategory(Intent.CATEGORY_BROWSABLE);
							mCurrentFormShower.openActivity(intent);
							exit(null);
						}
					}
				}.start();
				break;
			case WapPay:
				// Opens MiniWebActivity with the URL, adds a cookie only when there are exactly
				// two params, and marks the launch with from_mcashier. After the lock is notified,
				// it exits with the H5 result; an empty result becomes the default call result
				// inside exit.
				new Thread() {
					public void run() {
						String[] param = action.getActionParams();
						LogUtils.w(" MiniEventHandlerHelper wappay  start ");
						if (mContext != null && param != null && param.length > 0) {
							Intent intent = new Intent(mContext, MiniWebActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("url", param[0]);
							if (param.length == 2) {
								bundle.putString("cookie", param[1]);
							}
							bundle.putBoolean("from_mcashier", true);
							intent.putExtras(bundle);
							mCurrentFormShower.openActivity(intent);
						}
						synchronized (lock) {
							try {
								LogUtils.w(" MiniEventHandlerHelper wappay  wait ");
								lock.wait();
							} catch (InterruptedException e) {
								LogUtils.printExceptionStackTrace(e);
							}
						}

						LogUtils.w(" MiniEventHandlerHelper wappay  notify ");
						String h5Result = Result.getH5Result();
						if (TextUtils.isEmpty(h5Result)) {
						}
						exit(h5Result);
					}
				}.start();
				break;

			case Scan:
				LogUtils.d("msp", "start scan fp or bl");
				params = action.getActionParams();
				// Scan needs at least four params. Fingerprint scans build a request with type
				// 602, and params 4 to 6 add token, scanType and tipsMsg when present. The shower
				// is passed to HardwarePayUtil as the callback.
				if (params != null && params.length >= 4) {
					if (TextUtils.equals(params[0], "fp")) {
						//指纹扫描
						JSONObject reqFpJson = new JSONObject();
						reqFpJson.put("bizId", mBizId);
						reqFpJson.put("type", 602);
						reqFpJson.put("actionType", params[1]);
						reqFpJson.put("data", params[2]);
						reqFpJson.put("responseMsg", params[3]);
						if (params.length > 4) {
							reqFpJson.put("token", params[4]);
						}
						//ajax用的
						if (params.length > 5) {
							reqFpJson.put("scanType", params[5]);
						}
						if (params.length > 6) {
							reqFpJson.put("tipsMsg", params[6]);
						}
						HardwarePayUtil.getInstance().execute(mCurrentFormShower.getShowerActivity(), 1, reqFpJson.toString(), mCurrentFormShower);
					} else if (TextUtils.equals(params[0], "bl")) {
						//手环授权
						Intent it = new Intent();
						// The bracelet scan starts the handler activity for result with request
						// code 3000, after dismissing loading. The extras check repeats the length
						// test above, so it always passes here.
						it.setClassName(mContext, "com.alipay.android.app.hardwarepay.bracelet.activity.HardwareHandleActivity");
						params = action.getActionParams();
						if (params != null && params.length > 3) {
							it.putExtra("protocol", "new");
							it.putExtra("type", params[0]);
							it.putExtra("action", params[1]);
							it.putExtra("reqMsg", params[2]);
							it.putExtra("submitMsgName", params[3]);
							it.putExtra("bizId", mBizId);
						}
						mCurrentFormShower.dismissLoading();
						mCurrentFormShower.getShowerActivity().startActivityForResult(it, 3000);
					}
				}
				break;
			case Bnvb:
				// The mask is added even when the data has no "param", in which case no message is
				// sent.
				mCurrentFormShower.addMaskView();
				String sData = action.getActionData();
				JSONObject json = new JSONObject(sData);
				if (json.has("param")) {
					MspMessage msg = new MspMessage();
					msg.mBizId = mBizId;
					msg.mType = 16;
					msg.mWhat = 2005;
					// The "param" value is sent as a string in a type-16, what-2005 message.
					msg.mObj = json.optString("param");
					MsgSubject.getInstance().distributeMessage(msg);
				}
				break;
			case ScanCard:
				// This manager is passed as the callback, and results come back through
				// onReadSuccess.
				MspAssistUtil.readBankCard(this, mCurrentFormShower.getShowerActivity());
				break;
			case ScanFace:
				MspAssistUtil.faceAuth(action.getActionData(), mEventListener);
				break;
			case ReadPhoneNum:
				try {
					// Reads the SIM line number and strips a leading "+86", then returns it to the
					// page as 'phonenum=<digits>'. Any failure, including a null number, is
					// swallowed, so the page gets no callback.
					TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
					String phoneNo = tm.getLine1Number();
					if (phoneNo.startsWith("+86")) {
						phoneNo = phoneNo.substring(3);
					}
					String phoneNum = "'phonenum=" + phoneNo + "'";
					MspAssistUtil.backToFlyBird(phoneNum);
				} catch (Exception e) {
					// do nothing
				}
				break;
			case ReturnData:
				// The action params are formatted into the exit result.
				exit(FlybirdWindowFrame.getCallResult(action.getParams()));
				break;
			case FullPay:
				// Sends a type-16, what-1004 message and nothing else; the UI is left unchanged.
				MspMessage usrCancelMessage = new MspMessage();
				usrCancelMessage.mType = 16;
				usrCancelMessage.mWhat = 1004;
				usrCancelMessage.mBizId = mBizId;
				MsgSubject.getInstance().distributeMessage(usrCancelMessage);
				break;
			case None:
				mCurrentFormShower.removeMaskView();
				break;
		}
		return true;
	}

	/**
	 * 窗口内的事件
	 */
	@Override
	public boolean onEvent(FlybirdActionType action) {
		// Labels the event for statistics by the top frame: 0 is "transition", 2 is "toast", 3 is
		// "dialog", and any other type uses the template id. An empty stack gives "". Every
		// EventType in getCurrent runs in order, and the method always returns false.
		FlybirdWindowFrame top = getFrameStack().peekFrame();
		String winEventType = "";
		if (top != null) {
			int windowType = top.getWindowType();
			if (windowType == 0) {
				winEventType = "transition";
			} else if (windowType == 2) {
				winEventType = "toast";
			} else if (windowType == 3) {
				winEventType = "dialog";
			} else {
				winEventType = top.getmTpId();
			}
		}
		final FlybirdActionType.EventType[] currents = action.getCurrent();
		if (currents != null) {
			int length = currents.length;
			for (int ii = 0; ii < length; ii++) {
				FlybirdActionType.EventType current = currents[ii];
				handleEvent(action, current, top, winEventType);
			}
		}
		return false;
	}

	/**
	 * 处理手环授权流程
	 *
	 * @param splitEAction
	 * @param reqJson
	 * @param isNativeValidate 是否本地
	 * @param paramJo
	 */
	private void handleBLAuthResponseReceiver(final String[] splitEAction, JSONObject reqJson, boolean isNativeValidate, final JSONObject paramJo) {
		// The dialog message comes from index 4 when present. Any earlier bracelet receiver is
		// replaced so only one listens at a time. The receiver is registered before the hardware
		// request starts, so a fast result is not missed.
		final String msg = splitEAction.length > 4 ? splitEAction[4] : null;
		LogUtils.d("FlybirdWindowManager发起支付手环校验请求");

		retryTime = 0;
		dialog = null;

		if (blReceiver != null) {
			try {
				LocalBroadcastManager.getInstance(mContext).unregisterReceiver(blReceiver);
			} catch (Throwable e) {
			}
		}

		blReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Captured before dialog may be nulled below, so the success branch still knows
				// whether a dialog was up.
				boolean diaShown = dialog != null;
				String actionName = intent.getAction();

				JSONObject jo = new JSONObject(intent.getStringExtra("result"));

				if (TextUtils.equals(actionName, "bracelet_authenticate_result")) {
					int resultCode = jo.optInt("result");
					LogUtils.d("手环校验广播结果:" + resultCode);

					// Any result other than 100 is a failure. The dialog, if any, shows the code
					// in red and closes after 1000 ms, the page gets 'status=0005', and the
					// receiver removes itself.
					if (resultCode != 100) {
						//校验失败执行点
						if (dialog != null) {
							dialog.showAnimation();
							dialog.updateMsg(context.getString(ResUtils.getStringId("flybird_bl_val_failed")) + "[" + resultCode + "]", 0, Color.RED);
							dialog.dismiss(1000);
							dialog = null;
						}
						if (mCurrentFormShower != null) {
							mCurrentFormShower.resumeContentView();
						}
						executeEvent("bl", FlybirdActionType.Type.Bncb, "('status=0005')");
						LocalBroadcastManager.getInstance(mContext).unregisterReceiver(this);
					} else {
						//校验成功执行点
						if (dialog != null) {
							dialog.updateMsg("手环校验成功", 0, Color.BLACK);
							dialog.setValidateResult(true);
							dialog.dismiss(1200);
							dialog = null;
						} else {
							if (mCurrentFormShower != null) {
								mCurrentFormShower.addMaskView();
							}
							executeEvent("bl", FlybirdActionType.Type.Bncb, "('status=0003')");
						}

						if (mCurrentFormShower != null && diaShown) {
							// 保持dialog动画结束和loading消失
							mCurrentFormShower.showLoading(mContext.getString(ResUtils.getStringId("flybird_bl_val_ok")));
						}

						// Example: splitEAction {"bl","pay","req","sig"} submits {"sig": data}
						// merged with paramJo and the action {"name":"pay"}, in the same type-11,
						// what-2003 form as Submit.
						JSONObject params = new JSONObject();
						String signDataString = jo.optString("data");
						params.put(splitEAction[3], signDataString);
						JSONObject actionJo = new JSONObject();
						actionJo.put("name", splitEAction[1]);

						MspMessage spMessage = new MspMessage();
						spMessage.mBizId = mBizId;
						// data -- actionData
						String rJson = null;
						if (paramJo != null) {
							rJson = JsonUtils.merge(params, paramJo).toString();
						} else {
							rJson = params.toString();
						}
						spMessage.mObj = new String[]{rJson, actionJo.toString()};
						spMessage.mType = 11;
						spMessage.mWhat = 2003;
						MsgSubject.getInstance().distributeMessage(spMessage);
						LocalBroadcastManager.getInstance(mContext).unregisterReceiver(this);
					}
				}
			}
		};

		if (isNativeValidate) {
			// The native dialog is built on the UI thread after the content view is hidden.
			// Listener callbacks count only while the dialog is null or shown. Code 0 sends
			// 'status=0009'; code 2 resumes the page and sends 'status=0005'; any other code
			// except 100 goes Back unless validation succeeded. Each handled code then unregisters
			// the receiver.
			mCurrentFormShower.getShowerActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mCurrentFormShower.hideContentView();

					dialog = new HardwarePayValidateDialog();
					dialog.showDialog(mCurrentFormShower.getShowerActivity(), 2, msg, new HardwarePayValidateDialog.DialogButtonActionListener() {
						@Override
						public void onAction(int actionCode) {
							if (dialog == null || dialog.isShown()) {
								if (actionCode == 100) {
									if (mCurrentFormShower != null) {
									}
								} else if (actionCode == 0) {
									if (mCurrentFormShower != null) {
										mCurrentFormShower.hideContentView();
									}
									//取消手环校验做一次和手环校验失败一样的处理
									executeEvent("bl", FlybirdActionType.Type.Bncb, "('status=0009')");
								} else if (actionCode == 2) {
									if (mCurrentFormShower != null) {
										mCurrentFormShower.resumeContentView();
									}
									executeEvent("bl", FlybirdActionType.Type.Bncb, "('status=0005')");
								} else {
									if (dialog != null && !dialog.isValidateOk()) {
										executeEvent("bl", FlybirdActionType.Type.Back, "{\"action\":{\"name\":\"loc:back\"}}");
									}
								}
								if (blReceiver != null) {
									LocalBroadcastManager.getInstance(mContext).unregisterReceiver(blReceiver);
								}
							}
						}
					});

					dialog.updateMsg(mContext.getString(ResUtils.getStringId("flybird_bl_val_ok")), 200, Color.BLACK);
				}
			});
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("bracelet_authenticate_result");
		LocalBroadcastManager.getInstance(mContext).registerReceiver(blReceiver, filter);

		HardwarePayUtil.getInstance().execute(mContext, 2, reqJson);
	}

	/**
	 * 指纹认证广播处理
	 *
	 * @param splitEAction
	 * @param context
	 * @param requestData
	 * @param params
	 * @param isNativeValidate   是否本地验证
	 * @param isSamsungFPPayment 是否Samsung指纹协议
	 */
	private void handleFPAuthResponseReceiver(final String[] splitEAction, final Context context, final String requestData, final JSONObject params, boolean isNativeValidate, final boolean isSamsungFPPayment) {
		// The submit action name is index 1 and the dialog message is index 3 when present.
		// fpSensorStatus starts as the protocol flag, so with that protocol results count even
		// without a status-2 broadcast. Earlier fingerprint receivers are removed first.
		final String action = splitEAction[1];
		final String msg = splitEAction.length > 3 ? splitEAction[3] : null;

		LogUtils.d("指纹支付 isNativeValidate:" + isNativeValidate + " isSamsungFPPay:" + isSamsungFPPayment + " params:" + params);
		retryTime = 0;
		dialog = null;
		fpSensorStatus = isSamsungFPPayment;
		toUnregisterReceiver();

		fpStatusReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				int status = intent.getIntExtra("com.alipay.security.mobile.alipayauthenticatorservice.broadcast.FINGERPRINTSENSOR_STATUS_VALUE", 0);
				LogUtils.d("msp", "指纹传感器状态变化 :" + status);
				// Status 2 marks the sensor active. It updates the dialog, or without a dialog
				// sends 'status=0002'. The other listed statuses are only logged.
				switch (status) {
					case 2:
						fpSensorStatus = true;
						if (dialog != null) {
							dialog.updateMsg(context.getString(ResUtils.getStringId("flybird_fp_validating")), 0, Color.BLACK);
						} else {
							executeEvent("fp", FlybirdActionType.Type.Bncb, "('status=0002')");
						}
						break;
					case 100:
					case 102:
					case 103:
					case 113:
						LogUtils.d("msp", "指纹支付状态变化 :" + status);
						break;
				}
			}
		};

		IntentFilter intentFilter = new IntentFilter("com.alipay.security.mobile.alipayauthenticatorservice.broadcast.FINGERPRINTSENSOR_STATUS_ACTION");
		// Registered on the given Context instead of LocalBroadcastManager, so it also receives
		// broadcasts from outside this process.
		context.registerReceiver(fpStatusReceiver, intentFilter);

		fpResultReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A missing result extra becomes 9999, which falls into the default retry branch.
				int resultCode = intent.getIntExtra("result", 9999);

				LogUtils.d("指纹校验广播结果:" + resultCode);

				if (fpSensorStatus || resultCode == 113) {
					JSONObject jo = new JSONObject();
					// Every payload built here carries "maxretrytime" as "1".
					jo.put("maxretrytime", String.valueOf(1));

					switch (resultCode) {
						// Code 100 is success. Vendor, protocol and device fields are stored as
						// strings, the page gets 'status=0003', and the merged payload is
						// submitted before both receivers are dropped.
						case 100:
							String fpPwd = intent.getStringExtra("data");
							int vendor = intent.getIntExtra("vendor", 0);
							int protocolVersion = intent.getIntExtra("protocolVersion", 0);
							int protocolType = intent.getIntExtra("protocolType", 0);
							String deviceId = intent.getStringExtra("deviceId");

							jo.put("fingerpwd", fpPwd);
							jo.put("forcePwd", "false");
							jo.put("vendor", String.valueOf(vendor));
							jo.put("protocolVersion", String.valueOf(protocolVersion));
							jo.put("protocolType", String.valueOf(protocolType));
							jo.put("deviceId", deviceId);

							executeEvent("fp", FlybirdActionType.Type.Bncb, "('status=0003')");
							//校验成功执行点

							if (dialog != null) {
								dialog.updateMsg(context.getString(ResUtils.getStringId("flybird_fp_val_ok")), 0, Color.BLACK);
								dialog.setValidateResult(true);
								dialog.dismiss(1000);
								dialog = null;
							} else {
								if (mCurrentFormShower != null) {
									mCurrentFormShower.addMaskView();
								}
							}
							toSubmitPay(action, JsonUtils.merge(jo, params), this);
							toUnregisterReceiver();
							return;
						case 102:
							// Code 102 is handled only once the sensor is active: the page
							// resumes, gets 'status=0009', and the receivers are dropped.
							if (fpSensorStatus) {
								if (mCurrentFormShower != null) {
									mCurrentFormShower.resumeContentView();
								}
								executeEvent("fp", FlybirdActionType.Type.Bncb, "('status=0009')");
								toUnregisterReceiver();
							}
							return;
						case 113:
							// 不再重试，直接转密码支付
							retryTime = 3;
							break;
						case 121:
							// Code 121 is ignored and leaves the flow waiting.
							return;
						default:
							break;
					}
					//每次重试都需要弹窗,成功只弹一次
					if (retryTime < 2) {
						// The limit of 2 allows two retries: the first failure moves retryTime
						// from 0 to 1 and restarts the request, the second moves it to 2 and
						// restarts, and the third gives up. Each retry without a dialog also sends
						// 'status=0005', except with the protocol flag set.
						if (dialog != null) {
							dialog.showAnimation();
							dialog.updateMsg(context.getString(ResUtils.getStringId("flybird_fp_val_failed")) + "[" + resultCode + "]", 0, Color.RED);
						}

						retryTime++;

						HardwarePayUtil.getInstance().execute(context, 1, requestData);
						if (dialog == null && !isSamsungFPPayment) {
							executeEvent("fp", FlybirdActionType.Type.Bncb, "('status=0005')");
						}
					} else {
						// Giving up shows the failure text in red, closes the dialog after 600 ms,
						// resumes the page and sends 'status=0004'.
						if (dialog != null) {
							dialog.showAnimation();
							dialog.updateMsg(context.getString(ResUtils.getStringId("flybird_fp_val_failed")) + "转密码支付[" + resultCode + "]", 0, Color.RED);
							dialog.dismiss(600);
							dialog = null;
						}
						if (mCurrentFormShower != null) {
							mCurrentFormShower.resumeContentView();
						}

						executeEvent("fp", FlybirdActionType.Type.Bncb, "('status=0004')");
						//达到过最大重试次数时候也需要反注册
						toUnregisterReceiver();
					}
				}
			}
		};

		if (isNativeValidate) {
			// The content view is always hidden, but the native dialog (type 1) exists only
			// without the protocol flag. Code 100 shows an empty loading during its animation.
			// Code 0 sends 0009, code 2 sends 0004, and any other code goes Back unless validated.
			// Every code unregisters both receivers.
			mCurrentFormShower.getShowerActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mCurrentFormShower.hideContentView();
					// 非Samsung指纹协议时显示本地校验框
					if (!isSamsungFPPayment) {
						dialog = new HardwarePayValidateDialog();
						dialog.showDialog(mCurrentFormShower.getShowerActivity(), 1, msg, new HardwarePayValidateDialog.DialogButtonActionListener() {
							@Override
							public void onAction(int actionCode) {
								// dialog消失的时候就必须反注册指纹认证监听器
								if (actionCode == 100) {
									//转动画时候采用loadding,动画结束取消loadding
									if (mCurrentFormShower != null) {
										mCurrentFormShower.showLoading("");
									}
								} else if (actionCode == 0) {
									if (mCurrentFormShower != null) {
										mCurrentFormShower.resumeContentView();
									}
									executeEvent("fp", FlybirdActionType.Type.Bncb, "('status=0009')");
								} else if (actionCode == 2) {
									if (mCurrentFormShower != null) {
										mCurrentFormShower.resumeContentView();
									}
									executeEvent("fp", FlybirdActionType.Type.Bncb, "('status=0004')");
								} else {
									if (mCurrentFormShower != null) {
										mCurrentFormShower.resumeContentView();
									}
									if (dialog != null && !dialog.isValidateOk()) {
										executeEvent("fp", FlybirdActionType.Type.Back, "{\"action\":{\"name\":\"loc:back\"}}");
									}
								}
								toUnregisterReceiver();
							}
						});
					}
				}
			});
		}

		IntentFilter intentFilter2 = new IntentFilter();
		intentFilter2.addAction("fingerprint_authenticate_result");
		// Registered before the hardware request starts so no result is missed.
		LocalBroadcastManager.getInstance(mContext).registerReceiver(fpResultReceiver, intentFilter2);

		HardwarePayUtil.getInstance().execute(context, 1, requestData);
	}

	protected void toUnregisterReceiver() {
		// Safe to call repeatedly, since null fields are skipped. Errors are swallowed; if the
		// first unregister throws, the second field keeps its receiver.
		try {
			LogUtils.d("msp", "toUnregisterReceiver");
			if (fpStatusReceiver != null) {
				mContext.unregisterReceiver(fpStatusReceiver);
			}
			fpStatusReceiver = null;

			if (fpResultReceiver != null) {
				LocalBroadcastManager.getInstance(mContext).unregisterReceiver(fpResultReceiver);
			}

			fpResultReceiver = null;
		} catch (Throwable e) {
		}
	}

	/**
	 * Builds a one-type action carrying eventData and sends it through onEvent synchronously, on
	 * whichever thread delivered the broadcast or dialog callback.
	 */
	protected void executeEvent(String bizType, FlybirdActionType.Type actionType, String eventData) {
		LogUtils.d("msp", "biz:" + bizType + " EventType:" + actionType + " EventData:" + eventData);
		FlybirdActionType action = new FlybirdActionType(actionType);
		action.setActionData(eventData);
		actionType.setParams(null);
		onEvent(action);
	}

	/**
	 * 将指纹校验信息以及验密码请求发起
	 *
	 * @param action
	 * @param params
	 */
	protected void toSubmitPay(String action, JSONObject params, BroadcastReceiver fpResultReceiver) {
		// Sends [params, {"name": action}] as type 11, what 2003, matching Submit. The given
		// receiver is unregistered right after.
		JSONObject jsonAction = new JSONObject();
		jsonAction.put("name", action);

		MspMessage spMessage = new MspMessage();
		spMessage.mBizId = mBizId;
		// data -- actionData
		spMessage.mObj = new String[]{params.toString(), jsonAction.toString()};
		spMessage.mType = 11;
		spMessage.mWhat = 2003;
		MsgSubject.getInstance().distributeMessage(spMessage);
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(fpResultReceiver);
	}

	public long getLastRequestTime() {
		return mLastRequestTime;
	}

	// 清除UI
	private void disposeUI() {
		// After the shower and result codes are disposed, the context, handler and shower are
		// nulled. Later callbacks that check these fields then do nothing, and failures are only
		// logged.
		try {
			if (mCurrentFormShower != null) {
				mCurrentFormShower.dismissLoading();
				mCurrentFormShower.dispose();
			}
			ResultCodeInstance.getInstance().dispose();
			mContext = null;
			mHandler = null;
			mCurrentFormShower = null;
		} catch (Exception e) {
			LogUtils.printExceptionStackTrace(e);
		}
	}

	/******************* dispose *******************/
	// 当quickpay窗口释放当需要移除所有的消息通知
	public void dispose() {
		LogUtils.w(getClass().getSimpleName() + " dispose  handler " + mHandler);
		// Drops pending tagged alert messages, then queues disposeUI behind runnables that are
		// already posted, so those still run first.
		mHandler.removeCallbacksAndMessages(this);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				disposeUI();
			}
		});
	}

	/**
	 * 指定消息通知发送，清除自己监听的消息，指定消息发送
	 */
	public void dispose(final int bizId, final int what, final Object obj, final int type) {
		LogUtils.w(getClass().getSimpleName() + " dispose  handler " + mHandler);
		// Same teardown as dispose(), after which the caller's message is sent once the UI has
		// been released.
		mHandler.removeCallbacksAndMessages(this);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				disposeUI();
				exit(bizId, what, obj, type);
			}
		});
	}

	/******************* 消息通知 *******************/
	private void exit(final int mBizId, final int mWhat, final Object mObj, final int mType) {
		// Only sends the message. Unlike exit(String), it does not clear the stack, receivers or
		// dialog.
		final MspMessage msg = new MspMessage();
		msg.mBizId = mBizId;
		msg.mType = mType;
		msg.mWhat = mWhat;
		msg.mObj = mObj;
		MsgSubject.getInstance().distributeMessage(msg);
	}

	public void onReadSuccess(String data) {
		// The card data goes back to the page quoted as a key-value pair: data "123" becomes
		// "'data=123'".
		MspAssistUtil.backToFlyBird("'data=" + data + "'");
		LogUtils.w(data);

	}
}
