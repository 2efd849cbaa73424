/*
 * Draws a blood-pressure chart in one of three layouts chosen by a type string: readings over time
 * ("chart"), systolic against diastolic ("sd-matrix"), or readings against a 0 to 1440 axis
 * labeled in hours ("time-matrix"). Callers push the layout, the term, goal values and parallel
 * data arrays through the setters. onMeasure derives the plot rectangle from the view size and
 * fixed paddings, and onDraw picks the layout. Each layout first sets its value ranges through
 * setZeroMaxValue, and every point then goes through convertDataX and convertDataY, which read
 * those ranges and the plot rectangle as shared fields, so the ranges must be set before any
 * mapping call within a draw.
 */
package com.fennotec.android.bp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

/**
 * Holds all layout state in fields: the plot rectangle from onMeasure, the value ranges of the
 * current layout, and the data and goals from the setters. The paints are built once in the
 * constructor and reused on every draw.
 */
public class ChartView extends View {

    private int viewWidth, viewHeight;

    /**
     * Paddings in pixels around the plot area. The 45-pixel left margin holds the y-axis labels,
     * which are drawn 40 pixels left of the axis, and the 40-pixel top leaves room for the legend
     * drawn at y 20.
     */
    private int chartPaddingTop = 40;
    private int chartPaddingRight = 10;
    private int chartPaddingBottom = 30;
    private int chartPaddingLeft = 45;

    private int chartWidth, chartHeight;

    /**
     * Pixel corners of the plot: zeroPoint is bottom-left and maxPoint is top-right, so pixel y
     * shrinks as values grow.
     */
    private int zeroPointX, zeroPointY;
    private int maxPointX, maxPointY;

    /**
     * Value ranges that map onto the plot edges; each layout overwrites them at the start of its
     * draw.
     */
    private int zeroValueX, maxValueX;
    private int zeroValueY, maxValueY;

    /**
     * Layout and term selectors compared with equals in onDraw and getChart. The empty default
     * matches no branch, so with it only the legend is drawn.
     */
    String CV_TYPE = "";
    String CV_TERM = "";



    /**
     * Shared date helper: each setTime or setYmd call overwrites its Y, M, D, DAY_OF_WEEK and TS
     * fields, so the code reads them right after the call that set them.
     */
    private DateConvert dateConvert = new DateConvert();

    int Y = 0;
    int M = 0;
    int D = 0;
    int sbpGoal = 0;
    int dbpGoal = 0;
    int prGoal = 0;



    /**
     * Parallel series indexed together. The draw loops take their count from sbpData, so every
     * array a layout reads must be at least that long, or the loop throws
     * ArrayIndexOutOfBoundsException.
     */
    int timeData[];
    int sbpData[];
    int dbpData[];
    int prData[];
    int minData[];
    int hourData[];

    /**
     * Time window of the "chart" layout, in the units of timeData; the day steps of 86400 in
     * getChart treat it as seconds.
     */
    public int TS_from;
    public int TS_to;



    /**
     * One text, line and circle paint per series, all in that series' color, so legend, goal line
     * and points match.
     */
    private Paint sbpTextPaint = new Paint();
    private Paint dbpTextPaint = new Paint();
    private Paint prTextPaint = new Paint();
    private Paint sbpLinePaint = new Paint();
    private Paint dbpLinePaint = new Paint();
    private Paint prLinePaint = new Paint();
    private Paint sbpCirclePaint = new Paint();
    private Paint dbpCirclePaint = new Paint();
    private Paint prCirclePaint = new Paint();

    private Paint sdMatrixCirclePaint = new Paint();
    private Paint sdGoalAreaPaint = new Paint();

    private Paint baseTextPaint = new Paint();
    private Paint baseLinePaint = new Paint();
    private Paint sunPaint = new Paint();
    private Paint satPaint = new Paint();
    private Paint dayPaint = new Paint();

    AppSetting appSetting;


    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // AppSetting supplies every color below and, for the sd-matrix layout, the axis ranges.
        appSetting = new AppSetting(context);

        sbpTextPaint.setAntiAlias(true);
        dbpTextPaint.setAntiAlias(true);
        prTextPaint.setAntiAlias(true);
        sbpLinePaint.setAntiAlias(true);
        dbpLinePaint.setAntiAlias(true);
        prLinePaint.setAntiAlias(true);
        sbpCirclePaint.setAntiAlias(true);
        dbpCirclePaint.setAntiAlias(true);
        prCirclePaint.setAntiAlias(true);
        sbpTextPaint.setTextSize(20);
        dbpTextPaint.setTextSize(20);
        prTextPaint.setTextSize(20);
        sbpTextPaint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.ITALIC));
        dbpTextPaint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.ITALIC));
        prTextPaint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.ITALIC));
        sbpLinePaint.setStyle(Paint.Style.STROKE);
        dbpLinePaint.setStyle(Paint.Style.STROKE);
        prLinePaint.setStyle(Paint.Style.STROKE);
        sbpLinePaint.setStrokeWidth(2);
        dbpLinePaint.setStrokeWidth(2);
        prLinePaint.setStrokeWidth(2);
        sbpCirclePaint.setStyle(Paint.Style.FILL);
        dbpCirclePaint.setStyle(Paint.Style.FILL);
        prCirclePaint.setStyle(Paint.Style.FILL);

        sbpTextPaint.setColor(appSetting.COLOR_SBP);
        dbpTextPaint.setColor(appSetting.COLOR_DBP);
        prTextPaint.setColor(appSetting.COLOR_PR);
        sbpLinePaint.setColor(appSetting.COLOR_SBP);
        dbpLinePaint.setColor(appSetting.COLOR_DBP);
        prLinePaint.setColor(appSetting.COLOR_PR);
        sbpCirclePaint.setColor(appSetting.COLOR_SBP);
        dbpCirclePaint.setColor(appSetting.COLOR_DBP);
        prCirclePaint.setColor(appSetting.COLOR_PR);

        sdMatrixCirclePaint.setAntiAlias(true);
        sdMatrixCirclePaint.setStyle(Paint.Style.FILL);
        sdMatrixCirclePaint.setColor(appSetting.COLOR_SD_MATRIX);

        sdGoalAreaPaint.setAntiAlias(true);
        sdGoalAreaPaint.setStyle(Paint.Style.FILL);
        sdGoalAreaPaint.setColor(appSetting.COLOR_SD_GOAL_AREA);

        baseTextPaint.setAntiAlias(true);
        baseTextPaint.setTextSize(20);
        baseTextPaint.setColor(appSetting.BASE_COLOR);
        baseTextPaint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.ITALIC));


        baseLinePaint.setAntiAlias(true);
        baseLinePaint.setStyle(Paint.Style.STROKE);
        baseLinePaint.setStrokeWidth(2);
        baseLinePaint.setColor(appSetting.BASE_COLOR);


        sunPaint.setAntiAlias(true);
        sunPaint.setStyle(Paint.Style.FILL);
        sunPaint.setColor(appSetting.COLOR_SUN);

        satPaint.setAntiAlias(true);
        satPaint.setStyle(Paint.Style.FILL);
        satPaint.setColor(appSetting.COLOR_SAT);

        dayPaint.setAntiAlias(true);
        dayPaint.setStyle(Paint.Style.FILL);
        dayPaint.setColor(appSetting.COLOR_DAY);
    }

    /**
     * Sets the value ranges that convertDataX and convertDataY map onto the plot. It must run
     * before any mapping call in a draw, which is why each layout calls it first.
     */
    private void setZeroMaxValue(int zeroX, int maxX, int zeroY, int maxY) {
        zeroValueX = zeroX;
        maxValueX = maxX;
        zeroValueY = zeroY;
        maxValueY = maxY;
    }

    public void setType(String type) {
        CV_TYPE = type;
    }

    public void setTerm(String term) {
        CV_TERM = term;
    }

    public void setYmd(int Y, int M, int D) {
        this.Y = Y;
        this.M = M;
        this.D = D;
    }

    public void setGoal(int sbp, int dbp, int pr) {
        sbpGoal = sbp;
        dbpGoal = dbp;
        prGoal = pr;
    }

    /**
     * Keeps the caller's array references rather than copies, so later changes to those arrays
     * show on the next draw. None of the setters calls invalidate, so a redraw must be triggered
     * separately.
     */
    public void setData(int[] time, int[] sbp, int[] dbp, int[] pr, int[] min, int[] hour, int from, int to) {
        timeData = time;
        sbpData = sbp;
        dbpData = dbp;
        prData = pr;
        minData = min;
        hourData = hour;
        TS_from = from;
        TS_to = to;
    }

    /**
     * Takes the size from each spec whatever its mode, then derives the plot rectangle. Example: a
     * 480 by 300 view gives chartWidth 425, chartHeight 230, bottom-left corner (45, 270) and
     * top-right corner (470, 40).
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);

        chartWidth = viewWidth - chartPaddingLeft - chartPaddingRight;
        chartHeight = viewHeight - chartPaddingTop - chartPaddingBottom;

        zeroPointX = chartPaddingLeft;
        zeroPointY = viewHeight - chartPaddingBottom;
        maxPointX = viewWidth - chartPaddingRight;
        maxPointY = chartPaddingTop;
    }

    /**
     * Draws the legend at fixed pixel positions above the plot, then the layout named by CV_TYPE;
     * an unknown type draws the legend alone.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawText("● Systolic BP", 10, 20, sbpTextPaint);
        canvas.drawText("● Diastolic BP", 135, 20, dbpTextPaint);
        canvas.drawText("● Pulse Rate", 270, 20, prTextPaint);

        if (CV_TYPE.equals("chart"))
            getChart(canvas);
        else if (CV_TYPE.equals("sd-matrix"))
            getSdMatrix(canvas);
        else if (CV_TYPE.equals("time-matrix"))
            getTimeMatrix(canvas);
    }


    /**
     * Maps a value linearly from the zeroValueX to maxValueX range onto zeroPointX to maxPointX in
     * float math. With the 480-wide example and the time-matrix range 0 to 1440, x = 360 gives 45
     * + 425 * 360 / 1440 = 151.25.
     */
    private float convertDataX(float x) {
        return zeroPointX + (float) (chartWidth) * (x - zeroValueX) / (float) (maxValueX - zeroValueX);
    }

    // Integer arithmetic: the result is whole pixels.
    private float convertDataY(int y) {
        // The multiplication runs before the division, so only the final quotient is truncated.
        // With chartHeight 230, bottom 270 and range 30 to 220, y = 140 gives 230 * 110 / 190 =
        // 133 and a pixel y of 137. Equal zeroValueY and maxValueY would throw ArithmeticException
        // here.
        return zeroPointY - chartHeight * (y - zeroValueY) / (maxValueY - zeroValueY);
    }

    /**
     * Plots the three series against time from TS_from to TS_to with a fixed value range of 30 to
     * 220. Before the points, it draws the frame, the time grid for CV_TERM, and the goal lines.
     */
    private void getChart(Canvas canvas) {
        setZeroMaxValue(TS_from, TS_to, 30, 220);

        // The frame's vertical edges extend 10 pixels below the bottom axis into the tick strip,
        // and the horizontal edges start 5 pixels left of the left axis.
        canvas.drawLine(zeroPointX, zeroPointY + 10, zeroPointX, maxPointY, baseLinePaint);
        canvas.drawLine(maxPointX, zeroPointY + 10, maxPointX, maxPointY, baseLinePaint);
        canvas.drawLine(zeroPointX - 5, zeroPointY, maxPointX, zeroPointY, baseLinePaint);
        canvas.drawLine(zeroPointX - 5, maxPointY, maxPointX, maxPointY, baseLinePaint);

        if (CV_TERM.equals("year")) {
            // The first month comes from TS_from; each loop step asks DateConvert for the first
            // day of the month i months later and reads its TS.
            dateConvert.setTime(this.TS_from);
            int Y_selected = dateConvert.Y;
            int M_selected = dateConvert.M;

            for (int i = 0; i < 12; i++) {
                dateConvert.setYmd(Y_selected, M_selected + i, 1);

                // Months 3, 6 and 9 after the first get full-height grid lines; the others get
                // only a 10-pixel tick below the axis.
                if ((i > 0) && (i % 3 == 0)) {
                    canvas.drawLine(convertDataX(dateConvert.TS), zeroPointY + 10, convertDataX(dateConvert.TS), maxPointY, baseLinePaint);
                } else {
                    canvas.drawLine(convertDataX(dateConvert.TS), zeroPointY + 10, convertDataX(dateConvert.TS), zeroPointY, baseLinePaint);
                }

                // Labels count the slots from 1 to 12 rather than reading a month from
                // dateConvert. One-digit labels shift 8 pixels right and two-digit ones only 3.
                if (i < 9) {
                    canvas.drawText("" + (i + 1), convertDataX(dateConvert.TS) + 8, zeroPointY + 25, baseTextPaint);
                } else {
                    canvas.drawText("" + (i + 1), convertDataX(dateConvert.TS) + 3, zeroPointY + 25, baseTextPaint);
                }
            }
        }
        else if (CV_TERM.equals("month")) {
            int cnt = 0;

            // Walks whole days of 86400 seconds from the window start while the day start is
            // before maxValueX. Each day gets a 10-pixel colored strip under the axis, running
            // from its start to the next day's start, plus a tick at its start.
            while ((this.zeroValueX + 86400 * (cnt)) < this.maxValueX) {
                dateConvert.setTime(this.zeroValueX + 86400 * (cnt));

                // DAY_OF_WEEK 1 takes sunPaint, 7 takes satPaint, and 2 to 6 take dayPaint; any
                // other value draws no strip.
                switch (dateConvert.DAY_OF_WEEK) {
                    case 1:
                        canvas.drawRect(convertDataX(this.zeroValueX + 86400 * (cnt)), zeroPointY, convertDataX(this.zeroValueX + 86400 * (cnt + 1)), zeroPointY + 10, sunPaint);
                        break;
                    case 2:
                        // Mondays get a date label and a grid line, then the weekday marker below
                        if (cnt < 10) {
                            // The 5-pixel left shift applies from the eleventh day of the window
                            // on, as it tests cnt rather than dateConvert.D.
                            canvas.drawText("" + dateConvert.D, convertDataX(this.zeroValueX + 86400 * (cnt)), zeroPointY + 25, baseTextPaint);
                        } else {
                            canvas.drawText("" + dateConvert.D, convertDataX(this.zeroValueX + 86400 * (cnt)) - 5, zeroPointY + 25, baseTextPaint);
                        }
                        canvas.drawLine(convertDataX(this.zeroValueX + 86400 * (cnt)), zeroPointY, convertDataX(this.zeroValueX + 86400 * (cnt)), maxPointY, baseLinePaint);
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        canvas.drawRect(convertDataX(this.zeroValueX + 86400 * (cnt)), zeroPointY, convertDataX(this.zeroValueX + 86400 * (cnt + 1)), zeroPointY + 10, dayPaint);
                        break;
                    case 7:
                        canvas.drawRect(convertDataX(this.zeroValueX + 86400 * (cnt)), zeroPointY, convertDataX(this.zeroValueX + 86400 * (cnt + 1)), zeroPointY + 10, satPaint);
                        break;
                }

                canvas.drawLine(convertDataX(this.zeroValueX + 86400 * (cnt)), zeroPointY + 10, convertDataX(this.zeroValueX + 86400 * (cnt)), zeroPointY, baseLinePaint);

                cnt++;
            }
        }

        else if (CV_TERM.equals("week")) {
            // Draws exactly seven days from the window start, whatever TS_to is. Each day gets a
            // weekday strip, its day of month and a full-height grid line at its start.
            int cnt = 0;
            while (cnt < 7) {
                dateConvert.setTime(this.zeroValueX + 86400 * (cnt));

                switch (dateConvert.DAY_OF_WEEK) {
                    case 1:
                        canvas.drawRect(convertDataX(this.zeroValueX + 86400 * (cnt)), zeroPointY, convertDataX(this.zeroValueX + 86400 * (cnt + 1)), zeroPointY + 10, sunPaint);
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        canvas.drawRect(convertDataX(this.zeroValueX + 86400 * (cnt)), zeroPointY, convertDataX(this.zeroValueX + 86400 * (cnt + 1)), zeroPointY + 10, dayPaint);
                        break;
                    case 7:
                        canvas.drawRect(convertDataX(this.zeroValueX + 86400 * (cnt)), zeroPointY, convertDataX(this.zeroValueX + 86400 * (cnt + 1)), zeroPointY + 10, satPaint);
                        break;
                }
                // Labels sit inside the day column, 20 pixels in for one digit and 10 for two.
                if (dateConvert.D < 10) {
                    canvas.drawText("" + dateConvert.D, 20 + convertDataX(this.zeroValueX + 86400 * (cnt)), zeroPointY + 25, baseTextPaint);
                } else {
                    canvas.drawText("" + dateConvert.D, 10 + convertDataX(this.zeroValueX + 86400 * (cnt)), zeroPointY + 25, baseTextPaint);
                }
                canvas.drawLine(convertDataX(this.zeroValueX + 86400 * (cnt)), zeroPointY + 10, convertDataX(this.zeroValueX + 86400 * (cnt)), maxPointY, baseLinePaint);
                cnt++;
            }
        }

        else if (CV_TERM.equals("day")) {
            // Grid lines at 6, 12 and 18 hours after the window start, that is 21600, 43200 and
            // 64800 seconds.
            canvas.drawLine(convertDataX(this.zeroValueX + 21600), zeroPointY + 10, convertDataX(this.zeroValueX + 21600), maxPointY, baseLinePaint);
            canvas.drawLine(convertDataX(this.zeroValueX + 43200), zeroPointY + 10, convertDataX(this.zeroValueX + 43200), maxPointY, baseLinePaint);
            canvas.drawLine(convertDataX(this.zeroValueX + 64800), zeroPointY + 10, convertDataX(this.zeroValueX + 64800), maxPointY, baseLinePaint);

            canvas.drawText("0", zeroPointX - 5, zeroPointY + 25, baseTextPaint);
            canvas.drawText("6", convertDataX(this.zeroValueX + 21600) - 5, zeroPointY + 25, baseTextPaint);
            canvas.drawText("12", convertDataX(this.zeroValueX + 43200) - 10, zeroPointY + 25, baseTextPaint);
            canvas.drawText("18", convertDataX(this.zeroValueX + 64800) - 10, zeroPointY + 25, baseTextPaint);
            canvas.drawText("24", maxPointX - 15, zeroPointY + 25, baseTextPaint);

            // Shades the spans from 0 to 6 hours and from 18 hours on; the second span ends at the
            // right edge rather than at a computed time.
            canvas.drawRect(zeroPointX, maxPointY, convertDataX(this.zeroValueX + 21600), zeroPointY, dayPaint);
            canvas.drawRect(convertDataX(this.zeroValueX + 64800), maxPointY, maxPointX, zeroPointY, dayPaint);

        }
        // Range labels and goal lines are drawn for every term, including one that matched no
        // branch above.
        canvas.drawText("" + zeroValueY, zeroPointX - 40, zeroPointY + 5, baseTextPaint);
        canvas.drawText("" + maxValueY, zeroPointX - 40, maxPointY + 5, baseTextPaint);

        // Goal lines go in pulse, diastolic, systolic order, so where they coincide the systolic
        // line ends on top; the point series below keep the same order.
        canvas.drawLine(zeroPointX - 5, convertDataY(prGoal), maxPointX, convertDataY(prGoal), prLinePaint);

        canvas.drawLine(zeroPointX - 5, convertDataY(dbpGoal), maxPointX, convertDataY(dbpGoal), dbpLinePaint);

        canvas.drawLine(zeroPointX - 5, convertDataY(sbpGoal), maxPointX, convertDataY(sbpGoal), sbpLinePaint);

        canvas.drawText("" + prGoal, zeroPointX - 40, convertDataY(prGoal) + 5, prTextPaint);
        canvas.drawText("" + dbpGoal, zeroPointX - 40, convertDataY(dbpGoal) + 5, dbpTextPaint);
        canvas.drawText("" + sbpGoal, zeroPointX - 40, convertDataY(sbpGoal) + 5, sbpTextPaint);

        // Each series is drawn as circles of radius 5, each joined by a segment to the previous
        // reading in array order, so the line follows the order of timeData as given.
        if ((sbpData != null) && (sbpData.length > 0)) {
            int cnt = sbpData.length;
            for (int i = 0; i < cnt; i++) {
                canvas.drawCircle(convertDataX(timeData[i]), convertDataY(prData[i]), 5, prCirclePaint);
                if (i > 0)
                    canvas.drawLine(convertDataX(timeData[i - 1]), convertDataY(prData[i - 1]), convertDataX(timeData[i]), convertDataY(prData[i]), prLinePaint);
            }
            for (int i = 0; i < cnt; i++) {
                canvas.drawCircle(convertDataX(timeData[i]), convertDataY(dbpData[i]), 5, dbpCirclePaint);
                if (i > 0) {
                    canvas.drawLine(convertDataX(timeData[i - 1]), convertDataY(dbpData[i - 1]), convertDataX(timeData[i]), convertDataY(dbpData[i]), dbpLinePaint);
                }
            }
            for (int i = 0; i < cnt; i++) {
                canvas.drawCircle(convertDataX(timeData[i]), convertDataY(sbpData[i]), 5, sbpCirclePaint);
                if (i > 0)
                    canvas.drawLine(convertDataX(timeData[i - 1]), convertDataY(sbpData[i - 1]), convertDataX(timeData[i]), convertDataY(sbpData[i]), sbpLinePaint);
            }
        }
    }

    /**
     * Plots each reading as one point with systolic on x and diastolic on y, over ranges from
     * AppSetting; timeData, prData and minData are not read here.
     */
    private void getSdMatrix(Canvas canvas) {
        setZeroMaxValue(appSetting.MIN_SBP, appSetting.MAX_SBP, appSetting.MIN_DBP, appSetting.MAX_DBP);

        // The goal area is the rectangle from the bottom-left corner up to the systolic and
        // diastolic goals. It is filled first so the frame, goal lines and points paint over it.
        canvas.drawRect(zeroPointX, convertDataY(dbpGoal), convertDataX(sbpGoal), zeroPointY, sdGoalAreaPaint);

        canvas.drawLine(zeroPointX, zeroPointY + 5, zeroPointX, maxPointY, baseLinePaint);
        canvas.drawLine(maxPointX, zeroPointY + 5, maxPointX, maxPointY, baseLinePaint);
        canvas.drawLine(zeroPointX - 5, zeroPointY, maxPointX, zeroPointY, baseLinePaint);
        canvas.drawLine(zeroPointX - 5, maxPointY, maxPointX, maxPointY, baseLinePaint);

        // Only the ends of each axis are labeled, plus each goal where its line meets the axis.
        canvas.drawText("" + zeroValueX, zeroPointX - 10, zeroPointY + 25, baseTextPaint);
        canvas.drawText("" + maxValueX, maxPointX - 30, zeroPointY + 25, baseTextPaint);

        canvas.drawText("" + zeroValueY, zeroPointX - 40, zeroPointY + 5, baseTextPaint);
        canvas.drawText("" + maxValueY, zeroPointX - 40, maxPointY + 5, baseTextPaint);

        canvas.drawLine(zeroPointX - 5, convertDataY(dbpGoal), maxPointX, convertDataY(dbpGoal), dbpLinePaint);

        // The systolic goal is a vertical line here because systolic values run along x.
        canvas.drawLine(convertDataX(sbpGoal), zeroPointY + 5, convertDataX(sbpGoal), maxPointY, sbpLinePaint);

        canvas.drawText("" + dbpGoal, zeroPointX - 40, convertDataY(dbpGoal) + 5, dbpTextPaint);
        canvas.drawText("" + sbpGoal, convertDataX(sbpGoal) - 10, zeroPointY + 25, sbpTextPaint);

        if ((sbpData != null) && (sbpData.length > 0)) {
            int cnt = sbpData.length;
            for (int i = 0; i < cnt; i++) {
                canvas.drawCircle(convertDataX(sbpData[i]), convertDataY(dbpData[i]), 5, sdMatrixCirclePaint);
            }
        }
    }

    /**
     * Plots readings against minData on a fixed 0 to 1440 x range labeled 0 to 24, with the same
     * 30 to 220 value range as the time chart.
     */
    private void getTimeMatrix(Canvas canvas) {
        setZeroMaxValue(0, 1440, 30, 220);

        // Shades 0 to 360 and 1080 to 1440 before the frame, so the frame and grid lines stay
        // visible on top.
        canvas.drawRect(zeroPointX, maxPointY, convertDataX(360), zeroPointY, dayPaint);
        canvas.drawRect(convertDataX(1080), maxPointY, maxPointX, zeroPointY, dayPaint);

        canvas.drawLine(zeroPointX, zeroPointY + 5, zeroPointX, maxPointY, baseLinePaint);
        canvas.drawLine(maxPointX, zeroPointY + 5, maxPointX, maxPointY, baseLinePaint);
        canvas.drawLine(zeroPointX - 5, zeroPointY, maxPointX, zeroPointY, baseLinePaint);
        canvas.drawLine(zeroPointX - 5, maxPointY, maxPointX, maxPointY, baseLinePaint);

        // i from 1 to 3 places grid lines at 360, 720 and 1080, matching the 6, 12 and 18 labels
        // below.
        for (int i = 1; i < 4; i++) {
            canvas.drawLine(convertDataX(i * 360), zeroPointY + 5, convertDataX(i * 360), maxPointY, baseLinePaint);
        }


        canvas.drawText("" + zeroValueY, zeroPointX - 40, zeroPointY + 5, baseTextPaint);

        canvas.drawText("" + maxValueY, zeroPointX - 40, maxPointY + 5, baseTextPaint);

        canvas.drawText("0", zeroPointX - 5, zeroPointY + 25, baseTextPaint);
        canvas.drawText("6", convertDataX(360) - 5, zeroPointY + 25, baseTextPaint);
        canvas.drawText("12", convertDataX(720) - 10, zeroPointY + 25, baseTextPaint);
        canvas.drawText("18", convertDataX(1080) - 10, zeroPointY + 25, baseTextPaint);
        canvas.drawText("24", maxPointX - 15, zeroPointY + 25, baseTextPaint);

        canvas.drawLine(zeroPointX - 5, convertDataY(prGoal), maxPointX, convertDataY(prGoal), prLinePaint);
        canvas.drawLine(zeroPointX - 5, convertDataY(dbpGoal), maxPointX, convertDataY(dbpGoal), dbpLinePaint);
        canvas.drawLine(zeroPointX - 5, convertDataY(sbpGoal), maxPointX, convertDataY(sbpGoal), sbpLinePaint);


        canvas.drawText("" + prGoal, zeroPointX - 40, convertDataY(prGoal) + 5, prTextPaint);
        canvas.drawText("" + dbpGoal, zeroPointX - 40, convertDataY(dbpGoal) + 5, dbpTextPaint);
        canvas.drawText("" + sbpGoal, zeroPointX - 40, convertDataY(sbpGoal) + 5, sbpTextPaint);

        // Points only, with no connecting segments. minData gives x, and prData, dbpData and
        // sbpData give y, each of them at least as long as sbpData.
        if ((sbpData != null) && (sbpData.length > 0)) {
            int cnt = sbpData.length;
            for (int i = 0; i < cnt; i++) {
                canvas.drawCircle(convertDataX(minData[i]), convertDataY(prData[i]), 5, prCirclePaint);
            }
            for (int i = 0; i < cnt; i++) {
                canvas.drawCircle(convertDataX(minData[i]), convertDataY(dbpData[i]), 5, dbpCirclePaint);
            }
            for (int i = 0; i < cnt; i++) {
                canvas.drawCircle(convertDataX(minData[i]), convertDataY(sbpData[i]), 5, sbpCirclePaint);
            }
        }
    }

}
