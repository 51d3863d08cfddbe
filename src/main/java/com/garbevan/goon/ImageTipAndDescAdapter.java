/*
 * A grid adapter that shows tip items as rounded images with their titles on a bar along the
 * bottom, and opens a detail screen when an image is tapped. setItems stores the list, and
 * updateItems tells the attached view to redraw from it. getCount and getView both read that list,
 * so setItems must be called before the adapter is shown. getView builds each cell, sizes it for
 * the device class, loads the image with Glide and attaches a listener that keeps the cell's
 * position. When tapped, the listener reads the title and description from the same list and
 * starts TipsTitleAndDescription with them as extras.
 */
package com.garbevan.goon;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.garbevan.goon.database.GoonDB;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ImageTipAndDescAdapter extends BaseAdapter {
	Integer[] imageId = { R.drawable.goon_ipad_tips_bg_tip_01,
			R.drawable.goon_ipad_tips_bg_tip_02,
			R.drawable.goon_ipad_tips_bg_tip_03,
			R.drawable.goon_ipad_tips_bg_tip_04 };

    private Context context;
    private ArrayList<TipsTitleAndDescItem> data;
    private DisplayImageOptions options;
    ImageLoader imageLoader;
    private String title, desc, tdid;
	ImageView imageView;
	TextView txtView;
	LinearLayout ll;
    private GoonDB db;

    public ImageTipAndDescAdapter(Context context) {
         super();
         this.context = context;
          // Universal Image Loader options: corners rounded with radius 30, RGB_565 bitmaps, and
          // caching in memory and on disk.
          options = new       DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(30))
          .resetViewBeforeLoading(false).considerExifParams(false).
          bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
          .cacheOnDisc(true).cacheInMemory(true)
          .build();

    }

	/**
	 * The data field is null until setItems runs, so this needs setItems to have been called
	 * first.
	 */
	public int getCount() {
		return data.size();
	}

	/**
	 * Returns the boxed position itself, not the TipsTitleAndDescItem at that position.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Stores the caller's list reference, so later changes to that list show up after updateItems.
	 */
	public void setItems(ArrayList<TipsTitleAndDescItem> data) {
		this.data = data;
    }
	
	public void updateItems() {
		notifyDataSetChanged();
		
		Log.v("", "jaosifhjuyfgw7edddyjhhzdkl = "+data.size());

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int height = 500, mHeight = 130;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// convertView is never reused, so every call inflates a fresh row.
		View gridView = inflater.inflate(R.layout.imagetipanddesc, null);
		
		imageView = (ImageView) gridView.findViewById(R.id.desc_img);
		txtView = (TextView) gridView.findViewById(R.id.grid_text);
		ll = (LinearLayout) gridView.findViewById(R.id.ll);
		
		// image and title bar heights depend on the device size
		if (!context.getResources().getBoolean(R.bool.isTablet)) {
			if (!context.getResources().getBoolean(R.bool.isSamllPhone)) {
				height = 500;
				mHeight = 130;
			} else {
				height = 250;
				mHeight = 60;
			}
		} else {
			height = 300;
			mHeight = 70;
		}
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, height);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, mHeight);
		imageView.setLayoutParams(lp);
		// Pinning the title bar to the parent's bottom makes it overlay the lower part of the
		// image.
		lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		ll.setLayoutParams(lp2);
		Log.v("", "adsalkjfla = "+data.size());
		
		txtView.setText(data.get(position).getTitle().toString());
		
		// The image is centre-cropped, then its corners are rounded with radius 40 and margin 0.
		// The gray placeholder shows until loading ends, and DiskCacheStrategy.ALL caches both the
		// source and the transformed image.
		Glide.with(context).load(data.get(position).getImage()).asBitmap().placeholder(context.getResources().getDrawable(R.drawable.gray_bg)).transform(new CenterCrop(context), new RoundedCornersTransformation(Glide.get(context).getBitmapPool(), 40, 0)).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);

		// The position is fixed when the cell is built, but the list is read only at click time.
		imageView.setOnClickListener(new OnImageClickListener(position));
		return gridView;
	}
	
	class OnImageClickListener implements View.OnClickListener {
		
		int _position, count = 0;
		
		// constructor
		public OnImageClickListener(int position) {
			this._position = position;
		}

		@Override
		public void onClick(View v) {
			// on selecting grid view image
			// open the tip's title and description screen
			Intent i = new Intent(context, TipsTitleAndDescription.class);
			// If the list was replaced in the meantime, the tap opens whatever item is now at that
			// index.
			i.putExtra("title",data.get(_position).getTitle().toString());
    	    i.putExtra("description",data.get(_position).getDescription().toString());
    	    context.startActivity(i);
		}
	}
    }
