/*
 * Opens tabs of TabhostActivity by their "classname" extra, then the activity the tab holds, and
 * follows each into the screen it leads to. These are the diary's calendar and year picker, the
 * album grid and full-screen viewer, the tips grids and one tip's page, plus the weight tab and
 * the default tab. Files, preferences and database rows are created inside each test, so every
 * test sets up its own data.
 */
package com.garbevan.goon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.garbevan.goon.database.GoonDB;

import java.io.File;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TabhostActivityTest {

	// TabhostActivity as IndexActivity starts it, then the current tab's activity, as Android's
	// LocalActivityManager would start it (Robolectric's TabHost only records the intent)
	private static <T extends Activity> T openTab(String classname, Class<T> screen) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabhostActivity.class).putExtra("classname", classname);
		TabhostActivity tabs = Robolectric.buildActivity(TabhostActivity.class, intent).setup().get();
		// The tab content is read from the current tab spec's shadow; checking its class first
		// gives a clear failure when a classname opens another screen.
		Intent tab = shadowOf(shadowOf(tabs.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		assertEquals(screen.getName(), tab.getComponent().getClassName());
		return Robolectric.buildActivity(screen, tab).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void diaryShowsThisMonthAndTakesTheDayTappedInCalendarYear() {
		CalendarView calendar = openTab("diary", CalendarView.class);
		Calendar today = Calendar.getInstance();
		// Years are expected 543 ahead of the Gregorian year (Buddhist era); for example 2025
		// shows as 2568.
		int year = today.get(Calendar.YEAR) + 543;
		assertEquals(new DateFormatSymbols(Locale.ENGLISH).getMonths()[today.get(Calendar.MONTH)], text(calendar, R.id.cal_month));
		assertEquals("" + year, text(calendar, R.id.cal_year));

		// The year picker must be started with the same year the diary shows.
		calendar.findViewById(R.id.calendar).performClick();
		Intent next = shadowOf(calendar).getNextStartedActivity();
		assertEquals("" + year, next.getStringExtra("year"));
		CalendarYear calendarYear = Robolectric.buildActivity(CalendarYear.class, next).setup().get();
		GridView months = calendarYear.findViewById(R.id.calendaryears);
		// One cell per month.
		assertEquals(12, months.getAdapter().getCount());
		// Back once then forward twice: year-1, then year, then year+1.
		calendarYear.findViewById(R.id.prev_year).performClick();
		assertEquals("" + (year - 1), text(calendarYear, R.id.years));
		calendarYear.findViewById(R.id.next_year).performClick();
		calendarYear.findViewById(R.id.next_year).performClick();
		assertEquals("" + (year + 1), text(calendarYear, R.id.years));

		// a day of March, on the row that January's cell hands back when the grid scrolls
		View row = months.getAdapter().getView(2, months.getAdapter().getView(0, null, months), months);
		// Passing January's view as convertView checks that a reused row is relabelled as March
		// instead of keeping January's label.
		assertEquals(calendarYear.getString(R.string.mar), ((TextView) row.findViewById(R.id.month)).getText().toString());
		GridView march = row.findViewById(R.id.calendar_month);
		// Cell 10 of March's day grid; which date that is depends on where the month starts, so
		// only month and year are checked afterwards.
		march.getAdapter().getView(10, null, march).findViewById(R.id.calendar_day_gridcell).performClick();
		// Runs posted main-looper work before checking that the picker finished and the diary now
		// shows March of that year.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(calendarYear.isFinishing());
		assertEquals("March", text(calendar, R.id.cal_month));
		assertEquals("" + (year + 1), text(calendar, R.id.cal_year));
	}

	@Test
	public void albumGridsTheImagesAndOpensOneWithItsNote() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory() + HelperAppConstant.PHOTO_ALBUM);
		GridView grid = openTab("album", AlbumGridActivity.class).findViewById(R.id.grid_view);
		assertEquals(0, grid.getAdapter().getCount()); // no folder yet

		dir.mkdirs();
		// Three files, of which the grid must list two: a.jpg and B.PNG, so an upper-case
		// extension counts and the .txt file does not.
		for (String name : new String[] { "a.jpg", "B.PNG", "note.txt" }) {
			new File(dir, name).createNewFile();
		}
		// A fresh activity is built so the grid reads the folder now that it holds files.
		AlbumGridActivity album = openTab("album", AlbumGridActivity.class);
		grid = album.findViewById(R.id.grid_view);
		assertEquals(2, grid.getAdapter().getCount());
		// Item 1 is whichever image the adapter puts second; the photos row below is keyed by that
		// path so the viewer can find its note.
		String image = (String) grid.getAdapter().getItem(1);
		ContentValues photo = new ContentValues();
		photo.put("image", image);
		photo.put("date", "2024-03-05");
		photo.put("note_text", "First kick");
		new GoonDB(album).getWritableDatabase().insert("photos", null, photo);

		// Clicking position 1 must start the viewer with the whole path list and the clicked
		// index, checked by looking the path up at that index.
		grid.performItemClick(null, 1, 1);
		Intent full = shadowOf(album).getNextStartedActivity();
		assertEquals(image, full.getStringArrayListExtra("filePath").get(full.getIntExtra("position", -1)));
		AlbumFullScreenView view = Robolectric.buildActivity(AlbumFullScreenView.class, full).setup().get();
		// The pager must open on page 1, the clicked image, and show that row's date and note.
		assertEquals(1, ((ViewPager) view.findViewById(R.id.pager)).getCurrentItem());
		assertEquals("2024-03-05", text(view, R.id.textDay));
		assertEquals("First kick", text(view, R.id.diarytexts));
	}

	@Test
	public void tipsAndNewbornGridTodaysTipsAndOpenOne() {
		// The tabs are expected to list what GoonDB returns for age "0", matching the age stored
		// here.
		RuntimeEnvironment.getApplication().getSharedPreferences("GoonPreference", 0).edit().putInt("today_child_age", 0).commit();
		GoonDB db = new GoonDB(RuntimeEnvironment.getApplication());
		for (String tab : new String[] { "tips", "newborn" }) {
			ArrayList<HashMap<String, String>> tips = tab.equals("tips") ? db.getDiaryTipsByDate("0") : db.getBabyTipsByDate("0");
			// With an empty list the loop would not run and item would stay null, so at least one
			// tip is required.
			assertFalse(tips.isEmpty());
			TipsGridActivity screen = openTab(tab, TipsGridActivity.class);
			GridView grid = screen.findViewById(R.id.grid_view);
			assertEquals(tips.size(), grid.getAdapter().getCount());
			View item = null;
			for (int i = 0; i < tips.size(); i++) {
				item = grid.getAdapter().getView(i, null, grid);
				assertEquals(tips.get(i).get("title"), ((TextView) item.findViewById(R.id.grid_text)).getText().toString());
			}
			// After the loop, item is the last tip's view, so its image must open that last tip.
			item.findViewById(R.id.desc_img).performClick();
			HashMap<String, String> last = tips.get(tips.size() - 1);
			TipsTitleAndDescription tip = Robolectric.buildActivity(TipsTitleAndDescription.class, shadowOf(screen).getNextStartedActivity()).setup().get();
			assertEquals(last.get("title"), text(tip, R.id.tip_title));
			// The description is compared as Html.fromHtml renders it, with the markup removed.
			assertEquals(Html.fromHtml(last.get("text")).toString(), text(tip, R.id.tip_description));
		}
	}

	@Test
	public void weightOpensProgressAndNoClassnameTheFirstTab() {
		// openTab's own assertion is the check: "weight" must map to Progress, and a null
		// classname to CalendarView.
		openTab("weight", Progress.class);
		openTab(null, CalendarView.class);
	}
}
