/*
 * Edits one of six time fields on a number wheel, then returns to a new EditDialog carrying the
 * whole bundle it was given. clicked_id, from 1 to 6, indexes both keys and titles. On save the
 * picked number overwrites that field's key. On cancel the bundle goes back unchanged.
 */
package net.oblenex.trimmer.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.talvorix.video.cutter.free.easy.player.mp4.R;

/**
 * Picks the number of the field clicked in EditDialog (clicked_id 1 to 6) and hands it back to EditDialog
 */
public class TimeActivity extends Activity implements View.OnClickListener
{
	/**
	 * Set to true on every return, whether saved or cancelled. It is static, so it outlives this
	 * activity, and tests reset it by hand.
	 */
	public static boolean isEditedTime=false;
	static final String[] keys={"hours","minutes","seconds","e_hours","e_minutes","e_seconds"};
	static final String[] titles={"Start hour","Start minute","Start second","End hour","End minute","End second"};
	NumberPicker picker;
	Bundle bundle;
	int clicked_id;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wheel);

		bundle=getIntent().getExtras();
		clicked_id=bundle.getInt("clicked_id");
		((TextView)findViewById(R.id.wheelTitle)).setText(titles[clicked_id-1]);
		picker=(NumberPicker)findViewById(R.id.hour);
		picker.setMinValue(0);
		// clicked_id%3==1 holds only for 1 and 4, the hour fields, which give 23. Any other field
		// gives 59, e.g. 2 for the start minute.
		picker.setMaxValue(clicked_id%3==1 ? 23 : 59);
		// The bundle keeps each field as a long, and its current value starts the wheel, e.g. an
		// end hour of 1 shows 1.
		picker.setValue((int)bundle.getLong(keys[clicked_id-1]));
		findViewById(R.id.bSave).setOnClickListener(this);
		findViewById(R.id.bCancel).setOnClickListener(this);
	}

	public void onClick(View view)
	{
		if(view.getId()==R.id.bSave)
		{
			bundle.putInt("curr_int",picker.getValue());
			// Overwrites the field's own key, so EditDialog reads the new number from the same
			// bundle it sent.
			bundle.putLong(keys[clicked_id-1],picker.getValue());
			bundle.putInt("Time_Clicked_id",clicked_id);
		}
		//EditDialog shows the values of the bundle, picked or as they were
		isEditedTime=true;
		// Goes back by starting a new EditDialog with the bundle rather than returning a result,
		// and finish removes this wheel screen.
		startActivity(new Intent(this,EditDialog.class).putExtras(bundle));
		finish();
	}
}
