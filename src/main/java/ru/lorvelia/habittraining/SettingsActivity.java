/*
 * Shows the settings screen: the activity injects its toolbar, wires the up arrow to back
 * navigation, and hosts a preference fragment built from the pref XML. The fragment looks up the
 * sound and week-start preferences and fills their summaries once in onCreate. It then keeps them
 * current through a shared-preferences listener that it registers after that first fill and
 * unregisters in onDestroy. The summaries read the stored values through SettingUtils, mapping the
 * week-start number to a day name and the sound URI to a ringtone title.
 */
package ru.lorvelia.habittraining;

import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import ru.lorvelia.habittraining.utils.SettingUtils;

public class SettingsActivity extends AppCompatActivity {

    @InjectView(R.id.toolbar_settings) Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        // Injection must run after setContentView, because the toolbar is found in the inflated
        // layout; initToolBar then uses that field.
        ButterKnife.inject(SettingsActivity.this);
        initToolBar();

        // Uses the platform fragment manager, since SettingsFragment extends
        // android.preference.PreferenceFragment rather than a support fragment. After a
        // configuration change the fragment manager restores the existing fragment.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.container_settings, new SettingsFragment())
                    .commit();
        }
    }

    private void initToolBar() {
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.title_text_color));

        // Enables the up arrow; its clicks are handled by the navigation listener below, which
        // acts like the back button.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //noinspection ConstantConditions
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    public static class SettingsFragment extends PreferenceFragment {
        /**
         * Held in a field so that onDestroy can unregister the same listener instance that
         * setListenerPref registered.
         */
        private SharedPreferences.OnSharedPreferenceChangeListener prefListener;
        private Preference prefSoundNotif;
        private Preference prefDayWeek;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref);

            // Получаем preference
            prefSoundNotif = findPreference(getString(R.string.pref_sound_notif_key));
            prefDayWeek = findPreference(getString(R.string.pref_begin_week_key));

            // If reading a stored value fails, the summaries keep their XML text and the screen
            // still opens.
            try {
                setSummary();
            } catch (Exception e) {
            }

            // Следим за изменениями настроек
            setListenerPref();
        }

        /**
         * Обновление описаний preferences при изменении настроек
         */
        private void setListenerPref() {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            prefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                    // Только для звука и дня начала недели
                    try {
                        // Other keys are ignored; a change to either of these two keys recomputes
                        // both summaries through setSummary.
                        if (key.equals(getString(R.string.pref_sound_notif_key)) || key.equals(getString(R.string.pref_begin_week_key))) {
                           setSummary();
                        }
                    } catch (Exception e) {
                    }
                }
            };
            prefs.registerOnSharedPreferenceChangeListener(prefListener);
        }

        @Override
        public void onDestroy() {
            PreferenceManager.getDefaultSharedPreferences(getActivity()).unregisterOnSharedPreferenceChangeListener(prefListener);
            super.onDestroy();
        }

        private void setSummary() {

            // День недели
            int numberWeek = Integer.parseInt(SettingUtils.getPrefBeginWeek(getActivity()));

            String[] arrayWeekText = getResources().getStringArray(R.array.week_text);
            // The stored value is one-based: "1" selects index 0, the first entry of week_text; a
            // value outside the array throws, which both callers catch.
            prefDayWeek.setSummary(arrayWeekText[(numberWeek - 1)]);

            // Звук
            Uri sound = SettingUtils.getSound(getActivity());
            // With no stored sound, the summary is left as it was.
            if (sound != null) {
                prefSoundNotif.setSummary(getFileNameFromUri(sound));
            }
        }

        private String getFileNameFromUri(Uri uri) {
            String fileName = null;

            Ringtone r = RingtoneManager.getRingtone(getActivity(), uri);
            // A sound that no longer resolves to a ringtone has no title; its summary is cleared.
            if (r == null) {
                return null;
            }
            fileName = r.getTitle(getActivity());

            // Underscores in the title are shown as spaces, so "soft_bell" becomes "soft bell".
            return fileName.replace("_", " ");
        }
    }
}
