/*
 * A preference screen that mirrors two system settings. The checkbox is bound to show_equalizer,
 * stored as 1 or 0, and the list is bound to equalizer_visualizer_style. onCreate loads a
 * preference XML that it looks up by name, copies both settings into the widgets, and registers
 * this activity as change listener for the list only. List changes are saved in onPreferenceChange
 * and checkbox changes in onPreferenceTreeClick.
 */
package com.joe;

import adrt.ADRTLogCatReader;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.provider.Settings;

public class graphics extends PreferenceActivity implements Preference.OnPreferenceChangeListener {
	private CheckBoxPreference mVisualizer;
	private ListPreference mVisualizerStyle;
	
	/**
	 * Looks up a resource ID by name and type in this app's package; getIdentifier returns 0 when
	 * nothing matches.
	 */
	public int setResource(String name, String type){
	 int mID = this.getBaseContext().getResources().getIdentifier(name, type,
	 this.getBaseContext().getPackageName());
	 return mID;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ADRTLogCatReader.onContext(this, "com.aide.ui");
	    super.onCreate(savedInstanceState);
	    addPreferencesFromResource(setResource("graphics","xml"));
	
	    PreferenceScreen prefSet = getPreferenceScreen();
	    // The XML must define these keys as a CheckBoxPreference and a ListPreference, or the
	    // casts and the calls below fail.
	    mVisualizer = (CheckBoxPreference) prefSet.findPreference("pref_show_equalizer");
	    mVisualizerStyle = (ListPreference) prefSet.findPreference("pref_equalizer_visualizer_style");
	
        boolean equalizer = Settings.System.getInt(getContentResolver(),
                "show_equalizer", 0) == 1;
        mVisualizer.setChecked(equalizer);
	
	    // The stored int becomes the list's string value, and the summary shows the entry label
	    // for that value, or none if no entry matches it.
	    long equalizerStyle = Settings.System.getInt(getContentResolver(), 
		    "equalizer_visualizer_style",
		    500);
	    mVisualizerStyle.setValue(String.valueOf(equalizerStyle));
	    mVisualizerStyle.setSummary(mVisualizerStyle.getEntry());
	    mVisualizerStyle.setOnPreferenceChangeListener(this);
    }

	public boolean onPreferenceChange(Preference preference, Object newValue) {
	    if (preference == mVisualizerStyle) {
	        // newValue is the chosen entry value as a String: it is parsed to a long for the
	        // setting and looked up again for the summary label.
	        long equalizerStyle = Long.valueOf((String) newValue);
		    int index = mVisualizerStyle.findIndexOfValue((String) newValue);
		    Settings.System.putLong(getContentResolver(), 
			    "equalizer_visualizer_style", 
			    equalizerStyle);
            mVisualizerStyle.setSummary(mVisualizerStyle.getEntries()[index]);
			
		    return true;
	    }

	    // Returning false rejects a change to any other preference.
	    return false;
    }

    @Override	
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
	
	    // By the time this runs the click has already toggled the box, so isChecked gives the new
	    // state that is stored.
	    if (preference == mVisualizer) {
	        boolean value = mVisualizer.isChecked();
            Settings.System.putInt(getContentResolver(), "show_equalizer", value ? 1 : 0);
		    return true;
	    }

	    // False leaves clicks on other preferences to the default handling.
	    return false;
    }
}
