/*
 * Pairs a button with a text field that cannot take focus until either of them is pressed. After a
 * touch, while edit mode is on, the field takes focus and can be typed into. Presses on the button
 * or on the field are reported to an optional listener as BUTTON or TEXT.
 */
package com.fennotec.android.bp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class SaaItemPad extends LinearLayout implements View.OnTouchListener {
	private View itemPadView;
	public Button button;
	public EditText editText;
	public SaaItemPad(Context context) {
		super(context);
		constructor(context);
	}
	public SaaItemPad(Context context,AttributeSet attrs) {
		super(context,attrs);
		constructor(context);
	}
	private void constructor(Context context){
		LayoutInflater li=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		itemPadView=li.inflate(R.layout.saa_ui_item_pad,this);
		//////////////////////////////
		button=(Button)itemPadView.findViewById(R.id.saa_ui_item_pad_button);
		editText=(EditText)itemPadView.findViewById(R.id.saa_ui_item_pad_text);
		button.setOnTouchListener(this);
		editText.setOnTouchListener(this);
		//////////////////////////////
		editText.setClickable(false);
		editText.setFocusable(false);
		editText.setFocusableInTouchMode(false);
		//////////////////////////////
	}
	public void setButtonText(int id){
		button.setText(id);
	}
	public void setButtonText(String s){
		button.setText(s);
	}
	public void setEditText(int id){
		editText.setText(id);
	}
	public void setEditText(String s){
		editText.setText(s);
	}
	//////////////////////////////
	public boolean isEditTextMode=true;
	/**
	 * Turning edit mode off stops onTouch from enabling focus and makes the field clickable
	 * instead. Focus already granted by an earlier press is left as it is.
	 */
	public void setEditTextMode(boolean b){
		isEditTextMode=b;
		editText.setClickable(!b);
	}
	public String getText(){
		return editText.getText().toString();
	}
	//////////////////////////////
	@Override
	public boolean onTouch(View v, MotionEvent e) {
		// Focus is switched on at the press, before the listener is told which child was hit.
		if(e.getAction()==MotionEvent.ACTION_DOWN){
			// make the text editable once the pad is touched
			if(isEditTextMode){
				editText.setFocusable(true);
				editText.setFocusableInTouchMode(true);
				editText.requestFocus();
				editText.requestFocusFromTouch();
			}
			///////////
			if(v==button)dispatchOnSaaTouchListener(SaaItemPad.BUTTON);
			else if(v==editText)dispatchOnSaaTouchListener(SaaItemPad.TEXT);
		}
		// Returning false lets the button and the field handle the same touch as usual.
		return false;
	}
	//////////////////////////////
	public static int BUTTON=0,TEXT=1;
	public interface OnSaaTouchListener{
		public void onSaaTouch(int key);
	}
	private OnSaaTouchListener onSaaTouchListener;
	public void setOnSaaTouchListener(OnSaaTouchListener listener){
		onSaaTouchListener=listener;
	}
	private void dispatchOnSaaTouchListener(int key){
		if(onSaaTouchListener!=null)onSaaTouchListener.onSaaTouch(key);
	}
	//////////////////////////////////////////
}
