/*
 * Tests the web screen against WebView shadows and a local JDK HttpServer that answers every path
 * with the same small JPEG. The server binds an ephemeral loopback port in @Before and stops in
 * @After, and picture builds URLs on that port. The gate latch lets one test hold the server's
 * answer. Meanwhile it checks that the screen has not written the file yet. shown then idles every
 * looper so started downloads finish before the toast is read.
 */
package mobile.family.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebTest {
	@Rule
	public final Phone phone = new Phone();
	private HttpServer server;
	/**
	 * The bytes served for every request, compared byte for byte against the saved file.
	 */
	private byte[] jpeg;
	/** Holds the server's answers while closed; the tests leave it open. */
	private volatile CountDownLatch gate = new CountDownLatch(0);

	@Before
	public void serve() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// An 8x8 image of zero pixels in an RGB type, since ImageIO's JPEG writer does not write
		// an alpha channel.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", out);
		jpeg = out.toByteArray();
		// Port 0 lets the system pick a free port, read back in picture; a backlog of 0 means the
		// system default.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			try {
				// With a count of 0 this returns at once. A closed gate holds the answer until
				// countDown or at most two seconds, and the boolean result is ignored.
				gate.await(2, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				// Wrapped because HttpHandler.handle may throw only IOException.
				throw new IOException(e);
			}
			// The length is given up front, so the body is sent with a fixed content length.
			exchange.sendResponseHeaders(200, jpeg.length);
			exchange.getResponseBody().write(jpeg);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stop() {
		// A delay of 0 stops at once without waiting for open exchanges.
		server.stop(0);
	}

	@Test
	public void loadsItsUrlFollowsHttpLinksInPlaceSendsOtherSchemesOutAndBacksThroughHistory() {
		web browser = Phone.browse("http://www.nick.com/");
		WebView page = (WebView) browser.findViewById(R.id.webview);
		assertEquals("http://www.nick.com/", shadowOf(page).getLastLoadedUrl());
		assertEquals("Press MENU button for shortcut options.", ShadowToast.getTextOfLatestToast());
		// The shadow's history is filled by hand, so the BACK presses below have entries to step
		// through.
		shadowOf(page).pushEntryToHistory("http://www.nick.com/");

		// An http link is handled in place: the method returns true and the same WebView loads it.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://www.nick.com/shows"));
		assertEquals("http://www.nick.com/shows", shadowOf(page).getLastLoadedUrl());
		shadowOf(page).pushEntryToHistory("http://www.nick.com/shows");
		// A non-http scheme also returns true, but goes out as a started intent carrying the URL
		// as data while the page stays put.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mailto:kids@example.com"));
		assertEquals("mailto:kids@example.com", shadowOf(browser).getNextStartedActivity().getDataString());
		assertEquals("http://www.nick.com/shows", shadowOf(page).getLastLoadedUrl());

		// With two history entries, the first BACK goes back a page and the second, with none
		// left, finishes the screen.
		Phone.back(browser);
		assertEquals("http://www.nick.com/", page.getUrl());
		assertFalse(browser.isFinishing());
		Phone.back(browser);
		assertTrue(browser.isFinishing());
	}

	@Test
	public void menuRefreshesClearsCacheAndEntersUrlsOfFiveCharactersOrMore() throws Exception {
		web browser = Phone.browse("http://www.nick.com/");
		WebView page = (WebView) browser.findViewById(R.id.webview);
		Phone.menu(browser, "Refresh");
		assertEquals(1, shadowOf(page).getReloadInvocations());

		File cached = new File(browser.getCacheDir(), "page.tmp");
		assertTrue(cached.createNewFile());
		Phone.menu(browser, "Clear Cache");
		assertFalse(cached.exists());

		Phone.menu(browser, "Enter URL");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.url_edit)).setText("a.b");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Phone.idle();
		assertEquals("Invalid URL.", ShadowToast.getTextOfLatestToast());
		assertEquals("http://www.nick.com/", shadowOf(page).getLastLoadedUrl());

		// The fields are set on the dialog fetched earlier, so this step relies on the screen
		// showing that same dialog again.
		Phone.menu(browser, "Enter URL");
		((EditText) dialog.findViewById(R.id.url_edit)).setText("www.teen.com");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Phone.idle();
		assertEquals("http://www.teen.com", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void addToFavouritesIsListedByFavourites() {
		web browser = Phone.browse("http://www.teen.com/");
		Phone.menu(browser, "Add to Favourites");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.name_edit)).setText("Teens");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Phone.idle();
		assertEquals(browser.getString(R.string.bookmark_added), ShadowToast.getTextOfLatestToast());

		Phone.menu(browser, "Favourites");
		Intent next = shadowOf(browser).getNextStartedActivity();
		fav favourites = Robolectric.buildActivity(fav.class, next).setup().get();
		ListView list = (ListView) favourites.findViewById(R.id.listViewB);
		shadowOf(list).populateItems();
		assertEquals(1, list.getAdapter().getCount());
		// The name gets a three-letter month, a two-digit day and an hh:mm time appended.
		assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.toptext)).getText().toString().matches("Teens \\w{3} \\d\\d \\d\\d:\\d\\d"));
		assertEquals("http://www.teen.com/", ((TextView) list.getChildAt(0).findViewById(R.id.bottomtext)).getText().toString());
		// The adapter's item is the Bookmark itself, holding the page's URL.
		assertEquals("http://www.teen.com/", ((Bookmark) list.getAdapter().getItem(0)).getUrl());
	}

	@Test
	public void addToFavouritesIsRefusedWithoutASdCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Phone.menu(Phone.browse("http://www.teen.com/"), "Add to Favourites");
		// Without a card, no dialog is opened at all.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("SDcard is not ready.\r\nPlease check if SDcard is mounted.", ShadowToast.getTextOfLatestToast());
	}

	private String picture(String name) {
		// Uses the same loopback address the server is bound to, plus its chosen port.
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
	}

	/** Long-presses the page with the given picture under the finger, then picks SAVE or WALLPAPER. */
	private static void longPress(web browser, String pictureUrl, int choice) {
		WebView page = (WebView) browser.findViewById(R.id.webview);
		// The long-press handler reads the URL from the hit test result; a null URL stands for a
		// press on no picture.
		shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, pictureUrl));
		shadowOf(page).getOnLongClickListener().onLongClick(page);
		page.showContextMenu();
		// The context menu is shown as a dialog; per longPress's own comment, item 0 is SAVE and
		// item 1 is WALLPAPER.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
		Phone.idle();
	}

	/** Waits for the downloads the long press started, then gives the latest toast. */
	private static String shown() {
		// Idles every looper, not just the main one, so work posted to background loopers also
		// runs.
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			shadowOf(looper).idle();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void savesAJpgOnceRefusesOtherTypesAndEmptyPlaces() throws Exception {
		web browser = Phone.browse("http://www.nick.com/");
		File saved = new File(Phone.CARD, "picture.jpg");
		// Closes the gate so the server holds its answer to the first save.
		gate = new CountDownLatch(1);
		longPress(browser, picture("picture.jpg"), 0);
		// The main looper has gone idle, yet the file is absent, so the screen did not block on
		// the download.
		assertFalse("the screen waited for the download", saved.exists());
		gate.countDown();
		assertEquals("File saved! /sdcard/data/family_mag/", shown());
		assertArrayEquals(jpeg, Files.readAllBytes(saved.toPath()));
		longPress(browser, picture("picture.jpg"), 0);
		// A second save to the same file name is refused.
		assertEquals("  File alread exists!  ", shown());
		// The server would answer this path with the same JPEG bytes, so this refusal comes from
		// the URL and not from the content.
		longPress(browser, picture("picture.png"), 0);
		assertEquals("Only JPG can be saved. ", shown());
		longPress(browser, null, 0);
		assertEquals("No data to be saved.", shown());
	}

	@Test
	public void setsAJpgAsWallpaperAndRefusesOtherTypes() {
		web browser = Phone.browse("http://www.nick.com/");
		WallpaperManager wallpaper = WallpaperManager.getInstance(browser);
		longPress(browser, picture("picture.png"), 1);
		assertEquals("Only JPG can be set as wallpaper. ", shown());
		// The refused picture left no system wallpaper set.
		assertNull(shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM));
		longPress(browser, picture("picture.jpg"), 1);
		assertEquals("  Wallpaper set!  ", shown());
		assertNotNull(shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM));
	}
}
