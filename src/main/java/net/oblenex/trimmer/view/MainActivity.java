/*
 * Shows two swipeable pages in one pager: position 0 holds the list of all videos and position 1
 * the list of cut videos. Each page's fragment is made fresh in getItem and gets its page number
 * counted from 1.
 */
package net.oblenex.trimmer.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.talvorix.video.cutter.free.easy.player.mp4.R;

public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		ViewPager mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				if (position == 0) {
					// Fragments are numbered from 1, so position 0 passes 1 and position 1 passes
					// 2.
					return new BrowsAllActivity().newInstance(position + 1);
				}
				return new BrowsCuttedActivity().newInstance(position + 1);
			}

			@Override
			public int getCount() {
				// Must agree with getItem and getPageTitle, where any position other than 0 falls
				// to the second page.
				return 2;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return getString(position == 0 ? R.string.title_section1 : R.string.title_section2);
			}
		});
	}
}
