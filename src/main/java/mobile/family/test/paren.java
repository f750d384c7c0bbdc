/*
 * Shows a screen of ten image buttons, each opening one fixed address in the web activity, plus an
 * asb button that opens an options menu leading to the favourites activity. onCreate inflates the
 * fam layout, sets the asb background's alpha and calls initImages to give the header and ib1 to
 * ib10 this screen's pictures. Both tap handlers find the tapped view by comparing it with views
 * from findViewById. The address handler only launches after checkNet confirms a connected
 * network, and otherwise shows a toast. A Back key press deletes files under the cache directory
 * and then goes on to the superclass.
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

public class paren extends Activity {
	
	/**
	 * Both handlers vibrate through this field, which is filled in onCreate, so they depend on
	 * onCreate having run.
	 */
	private Vibrator tvib;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tvib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        setContentView(R.layout.fam);
        ImageView asb = (ImageView) findViewById(R.id.asb);
        // With alpha from 0 to 255, the value 150 makes the background about 59 percent opaque.
        asb.getBackground().setAlpha(150);
        // Only works after setContentView, since the views it looks up belong to the fam layout.
        initImages();
	}
	
	/**
	 * The order here lines up with myClickHandler10: the picture on ibN belongs to the address in
	 * its Nth branch. Reordering either list alone would show one picture and open a different
	 * address.
	 */
	private void initImages(){
		ImageView header = (ImageView) findViewById(R.id.imageView1);
		header.setImageResource(R.drawable.but_par);
		
		ImageButton b1 =  (ImageButton) findViewById(R.id.ib1);
		b1.setBackgroundResource(R.drawable.par_par);
		ImageButton b2 =  (ImageButton) findViewById(R.id.ib2);
		b2.setBackgroundResource(R.drawable.par_ft);
		ImageButton b3 =  (ImageButton) findViewById(R.id.ib3);
		b3.setBackgroundResource(R.drawable.par_f);
		ImageButton b4 =  (ImageButton) findViewById(R.id.ib4);
		b4.setBackgroundResource(R.drawable.par_paren);
		ImageButton b5 =  (ImageButton) findViewById(R.id.ib5);
		b5.setBackgroundResource(R.drawable.par_pts);
		ImageButton b6 =  (ImageButton) findViewById(R.id.ib6);
		b6.setBackgroundResource(R.drawable.par_fe);
		ImageButton b7 =  (ImageButton) findViewById(R.id.ib7);
		b7.setBackgroundResource(R.drawable.par_pt);
		ImageButton b8 =  (ImageButton) findViewById(R.id.ib8);
		b8.setBackgroundResource(R.drawable.par_wf);
		ImageButton b9 =  (ImageButton) findViewById(R.id.ib9);
		b9.setBackgroundResource(R.drawable.par_pn);
		ImageButton b10 =  (ImageButton) findViewById(R.id.ib10);
		b10.setBackgroundResource(R.drawable.par_hc);
		
	}
	/**
	 * Has the public one-View-parameter form the platform requires for handlers named in a
	 * layout's onClick attribute. A tapped view that is not an ImageView makes the cast fail. Any
	 * view other than asb gets the vibration and nothing more.
	 */
	public void myClickHandler(View v) throws IllegalStateException{
		ImageView  tempImgV = (ImageView) v;
		tvib.vibrate(50);
		 // findViewById hands back the same object that was tapped, so reference equality
		 // identifies the view.
		 if( tempImgV== findViewById(R.id.asb))  {					
			 openOptionsMenu();
		 }
		
	}
	/**
	 * The 50 ms vibration comes before the network check, so every tap is felt even when no page
	 * can open. A view outside ib1 to ib10 falls through every branch and starts nothing.
	 */
	public void myClickHandler10(View v) throws IllegalStateException{
		ImageButton  tempImgB = (ImageButton) v;
		tvib.vibrate(50);
		// The connection is checked per tap instead of once at start, so it always reflects the
		// present state.
		if(checkNet()==true){
		 if(tempImgB == findViewById(R.id.ib1)){
			 Intent myIntent =  new Intent ( paren.this, web.class );
			 // The web activity has to read the same extra key to receive this address.
			 myIntent.putExtra("mobile.family.test.searchKey","http://www.parenting.com/");
			 startActivity(myIntent);
		 }
		 else if(tempImgB == findViewById(R.id.ib2)){
			 Intent myIntent =  new Intent ( paren.this, web.class );
			 myIntent.putExtra("mobile.family.test.searchKey","http://www.familytime.com/");
			 startActivity(myIntent);
		 }
		 else if(tempImgB == findViewById(R.id.ib3)){
			 Intent myIntent =  new Intent (paren.this, web.class );
			 myIntent.putExtra("mobile.family.test.searchKey", "http://family.go.com/");
			 startActivity(myIntent);
		 }
		 else if(tempImgB == findViewById(R.id.ib4)){
			 Intent myIntent =  new Intent (paren.this, web.class);
			 myIntent.putExtra("mobile.family.test.searchKey", "http://www.parenthood.com/");
			 startActivity(myIntent);
		 }
		 else if(tempImgB == findViewById(R.id.ib5)){
			 Intent myIntent =  new Intent ( paren.this, web.class );
			 myIntent.putExtra("mobile.family.test.searchKey", "http://www.parents.com/");
			 startActivity(myIntent);
		 }
		 else if(tempImgB == findViewById(R.id.ib6)){
			 Intent myIntent =  new Intent ( paren.this, web.class);
			 myIntent.putExtra("mobile.family.test.searchKey", "http://www.familyeducation.com/");
			 startActivity(myIntent);
		 }
		 else if(tempImgB == findViewById(R.id.ib7)){
			 Intent myIntent =  new Intent ( paren.this, web.class );
			 myIntent.putExtra("mobile.family.test.searchKey", "http://www.parents-talk.com/");
			 startActivity(myIntent);
		 }
		 else if(tempImgB == findViewById(R.id.ib8)){
			 Intent myIntent =  new Intent ( paren.this, web.class );
			 myIntent.putExtra("mobile.family.test.searchKey", "http://www.wholefamily.com/");
			 startActivity(myIntent);
		 }
		 else if(tempImgB == findViewById(R.id.ib9)){
			 Intent myIntent =  new Intent ( paren.this, web.class );
			 myIntent.putExtra("mobile.family.test.searchKey", "http://www.parent.net/");
			 startActivity(myIntent);
		 }
		 else if(tempImgB == findViewById(R.id.ib10)){
			 Intent myIntent =  new Intent ( paren.this, web.class );
			 myIntent.putExtra("mobile.family.test.searchKey", "http://www.healthychild.com/");
			 startActivity(myIntent);
		 }
		}
		else {
			Context context = getApplicationContext();
			CharSequence text = "Please check Internet connection.";
			int duration = Toast.LENGTH_SHORT;
			// No activity starts here, so the user must tap again once connected.
			Toast toast = Toast.makeText(context, text, duration);
			toast.show();
		}
	}
	
	/**
	 * Returns true only for an active network that reports both connected and available.
	 * getActiveNetworkInfo yields null when no default network exists, which returns false.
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
    	// The id Menu.FIRST is the one onOptionsItemSelected switches on, so both must change
    	// together.
    	menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, "Favourites");
    	return result;
	}
	/**
	 * Menu.FIRST opens the favourites activity and returns true. Every other id returns false and
	 * the superclass is not consulted.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
    	switch (item.getItemId()) {
    	case Menu.FIRST: 
    		Intent myIntent2 =  new Intent ( paren.this, fav.class );
    		startActivity(myIntent2); 
    		return true;
    	}
    	return false;
	}
	/**
	 * On Back the cache is cleared first and the event is then still passed on, so the usual Back
	 * behaviour follows. Other keys are passed on unchanged.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			clearApplicationCache(null);
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * A null directory means getCacheDir. Subdirectories are walked recursively and only files are
	 * deleted, so the directory tree stays in place and failed deletes go unnoticed. A null result
	 * from listFiles raises an exception at children.length that is caught, ending this level
	 * quietly. A nested call catches its own exceptions, so its parent's loop carries on.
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
