/*
 * Checks HighlightAdapter when it is given two image URIs: it must report one item, build a holder
 * whose picture view has the highlight_header id, and bind the first image as a rounded drawable.
 * A small PNG is first written to the cache directory so the loader has a real file to decode.
 */
package com.garbevan.goon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.FrameLayout;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HighlightAdapterTest {

	@Test
	public void headerShowsFirstImageRounded() throws Exception {
		File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "header.png");
		FileOutputStream out = new FileOutputStream(image);
		// A 20 by 10 PNG at full quality is enough for the loader to decode.
		Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		HighlightAdapter adapter = new HighlightAdapter(RuntimeEnvironment.getApplication(),
				Arrays.asList("file://" + image.getAbsolutePath(), "file:///none.png"));

		HighlightAdapter.HighlighViewHolder holder = adapter.onCreateViewHolder(
				new FrameLayout(RuntimeEnvironment.getApplication()), 0);
		assertEquals(R.id.highlight_header, holder.pic.getId());
		assertEquals(1, adapter.getItemCount());

		adapter.onBindViewHolder(holder, 0);
		// The image loads asynchronously. The loop therefore idles the main looper up to 100 times
		// at 50 ms each, about five seconds, until the rounded drawable appears.
		for (int i = 0; i < 100 && !(holder.pic.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(holder.pic.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
	}
}
