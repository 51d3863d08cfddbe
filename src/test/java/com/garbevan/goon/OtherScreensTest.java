/*
 * Builds three activities through Robolectric's full create, start, resume and visible steps and
 * checks that none of them has called finish on itself.
 */
package com.garbevan.goon;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

	@Test
	public void remainingScreensStartAndResume() {
		Intent album = new Intent(RuntimeEnvironment.getApplication(), AlbumFullScreenViewNew.class);
		album.putExtra("position", 0);
		// The intent carries a start index of 0, which points at the only entry in this one-path
		// list.
		album.putStringArrayListExtra("filePath", new ArrayList<String>(Arrays.asList("/sdcard/a.jpg")));
		Activity[] screens = { Robolectric.buildActivity(AlbumFullScreenViewNew.class, album).setup().get(),
				Robolectric.buildActivity(ShareFacebookNew.class).setup().get(),
				Robolectric.buildActivity(Progress.class).setup().get() };
		for (Activity screen : screens) {
			assertFalse(screen.isFinishing());
		}
	}
}
