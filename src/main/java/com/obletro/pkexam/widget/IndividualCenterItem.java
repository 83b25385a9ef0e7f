/*
 * A profile-menu row view: every constructor calls init to inflate individual_center_item and
 * cache its icon, name, value text, arrow, point marker and invite label. The two-argument
 * constructor, used when the view is inflated from XML, then reads the IndividualCenterItem
 * styleable attributes by index and applies them through the same public setters callers use
 * later. Two of the four visibility setters hide with INVISIBLE, keeping the view's space, and two
 * with GONE.
 */
package com.obletro.pkexam.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obletro.pkexam.R;

public class IndividualCenterItem extends FrameLayout {

	public IndividualCenterItem(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}
	
	public IndividualCenterItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		// Attributes are read after init so the child views the setters touch already exist; as
		// used below, index 0 is the name text, 4 the value text, 1 the icon, and 2 and 3 the two
		// visibility flags.
		TypedArray attributes = context.obtainStyledAttributes(attrs,
				R.styleable.IndividualCenterItem);
		text = attributes.getText(0);
		tv_name = attributes.getText(4);
		// An absent icon attribute gives 0, which setImageView still passes to setImageResource.
		sourceId = attributes.getResourceId(1, 0);
		haveBtnGo = attributes.getBoolean(2, true);
		haveTvGo = attributes.getBoolean(3, true);
		
		setImageView(sourceId);
		if (text != null) {
			setText(text.toString());
		}
		if (tv_name != null) {
			setValText(tv_name.toString());
		}
		// Only a false flag leads to a call, so a true flag leaves the arrow as the inflated
		// layout set it.
		if (!haveBtnGo) {
			isHaveBtnGo(haveBtnGo);
		}  
		// With haveTvGo false, isHaveTvGo(false) makes the value text VISIBLE, because that setter
		// hides on true.
		if (!haveTvGo) {
			isHaveTvGo(haveTvGo);
		} 
		// Recycling hands the TypedArray back for reuse, so it must follow the last attribute
		// read.
		attributes.recycle();
	}

	public IndividualCenterItem(Context context) {
		super(context);
		init();
	}
	private void init() {
		View mView = View.inflate(getContext(), R.layout.individual_center_item, this);
		mImageView = (ImageView) mView.findViewById(R.id.individual_center_item_img);
		individual_center_item_btn_point = (ImageView) mView.findViewById(R.id.individual_center_item_btn_point);
		mTextView = (TextView) mView.findViewById(R.id.individual_center_item_name);
		mImageViewGo = (ImageView) mView.findViewById(R.id.individual_center_item_btn_go);
		mTextViewVal = (TextView) mView.findViewById(R.id.individual_center_item_tv_val);
		tv_inviteFriend = (TextView) mView.findViewById(R.id.individual_center_item_friend_invite);
	}
	
	private TextView mTextView = null;
	private int sourceId = 0;
	private ImageView mImageView = null;
	private CharSequence text = null;
	private CharSequence tv_name = null;
	private ImageView mImageViewGo;
	private TextView mTextViewVal;
	private boolean haveBtnGo = true;
	private boolean haveTvGo;
	private ImageView individual_center_item_btn_point = null;
	private TextView tv_inviteFriend = null;
	
	public void setImageView(int id){
		mImageView.setImageResource(id);
	}
	
	
	public void setText(String value){
		mTextView.setText(value);
	}
	
	public void setValText(String value){
		mTextViewVal.setText(value);
	}	
	
	/**
	 * 提示点的显示隐藏
	 * @param flag
	 */
	public void setPointVisiable(boolean flag){
		if(flag){
			individual_center_item_btn_point.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE keeps the marker's space, so the rest of the row does not shift when it
			// toggles.
			individual_center_item_btn_point.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 邀请好友的显示隐藏
	 * @param flag
	 */
	public void setTextVisiable(boolean flag){
		if(flag){
			tv_inviteFriend.setVisibility(View.VISIBLE);
		}else{
			tv_inviteFriend.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 是否显示向右箭头
	 */
	public void isHaveBtnGo(boolean flag){
		if(flag){
			mImageViewGo.setVisibility(View.VISIBLE);
		}else{
			// GONE removes the arrow from layout, letting the value text take its space.
			mImageViewGo.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 数值文本的显示隐藏，为true时隐藏
	 */
	public void isHaveTvGo(boolean flag){
		// The sense is the reverse of isHaveBtnGo: passing the same flag to both shows one view
		// and hides the other.
		if(flag){
			mTextViewVal.setVisibility(View.GONE);
		}else{
			mTextViewVal.setVisibility(View.VISIBLE);
		}
	}
	
	

}
