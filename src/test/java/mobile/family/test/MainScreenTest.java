/*
 * Drives the launcher screen and the menu navigation between screens. Phone.launch resolves the
 * manifest's launch intent, so the test checks which activity a phone would start. Each category
 * screen is built from the intent the main screen actually sent. The exit test installs a
 * SecurityManager that records the System.exit status and throws instead of exiting. It removes
 * that manager in a finally block.
 */
package mobile.family.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;
import java.io.File;
import java.security.Permission;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * Set only by the security manager's checkExit; it stays null if exit is never called, which
	 * fails the last assertion.
	 */
	private Integer exitStatus;

	@Rule
	public final Phone phone = new Phone();

	@Test
	public void launcherOpensSixCategoriesHalfOpaqueMenuButtonAndHint() throws Exception {
		Activity main = Phone.launch();
		assertTrue(main instanceof Family_magActivity);
		for (int id : new int[] {R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4, R.id.imageView5, R.id.imageView11}) {
			assertNotNull(((ImageView) main.findViewById(id)).getDrawable());
		}
		// 150 out of 255 leaves the MENU button about 59% opaque.
		assertEquals(150, main.findViewById(R.id.asb).getBackground().getAlpha());
		assertEquals("Press MENU button for Favourites", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eachCategoryPictureOpensItsScreenWithHeaderAndTenSites() throws Exception {
		Activity main = Phone.launch();
		// Each row holds the picture clicked, the screen expected, that screen's header drawable,
		// and the prefix every site button's drawable name must have.
		Object[][] categories = {
				{R.id.imageView1, gene.class, R.drawable.but_gen, "gene_"},
				{R.id.imageView2, babies.class, R.drawable.but_babies, "bab_"},
				{R.id.imageView3, kids.class, R.drawable.but_kids, "kids_"},
				{R.id.imageView4, teens.class, R.drawable.but_teens, "ts_"},
				{R.id.imageView5, paren.class, R.drawable.but_par, "par_"},
				{R.id.imageView11, mo.class, R.drawable.but_mo, "mo_"}};
		for (Object[] c : categories) {
			main.findViewById((Integer) c[0]).performClick();
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(((Class<?>) c[1]).getName(), next.getComponent().getClassName());
			// The screen is built from the intent that was sent, so it gets the same extras the
			// main screen gave it.
			Activity screen = Robolectric.buildActivity(((Class<?>) c[1]).asSubclass(Activity.class), next).setup().get();
			assertEquals(c[2], shadowOf(((ImageView) screen.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId());
			for (int ib : Phone.SITES) {
				int picture = shadowOf(screen.findViewById(ib).getBackground()).getCreatedFromResId();
				assertTrue(screen.getResources().getResourceEntryName(picture).startsWith((String) c[3]));
			}
		}
	}

	@Test
	public void backAsksToExitCancelStaysOkEmptiesCacheAndExits() throws Exception {
		Activity main = Phone.launch();
		// This file sits directly in the cache dir, unlike the category test's webview
		// subdirectory.
		File cached = new File(main.getCacheDir(), "page.tmp");
		assertTrue(cached.createNewFile());
		Phone.back(main);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Exit program. OK?", shadowOf(ask).getTitle());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Phone.idle();
		assertFalse(main.isFinishing());
		// Cancel leaves the screen running and the cache untouched.
		assertTrue(cached.exists());

		Phone.back(main);
		// checkPermission allows everything, so only exit is refused and the
		// setSecurityManager(null) in finally still works.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exitStatus = status;
				// Throwing keeps the test JVM alive while recording the status the app asked for.
				throw new SecurityException("exit refused by the test");
			}
		});
		try {
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Phone.idle();
		} finally {
			// Restored even if the click throws, so later tests run without the manager.
			System.setSecurityManager(null);
		}
		// OK empties the cache before calling exit with status 0.
		assertFalse(cached.exists());
		assertEquals(Integer.valueOf(0), exitStatus);
	}

	/**
	 * Taps the MENU item with that title and asserts which activity the screen started next.
	 */
	private static void opens(Activity from, String title, Class<?> to) {
		Phone.menu(from, title);
		assertEquals(to.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void menuButtonOpensFavouritesFromEveryScreenAndHomeReturns() throws Exception {
		Activity main = Phone.launch();
		opens(main, "Favourites", fav.class);
		for (Class<?> category : new Class<?>[] {gene.class, babies.class, kids.class, teens.class, paren.class, mo.class}) {
			opens(Robolectric.buildActivity(category.asSubclass(Activity.class)).setup().get(), "Favourites", fav.class);
		}
		opens(Robolectric.buildActivity(fav.class).setup().get(), "Home", Family_magActivity.class);
		// The browser screen offers both Favourites and Home from its menu.
		web browser = Phone.browse("http://www.nick.com/");
		opens(browser, "Favourites", fav.class);
		opens(browser, "Home", Family_magActivity.class);
	}
}
