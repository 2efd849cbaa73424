/*
 * Builds a dialog without a title bar from a fixed layout and exposes its title, message, custom
 * area and three buttons as public fields for callers to fill and wire. Both constructors run
 * construct, which looks up those views once. setMessage and the setButtons overloads then show
 * only the parts in use and give each visible button the background for its position in the row.
 */
package com.fennotec.android.bp;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SaaDialog extends Dialog {

	/**
	 * Public so callers can set text, add views and attach listeners directly.
	 */
	public TextView titleTextView;
	public LinearLayout customLinearLayout;

	public Button positiveButton;
	public Button neutralButton;
	public Button negativeButton;

	public TextView messageTextView;

	/** <br> コンストラクター </body> */
	public SaaDialog(Context context) {
		super(context);
		// Both constructors call this after the superclass constructor; Android requires the
		// no-title request to come before setContentView.
		construct();
	}
	/** <br> コンストラクター (テーマ指定) </body> */
	public SaaDialog(Context context, int theme) {
		super(context, theme);
		construct();
	}

	/**
	 * <br> レイアウトと各Viewの初期化 </body>
	 */
	private void construct() {

		// ウィンドウタイトル非表示
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 内容表示
		setContentView(R.layout.saa_ui_dialog);

		// テキスト取得
		titleTextView = (TextView)findViewById(R.id.saa_ui_dialog_titleTextView);
		messageTextView = (TextView)findViewById(R.id.saa_ui_dialog_messageTextView);

		// 通常利用カスタムリニアレイアウト
		customLinearLayout = (LinearLayout)findViewById(R.id.saa_ui_dialog_cosutomLinearLayout);

		// ボタン取得
		positiveButton = (Button)findViewById(R.id.saa_ui_dialog_positiveButton);
		neutralButton = (Button)findViewById(R.id.saa_ui_dialog_neutralButton);
		negativeButton = (Button)findViewById(R.id.saa_ui_dialog_negativeButton);

	}

	/**
	 * <br> メッセージを設定(文字列) </body>
	 */
	public void setMessage(String message) {
		messageTextView.setText(message);
		// The visibility is set along with the text, so the message area shows as soon as any
		// message is given.
		messageTextView.setVisibility(View.VISIBLE);
	}

	/**
	 * <br> メッセージを設定(ID) </body>
	 */
	public void setMessage(int rid) {
		// rid is a string resource id.
		messageTextView.setText(rid);
		messageTextView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * <br> ボタン１個を設定 </body>
	 */
	public void setButtons(String positiveButtonName) {
		// A single button uses the one-button drawable; the other two are hidden with GONE so they
		// take no space.
		positiveButton.setVisibility(View.VISIBLE);
		neutralButton.setVisibility(View.GONE);
		negativeButton.setVisibility(View.GONE);
		positiveButton.setText(positiveButtonName);
		positiveButton.setBackgroundResource(R.drawable.saa_ui_button_one);
	}

	
	/**
	 * <br> ボタン２個を設定 </body>
	 */
	public void setButtons(String positiveButtonName, String negativeButtonName) {
		positiveButton.setVisibility(View.VISIBLE);
		neutralButton.setVisibility(View.GONE);
		negativeButton.setVisibility(View.VISIBLE);
		positiveButton.setText(positiveButtonName);
		negativeButton.setText(negativeButtonName);
		// The two visible buttons use the left and right drawables; the neutral button is removed
		// from the row.
		positiveButton.setBackgroundResource(R.drawable.saa_ui_button_left);
		negativeButton.setBackgroundResource(R.drawable.saa_ui_button_right);
	}
	
	/**
	 * <br> ボタン３個を設定 </body>
	 */
	public void setButtons(String positiveButtonName, String neutralButtonName, String negativeButtonName) {
		positiveButton.setVisibility(View.VISIBLE);
		neutralButton.setVisibility(View.VISIBLE);
		negativeButton.setVisibility(View.VISIBLE);
		positiveButton.setText(positiveButtonName);
		neutralButton.setText(neutralButtonName);
		negativeButton.setText(negativeButtonName);
		// Left, center and right drawables follow the button order.
		positiveButton.setBackgroundResource(R.drawable.saa_ui_button_left);
		neutralButton.setBackgroundResource(R.drawable.saa_ui_button_center);
		negativeButton.setBackgroundResource(R.drawable.saa_ui_button_right);
	}
	
}
