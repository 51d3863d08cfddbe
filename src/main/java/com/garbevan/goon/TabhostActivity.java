package com.garbevan.goon;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

/**
 * The five sections as tabs, opened on the tab that the "classname" extra names.
 */
public class TabhostActivity extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TabHost tabHost = getTabHost();
		// Tags must equal the "classname" values IndexActivity sends, since setCurrentTabByTag
		// selects by them.
		addTab(tabHost, "diary", R.string.diary, new Intent(this, CalendarView.class));
		addTab(tabHost, "album", R.string.album, new Intent(this, AlbumGridActivity.class));
		// Newborn and tips share one activity; "classname" tells it which tips to load.
		addTab(tabHost, "newborn", R.string.newborn, new Intent(this, TipsGridActivity.class).putExtra("classname", "newborn"));
		addTab(tabHost, "tips", R.string.tips, new Intent(this, TipsGridActivity.class).putExtra("classname", "tips"));
		addTab(tabHost, "weight", R.string.weight, new Intent(this, Progress.class));
		// Without "classname" (the tip notification) no tag matches and the first tab stays open.
		tabHost.setCurrentTabByTag(getIntent().getStringExtra("classname"));
	}

	private void addTab(TabHost tabHost, String tag, int label, Intent intent) {
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(getString(label)).setContent(intent));
	}
}
