/*
 * Helpers that decode PackedStrings numbers into strings before storing them: one writes four
 * decoded values under four keys through the fragment, in argument order, and the other saves a
 * spinner position.
 */
package app.strings;

import android.content.SharedPreferences;
import android.widget.Spinner;

import com.soltezo.gfxtools.propaid.MainGfxFragment;

public class SettingsHelper {

    // Writes four config entries; each value is the string numbered just before its key.
    public static void writeConfigEntries(int firstValue, MainGfxFragment fragment, String firstKey,
            int secondValue, String secondKey, int thirdValue, String thirdKey, int fourthValue, String fourthKey) {
        fragment.writeConfigEntry(firstKey, PackedStrings.decodeString(firstValue));
        fragment.writeConfigEntry(secondKey, PackedStrings.decodeString(secondValue));
        fragment.writeConfigEntry(thirdKey, PackedStrings.decodeString(thirdValue));
        fragment.writeConfigEntry(fourthKey, PackedStrings.decodeString(fourthValue));
    }

    // Stores the spinner's position under the given key and returns the next key.
    public static String saveSelection(Spinner spinner, SharedPreferences.Editor editor, String key, int next) {
        // Nothing is applied or committed here, so the caller must do that. A spinner with no
        // selection stores -1. Returning the next key lets calls chain.
        editor.putInt(key, spinner.getSelectedItemPosition());
        return PackedStrings.decodeString(next);
    }
}
