/*
 * Fills each list row from one media store cursor row. It reads the path, display name, duration
 * and date-added columns by name and writes them into the row's thumbnail and three text views.
 * Columns are found with getColumnIndexOrThrow, so a cursor missing any of them makes binding
 * throw.
 */
package net.oblenex.trimmer.view;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.support.v4.widget.ResourceCursorAdapter;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvorix.video.cutter.free.easy.player.mp4.R;

/**
 * Shows a row for each video of the cursor: thumbnail, name, duration and the date it was added
 */
public class VideoCursorAdapter extends ResourceCursorAdapter {
	public VideoCursorAdapter(Activity activity, Context context, int layout, Cursor c) {
		super(context, layout, c);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
		ImageView image_preview = (ImageView) view.findViewById(R.id.image_preview);
		// The thumbnail is decoded from the video file each time a row is bound, on the calling
		// thread.
		image_preview.setImageBitmap(ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND));
		TextView line1 = (TextView) view.findViewById(R.id.line1);
		line1.setText(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)));
		TextView duration = (TextView) view.findViewById(R.id.duration);
		// The duration column is in milliseconds, e.g. 6000 is shown as 00:00:06.000.
		duration.setText(CurrentTime.formatTime(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION))));
		TextView added_date = (TextView) view.findViewById(R.id.added_date);
		// DATE_ADDED is in seconds and DateFormat wants milliseconds, hence the times 1000, e.g.
		// 1000000000 becomes 1000000000000.
		added_date.setText(DateFormat.format("dd/MM/yyyy", cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATE_ADDED)) * 1000));
	}
}
