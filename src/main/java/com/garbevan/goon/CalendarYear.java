/*
 * Shows one year of month grids, with arrows that step the year back or forward. onCreate reads
 * the year string from the Intent and adds 543 when the app language string matches the literal
 * checked and the number is below 2500. setTextYear then relabels the screen and binds a new
 * CalendarAdapter for that year.
 */
package com.garbevan.goon;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

public class CalendarYear extends Activity implements View.OnClickListener {

	private GridView gridview;
	private TextView yearTextView;
	private ImageView prevYear, nextYear;
	private String year;
	int yearNum;
	private EasyTracker easyTracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.years_calendar);
		googleAnalytics();

		gridview = (GridView) findViewById(R.id.calendaryears);
		yearTextView = (TextView) findViewById(R.id.years);
		prevYear = (ImageView) findViewById(R.id.prev_year);
		nextYear = (ImageView) findViewById(R.id.next_year);

		this.year = getIntent().getStringExtra("year");

		// Throws NumberFormatException when the extra is missing or not a number.
		yearNum = Integer.parseInt(year);
		String _language = getString(R.string.language);
		if (_language.equals("ไทย") && yearNum < 2500) {
			// Example: 2014 becomes 2557; CalendarMonthAdpter subtracts 543 again, so the label it
			// receives is read as that kind of year.
			yearNum = yearNum + 543;

		}

		setTextYear(0);
		prevYear.setOnClickListener(this);
		nextYear.setOnClickListener(this);
	}

	private void googleAnalytics() {
		// Analytic
		easyTracker = EasyTracker.getInstance(this);
		easyTracker.send(MapBuilder.createEvent("",
				"Calendar Year Screen", "onCreateView", null).build());

	}

	private void setTextYear(int i) {

		// i is the step: 0 on start, and -1 or +1 from the arrows; each call replaces the whole
		// grid adapter.
		yearNum = yearNum + i;
		this.year = "" + yearNum;
		yearTextView.setText(year);
		gridview.setAdapter(new CalendarAdapter(this, year));

	}

	@Override
	public void onClick(View v) {
		if (v == prevYear) {
			setTextYear(-1);
		}

		if (v == nextYear) {
			setTextYear(1);
		}
	}

}
