/*
 * Runs a browser screen that shows a page in a WebView, chosen by a URL passed in the starting
 * intent, with an options menu for home, reload, clearing the cache, typing a URL and managing
 * favourites. Favourites live in the bookmarks list, which refreshBookmarkListItems writes to and
 * reads back from a serialized file on the SD card, while sdCardNotReady records a missing card
 * and blocks adding. A long press opens a context menu whose SAVE and WALLPAPER choices capture
 * the pressed element on the screen's thread. That element then goes through hitTestResult to a
 * background handler, which checks the link with validCheckRegion before savePic or setWall
 * downloads the JPG.
 */
package mobile.family.test;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Vibrator;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.ByteArrayBuffer;

public class web extends Activity{
	WebView webview;
	/**
	 * Set to 1 by refreshBookmarkListItems when the card is missing or read-only; nothing shown
	 * resets it, so Add to Favourites stays blocked for this activity's life.
	 */
	int sdCardNotReady;
	private Vibrator tvib;
	/** Runs the long-press SAVE and WALLPAPER downloads off the screen's thread. */
	private Handler downloads;
	/** What the long press was on, read on the screen's thread and handed to the download. */
	private WebView.HitTestResult hitTestResult;
	
	/**
	 * Dialog ids passed to showDialog and matched in onCreateDialog.
	 */
	protected static final int DIALOG_URL_ENTRY = 0;
	protected static final int DIALOG_BOOKMARK_ENTRY = 1;
	
	/**
	 * Replaced by the list read back from the file after each refresh on a mounted card.
	 */
	protected ArrayList<Bookmark> bookmarks = new ArrayList<Bookmark>();
	/**
	 * Points at the stream of the latest write; that write's try block closes it.
	 */
	protected FileOutputStream bookmarkOutputStream;
	/**
	 * Name of the serialized list inside /sdcard/data/family_mag/.
	 */
	protected String FILENAME = "bookmark.ser";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tvib = (Vibrator)getSystemService(VIBRATOR_SERVICE);
		// getLooper waits until the new thread's looper exists, so the handler can be built right
		// after start; onDestroy quits that looper.
		HandlerThread downloadThread = new HandlerThread("downloads");
		downloadThread.start();
		downloads = new Handler(downloadThread.getLooper());
		// Window features must be requested before setContentView, otherwise the request throws.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.web);
		
		final ImageView asb = (ImageView) findViewById(R.id.asb);
		// An alpha of 150 out of 255 makes the shortcut button's background partly see-through.
		asb.getBackground().setAlpha(150);
		
		Context context = getApplicationContext();
		CharSequence text = "Press MENU button for shortcut options.";
		int duration = Toast.LENGTH_LONG;

		Toast toast = Toast.makeText(context, text, duration);
		toast.show();
		
		// If the starting intent has no extras, the page address stays empty.
		String final_url = "";		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			final_url = extras.getString("mobile.family.test.searchKey");
		}
		
		// true means read only: the saved favourites are loaded without first overwriting the
		// file.
		refreshBookmarkListItems(true); 
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setPluginsEnabled(true);
		// Scale 1 together with the wide viewport opens pages at the smallest zoom so the full
		// page width shows, and the built-in controls let the user zoom in.
		webview.setInitialScale(1);
		webview.getSettings().setUseWideViewPort(true);
		
		String userAgent = webview.getSettings().getUserAgentString();
		// Changes the agent only if it contains the exact text Android 2.2; any other string
		// passes unchanged.
		webview.getSettings().setUserAgentString(userAgent.replace("Android 2.2", "Android 2.1"));
		
		webview.getSettings().setBuiltInZoomControls(true);
		final Activity webActivity = this;
		webview.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// The window progress bar runs from 0 to 10000 while WebView reports 0 to 100, so
				// 45 percent becomes 4500.
				webActivity.setProgress(progress * 100);
			}
		});
		// Subclassing HelloWebViewClient keeps its link routing and adds a toast with the error
		// text when a load fails.
		webview.setWebViewClient(new HelloWebViewClient() {
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Toast.makeText(webActivity, "Oh no! " + description,
						Toast.LENGTH_SHORT).show();
			}
		});
		webview.loadUrl(final_url);
		
		
		webview.setOnLongClickListener(new View.OnLongClickListener() {	    	
	    	public boolean onLongClick(View v) {
	            	
	            Log.d("Debug", "On Long Press Web View");	
	            // Registration happens on the first long press; returning false lets the view go
	            // on to open the menu built by onCreateContextMenu.
	            web.this.registerForContextMenu(v);
	            
	            return false;
	        }
	    });
	}



	/**
	 * Wired as a click handler, so v must be an ImageView; every click vibrates for 50
	 * milliseconds, but only the asb button opens the options menu.
	 */
	public void myClickHandler(View v) throws IllegalStateException {

		ImageView tempImgV = (ImageView)v;
		tvib.vibrate(50);		 

		if (tempImgV == findViewById(R.id.asb)) {
			openOptionsMenu();
		}

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean is_consumed = false;
		// Back walks the page history while there is any, and falls through to the default
		// handling, which leaves the screen, only at the first page.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack();
			is_consumed = true;
		} else {
			is_consumed = super.onKeyDown(keyCode, event);
		}
		return is_consumed;
	}

	

	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.d("Debug", "HellowWebViewClient: " + url);
			boolean is_consumed = false;
			if (!url.startsWith("http://")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.putExtra("com.android.browser.application_id", getPackageName());
				try {
					startActivity(intent);
					is_consumed = true;
				} catch (ActivityNotFoundException ex) {          	
					ex.printStackTrace();
				}
			} else {
				view.loadUrl(url);
				is_consumed = true;
			}
			return is_consumed;
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		boolean result = super.onCreateOptionsMenu(menu);
		// The ids 1 to 6 given here are the cases matched in onOptionsItemSelected.
		menu.add(Menu.NONE, 1, Menu.NONE, "Home");		
		menu.add(Menu.NONE, 2, Menu.NONE, "Refresh");    	
		menu.add(Menu.NONE, 3, Menu.NONE, "Clear Cache");
		menu.add(Menu.NONE, 4, Menu.NONE, "Enter URL");   
		menu.add(Menu.NONE, 5, Menu.NONE, "Add to Favourites");
		menu.add(Menu.NONE, 6, Menu.NONE, "Favourites");

		return result;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case 1 :
			Intent intent2 = new Intent(this, Family_magActivity.class);		
			startActivity(intent2);
			break;	
		case 2 :
			webview.reload(); 
			break;
		case 3 :
			// null makes clearApplicationCache start at the app's cache directory.
			clearApplicationCache (null);
			break;
		case 4 :			
			showDialog(DIALOG_URL_ENTRY);		
			break;
		case 5 :							
			// sdCardNotReady is 1 after refreshBookmarkListItems found no writable card, so adding
			// is refused with a toast.
			if (sdCardNotReady != 1) {
				showDialog(DIALOG_BOOKMARK_ENTRY);				
			} else {
				Context context = getApplicationContext();
				CharSequence text = "SDcard is not ready.\r\nPlease check if SDcard is mounted.";
				int duration = Toast.LENGTH_LONG;
				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
			}
			break;
		case 6 :			
			Intent intent = new Intent(this, fav.class);		
			startActivity(intent);					
			break;		
		default:
			result = false;
			break;
		}

		return result;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch(id) {
		case (DIALOG_URL_ENTRY): 			
			LayoutInflater factory = LayoutInflater.from(this);        	
			final View URLEntryView  = factory.inflate(R.layout.dialog_url_entry, null); 
			dialog = new AlertDialog.Builder(web.this)
			.setView(URLEntryView)
			.setTitle(R.string.web_menu_url)
			.setPositiveButton("Go", new DialogInterface.OnClickListener() {					
				public void onClick(DialogInterface dialog, int whichButton) {
					try {
						EditText editField = (EditText) URLEntryView.findViewById(R.id.url_edit);
						String value = editField.getText().toString();
						editField.setText("");
						if (value.length() < 5) {
							Toast.makeText(getApplicationContext(), "Invalid URL.", Toast.LENGTH_SHORT).show();							
						} else {
							webview.loadUrl("http://" + value);	
						}							
					} catch (NullPointerException e) {			
						e.printStackTrace();
					}
				}
			})
			.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.cancel();
				}
			})	
			.create();
			break;
		case (DIALOG_BOOKMARK_ENTRY): 	
			LayoutInflater factory_bookmark = LayoutInflater.from(this);        	
			final View bookmarkEntryView  = factory_bookmark.inflate(R.layout.dialog_bookmark_entry, null); 
			dialog = new AlertDialog.Builder(web.this)
			.setView(bookmarkEntryView)
			.setTitle(R.string.web_menu_add_bookmark)
			.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {	        		

				public void onClick(DialogInterface dialog, int whichButton) {


					try {
						EditText editField = (EditText) bookmarkEntryView.findViewById(R.id.name_edit);
						String value = editField.getText().toString();
						editField.setText("");

		    		    // Date.toString from its fourth character up to the minutes is appended to
		    		    // the name: a leading space, month, day and time. The same name added in
		    		    // different minutes therefore still gives different entries.
		    		    Bookmark bk = new Bookmark(null, (value + new Date().toString().substring(3, 16)), 
		    		    								webview.getTitle(), webview.getUrl());
		    		    bk.setType("bookmark");
		    		    bookmarks.add(bk);
		    		    
		    		    // false makes the refresh write the enlarged list to the file before
		    		    // reading it back.
		    		    refreshBookmarkListItems(false);
		    		    		    										    			
		    		    Context context = getApplicationContext();
		    		    int duration = Toast.LENGTH_SHORT;
		    		    Toast toast = Toast.makeText(context, R.string.bookmark_added, duration);
		    		    toast.show();    		    
		    		  					
						
					} catch (Throwable e) {
						e.printStackTrace();			
					}
				}
			})
			.setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
				// Left empty: the builder's buttons dismiss the dialog by themselves.
				public void onClick(DialogInterface dialog, int whichButton) {					
				}
			})	
			.create();
			break;
		default: 
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
	/**
	 * Runs on the download thread after validCheckRegion has fetched the same link once. Only
	 * links whose last four characters read .jpg, in any case, are saved: a link ending photo.JPG
	 * passes, while one ending photo.png gets the toast below.
	 */
	void savePic() throws IOException{		
		
	    
	    WebView.HitTestResult result = hitTestResult;
	      
	    HttpClient httpclient = new DefaultHttpClient();
	    HttpGet httpget = new HttpGet(result.getExtra());
	    HttpResponse response = httpclient.execute(httpget);
	    HttpEntity entity = response.getEntity();
	    URL url = new URL(result.getExtra());
	   	    
	    Log.d("Debug", "URL~~~~~~~~~~~~~~~~~~~~~~@@@@@: "+url.toString());
	    
	    if (entity != null) {
	    	
	    	final int size = url.toString().length();
	    	Log.d("Debug", "URL~~~~~~~~~~~~~~~~~~~~~~: "+url.toString());
	    	
	    	if(!url.toString().substring(size-4, size).equalsIgnoreCase(".jpg")){
	    		
	    		Context context = getApplicationContext();
	    		CharSequence text = "Only JPG can be saved. ";
	    		int duration = Toast.LENGTH_SHORT;

	    		Toast toast = Toast.makeText(context, text, duration);
	    		toast.show();
	       
	    	}
	    	else{
		    	Log.d("Debug", "HitResult URL"+url.toString());
			    // getFile keeps the path and query, and the cut keeps the last slash, so
			    // /img/a.jpg becomes /a.jpg, which File still resolves inside the target folder.
			    String filename = url.getFile();
			    Log.d("Debug", "file name"+filename);
			    int end = filename.lastIndexOf("/");
			        
			    if (end >= 0)
			    {
			    	filename = filename.substring(end);
			       		
			    }
		    		    	
			    File path = new File("/sdcard/data/family_mag/");
			    File file = new File(path, filename);
			   
			    if (!path.exists())
			    {
			    	path.mkdirs();
			     }
			     // An existing file with the same name is never overwritten; the user is told
			     // instead.
			     if (!file.exists())
			     {
			    	 try {
			    		 
						file.createNewFile();
			    	 } catch (IOException e) {
							e.printStackTrace();
							Context context = getApplicationContext();
				    		CharSequence text = "  Sorry. Saving failed!  ";
				    		int duration = Toast.LENGTH_LONG;

				    		Toast toast = Toast.makeText(context, text, duration);
				    		toast.show();
					}   	
			
			    	
			    	InputStream instream = entity.getContent();
				    BufferedInputStream bis = new BufferedInputStream(instream);
			        // 50 is only the starting capacity; the buffer grows as each byte is appended,
			        // so the whole image is held in memory before the write.
			        ByteArrayBuffer baf = new ByteArrayBuffer(50);
			        
			        int current = 0;
				    while ((current = bis.read()) != -1) {
				    	baf.append((byte) current);
				    	             
				    }
				    bis.close();
				    
				    try (FileOutputStream fos = new FileOutputStream(file)) {
				    	fos.write(baf.toByteArray());
				    }
				    				    
				    
				    Context context = getApplicationContext();
		    		CharSequence text = "File saved! /sdcard/data/family_mag/";
		    		int duration = Toast.LENGTH_SHORT;

		    		Toast toast = Toast.makeText(context, text, duration);
		    		toast.show();
			     }  
			     else {

			    	 Context context = getApplicationContext();
			    	 CharSequence text = "  File alread exists!  ";
			    	 int duration = Toast.LENGTH_SHORT;
			    	 Toast.makeText(context, text, duration).show();
			   }

			    
			    // Sent after both the saved branch and the already-exists branch, announcing the
			    // external storage root as mounted.
			    sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
	    	}
	    } 
	    httpclient.getConnectionManager().shutdown();
			   
	  
	}
	
	/**
	 * Checks the same .jpg ending as savePic. It then downloads the image a second time over
	 * HttpURLConnection and decodes it straight into a Bitmap for WallpaperManager; the first
	 * HttpClient request only shows that a response body exists.
	 */
	void setWall() throws IOException{
		WebView.HitTestResult result = hitTestResult;
		
	    HttpClient httpclient = new DefaultHttpClient();
	    HttpGet httpget = new HttpGet(result.getExtra());
	    HttpResponse response = httpclient.execute(httpget);
	    HttpEntity entity = response.getEntity();
	    if (entity != null) {
		    URL url = new URL(result.getExtra());
	    	Log.d("Debug", "HitResult URL"+url.toString());
		    final int size = url.toString().length();
	    	if(!url.toString().substring(size-4, size).equalsIgnoreCase(".jpg")){
	    		
	    		Context context = getApplicationContext();
	    		CharSequence text = "Only JPG can be set as wallpaper. ";
	    		int duration = Toast.LENGTH_LONG;

	    		Toast toast = Toast.makeText(context, text, duration);
	    		toast.show();
	       
	    	}
		    else{
		    	
			    try {				    	
			    	HttpURLConnection conn = (HttpURLConnection)url.openConnection();        
			        conn.setDoInput(true);
			        conn.connect();
			        
			        InputStream is = conn.getInputStream();
			        Bitmap bmImg = BitmapFactory.decodeStream(is);
			        
			        try{
			        	WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
			        	wallpaperManager.setBitmap(bmImg);
			        	is.close();
			        	
			        	Context context = getApplicationContext();
			        	CharSequence text = "  Wallpaper set!  ";
			        	int duration = Toast.LENGTH_LONG;
			        	Toast.makeText(context, text, duration).show();
			        }catch (NullPointerException e){
						
						e.printStackTrace();
			        	Context context = getApplicationContext();
			        	CharSequence text = "  Sorry. Setting as wallpaper failed!  ";
			        	int duration = Toast.LENGTH_LONG;
			        	Toast.makeText(context, text, duration).show();
					} finally {
						conn.disconnect();
					}
			    	
			    } catch (IOException e) {
			    	Log.d("Debug", "setWall() exception");
			    	e.printStackTrace();
			    }			    
		    }
		    	    	    
		   
	    }
	    httpclient.getConnectionManager().shutdown();
	}
	    
	public void onConfigurationChanged(Configuration newConfig) {
		
		super.onConfigurationChanged(newConfig);
	
	}
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {	
		super.onCreateContextMenu(menu, v, menuInfo);
		 
		   menu.setHeaderTitle("MENU LIST");
		   // Both items carry the view's id, so onContextItemSelected tells them apart by title.
		   menu.add(Menu.NONE, v.getId(), Menu.NONE, "SAVE");  
		   menu.add(Menu.NONE, v.getId(), Menu.NONE, "WALLPAPER"); 
		  		   
	}
	
	public boolean onContextItemSelected(final MenuItem item){
		// The WebView is queried on the screen's thread; only the captured result crosses to the
		// download thread.
		final WebView.HitTestResult pressed = webview.getHitTestResult();
		downloads.post(new Runnable() {
			public void run() {
				// Stored in the field because validCheckRegion, savePic and setWall read
				// hitTestResult instead of taking a parameter; posted jobs run one at a time on
				// the single download thread.
				hitTestResult = pressed;
		if(item.getTitle() == "SAVE"){	
			try {
				if(validCheckRegion()){
					savePic();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}else if(item.getTitle() == "WALLPAPER"){
			try {
				if(validCheckRegion()){
					setWall();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
			}
		});
		// Returns at once; the download and its toasts follow later from the background thread.
		return false;
		 
	   }
	
	@Override
	protected void onDestroy() {
		// Stops the download thread, and any work still queued behind it is dropped.
		downloads.getLooper().quit();
		super.onDestroy();
	}
	
	/**
	 * Performs a full GET of the hit element's link and treats any exception, whether from the hit
	 * result, the address or the network, as nothing to save: it shows the toast and returns
	 * false. The response itself is discarded; only success counts.
	 */
	public boolean validCheckRegion(){
		
		 boolean is_valid = false;
		 try{
			    WebView.HitTestResult result = hitTestResult;
			    HttpClient httpclient = new DefaultHttpClient();
			    HttpGet httpget = new HttpGet(result.getExtra());
			    HttpResponse response = httpclient.execute(httpget);
			    HttpEntity entity = response.getEntity();
			    httpclient.getConnectionManager().shutdown();
			    is_valid = true;
		 }catch (Exception e){

			Context context = getApplicationContext();
			CharSequence text = "No data to be saved.";
			int duration = Toast.LENGTH_LONG;
			Toast toast = Toast.makeText(context, text, duration);
			toast.show();   
			is_valid = false;
		 }
		 return is_valid;
	 }
	
	// Saves the bookmark list to the SD card (unless starting up), then reloads it from there.
	private void refreshBookmarkListItems(Boolean isStart) {
		// Only a mounted, writable card is used; a read-only or missing card gives a toast and
		// sets sdCardNotReady, leaving the list in memory untouched.
		String sdCardStatus = Environment.getExternalStorageState(); 
		if(Environment.MEDIA_MOUNTED.equals(sdCardStatus)) {

			File path = new File("/sdcard/data/family_mag/");
			File bookmarkFile = new File(path, FILENAME);

			
			
			if (!path.exists()) {
				
				boolean dir_created = path.mkdirs();
				Log.d("Debug", "dir_created: " + dir_created);
			}
			
		
			// A fresh empty file makes the read below fail with an end-of-file error, which is
			// caught, so on first start the list stays empty.
			if (!bookmarkFile.exists()) {
				
				try {
					
   				   bookmarkFile.createNewFile();    
   				} catch (IOException e) {
   				   e.printStackTrace();

   				}   				
			}
			if (isStart == false) {
				// The whole list is written each time, replacing the file's contents.
				try (FileOutputStream out = new FileOutputStream(bookmarkFile)) {
					bookmarkOutputStream = out;
					ObjectOutputStream oos = new ObjectOutputStream(bookmarkOutputStream);
					oos.writeObject(bookmarks);
					oos.close();  				    
				   			   
				} catch(Exception e) {
					e.printStackTrace();				
				}			
			}				
			// This is needed to get updated data from sdcard. 
			try (FileInputStream fis = new FileInputStream(bookmarkFile)) {
				ObjectInputStream ois = new ObjectInputStream(fis) {
					@Override
					protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
						String name = desc.getName();
						if (!name.equals(ArrayList.class.getName())
								&& !name.equals(Bookmark.class.getName())
								&& !name.equals(Date.class.getName())
								&& !name.startsWith("java.lang.")) {
							throw new InvalidClassException(name, "Unexpected class in bookmark file");
						}
						return super.resolveClass(desc);
					}
				};  
				// On success the list read back replaces the one in memory.
				bookmarks = (ArrayList<Bookmark>) ois.readObject();  
				ois.close();	
			} catch(Exception e) {	
				e.printStackTrace();
			}   
			
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(sdCardStatus)) {
			// Read only mode.
			Context context = getApplicationContext();
			CharSequence text = "SDcard is not ready to save the favourite.\r\nPlease check if SDcard is properly mounted.";
			int duration = Toast.LENGTH_LONG;
			Toast.makeText(context, text, duration).show();
			sdCardNotReady = 1;	
		} else {

			Context context = getApplicationContext();
			CharSequence text = "SDcard is not ready.\r\nPlease check if SDcard is mounted.";
			int duration = Toast.LENGTH_LONG;
			Toast toast = Toast.makeText(context, text, duration);
			toast.show();
			sdCardNotReady = 1;
		}
	}
	/**
	 * Walks the tree depth first, deleting files and emptying subfolders while leaving the folders
	 * themselves. If listFiles returns null, for example when dir is not a folder, the loop's
	 * exception is swallowed and nothing is deleted.
	 */
	private void clearApplicationCache(File dir){
		if(dir==null)
	        dir = getCacheDir();
	    if(dir==null)
	        return;

	    File[] children = dir.listFiles();
	    try{
	        for(int i=0;i<children.length;i++)
	            if(children[i].isDirectory())
	                clearApplicationCache(children[i]);
	            else children[i].delete();
	    }
	    catch(Exception e){}
	}
}
