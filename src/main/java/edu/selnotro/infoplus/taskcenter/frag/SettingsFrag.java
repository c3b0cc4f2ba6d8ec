/*
 * Shows the app's settings screen from the preferences XML, hides the collect-log entry and keeps
 * the order list's summary equal to its chosen label. Each time the fragment resumes, it enables
 * the fingerprint option only on API 23 or later with fingerprint hardware and enrolled
 * fingerprints, and turns the fingerprint feature off otherwise. It then listens for preference
 * changes until paused. Changes are routed by key: the badge is shown or removed through the
 * application, log collection is started or a warning dialog appears, and beta and order values
 * are stored in Global and announced by a local broadcast.
 */
package edu.selnotro.infoplus.taskcenter.frag;

import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.app.TaskCenter;
import edu.selnotro.infoplus.taskcenter.net.task.impl.GetProcessesTask;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.infoplus.taskcenter.util.Preferences;

/**
 * Settings fragment
 */
public class SettingsFrag extends PreferenceFragment implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	private GetProcessesTask getProcessesTask;
	private ListPreference lp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The preference XML must be loaded before the findPreference calls below, or those calls
		// return null.
		addPreferencesFromResource(R.xml.preferences);
        lp = (ListPreference) findPreference("pref_order");
		PreferenceGroup group = (PreferenceGroup) findPreference("pref_out");
		Preference collectLog = findPreference("pref_collect_log");
		// Removing pref_collect_log from the pref_out group hides it from the screen, though its
		// key is still handled in onSharedPreferenceChanged.
		group.removePreference(collectLog);
		// Shows the label that matches the stored value, so the summary reflects the current
		// choice from the start.
		lp.setSummary(lp.getEntry());
	}


	public void onActivityCreated(Bundle savedInstanceState) {
		ListView lv = (ListView) getView().findViewById(android.R.id.list);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();

		Preference fingerprintPref = getPreferenceScreen().findPreference(
				Preferences.FINGERPRINT.getKey());
		// default fingerprintPref is disabled
		fingerprintPref.setEnabled(false);
		fingerprintPref.setSummary(R.string.pref_fingerprint_device_not_support_summary);
		// check fingerprint support

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			FingerprintManager fingerprintManager =
					getActivity().getSystemService(FingerprintManager.class);

			if (fingerprintManager.isHardwareDetected()) {
				if (fingerprintManager.hasEnrolledFingerprints()) {
					fingerprintPref.setEnabled(true);
					fingerprintPref.setSummary(R.string.pref_fingerprint_summary);
				} else {
					fingerprintPref.setSummary(R.string.pref_fingerprint_not_enrolled_summary);
				}
			}
		}

		// Every path that left the preference disabled ends here, so a previously enabled
		// fingerprint setting cannot remain on without usable hardware.
		if (!fingerprintPref.isEnabled()) { // turn off fingerprint if needed
			Global.turnOffFingerprint();
		}
		// Registering here and unregistering in onPause means callbacks arrive only while the
		// fragment is resumed and getActivity() is available.
		getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);

	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		if (Preferences.SHOW_BADGER.getKey().equals(key)) {
			// A missing value counts as true, so the badge is shown by default.
			boolean showBadger = sharedPreferences.getBoolean(key, true);
			if (showBadger) {
				((TaskCenter) getActivity().getApplication()).showBadger();
			} else {
				((TaskCenter) getActivity().getApplication()).removeBadger();
			}
		}
        else if (Preferences.COLLECT_LOG.getKey().equals(key)) {
            boolean isCollect = sharedPreferences.getBoolean(key, false);
            if (isCollect) {
            	Global.startOneApm(getActivity().getApplicationContext());
            }
            else {
            	// This branch only shows an alert with a title and message and takes no other
            	// action.
            	AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity())
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle(R.string.close_collect_log)
						.setMessage(R.string.close_collect_log_msg);
				dialog.show();
            }
		}
        else if (Preferences.CONNECT_BETA.getKey().equals(key)) {
            boolean isBeta = sharedPreferences.getBoolean(key, false);
			Global.setBeta(isBeta);

			// Receivers registered in the app for this action learn that the beta setting changed.
			Intent intent = new Intent();
			intent.setAction("MSG_CONNECT_BETA_CHANGED");
			LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
		}
		else if (Preferences.ORDER.getKey().equals(key)) {
            // The listener runs after the new value is stored, so getEntry already returns the
            // label of the new choice.
            lp.setSummary(lp.getEntry());
            Global.setOrder(sharedPreferences.getString(key, lp.getValue()));
			// The broadcast uses the same action as the beta change, so the same receivers react
			// to a new order.
			Intent intent = new Intent();
			intent.setAction("MSG_CONNECT_BETA_CHANGED");
			LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
		}
	}
}
