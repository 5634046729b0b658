/*
 * Common base for the app's activities. initContent loads preferences and the theme, inflates the
 * layout, checks the install source and registers a PreDrawRemover on the content view's tree
 * observer. onLayoutChanged measures the visible window, reports the size to the subclass and,
 * unless backgroundMode is 2, starts a BackgroundLoader thread; onPause recycles that bitmap under
 * the shared BitmapFactory lock. getCalculator builds an Almanac on first use and pushes the
 * current calculation settings into it on each call.
 */
package ru.ps.tibetastrology;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Random;

import ru.ps.astro.Almanac;
import ru.ps.tibetastrology.promo.R;

public abstract class BaseActivity extends Activity implements PackageChecker
{
	public Random random = new Random();
	/**
	 * Assigned by the loader thread and cleared by releaseBackground, both only while holding the
	 * BitmapFactory class lock.
	 */
	public Bitmap backgroundBitmap = null;
	/**
	 * True while a layout listener is pending; onResume attaches a new one only when it is false,
	 * and onLayoutChanged resets it.
	 */
	private boolean needsLayout = false;
	public LinearLayout rootLayout;
	public int bgColor = 0;
	/**
	 * windowSize[1] is subtracted from the window height in onLayoutChanged; here it starts at 0.
	 */
	protected int[] windowSize = new int[2];
	protected boolean chartLoaded = false;
	protected int hemisphere = 0;
	protected int refraction = 1;
	public float ringRadius = 75;
	public float ringSpacing = 9;
	public float textSize = 35;
	public float lineWidth = 2;
	public int ayanType = 1;
	/**
	 * Read from showBgPrefKey; BackgroundErrorHandler writes 2 after a failed load.
	 */
	public int backgroundMode = 1;//2 - background disabled

	private int windowWidth;
	private int windowHeight;
	private Window window;
	private View decorView;
	View contentView;

	public ImageView background;

	private Almanac chart;

	public final int maxIndex = 13;
	public int bgResId = R.drawable.bg1;
	public int sunriseMode = 0;
	public int discMode = 0;
	public int calcMode = 0;

	public SharedPreferences prefs;
	/**
	 * Read from and written back to UserIU2View; -13 is used when the key is absent.
	 */
	protected int userView = -13;

	/**
	 * Starts as a drawable id, but the loader overwrites it with an index 0..12, which
	 * releaseBackground copies to savedBgIndex.
	 */
	int defaultBgRes = R.drawable.bg1;

	/**
	 * Preferences must load before the theme is set, and the theme is applied before
	 * setContentView so the inflated views use it. Theme 2 gets a black root and any other theme a
	 * white one.
	 */
	protected void initContent(Bundle savedInstanceState, int resId)
	{
		loadPreferences();
		ThemeManager.setTheme(themeId);
		ThemeManager.applyTheme(this);

		setContentView(resId);
		super.onCreate(savedInstanceState);

		rootLayout = (LinearLayout)findViewById(R.id.root);
		if (rootLayout!=null)
			rootLayout.setBackgroundColor(ThemeManager.getTheme()==2 ? 0xff000000 : 0xffffffff);

		background = (ImageView)findViewById(R.id.background);
		// A failed install-source check finishes the activity.
		checkPackage(null);
		attachLayoutListener();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// The bitmap is freed on every pause; onResume attaches the layout listener again when
		// none is pending.
		releaseBackground();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (!needsLayout)
			attachLayoutListener();
		if (rootLayout!=null)
			rootLayout.setBackgroundColor(ThemeManager.getTheme()==2 ? 0xff000000 : 0xffffffff);
	}

	/**
	 * Each call starts a new thread, and concurrent loaders queue on the BitmapFactory lock.
	 */
	private void loadBackgroundAsync(final int width, final int height)
	{
		try
		{
			new Thread(new BackgroundLoader(this, width, height, this)).start();
		}
		catch (Exception ex)
		{
		}
	}

	private void releaseBackground()
	{
		try
		{
			// The view is cleared first so it no longer holds the bitmap that is about to be
			// recycled.
			if (background!=null)
				background.setImageBitmap(null);
			// The loader decodes and rotates under this lock, so the bitmap is not recycled under it.
			synchronized (BitmapFactory.class)
			{
				if (backgroundBitmap!=null)
				{
					backgroundBitmap.recycle();
					backgroundBitmap = null;
				}
			}
			TibetAstrologyApp.savedBgIndex = defaultBgRes;
		}
		catch (Exception ex)
		{
		}
	}

	/**
	 * Re-reads the window, decor and content view each time. Without a root layout no listener is
	 * added and needsLayout stays false, so onResume tries again.
	 */
	private void attachLayoutListener()
	{
		window = getWindow();
		decorView = window.getDecorView();
		contentView = decorView.findViewById(android.R.id.content);
		if (rootLayout!=null)
		{
			ViewTreeObserver treeObserver = contentView.getViewTreeObserver();
			if (treeObserver.isAlive())
				treeObserver.addOnPreDrawListener(new PreDrawRemover(this));
			needsLayout = true;
		}
	}

	/**
	 * Receives the same width and height that the background is decoded to.
	 */
	protected abstract void onImageSizeChanged(int width, int height);

	/**
	 * Runs after layout. The visible frame offsets come off the decor size, and windowSize[1]
	 * comes off the height passed on. backgroundMode 2 skips loading the background.
	 */
	protected void onLayoutChanged()
	{
		Rect r = new Rect();
		window.getDecorView().getWindowVisibleDisplayFrame(r);
		// Example: a decor of 1080x1920 with frame left 0 and top 63 gives 1080x1857, and with
		// windowSize[1] at 0 both the subclass and the loader get 1080x1857.
		windowWidth = window.getDecorView().getWidth()-r.left;
		windowHeight = window.getDecorView().getHeight()-r.top;
		needsLayout = false;
		onImageSizeChanged(windowWidth, windowHeight-windowSize[1]);
		if (backgroundMode!=2)
			loadBackgroundAsync(windowWidth, windowHeight-windowSize[1]);
	}

	private int themeId = 2;
	/**
	 * Each read falls back to the field's current value or a literal, so absent keys keep the
	 * defaults above; prefs is the app-wide cached instance.
	 */
	protected void loadPreferences()
	{
		prefs = TibetAstrologyApp.getPrefs(this);

		bgColor = prefs.getInt(TibetAstrologyApp.bgColorKey, 0xff000000);

		backgroundMode = prefs.getInt(TibetAstrologyApp.showBgPrefKey, backgroundMode);

		hemisphere = prefs.getInt("HEMISPHEREBASE", 0);
		refraction = prefs.getInt("REFRACTIONBASE", 1);

		userView = prefs.getInt("UserIU2View", userView);
		themeId = prefs.getInt("themeofapplication", themeId);

		textSize = prefs.getFloat("textsize", textSize);

		ayanType = prefs.getInt("AYANTYPE", ayanType);

		backgroundMode = prefs.getInt(TibetAstrologyApp.showBgPrefKey, backgroundMode);

		sunriseMode = prefs.getInt(TibetAstrologyApp.sunriseBasedKey, sunriseMode);
		discMode = prefs.getInt(TibetAstrologyApp.discPositionKey, discMode);
		calcMode = prefs.getInt(TibetAstrologyApp.tibetOrPhaseKey, calcMode);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// Needs prefs, set by loadPreferences in initContent; only userView is written back.
		SharedPreferences.Editor e = prefs.edit();

		e.putInt("UserIU2View", userView);

		e.commit();
	}

	@Override
	protected void onNewIntent(final Intent intent)
	{
		Log.d("ABase", "onNewIntent()");
		super.onNewIntent(intent);
	}

	/**
	 * Creates the Almanac once and then reapplies sunriseMode, discMode and refraction on every
	 * call, so changed preferences reach the cached instance. A changed ayanType only takes effect
	 * when createChart runs again.
	 */
	protected Almanac getCalculator()
	{
		if (chart==null)
			createChart();
		chart.setCalcMode(sunriseMode);
		chart.setDiscMode(discMode);
		chart.setRefraction(refraction);
		return chart;
	}

	protected void createChart()
	{
		switch (ayanType)
		{
			case 0:
				chart = new Almanac(true);
				break;
			case 2:
				chart = new Almanac(35.0);
				break;
			default:
				chart = new Almanac(false);
				break;
		}
	}

	protected String getStringRes(int id)
	{
		return getResources().getString(id);
	}

	protected void adjustSoftInput()
	{
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * Ignores the pm argument and asks the application object, cast to PackageChecker, using this
	 * activity's package manager; a false result finishes the activity.
	 */
	@Override
	public boolean checkPackage(PackageManager pm)
	{
		boolean res = true;
		pm = getPackageManager();
		if (!((PackageChecker)getApplication()).checkPackage(pm))
		{
			finish();
			res = false;
		}
		return res;
	}
}
