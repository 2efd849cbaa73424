/*
 * Shows one month as a grid of 6 rows by 7 columns, with Sunday in column 0. The constructor
 * inflates the layout, sends every button's touches to onTouch, and selects today's date. The
 * selected date and today's date are kept in year, month and day fields, with months counted from
 * 1. setYmd, selectMonth and day-cell touches change the selected date, and each change goes
 * through setMonthTextView, which updates the heading and notifies the date-changed listener.
 * createCalendar then rebuilds the labels, the dayButtonDate table and the backgrounds from those
 * fields.
 */
package com.fennotec.android.bp;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

public class SaaCalendarPad extends LinearLayout implements View.OnTouchListener {

	// インターフェイス OnSaaTouchListener (public)
	// タッチ時実行 (0: ACTION_DOWN, 1: ACTION_UP)
	public interface OnSaaTouchListener {
		/**
		 * Receives 0 for a press and 1 for a release; releases are reported only for day cells
		 * that hold a date.
		 */
		public abstract void onSaaTouch(int motionEvent);
	}

	// OnSaaTouchListener の登録と通知
    private OnSaaTouchListener onSaaTouchListener;
    
    public void setOnSaaTouchListener(OnSaaTouchListener v) {
    	onSaaTouchListener = v;
    }

    /**
     * Does nothing when no listener is registered, so the pad works without one.
     */
    private void dispatchOnSaaTouchListener(int motionEvent) {
    	if (onSaaTouchListener != null) {
			onSaaTouchListener.onSaaTouch(motionEvent);
    	}
    }

	// インターフェイス OnSaaDateChangedListener (public)
	// 表示日付変更時実行
	public interface OnSaaDateChangedListener {
		/**
		 * month is 1-based, like the selected-date fields it is filled from.
		 */
		public abstract void onSaaDateChanged(int year, int month, int dayOfMonth);
	}

	// OnSaaDateChangedListener の登録と通知
	private OnSaaDateChangedListener onSaaDateChangedListener;
	
	public void setOnSaaDateChangedListener(OnSaaDateChangedListener v) {
		onSaaDateChangedListener = v;
	}
	
	private void dispatchOnSaaDateChangedListener(int year, int month, int dayOfMonth) {
		if (onSaaDateChangedListener != null) {
			onSaaDateChangedListener.onSaaDateChanged(year, month, dayOfMonth);
    	}
	}
	
	// android::Resources
    Resources resources = getResources();
	
	// カレンダーパッドにするレイアウト
	private View calendarPadView ;

 	// パッドのボタンのサイズ
	private int buttonWidth = 0;
	/**
	 * Zero means the size has not been read yet; onTouch fills both from dayButton[0] on the first
	 * drag, after layout has sized the buttons.
	 */
	private int buttonHeight = 0;

    /**
     * Today's date with a 1-based month; getTimeNow refreshes it before each navigation press, so
     * the today highlight follows the clock.
     */
    private int Y_today;
    private int M_today;
    private int D_today;

    /**
     * Shown and selected date with a 1-based month; setYmd normalises it and selectMonth clamps
     * the day, so the day stays within the shown month.
     */
    private int Y_selected;
    private int M_selected;
    private int D_selected;
    
	// 年月日を和暦に変換
	private DateConvert dateConvert = new DateConvert();
	
    // 各種ボタン
    private Button todayButton;
    private Button prevMonthButton;
    private Button nextMonthButton;
    /**
     * Cell keys run 0 to 41 row by row, seven per row, Sunday first.
     */
    private Button dayButton[] = new Button[42];
	/**
	 * Button showing the selected day, used to restore its background when another cell is chosen;
	 * selectMonth clears it and createCalendar sets it again.
	 */
	private Button dayButtonSelected;

	// 年月テキスト
	private TextView monthTextView;

	/**
	 * Column (0-6) and row (0-5) of each key; dayButtonPositionToKey maps the other way and is
	 * indexed [column][row].
	 */
	private int[] dayButtonPositionX = new int[42];
	private int[] dayButtonPositionY = new int[42];
	private int[][] dayButtonPositionToKey = new int[7][6];
    /**
     * Day of month shown on each key, or 0 for blank cells before day 1 or after the last day.
     */
    private int[] dayButtonDate = new int[42];

    // カレンダー各日付ボタンのID
    private int[] dayButtonId = {
    	R.id.saa_ui_calendar_pad_dayButton_0,
    	R.id.saa_ui_calendar_pad_dayButton_1,
    	R.id.saa_ui_calendar_pad_dayButton_2,
    	R.id.saa_ui_calendar_pad_dayButton_3,
    	R.id.saa_ui_calendar_pad_dayButton_4,
    	R.id.saa_ui_calendar_pad_dayButton_5,
    	R.id.saa_ui_calendar_pad_dayButton_6,
    	R.id.saa_ui_calendar_pad_dayButton_7,
    	R.id.saa_ui_calendar_pad_dayButton_8,
    	R.id.saa_ui_calendar_pad_dayButton_9,
    	R.id.saa_ui_calendar_pad_dayButton_10,
    	R.id.saa_ui_calendar_pad_dayButton_11,
    	R.id.saa_ui_calendar_pad_dayButton_12,
    	R.id.saa_ui_calendar_pad_dayButton_13,
    	R.id.saa_ui_calendar_pad_dayButton_14,
    	R.id.saa_ui_calendar_pad_dayButton_15,
    	R.id.saa_ui_calendar_pad_dayButton_16,
    	R.id.saa_ui_calendar_pad_dayButton_17,
    	R.id.saa_ui_calendar_pad_dayButton_18,
    	R.id.saa_ui_calendar_pad_dayButton_19,
    	R.id.saa_ui_calendar_pad_dayButton_20,
    	R.id.saa_ui_calendar_pad_dayButton_21,
    	R.id.saa_ui_calendar_pad_dayButton_22,
    	R.id.saa_ui_calendar_pad_dayButton_23,
    	R.id.saa_ui_calendar_pad_dayButton_24,
    	R.id.saa_ui_calendar_pad_dayButton_25,
    	R.id.saa_ui_calendar_pad_dayButton_26,
    	R.id.saa_ui_calendar_pad_dayButton_27,
    	R.id.saa_ui_calendar_pad_dayButton_28,
    	R.id.saa_ui_calendar_pad_dayButton_29,
    	R.id.saa_ui_calendar_pad_dayButton_30,
    	R.id.saa_ui_calendar_pad_dayButton_31,
    	R.id.saa_ui_calendar_pad_dayButton_32,
    	R.id.saa_ui_calendar_pad_dayButton_33,
    	R.id.saa_ui_calendar_pad_dayButton_34,
    	R.id.saa_ui_calendar_pad_dayButton_35,
    	R.id.saa_ui_calendar_pad_dayButton_36,
    	R.id.saa_ui_calendar_pad_dayButton_37,
    	R.id.saa_ui_calendar_pad_dayButton_38,
    	R.id.saa_ui_calendar_pad_dayButton_39,
    	R.id.saa_ui_calendar_pad_dayButton_40,
    	R.id.saa_ui_calendar_pad_dayButton_41
    };
    
    // On Touch された Button の KEY => dayButton[] の順序
	private int dayButtonKeyOnTouch;	// 0 to 41, -1
    
    // 選択された Button の KEY => dayButtonPositionToKey[][] の順序
    private int dayButtonKeySelected;	// 0 to 41, -1
    
    // MotionEvent
    private int nowX;
    private int nowY;
    /**
     * Grid column and row under the finger during a drag, derived from nowX and nowY by integer
     * division.
     */
    private int positionX;
    private int positionY;

	// コンストラクタ
	public SaaCalendarPad(Context context) {

		// Delegates so both construction paths share the same setup.
		this(context, null);
	}
    
	// コンストラクタ
	public SaaCalendarPad(Context context, AttributeSet attrs) {

		super(context, attrs);

		// カレンダーパッド生成
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root attaches the layout as the pad's child and returns the pad,
		// so the lookups below search the inflated views.
		calendarPadView = inflater.inflate(R.layout.saa_ui_calendar_pad, this);
		
		// 各種Viewの取得とタッチ有効化

		todayButton = (Button)calendarPadView.findViewById(R.id.saa_ui_calendar_pad_todayButton);
		prevMonthButton = (Button)calendarPadView.findViewById(R.id.saa_ui_calendar_pad_prevMonthButton);
		nextMonthButton = (Button)calendarPadView.findViewById(R.id.saa_ui_calendar_pad_nextMonthButton);
		// All three navigation buttons report to onTouch, which tells them apart by identity.
		todayButton.setOnTouchListener(this);
		prevMonthButton.setOnTouchListener(this);
		nextMonthButton.setOnTouchListener(this);
		
		monthTextView = (TextView)calendarPadView.findViewById(R.id.saa_ui_calendar_pad_monthTextView);
		
		for (int i = 0; i < 42; i++) {
			
			// 日付ボタンの設定
			dayButton[i] = (Button)calendarPadView.findViewById(dayButtonId[i]);
			dayButton[i].setOnTouchListener(this);
			// The colour depends only on the column, so it is set once here and not again for each
			// month.
			setTextColorOfDay(i);

			// 日付ボタンの座標関連の設定
			dayButtonPositionX[i] = i % 7;
			dayButtonPositionY[i] = i / 7;
			// Example: key 15 is column 1, row 2, and dayButtonPositionToKey[1][2] holds 15.
			dayButtonPositionToKey[i % 7][i / 7] = i;
			
		}
		
		// 本日を取得
		getTimeNow();

		// 本日日付を選択
		setYmd(Y_today, M_today, D_today);

	}


	// View から KEY (0 - 41) を取得
	private int getDayButtonKey(View v) {
		// Linear search by equality; returns -1 for any view that is not a day button.
		for (int i = 0; i < 42; i++) {
			if (v.equals(dayButton[i])) {
				return i;
			}
		}
		return -1;
	}


	// 今日の年月日を取得
	private void getTimeNow() {

		Calendar c = Calendar.getInstance();
		Y_today = c.get(Calendar.YEAR);
		// Calendar months are 0-based, so 1 is added to keep these fields 1-based.
		M_today = c.get(Calendar.MONTH) + 1;
		D_today = c.get(Calendar.DAY_OF_MONTH);

	}


	// 年月日を設定
	public void setYmd(int y, int m, int d) {

		Calendar c = Calendar.getInstance();

		// 年月を修正する
		c.set(y, m - 1, d, 0, 0, 0);
		Y_selected = c.get(Calendar.YEAR);
		M_selected = c.get(Calendar.MONTH) + 1;
		D_selected = c.get(Calendar.DAY_OF_MONTH);
		
		// 表題の日付部分の書き換え
		setMonthTextView();
		
		// 選択月のカレンダーを表示
		createCalendar();

	}
	
	
	// 年月日を取得
	public int gety() {
		// Returns the selected date; getM gives a 1-based month.
		return Y_selected;
	}
	public int getM() {
		return M_selected;
	}
	public int getD() {
		return D_selected;
	}
	

	// 前月または次月を設定
	private void selectMonth(String o) {

		// Cleared so that no button from the old month is restored later; createCalendar sets it
		// again when it draws the selected day.
		dayButtonSelected = null;

		Calendar c = Calendar.getInstance();
		
		// Any other string leaves the date and the grid as they were.
		if (o.equals("prev")) {
			
			// 現在の年月を前月にする
			c.set(Y_selected, M_selected - 1 - 1, 1, 0, 0, 0);
			
		} else if (o.equals("next")) {
			
			// 現在の年月を次月にする
			c.set(Y_selected, M_selected - 1 + 1, 1, 0, 0, 0);
			
		} else {
			return;
		}
		
		// 年月を修正する
		Y_selected = c.get(Calendar.YEAR);
		M_selected = c.get(Calendar.MONTH) + 1;
		
		// 選択日が表示月にない場合、月末に選択日を調整
		c.set(Y_selected, M_selected - 1 + 1, 0, 0, 0, 0);
		int dayInMonth = c.get(Calendar.DAY_OF_MONTH);
		if (D_selected > dayInMonth) {
			D_selected = dayInMonth;
		}
		
		// 表題の日付部分の書き換え
		setMonthTextView();
		
		// 選択月のカレンダーを表示
		createCalendar();

	}

	
	// 年月の表示と通知を行う
	private void setMonthTextView() {

		// Every date change passes through here, so the heading and the date-changed notification
		// always match the selected fields.
		dateConvert.setYmd(Y_selected, M_selected, D_selected);
		monthTextView.setText(dateConvert.getYm2());
		dispatchOnSaaDateChangedListener(Y_selected, M_selected, D_selected);

	}

	
	// カレンダーを生成して表示
	private void createCalendar() {

    	Calendar c = Calendar.getInstance();

    	// 選択月の一日の曜日を取得 (1:日, 2:月, 3:火, 4:水, 5:木, 6:金, 7:土)
		c.set(Y_selected, M_selected - 1, 1, 0, 0, 0);
		// Example: a month starting on Wednesday gives 4, so its day 1 lands on key 3.
		int startDayOfWeek = c.get(Calendar.DAY_OF_WEEK);

		// 選択月の末日を取得
		c.set(Y_selected, M_selected - 1 + 1, 0, 0, 0, 0);
		int dayInMonth = c.get(Calendar.DAY_OF_MONTH);
		
		// 背景を初期化 (最終行の両端は専用の背景)
		for (int i = 0; i < 42; i++) {
			// Keys 35 and 41 are the bottom-left and bottom-right cells and use their own corner
			// drawables.
			if (i == 41) {
				dayButton[i].setBackgroundResource(R.drawable.saa_ui_calendar_day_button_rb);
			} else if (i == 35) {
				dayButton[i].setBackgroundResource(R.drawable.saa_ui_calendar_day_button_lb);
			} else {
				dayButton[i].setBackgroundResource(R.drawable.saa_ui_calendar_day_button);
			}
		}

		// カレンダー生成
		for (int i = 0; i < 42; i++) {
			
			// Puts day 1 on key startDayOfWeek - 1; with a Sunday start, key 0 is day 1, and keys
			// past the month get an n above dayInMonth.
			int n = (i - startDayOfWeek) + 2;

			if ((n >= 1) && (n <= dayInMonth)) {

				dayButton[i].setText("" + n);
				dayButtonDate[i] = n;

				// The selection outranks the today highlight when both fall on the same cell.
				if (n == D_selected) {
					if (i == 35) {
						dayButton[i].setBackgroundResource(R.drawable.saa_ui_calendar_day_button_lb_selected);
					} else {
						dayButton[i].setBackgroundResource(R.drawable.saa_ui_calendar_day_button_selected);
					}
					dayButtonSelected = dayButton[i];
				} else if ((Y_selected == Y_today) && (M_selected == M_today) && (n == D_today)) {
					if (i == 35) {
						dayButton[i].setBackgroundResource(R.drawable.saa_ui_calendar_day_button_lb_today);
					} else {
						dayButton[i].setBackgroundResource(R.drawable.saa_ui_calendar_day_button_today);
					}
				}

			} else {

				// Blank cells get date 0, which onTouch uses to ignore touches on them.
				dayButton[i].setText("");
				dayButtonDate[i] = 0;

			}

		}
		
	}


	// 曜日色の設定
	private void setTextColorOfDay(int key) {
		
		// 日曜日の場合
		if (key % 7 == 0) {
			dayButton[key].setTextColor(resources.getColor(R.color.saa_ui_calendar_pad_color_of_sunday));
			return;
		}

		// 土曜日の場合
		if (key % 7 == 6) {
			dayButton[key].setTextColor(resources.getColor(R.color.saa_ui_calendar_pad_color_of_saturday));
			return;
		}

		// 平日の場合
		dayButton[key].setTextColor(resources.getColor(R.color.saa_ui_calendar_pad_color_of_weekday));

	}
	
	
	/**
	 * Handles every registered button and returns false, leaving each event to the button's own
	 * handling as well.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent me) {

		// 変数リセット
		dayButtonKeyOnTouch = -1;

		// Navigation acts only on ACTION_DOWN; today is read again first so the highlight matches
		// the current date.
		if (v == prevMonthButton) {

			// 月前
			if (me.getAction() == MotionEvent.ACTION_DOWN) {
				getTimeNow();
				selectMonth("prev");
			}
			
		} else if (v == nextMonthButton) {

			// 月次
			if (me.getAction() == MotionEvent.ACTION_DOWN) {
				getTimeNow();
				selectMonth("next");
			}
			
		} else if (v == todayButton) {

			// 本日
			if (me.getAction() == MotionEvent.ACTION_DOWN) {
				getTimeNow();
				setYmd(Y_today, M_today, D_today);
			}
			
		} else {

			// On Touch された Button の KEY => dayButton[] の順序
			dayButtonKeyOnTouch = getDayButtonKey(v);

		}

		// Only day cells showing a date react here; navigation buttons leave the key at -1, and
		// blank cells hold date 0.
		if (dayButtonKeyOnTouch >= 0 && dayButtonDate[dayButtonKeyOnTouch] >= 1) {
			
			// 日付ボタンを操作
			if (me.getAction() == MotionEvent.ACTION_DOWN) {

				// タッチで日付を選択
				D_selected = dayButtonDate[dayButtonKeyOnTouch];
				
				// 前のボタンを初期化 (今日なら今日の背景に戻す)
				if (dayButtonSelected != null) {

					// Restores the previously selected button to the today background if it shows
					// today's date, otherwise to the plain one; key 35 keeps its corner drawable.
					if ((Y_selected == Y_today) && (M_selected == M_today) && (dayButtonDate[getDayButtonKey(dayButtonSelected)] == D_today)) {
						// 今日の場合
						if (getDayButtonKey(dayButtonSelected) == 35) {
							dayButtonSelected.setBackgroundResource(R.drawable.saa_ui_calendar_day_button_lb_today);
						} else {
							dayButtonSelected.setBackgroundResource(R.drawable.saa_ui_calendar_day_button_today);
						}
					} else {
						if (getDayButtonKey(dayButtonSelected) == 35) {
							dayButtonSelected.setBackgroundResource(R.drawable.saa_ui_calendar_day_button_lb);
						} else {
							dayButtonSelected.setBackgroundResource(R.drawable.saa_ui_calendar_day_button);
						}
					}

				}

				// 操作ボタンの更新
				dayButtonSelected = (Button)v;
				if (dayButtonKeyOnTouch == 35) {
					dayButtonSelected.setBackgroundResource(R.drawable.saa_ui_calendar_day_button_lb_selected);
				} else {
					dayButtonSelected.setBackgroundResource(R.drawable.saa_ui_calendar_day_button_selected);
				}
				
				// 表題の日付部分の書き換え
				setMonthTextView();
				
			} else if (me.getAction() == MotionEvent.ACTION_MOVE) {
			
				// オブジェクトのサイズを取得
				if ((buttonWidth < 1) || (buttonHeight < 1)) {
					// Read lazily because sizes are 0 before layout; this one size is then used
					// for every cell.
					buttonWidth = dayButton[0].getWidth();
					buttonHeight = dayButton[0].getHeight();
				}

				// メインパネル上のタッチ座標
				nowX = (buttonWidth * dayButtonPositionX[dayButtonKeyOnTouch]) + (int) me.getX();
				nowY = (buttonHeight * dayButtonPositionY[dayButtonKeyOnTouch]) + (int) me.getY();
				
				dayButtonKeySelected = -1;
				
				positionX = nowX / buttonWidth;
				positionY = nowY / buttonHeight;
				
				// Points outside the 7-by-6 grid leave the selection as it is.
				if (!(positionX < 0 || positionX > 6 || positionY < 0 || positionY > 5)) {
					dayButtonKeySelected = dayButtonPositionToKey[positionX][positionY];
					// Acts only when the cell has a date and differs from the current selection,
					// so dragging within one cell does not notify again.
					if (dayButtonDate[dayButtonKeySelected] > 0 && dayButtonSelected != dayButton[dayButtonKeySelected]) {
						D_selected = dayButtonDate[dayButtonKeySelected];
						if (dayButtonSelected != null) {
							if ((Y_selected == Y_today) && (M_selected == M_today) && (dayButtonDate[getDayButtonKey(dayButtonSelected)] == D_today)) {
								// 今日の場合
								if (getDayButtonKey(dayButtonSelected) == 35) {
									dayButtonSelected.setBackgroundResource(R.drawable.saa_ui_calendar_day_button_lb_today);
								} else {
									dayButtonSelected.setBackgroundResource(R.drawable.saa_ui_calendar_day_button_today);
								}
							} else {
								if (getDayButtonKey(dayButtonSelected) == 35) {
									dayButtonSelected.setBackgroundResource(R.drawable.saa_ui_calendar_day_button_lb);
								} else {
									dayButtonSelected.setBackgroundResource(R.drawable.saa_ui_calendar_day_button);
								}
							}
						}
						dayButtonSelected = dayButton[dayButtonKeySelected];
						if (dayButtonKeySelected == 35) {
							dayButton[dayButtonKeySelected].setBackgroundResource(R.drawable.saa_ui_calendar_day_button_lb_selected);
						} else {
							dayButton[dayButtonKeySelected].setBackgroundResource(R.drawable.saa_ui_calendar_day_button_selected);
						}
						
						// 表題の日付部分の書き換え
						setMonthTextView();						
					}
				}

			}
			
		}

		// Day cells with a date report both press and release; navigation buttons report only
		// presses.
		if (dayButtonKeyOnTouch >= 0 && dayButtonDate[dayButtonKeyOnTouch] >= 1) {
			
			if (me.getAction() == MotionEvent.ACTION_DOWN) {
					dispatchOnSaaTouchListener(0);
			} else if (me.getAction() == MotionEvent.ACTION_UP) {
					dispatchOnSaaTouchListener(1);
			}
			
		} else if ((v == prevMonthButton) || (v == nextMonthButton) || (v == todayButton)) {

			if (me.getAction() == MotionEvent.ACTION_DOWN) {
					dispatchOnSaaTouchListener(0);
			}
			
		}

		return false;
	}	
	
}
