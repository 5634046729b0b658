/*
 * Lets the user choose a place, a date and time, and a time zone, then returns them to the calling
 * activity as Intent extras. A static list holds four coordinate entries built by
 * toDegreesMinutesSeconds. Slots 0 and 1 are the current latitude and longitude, filled from
 * launch extras and location updates. Slots 2 and 3 are the manual ones, filled from launch
 * extras, the input fields, the city list or the map. onCreate must call resetCoords before
 * readLaunchExtras, because each extra is read with its slot's value as the default. On save,
 * readInputs parses the visible fields into the slots and the calendar, and onClick packs them
 * into the result Intent with coordinates as longs in units of 1e-7 degree.
 */
package ru.ps.tibetastrology;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import ru.ps.data.Record;
import ru.ps.tibetastrology.promo.R;

/** Класс для установки пользователем координат, даты и часового пояса вручную, посредством выбора на карте, из списка городов или из текущего местоположения. Результат возвращается через extras Intent.
*/
public class ASetTimePos extends LocationActivity implements View.OnClickListener
{//public
//Поля
//private
private final static ArrayList coords = new ArrayList();
	/**
	 * The top labels show the current position from slots 0 and 1, or placeholder text while
	 * hasInitialPosition2 is false. The date and zone labels always show the system clock and
	 * zone.
	 */
	private TextView curLatText, curLonText, curDateText, curTzText;
	/**
	 * Two input sets exist, the decimal fields and the degree, minute and second fields. Only the
	 * set matching positionInDegrees2 is visible, and only that set is parsed.
	 */
	private EditText lonEdit, latEdit, latDegEdit, latMinEdit, latSecEdit, lonDegEdit, lonMinEdit, lonSecEdit; // Lat_et Lon_et
	private Spinner latSpinner, lonSpinner, tzSpinner;
	private Button backButton, saveButton, fromCurrentTzButton, fromCurrentButton, cityListButton, mapsButton;
	private TimePicker timePicker;
	private DatePicker datePicker;
	private ToggleButton degreesToggle, useCurrentPosToggle, useCurrentDateToggle, useCurrentTzToggle;
	private Calendar calendar2;
	private Intent launchIntent;
	/**
	 * These start from the launch extras and go back out unchanged unless a toggle, a city-list
	 * result or a map result changes them.
	 */
	private boolean hasInitialPosition2 = false, positionInDegrees2 = false, useCurrentPosition = true, useCurrentDate = true, useCurrentTz = true;
	/**
	 * The chosen moment in epoch milliseconds. It starts at now, is replaced by the "date_" extra,
	 * and is recomputed from the pickers in readInputs.
	 */
	private long dateMillis = System.currentTimeMillis();
	/**
	 * Zone IDs come from the tz_ar resource. A zone is kept and returned as an index into this
	 * list, so the index only has meaning against this list's order.
	 */
	private ArrayList tzIds = new ArrayList();
	private LinearLayout latDegLayout, lonDegLayout;
	private String[] ewNames = new String[2], nsNames = new String[2];
	/**
	 * savedTzIndex is the spinner position kept in preferences under "DDLTZ", with 15 used when
	 * nothing is stored yet.
	 */
	private int latHemisphere = 0, latDeg = 0, latMin = 0, lonHemisphere = 0, lonDeg = 0, lonMin = 0,  tzIndex = 0, savedTzIndex = 15;
	private double latSec = 0.0, lonSec = 0.0;
	/**
	 * Set in readInputs from the zone of the calendar built there.
	 */
	private String tzId = TimeZone.getDefault().getID();
//Методы
	@Override
	protected void
onCreate(Bundle savedInstanceState)
	{//onCreate
        // The launch Intent is kept so readLaunchExtras can read the starting values from it.
        launchIntent = getIntent();
        calendar2 = Calendar.getInstance();
        // coords is static and so outlives this instance. It is cleared and refilled with four
        // zero entries before readLaunchExtras reads each slot's value as the default for its
        // extra; on an empty list that lookup would throw.
        resetCoords();
        readLaunchExtras();
        // calendar2 gets the launch moment now, and its zone is set further down. Changing the
        // zone changes the fields it reports, not the moment.
        calendar2.setTimeInMillis(dateMillis);
		ewNames = getResources().getStringArray(R.array.ew_ar);
		nsNames = getResources().getStringArray(R.array.ns_ar);
		tzIds = TibetAstrologyApp.toList(getResources().getStringArray(R.array.tz_ar));
		//
		super.initContent(savedInstanceState, R.layout.asettimepos);
		adjustSoftInput();
		//
		curLatText = (TextView)findViewById(R.id.curLat);
		curLonText = (TextView)findViewById(R.id.curLon);
		curDateText = (TextView)findViewById(R.id.curdate);
		curTzText = (TextView)findViewById(R.id.curtz);
		//
		// Lon_et
		lonEdit = (EditText)findViewById(R.id.Lon_et);
		// Lat_et
		latEdit = (EditText)findViewById(R.id.Lat_et);
		//
		latDegEdit = (EditText)findViewById(R.id.Lat_deg_et_);
		latMinEdit = (EditText)findViewById(R.id.Lat_min_et);
		latSecEdit = (EditText)findViewById(R.id.Lat_sec_et);
		//
		lonDegEdit = (EditText)findViewById(R.id.Lon_deg_et);
		lonMinEdit = (EditText)findViewById(R.id.Lon_min_et);
		lonSecEdit = (EditText)findViewById(R.id.Lon_sec_et);
		//
		// Lat_sp
		latSpinner = (Spinner)findViewById(R.id.Lat_sp);
		// Lon_sp
		lonSpinner = (Spinner)findViewById(R.id.Lon_sp);
		// spTZ
		tzSpinner = (Spinner)findViewById(R.id.spTZ);
		// btnbck
		backButton = (Button)findViewById(R.id.btnbck);
		// btnsave
		saveButton = (Button)findViewById(R.id.btnsave);
		// btnFromCurrentTZ
		fromCurrentTzButton = (Button)findViewById(R.id.btnFromCurrentTZ);
		// btnFromCurrent
		fromCurrentButton = (Button)findViewById(R.id.btnFromCurrent);
		// btnCListOnline
		cityListButton = (Button)findViewById(R.id.btnCListOnline);
        // btnGMaps
        mapsButton = (Button)findViewById(R.id.btnGMaps);
		//
		timePicker = (TimePicker)findViewById(R.id.TimeMain);
		//
		datePicker = (DatePicker)findViewById(R.id.DateMain_);
		//
		// posdeg_tb
		degreesToggle = (ToggleButton)findViewById(R.id.posdeg_tb);
		// usecurpos_tb
		useCurrentPosToggle = (ToggleButton)findViewById(R.id.usecurpos_tb);
		// usecurdate_tb
		useCurrentDateToggle = (ToggleButton)findViewById(R.id.usecurdate_tb_);
		// usecurtz_tb
		useCurrentTzToggle = (ToggleButton)findViewById(R.id.usecurtz_tb);
		//
		latDegLayout = (LinearLayout)findViewById(R.id.Lat_DEG);
		//
		lonDegLayout = (LinearLayout)findViewById(R.id.Lon_DEG);
		//
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		degreesToggle.setOnClickListener(this);
		fromCurrentTzButton.setOnClickListener(this);
		fromCurrentButton.setOnClickListener(this);
		cityListButton.setOnClickListener(this);
        mapsButton.setOnClickListener(this);
		useCurrentPosToggle.setOnClickListener(this);
		useCurrentDateToggle.setOnClickListener(this);
		useCurrentTzToggle.setOnClickListener(this);
		timePicker.setIs24HourView(true);
        // With the system zone in use, its index in tzIds replaces the launch index. indexOf
        // returns -1 for an ID not in the list; the else branch then falls back to entry 0 for the
        // index and the system zone for the calendar.
        if (useCurrentTz) {tzIndex = tzIds.indexOf(TimeZone.getDefault().getID());}
        if (tzIndex >= 0) calendar2.setTimeZone(TimeZone.getTimeZone((String)tzIds.get(tzIndex))); // Часовой пояс из списка
		else {
            tzIndex = 0;
            calendar2.setTimeZone(TimeZone.getDefault()); // Иначе берем часовой пояс по умолчанию
        }
		// The pickers show the launch moment as read in the chosen zone, so the same moment shows
		// an hour later in a zone one hour further east.
		int year = calendar2.get(Calendar.YEAR);
		int month = calendar2.get(Calendar.MONTH);
		int dayOfMonth = calendar2.get(Calendar.DAY_OF_MONTH);
		int hours = calendar2.get(Calendar.HOUR_OF_DAY);
		int minutes = calendar2.get(Calendar.MINUTE);
		timePicker.setIs24HourView(true);
		datePicker.updateDate(year, month, dayOfMonth);
		TibetAstrologyApp.setPickerTime(timePicker, hours, minutes);
		//
		latSpinner.setAdapter(new ArrayAdapter(this, R.layout.litemsimple, nsNames));
		lonSpinner.setAdapter(new ArrayAdapter(this, R.layout.litemsimple, ewNames));
		//
		tzSpinner.setAdapter(new ArrayAdapter(this, R.layout.litemsimple, tzIds));
		//
		fillViews();
		//
		loadTzIndex();
	}
	
	
	/** Чтение сохраненного индекса часового пояса из настроек и его выбор в списке, если используется текущий часовой пояс.
	 *
	 */
	private void
loadTzIndex()
	{//loadTzIndex1
		// Keeps the current value, 15 at first, when no index is stored. The spinner moves only
		// when useCurrentTz is set.
		savedTzIndex = prefs.getInt("DDLTZ", savedTzIndex);
		if(useCurrentTz)
		{//USEDEFS
			tzSpinner.setSelection(savedTzIndex);
		}//USEDEFS
	}//loadTzIndex1
	
	
	/**
	 * Saves the spinner position to preferences only while useCurrentTz is set. An ArrayAdapter
	 * reports an item's position as its ID, so getSelectedItemId is the list index. commit writes
	 * synchronously, before onClick finishes the activity.
	 */
	private void
storeTzIndex()
	{//storeTzIndex1
		if(useCurrentTz) // Если используется текущий часовой пояс, сохраняем индекс
		{//USEDEFS
			savedTzIndex = (int)tzSpinner.getSelectedItemId();
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("DDLTZ", savedTzIndex);
			editor.commit();
		}//USEDEFS
	}//storeTzIndex1
	
	
	/**
	 * Applies a city-list result (request code 9) or a map result (request code 10), both started
	 * from onClick. A result code other than RESULT_OK changes nothing.
	 */
	@Override
	/** Обработка результатов выбора города из списка или точки на карте.
	 *
	 */
	protected void
onActivityResult(int requestCode, int resultCode, Intent data)
	{//onActivityResult1
		// Defaults are the system zone and both change flags true, so a map result always updates
		// both the coordinates and the zone.
		String savedTzId = TimeZone.getDefault().getID();
		boolean tzChanged = true, coordsChanged = true; 
		double savedLatitude = 0.0, savedLongitude = 0.0;
		ArrayList locationsParsed = new ArrayList();
		Record savedLocation = new Record();
		super.onActivityResult(requestCode, resultCode, data);
    	if(resultCode == Activity.RESULT_OK)
    	{//RESULT_OK1
    		switch(requestCode)
    		{//sw1
    			case 9:
                {//SELECT_ONLINE_COORDS_OR_TZ
                   	// The city list returns a Record whose comment holds the zone ID. The two
                   	// boolean extras say which parts were chosen, and both default to true when
                   	// absent.
                   	savedLocation = data.getParcelableExtra("fulldata");
                   	tzChanged = data.getBooleanExtra(TibetAstrologyApp.tzNameExtra, true);
                	coordsChanged = data.getBooleanExtra(TibetAstrologyApp.coordsExtra, true);
                	savedLatitude = savedLocation.getLatitude();
                	savedLongitude = savedLocation.getLongitude();
                	if(tzChanged) {savedTzId = savedLocation.getComment();}
                	break;
                }//SELECT_ONLINE_COORDS_OR_TZ
    			case 10:
    			{//SELECT_MAPS_COORDS_OR_TZ
    				savedLatitude = data.getDoubleExtra(TibetAstrologyApp.latitudeKey, 0.0);
    				savedLongitude = data.getDoubleExtra(TibetAstrologyApp.longitudeKey, 0.0);
    				// A missing or empty zone from the map falls back to the system zone.
    				savedTzId = data.getStringExtra("TIMEZONE");
    				if(savedTzId == null || "".equals(savedTzId)) savedTzId = TimeZone.getDefault().getID();
    				break;
    			}//SELECT_MAPS_COORDS_OR_TZ
    			default:
    			{//default1
    				break;
    			}//default1
    		}//sw1
    		if(coordsChanged)
    		{//CHECKCOORDCHANGED
    			// The chosen point goes into manual slots 2 and 3 and both field sets. Turning
    			// useCurrentPosition off and updating its toggle makes this point the one in use.
    			coords.set(2, TibetAstrologyApp.toDegreesMinutesSeconds(savedLatitude));
        		coords.set(3, TibetAstrologyApp.toDegreesMinutesSeconds(savedLongitude));
            	fillManualFields();
            	useCurrentPosition = false;
            	useCurrentPosToggle.setChecked(useCurrentPosition);
    		}//CHECKCOORDCHANGED
        	if(tzChanged)
        	{//TZCHANGED
        		// A zone ID not found in tzIds falls back to the system zone's index.
        		tzIndex = tzIds.indexOf(savedTzId);
        		if(tzIndex < 0)
        		{//WRONGTZ
        			tzIndex = tzIds.indexOf(TimeZone.getDefault().getID());
        		}//WRONGTZ
        		// The pick is copied to savedTzIndex, which is sent as the DDLTZ extra on save.
        		// useCurrentTz is turned off so readInputs keeps the spinner's zone instead of
        		// replacing it with the system zone.
        		savedTzIndex = tzIndex;
    			tzSpinner.setSelection(tzIndex, true);
    			useCurrentTz = false;
    			useCurrentTzToggle.setChecked(useCurrentTz);
        	}//TZCHANGED
    	}//RESULT_OK1
	}//onActivityResult1
	
	
	// Координаты
	@Override
	/** Обработка нового местоположения, полученного в LocationActivity
	 * 
	 * @param loc
	 */
	protected void
onPositionUpdated(Location loc)
	{//onPositionUpdated1
		// Only the null check uses loc. When the location field inherited from LocationActivity is
		// set, its coordinates are taken instead. Only current slots 0 and 1 change. runOnUiThread
		// runs the runner at once on the UI thread or posts it there, so it may touch views
		// whatever thread calls this.
		if(loc != null)
		{//HASLOC1
            coords.set(0, TibetAstrologyApp.toDegreesMinutesSeconds(location == null ? loc.getLatitude() : location.getLatitude()));
            coords.set(1, TibetAstrologyApp.toDegreesMinutesSeconds(location == null ? loc.getLongitude() : location.getLongitude()));
            runOnUiThread(new TimePosRunner(this));
		}//HASLOC1
	}//onPositionUpdated1
	
	// Заполнение полей ручного ввода из координат, выбранных вручную
	private void
fillManualFields()
	{//fillManualFields1
        // Entry elements are used the same way throughout this class: 0 is signed decimal degrees,
        // 1 is the hemisphere index for the spinners, 3 and 4 are whole degrees and minutes, and 5
        // is seconds. Both field sets are filled, so either display mode shows the new point.
        latSpinner.setSelection(((Double)((ArrayList)coords.get(2)).get(1)).intValue(), true);
        latDegEdit.setText(Integer.toString(((Double)((ArrayList)coords.get(2)).get(3)).intValue()));
        latMinEdit.setText(Integer.toString(((Double)((ArrayList)coords.get(2)).get(4)).intValue()));
        latSecEdit.setText(Double.toString(((Double)((ArrayList)coords.get(2)).get(5)).doubleValue()));
        //
        lonSpinner.setSelection(((Double)((ArrayList)coords.get(3)).get(1)).intValue(), true);
        lonDegEdit.setText(Integer.toString(((Double)((ArrayList)coords.get(3)).get(3)).intValue()));
        lonMinEdit.setText(Integer.toString(((Double)((ArrayList)coords.get(3)).get(4)).intValue()));
        lonSecEdit.setText(Double.toString(((Double)((ArrayList)coords.get(3)).get(5)).doubleValue()));
        //
        latEdit.setText(Double.toString(((Double)((ArrayList)coords.get(2)).get(0)).doubleValue()));
        lonEdit.setText(Double.toString(((Double)((ArrayList)coords.get(3)).get(0)).doubleValue()));
	}//fillManualFields1

	// Чтение начальных значений из Intent
	private void
readLaunchExtras()
	{//readLaunchExtras1
        // Each default is the field's initial value, so a missing extra leaves that setting in
        // place.
        useCurrentPosition = launchIntent.getBooleanExtra("NOTislocman", useCurrentPosition);
        useCurrentDate = launchIntent.getBooleanExtra("NOTisdateman", useCurrentDate);
        useCurrentTz = launchIntent.getBooleanExtra("NOTistzman", useCurrentTz);
        positionInDegrees2 = launchIntent.getBooleanExtra("posindegrees", positionInDegrees2);
        hasInitialPosition2 = launchIntent.getBooleanExtra("haspositionini", hasInitialPosition2);
        long startValue1;
        // Slots map to keys in this order: 0 is latitude_, 1 is longitude_, 2 is latitude_man, 3
        // is longitude_man. The save branch of onClick writes the same keys.
        for(int i = 0; i < 4; i++)
        {//for4
        	// Coordinates arrive as longs in 1e-7 degree. A missing extra defaults to the slot's
        	// own value encoded this way, so 0.0 gives 0. A stored 557558000 reads back as
        	// 55.7558. The cast to long truncates toward zero.
        	startValue1 = (long)(((Double)((ArrayList)coords.get(i)).get(0)).doubleValue() * 10000000);
        	String tempKey = "";
        	switch(i)
        	{//PARAMSWITCH
        		case 1:
        		{//SWITCHCUR1
                    tempKey = "longitude_";
        			break;
        		}//SWITCHCUR1
        		case 2:
        		{//SWITCHMUR1
                    tempKey = "latitude_man";
                    break;
        		}//SWITCHMUR1
        		case 3:
        		{//SWITCHMLON1
                    tempKey = "longitude_man";
        			break;
        		}//SWITCHMLON1
        		default:
        		{//SWITCHLAT1
        			tempKey = "latitude_";
        		}//SWITCHLAT1
        	}//PARAMSWITCH
        	coords.set(i, TibetAstrologyApp.toDegreesMinutesSeconds((double)launchIntent.getLongExtra(tempKey, startValue1) / 10000000));
        }//for4
        // The default extras leave dateMillis at now and tzIndex at 0. A negative zone index is
        // clamped to 0.
        dateMillis = launchIntent.getLongExtra("date_", dateMillis);
        tzIndex = launchIntent.getIntExtra("timezone", tzIndex);
        tzIndex = tzIndex < 0 ? 0 : tzIndex;
	}//readLaunchExtras1

	// Разбор координат, введенных в десятичных градусах
	private void
parseDecimalCoords()
	{//parseDecimalCoords1

		// Writes only manual slots 2 and 3. A failure in either field resets both slots to 0, even
		// when the latitude had already parsed.
		try
		{//tryparseCoords
			// The en dash and its HTML entity become a minus, and a comma becomes the decimal
			// point. S or W then puts a minus in front, so "33,5 S" parses as -33.5.
			String latEditString = latEdit.getText().toString().replace("&#150;", "-").replace("\u2013", "-").replace(",", ".");
			latEditString = (latEditString.matches(".*[sS].*") ? "-" : "") + latEditString.replace("n",  "").replace("N", "").replace("s", "").replace("S", "").replace(" ", "");
			// Java's % keeps the sign of the dividend, so 95 becomes 5 and -100 becomes -10.
			// Values inside the range pass unchanged.
			double tempValue = Double.parseDouble(latEditString) % 90; // До 90
			coords.set(2, TibetAstrologyApp.toDegreesMinutesSeconds(tempValue));
			//
			String lonEditString = lonEdit.getText().toString().replace("&#150;", "-").replace("\u2013", "-").replace(",", ".");
			// W is handled like S for latitude, so "30,25 W" gives -30.25 and "30.25 E" gives
			// 30.25.
			lonEditString = (lonEditString.matches(".*[wW].*") ? "-" : "") + lonEditString.replace("e", "").replace("E", "").replace("w", "").replace("W", "").replace(" ", "");
			double tempValue1 = Double.parseDouble(lonEditString) % 180; // До 180
			coords.set(3, TibetAstrologyApp.toDegreesMinutesSeconds(tempValue1));
		}//tryparseCoords
		catch(NumberFormatException nfe)
		{//NumberFormatException
			coords.set(2, TibetAstrologyApp.toDegreesMinutesSeconds(0.0));
			coords.set(3, TibetAstrologyApp.toDegreesMinutesSeconds(0.0));
		}//NumberFormatException
	}//parseDecimalCoords1
	
	// Разбор координат, введенных в градусах, минутах и секундах
	private void
parseDegreeCoords()
	{//parseDegreeCoords1
		// The sign comes only from the hemisphere spinners. Dashes are deleted, not turned into
		// minus signs. Spinner position 0 gives a positive value and any other position a negative
		// one.
		try
		{//tryparseCoords
			latHemisphere = (int)latSpinner.getSelectedItemId();
			lonHemisphere = (int)lonSpinner.getSelectedItemId();
			//
			String lonDegEditString = lonDegEdit.getText().toString().replace("&#150;", "").replace("\u2013", "");
			// In the degree and minute fields a comma is deleted, not turned into a point, so
			// "12,5" reads as 125. A point reaches Integer.parseInt, which throws and sends both
			// slots to 0.
			lonDegEditString = lonDegEditString.replace(",", "").replace("e", "").replace("E",  "").replace("w", "").replace("W",  "").replace(" ", "");
			// Degrees, minutes and seconds are summed as decimal degrees. For 37, 36 and 54.0 the
			// sum is 37 + 36/60 + 54/3600 = 37.615; hemisphere position 1 then makes it -37.615.
			double tempValue1 = Double.parseDouble(lonDegEditString) % 180; // До 180
			lonDeg = Integer.parseInt(lonDegEditString) % 180;
			//
			String lonMinEditString = lonMinEdit.getText().toString().replace("&#150;", "").replace("\u2013", "");
			lonMinEditString = lonMinEditString.replace(",", "").replace("e", "").replace("E",  "").replace("w", "").replace("W",  "").replace(" ", "");
			tempValue1 += Double.parseDouble(lonMinEditString) % 60 / 60.0; // До 60
			lonMin = Integer.parseInt(lonMinEditString) % 60;
			//
			String lonSecEditString = lonSecEdit.getText().toString().replace("&#150;", "").replace("\u2013", "");
			// Only the seconds field may hold a fraction, and there a comma is read as a decimal
			// point.
			lonSecEditString = lonSecEditString.replace(",", ".").replace("e", "").replace("E",  "").replace("w", "").replace("W",  "").replace(" ", "");
			tempValue1 += Double.parseDouble(lonSecEditString) % 60 / 3600.0; // До 60
			lonSec = Double.parseDouble(lonSecEditString) % 60;
			//
			String latDegEditString = latDegEdit.getText().toString().replace("&#150;", "").replace("\u2013", "");
			latDegEditString = latDegEditString.replace(",", "").replace("e", "").replace("E",  "").replace("w", "").replace("W",  "").replace(" ", "");
			// Latitude follows the same rules, with degrees wrapped at 90 instead of 180.
			double tempValue = Double.parseDouble(latDegEditString) % 90; // До 90
			latDeg = Integer.parseInt(latDegEditString) % 90;
			//
			String latMinEditString = latMinEdit.getText().toString().replace("&#150;", "").replace("\u2013", "");
			latMinEditString = latMinEditString.replace(",", "").replace("e", "").replace("E",  "").replace("w", "").replace("W",  "").replace(" ", "");
			tempValue += Double.parseDouble(latMinEditString) % 60 / 60.0; // До 60
			latMin = Integer.parseInt(latMinEditString) % 60;
			//
			String latSecEditString = latSecEdit.getText().toString().replace("&#150;", "").replace("\u2013", "");
			latSecEditString = latSecEditString.replace(",", ".").replace("e", "").replace("E",  "").replace("w", "").replace("W",  "").replace(" ", "");
			tempValue += Double.parseDouble(latSecEditString) % 60 / 3600.0; // До 60
			latSec = Double.parseDouble(latSecEditString) % 60;
			//
			coords.set(2, TibetAstrologyApp.toDegreesMinutesSeconds((latHemisphere == 0 ? 1.0 : -1.0) * tempValue));
			coords.set(3, TibetAstrologyApp.toDegreesMinutesSeconds((lonHemisphere == 0 ? 1.0 : -1.0) * tempValue1));
		}//tryparseCoords
		catch(NumberFormatException nfe)
		{//NumberFormatException
			// Any unparsable field in either coordinate zeroes both manual slots.
			coords.set(2, TibetAstrologyApp.toDegreesMinutesSeconds(0.0));
			coords.set(3, TibetAstrologyApp.toDegreesMinutesSeconds(0.0));
		}//NumberFormatException
	}//parseDegreeCoords1
	
	
	private void
fillViews()
	{//fillViews1
		// Brings every view in line with the flags and slots read at launch.
		if(hasInitialPosition2)
		{//HASLATLON
			if(positionInDegrees2) // Отображаем координаты в градусах, минутах и секундах
			{//ISDEGREES
				curLatText.setText(TibetAstrologyApp.formatDms((ArrayList)coords.get(0), 1, ewNames, nsNames));
				curLonText.setText(TibetAstrologyApp.formatDms((ArrayList)coords.get(1), 0, ewNames, nsNames));
			}//ISDEGREES
			else
			{//ISDECIMALS
				curLatText.setText(Double.toString(((Double)((ArrayList)coords.get(0)).get(0)).doubleValue()));
				curLonText.setText(Double.toString(((Double)((ArrayList)coords.get(1)).get(0)).doubleValue()));
			}//ISDECIMALS
		}//HASLATLON
		else
		{//NOLATLON
			// Without an initial position the top labels show placeholder strings, and readInputs
			// then stores zeros for slots 0 and 1.
			curLatText.setText(getResources().getString(R.string.position_not_initialized));
			curLonText.setText(getResources().getString(R.string.ifnotinicoords));
		}//NOLATLON
		if(positionInDegrees2) // Поля ввода в градусах, минутах и секундах
		{//ISDEGREES
			lonEdit.setVisibility(View.GONE);
			latEdit.setVisibility(View.GONE);
			lonDegLayout.setVisibility(View.VISIBLE);
			latDegLayout.setVisibility(View.VISIBLE);
		}//ISDEGREES
		else
		{//ISDECIMALS
			lonEdit.setVisibility(View.VISIBLE);
			latEdit.setVisibility(View.VISIBLE);
			lonDegLayout.setVisibility(View.GONE);
			latDegLayout.setVisibility(View.GONE);
		}//ISDECIMALS
		// Both manual field sets are filled from slots 2 and 3 at once, so switching display mode
		// later shows the same point.
		latEdit.setText(Double.toString(((Double)((ArrayList)coords.get(2)).get(0)).doubleValue()));
		lonEdit.setText(Double.toString(((Double)((ArrayList)coords.get(3)).get(0)).doubleValue()));
		latSpinner.setSelection(((Double)((ArrayList)coords.get(2)).get(1)).intValue(), true);
		lonSpinner.setSelection(((Double)((ArrayList)coords.get(3)).get(1)).intValue(), true);
		latDegEdit.setText(Integer.toString(((Double)((ArrayList)coords.get(2)).get(3)).intValue()));
		latMinEdit.setText(Integer.toString(((Double)((ArrayList)coords.get(2)).get(4)).intValue()));
		lonDegEdit.setText(Integer.toString(((Double)((ArrayList)coords.get(3)).get(3)).intValue()));
		latSecEdit.setText(((Double)((ArrayList)coords.get(2)).get(5)).toString());
		lonMinEdit.setText(Integer.toString(((Double)((ArrayList)coords.get(3)).get(4)).intValue()));
		lonSecEdit.setText(((Double)((ArrayList)coords.get(3)).get(5)).toString());
		degreesToggle.setChecked(positionInDegrees2);
		useCurrentPosToggle.setChecked(useCurrentPosition);
		useCurrentDateToggle.setChecked(useCurrentDate);
		useCurrentTzToggle.setChecked(useCurrentTz);
		// When useCurrentTz is set, loadTzIndex replaces this selection right after onCreate calls
		// this method.
		tzSpinner.setSelection(tzIndex);
		showCurrentDateTime();
	}//fillViews1
	
	// Отображение текущих даты, времени и часового пояса
	private void
showCurrentDateTime()
	{//showCurrentDateTime
		// calendar2 is replaced by a fresh instance in the system zone, dropping the zone set in
		// onCreate. readInputs builds its own calendar before reading the pickers.
		calendar2 = Calendar.getInstance();
		long currentTime = System.currentTimeMillis();
    	calendar2.setTimeInMillis(currentTime);
    	int hour0 = calendar2.get(Calendar.HOUR_OF_DAY);
    	int minute0 = calendar2.get(Calendar.MINUTE);
		// Hours and minutes under 10 get a leading zero, so 9 and 5 show as 09:05; the day is not
		// padded. The month name is looked up by its 1-based number, because Calendar.MONTH starts
		// at 0.
		curDateText.setText(calendar2.get(Calendar.DAY_OF_MONTH) + "." +
    			TibetAstrologyApp.getMonthName(calendar2.get(Calendar.MONTH) + 1) + " " +
    			calendar2.get(Calendar.YEAR) + " " +
    			(hour0 < 10 ? "0" + hour0 : hour0) + ":" +
    			(minute0 < 10 ? "0" + minute0 : minute0)
    			);
		// Shows the system zone ID, not the spinner's selection.
		curTzText.setText(TimeZone.getDefault().getID());
	}//showCurrentDateTime
	
	/**
	 * The four slots are addressed by index everywhere, so all four must exist before any get or
	 * set on coords.
	 */
	private void
resetCoords()
	{//resetCoords
		coords.clear();
        coords.add(TibetAstrologyApp.toDegreesMinutesSeconds(0.0)); // Current latitude
        coords.add(TibetAstrologyApp.toDegreesMinutesSeconds(0.0)); // Current longitude
        coords.add(TibetAstrologyApp.toDegreesMinutesSeconds(0.0)); // latitude manual
        coords.add(TibetAstrologyApp.toDegreesMinutesSeconds(0.0)); // longitude manual
	}//resetCoords
	
	/** Обновление отображения текущего местоположения и времени.
	 *
	 */
	final void
showCurrentPosition()
	{//showCurrentPosition
		// Uses the same top-label logic as fillViews, for refreshes after the position changes,
		// and also refreshes the clock label.
		if(hasInitialPosition2)
		{//HASLATLON
			if(positionInDegrees2) // В градусах, минутах и секундах
			{//DEGREES
				curLatText.setText(TibetAstrologyApp.formatDms((ArrayList)coords.get(0), 1, ewNames, nsNames));
				curLonText.setText(TibetAstrologyApp.formatDms((ArrayList)coords.get(1), 0, ewNames, nsNames));
			}//DEGREES
			else
			{//DECIMALS
				curLatText.setText(Double.toString(((Double)((ArrayList)coords.get(0)).get(0)).doubleValue()));
				curLonText.setText(Double.toString(((Double)((ArrayList)coords.get(1)).get(0)).doubleValue()));
			}//DECIMALS
		}//HASLATLON
		else
		{//NOLATLON
			curLatText.setText(getResources().getString(R.string.position_not_initialized));
			curLonText.setText(getResources().getString(R.string.ifnotinicoords));
		}//NOLATLON
		showCurrentDateTime();
	}//showCurrentPosition
	
	/** Чтение введенных координат, часового пояса, даты и времени перед сохранением.
	 *
	 */
	private void
readInputs()
	{//readInputs
        // Slots 0 and 1 are zeroed when there is no initial position.
        if(hasInitialPosition2)
        {//HASCELLLOC
            try
            {//try_read
                // The labels are parsed as decimals. Degree-minute-second labels show what slots 0
                // and 1 already hold, so they are kept; the placeholder strings set them to 0.0.
                if(!positionInDegrees2)
                {//DECIMALLABELS
                    coords.set(0, TibetAstrologyApp.toDegreesMinutesSeconds(Double.parseDouble(curLatText.getText().toString())));
                    coords.set(1, TibetAstrologyApp.toDegreesMinutesSeconds(Double.parseDouble(curLonText.getText().toString())));
                }//DECIMALLABELS
            }//try_read
            catch(NumberFormatException nfe)
            {//NFE
                coords.set(0, TibetAstrologyApp.toDegreesMinutesSeconds(0.0));
                coords.set(1, TibetAstrologyApp.toDegreesMinutesSeconds(0.0));
            }//NFE
        }//HASCELLLOC
        else
        {//NOCELLLOC
            coords.set(0, TibetAstrologyApp.toDegreesMinutesSeconds(0.0));
            coords.set(1, TibetAstrologyApp.toDegreesMinutesSeconds(0.0));
        }//NOCELLLOC
		// Manual slots 2 and 3 come from whichever field set the display mode shows.
		if(positionInDegrees2) parseDegreeCoords();
		else
		{//NODEGREES
			parseDecimalCoords();
		}//NODEGREES
		calendar2 = Calendar.getInstance();
        // The spinner's position serves as the index. With useCurrentTz set, the system zone's
        // index replaces it. A zone missing from tzIds leaves index 0 with the system zone on the
        // calendar.
        tzIndex = (int)tzSpinner.getSelectedItemId();
        if(useCurrentTz) // Флаг "использовать текущий часовой пояс": берем часовой пояс системы
        {//USEDEFS
            tzIndex = tzIds.indexOf(TimeZone.getDefault().getID());
        }//USEDEFS
        if(tzIndex >= 0) calendar2.setTimeZone(TimeZone.getTimeZone((String)tzIds.get(tzIndex)));
        else {tzIndex = 0; calendar2.setTimeZone(TimeZone.getDefault());} // Иначе берем часовой пояс по умолчанию
        // The pickers are read in the chosen zone with seconds and milliseconds cleared, so 14:30
        // gives dateMillis at exactly 14:30:00.000 in that zone. The DatePicker's month is
        // 0-based, like Calendar's.
        calendar2.set(Calendar.YEAR, datePicker.getYear());
        calendar2.set(Calendar.MONTH, datePicker.getMonth());
        calendar2.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
        int[] vals = TibetAstrologyApp.getPickerTime(timePicker);
        calendar2.set(Calendar.HOUR_OF_DAY, vals[0]);
        calendar2.set(Calendar.MINUTE, vals[1]);
        calendar2.set(Calendar.SECOND, 0);
        calendar2.set(Calendar.MILLISECOND, 0);
        dateMillis = calendar2.getTimeInMillis();
        tzId = calendar2.getTimeZone().getID();
	}//readInputs
//интерфейс OnClickListener
	@Override
	/** Обработка нажатий на кнопки.
	 * 
	 */
	public void
onClick(View v)
	{//onClick
		// Each recognised view ID runs one branch. The save branch builds the result in this
		// Intent.
		Intent myintent = new Intent();
        long startValue1;
        String tempKey = "";
        switch(v.getId())
		{//sw
			case(R.id.btnbck):
			{//BACK
				// Ends without a result Intent, so no chosen value reaches the caller.
				setResult(Activity.RESULT_CANCELED); // Выход без сохранения
				finish();
				break;
			}//BACK
			case(R.id.btnsave):
			{//SAVE
                // readInputs must run first, so the slots, dateMillis and tzIndex reflect the
                // fields before they are written out.
                readInputs();
                for(int i = 0; i < 4; i++)
                {//for3
                	// Same 1e-7 degree encoding and key mapping as when the Intent is read in
                	// readLaunchExtras.
                	startValue1 = (long)(((Double)((ArrayList)coords.get(i)).get(0)).doubleValue() * 10000000);
                	switch(i)
                	{//DESTRPARAMSWITCH
                		case 1:
                		{//SWITCHCUR2
                            tempKey = "longitude_";
                			break;
                		}//SWITCHCUR2
                		case 2:
                		{//SWITCHMUR2
        					tempKey = "latitude_man";
        					break;
                		}//SWITCHMUR2
                		case 3:
                		{//SWITCHMLON2
                			tempKey = "longitude_man";
                			break;
                		}//SWITCHMLON2
                		default:
                		{//SWITCHLAT2
                			tempKey = "latitude_";
                		}//SWITCHLAT2
                	}//DESTRPARAMSWITCH
                	myintent.putExtra(tempKey, startValue1);
                }//for3
				// The flags go back under the same keys readLaunchExtras reads, so a later launch
				// can start from this result.
				myintent.putExtra("NOTislocman", useCurrentPosition);
				myintent.putExtra("NOTisdateman", useCurrentDate);
				myintent.putExtra("NOTistzman", useCurrentTz);
				myintent.putExtra("posindegrees", positionInDegrees2);
				myintent.putExtra("haspositionini", hasInitialPosition2);
				myintent.putExtra("date_", dateMillis);
				myintent.putExtra("timezone", tzIndex);
				//
				myintent.putExtra("DDLTZ", savedTzIndex);
				storeTzIndex();
				//
				setResult(Activity.RESULT_OK, myintent); // Выход с сохранением
				finish();
				break;
			}//SAVE
			case(R.id.posdeg_tb):
			{//DEGREESTOGGLE
				// Only the display changes: nothing is parsed or converted, and both field sets
				// keep their text. Later, only the set now visible is parsed.
				positionInDegrees2 = degreesToggle.isChecked();
				if(positionInDegrees2)
				{//DEGREES
					curLatText.setText(TibetAstrologyApp.formatDms((ArrayList)coords.get(0), 1, ewNames, nsNames));
					curLonText.setText(TibetAstrologyApp.formatDms((ArrayList)coords.get(1), 0, ewNames, nsNames));
					lonEdit.setVisibility(View.GONE);
					latEdit.setVisibility(View.GONE);
					lonDegLayout.setVisibility(View.VISIBLE);
					latDegLayout.setVisibility(View.VISIBLE);
				}//DEGREES
				else
				{//DECIMALS
					curLatText.setText(Double.toString(((Double)((ArrayList)coords.get(0)).get(0)).doubleValue()));
					curLonText.setText(Double.toString(((Double)((ArrayList)coords.get(1)).get(0)).doubleValue()));
					lonEdit.setVisibility(View.VISIBLE);
					latEdit.setVisibility(View.VISIBLE);
					lonDegLayout.setVisibility(View.GONE);
					latDegLayout.setVisibility(View.GONE);
				}//DECIMALS
				break;
			}//DEGREESTOGGLE
			case(R.id.usecurpos_tb):
			{//POSTOGGLE
				// Only the flag changes here; readInputs and the save branch act on it.
				useCurrentPosition = ((ToggleButton)v).isChecked();
				break;
			}//POSTOGGLE
			case(R.id.btnCListOnline):
			{//CITYLISTS
				// Request code 9 is matched in onActivityResult. FLAG_ACTIVITY_CLEAR_TOP clears
				// any activities above an existing ACityListOnline in the task. The four extras
				// are sent as true.
				Intent mapIntentStart = new Intent(this, ACityListOnline.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mapIntentStart.putExtra(TibetAstrologyApp.cityNameExtra, true);
				mapIntentStart.putExtra(TibetAstrologyApp.tzNameExtra, true);
				mapIntentStart.putExtra(TibetAstrologyApp.tzOffsetExtra, true);
				mapIntentStart.putExtra(TibetAstrologyApp.coordsExtra, true);
                startActivityForResult(mapIntentStart, 9);
				break;
			}//CITYLISTS
			case(R.id.btnFromCurrent):
			{//fromCurrentCoords
				 // Copies current slots 0 and 1 into the manual fields only. Slots 2 and 3 change
				 // when the fields are parsed on save or before the map opens.
				 latEdit.setText(Double.toString(((Double)((ArrayList)coords.get(0)).get(0)).doubleValue()));
				 lonEdit.setText(Double.toString(((Double)((ArrayList)coords.get(1)).get(0)).doubleValue()));
			     latSpinner.setSelection(((Double)((ArrayList)coords.get(0)).get(1)).intValue(), true);
			     lonSpinner.setSelection(((Double)((ArrayList)coords.get(1)).get(1)).intValue(), true);
			     latDegEdit.setText(Integer.toString(((Double)((ArrayList)coords.get(0)).get(3)).intValue()));
			     latMinEdit.setText(Integer.toString(((Double)((ArrayList)coords.get(0)).get(4)).intValue()));
			     latSecEdit.setText(((Double)((ArrayList)coords.get(0)).get(5)).toString());
			     lonDegEdit.setText(Integer.toString(((Double)((ArrayList)coords.get(1)).get(3)).intValue()));
			     lonMinEdit.setText(Integer.toString(((Double)((ArrayList)coords.get(1)).get(4)).intValue()));
			     lonSecEdit.setText(((Double)((ArrayList)coords.get(1)).get(5)).toString());
				break;
			}//fromCurrentCoords
           case(R.id.btnGMaps):
            {//GMAPS
                // Parses whichever fields the display mode shows into slots 2 and 3, so the map
                // receives what the user entered.
                if(positionInDegrees2) parseDegreeCoords();
                else parseDecimalCoords();
                // Request code 10 is matched in onActivityResult. The Double values go as
                // Serializable extras: the manual point under latitudeKey and longitudeKey, the
                // current point under the current keys.
                Intent mapIntentStart = new Intent(this, AGMap.class);
                mapIntentStart.putExtra(TibetAstrologyApp.latitudeKey, (Serializable)((ArrayList)coords.get(2)).get(0));
                mapIntentStart.putExtra(TibetAstrologyApp.longitudeKey, (Serializable)((ArrayList)coords.get(3)).get(0));
                mapIntentStart.putExtra(TibetAstrologyApp.currentLatitudeKey, (Serializable)((ArrayList)coords.get(0)).get(0));
                mapIntentStart.putExtra(TibetAstrologyApp.currentLongitudeKey, (Serializable)((ArrayList)coords.get(1)).get(0));
                mapIntentStart.putExtra("currentpositionormanual", useCurrentPosition);
                startActivityForResult(mapIntentStart, 10);
                break;
            }//GMAPS
			case(R.id.usecurdate_tb_):
			{//DATETOGGLE
				// Sets the flag from the toggle's new state; no picker or field changes.
				useCurrentDate = ((ToggleButton)v).isChecked();
				break;
			}//DATETOGGLE
			case(R.id.usecurtz_tb):
			{//TZTOGGLE
				// Only the flag changes. The spinner keeps its selection until readInputs or
				// storeTzIndex reads it.
				useCurrentTz = ((ToggleButton)v).isChecked();
				break;
			}//TZTOGGLE
			case(R.id.btnFromCurrentTZ):
			{//fromCurrentTZ
				// Selects the system zone in the list, falling back to entry 0 when its ID is
				// missing, and records it in savedTzIndex. useCurrentTz is left unchanged.
				tzIndex = tzIds.indexOf(TimeZone.getDefault().getID());
				tzIndex = tzIndex < 0 ? 0 : tzIndex;
				savedTzIndex = tzIndex;
		        tzSpinner.setSelection(tzIndex);
				break;
			}//fromCurrentTZ
			// Clicks from any other view are ignored.
			default:
			{//DEFAULT1
				break;
			}//DEFAULT1
		}//sw
	}//onClick
}//public
