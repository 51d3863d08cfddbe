/*
 * Shows one tip from the starting intent's "title" and "description" extras, with the description
 * rendered from HTML by Html.fromHtml.
 */
package com.garbevan.goon;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

/**
 * One tip: its title and its text (HTML).
 */
public class TipsTitleAndDescription extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tips_title_and_description);
		((TextView) findViewById(R.id.tip_title)).setText(getIntent().getStringExtra("title"));
		((TextView) findViewById(R.id.tip_description)).setText(Html.fromHtml(getIntent().getStringExtra("description")));
	}
}
