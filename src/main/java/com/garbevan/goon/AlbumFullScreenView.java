/*
 * Shows a swipeable full-screen gallery of the image paths passed in the launching Intent, along
 * with the date and note stored for the starting image. onCreate logs an analytics event, opens
 * the database helper, finds the views, reads the start position and path list, and then calls
 * openFullScreen. openFullScreen binds an AlbumFullScreenAdapter to the ViewPager, jumps to the
 * start position and fills both text views from GoonDB's record for that path.
 */
package com.garbevan.goon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.garbevan.goon.database.GoonDB;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.ArrayList;
import java.util.HashMap;

public class AlbumFullScreenView extends Activity {

	private AlbumFullScreenAdapter adapter;
	private ViewPager viewPager;
	private GoonDB db;
	private TextView txtDay;
	private TextView txtDiary;
	private int position;
	private ArrayList<String> _filePaths = new ArrayList<String>();
	private HashMap<String, String> map;
	private HelperUtils utils;
	EasyTracker easyTracker;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fullscreen_view);
		googleAnalytics();
		db = new GoonDB(this);
		txtDay = (TextView) findViewById(R.id.textDay);
		txtDiary = (TextView) findViewById(R.id.diarytexts);
		viewPager = (ViewPager) findViewById(R.id.pager);

		utils = new HelperUtils(getApplicationContext());

		Intent i = getIntent();
		// Defaults to 0 when the extra is absent; it must be a valid index into the path list,
		// since openFullScreen calls get(position) with it.
		position = i.getIntExtra("position", 0);
		// Replaces the empty list the field started with; when the extra is missing this becomes
		// null and openFullScreen fails on it.
		_filePaths = i.getStringArrayListExtra("filePath");

		openFullScreen();
	}

	/**
	 * Helper method for viewing full screen images
	 * */
	private void openFullScreen() {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				adapter = new AlbumFullScreenAdapter(AlbumFullScreenView.this,
						_filePaths);
				viewPager.setAdapter(adapter);
				viewPager.setCurrentItem(position);

				// A null map means no record for this path, so both labels are cleared; a record
				// without note_text clears only the note.
				map = db.getImagePhotoByImage(_filePaths.get(position));
				if (map != null) {
					txtDay.setText(map.get("date"));
					if (map.get("note_text") != null) {
						txtDiary.setText(map.get("note_text"));
					} else {
						txtDiary.setText("");
					}
				} else {
					txtDay.setText("");
					txtDiary.setText("");
				}

			}
		};

		// Views may be touched only on the main thread: from a background thread, the pager and
		// texts failed whenever the thread ran after the window was attached.
		runOnUiThread(runnable);
	}
	
	private void googleAnalytics() {
		//Analytic
				easyTracker = EasyTracker.getInstance(this);
				// One event is sent per onCreate, with an empty category and the screen name as
				// the action.
				easyTracker.send(MapBuilder.createEvent("", "Album Fullscreen", "onCreateView", null)
						.build());
	}
}
