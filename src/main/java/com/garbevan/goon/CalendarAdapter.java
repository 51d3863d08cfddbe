/*
 * Feeds a year view with twelve cells, one per month, each holding a month label, a month grid and
 * its own background. The constructor fills the label and background lists in month order. getView
 * uses its position, 0 through 11, as the index into both lists and as the month handed to a new
 * CalendarMonthAdpter, along with the year label it was given.
 */
package com.garbevan.goon;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;

public class CalendarAdapter extends BaseAdapter {

	private Context _context;
	private String _year;
	private ArrayList<String> monthList;
	private CalendarMonthAdpter adapter;
	private int _position;
	private ArrayList<Integer> colorBg;

	public CalendarAdapter(Context context, String year) {
		_context = context;
		_year = year;
		setColorBg();
		setMonth();

	}

	@Override
	public int getCount() {
		// Fixed at 12 to match the twelve entries in colorBg and monthList; a larger count would
		// index past them.
		return 12;
	}

	@Override
	public Object getItem(int position) {
		// No item object is exposed; callers work from the position alone.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// A row is inflated only when none is recycled; either way it is bound to this position's
		// month.
		if (row == null) {
			LayoutInflater inflater = ((Activity) _context).getLayoutInflater();
			row = inflater.inflate(R.layout.month_grid_row, parent, false);
		}
			// Only the last bound position is kept, since each call overwrites it.
			this._position = position;

			TextView month = (TextView) row.findViewById(R.id.month);
			GridView grid_month = (GridView) row
					.findViewById(R.id.calendar_month);
			// A fresh month adapter is built on every bind, even for a recycled row, so the grid
			// always shows this position's month; the year string must parse as an integer.
			adapter = new CalendarMonthAdpter(_context, _year, position);
			adapter.notifyDataSetChanged();
			grid_month.setAdapter(adapter);
			month.setText(monthList.get(position));
			row.setBackgroundResource(colorBg.get(position));
			
			
		return row;
	}

	/**
	 * Order matters: index 0 is the first month, matching setMonth and the month number passed to
	 * the grid adapter.
	 */
	private void setColorBg() {
		colorBg = new ArrayList<Integer>();
		colorBg.add(R.drawable.shape_table_jan);
		colorBg.add(R.drawable.shape_table_feb);
		colorBg.add(R.drawable.shape_table_mar);
		colorBg.add(R.drawable.shape_table_april);
		colorBg.add(R.drawable.shape_table_may);
		colorBg.add(R.drawable.shape_table_june);
		colorBg.add(R.drawable.shape_table_july);
		colorBg.add(R.drawable.shape_table_aug);
		colorBg.add(R.drawable.shape_table_sep);
		colorBg.add(R.drawable.shape_table_oct);
		colorBg.add(R.drawable.shape_table_nov);
		colorBg.add(R.drawable.shape_table_dec);
	}

	private void setMonth() {
		monthList = new ArrayList<String>();
		monthList.add(_context.getString(R.string.jan));
		monthList.add(_context.getString(R.string.feb));
		monthList.add(_context.getString(R.string.mar));
		monthList.add(_context.getString(R.string.april));
		monthList.add(_context.getString(R.string.may));
		monthList.add(_context.getString(R.string.june));
		monthList.add(_context.getString(R.string.july));
		monthList.add(_context.getString(R.string.aug));
		monthList.add(_context.getString(R.string.sep));
		monthList.add(_context.getString(R.string.oct));
		monthList.add(_context.getString(R.string.nov));
		monthList.add(_context.getString(R.string.dec));
	}

}
