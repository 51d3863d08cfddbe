package com.garbevan.goon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.GridView;

import com.garbevan.goon.database.GoonDB;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Tips and newborn tabs: today's diary tips, or baby tips when "classname" is "newborn", for the
 * child's age that IndexActivity saved.
 */
public class TipsGridActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grid_view);
		// Age in days, 0 when IndexActivity has saved none; passed as text because the tip queries
		// take a string.
		String day = "" + getSharedPreferences("GoonPreference", Context.MODE_PRIVATE).getInt("today_child_age", 0);
		GoonDB db = new GoonDB(this);
		ArrayList<HashMap<String, String>> tips = "newborn".equals(getIntent().getStringExtra("classname"))
				? db.getBabyTipsByDate(day) : db.getDiaryTipsByDate(day);

		ImageTipAndDescAdapter adapter = new ImageTipAndDescAdapter(this);
		ArrayList<TipsTitleAndDescItem> items = new ArrayList<TipsTitleAndDescItem>();
		// the adapter's tip backgrounds in turn
		for (int i = 0; i < tips.size(); i++) {
			// E.g. with 4 backgrounds, tips 0 to 5 get backgrounds 0, 1, 2, 3, 0, 1.
			items.add(new TipsTitleAndDescItem(tips.get(i).get("title"), tips.get(i).get("text"),
					adapter.imageId[i % adapter.imageId.length]));
		}
		adapter.setItems(items);
		((GridView) findViewById(R.id.grid_view)).setAdapter(adapter);
		adapter.updateItems();
	}
}
