/*
 * Shows the settings screen for theme, ayan type, sunrise mode, disc position, calculation mode,
 * background mode and text size. onCreate fills each spinner from a string-array resource and
 * preselects it from the current values inherited from BaseActivity. The plus and minus buttons
 * resize a sample TextView within fixed bounds. OK copies every selection and the sample's size
 * back into the inherited fields and ThemeManager, commits them to SharedPreferences and returns
 * the theme number. Back just finishes.
 */
package ru.ps.tibetastrology;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import ru.ps.tibetastrology.promo.R;

public class APref extends BaseActivity implements View.OnClickListener
{
	Button				okButton;
	Button				backButton;

	Button				plusButton;
	Button				minusButton;
	
	NotificationManager	notificationManager;
	//--------------------------------------------------------------------------------------------------------------------------	
	private Spinner		themeSpinner;
	private Spinner		ayanSpinner;
	private Spinner		bgSpinner;
	private Spinner		sunriseSpinner;
	private Spinner		discSpinner;
	private Spinner		phaseSpinner;
	//--------------------------------------------------------------------------------------------------------------------------	
	private TextView	debugView;
	private TextView	aboutTextView;
	
	
	/**
	 * These literal arrays are only defaults. onCreate overwrites each one with a resource array
	 * before any spinner is built from them.
	 */
	String[]			themeNames			=		{	"LIGHT",		"DARK"	}	;
	String[]			ayanNames			=		{	"0",			"24",			"35"			}	;
	String[]			twilightNames		=		{	"0",			 "6",			"12",			 "18"			}	;
	
	String[]			discNames			=		{	"CENTER",		"BOTTOM"	}	;
	String[]			phaseNames			=		{	"SunriseType",	"PhaseChangedType"	}	;
	String[]			bgNames				=		{	"Always",	"NoWhileDesc",		"Disabled"			}	;
	
	/**
	 * This is a zero-based spinner position, while ThemeManager and the stored preference use the
	 * value one higher.
	 */
	private int			themeIndex			= 0;

	
	//--------------------------------------------------------------------------------------------------------------------------	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The no-title feature is requested before initContent, since Android accepts window
		// feature requests only before the window's content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
				
		super.initContent(savedInstanceState, R.layout.apref);
		
		notificationManager	= (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		
		themeNames			= getResources().getStringArray(R.array.themes_ar);
		
		ayanNames			= getResources().getStringArray(R.array.ayan_ar);
		discNames			= getResources().getStringArray(R.array.disc_ar);
		twilightNames		= getResources().getStringArray(R.array.twillings_ar);
		phaseNames			= getResources().getStringArray(R.array.tibetorphase_ar);
		bgNames				= getResources().getStringArray(R.array.bgtypes_ar);
		//--------------------------------------------------------------------------------------------------------------------------	
		okButton			= (Button)	findViewById(R.id.btnOKnew);	
		backButton			= (Button)	findViewById(R.id.btnbck);
		//--------------------------------------------------------------------------------------------------------------------------	
		debugView			= (TextView)findViewById(R.id.tvDEBUG);
		// A static field in TibetAstrologyApp holds this screen's debug view while it is open.
		// onDestroy sets it back to null.
		TibetAstrologyApp.titleView	= debugView;
		//--------------------------------------------------------------------------------------------------------------------------	
		themeSpinner		= (Spinner)	findViewById(R.id.ThemeSpinner);
		ayanSpinner			= (Spinner)	findViewById(R.id.AyanSpinner);
		sunriseSpinner		= (Spinner)	findViewById(R.id.SunriseSpinner);
		discSpinner			= (Spinner)	findViewById(R.id.DiscSpinner);
		phaseSpinner		= (Spinner)	findViewById(R.id.TibetOrPhaseSpinner);
		bgSpinner			= (Spinner)	findViewById(R.id.BgSpinner);
		//--------------------------------------------------------------------------------------------------------------------------	
		plusButton			= (Button)	findViewById(R.id.btnplus);
		minusButton			= (Button)	findViewById(R.id.btnminus);	
		aboutTextView		= (TextView)findViewById(R.id.tvAboutTextSize);
		//--------------------------------------------------------------------------------------------------------------------------	
		themeIndex			= ThemeManager.getTheme() - 1;
		// Converts the stored theme to a spinner position. For example, a stored theme of 2 gives
		// index 1, while 0 gives -1, which is clamped to 0 so setSelection gets a valid position.
		themeIndex			= (themeIndex < 0) ? 0 : themeIndex;
		//--------------------------------------------------------------------------------------------------------------------------	
		okButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		
		plusButton.setOnClickListener(this);
		minusButton.setOnClickListener(this);	
		//--------------------------------------------------------------------------------------------------------------------------	
		themeSpinner.setAdapter(new ArrayAdapter(this, R.layout.litemsimple, themeNames));
		themeSpinner.setSelection(themeIndex, true);
		//--------------------------------------------------------------------------------------------------------------------------	
		ayanSpinner.setAdapter(new ArrayAdapter(this, R.layout.litemsimple, ayanNames));
		// ayanType, sunriseMode, discMode, calcMode and backgroundMode are not declared in this
		// class, so they are inherited fields. Each is used directly as the spinner position.
		ayanSpinner.setSelection(ayanType, true);
		//--------------------------------------------------------------------------------------------------------------------------	
		sunriseSpinner.setAdapter(new ArrayAdapter(this, R.layout.litemsimple, twilightNames));
		sunriseSpinner.setSelection(sunriseMode, true);
		//--------------------------------------------------------------------------------------------------------------------------	
		discSpinner.setAdapter(new ArrayAdapter(this, R.layout.litemsimple, discNames));
		discSpinner.setSelection(discMode, true);
		//--------------------------------------------------------------------------------------------------------------------------	
		phaseSpinner.setAdapter(new ArrayAdapter(this, R.layout.litemsimple, phaseNames));
		phaseSpinner.setSelection(calcMode, true);
		//--------------------------------------------------------------------------------------------------------------------------	
		bgSpinner.setAdapter(new ArrayAdapter(this, R.layout.litemsimple, bgNames));
		bgSpinner.setSelection(backgroundMode, true);
		//--------------------------------------------------------------------------------------------------------------------------	
		aboutTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);

		// The size is applied in pixels and then read back from the view. textSize then holds the
		// value the view actually uses, which the plus and minus steps start from.
		textSize	= aboutTextView.getTextSize();
	}

	@Override
	public void onClick(View v)
	{
		Intent in	= new Intent();
		
		switch(v.getId())
		{
			// setResult is not called, so the caller gets Activity's default result,
			// RESULT_CANCELED.
			case R.id.btnbck:			finish();
										break;
			// The sample view's current size is taken as the size to save, so whatever plus and
			// minus left showing becomes the saved preference.
			case R.id.btnOKnew:			textSize	= aboutTextView.getTextSize();
										
										// ArrayAdapter uses an item's position as its id, so each
										// selected id equals the selected spinner position.
										themeIndex  = (int)themeSpinner.getSelectedItemId();
										//-------------------------------------------------------------------------
										ayanType 	= (int)ayanSpinner.getSelectedItemId();
										//-------------------------------------------------------------------------
										backgroundMode 		= (int)bgSpinner.getSelectedItemId();	
										//-------------------------------------------------------------------------
										sunriseMode = (int)sunriseSpinner.getSelectedItemId();
										//-------------------------------------------------------------------------
										discMode 	= (int)discSpinner.getSelectedItemId(); 
										//-------------------------------------------------------------------------
										calcMode	= (int)phaseSpinner.getSelectedItemId();
										//-------------------------------------------------------------------------
																					//new theme
										int theme	= themeIndex + 1;
										
										// Converts the position back to the stored form. For
										// example, position 0 is stored and returned as theme 1.
										in.putExtra("themeofapplication", theme);
										
										ThemeManager.setTheme(theme);
										
										// prefs is not declared here, so it is an inherited
										// SharedPreferences. Three keys are literals, and the
										// other four come from TibetAstrologyApp constants.
										SharedPreferences.Editor editor	= prefs.edit();
										
										editor.putInt("themeofapplication", 		theme);	
										
										
										editor.putFloat("textsize",					textSize);	
										
										editor.putInt("AYANTYPE",					ayanType);
										
										editor.putInt(TibetAstrologyApp.sunriseBasedKey,	sunriseMode);
										editor.putInt(TibetAstrologyApp.discPositionKey,	discMode);
										editor.putInt(TibetAstrologyApp.tibetOrPhaseKey,	calcMode);
										editor.putInt(TibetAstrologyApp.showBgPrefKey,		backgroundMode);
										
										// commit writes synchronously, so the values are saved
										// before the result is set and the screen finishes.
										editor.commit();
										//-------------------------------------------------------------------------
										//--------- EXIT --------------------------------------------------
										setResult(RESULT_OK, in);
										finish();
										break;


			case R.id.btnplus:			//--------------------------------------------------------------------------------------------------------------------------
										// Each tap steps up from the size the view currently
										// shows, adding lineWidth and capping at ringRadius. For
										// example, 30 plus 2 with a cap of 31 gives 31.
										textSize	= aboutTextView.getTextSize();
										//--------------------------------------------------------------------------------------------------------------------------
										textSize	= (ringRadius < textSize + lineWidth) ? ringRadius : textSize + lineWidth;
										
										aboutTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
										break;
			case R.id.btnminus:			//--------------------------------------------------------------------------------------------------------------------------
										// Each tap steps down by lineWidth from the shown size,
										// flooring at ringSpacing. For example, 12 minus 2 with a
										// floor of 11 gives 11.
										textSize	= aboutTextView.getTextSize();
										//--------------------------------------------------------------------------------------------------------------------------
										textSize	= (ringSpacing > textSize - lineWidth) ? ringSpacing : textSize - lineWidth;
										
										aboutTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
										break;
										
			default:					break;
		}
	}

	/**
	 * Left empty: this screen does no layout work when BaseActivity reports a size change.
	 */
	@Override
	protected void onImageSizeChanged(int width, int height)
	{
		
	}

	@Override
	protected void onDestroy()
	{
		// The static reference is cleared before the superclass teardown, so TibetAstrologyApp no
		// longer points at this screen's view after it is destroyed.
		TibetAstrologyApp.titleView	= null;
		super.onDestroy();
	}

	
}//End of class
