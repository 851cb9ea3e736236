/*
 * Lets the user set a trim start and end, each as hours, minutes and seconds, for the video in
 * file_path. It gets min_value and max_value in milliseconds, splits them into the six fields, and
 * uses the video's own duration as the end when max_value is 0. The fields accept no typing:
 * tapping one starts TimeActivity with the whole current state and finishes this screen. On a
 * later launch, Time_Clicked_id and curr_int change one field, or the full set of six values is
 * restored when TimeActivity.isEditedTime is set. Save converts both times back to milliseconds
 * and stores them in "MY_PREFS".
 */
package net.oblenex.trimmer.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.talvorix.video.cutter.free.easy.player.mp4.R;

import java.io.IOException;

public class EditDialog extends Activity implements View.OnClickListener
{

	EditText start_hour,start_minute,start_second,end_hour,end_minute,end_second;
	Button save,cancel;
	int min_value,max_value,Time_Clicked_id,curr_int;
	String file_path;
	/**
	 * Static, so it outlives this activity; it is set to true on Save and is never reset in this
	 * class.
	 */
	public static boolean isEdited=false;
	/**
	 * Three groups share one layout: the start (hours, minutes, seconds), the end (e_ prefix) and
	 * the full video length (tmp_ prefix), each with its total seconds and its split.
	 */
	long hours,minutes,seconds,duration,timeInmillisec,tmp_duration,tmp_timeInmillisec,
	 	tmp_hours,tmp_minutes,tmp_seconds,e_hours,e_minutes,e_seconds,e_timeInmillisec,
	 		e_duration;

	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		    // Must come before setContentView, because Android rejects window features requested
		    // after the content is set.
		    requestWindowFeature(Window.FEATURE_NO_TITLE);
		    setContentView(R.layout.edit_time_dialog);

		    start_hour=(EditText)findViewById(R.id.startHour);
		    start_minute=(EditText)findViewById(R.id.startMinute);
		    start_second=(EditText)findViewById(R.id.startSeconde);
		    end_hour=(EditText)findViewById(R.id.endHour);
		    end_minute=(EditText)findViewById(R.id.endMinute);
		    end_second=(EditText)findViewById(R.id.endSeconde);
		    save=(Button)findViewById(R.id.btnSave);
		    cancel=(Button)findViewById(R.id.btnCancel); 
		    // The extras must be present. A missing min_value or max_value reads as 0, and 0 for
		    // max_value means no end chosen yet.
		    Bundle bundle=getIntent().getExtras();
		    min_value=bundle.getInt("min_value");
		    max_value=bundle.getInt("max_value");
		    file_path = bundle.getString("file_path");
		    
		    // Example: min_value 3723456 gives duration 3723 s, so hours 1, minutes (3723-3600)/60
		    // = 2 and seconds 3. Sub-second milliseconds are dropped.
		    duration=min_value/1000;
		    hours=duration/3600;
		    minutes = (duration - hours*3600) / 60;
		    seconds = duration - (hours*3600 + minutes*60);
		    // "%2d" pads with a space rather than a zero, so 5 shows as " 5"; Save trims the text
		    // before parsing it.
		    start_hour.setText(String.format("%2d", hours));
		    start_minute.setText(String.format("%2d", minutes));
		    start_second.setText(String.format("%2d", seconds));

		    e_duration=max_value/1000;
		    e_hours=e_duration/3600;
		    e_minutes = (e_duration - e_hours*3600) / 60;
		    e_seconds = e_duration - (e_hours*3600 + e_minutes*60);
		    
        	MediaMetadataRetriever mDMR= new MediaMetadataRetriever();
			// The duration metadata is a millisecond string. The file must report one, because
			// Long.parseLong rejects null.
			mDMR.setDataSource(file_path);
			String mTime =mDMR.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);	
			// This catch compiles only because release() is declared to throw IOException in the
			// API being built against.
			try{
				mDMR.release();
			}catch(IOException ex){
				ex.printStackTrace();
			}
			tmp_timeInmillisec=Long.parseLong(mTime);
			
			tmp_duration=tmp_timeInmillisec/1000;
			tmp_hours=tmp_duration/3600;
			tmp_minutes = (tmp_duration - tmp_hours*3600) / 60;
			tmp_seconds = tmp_duration - (tmp_hours*3600 + tmp_minutes*60);
					    
		    start_hour.setOnClickListener(this);
		    start_minute.setOnClickListener(this);
		    start_second.setOnClickListener(this);
		    end_hour.setOnClickListener(this);
		    end_minute.setOnClickListener(this);
		    end_second.setOnClickListener(this);
		    save.setOnClickListener(this);
		    cancel.setOnClickListener(this);
		    
		  //Disable keyboard input; the values are picked in TimeActivity
		    start_hour.setInputType(InputType.TYPE_NULL);
		    start_minute.setInputType(InputType.TYPE_NULL);
		    start_second.setInputType(InputType.TYPE_NULL);
		    end_hour.setInputType(InputType.TYPE_NULL);
		    end_minute.setInputType(InputType.TYPE_NULL);
		    end_second.setInputType(InputType.TYPE_NULL);
		    
		    // Value 0 means no single field was picked. Values 1 to 3 are start hour, minute and
		    // second, 4 to 6 are end hour, minute and second, and curr_int is the picked number.
		    Time_Clicked_id=bundle.getInt("Time_Clicked_id");
		    curr_int=bundle.getInt("curr_int");
		    
			if(Time_Clicked_id ==0)
			{

			}else
			{
				switch(Time_Clicked_id)
				{
				case 1:start_hour.setText(String.format("%2d", curr_int));hours=curr_int;break;
				case 2:start_minute.setText(String.format("%2d", curr_int));minutes=curr_int;break;
				case 3:start_second.setText(String.format("%2d", curr_int));seconds=curr_int;break;
				case 4:end_hour.setText(String.format("%2d", curr_int));e_hours=curr_int;break;
				case 5:end_minute.setText(String.format("%2d", curr_int));e_minutes=curr_int;break;				
				case 6:end_second.setText(String.format("%2d", curr_int)); e_seconds=curr_int;break;
				}
			}
			// This runs after the switch, so when max_value is 0 it overrides a picked end value
			// (ids 4 to 6) with the full video length. The matching milliseconds become max_value.
			if(max_value==0)
			{ 

				end_hour.setText(String.format("%2d", tmp_hours));
			    end_minute.setText(String.format("%2d", tmp_minutes));
			    end_second.setText(String.format("%2d", tmp_seconds));
			    e_hours=tmp_hours; e_minutes=tmp_minutes; e_seconds=tmp_seconds;
				max_value=(int) tmp_timeInmillisec;
			}else{
				
				// TimeActivity's static flag makes all six values come from the extras, overriding
				// both the split of min_value and max_value and the switch above. Resetting it
				// makes this happen only once.
				if(TimeActivity.isEditedTime)
				{

					hours=bundle.getLong("hours");
					minutes=bundle.getLong("minutes");
					seconds=bundle.getLong("seconds");
					e_hours=bundle.getLong("e_hours");
					e_minutes=bundle.getLong("e_minutes");
					e_seconds=bundle.getLong("e_seconds");

					start_hour.setText(String.format("%2d", hours));
					start_minute.setText(String.format("%2d", minutes));
					start_second.setText(String.format("%2d", seconds));
					end_hour.setText(String.format("%2d",e_hours));
					end_minute.setText(String.format("%2d",e_minutes));
					end_second.setText(String.format("%2d",e_seconds));
					TimeActivity.isEditedTime=false;

				}else{

					// Any end field set by the switch was already written into e_hours, e_minutes
					// or e_seconds, so writing the text again keeps it.
					end_hour.setText(String.format("%2d", e_hours));
					end_minute.setText(String.format("%2d", e_minutes));
					end_second.setText(String.format("%2d", e_seconds));

				}
			}
			
	}

	/**
	 * The six field cases differ only in clicked_id. Each one packs the full state so it can be
	 * handed back later, then finishes, so this screen is rebuilt from its extras when it is next
	 * opened.
	 */
	public void onClick(View view)
	{

		Bundle bundle;
		switch(view.getId())
		{
		case R.id.startHour:
			bundle=new Bundle();
			bundle.putInt("min_value",min_value);
			bundle.putInt("max_value",max_value);
			
			bundle.putLong("hours",hours);
			bundle.putLong("minutes",minutes);
			bundle.putLong("seconds",seconds);
			bundle.putLong("e_hours",e_hours);
			bundle.putLong("e_minutes",e_minutes);
			bundle.putLong("e_seconds",e_seconds);
			
			// The ids 1 to 6 follow the same order as the Time_Clicked_id switch in onCreate.
			bundle.putInt("clicked_id", 1);
			bundle.putString("file_path", file_path);
			startActivity(new Intent(this,TimeActivity.class).putExtras(bundle));
			finish();
			break;

		case R.id.startMinute:
			bundle=new Bundle();
			bundle.putInt("min_value",min_value);
			bundle.putInt("max_value",max_value);
			
			bundle.putLong("hours",hours);
			bundle.putLong("minutes",minutes);
			bundle.putLong("seconds",seconds);
			bundle.putLong("e_hours",e_hours);
			bundle.putLong("e_minutes",e_minutes);
			bundle.putLong("e_seconds",e_seconds);
			
			bundle.putInt("clicked_id", 2);
			bundle.putString("file_path", file_path);
			startActivity(new Intent(this,TimeActivity.class).putExtras(bundle));
			finish();
			break;

		case R.id.startSeconde:
			bundle=new Bundle();
			bundle.putInt("min_value",min_value);
			bundle.putInt("max_value",max_value);

			bundle.putLong("hours",hours);
			bundle.putLong("minutes",minutes);
			bundle.putLong("seconds",seconds);
			bundle.putLong("e_hours",e_hours);
			bundle.putLong("e_minutes",e_minutes);
			bundle.putLong("e_seconds",e_seconds);

			bundle.putInt("clicked_id", 3);
			bundle.putString("file_path", file_path);
			startActivity(new Intent(this,TimeActivity.class).putExtras(bundle));
			finish();
			break;
			
		case R.id.endHour:
			bundle=new Bundle();
			bundle.putInt("min_value",min_value);
			bundle.putInt("max_value",max_value);

			bundle.putLong("hours",hours);
			bundle.putLong("minutes",minutes);
			bundle.putLong("seconds",seconds);
			bundle.putLong("e_hours",e_hours);
			bundle.putLong("e_minutes",e_minutes);
			bundle.putLong("e_seconds",e_seconds);
			
			bundle.putInt("clicked_id", 4);
			bundle.putString("file_path", file_path);
			startActivity(new Intent(this,TimeActivity.class).putExtras(bundle));
			finish();
			break;

		case R.id.endMinute:
			bundle=new Bundle();
			bundle.putInt("min_value",min_value);
			bundle.putInt("max_value",max_value);

			bundle.putLong("hours",hours);
			bundle.putLong("minutes",minutes);
			bundle.putLong("seconds",seconds);
			bundle.putLong("e_hours",e_hours);
			bundle.putLong("e_minutes",e_minutes);
			bundle.putLong("e_seconds",e_seconds);
			
			bundle.putInt("clicked_id", 5);
			bundle.putString("file_path", file_path);
			startActivity(new Intent(this,TimeActivity.class).putExtras(bundle));
			finish();
			break;
			
		case R.id.endSeconde:
			bundle=new Bundle();
			bundle.putInt("min_value",min_value);
			bundle.putInt("max_value",max_value);

			bundle.putLong("hours",hours);
			bundle.putLong("minutes",minutes);
			bundle.putLong("seconds",seconds);
			bundle.putLong("e_hours",e_hours);
			bundle.putLong("e_minutes",e_minutes);
			bundle.putLong("e_seconds",e_seconds);

			bundle.putInt("clicked_id", 6);
			bundle.putString("file_path", file_path);
			startActivity(new Intent(this,TimeActivity.class).putExtras(bundle));
			finish();
			break;
			
		case R.id.btnSave:
			
		    isEdited=true;
		    
		    // These parse whatever the fields show; onCreate always fills all six, so the values
		    // are never blank here.
		    hours=Integer.parseInt(start_hour.getText().toString().trim());
		    minutes=Integer.parseInt(start_minute.getText().toString().trim());
		    seconds=Integer.parseInt(start_second.getText().toString().trim());
		    e_hours=Integer.parseInt(end_hour.getText().toString().trim());
		    e_minutes=Integer.parseInt(end_minute.getText().toString().trim());
		    e_seconds =Integer.parseInt(end_second.getText().toString().trim());
			
		    // Every branch works out (h*3600+m*60+s)*1000; for example 0:01:30 gives 90000. An
		    // all-zero start sets min_value to 0.
		    if(hours==0){
            	if(minutes==0){
            		if(seconds!=0){
                    	min_value=(int) (seconds*1000);
                	}else{
                		min_value=0;
                	}
            	}else{
            		duration=minutes*60+seconds;
                	min_value=(int) (duration*1000);
            	}
            	
        	}else{
        		duration=hours*3600+minutes*60+seconds;
            	min_value=(int) (duration*1000);
        	}
            // max_value can still be 0 here only if onCreate read a zero-length duration, because
            // onCreate replaces a zero max_value with the video length.
            if(max_value==0){
            	if(tmp_hours==0){
            		if(tmp_minutes==0){
                		if(tmp_seconds!=0){
                        	max_value=(int) (tmp_seconds*1000);
                    	
                		}
            		}else{
            			tmp_duration=tmp_minutes*60+tmp_seconds;
            			max_value=(int) (tmp_duration*1000);
            		}
            	}else{
            		tmp_duration=tmp_hours*3600+tmp_minutes*60+tmp_seconds;
    		    	max_value=(int) (tmp_duration*1000);
            	}
            }else{
            	
            	// An all-zero end assigns nothing, so max_value keeps its previous value, unlike
            	// the start, which becomes 0.
            	if(e_hours==0){
                	if(e_minutes==0){
                		if(e_seconds!=0){
                        	max_value=(int) (e_seconds*1000);
                    	}
                	}else{
                		e_duration=e_minutes*60+e_seconds;
                    	max_value=(int) (e_duration*1000);
                	}
                	
            	}else{
            		e_duration=e_hours*3600+e_minutes*60+e_seconds;
                	max_value=(int) (e_duration*1000);
            	}
            }

		    // Both values are written with a synchronous commit before the screen closes. Picking
		    // a new video in the all-videos list clears this preferences file.
		    SharedPreferences mySharedPreference =getSharedPreferences("MY_PREFS",Activity.MODE_PRIVATE);
		    SharedPreferences.Editor myEditorPreference = mySharedPreference.edit();
		    myEditorPreference.putInt("min_value",min_value);
		    myEditorPreference.putInt("max_value",max_value);
		    myEditorPreference.commit();
			
		    
		    finish();
			break;
			
		case R.id.btnCancel:
			// Cancel closes the screen without touching the preferences or isEdited.
			finish();
			break;

		}
	}
	
}
