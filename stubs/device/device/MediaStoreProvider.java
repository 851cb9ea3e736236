/*
 * Stand-in for the device's media store, which Robolectric doesn't have: a ContentProvider for authority "media"
 * over an in-memory SQLite table of videos, answering queries (projection, selection, arguments, sort order)
 * and inserts on MediaStore.Video.Media.EXTERNAL_CONTENT_URI.
 * It also plays the device's media scanner: scan() indexes .mp4 files with their real duration, read from the file,
 * and hands that duration to Robolectric's ShadowMediaMetadataRetriever, as a device's decoder would give it.
 * It scans a folder on start, and a file on ACTION_MEDIA_SCANNER_SCAN_FILE.
 */
package device;

import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore.Video.Media;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MovieHeaderBox;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.IOException;

public class MediaStoreProvider extends ContentProvider {
	SQLiteDatabase db;

	/** Registers the media store with the device, as authority "media" */
	public static MediaStoreProvider install() {
		return Robolectric.buildContentProvider(MediaStoreProvider.class).create("media").get();
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, _display_name TEXT,"
				+ " title TEXT, _size INTEGER, duration INTEGER, date_added INTEGER, date_modified INTEGER,"
				+ " datetaken INTEGER, mime_type TEXT, artist TEXT, album TEXT)");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		filter.addDataScheme("file");
		getContext().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				scan(new File(intent.getData().getPath()));
			}
		}, filter);
		return true;
	}

	/** The media scanner: indexes a .mp4 file, or each .mp4 file of a folder */
	public void scan(File file) {
		File[] files = file.isDirectory() ? file.listFiles() : new File[] {file};
		for (File f : files) {
			if (!f.getName().endsWith(".mp4")) {
				continue;
			}
			long duration;
			try (IsoFile iso = new IsoFile(f.getPath())) {
				MovieHeaderBox mvhd = iso.getMovieBox().getMovieHeaderBox();
				duration = mvhd.getDuration() * 1000 / mvhd.getTimescale();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(duration));
			String name = f.getName();
			ContentValues values = new ContentValues();
			values.put(Media.DATA, f.getPath());
			values.put(Media.DISPLAY_NAME, name);
			values.put(Media.TITLE, name.substring(0, name.lastIndexOf('.')));
			values.put(Media.SIZE, f.length());
			values.put(Media.DURATION, duration);
			values.put(Media.DATE_ADDED, f.lastModified() / 1000);
			values.put(Media.DATE_MODIFIED, f.lastModified() / 1000);
			values.put(Media.DATE_TAKEN, f.lastModified());
			values.put(Media.MIME_TYPE, "video/mp4");
			getContext().getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Unlike the real media store, the uri is ignored: an item uri that ends in an id still
		// queries every row.
		return db.query("video", projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, db.replace("video", null, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update("video", values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete("video", selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		// Always the list type; the real media store gives the single-item type for an item uri.
		return "vnd.android.cursor.dir/video";
	}
}
