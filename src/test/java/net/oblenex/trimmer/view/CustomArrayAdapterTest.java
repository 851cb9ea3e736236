/*
 * Checks that CustomArrayAdapter shows one row per Item, with the item's text in the file_name
 * view, and that setData(null) leaves it with no rows.
 */
package net.oblenex.trimmer.view;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvorix.video.cutter.free.easy.player.mp4.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CustomArrayAdapterTest {

	@Test
	public void setDataListsTheItemsByNameAndNullEmptiesTheList() {
		CustomArrayAdapter adapter = new CustomArrayAdapter(RuntimeEnvironment.getApplication());
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

		adapter.setData(Arrays.asList(new Item("a.mp4"), new Item("b.mp4")));

		assertEquals(2, adapter.getCount());
		for (int i = 0; i < 2; i++) {
			// Passing null as the convert view makes the adapter build a new row for each
			// position.
			TextView name = (TextView) adapter.getView(i, null, parent).findViewById(R.id.file_name);
			assertEquals(i == 0 ? "a.mp4" : "b.mp4", name.getText().toString());
		}

		adapter.setData(null);

		assertEquals(0, adapter.getCount());
	}
}
