/*
 * Bottom dialog with three wheel pickers for province, city and area, fed by an
 * AddressEditPresenter. The presenter must be set through newInstance or setPresenter before the
 * dialog is created. onCreateDialog builds and styles the views, wires the wheels, registers the
 * prepare listener and asks the presenter for data, and the presenter's prepare callbacks then
 * fill the wheels. Turning a wheel moves the presenter's selection at once. After a one-second
 * pause with no further turn of that wheel, it asks the presenter to reload the next level.
 * Confirm dismisses the dialog and passes the presenter's district to the listener, while a tap on
 * the container only dismisses.
 */
package com.taobao.selvodor.address;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taobao.alijk.common.R;
import com.taobao.selvodor.view.BottomDialog;
import com.taobao.diandian.util.TaoLog;
import com.tmall.wireless.address.bean.District;
import com.tmall.wireless.address.core.AddressEditPresenter;
import com.tmall.wireless.address.db.Division;

import java.lang.ref.WeakReference;
import java.util.List;

import kankan.wheel.widget.AbstractWheelTextAdapter;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/**
 * 地区选择器适用于 DialogFragment
 * 可支持 配置 选择器的 样式
 */
public class TMAreaSelectorFragment extends DialogFragment implements View.OnClickListener {
  private static final String TAG = "AreaSelectorDialog";
  /**
   * These are message codes for PickerHandler, each naming the level to reload after a wheel
   * stops: city after province, area after city, town after area.
   */
  public static final int MSG_UPDATE_PICKER_CITY = 0;
  public static final int MSG_UPDATE_PICKER_AREA = 1;
  public static final int MSG_UPDATE_PICKER_TOWN = 2;
  /**
   * This is the pause in milliseconds that updatePicker waits before the reload message is
   * handled.
   */
  public static final int DELAY_UPDATE_PICKER = 1000;
  /**
   * This division code is removed from the province list when abroad support is off.
   */
  private static final String PROVINCE_CODE = "990000";
  private OnAreaSelectListener listener;
  private WheelView provincePicker;
  private WheelView cityPicker;
  private WheelView areaPicker;
  /** presenter，负责定位与地区数据获取 */
  private AddressEditPresenter presenter;

  /** 是否 支持海外地区 */
  private boolean isSupportAbroad = true;
  /** 选择器 Picker 标题 */
  private String title;
  /** 顶部确定按钮配色值 */
  private int confirmColor = 0xFF2CC1A6;
  /** picker 标题 title 配色值 */
  private int titleColor = 0xFF2CC1A6;
  /** picker 字段 配色值 */
  private int itemColor = 0xFF070707;

  private PickerHandler pickerHandler;
  /**
   * A new province list resets the city and area wheels to the placeholder, and a new city list
   * resets the area wheel. Each callback then selects the index the presenter gives.
   */
  private AddressEditPresenter.AreaDataPrepareListener provincePrepareListener =
      new AddressEditPresenter.AreaDataPrepareListener() {
        @Override
        public void onPrepareProvince(List<Division> provinceList, int index) {
          // The entry is removed in place from the list the presenter passed, before the wheel is
          // built from it.
          if (!isSupportAbroad) {
            removeNotSupport(provinceList, PROVINCE_CODE);
          }
          resetPicker(provincePicker, provinceList);
          resetPicker(cityPicker, null);
          resetPicker(areaPicker, null);
          provincePicker.setCurrentItem(index);
        }

        @Override
        public void onPrepareCity(List<Division> cityList, int index) {
          resetPicker(cityPicker, cityList);
          resetPicker(areaPicker, null);
          cityPicker.setCurrentItem(index);
        }

        @Override
        public void onPrepareArea(List<Division> areaList, int index) {
          resetPicker(areaPicker, areaList);
          areaPicker.setCurrentItem(index);
        }
      };

  public static TMAreaSelectorFragment newInstance(AddressEditPresenter presenter) {
    TMAreaSelectorFragment selectorFragment = new TMAreaSelectorFragment();
    selectorFragment.setPresenter(presenter);
    return selectorFragment;
  }

  public void setPresenter(AddressEditPresenter presenter) {
    this.presenter = presenter;
  }

  /**
   * 配置 是否支持海外的 标识 ，默认True
   *
   * @param isSupportAbroad 是否配置
   */
  public void supportAbroad(boolean isSupportAbroad) {
    this.isSupportAbroad = isSupportAbroad;
  }

  /**
   * 配置 样式 颜色值
   *
   * @param confirmColor 顶部确定按钮配色值
   * @param titleColor picker 标题 title 配色值
   * @param itemColor picker 字段 配色值
   */
  public void setStyle(int confirmColor, int titleColor, int itemColor) {
    this.confirmColor = confirmColor;
    this.titleColor = titleColor;
    this.itemColor = itemColor;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  private void setUpView(View parentView) {
    provincePicker = (WheelView) parentView.findViewById(R.id.province_wheel);
    cityPicker = (WheelView) parentView.findViewById(R.id.city_wheel);
    areaPicker = (WheelView) parentView.findViewById(R.id.area_wheel);
    initPicker(provincePicker);
    initPicker(cityPicker);
    initPicker(areaPicker);
    // Clicks on the container, confirm and title all go to onClick, but only the container and
    // confirm have branches there.
    parentView.findViewById(R.id.dialog_container).setOnClickListener(this);
    View confirmView = parentView.findViewById(R.id.confirm);
    confirmView.setBackgroundColor(confirmColor);
    confirmView.setOnClickListener(this);
    TextView titleView = (TextView) parentView.findViewById(R.id.title);
    titleView.setTextColor(titleColor);
    titleView.setOnClickListener(this);
    if (!TextUtils.isEmpty(title)) {
      titleView.setText(title);
    }
    // Each wheel listener updates the presenter's selection at once but defers loading the next
    // level through updatePicker, so one fast spin leads to a single reload.
    provincePicker.addChangingListener(new OnWheelChangedListener() {
      @Override
      public void onChanged(WheelView picker, int oldIndex, int newIndex) {
        presenter.locateProvice(newIndex);
        updatePicker(MSG_UPDATE_PICKER_CITY);
      }
    });
    cityPicker.addChangingListener(new OnWheelChangedListener() {
      @Override
      public void onChanged(WheelView picker, int oldIndex, int newIndex) {
        presenter.locateCity(newIndex);
        updatePicker(MSG_UPDATE_PICKER_AREA);
      }
    });
    areaPicker.addChangingListener(new OnWheelChangedListener() {
      @Override
      public void onChanged(WheelView picker, int oldIndex, int newIndex) {
        presenter.locateArea(newIndex);
        updatePicker(MSG_UPDATE_PICKER_TOWN);
      }
    });

    // The listener is registered before prepareData so the province result has a receiver.
    presenter.setAreaDataPrepareListener(provincePrepareListener);
    presenter.prepareData();
  }

  /**
   * The reset is skipped when there is no activity or it is finishing, because the adapter needs
   * an activity context. A null or empty list shows a single "-" item, so a wheel never has zero
   * items.
   */
  private void resetPicker(WheelView wheel, List<Division> list) {
    Activity activity = getActivity();
    if (activity == null || activity.isFinishing()) {
      return;
    }
    final AreaWheelAdapter adapter;
    if (list == null || list.size() <= 0) {
      adapter = new AreaWheelAdapter(activity, new String[] { "-" });
    } else {
      String[] items = Division.toNameStringArray(list);
      adapter = new AreaWheelAdapter(activity, items);
    }
    initAdapter(adapter);
    wheel.setViewAdapter(adapter);
  }

  private void initPicker(WheelView wheel) {
    wheel.setVisibleItems(5);
    wheel.setShadowColor(0xFFFFFFFF, 0x66ffffff, 0xFFffffff);
    wheel.setCyclic(false);
    // The item height is 36 dp converted to pixels, so density 3.0 gives 108 px.
    float density = getActivity().getResources().getDisplayMetrics().density;
    wheel.setItemHeight((int) (density * 36));
    // Each wheel starts with the placeholder until the presenter's data arrives.
    resetPicker(wheel, null);
  }

  private void initAdapter(AreaWheelAdapter adapter) {
    adapter.setTextSize(14);
    adapter.setTextColor(itemColor);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    View parentView = LayoutInflater.from(getActivity()).inflate(R.layout.selvodor_area_picker_dialog, null);
    // This needs the presenter already set, since setUpView calls it and asks it to prepare data.
    setUpView(parentView);
    init();
    BottomDialog dialog = new BottomDialog(getActivity());
    dialog.initViewAutoHeight(parentView);

    return dialog;
  }

  private void init() {
  }

  public void setOnAreaSelectListener(OnAreaSelectListener listener) {
    this.listener = listener;
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.dialog_container) {
      this.dismiss();
    } else if (id == R.id.confirm) {
      // The dialog is dismissed first, then the presenter's current district is reported.
      // printSelect logs the same district's three levels.
      dismiss();
      if (null != this.listener) {
        this.listener.onAreaSelect(this.presenter.district());
      }
      printSelect();
    }
  }

  /**
   * The handler is created on the first wheel change and uses that thread's looper.
   */
  private void updatePicker(int what) {
    if (pickerHandler == null) {
      pickerHandler = new PickerHandler(presenter);
    }
    // Dropping pending messages with the same code before posting restarts the delay. For example,
    // city turns at 0 ms and 400 ms lead to one area reload at about 1400 ms.
    pickerHandler.removeMessages(what);
    pickerHandler.sendEmptyMessageDelayed(what, DELAY_UPDATE_PICKER);
  }

  /** 适配地址选择器，UI 显示 是否支持海外地区 @see {#supportAbroad}关键字， */
  private void removeNotSupport(List<Division> provinceList, String code) {
    if (provinceList == null){
      return;
    }
    // The loop walks backwards so a removal does not shift entries still to be checked, and every
    // matching entry is removed.
    for (int i = provinceList.size() - 1; i >= 0; i--) {
      Division division = provinceList.get(i);
      if (code.equals(division.divisionCode)) {
        provinceList.remove(i);
      }
    }
  }

  /**
   * Logs the selection as "[name:code]" for each of province, city and area, with "[null]" for an
   * unset level.
   */
  private void printSelect() {
    StringBuilder output = new StringBuilder();
    Division[] divisions = new Division[] {
        presenter.district().province(),
        presenter.district().city(),
        presenter.district().area()
    };
    for (Division division : divisions) {
      if (division != null) {
        output.append("[");
        output.append(division.divisionName);
        output.append(":");
        output.append(division.divisionCode);
        output.append("]");
      } else {
        output.append("[null]");
      }
    }
    TaoLog.Logi(TAG, "onAreaSelect:" + output.toString());
  }

  @Override
  public int show(FragmentTransaction transaction, String tag) {
    // Showing a fragment that is already added is skipped. This form returns -1 in place of a back
    // stack id.
    if (isAdded()) {
      return -1;
    }

    return super.show(transaction, tag);
  }

  @Override
  public void show(FragmentManager manager, String tag) {
    if (isAdded()) {
      return;
    }

    super.show(manager, tag);
  }

  public interface OnAreaSelectListener {
    public void onAreaSelect(District district);
  }

  /**
   * The presenter is held weakly so a pending delayed message does not keep it alive. Once it has
   * been collected, messages are dropped.
   */
  static class PickerHandler extends Handler {
    private WeakReference<AddressEditPresenter> ref;

    public PickerHandler(AddressEditPresenter presenter) {
      ref = new WeakReference<AddressEditPresenter>(presenter);
    }

    @Override
    public void handleMessage(Message msg) {
      if (ref == null) {
        return;
      }
      AddressEditPresenter presenter = ref.get();
      if (presenter == null) {
        return;
      }
      if (msg.what == MSG_UPDATE_PICKER_CITY) {
        presenter.updateCity();
      } else if (msg.what == MSG_UPDATE_PICKER_AREA) {
        presenter.updateArea();
      } else if (msg.what == MSG_UPDATE_PICKER_TOWN) {
        presenter.updateTown();
      }
    }
  }

  /**
   * A fixed array of names indexed from 0. maxValue is clamped at 0, so the reported count is
   * never below one.
   */
  static class AreaWheelAdapter extends AbstractWheelTextAdapter {

    // Values
    private int minValue = 0;
    private int maxValue;
    private String[] values;

    /**
     * Constructor
     */
    public AreaWheelAdapter(Context context, String[] items) {
      super(context);
      this.maxValue = items.length - 1;
      this.maxValue = this.maxValue >= 0 ? this.maxValue : 0;
      this.values = items;
    }

    @Override
    public CharSequence getItemText(int index) {
      // An index outside 0 to count minus one returns null.
      if (index >= 0 && index < getItemsCount()) {
        int value = minValue + index;
        return values[value];
      }
      return null;
    }

    @Override
    protected void configureTextView(TextView view) {
      super.configureTextView(view);
      // Long division names wrap onto at most two lines.
      view.setMaxLines(2);
    }

    @Override
    public int getItemsCount() {
      return maxValue - minValue + 1;
    }
  }
}
