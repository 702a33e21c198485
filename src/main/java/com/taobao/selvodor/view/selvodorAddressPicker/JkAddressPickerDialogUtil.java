/*
 * Shows a bottom dialog holding province, city and area pickers and reports the user's choice
 * through OnAddressPickListener. showDialog creates the dialog once and reuses it. Every call
 * looks up the views again, reattaches the listeners and sets each picker's level. Each picker's
 * select callback stores the latest selection in its matching field, and button clicks are routed
 * by view id in onClick.
 */
package com.taobao.selvodor.view.selvodorAddressPicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.taobao.selvodor.ui.R;
import com.taobao.ecoupon.view.BottomDialog;

/**
 * This class is designed for dialog and address picker business
 */
public class JkAddressPickerDialogUtil implements View.OnClickListener {

    private Context mContext;

    /**
     * Created on the first showDialog and reused by later calls.
     */
    private BottomDialog mPickDialog;

    /**
     * Inflated once. If a view already exists, it is detached from any old parent before it is
     * given to a new dialog.
     */
    private View mContentView;

    /**
     * May be null. In that case neither button does anything, and cancel does not dismiss the
     * dialog.
     */
    private OnAddressPickListener mListener;

    /**
     * Looked up on every showDialog. onClick compares their ids with the clicked view's id.
     */
    private View cancelBtn;
    private View submitBtn;

    //currently selected address parts
    private JkAddressInfo provinceInfo;
    private JkAddressInfo cityInfo;
    private JkAddressInfo areaInfo;

    //the picker views of the dialog layout
    private JkPickerView provincePicker;
    private JkPickerView cityPicker;
    private JkPickerView areaPicker;


    /**
     * Stores the chosen province, then calls updateFromProvince with the same info.
     */
    private JkPickerView.onSelectListener provincePickListener = new JkPickerView.onSelectListener() {
        @Override
        public void onSelect(JkAddressInfo info) {
            //update Address Info
            provinceInfo = info;
            updateFromProvince(info);
        }
    };

    /**
     * Stores the chosen city, then calls updateFromCity.
     */
    private JkPickerView.onSelectListener cityPickListener = new JkPickerView.onSelectListener() {
        @Override
        public void onSelect(JkAddressInfo info) {
            //update Address Info
            cityInfo = info;
            updateFromCity(info);
        }
    };

    /**
     * Area is the last level, so it is only stored.
     */
    private JkPickerView.onSelectListener areaPickListener = new JkPickerView.onSelectListener() {
        @Override
        public void onSelect(JkAddressInfo info) {
            //update Address Info
            areaInfo = info;
        }
    };

    public interface OnAddressPickListener {

        public void onCancel();

        public void onSubmit(JkAddressInfo info);
    }

    /**
     * Nothing is built here; the dialog and its views are created lazily in showDialog.
     */
    public JkAddressPickerDialogUtil(Context context, OnAddressPickListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void showDialog() {
        if (mPickDialog == null) {
            mPickDialog = new BottomDialog(mContext);

            if (mContentView == null) {
                mContentView = LayoutInflater.from(mContext).inflate(R.layout.selvodor_address_dialog, null);
            } else {
                // An Android view can have only one parent. Adding a view that is still attached
                // throws IllegalStateException.
                ViewParent viewParent = mContentView.getParent();
                if (viewParent != null) {
                    ((ViewGroup) viewParent).removeView(mContentView);
                }
            }

            mPickDialog.initViewAutoHeight(mContentView);

        }

        // initDialogView must run first, because initDialogListeners uses the views it finds. A
        // null view from a missing id would fail there.
        initDialogView();
        initDialogListeners();
        initPickerData();

        mPickDialog.show();

    }

    private void initDialogView() {
        cancelBtn = mContentView.findViewById(R.id.cancel_btn);
        submitBtn = mContentView.findViewById(R.id.submit_btn);

        provincePicker = (JkPickerView) mContentView.findViewById(R.id.province_picker);
        cityPicker = (JkPickerView) mContentView.findViewById(R.id.city_picker);
        areaPicker = (JkPickerView) mContentView.findViewById(R.id.area_picker);


    }

    private void initDialogListeners() {
        cancelBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);

        provincePicker.setOnSelectListener(provincePickListener);
        cityPicker.setOnSelectListener(cityPickListener);
        areaPicker.setOnSelectListener(areaPickListener);

        // Gives each picker the matching level constant from JkAddressInfo.
        provincePicker.setType(JkAddressInfo.TYPE_PROVINCE);
        cityPicker.setType(JkAddressInfo.TYPE_CITY);
        areaPicker.setType(JkAddressInfo.TYPE_AREA);
    }

    private void initPickerData() {
    }

    private void updateFromProvince(JkAddressInfo info) {
    }

    private void updateFromCity(JkAddressInfo info) {

    }


    @Override
    public void onClick(View v) {
        // Cancel notifies the listener before dismissing the dialog.
        if (v.getId() == cancelBtn.getId()) {
            if (mListener != null) {
                mListener.onCancel();
                if (mPickDialog != null) {
                    mPickDialog.dismiss();
                }
            }
        } else if (v.getId() == submitBtn.getId()) {
            // Submit calls onSubmit but does not dismiss the dialog here.
            if (mListener != null) {
                //here need to assemble address info

                JkAddressInfo info = null;


                mListener.onSubmit(info);
            }

        }
    }
}
