/*
 * Lays out a horizontal LinearLayout's children itself, placing them from the last child to the
 * first, left to right. Measurement stays with LinearLayout; onLayout only calls layoutChildren,
 * and any exception thrown there is caught and ignored, leaving the children where they were.
 * layoutChildren reads LinearLayout's private mTotalLength, mMaxAscent and mMaxDescent by
 * reflection for its gravity and baseline maths.
 */
package com.jalnelix.transaction.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 横向LinearLayout，子View按倒序从左到右排列
 */
public class GroupImageLinearLayout extends LinearLayout {

	//加载的图片数据
	private List<String> imageUrls = new ArrayList<String>();
	
	//加载图片的最大数量
	private int maxImageCount = 5;
	
	//每张图像的宽度
	public int imgWidth = 20;
	
	private boolean enabled = false;
	
	public GroupImageLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public GroupImageLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		setOrientation(HORIZONTAL);
	}


	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
			try{
				layoutChildren(l,t,r,b);
			}catch(Exception e){
				
			}
	}


	public void setImgWidth(int imgWidth) {
		this.imgWidth = imgWidth;
	}
	
	/**
	 * Padding is read before the reflection calls, so if a private field cannot be read the
	 * padding values survive while mTotalLength stays 0 and both baseline arrays keep their
	 * zero-filled defaults.
	 */
	void layoutChildren(int left, int top, int right, int bottom) {

		int childTop = 0;
		int childLeft = 0;
		
		int mTotalLength=0;
		int mPaddingLeft=0;
		int mPaddingTop=0;
		int mPaddingBottom=0;
		int[] mMaxAscent=new int[4];
		int[] mMaxDescent=new int[4];
		try{
			mPaddingTop=this.getPaddingTop();
			mPaddingBottom=this.getPaddingBottom();
			mPaddingLeft=this.getPaddingLeft();
			Class c=LinearLayout.class;
			Field f = c.getDeclaredField("mTotalLength");
			f.setAccessible(true);
			mTotalLength=((Integer) f.get(this)).intValue();
			Field f2 = c.getDeclaredField("mMaxAscent");
			f2.setAccessible(true);
			mMaxAscent=(int[]) f2.get(this);
			Field f3= c.getDeclaredField("mMaxDescent");
			f3.setAccessible(true);
			mMaxDescent=(int[]) f3.get(this);
		}catch(Exception e){
			
		}
		

		
		final int paddingTop = mPaddingTop;
		final int paddingBottom=mPaddingBottom;
		// The bounds are turned into local coordinates: e.g. top 100, bottom 140, top and bottom
		// padding 4 give childSpaceHeight 36 and childSpace 32.
		final int childSpaceHeight = bottom - top - paddingBottom;
		
		final int paddingLeft = mPaddingLeft;

		final int count = getChildCount();
		final int childSpace = childSpaceHeight - paddingTop;

		final boolean isBaselineAligned = isBaselineAligned();

		
		// This resolves to LEFT, so the switch below starts childLeft at the left padding.
		final int majorGravity = Gravity.getAbsoluteGravity(Gravity.LEFT,Gravity.NO_GRAVITY);


		switch (majorGravity) {
		case Gravity.RIGHT:
			// mTotalLength contains the padding already
			childLeft = paddingLeft + right - left - mTotalLength;
			break;

		// mTotalLength contains the padding already
		case Gravity.CENTER_HORIZONTAL:
			childLeft = paddingLeft + ((right - left) - mTotalLength) / 2;
			break;

		default:
			childLeft = paddingLeft;
			break;
		}

		for (int i = 0; i < count; i++) {
			// The index runs from count-1 down to 0: with children A, B, C, child C is placed
			// first at the left, then B, then A.
			View child = getChildAt(0-i+(count-1));
			if (child == null) {
				childLeft += 0;
			} else if (child.getVisibility() != View.GONE) {
				final int childWidth2 = child.getMeasuredWidth();
				final int childHeight2 = child.getMeasuredHeight();

				final LinearLayout.LayoutParams lp =
						(LinearLayout.LayoutParams) child.getLayoutParams();

				int childBaseline = -1;

				if (isBaselineAligned && lp.height != LayoutParams.MATCH_PARENT) {
					childBaseline = child.getBaseline();
				}

				int gravity = lp.gravity;
				// A negative gravity, as with an unset layout gravity, becomes NO_GRAVITY, whose
				// vertical bits match no case and fall to the default top placement.
				if (gravity < 0) {
					gravity = Gravity.NO_GRAVITY;
				}

				switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
				case Gravity.TOP:
					childTop = paddingTop + lp.topMargin;
					if (childBaseline != -1) {
						childTop += mMaxAscent[1] - childBaseline;
					}
					break;

				// With the numbers above, a 20px child with no margins gets childTop = 4 + (32 -
				// 20) / 2 = 10.
				case Gravity.CENTER_VERTICAL:
					childTop = paddingTop + (childSpace - childHeight2) / 2
							+ lp.topMargin - lp.bottomMargin;
					break;

				case Gravity.BOTTOM:
					childTop = childSpaceHeight - childHeight2 - lp.bottomMargin;
					if (childBaseline != -1) {
						final int descent = child.getMeasuredHeight() - childBaseline;
						childTop -= (mMaxDescent[2] - descent);
					}
					break;
				default:
					childTop = paddingTop;
					break;
				}

				// Margins are added on both sides of each measured width, while GONE children are
				// skipped and take no horizontal space.
				childLeft += lp.leftMargin;
				child.layout(childLeft, childTop, childLeft + childWidth2,
						childTop + childHeight2);
				childLeft += childWidth2 + lp.rightMargin;

			}
			
		}

	}



}
