/*
 * Shows the full-screen layout and copies the starting position (0 when absent) and the path list
 * from the launching Intent into fields.
 */
package com.garbevan.goon;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

public class AlbumFullScreenViewNew extends Activity{
	private ArrayList<String> imagePath;
	private int position;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fullscreen_view);
		
		position = getIntent().getIntExtra("position", 0);
		imagePath = getIntent().getStringArrayListExtra("filePath");
	}

}
