/*
 * Shows a month and a Buddhist-era year, starting from today and later changed by broadcasts. The
 * year is kept in a field so that a tap on the calendar can pass it to CalendarYear as a string.
 * The receiver is registered in onCreate and unregistered in onDestroy. It updates both labels
 * whenever a KEY_IS_UPDAPTE_CALENDAR broadcast arrives.
 */
package com.garbevan.goon;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Diary tab: the month name and Buddhist-era year; a tap opens CalendarYear, whose day tap sends
 * back the month (1-based) and year shown here.
 */
public class CalendarView extends Activity {

	public static final String KEY_IS_UPDAPTE_CALENDAR = "com.garbevan.goon.KEY_IS_UPDAPTE_CALENDAR";
	private static final int[] MONTHS = { R.string.jan, R.string.feb, R.string.mar, R.string.april,
			R.string.may, R.string.june, R.string.july, R.string.aug, R.string.sep, R.string.oct,
			R.string.nov, R.string.dec };

	private TextView monthText, yearText;
	private int year;

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The broadcast month is 1-based, so 1 is subtracted to index MONTHS. A missing month
			// gives January, and a missing year keeps the current one. Example: month 3 with year
			// 2567 shows MONTHS[2] and 2567.
			setMonthYear(intent.getIntExtra("month", 1) - 1, intent.getIntExtra("year", year));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar_view);
		monthText = (TextView) findViewById(R.id.cal_month);
		yearText = (TextView) findViewById(R.id.cal_year);
		Calendar today = Calendar.getInstance();
		// Gregorian to Buddhist era, as CalendarMonthAdpter expects
		setMonthYear(today.get(Calendar.MONTH), today.get(Calendar.YEAR) + 543);

		findViewById(R.id.calendar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(CalendarView.this, CalendarYear.class);
				i.putExtra("year", "" + year);
				startActivity(i);
			}
		});
		// The receiver is registered only after the labels are found, because onReceive writes to
		// them.
		registerReceiver(receiver, new IntentFilter(KEY_IS_UPDAPTE_CALENDAR));
	}

	// month is 0-based
	private void setMonthYear(int month, int year) {
		this.year = year;
		// A month outside 0 to 11 throws, since it indexes the twelve-entry array directly.
		monthText.setText(MONTHS[month]);
		yearText.setText("" + year);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
