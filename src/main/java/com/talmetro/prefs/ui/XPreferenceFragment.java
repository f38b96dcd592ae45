/*
 * Preference screen that loads its preferences from a subclass resource and listens for changes to
 * the notification preferences file for as long as the fragment exists. When a changed key matches
 * a time preference on the screen, that preference's summary is refreshed.
 */
package com.talmetro.prefs.ui;

import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.talmetro.prefs.NotificationPreferences;

public abstract class XPreferenceFragment extends PreferenceFragment implements OnSharedPreferenceChangeListener {

    protected abstract int getLayoutXML();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(getLayoutXML());
        SharedPreferences sp = NotificationPreferences.getSharedPreferences(getActivity());
        // This registration is paired with the unregister in onDestroy.
        sp.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        getView().setBackgroundColor(Color.WHITE);
    }

    @Override
    public void onDestroy() {
        NotificationPreferences.getSharedPreferences(getActivity()).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }


    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Preference pref = findPreference(key);
        // Other preference types, and keys not on this screen, are skipped. getValue reads the
        // minute value that the dialog set before it persisted the change.
        if (pref instanceof AbstractTimePreference) {
            AbstractTimePreference timePref = (AbstractTimePreference)pref;
            timePref.setSummary(timePref.getValue());
        }
    }
}
