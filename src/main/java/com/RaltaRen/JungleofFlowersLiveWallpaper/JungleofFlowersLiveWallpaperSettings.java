/*
 * Settings screen backed by the wallpaper's named preference file, with its entries loaded from
 * the settings XML. At creation, and on every preference change, it copies the chosen background
 * preset's two colours into the two colour pickers. Changing either picker switches the preset
 * list to Custom. While writing, the listener is detached so those writes do not re-enter it, and
 * it is reattached afterwards.
 */
package com.RaltaRen.JungleofFlowersLiveWallpaper;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;

public class JungleofFlowersLiveWallpaperSettings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener

{
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preference_activity_layout);
        
        // This must run before addPreferencesFromResource so the inflated preferences read and
        // write the file the wallpaper engine listens to.
        getPreferenceManager().setSharedPreferencesName(JungleofFlowersLiveWallpaper.SHARED_PREFS_NAME);
        addPreferencesFromResource(R.xml.settings);
        
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        // A null key skips the Custom switch and only syncs the pickers to the stored preset.
        onSharedPreferenceChanged(getPreferenceManager().getSharedPreferences(), null);
    }
    

    @Override
    protected void onResume() 
    {
        super.onResume();
    }    
    
   
    @Override
    protected void onDestroy()
    {
    	// Removes the listener registered in onCreate.
    	getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    	super.onDestroy();
    } 
    
    
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) 
	{
		if (key != null)
		{
			// Editing either colour picker marks the background as Custom, which the engine reads
			// as using the two picked colours.
			if ((key.equals("bg_color_1")) | (key.equals("bg_color_2")))
			{
				((ListPreference)findPreference("background")).setValue("Custom");
			}
		}
		// The listener is detached so that preference writes caused by the picker updates below do
		// not call this method again, and it is reattached at the end.
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	
		String bg_style = sharedPreferences.getString("background", "Black");
		String bg_style_black = "Black";
		String bg_style_white = "White";
		String bg_style_dark_gray = "Dark Gray";
		String bg_style_light_gray = "Light Gray";
		String bg_style_dark_sky = "Dark Sky";
		String bg_style_gray_sky = "Gray Sky";
		String bg_style_blue_sky = "Blue Sky";
		String bg_style_red_sky = "Red Sky";
			
		// Presets copy into the pickers the same RGB values the engine applies, while Custom and
		// unknown labels leave the pickers unchanged.
		if (bg_style.equals(bg_style_black))
		{
			((ColorPickerPreference)findPreference("bg_color_1")).setColor(0,0,0);
			((ColorPickerPreference)findPreference("bg_color_2")).setColor(0,0,0);
		}
		if (bg_style.equals(bg_style_white))
		{
			((ColorPickerPreference)findPreference("bg_color_1")).setColor(255,255,255);
			((ColorPickerPreference)findPreference("bg_color_2")).setColor(255,255,255);
		}
		if (bg_style.equals(bg_style_dark_gray))
		{
			((ColorPickerPreference)findPreference("bg_color_1")).setColor(50,50,50);
			((ColorPickerPreference)findPreference("bg_color_2")).setColor(50,50,50);
		}
		if (bg_style.equals(bg_style_light_gray))
		{
			((ColorPickerPreference)findPreference("bg_color_1")).setColor(180,180,180);
			((ColorPickerPreference)findPreference("bg_color_2")).setColor(180,180,180);
		}
		if (bg_style.equals(bg_style_dark_sky))
		{
			((ColorPickerPreference)findPreference("bg_color_1")).setColor(0,0,0);
			((ColorPickerPreference)findPreference("bg_color_2")).setColor(255,255,255);
		}
		if (bg_style.equals(bg_style_blue_sky))
		{
			((ColorPickerPreference)findPreference("bg_color_1")).setColor(34,75,137);
			((ColorPickerPreference)findPreference("bg_color_2")).setColor(255,252,237);
		}
		if (bg_style.equals(bg_style_gray_sky))
		{
			((ColorPickerPreference)findPreference("bg_color_1")).setColor(70,70,70);
			((ColorPickerPreference)findPreference("bg_color_2")).setColor(255,252,237);
		}
		if (bg_style.equals(bg_style_red_sky))
		{
			((ColorPickerPreference)findPreference("bg_color_1")).setColor(205,4,4);
			((ColorPickerPreference)findPreference("bg_color_2")).setColor(252,239,35);
		}
		
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}
}
