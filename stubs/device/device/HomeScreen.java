/*
 * Stand-in for the device's home screen, which Robolectric doesn't have: it starts the app from its launcher entry
 * and reads what the screen shows. Run by the README's start command (mvn test -Dtest=HomeScreen -Dvideos=<folder>),
 * which puts the folder's .mp4 files in the media store stand-in and prints each tab's title and rows.
 */
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talvorix.video.cutter.free.easy.player.mp4.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeScreen {

	@Test
	public void start() throws Exception {
		MediaStoreProvider.install().scan(new File(System.getProperty("videos")));
		FragmentActivity home = launch();
		ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
		for (int tab = 0; tab < pager.getAdapter().getCount(); tab++) {
			System.out.println("[" + pager.getAdapter().getPageTitle(tab) + "]");
			for (String row : rows(home, tab)) {
				System.out.println("  " + row);
			}
		}
	}

	/** Starts the manifest's launcher activity, as a tap on the app's icon does */
	public static FragmentActivity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		FragmentActivity home = (FragmentActivity) Robolectric.buildActivity(launcher, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	/** The list a tab of the launcher shows */
	public static ListView list(FragmentActivity home, int tab) {
		View page = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab).getView();
		return (ListView) page.findViewById(R.id.PhoneVideoList);
	}

	/** The rows a tab shows: name, duration and date */
	public static List<String> rows(FragmentActivity home, int tab) {
		ListView list = list(home, tab);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			rows.add(((TextView) row.findViewById(R.id.line1)).getText() + " | " + ((TextView) row.findViewById(R.id.duration)).getText()
					+ " | " + ((TextView) row.findViewById(R.id.added_date)).getText());
		}
		return rows;
	}
}
