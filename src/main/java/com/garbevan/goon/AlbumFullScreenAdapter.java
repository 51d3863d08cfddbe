/*
 * Feeds a ViewPager one full-screen page per image path. getCount sizes the pager from the list.
 * instantiateItem builds a new ImageView, has Glide load the file scaled to fit, and adds it to
 * the container. destroyItem removes that same view. The view is its own page key, which
 * isViewFromObject checks by identity.
 */
package com.garbevan.goon;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * One full-screen image a page.
 */
public class AlbumFullScreenAdapter extends PagerAdapter {

	private Activity _activity;
	private ArrayList<String> _imagePaths;

	public AlbumFullScreenAdapter(Activity activity, ArrayList<String> imagePaths) {
		this._activity = activity;
		this._imagePaths = imagePaths;
	}

	@Override
	public int getCount() {
		return _imagePaths.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imgDisplay = new ImageView(_activity);
		Glide.with(_activity).load(new File(_imagePaths.get(position))).fitCenter().into(imgDisplay);
		container.addView(imgDisplay);
		return imgDisplay;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
