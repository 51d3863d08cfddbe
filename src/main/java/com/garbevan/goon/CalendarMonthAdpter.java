/*
 * Builds the 49 day cells of one month grid and draws them as non-focusable buttons. The
 * constructor converts the year label, fills the day-count, name and weekday lists and reads
 * today's date. printMonth then encodes each cell as a dash-separated string of day number, colour
 * tag, a month value and year. Leading cells come from the previous month, then the shown month,
 * then the next month until seven full rows exist. getView splits each string to set the number
 * and colour, and a tap broadcasts the shown month and year, then finishes the host activity.
 */
package com.garbevan.goon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class CalendarMonthAdpter extends BaseAdapter {

	private static final String tag = "MyCalendarActivity";

	/**
	 * Shifts the first leading cell so the previous month's days end on its last day; see the
	 * first loop in printMonth.
	 */
	private static final int DAY_OFFSET = 1;

	private Context _context;
	private final List<String> list;
	private ArrayList<Integer> months;
	/**
	 * Filled by findNumberOfEventsPerMonth, which returns an empty map, so it holds no entries.
	 */
	private final HashMap<String, Integer> eventsPerMonthMap;

	private int daysInMonth;
	private int currentDayOfMonth;
	private int currentWeekDay;
	private int _year, _month;
	private Calendar _calendar;
	private int _position;
	private ArrayList<String> monthList;
	private ArrayList<String> weekDays;

	public CalendarMonthAdpter(Context context, String yearlabel, int month) {
		_context = context;
		// Throws NumberFormatException when the label is not an integer.
		_year = Integer.parseInt(yearlabel);
		// Buddhist year to Gregorian year
		_year = _year-543;
		_month = month;
		
		list = new ArrayList<String>();
		// Order matters: setMonthDay must run before printMonth, which reads day counts from
		// months, and getCalendar must also run first, since today's day of month decides the BLUE
		// cell.
		setMonthDay();
		setMonth();
		setWeekDay();
		getCalendar();
		printMonth(_month, _year);

		// Find Number of Events
		eventsPerMonthMap = findNumberOfEventsPerMonth(_year, _month);

	}

	private void getCalendar() {

		// Taken once per adapter; getView compares its month and year with the shown ones.
		_calendar = Calendar.getInstance(Locale.getDefault());
		setCurrentDayOfMonth(_calendar.get(Calendar.DAY_OF_MONTH));
		setCurrentWeekDay(_calendar.get(Calendar.DAY_OF_WEEK));

	}

	/**
	 * Prints Month
	 * 
	 * @param mm
	 * @param yy
	 */
	private void printMonth(int mm, int yy) {

		int trailingSpaces = 0;
		int daysInPrevMonth = 0;
		int prevMonth = 0;
		int prevYear = 0;
		int nextMonth = 0;
		int nextYear = 0;

		int currentMonth = mm;
		String currentMonthName = getMonthAsString(currentMonth);
		daysInMonth = getNumberOfDaysOfMonth(currentMonth);

		GregorianCalendar cal = new GregorianCalendar(yy, currentMonth, 1);

		// December and January wrap the neighbouring month and year; the other months keep the
		// same year on both sides.
		if (currentMonth == 11) {
			prevMonth = currentMonth - 1;
			daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
			nextMonth = 0;
			prevYear = yy;
			nextYear = yy + 1;
		} else if (currentMonth == 0) {
			prevMonth = 11;
			prevYear = yy - 1;
			nextYear = yy;
			daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
			nextMonth = 1;
		} else {
			prevMonth = currentMonth - 1;
			nextMonth = currentMonth + 1;
			nextYear = yy;
			prevYear = yy;
			daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
			// February before March gets its leap day too.
			if (cal.isLeapYear(yy) && prevMonth == 1) {
				++daysInPrevMonth;
			}
		}

		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives 0 to 6 leading cells for a
		// week that starts on Sunday; a month starting on a Wednesday gets 3.
		int currentWeekDay = cal.get(Calendar.DAY_OF_WEEK) - 1;
		trailingSpaces = currentWeekDay;

		// February of a leap year gets 29 days, for example 2012, which is 2555 in the label.
		if (cal.isLeapYear(cal.get(Calendar.YEAR)) && _month == 1) {
			++daysInMonth;
		}

		// Example: with 3 leading cells and a 30-day previous month, the cells read 28, 29 and 30
		// (30 - 3 + 1 + i).
		for (int i = 0; i < trailingSpaces; i++) {
			list.add(String.valueOf((daysInPrevMonth - trailingSpaces + DAY_OFFSET)
					+ i)
					+ "-GREY"
					+ "-"
					+ getMonthAsString(prevMonth)
					+ "-"
					+ prevYear);
		}

		for (int i = 1; i <= daysInMonth; i++) {
			// Only the day of month is compared here. getView draws the BLUE mark only when the
			// calendar's current month and year equal _month and _year.
			if (i == getCurrentDayOfMonth()) {
				list.add(String.valueOf(i) + "-BLUE" + "-" + getMonthAsString(currentMonth) + "-" + _year);
			} else {
				list.add(String.valueOf(i) + "-WHITE" + "-" + getMonthAsString(currentMonth) + "-" + _year);
			}
		}

		// The condition is rechecked after each add against the growing list and stops only when
		// the size is a multiple of 7 and at least 49. The lead is at most 6 cells and a month at
		// most 31 days, so the list always ends at exactly 49. Example: 3 leading cells plus 31
		// days make 34, so next-month days 1 to 15 are added.
		for (int i = 0; i < (list.size() % 7) || list.size() < 49; i++) {
			list.add(String.valueOf(i + 1) + "-GREY" + "-"
					+ getMonthAsString(nextMonth) + "-" + nextYear);

		}
	}

	/**
	 * Takes a zero-based month; February is stored as 28 and printMonth adds the leap day itself.
	 */
	private int getNumberOfDaysOfMonth(int i) {
		return months.get(i);
	}

	private String getWeekDayAsString(int i) {
		return weekDays.get(i);
	}

	/**
	 * Returns the day count stored for month i as text; this value fills the third field of each
	 * cell string, which getView never reads.
	 */
	private String getMonthAsString(int i) {
		return months.get(i).toString();
	}

	private void setCurrentWeekDay(int currentWeekDay) {
		this.currentWeekDay = currentWeekDay;
	}

	private void setCurrentDayOfMonth(int currentDayOfMonth) {
		this.currentDayOfMonth = currentDayOfMonth;
	}

	public int getCurrentWeekDay() {
		return currentWeekDay;
	}

	public int getCurrentDayOfMonth() {
		return currentDayOfMonth;
	}

	@Override
	public int getCount() {
		Log.v("Size of list = ", list.size() + "");
		// 49 once the constructor has run printMonth.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;
		// Cell strings read day-TAG-value-year; only the day and the tag are used here.
		String[] day_color = list.get(position).split("-");
		String theday = day_color[0];
		_position = position;

		// A view is inflated only when none is recycled; colour and background are set on every
		// call, so a reused cell shows its new day.
		if (convertView == null) {
			LayoutInflater inflater = ((Activity) _context)
					.getLayoutInflater();
			row = inflater.inflate(R.layout.day_grid_row, parent, false);

		}

		TextView txtDay = (TextView) row.findViewById(R.id.num_events_per_day);
		txtDay.setText(theday);
		

		Button btnDay = (Button) row.findViewById(R.id.calendar_day_gridcell);
		btnDay.setFocusable(false);
		btnDay.setClickable(false);
		
		if (day_color[1].equals("GREY")) {
			txtDay.setTextColor(Color.LTGRAY);
		}
		if (day_color[1].equals("WHITE")) {
			txtDay.setTextColor(Color.BLACK);
		}
		
		// Uses the month and year from the calendar created in getCalendar.
		int chkMonth = _calendar.get(Calendar.MONTH);

		// A BLUE cell is marked only when the snapshot's month and year equal the shown ones; the
		// label size is copied to the button so the marker fits the text.
		if (day_color[1].equals("BLUE") && chkMonth == _month && _calendar.get(Calendar.YEAR) == _year) {
				txtDay.setTextColor(Color.WHITE);
				btnDay.setHeight(txtDay.getHeight());
				btnDay.setWidth(txtDay.getWidth());
				btnDay.setBackgroundResource(R.drawable.goon_ipad_calendar_bg_text);
		} else {
				// a recycled cell loses the mark of the day it showed before
				btnDay.setBackgroundColor(Color.TRANSPARENT);
		}
		
		// setOnClickListener makes the button clickable again, so taps reach this listener despite
		// the setClickable(false) above.
		btnDay.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.v("", "jajdhffhfhfiew" );
				// Every cell sends the same extras: the shown month made 1-based (0 becomes 1) and
				// the year moved back by adding 543. The tapped day is not sent, and _context must
				// be an Activity, or the casts here and in getView throw ClassCastException.
				Intent i = new Intent(CalendarView.KEY_IS_UPDAPTE_CALENDAR);
				i.putExtra("month", _month+1);
				i.putExtra("year", _year+543);
				_context.sendBroadcast(i);
				((Activity) _context).finish();
			}
		});

		return row;
	}

	/**
	 * Ignores both arguments and returns a new empty map.
	 */
	private HashMap<String, Integer> findNumberOfEventsPerMonth(int year,
			int month) {
		HashMap<String, Integer> map = new HashMap<String, Integer>();

		return map;
	}

	/**
	 * Indexed by zero-based month, the same numbering as Calendar.MONTH and the month passed to
	 * the constructor.
	 */
	private void setMonthDay() {
		this.months = new ArrayList<Integer>();

		months.add(31);
		months.add(28);
		months.add(31);
		months.add(30);
		months.add(31);
		months.add(30);
		months.add(31);
		months.add(31);
		months.add(30);
		months.add(31);
		months.add(30);
		months.add(31);
	}

	private void setMonth() {
		monthList = new ArrayList<String>();
		monthList.add(_context.getResources().getString(R.string.jan));
		monthList.add(_context.getResources().getString(R.string.feb));
		monthList.add(_context.getResources().getString(R.string.mar));
		monthList.add(_context.getResources().getString(R.string.april));
		monthList.add(_context.getResources().getString(R.string.may));
		monthList.add(_context.getResources().getString(R.string.june));
		monthList.add(_context.getResources().getString(R.string.july));
		monthList.add(_context.getResources().getString(R.string.aug));
		monthList.add(_context.getResources().getString(R.string.sep));
		monthList.add(_context.getResources().getString(R.string.oct));
		monthList.add(_context.getResources().getString(R.string.nov));
		monthList.add(_context.getResources().getString(R.string.dec));
	}

	/**
	 * Sunday comes first, matching DAY_OF_WEEK - 1 used as an index.
	 */
	private void setWeekDay() {
		weekDays = new ArrayList<String>();
		weekDays.add(_context.getResources().getString(R.string.sun));
		weekDays.add(_context.getResources().getString(R.string.mon));
		weekDays.add(_context.getResources().getString(R.string.tue));
		weekDays.add(_context.getResources().getString(R.string.wed));
		weekDays.add(_context.getResources().getString(R.string.thurs));
		weekDays.add(_context.getResources().getString(R.string.fri));
		weekDays.add(_context.getResources().getString(R.string.sat));

	}

}
