package mobile.family.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import java.io.File;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * What a phone gives the app and Robolectric's device lacks: a mounted SD card and a connected network.
 * As a rule, each test starts on such a phone and leaves the SD card as it found it.
 */
class Phone extends ExternalResource {
	static final File CARD = new File("/sdcard/data/family_mag/");
	static final int[] SITES = {R.id.ib1, R.id.ib2, R.id.ib3, R.id.ib4, R.id.ib5, R.id.ib6, R.id.ib7, R.id.ib8, R.id.ib9, R.id.ib10};

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	@Override
	protected void before() {
		ready(true);
	}

	@Override
	protected void after() {
		wipe();
	}

	static void ready(boolean online) {
		wipe();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** Starts the MAIN/LAUNCHER activity of the manifest, as a phone's launcher does. */
	static Activity launch() throws ClassNotFoundException {
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(main, launch).setup().get();
	}

	/** Opens the browser on a URL, as the category and favourites screens hand it on. */
	static web browse(String url) {
		Intent page = new Intent(app(), web.class).putExtra("mobile.family.test.searchKey", url);
		return Robolectric.buildActivity(web.class, page).setup().get();
	}

	/** Taps the screen's MENU button, then the options menu item of that title. */
	static void menu(Activity screen, String title) {
		screen.findViewById(R.id.asb).performClick();
		Menu menu = shadowOf(screen).getOptionsMenu();
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (title.equals(item.getTitle().toString())) {
				menu.performIdentifierAction(item.getItemId(), 0);
				idle();
				return;
			}
		}
		throw new AssertionError("no menu item " + title);
	}

	/** Presses and releases the BACK key on the screen. */
	static void back(Activity screen) {
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Removes what the tests put on the SD card. */
	static void wipe() {
		for (String name : new String[] {"bookmark.ser", "picture.jpg"}) {
			new File(CARD, name).delete();
		}
		CARD.delete();
	}
}
