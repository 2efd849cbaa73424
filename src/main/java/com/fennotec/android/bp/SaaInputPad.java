/*
 * Provides a numeric input widget that holds an integer between a minimum and a maximum. The value
 * changes through four step buttons or by dragging sideways across a central area. It is shown as
 * a plain number, a one- or two-decimal number, feet and inches, or HH:mm. Each change goes
 * through setValue or changeValue, which clamp the value, and then through showValueToTextView,
 * which formats the text, recolors it against a goal value and notifies the value listener. Touch
 * callbacks also report presses and releases to an optional touch listener.
 */
package com.fennotec.android.bp;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SaaInputPad extends LinearLayout implements View.OnTouchListener {

	// it changes value after a motion
	int xMovedOnTouch;
	private View inputPadView;
	private LinearLayout linearLayout;
	private Button minusButton_1,minusButton_10,plusButton_1,plusButton_10;
	private TextView valueTextView,unitTextView,valueNameTextView;
	public void setValueName(String s){
		valueNameTextView.setText(s);
	}
	public void setValueNameColor(int color){
		valueNameTextView.setTextColor(color);
	}
	public void setUnit(String s){
		unitTextView.setText(s);
	}
	//////////////////////////////////////////////////////////////////// 
	private int changeOfMinusButton_1=-1,changeOfMinusButton_10=-10;
	/**
	 * Amounts added by the step buttons. setChangeOfButtons replaces all four, and setDecimal does
	 * so for height mode (12 inches) and time mode (60 minutes).
	 */
	private int changeOfPlusButton_1=1,changeOfPlusButton_10=10;
	//////////////////////////////////////////////////////////////////// 
	private int thisValue=100;
	/**
	 * Display mode read by showValueToTextView: 0 plain, 1 and 2 fixed decimals, -1 feet and
	 * inches, -2 hours and minutes; any other number falls back to plain display. The value itself
	 * stays an integer in the smallest unit.
	 */
	private int decimal=0;
	/**
	 * The bounds are applied only when the value changes through setValue or changeValue; setting
	 * them does not clamp the current value.
	 */
	private int maxValue=220;
	private int minValue=30;
	/**
	 * Reference for the text color while isColorful is true: below it blue, above it red, equal to
	 * it black.
	 */
	private int goalValue=100;
	private boolean isColorful=true;
	//////////////////////////////////////////////////////////////////// 	
	public SaaInputPad(Context context) {
		this(context,null);
	}
	public SaaInputPad(Context context,AttributeSet attrs) {
		super(context,attrs);
		LayoutInflater li=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inputPadView=li.inflate(R.layout.saa_ui_input_pad, this);
		linearLayout=(LinearLayout)inputPadView.findViewById(R.id.saa_ui_input_pad_LinearLayout);
		linearLayout.setOnTouchListener(this);
		// Clickable so the area keeps receiving MOVE and UP events after DOWN, because onTouch
		// returns false and leaves the event to the view's own handling.
		linearLayout.setClickable(true);
		minusButton_1=(Button)inputPadView.findViewById(R.id.saa_ui_input_pad_minusButton_1);
		minusButton_10=(Button)inputPadView.findViewById(R.id.saa_ui_input_pad_minusButton_10);
		plusButton_1=(Button)inputPadView.findViewById(R.id.saa_ui_input_pad_plusButton_1);
		plusButton_10=(Button)inputPadView.findViewById(R.id.saa_ui_input_pad_plusButton_10);
		minusButton_1.setOnTouchListener(this);
		minusButton_10.setOnTouchListener(this);
		plusButton_1.setOnTouchListener(this);
		plusButton_10.setOnTouchListener(this);
		valueTextView=(TextView)inputPadView.findViewById(R.id.saa_ui_input_pad_valueTextView);
		// Runs before unitTextView and valueNameTextView are looked up; it only touches
		// valueTextView, and no value listener is set yet.
		showValueToTextView();
		unitTextView=(TextView)inputPadView.findViewById(R.id.saa_ui_input_pad_unitTextView);
		valueNameTextView=(TextView)inputPadView.findViewById(R.id.saa_ui_input_pad_valueNameTextView);
	}
	/**
	 * Arguments come in the order minus one, minus ten, plus one, plus ten. Each is added as
	 * given, so a minus amount needs a negative sign to lower the value.
	 */
	public void setChangeOfButtons(int m1,int m10,int p1,int p10){
		changeOfMinusButton_1=m1;
		changeOfMinusButton_10=m10;
		changeOfPlusButton_1=p1;
		changeOfPlusButton_10=p10;
	}
	/**
	 * Clamps to the current bounds, e.g. 250 with the default 30 to 220 becomes 220. It then
	 * refreshes the text and color and notifies the listener, even if the value did not change.
	 */
	public void setValue(int value){
		// confine value in a safe range
		if(value>maxValue)value=maxValue;
		else if(value<minValue)value=minValue;
		thisValue=value;
		showValueToTextView();
	}
	/**
	 * Modes -1 and -2 also set step sizes, label and bounds, turn coloring off and hide the unit;
	 * the new bounds reach the current value only on its next change. Modes 0 to 2 only switch the
	 * formatting.
	 */
	public void setDecimal(int value){
		decimal=value;
		switch(value){
		default:
		case 0:
			//Normal
			break;
		case 1:
			//Normal 0.1
			break;
		case 2:
			//Normal 0.01
			break;
		case -1:
			//height (ft,inch)
			setChangeOfButtons(-1,-12,1,12);
			setColorful(false);
			setValueName("Height (ft,inch)");
			unitTextView.setVisibility(View.GONE);
			valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
			setMaxValue(100);
			setMinValue(20);
			break;
		case -2:
			//time 1440 (maxValue-minValue+1)
			setChangeOfButtons(-1,-60,1,60);
			setColorful(false);
			setValueName("Time");
			unitTextView.setVisibility(View.GONE);
			valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
			setMaxValue(1439);
			setMinValue(0);
			break;
		}
		showValueToTextView();
	}
	public int getValue(){
		return thisValue;
	}
	private int floor(float value){
		return (int)Math.floor(value);
	}
	/**
	 * Splits the integer by the mode's base. Decimal 1 with 123 gives 12 and 3, "12.3"; decimal 2
	 * gives "1.23"; height 70 gives 5 and 10, 5' 10"; time 615 gives 10 and 15, "10:15". Each
	 * refresh also recolors the text and calls the value listener.
	 */
	private void showValueToTextView(){
		String s;
		int a,b;
		if(decimal==1){
			a=floor(thisValue/10f);
			b=thisValue-a*10;
			s=a+"."+b;
		}
		else if(decimal==2){
			a=floor(thisValue/100f);
			b=thisValue-a*100;
			s=a+"."+String.format("%02d", b);
		}
		else if(decimal==-1){// height (ft,inch)
			a=floor(thisValue/12f);
			b=thisValue-a*12;
			s=a+"' "+String.format("%02d",b)+"\"";
		}
		else if(decimal==-2){// time HH:mm
			a=floor(thisValue/60f);
			b=thisValue-a*60;
			s=String.format("%02d", a)+":"+String.format("%02d",b);
		}
		else{ //if decimal=0
			s=thisValue+"";
		}
		valueTextView.setText(s);
		//////////
		changeColor();
		//////////
		dispatchOnSaaValueChangedListener(thisValue);
	}
	public void setMaxValue(int value){
		maxValue=value;
	}
	public void setMinValue(int value){
		minValue=value;
	}
	/**
	 * Recolors at once; setColorful does not, so its effect shows on the next refresh.
	 */
	public void setGoalValue(int v){
		goalValue=v;
		changeColor();
	}
	public void setColorful(boolean b){
		isColorful=b;
	}
	/**
	 * Clamps the stepped value: at 215 with a maximum of 220, a +10 step yields 220.
	 */
	private void changeValue(int change){
		int n=thisValue+change;
		if(n<minValue)thisValue=minValue;
		else if(n>maxValue)thisValue=maxValue;
		else thisValue=n;
		showValueToTextView();
	}
	private void changeColor(){
		int c;
		if(!isColorful)c=Color.BLACK;
		else if(thisValue<goalValue)c=Color.BLUE;
		else if(thisValue>goalValue)c=Color.RED;
		else c=Color.BLACK;
		valueTextView.setTextColor(c);
	}
	@Override
	public boolean onTouch(View v,MotionEvent e){
		// The drag area and the four buttons share this listener; the view argument tells them
		// apart.
		if(v==linearLayout){
			switch(e.getAction()){
			case MotionEvent.ACTION_DOWN:
				linearLayout.setBackgroundResource(R.drawable.saa_ui_button_center_selected);
				// Dragging is measured horizontally.
				xMovedOnTouch=(int)e.getX();
				break;
			case MotionEvent.ACTION_UP:
				linearLayout.setBackgroundResource(R.drawable.saa_ui_text_center);
				break;
				/////////////////////////////////////////////////////////////////////
			case MotionEvent.ACTION_MOVE:
				int x=(int)e.getX();
				int change=x-xMovedOnTouch;
				// Half the horizontal distance since the last event, negated: moving right 7 px
				// gives -7/2 = -3, lowering the value by 3. Integer division drops odd pixels, and
				// the last x is reset on each move, so 1 px moves change nothing.
				change=-change/2;
				changeValue(change);
				xMovedOnTouch=x;
				break;
			}
		}
		else{
			// A button steps once per press; holding it does not repeat.
			if(e.getAction()==MotionEvent.ACTION_DOWN){
				switch(v.getId()){
				case R.id.saa_ui_input_pad_minusButton_1:
					changeValue(changeOfMinusButton_1);
					break;
				case R.id.saa_ui_input_pad_minusButton_10:
					changeValue(changeOfMinusButton_10);
					break;
				case R.id.saa_ui_input_pad_plusButton_1:
					changeValue(changeOfPlusButton_1);
					break;
				case R.id.saa_ui_input_pad_plusButton_10:
					changeValue(changeOfPlusButton_10);
					break;
				}
			}
		}
		// Presses are reported for every source, releases only for the drag area.
		if(e.getAction()==MotionEvent.ACTION_DOWN)dispatchOnSaaTouchListener(SaaInputPad.ACTION_DOWN);
		else if(v==linearLayout && e.getAction()==MotionEvent.ACTION_UP)dispatchOnSaaTouchListener(SaaInputPad.ACTION_UP);
		// Not consuming the event lets the buttons and the clickable area run their usual press
		// handling.
		return false;
	}
	//////////////////////////////////////////////////////////////////// 
	public interface OnSaaValueChangedListener{
		public void onSaaValueChanged(int value);
	}
	private OnSaaValueChangedListener onSaaValueChangedListener;
	public void setOnSaaValueChangedListener(OnSaaValueChangedListener listener){
		onSaaValueChangedListener=listener;
	}
	private void dispatchOnSaaValueChangedListener(int value){
		if(onSaaValueChangedListener!=null)onSaaValueChangedListener.onSaaValueChanged(value);
	}
	//////////////////////////////////////////////////////////////////// 
	public static final int ACTION_DOWN=0;
	public static final int ACTION_UP=1;
	public interface OnSaaTouchListener{
		public void onSaaTouch(int motionEvent);
	}
	private OnSaaTouchListener onSaaTouchListener;
	public void setOnSaaTouchListener(OnSaaTouchListener listener){
		onSaaTouchListener=listener;
	}
	private void dispatchOnSaaTouchListener(int motionEvent){
		if(onSaaTouchListener!=null)onSaaTouchListener.onSaaTouch(motionEvent);
	}
	//////////////////////////////////////////////////////////////////// 
}
