/*
 * Shows a screen of ten image buttons that each open a fixed web address in the web activity, and
 * one extra button that opens an options menu with a Favourites entry. onCreate inflates the fam
 * layout, dims the asb view's background and gives the header and buttons their pictures. The two
 * click handlers then find the clicked view by comparing it with the layout's ids. Before any
 * address is launched, checkNet asks the connectivity service for a connected network, and a short
 * toast appears when there is none. The vibrator field is set in onCreate and used by both
 * handlers, and pressing Back empties the app's cache directory before the normal Back handling.
 */
package mobile.family.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;

public class mo extends Activity {

	/**
	 * Set only in onCreate and used by both click handlers without a null check, so neither
	 * handler may run before onCreate.
	 */
	private Vibrator tvib;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        setContentView(R.layout.fam);
        ImageView asb = (ImageView) findViewById(R.id.asb);
        // Alpha runs from 0 to 255, so 150 leaves the background about 59 percent opaque (150 /
        // 255 ≈ 0.59).
        asb.getBackground().setAlpha(150);
        // Must follow setContentView, because findViewById only finds views in the layout that has
        // been inflated.
        initImages();
	}
	
	/**
	 * The fam layout carries no pictures for this screen, so they are set here. Button ibN gets
	 * the picture whose address is the Nth branch in myClickHandler10, and a change to one list
	 * must be matched in the other.
	 */
	private void initImages(){
		ImageView header = (ImageView) findViewById(R.id.imageView1);
		header.setImageResource(R.drawable.but_mo);
		ImageButton b1 =  (ImageButton) findViewById(R.id.ib1);
		b1.setBackgroundResource(R.drawable.mo_bl);
		ImageButton b2 =  (ImageButton) findViewById(R.id.ib2);
		b2.setBackgroundResource(R.drawable.mo_dm);
		ImageButton b3 =  (ImageButton) findViewById(R.id.ib3);
		b3.setBackgroundResource(R.drawable.mo_ep);
		ImageButton b4 =  (ImageButton) findViewById(R.id.ib4);
		b4.setBackgroundResource(R.drawable.mo_fc);
		ImageButton b5 =  (ImageButton) findViewById(R.id.ib5);
		b5.setBackgroundResource(R.drawable.mo_ff);
		ImageButton b6 =  (ImageButton) findViewById(R.id.ib6);
		b6.setBackgroundResource(R.drawable.mo_fhl);
		ImageButton b7 =  (ImageButton) findViewById(R.id.ib7);
		b7.setBackgroundResource(R.drawable.mo_fp);
		ImageButton b8 =  (ImageButton) findViewById(R.id.ib8);
		b8.setBackgroundResource(R.drawable.mo_mot);
		ImageButton b9 =  (ImageButton) findViewById(R.id.ib9);
		b9.setBackgroundResource(R.drawable.mo_pgn);
		ImageButton b10 =  (ImageButton) findViewById(R.id.ib10);
		b10.setBackgroundResource(R.drawable.mo_tp);
		
	}
	/**
	 * Public with a single View parameter, the signature the platform needs for a handler named in
	 * a layout's onClick attribute. A view that is not an ImageView makes the cast throw. Any
	 * other ImageView still vibrates but opens nothing.
	 */
	public void myClickHandler(View v) throws IllegalStateException{
		ImageView  tempImgV = (ImageView) v;
		tvib.vibrate(50);
		 // Comparing references works because findViewById returns the very view object that was
		 // clicked.
		 if( tempImgV== findViewById(R.id.asb))  {					
			 openOptionsMenu();
		 }
		
	}
	/**
	 * Vibrates for 50 ms on every tap, even when offline or when the view matches no button. A
	 * tapped view that is not one of ib1 to ib10 starts nothing.
	 */
	public void myClickHandler10(View v) throws IllegalStateException{
		ImageButton  tempImgB = (ImageButton) v;
		tvib.vibrate(50);
		// The network is checked on each tap rather than once at start, so the result follows the
		// current connection.
		if(checkNet()==true){
		 if(tempImgB == findViewById(R.id.ib1)){
			 Intent myIntent =  new Intent ( mo.this, web.class );
			 // The web activity must read this same extra key to get the address.
			 myIntent.putExtra("mobile.family.test.searchKey", "http://www.babylifetime.com/");
			 startActivity(myIntent);
		 }
		 else if(tempImgB == findViewById(R.id.ib2)){
			 Intent myIntent =  new Intent ( mo.this, web.class );
			 myIntent.putExtra("mobile.family.test.searchKey", "http://thedabblingmum.com/");
			 startActivity(myIntent);
		 }
		 else if(tempImgB == findViewById(R.id.ib3)){
			 Intent myIntent =  new Intent ( mo.this, web.class );
			 myIntent.putExtra("mobile.family.test.searchKey", "http://www.eparent.com/");
			 startActivity(myIntent);
		 }
		 else if(tempImgB == findViewById(R.id.ib4)){
			 Intent myIntent =  new Intent (mo.this, web.class );
			 myIntent.putExtra("mobile.family.test.searchKey", "http://www.familycircle.com/");
			 startActivity(myIntent);
		 }
		 else if(tempImgB == findViewById(R.id.ib5)){
			 Intent myIntent =  new Intent (mo.this, web.class);
			 myIntent.putExtra("mobile.family.test.searchKey", "http://familyfun.go.com/");
			 startActivity(myIntent);
		 }
		 else if(tempImgB == findViewById(R.id.ib6)){
			 Intent myIntent =  new Intent ( mo.this, web.class );
			 myIntent.putExtra("mobile.family.test.searchKey", "http://www.thefamilymag.com/");
			 startActivity(myIntent);
		 }
		 else if(tempImgB == findViewById(R.id.ib7)){
			 Intent myIntent =  new Intent ( mo.this, web.class);
			 myIntent.putExtra("mobile.family.test.searchKey", "http://www.fitpregnancy.com/");
			 startActivity(myIntent);
		 }
		 else if(tempImgB == findViewById(R.id.ib8)){
			 Intent myIntent =  new Intent ( mo.this, web.class );
			 myIntent.putExtra("mobile.family.test.searchKey", "http://www.mothering.com/");
			 startActivity(myIntent);
		 }
		 else if(tempImgB == findViewById(R.id.ib9)){
			 Intent myIntent =  new Intent ( mo.this, web.class );
			 myIntent.putExtra("mobile.family.test.searchKey", "http://www.parentguidenews.com/");
			 startActivity(myIntent);
		 }
		 else if(tempImgB == findViewById(R.id.ib10)){
			 Intent myIntent =  new Intent ( mo.this, web.class );
			 myIntent.putExtra("mobile.family.test.searchKey", "http://www.todaysparent.com/");
			 startActivity(myIntent);
		 }
		}
		else {
			Context context = getApplicationContext();
			CharSequence text = "Please check Internet connection.";
			int duration = Toast.LENGTH_SHORT;
			// Nothing is launched in this branch, so after reconnecting the user has to tap the
			// button again.
			Toast toast = Toast.makeText(context, text, duration);
			toast.show();
		}
	}

	/**
	 * Gives true only when an active network exists and reports both connected and available.
	 * getActiveNetworkInfo returns null when there is no default network, and that case gives
	 * false.
	 */
	private boolean checkNet() {
		ConnectivityManager conMgr = (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo i = conMgr.getActiveNetworkInfo();
		if (i != null) {
			if (!i.isConnected())
				return false;
			if (!i.isAvailable())
				return false;
			return true;
		}
		return false;
	}
	public boolean onCreateOptionsMenu(Menu menu) {
    	boolean result = super.onCreateOptionsMenu(menu);
    	// Item id Menu.FIRST must match its case in onOptionsItemSelected.
    	menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, "Favourites");
    	return result;
	}
	/**
	 * Only the Favourites id opens the favourites activity and returns true. Any other id returns
	 * false without calling the superclass.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
    	switch (item.getItemId()) {
    	case Menu.FIRST: 
    		Intent myIntent2 =  new Intent ( mo.this, fav.class );
    		startActivity(myIntent2); 
    		return true;
    	}
    	return false;
	}
	/**
	 * Back first clears the cache, then still goes to the superclass so the default Back behaviour
	 * runs. Every other key goes straight to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			clearApplicationCache(null);
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * A null argument means the app's cache directory. Subdirectories are entered recursively and
	 * their files deleted, but the directories themselves are kept and failed deletes are ignored.
	 * If listFiles returns null, the exception from reading children.length is caught and this
	 * level simply stops. An exception in a nested call is caught inside that call, so the outer
	 * loop goes on with its next child.
	 */
	private void clearApplicationCache(java.io.File dir) {
		if (dir == null)
			dir = getCacheDir();
		if (dir == null)
			return;
		File[] children = dir.listFiles();
		try {
			for (int i = 0; i < children.length; i++)
				if (children[i].isDirectory())
					clearApplicationCache(children[i]);
				else
					children[i].delete();
		} catch (Exception e) {
		}
	}
}
