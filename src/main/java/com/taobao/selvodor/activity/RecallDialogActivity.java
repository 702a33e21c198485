/*
 * Dialog-style screen that shows a scanned product's image, title and recall status from intent
 * extras and returns one of two result codes to its caller. initData must run before initViews,
 * because the views are filled from the fields it sets; initListeners then wires the buttons. The
 * left button returns RESULT_SEARCH_MEDICINE and the right button RESULT_SCAN_CODE. A tap outside
 * the panel finishes with no result set, so the caller gets RESULT_CANCELED. Every close fades
 * out.
 */
package com.taobao.selvodor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.alijk.qcode.R;
import com.taobao.selvodor.utils.Utils;
import com.taobao.selvodor.view.widget.JKUrlImageView;

public class RecallDialogActivity extends Activity {

    public static final String TAG = "RecallDialogActivity";

    public static final String EXTRA_BARCODE = "barcode";
    public static final String EXTRA_SPUID = "spuinfo";
    public static final String EXTRA_IMAGEURL = "imageurl";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_RECALLFLAG = "recallflag";

    /**
     * Request code for starting this screen for a result; the two codes below are what its buttons
     * return.
     */
    public static final int REQUEST_CODE_RECALL_DIALOG = 100;
    public static final int RESULT_SCAN_CODE = 101;
    public static final int RESULT_SEARCH_MEDICINE = 102;

    /**
     * Full-screen backdrop; a tap on it dismisses the dialog.
     */
    private View mParent;

    // to save spu_id
    private String mSpuId;
    // to save barcode.
    private String mBarcode;
    // to save imageurl.
    private String mImageUrl;
    // to save title.
    private String mTitle;

    // if it is recall product.
    private boolean mIsRecall;


    private String RECALL_URL = "https://scan.example/view/trace-code-drug-page/vaccine_recall/queryInfo";
    private String SCAN_PAGE = "https://scan.example/view/trace-code-drug-page/drug_recall/scanCode";


    private View mDialogPanel;
    private JKUrlImageView mImageView;
    private TextView mHighlightTextView;
    private ImageView mHighlightIcon;
    private TextView mLeftButton;
    private TextView mRightButton;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recall_activity);

        initData();
        initViews();
        initListeners();
    }


    private void initData() {
        Intent intent = this.getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                mSpuId = bundle.getString(EXTRA_SPUID);
                mBarcode = bundle.getString(EXTRA_BARCODE);
                mImageUrl = bundle.getString(EXTRA_IMAGEURL);
                if (!TextUtils.isEmpty(mImageUrl) && !mImageUrl.startsWith("https://") && !mImageUrl.startsWith("http://")) {
                    mImageUrl = "https://" + mImageUrl;
                }
                mTitle = bundle.getString(EXTRA_TITLE);
                // A missing flag reads as false, which selects the confirmed icon in initViews.
                mIsRecall = bundle.getBoolean(EXTRA_RECALLFLAG);
            }
        }
    }


    private void initViews() {
        mParent = findViewById(R.id.parent);
        mDialogPanel = findViewById(R.id.dialog_panel);
        mImageView = (JKUrlImageView)findViewById(R.id.contentImage);
        mHighlightTextView = (TextView) findViewById(R.id.highlight_text);
        mHighlightIcon = (ImageView)findViewById(R.id.highlight_icon);

        mLeftButton = (TextView) findViewById(R.id.left_button);
        mRightButton = (TextView) findViewById(R.id.right_button);

        // Sizes are passed as pixels converted from 1, 1 and 5 dp, so they scale with screen
        // density.
        mImageView.setBorderRoundCornerViewFeature(Utils.dip2px(this, 1), Utils.dip2px(this, 1), Utils.dip2px(this, 5));
        mImageView.setImageUrl(mImageUrl);

        mHighlightTextView.setText(mTitle);
        // Recalled products show the alert drawable; all others show the confirmed one.
        if (mIsRecall) {
            mHighlightIcon.setImageResource(R.drawable.alert);
        } else {
            mHighlightIcon.setImageResource(R.drawable.confirmed);
        }



        mLeftButton.setTextColor(Color.BLACK);
        mLeftButton.setText(R.string.box_search_medicine);
        mRightButton.setText(R.string.box_jump_to_scan_supervision);
    }


    private void initListeners() {
        mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button sets its result code before finishing, and the caller reads it in
                // onActivityResult.
                setResult(RESULT_SEARCH_MEDICINE);
                finish();
            }
        });

        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_SCAN_CODE);
                finish();
            }
        });

        mParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A null listener still makes the panel clickable, so taps inside it are consumed and do
        // not reach mParent's dismiss listener.
        mDialogPanel.setOnClickListener(null); // do nothing.
    }


    @Override
    public void finish() {
        super.finish();
        // Called right after finish, this sets the fade animation for the close. The button and
        // backdrop exits all go through this override.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
