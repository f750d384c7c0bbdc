/*
 * Exercises the favourites screen against the bookmark file at Phone.CARD. Tests either seed
 * bookmark.ser directly with store, or add entries through the options menu's dialog. They then
 * read rows back through the list adapter. Reopening the screen with open() shows whether a change
 * reached the file. The Phone rule mounts the card before each test and wipes bookmark.ser
 * afterwards, so no test sees another's entries.
 */
package mobile.family.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavTest {
	@Rule
	public final Phone phone = new Phone();

	/**
	 * Writes all entries as one serialized ArrayList, replacing the file; mkdirs is needed because
	 * Phone.wipe deletes the directory. Entries are plain Objects so a test can mix in a value
	 * that is not a Bookmark.
	 */
	private static void store(Object... entries) throws Exception {
		Phone.CARD.mkdirs();
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(Phone.CARD, "bookmark.ser")));
		out.writeObject(new ArrayList<Object>(Arrays.asList(entries)));
		out.close();
	}

	/**
	 * setup() runs create, start and resume, so any toast the screen shows on opening is already
	 * there to read.
	 */
	private static fav open() {
		return Robolectric.buildActivity(fav.class).setup().get();
	}

	private static ListView list(Activity favourites) {
		ListView list = (ListView) favourites.findViewById(R.id.listViewB);
		// Lays the adapter's rows out as children so getChildAt and row clicks have views to act
		// on.
		shadowOf(list).populateItems();
		return list;
	}

	/**
	 * Builds a fresh row view with no convertView and returns its top text, its bottom text and
	 * the entry name of the icon's drawable.
	 */
	private static String[] row(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		int icon = shadowOf(row.findViewById(R.id.ImageView01).getBackground()).getCreatedFromResId();
		return new String[] {((TextView) row.findViewById(R.id.toptext)).getText().toString(),
				((TextView) row.findViewById(R.id.bottomtext)).getText().toString(),
				row.getResources().getResourceEntryName(icon)};
	}

	@Test
	public void listsTheSdCardFileNameOverUrlOrTitleWithIconByType() throws Exception {
		// The first bookmark has no title, so its URL fills the bottom line. The second has a
		// title, which is shown instead of its URL. The icon follows the first field: "fav" gives
		// jjim and "bookmark" gives bkmark.
		store(new Bookmark("fav", "Kids", null, "http://www.nick.com/"),
				new Bookmark("bookmark", "Teens Dec 17 10:00", "Teen Vogue", "http://www.teenvogue.com/"));
		ListView list = list(open());
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(Arrays.asList("Kids", "http://www.nick.com/", "jjim"), Arrays.asList(row(list, 0)));
		assertEquals(Arrays.asList("Teens Dec 17 10:00", "Teen Vogue", "bkmark"), Arrays.asList(row(list, 1)));

		// Even with a valid bookmark first, one entry that is not a Bookmark leaves the list with
		// no rows at all.
		store(new Bookmark("fav", "Kids", null, "http://www.nick.com/"), new HashMap<String, String>());
		assertEquals(0, list(open()).getAdapter().getCount());
	}

	@Test
	public void emptyListHintsAndAnAbsentOrReadOnlyCardRefusesAdd() {
		open();
		// No file exists yet, so opening shows the hint toast.
		assertEquals("Please press MENU button to add new favourite.", ShadowToast.getTextOfLatestToast());

		// Each pair is a storage state and the toast expected when the screen opens in that state.
		String[][] cards = {{Environment.MEDIA_REMOVED, "SDcard is not ready.\r\nPlease check if SDcard is mounted."},
				{Environment.MEDIA_MOUNTED_READ_ONLY, "SDcard is not ready to save the favourite.\r\nPlease check if SDcard is properly mounted."}};
		for (String[] card : cards) {
			ShadowEnvironment.setExternalStorageState(card[0]);
			// Clears the latest dialog so the null check below reflects only this pass.
			ShadowDialog.reset();
			fav favourites = open();
			assertEquals(card[1], ShadowToast.getTextOfLatestToast());
			Phone.menu(favourites, "ADD");
			assertNull(ShadowDialog.getLatestDialog());
			// ADD gives the same not-ready message whether the card is removed or read-only.
			assertEquals("SDcard is not ready.\r\nPlease check if SDcard is mounted.", ShadowToast.getTextOfLatestToast());
		}
	}

	private static void add(String name, String url) {
		// Fills the name and URL fields of the latest dialog and presses OK. Idling the main
		// looper then runs the work the click posted before the caller asserts.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.name_edit)).setText(name);
		((EditText) dialog.findViewById(R.id.url_edit)).setText(url);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Phone.idle();
	}

	@Test
	public void addSavesAFavouriteToTheCardAndRefusesAShortUrl() {
		fav favourites = open();
		Phone.menu(favourites, "ADD");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The URL field starts prefilled with the scheme.
		assertEquals("http://", ((EditText) dialog.findViewById(R.id.url_edit)).getText().toString());
		// A URL only just past the prefilled scheme is refused, and nothing is saved.
		add("Short", "http://a");
		assertEquals("Invalid URL.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list(favourites).getAdapter().getCount());

		Phone.menu(favourites, "ADD");
		add("Kids", "http://www.nick.com/");
		assertEquals("New favourite saved.", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("Kids", "http://www.nick.com/", "jjim"), Arrays.asList(row(list(favourites), 0)));
		// A freshly opened screen reads the file, so the same row here proves the add was written
		// to the card.
		assertEquals(Arrays.asList("Kids", "http://www.nick.com/", "jjim"), Arrays.asList(row(list(open()), 0)));
	}

	@Test
	public void tappingARowOpensItsUrlInWeb() throws Exception {
		store(new Bookmark("fav", "Kids", null, "http://www.nick.com/"));
		fav favourites = open();
		ListView list = list(favourites);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent opened = shadowOf(favourites).getNextStartedActivity();
		assertEquals(web.class.getName(), opened.getComponent().getClassName());
		assertEquals("http://www.nick.com/", opened.getStringExtra("mobile.family.test.searchKey"));
	}

	@Test
	public void longPressDeleteRemovesTheFavouriteFromListAndFile() throws Exception {
		store(new Bookmark("fav", "Kids", null, "http://www.nick.com/"), new Bookmark("fav", "Teens", null, "http://www.teen.com/"));
		fav favourites = open();
		ListView list = list(favourites);
		// A long press on the first row opens a dialog whose first item is the delete action.
		list.getChildAt(0).performLongClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete this favourite. ", shadowOf(menu).getAdapter().getItem(0).toString());
		shadowOf(menu).clickOnItem(0);
		Phone.idle();
		assertEquals("Favourite item deleted.", ShadowToast.getTextOfLatestToast());
		// The second stored favourite now sits at position 0.
		assertEquals(Arrays.asList("Teens", "http://www.teen.com/", "jjim"), Arrays.asList(row(list(favourites), 0)));
		// Reopening shows one row, so the deletion also rewrote the file.
		assertEquals(1, list(open()).getAdapter().getCount());
	}
}
