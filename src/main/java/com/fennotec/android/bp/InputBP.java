/*
 * Compound view that inflates input_bp into itself and drives three SaaInputPad pads for sbp, dbp
 * and pr. construct gives each pad its label, unit, range and goal from AppSetting. It then links
 * the sbp and dbp pads so that dbp can't reach or pass sbp. Change listeners mirror the values
 * chosen on the pads into sbpValue, dbpValue and prValue, and touches on any pad are forwarded to
 * a single OnInputBpTouchListener.
 */
package com.fennotec.android.bp;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class InputBP extends LinearLayout {
	private SaaInputPad sbpInputPad;
	private SaaInputPad dbpInputPad;
	private SaaInputPad prInputPad;
	private Resources resources;
	private OnInputBpTouchListener onInputBpTouchListener;
	private AppSetting appSetting;
	/**
	 * Updated only by the pads' change listeners; setValue writes to the pads, not to these
	 * fields.
	 */
	public int sbpValue;
	public int dbpValue;
	public int prValue;

	public InputBP(Context context) {
		super(context);
		construct();
	}

	public InputBP(Context context, AttributeSet attrs) {
		super(context, attrs);

		construct();
	}

	/**
	 * Both constructors call this, so the pads are set up whichever way the view is created.
	 */
	public void construct() {
		resources = getResources();
		appSetting = new AppSetting(getContext());

		View view = View.inflate(getContext(), R.layout.input_bp, this);

		sbpInputPad = (SaaInputPad) view.findViewById(R.id.sbpInputPad);
		dbpInputPad = (SaaInputPad) view.findViewById(R.id.dbpInputPad);
		prInputPad = (SaaInputPad) view.findViewById(R.id.prInputPad);

		// valueNameを設定する
		sbpInputPad.setValueName(resources.getString(R.string.sbp));
		dbpInputPad.setValueName(resources.getString(R.string.dbp));
		prInputPad.setValueName(resources.getString(R.string.pr));

		// 単位を設定する
		sbpInputPad.setUnit(resources.getString(R.string.unit_bp));
		dbpInputPad.setUnit(resources.getString(R.string.unit_bp));
		prInputPad.setUnit(resources.getString(R.string.unit_pr));

		// 最大値を設定する
		sbpInputPad.setMaxValue(appSetting.MAX_SBP);
		dbpInputPad.setMaxValue(appSetting.MAX_DBP);
		prInputPad.setMaxValue(appSetting.MAX_PR);

		// 最小値を設定する
		sbpInputPad.setMinValue(appSetting.MIN_SBP);
		dbpInputPad.setMinValue(appSetting.MIN_DBP);
		prInputPad.setMinValue(appSetting.MIN_PR);

		// ゴールを設定する
		sbpInputPad.setGoalValue(appSetting.goal_sbp);
		dbpInputPad.setGoalValue(appSetting.goal_dbp);
		prInputPad.setGoalValue(appSetting.goal_pr);

		// 血圧パットの値が変更された時の処理
		sbpInputPad .setOnSaaValueChangedListener(new SaaInputPad.OnSaaValueChangedListener() {
					@Override
					public void onSaaValueChanged(int value) {
						sbpValue = value;
						// 拡張期血圧が収縮期血圧と逆転しない様にするため拡張期血圧パットの最大値を設定する
						dbpInputPad.setMaxValue(Math.min(value - 1, appSetting.MAX_DBP));
					}
				});

		// 血圧パットの値が変更された時の処理
		dbpInputPad .setOnSaaValueChangedListener(new SaaInputPad.OnSaaValueChangedListener() {
					@Override
					public void onSaaValueChanged(int value) {
						dbpValue = value;
						// 収縮期血圧が拡張期血圧と逆転しない様にするため収縮期血圧パットの最小値を設定する
						sbpInputPad.setMinValue(Math.max(value + 1, appSetting.MIN_SBP));
					}
				});

		// 脈拍パットの値が変更された時の処理
		prInputPad .setOnSaaValueChangedListener(new SaaInputPad.OnSaaValueChangedListener() {
					@Override
					public void onSaaValueChanged(int value) {
						prValue = value;
					}
				});

		// パットのタッチを処理する
		sbpInputPad.setOnSaaTouchListener(new SaaInputPad.OnSaaTouchListener() {
			@Override
			public void onSaaTouch(int motionEvent) {
				// All three pads funnel into the same dispatch, so the listener learns the motion
				// but not which pad was touched.
				dispatchOnInputBpTouchListener(motionEvent);
			}

		});

		// パットのタッチを処理する
		dbpInputPad.setOnSaaTouchListener(new SaaInputPad.OnSaaTouchListener() {
			@Override
			public void onSaaTouch(int motionEvent) {
				dispatchOnInputBpTouchListener(motionEvent);
			}

		});

		// パットのタッチを処理する
		prInputPad.setOnSaaTouchListener(new SaaInputPad.OnSaaTouchListener() {
			@Override
			public void onSaaTouch(int motionEvent) {
				dispatchOnInputBpTouchListener(motionEvent);
			}

		});

	}

	/** 数値の背景をカラフルにする
	 * @param f */
	public void setColorful(boolean f) {
		sbpInputPad.setColorful(f);
		dbpInputPad.setColorful(f);
		prInputPad.setColorful(f);
	}

	/**
	 * Sets the pads in sbp, dbp, pr order; sbpValue and the other fields change only if the pads
	 * report the change through their listeners.
	 */
	public void setValue(int sbp, int dbp, int pr) {
		sbpInputPad.setValue(sbp);
		dbpInputPad.setValue(dbp);
		prInputPad.setValue(pr);
	}

	/**
	 * Replaces the goals that construct took from AppSetting.
	 */
	public void setGoals(int sbp, int dbp, int pr) {
		sbpInputPad.setGoalValue(sbp);
		dbpInputPad.setGoalValue(dbp);
		prInputPad.setGoalValue(pr);
	}

	public interface OnInputBpTouchListener {
		public void onInputBpTouch(int motionEvent);
	}

	public void setOnInputBpTouchListener(OnInputBpTouchListener listener) {
		this.onInputBpTouchListener = listener;
	}

	private void dispatchOnInputBpTouchListener(int motionEvent) {
		// A listener is optional; touches are dropped until one is set.
		if (onInputBpTouchListener != null) {
			onInputBpTouchListener.onInputBpTouch(motionEvent);
		}
	}

}
