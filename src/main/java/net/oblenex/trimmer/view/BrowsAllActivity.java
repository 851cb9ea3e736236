/*
 * Shows every video in the device's external media store, newest first by date taken, with an ad
 * banner above the list. onCreateView inflates the layout, starts the ad request and then calls
 * setup_Adapter, which queries the videos and binds them to the list through a VideoCursorAdapter.
 * Tapping a row wipes the saved trim range in the "MY_PREFS" preferences, opens ViewVideo with
 * that row's file path and finishes the host activity.
 */
package net.oblenex.trimmer.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.talvorix.video.cutter.free.easy.player.mp4.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class BrowsAllActivity extends Fragment {
	ListView videolist;
	Cursor videocursor;
	ListAdapter resourceCursorAdapter;
	View rootView;
	private Context context;


	/**
	 * An instance method that ignores sectionNumber and returns a new fragment with no arguments
	 * set, so a caller already needs some instance to call it.
	 */
	public BrowsAllActivity newInstance(int sectionNumber) {
		BrowsAllActivity fragment = new BrowsAllActivity();
		return fragment;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.main, container, false);
		// Must be set before setup_Adapter runs, because the media query goes through this
		// context.
		context=getActivity();
		
		/*          AdMob       */
		AdView adView = (AdView) rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        /*          AdMob       */
        
        
		setup_Adapter();




		return rootView;
	}
	/** 
	 * Refresh video list so that the thumbnails and the video list stay in sync
	 */
	public void refreshListView()
	{
		// Works only after onCreateView has run setup_Adapter; before that the field is null and
		// the call fails.
		VideoCursorAdapter video_cursor_adapter = (VideoCursorAdapter)resourceCursorAdapter;
		video_cursor_adapter.notifyDataSetChanged();
	}

	/**
	 * To make Video cursor adapter for showing videos name and thumbnail in list
	 * 
	 */
	private void setup_Adapter()
	{		
		String[] proj = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE ,MediaStore.Video.VideoColumns.DURATION,MediaStore.Video.VideoColumns.DATE_ADDED};
		// No selection arguments are passed, so every external video row is returned. The cursor
		// can be null, and the adapter below is still built with it.
		videocursor = context.getContentResolver().query(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj,null,
				null, "datetaken DESC");
		if(videocursor!=null)
			getActivity().startManagingCursor(videocursor);
		// rootView must already be inflated here, which is why setup_Adapter is called only after
		// the inflate in onCreateView.
		videolist=(ListView)(rootView).findViewById(R.id.PhoneVideoList);
		resourceCursorAdapter = new VideoCursorAdapter(getActivity(),context,
				R.layout.video_preview,videocursor);


		videolist.setAdapter(resourceCursorAdapter);
		videolist.setOnItemClickListener(videogridlistener);
	}

	/**
	 * To open the Selected video in internal video player
	 * 
	 */
	private AdapterView.OnItemClickListener videogridlistener = new AdapterView.OnItemClickListener() {
		
		
		@Override
		public void onItemClick(AdapterView parent, View arg1, int pos, long id) {

			/*
			 *Delete the previous saved data if in case user select one item and not saved it.
			 */

			SharedPreferences sp1=getActivity().getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
			// Clearing every key removes the min_value and max_value that EditDialog saves under
			// this name, so a trim range left from an earlier pick is not applied to the new
			// video; commit writes synchronously, before ViewVideo starts.
			SharedPreferences.Editor editor=sp1.edit();

			editor.clear();
			editor.commit();

			// The adapter's items are cursor rows, so this returns the shared cursor already moved
			// to the tapped position.
			Cursor c =(Cursor) parent.getItemAtPosition(pos);


			int dataColumnIndex = c
					.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
			String fname=c.getString(dataColumnIndex);

			Intent inte=new Intent(getActivity(), ViewVideo.class);
			inte.putExtra("videofilename",fname);
			startActivity(inte);
			// The host activity is closed, so going back from ViewVideo does not return to this
			// list.
			getActivity().finish();


		}
	};

}
