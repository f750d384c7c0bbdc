/*
 * Checks the six category screens under Robolectric, each test starting from the Phone rule's
 * mounted card and connected network. One test clicks every site button while online. It expects
 * the web screen to start with a distinct http URL in the search-key extra. It then goes offline
 * and expects a toast in place of a started activity. The other test presses BACK on each category
 * screen and on the favourites screen. It expects the webview cache to be emptied on key-down and
 * the screen to be finishing after key-up.
 */
package mobile.family.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import java.io.File;
import java.util.HashSet;
import java.util.Set;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {
	@Rule
	public final Phone phone = new Phone();

	private static final Class<?>[] CATEGORIES = {gene.class, babies.class, kids.class, teens.class, paren.class, mo.class};

	@Test
	public void siteButtonsOpenTheirOwnUrlInWebOnlineAndOnlyWarnOffline() {
		for (Class<?> category : CATEGORIES) {
			// The previous pass ends offline, so each category must be put back online before its
			// buttons are clicked.
			Phone.ready(true);
			Activity screen = Robolectric.buildActivity(category.asSubclass(Activity.class)).setup().get();
			Set<String> urls = new HashSet<String>();
			// Phone.SITES holds the ten site button ids, ib1 to ib10.
			for (int ib : Phone.SITES) {
				screen.findViewById(ib).performClick();
				// Each getNextStartedActivity takes the intent off the queue, so the offline check
				// below sees only its own click.
				Intent opened = shadowOf(screen).getNextStartedActivity();
				assertEquals(web.class.getName(), opened.getComponent().getClassName());
				String url = opened.getStringExtra("mobile.family.test.searchKey");
				assertTrue(url, url.startsWith("http"));
				urls.add(url);
			}
			// Ten entries in a set means no two buttons of one screen share a URL; a duplicate
			// would make this count smaller.
			assertEquals(10, urls.size());

			Phone.ready(false);
			screen.findViewById(R.id.ib1).performClick();
			assertNull(shadowOf(screen).getNextStartedActivity());
			assertEquals("Please check Internet connection.", ShadowToast.getTextOfLatestToast());
		}
		// The loop only checks the prefix, so one exact URL is pinned for the genealogy screen's
		// first button.
		Phone.ready(true);
		Activity genealogy = Robolectric.buildActivity(gene.class).setup().get();
		genealogy.findViewById(R.id.ib1).performClick();
		assertEquals("http://www.ancestry.com/", shadowOf(genealogy).getNextStartedActivity().getStringExtra("mobile.family.test.searchKey"));
	}

	@Test
	public void backOnCategoryAndFavouritesScreensEmptiesCacheThenLeaves() throws Exception {
		Class<?>[] screens = {gene.class, babies.class, kids.class, teens.class, paren.class, mo.class, fav.class};
		for (Class<?> screenClass : screens) {
			Activity screen = Robolectric.buildActivity(screenClass.asSubclass(Activity.class)).setup().get();
			// The file sits in a subdirectory of the cache dir, so emptying must reach nested
			// files, not only top-level ones.
			File dir = new File(screen.getCacheDir(), "webview");
			dir.mkdirs();
			File cached = new File(dir, "page.tmp");
			assertTrue(cached.createNewFile());
			screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			// Checked between key-down and key-up, so the cache must already be gone after the
			// key-down alone.
			assertFalse(screenClass.getName(), cached.exists());
			screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			assertTrue(screenClass.getName(), screen.isFinishing());
		}
	}
}
