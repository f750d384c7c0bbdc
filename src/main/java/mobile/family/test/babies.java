/*
 * Shows the babies section. onCreate loads the fam layout, dims asb, and fills the header and ten
 * buttons with this section's images. Tapping a button vibrates, then checks for a live network
 * with checkNet. If online, it starts web with that button's fixed site address as an extra; if
 * offline, it shows a short toast. The options menu offers Favourites as on the start screen, and
 * BACK empties the cache directory before the default BACK handling closes the screen.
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

public class babies extends Activity {
	/**
	 * Set in onCreate; both click handlers vibrate through it.
	 */
	private Vibrator tvib;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tvib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		setContentView(R.layout.fam);
		ImageView asb = (ImageView) findViewById(R.id.asb);
        // An alpha of 150 out of 255 makes the background about 59% opaque.
        asb.getBackground().setAlpha(150); //0-255
		// Must come after setContentView, because it looks up views in the fam layout.
		initImages();
	}

	/**
	 * Each ib id must exist in the fam layout, or findViewById returns null and
	 * setBackgroundResource throws NullPointerException.
	 */
	private void initImages() {
		ImageView imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView1.setImageResource(R.drawable.but_babies);
		ImageButton ib1 = (ImageButton) findViewById(R.id.ib1);
		ImageButton ib2 = (ImageButton) findViewById(R.id.ib2);
		ImageButton ib3 = (ImageButton) findViewById(R.id.ib3);
		ImageButton ib4 = (ImageButton) findViewById(R.id.ib4);
		ImageButton ib5 = (ImageButton) findViewById(R.id.ib5);
		ImageButton ib6 = (ImageButton) findViewById(R.id.ib6);
		ImageButton ib7 = (ImageButton) findViewById(R.id.ib7);
		ImageButton ib8 = (ImageButton) findViewById(R.id.ib8);
		ImageButton ib9 = (ImageButton) findViewById(R.id.ib9);
		ImageButton ib10 = (ImageButton) findViewById(R.id.ib10);
		ib1.setBackgroundResource(R.drawable.bab_bc);
		ib2.setBackgroundResource(R.drawable.bab_sn);
		ib3.setBackgroundResource(R.drawable.bab_bw);
		ib4.setBackgroundResource(R.drawable.bab_ztt);
		ib5.setBackgroundResource(R.drawable.bab_bb);
		ib6.setBackgroundResource(R.drawable.bab_bz);
		ib7.setBackgroundResource(R.drawable.bab_bo);
		ib8.setBackgroundResource(R.drawable.bab_p);
		ib9.setBackgroundResource(R.drawable.bab_bn);
		ib10.setBackgroundResource(R.drawable.bab_gym);
	 }
	 
	 /**
	  * Only asb reacts, by opening the options menu; any other ImageView just vibrates.
	  */
	 public void myClickHandler(View v) throws IllegalStateException {
		    ImageView tempImgV = (ImageView) v;
		    tvib.vibrate(50);  
		    if (tempImgV == findViewById(R.id.asb)) {
				 openOptionsMenu();
				}
	 }
	 
	 /**
	  * Handles the ten site buttons. It always vibrates first, then, only when checkNet passes,
	  * compares the button by reference with ib1 to ib10 and starts web carrying that site's
	  * address.
	  */
	 public void myClickHandler10(View v) throws IllegalStateException {
		    ImageButton tempImgB = (ImageButton) v;
		    tvib.vibrate(50);  
		    if (checkNet()) {	
		    if (tempImgB == findViewById(R.id.ib1)) {
		    	Intent i = new Intent(this, web.class);
		    	// Every branch sends its address under the same extra key,
		    	// mobile.family.test.searchKey.
		    	i.putExtra("mobile.family.test.searchKey","http://www.babycenter.com/");
				startActivity(i);
		    	}
		    else if (tempImgB == findViewById(R.id.ib2)) {
		    	Intent i = new Intent(this, web.class);
		    	i.putExtra("mobile.family.test.searchKey","http://www.storknet.com/");
				startActivity(i);
		    	}
		    else if (tempImgB == findViewById(R.id.ib3)) {
		    	Intent i = new Intent(this, web.class);
		    	i.putExtra("mobile.family.test.searchKey","http://babyworld.co.uk/");
				startActivity(i);
		    	}
		    else if (tempImgB == findViewById(R.id.ib4)) {
		    	Intent i = new Intent(this, web.class);
		    	i.putExtra("mobile.family.test.searchKey","http://www.zerotothree.org/");
				startActivity(i);
		    	}
		    else if (tempImgB == findViewById(R.id.ib5)) {
		    	Intent i = new Intent(this, web.class);
		    	i.putExtra("mobile.family.test.searchKey","http://www.babybag.com/");
				startActivity(i);
		    	}
		    else if (tempImgB == findViewById(R.id.ib6)) {
		    	Intent i = new Intent(this, web.class);
		    	i.putExtra("mobile.family.test.searchKey","http://www.babyzone.com/");
				startActivity(i);
		    	}
		    else if (tempImgB == findViewById(R.id.ib7)) {
		    	Intent i = new Intent(this, web.class);
		    	i.putExtra("mobile.family.test.searchKey","http://www.babiesonline.com/");
				startActivity(i);
		    	}
		    else if (tempImgB == findViewById(R.id.ib8)) {
		    	Intent i = new Intent(this, web.class);
		    	i.putExtra("mobile.family.test.searchKey","http://www.pampers.com/");
				startActivity(i);
		    	}
		    else if (tempImgB == findViewById(R.id.ib9)) {
		    	Intent i = new Intent(this, web.class);
		    	i.putExtra("mobile.family.test.searchKey","http://www.babynamer.com/");
				startActivity(i);
		    	}
		    
		    else if (tempImgB == findViewById(R.id.ib10)) {
		    	Intent i = new Intent(this, web.class);
		    	i.putExtra("mobile.family.test.searchKey","http://www.gymboree.com/");
				startActivity(i);
		    	}
		    } else {
		    	// Offline, no button is matched at all; this branch only shows the toast.
		    	Context context = getApplicationContext();
		    	CharSequence text = "Please check Internet connection.";
		    	int duration = Toast.LENGTH_SHORT;
		    	Toast toast = Toast.makeText(context, text, duration);
		    	toast.show();
		    }
	 }
	 
	 /**
	  * Returns true only when an active network exists and reports itself both connected and
	  * available. A network that exists but is not connected gives false.
	  */
	 private boolean checkNet() {
	        boolean netState = false;
	        ConnectivityManager conMgr = (ConnectivityManager) getBaseContext()
	                .getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo i = conMgr.getActiveNetworkInfo();
	        // getActiveNetworkInfo returns null when there is no default network, so this check
	        // must come before any call on i.
	        if (i == null)
	            return false;
	        if (!i.isConnected())
	            return false;
	        if (!i.isAvailable())
	            return false;
	        
	            // Reached only after all three checks have passed.
	            netState = true;
	        
	        return netState;
	    }
	 
	 @Override
	 	public boolean onCreateOptionsMenu(Menu menu) {
	 		boolean result = super.onCreateOptionsMenu(menu);
	 		// Adds the same single Favourites item as the start screen; its id, Menu.FIRST, is
	 		// what onOptionsItemSelected matches.
	 		menu.add(Menu.NONE, Menu.FIRST, Menu.NONE,
	                 "Favourites");
	 		return result;
	 	}
	 	/**
	 	 * what to do when the menu item is selected
	 	 */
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
	 	    // Other ids fall through to false, which leaves them to the default handling.
	 	    return false;
	 	}
	 	
	 	public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Cleans the cache on BACK, but the key still goes on to super, so the default BACK
			// handling closes this screen afterwards. There is no confirmation dialog as on the
			// start screen.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				 babies.this.clearApplicationCache(null);
			   }
			return super.onKeyDown(keyCode, event);
		}
	 	
	 	/**
	 	 * Starts from getCacheDir() when dir is null and deletes files at every depth, leaving
	 	 * directories in place but empty. A null from listFiles makes children.length throw, and
	 	 * the empty catch quietly ends that level.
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
