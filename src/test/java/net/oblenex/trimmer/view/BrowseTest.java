package net.oblenex.trimmer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import device.HomeScreen;
import device.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	MediaStoreProvider store;
	File cutDir;

	@Before
	public void setUp() {
		store = MediaStoreProvider.install();
		cutDir = new File(Environment.getExternalStorageDirectory(), "VidCutter");
	}

	/**
	 * Rows are joined as name | duration | date, so the text before the first " | " is the name,
	 * e.g. "cut.mp4 | 00:00:06.000 | …" gives cut.mp4.
	 */
	static List<String> names(List<String> rows) {
		List<String> names = new ArrayList<String>();
		for (String row : rows) {
			names.add(row.split(" \\| ")[0]);
		}
		return names;
	}

	@Test
	public void launcherListsAllVideosAndTheCutOnesNewestFirst() throws Exception {
		// The modified times set the order: 1200000000000 is newest, then 1100000000000, then
		// 1000000000000.
		store.scan(Device.video(folder.getRoot(), "old.mp4", 1000000000000L));
		store.scan(Device.video(folder.getRoot(), "new.mp4", 1200000000000L));
		store.scan(Device.video(cutDir, "cut.mp4", 1100000000000L));

		FragmentActivity home = HomeScreen.launch();

		assertEquals(Arrays.asList("new.mp4", "cut.mp4", "old.mp4"), names(HomeScreen.rows(home, 0)));
		assertEquals(Arrays.asList("cut.mp4"), names(HomeScreen.rows(home, 1)));
		// The six-second clip shows as 00:00:06.000. The date part is not checked.
		assertTrue(HomeScreen.rows(home, 1).get(0).startsWith("cut.mp4 | 00:00:06.000 | "));
	}

	@Test
	public void tapOnAllVideosClearsTheRangeAndOpensTheCutter() throws Exception {
		File video = Device.video(folder.getRoot(), "a.mp4", 1000000000000L);
		store.scan(video);
		FragmentActivity home = HomeScreen.launch();
		SharedPreferences prefs = home.getSharedPreferences("MY_PREFS", 0);
		// A range left over from an earlier video. The tap must clear all of MY_PREFS, not only
		// these keys.
		prefs.edit().putInt("min_value", 2000).putInt("max_value", 4000).commit();

		Device.tap(HomeScreen.list(home, 0), 0);

		assertTrue(prefs.getAll().isEmpty());
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(ViewVideo.class.getName(), intent.getComponent().getClassName());
		assertEquals(video.getPath(), intent.getStringExtra("videofilename"));
	}

	@Test
	public void tapOnCutVideosOpensTheDevicePlayer() throws Exception {
		File video = Device.video(cutDir, "cut.mp4", 1000000000000L);
		store.scan(video);
		FragmentActivity home = HomeScreen.launch();

		Device.tap(HomeScreen.list(home, 1), 0);

		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("video/*", intent.getType());
		assertEquals(Uri.fromFile(video), intent.getData());
	}

	@Test
	public void emptyMediaStoreGivesEmptyLists() throws Exception {
		// Nothing is scanned, so the store's table is empty and both lists must show no rows.
		FragmentActivity home = HomeScreen.launch();

		assertTrue(HomeScreen.rows(home, 0).isEmpty());
		assertTrue(HomeScreen.rows(home, 1).isEmpty());
	}
}
