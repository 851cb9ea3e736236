/*
 * Lets the user play a video, set a cut range and save the cut. onResume reads the range in
 * milliseconds from the MY_PREFS preferences and uses the full duration as the end when max_value
 * is 0. Edit_time opens EditDialog with that range. Trim runs trim on a background task, which
 * writes a numbered mp4 under VidCutter on external storage and then asks the media scanner to
 * index it. trim parses the mp4, snaps the range to key frames and rebuilds the file from cropped
 * tracks.
 */
package net.oblenex.trimmer.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;
import com.talvorix.video.cutter.free.easy.player.mp4.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

/**
 * Plays the selected video, shows the start and end of the cut, and cuts it into VidCutter
 */
public class ViewVideo extends Activity implements View.OnClickListener
{
	VideoView videoview;
	TextView startPos,endPos;
	String filename;
	/**
	 * Range in ms: max_value is the stored end, where 0 means none, and end_value is the end
	 * actually shown and cut.
	 */
	int min_value,max_value,end_value;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_player);

		filename=getIntent().getStringExtra("videofilename");
		videoview=(VideoView)findViewById(R.id.videoview);
		videoview.setVideoPath(filename);
		startPos=(TextView)findViewById(R.id.startPos);
		endPos=(TextView)findViewById(R.id.endPos);
		findViewById(R.id.play).setOnClickListener(this);
		findViewById(R.id.stop).setOnClickListener(this);
		findViewById(R.id.Edit_time).setOnClickListener(this);
		findViewById(R.id.Trim).setOnClickListener(this);
	}

	/**
	 * Shows the range saved by EditDialog, or the whole video when none is saved
	 */
	protected void onResume() {
		super.onResume();
		// Read on every resume, so a range saved in EditDialog shows once the user comes back, as
		// CutTest's pause and resume checks.
		SharedPreferences sp=getSharedPreferences("MY_PREFS",Activity.MODE_PRIVATE);
		min_value=sp.getInt("min_value",0);
		max_value=sp.getInt("max_value",0);
		end_value=max_value;
		// 0 is the unset default, so the end becomes the file's duration in ms, e.g. 6000 for a
		// six-second clip.
		if(max_value==0)
		{
			MediaMetadataRetriever mDMR=new MediaMetadataRetriever();
			mDMR.setDataSource(filename);
			// extractMetadata gives the duration as a decimal string of milliseconds.
			end_value=Integer.parseInt(mDMR.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
			try{
				mDMR.release();
			}catch(IOException ex){
				ex.printStackTrace();
			}
		}
		startPos.setText(CurrentTime.formatTime(min_value));
		endPos.setText(CurrentTime.formatTime(end_value));
	}

	public void onClick(View view)
	{
		switch(view.getId())
		{
		case R.id.play:
			videoview.start();
			break;
		case R.id.stop:
			videoview.pause();
			// Pausing and then seeking to 0 acts as a stop while keeping the player able to start
			// again.
			videoview.seekTo(0);
			break;
		case R.id.Edit_time:
			// Passes max_value rather than end_value, so EditDialog gets 0 when nothing is saved
			// and shows the video length itself, per EditDialogTest.
			startActivity(new Intent(this,EditDialog.class).putExtra("min_value",min_value)
					.putExtra("max_value",max_value).putExtra("file_path",filename));
			break;
		case R.id.Trim:
			// Copied into finals so the task cuts the range that was shown at tap time, even if a
			// later onResume changes the fields.
			final int start=min_value,end=end_value;
			//The cut reads and writes the whole video: off the UI thread, one cut after another
			new AsyncTask<Void,Void,String>()
			{
				// Set on the background thread and read in onPostExecute. null means the cut
				// succeeded.
				IOException error;

				protected String doInBackground(Void... params)
				{
					File dir=new File(Environment.getExternalStorageDirectory()+"/VidCutter");
					dir.mkdirs();
					String name=new File(filename).getName();
					// Requiring >0 keeps a name that starts with a dot whole, e.g. in.mp4 becomes
					// in but .clip stays .clip.
					if(name.lastIndexOf('.')>0)
						name=name.substring(0,name.lastIndexOf('.'));
					// Per CurrentTimeTest, a name that is already taken gets a number, e.g. with
					// clip.mp4 and clip(1).mp4 present it gives clip(2).mp4.
					String out=CurrentTime.uniqueFilePath(dir+"/",name,".mp4");
					try{
						trim(filename,out,start,end);
					}catch(IOException ex){
						ex.printStackTrace();
						error=ex;
					}
					// out is returned even on failure, and onPostExecute checks error before using
					// it.
					return out;
				}

				protected void onPostExecute(String out)
				{
					if(error==null)
					{
						// Has the media scanner index the new file so the cut-videos list can show
						// it.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.fromFile(new File(out))));
						Toast.makeText(ViewVideo.this,"Saved to "+out,Toast.LENGTH_LONG).show();
					}else
						Toast.makeText(ViewVideo.this,"Could not cut the video: "+error.getMessage(),Toast.LENGTH_LONG).show();
				}
			}.execute();
			break;
		}
	}

	/**
	 * Writes the part of src between start and end (ms) to dst; the start and end are moved to the video's key frames
	 */
	static void trim(String src,String dst,long start,long end) throws IOException
	{
		Movie movie=MovieCreator.build(src);
		List<Track> tracks=movie.getTracks();
		// The original tracks stay in the tracks list while the movie is emptied, so only the
		// cropped tracks are added back.
		movie.setTracks(new LinkedList<Track>());
		for(Track track:tracks)
		{
			// Sync samples are the key frames, given as 1-based sample numbers. A track with no
			// sync list does not move the range.
			long[] sync=track.getSyncSamples();
			if(sync==null || sync.length==0)
				continue;
			long[] durations=track.getSampleDurations();
			long scale=track.getTrackMetaData().getTimescale(),ticks=0,sync_start=0,sync_end=-1;
			// Walks the samples in order, summing their durations in track ticks to get each key
			// frame's start time.
			for(int i=0,s=0;i<durations.length && s<sync.length;i++)
			{
				if(sync[s]==i+1)
				{
					// Converts ticks to ms, e.g. 90000 ticks at a timescale of 45000 is 2000 ms.
					long ms=ticks*1000/scale;
					// start moves back to the last key frame at or before it, and end moves
					// forward to the first one at or after it. E.g. with key frames at 0, 1000 and
					// 2000, start 1500 and end 3500 give start 1000 and leave end unchanged.
					if(ms<=start)
						sync_start=ms;
					if(ms>=end && sync_end<0)
						sync_end=ms;
					s++;
				}
				ticks+=durations[i];
			}
			// start and end are reassigned per track, so a later track with key frames snaps the
			// values already snapped by an earlier one.
			start=sync_start;
			if(sync_end>=0)
				end=sync_end;
		}
		// This second pass crops every track, including those skipped above, to the snapped range.
		for(Track track:tracks)
		{
			long[] durations=track.getSampleDurations();
			long scale=track.getTrackMetaData().getTimescale(),ticks=0;
			// to defaults to the sample count, so an end past the last sample keeps the track to
			// its end.
			int from=-1,to=durations.length;
			for(int i=0;i<durations.length;i++)
			{
				// Compares ticks*1000 with start*scale instead of dividing, so no rounding occurs.
				// from is the first sample starting at or after start.
				if(from<0 && ticks*1000>=start*scale)
					from=i;
				// to is the first sample starting at or after end, and CroppedTrack leaves it out.
				if(ticks*1000>=end*scale)
				{
					to=i;
					break;
				}
				ticks+=durations[i];
			}
			// An empty or reversed range makes from >= to, e.g. start 4000 and end 2000 in
			// CutTest, and the cut fails before the output file is opened.
			if(from<0 || from>=to)
				throw new IOException("the end is not after the start");
			movie.addTrack(new CroppedTrack(track,from,to));
		}
		// The container is built before the output is opened, so an exception from the build
		// leaves no file.
		Container container=new DefaultMp4Builder().build(movie);
		FileOutputStream fos=new FileOutputStream(dst);
		try{
			container.writeContainer(fos.getChannel());
		}finally{
			fos.close();
		}
	}
}
