/*
 * Holds fixed limits for blood pressure and pulse readings, UI colors read from resources, and the
 * user's goal values kept in the default shared preferences. The constructor reads the colors,
 * opens the preferences and loads the goals into public fields. setSetting writes new goals and
 * then reloads them, so the fields match the last commit.
 */
package com.fennotec.android.bp;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.preference.PreferenceManager;

public class AppSetting extends ContextWrapper{
	public final String linkToAndroidMarket = "http://market.android.com/details?id=com.fennotec.android.bp";
	public final String appName = "Blood Pressure Recorder";
	
	/**
	 * Defaults used when no goal has been saved yet; getSetting falls back to these.
	 */
	public final int STANDARD_SBP = 125;
	public final int STANDARD_DBP = 75;
	public final int STANDARD_PR = 60;
	public final boolean STANDARD_VB = false;
	
	/**
	 * Upper bounds; BackUp.importDataBase drops any row whose sbp, dbp or pr is above them.
	 */
	public final int MAX_SBP = 220;
	public final int MAX_DBP = 150;
	public final int MAX_PR = 220;
	
	/**
	 * Lower bounds, checked the same way on import.
	 */
	public final int MIN_SBP = 50;
	public final int MIN_DBP = 30;
	public final int MIN_PR = 30;
	

	public final int VIBRATION_TIME_DOWN = 40;
	public final int VIBRATION_TIME_UP = 30;
	
	public AppSetting(Context base) {
		super(base);
		
		this.resources = this.getResources();
		
		this.RED 		= resources.getColor(R.color.saa_ui_red);
		this.GREEN 		= resources.getColor(R.color.saa_ui_green);
		this.BLUE 		= resources.getColor(R.color.saa_ui_blue);
		this.YELLOW 	= resources.getColor(R.color.saa_ui_yellow);
		this.MAGENTA 	= resources.getColor(R.color.saa_ui_magenta);
		this.CYAN 		= resources.getColor(R.color.saa_ui_cyan);
		this.WHITE 		= resources.getColor(R.color.saa_ui_white);
		this.BLACK 		= resources.getColor(R.color.saa_ui_black);
	
		// Each measured series reuses one of the base colors read above, so these assignments must
		// come after them.
		this.COLOR_SBP 		= this.MAGENTA;
		this.COLOR_DBP 		= this.CYAN;
		this.COLOR_PR 		= this.YELLOW;
		this.COLOR_SD_MATRIX= this.GREEN;
		this.COLOR_SD_GOAL_AREA = Color.argb(128, 0, 128, 255);	

		this.BASE_COLOR = this.WHITE;
		this.COLOR_SUN = Color.argb(127, 255, 0, 0);
		this.COLOR_SAT = Color.argb(127, 0, 0, 255);
		this.COLOR_DAY = Color.argb(127, 127, 127, 127);

		
		
		
		// The preferences must be opened before getSetting, which reads from this field.
		this.setting = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		this.getSetting();
		
	}
	
	Resources resources;
	public final int RED,GREEN,BLUE,YELLOW,MAGENTA,CYAN,WHITE,BLACK;

	public int COLOR_SBP,COLOR_DBP,COLOR_PR,COLOR_SD_MATRIX;
	public int COLOR_SD_GOAL_AREA,
			   BASE_COLOR,
			   COLOR_SUN,COLOR_SAT,COLOR_DAY;
	

	
	
	SharedPreferences setting;
	
	/* get and set preference
	 * 
	 */
	public int goal_sbp; 
	public int goal_dbp;
	public int goal_pr; 
	public boolean isVbOk; 

	/**
	 * Stores the four values under fixed keys and commits synchronously, then reloads the public
	 * fields from the store rather than copying the arguments.
	 */
	public void setSetting(int goal_sbp, int goal_dbp, int goal_pr, boolean isVbOk){
		SharedPreferences.Editor editor = setting.edit();
		editor.putInt("GOAL_SBP", goal_sbp);
		editor.putInt("GOAL_DBP", goal_dbp);
		editor.putInt("GOAL_PR", goal_pr);
		editor.putBoolean("IS_VB_OK", isVbOk);
		editor.commit();
		this.getSetting();
	}

	
	/**
	 * A missing key yields the matching STANDARD_ constant, so a fresh install gives goal_sbp 125,
	 * goal_dbp 75, goal_pr 60 and isVbOk false.
	 */
	private void getSetting(){

		this.goal_sbp = setting.getInt("GOAL_SBP", this.STANDARD_SBP);
		this.goal_dbp = setting.getInt("GOAL_DBP", this.STANDARD_DBP);
		this.goal_pr  = setting.getInt("GOAL_PR", this.STANDARD_PR);
		
		this.isVbOk =  setting.getBoolean("IS_VB_OK", this.STANDARD_VB);

	}

}
