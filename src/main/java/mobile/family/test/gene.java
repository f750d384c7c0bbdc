/*
 * Shows ten image buttons, each opening a fixed genealogy website in the web activity. Each tap
 * vibrates briefly. myClickHandler10 first checks for an active connection, then matches the
 * tapped button to its address and passes it under the searchKey extra; when offline it shows a
 * toast. The header image opens an options menu whose only item leads to fav. The back key empties
 * the cache directory before the superclass handles it.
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

public class gene extends Activity {
	/**
	 * Used for the 50 ms buzz that both click handlers give.
	 */
	private Vibrator tvib;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // The fam layout supplies asb and ib1 to ib10, so it must be set before these lookups and
        // initImages.
        setContentView(R.layout.fam);
        ImageView asb = (ImageView) findViewById(R.id.asb);
		asb.getBackground().setAlpha(150);// 150 is actual value, change it depending on your need
        initImages();
	}
	
	/**
	 * Gives each of the ten buttons its own picture. Button ibN here and the Nth branch in
	 * myClickHandler10 must stay paired, since ib1 with gene_anc opens the first address.
	 */
	private void initImages(){
		ImageButton b1 = (ImageButton) findViewById(R.id.ib1);
		b1.setBackgroundResource(R.drawable.gene_anc);
		
		ImageButton b2 = (ImageButton) findViewById(R.id.ib2);
		b2.setBackgroundResource(R.drawable.gene_gene);
		
		ImageButton b3 = (ImageButton) findViewById(R.id.ib3);
		b3.setBackgroundResource(R.drawable.gene_fs);
		
		ImageButton b4 = (ImageButton) findViewById(R.id.ib4);
		b4.setBackgroundResource(R.drawable.gene_fh);
		
		ImageButton b5 = (ImageButton) findViewById(R.id.ib5);
		b5.setBackgroundResource(R.drawable.gene_afi);
		
		ImageButton b6 = (ImageButton) findViewById(R.id.ib6);
		b6.setBackgroundResource(R.drawable.gene_o);
		
		ImageButton b7 = (ImageButton) findViewById(R.id.ib7);
		b7.setBackgroundResource(R.drawable.gene_af);
		
		ImageButton b8 = (ImageButton) findViewById(R.id.ib8);
		b8.setBackgroundResource(R.drawable.gene_cl);
		
		ImageButton b9 = (ImageButton) findViewById(R.id.ib9);
		b9.setBackgroundResource(R.drawable.gene_gt);
		
		ImageButton b10 = (ImageButton) findViewById(R.id.ib10);
		b10.setBackgroundResource(R.drawable.gene_rw);
	}
	
	/**
	 * Only the asb header opens the menu; the view must be an ImageView or the cast throws.
	 */
	public void myClickHandler(View v) throws IllegalStateException {
		ImageView tempImgV = (ImageView) v;
		tvib.vibrate(50);
		if(tempImgV == findViewById(R.id.asb)){
			openOptionsMenu(); 
		}
	}
	/**
	 * Tests the tapped button against ib1 to ib10 in order and launches web with the first match's
	 * address, so ib3 opens the third URL. A view with none of these ids only vibrates. The cast
	 * requires an ImageButton.
	 */
	public void myClickHandler10(View v) throws IllegalStateException {
		ImageButton tempImgB = (ImageButton) v;
		
		String final_url = "";
		Intent intent = null;
		tvib.vibrate(50);
		
		// Connectivity is checked before any matching, so offline taps on any button only show the
		// toast.
		if(checkNet()){
			if(tempImgB == findViewById(R.id.ib1)){
				intent = new Intent(this, web.class);
				final_url = "http://www.ancestry.com/";
				intent.putExtra("mobile.family.test.searchKey", final_url);
				startActivity(intent);
			}else if(tempImgB == findViewById(R.id.ib2)){
				intent = new Intent(this, web.class);
				final_url = "http://www.genealogy.com/";
				intent.putExtra("mobile.family.test.searchKey", final_url);
				startActivity(intent);			
			}else if(tempImgB == findViewById(R.id.ib3)){
				intent = new Intent(this, web.class);
				final_url = "https://www.familysearch.org/";
				intent.putExtra("mobile.family.test.searchKey", final_url);
				startActivity(intent);		}
			else if(tempImgB == findViewById(R.id.ib4)){
				intent = new Intent(this, web.class);
				final_url = "http://www.familyhistory.com/";
				intent.putExtra("mobile.family.test.searchKey", final_url);
				startActivity(intent);			
			}else if(tempImgB == findViewById(R.id.ib5)){
				intent = new Intent(this, web.class);
				final_url = "http://www.ellisisland.org/";
				intent.putExtra("mobile.family.test.searchKey", final_url);
				startActivity(intent);			
			}else if(tempImgB == findViewById(R.id.ib6)){
				intent = new Intent(this, web.class);
				final_url = "http://www.origins.net/";
				intent.putExtra("mobile.family.test.searchKey", final_url);
				startActivity(intent);			
			}else if(tempImgB == findViewById(R.id.ib7)){
				intent = new Intent(this, web.class);
				final_url = "http://www.ancientfaces.com/";
				intent.putExtra("mobile.family.test.searchKey", final_url);
				startActivity(intent);			
			}else if(tempImgB == findViewById(R.id.ib8)){
				intent = new Intent(this, web.class);
				final_url = "http://www.cyndislist.com/";
				intent.putExtra("mobile.family.test.searchKey", final_url);
				startActivity(intent);			
			}else if(tempImgB == findViewById(R.id.ib9)){
				intent = new Intent(this, web.class);
				final_url = "http://www.genealogytoday.com/";
				intent.putExtra("mobile.family.test.searchKey", final_url);
				startActivity(intent);			
			}else if(tempImgB == findViewById(R.id.ib10)){
				intent = new Intent(this, web.class);
				final_url = "http://www.rootsweb.ancestry.com/";
				intent.putExtra("mobile.family.test.searchKey", final_url);
				startActivity(intent);			
			}
		}else{
			Context context = getApplicationContext();
	        CharSequence text = "Please check Internet connection.";
	        int duration = Toast.LENGTH_SHORT;

	        Toast toast = Toast.makeText(context, text, duration);
	        toast.show();
		}
	}
	
	/**
	 * Returns true only when an active network exists and reports both connected and available.
	 * Each failed test returns false at once.
	 */
	private boolean checkNet(){
		ConnectivityManager conMgr = (ConnectivityManager)getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo i =  conMgr.getActiveNetworkInfo();
        if (i == null ) 		
             return false;
        if (!i.isConnected()) 
            return false;
        if (!i.isAvailable()) 
            return false;
        return true;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The superclass result is kept and returned after the item is added.
		boolean result = super.onCreateOptionsMenu(menu);
		// Menu.FIRST is the only id onOptionsItemSelected handles.
		menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, "Favourites");
		return result;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent = null;
		// Ids other than Menu.FIRST report unhandled without calling the superclass.
		boolean itemHandled = false;

		switch (item.getItemId()) {
		case Menu.FIRST:
			// Starts fav on top of this activity, which stays in the back stack.
			intent = new Intent(this, fav.class);
			startActivity(intent);
			itemHandled = true;
			break;
		}

		return itemHandled;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The cache is emptied before the superclass sees the key, so it is cleared on every back
		// press here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			   clearApplicationCache(null);
		}
		return super.onKeyDown(keyCode, event);
	}
			
	/**
	 * Deletes files recursively below dir while keeping the directories; null means the app cache
	 * directory. A null listing or any exception ends that directory's loop without a report.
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
