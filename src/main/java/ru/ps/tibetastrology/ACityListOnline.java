/*
 * Lets the user search for a city online and return the chosen one to the calling activity.
 * onCreate binds the views and connects the list to an adapter backed by the shared results list.
 * The search button trims the typed text and starts a fresh CityGeoSearchTask with it, showing the
 * progress bar instead of the list. Tapping a list row sends that row's Record back under
 * "fulldata" with RESULT_OK. The back button returns RESULT_CANCELED with no data.
 */
package ru.ps.tibetastrology;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import ru.ps.data.Record;
import ru.ps.tibetastrology.promo.R;

public class ACityListOnline extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
	//------------------------------------------------------------------------	
	ListView				listView;
	//------------------------------------------------------------------------	
	private EditText		searchField;
	//------------------------------------------------------------------------	
	private Button			backButton;
	private Button			insertButton;
	private Button			searchButton;
	//------------------------------------------------------------------------	
	private TextView		titleView;
	//------------------------------------------------------------------------	
	private LinearLayout	headerLayout;
	private LinearLayout	buttonsLayout;
	private LinearLayout	searchLayout;
	//------------------------------------------------------------------------	
	ProgressBar				progressBar;	
	//------------------------------------------------------------------------	
	long					lastQueryTime	= 1;
	//------------------------------------------------------------------------	
	long					resultCount		= 0;
	//------------------------------------------------------------------------	
	String					query			= "";
	//------------------------------------------------------------------------	
	ArrayList				results			= new ArrayList();	
	//------------------------------------------------------------------------	
	boolean					searching		= false;							
	//------------------------------------------------------------------------	
	String[]				ewNames			= new String[2];
	/**
	 * Both arrays start as two-element placeholders. onCreate replaces them with the ew_ar and
	 * ns_ar resource arrays, whose length is set by the resources, so code should not rely on a
	 * size of two.
	 */
	String[]				nsNames			= new String[2];

	//------------------------------------------------------------------------	
	ArrayAdapter			adapter;	
	//------------------------------------------------------------------------	
	CityGeoSearchTask		searchTask;

	//------------------------------------------------------------------------	
	public ACityListOnline()
	{
		// The constructor runs before onCreate, so this first task exists before any view is
		// bound. Each search click replaces it with a new instance rather than reusing it.
		searchTask	= new CityGeoSearchTask(this, this);
	}

	//------------------------------------------------------------------------	
	// Called when the activity is first created. 
	//------------------------------------------------------------------------	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{	
		// Every findViewById lookup below expects the ids of the acities layout handed to
		// BaseActivity here, so this call must stay first.
		super.initContent(savedInstanceState, R.layout.acities);
		//----------------------------------------------------------------
		ewNames			= getResources().getStringArray(R.array.ew_ar);
		nsNames			= getResources().getStringArray(R.array.ns_ar);
		//----------------------------------------------------------------
		titleView		= (TextView)findViewById(R.id.tw);
		titleView.setTextColor(Color.WHITE);
		//----------------------------------------------------------------
		listView		= (ListView)findViewById(R.id.outList);
		//----------------------------------------------------------------
		searchField		= (EditText)findViewById(R.id.searchstr);
		searchField.setTextColor(Color.WHITE);
		
		//----------------------------------------------------------------
		headerLayout	= (LinearLayout)findViewById(R.id.llheader);
		buttonsLayout	= (LinearLayout)findViewById(R.id.llbuttons);
		searchLayout	= (LinearLayout)findViewById(R.id.searchstrwr);
		
		//----------------------------------------------------------------
		backButton		= (Button)findViewById(R.id.btnbck);
		insertButton	= (Button)findViewById(R.id.btnins);
		searchButton	= (Button)findViewById(R.id.btnsrc);
		//----------------------------------------------------------------
		backButton.setOnClickListener(this);
		// The insert button is given this listener, but onClick has no case for its id. Its clicks
		// fall to the default branch and do nothing.
		insertButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		//----------------------------------------------------------------
		progressBar		= (ProgressBar)findViewById(R.id.pbCont);
		//----------------------------------------------------------------
		adapter			= new CityListAdapter(this, this, android.R.layout.simple_list_item_1, results);		
		// The adapter wraps the same results list object that the activity holds. Because of that,
		// onItemClick can read rows back through adapter.getItem by position.
		listView.setAdapter(adapter);
		//----------------------------------------------------------------
		listView.setOnItemClickListener(this);
		//----------------------------------------------------------------
		listView.setVisibility(View.VISIBLE);
		// The screen starts with the list showing and the progress bar hidden. A search click
		// reverses both.
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.btnbck:	
								// No Intent is attached, so the caller receives only the cancel
								// code.
								setResult(RESULT_CANCELED);
								finish();
								break;
			
			case R.id.btnsrc:
								// The list is hidden and the spinner shown before the task starts,
								// so the user cannot tap stale rows while a query runs.
								progressBar.setVisibility(View.VISIBLE);
								listView.setVisibility(View.GONE);
								
								// Surrounding whitespace is trimmed. An empty field is still sent,
								// as an empty string.
								String qStr	 = searchField.getText().toString().trim();
								
								// A new task object is built for every click, so each query gets
								// its own task rather than rerunning the previous one.
								searchTask	 = new CityGeoSearchTask(this, this);
								
								searchTask.execute(qStr);
								break;
																
			default:			break;
		}
	}

	//------------------------------------------------------------------------	
	/**
	 * 
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id) 
	{
		// The adapter row at the tapped position is cast to Record. That Record is the whole
		// payload sent back to the caller.
		Record	rec	= (Record)adapter.getItem(pos);
		
		Intent	in	= new Intent();
		
		in.putExtra("fulldata", rec);
		
		setResult(RESULT_OK, in);
		finish();	
	}

	//------------------------------------------------------------------------	
	@Override
	protected void onImageSizeChanged(int width, int height)
	{
		float	h	= height;
		float	w	= width / 2.00f;
		
		// Whenever BaseActivity reports a size change, the title and the insert button are hidden.
		// The width and height values are not used to lay anything out.
		titleView.setVisibility(View.GONE);
		insertButton.setVisibility(View.GONE);
	}
	
	//------------------------------------------------------
}//End of class
