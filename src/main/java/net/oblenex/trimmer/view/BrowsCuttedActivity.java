package net.oblenex.trimmer.view;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.talvorix.video.cutter.free.easy.player.mp4.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BrowsCuttedActivity extends Fragment {
	private List<String> myList;
	ListView videolist,mListView;
	ListAdapter resourceCursorAdapter;
	Cursor videocursor;
	int lenght;
	private ArrayList<String> color;
	private Bitmap bitmap;
	private SimpleCursorAdapter mAdapter;
	private File file;
	File[] arrayOfFile;
	Context context;
	CustomArrayAdapter  listAdapter;



	public BrowsCuttedActivity newInstance(int sectionNumber) {
		BrowsCuttedActivity fragment = new BrowsCuttedActivity();
		return fragment;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.main, container, false);
		context=getActivity();

		/*          AdMob       */
		AdView adView = (AdView) rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        /*          AdMob       */



		myList = new ArrayList<String>();
		File path = Environment.getExternalStorageDirectory();
		// The folder name is joined to the storage root with a slash, e.g.
		// "/storage/emulated/0/VidCutter".
		file = new File(path+"/VidCutter");
		arrayOfFile = file.listFiles();
		videolist=(ListView)rootView.findViewById(R.id.PhoneVideoList);
		feeding_list();
		return rootView;
	}

	public void feeding_list()
	{
		// The LIKE pattern has wildcards on both sides, so it matches the name anywhere in the
		// path, e.g. both ".../VidCutter/clip.mp4" and ".../MyVidCutterBackup/a.mp4".
		String selection =MediaStore.Video.Media.DATA + " like?";
		String[]  selectionArgs = new String[]{"%"+"VidCutter"+"%"};
		String[] proj = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.VideoColumns.DURATION,MediaStore.Video.VideoColumns.DATE_ADDED,MediaStore.Video.VideoColumns.TITLE
		,MediaStore.Video.VideoColumns.MIME_TYPE,MediaStore.Video.VideoColumns.ARTIST,MediaStore.Video.VideoColumns.ALBUM,MediaStore.Video.Media.SIZE};


		videocursor = context.getContentResolver().query(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj,selection,selectionArgs,
				"datetaken DESC");
		// A null cursor leaves the list with no adapter and no click listener.
		if(videocursor!=null)
		{
			getActivity().startManagingCursor(videocursor);

			// The adapter and click listener are set only inside this loop, so when no row matches
			// the list gets neither. With N rows, N adapters are created over the same cursor, and
			// the last one stays bound.
			while(videocursor.moveToNext())
			{

				resourceCursorAdapter = new VideoCursorAdapter(getActivity(),context,
						R.layout.video_preview,videocursor);
				videolist.destroyDrawingCache();

				// Hiding and then reshowing the list within the same pass makes it redraw with the
				// new adapter.
				videolist.setVisibility(View.INVISIBLE);
				videolist.setVisibility(View.VISIBLE);

				// Safe to cast here because resourceCursorAdapter was assigned earlier in this
				// same iteration.
				refreshListView();

				videolist.setAdapter(resourceCursorAdapter);
				videolist.setOnItemClickListener(videogridlistener);
			}
		}
	}




	/**
	 * Needs a prior feeding_list that found at least one row; otherwise resourceCursorAdapter is
	 * still null.
	 */
	public void refreshListView()
	{
		VideoCursorAdapter adapter = (VideoCursorAdapter)resourceCursorAdapter;
		adapter.notifyDataSetChanged();
	}



	private AdapterView.OnItemClickListener videogridlistener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id)
		{
			// The list items are cursor rows; take the file path from the data column
			Cursor c=(Cursor) arg0.getItemAtPosition(pos);
			String fname=c.getString(c.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));

			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(fname)),"video/*");
			startActivity(intent);  
		}
	};






}
