/*
 * A list adapter for Item objects that shows each item's toString text in a my_list_column row on
 * a fixed dark green background. setData replaces the whole contents with the given list.
 */
package net.oblenex.trimmer.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talvorix.video.cutter.free.easy.player.mp4.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CustomArrayAdapter extends ArrayAdapter<Item> {
	private final LayoutInflater mInflater;
	private ArrayList<String> color;
	Context context;
	Item myItem;
	Iterator<Item> myIterator;
	private int counter;

	public CustomArrayAdapter(Context context) {
		super(context, R.layout.my_list_column);
		this.context=context;

		mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		color = new ArrayList<String>(1);
	    color.add("#f29552");
	    color.add("#d56d23");
	    counter=0;
		
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A new row is inflated on every call, and convertView is not reused.
		View rowView = mInflater.inflate(R.layout.my_list_column, parent, false);

		myItem=getItem(position);
		// fill data
		TextView file_name=(TextView) rowView.findViewById(R.id.file_name);	
		file_name.setText(myItem.toString());
				
		// The same color is used for every position, so rows do not alternate.
		rowView.setBackgroundColor(Color.parseColor("#275008"));
		return rowView;
	}

	/**
	 * The adapter is cleared first. For null data myIterator stays null, and the hasNext call
	 * throws inside the try, so the adapter is simply left empty.
	 */
	public void setData(List<Item> data) {
         try{
        	 
        	 clear();
        	 myIterator=null;
        	 
        	 if(data!=null){
        		 myIterator=data.iterator();	 
        	 }
        	 
        	 while (myIterator.hasNext()) {
        		    add(myIterator.next());
        	}	 
        	 	
		}catch(Exception ex){

			ex.printStackTrace();

		}
		
	}

	
}
