/*
 * Runs the start screen. onCreate loads the main layout, dims the asb image and shows a long toast
 * pointing to the MENU button. Taps on the layout's images reach myClickHandler, which vibrates
 * and starts the matching section activity. The options menu holds one Favourites item that starts
 * fav. BACK is captured to show a yes/no dialog; confirming empties the cache directory, asks the
 * ActivityManager to restart the package and exits the process.
 */
package mobile.family.test;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;

public class Family_magActivity extends Activity {
	
	protected static final int DIALOG_YES_NO_MESSAGE = 1;
	/**
	 * Set in onCreate; myClickHandler vibrates through it, so clicks must not arrive before
	 * onCreate has run.
	 */
	private Vibrator tvib;	

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tvib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        setContentView(R.layout.main);
    	ImageView asb = (ImageView) findViewById(R.id.asb);
    	// An alpha of 150 out of 255 leaves the background about 59% opaque.
    	asb.getBackground().setAlpha(150); //0-255  
    	Context context = getApplicationContext();
    	CharSequence text = "Press MENU button for Favourites";
    	int duration = Toast.LENGTH_LONG;
    	Toast toast = Toast.makeText(context, text, duration);
    	toast.show();
    }
	
	/**
	 * Finds the tapped view by comparing references with each id's view in turn, and the first
	 * match wins. A view that matches none only vibrates, and a view that is not an ImageView
	 * fails the cast with ClassCastException.
	 */
	public void myClickHandler(View v) throws IllegalStateException {
	    ImageView tempImgV = (ImageView) v;
	    tvib.vibrate(50);  
	    if (tempImgV == findViewById(R.id.imageView1)) {
	    	Intent intent = new Intent(this, gene.class);
	    	startActivity(intent);
	    	}
	    else if (tempImgV == findViewById(R.id.imageView2)) {
	    	Intent intent = new Intent(this, babies.class);
	    	startActivity(intent);
	    	}
	    else if (tempImgV == findViewById(R.id.imageView3)) {
	    	Intent intent = new Intent(this, kids.class);
	    	startActivity(intent);
	    	}
	    else if (tempImgV == findViewById(R.id.imageView4)) {
	    	Intent intent = new Intent(this, teens.class);
	    	startActivity(intent);
	    	}
	    else if (tempImgV == findViewById(R.id.imageView5)) {
	    	Intent intent = new Intent(this, paren.class);
	    	startActivity(intent);
	    	}
	    else if (tempImgV == findViewById(R.id.imageView11)) {
	    	Intent intent = new Intent(this, mo.class);
	    	startActivity(intent);  
	    	}
	    else if (tempImgV == findViewById(R.id.asb)) { 
	    	// asb works as an on-screen MENU button.
	    	openOptionsMenu();
	    	}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean result = super.onCreateOptionsMenu(menu);
		// Menu.FIRST is the id that onOptionsItemSelected switches on, so the two must change
		// together.
		menu.add(Menu.NONE, Menu.FIRST, Menu.NONE,
                "Favourites");
		return result;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    Intent it;
	    switch (item.getItemId()) {
	        case Menu.FIRST:
	            {
	                it = new Intent(this, fav.class);
	                startActivity(it);
	                return true;
	            }
	            }
	    // Any other item id is left unhandled here.
	    return false;
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			 // The dialog takes the key, so the default BACK handling does not finish the screen.
			 showDialog(DIALOG_YES_NO_MESSAGE);
			 return true;
		   }
		return super.onKeyDown(keyCode, event);
	}
	
	protected Dialog onCreateDialog(int id) {
	    Dialog dialog;
	    switch(id) {
	    case DIALOG_YES_NO_MESSAGE:
	        // The activity builds this dialog on the first showDialog call for this id and reuses
	        // it afterwards.
	        dialog = new AlertDialog.Builder(this)
	        .setIcon(R.drawable.alert)
	        .setTitle("Exit program. OK?")
	        .setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					try {
						// Passing null makes the cleanup start at getCacheDir().
						Family_magActivity.this.clearApplicationCache(null);
						ActivityManager am = (ActivityManager) Family_magActivity.this.getSystemService(Context.ACTIVITY_SERVICE);
						am.restartPackage(Family_magActivity.this.getPackageName());
						// Ends the process. It is reached only if the calls above did not throw;
						// any Throwable jumps to the catch and the app stays open.
						System.exit(0);
						} catch (Throwable e) {
						e.printStackTrace();
					}
				}
	           })
	        .setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {

				// Cancel does no work of its own; pressing the button closes the dialog.
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
				}
	           })
	        .create();
	        break;
	    default:
	        dialog = super.onCreateDialog(id);
	    }
	    return dialog;
	}

	/**
	 * Walks the tree depth first and deletes every file, but only empties directories. For
	 * example, cache/a/b.txt and cache/c.txt leave just an empty cache/a. If listFiles returns
	 * null, reading its length throws, and the catch quietly ends that level.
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
}
