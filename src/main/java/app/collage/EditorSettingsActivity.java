/*
 * Shows a settings screen whose contents depend on two intent extras, a mode and a type, and keeps
 * a separate set of "random operations" for each mode. The activity only hosts a preference
 * fragment inside its toolbar layout. The fragment removes options from the settings category
 * according to type, then binds a multi-select list to resource arrays chosen by mode. The chosen
 * values are stored in PreferenceStore under a key built from the mode. The static loadRandomOps
 * reads that same key, so other screens can get the saved set without opening this one. While
 * resumed, the fragment listens to shared preference changes so that one option's enabled state
 * follows another option.
 */
package app.collage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.MultiSelectListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.velsavex.corephoto.support.PreferenceStore;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class EditorSettingsActivity extends AppCompatActivity {

    /**
     * Returns the saved random-operation values for a mode, or that mode's default resource array
     * when nothing is stored. A mode not listed in the switch, such as 1, uses the default-camera
     * defaults, and modes 6 and 61 share the blur-editor array. The key is the fixed prefix plus
     * the decimal mode, so mode 31 reads PREF_SETTINGS_RANDOM_OPS31, the same key the settings
     * fragment writes.
     */
    public static Set<String> loadRandomOps(int mode, Context context) {
        int idDefaultValues = ArrayResources.defaultCameraRandomOpsDefaultValues;
        switch (mode) {
            case 11:
                idDefaultValues = ArrayResources.defaultEditorRandomOpsDefaultValues;
                break;
            case 21:
                idDefaultValues = ArrayResources.blenderEditorRandomOpsDefaultValues;
                break;
            case 2:
                idDefaultValues = ArrayResources.blenderCameraRandomOpsDefaultValues;
                break;
            case 31:
                idDefaultValues = ArrayResources.collageEditorGRandomOpsDefaultValues;
                break;
            case 32:
                idDefaultValues = ArrayResources.collageEditorSRandomOpsDefaultValues;
                break;
            case 33:
                idDefaultValues = ArrayResources.collageEditorFRandomOpsDefaultValues;
                break;
            case 3:
                idDefaultValues = ArrayResources.collageCameraRandomOpsDefaultValues;
                break;
            case 7:
                idDefaultValues = ArrayResources.pipEditorRandomOpsDefaultValues;
                break;
            case 71:
                idDefaultValues = ArrayResources.pipCameraRandomOpsDefaultValues;
                break;
            case 41:
                idDefaultValues = ArrayResources.shapeEditorRandomOpsDefaultValues;
                break;
            case 4:
                idDefaultValues = ArrayResources.shapeCameraRandomOpsDefaultValues;
                break;
            case 51:
                idDefaultValues = ArrayResources.mirrorEditorRandomOpsDefaultValues;
                break;
            case 5:
                idDefaultValues = ArrayResources.mirrorCameraRandomOpsDefaultValues;
                break;
            case 6:
            case 61:
                idDefaultValues = ArrayResources.blurEditorRandomOpsDefaultValues;
                break;
            case 101:
                idDefaultValues = ArrayResources.squareEditorRandomOpsDefaultValues;
                break;
        }

        // idDefaultValues starts at the default-camera array, so an unmatched mode still resolves
        // to a real array resource.
        String[] defaultOps = context.getResources().getStringArray(idDefaultValues);

        // The HashSet merges duplicate defaults and does not keep the array's order.
        Set<String> setDefault = new HashSet<String>(Arrays.asList(defaultOps));

        // Assumes PreferenceStore.getInstance() returns an instance here; the fragment's
        // loadSavedOps checks for null, but this method does not.
        return PreferenceStore.getInstance().getStringSet("PREF_SETTINGS_RANDOM_OPS" + String.valueOf(mode), setDefault);
    }

    /**
     * Hook called at the end of onCreate, after the fragment transaction is committed, though the
     * transaction may not have run yet; the base version does nothing.
     */
    protected void setupExtras() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_editor_and_camera_settings);

        // The toolbar acts as the action bar so the up arrow can be shown and handled in
        // onOptionsItemSelected.
        Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Puts a new SettingsFragment in the content frame; the fragment reads mode and type from
        // this activity's intent, so callers must add those extras before starting the activity.
        getFragmentManager().beginTransaction().replace(ViewIds.content_frame, new SettingsFragment()).commit();

        setupExtras();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button; every item is reported as handled
        // because the method returns true.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    /**
     * Preference screen for one mode. mode and type come from the activity intent in onCreate.
     * bindPreference fills entries, values and defaultValues before any summary is built. entries
     * and values are parallel arrays: entries[i] is the label shown for values[i].
     */
    public static class SettingsFragment extends PreferenceFragment
            implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {

        private int mode;
        private int type;

        private String[] entries;
        private String[] values;
        private String[] defaultValues;

        /**
         * Builds the summary by wrapping the label of each saved value in brackets and putting
         * each new label in front of the earlier ones, so labels come out in reverse of the
         * HashSet's iteration order. For saved values iterated as a then b, with labels Alpha and
         * Beta, labels becomes "[BETA]  [ALPHA]  ". An empty set gives an empty labels string.
         */
        private String buildSummary() {
            Set<String> randomOpsSet = loadSavedOps();
            Iterator<String> i = randomOpsSet.iterator();
            String labels = "";

            while (i.hasNext()) {
                labels = "[" + findEntryByValue(i.next()) + "]  " + labels;
            }
            // The summary string resource takes the joined labels as its only format argument.
            return getString(StringIds.pref_random_operations_summary, labels);
        }

        /**
         * Scans the values array for the key and returns the label at the same index in upper
         * case, or an empty string when the value is not among this mode's values. values must be
         * at least as long as entries, because the loop is bounded by entries.length.
         */
        private String findEntryByValue(String valueKey) {
            String entry = "";
            for (int i = 0; i < entries.length; i++) {
                if (valueKey.equals(values[i])) {
                    entry = entries[i];
                    break;
                }
            }
            return entry.toUpperCase();
        }

        /**
         * Reads the stored set for the current mode and falls back to defaultValues when nothing
         * is stored. If PreferenceStore has no instance, it returns the defaults without reading
         * storage. defaultValues must already be set by bindPreference.
         */
        private Set<String> loadSavedOps() {
            Set<String> setDefault = new HashSet<String>(Arrays.asList(defaultValues));
            if (PreferenceStore.getInstance() != null) {
                return PreferenceStore.getInstance().getStringSet("PREF_SETTINGS_RANDOM_OPS" + String.valueOf(mode), setDefault);
            } else {
                return setDefault;
            }
        }

        /**
         * Chooses the entries, values and defaults arrays for the mode, then connects the
         * multi-select preference to them. This switch matches the one in loadRandomOps, so both
         * use the same default array for a mode; a new mode has to be added to both switches.
         */
        private void bindPreference() {
            int idEntries = ArrayResources.defaultCameraRandomOpsEntries;
            int idValues = ArrayResources.defaultCameraRandomOpsValues;
            int idDefaultValues = ArrayResources.defaultCameraRandomOpsDefaultValues;

            switch (mode) {
                case 11:
                    idEntries = ArrayResources.defaultEditorRandomOpsEntries;
                    idValues = ArrayResources.defaultEditorRandomOpsValues;
                    idDefaultValues = ArrayResources.defaultEditorRandomOpsDefaultValues;
                    break;
                case 21:
                    idEntries = ArrayResources.blenderEditorRandomOpsEntries;
                    idValues = ArrayResources.blenderEditorRandomOpsValues;
                    idDefaultValues = ArrayResources.blenderEditorRandomOpsDefaultValues;
                    break;
                case 7:
                    idEntries = ArrayResources.pipEditorRandomOpsEntries;
                    idValues = ArrayResources.pipEditorRandomOpsValues;
                    idDefaultValues = ArrayResources.pipEditorRandomOpsDefaultValues;
                    break;
                case 2:
                    idEntries = ArrayResources.blenderCameraRandomOpsEntries;
                    idValues = ArrayResources.blenderCameraRandomOpsValues;
                    idDefaultValues = ArrayResources.blenderCameraRandomOpsDefaultValues;
                    break;
                case 3:
                    idEntries = ArrayResources.collageCameraRandomOpsEntries;
                    idValues = ArrayResources.collageCameraRandomOpsValues;
                    idDefaultValues = ArrayResources.collageCameraRandomOpsDefaultValues;
                    break;
                case 31:
                    idEntries = ArrayResources.collageEditorGRandomOpsEntries;
                    idValues = ArrayResources.collageEditorGRandomOpsValues;
                    idDefaultValues = ArrayResources.collageEditorGRandomOpsDefaultValues;
                    break;
                case 32:
                    idEntries = ArrayResources.collageEditorSRandomOpsEntries;
                    idValues = ArrayResources.collageEditorSRandomOpsValues;
                    idDefaultValues = ArrayResources.collageEditorSRandomOpsDefaultValues;
                    break;
                case 33:
                    idEntries = ArrayResources.collageEditorFRandomOpsEntries;
                    idValues = ArrayResources.collageEditorFRandomOpsValues;
                    idDefaultValues = ArrayResources.collageEditorFRandomOpsDefaultValues;
                    break;
                case 71:
                    idEntries = ArrayResources.pipCameraRandomOpsEntries;
                    idValues = ArrayResources.pipCameraRandomOpsValues;
                    idDefaultValues = ArrayResources.pipCameraRandomOpsDefaultValues;
                    break;
                case 41:
                    idEntries = ArrayResources.shapeEditorRandomOpsEntries;
                    idValues = ArrayResources.shapeEditorRandomOpsValues;
                    idDefaultValues = ArrayResources.shapeEditorRandomOpsDefaultValues;
                    break;
                case 4:
                    idEntries = ArrayResources.shapeCameraRandomOpsEntries;
                    idValues = ArrayResources.shapeCameraRandomOpsValues;
                    idDefaultValues = ArrayResources.shapeCameraRandomOpsDefaultValues;
                    break;
                case 51:
                    idEntries = ArrayResources.mirrorEditorRandomOpsEntries;
                    idValues = ArrayResources.mirrorEditorRandomOpsValues;
                    idDefaultValues = ArrayResources.mirrorEditorRandomOpsDefaultValues;
                    break;
                case 5:
                    idEntries = ArrayResources.mirrorCameraRandomOpsEntries;
                    idValues = ArrayResources.mirrorCameraRandomOpsValues;
                    idDefaultValues = ArrayResources.mirrorCameraRandomOpsDefaultValues;
                    break;
                case 6:
                case 61:
                    idEntries = ArrayResources.blurEditorRandomOpsEntries;
                    idValues = ArrayResources.blurEditorRandomOpsValues;
                    idDefaultValues = ArrayResources.blurEditorRandomOpsDefaultValues;
                    break;

                case 101:
                    idEntries = ArrayResources.squareEditorRandomOpsEntries;
                    idValues = ArrayResources.squareEditorRandomOpsValues;
                    idDefaultValues = ArrayResources.squareEditorRandomOpsDefaultValues;
                    break;
            }

            // All three fields must be set before loadSavedOps or buildSummary runs, because both
            // read them.
            entries = getResources().getStringArray(idEntries);
            values = getResources().getStringArray(idValues);
            defaultValues = getResources().getStringArray(idDefaultValues);

            // PREF_RANDOM_OPERATIONS is never removed in onCreate, so it is still on the screen
            // when this runs.
            final MultiSelectListPreference preference = (MultiSelectListPreference) findPreference("PREF_RANDOM_OPERATIONS");
            preference.setEntries(entries);
            preference.setEntryValues(values);
            // The widget has one key for all modes, so its checked values are replaced here with
            // the set saved for this mode.
            preference.setValues(loadSavedOps());

            // set summary
            preference.setSummary(buildSummary());

            preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference p) {
                    // Loads the set saved for this mode into the widget again on each click.
                    preference.setValues(loadSavedOps());
                    return true;
                }
            });

            preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference p, Object newValue) {
                    // newValue is the selected set from the dialog. It is stored under the key for
                    // this mode, then the summary is rebuilt from storage. Returning true accepts
                    // the change, so the widget also saves it under its own key.
                    if (newValue != null) {
                        PreferenceStore.getInstance().putStringSet("PREF_SETTINGS_RANDOM_OPS" + String.valueOf(mode), (Set<String>) newValue);
                        preference.setSummary(buildSummary());
                    }
                    return true;
                }
            });
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(XmlIds.preferences);
            // Both extras are 1 when absent; mode 1 matches no switch case, so it uses the
            // default-camera arrays.
            mode = getActivity().getIntent().getIntExtra("INTENT_SETTINGS_MODE", 1);
            type = getActivity().getIntent().getIntExtra("INTENT_SETTINGS_TYPE", 1);


            // The keys removed below are looked up in XmlIds.preferences, which is loaded just
            // above.
            PreferenceCategory cat = (PreferenceCategory) findPreference("PREF_SETTINGS");

            // type 1 is the editor: capture options are not shown there
            if (type == 1) {
                cat.removePreference(findPreference("PREF_SHOW_AFTER_CAPTURE"));
                cat.removePreference(findPreference("PREF_RANDOM_EFFECT"));
                cat.removePreference(findPreference("PREF_CAPTURE_N"));
            } else {
                // For any type other than 1, the large-output option is removed. Only mode 3 keeps
                // the capture-count and random-effect options, and random effect is enabled only
                // while PREF_CAPTURE_N is true.
                cat.removePreference(findPreference("PREF_LARGE_OUTPUT"));
                if (mode == 3) {
                    // The first enabled state is read once here; later changes are handled by
                    // onSharedPreferenceChanged while the fragment is resumed.
                    boolean isCaptureMulti = PreferenceStore.getInstance().getBoolean("PREF_CAPTURE_N", false);
                    findPreference("PREF_RANDOM_EFFECT").setEnabled(isCaptureMulti);
                } else {
                    cat.removePreference(findPreference("PREF_RANDOM_EFFECT"));
                    cat.removePreference(findPreference("PREF_CAPTURE_N"));
                }
            }
            // Runs after the category has been trimmed, so the bound preference is set up on the
            // final screen.
            bindPreference();
        }

        @Override
        public void onPause() {
            // Unregisters here, matching the registration in onResume, so the listener only
            // receives changes while the fragment is in the foreground.
            getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
            super.onPause();
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            return false;
        }

        @Override
        public void onResume() {
            super.onResume();
            // Set up a listener whenever a key changes
            getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                              String key) {
            // Only PREF_CAPTURE_N is handled: its new boolean enables or disables the
            // random-effect option. That option is only kept on the screen by onCreate when type
            // is not 1 and mode is 3.
            if (key.equals("PREF_CAPTURE_N")) {
                boolean isCaptureMulti = sharedPreferences.getBoolean(key, false);
                findPreference("PREF_RANDOM_EFFECT").setEnabled(isCaptureMulti);
            }
        }
    }
}
