/*
 * A draggable overlay panel that shows a tips line and a list of appended text, with one button
 * that clears the list and another that shows or hides it. The second constructor wires the child
 * views and keeps the window layout params. Touch moves rewrite those params and push them through
 * WindowManager.updateViewLayout, so the view must already be added to that window manager. A
 * gesture that ends within 10 pixels of where it began is reported to the listener given to
 * setOnClickListener. The list field is shared with the inner adapter, and every change to it is
 * followed by notifyDataSetChanged.
 */
package com.taobao.selvodor.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.selvodor.GlobalConfig;
import com.taobao.alijk.debug.tools.R;
import com.taobao.selvodor.utils.Utils;

import java.util.ArrayList;

/**
 * 显示的悬浮窗口
 */
public class FloatWindowView extends LinearLayout implements View.OnClickListener {

    // ListView数据
    private ArrayList<String> data = new ArrayList<String>();

    // 说明文字
    private TextView mTipsTv;
    // 日志展示列表
    private ListView mInfoLv;
    // 清除日志按钮
    private TextView mClearButton;
    // 打开、关闭按钮
    private TextView mOpenInfoButton;

    // 列表适配器
    private SimpleListAdapter adapter;

    // 主的布局View
    private View mContentView;
    // 上下文
    private Context mContext;

    // 悬浮窗口布局参数
    private WindowManager.LayoutParams mWindowParams;
    //用于控制在屏幕上添加或移除悬浮窗
    private WindowManager mWindowManager;

    //触点相对于整个屏幕的坐标
    private float x;
    private float y;
    //手指按下时的位置坐标
    private float mTouchStartX;
    private float mTouchStartY;
    /**
     * Raw screen position at ACTION_DOWN. Y is not reduced by the status bar height because
     * ACTION_UP compares it only with raw coordinates.
     */
    private float mTouchDownRawX;
    private float mTouchDownRawY;
    /**
     * Receives taps detected in onTouchEvent. The overridden setOnClickListener stores the
     * listener here instead of passing it to the superclass.
     */
    private OnClickListener mClickListener;
    /**
     * Optional view scrolled to a fixed offset after each position update; when null, the scroll
     * is skipped.
     */
    private View mTVIEW;

    /**
     * Only inflates the layout. The view fields, adapter, context and window manager are assigned
     * only by the other constructor.
     */
    public FloatWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContentView = LayoutInflater.from(context).inflate(R.layout.float_window_layout, this, true);
    }

    public FloatWindowView(Context context, WindowManager.LayoutParams params) {
        super(context);

        mContext = context;

        mContentView = LayoutInflater.from(context).inflate(R.layout.float_window_layout, this, true);

        mTipsTv = (TextView) mContentView.findViewById(R.id.tips_tv);
        mInfoLv = (ListView) mContentView.findViewById(R.id.info_list_view);
        mClearButton = (TextView) mContentView.findViewById(R.id.clear_info_button);
        mClearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the list shared with the adapter, and the notify call makes the ListView
                // redraw as empty.
                data.clear();
                adapter.notifyDataSetChanged();
            }
        });
        adapter = new SimpleListAdapter();
        mInfoLv.setAdapter(adapter);

        mOpenInfoButton = (TextView) mContentView.findViewById(R.id.open_info_button);

        // Kept by reference: updateViewPosition writes x and y into this same object before each
        // relayout.
        mWindowParams = params;

        //获取WindowManager服务
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        setUpListener();
    }

    public void setUpListener() {
        mOpenInfoButton.setOnClickListener(this);
    }

    public void setTipsText(String text) {
        mTipsTv.setText(text);
    }

    /**
     * Entries stay in the list until the clear button empties it.
     */
    public void appendInfoText(String text) {
        data.add(text);
        adapter.notifyDataSetChanged();
    }

    public void setView(View tvieew) {
        mTVIEW = tvieew;
    }

    /**
     * 滑动
     *
     * ACTION_DOWN：记录手指按下时的触点坐标
     * ACTION_MOVE：更新当前mWindowParams 的x值以及y值，当前手指与手机屏幕位置是不一样的，需要减去状态栏的高度
     * ACTION_UP：更新位置，移动距离很小时视为点击
     */

    /* 以下数据是由触摸屏返回的数据
     *
     * event.getX()  View 以自己左上角为原点，X增加方向向右，Y 增加方向向下 返回的是 相对于当前View 左上角的 x 坐标值，
     * event.getY()  View 以自己左上角为原点，X增加方向向右，Y 增加方向向下 返回的是 相对于当前View 左上角的 y 坐标值，
     *
     * event.getRawX()： 物理设备的触摸屏，左上角为原点，向右X正向增加，向下Y轴正向增加 返回触摸点的相对位置，
     * event.getRawY()： 物理设备的触摸屏，左上角为原点，向右X正向增加，向下Y轴正向增加 返回触摸点的相对位置，
     *
     * this.getX()  返回的是View 左上角的 X 坐标相对于其父View 的位置，
     * this.getY()  返回的是View 左上角的 Y 坐标相对于其父View 的位置，
     *
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // 获取相对屏幕的坐标，即以屏幕左上角为原点
        x = event.getRawX();
        y = event.getRawY() - Utils.getStatusBarHeight(GlobalConfig.getApplication());

        switch (event.getAction()) {

            // 按下
            case MotionEvent.ACTION_DOWN:
                // 获取相对View的坐标，即以此View左上角为原点
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();

                // The raw Y is stored without the status bar offset so it is on the same scale as
                // event.getRawY() at ACTION_UP.
                mTouchDownRawX = x;
                mTouchDownRawY = event.getRawY();
                break;

            // 移动
            case MotionEvent.ACTION_MOVE:
                updateViewPosition();
                break;

            // 抬起
            case MotionEvent.ACTION_UP:
                updateViewPosition();

                // Resets the in-view offsets after the final position update so a later gesture
                // starts from its own ACTION_DOWN values.
                mTouchStartX = mTouchStartY = 0;

                // distance() returns the squared length, so the check below passes when the finger
                // moved less than 10 pixels. For example, a 6 by 8 pixel move gives 36 + 64 = 100,
                // which does not count as a tap.
                float distance = distance(event.getRawX(), event.getRawY(), mTouchDownRawX, mTouchDownRawY);
                if (distance < 100 && mClickListener != null) {
                    mClickListener.onClick(this);
                }
                break;
        }

        // Consuming every event makes this view receive the rest of the gesture after ACTION_DOWN.
        return true;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Making the view clickable keeps it reported as clickable, even though taps are delivered
        // from onTouchEvent.
        if (!isClickable()) {
            setClickable(true);
        }
        mClickListener = l;
    }

    /**
     * 更新Window位置
     */
    private void updateViewPosition() {
        //更新浮动窗口位置参数
        mWindowParams.x = (int) (x - mTouchStartX);
        mWindowParams.y = (int) (y - mTouchStartY);
        mWindowManager.updateViewLayout(this, mWindowParams); //刷新显示
        if (mTVIEW != null) {
            mTVIEW.scrollTo(80, 180);
        }
    }

    @Override
    public void onClick(View v) {
        final int clickId = v.getId();
        if (clickId == R.id.open_info_button) {
            // The button's parent is cast to RelativeLayout.LayoutParams, so that parent has to
            // sit inside a RelativeLayout.
            RelativeLayout.LayoutParams tranparentLayoutParams = (RelativeLayout.LayoutParams)
                    ((View) mOpenInfoButton.getParent()).getLayoutParams();
            if (mInfoLv.getVisibility() == View.VISIBLE) {
                mInfoLv.setVisibility(View.GONE);
                mClearButton.setVisibility(View.GONE);

                mOpenInfoButton.setText("显示");
                // A value of 0 removes the right-alignment rule.
                tranparentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            } else {
                mInfoLv.setVisibility(View.VISIBLE);
                mClearButton.setVisibility(View.VISIBLE);

                mOpenInfoButton.setText("隐藏");
                // -1 equals RelativeLayout.TRUE, which aligns the button's parent to the right of
                // its own parent.
                tranparentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            }
        }
    }

    private float distance(float x1, float y1, float x2, float y2) {
        // No square root is taken; callers compare the result with a squared threshold.
        return (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
    }

    /**
     * Reads the outer view's list directly, so its count and items always match that list.
     */
    class SimpleListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.float_window_list_item, null);
            }

            final TextView infoTv = (TextView) convertView.findViewById(R.id.info_tv);
            // The listener is set again on every bind so it captures the TextView of the recycled
            // row and copies the text shown at the moment of the long press.
            infoTv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(infoTv.getText());
                    Toast.makeText(mContext, "复制成功", Toast.LENGTH_LONG).show();
                    return true;
                }
            });
            infoTv.setText(data.get(position));

            return convertView;
        }

    }
}
