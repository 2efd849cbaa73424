/*
 * Provides a row of six buttons acting as a single-choice selector, where each button maps to an
 * integer value and unused buttons are hidden. The setText overloads fill the leftmost buttons and
 * always the last one, numbering their values left to right. A press calls selectButton, which
 * moves the highlight and reports the mapped value to an optional listener. In transient mode no
 * highlight is kept, and every press is reported, even a repeat of the same button.
 */
package com.fennotec.android.bp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class SaaSelectPad extends LinearLayout implements View.OnTouchListener {
	private View selectPadView;
	/**
	 * The index in this array is the button key. Positions 0 and 5 use end backgrounds, while 1 to
	 * 4 use center ones.
	 */
	public Button[] button=new Button[6];
	// Values of 6 buttons (-1 = invisible)
	private int[] values={0,1,2,3,4,5};
	// it stores key of selected button 
	private int keyOfSelectedButton=-1;
	private boolean isTransient=false;
	//////////////////////////////////////////////////////////////////// 
	public SaaSelectPad(Context context) {
		super(context);
		constructor(context);
	}
	public SaaSelectPad(Context context,AttributeSet attrs) {
		super(context,attrs);
		constructor(context);
	}
	private void constructor(Context context){
		LayoutInflater li=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		selectPadView=li.inflate(R.layout.saa_ui_select_pad, this);
		button[0]=(Button)selectPadView.findViewById(R.id.saa_ui_select_pad_button_00);
		button[1]=(Button)selectPadView.findViewById(R.id.saa_ui_select_pad_button_01);
		button[2]=(Button)selectPadView.findViewById(R.id.saa_ui_select_pad_button_02);
		button[3]=(Button)selectPadView.findViewById(R.id.saa_ui_select_pad_button_03);
		button[4]=(Button)selectPadView.findViewById(R.id.saa_ui_select_pad_button_04);
		button[5]=(Button)selectPadView.findViewById(R.id.saa_ui_select_pad_button_05);
		for(int i=0;i<6;i++)button[i].setOnTouchListener(this);
	}
	//////////////////////////////////////////////////////////////////// 
	public void setTransient(boolean b){
		isTransient=b;
	}
	//////////////////////////////////////////////////////////////////// 
	// buttons with a negative value are hidden
	private void setButtons(String[] strings,int[] ints){
		// Both arrays need at least six entries. A negative value hides its button, so it cannot
		// be touched.
		for(int i=0;i<6;i++){
			button[i].setText(strings[i]);
			values[i]=ints[i];
			if(ints[i]<0)button[i].setVisibility(View.GONE);
			else button[i].setVisibility(View.VISIBLE);
		}
	}
	//////////////////////////////////////////////////////////////////// 
	public void setText(String s0,String s1,String s2,String s3,String s4,String s5){
		// All six buttons are visible, each with a value equal to its key.
		setButtons(new String[]{s0,s1,s2,s3,s4,s5},new int[]{0,1,2,3,4,5});
	}
	//////////////////////////////////////////////////////////////////// 
	public void setText(String s0,String s1,String s2,String s3,String s4){
		setButtons(new String[]{s0,s1,s2,s3,"",s4},new int[]{0,1,2,3,-1,4});
	}
	//////////////////////////////////////////////////////////////////// 
	public void setText(String s0,String s1,String s2,String s3){
		setButtons(new String[]{s0,s1,s2,"","",s3},new int[]{0,1,2,-1,-1,3});
	}
	//////////////////////////////////////////////////////////////////// 
	public void setText(String s0,String s1,String s2){
		// Three labels fill keys 0, 1 and 5, so pressing the right-end button reports 2.
		setButtons(new String[]{s0,s1,"","","",s2},new int[]{0,1,-1,-1,-1,2});
	}
	//////////////////////////////////////////////////////////////////// 
	public void setText(String s0,String s1){
		setButtons(new String[]{s0,"","","","",s1},new int[]{0,-1,-1,-1,-1,1});
	}
	//////////////////////////////////////////////////////////////////// 
	@Override
	public boolean onTouch(View v, MotionEvent e) {
		// A press selects its button only if it differs from the current one or the pad is
		// transient, so tapping an already selected button again sends nothing.
		if(e.getAction()==MotionEvent.ACTION_DOWN && (keyOfSelectedButton!=getButtonKey(v) || isTransient))selectButton(getButtonKey(v));
		return false;
	}
	//////////////////////////////////////////////////////////////////// 
	private int getButtonKey(View v){
		// Returns -1 for a view that is not one of the six buttons.
		for(int i=0;i<6;i++)if(button[i]==v)return i;
		return -1;
	}
	//////////////////////////////////////////////////////////////////// 
	public void selectButton(int key){
		// reset the last button
		if(keyOfSelectedButton==0)button[keyOfSelectedButton].setBackgroundResource(R.drawable.saa_ui_button_left);
		else if(keyOfSelectedButton>0 && keyOfSelectedButton<5)button[keyOfSelectedButton].setBackgroundResource(R.drawable.saa_ui_button_center);
		else if(keyOfSelectedButton==5)button[keyOfSelectedButton].setBackgroundResource(R.drawable.saa_ui_button_right);
		// highlight the pressed button
		if(!isTransient){
			// Transient mode skips the highlight, though the key is still stored below and that
			// button's background is still reset on the next call.
			if(key==0)button[key].setBackgroundResource(R.drawable.saa_ui_button_left_selected);
			else if(key>0 && key<5)button[key].setBackgroundResource(R.drawable.saa_ui_button_center_selected);
			else if(key==5)button[key].setBackgroundResource(R.drawable.saa_ui_button_right_selected);
		}
		//////////////////////////////////////////////////////
		if(key>=0 && key<6)keyOfSelectedButton=key;
		else keyOfSelectedButton=-1;
		// Any key outside 0 to 5, such as -1, clears the selection, so the listener then receives
		// -1; calling selectButton(-1) deselects.
		dispatchOnSaaKeyChangedListener(getValue());
	}
	//////////////////////////////////////////////////////////////////// 
	public int getValue(){
		// Maps the key through values, e.g. key 5 after a three-label setText gives 2; returns -1
		// when nothing is selected.
		return (keyOfSelectedButton>=0 && keyOfSelectedButton<6?values[keyOfSelectedButton]:-1);
	}
	//////////////////////////////////////////////////////////////////// 
	public interface OnSaaKeyChangedListener{
		public void onSaaKeyChanged(int value);
	}
	private OnSaaKeyChangedListener onSaaKeyChangedListener;
	public void setOnSaaKeyChangedListener(OnSaaKeyChangedListener listener){
		onSaaKeyChangedListener=listener;
	}
	private void dispatchOnSaaKeyChangedListener(int value){
		if(onSaaKeyChangedListener!=null)onSaaKeyChangedListener.onSaaKeyChanged(value);
	}
	//////////////////////////////////////////////////////////////////// 
}
