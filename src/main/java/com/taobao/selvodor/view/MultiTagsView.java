/*
 * Lays out a list of text tags as wrapped rows, each row a RelativeLayout child placed below the
 * previous one and aligned by mLineLayoutAlign. setTags stores the list and onMeasure supplies the
 * available width, and whichever of the two comes second triggers addAllTags, so rows are never
 * built against a zero width. addAllTags measures one single-character tag to get a base width and
 * a per-character width. It then calls addOneLine repeatedly, each call filling one row with
 * estimated widths and returning the index where the next row starts. Margins, alignment and caps
 * are read at build time, so changing them takes effect only on the next build.
 */
package com.taobao.selvodor.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.alijk.ui.R;
import com.taobao.selvodor.utils.CommonUtils;

import java.util.List;

public class MultiTagsView extends RelativeLayout {

	private static final String TAG = "MultiTagsView";
	private static final int TAGS_INVALID_ID = -1;

	/**
	 * Caps on tags shown and rows built; when at least one tag is allowed, the row loop always
	 * builds one row, so a line cap of 0 still yields a single row.
	 */
	private int mMaxTagsCount = 10;
	private int mMaxLinesCount = 10;
	private int mHmargin = 6;// 水平方向两个text之间的间隔
	private int mVmargin = 9;// 垂直方向两个text之间的间隔

	// 每一行的对齐方式，默认水平居中；希望每一行右对齐，则该值设置为RelativeLayout.ALIGN_PARENT_RIGHT即可。
	private int mLineLayoutAlign = RelativeLayout.CENTER_HORIZONTAL;

	private List<String> mTagsArray = null;

	/**
	 * setTags()可能先于onMeasure(), 此时本view的宽度为0. 就会造成onMeasure()后本view的宽度
	 * 是match_parent,而无法获取实际的宽度. 所以此处加上一个判断,避免setTags()先于onMeasure()实行.
	 * onMeasure()时更新宽度的值
	 */
	boolean mCanAddView = false;
	/**
	 * Set by setTags and cleared once the rows are built, so later measure passes do not rebuild
	 * the rows unless new tags arrive.
	 */
	boolean mNeedAddView = false;

	public MultiTagsView(Context context) {
		super(context);
	}

	public MultiTagsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Builds at once if a measure pass has already happened; otherwise the build waits for
	 * onMeasure. Calling it again with the same list still rebuilds, because addAllTags starts
	 * with removeAllViews.
	 */
	public void setTags(List<String> tagsArray) {
		mTagsArray = tagsArray;
		mNeedAddView = true;
		addTagViews();
	}

	private void addTagViews() {
		if (mNeedAddView == true && mCanAddView == true) {
			mNeedAddView = false;
			addAllTags();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mMeasuredWidth = getMeasuredWidth();
		mCanAddView = true;
		addTagViews();
	}

	public void setLineLayoutAlign(int lineLayoutAlign) {
		mLineLayoutAlign = lineLayoutAlign;
	}

	/**
	 * 用于设置tag之间的间隔
	 * 
	 * @param horizontalMargin
	 *            两个text之间的水平方向上的间隔。
	 * @param veticalMargin
	 *            两行之间的竖直方向上的间隔。
	 */
	public void setTagsMargin(int horizontalMargin, int veticalMargin) {
		mHmargin = horizontalMargin;
		mVmargin = veticalMargin;
	}

	/**
	 * 用于设置该View内tag的最大数量和限制在多少行内，该值越大，则需要更多的时间加载view，导致UI线程阻塞。
	 * 
	 * @param maxCount
	 *            该View中显示Tag的最大数量，多余的标签不进行显示。
	 * @param linesCount
	 *            该View中显示Tag的最大行数，多余的行数不进行显示
	 */
	public void setMaxCount(int maxCount, int linesCount) {
		mMaxTagsCount = maxCount;
		mMaxLinesCount = linesCount;
	}

	private void addAllTags() {

		// Clearing first makes repeated builds replace the rows rather than append to them.
		removeAllViews();

		// TagsArray不存在的情况
		if (null == mTagsArray || mTagsArray.size() <= 0)
			return;

		// Example: 15 tags with the default cap of 10 gives creationlimit 10, so tags 10 to 14 are
		// never shown.
		int creationlimit = mTagsArray.size() < mMaxTagsCount ? mTagsArray.size() : mMaxTagsCount;

		int vmargin = CommonUtils.dpToPx(getContext(), mVmargin);

		// 新建一个vLayout，作为临时容器，用来测量单字标签的宽度。
		RelativeLayout vLayout = new RelativeLayout(getContext());
		// View.generateViewId exists from API 17; older devices fall back to the static counter in
		// generateMyViewID.
		if (Build.VERSION.SDK_INT >= 17) {
			vLayout.setId(View.generateViewId());
		} else {
			vLayout.setId(generateMyViewID());
		}
		LayoutParams vLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT); // y轴上的容器，初始没大小和边距要求。
		vLP.addRule(mLineLayoutAlign); // 容器的排版方式。
		addView(vLayout, vLP);

		// 取到单字宽度，这时候取得的宽度是确定的，可以用作后续的测量
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.item_doctor_tag, vLayout);
		((TextView) view.findViewById(R.id.doctor_tag_name)).setText("国");
		int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED);
		int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED);

		// 采用UNSPECIFIED，不限制标签的大小
		try {
			view.measure(widthMeasureSpec, heightMeasureSpec);
			mSingleWordTagWidth = view.getMeasuredWidth();
			// getTextSize gives the font size in pixels, which addOneLine uses as the width of
			// every character after the first.
			mSingleWordWidth = (int) ((TextView) view
					.findViewById(R.id.doctor_tag_name)).getTextSize();
		} catch (Exception e) {
			e.printStackTrace();
			// If measuring fails, the probe tag stays inside vLayout and no rows are built.
			return;
		}

		// mSingleWordTagWidth: 带padding的单字标签宽度
		// mSingleWordWidth: 除去padding的单字宽度
		removeView(view);

		LayoutParams hLP;
		int startIndex = 0;
		// TAGS_INVALID_ID means no row has been added yet, so the next row gets no BELOW rule.
		int lastHId = TAGS_INVALID_ID;
		int linesCpount = 0; // 一个计数器，标识当前是第几行
		// The loop ends when the row cap is reached or once startIndex passes creationlimit.
		// Example with creationlimit 5: a row ending at index 5 leaves startIndex 5, so one more
		// pass runs, adds nothing and returns 6, which stops the loop.
		do {
			RelativeLayout hLayout = new RelativeLayout(getContext());
			if (Build.VERSION.SDK_INT >= 17) {
				hLayout.setId(View.generateViewId());
			} else {
				hLayout.setId(generateMyViewID());
			}
			hLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			// Every row gets the same horizontal alignment rule, so with CENTER_HORIZONTAL each
			// row is centered on its own.
			hLP.addRule(mLineLayoutAlign);

			// The int indicates the start index in mTagsArray.
			startIndex = addOneLine(vLayout, hLayout, startIndex, creationlimit);

			// A row can be empty only on the pass where startIndex already equals creationlimit;
			// that row is dropped and not counted.
			if (hLayout.getChildCount() > 0) {
				if (lastHId == TAGS_INVALID_ID) { // No previous view, add this layout to
										// y-axis container
					hLP.setMargins(0, 0, 0, 0);
				} else { // create hlp according to previous view.
					// Stacking each row BELOW the previous row's id is why every row needs a
					// unique id.
					hLP.addRule(RelativeLayout.BELOW, lastHId);
					hLP.setMargins(0, vmargin, 0, 0);
				}
				addView(hLayout, hLP);
				lastHId = hLayout.getId(); // to renew lastHId
				linesCpount++;
			}
		} while ((startIndex <= creationlimit) && (linesCpount < mMaxLinesCount));

		// vLayout only held the probe measurement; removing it leaves just the rows as children.
		removeView(vLayout);

	}

	/**
	 * Filled by addAllTags and onMeasure; addOneLine reads all three to estimate tag widths and
	 * decide where a row wraps.
	 */
	int mSingleWordTagWidth;
	int mSingleWordWidth;
	int mMeasuredWidth;
	/**
	 * Shared by all instances and only ever incremented; used for ids below API 17.
	 */
	private static int mGeneratedID = 1;

	/*
	 * 造一条横向的线，依次放入标签，直到放不下为止。
	 * 标签宽度按单字宽度估算，不再逐个测量。返回下一行的起始下标。
	 */
	private int addOneLine(ViewGroup vLayout, ViewGroup hLayout, int startIndex,
			int creationlimit) {

		final int mCorrectStartIndex = startIndex;
		int drawableRightSpaceCounter = 0;
		// Holds the estimated width of each tag placed so far in this row, indexed by
		// drawableRightSpaceCounter, and sized for the case where every remaining tag fits.
		int[] eachTagWidth = new int[creationlimit - startIndex];
		int singleTagWidth;

		int margin = CommonUtils.dpToPx(getContext(), mHmargin);

		int lastTagId = TAGS_INVALID_ID;

		for (int i = startIndex; i < creationlimit; i++) {
			View view;

			view = LayoutInflater.from(getContext()).inflate(
					R.layout.item_doctor_tag, null);

			((TextView) view.findViewById(R.id.doctor_tag_name)).setText(mTagsArray.get(i));
			// The width is estimated, not measured: a 4-character tag with a probe width of 40 px
			// and a text size of 14 px counts as 40 + 3 × 14 = 82 px.
			singleTagWidth = mSingleWordTagWidth
					+ (mTagsArray.get(i).length() - 1) * mSingleWordWidth;

			LayoutParams viewLP = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			if (Build.VERSION.SDK_INT >= 17) {
				view.setId(View.generateViewId());
			} else {
				view.setId(generateMyViewID());
			}

			// The first tag of a row skips the width test and is always placed, even if it is
			// wider than the view, which guarantees the loop moves forward.
			if (lastTagId != TAGS_INVALID_ID) {

				int tmpwidth = singleTagWidth;
				// tmpwidth adds every earlier tag in the row plus one margin per earlier tag.
				// Example: placed widths 82 and 54, margin 12 and a new tag of 68 give 68 + 94 +
				// 66 = 228, which must stay below mMeasuredWidth.
				for (int k = 0; k < drawableRightSpaceCounter; k++) {
					tmpwidth += eachTagWidth[k] + margin;
				}
				if (tmpwidth < mMeasuredWidth) {
					if (drawableRightSpaceCounter > 0) {
						// Each later tag sits to the right of the previous one, top-aligned, with
						// the horizontal margin as its left gap.
						viewLP.addRule(RelativeLayout.RIGHT_OF, lastTagId);
						viewLP.addRule(RelativeLayout.ALIGN_TOP, lastTagId);
						viewLP.setMargins(margin, 0, 0, 0);
					}
				} else {
					// A tag that does not fit ends the row; the returned index makes it the first
					// tag of the next row.
					break;
				}
			} else {
				lastTagId = view.getId();
				lastTagId = lastTagId == TAGS_INVALID_ID ? view.getId() : lastTagId;
				viewLP.setMargins(0, 0, 0, 0);

			}
			eachTagWidth[drawableRightSpaceCounter++] = singleTagWidth;
			hLayout.addView(view, viewLP);
			lastTagId = view.getId();
		}

		// 至少前进一个，避免一个标签都放不下时死循环
		return mCorrectStartIndex
				+ (drawableRightSpaceCounter == 0 ? 1
						: drawableRightSpaceCounter);
	}

	private int generateMyViewID() {

		return mGeneratedID++;
	}

}
