/*
 * An action bar view with a back icon, a title and a right-hand container of option items, all
 * found in an inflated layout. Construction inflates the layout, converts the dp sizes to pixels
 * and then applies the style from ConfigFactory when one is configured. Option items are either
 * built from MenuItem descriptions as icon-font, image or text views, or supplied as ready-made
 * views. Clicks on built items reach one listener as the view id. mTextColor is the state shared
 * between styling and item creation: it sets the default colour of items created after it changes.
 */
package com.taobao.selvodor.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.alijk.common.R;
import com.taobao.selvodor.config.ConfigFactory;
import com.taobao.selvodor.config.IActionBarStyle;
import com.taobao.selvodor.im.views.MessageEnterView;
import com.taobao.selvodor.push.PushAppProperties;
import com.taobao.selvodor.view.iconfont.IconFont;
import com.taobao.diandian.util.TaoLog;

public class DefaultActionBar extends RelativeLayout implements View.OnClickListener,CustomActionBar{
	
    private static final String TAG = "DefaultActionBar";
    
    /**
     * Option text size in dp, applied with COMPLEX_UNIT_DIP.
     */
    private static final int OPTION_MENU_TEXT_SIZE=14;
    private static final int OPTION_MENU_ICONFONT_SIZE=24;
    
    private IconFont mBackBtn;
    private TextView mTitleTv;
    private View mCustomView;
    
    private LinearLayout mOptionMenuContainer;
    /**
     * Holds dp until init multiplies it by the display density, then pixels; at density 3 the 48
     * becomes 144.
     */
    private int mOptionMenuMinWidth=48;
    
    /**
     * Converted like the minimum width: 8 dp becomes 16 px at density 2.
     */
    private int mPadding=8;
    
    /**
     * Default colour for the title and for built option items whose MenuItem colour is 0.
     * initStyle and setActionBarStyle overwrite it, but setTitleColor does not.
     */
    private int mTextColor=0xffffffff;
    private int mBackIconColor=0xffffffff;

    private OnOptionItemSelectedListener mOptionSelectedListener;

    private MessageEnterView mMessageEnterView;

    public DefaultActionBar(Context context) {
        this(context,null);
    }
    
    public DefaultActionBar(Context context, AttributeSet attrs) {
        // The -1 is handed on to the three-argument constructor as defStyle.
        this(context, attrs, -1);
    }
    
    public DefaultActionBar(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    /**
     * The layout must contain left_back, fd_title and right_view, because the casts below assume
     * those view types.
     */
    private void init(){
        inflate(getContext(), getLayoutResource(), this);
        
        mBackBtn = (IconFont) findViewById(R.id.left_back);
        mBackBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				 onBackPressed();
			}
		});
        mTitleTv = (TextView) findViewById(R.id.fd_title);
        mOptionMenuContainer=(LinearLayout) findViewById(R.id.right_view);
        
        // Scaling runs once, from the constructor only, so these fields are not multiplied twice.
        mOptionMenuMinWidth=(int) (mOptionMenuMinWidth*getResources().getDisplayMetrics().density);
        mPadding=(int) (mPadding*getResources().getDisplayMetrics().density);
        
        // Styling runs last because it writes to the views found above.
        initStyle();
    }
    

    /**
     * 
     * @return 布局文件
     */
    protected int getLayoutResource(){
    	// A nonzero app-wide id replaces the default layout; that layout still needs the three ids
    	// used in init.
    	if(PushAppProperties.actioBarResId!=0){
    		return PushAppProperties.actioBarResId;
    	}
    	
        return R.layout.selvodor_white_actionbar;
    }
    
    private void initStyle(){
    	// With no configured style, the views keep the colours from the layout and the field
    	// defaults.
    	IActionBarStyle style = ConfigFactory.getInstance().getActionBarStyle();

		if (style != null) {
			Context context = getContext();
			mTextColor = style.getTitleColor(context);
			// The colour is stored in mTextColor so that option items built later match the title.
			setTitleColor(mTextColor);
			// setTextSize(float) uses sp units, whereas the back icon below is sized in dip
			// explicitly.
			mTitleTv.setTextSize(style.getTitleSizeDp(context));
			// back icon
			mBackBtn.setText(style.getBackBtnIconFont(context));
			mBackBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, style.getBackBtnSizeDp(context));
			setBackBtnColor(style.getBackBtnColor(context));

			// background
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				setBackground(style.getBackground(context));
			} else {
				setBackgroundDrawable(style.getBackground(context));
			}
		}
    }
    
    @Override
    public void setTitleVisible(int visible) {
        mTitleTv.setVisibility(visible);
    }
    
	@Override
	public void setTitle(String title) {
	    mTitleTv.setText(title);
	}
	
    @Override
    public void setTitle(int title) {
        mTitleTv.setText(title);
    }
	
    @Override
    public void setBackBtnColor(int color) {
        mBackBtn.setTextColor(color);
    }
    
    @Override
    public void setTitleColor(int color) {
        mTitleTv.setTextColor(color);
    }
    
    @Override
    public void onBackPressed(){
    	// Works only when the context is an Activity; any exception, such as a ClassCastException,
    	// is caught and ignored, so the tap then does nothing.
    	try{
    		((Activity)getContext()).onBackPressed();
    	}catch(Exception e){
    		
    	}
    }
    
    @Override
    public void setActionBarBackground(int id){
        setBackgroundResource(id);
    }
    
    @Override
    public void setActionBarBackgroundColor(int color){
        setBackgroundColor(color);
    }
    
    @Override
    public void setCustomView(View view){
        // Full-size parameters let the view fill the space between the back icon and the option
        // container.
        setCustomView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }
    
    @Override
    public void setCustomView(View view, RelativeLayout.LayoutParams layoutParams){
        // Only one custom view is kept; the previous one is removed before the new one is added.
        if(mCustomView != null){
            removeView(mCustomView);
            mCustomView = null;
        }
        mCustomView = view;
        // The title stays hidden after this; only setTitleVisible shows it again.
        mTitleTv.setVisibility(GONE);
        // The rules are added to the caller's own params object and place the view between the
        // back icon and the option container.
        layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.left_back);
        layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.right_view);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(mCustomView, layoutParams);
    }
	
    @Override
    public void setActionBarStyle(Style style){
    	
    	
    	// A configured global style wins: the requested Style is ignored and the configured one is
    	// reapplied.
    	if(ConfigFactory.getInstance().getActionBarStyle() != null){
            initStyle();
            return ;
    	}
    	
        if(style == Style.GREEN){
            setActionBarBackground(R.drawable.actionbar_bg);
            mBackIconColor = getResources().getColor(R.color.selvodor_ui_color_white_ffffff);
            mTextColor = getResources().getColor(R.color.selvodor_ui_color_white_ffffff);
        }else if(style==Style.GRAY){
        	setActionBarBackground(R.drawable.actionbar_gary_bg);
        	mBackIconColor = getResources().getColor(R.color.selvodor_ui_color_gray_999999);
        	mTextColor = getResources().getColor(R.color.selvodor_black);
        }else{
            setActionBarBackground(R.drawable.ddt_header_bg);
            mBackIconColor = getResources().getColor(R.color.selvodor_ui_color_gray_666666);
            mTextColor = getResources().getColor(R.color.selvodor_ui_color_gray_666666);
        }
        
        mBackBtn.setTextColor(mBackIconColor);
        mTitleTv.setTextColor(mTextColor);
    }
	
	@Override
	public void setBackBtnVisible(int visible) {
		mBackBtn.setVisibility(visible);
	}
	
	@Override
    public void onCreateOptionsMenu(MenuItem... menus) {
        // The container is null only if the layout lacks right_view.
        if(mOptionMenuContainer==null){
            return;
        }
        // Each call removes every current item, so the given menus replace the whole set.
        mOptionMenuContainer.removeAllViews();
        if(menus==null||menus.length==0){
            return;
        }
        
        for(MenuItem menu:menus){
            // createOptionMenu returns null for an item with no icon font, icon or title, and
            // addOptionMenu skips null.
            View t=createOptionMenu(menu);
            addOptionMenu(t);
        }
        
    }
	
	@Override
    public void onCreateOptionsMenu(View... options){
	    if(mOptionMenuContainer==null){
            return;
        }
        mOptionMenuContainer.removeAllViews();
        if(options==null||options.length==0){
            return;
        }
        for(View temp:options){
            addOptionMenu(temp);
        }
    }
	
	
	@Override
    public void setOptionSelectedListener(OnOptionItemSelectedListener listener) {
        mOptionSelectedListener=listener;
    }
	
	private void addOptionMenu(View item){
	    if(item==null){
	        return;
	    }
	    // A view's own layout params are kept; a view without any gets wrap-content width and full
	    // height.
	    ViewGroup.LayoutParams lp=item.getLayoutParams();
        if(lp==null){
            lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
        }
        mOptionMenuContainer.addView(item, lp);
	}
	
	/**
	 * Icon font takes priority, then the drawable icon, then the title; an item with both an icon
	 * font and a title shows only the icon font.
	 */
	private View createOptionMenu(MenuItem menu){
        View item=null;
        if(!TextUtils.isEmpty(menu.getIconFont())){
            IconFont iconFont = new IconFont(getContext());
            item=iconFont;
            iconFont.setText(menu.getIconFont());
            
            // A colour of 0 counts as unset, so it falls back to mTextColor.
            if(menu.getColor()!=0){
                iconFont.setTextColor(menu.getColor());
            }else{
                iconFont.setTextColor(mTextColor);
            }
            iconFont.setTextSize(TypedValue.COMPLEX_UNIT_DIP, OPTION_MENU_ICONFONT_SIZE);
            iconFont.setGravity(Gravity.CENTER);
        }else if(menu.getIcon()!=0){
            ImageButton action=new ImageButton(getContext());
            item=action;
            action.setImageResource(menu.getIcon());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                action.setBackground(null);
            }else{
                // A fully transparent colour hides the default button background on older systems.
                action.setBackgroundColor(0x00FFFFFF);
            }
            
        }else if(!TextUtils.isEmpty(menu.getTitle())){
            TextView text = new TextView(getContext());
            item=text;
            text.setText(menu.getTitle());
            
            if(menu.getColor()!=0){
                text.setTextColor(menu.getColor());
            }else{
                text.setTextColor(mTextColor);
            }
            text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, OPTION_MENU_TEXT_SIZE);
            text.setGravity(Gravity.CENTER);
        }
        
        if(item!=null){
            item.setMinimumWidth(mOptionMenuMinWidth);
            item.setPadding(mPadding, mPadding, mPadding, mPadding);
            // The menu id is what onClick reports, so items sharing an id cannot be told apart.
            item.setId(menu.getId());
            item.setOnClickListener(this);
        }
        
        return item;
    }
	
	
	/************** 消息组件 ********************/
	@Override
	public void showMessageMenu(){
		TaoLog.Loge("MessageEnterView", "showMessageMenu:"+mOptionMenuContainer.getChildCount());
		// Adds only to an empty container or beside a single hidden child; with one hidden item,
		// for example, the message view becomes the second child.
		if(mOptionMenuContainer==null||mOptionMenuContainer.getChildCount()>1||
				(mOptionMenuContainer.getChildCount()==1&&mOptionMenuContainer.getChildAt(0).getVisibility()==VISIBLE)
		){
			return;
		}
		
		// Any earlier instance is destroyed before a new one is created.
		if(mMessageEnterView!=null){
			mMessageEnterView.destroy();
		}
		mMessageEnterView=new MessageEnterView(getContext());
		addOptionMenu(mMessageEnterView);
	}
	
	@Override
	public void hideMessageMenu(){
		if(mMessageEnterView==null){
			return;
		}
		
		// Removed from the container before being destroyed and released.
		if(mOptionMenuContainer!=null){
			mOptionMenuContainer.removeView(mMessageEnterView);
		}
		
		mMessageEnterView.destroy();
		mMessageEnterView=null;
	}
	
	
	@Override
    public void onClick(View v) {
        // Reports the clicked view's id; with no listener set, clicks are ignored.
        if(mOptionSelectedListener!=null){
            mOptionSelectedListener.onOptionItemSelected(v.getId());
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
