/*
 * Runs an Android screen that shows, for one moment and place, the lunar day, the constellation,
 * the weekday and the planetary hour periods, and builds HTML texts, celebration lookups and
 * monthly election timelines from them. recalculateAll does the heavy work. startCalculation hands
 * a CalendarRefreshTask to a new thread, and onPositionUpdated calls recalculateAll directly. The
 * results go into shared fields (lunarDayInfo, nakInfo, dayPeriods, currentPeriod, monthInfo,
 * yearBounds), which updateViews and the click handlers read afterwards. showPanel swaps the
 * panels of one layout and records currentPanel, so the OK, Cancel and Reset buttons know which
 * picker was open. Flags, coordinates, the chosen date and the zone indexes are read from shared
 * preferences at creation, passed to and from the settings screens as intent extras, and written
 * back on destroy.
 */
package ru.ps.tibetastrology;

import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.TimeZone;

import ru.ps.astro.Session;
import ru.ps.astro.TimedValue;
import ru.ps.astro.Trace;
import ru.ps.astrology.AstroTables;
import ru.ps.astrology.CalendarYears;
import ru.ps.astrology.DayInfo;
import ru.ps.astrology.ElementMatch;
import ru.ps.astrology.ElementRelation;
import ru.ps.astrology.HourWheel;
import ru.ps.astrology.Month;
import ru.ps.astrology.MonthDays;
import ru.ps.astrology.YearCalendar;
import ru.ps.tibetastrology.promo.R;

/**
 * Acts as the click listener for every button and for the two expand/collapse rows, so onClick
 * dispatches on the view id. It is also the item listener for spMonth only, so onItemSelected
 * always concerns that month spinner.
 */
public class ACalendar extends LocationActivity implements  View.OnClickListener, AdapterView.OnItemSelectedListener
{
	private static String gmtZoneId = "GMT+00:00";

	/**
	 * Scratch calendar shared by most formatting and date helpers. Each helper reassigns it to a
	 * fresh instance in the needed zone before use, so no calendar state carries from one call to
	 * the next.
	 */
	private Calendar calendar3;
	/**
	 * The moment every calculation is made for. On each run recalculateAll sets it either to the
	 * live clock or to chosenMillis.
	 */
	long startMillis = System.currentTimeMillis();
	/**
	 * The moment picked by the user, in milliseconds. recalculateAll uses it only while
	 * isDateManual is false, and it is saved under the date_ key.
	 */
	long chosenMillis = System.currentTimeMillis();
	/**
	 * Four slots: 0 and 1 hold latitude and longitude from the location provider, 2 and 3 the
	 * manual ones. Slots 0 and 1 are used only when isLocationManual and positionDetected are both
	 * true; every other case reads slots 2 and 3.
	 */
	ArrayList<Double> coordinates = new ArrayList<Double>();
	/**
	 * Height passed to the calculator together with the chosen coordinates.
	 */
	double altitude = 0;
	
	/**
	 * Set in computeLunarDay to the current period's weekday plus one. getWeekdayNameRes and
	 * getWeekdayDescRes read 2 as Monday up to 7 as Saturday, and any other value as Sunday.
	 */
	private int moonDayNumber = 0;
	
	/**
	 * Planetary hour periods from computeDayPeriods. Entry 0 is the period in force at
	 * startMillis, and the later entries are what the planet hour text lists.
	 */
	ArrayList<Session> dayPeriods = new ArrayList<Session>();
	/**
	 * Set to entry 0 of dayPeriods after each recalculation; the main view and the planet hour
	 * text read its planet, begin and end.
	 */
	private Session currentPeriod = new Session();
	
	/**
	 * Zone ids from the tz_ar resource. timeZoneIndex and ddlTimeZoneIndex are positions in this
	 * list.
	 */
	private ArrayList<String> timeZoneIds2 = new ArrayList<String>();
	/**
	 * Seven planet names indexed by Session.getPlanet(), in the order loadDayNames fills them.
	 */
	private ArrayList<String> planetNames = new ArrayList<String>(); 
	
	/**
	 * Carried between preferences and the ASetTimePos extras under haspositionini.
	 */
	boolean hasPositionIni = false;
	
	/**
	 * Flags stored under NOT* keys. With positionDetected, isLocationManual picks the coordinate
	 * slots. When isDateManual is true recalculateAll uses the live clock instead of chosenMillis.
	 * When isTimeZoneManual is true the zone is the device zone or the dropdown zone; when false
	 * it is the zone at timeZoneIndex.
	 */
	boolean isLocationManual= true;
	boolean isDateManual= true;
	boolean isTimeZoneManual = true;
	/**
	 * When true, coordinates are shown through formatCoordinate with the ew/ns labels; when false,
	 * as raw decimals.
	 */
	boolean posInDegrees = true;
	
	/**
	 * Zone index used when isTimeZoneManual is true and no position is detected. It is read from
	 * the DDLTZ key and extra.
	 */
	int ddlTimeZoneIndex = 0;

	/**
	 * Direction labels from ew_ar and ns_ar, handed to formatCoordinate.
	 */
	String[] ewLabels = new String[2];
	String[] nsLabels = new String[2];	

	private boolean dayPanelFlag = false;

	/**
	 * Chooses which texts btnshwtbl1 builds. The buttons set 2 for savdak, 3 for Bon and 4 for
	 * Buddhist celebrations. In celebrationStringRes, 1 selects the meva tables and 0 (like any
	 * other unlisted value) the parka tables.
	 */
	private int celebrationMode = 0;
	private YearCalendar yearCursor = new YearCalendar(2014);
	
	private String[] constellationNames;
	private String[] nakNamesSimple;

	private ImageView imgExpand;
	private ImageView imgCollapse;
	private TextView twTime;
	private TextView twLat;
	private TextView twLon;
	private TextView twMd;
	private TextView twNak;
	private TextView twTimeS;
	private TextView twMdS;
	private TextView twNakS;
	private TextView twWeekDay;
	private TextView twNakBegin;
	private TextView twNakEnd;
	private TextView twMdBegin;
	private TextView twMdEnd;

	ScrollView svTop;
	ScrollView svMiddle;
	ScrollView svBottom;

	private LinearLayout.LayoutParams layoutWeighted1;
	private LinearLayout.LayoutParams layoutWrapContent;
	private LinearLayout.LayoutParams layoutWeighted3;
	private Button btnBack;
	private Button btnBackElections;
	private Button btnMajorCombination;
	private Button btnDayConstellation;
	private Button btnLunarDay;
	private Button btnCelBon;
	private Button btnCelBud;
	private Button btnWeekDay;
	private Button btnSite;
	private Button btnSavdakDay;
	private Button btnPLHS;
	private Button btnPickDate;
	private Button btnSettings;
	private Button btnShowTable1;
	private Button btnShowTable;
	private Button btnShowTableElections;
	private Button btnShowTableElectionsTime;
	private Button btnShowTableElectionsPower;
	
	private Button btnTimeRise;
	private Button btnTimeSet;
	private Button btnResetRiseSet;
	
	private TextView  twPLHSBegin;
	private TextView  twPLHSTBegin;	
	private TextView  twPLHS;
	private TextView  twPLHST;
	private TextView  twPLHSTEnd;	
	private TextView  twPLHSEnd;
	private TextView  twPLHSS;

	private Button btnDay;
	Spinner spDay;
	private Button btnTime;
	
	/**
	 * Sunrise and sunset typed in panels 6 and 7. The 9:00 and 18:00 defaults are preloaded into
	 * the picker only while riseSetMode is not 0 and dayPeriods is empty.
	 */
	private int riseHour = 9;
	private int riseMinute = 0;		
	
	private int setHour = 18;
	private int setMinute = 0;	

	/**
	 * Twelve spinners each, indexed by month. Each holds the days of that month's celebrations,
	 * and only the spinner for the month in question is made visible.
	 */
	Spinner[] spCelebrationBudMonths;
	Spinner[] spCelebrationBonMonths;

	/**
	 * Id of the panel last passed to showPanel. The OK and Reset handlers read it to know which
	 * picker the values come from.
	 */
	private int currentPanel = 0;
	
	private Button btnReset;
	private Button btnTimeDateCancel;
	private Button btnTimeDateOk;	
	TimePicker timeMain;
	DatePicker dateMain;
    /**
     * Default shared preferences, set in loadCalendarPreferences and reused by saveDate and
     * savePreferences.
     */
    SharedPreferences prefs;

    /**
     * Zone id handed to setDayBounds with the typed sunrise and sunset; readTimePickers refreshes
     * it before that call.
     */
    private String timeZoneId = TimeZone.getDefault().getID();
    
	EditText etYear;
	Spinner spMonth;
	Spinner spMonthWestern;
	Spinner spElectionsType;
	EditText etElectionsYear;

	LinearLayout llExpand;
	LinearLayout llCollapse;
	LinearLayout llButtonsB;
	LinearLayout llButtonsS;
	LinearLayout llWrapper0;
	private LinearLayout llWrapper;
	private LinearLayout llCurSetup;
	private LinearLayout llTimeDate;
	private LinearLayout llElections;
	
	/**
	 * Results of the last recalculation, null until the first run finishes. The detail buttons and
	 * updateViews therefore check lunarDayInfo, nakInfo, yearBounds or monthInfo before use.
	 */
	private Trace yearBounds;
	private Trace lunarDayInfo;
	private Trace nakInfo;
	private Trace monthInfo;

	/**
	 * Set while recalculateAll runs; a call without force is skipped while the flag is set.
	 */
	private boolean isCalculating = false;

	/**
	 * Shared text view for every info page; its text is replaced each time, and onCreate sets its
	 * size from textSize.
	 */
	private TextView tvAbout;
	
	/**
	 * 0 at start and after btnResetRiseSet, 1 once the user confirms a sunset time in panel 7. It
	 * is passed to the calculator through setCorrection or setDayBounds.
	 */
	private int riseSetMode = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// initContent receives the layout id, and every findViewById below relies on that layout.
		super.initContent(savedInstanceState, R.layout.acalendar);
		
		// The zone list must exist before the index lookups just below.
		timeZoneIds2 = TibetAstrologyApp.toList(getResources().getStringArray(R.array.tz_ar));
		loadDayNames();
		
		// indexOf returns -1 when the device zone is not in tz_ar, so both indexes fall back to 0,
		// the first listed zone. Stored preferences may override both in loadCalendarPreferences.
		timeZoneIndex = timeZoneIds2.indexOf(TimeZone.getDefault().getID());
		timeZoneIndex = (timeZoneIndex < 0 ? 0 : timeZoneIndex);
		ddlTimeZoneIndex = timeZoneIds2.indexOf(TimeZone.getDefault().getID());
		ddlTimeZoneIndex = (ddlTimeZoneIndex < 0 ? 0 : ddlTimeZoneIndex);
		
		// Direction labels are loaded before loadCalendarPreferences and any formatting.
		ewLabels = getResources().getStringArray(R.array.ew_ar);
		nsLabels = getResources().getStringArray(R.array.ns_ar);
		
		loadConstellationNames();
		// Runs after the device-zone lookup, so stored timezone and DDLTZ values replace the
		// indexes found above.
		loadCalendarPreferences();
		
		// Three parameter sets for setLayoutMode, all matching the parent's width: weight 1, wrap
		// content, and weight 3.
		layoutWeighted1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
		layoutWrapContent = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutWeighted3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 3.0f);
		
		svTop = (ScrollView) findViewById(R.id.sv0);
		svMiddle = (ScrollView) findViewById(R.id.sv1);
		svBottom = (ScrollView) findViewById(R.id.sv2);
		background = (ImageView) findViewById(R.id.background);
		tvAbout = (TextView) findViewById(R.id.tvabout);
		llWrapper0 = (LinearLayout) findViewById(R.id.llWrapper0);
		llCurSetup = (LinearLayout) findViewById(R.id.llcursetup);
		llTimeDate = (LinearLayout) findViewById(R.id.lltimedate);
		llElections = (LinearLayout) findViewById(R.id.llelections);
		btnBack = (Button) findViewById(R.id.btnbck);
		btnBackElections = (Button) findViewById(R.id.btnbckelections);
		btnShowTable1 = (Button) findViewById(R.id.btnshwtbl1);
		btnShowTableElections = (Button) findViewById(R.id.btnshwtblelections);
		btnShowTableElectionsTime = (Button) findViewById(R.id.btnshwtblelections_list_time);
		btnShowTableElectionsPower = (Button) findViewById(R.id.btnshwtblelections_list_power);
		spDay = (Spinner) findViewById(R.id.spDay);
		// Index i holds the spinner for month index i, so getBonSpinner, showBonSpinnerAt and
		// showCalendarSpinnerAt can address them by month.
		spCelebrationBonMonths = new Spinner[] 
		{
				(Spinner) findViewById(R.id.spCelebrationBonMonth1),
				(Spinner) findViewById(R.id.spCelebrationBonMonth2),
				(Spinner) findViewById(R.id.spCelebrationBonMonth3),
				(Spinner) findViewById(R.id.spCelebrationBonMonth4),
				(Spinner) findViewById(R.id.spCelebrationBonMonth5),
				(Spinner) findViewById(R.id.spCelebrationBonMonth6),
				(Spinner) findViewById(R.id.spCelebrationBonMonth7),
				(Spinner) findViewById(R.id.spCelebrationBonMonth8),
				(Spinner) findViewById(R.id.spCelebrationBonMonth9),
				(Spinner) findViewById(R.id.spCelebrationBonMonth10),
				(Spinner) findViewById(R.id.spCelebrationBonMonth11),
				(Spinner) findViewById(R.id.spCelebrationBonMonth12)
		};
		spCelebrationBudMonths = new Spinner[] 
		{
				(Spinner) findViewById(R.id.spCelebrationBudMonth1),
				(Spinner) findViewById(R.id.spCelebrationBudMonth2),
				(Spinner) findViewById(R.id.spCelebrationBudMonth3),
				(Spinner) findViewById(R.id.spCelebrationBudMonth4),
				(Spinner) findViewById(R.id.spCelebrationBudMonth5),
				(Spinner) findViewById(R.id.spCelebrationBudMonth6),
				(Spinner) findViewById(R.id.spCelebrationBudMonth7),
				(Spinner) findViewById(R.id.spCelebrationBudMonth8),
				(Spinner) findViewById(R.id.spCelebrationBudMonth9),
				(Spinner) findViewById(R.id.spCelebrationBudMonth10),
				(Spinner) findViewById(R.id.spCelebrationBudMonth11),
				(Spinner) findViewById(R.id.spCelebrationBudMonth12)
		};
		spMonth = (Spinner) findViewById(R.id.spMonth);
		spMonthWestern = (Spinner) findViewById(R.id.spMonthWestern);
		spElectionsType = (Spinner) findViewById(R.id.spElectionsType);
		// Only spMonth gets the item listener, so onItemSelected always reports a change of that
		// month spinner.
		spMonth.setOnItemSelectedListener(this);
		etYear = (EditText) findViewById(R.id.etYear);
		etElectionsYear = (EditText) findViewById(R.id.etElectionsYear);
		btnPickDate = (Button) findViewById(R.id.btnPickDate);
		btnLunarDay = (Button) findViewById(R.id.btnLunarDay);
		btnSite = (Button) findViewById(R.id.btnSite);
		btnWeekDay = (Button) findViewById(R.id.btnWeekDay);
		btnDay = (Button) findViewById(R.id.btnDay);
		btnTime = (Button) findViewById(R.id.btnTime);
		btnReset = (Button) findViewById(R.id.btnReset);
		btnTimeDateCancel = (Button) findViewById(R.id.btnTimeDateCancel);
		btnTimeDateOk = (Button) findViewById(R.id.btnTimeDateOK);
		btnPLHS = (Button) findViewById(R.id.btnPLHS);
		btnSettings = (Button) findViewById(R.id.btnsettings);
		btnTimeRise = (Button) findViewById(R.id.btnTimeRise);
		btnTimeSet = (Button) findViewById(R.id.btnTimeSet);
		btnResetRiseSet = (Button) findViewById(R.id.btnResetRiseSet);
		btnDayConstellation = (Button) findViewById(R.id.btnDayConstellation);
		btnMajorCombination = (Button) findViewById(R.id.btnMajorCombinaton);
		btnSavdakDay = (Button) findViewById(R.id.btnSavdakDay);
		btnCelBon = (Button) findViewById(R.id.btnCelBon);
		btnCelBud = (Button) findViewById(R.id.btnCelBud);
		btnShowTable = (Button) findViewById(R.id.btnshwtbl);
		twTime = (TextView) findViewById(R.id.twTime);
		twLat = (TextView) findViewById(R.id.twLat);
		twLon = (TextView) findViewById(R.id.twLon);
		twMd = (TextView) findViewById(R.id.twMd);
		twNak = (TextView) findViewById(R.id.twNak);
		twWeekDay = (TextView) findViewById(R.id.twWeekDay);
		twNakBegin = (TextView) findViewById(R.id.twNakBegin);
		twNakEnd = (TextView) findViewById(R.id.twNakEnd);
		twMdBegin = (TextView) findViewById(R.id.twMdBegin);
		twMdEnd = (TextView) findViewById(R.id.twMdEnd);
		twPLHSBegin = (TextView) findViewById(R.id.twPLHSBegin);
		twPLHSTBegin = (TextView) findViewById(R.id.twPLHSTBegin);
		twPLHS = (TextView) findViewById(R.id.twPLHS);
		twPLHST = (TextView) findViewById(R.id.twPLHST);
		twPLHSTEnd = (TextView) findViewById(R.id.twPLHSTEnd);
		twPLHSEnd = (TextView) findViewById(R.id.twPLHSEnd);
		twPLHSS = (TextView) findViewById(R.id.twPLHSS);
		twTimeS = (TextView) findViewById(R.id.twTimeS);
		twMdS = (TextView) findViewById(R.id.twMdS);
		twNakS = (TextView) findViewById(R.id.twNakS);
		imgExpand = (ImageView) findViewById(R.id.imgExpand);
		imgCollapse = (ImageView) findViewById(R.id.imgCollapse);
		llWrapper = (LinearLayout) findViewById(R.id.llWrapper);
		llExpand = (LinearLayout) findViewById(R.id.llExpand);
		llCollapse = (LinearLayout) findViewById(R.id.llCollapse);
		llButtonsB = (LinearLayout) findViewById(R.id.llB);
		llButtonsS = (LinearLayout) findViewById(R.id.llS);
		timeMain = (TimePicker) findViewById(R.id.TimeMain);
		dateMain = (DatePicker) findViewById(R.id.DateMain_);
		// The 24-hour view matches the HOUR_OF_DAY values that setPickerTime writes and
		// getPickerTime reads.
		timeMain.setIs24HourView(true);
		
		// Fills both pickers from the live clock or chosenMillis before any panel shows them.
		initPickers();
		
		btnShowTable.setOnClickListener(this);
		btnPickDate.setOnClickListener(this);
		btnLunarDay.setOnClickListener(this);
		btnSite.setOnClickListener(this);
		btnWeekDay.setOnClickListener(this);
		btnDayConstellation.setOnClickListener(this);
		btnMajorCombination.setOnClickListener(this);
		btnSavdakDay.setOnClickListener(this);
		btnCelBon.setOnClickListener(this);
		btnCelBud.setOnClickListener(this);
		btnShowTable1.setOnClickListener(this);
		btnShowTableElections.setOnClickListener(this);
		btnShowTableElectionsPower.setOnClickListener(this);
		btnShowTableElectionsTime.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnBackElections.setOnClickListener(this);
		btnTimeRise.setOnClickListener(this);
		btnTimeSet.setOnClickListener(this);
		btnResetRiseSet.setOnClickListener(this);
		btnDay.setOnClickListener(this);
		btnTime.setOnClickListener(this);
		btnReset.setOnClickListener(this);
		btnTimeDateCancel.setOnClickListener(this);
		btnTimeDateOk.setOnClickListener(this);
		llExpand.setOnClickListener(this);
		llCollapse.setOnClickListener(this);
		btnPLHS.setOnClickListener(this);
		btnSettings.setOnClickListener(this);
		
		// textSize comes from the parent class and is given in pixels.
		tvAbout.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		
		// The first calculation is forced and runs on a new thread, while the compact layout is
		// set at once without waiting for it.
		startCalculation(true);
		setLayoutMode(1);
	}
	
	/**
	 * Gives "[day] HH:MM" in the zone picked by the flags. With isTimeZoneManual true, it uses the
	 * device zone when a position is detected, or else tz_ar at ddlTimeZoneIndex; with it false,
	 * tz_ar at timeZoneIndex. Only timeZoneIndex is clamped to 0 here, so ddlTimeZoneIndex must
	 * already be 0 or more.
	 */
	public String formatDateTimeLocal(long millis) 
	{
		timeZoneIndex = (timeZoneIndex < 0 ? 0 : timeZoneIndex);
		return formatBracketDayTime(millis, isTimeZoneManual ? (positionDetected ? TimeZone.getDefault().getID() : timeZoneIds2.get(ddlTimeZoneIndex)) : timeZoneIds2.get(timeZoneIndex));
	}
	
	
	/**
	 * Same zone choice as formatDateTimeLocal, giving "day.month HH:MM" without a year.
	 */
	public String formatTimeLocal(long millis) 
	{
		timeZoneIndex = (timeZoneIndex < 0 ? 0 : timeZoneIndex);
		return formatDayTime(millis, isTimeZoneManual ? (positionDetected ? TimeZone.getDefault().getID() : timeZoneIds2.get(ddlTimeZoneIndex)) : timeZoneIds2.get(timeZoneIndex));
	}
	
	
	/**
	 * Same zone choice. Part 1 gives "day.month", part 0 the time with seconds, and any other part
	 * an empty string.
	 */
	public String formatDayPart(long millis, int part) 
	{
		timeZoneIndex = (timeZoneIndex < 0 ? 0 : timeZoneIndex);
		return formatDayTimeSelected(millis, isTimeZoneManual ? (positionDetected ? TimeZone.getDefault().getID() : timeZoneIds2.get(ddlTimeZoneIndex)) : timeZoneIds2.get(timeZoneIndex), part);
	}
	
	
	/**
	 * Same zone choice; flag true appends the zone id after the date and time.
	 */
	public String formatDateTimeWithZoneFlag(long millis, boolean flag) 
	{
		timeZoneIndex = (timeZoneIndex < 0 ? 0 : timeZoneIndex);
		return formatDateTimeInZone(millis,flag, isTimeZoneManual ? (positionDetected ? TimeZone.getDefault().getID() : timeZoneIds2.get(ddlTimeZoneIndex)) : timeZoneIds2.get(timeZoneIndex)) ;
	}
	
	
	/**
	 * Example: a moment at 9:07:03 on 5 March 2014 in the zone gives "5.<name for month 3> 2014
	 * 09:07:03", plus a space and the zone id when flag is true. Calendar.MONTH is 0-based, hence
	 * the + 1 before the name lookup.
	 */
	public String formatDateTimeInZone(long millis, boolean flag, String id) 
	{
		// A calendar of its own: the recalculation thread formats through here too.
		Calendar calendar3 = Calendar.getInstance(TimeZone.getTimeZone(id));
		calendar3.setTimeInMillis(millis);

		StringBuilder s = new StringBuilder();
		int hour = calendar3.get(Calendar.HOUR_OF_DAY);
		int minute = calendar3.get(Calendar.MINUTE);
		int second = calendar3.get(Calendar.SECOND);

		// Each time part below 10 gets a leading zero, so 9 becomes "09"; day and year are not
		// padded.
		s.append(calendar3.get(Calendar.DATE))
		.append(".")
		.append(TibetAstrologyApp.getMonthName(calendar3.get(Calendar.MONTH) + 1))
		.append(" ")
		.append(calendar3.get(Calendar.YEAR))
		.append(" ")
		.append(hour<10 ? ("0" + hour) : hour)
		.append(":")
		.append(minute<10 ? ("0" + minute) : minute)
		.append(":")
		.append(second<10 ? ("0" + second) : second);
		
		if (flag)
		{
			s.append(" ").append(calendar3.getTimeZone().getID());
		}
		
		return s.toString();
	}
	
	/**
	 * Writes into the shared calendar3, unlike formatDateTimeInZone. The result is "day.month
	 * HH:MM" with no year, e.g. "5.<month name> 09:07".
	 */
	public String formatDayTime(long millis, String id) 
	{
		calendar3 = Calendar.getInstance(TimeZone.getTimeZone(id));
		calendar3.setTimeInMillis(millis);

		StringBuilder s = new StringBuilder();
		int hour = calendar3.get(Calendar.HOUR_OF_DAY);
		int minute = calendar3.get(Calendar.MINUTE);
		calendar3.get(Calendar.SECOND);

		s.append(calendar3.get(Calendar.DATE))
		.append(".")
		.append(TibetAstrologyApp.getMonthName(calendar3.get(Calendar.MONTH) + 1))
		.append(" ")
		.append(hour<10 ? ("0" + hour) : hour)
		.append(":")
		.append(minute<10 ? ("0" + minute) : minute);
		
		return s.toString();
	}
	

	/**
	 * Gives "[day] HH:MM", e.g. "[5] 09:07". The election lists use it, and their heading already
	 * names the month and year.
	 */
	public String formatBracketDayTime(long millis, String id) 
	{
		calendar3 = Calendar.getInstance(TimeZone.getTimeZone(id));
		calendar3.setTimeInMillis(millis);

		StringBuilder s = new StringBuilder();
		int hour = calendar3.get(Calendar.HOUR_OF_DAY);
		int minute = calendar3.get(Calendar.MINUTE);
		calendar3.get(Calendar.SECOND);

		s.append("[").append(calendar3.get(Calendar.DATE)).append("]")
		.append(" ")
		.append(hour<10 ? ("0" + hour) : hour)
		.append(":")
		.append(minute<10 ? ("0" + minute) : minute);

		return s.toString();
	}
	
	
	/**
	 * Part 0 starts with a space: a moment at 9:07:03 gives " 09:07:03". Part 1 gives "5.<month
	 * name>". updateViews uses the two parts for btnTime and btnDay.
	 */
	public String formatDayTimeSelected(long millis, String id, int part) 
	{
		calendar3 = Calendar.getInstance(TimeZone.getTimeZone(id));
		calendar3.setTimeInMillis(millis);

		StringBuilder s = new StringBuilder();
		int hour = calendar3.get(Calendar.HOUR_OF_DAY);
		int minute = calendar3.get(Calendar.MINUTE);
		int second = calendar3.get(Calendar.SECOND);

		if (part == 1)
		{
			s.append(calendar3.get(Calendar.DATE)).append(".").append(TibetAstrologyApp.getMonthName(calendar3.get(Calendar.MONTH) + 1));
		}
		else if (part == 0)
		{
			s	.append(" ")
			.append(hour<10 ? ("0" + hour) : hour)
			.append(":")
			.append(minute<10 ? ("0" + minute) : minute)
			.append(":")
			.append(second<10 ? ("0" + second) : second);
		}
		
		return s.toString();
	}
	
	
	/**
	 * Only RESULT_OK results are read. Request 11 comes from the settings screen and restarts with
	 * the chosen theme, 2 by default. The other request started here, 0 from ASetTimePos, copies
	 * back the flags, coordinates, date and zone indexes; each extra falls back to the current
	 * value when absent.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) 
		{
			switch (requestCode) 
			{
			case 11:
				ThemeManager.restartWithTheme(this, data.getIntExtra("themeofapplication", 2));					
				break;
			default:
				isLocationManual = data.getBooleanExtra("NOTislocman", isLocationManual);
				isDateManual = data.getBooleanExtra("NOTisdateman", isDateManual);
				isTimeZoneManual = data.getBooleanExtra("NOTistzman", isTimeZoneManual);
				posInDegrees = data.getBooleanExtra("posindegrees", posInDegrees);
				hasPositionIni = data.getBooleanExtra("haspositionini", hasPositionIni);
				// Coordinates travel as longs scaled by 10^7: 55.75 goes out as 557500000 and
				// comes back divided to 55.75. The key order, slot 0 latitude_ up to slot 3
				// longitude_man, must match btnPickDate and the preference code.
				for (int j = 0; j < 4; j++)
				{
					String key = "latitude_";
					switch (j)  
					{
					case 0:
						key = "latitude_";
						break;
					case 1:
						key = "longitude_";
						break;
					case 2:
						key = "latitude_man";
						break;
					case 3:
						key = "longitude_man";
						break;
					}
					coordinates.set(j, ((double)data.getLongExtra(key, (long)(coordinates.get(j)*10000000)))/10000000);
				}
				// Date and both zone indexes are taken from the extras or keep their current
				// values.
				chosenMillis = data.getLongExtra("date_", chosenMillis);
				timeZoneIndex = data.getIntExtra("timezone", timeZoneIndex);
				ddlTimeZoneIndex = data.getIntExtra("DDLTZ", ddlTimeZoneIndex);
				// Unforced, so recalculateAll skips this run if a calculation is still flagged.
				startCalculation(false);
				break;
			}
		} 
	}
		
	@Override
	protected void onImageSizeChanged(int w, int h) 
	{
		super.onImageSizeChanged(w, h);
	}	

	/**
	 * Runs the recalculation off the UI thread through CalendarRefreshTask, which receives force
	 * unchanged.
	 */
	private void startCalculation(boolean force)
	{
		new Thread(new CalendarRefreshTask(this, force)).start();
	}

	@Override
	public void onClick(View v) 
	{
		new Intent();
		// Each case is keyed by view id. The info cases build an HTML string, turn it into styled
		// text with toSpanned, put it into tvAbout and switch to panel 1.
		switch (v.getId()) 
		{
		case R.id.llCollapse:
			setLayoutMode(1);
			break;			
			
		case R.id.llExpand:
			setLayoutMode(0);
			break;
			
		// Panel 3 shows the date picker and panel 4 the time picker. OK then stores the value
		// through storeDateTimeFromPickers, keyed by currentPanel.
		case R.id.btnDay:
			showPanel(3);
			break;
			
		case R.id.btnTime:
			showPanel(4);
			break;	

		// Returns to live time. With isDateManual true, storeDateTimeFromPickers starts from the
		// current clock, and the forced recalculation uses the live clock rather than
		// chosenMillis.
		case R.id.btnReset:
			isDateManual = true;
			storeDateTimeFromPickers(currentPanel);

			saveDate();
			startCalculation(true);
			break;			
			
		// Builds the weekday text: the name, then the general (mode 2), good (mode 1) and bad
		// (mode 0) description arrays for moonDayNumber, each joined by joinLines.
		case R.id.btnWeekDay:
			if (true) 
			{
				int id = 0;
				id = getWeekdayNameRes(moonDayNumber);
				
				String sample = "";
		        sample = sample + "<div>";
		        sample = sample + "<b><big>" + getResources().getString(id) + "</big></b>";
		        sample = sample + "<br>";		      
    			
		        int descRes = getWeekdayDescRes(moonDayNumber, 2);
		        
		        sample = sample + TibetAstrologyApp.joinLines(getResources().getStringArray(descRes));
		        
		        sample = sample + "<br>";		      
    			
		        descRes = getWeekdayDescRes(moonDayNumber, 1);
		        
		        sample = sample + TibetAstrologyApp.joinLines(getResources().getStringArray(descRes));
		        sample = sample + "<br>";		        
		        
		        descRes = getWeekdayDescRes(moonDayNumber, 0);
		        
		        sample = sample + TibetAstrologyApp.joinLines(getResources().getStringArray(descRes));	        
		        sample = sample + "</div>";
		        
				// showPanel(1) hides the main table and shows svMiddle with this text and the back
				// button.
				tvAbout.setText(TibetAstrologyApp.toSpanned(sample));
			    showPanel(1);
			}
			break;	

		// Needs nakInfo from a finished calculation. Its index picks the full name, the simple
		// name and the description array. getElementCode then maps it to a type, and the type's
		// Tibetan name and text (lh 0 and 2) and Hindu name and text (lh 1 and 3) follow.
		case R.id.btnDayConstellation:
			if (nakInfo != null)
			{
				int index = nakInfo.getIndex();
				
				String sample = "";
		        sample = sample + "<div>";
		        sample = sample + "<big><b>" + constellationNames[index] + "</b></big>";
		        sample = sample + "<br>";	
		        
		        sample = sample + "<b>" + nakNamesSimple[index] + "</b>";
		        sample = sample + "<br>";		
    			
		        int descRes = getConstellationRes(index);
		        
		        sample = sample + TibetAstrologyApp.joinLines(getResources().getStringArray(descRes));
		        
		        sample = sample + "<br>";		      
		        
		        int type = AstroTables.getElementCode(nakInfo.getIndex());
		        sample = sample + "<b>" + getResources().getString(R.string.TibetTradition) + "</b>";
		        sample = sample + "<br>";	
		        
		        descRes = getNakTypeRes(type, 0);        
		        sample = sample + TibetAstrologyApp.joinLines(getResources().getStringArray(descRes));
		        sample = sample + "<br>";	
		        
		        descRes = getNakTypeRes(type, 2);        
		        sample = sample + TibetAstrologyApp.joinLines(getResources().getStringArray(descRes));
		        sample = sample + "<br>";	

		        sample = sample + "<b>" + getResources().getString(R.string.HindyTradition) + "</b>";
		        sample = sample + "<br>";	

		        descRes = getNakTypeRes(type, 1);        
		        sample = sample + TibetAstrologyApp.joinLines(getResources().getStringArray(descRes));
		        sample = sample + "<br>";	
		        
		        descRes = getNakTypeRes(type, 3);        
		        sample = sample + TibetAstrologyApp.joinLines(getResources().getStringArray(descRes));
		        
		        sample = sample + "</div>";

				tvAbout.setText(TibetAstrologyApp.toSpanned(sample));
				showPanel(1);
			}
			break;
			
		// Needs lunarDayInfo, whose index is the lunar day, 1 to 30 for the name and description
		// lookups.
		case R.id.btnLunarDay:
			if (lunarDayInfo != null)
			{
				int id = 0;
				
				id = getMoonDayNameRes(lunarDayInfo.getIndex());
				
				String sample = "";
		        sample = sample + "<div>";
		        sample = sample + "<big><b>" + getResources().getString(id) + "</b></big>";
		        sample = sample + "<br>";		      		        
		        sample = sample + "<br>"; 		        
		        // Ten-entry cycle: lunar day 13 gives (13 - 1) % 10 = 2, the third entry, and days
		        // 1, 11 and 21 all give entry 0. Math.abs keeps an index of 0 at entry 1 instead
		        // of going negative.
		        sample = sample + getResources().getStringArray(R.array.LunarDayCommEach10Desc)[Math.abs(lunarDayInfo.getIndex()-1)%10];
		        sample = sample + "<br>";	
		        
		        sample = sample + "<br>"; 		        
		        sample = sample + "<b>" + getResources().getString(R.string.LunarDayHair) + "</b>";
		        sample = sample + "<br>";	
		        // Thirty entries, one per lunar day: day 1 gives entry 0 and day 30 gives entry
		        // 29.
		        sample = sample + getResources().getStringArray(R.array.LunarDayHairDesc)[Math.abs(lunarDayInfo.getIndex()-1)%30];
		        sample = sample + "<br>";
		        
		        sample = sample + "<br>"; 
		        sample = sample + "<b>" + getResources().getString(R.string.Description) + "</b>";
		        sample = sample + "<br>";
                id = getMoonDayDescRes(lunarDayInfo.getIndex());
		        sample = sample + TibetAstrologyApp.joinLines(getResources().getStringArray(id));
		        sample = sample + "<br>";	
		        
		        sample = sample + "<big><b>" + getResources().getString(R.string.ElevenActions) + "</b></big>";
		        sample = sample + "<br>";
		        
		        sample = sample + "<b>" + getResources().getString(R.string.firsthalfofday) + "</b>";
		        // The aspect code is looked up by the 0-based day, with 0 for the first half of
		        // the day and 1 for the last half. Each aspect gives a name (lh 0) and a text (lh
		        // 1) from getActionTypeRes.
		        int aspect = AstroTables.getAspectCode(lunarDayInfo.getIndex()-1, 0); 
		        
		        sample = sample + "<br>";	        
        		int descRes = getActionTypeRes(aspect, 0);
		        sample = sample + TibetAstrologyApp.joinLines(getResources().getStringArray(descRes));
		        
		        sample = sample + "<br>";	        
        		descRes = getActionTypeRes(aspect, 1);
		        sample = sample + TibetAstrologyApp.joinLines(getResources().getStringArray(descRes));	     
		        
		        sample = sample + "<br>";		        
		        aspect = AstroTables.getAspectCode(lunarDayInfo.getIndex()-1, 1); 
		        sample = sample + "<b><big>" + getResources().getString(R.string.lasthalfofday) + "</b></big>";
		        
		        sample = sample + "<br>";	        
        		descRes = getActionTypeRes(aspect, 0);
		        sample = sample + TibetAstrologyApp.joinLines(getResources().getStringArray(descRes));
		        
		        sample = sample + "<br>";
        		descRes = getActionTypeRes(aspect, 1);
		        sample = sample + TibetAstrologyApp.joinLines(getResources().getStringArray(descRes));
		       sample = sample + "</div>";
				tvAbout.setText(TibetAstrologyApp.toSpanned(sample));
				showPanel(1);
			}
			break;
			
		case R.id.btnSavdakDay:
			celebrationMode = 2;
			showPanel(2);
			break;			

		// getRelation combines the weekday number with the constellation index into a code.
		// getMajorCombRes turns the code into a name array (lh 0) and a text array (lh 1).
		case R.id.btnMajorCombinaton:
			if (nakInfo != null) 
			{
				String sample = "";
		        sample = sample + "<div>";
		        sample = sample + "<big><b>" + getResources().getString(R.string.MajorCombinatonDesc) + "</b></big>";
		        sample = sample + "<br>";	
				int codeMt = ElementRelation.getRelation(moonDayNumber, nakInfo.getIndex());
				int descRes = getMajorCombRes(codeMt, 0);
				sample = sample + "<br>";				
				sample = sample + TibetAstrologyApp.joinLines(getResources().getStringArray(descRes));
				descRes = getMajorCombRes(codeMt, 1);
				sample = sample + TibetAstrologyApp.joinLines(getResources().getStringArray(descRes));
		        sample = sample + "</div>";
				tvAbout.setText(TibetAstrologyApp.toSpanned(sample));
				showPanel(1);
			}
			break;	

		// Lists the planet hour now in force, then every later period from dayPeriods.
		case R.id.btnPLHS:
			if (true)
			{
				String sample = "";

				sample = sample + "<div>";				
				sample = sample + "<big><b>" + getResources().getString(R.string.PlanetHour) + " " + getResources().getString(R.string.Now) + "</b></big>";
				sample = sample + "<br>";				
				// getPlanet indexes planetNames, and isDay chooses the Day_ or Night_ label.
				sample = sample + "<b>" + planetNames.get(currentPeriod.getPlanet()) + " (" + getResources().getString(currentPeriod.isDay() ? R.string.Day_ : R.string.Night_) + ") ";
				
				// The begin shows the full date and time; the end shows only day, month and time.
				sample = sample + " " + formatDateTimeWithZoneFlag(currentPeriod.getBegin(), false) + " - " + formatTimeLocal(currentPeriod.getEnd());
				sample = sample + "</b>";
				sample = sample + "<br>";
				// Entry 0 is the current period shown above, so the list starts at 1. Periods are
				// numbered 1 to 12 in a cycle: i = 1 gives 1, i = 12 gives 12, and i = 13 gives 1
				// again.
				for (int i=1; i < dayPeriods.size(); i++)
				{
					sample = sample + "<br>";
					sample = sample + "<b>" + ((i-1)%12 + 1) + " (" + getResources().getString(dayPeriods.get(i).isDay() ? R.string.Day_ : R.string.Night_) + ") " + planetNames.get(dayPeriods.get(i).getPlanet()) + "</b>" ;
					sample = sample + "<br>";
					
					sample = sample + " " + formatTimeLocal(dayPeriods.get(i).getBegin()) + " - " + formatTimeLocal(dayPeriods.get(i).getEnd());
					sample = sample + "<br>";
				}
				
				sample = sample + "</div>";
				
				tvAbout.setText(TibetAstrologyApp.toSpanned(sample));
				
				showPanel(1);
			}
			break;	
			
		// Bon and Buddhist celebrations share panel 8. celebrationMode tells getBonSpinner and the
		// spinner sync which set of month spinners to use.
		case R.id.btnCelBon:
			celebrationMode = 3;
			showPanel(8);
			break;		
			
		case R.id.btnCelBud:
			celebrationMode = 4;
			showPanel(8);
			break;		
			
		// Opens the news page in whichever app handles ACTION_VIEW for that address.
		case R.id.btnSite:
			Intent browse = new Intent(Intent.ACTION_VIEW , Uri.parse("https://calendar.example/novosti/"));
			startActivity(browse);
			break;
			
		// onActivityResult matches request code 11 to restart with a new theme. CLEAR_TOP closes
		// activities above an existing APref in the task instead of stacking a new one.
		case R.id.btnsettings:			
			Intent a = new Intent(this, APref.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(a, 11);
			break;	
			
		case R.id.btnPickDate:
			
			// Request code 0 sends the current state to ASetTimePos, and the result comes back
			// through the default branch of onActivityResult.
			Intent intent = new Intent(this, ASetTimePos.class);
			
			// Same scaling and key order as onActivityResult: each coordinate times 10^7 as a
			// long. 37.583333333333336 goes out as 375833333, because the cast drops the fraction.
			for (int i = 0; i < 4; i++)
			{
				String key = "latitude_";
				switch (i)  
				{
				case 0:
					key = "latitude_";
					break;
				case 1:
					key = "longitude_";
					break;
				case 2:
					key = "latitude_man";
					break;
				case 3:
					key = "longitude_man";
					break;
				}
				intent.putExtra(key, (long)(coordinates.get(i)*10000000));
			}
			
			intent.putExtra("NOTislocman", isLocationManual);
			intent.putExtra("NOTisdateman", isDateManual);
			intent.putExtra("NOTistzman", isTimeZoneManual);
			intent.putExtra("posindegrees", posInDegrees);
			intent.putExtra("haspositionini", hasPositionIni);
			intent.putExtra("date_", chosenMillis);
			intent.putExtra("timezone", timeZoneIndex);
			startActivityForResult(intent, 0);
			break;
			
		case R.id.btnTimeRise:
			showPanel(6);
			break;			
		
		// Returns to riseSetMode 0, passes it to setCorrection and forces a recalculation so
		// dayPeriods picks up the change.
		case R.id.btnResetRiseSet:
			riseSetMode = 0;
			getCalculator().setCorrection(riseSetMode);
			
			startCalculation(true);
			break;
			
		// Needs lunarDayInfo, so the list is only built after a calculation has finished.
		case R.id.btnshwtblelections:
			if (lunarDayInfo != null) 
			{				
				// The item ids serve as the 0-based western month, matching Calendar.MONTH and
				// month_ar_western_simple, and as the election type index into ElectionsList.
				int month = (int)spMonthWestern.getSelectedItemId();
				int election = (int)spElectionsType.getSelectedItemId();
				int year;
				try
				{
					year = Integer.parseInt(etElectionsYear.getText().toString());
				}
				catch (NumberFormatException e)
				{
					Toast.makeText(ACalendar.this, "Ошибка в поле номера года вычислений", Toast.LENGTH_LONG).show();
					break;
				}

				// Each entry marks the moment a score starts; the next entry's time ends it.
				ArrayList<TimedValue> monthList = buildElectionsMonthList(year, month, election);

				Log.d("ACalendar", "!!!!!!!!!!!!!");
				Log.d("ACalendar", "!!!!!!!!!!!!!");
				
				String[] elections =  getResources().getStringArray(R.array.ElectionsList);
				String[] monthNames =  getResources().getStringArray(R.array.month_ar_western_simple);
				String sample = "";
		        sample = sample + "<div>";
		        sample = sample + "<big><b>" + getResources().getString(R.string.ElectionsMonth) + "</b></big>";
				sample = sample + "<br>";
				
				// monthNames is indexed by the same 0-based month the calculation used.
				sample = sample + "<b>" + monthNames[month] + " " + year + "</b>";
				
				sample = sample + "<br>";	
				sample = sample + "<b>" + elections[election] + "</b>";
				sample = sample + "<br>";				
				sample = sample + "<br>";	
				sample = sample + getResources().getString(R.string.List);
				sample = sample + "<br>";	
				sample = sample + "<br>";	
				
				int num = 0;
				
				// Only entries before the last are listed; the last one serves as the end time of
				// the one before it. Entries scored 0 are skipped and take no number, so the
				// numbering counts listed periods only.
				for (int i = 0; i < monthList.size()-1; i++) 
				{
					TimedValue m1 = monthList.get(i);
					TimedValue m2 = (i == monthList.size()-1) ? null : monthList.get(i+1);
					
					if (m1.index != 0)
					{
						sample = sample + (num+1);
						sample = sample + "<br>";
						sample = sample + niceLabel(m1.index);
						sample = sample + "<br>";
						sample = sample + getResources().getString(R.string.from) + " ";
						sample = sample + formatDateTimeLocal(m1.time);
						sample = sample + " " + getResources().getString(R.string.till) + " ";
						sample = sample + (m2 == null ? "..." : formatDateTimeLocal(m2.time));
						sample = sample + "<br>";	
						sample = sample + "<br>";	
						num++;
					}
				}
				
		        sample = sample + "</div>";
		        
				tvAbout.setText(TibetAstrologyApp.toSpanned(sample));
				showPanel(1);
			}
			break;
			
		// Same heading as the list above, but built from the detail result, where points with
		// equal scores are not merged. Each line shows its running number and, in parentheses, the
		// point's own index plus one.
		case R.id.btnshwtblelections_list_time:
			if (lunarDayInfo != null) 
			{				
				int month = (int)spMonthWestern.getSelectedItemId();
				int election = (int)spElectionsType.getSelectedItemId();
				int year;
				try
				{
					year = Integer.parseInt(etElectionsYear.getText().toString());
				}
				catch (NumberFormatException e)
				{
					Toast.makeText(ACalendar.this, "Ошибка в поле номера года вычислений", Toast.LENGTH_LONG).show();
					break;
				}

				Log.d("ACalendar", "!!!!!!!!!!!!!");
				PagedItems detail = buildElectionsMonthDetail(year, month, election);
				
				Log.d("ACalendar", "!!!!!!!!!!!!!");	
				
				String[] elections =  getResources().getStringArray(R.array.ElectionsList);
				String[] monthNames =  getResources().getStringArray(R.array.month_ar_western_simple);
				String sample = "";
		        sample = sample + "<div>";
		        sample = sample + "<big><b>" + getResources().getString(R.string.ElectionsMonth) + "</b></big>";
				sample = sample + "<br>";
		
				sample = sample + "<b>" + monthNames[month] + " " + year + "</b>";
				
				sample = sample + "<br>";	
				sample = sample + "<b>" + elections[election] + "</b>";
				sample = sample + "<br>";				
				sample = sample + "<br>";	
				sample = sample + getResources().getString(R.string.List);
				sample = sample + "<br>";	
				sample = sample + "<br>";	
				
				int num = 0;
				
				// Every item can be listed, so the last one gets "..." as its end.
				for (int i = 0; i < detail.items.size(); i++) 
				{
					ChartPoint m1 = detail.items.get(i);
					ChartPoint m2 = (i == detail.items.size()-1) ? null : detail.items.get(i+1);
					
					if (m1.tag != 0)
					{
						sample = sample + (num+1) + ". (" + (m1.getIndex()+1) + ")";
						sample = sample + "<br>";
						sample = sample + niceLabel(m1.tag);
						sample = sample + "<br>";
						sample = sample + getResources().getString(R.string.from) + " ";
						sample = sample + formatDateTimeLocal(m1.getValue());
						sample = sample + " " + getResources().getString(R.string.till) + " ";
						sample = sample + (m2 == null ? "..." : formatDateTimeLocal(m2.getValue()));
						sample = sample + "<br>";	
						sample = sample + "<br>";	
						num++;
					}
				}
				
		        sample = sample + "</div>";
		        
				tvAbout.setText(TibetAstrologyApp.toSpanned(sample));
				showPanel(1);
			}
		
			break;
			
		// Power listing: nice periods by rank first, then awful periods by rank, each with the
		// next item's time as its end.
		case R.id.btnshwtblelections_list_power:
			if (lunarDayInfo != null) 
			{				
				int month = (int)spMonthWestern.getSelectedItemId();
				int election = (int)spElectionsType.getSelectedItemId();
				int year;
				try
				{
					year = Integer.parseInt(etElectionsYear.getText().toString());
				}
				catch (NumberFormatException e)
				{
					Toast.makeText(ACalendar.this, "Ошибка в поле номера года вычислений", Toast.LENGTH_LONG).show();
					break;
				}

				Log.d("ACalendar", "!!!!!!!!!!!!!");
				PagedItems detail = buildElectionsMonthDetail(year, month, election);
				
				Log.d("ACalendar", "!!!!!!!!!!!!!");	
				
				String[] elections =  getResources().getStringArray(R.array.ElectionsList);
				String[] monthNames =  getResources().getStringArray(R.array.month_ar_western_simple);
				String sample = "";
		        sample = sample + "<div>";
		        sample = sample + "<big><b>" + getResources().getString(R.string.ElectionsMonth) + "</b></big>";
				sample = sample + "<br>";
				
				sample = sample + "<b>" + monthNames[month] + " " + year + "</b>";
				
				sample = sample + "<br>";	
				sample = sample + "<b>" + elections[election] + "</b>";
				sample = sample + "<br>";				
				sample = sample + "<br>";	
				sample = sample + getResources().getString(R.string.List);
				sample = sample + "<br>";	
				sample = sample + "<br>";	
				
				// The separator and niceDecrease heading open the nice-rank section.
				sample = sample + "---------";
				sample = sample + "<br>";	
				sample = sample + "<br>";			
				sample = sample + getResources().getString(R.string.niceDecrease);	
				sample = sample + "<br>";	
				sample = sample + "<br>";	
								
				// For each rank k from 0 up, the first item whose niceRank equals k is listed, so
				// nice periods come out in rank order. Items marked -1 never match. The end time
				// is the next item in time order, or "..." for the last one.
				for (int k = 0; k < detail.niceCount; k++)
				{
					for (int i = 0; i < detail.items.size(); i++) 
					{
						ChartPoint m1 = detail.items.get(i);
						ChartPoint m2 = (i == detail.items.size()-1) ? null : detail.items.get(i+1);
						
						if (detail.items.get(i).niceRank == k)
						{
							sample = sample + (m1.getIndex()+1) + ": ";
							sample = sample + getResources().getString(R.string.from) + " ";
							sample = sample + formatDateTimeLocal(m1.getValue());
							sample = sample + " " + getResources().getString(R.string.till) + " ";
							sample = sample + (m2 == null ? "..." : formatDateTimeLocal(m2.getValue()));
							sample = sample + "<br>";	
							break;
						}
					}						
				}
				
				sample = sample + "---------";
				sample = sample + "<br>";	
				sample = sample + "<br>";			
				sample = sample + getResources().getString(R.string.awfulDecrease);	
				sample = sample + "<br>";	
				sample = sample + "<br>";							
				// Same rank walk as above, using awfulRank and awfulCount.
				for (int k = 0; k < detail.awfulCount; k++)
				{
					for (int i = 0; i < detail.items.size(); i++) 
					{
						ChartPoint m1 = detail.items.get(i);
						ChartPoint m2 = (i == detail.items.size()-1) ? null : detail.items.get(i+1);
						
						if (detail.items.get(i).awfulRank == k)
						{
							sample = sample + (m1.getIndex()+1) + ": ";
							sample = sample + getResources().getString(R.string.from) + " ";
							sample = sample + formatDateTimeLocal(m1.getValue());
							sample = sample + " " + getResources().getString(R.string.till) + " ";
							sample = sample + (m2 == null ? "..." : formatDateTimeLocal(m2.getValue()));
							sample = sample + "<br>";	
							break;
						}
					}						
				}

				
		        sample = sample + "</div>";
		        
				tvAbout.setText(TibetAstrologyApp.toSpanned(sample));
				showPanel(1);
			}				
			
			break;
			
		// Both back buttons return to the main table.
		case R.id.btnbckelections:
		case R.id.btnbck:
			showPanel(0);
			break;			
			
		// Cancel leaves the picker without storing anything.
		case R.id.btnTimeDateCancel:
			showPanel(5);
			break;
			
		// The sunrise/sunset flow is panel 6, then 7. The first OK keeps the sunrise time and
		// opens the sunset picker. The second stores the sunset time, hands both times and the
		// zone id to the calculator, and recalculates. Panels 3 and 4 store a chosen date or time
		// instead.
		case R.id.btnTimeDateOK:
			if (currentPanel == 6)
			{
				readTimePickers(currentPanel);
				showPanel(7);
			}
			else if (currentPanel == 7)
			{
				// riseSetMode must be 1 before setDayBounds receives it; readTimePickers also
				// refreshes timeZoneId for that call.
				riseSetMode = 1;
				readTimePickers(currentPanel);
				Log.d("ACalendar", "TIMES_ " + riseHour + " " + riseMinute + " " + setHour +  " " + setMinute + " " + timeZoneId);
				getCalculator().setDayBounds(riseSetMode, riseHour, riseMinute, setHour, setMinute, timeZoneId );
				showPanel(5);
				
				startCalculation(true);
			}
			else
			{
				// Picking a date or time switches recalculation to chosenMillis. saveDate stores
				// it at once, so a restart keeps it.
				isDateManual = false;					
				storeDateTimeFromPickers(currentPanel);

				saveDate();
				showPanel(5);
				startCalculation(true);
			}
			break;
			
		case R.id.btnshwtbl:
			showPanel(0);
				break;			
			
		// Builds the celebration, savdak, meva or parka text for the month and day picked in the
		// setup panel.
		case R.id.btnshwtbl1:
				
			int monthNum = (int)spMonth.getSelectedItemId();
			// In modes 3 and 4 the day comes from that month's own spinner, in other modes from
			// spDay.
			int dayNum = (int)(celebrationMode == 3 || celebrationMode == 4 ? getBonSpinner(monthNum) : spDay).getSelectedItemId();
				
			try
			{
				// Only checks that the year field parses; the year used below comes from
				// yearBounds.
				Integer.parseInt(etYear.getText().toString());
			}
			catch (NumberFormatException e)
			{
				Toast.makeText(ACalendar.this, "Ошибка в поле номера года вычислений", Toast.LENGTH_LONG).show();
				break;
			}
			
			// Nothing is shown until a calculation has set yearBounds.
			if (yearBounds != null) 
			{
				timeZoneIndex = (timeZoneIndex < 0 ? 0 : timeZoneIndex);
				ddlTimeZoneIndex = (ddlTimeZoneIndex < 0 ? 0 : ddlTimeZoneIndex);
				// Same zone choice as the formatters, both indexes clamped first. The year is that
				// of yearBounds' begin in that zone.
				calendar3 = Calendar.getInstance(TimeZone.getTimeZone(isTimeZoneManual ? (positionDetected ? TimeZone.getDefault().getID() : timeZoneIds2.get(ddlTimeZoneIndex)) : timeZoneIds2.get(timeZoneIndex)));
				calendar3.setTimeInMillis(yearBounds.getBegin());
				int year = calendar3.get(Calendar.YEAR);

				CalendarYears cs = new CalendarYears(year, year);
				cs.getEntry(0);
				// YearCalendar gives the month at the spinner index, and MonthDays the day at
				// dayNum, so dayNum is a 0-based position within that month.
				Month month = new YearCalendar(year).getMonth(monthNum);
				MonthDays md = new MonthDays(month);
				DayInfo dayInfo = md.getDay(dayNum);
				HourWheel hw = new HourWheel(dayInfo);
				hw.getHour(0);
				int code = 0;
				
				// code picks the description set: the body part index in mode 0, the planet index
				// in mode 1, the animal number in mode 2, and in modes 3 and 4 the month index
				// times 100 plus the day position, e.g. month 3, day 14 gives 314.
				if (celebrationMode == 0)
				{
					code = dayInfo.getBodyPartIndex();
				}
				else if (celebrationMode == 1)
				{
					code = dayInfo.getPlanetIndex();
				}
				else if (celebrationMode == 2)
				{
					code = dayInfo.getAnimal().getNumber();
				}
				else if (celebrationMode == 3)
				{
					code = monthNum*100 + dayNum;
				}				
				else
				{
					code = monthNum*100 + dayNum;
				}					
			
				String sample = "";
		        sample = sample + "<div>";
		        sample = sample + "<big><b>" + getResources().getString(celebrationStringRes(celebrationMode, 0, code)) + "</b></big>";
				sample = sample + "<br>";
				// Celebration modes show the month and day, then one text chosen by both.
				if (celebrationMode == 3 || celebrationMode == 4)
				{
					// 314 / 100 = 3 is shown as month 4, and the day label is the spinner's own
					// text.
					sample = sample + getResources().getString(R.string.Month) + ": " + Integer.toString((code/100) + 1);
					sample = sample + "<br>";		
					sample = sample + getResources().getString(R.string.Day) + ": " + getBonSpinner(monthNum).getSelectedItem().toString();
					sample = sample + "<br>";
					sample = sample + "<br>";	
					
					// The extra text appears only in mode 4 (Buddhist), for month index 3 (the fourth month).
					if (celebrationMode == 4 && (code/100) == 3)
					{
						sample = sample + getResources().getString(R.string.CelebrationBuddism4MonthSuper);
						sample = sample + "<br>";	
						sample = sample + "<br>";	
					}
					
					sample = sample + "<br>";	
					sample = sample + "<br>";	
					// For code 314, month index 3 picks the fourth month's array and 314 % 100 =
					// 14 picks entry 14 of it. Each month spinner's positions must therefore line
					// up with its description array.
					String[] names = getResources().getStringArray(celebrationDescRes(celebrationMode, code/100));
					sample = sample + TibetAstrologyApp.joinLines(new String[] {names[code%100]});
					sample = sample + "<br>";	
				}
				else
				{
					// Other modes show the name (kind 3), good (kind 1) and bad (kind 2) text
					// arrays for the code.
					int descRes = celebrationStringRes(celebrationMode, 3, code);
						
					sample = sample + TibetAstrologyApp.joinLines(getResources().getStringArray(descRes));
					sample = sample + "<br>";
					
					descRes = celebrationStringRes(celebrationMode, 1, code);
					sample = sample + TibetAstrologyApp.joinLines(getResources().getStringArray(descRes));					
					sample = sample + "<br>";
					descRes = celebrationStringRes(celebrationMode, 2, code);
					sample = sample + TibetAstrologyApp.joinLines(getResources().getStringArray(descRes));				
				}
				
		        sample = sample + "</div>";
		        
				tvAbout.setText(TibetAstrologyApp.toSpanned(sample));
				showPanel(1);
			}
			break;
		}
	}


	/**
	 * 1 gives the nice label, 2 the awful label, and anything else a tilde.
	 */
	private String niceLabel(int index) 
	{
		String label = "~";
		
	   	switch(index)
    	{
    	case 1:
    		label = getResources().getString(R.string.Nice);
    		break;
    	case 2:
    		label = getResources().getString(R.string.Awful);
    		break;
    	}
    	
		return label;
	}
	
	

	/**
	 * Builds the nice/awful timeline for one western month. Sunrises, constellation changes and,
	 * for election 13, lunar day changes are merged on one time axis. Each point gets the latest
	 * weekday, constellation and lunar day in force, and ElementMatch scores it. Runs of equal
	 * score are then collapsed, so each entry marks the time where a score begins. The first and
	 * last sunrise bound the result, so a call that returns no sunrises throws at points.get(0).
	 */
	private ArrayList<TimedValue> buildElectionsMonthList(int year, int month, int election)
	{
		// Election 13 also merges lunar day changes and passes them to matchScore.
		boolean tetra = (election == 13);
		
		timeZoneIndex = (timeZoneIndex < 0 ? 0 : timeZoneIndex);
		ddlTimeZoneIndex = (ddlTimeZoneIndex < 0 ? 0 : ddlTimeZoneIndex);
		// Same zone choice as the formatters. The month starts at midnight of day 1 in that zone.
		calendar3 = Calendar.getInstance(TimeZone.getTimeZone(isTimeZoneManual ? (positionDetected ? TimeZone.getDefault().getID() : timeZoneIds2.get(ddlTimeZoneIndex)) : timeZoneIds2.get(timeZoneIndex)));
		calendar3.set(Calendar.YEAR, year);
		calendar3.set(Calendar.MONTH, month);
		calendar3.set(Calendar.DAY_OF_MONTH, 1);
		calendar3.set(Calendar.HOUR_OF_DAY, 0);
		calendar3.set(Calendar.MINUTE, 0);
		calendar3.set(Calendar.SECOND, 0);
		calendar3.set(Calendar.MILLISECOND, 0);
		// The month's length in that calendar, e.g. 29 for February 2016 and 31 for January.
		int daysNum = calendar3.getActualMaximum(Calendar.DATE);
		
		ArrayList<ChartPoint> points = new ArrayList<ChartPoint>(); 
		calendar3.set(Calendar.DATE, 1);
		long monthStart = calendar3.getTimeInMillis();
		int i1=1;
		
		// Provider coordinates are used only when isLocationManual and positionDetected are both
		// true, otherwise the manual ones.
		double lat = coordinates.get(isLocationManual ? (positionDetected ? 0 : 2) : 2);
		double lon = coordinates.get(isLocationManual ? (positionDetected ? 1 : 3) : 3);
		// Each returned event becomes a kind 1 point. Its weekday is Calendar.DAY_OF_WEEK in the
		// same zone, from 1 for Sunday to 7 for Saturday.
		ArrayList<Long> sunrises = getCalculator().computeEvents(monthStart, daysNum, lat, lon, daysNum, null);
		for (i1=0; i1 < sunrises.size(); i1++) 
		{
			long e = sunrises.get(i1).longValue();
			Log.d("ACalendar", "SUNS " + e);
			calendar3.setTimeInMillis(e);
			long dayOfWeek = calendar3.get(Calendar.DAY_OF_WEEK);
			points.add(new ChartPoint((int)dayOfWeek, e, 1));
		}
		
		// lo and hi, the first and last event, bound what is kept later.
		long lo = points.get(0).sunriseTime;
		long hi = points.get(points.size()-1).sunriseTime;

		// Constellation changes are fetched from 3 days (259,200,000 ms) before lo to 3 days after
		// hi, so the one in force at lo is already known before trimming.
		ArrayList<TimedValue> constellations = getCalculator().findSpanEvents(lo - 3L * 86400000L, hi + 3L * 86400000L);
		for (int i=0; i < constellations.size(); i++) 
		{
			points.add(new ChartPoint(constellations.get(i).index, constellations.get(i).time, 0));
		}
		
		if (tetra)
		{
			// computeTransitions also overwrites lunarDayInfo. The search starts 6 days
			// (518,400,000 ms) before lo and asks for daysNum + 12 changes, e.g. 43 for a 31-day
			// month, so the lunar day in force at lo is among them.
			ArrayList<TimedValue> lunarDays = computeTransitions(lo - 2L * 3L * 86400000L, daysNum + 3 * 4);
			for (int i = 0; i < lunarDays.size(); i++) 
			{
				Log.d("ACalendar", "INTLONG " + lunarDays.get(i).index + " " + lunarDays.get(i).time);
				points.add(new ChartPoint(lunarDays.get(i).index, lunarDays.get(i).time, 2));
			}

			Log.d("ACalendar", "00-----------------------------");
			for (int i = 0; i < points.size(); i++) 
			{
				Log.d("ACalendar", points.get(i).toString());
			}
			Log.d("ACalendar", "------------------------------");
		}
				
		// The fill loops below need the points in time order.
		Collections.sort(points, new ByTimeComparator(this));
		
		// Starting values for points met before any sunrise or constellation change: weekday 1 and
		// constellation 0.
		int ix = 1;
		int ix1 = 0;
		
		if (tetra)
		{
			// Same starting values, plus lunar day 0 until the first kind 2 point.
			int six = 1;
			int six1 = 0;
			int six2 = 0;			
			for (int i = 0; i < points.size(); i++) 
			{
				ChartPoint a = points.get(i);
				
				// A sunrise (kind 1) sets the weekday. Kind 0 reads its constellation from
				// constellation, and kind 2 reads its lunar day from lunarDay. Each point then takes
				// the other two values from the latest earlier points.
				if (a.kind == 1)
				{
					six = a.weekday;
					a.constellation = six1;
					a.lunarDay = six2;
				}
				else if (a.kind == 0)
				{
					six1 = a.constellation;
					a.weekday = six;
					a.lunarDay = six2;
				}
				else 
				{
					six2 = a.lunarDay;
					a.weekday = six;
					a.constellation = six1;
				}
			}
		}
		else
		{
			for (int i = 0; i < points.size(); i++) 
			{
				ChartPoint a = points.get(i);
				
				if (a.kind == 1)
				{
					ix = a.weekday;
					a.constellation = ix1;
				}
				else 
				{
					ix1 = a.constellation;
					a.weekday = ix;
				}
			}
		}
		
		// Trimming runs after filling, so points from the lead-in period have already handed their
		// values forward. Removing from the end keeps the indexes still to be visited valid.
		for (int i = points.size()-1; i >= 0; i--) 
		{
			long time = points.get(i).getValue();
			
			if (time > hi || time < lo)
			{
				points.remove(i);
			}
		}	

		// When a sunrise and a lunar day change fall less than 2 seconds apart, in either order,
		// the earlier of the two is dropped. A sunrise at t and a change at t + 1500 ms leave only
		// the change.
		if (tetra && calcMode == 0)
		{
			for (int i = points.size()-2; i >= 0; i--) 
			{
				ChartPoint a = points.get(i);
				ChartPoint b = points.get(i+1);
				
				long timea = a.getValue();
				long timeb = b.getValue();
				
				long prev = a.kind;
				long next = b.kind;
				if (((timeb - timea) < 2000L) && ((prev == 1 && next == 2) || (prev == 2 && next == 1)))
				{
					points.remove(i);
				}
			}
		}
		
		ArrayList<TimedValue> scores = new ArrayList<TimedValue>(); 
		
		Log.d("ACalendar", "------------------------------");
		for (int i = 0; i < points.size(); i++) 
		{
			ChartPoint a = points.get(i);
			// Each point gets a score from its three carried values; niceLabel reads 1 as nice and
			// 2 as awful.
			int code = ElementMatch.matchScore(a.weekday, a.constellation, election, tetra, a.lunarDay);			
			
			Log.d("ACalendar", code + " <<< " + a.kind + " " + a.weekday + " " + a.constellation + " " + a.getValue());
			
			scores.add(new TimedValue(code, a.getValue()));
		}
		
		// Walking back, any score equal to the one before it is removed, so each run keeps only
		// its first point: 1, 1, 0, 0, 2 at t1 to t5 becomes 1 at t1, 0 at t3 and 2 at t5.
		for (int i = scores.size()-1; i > 0; i--) 
		{
			TimedValue a = scores.get(i);
			TimedValue b = scores.get(i-1);

			if (a.index == b.index)
			{
				scores.remove(i);
			}
		}

		Log.d("ACalendar", "------------------------------");
		for (int i = 0; i < scores.size(); i++) 
		{
			TimedValue a = scores.get(i);
			Log.d("ACalendar", a.index + " <<< " + a.time);
		}
		Log.d("ACalendar", "------------------------------");
		
		return scores;  
	}
	
	
	
	/**
	 * Same merge as buildElectionsMonthList, but nothing is collapsed: every point stays a
	 * boundary. Each nice point also gets a rank in niceRank, and each awful point a rank in
	 * awfulRank, with 0 listed first. Points with other scores get -1 in both. The result is
	 * re-sorted by ByTimeComparatorAlt before it is returned.
	 */
	private PagedItems buildElectionsMonthDetail(int year, int month, int election)
	{
		// Everything up to the scoring matches buildElectionsMonthList: the zone choice, the month
		// window, the events, the constellation and lunar day changes.
		boolean tetra = (election == 13);
		
		timeZoneIndex = (timeZoneIndex < 0 ? 0 : timeZoneIndex);
		ddlTimeZoneIndex = (ddlTimeZoneIndex < 0 ? 0 : ddlTimeZoneIndex);
		calendar3 = Calendar.getInstance(TimeZone.getTimeZone(isTimeZoneManual ? (positionDetected ? TimeZone.getDefault().getID() : timeZoneIds2.get(ddlTimeZoneIndex)) : timeZoneIds2.get(timeZoneIndex)));
		calendar3.set(Calendar.YEAR, year);
		calendar3.set(Calendar.MONTH, month);
		calendar3.set(Calendar.DAY_OF_MONTH, 1);
		calendar3.set(Calendar.HOUR_OF_DAY, 0);
		calendar3.set(Calendar.MINUTE, 0);
		calendar3.set(Calendar.SECOND, 0);
		calendar3.set(Calendar.MILLISECOND, 0);
		int daysNum = calendar3.getActualMaximum(Calendar.DATE);
		
		ArrayList<ChartPoint> points = new ArrayList<ChartPoint>(); 
		calendar3.set(Calendar.DATE, 1);
		long monthStart = calendar3.getTimeInMillis();
		int i1=1;
		
		double lat = coordinates.get(isLocationManual ? (positionDetected ? 0 : 2) : 2);
		double lon = coordinates.get(isLocationManual ? (positionDetected ? 1 : 3) : 3);
		ArrayList<Long> sunrises = getCalculator().computeEvents(monthStart, daysNum, lat, lon, daysNum, null);
		for (i1=0; i1 < sunrises.size(); i1++) 
		{
			long e = sunrises.get(i1).longValue();
			Log.d("ACalendar", "SUNS " + e);
			calendar3.setTimeInMillis(e);
			long dayOfWeek = calendar3.get(Calendar.DAY_OF_WEEK);
			points.add(new ChartPoint((int)dayOfWeek, e, 1));
		}
		
		long lo = points.get(0).sunriseTime;
		long hi = points.get(points.size()-1).sunriseTime;

		ArrayList<TimedValue> constellations = getCalculator().findSpanEvents(lo - 3L * 86400000L, hi + 3L * 86400000L);
		for (int i=0; i < constellations.size(); i++) 
		{
			points.add(new ChartPoint(constellations.get(i).index, constellations.get(i).time, 0));
		}
		
		if (tetra)
		{
			ArrayList<TimedValue> lunarDays = computeTransitions(lo - 2L * 3L * 86400000L, daysNum + 3 * 4);
			for (int i = 0; i < lunarDays.size(); i++) 
			{
				Log.d("ACalendar", "INTLONG " + lunarDays.get(i).index + " " + lunarDays.get(i).time);
				points.add(new ChartPoint(lunarDays.get(i).index, lunarDays.get(i).time, 2));
			}

			Log.d("ACalendar", "00-----------------------------");
			for (int i = 0; i < points.size(); i++) 
			{
				Log.d("ACalendar", points.get(i).toString());
			}
			Log.d("ACalendar", "------------------------------");
		}
				
		// ByTimeComparatorReverse orders this list, and the fill loop below carries values forward
		// in that order.
		Collections.sort(points, new ByTimeComparatorReverse(this));
		
		int ix = 1;
		int ix1 = 0;
		
		if (tetra)
		{
			int six = 1;
			int six1 = 0;
			int six2 = 0;			
			for (int i = 0; i < points.size(); i++) 
			{
				ChartPoint a = points.get(i);
				
				if (a.kind == 1)
				{
					six = a.weekday;
					a.constellation = six1;
					a.lunarDay = six2;
				}
				else if (a.kind == 0)
				{
					six1 = a.constellation;
					a.weekday = six;
					a.lunarDay = six2;
				}
				else 
				{
					six2 = a.lunarDay;
					a.weekday = six;
					a.constellation = six1;
				}
			}
		}
		else
		{
			for (int i = 0; i < points.size(); i++) 
			{
				ChartPoint a = points.get(i);
				
				if (a.kind == 1)
				{
					ix = a.weekday;
					a.constellation = ix1;
				}
				else 
				{
					ix1 = a.constellation;
					a.weekday = ix;
				}
			}
		}
		
		// Same trim to [lo, hi] and, for election 13 in calcMode 0, the same 2-second
		// sunrise/lunar day merge as in buildElectionsMonthList.
		for (int i = points.size()-1; i >= 0; i--) 
		{
			long time = points.get(i).getValue();
			
			if (time > hi || time < lo)
			{
				points.remove(i);
			}
		}	

		if (tetra && calcMode == 0)
		{
			for (int i = points.size()-2; i >= 0; i--) 
			{
				ChartPoint a = points.get(i);
				ChartPoint b = points.get(i+1);
				
				long timea = a.getValue();
				long timeb = b.getValue();
				
				long prev = a.kind;
				long next = b.kind;
				if (((timeb - timea) < 2000L) && ((prev == 1 && next == 2) || (prev == 2 && next == 1)))
				{
					points.remove(i);
				}
			}
		}
		
		ArrayList<ChartPoint> scoredPoints = new ArrayList<ChartPoint>(); 
		
		Log.d("ACalendar", "------------------------------");
		for (int i = 0; i < points.size(); i++) 
		{
			ChartPoint a = points.get(i);
			int code = ElementMatch.matchScore(a.weekday, a.constellation, election, tetra, a.lunarDay);			
			
			Log.d("ACalendar", a.toString());
			
			// Copies the point with its score as the tag, which niceLabel and the rank loops read.
			scoredPoints.add(new ChartPoint(code,a));
		}
		
		int awfulCount = 0;
		int niceCount = 0;
		
		// The pair slots for scores 2 and 1 and the two group tables go to ZodiacComparator
		// together with tetra.
		int[][] pairs1 = ElementMatch.getPairSlots(election, 1);
		int[][] pairs2 = ElementMatch.getPairSlots(election, 2);
		
		int[] gr0 = ElementMatch.groupTable[0];
		int[] gr1 = ElementMatch.groupTable[1];
		
		// The renumbering below expects this sort to place all tag 2 points at positions
		// 0..awfulCount-1 and all tag 1 points directly after them.
		Collections.sort(scoredPoints, new ZodiacComparator(this, pairs2, pairs1, tetra, gr1, gr0));
		
		// The first pass stores each point's position after sorting: awful points get it in
		// awfulRank, nice ones in niceRank, and all others -1 in both.
		for (int i = 0; i < scoredPoints.size(); i++) 
		{
			ChartPoint a = scoredPoints.get(i);
			if (a.tag == 2)
			{
				a.awfulRank = i;
				a.niceRank = -1;
				awfulCount++;
			}
			else if (a.tag == 1)
			{
				a.awfulRank = -1;
				a.niceRank = i;
				niceCount++;
			}
			else
			{
				a.awfulRank = -1;
				a.niceRank = -1;
			}
		}
		
		// Positions are turned into ranks counted from the other end. Example with awfulCount = 3 and
		// niceCount = 2: awful points at 0, 1, 2 get awfulRank 2, 1, 0; nice points at 3, 4 get
		// niceRank 4 − 3 = 1 and 4 − 4 = 0.
		for (int i = 0; i < Math.min(awfulCount, scoredPoints.size()); i++) 
		{
			ChartPoint a = scoredPoints.get(i);
			a.awfulRank = awfulCount-1 - a.awfulRank ; 
		}

		// Nice points sit at positions awfulCount up to awfulCount + niceCount - 1, so the flip
		// subtracts from the last of those.
		for (int i = awfulCount; i < Math.min(awfulCount + niceCount, scoredPoints.size()); i++) 
		{
			ChartPoint a = scoredPoints.get(i);
			a.niceRank = awfulCount + niceCount-1 - a.niceRank ; 
		}
		
		Log.d("ACalendar", "1------------------------------");
		for (int i = 0; i < scoredPoints.size(); i++) 
		{
			ChartPoint a = scoredPoints.get(i);
			Log.d("ACalendar", a.toString());
		}
		Log.d("ACalendar", "------------------------------");		
		
		// Back to time order, so the end of each listed item is the item after it in time.
		Collections.sort(scoredPoints, new ByTimeComparatorAlt(this));
		Log.d("ACalendar", "3------------------------------");			
		for (int i = 0; i < scoredPoints.size(); i++) 
		{
			ChartPoint a = scoredPoints.get(i);
			Log.d("ACalendar", a.toString());
		}
		Log.d("ACalendar", "------------------------------");			
		
		// nice count first, then awful count
		return new PagedItems(scoredPoints, niceCount, awfulCount);
	}	

	/**
	 * Mode 3 uses the Bon spinners, any other mode the Buddhist ones; position must be 0 to 11.
	 */
	private Spinner getBonSpinner(int position) 
	{
		return (celebrationMode == 3 ? spCelebrationBonMonths : spCelebrationBudMonths)[position];
	}

	
	/**
	 * Shows only the Buddhist spinner at position; -1 hides all twelve.
	 */
	private void showCalendarSpinnerAt(int position) 
	{
		for (int i=0; i < spCelebrationBudMonths.length; i++) 
		{
			spCelebrationBudMonths[i].setVisibility(i == position ? View.VISIBLE : View.GONE);
		}
	}

	
	/**
	 * Shows only the Bon spinner at position; -1 hides all twelve.
	 */
	private void showBonSpinnerAt(int position) 
	{
		for (int i=0; i < spCelebrationBonMonths.length; i++) 
		{
			spCelebrationBonMonths[i].setVisibility(i == position ? View.VISIBLE : View.GONE);
		}
	}

	
	private void setDaySpinnerVisible(boolean visible) 
	{
		spDay.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * mode: 1 meva, 2 savdak, 3 and 4 celebrations, other parka;
	 * kind: 1 good, 2 bad, 3 name, other title.
	 */
	private int celebrationStringRes(int mode, int kind, int code)
	{	
		// Modes 3 and 4 keep R.array.empty for kinds 1 to 3; their texts come from
		// celebrationDescRes.
		int id = R.array.empty;
		switch(kind)
		{
		case 1://good
			switch(mode)
			{
			case 1://meva
				// Meva codes 1 to 8 map to days 2 to 9; 0 and any other value give day 1.
				switch(code)
				{
				case 1:
					id = R.array.MevaDay2GoodDesc;
					break;
				case 2:
					id = R.array.MevaDay3GoodDesc;
					break;
				case 3:
					id = R.array.MevaDay4GoodDesc;
					break;
				case 4:
					id = R.array.MevaDay5GoodDesc;
					break;
				case 5:
					id = R.array.MevaDay6GoodDesc;
					break;
				case 6:
					id = R.array.MevaDay7GoodDesc;
					break;
				case 7:
					id = R.array.MevaDay8GoodDesc;
					break;
				case 8:
					id = R.array.MevaDay9GoodDesc;
					break;
				default:
					id = R.array.MevaDay1GoodDesc;
				}
				break;
			case 2://savdak
				// Savdak codes 1 to 11 run Bull to Pig; 0 and other values give Rat.
				switch(code)
				{
				case 1:
					id = R.array.SavdakDayBullGoodDesc;
					break;
				case 2:
					id = R.array.SavdakDayTigerGoodDesc;
					break;
				case 3:
					id = R.array.SavdakDayRabbitGoodDesc;
					break;
				case 4:
					id = R.array.SavdakDayDragonGoodDesc;
					break;
				case 5:
					id = R.array.SavdakDaySnakeGoodDesc;
					break;
				case 6:
					id = R.array.SavdakDayHorseGoodDesc;
					break;
				case 7:
					id = R.array.SavdakDaySheepGoodDesc;
					break;
				case 8:
					id = R.array.SavdakDayMonkeyGoodDesc;
					break;
				case 9:
					id = R.array.SavdakDayCockGoodDesc;
					break;
				case 10:
					id = R.array.SavdakDayDogGoodDesc;
					break;
				case 11:
					id = R.array.SavdakDayPigGoodDesc;
					break;
				default:
					id = R.array.SavdakDayRatGoodDesc;
				}
				break;
			case 3:
			case 4:
				break;
			default://parka
				// Parka codes 1 to 7 run Kin to Khen; 0 and other values give Kham.
				switch(code)
				{
				case 1:
					id = R.array.ParkaDayKinGoodDesc;
					break;
				case 2:
					id = R.array.ParkaDaySinGoodDesc;
					break;
				case 3:
					id = R.array.ParkaDaySonGoodDesc;
					break;
				case 4:
					id = R.array.ParkaDayLiGoodDesc;
					break;
				case 5:
					id = R.array.ParkaDayKhonGoodDesc;
					break;
				case 6:
					id = R.array.ParkaDayTaGoodDesc;
					break;
				case 7:
					id = R.array.ParkaDayKhenGoodDesc;
					break;
				default:
					id = R.array.ParkaDayKhamGoodDesc;
				}
				break;
			}
			break;
			
		case 2://bad
			// Same code mapping as the good texts, pointing to the bad arrays.
			switch(mode)
			{
			case 1:
				switch(code)
				{
				case 1:
					id = R.array.MevaDay2BadDesc;
					break;
				case 2:
					id = R.array.MevaDay3BadDesc;
					break;
				case 3:
					id = R.array.MevaDay4BadDesc;
					break;
				case 4:
					id = R.array.MevaDay5BadDesc;
					break;
				case 5:
					id = R.array.MevaDay6BadDesc;
					break;
				case 6:
					id = R.array.MevaDay7BadDesc;
					break;
				case 7:
					id = R.array.MevaDay8BadDesc;
					break;
				case 8:
					id = R.array.MevaDay9BadDesc;
					break;
				default:
					id = R.array.MevaDay1BadDesc;
				}
				break;
			case 2:
				switch(code)
				{
				case 1:
					id = R.array.SavdakDayBullBadDesc;
					break;
				case 2:
					id = R.array.SavdakDayTigerBadDesc;
					break;
				case 3:
					id = R.array.SavdakDayRabbitBadDesc;
					break;
				case 4:
					id = R.array.SavdakDayDragonBadDesc;
					break;
				case 5:
					id = R.array.SavdakDaySnakeBadDesc;
					break;
				case 6:
					id = R.array.SavdakDayHorseBadDesc;
					break;
				case 7:
					id = R.array.SavdakDaySheepBadDesc;
					break;
				case 8:
					id = R.array.SavdakDayMonkeyBadDesc;
					break;
				case 9:
					id = R.array.SavdakDayCockBadDesc;
					break;
				case 10:
					id = R.array.SavdakDayDogBadDesc;
					break;
				case 11:
					id = R.array.SavdakDayPigBadDesc;
					break;
				default:
					id = R.array.SavdakDayRatBadDesc;
				}
				break;
			case 3:
			case 4:
				break;
			default:
				switch(code)
				{
				case 1:
					id = R.array.ParkaDayKinBadDesc;
					break;
				case 2:
					id = R.array.ParkaDaySinBadDesc;
					break;
				case 3:
					id = R.array.ParkaDaySonBadDesc;
					break;
				case 4:
					id = R.array.ParkaDayLiBadDesc;
					break;
				case 5:
					id = R.array.ParkaDayKhonBadDesc;
					break;
				case 6:
					id = R.array.ParkaDayTaBadDesc;
					break;
				case 7:
					id = R.array.ParkaDayKhenBadDesc;
					break;
				default:
					id = R.array.ParkaDayKhamBadDesc;
				}
				break;
			}
			break;
			
		case 3://name
			// Same code mapping again, pointing to the name arrays.
			switch(mode)
			{
			case 1:
				switch(code)
				{
				case 1:
					id = R.array.MevaDay2Name;
					break;
				case 2:
					id = R.array.MevaDay3Name;
					break;
				case 3:
					id = R.array.MevaDay4Name;
					break;
				case 4:
					id = R.array.MevaDay5Name;
					break;
				case 5:
					id = R.array.MevaDay6Name;
					break;
				case 6:
					id = R.array.MevaDay7Name;
					break;
				case 7:
					id = R.array.MevaDay8Name;
					break;
				case 8:
					id = R.array.MevaDay9Name;
					break;
				default:
					id = R.array.MevaDay1Name;
				}
				break;
			case 2:
				switch(code)
				{
				case 1:
					id = R.array.SavdakDayBullName;
					break;
				case 2:
					id = R.array.SavdakDayTigerName;
					break;
				case 3:
					id = R.array.SavdakDayRabbitName;
					break;
				case 4:
					id = R.array.SavdakDayDragonName;
					break;
				case 5:
					id = R.array.SavdakDaySnakeName;
					break;
				case 6:
					id = R.array.SavdakDayHorseName;
					break;
				case 7:
					id = R.array.SavdakDaySheepName;
					break;
				case 8:
					id = R.array.SavdakDayMonkeyName;
					break;
				case 9:
					id = R.array.SavdakDayCockName;
					break;
				case 10:
					id = R.array.SavdakDayDogName;
					break;
				case 11:
					id = R.array.SavdakDayPigName;
					break;
				default:
					id = R.array.SavdakDayRatName;
				}
				break;
			case 3:
			case 4:
				break;
			default:
				switch(code)
				{
				case 1:
					id = R.array.ParkaDayKinName;
					break;
				case 2:
					id = R.array.ParkaDaySinName;
					break;
				case 3:
					id = R.array.ParkaDaySonName;
					break;
				case 4:
					id = R.array.ParkaDayLiName;
					break;
				case 5:
					id = R.array.ParkaDayKhonName;
					break;
				case 6:
					id = R.array.ParkaDayTaName;
					break;
				case 7:
					id = R.array.ParkaDayKhenName;
					break;
				default:
					id = R.array.ParkaDayKhamName;
				}
				break;
			}
			break;
			
		default://title
			// Title ids are R.string ids, unlike the R.array ids of the other kinds, so callers
			// must read them with getString.
			switch(mode)
			{
			case 1:
				id = R.string.meva;
				break;
			case 2:
				id = R.string.savdak;
				break;
			case 3:
				id = R.string.CelebrationBon;
				break;
			case 4:
				id = R.string.CelebrationBuddism;
				break;
			default:
				id = R.string.Parka;
			}
			break;
		}
		
		return  id;
	}
	
	
	/**
	 * Mode 3 picks the Bon month texts, any other mode the Buddhist ones. Month index 1 to 11 maps
	 * to months 2 to 12, and 0 or other values to month 1.
	 */
	private int celebrationDescRes(int mode, int code)
	{
		int id;
		switch(mode)
		{
		default:
			switch(code)
			{
			case 1:
				id = R.array.CelebrationBudMonth2Desc;
				break;
			case 2:
				id = R.array.CelebrationBudMonth3Desc;
				break;
			case 3:
				id = R.array.CelebrationBudMonth4Desc;
				break;
			case 4:
				id = R.array.CelebrationBudMonth5Desc;
				break;
			case 5:
				id = R.array.CelebrationBudMonth6Desc;
				break;
			case 6:
				id = R.array.CelebrationBudMonth7Desc;
				break;
			case 7:
				id = R.array.CelebrationBudMonth8Desc;
				break;
			case 8:
				id = R.array.CelebrationBudMonth9Desc;
				break;
			case 9:
				id = R.array.CelebrationBudMonth10Desc;
				break;
			case 10:
				id = R.array.CelebrationBudMonth11Desc;
				break;
			case 11:
				id = R.array.CelebrationBudMonth12Desc;
				break;
			
			default:
				id = R.array.CelebrationBudMonth1Desc;
			}
			break;
			
		case 3:
			switch(code)
			{
			case 1:
				id = R.array.CelebrationBonMonth2Desc;
				break;
			case 2:
				id = R.array.CelebrationBonMonth3Desc;
				break;
			case 3:
				id = R.array.CelebrationBonMonth4Desc;
				break;
			case 4:
				id = R.array.CelebrationBonMonth5Desc;
				break;
			case 5:
				id = R.array.CelebrationBonMonth6Desc;
				break;
			case 6:
				id = R.array.CelebrationBonMonth7Desc;
				break;
			case 7:
				id = R.array.CelebrationBonMonth8Desc;
				break;
			case 8:
				id = R.array.CelebrationBonMonth9Desc;
				break;
			case 9:
				id = R.array.CelebrationBonMonth10Desc;
				break;
			case 10:
				id = R.array.CelebrationBonMonth11Desc;
				break;
			case 11:
				id = R.array.CelebrationBonMonth12Desc;
				break;
			
			default:
				id = R.array.CelebrationBonMonth1Desc;
			}
			break;
		}
		return id;
	}
	
	
	/**
	 * lh 1 gives the text arrays, any other value the name arrays. Names cover aspects 1 to 17 as
	 * Name2 to Name18. Texts cover 1 to 9 as Desc2 to Desc10, while 10 to 17 keep the starting
	 * Desc11. Other aspects fall to entry 1 in both.
	 */
	private int getActionTypeRes(int aspect, int lh)
	{		
		int id  = R.array.ActionTypeCommDesc11;
		switch(lh)
		{
		case 1:
			switch(aspect)
			{
			case 1:
				id = R.array.ActionTypeCommDesc2 ;
				break;
			case 2:
				id = R.array.ActionTypeCommDesc3;
				break;
			case 3:
				id =  R.array.ActionTypeCommDesc4;
				break;
			case 4:
				id = R.array.ActionTypeCommDesc5 ;
				break;
			case 5:
				id = R.array.ActionTypeCommDesc6;
				break;
			case 6:
				id = R.array.ActionTypeCommDesc7;
				break;
			case 7:
				id = R.array.ActionTypeCommDesc8;
				break;
			case 8:
				id = R.array.ActionTypeCommDesc9;
				break;
			case 9:
				id = R.array.ActionTypeCommDesc10;
				break;
				
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
				break;
				
			default:
				id = R.array.ActionTypeCommDesc1;
			}
			break;
			
		default:
			switch(aspect)
			{
			case 1:
				id = R.array.ActionTypeCommName2;
				break;
			case 2:
				id = R.array.ActionTypeCommName3;
				break;
			case 3:
				id =  R.array.ActionTypeCommName4;
				break;
			case 4:
				id = R.array.ActionTypeCommName5;
				break;
			case 5:
				id = R.array.ActionTypeCommName6;
				break;
			case 6:
				id = R.array.ActionTypeCommName7;
				break;
			case 7:
				id = R.array.ActionTypeCommName8;
				break;
			case 8:
				id = R.array.ActionTypeCommName9;
				break;
			case 9:
				id = R.array.ActionTypeCommName10;
				break;
			case 10:
				id = R.array.ActionTypeCommName11 ;
				break;
			case 11:
				id = R.array.ActionTypeCommName12;
				break;
			case 12:
				id =  R.array.ActionTypeCommName13;
				break;
			case 13:
				id = R.array.ActionTypeCommName14;
				break;
			case 14:
				id = R.array.ActionTypeCommName15;
				break;
			case 15:
				id = R.array.ActionTypeCommName16;
				break;
			case 16:
				id = R.array.ActionTypeCommName17;
				break;
			case 17:
				id = R.array.ActionTypeCommName18;
				break;
			default:
				id = R.array.ActionTypeCommName1;
			}
			break;
		}
		
		return id;
	}
	
	

	/**
	 * lh 1 is the Hindu name, 2 the Tibetan text, 3 the Hindu text, and 0 or any other value the
	 * Tibetan name. Types 1 to 6 map to entries 2 to 7, anything else to entry 1.
	 */
	private int getNakTypeRes(int aspect, int lh)
	{
		int id;
		switch(lh)
		{
		
		case 1:
			switch(aspect)
			{
			case 1:
				id = R.array.NakTypeDesc2Hin;
				break;
			case 2:
				id = R.array.NakTypeDesc3Hin;
				break;
			case 3:
				id =  R.array.NakTypeDesc4Hin ;
				break;
			case 4:
				id = R.array.NakTypeDesc5Hin;
				break;
			case 5:
				id = R.array.NakTypeDesc6Hin;
				break;
			case 6:
				id = R.array.NakTypeDesc7Hin;
				break;
			default:
				id = R.array.NakTypeDesc1Hin;
			}
			break;			
			
		case 2:
			switch(aspect)
			{
			case 1:
				id = R.array.NakTypeDesc2TibDesc;
				break;
			case 2:
				id = R.array.NakTypeDesc3TibDesc;
				break;
			case 3:
				id =  R.array.NakTypeDesc4TibDesc ;
				break;
			case 4:
				id = R.array.NakTypeDesc5TibDesc;
				break;
			case 5:
				id = R.array.NakTypeDesc6TibDesc;
				break;
			case 6:
				id = R.array.NakTypeDesc7TibDesc;
				break;
			default:
				id = R.array.NakTypeDesc1TibDesc;
			}
			break;
		
		case 3:
			switch(aspect)
			{
			case 1:
				id = R.array.NakTypeDesc2HinDesc;
				break;
			case 2:
				id = R.array.NakTypeDesc3HinDesc;
				break;
			case 3:
				id =  R.array.NakTypeDesc4HinDesc ;
				break;
			case 4:
				id = R.array.NakTypeDesc5HinDesc;
				break;
			case 5:
				id = R.array.NakTypeDesc6HinDesc;
				break;
			case 6:
				id = R.array.NakTypeDesc7HinDesc;
				break;
			default:
				id = R.array.NakTypeDesc1HinDesc;
			}
			break;	
			
		default:
			switch(aspect)
			{
			case 1:
				id = R.array.NakTypeDesc2Tib;
				break;
			case 2:
				id = R.array.NakTypeDesc3Tib;
				break;
			case 3:
				id =  R.array.NakTypeDesc4Tib;
				break;
			case 4:
				id = R.array.NakTypeDesc5Tib;
				break;
			case 5:
				id = R.array.NakTypeDesc6Tib;
				break;
			case 6:
				id = R.array.NakTypeDesc7Tib;
				break;
			default:
				id = R.array.NakTypeDesc1Tib;
			}
			break;
		}		
		
		return id;
	}
	
	
	/**
	 * lh 1 gives the text arrays, other values the name arrays. Codes 1 to 9 map to entries 2 to
	 * 10, anything else to entry 1.
	 */
	private int getMajorCombRes(int code, int lh)
	{
		int id;
		switch(lh)
		{
		case 1:
			switch(code)
			{
			case 1:
				id = R.array.MajorCombCommDesc2;
				break;
			case 2:
				id = R.array.MajorCombCommDesc3;
				break;
			case 3:
				id =  R.array.MajorCombCommDesc4 ;
				break;
			case 4:
				id = R.array.MajorCombCommDesc5;
				break;
			case 5:
				id = R.array.MajorCombCommDesc6;
				break;
			case 6:
				id = R.array.MajorCombCommDesc7;
				break;
			case 7:
				id =  R.array.MajorCombCommDesc8;
				break;
			case 8:
				id = R.array.MajorCombCommDesc9;
				break;
			case 9:
				id = R.array.MajorCombCommDesc10;
				break;
			default:
				id = R.array.MajorCombCommDesc1;
			}
			break;
			
		default:
			switch(code)
			{
			case 1:
				id = R.array.MajorCombCommName2;
				break;
			case 2:
				id = R.array.MajorCombCommName3;
				break;
			case 3:
				id =  R.array.MajorCombCommName4;
				break;
			case 4:
				id = R.array.MajorCombCommName5;
				break;
			case 5:
				id = R.array.MajorCombCommName6;
				break;
			case 6:
				id = R.array.MajorCombCommName7;
				break;
			case 7:
				id =  R.array.MajorCombCommName8;
				break;
			case 8:
				id = R.array.MajorCombCommName9;
				break;
			case 9:
				id = R.array.MajorCombCommName10;
				break;
			default:
				id = R.array.MajorCombCommName1;
			}
			break;
		}
		return id;
	}
	
	
	private int getConstellationRes(int code)
	{
		int id  = R.array.ConDesc0;
		
		// Codes of 22 and above shift down by one, so 21 and 22 both give ConDesc21 and 27 gives
		// ConDesc26. Codes 0, negatives and 28 or more give ConDesc0.
		if (code >= 22)
		{
			code--;
		}
		
		switch(code)
		{
		case 1:
			id = R.array.ConDesc1;
			break;
		case 2:
			id = R.array.ConDesc2;
			break;
		case 3:
			id =  R.array.ConDesc3;
			break;
		case 4:
			id = R.array.ConDesc4;
			break;
		case 5:
			id = R.array.ConDesc5;
			break;
		case 6:
			id = R.array.ConDesc6;
			break;
		case 7:
			id =  R.array.ConDesc7;
			break;
		case 8:
			id = R.array.ConDesc8;
			break;
		case 9:
			id = R.array.ConDesc9;
			break;
		case 10:
			id = R.array.ConDesc10;
			break;
		case 11:
			id = R.array.ConDesc11;
			break;
		case 12:
			id =  R.array.ConDesc12;
			break;
		case 13:
			id = R.array.ConDesc13;
			break;
		case 14:
			id = R.array.ConDesc14;
			break;
		case 15:
			id = R.array.ConDesc15;
			break;
		case 16:
			id =  R.array.ConDesc16;
			break;
		case 17:
			id = R.array.ConDesc17;
			break;
		case 18:
			id = R.array.ConDesc18;
			break;
		case 19:
			id = R.array.ConDesc19;
			break;
		case 20:
			id = R.array.ConDesc20;
			break;
		case 21:
			id = R.array.ConDesc21;
			break;
		case 22:
			id = R.array.ConDesc22;
			break;
		case 23:
			id = R.array.ConDesc23;
			break;
		case 24:
			id = R.array.ConDesc24;
			break;
		case 25:
			id = R.array.ConDesc25;
			break;
		case 26:
			id = R.array.ConDesc26;
			break;
		default:
			break;
		}
		return id;
	}
	

	/**
	 * Calendar.DAY_OF_WEEK numbering: 2 Monday to 7 Saturday; 1 and any other value give Sunday.
	 */
	private int getWeekdayNameRes(int weekday)
	{
		int id;
		switch(weekday)
		{
		case 2:
			id =  R.string.Monday;
			break;
		case 3:
			id = R.string.Tuesday;
			break;
		case 4:
			id =  R.string.Wednesday;
			break;
		case 5:
			id = R.string.Thursday;
			break;
		case 6:
			id =  R.string.Friday;
			break;
		case 7:
			id =  R.string.Saturday;
			break;
		default:
			id =  R.string.Sunday;
			break;
		}
		return id;		
	}
	
	
	/**
	 * Mode 1 gives the good texts, 2 the general ones, and any other value the bad ones. Weekdays
	 * are numbered as in getWeekdayNameRes.
	 */
	private int getWeekdayDescRes(int weekday, int mode)
	{
		int id;
		switch(mode)
		{
		case 1:
			switch(weekday)
			{
			case 2:
				id =  R.array.MondayDescGood;
				break;
			case 3:
				id = R.array.TuesdayDescGood;
				break;
			case 4:
				id =  R.array.WednesdayDescGood;
				break;
			case 5:
				id = R.array.ThursdayDescGood;
				break;
			case 6:
				id =  R.array.FridayDescGood;
				break;
			case 7:
				id =  R.array.SaturdayDescGood;
				break;
			default:
				id =  R.array.SundayDescGood;
				break;
			}
			break;			
			
		case 2:
			switch(weekday)
			{
			case 2:
				id =  R.array.MondayDesc;
				break;
			case 3:
				id = R.array.TuesdayDesc;
				break;
			case 4:
				id =  R.array.WednesdayDesc;
				break;
			case 5:
				id = R.array.ThursdayDesc;
				break;
			case 6:
				id =  R.array.FridayDesc;
				break;
			case 7:
				id =  R.array.SaturdayDesc;
				break;
			default:
				id =  R.array.SundayDesc;
				break;
			}
			break;
		default:
			switch(weekday)
			{
			case 2:
				id =  R.array.MondayDescBad;
				break;
			case 3:
				id = R.array.TuesdayDescBad;
				break;
			case 4:
				id =  R.array.WednesdayDescBad;
				break;
			case 5:
				id = R.array.ThursdayDescBad;
				break;
			case 6:
				id =  R.array.FridayDescBad;
				break;			
			case 7:
				id =  R.array.SaturdayDescBad;
				break;
			default:
				id =  R.array.SundayDescBad;
				break;
			}
			break;	
		}
		return id;		
	}	
	
	
	/**
	 * Lunar days 1 to 30; any other number gives the empty string resource.
	 */
	private int getMoonDayNameRes(int id)
	{
		int rid;
	    switch(id)
    	{
	    	case 1:
	    		rid = R.string.MoonDay1;
	    		break;
	    	case 2:
	    		rid = R.string.MoonDay2;
	    		break;
	    	case 3:
	    		rid = R.string.MoonDay3;
	    		break;
	    	case 4:
	    		rid = R.string.MoonDay4;
	    		break;
	    	case 5:
	    		rid = R.string.MoonDay5;
	    		break;
	    	case 6:
	    		rid = R.string.MoonDay6;
	    		break;
	    	case 7:
	    		rid = R.string.MoonDay7;
	    		break;
	    	case 8:
	    		rid = R.string.MoonDay8;
	    		break;
	    	case 9:
	    		rid = R.string.MoonDay9;
	    		break;
	    	case 10:
	    		rid = R.string.MoonDay10;
	    		break;
	    	case 11:
	    		rid = R.string.MoonDay11;
	    		break;
	    	case 12:
	    		rid = R.string.MoonDay12;
	    		break;
	    	case 13:
	    		rid = R.string.MoonDay13;
	    		break;
	    	case 14:
	    		rid = R.string.MoonDay14;
	    		break;
	    	case 15:
	    		rid = R.string.MoonDay15;
	    		break;
	    	case 16:
	    		rid = R.string.MoonDay16;
	    		break;
	    	case 17:
	    		rid = R.string.MoonDay17;
	    		break;
	    	case 18:
	    		rid = R.string.MoonDay18;
	    		break;
	    	case 19:
	    		rid = R.string.MoonDay19;
	    		break;
	    	case 20:
	    		rid = R.string.MoonDay20;
	    		break;
	    	case 21:
	    		rid = R.string.MoonDay21;
	    		break;
	    	case 22:
	    		rid = R.string.MoonDay22;
	    		break;
	    	case 23:
	    		rid = R.string.MoonDay23;
	    		break;
	    	case 24:
	    		rid = R.string.MoonDay24;
	    		break;
	    	case 25:
	    		rid = R.string.MoonDay25;
	    		break;
	    	case 26:
	    		rid = R.string.MoonDay26;
	    		break;
	    	case 27:
	    		rid = R.string.MoonDay27;
	    		break;
	    	case 28:
	    		rid = R.string.MoonDay28;
	    		break;
	    	case 29:
	    		rid = R.string.MoonDay29;
	    		break;
	    	case 30:
	    		rid = R.string.MoonDay30;
	    		break;
	    	default:
	    		rid = R.string.empty;
    	}
		
		return rid;		
	}
	
	
	
	/**
	 * Lunar days 1 to 30; any other number gives the empty array resource.
	 */
	private int getMoonDayDescRes(int id)
	{
		int rid;
	    switch(id)
    	{
	    	case 1:
	    		rid = R.array.MoonDayDesc1;
	    		break;
	    	case 2:
	    		rid = R.array.MoonDayDesc2;
	    		break;
	    	case 3:
	    		rid = R.array.MoonDayDesc3;
	    		break;
	    	case 4:
	    		rid = R.array.MoonDayDesc4;
	    		break;
	    	case 5:
	    		rid = R.array.MoonDayDesc5;
	    		break;
	    	case 6:
	    		rid = R.array.MoonDayDesc6;
	    		break;
	    	case 7:
	    		rid = R.array.MoonDayDesc7;
	    		break;
	    	case 8:
	    		rid = R.array.MoonDayDesc8;
	    		break;
	    	case 9:
	    		rid = R.array.MoonDayDesc9;
	    		break;
	    	case 10:
	    		rid = R.array.MoonDayDesc10;
	    		break;
	    	case 11:
	    		rid = R.array.MoonDayDesc11;
	    		break;
	    	case 12:
	    		rid = R.array.MoonDayDesc12;
	    		break;
	    	case 13:
	    		rid = R.array.MoonDayDesc13;
	    		break;
	    	case 14:
	    		rid = R.array.MoonDayDesc14;
	    		break;
	    	case 15:
	    		rid = R.array.MoonDayDesc15;
	    		break;
	    	case 16:
	    		rid = R.array.MoonDayDesc16;
	    		break;
	    	case 17:
	    		rid = R.array.MoonDayDesc17;
	    		break;
	    	case 18:
	    		rid = R.array.MoonDayDesc18;
	    		break;
	    	case 19:
	    		rid = R.array.MoonDayDesc19;
	    		break;
	    	case 20:
	    		rid = R.array.MoonDayDesc20;
	    		break;
	    	case 21:
	    		rid = R.array.MoonDayDesc21;
	    		break;
	    	case 22:
	    		rid = R.array.MoonDayDesc22;
	    		break;
	    	case 23:
	    		rid = R.array.MoonDayDesc23;
	    		break;
	    	case 24:
	    		rid = R.array.MoonDayDesc24;
	    		break;
	    	case 25:
	    		rid = R.array.MoonDayDesc25;
	    		break;
	    	case 26:
	    		rid = R.array.MoonDayDesc26;
	    		break;
	    	case 27:
	    		rid = R.array.MoonDayDesc27;
	    		break;
	    	case 28:
	    		rid = R.array.MoonDayDesc28;
	    		break;
	    	case 29:
	    		rid = R.array.MoonDayDesc29;
	    		break;
	    	case 30:
	    		rid = R.array.MoonDayDesc30;
	    		break;
	    	default:
	    		rid = R.array.empty;
    	}
		
		return rid;		
	}	

	/**
	 * Panels: 0 main table, 1 text in svMiddle, 2 and 8 celebration setup, 3 date picker, 4 time
	 * picker, 6 and 7 sunrise and sunset pickers, 5 back to the main view after a picker, 9
	 * elections. currentPanel is set before the switch, and an unknown id changes nothing else.
	 */
	private void showPanel(int id) 
	{
		currentPanel = id;
		switch(id)
		{
		case 0:
			llWrapper.setVisibility(View.VISIBLE);
			svTop.setVisibility(View.VISIBLE);
			btnShowTable.setVisibility(View.GONE);
			svMiddle.setVisibility(View.GONE);
			llCurSetup.setVisibility(View.GONE);
			llElections.setVisibility(View.GONE);
			
			// backgroundMode 0 and 1 show the image on the main panels, and 1 and 2 hide it on the
			// others. This method therefore never hides it in mode 0 and never shows it again in
			// mode 2.
			if (backgroundMode == 0 || backgroundMode == 1)
			{
				if (background != null)
					background.setVisibility(View.VISIBLE);
			}
			
			break;
			
		case 1:
			llWrapper.setVisibility(View.GONE);
			svTop.setVisibility(View.GONE);
			btnShowTable.setVisibility(View.VISIBLE);
			svMiddle.setVisibility(View.VISIBLE);
			llCurSetup.setVisibility(View.GONE);
			llElections.setVisibility(View.GONE);
			
			if (backgroundMode == 1 || backgroundMode == 2)
			{
				if (background != null)
					background.setVisibility(View.INVISIBLE);
			}
			
			break;			
			
		case 2:
			llWrapper.setVisibility(View.GONE);
			svTop.setVisibility(View.GONE);
			btnShowTable.setVisibility(View.GONE);
			svMiddle.setVisibility(View.GONE);
			llCurSetup.setVisibility(View.VISIBLE);
			llElections.setVisibility(View.GONE);
			
			if (backgroundMode == 1 || backgroundMode == 2)
			{
				if (background != null)
					background.setVisibility(View.INVISIBLE);
			}
			
			// Panel 2 uses the plain day spinner, and all month spinners are hidden with -1.
			setDaySpinnerVisible(true);
			showCalendarSpinnerAt(-1);
			showBonSpinnerAt(-1);

			
			selectSpinnersFromData();
			break;	
			
		case 3:
			llWrapper.setVisibility(View.GONE);
			svTop.setVisibility(View.GONE);
			llTimeDate.setVisibility(View.VISIBLE);
			llElections.setVisibility(View.GONE);
			
			if (backgroundMode == 1 || backgroundMode == 2)
			{
				if (background != null)
					background.setVisibility(View.INVISIBLE);
			}
			
			// Date and time share llTimeDate, and only one picker is visible at a time.
			timeMain.setVisibility(View.GONE);			
			dateMain.setVisibility(View.VISIBLE);
			
			initPickers();
			
			break;			
			
		case 4:
		case 6:	
		case 7:	
			llWrapper.setVisibility(View.GONE);
			svTop.setVisibility(View.GONE);
			llTimeDate.setVisibility(View.VISIBLE);
			llElections.setVisibility(View.GONE);
			
			
			if (backgroundMode == 1 || backgroundMode == 2)
			{
				if (background != null)
					background.setVisibility(View.INVISIBLE);
			}
			
			timeMain.setVisibility(View.VISIBLE);			
			dateMain.setVisibility(View.GONE);
			
			// Panel 4 reloads from the current moment; panels 6 and 7 preload a sunrise or sunset
			// instead.
			if (!(id == 6 || id == 7))
			{
				initPickers();
			}
			else
			{
				// Typed times are used only while riseSetMode is not 0 and dayPeriods is empty.
				// Otherwise entry 0 of dayPeriods supplies the sunrise (panel 6) or sunset (panel
				// 7) in the chosen zone, so dayPeriods must not be empty then.
				if (riseSetMode != 0 && dayPeriods.size() <= 0)
				{
					TibetAstrologyApp.setPickerTime(timeMain, (id == 6) ? riseHour : setHour, (id == 6) ? riseMinute : setMinute);				
				}
				else
				{					
					calendar3 = Calendar.getInstance(TimeZone.getTimeZone(isTimeZoneManual ? (positionDetected ? TimeZone.getDefault().getID() : timeZoneIds2.get(ddlTimeZoneIndex)) : timeZoneIds2.get(timeZoneIndex)));
					calendar3.setTimeInMillis((id == 6) ? dayPeriods.get(0).getSunrise() : dayPeriods.get(0).getSunset());
					
					int hour = calendar3.get(Calendar.HOUR_OF_DAY);
					int minute = calendar3.get(Calendar.MINUTE);
					TibetAstrologyApp.setPickerTime(timeMain, hour, minute);	
				}
			}
			
			break;			
			
		case 5:
			llWrapper.setVisibility(View.VISIBLE);
			svTop.setVisibility(View.VISIBLE);
			llTimeDate.setVisibility(View.GONE);
			llElections.setVisibility(View.GONE);
			
			
			if (backgroundMode == 0 || backgroundMode == 1)
			{
				if (background != null)
					background.setVisibility(View.VISIBLE);
			}
			
			break;
			
		case 8:
			llWrapper.setVisibility(View.GONE);
			svTop.setVisibility(View.GONE);
			btnShowTable.setVisibility(View.GONE);
			svMiddle.setVisibility(View.GONE);
			llCurSetup.setVisibility(View.VISIBLE);
			llElections.setVisibility(View.GONE);
			
			if (backgroundMode == 1 || backgroundMode == 2)
			{
				if (background != null)
					background.setVisibility(View.INVISIBLE);
			}
			
			// Hides spDay and, in mode 3 or 4, shows the current month's spinner before the month
			// selection is set.
			resetSpinners();

			selectSpinnersFromData();
			break;

		case 9:
			llWrapper.setVisibility(View.GONE);
			svTop.setVisibility(View.GONE);
			llElections.setVisibility(View.VISIBLE);
			
			
			if (backgroundMode == 1 || backgroundMode == 2)
			{
				if (background != null)
					background.setVisibility(View.INVISIBLE);
			}
			break;
		}
	}

	private void resetSpinners()
	{
		syncSpinnersToPosition(-1);
	}

	/**
	 * A negative position means following monthInfo, and does nothing until monthInfo exists;
	 * otherwise the given month index is used. In both cases spDay is hidden and only the spinner
	 * of the active mode's set is shown.
	 */
	private void syncSpinnersToPosition(int position)
	{
		if (position < 0)
		{
			if (monthInfo != null)
			{				
				setDaySpinnerVisible(false);
				showCalendarSpinnerAt(celebrationMode == 4 ? monthInfo.getIndex() : -1);
				showBonSpinnerAt(celebrationMode == 3 ? monthInfo.getIndex() : -1);
			}
		}
		else
		{			
			setDaySpinnerVisible(false);
			showCalendarSpinnerAt(celebrationMode == 4 ? position : -1);
			showBonSpinnerAt(celebrationMode == 3 ? position : -1);
		}
	}	

	/**
	 * Moves spMonth to the computed month and spDay to the lunar day minus one, so day 1 is
	 * position 0. lunarDayInfo must be set whenever monthInfo is.
	 */
	private void selectSpinnersFromData()
	{
		if (monthInfo != null)
		{
			int yMonth = monthInfo.getIndex();
			spMonth.setSelection(yMonth);
			spDay.setSelection(lunarDayInfo.getIndex()-1);
		}		
	}

	/**
	 * Order matters, since Session.getPlanet() indexes this list: sun, ven, mer, moo, sat, jup,
	 * mar as the string ids name them.
	 */
	private void loadDayNames()
	{
		planetNames = TibetAstrologyApp.toList(new String[]
		{				
				getResources().getString(R.string.sun),
				getResources().getString(R.string.ven),
				getResources().getString(R.string.mer),
				getResources().getString(R.string.moo),
				getResources().getString(R.string.sat),
				getResources().getString(R.string.jup),
				getResources().getString(R.string.mar)
		});		
	}
	
	
	/**
	 * Flags keep their field defaults when no key is stored. Both the provider and the manual
	 * slots start from the same default pair, and each slot is then replaced by its stored long
	 * divided by 10^7.
	 */
	private void loadCalendarPreferences() 
	{
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        isLocationManual = prefs.getBoolean("NOTislocman", isLocationManual);
        isDateManual = prefs.getBoolean("NOTisdateman", isDateManual);       
        isTimeZoneManual = prefs.getBoolean("NOTistzman", isTimeZoneManual);
        posInDegrees = prefs.getBoolean("posindegrees", posInDegrees);
        hasPositionIni = prefs.getBoolean("haspositionini", hasPositionIni);
        
        // Exactly four entries must exist before the set calls below.
        coordinates.clear();
        coordinates.add(55.75);
        coordinates.add(37.583333333333336);
        coordinates.add(55.75);
        coordinates.add(37.583333333333336);

        for (int i = 0; i < 4; i++)
        {
        	String key = "latitude_";
        	switch (i)  
        	{
        	case 0:
        		key = "latitude_";
        		break;
        	case 1:
        		key = "longitude_";
        		break;
        	case 2:
        		key = "latitude_man";
        		break;
        	case 3:
        		key = "longitude_man";
        		break;
        	}
			// A stored 557500000 reads back as 55.75.
			coordinates.set(i, ((double)prefs.getLong(key, (long)(coordinates.get(i)*10000000)))/10000000);
        }
        
		
        // The date and both zone indexes keep their current values when not stored.
        chosenMillis = prefs.getLong("date_", chosenMillis);
        timeZoneIndex = prefs.getInt("timezone", timeZoneIndex);
        ddlTimeZoneIndex = prefs.getInt("DDLTZ", ddlTimeZoneIndex);
    
	}

	private void loadConstellationNames()
	{
		constellationNames = getResources().getStringArray(R.array.constellation_ar2);
		nakNamesSimple = getResources().getStringArray(R.array.nak_ar2_simple);
	}
	
	/**
	 * synchronized, so runs from the refresh thread and from onPositionUpdated never overlap. Each
	 * step reads startMillis and the slot and zone choice that depend on positionDetected, so both
	 * are set first. The steps run in order: sunrise/sunset, lunar day, day periods,
	 * constellation, month, year bounds.
	 */
	synchronized void recalculateAll(boolean force) 
	{
		if (!isCalculating || force)
		{	
			isCalculating = true;
			// positionDetected needs location enabled and airplane mode off; every later
			// coordinate and zone choice depends on it.
			positionDetected = TibetAstrologyApp.isLocationEnabled(this, false) && !TibetAstrologyApp.isAirplaneModeOn(this, false);		
			// isDateManual true means the live clock, false means chosenMillis.
			startMillis = isDateManual ? System.currentTimeMillis() : chosenMillis;
			long s = System.currentTimeMillis();

				computeSunrises();			
			Log.d("timeTibet", "sunrises:" + (System.currentTimeMillis() - s));			
	
				computeLunarDayInfo();			
			long ld = System.currentTimeMillis();
			Log.d("timeTibet", "Lunar Day:" + (ld - s ));			
	
				// Sets dayPeriods, currentPeriod and moonDayNumber.
				computeLunarDay();
			long lp = System.currentTimeMillis();
			Log.d("timeTibet", "plhs:" + (lp - ld));			
	
				computeNakshatra();
			long nk = System.currentTimeMillis();
			Log.d("timeTibet", "Nak:" + (nk - lp));				
	
				computeMonthInfo();
			long cm = System.currentTimeMillis();		
			Log.d("timeTibet", "Month" + (cm - nk));				
			
				computeYearBounds();		
			Log.d("timeTibet", "yearbounds:" + (System.currentTimeMillis() - cm));	
			isCalculating  = false;
		}
		
	}
	
	/**
	 * Asks the calculator for the sunrises and sunsets around startMillis at the chosen slot and
	 * altitude.
	 */
	private void computeSunrises() 
	{
		double lat = coordinates.get(isLocationManual ? (positionDetected ? 0 : 2) : 2);
		double lon = coordinates.get(isLocationManual ? (positionDetected ? 1 : 3) : 3);
		
		getCalculator().getSunrises(startMillis, lat, lon, altitude);
		getCalculator().getSunsets(startMillis, lat, lon, altitude);
	}

	/**
	 * Sets yearBounds from findTwilightRange; btnshwtbl1 takes the year of its begin.
	 */
	private void computeYearBounds() 
	{
		yearBounds = getCalculator().findTwilightRange(startMillis);
		Log.d("ACalendar", "yearBound " + formatDateTimeWithZoneFlag(yearBounds.getBegin(), true) + " - " + formatDateTimeWithZoneFlag(yearBounds.getEnd(), true));
	}	

	/**
	 * Entry 0 of the returned periods becomes currentPeriod, so the list must not be empty;
	 * moonDayNumber is that period's weekday plus one.
	 */
	private void computeLunarDay()
	{
		double lat = coordinates.get(isLocationManual ? (positionDetected ? 0 : 2) : 2);
		double lon = coordinates.get(isLocationManual ? (positionDetected ? 1 : 3) : 3);
		timeZoneIndex = (timeZoneIndex < 0 ? 0 : timeZoneIndex);
		ddlTimeZoneIndex = (ddlTimeZoneIndex < 0 ? 0 : ddlTimeZoneIndex);
		// Both indexes are clamped just above, so the zone lookup never uses -1.
		dayPeriods = getCalculator().computeDayPeriods(startMillis, lat, lon, altitude, isTimeZoneManual ? (positionDetected ? TimeZone.getDefault().getID() : timeZoneIds2.get(ddlTimeZoneIndex)) : timeZoneIds2.get(timeZoneIndex), true, true);

		this.currentPeriod  = dayPeriods.get(0);
		this.moonDayNumber = currentPeriod.getWeekday() + 1;		
	}	
	
	/**
	 * Does nothing until both lunarDayInfo and nakInfo exist. It writes the full and the short (S)
	 * views of time, lunar day, constellation and planet hour, and the coordinates in the chosen
	 * form.
	 */
	final void updateViews()
	{
		if (lunarDayInfo != null && nakInfo != null)
		{
			twTime.setText(formatDateTimeWithZoneFlag(startMillis, true));
			twTimeS.setText(formatTimeLocal(startMillis));
			
			btnDay.setText(formatDayPart(startMillis, 1));
			btnTime.setText(formatDayPart(startMillis, 0));
			
			double lat = coordinates.get(isLocationManual ? (positionDetected ? 0 : 2) : 2);
			double lon = coordinates.get(isLocationManual ? (positionDetected ? 1 : 3) : 3);
			
			// The second argument is 1 for latitude and 0 for longitude, as passed here; with
			// posInDegrees false the raw decimal is shown.
			String latT = (posInDegrees ? TibetAstrologyApp.formatCoordinate(lat, 1, ewLabels, nsLabels) : "" + lat);
			String lonT = (posInDegrees ? TibetAstrologyApp.formatCoordinate(lon, 0, ewLabels, nsLabels) : "" + lon);
			twLat.setText(latT);
			twLon.setText(lonT);

			twMd.setText(Integer.toString(lunarDayInfo.getIndex()));
			twMdS.setText(Integer.toString(lunarDayInfo.getIndex()));			
			twMdBegin.setText(formatDateTimeWithZoneFlag(lunarDayInfo.getBegin(), false));
			twMdEnd.setText(formatDateTimeWithZoneFlag(lunarDayInfo.getEnd(), false));		

			int code = nakInfo.getIndex();
			twNak.setText(constellationNames[code]);
			twNakS.setText(constellationNames[code]);
			twNakBegin.setText(formatDateTimeWithZoneFlag(nakInfo.getBegin(), false));
			twNakEnd.setText(formatDateTimeWithZoneFlag(nakInfo.getEnd(), false));
			
			twWeekDay.setText(TibetAstrologyApp.getWeekdayName(moonDayNumber));
			
			twPLHSBegin.setText(formatDateTimeWithZoneFlag(currentPeriod.getBegin(), false));
			twPLHS.setText(planetNames.get(currentPeriod.getPlanet()));
			twPLHSS.setText(planetNames.get(currentPeriod.getPlanet()));
			twPLHSEnd.setText(formatDateTimeWithZoneFlag(currentPeriod.getEnd(), false));					
		}		
	}

	/**
	 * nakInfo's index feeds constellationNames, the constellation texts and ElementRelation.
	 */
	private void computeNakshatra() 
	{
		nakInfo = getCalculator().getSignBoundary(startMillis);		
	}
	
	/**
	 * Walks forward until count intervals are found. Each search starts 2 minutes (120,000 ms)
	 * after the previous interval's end and records the new interval's index and begin. calcMode 0
	 * uses findNearestEvent, other modes findSignInterval.
	 */
	public ArrayList<TimedValue> computeTransitions(long startMillis, int count)
	{
		double lat = coordinates.get(isLocationManual ? (positionDetected ? 0 : 2) : 2);
		double lon = coordinates.get(isLocationManual ? (positionDetected ? 1 : 3) : 3);
		ArrayList<TimedValue> transitions = new ArrayList<TimedValue>();
		while (transitions.size() < count)
		{
			Trace a=null;
			if (calcMode == 0)
			{
				a = getCalculator().findNearestEvent(startMillis + 2 * 60 * 1000, lat, lon, altitude, false);
			}
			else
			{
				a = getCalculator().findSignInterval(startMillis + 2 * 60 * 1000, lat, lon, altitude);
			}
			
			int id = a.getIndex();
			long st = a.getBegin();
			long nd = a.getEnd();
			
			// The parameter hides the field, so only the local copy moves forward.
			startMillis = nd;		
			
			transitions.add(new TimedValue(id, st));
		}
		
		// Afterwards lunarDayInfo is reset from the field startMillis, not the parameter, so every
		// caller sees it changed.
		if (calcMode == 0)
		{
			lunarDayInfo = getCalculator().findNearestEvent(this.startMillis, lat, lon, altitude, false);
		}
		else
		{
			lunarDayInfo = getCalculator().findMonthInterval(this.startMillis, lat, lon, altitude);
		}
		
		return transitions;		
	}	
	
	/**
	 * calcMode 0 uses findNearestEvent with its last flag true, other modes findMonthInterval;
	 * both use the chosen slot and altitude.
	 */
	public void computeLunarDayInfo() 
	{		
		double lat = coordinates.get(isLocationManual ? (positionDetected ? 0 : 2) : 2);
		double lon = coordinates.get(isLocationManual ? (positionDetected ? 1 : 3) : 3);
		
		if (calcMode == 0)
		{			
			lunarDayInfo = getCalculator().findNearestEvent(this.startMillis, lat, lon, altitude, true);
		}
		else
		{
			lunarDayInfo = getCalculator().findMonthInterval(this.startMillis, lat, lon, altitude);
		}
		
		String latT = (posInDegrees ? TibetAstrologyApp.formatCoordinate(lat, 1, ewLabels, nsLabels) : "" + lat);
		String lonT = (posInDegrees ? TibetAstrologyApp.formatCoordinate(lon, 0, ewLabels, nsLabels) : "" + lon);
	}

	/**
	 * monthInfo's index selects spMonth and the month spinners.
	 */
	public void computeMonthInfo() 
	{
		monthInfo = getCalculator().getZodiacSpan(startMillis);
	}

	/**
	 * Preferences are saved after super.onDestroy(), using prefs set in onCreate.
	 */
	@Override
    protected void onDestroy () 
	{
		super.onDestroy();

		savePreferences();
	}	

	/**
	 * Writes only the date flag and chosenMillis. commit writes synchronously on the calling
	 * thread.
	 */
	private void saveDate() 
	{
		SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("NOTisdateman", isDateManual);
        edit.putLong("date_", chosenMillis);
		edit.commit();
	}

	/**
	 * Writes the flags, the four scaled coordinates, the date and timeZoneIndex under the keys
	 * loadCalendarPreferences reads.
	 */
	private void savePreferences() 
	{
		SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("NOTislocman", isLocationManual);
        edit.putBoolean("NOTisdateman", isDateManual);        
        edit.putBoolean("NOTistzman", isTimeZoneManual);
        edit.putBoolean("posindegrees", posInDegrees);
        edit.putBoolean("haspositionini", hasPositionIni);
        
        for (int i = 0; i < 4; i++)
        {
        	String key = "latitude_";
        	switch (i)  
        	{
        	case 0:
        		key = "latitude_";
        		break;
        	case 1:
        		key = "longitude_";
        		break;
        	case 2:
        		key = "latitude_man";
        		break;
        	case 3:
        		key = "longitude_man";
        		break;
        	}
			edit.putLong(key, (long)(coordinates.get(i)*10000000));
        }
        
        edit.putLong("date_", chosenMillis);
        edit.putInt("timezone", timeZoneIndex);
        edit.commit();
	}

	/**
	 * Loads the pickers from the live clock when isDateManual is true, else from chosenMillis, in
	 * the chosen zone. DatePicker takes the 0-based Calendar month.
	 */
	private void initPickers() 
	{
		calendar3 = Calendar.getInstance(TimeZone.getTimeZone(isTimeZoneManual ? (positionDetected ? TimeZone.getDefault().getID() : timeZoneIds2.get(ddlTimeZoneIndex)) : timeZoneIds2.get(timeZoneIndex)));
		calendar3.setTimeInMillis(isDateManual ? System.currentTimeMillis() : chosenMillis);		
		
		int year = calendar3.get(Calendar.YEAR);
		int month = calendar3.get(Calendar.MONTH);
		int day = calendar3.get(Calendar.DAY_OF_MONTH);

		int hour = calendar3.get(Calendar.HOUR_OF_DAY);
		int minute = calendar3.get(Calendar.MINUTE);
		
		dateMain.updateDate(year, month, day);
		TibetAstrologyApp.setPickerTime(timeMain, hour, minute);	
	}	
	
	/**
	 * Starts from the live clock or chosenMillis. Panel 3 replaces the date and keeps the time,
	 * panel 4 replaces hour and minute and keeps the date, and any other id keeps both. Seconds
	 * and milliseconds are then zeroed: 14:37:52 on 5 March with a picked 10 April gives 10 April
	 * 14:37:00.000.
	 */
	private void storeDateTimeFromPickers(int id) 
	{
		calendar3 = Calendar.getInstance(TimeZone.getTimeZone(isTimeZoneManual ? (positionDetected ? TimeZone.getDefault().getID() : timeZoneIds2.get(ddlTimeZoneIndex)) : timeZoneIds2.get(timeZoneIndex)));
		calendar3.setTimeInMillis(isDateManual ? System.currentTimeMillis() : chosenMillis);			
		
		if (id == 3)
		{
			calendar3.set(Calendar.YEAR, dateMain.getYear());
			calendar3.set(Calendar.MONTH, dateMain.getMonth());
			calendar3.set(Calendar.DAY_OF_MONTH, dateMain.getDayOfMonth());	
		}
		else if(id == 4)
		{
			int h[] = TibetAstrologyApp.getPickerTime(timeMain);
			
			calendar3.set(Calendar.HOUR_OF_DAY, h[0]);
			calendar3.set(Calendar.MINUTE, h[1]);
		}
		
		calendar3.set(Calendar.SECOND, 0);		
		calendar3.set(Calendar.MILLISECOND, 0);		
		
		chosenMillis = calendar3.getTimeInMillis();
	}
	

	/**
	 * Also refreshes timeZoneId, which the OK handler passes to setDayBounds right after. Only ids
	 * 6 and 7 store a time.
	 */
	private void readTimePickers(int id) 
	{
		timeZoneId = isTimeZoneManual ? (positionDetected ? TimeZone.getDefault().getID() : timeZoneIds2.get(ddlTimeZoneIndex)) : timeZoneIds2.get(timeZoneIndex);
		
		int h[] = TibetAstrologyApp.getPickerTime(timeMain);
		
		if (id == 6)
		{
			riseHour = h[0];
			riseMinute = h[1];
		}
		else if (id == 7)
		{
			setHour = h[0];
			setMinute = h[1];
		}
		
	}

	/**
	 * 1 is the compact form: the small button row, with llWrapper0 and both scroll views wrapping
	 * their content. Any other id shows the big buttons and gives llWrapper0 weight 3 and each
	 * scroll view weight 1.
	 */
	private void setLayoutMode(int id) 
	{
		switch(id)
		{
		case 1:
			llButtonsB.setVisibility(View.GONE);
			llButtonsS.setVisibility(View.VISIBLE);
			
			llWrapper0.setLayoutParams(layoutWrapContent);
			svTop.setLayoutParams(layoutWrapContent);
			svMiddle.setLayoutParams(layoutWrapContent);		
			
			break;
			
		default:
			llButtonsB.setVisibility(View.VISIBLE);
			llButtonsS.setVisibility(View.GONE);
			
			llWrapper0.setLayoutParams(layoutWeighted3);
			svTop.setLayoutParams(layoutWeighted1);
			svMiddle.setLayoutParams(layoutWeighted1);	
			break;
		}
	}

	/**
	 * Only spMonth reports here. In Bon or Buddhist mode, the day spinner of the newly picked
	 * month is shown.
	 */
	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) 
	{
		if (celebrationMode == 3 || celebrationMode == 4)
			syncSpinnersToPosition(position);
	}

	@Override
	public void onNothingSelected(AdapterView parent) 
	{
	}

	/**
	 * A non-null location replaces the provider slots 0 and 1. The unforced recalculation then
	 * runs on the calling thread, and CalendarRefreshRunnable is posted to the UI thread
	 * afterwards.
	 */
	@Override
	protected void onPositionUpdated(Location providerLocationManual) 
	{
		if (providerLocationManual != null)
		{
			coordinates.set(0, providerLocationManual.getLatitude());
			coordinates.set(1, providerLocationManual.getLongitude());
		}
		
		recalculateAll(false);
		runOnUiThread(new CalendarRefreshRunnable(this));
	}
}
