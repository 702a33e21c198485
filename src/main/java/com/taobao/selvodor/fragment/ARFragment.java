/*
 * Fragment for a camera scanning screen with a viewfinder, a prompt line and an album button; its
 * host must be an ARActivity, because the photo task casts to it. The viewfinder runs between
 * onResume and onPause. A connectivity receiver is registered in onCreate and removed in
 * onDestroy, and it sets the prompt to either the scan tip or a no-network message. While the
 * no-network message is showing, mNetworkDisconnected makes setScanPrompt ignore new prompts. The
 * album button asks for storage permissions and opens a picker for one photo. onActivityResult
 * then passes the picked path to ParsePhotoTask, which downsizes the image, posts it as JPEG and
 * hands the parsed marker id to the activity.
 */
package com.taobao.selvodor.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.ailabs.ar.request2.DetectRequest;
import com.alibaba.ailabs.ar.result.track.TrackResult;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.activity.ARActivity;
import com.taobao.selvodor.album.controller.CameraAlbumActivity;
import com.taobao.selvodor.qcode.R;
import com.taobao.selvodor.util.MarkerUtil;
import com.briretec.client.uitils.MessageUtils;
import com.taobao.selvodor.utils.Utils;
import com.taobao.selvodor.view.BorderTextView;
import com.taobao.selvodor.view.ComboViewFinder;
import com.taobao.selvodor.view.iconfont.IconFont;
import com.taobao.diandian.util.TaoLog;
import com.taobao.mobile.dipei.util.NetworkListener;
import com.briretec.ahpermission.AhPermissionUtil;

import java.io.ByteArrayOutputStream;

/**
 * Fragment for AR scanner
 */

public class ARFragment extends Fragment {
    private static final String TAG = "ARFragment";

    private ComboViewFinder mViewFinder;
    private IconFont mAlbumIcon;
    private BorderTextView mScanPrompt;

    /**
     * Set while the connection is judged unusable; it blocks setScanPrompt so the no-network text
     * stays visible.
     */
    private boolean mNetworkDisconnected = false;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ar_fragment, null);
        mViewFinder = (ComboViewFinder) v.findViewById(R.id.combo_view_finder);
        mScanPrompt = (BorderTextView) v.findViewById(R.id.scan_prompt);
        mAlbumIcon = (IconFont) v.findViewById(R.id.album);
        mAlbumIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both storage permissions must be granted before the album opens; if they are
                // denied, only a toast is shown.
                AhPermissionUtil.buildPermissionTask(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE})
                        .setTaskOnPermissionGranted(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), CameraAlbumActivity.class);
                                // Forwards the host activity's extras to the album. The limit of 1
                                // matches onActivityResult, which reads only the first path.
                                intent.putExtras(getActivity().getIntent());
                                intent.putExtra("max_photo_number", 1);
                                // onActivityResult switches on the result code alone and does not
                                // check this request code.
                                startActivityForResult(intent, 0x98);
                            }
                        }).setTaskOnPermissionDenied(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "请到设置中开启的存储权限", Toast.LENGTH_SHORT).show();
                    }
                }).execute();
            }
        });

        //设置扫码提示位置
        int rectBottom = mViewFinder.getViewfinderBottom();
        // The cast requires the prompt's parent to be a RelativeLayout; the top margin places the
        // prompt 16dp below the viewfinder's bottom edge.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mScanPrompt.getLayoutParams();
        params.setMargins(0, rectBottom + Utils.dip2px(getActivity(), 16), 0, 0);

        return v;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered here and unregistered in onDestroy, which gives one
        // registration per fragment instance. Both steps call getActivity, so the fragment must be
        // attached at these points.
        registerIntentReceivers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterIntentReceivers();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshes the prompt on every start, in addition to the updates that come from the
        // receiver.
        updateNetworkStatusBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The viewfinder runs only while the fragment is resumed; onPause stops it.
        mViewFinder.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        mViewFinder.stop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        TaoLog.Logi(TAG, "onActivityResult(), requestCode = " + requestCode + ", resultCode = " + resultCode);
        // Only RESULT_OK is handled; a cancel or any other result code does nothing.
        switch (resultCode) {
            case Activity.RESULT_OK:
                String[] arr = data.getStringArrayExtra("resultArray");
                // Only the first picked path is parsed; a missing or empty array shows a failure
                // toast instead.
                if (arr != null && arr.length > 0) {
                    new ParsePhotoTask(arr[0]).execute();
                } else {
                    MessageUtils.showToast(getString(R.string.box_select_pic_failed));
                }
                break;
        }
    }


    /**
     * Ignores null or empty prompts. It also ignores any prompt while the no-network message is
     * showing, so outside callers cannot replace that message.
     */
    public void setScanPrompt(String prompt) {
        if (mScanPrompt != null && !TextUtils.isEmpty(prompt) && !mNetworkDisconnected) {
            mScanPrompt.setText(prompt);
        }
    }

    /**
     * Reacts only to connectivity changes; intents with any other action are ignored.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                updateNetworkStatusBar();
            }
        }
    };

    private void registerIntentReceivers() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(mReceiver, filter);
    }

    private void unregisterIntentReceivers() {
        getActivity().unregisterReceiver(mReceiver);
    }

    private void updateNetworkStatusBar() {
        // The mobile network type is read every time but only matters in the CONNECT_TYPE_MOBILE
        // case. A connect type not named in the switch leaves both the prompt and
        // mNetworkDisconnected as they were.
        NetworkListener.ConnectType connectType = NetworkListener.getConnectType(GlobalConfig.getApplication());
        NetworkListener.MobileNetworkType mobileNetworkType = NetworkListener.getMobileNetworkType(GlobalConfig.getApplication());

        //无网络连接、其他连接类型或3G/4G以外的移动网络时显示无网络提示信息，否则显示扫码提示
        switch (connectType) {
            case CONNECT_TYPE_DISCONNECT:
            case CONNECT_TYPE_OTHER:
                showNoNetworkStatus();
                break;

            case CONNECT_TYPE_MOBILE:
                if (mobileNetworkType == NetworkListener.MobileNetworkType.MOBILE_NETWORK_TYPE_4G ||
                        mobileNetworkType == NetworkListener.MobileNetworkType.MOBILE_NETWORK_TYPE_3G) {
                    showScanPrompt();
                }
                else {
                    showNoNetworkStatus();
                }
                break;

            case CONNECT_TYPE_WIFI:
                showScanPrompt();
                break;
        }
    }

    private void showNoNetworkStatus() {
        // The flag is set before the text is written, so setScanPrompt is blocked from this point
        // on. The null check covers calls made before onCreateView, since the receiver is
        // registered in onCreate.
        mNetworkDisconnected = true;

        if (mScanPrompt != null) {
            mScanPrompt.setText(R.string.network_status_no_connection);
        }
    }

    private void showScanPrompt() {
        // Clears the flag so setScanPrompt works again, then restores the default scan tip.
        mNetworkDisconnected = false;

        if (mScanPrompt != null) {
            mScanPrompt.setText(R.string.box_scan_tip);
        }
    }


    /**
     * Shows a loading indicator on the main thread, decodes, compresses and uploads the photo in
     * the background, then delivers the result on the main thread. Both main-thread steps check
     * getActivity for null, because the fragment may be detached while the request runs.
     */
    private class ParsePhotoTask extends AsyncTask<Void, Void, String> {

        private String mPath;

        public ParsePhotoTask(String path) {
            mPath = path;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            ARActivity activity = (ARActivity) getActivity();

            if (activity != null) {
                activity.showLoading();
            }
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Any exception in the steps below leaves this null, for example when the file cannot
            // be decoded and the null bitmap makes the logging line throw. onPostExecute then
            // treats the photo as unrecognised.
            String markerId = null;

            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only the dimensions, without allocating pixels, so the
                // sample size can be chosen before the real decode.
                options.inJustDecodeBounds = true;

                BitmapFactory.decodeFile(mPath, options);
                TaoLog.Logi(TAG, "width x height = " + options.outWidth + "x" + options.outHeight);

                // Targets about 500x500; the second pass then decodes the subsampled bitmap.
                options.inSampleSize = calculateInSampleSize(options, 500, 500);
                options.inJustDecodeBounds = false;

                Bitmap bitmap = BitmapFactory.decodeFile(mPath, options);
                TaoLog.Logi(TAG, "width x height = " + bitmap.getWidth() + "x" + bitmap.getHeight() + ", inSammpleSize = " + options.inSampleSize);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The JPEG at quality 75 becomes the request's image payload.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);

                DetectRequest request = new DetectRequest();
                request.img_data = baos.toByteArray();

                // doPost returns the reply text directly, so it has to stay inside doInBackground.
                String result =  request.doPost();
                TaoLog.Logi(TAG, "result = " + result);


                markerId = MarkerUtil.parseMarkerId(result);

            } catch (Exception e) {
                e.printStackTrace();

                TaoLog.Loge(TAG, "result error =  " + e.toString());
            }

            return markerId;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            ARActivity activity = (ARActivity) getActivity();
            if (activity != null) {
                activity.dismissLoading();

                // A null or empty marker id shows a cannot-recognise dialog. Otherwise the id
                // becomes a TrackResult's targetName and is passed to the activity.
                if (TextUtils.isEmpty(result)) {
                    MessageUtils.showDialog(ARFragment.this.getActivity(), null, getString(R.string.box_photo_cannot_recognize), null, false);
                } else {
                    TrackResult trackResult = new TrackResult();
                    trackResult.targetName = result;

                    activity.onFirstTrackNFT(trackResult);
                }
            }
        }

        /**
         * Doubles the sample size while both current dimensions exceed the request, and stops
         * early once both raw dimensions divided by it fall below the request. Example: 2000x1500
         * with 500x500 first gives 2 (1000x750), then 4 (500x375). At 500x375 the sides are no
         * longer both above 500, so 4 is returned. An image with either side at or below 500 keeps
         * 1.
         */
        private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
            // Raw height and width of image
            final int raw_height = options.outHeight;
            final int raw_width = options.outWidth;
            int inSampleSize = 1;

            int img_height = raw_height;
            int img_width = raw_width;

            while (img_width > reqWidth && img_height > reqHeight) {
                inSampleSize = inSampleSize << 1;
                img_width /= 2;
                img_height /= 2;

                if (raw_height / inSampleSize < reqHeight &&
                        raw_width / inSampleSize < reqWidth) {
                    break;
                }
            }

            return inSampleSize;
        }
    }
}
