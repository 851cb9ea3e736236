/*
 * Checks EditDialog's six time fields and how it saves. Opened as ViewVideo opens it, it shows the
 * start and end split into hours, minutes and seconds and takes picks through TimeActivity. On
 * save it writes min_value and max_value in ms to MY_PREFS. The video's duration comes from the
 * metadata shadow that setUp registers for a path with no file behind it.
 */
package net.oblenex.trimmer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.widget.NumberPicker;

import com.talvorix.video.cutter.free.easy.player.mp4.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@RunWith(RobolectricTestRunner.class)
public class EditDialogTest {
	static final String FILE = "/videos/long.mp4";
	/**
	 * Same order as TimeActivity's titles, so Device.text reads start h m s, then end h m s.
	 */
	static final int[] FIELDS = {R.id.startHour, R.id.startMinute, R.id.startSeconde, R.id.endHour, R.id.endMinute, R.id.endSeconde};
	SharedPreferences prefs;

	@Before
	public void setUp() {
		// 1 h 2 min 5 s, as a device's decoder gives it
		ShadowMediaMetadataRetriever.addMetadata(FILE, MediaMetadataRetriever.METADATA_KEY_DURATION, "3725000");
		// The static flag survives between tests, so it is reset to keep one test's return from
		// TimeActivity out of the next.
		TimeActivity.isEditedTime = false;
		// The same preferences file that ViewVideo reads its range from.
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MY_PREFS", 0);
	}

	/** EditDialog as ViewVideo opens it with the saved range, 0 and 0 when none is saved */
	static EditDialog open(int min_value, int max_value) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditDialog.class)
				.putExtra("min_value", min_value).putExtra("max_value", max_value).putExtra("file_path", FILE);
		return Robolectric.buildActivity(EditDialog.class, intent).setup().get();
	}

	@Test
	public void newRangeShowsTheVideoLengthAndSavesAPickedStart() {
		EditDialog dialog = open(0, 0);
		// With 0 and 0, the end is the full 3725000 ms: 1 h, 2 min, 5 s.
		assertEquals("0 0 0 1 2 5", Device.text(dialog, FIELDS));

		dialog = Device.pick(dialog, R.id.startMinute, 1);
		assertEquals("0 1 0 1 2 5", Device.text(dialog, FIELDS));
		dialog.findViewById(R.id.btnSave).performClick();

		// A start of one minute is 60000 ms, and the untouched end is saved as the full length.
		assertEquals(60000, prefs.getInt("min_value", -1));
		assertEquals(3725000, prefs.getInt("max_value", -1));
	}

	@Test
	public void savedStartPickedBackToZeroIsSavedAsZero() {
		EditDialog dialog = Device.pick(open(5000, 10000), R.id.startSeconde, 0);
		// The start of 5000 ms goes back to 0, and the end of 10000 ms shows as 0 0 10.
		assertEquals("0 0 0 0 0 10", Device.text(dialog, FIELDS));

		dialog.findViewById(R.id.btnSave).performClick();

		assertEquals(0, prefs.getInt("min_value", -1));
		assertEquals(10000, prefs.getInt("max_value", -1));
	}

	@Test
	public void pickedEndSecondKeepsTheVideoHoursAndMinutes() {
		EditDialog dialog = Device.pick(open(0, 0), R.id.endSeconde, 3);
		assertEquals("0 0 0 1 2 3", Device.text(dialog, FIELDS));

		dialog.findViewById(R.id.btnSave).performClick();

		// 1 h 2 min 3 s is 3723000 ms.
		assertEquals(3723000, prefs.getInt("max_value", -1));
	}

	@Test
	public void cancelInTimeActivityKeepsTheValues() {
		EditDialog dialog = Device.pick(open(0, 0), R.id.startMinute, 1);
		dialog.findViewById(R.id.endHour).performClick();
		TimeActivity time = Device.next(dialog, TimeActivity.class).get();
		NumberPicker picker = (NumberPicker) time.findViewById(R.id.hour);
		// The end hour field allows 0 to 23 and starts at the current hour, 1.
		assertEquals(23, picker.getMaxValue());
		assertEquals(1, picker.getValue());

		picker.setValue(0);
		time.findViewById(R.id.bCancel).performClick();

		// Cancel still returns to EditDialog, keeping the earlier minute pick and leaving the end
		// hour as it was.
		assertEquals("0 1 0 1 2 5", Device.text(Device.next(time, EditDialog.class).get(), FIELDS));
	}

	@Test
	public void cancelInEditDialogSavesNothing() {
		EditDialog dialog = Device.pick(open(0, 0), R.id.startMinute, 1);

		dialog.findViewById(R.id.btnCancel).performClick();

		// Cancel closes the dialog without writing MY_PREFS, so the picked minute is not saved.
		assertTrue(dialog.isFinishing());
		assertTrue(prefs.getAll().isEmpty());
	}
}
