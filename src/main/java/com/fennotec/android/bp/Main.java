/*
 * Main entry screen: it takes three readings from an InputBP pad, a date and time held in one
 * shared DateConvert, and a free-text note, and writes them through DAO.writeSdp after a
 * confirmation dialog. onCreate wires every button and pad. onResume resets the date to now,
 * reloads goals and the vibration flag from AppSetting, and refills the pad with the newest stored
 * row. onPause clears the vibration flag until the next resume. Each dialog is a SaaDialog built
 * on demand, whose buttons vibrate on touch-down and dismiss on touch-up, and all haptic feedback
 * passes through vibrate(), which rate-limits on the shared touchTime.
 */
package com.fennotec.android.bp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class Main extends Activity { 
	
	/**
	 * Named like its class; in expressions Java resolves DAO to this field rather than the type
	 * when both fit, so calls such as DAO.getNewestSdp() and reads of DAO.newest_sbp go to this
	 * instance.
	 */
	private DAO DAO;
	/**
	 * Obtained from the vibrator system service in onCreate; vibrate() is the only place that
	 * starts or cancels it.
	 */
	private Vibrator vibrator;
	private AppSetting appSetting;
	/**
	 * Stays false until getSetting() copies the saved flag in onResume, and is cleared again in
	 * onPause, so no vibration happens before the first resume or while paused.
	 */
	private boolean isVbOk=false;
	
	/**
	 * Time in ms of the last vibrate() call, updated whether or not that call actually vibrated.
	 */
	private long touchTime=0;
	/**
	 * Minimum gap in ms between two vibrate() calls for the second one to vibrate.
	 */
	private int VB_INTERVAL=200;
	/**
	 * Cancels any running vibration, then vibrates only when enabled and more than VB_INTERVAL ms
	 * have passed since the previous call. touchTime is updated even when the vibration is
	 * suppressed, so calls at 0, 150 and 300 ms vibrate only at 0: each gap is 150 ms, which is
	 * under 200.
	 */
	private void vibrate(long msec){
		// Cancelling comes before the gap check, so even a suppressed call stops a vibration that
		// is still running.
		vibrator.cancel();
		if(isVbOk&&System.currentTimeMillis()-touchTime>VB_INTERVAL){
			vibrator.vibrate(msec);
		}
		touchTime=System.currentTimeMillis();
	}
	
    private InputBP inputBP;
	private Button dateButton;
    private Button nowButton;
    private Button saveButton;
    private SaaItemPad notesItemPad;
    private SaaSelectPad linkSelectPad;
	
	private Button pulseRateMonitorButton;
	private Intent intent;
	private AdView adView;
    
	/**
	 * One instance is shared by the date button label, the time dialog, the save dialog and the TS
	 * timestamp written by DAO.writeSdp, so a time set in the time dialog is the time that gets
	 * saved.
	 */
	private DateConvert dateConvert=new DateConvert();
    
    @Override
    public void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.main); 
        
        //音量キーの割り当てをメディアサウンドに
        setVolumeControlStream(android.media.AudioManager.STREAM_MUSIC);
        
        //バイブレータ
        vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        
    	appSetting=new AppSetting(this.getApplicationContext());
    	DAO=new DAO(this.getApplicationContext());
    	
    	dateButton=(Button)findViewById(R.id.dateButton);
    	nowButton=(Button)findViewById(R.id.nowButton);
    	saveButton=(Button)findViewById(R.id.saveButton);
    	
    	// Label format is date, three spaces, time; the same string is rebuilt in onResume, by the
    	// Now button and by the time dialog's OK.
    	dateButton.setText(dateConvert.getYmd()+"   "+dateConvert.getHi());
    	dateButton.setOnTouchListener(new OnTouchListener(){
    		public boolean onTouch(View v, MotionEvent e) {
    			// The action runs on ACTION_DOWN only; returning false leaves the event
    			// unconsumed, so the button's own touch handling still runs.
    			if(e.getAction()==MotionEvent.ACTION_DOWN)
    			{
    				vibrate(appSetting.VIBRATION_TIME_DOWN);
    				timeDialog();
    			}
				return false;
    		}
    	});
    	
    	nowButton.setOnTouchListener(new OnTouchListener(){
    		public boolean onTouch(View v, MotionEvent e) {
    			if(e.getAction()==MotionEvent.ACTION_DOWN)
    			{
    				vibrate(appSetting.VIBRATION_TIME_DOWN);
    				// Resets the shared date and time to the current moment, which is what a later
    				// save will store.
    				dateConvert.setNow();
    				dateButton.setText(dateConvert.getYmd()+"   "+dateConvert.getHi());
    		        // The SaaToast is created only for its side effect and never stored.
    		        new SaaToast(getApplicationContext(), "Now : \""+ dateConvert.getYmd()+"  "+dateConvert.getHi() +"\"");
    			}
				return false;
    		}
    	});
    	
    	saveButton.setOnTouchListener(new OnTouchListener(){
    		public boolean onTouch(View v, MotionEvent e) {
    			if(e.getAction()==MotionEvent.ACTION_DOWN)
    			{
    				vibrate(appSetting.VIBRATION_TIME_DOWN);
    				saveDialog();
    			}
				return false;
    		}
    	});
    	
    	linkSelectPad=(SaaSelectPad)findViewById(R.id.linkSelectPad);
    	linkSelectPad.setTransient(true);
    	linkSelectPad.setText(getString(R.string.setting),getString(R.string.log),getString(R.string.menu));
    	// Colours index 1, the log entry, yellow; indexes follow the order of the three texts
    	// passed to setText above.
    	linkSelectPad.button[1].setTextColor(appSetting.YELLOW);
    	linkSelectPad.setOnSaaKeyChangedListener(new SaaSelectPad.OnSaaKeyChangedListener() {
    		public void onSaaKeyChanged(int buttonIndex) {
    			vibrate(appSetting.VIBRATION_TIME_DOWN);
                // 0 opens the settings dialog, 1 starts the Log activity, 2 opens the menu dialog;
                // any other index only vibrates.
                switch(buttonIndex){
	                case 0:
	                	settingDialog();
	                	break;
	                case 1:
	                	// 他画面への遷移処理
                        Intent intent = new Intent(Main.this, Log.class);
                        startActivity(intent);
	                	break;
	                case 2:
	                    menuDialog();
	                	break;
                }
    		}
    	});
    	
    	inputBP=(InputBP)findViewById(R.id.inputBP);
    	inputBP.setOnInputBpTouchListener(new InputBP.OnInputBpTouchListener() {
    		public void onInputBpTouch(int motionEvent) {
                // Touch-down vibrates for 40 ms and touch-up for 30 ms. The same mapping is used by
                // every pad in this class.
                switch(motionEvent){
		    		case SaaInputPad.ACTION_DOWN:
		    			vibrate(appSetting.VIBRATION_TIME_DOWN);
		    			break;
		    		case SaaInputPad.ACTION_UP:
		    			vibrate(appSetting.VIBRATION_TIME_UP);
		    			break;
                }
    		}
    	});
        
    	notesItemPad=(SaaItemPad)findViewById(R.id.notesItemPad);
    	notesItemPad.setButtonText(R.string.notes);
    	// Notes start empty when the activity is created; the save dialog and the DB write read
    	// the text straight from this pad.
    	notesItemPad.setEditText("");
    	notesItemPad.setOnSaaTouchListener(new SaaItemPad.OnSaaTouchListener() {
    		public void onSaaTouch(int buttonIndex) {
	                	// Every touch on the notes pad vibrates the touch-down length whatever
	                	// buttonIndex is reported.
	                	vibrate(appSetting.VIBRATION_TIME_DOWN);
    		}
    	});
        
    	pulseRateMonitorButton=(Button)findViewById(R.id.pulseRateMonitorButton);
    	pulseRateMonitorButton.setOnTouchListener(new OnTouchListener(){
    		public boolean onTouch(View v, MotionEvent e) {
    			if(e.getAction()==MotionEvent.ACTION_DOWN){
    				vibrate(appSetting.VIBRATION_TIME_DOWN);
    				// PulseRateMonitor を起動する
    				try {
    					// Targets an explicit package and class; when no such activity is
    					// installed startActivity throws, and the catch below falls back to the
    					// store page.
    					intent = new Intent();
    					// パッケージとクラス名を指定してアプリを起動
    					intent.setClassName("com.fennotec.android.prm" ,
    					                     "com.fennotec.android.prm.Main");
    					startActivity(intent);
    				} catch (Exception ex) {
    	    			// PRMをマーケットで開く
    	    			intent = new Intent (Intent.ACTION_VIEW,
    	    					Uri.parse("market://details?id=com.fennotec.android.prm"));
    	    			// No app may handle the store link either; then nothing opens.
    	    			try {
    	    				startActivity(intent);
    	    			} catch (Exception noStore) {
    	    			}
    	            }
    			}
				return false;
    		}
    	});
    	
    	/*** 広告 ***/
    	// Create the adView
    	adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
        // Lookup the LinearLayout for the ad
        LinearLayout layout = (LinearLayout)findViewById(R.id.adLL);
        // Add the adView to it
        layout.addView(adView);
        // Initiate a generic request to load it with an ad
        AdRequest adRequest=new AdRequest();
        
        // The banner is placed inside the adLL LinearLayout from the layout and loaded with a
        // generic request.
        adView.loadAd(adRequest);
    } 
    
    @Override
    public void onResume(){
    	super.onResume();
    	// Each resume discards any time picked earlier and starts again from the current time.
    	dateConvert.setNow();
    	dateButton.setText(dateConvert.getYmd()+"   "+dateConvert.getHi());
    	// Goals and the vibration flag are re-read here because the settings dialog or another
    	// screen may have changed them while this one was hidden.
    	getSetting();
    	getRecentData();
    }
    
    @Override
    public void onPause(){
    	super.onPause();
    	// Late touch events while paused then cannot vibrate; getSetting() in the next onResume
    	// restores the saved flag.
    	isVbOk=false;
    }
	
	@Override
	public void onDestroy(){
		// Destroy the AdView.
		adView.destroy();
		// The DAO is closed here, when the activity is destroyed, after the ad view.
		DAO.close();
		super.onDestroy();
	}
    
    public void getSetting(){
    	// The pad receives the saved goals; saveDialog compares the entered values with these same
    	// AppSetting goals to pick colours.
    	inputBP.setGoals(
    			appSetting.goal_sbp,
    			appSetting.goal_dbp,
    			appSetting.goal_pr);
    	isVbOk=appSetting.isVbOk;
    }
    
    public void getRecentData(){
    	// getNewestSdp() fills the DAO's newest_* fields, which the next line reads, so it must
    	// run first.
    	DAO.getNewestSdp();
    	inputBP.setValue(DAO.newest_sbp, DAO.newest_dbp, DAO.newest_pr);
    }
    
    
    //日時ダイアログ呼び出し
    private void timeDialog(){
    	//ダイアログ作成
    	final SaaDialog d=new SaaDialog(this, R.style.Theme_SaaDialog);
    	d.titleTextView.setText(R.string.timeDialogTitle);

    	//画面レイアウト取得
    	final View view=View.inflate(this.getApplicationContext(), R.layout.dialog_time, d.customLinearLayout);
    	
    	//カレンダーパッド
    	final SaaCalendarPad timeDialogCalendarPad=(SaaCalendarPad)view.findViewById(R.id.timeDialogCalendarPad);
    	// The calendar opens on the date currently held in dateConvert.
    	timeDialogCalendarPad.setYmd(dateConvert.Y, dateConvert.M, dateConvert.D);
    	timeDialogCalendarPad.setOnSaaTouchListener(new SaaCalendarPad.OnSaaTouchListener() {
    		public void onSaaTouch(int motionEvent) {
                // This pad reports raw codes: 0 gets the touch-down vibration length and 1 the
                // touch-up length.
                switch(motionEvent){
                	case 0:
	                	vibrate(appSetting.VIBRATION_TIME_DOWN);
	                	break;
                	case 1:
	                	vibrate(appSetting.VIBRATION_TIME_UP);
	                	break;
                }
    		}
    	});
    	
    	//時刻入力パッド
    	final SaaInputPad timeDialogInputPad=(SaaInputPad)view.findViewById(R.id.timeDialogInputPad);
    	timeDialogInputPad.setDecimal(-2);
    	// The pad holds the time as minutes since midnight: 14:35 becomes 14*60+35 = 875.
    	timeDialogInputPad.setValue(dateConvert.H*60 + dateConvert.I);
    	timeDialogInputPad.setOnSaaTouchListener(new SaaInputPad.OnSaaTouchListener() {
    		public void onSaaTouch(int motionEvent) {
                switch(motionEvent){
                	case SaaInputPad.ACTION_DOWN:
	                	vibrate(appSetting.VIBRATION_TIME_DOWN);
	                	break;
                	case SaaInputPad.ACTION_UP:
	                	vibrate(appSetting.VIBRATION_TIME_UP);
	                	break;
                }
    		}
    	});
    	
    	//ボタン
    	d.setButtons(getString(R.string.ok),getString(R.string.cancel));

    	// OK 
    	d.positiveButton.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v,MotionEvent e){
                if(e.getAction()==MotionEvent.ACTION_DOWN){
        			vibrate(appSetting.VIBRATION_TIME_DOWN);
                	// Applied on touch-down so the label is already updated when the dialog closes
                	// on touch-up; minutes 875 split back into 875/60 = 14 hours and 875%60 = 35
                	// minutes.
                	dateConvert.setYmdhi(
                			timeDialogCalendarPad.gety(),
                			timeDialogCalendarPad.getM(),
                			timeDialogCalendarPad.getD(),
                			timeDialogInputPad.getValue()/60,
                			timeDialogInputPad.getValue()%60);
                	// 日時表示更新
                	dateButton.setText(dateConvert.getYmd()+"   "+dateConvert.getHi());
                }else if(e.getAction()== MotionEvent.ACTION_UP){
                    // Dismiss and toast happen on touch-up, after the change was applied on
                    // touch-down.
                    d.dismiss();
                    new SaaToast(getApplicationContext(),"Changed to \"" + dateConvert.getYmd()+"  "+dateConvert.getHi() +"\"");
                }
                return false;
            }
        });
        // CANCEL 
        d.negativeButton.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v,MotionEvent e){
                if(e.getAction()==MotionEvent.ACTION_DOWN){
                	vibrate(appSetting.VIBRATION_TIME_DOWN);
                }else if(e.getAction()== MotionEvent.ACTION_UP){
                    // Cancel only closes the dialog; dateConvert and the label keep their previous
                    // values.
                    d.dismiss();
                }
                return false;
            }
        });
    	
        d.show();
    }

    
    /*** 設定ダイアログ ***/
    private void settingDialog(){
    	//ダイアログ作成
    	final SaaDialog d=new SaaDialog(this, R.style.Theme_SaaDialog);
    	d.titleTextView.setText(R.string.settingDialogTitle);

    	//画面レイアウト取得
    	final View view=View.inflate(this.getApplicationContext(), R.layout.dialog_setting, d.customLinearLayout);
    	
    	//目標値入力パッド
    	final InputBP inputBP=(InputBP)view.findViewById(R.id.settingInputBP);
    	inputBP.setColorful(false);
        // Prefilled with the current goals so OK without edits saves them unchanged.
        inputBP.setValue(
        		appSetting.goal_sbp, appSetting.goal_dbp, appSetting.goal_pr);
        inputBP.setOnInputBpTouchListener(new InputBP.OnInputBpTouchListener() {
    		public void onInputBpTouch(int motionEvent) {
                switch(motionEvent){
		    		case SaaInputPad.ACTION_DOWN:
		    			vibrate(appSetting.VIBRATION_TIME_DOWN);
		    			break;
		    		case SaaInputPad.ACTION_UP:
		    			vibrate(appSetting.VIBRATION_TIME_UP);
		    			break;
                }
    		}
    	});
        
    	//バイブ
    	final CheckBox settingVibrationCheckBox=(CheckBox)view.findViewById(R.id.settingVibrationCheckBox);
    	// Shows the saved flag; toggling only gives feedback, and the checked state is read when
    	// OK is pressed.
    	settingVibrationCheckBox.setChecked(appSetting.isVbOk);
    	settingVibrationCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener(){
    		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    			// The feedback here follows the current isVbOk, not the new checkbox state, until
    			// OK is pressed.
    			vibrate(appSetting.VIBRATION_TIME_DOWN);
    		}
    	});
    	
    	//ボタン
    	d.setButtons(getString(R.string.ok),getString(R.string.cancel));

    	d.positiveButton.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v,MotionEvent e){
                if(e.getAction()==MotionEvent.ACTION_DOWN){
                	vibrate(appSetting.VIBRATION_TIME_DOWN);
		            // Persists the goals and the checkbox state, then getSetting() pushes them
		            // into the main pad and isVbOk. The vibrate(appSetting.VIBRATION_TIME_DOWN) just above still uses the old
		            // flag.
		            appSetting.setSetting(inputBP.sbpValue, inputBP.dbpValue,
		            		inputBP.prValue, settingVibrationCheckBox.isChecked());
		            getSetting();
                }else if(e.getAction()== MotionEvent.ACTION_UP){
                    d.dismiss();
                    // The confirmation toast appears after the dialog closes on touch-up.
                    new SaaToast(getApplicationContext(), getString(R.string.setting_confirmed));
                }
                return false;
            }
        });
        d.negativeButton.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v,MotionEvent e){
                if(e.getAction()==MotionEvent.ACTION_DOWN){
                	vibrate(appSetting.VIBRATION_TIME_DOWN);
                }else if(e.getAction()== MotionEvent.ACTION_UP){
                    d.dismiss();
                }
                return false;
            }
        });
    	
        d.show();
    }

    
    /*** 保存ダイアログ ***/
    private void saveDialog(){
    	//ダイアログ作成
    	final SaaDialog d=new SaaDialog(this, R.style.Theme_SaaDialog);
    	d.titleTextView.setText(R.string.save_dialog_title);

    	//画面レイアウト取得
    	final View view=View.inflate(this.getApplicationContext(), R.layout.dialog_save, d.customLinearLayout);
    	    	
    	//日時
    	final TextView dateTextView=(TextView)view.findViewById(R.id.save_dialog_dateTextView);
   		// The dialog shows the same dateConvert date and time that will be passed as TS when
   		// saving.
   		dateTextView.setText(dateConvert.getYmd2 ()+"  "+dateConvert.getHi());
    	    	
    	//入力値
   		final TextView sbpTextView=(TextView)view.findViewById(R.id.saveSbpTextView);
   		final TextView dbpTextView=(TextView)view.findViewById(R.id.saveDbpTextView);
   		final TextView prTextView=(TextView)view.findViewById(R.id.savePrTextView);
   		// Concatenating with an empty string turns the int readings into text.
   		sbpTextView.setText(""+inputBP.sbpValue);
   		dbpTextView.setText(""+inputBP.dbpValue);
   		prTextView.setText(""+inputBP.prValue);
        
   		//メモ
   		final TextView saveNotesTextView=(TextView)view.findViewById(R.id.saveNotesTextView);
   		// Notes are copied as they are at the moment the dialog opens; the save itself reads the
   		// pad again on touch-down.
   		saveNotesTextView.setText(notesItemPad.getText());
   		
   		//値色
   		final Resources resources = getResources();
   		// Each value is coloured against its goal: below is blue, above is red, equal is white;
   		// with a goal of 130, 128 shows blue and 135 shows red.
   		if(inputBP.sbpValue<appSetting.goal_sbp){
   			sbpTextView.setTextColor(resources.getColor(R.color.saa_ui_blue));
   		}else if(inputBP.sbpValue>appSetting.goal_sbp){
   			sbpTextView.setTextColor(resources.getColor(R.color.saa_ui_red));
   		}else{
   			sbpTextView.setTextColor(Color.WHITE);
   		}
   		if(inputBP.dbpValue<appSetting.goal_dbp){
   			dbpTextView.setTextColor(resources.getColor(R.color.saa_ui_blue));
   		}else if(inputBP.dbpValue>appSetting.goal_dbp){
   			dbpTextView.setTextColor(resources.getColor(R.color.saa_ui_red));
   		}else{
   			dbpTextView.setTextColor(Color.WHITE);
   		}
   		if(inputBP.prValue<appSetting.goal_pr){
   			prTextView.setTextColor(resources.getColor(R.color.saa_ui_blue));
   		}else if(inputBP.prValue>appSetting.goal_pr){
   			prTextView.setTextColor(resources.getColor(R.color.saa_ui_red));
   		}else{
   			prTextView.setTextColor(Color.WHITE);
   		}
   		
   		d.setButtons(getString(R.string.save),getString(R.string.cancel));
    	d.positiveButton.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v,MotionEvent e){
                if(e.getAction()==MotionEvent.ACTION_DOWN){
                	vibrate(appSetting.VIBRATION_TIME_DOWN);
                	//データベースへの保存処理
    				DAO.writeSdp(dateConvert.TS, inputBP.sbpValue,
    						inputBP.dbpValue, inputBP.prValue,notesItemPad.getText());
    				//表示値を最新データで更新
    				getRecentData();
                }else if(e.getAction()== MotionEvent.ACTION_UP){
                    // The dialog closes and the saved toast shows only on touch-up, after the
                    // write done on touch-down.
                    d.dismiss();
                    new SaaToast(getApplicationContext(), getString(R.string.saved));
                }
                return false;
            }
        });
        d.negativeButton.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v,MotionEvent e){
                if(e.getAction()==MotionEvent.ACTION_DOWN){
                	vibrate(appSetting.VIBRATION_TIME_DOWN);
                }else if(e.getAction()== MotionEvent.ACTION_UP){
                    d.dismiss();
                }
                return false;
            }
        });
   
        d.show();
    }
    
    /*** メニュー確認 ***/
    public boolean onKeyDown(int keyCode, KeyEvent e){
		// Volume keys go on to the default handling, which changes the volume; every other key is
		// consumed. Back is handled here by calling finish() directly.
		if(keyCode==KeyEvent.KEYCODE_MENU && e.getAction()==KeyEvent.ACTION_DOWN){
			// Both menu and back act only on the key's ACTION_DOWN event.
			vibrate(appSetting.VIBRATION_TIME_DOWN);
			menuDialog();
		}else if(keyCode==KeyEvent.KEYCODE_BACK && e.getAction()==KeyEvent.ACTION_DOWN){
			vibrate(appSetting.VIBRATION_TIME_DOWN);
			// Back is not passed to the default handling; finish() closes the activity here.
			finish();
		}
		return keyCode!=KeyEvent.KEYCODE_VOLUME_UP && keyCode!=KeyEvent.KEYCODE_VOLUME_DOWN;
	}
    
    public void menuDialog(){
    	//ダイアログ作成
    	final SaaDialog d=new SaaDialog(this, R.style.Theme_SaaDialog);
    	d.titleTextView.setText(R.string.menu_dialog_title);
    	//画面レイアウト取得
    	final View view=View.inflate(this.getApplicationContext(), R.layout.dialog_menu, d.customLinearLayout);
    	
		// インスタンス生成
    	final Button exportButton = (Button)view.findViewById(R.id.menuDialogExportButton);
    	final Button importButton = (Button)view.findViewById(R.id.menuDialogImportButton);
    	final Button tellButton = (Button)view.findViewById(R.id.menuDialogTellButton);
    	final Button contactButton = (Button)view.findViewById(R.id.menuDialogContactButton);
    	final Button helpButton = (Button)view.findViewById(R.id.menuDialogHelpButton);
    	//ボタンタッチリスナーの登録
    	exportButton.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v,MotionEvent e){
                if(e.getAction()==MotionEvent.ACTION_DOWN){
                	vibrate(appSetting.VIBRATION_TIME_DOWN);
                }else if(e.getAction()== MotionEvent.ACTION_UP){
                    d.dismiss();
        			//エクスポートダイアログを表示
        			exportDialog();
                }
                return false;
            }
        });
    	importButton.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v,MotionEvent e){
                if(e.getAction()==MotionEvent.ACTION_DOWN){
                	vibrate(appSetting.VIBRATION_TIME_DOWN);
                }else if(e.getAction()== MotionEvent.ACTION_UP){
                    d.dismiss();
        			//インポートダイアログを表示
        			importDialog();
                }
                return false;
            }
        });
    	tellButton.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v,MotionEvent e){
                if(e.getAction()==MotionEvent.ACTION_DOWN){
                	vibrate(appSetting.VIBRATION_TIME_DOWN);
                }else if(e.getAction()== MotionEvent.ACTION_UP){
                    d.dismiss();
        			//アプリ紹介ダイアログを表示
        			tellDialog();
                }
                return false;
            }
        });
    	contactButton.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v,MotionEvent e){
                if(e.getAction()==MotionEvent.ACTION_DOWN){
                	vibrate(appSetting.VIBRATION_TIME_DOWN);
                }else if(e.getAction()== MotionEvent.ACTION_UP){
                    d.dismiss();
        			//アプリ作者情報ダイアログを表示
        			contactDialog();
                }
                return false;
            }
        });
    	helpButton.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v,MotionEvent e){
                if(e.getAction()==MotionEvent.ACTION_DOWN){
                	vibrate(appSetting.VIBRATION_TIME_DOWN);
                }else if(e.getAction()== MotionEvent.ACTION_UP){
                    d.dismiss();
                    //ヘルプダイアログを表示
                    helpDialog();
                }
                return false;
            }
        });
    	//ボタン
    	d.setButtons(getString(R.string.close));

    	d.positiveButton.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v,MotionEvent e){
                if(e.getAction()==MotionEvent.ACTION_DOWN){
                	vibrate(appSetting.VIBRATION_TIME_DOWN);
                }else if(e.getAction()== MotionEvent.ACTION_UP){
                    d.dismiss();
                }
                return false;
            }
        });
   
        d.show();
    }  

/*** 
 * エクスポートダイアログ 
 */
private void exportDialog(){
	//ダイアログ作成
	final SaaDialog d=new SaaDialog(this, R.style.Theme_SaaDialog);
	d.titleTextView.setText(R.string.dialog_export_title);
	// The export dialog has no custom layout, only a message and two buttons.
	d.setMessage(R.string.dialog_export_message);
	//ボタン
	d.setButtons(getString(R.string.dialog_button_export),getString(R.string.cancel));

	d.positiveButton.setOnTouchListener(new OnTouchListener() {
        public boolean onTouch(View v,MotionEvent e){
            if(e.getAction()==MotionEvent.ACTION_DOWN){
            	vibrate(appSetting.VIBRATION_TIME_DOWN);
            	//バックアップ実行処理
    			BackUp backUp=new BackUp(getApplicationContext());
    			// Export runs on the UI thread during touch-down, and its boolean result picks the
    			// success or failure toast.
    			if(backUp.exportDataBase()){
    		        new SaaToast(getApplicationContext(), getString(R.string.success_export));
    			}else{
    		        new SaaToast(getApplicationContext(), getString(R.string.unsuccess_export));
    			}
            }else if(e.getAction()== MotionEvent.ACTION_UP){
                d.dismiss();
            }
            return false;
        }
    });
    d.negativeButton.setOnTouchListener(new OnTouchListener() {
        public boolean onTouch(View v,MotionEvent e){
            if(e.getAction()==MotionEvent.ACTION_DOWN){
            	vibrate(appSetting.VIBRATION_TIME_DOWN);
            }else if(e.getAction()== MotionEvent.ACTION_UP){
                d.dismiss();
            }
            return false;
        }
    });

    d.show();
}

/*** 
 * インポートダイアログ 
 */
private void importDialog(){
	//ダイアログ作成
	final SaaDialog d=new SaaDialog(this, R.style.Theme_SaaDialog);
	d.titleTextView.setText(R.string.dialog_import_title);
	// One BackUp instance serves both the message choice below and the later button press.
	final BackUp backUp=new BackUp(getApplicationContext());
	//BackUpファイルの存在確認
	if(backUp.exists()){
		d.setMessage(R.string.dialog_import_message);
		d.setButtons(getString(R.string.dialog_button_import),getString(R.string.cancel));
	}else{
		d.setMessage(R.string.no_backup_file);
		d.setButtons(getString(R.string.close));
	}

	d.positiveButton.setOnTouchListener(new OnTouchListener() {
        public boolean onTouch(View v,MotionEvent e){
            if(e.getAction()==MotionEvent.ACTION_DOWN){
            	vibrate(appSetting.VIBRATION_TIME_DOWN);
            	// Existence is checked again at press time, so when there is no file the positive
            	// button only vibrates and closes.
            	if(backUp.exists()){
					//バックアップファイルからのインポート実行
					if(backUp.importDataBase()){
						new SaaToast(getApplicationContext(), getString(R.string.success_import));
					}else{
						new SaaToast(getApplicationContext(), getString(R.string.unsuccess_import));
					}				
				}
            }else if(e.getAction()== MotionEvent.ACTION_UP){
                d.dismiss();
            }
            return false;
        }
    });

    d.show();

	d.negativeButton.setOnTouchListener(new OnTouchListener() {
        public boolean onTouch(View v,MotionEvent e){
            if(e.getAction()==MotionEvent.ACTION_DOWN){
            	vibrate(appSetting.VIBRATION_TIME_DOWN);
            }else if(e.getAction()== MotionEvent.ACTION_UP){
                d.dismiss();
            }
            return false;
        }
    });

    d.show();
}



/***
* アプリ紹介ダイアログ
*/
private void tellDialog(){
	//ダイアログ作成
	final SaaDialog d=new SaaDialog(this, R.style.Theme_SaaDialog);
	d.titleTextView.setText(R.string.dialog_tell_title);
	d.setMessage(R.string.dialog_tell_message);
	// Three buttons: positive sends by SMS, neutral by mail, negative cancels.
	d.setButtons(getString(R.string.sms),getString(R.string.mail),getString(R.string.cancel));

	d.positiveButton.setOnTouchListener(new OnTouchListener() {
        public boolean onTouch(View v,MotionEvent e){
            if(e.getAction()==MotionEvent.ACTION_DOWN){
            	vibrate(appSetting.VIBRATION_TIME_DOWN);
            }else if(e.getAction()== MotionEvent.ACTION_UP){
                // The dialog closes before the SMS app is started on touch-up.
                d.dismiss();
    			//SMS送信
    			sendSms();
            }
            return false;
        }
    });
    d.neutralButton.setOnTouchListener(new OnTouchListener() {
        public boolean onTouch(View v,MotionEvent e){
            if(e.getAction()==MotionEvent.ACTION_DOWN){
            	vibrate(appSetting.VIBRATION_TIME_DOWN);
            }else if(e.getAction()== MotionEvent.ACTION_UP){
                // The dialog closes before the mail chooser starts on touch-up.
                d.dismiss();
    			//Eメール送信
    			sendMail();
            }
            return false;
        }
    });

    d.negativeButton.setOnTouchListener(new OnTouchListener() {
        public boolean onTouch(View v,MotionEvent e){
            if(e.getAction()==MotionEvent.ACTION_DOWN){
            	vibrate(appSetting.VIBRATION_TIME_DOWN);
            }else if(e.getAction()== MotionEvent.ACTION_UP){
                d.dismiss();
            }
            return false;
        }
    });

    d.show();
}

/*** 
* アプリ作者情報ダイアログ 
*/
private void contactDialog(){
	//ダイアログ作成
	final SaaDialog d=new SaaDialog(this, R.style.Theme_SaaDialog);
	// The contact dialog has only a title and a Close button, with no message or custom layout.
	d.titleTextView.setText(R.string.dialog_contact_title);
	d.setButtons(getString(R.string.close));

	d.positiveButton.setOnTouchListener(new OnTouchListener() {
        public boolean onTouch(View v,MotionEvent e){
            if(e.getAction()==MotionEvent.ACTION_DOWN){
            	vibrate(appSetting.VIBRATION_TIME_DOWN);
            }else if(e.getAction()== MotionEvent.ACTION_UP){
                d.dismiss();
            }
            return false;
        }
    });

    d.show();
}

/***
* ヘルプダイアログ
*/
private void helpDialog(){
	//ダイアログ作成
	final SaaDialog d=new SaaDialog(this, R.style.Theme_SaaDialog);
	d.titleTextView.setText(R.string.dialog_help_title);
	// The whole help text is shown as the dialog message.
	d.setMessage(R.string.help_text);
	d.setButtons(getString(R.string.close));

	d.positiveButton.setOnTouchListener(new OnTouchListener() {
        public boolean onTouch(View v,MotionEvent e){
            if(e.getAction()==MotionEvent.ACTION_DOWN){
            	vibrate(appSetting.VIBRATION_TIME_DOWN);
            }else if(e.getAction()== MotionEvent.ACTION_UP){
                d.dismiss();
            }
            return false;
        }
    });

    d.show();
}

/*** SMS送信 ***/
public void sendSms(){
	// An smsto: URI with no number opens the messaging app with no recipient filled in.
	Uri uri = Uri.parse("smsto://");
	Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
	// sms_body is the extra that messaging apps read as the prefilled text: app name, a colon and
	// the store link.
	intent.putExtra("sms_body", appSetting.appName+" : "+appSetting.linkToAndroidMarket);
	startActivity(intent);
}

/*** メール送信 ***/
public void sendMail(){
	String[] mailAddress_a={""};
	Intent intent = new Intent(Intent.ACTION_SEND); 
	// With ACTION_SEND and text/plain, any app that accepts plain text can handle this, not only
	// mail apps.
	intent.setType("text/plain");
	intent.putExtra(Intent.EXTRA_EMAIL, mailAddress_a);
	intent.putExtra(Intent.EXTRA_SUBJECT, appSetting.appName);
	// The body carries the store link, and the subject set above carries the app name.
	intent.putExtra(Intent.EXTRA_TEXT, appSetting.linkToAndroidMarket);
	startActivity(intent);
}
}
