/*
 * Pager adapter over prebuilt emoticon pages. Each page is a LinearLayout of row layouts whose
 * cells hold image views. A parallel list gives each page's emoticon type, and a map keyed by page
 * position holds the strings to show, which are either drawable ids written as digits or image
 * URLs. instantiateItem detaches the page from any old parent, binds every cell to its string and
 * adds the page to the container, while destroyItem removes the page and clears the bound images.
 * Type 3 pages bind a gif view; every other type binds an image view that takes a resource id.
 */
package com.alibaba.mobileim.kit.chat.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.utility.OldVersionAdaptUtil;
import com.alibaba.sdk.android.R;
import com.taobao.qui.image.feature.load.IMImageViewConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmileyPagerAdapter extends BasePagerAdapter<LinearLayout> {
    private static final String TAG = "SmileyPagerAdapter";
    private List<Integer> mSmileyTypeList = new ArrayList<Integer>();
    /**
     * 每页表情的图片地址或本地drawable中的ID
     */
    private Map<Integer, List<String>> mExpressionUrlMap = new HashMap<Integer, List<String>>();

    public SmileyPagerAdapter(List<LinearLayout> data,List<Integer> smileyTypeList,Map<Integer, List<String>> expressionUrlMap) {
        super(data);
        mSmileyTypeList = smileyTypeList;
        mExpressionUrlMap = expressionUrlMap;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        LinearLayout layout = data.get(position);
        WxLog.v(TAG, "destroyItem, pos = "+position+",  pager = "+layout);
        container.removeView(layout);
        // Pages with no entry in the type list are only removed from the container, and their
        // images stay as bound.
        if (mSmileyTypeList == null || mSmileyTypeList.size() == 0 || position >= mSmileyTypeList.size()) {
            return;
        }
        int type = mSmileyTypeList.get(position);
        for (int i = 0; i < layout.getChildCount(); i++) {
            LinearLayout child = (LinearLayout) layout.getChildAt(i);
            for(int j=0;j<child.getChildCount();j++){
                View view = child.getChildAt(j);
                if(type==3){
                    final WXNetworkImageView gifView = (WXNetworkImageView) view.findViewById(R.id.gif);
                    if (gifView != null) {
                        gifView.setImageUrl(new IMImageViewConfig(null)); // 使得imageurl变为null
                        // ，复原ImageView，方便复用
                    }
                }else{
                    final WXNetworkImageView imageView = (WXNetworkImageView) view.findViewById(R.id.image);
                    if (imageView != null) {
                        imageView.setImageDrawable(null); // 复原ImageView，方便复用
                    }
                }

            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout layout = data.get(position);
        WxLog.v(TAG, "instantiateItem, pos = "+position+", pager = " + layout);
        // A page without a type entry is returned as is, without binding and without being added
        // to the container.
        if (mSmileyTypeList == null || mSmileyTypeList.size() == 0 || position >= mSmileyTypeList.size()) {
            return layout;
        }
        int type = mSmileyTypeList.get(position);
        // A View can have only one parent, so a page still attached elsewhere is detached first;
        // otherwise addView below would throw IllegalStateException.
        if (layout.getParent() != null) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
        // The map must hold a list for every typed page position, because urls is used without a
        // null check.
        List<String> urls = mExpressionUrlMap.get(position);

        
        for (int i = 0; i < layout.getChildCount(); i++) {
            LinearLayout child = (LinearLayout) layout.getChildAt(i);
            for(int j=0;j<child.getChildCount();j++){
                View view = child.getChildAt(j);
                // Cells are numbered row by row using the current row's cell count: with 7 cells
                // per row, row 2 cell 3 reads urls[2 * 7 + 3] = urls[17]. Cells past the end of
                // the list are left untouched.
                int index = i*child.getChildCount()+j;
                if(index<urls.size()){
                    String url = urls.get(index);                
                    if(type==3){
                        WXNetworkImageView gifView = (WXNetworkImageView) view.findViewById(R.id.gif);
                        if (gifView != null) {
                            // A digits-only string is taken as a local drawable id. Anything else
                            // is treated as a URL, passed through
                            // OldVersionAdaptUtil.httpsUrltoHttpUrl and fitted to the view.
                            if(TextUtils.isDigitsOnly(url)){
                                // When the channel app id is 3, the given id is not used: the cell
                                // shows the add-expression drawable, centred on a white rectangle,
                                // and also uses it as the placeholder.
                                if(YWChannel.getAppId() == 3){
                                    gifView.setBackgroundResource(R.drawable.aliwx_white_rectangle_bg);
                                    gifView.setImageResource(R.drawable.tb_add_expression);
                                    gifView.setScaleType(ImageView.ScaleType.CENTER);
                                    gifView.setPlaceHoldDrawable(ContextCompat.getDrawable(IMChannel.getApplication(), R.drawable.tb_add_expression));
                                }else {
                                    gifView.setImageResource(Integer.valueOf(url));
                                    gifView.setPlaceHoldDrawable(ContextCompat.getDrawable(IMChannel.getApplication(), Integer.valueOf(url)));
                                }
                            }else{
                                gifView.setImageUrl(new IMImageViewConfig(OldVersionAdaptUtil.httpsUrltoHttpUrl(url)));
                                gifView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            }
                        }
                    }else{
                        WXNetworkImageView imageView = (WXNetworkImageView) view.findViewById(R.id.image);
                        if (imageView != null) {
                            // Pages of other types must hold only digit strings, because
                            // Integer.valueOf throws NumberFormatException on anything else.
                            imageView.setImageResource(Integer.valueOf(url));
                        }
                    }
                }

            }
        }
        container.addView(layout,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        return data.get(position);
    }

}
