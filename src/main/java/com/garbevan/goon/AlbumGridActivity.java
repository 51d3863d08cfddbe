/*
 * Shows the album folder's images as a grid of square thumbnails with a fixed column count, and
 * opens the full-screen viewer at the tapped image. onCreate sizes the columns from the screen
 * width and loads the paths once through HelperUtils. The adapter and the click listener both read
 * that one list, so the tapped position is also the index into the list sent with it.
 */
package com.garbevan.goon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * Album tab: a grid of the album folder's images; a tap opens them full screen at that image.
 */
public class AlbumGridActivity extends Activity {

	private ArrayList<String> imagePaths;
	private int columnWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grid_view);
		GridView gridView = (GridView) findViewById(R.id.grid_view);
		HelperUtils utils = new HelperUtils(this);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				HelperAppConstant.GRID_PADDING, getResources().getDisplayMetrics());
		// There are NUM_OF_COLUMNS + 1 gaps: one at each edge and one between each pair of
		// columns. For example, a 1080 px screen with 3 columns and 8 px padding gives (1080 - 4 *
		// 8) / 3 = 349 px per column.
		columnWidth = (utils.getScreenWidth() - (HelperAppConstant.NUM_OF_COLUMNS + 1) * padding)
				/ HelperAppConstant.NUM_OF_COLUMNS;
		gridView.setNumColumns(HelperAppConstant.NUM_OF_COLUMNS);
		gridView.setColumnWidth(columnWidth);
		// NO_STRETCH keeps the computed width, so the gaps stay exactly one padding wide.
		gridView.setStretchMode(GridView.NO_STRETCH);
		gridView.setPadding(padding, padding, padding, padding);
		gridView.setHorizontalSpacing(padding);
		gridView.setVerticalSpacing(padding);

		imagePaths = utils.getFilePaths();
		gridView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return imagePaths.size();
			}

			@Override
			public Object getItem(int position) {
				return imagePaths.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled view is reused when the grid offers one. The layout params are still
				// set each time, so every cell is columnWidth square, and centerCrop fills it.
				ImageView imageView = convertView == null ? new ImageView(AlbumGridActivity.this) : (ImageView) convertView;
				imageView.setLayoutParams(new GridView.LayoutParams(columnWidth, columnWidth));
				Glide.with(AlbumGridActivity.this).load(new File(imagePaths.get(position))).centerCrop().into(imageView);
				return imageView;
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(AlbumGridActivity.this, AlbumFullScreenView.class);
				i.putExtra("position", position);
				// The whole path list goes with the position, so the viewer can page through every
				// image and not just the tapped one.
				i.putStringArrayListExtra("filePath", imagePaths);
				startActivity(i);
			}
		});
	}
}
