/*
 * Gives the base exception view portal-specific content: setViewMoreInfo maps the network-error,
 * error and empty types to their own message strings, all with one shared icon. The constructor
 * passes parent and type straight to the base class, which handles everything else.
 */
package com.taobao.selvodor.view;

import android.view.ViewGroup;

import com.briretec.client.base.view.JkExceptionView;
import com.taobao.alijk.in.portal.R;

public class JkInExceptionView extends JkExceptionView {

    public JkInExceptionView(ViewGroup parent, ExceptionViewType type){
        super(parent,type);
    }

    @Override
    public void setViewMoreInfo(ExceptionViewType exceptionType){
        // Each type gets its portal message and the shared exception icon. Any other type leaves
        // the view unchanged.
        switch (exceptionType){
            case NETERROR:
                // Each message string is looked up through the view's context when this runs, so
                // it follows the current resource configuration.
                this.setMessageText(getContext().getResources().getString(R.string.selvodor_in_portal_neterror_title));
                this.setIcon(R.drawable.selvodor_exception);
                break;
            case ERROR:
                this.setMessageText(getContext().getResources().getString(R.string.selvodor_in_portal_error_title));
                this.setIcon(R.drawable.selvodor_exception);
                break;
            case EMPTY:
                this.setMessageText(getContext().getResources().getString(R.string.selvodor_in_portal_nodata_title));
                this.setIcon(R.drawable.selvodor_exception);
                break;
            default:
                break;
        }
    }
}
