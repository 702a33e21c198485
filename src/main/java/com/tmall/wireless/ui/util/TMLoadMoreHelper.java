/*
 * Holds the footer hint strings for load-more states and a small wrapper around a list footer
 * view. LoadMoreView finds the footer's parent layout and inner footer by id, then lets callers
 * insert or remove extra views in that parent and show or hide the inner footer.
 */
package com.tmall.wireless.ui.util;

import android.view.View;
import android.widget.LinearLayout;

import com.briretec.client.uicore.R;

public class TMLoadMoreHelper {

    public static final String LoadMoreHint_ClickGetMore = "点击加载更多";
    public static final String LoadMoreHint_Finish = "没有更多内容了";
    public static final String LoadMoreHint_Loading = "正在加载";
    public static final String LoadMoreHint_Loadmore_fail = "点击重新加载";

    public static class LoadMoreView {
        public View innerFooter;
        private LinearLayout footer;

        public LoadMoreView(View foot) {
            // footer is null if the layout has no such id, and the add and remove methods then do
            // nothing.
            footer = (LinearLayout)foot.findViewById(R.id.list_getmore_parent);
            innerFooter = foot.findViewById(R.id.list_getmore_foot);
        }

        public void addTopView(View v) {
            if (footer != null) {
                // Index 0 inserts the view before all current children.
                footer.addView(v, 0);
            }
        }

        public void addBottmoView(View v) {
            if (footer != null) {
                // Appends the view after all current children.
                footer.addView(v);
            }
        }

        public void removeView(View v) {
            if (footer != null) {
                footer.removeView(v);
            }
        }

        public void setInnerFooterVisiblility(int v) {
            innerFooter.setVisibility(v);
        }
    }

}
