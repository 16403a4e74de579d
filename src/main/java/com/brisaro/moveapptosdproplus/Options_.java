/*
 * Shows an options screen with one switch that turns the move-to-SD prompt on or off. The switch's
 * state is kept as "yes" or "no" under the key "matsomatic" in a shared preferences file named
 * after AppConfig.packageName. onCreate sets that name before calling initViews, because initViews
 * styles the title bar and labels and then loads the saved value into the switch. Changes to the
 * switch go to an OptionsCheckedChangeListener built with this activity, and saveSwitchState
 * writes the switch's current state.
 */
package com.brisaro.moveapptosdproplus;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;

public class Options_ extends android.support.v7.app.AppCompatActivity {
	public LinearLayout titleBar;
	
	public Typeface regularFont,mediumFont;
	
	public String matsomaticValue ="";
	
	SwitchCompat matsSwitch;
	
    /**
     * commit writes synchronously, so a loadSetting right after sees the new value.
     */
    public void saveSetting(String id, String value) {
        SharedPreferences.Editor matseditor = this.getSharedPreferences(AppConfig.packageName, 0).edit();
        matseditor.putString(id,value);
        matseditor.commit();
    }
    
    public String loadSetting(String id) {
        SharedPreferences settings;
        settings = getSharedPreferences(AppConfig.packageName, 0);
        // Returns "" when the key was never saved.
        String value = settings.getString(id,"");
        return value;
    }
	
	/**
	 * On KitKat and later the status bar is made translucent, and on older versions the dumytrans
	 * view is hidden. In both cases the bar is then tinted, and Color.parseColor throws
	 * IllegalArgumentException on a malformed color string.
	 */
	public void applyStatusBarColor (String colorprimary) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
		    getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

		} else {
			LinearLayout dumytrans = (android.widget.LinearLayout) findViewById(R.id.dumytrans);
			dumytrans.setVisibility(View.GONE);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(Color.parseColor(colorprimary));
	}	
	
	public void close(View v) {
		finish();
	}

	public void loadSwitchState() {
 		matsomaticValue = loadSetting("matsomatic");	
	}
	
	/**
	 * Needs initViews to have assigned matsSwitch first.
	 */
	public void saveSwitchState() {
		
		if (matsSwitch.isChecked()) {
			saveSetting("matsomatic", "yes");
		} else {
			saveSetting("matsomatic", "no");
		}
	}	
	
	public void initViews () {

		getSupportActionBar().hide();
		applyStatusBarColor(AppConfig.colorPrimary);
		mediumFont = Typeface.createFromAsset(getAssets(),"fonts/robotomedium.ttf");
		regularFont = Typeface.createFromAsset(getAssets(),"fonts/robotoregular.ttf");
		
		titleBar = (android.widget.LinearLayout) findViewById(R.id.barradetitulo);
		titleBar.setBackgroundColor(Color.parseColor(AppConfig.colorPrimary));
		
		matsSwitch = (SwitchCompat) findViewById(R.id.switch2);
        
        // The listener is attached before setChecked below, so restoring a saved "yes" also fires
        // it.
        CompoundButton.OnCheckedChangeListener matsSwitchListener  = new OptionsCheckedChangeListener (this);

       	matsSwitch.setOnCheckedChangeListener(matsSwitchListener);
        
        TextView matsTitle = (TextView) findViewById(R.id.t2);
        TextView matsSummary = (TextView) findViewById(R.id.s2);
        TextView txttitulo = (TextView) findViewById(R.id.txttitulo);

		matsTitle.setTypeface(regularFont);
		matsSummary.setTypeface(regularFont);
		txttitulo.setTypeface(mediumFont);
                
        // Only "es" gets Spanish text; in the English branch txttitulo keeps its layout text.
        if (AppConfig.language.equals("es")) {
        	txttitulo.setText("Opciones");
        	matsTitle.setText("MATS-o-matic");
        	matsSummary.setText("Avisar cuando una aplicación pueda ser movida a la tarjeta SD");
        	
        } else {
        	matsTitle.setText("MATS-o-matic");
        	matsSummary.setText("Announce when an application can be moved to SD card");
        }		
		//END OF LABELS
        
        
        loadSwitchState();

    	// Any value but "yes", including "" when nothing was saved, shows the switch off.
    	if (!matsomaticValue.equals("yes")) {
    		matsSwitch.setChecked(false);
        } else {
        	matsSwitch.setChecked(true);
        }

	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setTheme must come before super.onCreate and setContentView to take effect.
		setTheme(R.style.Theme_MyActivityTheme);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msmile_options);
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// Set before initViews, whose loadSetting opens the preferences file named by this value.
		AppConfig.packageName = getApplication().getPackageName();
		initViews();
		
		LinearLayout layoutads2 = (LinearLayout) findViewById(R.id.layoutads2);
		AdHelper adHelper = new AdHelper(this,AppConfig.adUnitFooter, layoutads2, null);
		adHelper.loadBanner();
	}
	

}
