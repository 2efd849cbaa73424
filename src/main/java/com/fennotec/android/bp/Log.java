/*
 * Shows stored sbp, dbp and pr readings for a chosen year, month, week or day, as a chart, a list,
 * two matrix charts or a report of averages. Three select pads change the shared state: the
 * selected date (Y_selected, M_selected, D_selected), the period (CV_TERM) and the view (CV_TYPE).
 * Each pad event then calls setCV. setCV has DAO.getData fill DAO's parallel arrays and renders
 * them through ChartView, the list adapter or the report table. Tapping a list row opens a dialog
 * that updates or deletes that reading and then reloads the list.
 */
package com.fennotec.android.bp;

import android.app.ListActivity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.ArrayList;

//
// Log
//
public class Log extends ListActivity{
	// Vibrator
	private Vibrator vibrator;
	/**
	 * Vibration gate: false while paused and during onResume setup, then copied from
	 * appSetting.isVbOk at the end of onResume.
	 */
	private boolean isVbOk = false;
	private long touchTime = 0;
	private int VB_INTERVAL = 200;

	private void vibrate(long msec){
		// Cancelling first means a new tap always stops any pulse still running, even when the new
		// pulse is suppressed.
		vibrator.cancel();
		// touchTime is updated on every call, even a suppressed one, so taps closer than
		// VB_INTERVAL (200 ms) apart keep each other silent until a 200 ms pause.
		if( isVbOk && System.currentTimeMillis()-touchTime > VB_INTERVAL )vibrator.vibrate(msec);
		// Stamped after the check, so the next call measures the gap from this tap.
		touchTime = System.currentTimeMillis();
	}

	// string resources
	Resources resources;

	// App Setting
	private AppSetting appSetting;

	// Database Access Object
	private DAO DAO;

	// Date Converter
	private DateConvert dateConvert = new DateConvert();

	// Ad View
	private AdView adView;

	// Chart View
	private ChartView chartView;

	// Lists
	private LinearLayout listLinearLayout;

	// <Report>
	private LinearLayout reportLinearLayout;
	// report Index
	private int[] idOfReportSbpTV = { R.id.reportSbp_00, R.id.reportSbp_03, R.id.reportSbp_06,	R.id.reportSbp_09, R.id.reportSbp_12, R.id.reportSbp_15, R.id.reportSbp_18, R.id.reportSbp_21, R.id.reportSbp_24 };
	private int[] idOfReportDbpTV = { R.id.reportDbp_00, R.id.reportDbp_03, R.id.reportDbp_06,	R.id.reportDbp_09, R.id.reportDbp_12, R.id.reportDbp_15, R.id.reportDbp_18, R.id.reportDbp_21, R.id.reportDbp_24 };
	private int[] idOfReportPrTV  = { R.id.reportPr_00,  R.id.reportPr_03,  R.id.reportPr_06,	R.id.reportPr_09,  R.id.reportPr_12,  R.id.reportPr_15,  R.id.reportPr_18,  R.id.reportPr_21,  R.id.reportPr_24 };
	/**
	 * Nine report cells per value, filled from the id arrays in the same order: index 0 holds the
	 * whole period and indexes 1 to 8 hold consecutive three-hour slots of the day.
	 */
	private TextView[] reportSbpTextView = new TextView[9]; 
	private TextView[] reportDbpTextView = new TextView[9];
	private TextView[] reportPrTextView  = new TextView[9];
	// </Report>

	// for Graph
	private TextView logTitleTextView;
	private SaaSelectPad logDaySelectPad;
	private SaaSelectPad logYmwdSelectPad;
	private SaaSelectPad logTypeSelectPad;

	// Datas
	private int Y_selected, M_selected, D_selected;
	/**
	 * Compared with equals in setCV, so only "list" and "report" pick their own views; "chart",
	 * "sd-matrix" and "time-matrix" all fall through to ChartView.
	 */
	private String CV_TYPE = "chart";
	/**
	 * One of "year", "month", "week" or "day"; setTitle, getData, selectToday, selectNext and
	 * selectPrev each branch on it.
	 */
	private String CV_TERM = "day";

	// OnCreate State Flag
	private boolean isSetCV = false;

	// OOOOOOOOOOO Create OOOOOOOOOOO
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.log);

		resources = getResources();

		vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);

		// AppSetting
		appSetting = new AppSetting(getApplicationContext());

		// DAO
		DAO = new DAO(getApplicationContext());

		// Chart View
		chartView = (ChartView)findViewById(R.id.chartView);

		// Lists
		listLinearLayout = (LinearLayout)findViewById(R.id.listLinearLayout);

		// <Report>
		reportLinearLayout = (LinearLayout)findViewById(R.id.reportLinearLayout);

		// Objects for Graphic
		logTitleTextView = (TextView)findViewById(R.id.logTitleTextView);
		// Pads are cast from the layout, so the layout must declare SaaSelectPad views under these
		// ids.
		logDaySelectPad  = (SaaSelectPad)findViewById(R.id.logDaySelectPad);
		logYmwdSelectPad = (SaaSelectPad)findViewById(R.id.logYmwdSelectPad);
		logTypeSelectPad = (SaaSelectPad)findViewById(R.id.logTypeSelectPad);

		logDaySelectPad.setTransient(true);
		logDaySelectPad.setText( "<<", "Today", ">>" );
		logYmwdSelectPad.setText( "Year", "Month", "Week", "Day" );
		logTypeSelectPad.setText( "Chart", "List", "S/D", "/Time", "Report" );
		// Colors only the day pad's navigation labels cyan.
		logDaySelectPad.button[0].setTextColor(appSetting.CYAN); // for prev (<<)
		logDaySelectPad.button[1].setTextColor(appSetting.CYAN); // for today
		logDaySelectPad.button[5].setTextColor(appSetting.CYAN); // for next (>>)
		// The key is the label index from setText: 0 is "<<", 1 is "Today" and 2 is ">>". The date
		// is moved first and the view redrawn after.
		logDaySelectPad.setOnSaaKeyChangedListener(new SaaSelectPad.OnSaaKeyChangedListener() {
			@Override
			public void onSaaKeyChanged(int key) {
				vibrate(appSetting.VIBRATION_TIME_DOWN);
				switch(key){
				case 0: selectPrev();  break;
				case 1: selectToday(); break;
				case 2: selectNext();  break;
				}
				setCV();
			}
		});
		logYmwdSelectPad.setOnSaaKeyChangedListener(new SaaSelectPad.OnSaaKeyChangedListener() {
			@Override
			public void onSaaKeyChanged(int key) {
				vibrate(appSetting.VIBRATION_TIME_DOWN);
				switch(key){
				// Year and month views start on day 1, so the day is reset before the term
				// changes; week and day keep the current day.
				case 0: D_selected = 1; selectYear(); break;
				case 1: D_selected = 1; selectMonth();break;
				case 2: selectWeek();	break;
				case 3: selectDay(); 	break;
				}
				setCV();
			}
		});
		// Each select method sets CV_TYPE and switches which of the chart, list or report
		// containers is visible; setCV then fills the visible one.
		logTypeSelectPad.setOnSaaKeyChangedListener(new SaaSelectPad.OnSaaKeyChangedListener() {
			@Override
			public void onSaaKeyChanged(int key) {
				vibrate(appSetting.VIBRATION_TIME_DOWN);
				switch(key){
				case 0: selectChart();     break;
				case 1: selectList();      break;
				case 2: selectSdMatrix();  break;
				case 3: selectTimeMatrix();break;
				case 4: selectReport();    break;
				}
				setCV();
			}
		});

		// <Report>
		View reportView = getLayoutInflater().inflate(R.layout.report, reportLinearLayout);
		// Looks the cells up in the inflated report and shows "---" until a report is computed.
		for(int i=0;i<9;i++){
			reportSbpTextView[i] = (TextView)reportView.findViewById(idOfReportSbpTV[i]);
			reportDbpTextView[i] = (TextView)reportView.findViewById(idOfReportDbpTV[i]);
			reportPrTextView[i ] = (TextView)reportView.findViewById(idOfReportPrTV [i]);
			reportSbpTextView[i].setText("---");
			reportDbpTextView[i].setText("---");
			reportPrTextView[i ].setText("---");
		}

		// AD ViewGroup
		adView = new AdView(this,AdSize.BANNER,"YOUR_ADMOB_PUBLISHER_ID");
		// Adds the banner to the container and requests an ad right away.
		LinearLayout adLinear = (LinearLayout)findViewById(R.id.logAdLL);
		adLinear.addView(adView);
		adView.loadAd(new AdRequest());

	}

	// OOOOOOOOOOO Resume OOOOOOOOOOO
	@Override
	public void onResume(){
		super.onResume();
		// With isSetCV false, setCV returns at once, so nothing is drawn while the pads and date
		// are reset. With isVbOk false, any listener that fires during setup does not vibrate.
		isVbOk = false; isSetCV = false;

		// setting Goal
		chartView.setGoal(appSetting.goal_sbp, appSetting.goal_dbp, appSetting.goal_pr);

		// Setting Init Log-Type : chart
		logTypeSelectPad.selectButton(0);
		// Setting Init Log-Term : days
		logYmwdSelectPad.selectButton(5);

		// Setting Selected Day to today
		selectToday();
		// Enables drawing and renders once with the reset state.
		isSetCV = true;
		setCV();
		
		isVbOk = appSetting.isVbOk;
		
	}

	// OOOOOOOOOOO Pause OOOOOOOOOOO
	@Override
	public void onPause(){
		super.onPause();
		// Disables vibration and redraws while the activity is not in front.
		isVbOk = false; isSetCV = false;
	}

	// OOOOOOOOOOO Destroy OOOOOOOOOOO
	@Override
	public void onDestroy(){
		// The ad view and DAO are released before super.onDestroy.
		adView.destroy();
		DAO.close();
		super.onDestroy();
	}

	// <methods>
	private void setTitle() {
		// Puts the selected date into the shared dateConvert. The week branch overwrites it, so
		// later callers must set it again.
		dateConvert.setYmd(Y_selected,M_selected,D_selected);
		if( CV_TERM.equals("year") ){
			logTitleTextView.setText(dateConvert.Y+" year");
		}else if( CV_TERM.equals("month") ){
			logTitleTextView.setText(dateConvert.getYm2());
		}else if( CV_TERM.equals("week") ){
			// The end label is read before dateConvert is moved back six days. For example, a
			// selected day of the 10th gives a title running from the 4th to the 10th.
			String t = dateConvert.getYmd();
			dateConvert.setYmd(Y_selected,M_selected,D_selected-6);
			String f = dateConvert.getYmd();
			logTitleTextView.setText(f+" 〜 "+t);
		}else if( CV_TERM.equals("day") ){
			logTitleTextView.setText(dateConvert.getYmd());
		}
	}

	public void getData(){
		// Fills DAO's arrays for the period that ends on the next unit's start. A year gives Jan 1
		// of Y to Jan 1 of Y+1, a month gives day 1 to day 1 of month+1, and a week gives seven
		// days ending on the selected day, then the next day.
		if( CV_TERM.equals("year") )
			DAO.getData(Y_selected, 1,            1, Y_selected+1, 1,            1  );
		else if( CV_TERM.equals("month") )
			DAO.getData(Y_selected,M_selected,	  1, Y_selected, M_selected+1,  1  );
		else if( CV_TERM.equals("week") )
			DAO.getData(Y_selected,M_selected, D_selected-6, Y_selected,M_selected,  D_selected+1);
		else if( CV_TERM.equals("day") )
			DAO.getData(Y_selected,M_selected, D_selected  , Y_selected,M_selected,  D_selected+1);
	}
	public void setList(){
		// Rows are built from the arrays this getData fills, so list positions match DAO array
		// indexes. onListItemClick relies on this.
		getData();
		ArrayList<DtoInflater> listDtoInflater = new ArrayList<DtoInflater>();
		for( int i=0; i<DAO.idData.length; i++ ){
			DtoInflater dtoInflater = new DtoInflater();
			dateConvert.setTime(DAO.timeData[i]);
			dtoInflater.Ymdhi   = dateConvert.getYmd() + "&nbsp;&nbsp;&nbsp;&nbsp;" + dateConvert.getHi();
			dtoInflater.sbp     = DAO.sbpData[i];
			dtoInflater.dbp     = DAO.dbpData[i];
			dtoInflater.pr      = DAO.prData[i];
			dtoInflater.memo    = DAO.memoData[i];
			// Each value is compared with its goal: below is blue, above is red, equal is white.
			// For example, with goal_sbp 130, 128 is blue and 135 is red.
			if(      DAO.sbpData[i] < appSetting.goal_sbp ) dtoInflater.sbpColor = resources.getColor(R.color.saa_ui_blue);
			else if( DAO.sbpData[i] > appSetting.goal_sbp ) dtoInflater.sbpColor = resources.getColor(R.color.saa_ui_red);
			else dtoInflater.sbpColor = Color.WHITE;
			if(      DAO.dbpData[i] < appSetting.goal_dbp ) dtoInflater.dbpColor = resources.getColor(R.color.saa_ui_blue);
			else if( DAO.dbpData[i] > appSetting.goal_dbp ) dtoInflater.dbpColor = resources.getColor(R.color.saa_ui_red);
			else dtoInflater.dbpColor = Color.WHITE;
			if(      DAO.prData[i] < appSetting.goal_pr ) dtoInflater.prColor = resources.getColor(R.color.saa_ui_blue);
			else if( DAO.prData[i] > appSetting.goal_pr ) dtoInflater.prColor = resources.getColor(R.color.saa_ui_red);
			else dtoInflater.prColor = Color.WHITE;
			listDtoInflater.add(dtoInflater);
		}
		// Replaces the adapter each time, so the list always shows the latest fetch.
		InflaterListAdapter adapter = new InflaterListAdapter(this,listDtoInflater);
        setListAdapter(adapter);
	}
	private void setReport(){
		int i,j;
		
		// Init report View Text
		for(i=0;i<9;i++){
			// Resets all cells to gray. Slots with no readings keep gray and get "---" below.
			reportSbpTextView[i].setTextColor(Color.GRAY);
			reportDbpTextView[i].setTextColor(Color.GRAY);
			reportPrTextView[i ].setTextColor(Color.GRAY);
		}
		
		// Make Report
		getData();

		// Each array starts at zero. The avg arrays hold sums until the averaging loop divides
		// them.
		int[] reportCnt = new int[9];
		int[] sbpAvg = new int[9];
		int[] dbpAvg = new int[9];
		int[] prAvg = new int[9];
		// make sum
		for( i=0; i<DAO.idData.length; i++ ){
			dateConvert.setTime(DAO.timeData[i]);

			// sum of all time
			reportCnt[0]++;
			// Slot 0 collects every reading, whatever its hour.
			sbpAvg[0] += DAO.sbpData[i];
			dbpAvg[0] += DAO.dbpData[i];
			prAvg[0]  += DAO.prData[i];

			// for other
			if(dateConvert.H < 3) j=1;
			else if(dateConvert.H < 6) j=2;
			else if(dateConvert.H < 9) j=3;
			else if(dateConvert.H < 12) j=4;
			else if(dateConvert.H < 15) j=5;
			else if(dateConvert.H < 18) j=6;
			else if(dateConvert.H < 21) j=7;
			else j=8;
			reportCnt[j]++;
			sbpAvg[j] += DAO.sbpData[i];
			dbpAvg[j] += DAO.dbpData[i];
			prAvg[j]  += DAO.prData[i];
		}
		// make Average
		for(i=0;i<9;i++){
			// Skipping empty slots avoids dividing by zero.
			if(reportCnt[i] > 0){
				// Integer division truncates. For example, 120 + 125 + 131 = 376 over 3 readings
				// gives 125.
				sbpAvg[i] /= reportCnt[i];
				dbpAvg[i] /= reportCnt[i];
				prAvg[i]  /= reportCnt[i];
				// set text
				reportSbpTextView[i].setText(""+sbpAvg[i]);
				reportDbpTextView[i].setText(""+dbpAvg[i]);
				reportPrTextView[i ].setText(""+prAvg[i]);
				// set color
				if(      sbpAvg[i] < appSetting.goal_sbp ) reportSbpTextView[i].setTextColor(resources.getColor(R.color.saa_ui_blue));
				else if( sbpAvg[i] > appSetting.goal_sbp ) reportSbpTextView[i].setTextColor(resources.getColor(R.color.saa_ui_red));
				else reportSbpTextView[i].setTextColor(Color.WHITE);
				if(      dbpAvg[i] < appSetting.goal_dbp ) reportDbpTextView[i].setTextColor(resources.getColor(R.color.saa_ui_blue));
				else if( dbpAvg[i] > appSetting.goal_dbp ) reportDbpTextView[i].setTextColor(resources.getColor(R.color.saa_ui_red));
				else reportDbpTextView[i].setTextColor(Color.WHITE);
				if(      prAvg[i] < appSetting.goal_pr ) reportPrTextView[i].setTextColor(resources.getColor(R.color.saa_ui_blue));
				else if( prAvg[i] > appSetting.goal_pr ) reportPrTextView[i].setTextColor(resources.getColor(R.color.saa_ui_red));
				else reportPrTextView[i].setTextColor(Color.WHITE);
			}else{
				reportSbpTextView[i].setText("---");
				reportDbpTextView[i].setText("---");
				reportPrTextView[i ].setText("---");
			}
		}
	}
	private void setCV(){

		// Does nothing until onResume sets isSetCV, so pad events during setup or while paused are
		// ignored.
		if(isSetCV){
			// Setting Title
			setTitle();

			// list
			if( CV_TYPE.equals("list") )
				setList();
			// Report
			else if( CV_TYPE.equals("report") )
				setReport();
			else{
				// chart
				// Get Datas
				getData();
				// Draw Chart
				chartView.setYmd(Y_selected, M_selected, D_selected);
				// ChartView gets the type and term strings as stored, so it draws chart, sd-matrix
				// or time-matrix from the same data.
				chartView.setType(CV_TYPE);
				chartView.setTerm(CV_TERM);
				// Passes the arrays DAO filled in the getData call just above, along with its min
				// and hour data and its TS_from and TS_to bounds.
				chartView.setData(
					DAO.timeData, DAO.sbpData, DAO.dbpData, DAO.prData,
					DAO.minData, DAO.hourData, DAO.TS_from, DAO.TS_to
				);
				// Requests a redraw so the new data is shown.
				chartView.invalidate();
			}
		}
	}

	/**
	 * Takes today's year and month. Year and month views pin the day to 1, while week and day
	 * views use today's day.
	 */
	private void selectToday(){
		dateConvert.setNow();

		Y_selected = dateConvert.Y;
		M_selected = dateConvert.M;
		if( CV_TERM.equals("year") )
			D_selected = 1; 			// year
		else if( CV_TERM.equals("month") )
			D_selected = 1; 			// month
		else if( CV_TERM.equals("week") )
			D_selected = dateConvert.D;	// week
		else if( CV_TERM.equals("day") )
			D_selected = dateConvert.D;	// day
	}

    private void selectNext(){
		// make next
		if( CV_TERM.equals("year") ){
			// Only the moved field is changed here, so it can go out of range, such as month 13 or
			// day 32. The setYmd call below is then read back to rebuild the selection.
			Y_selected++; D_selected = 1; 			// year
		}else if( CV_TERM.equals("month") ){
			M_selected++; D_selected = 1; 			// month
		}else if( CV_TERM.equals("week") ){
			D_selected+=7;	// week
		}else if( CV_TERM.equals("day") ){
			D_selected++;	// day
		}
		// adapt to calender
		dateConvert.setYmd(Y_selected,M_selected,D_selected);
		// Y, M and D are read back from dateConvert, so whatever date setYmd settles on becomes
		// the new selection.
		Y_selected = dateConvert.Y;
		M_selected = dateConvert.M;
		D_selected = dateConvert.D;
	}
	private void selectPrev(){
		// make prev
		if( CV_TERM.equals("year") ){
			// Mirrors selectNext, and may also leave the moved field out of range, such as month 0
			// or day 0, before the read-back below.
			Y_selected--; D_selected = 1; 			// year
		}else if( CV_TERM.equals("month") ){
			M_selected--; D_selected = 1; 			// month
		}else if( CV_TERM.equals("week") ){
			D_selected-=7;	// week
		}else if( CV_TERM.equals("day") ){
			D_selected--;	// day
		}
		// adapt to calender
		dateConvert.setYmd(Y_selected,M_selected,D_selected);
			// Reads back as selectNext does, so the date setYmd settles on becomes the selection.
			Y_selected = dateConvert.Y;
			M_selected = dateConvert.M;
			D_selected = dateConvert.D;
		}

	private void selectYear(){
		CV_TERM = "year";
	}
	private void selectMonth(){
		CV_TERM = "month";
	}
	private void selectWeek(){
		CV_TERM = "week";
	}
	private void selectDay(){
		CV_TERM = "day";
	}

	// Chart show!
	private void selectChart() {
		// Chart, sd-matrix and time-matrix all show ChartView and hide the list and report
		// containers.
		CV_TYPE = "chart";
		chartView.setVisibility(View.VISIBLE);
		listLinearLayout.setVisibility(View.GONE);
		reportLinearLayout.setVisibility(View.GONE);
	}
	private void selectList() {
		// Only the list container is visible; setList fills it on the next setCV.
		CV_TYPE = "list";
		chartView.setVisibility(View.GONE);
		listLinearLayout.setVisibility(View.VISIBLE);
		reportLinearLayout.setVisibility(View.GONE);
	}
	private void selectSdMatrix() {
		CV_TYPE = "sd-matrix";
		chartView.setVisibility(View.VISIBLE);
		listLinearLayout.setVisibility(View.GONE);
		reportLinearLayout.setVisibility(View.GONE);
	}
	private void selectTimeMatrix() {
		CV_TYPE = "time-matrix";
		chartView.setVisibility(View.VISIBLE);
		listLinearLayout.setVisibility(View.GONE);
		reportLinearLayout.setVisibility(View.GONE);
	}
	private void selectReport() {
		// Only the report container is visible; setReport fills its cells on the next setCV.
		CV_TYPE = "report";
		chartView.setVisibility(View.GONE);
		listLinearLayout.setVisibility(View.GONE);
		reportLinearLayout.setVisibility(View.VISIBLE);
	}

	// List Click
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// position indexes DAO's arrays as filled by the last getData, which is the one setList
		// ran for the visible list.
		super.onListItemClick(l, v, position, id);

		vibrate(appSetting.VIBRATION_TIME_DOWN);
		
		// get Dialog
		final SaaDialog d = new SaaDialog(Log.this,R.style.Theme_SaaDialog);
		d.titleTextView.setText(R.string.list_editor);
		final View view = View.inflate(getApplicationContext(), R.layout.dialog_editor,
	            d.customLinearLayout);
		final TextView dateTextView = (TextView)view.findViewById(R.id.editDateTextView);
		// The dialog is pre-filled from the tapped reading: its time, three values and memo.
		dateConvert.setTime(DAO.timeData[position]);
		dateTextView.setText(dateConvert.getYmd2()+"    "+dateConvert.getHi());
		final InputBP inputBP = (InputBP)view.findViewById(R.id.editInputBP);
		inputBP.setValue(DAO.sbpData[position], DAO.dbpData[position], DAO.prData[position]);
		// Presses on the input pad vibrate for the down time, and releases for the up time.
		inputBP.setOnInputBpTouchListener(new InputBP.OnInputBpTouchListener(){
			@Override
			public void onInputBpTouch(int motionEvent) {
				switch(motionEvent){
				case SaaInputPad.ACTION_DOWN:
					vibrate(appSetting.VIBRATION_TIME_DOWN);
					break;
				case SaaInputPad.ACTION_UP:
					vibrate(appSetting.VIBRATION_TIME_UP);
					break;
				}
			}});
		
		final SaaItemPad editItemPad = (SaaItemPad)view.findViewById(R.id.editItemPad);
		editItemPad.setButtonText(R.string.notes);
		editItemPad.setEditText(DAO.memoData[position]);
		editItemPad.setOnSaaTouchListener(new SaaItemPad.OnSaaTouchListener() {
			@Override
			public void onSaaTouch(int key) {
				vibrate(appSetting.VIBRATION_TIME_DOWN);
			}});
		
		// The checkbox only restyles its label here; the OK handler reads it to choose delete over
		// update.
		final CheckBox deleteCheckBox = (CheckBox)view.findViewById(R.id.deleteCheckBox);
		final TextView deleteTextView = (TextView)view.findViewById(R.id.deleteTextView);
		deleteCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				vibrate(appSetting.VIBRATION_TIME_DOWN);
				if(isChecked){
					deleteTextView.setTextColor(Color.RED);
					deleteTextView.setTypeface(Typeface.SERIF,Typeface.BOLD_ITALIC);
				}else{
					deleteTextView.setTextColor(Color.WHITE);
					deleteTextView.setTypeface(Typeface.SERIF,Typeface.ITALIC);
				}
			}});
		
		d.setButtons(getString(R.string.ok), getString(R.string.cancel));
		// A final copy of position for use inside the listener below.
		final int pos = position;
		// positive button listener
        d.positiveButton.setOnTouchListener(new View.OnTouchListener() {
        	@Override
			public boolean onTouch(View v, MotionEvent e) {
            	// Returning false lets the button go on with its own touch handling after the
            	// vibration.
            	if( e.getAction() == MotionEvent.ACTION_DOWN ){
            		vibrate(appSetting.VIBRATION_TIME_DOWN);
					return false;
				}
            	if( e.getAction() == MotionEvent.ACTION_UP ){
	        		// On release the dialog closes first, then the reading is updated, or deleted
	        		// if the box is checked.
	        		d.dismiss();
	        		// update or delete.
	        		if(!deleteCheckBox.isChecked()){
	        			if(DAO.updateData(
	        					DAO.idData[pos],
	        					inputBP.sbpValue,
	        					inputBP.dbpValue,
	        					inputBP.prValue,
	        					editItemPad.getText()) ){
	        				// The toast and reload run only when DAO reports success. After an
	        				// update the list scrolls back to the edited row; after a delete it is
	        				// only reloaded.
	        				new SaaToast(getApplicationContext(),getString(R.string.updated));
	        				setList();
	        				setSelection(pos);
	        			}
        			}else{
        				if(DAO.deleteData(DAO.idData[pos])){
        					new SaaToast(getApplicationContext(),getString(R.string.deleted));
	        				setList();
        				}
        			}
	        	}
				return false;
			}
        });
        // negative button listener
        d.negativeButton.setOnTouchListener(new View.OnTouchListener() {
        	@Override
			public boolean onTouch(View v, MotionEvent e) {
            	if( e.getAction() == MotionEvent.ACTION_DOWN ){
            		vibrate(appSetting.VIBRATION_TIME_DOWN);
					return false;
				}
            	if( e.getAction() == MotionEvent.ACTION_UP ){
	        		// Cancel just closes the dialog and leaves the data unchanged.
	        		d.dismiss();
	        	}
				return false;
			}
        });
        // show Dialog
        d.show();
	}

	// Back key finishes the activity; volume keys pass on, all other keys are consumed
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        if( (keyCode == KeyEvent.KEYCODE_BACK) && (e.getAction() == KeyEvent.ACTION_DOWN) ) {
        	vibrate(appSetting.VIBRATION_TIME_DOWN);
        	finish();
        }
        return keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN;
    }

}
