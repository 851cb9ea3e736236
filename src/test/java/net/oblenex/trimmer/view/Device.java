package net.oblenex.trimmer.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.talvorix.video.cutter.free.easy.player.mp4.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/** What the tests do as a user would: put a real mp4 on the device, tap, and go where a tap leads */
final class Device {

	/**
	 * The copy throws if the file already exists, so each name can be used once per folder.
	 */
	static File video(File dir, String name, long modified) throws Exception {
		dir.mkdirs();
		File file = new File(dir, name);
		try (InputStream in = Device.class.getResourceAsStream("/in.mp4")) {
			Files.copy(in, file.toPath());
		}
		// The scan stores this time as the date added, which orders the lists.
		file.setLastModified(modified);
		return file;
	}

	static void tap(ListView list, int position) {
		// The row is built with getView, since the list may not have laid it out yet.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
	}

	/** Starts the activity that the last one asked for, checking that it is of that type */
	static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Taps a field of EditDialog, picks a number in TimeActivity and saves it */
	static EditDialog pick(EditDialog dialog, int field, int value) {
		dialog.findViewById(field).performClick();
		TimeActivity time = next(dialog, TimeActivity.class).get();
		((NumberPicker) time.findViewById(R.id.hour)).setValue(value);
		time.findViewById(R.id.bSave).performClick();
		// TimeActivity finishes by starting a new EditDialog, so the caller must use the one
		// returned, not the one passed.
		return next(time, EditDialog.class).get();
	}

	static String text(Activity activity, int... ids) {
		StringBuilder text = new StringBuilder();
		for (int id : ids) {
			// Texts are trimmed and joined with single spaces.
			text.append(text.length() > 0 ? " " : "").append(((TextView) activity.findViewById(id)).getText().toString().trim());
		}
		return text.toString();
	}
}
