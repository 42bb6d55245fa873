/*
 * Gives screens a shared action bar colour from ACTION_BAR_COLOR, optionally with an up arrow, and
 * fills a welcome label with AgntName from the saved Login JSON.
 */
package com.mibetec.kodachadrichitsmembermodule;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.widget.TextView;

import com.mibetec.kodachadrichitsmembermodule.models.Utilities;

import org.json.JSONObject;

public class BaseActivity extends ActionBarActivity{
	public static final String ACTION_BAR_COLOR ="#611C1C";
	TextView Welcome_TextView;
	
	public void displayActionBar(){
		ActionBar actionBar =getSupportActionBar();
		ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(BaseActivity.ACTION_BAR_COLOR));
		actionBar.setBackgroundDrawable(colorDrawable);

	}
	public void displayActionBarWithUp(){
		ActionBar actionBar =getSupportActionBar();
		ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(BaseActivity.ACTION_BAR_COLOR));
		actionBar.setBackgroundDrawable(colorDrawable);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
	}
	
	protected void setupHeader() {
		try{
			// Any failure here, such as a missing preference, a missing key or a layout without
			// welcome_Txtvew, is logged and leaves the header unchanged.
			JSONObject jsonObject=new JSONObject(Utilities.loadPref(this, "Login", ""));
			Welcome_TextView=(TextView) findViewById(R.id.welcome_Txtvew); 
			Welcome_TextView.setText(jsonObject.getString("AgntName"));
			
		}catch(Exception e){
			e.printStackTrace();
		}	
	}

}
