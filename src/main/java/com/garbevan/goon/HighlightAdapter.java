/*
 * Shows a single rounded image header in a RecyclerView, loaded with Universal Image Loader. The
 * constructor builds the display options once. onCreateViewHolder inflates the header layout and
 * initialises the shared loader, and onBindViewHolder shows the first path of the list in it.
 */
package com.garbevan.goon;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class HighlightAdapter extends RecyclerView.Adapter<HighlightAdapter.HighlighViewHolder> {
	ImageLoader imageLoader;
	List<String> highlightList;
	Context context;
	private DisplayImageOptions options;


	public HighlightAdapter(Context context, List<String> highlightList) {
		this.highlightList = highlightList;
		this.context = context;
		imageLoader = ImageLoader.getInstance();

		// RoundedBitmapDisplayer(100) rounds the corners with a radius of 100 pixels; images
		// decode as RGB_565 and are cached both in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.displayer(new RoundedBitmapDisplayer(100))
				.resetViewBeforeLoading(false).considerExifParams(false)
				.bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(0)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.cacheOnDisc(true).cacheInMemory(true).build();


	}

	@Override
	public int getItemCount() {
		// Always one row, whatever the list size; the list must hold at least one entry, or
		// binding throws.
		return 1;
	}

	@Override
	public void onBindViewHolder(HighlighViewHolder holder, int i) {
		// The position is ignored; entry 0 is always the one shown.
		imageLoader.displayImage(highlightList.get(0), holder.pic, options);

	}

	@Override
	public HighlighViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.highlight_header, viewGroup, false);
		HighlighViewHolder pvh = new HighlighViewHolder(v);
		// Holders are made here before any bind, so the loader is configured before displayImage
		// runs; ImageLoader keeps its first configuration and ignores later init calls.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		return pvh;
	}

	public static class HighlighViewHolder extends RecyclerView.ViewHolder {
		ImageView pic;
		HighlighViewHolder(View itemView) {
			super(itemView);
			pic = (ImageView)itemView.findViewById(R.id.highlight_header);
		}
	}

}
