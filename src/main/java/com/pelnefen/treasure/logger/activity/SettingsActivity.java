package com.pelnefen.treasure.logger.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.pelnefen.findfriend.R;

public class SettingsActivity extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
