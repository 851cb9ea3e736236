/*
 * Runs the cutter end to end as a user would: open it from the all-videos list, play and stop, set
 * a range through EditDialog and TimeActivity, tap Trim, and read the length of the written file
 * from its mp4 header. AsyncTask work goes to a paused executor, so a cut runs only when the test
 * drains it. The main looper is then idled so onPostExecute's toast and media scan take place.
 */
package net.oblenex.trimmer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.VideoView;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MovieHeaderBox;
import com.talvorix.video.cutter.free.easy.player.mp4.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.Arrays;

import device.HomeScreen;
import device.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class CutTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	File cutDir;
	/**
	 * Holds the cut task until runAll, so the test can check that nothing is written at tap time.
	 */
	PausedExecutorService background = new PausedExecutorService();

	@Before
	public void setUp() throws Exception {
		// Must come before any execute, so Trim's task lands on the paused executor.
		ShadowPausedAsyncTask.overrideExecutor(background);
		// Each test starts with one six-second in.mp4 in the store.
		MediaStoreProvider.install().scan(Device.video(folder.getRoot(), "in.mp4", 1000000000000L));
		cutDir = new File(Environment.getExternalStorageDirectory(), "VidCutter");
	}

	static ActivityController<ViewVideo> openCutter() throws Exception {
		FragmentActivity home = HomeScreen.launch();
		Device.tap(HomeScreen.list(home, 0), 0);
		return Device.next(home, ViewVideo.class);
	}

	static long millis(File video) throws Exception {
		try (IsoFile iso = new IsoFile(video.getPath())) {
			MovieHeaderBox mvhd = iso.getMovieBox().getMovieHeaderBox();
			// The header duration is in its own timescale and is converted to ms, e.g. 12000 at a
			// scale of 2000 is 6000.
			return mvhd.getDuration() * 1000 / mvhd.getTimescale();
		}
	}

	/** Taps Trim: the cut runs in the background, so out is written only when that has run */
	void trim(ViewVideo cutter, File out) {
		cutter.findViewById(R.id.Trim).performClick();
		assertFalse(out.exists());
		background.runAll();
		// Idling runs onPostExecute, whose scan broadcast adds the cut to the store so it can be
		// listed later.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pickedVideoPlaysAndItsSavedRangeIsCutIntoVidCutterAndListed() throws Exception {
		ActivityController<ViewVideo> controller = openCutter();
		ViewVideo cutter = controller.get();
		// With no saved range, the start is 0 and the end is the full six seconds.
		assertEquals("00:00:00.000 00:00:06.000", Device.text(cutter, R.id.startPos, R.id.endPos));
		ShadowVideoView player = shadowOf((VideoView) cutter.findViewById(R.id.videoview));
		assertEquals(new File(folder.getRoot(), "in.mp4").getPath(), player.getVideoPath());
		cutter.findViewById(R.id.play).performClick();
		assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
		cutter.findViewById(R.id.stop).performClick();
		assertEquals(ShadowVideoView.PAUSE, player.getCurrentVideoState());

		cutter.findViewById(R.id.Edit_time).performClick();
		EditDialog dialog = Device.next(cutter, EditDialog.class).get();
		// Each pick returns a new EditDialog carrying the bundle, so the variable is reassigned.
		dialog = Device.pick(dialog, R.id.startSeconde, 2);
		dialog = Device.pick(dialog, R.id.endSeconde, 4);
		dialog.findViewById(R.id.btnSave).performClick();
		// Pausing and then resuming runs onResume again, which reads the saved range back.
		controller.pause().resume();
		assertEquals("00:00:02.000 00:00:04.000", Device.text(cutter, R.id.startPos, R.id.endPos));

		File out = new File(cutDir, "in.mp4");
		trim(cutter, out);

		// 2000 ms within 100, since trim snaps the range to key frames.
		assertEquals(2000, millis(out), 100);
		assertTrue(ShadowToast.getTextOfLatestToast().contains(out.getPath()));
		// The cut shows in the second tab only because the scan broadcast indexed it.
		assertEquals(Arrays.asList("in.mp4"), BrowseTest.names(HomeScreen.rows(HomeScreen.launch(), 1)));
	}

	@Test
	public void withoutRangeTheWholeVideoIsKeptAndNoCutIsOverwritten() throws Exception {
		ViewVideo cutter = openCutter().get();

		trim(cutter, new File(cutDir, "in.mp4"));
		// The second cut must go to in(1).mp4 because in.mp4 now exists.
		trim(cutter, new File(cutDir, "in(1).mp4"));

		// With max_value 0, both cuts keep the whole six seconds.
		assertEquals(6000, millis(new File(cutDir, "in.mp4")), 100);
		assertEquals(6000, millis(new File(cutDir, "in(1).mp4")), 100);
	}

	@Test
	public void rangeThatEndsBeforeItStartsIsNotCut() throws Exception {
		ActivityController<ViewVideo> controller = openCutter();
		// A start after the end is written straight to the preferences, skipping EditDialog.
		controller.get().getSharedPreferences("MY_PREFS", 0).edit().putInt("min_value", 4000).putInt("max_value", 2000).commit();
		controller.pause().resume();

		trim(controller.get(), new File(cutDir, "in.mp4"));

		// trim throws before the output is opened, so no file exists and the failure toast shows.
		assertFalse(new File(cutDir, "in.mp4").exists());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Could not cut the video"));
	}
}
