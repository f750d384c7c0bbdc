/*
 * Keeps a list of favourite web addresses, saved with Java serialization in a file on external
 * storage, and shows it in a ListView. refreshBookmarkListItems is the hub. At startup it only
 * reads the file. After the add dialog or the delete context item changes bookmarks, it writes the
 * whole list, reads it back and binds a new BookUrlAdapter to the result. Tapping a row opens web
 * with that row's URL. The options menu leads home or to the add dialog, and the back key empties
 * the cache directory before leaving.
 */
package mobile.family.test;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class fav extends Activity{
	
	/**
	 * Holds the favourites that are shown and saved. The adapter wraps this very list, and each
	 * successful read in refreshBookmarkListItems replaces it with a new instance.
	 */
	protected ArrayList<Bookmark> bookmarks = new ArrayList<Bookmark>();
	/**
	 * Inside refreshBookmarkListItems this aliases the try-with-resources stream, so it is already
	 * closed once that block ends.
	 */
	protected FileOutputStream fos;
	/**
	 * Names both the private internal file touched in onCreate and the file under
	 * /sdcard/data/family_mag/ that holds the list.
	 */
	protected String FILENAME = "bookmark.ser";
	protected ListView listViewB;
	/**
	 * Item id of the single context menu entry; onContextItemSelected handles only this id.
	 */
	protected static final int CONTEXTMENU_DELETEITEM = 0;
	/**
	 * Id given to showDialog; onCreateDialog builds a dialog only for this id and returns null for
	 * any other.
	 */
	private static final int ALERT_DIALOG_URL_ENTRY = 1;
	/**
	 * Used as a menu item id. It shares a switch with Menu.FIRST, so the two values must differ or
	 * the switch won't compile.
	 */
	private static final int OPTIONSMENU_ADDITEM = R.menu.menu;
	/**
	 * Becomes 1 when external storage is read-only or not mounted, and 0 again when a refresh
	 * finds it mounted. That state blocks the add dialog and the empty-list hint.
	 */
	int sdCardNotReady;
	
	/**
	 * Gives the 50 ms buzz on each header tap.
	 */
	private Vibrator tvib;
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	tvib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        setContentView(R.layout.newsfav);
        ImageView asb = (ImageView) findViewById(R.id.asb);
		asb.getBackground().setAlpha(150);// 150 is actual value, change it depending on your need
		try {
			// This creates or truncates bookmark.ser in internal storage, which is a separate file from
			// the SD card copy used below, and closes it again.
			fos = openFileOutput(FILENAME, MODE_PRIVATE);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		listViewB = (ListView) findViewById(R.id.listViewB);
		initListViewB();
		// Checked after initListViewB because sdCardNotReady is only set during that first refresh.
		if(sdCardNotReady!=1){
			if(bookmarks.isEmpty()){
		     Context context = getApplicationContext();
			 CharSequence text = "Please press MENU button to add new favourite.";
			 int duration = Toast.LENGTH_LONG;
			
			 Toast toast = Toast.makeText(context, text, duration);
			  toast.show();
			}
		}
    }
    
	/**
	 * Handles clicks on the header image. The view must be an ImageView or the cast throws. Only
	 * the view with id asb opens the options menu; any other ImageView just vibrates.
	 */
	public void myClickHandler(View v) throws IllegalStateException {
		ImageView tempImgV = (ImageView) v;
		tvib.vibrate(50);
		if(tempImgV == findViewById(R.id.asb)){
			openOptionsMenu(); 
		}
	}
	
	/**
	 * Does the first refresh with isStart true, so the file is read but not rewritten, and then
	 * wires the row listeners once. They look up bookmarks at click time, so later refreshes need
	 * no rewiring.
	 */
	private void initListViewB(){
		refreshBookmarkListItems(true);

		listViewB.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// The position indexes bookmarks, which is the same list the adapter was built
            	// from.
            	String final_url = bookmarks.get(position).getUrl();
            	// With FLAG_ACTIVITY_SINGLE_TOP, a web activity already at the top of the task
            	// receives this intent instead of a new one being stacked.
            	Intent intent = new Intent(fav.this, web.class);
            	intent.putExtra("mobile.family.test.searchKey", final_url);
            	intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            	startActivity(intent);
            }
        });
		listViewB.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
		    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		        menu.setHeaderTitle("ContextMenu");
		        // Long-pressing any row shows this one item; the pressed row's position arrives
		        // later through the item's menu info.
		        menu.add(Menu.NONE, CONTEXTMENU_DELETEITEM, Menu.NONE, "Delete this favourite. ");
		    }
		});
	}
	
	/**
	 * Saves and reloads the list, then rebinds the adapter. With isStart false the current
	 * bookmarks are written over the file before it is read. For example, after one favourite is
	 * added to an empty list, the file holds a one-element list and bookmarks becomes the copy
	 * read back. When storage is read-only or missing, neither step runs, sdCardNotReady is set,
	 * and the adapter is rebuilt over the in-memory list.
	 */
	private void refreshBookmarkListItems(Boolean isStart){
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {         
			sdCardNotReady=0;
			// A fixed absolute path. mkdirs creates any missing parents and its result is only
			// logged, so a failure shows up later as an exception in the write or the read.
			File path = new File("/sdcard/data/family_mag/");  
			File bookmarkFile = new File(path, FILENAME);   
			
			if(!path.exists()){    
			  boolean dir_created = path.mkdirs();
			  Log.d("Debug", "dir_created: " + dir_created);
			}      	
			 
			// An empty file lets the read below open it, but the ObjectInputStream constructor
			// then fails on the missing stream header. On first use bookmarks therefore keeps its
			// empty list.
			if(!bookmarkFile.exists()){
			   try {
			    bookmarkFile.createNewFile();
			   } catch (IOException e) {
			    e.printStackTrace();
			   }
			}
			   
			// FileOutputStream truncates the file, so the whole list is rewritten each time rather
			// than appended.
			if(!isStart ){ 
				try (FileOutputStream out = new FileOutputStream(bookmarkFile)) {
					fos = out;
				
					ObjectOutputStream oos = new ObjectOutputStream(fos);
					oos.writeObject(bookmarks);
					oos.close();
				} catch (Exception e) {
						e.printStackTrace();
				} 
			}	
			// Reading straight after writing makes the in-memory list match the file. If the write
			// failed, whatever the file held before is what gets loaded.
			try (FileInputStream fis = new FileInputStream(bookmarkFile)) {
				ObjectInputStream ois = openBookmarkStream(fis);
				// Only classes accepted by openBookmarkStream can be loaded. Any rejection lands
				// in the catch and leaves bookmarks unchanged.
				bookmarks = (ArrayList<Bookmark>) ois.readObject();
		
				ois.close();
			} catch (Exception e) {
					e.printStackTrace();
			}
		}else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			Context context = getApplicationContext();
			CharSequence text = "SDcard is not ready to save the favourite.\r\nPlease check if SDcard is properly mounted.";
			int duration = Toast.LENGTH_LONG;

			Toast toast = Toast.makeText(context, text, duration);
			toast.show();
			sdCardNotReady=1;
		} else {
			Context context = getApplicationContext();
			CharSequence text = "SDcard is not ready.\r\nPlease check if SDcard is mounted.";
			int duration = Toast.LENGTH_LONG;

			Toast toast = Toast.makeText(context, text, duration);
			toast.show();
			sdCardNotReady=1;
		}
		// A new adapter is built on every call because bookmarks may now be a different list
		// instance.
		BookUrlAdapter b_adapter = new BookUrlAdapter(this, R.layout.row3, bookmarks);
		listViewB.setAdapter(b_adapter);
	}
	
	/**
	 * Wraps the file stream so that deserialization checks each class before loading it. The name
	 * is stripped of leading array brackets, an L, and a trailing semicolon, so
	 * "[Ljava.lang.String;" becomes "java.lang.String". A primitive array such as "[I" becomes
	 * "I", and its length of 1 lets it through. Otherwise only ArrayList, classes in this package
	 * and java.lang classes are accepted. Any other class raises InvalidClassException, which
	 * aborts readObject.
	 */
	private ObjectInputStream openBookmarkStream(FileInputStream fis) throws IOException {
		return new ObjectInputStream(fis) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				String name = desc.getName().replaceFirst("^\\[+L?", "").replaceFirst(";$", "");
				if (name.length() != 1
						&& !name.equals(ArrayList.class.getName())
						&& !name.startsWith("mobile.family.test.")
						&& !name.startsWith("java.lang.")) {
					throw new InvalidClassException(desc.getName(), "Unexpected class in bookmark file");
				}
				return super.resolveClass(desc);
			}
		};
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem aItem) {
		// The menu info carries the position of the long-pressed row in the adapter, which indexes
		// the same list as bookmarks.
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo)aItem.getMenuInfo();
		switch(aItem.getItemId()){
			case CONTEXTMENU_DELETEITEM:
				// The adapter wraps bookmarks itself, so removing this item from bookmarks
				// also removes it from what the adapter shows. remove(Object) drops the first
				// element equal to it.
				Bookmark bookContexted = (Bookmark) listViewB.getAdapter().getItem(menuInfo.position);
				bookmarks.remove(bookContexted);
				// Passing false writes the shortened list to the file and reloads it, so the
				// deletion persists.
				refreshBookmarkListItems(false);
				
				Context context2 = getApplicationContext();
		        CharSequence text2 = "Favourite item deleted.";
		        int duration2 = Toast.LENGTH_LONG;

		        Toast toast2 = Toast.makeText(context2, text2, duration2);
		        toast2.show();
				return true;
		}
		return false;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Stays null for any id other than ALERT_DIALOG_URL_ENTRY.
		Dialog dialog = null;
		switch(id) {
		case ALERT_DIALOG_URL_ENTRY:
			// Dialog with a custom layout for entering a name and a URL
			LayoutInflater factory = LayoutInflater.from(this);
			// The OK listener captures this view. As a managed dialog it is reused on later
			// showDialog calls, so the fields are reset after each read to leave them ready for
			// the next opening.
			final View urlEntryView = factory.inflate(R.layout.alert_dialog_url_entry, null);
			dialog = new AlertDialog.Builder(this)
			.setView(urlEntryView)
			.setTitle("NEW")
			.setPositiveButton(
					"OK", 
					new DialogInterface.OnClickListener() {
	        	
			        	public void onClick(DialogInterface dialog, 
							int whichButton) {
			        		try{
				        		EditText name_edit = (EditText) urlEntryView.findViewById(R.id.name_edit);
				        		String name = name_edit.getText().toString();
				        		//to initialize the name_edit
				        		name_edit.setText("");
				        		
				        		EditText webUrl_edit = (EditText) urlEntryView.findViewById(R.id.url_edit);
				        		String searchKey = webUrl_edit.getText().toString();
				        		//to initialize the webUrl_edit
				        		webUrl_edit.setText("http://");
				        		
				        		if(searchKey.length()<10){
				        			Toast.makeText(getApplicationContext(), "Invalid URL.", Toast.LENGTH_SHORT).show();
					        	}else{
						        	// The first and third constructor arguments stay null. Type
						        	// "fav" makes the adapter show the jjim icon and the URL as
						        	// the second line.
						        	Bookmark p = new Bookmark(null, name, null, searchKey);
						        	p.setType("fav");
				        		
					        		bookmarks.add(p);
					        		
					        		// Writes the list with the new item to the file and reloads
					        		// it.
					        		refreshBookmarkListItems(false);
					        		
					        		listViewB = (ListView) findViewById(R.id.listViewB);
					        		
					        		Context context = getApplicationContext();
					        		CharSequence text = "New favourite saved.";
					        		int duration = Toast.LENGTH_LONG;

					        		Toast toast = Toast.makeText(context, text, duration);
					        		toast.show();
			        			}
			        		}catch (NullPointerException e) {
								e.printStackTrace();
							} 
			        }
			})
			.setNegativeButton(
					"Cancel", 
					new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, 
		        		int whichButton) {

		    		/* User clicked cancel */
		        	dialog.cancel();
		        	}
			})
		.create();
		break;
		}
		return dialog;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Items are added before the superclass call, whose result is returned.
		populateMenu(menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent = null;
		boolean itemHandled = true;
		
		switch (item.getItemId()) {
		// Menu.FIRST and OPTIONSMENU_ADDITEM match the items added in populateMenu.
		case Menu.FIRST:
			// Starts Family_magActivity on top of this activity without finishing it.
			intent = new Intent(this, Family_magActivity.class);
			startActivity(intent);
			break;
		case OPTIONSMENU_ADDITEM:
			// sdCardNotReady is set only during refreshes, so the add dialog stays blocked until a
			// refresh finds storage mounted.
			if(sdCardNotReady!=1){
				showDialog(ALERT_DIALOG_URL_ENTRY);
			}else{
				Context context = getApplicationContext();
				CharSequence text = "SDcard is not ready.\r\nPlease check if SDcard is mounted.";
				int duration = Toast.LENGTH_LONG;

				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
			}
		break;
		default:
			// Unknown ids go to the superclass, whose answer is returned.
			itemHandled = super.onOptionsItemSelected(item);
		}
		
		return itemHandled;
	}

	private void populateMenu(Menu menu) {
		menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, "Home");
		menu.add(Menu.NONE, OPTIONSMENU_ADDITEM, Menu.NONE, "ADD");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The cache is emptied first, and the event still goes to the superclass, which by default
		// finishes the activity on back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			   clearApplicationCache(null);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Deletes every file under dir, descending into subdirectories while keeping the directories
	 * themselves. A null dir starts at the app cache directory. If listFiles returns null or a
	 * step throws, the exception is swallowed and the rest of that directory is skipped.
	 */
	private void clearApplicationCache(java.io.File dir){
		    if(dir==null)
		        dir = getCacheDir();
		    if(dir==null)
		        return;
		      
		    java.io.File[] children = dir.listFiles();
		    try{
		        for(int i=0;i<children.length;i++)
		            if(children[i].isDirectory())
		                clearApplicationCache(children[i]);
		            else children[i].delete();
		    }
		    catch(Exception e){}
	}
	
	/**
	 * Renders each Bookmark into a row3 layout. items is the same list handed to the superclass,
	 * so changes to bookmarks show without copying.
	 */
	private class BookUrlAdapter extends ArrayAdapter<Bookmark> {

		private ArrayList<Bookmark> items;

		public BookUrlAdapter(Context context, int textViewResourceId, ArrayList<Bookmark> items) {
				super(context, textViewResourceId, items);
				this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
				View v = convertView;
				// A recycled row is reused as is, so every field it shows must be set again below.
				if (v == null) {
						LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						v = vi.inflate(R.layout.row3, null);
				}
				Bookmark p = items.get(position);
				if (p != null) {
						TextView tt = (TextView) v.findViewById(R.id.toptext);
						TextView tt2 = (TextView) v.findViewById(R.id.bottomtext);
						ImageView iv = (ImageView) v.findViewById(R.id.ImageView01);
						if(iv!=null){
							Drawable bkmrkImgSrc = getResources().getDrawable(R.drawable.bkmark);
							Drawable favmrkImgSrc = getResources().getDrawable(R.drawable.jjim);
							// Types other than "bookmark" and "fav" leave the recycled row's
							// previous icon in place; getType must not return null.
							if(p.getType().equalsIgnoreCase("bookmark")){
								iv.setBackgroundDrawable(bkmrkImgSrc);
							}
							if(p.getType().equalsIgnoreCase("fav")){
								iv.setBackgroundDrawable(favmrkImgSrc);
							}
						}
							
						// Only "fav" rows show the URL under the name; any other type shows its
						// description instead.
						if (tt != null && p.getType().equalsIgnoreCase("fav")) {
							tt.setText(p.getName());
							tt2.setText(p.getUrl());
						}else{
							tt.setText(p.getName());
							tt2.setText(p.getDscrpt());
						}
				}
				return v;
		}
}
}
