/*
 * Displays ten picture buttons, each mapped to one fixed address that opens in the web activity,
 * and an asb button whose tap opens the options menu with a Favourites entry. onCreate loads the
 * fam layout, makes the asb background partly see-through and calls initImages for this screen's
 * header and button pictures. Tap handling compares the tapped view with views from findViewById,
 * vibrating first. The address handler asks checkNet for a connected network before starting
 * anything, and otherwise shows a short toast. Pressing Back removes files below the cache
 * directory before the default key handling.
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

public class teens extends Activity {

	/**
	 * Filled in onCreate and read by both tap handlers with no null check, which ties them to
	 * onCreate having run.
	 */
	private Vibrator tvib;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tvib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        setContentView(R.layout.fam);
        ImageView asb = (ImageView) findViewById(R.id.asb);
        // Alpha spans 0 to 255, so 150 gives roughly 59 percent opacity (150 / 255).
        asb.getBackground().setAlpha(150);
        // Placed after setContentView, because findViewById can only reach views of the inflated
        // layout.
        initImages();
	}
	
	/**
	 * Gives the shared layout this screen's pictures. The Nth button's picture matches the address
	 * in the Nth branch of myClickHandler10, so the two lists must stay in the same order.
	 */
	private void initImages(){
		ImageView header = (ImageView) findViewById(R.id.imageView1);
		header.setImageResource(R.drawable.but_teens);
		
		ImageButton b1 =  (ImageButton) findViewById(R.id.ib1);
		b1.setBackgroundResource(R.drawable.ts_tp);
		ImageButton b2 =  (ImageButton) findViewById(R.id.ib2);
		b2.setBackgroundResource(R.drawable.ts_sm);
		ImageButton b3 =  (ImageButton) findViewById(R.id.ib3);
		b3.setBackgroundResource(R.drawable.ts_ct);
		ImageButton b4 =  (ImageButton) findViewById(R.id.ib4);
		b4.setBackgroundResource(R.drawable.ts_tv);
		ImageButton b5 =  (ImageButton) findViewById(R.id.ib5);
		b5.setBackgroundResource(R.drawable.ts_tvo);
		ImageButton b6 =  (ImageButton) findViewById(R.id.ib6);
		b6.setBackgroundResource(R.drawable.ts_bl);
		ImageButton b7 =  (ImageButton) findViewById(R.id.ib7);
		b7.setBackgroundResource(R.drawable.ts_ti);
		ImageButton b8 =  (ImageButton) findViewById(R.id.ib8);
		b8.setBackgroundResource(R.drawable.ts_con);
		ImageButton b9 =  (ImageButton) findViewById(R.id.ib9);
		b9.setBackgroundResource(R.drawable.ts_t);
		ImageButton b10 =  (ImageButton) findViewById(R.id.ib10);
		b10.setBackgroundResource(R.drawable.ts_tt);
		
	}
	/**
	 * Public with a single View argument, the form the platform requires for a handler named in a
	 * layout's onClick attribute. If the tapped view is not an ImageView the cast throws. Other
	 * ImageViews vibrate but open nothing.
	 */
	public void myClickHandler(View v) throws IllegalStateException{
		ImageView  tempImgV = (ImageView) v;
		tvib.vibrate(50);
		 // A reference comparison is enough because findViewById returns the same object that
		 // received the tap.
		 if( tempImgV== findViewById(R.id.asb))  {					
			 openOptionsMenu();
		 }
		
	}
	/**
	 * Vibrates 50 ms before anything else, so the tap is felt even offline or for an unmatched
	 * view. Views other than ib1 to ib10 match no branch and launch nothing.
	 */
	public void myClickHandler10(View v) throws IllegalStateException{
		ImageButton  tempImgB = (ImageButton) v;
		tvib.vibrate(50);
		// Checked on every tap, not cached, so a lost or regained connection takes effect at once.
		if(checkNet()==true){
		 if(tempImgB == findViewById(R.id.ib1)){
			 Intent myIntent =  new Intent ( teens.this, web.class );
			 // This address carries a query part, which is passed along unchanged under the same
			 // extra key the web activity reads.
			 myIntent.putExtra("mobile.family.test.searchKey", "http://www.people.com/people?xid=teenpeople");
			 startActivity(myIntent);
		 }
		 else if(tempImgB == findViewById(R.id.ib2)){
			 Intent myIntent =  new Intent ( teens.this, web.class );
			 myIntent.putExtra("mobile.family.test.searchKey", "http://www.spankmag.com/");
			 startActivity(myIntent);
		 }
		 else if(tempImgB == findViewById(R.id.ib3)){
			 Intent myIntent =  new Intent (teens.this, web.class );
			 myIntent.putExtra("mobile.family.test.searchKey", "http://www.cyberteens.com/");
			 startActivity(myIntent);
		 }
		 else if(tempImgB == findViewById(R.id.ib4)){
			 Intent myIntent =  new Intent (teens.this, web.class);
			 myIntent.putExtra("mobile.family.test.searchKey", "http://www.teenvogue.com/");
			 startActivity(myIntent);
		 }
		 else if(tempImgB == findViewById(R.id.ib5)){
			 Intent myIntent =  new Intent ( teens.this, web.class );
			 myIntent.putExtra("mobile.family.test.searchKey", "http://www.teenvoice.com/");
			 startActivity(myIntent);
		 }
		 else if(tempImgB == findViewById(R.id.ib6)){
			 Intent myIntent =  new Intent ( teens.this, web.class);
			 myIntent.putExtra("mobile.family.test.searchKey", "http://blastmagazine.com/");
			 startActivity(myIntent);
		 }
		 else if(tempImgB == findViewById(R.id.ib7)){
			 Intent myIntent =  new Intent ( teens.this, web.class );
			 myIntent.putExtra("mobile.family.test.searchKey", "http://www.teenink.com/");
			 startActivity(myIntent);
		 }
		 else if(tempImgB == findViewById(R.id.ib8)){
			 Intent myIntent =  new Intent (teens.this, web.class );
			 myIntent.putExtra("mobile.family.test.searchKey", "http://www.channelone.com/");
			 startActivity(myIntent);
		 }
		 else if(tempImgB == findViewById(R.id.ib9)){
			 Intent myIntent =  new Intent (teens.this, web.class );
			 myIntent.putExtra("mobile.family.test.searchKey", "http://www.teen.com/");
			 startActivity(myIntent);
		 }
		 else if(tempImgB == findViewById(R.id.ib10)){
			 Intent myIntent =  new Intent (teens.this, web.class );
			 myIntent.putExtra("mobile.family.test.searchKey", "http://todaysteenonline.com/");
			 startActivity(myIntent);
		 }
		}
		else {
			Context context = getApplicationContext();
			CharSequence text = "Please check Internet connection.";
			int duration = Toast.LENGTH_SHORT;
			Toast toast = Toast.makeText(context, text, duration);
			// This branch starts nothing, so the user has to tap the button again after
			// reconnecting.
			toast.show();
		}
	}

	/**
	 * True only if an active network exists and it is both connected and available. With no
	 * default network getActiveNetworkInfo returns null and the method returns false.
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
    	// Item id Menu.FIRST must match the case in onOptionsItemSelected.
    	menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, "Favourites");
    	return result;
	}
	/**
	 * The Favourites id starts the favourites activity and returns true. Any other id gives false,
	 * and the superclass is not called.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
    	switch (item.getItemId()) {
    	case Menu.FIRST: 
    		Intent myIntent2 =  new Intent (teens.this, fav.class );
    		startActivity(myIntent2); 
    		return true;
    	}
    	return false;
	}
	/**
	 * For Back the cache is emptied first and the event still reaches the superclass, so normal
	 * Back handling goes ahead. Other key codes go straight to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			clearApplicationCache(null);
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Called with null, it starts at getCacheDir. It recurses into subdirectories and deletes only
	 * files, keeping every directory, and ignores whether each delete worked. When listFiles
	 * returns null, reading children.length throws, and the catch ends that level silently. Each
	 * nested call catches its own exceptions, so the caller's loop continues with the next entry.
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
