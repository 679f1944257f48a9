/*
 * Robolectric tests that drive MainGfxFragment inside a real MainActivity. Each test installs the
 * StandInStrings tables, builds the activity, then clicks views, picks spinner positions and
 * checks row visibility, toasts, the accept button and the config files under external storage.
 * Every click and selection is followed by idling the main looper, so posted listeners, toasts and
 * dialogs have run before any assertion. Config files are seeded by writeConfig with old values
 * and read back afterwards. Expected text is built with token, the same function whose output
 * install places in PackedStrings.
 */
package com.soltezo.gfxtools.propaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.soltezo.gfxtools.propaid.StandInStrings.token;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatButton;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainGfxFragmentTest {
    /**
     * Kept so a test can pause, stop and destroy the activity before starting a fresh one, and
     * read the intents it started.
     */
    private ActivityController<MainActivity> controller;

    /**
     * The tables are installed before the activity is built, so strings decoded during setup
     * already come from them. setup() runs create, start and resume, so the fragment's view exists
     * when this returns.
     */
    private MainGfxFragment start() {
        StandInStrings.install();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return (MainGfxFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    /**
     * performClick runs the listener at once; idling the looper then runs whatever it posted.
     */
    private static void click(MainGfxFragment fragment, int id) {
        fragment.requireView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Picks a spinner's position as the user does; its listener runs on the next layout pass.
    private static void choose(Spinner spinner, int position) {
        spinner.setSelection(position);
        // Without idling, the selection listener has not run yet, and dependent spinners would
        // still show their old enabled state and position.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Example: config(470) is the external storage path followed by /s470_, because token gives
     * numbers 470 to 503 a leading slash.
     */
    private static Path config(int fileName) {
        return Path.of(Environment.getExternalStorageDirectory().getPath() + token(fileName));
    }

    /**
     * Example: entry(115, "old") is +s115_old; which is the exact text the fragment must find and
     * rewrite.
     */
    private static String entry(int key, String value) {
        return token(420) + token(key) + value + token(421);
    }

    // The edition's config file: an old header, the section marker, then each key with an old value. A line of
    // 80 characters follows each entry, so that the 80 characters writeConfigEntry reads from a key hold one end.
    private static void writeConfig(int fileName, int marker, int... keys) throws IOException {
        // The marker follows the header line. Apply must replace the header in front of it, so the
        // file afterwards starts with new tokens and then the marker.
        StringBuilder text = new StringBuilder("old header\n").append(token(marker)).append('\n');
        // Every key starts with the value old, so an assertion can tell an untouched entry (still
        // old) from a rewritten one.
        for (int key : keys) text.append(entry(key, "old")).append('\n').append("#".repeat(80)).append('\n');
        // createDirectories lets the test run on a fresh storage directory. writeString truncates
        // any file left by an earlier call in the same test.
        Files.createDirectories(config(fileName).getParent());
        Files.writeString(config(fileName), text);
    }

    private static void assertEntry(int fileName, int key, int value) throws IOException {
        String text = Files.readString(config(fileName));
        // The whole file is the failure message, so a failed check shows what was actually
        // written.
        assertTrue(text, text.contains(entry(key, token(value))));
    }

    @Test
    public void startShowsTheScreenWithEveryViewAndAnEnabledButton() {
        MainGfxFragment fragment = start();
        View view = fragment.requireView();
        int[] ids = { R.id.liner_rate, R.id.imgRate, R.id.imgHelp, R.id.select_game, R.id.layout_graphics,
                R.id.layout_graphics_lite, R.id.layout_fps, R.id.layout_fps_china, R.id.layout_msaa, R.id.layout_styles,
                R.id.layout_re, R.id.layout_shadows, R.id.layout_shadows_distance, R.id.layout_moving_shadows,
                R.id.layout_te, R.id.layout_color, R.id.layout_de, R.id.layout_bl, R.id.layout_gpu, R.id.layout_ss,
                R.id.layout_sound, R.id.layout_controls, R.id.spinnerResolution, R.id.spinnerGraphicsLite,
                R.id.spinnerFps, R.id.spinnerFpsChina, R.id.spinnerMSAA, R.id.spinnerBl, R.id.spinnerRe,
                R.id.spinnerDe, R.id.spinnerTe, R.id.spinnerSpawn, R.id.spinnerMesh, R.id.spinnerFoliage,
                R.id.spinnerParticle, R.id.spinnerColor, R.id.spinnerShadows, R.id.spinnerShadowsDistance,
                R.id.spinnerMovingShadows, R.id.spinnerGraphics, R.id.spinnerStyles, R.id.spinnerControls,
                R.id.spinnerGPU, R.id.spinnerSs, R.id.spinnerSound, R.id.google_play, R.id.china, R.id.kr, R.id.vn,
                R.id.lite, R.id.beta, R.id.global_beta };
        // Each row, spinner and edition radio id must resolve to a view in the fragment's layout.
        for (int id : ids) assertNotNull(view.findViewById(id));
        View accept = view.findViewById(R.id.accept);
        // assertSame on the class requires exactly AppCompatButton, not a subclass of it.
        assertSame(AppCompatButton.class, accept.getClass());
        assertTrue(accept.isEnabled());
        // Only these six views are required to have click listeners at start; the other edition
        // radios are not checked here.
        for (int id : new int[] { R.id.accept, R.id.google_play, R.id.beta, R.id.imgRate, R.id.imgHelp, R.id.liner_rate }) {
            assertTrue(view.findViewById(id).hasOnClickListeners());
        }
        // The graphics spinner must already carry its selection listener, because the lock rules
        // tested below run through it.
        assertNotNull(fragment.graphicsSpinner.getOnItemSelectedListener());
    }

    @Test
    public void pickingAnEditionChecksItAloneAndShowsItsRows() {
        MainGfxFragment fragment = start();
        // China swaps the two FPS rows.
        click(fragment, R.id.china);
        assertTrue(fragment.chinaRadio.isChecked());
        assertEquals(View.VISIBLE, fragment.fpsChinaLayout.getVisibility());
        assertEquals(View.GONE, fragment.fpsLayout.getVisibility());
        // Clicking beta after China must uncheck every other radio, so the radios act as one
        // exclusive group even though each is clicked on its own.
        click(fragment, R.id.beta);
        for (RadioButton radio : new RadioButton[] { fragment.googlePlayRadio, fragment.chinaRadio, fragment.krRadio,
                fragment.vnRadio, fragment.liteRadio, fragment.globalBetaRadio }) {
            assertFalse(radio.isChecked());
        }
        assertTrue(fragment.betaRadio.isChecked());
        assertEquals(View.VISIBLE, fragment.layoutGraphicsLite.getVisibility());
        // Held in an array so the same rows can be checked hidden under beta and visible again
        // after kr.
        View[] hiddenForBeta = { fragment.layoutGraphics, fragment.stylesLayout, fragment.movingShadowsLayout,
                fragment.textureLayout, fragment.colorLayout, fragment.detailLayout, fragment.blurLayout,
                fragment.soundLayout };
        for (View row : hiddenForBeta) assertEquals(View.GONE, row.getVisibility());
        // Leaving beta must undo every beta change and also the China FPS swap made two clicks
        // earlier. Visibility is therefore set in full for the new edition, not toggled from the
        // last one.
        click(fragment, R.id.kr);
        assertFalse(fragment.betaRadio.isChecked());
        assertEquals(View.GONE, fragment.layoutGraphicsLite.getVisibility());
        for (View row : hiddenForBeta) assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals(View.VISIBLE, fragment.fpsLayout.getVisibility());   // the FPS row comes back after China
        assertEquals(View.GONE, fragment.fpsChinaLayout.getVisibility());
    }

    @Test
    public void applyBeforeAnEditionIsPickedOnlyToasts() throws IOException {
        MainGfxFragment fragment = start();
        // The file holds one entry, so the test can prove apply changes nothing when no edition is
        // chosen.
        writeConfig(470, 396, 115);
        String before = Files.readString(config(470));
        click(fragment, R.id.accept);
        // The toast text must equal string 556, compared through token.
        assertEquals(token(556), ShadowToast.getTextOfLatestToast());
        // Both the file and the button label stay as they were, so no half-applied state is left
        // behind.
        assertEquals(before, Files.readString(config(470)));
        assertEquals(fragment.getString(R.string.accept), fragment.acceptButton.getText().toString());
    }

    @Test
    public void applyWritesTheChosenOptionsForAStandardEdition() throws IOException {
        MainGfxFragment fragment = start();
        click(fragment, R.id.google_play);
        // Non-zero positions are picked so that each written value differs from the value a lock
        // would force.
        choose(fragment.graphicsSpinner, 4);
        choose(fragment.reflectionsSpinner, 1);
        choose(fragment.shadowsSpinner, 2);
        choose(fragment.resolutionSpinner, 3);
        choose(fragment.fpsSpinner, 1);
        choose(fragment.spawnSpinner, 2);
        Files.deleteIfExists(config(470));
        click(fragment, R.id.accept);   // no config file: nothing is written and the button stays
        // The config_failed toast shows that a missing file is reported instead of failing
        // silently.
        assertEquals(fragment.getString(R.string.config_failed), ShadowToast.getTextOfLatestToast());
        // Keeping the accept label means the next tap applies again rather than starting the game.
        assertEquals(fragment.getString(R.string.accept), fragment.acceptButton.getText().toString());
        // Nine keys in this order. Each check below pairs a key with the string number it must
        // hold after apply. Example: key 115 must read +s115_s118_;
        writeConfig(470, 396, 115, 37, 40, 249, 248, 208, 209, 156, 193);
        click(fragment, R.id.accept);
        String text = Files.readString(config(470));
        // The new header is tokens 25 and 405 followed by the unchanged marker 396, so only the
        // text before the marker is replaced.
        assertTrue(text, text.startsWith(token(25) + token(405) + token(396)));
        assertEntry(470, 115, 118);
        assertEntry(470, 37, 49);
        assertEntry(470, 40, 52);
        assertEntry(470, 249, 250);
        assertEntry(470, 248, 254);
        assertEntry(470, 208, 213);
        assertEntry(470, 209, 214);
        assertEntry(470, 156, 158);
        assertTrue(text, text.contains(entry(193, "old")));   // detail at position 0 is left as it is
        // A successful apply turns the button into the run button. The background check compares
        // the drawable's resource id, not its pixels.
        assertEquals(fragment.getString(R.string.run_game), fragment.acceptButton.getText().toString());
        assertEquals(R.drawable.reverse_button, shadowOf(fragment.acceptButton.getBackground()).getCreatedFromResId());
    }

    @Test
    public void applyForBetaWritesTheLiteHeaderAndBetaEntries() throws IOException {
        MainGfxFragment fragment = start();
        click(fragment, R.id.beta);
        choose(fragment.graphicsLiteSpinner, 1);
        choose(fragment.reflectionsSpinner, 1);
        choose(fragment.shadowsSpinner, 3);
        choose(fragment.fpsSpinner, 2);
        choose(fragment.msaaSpinner, 1);
        choose(fragment.spawnSpinner, 1);
        // Beta uses file 495 and marker 410 instead of 470 and 396, so both the file and the
        // header depend on the edition.
        writeConfig(495, 410, 126, 245, 65, 68, 102, 225, 229, 152, 160);
        click(fragment, R.id.accept);
        String text = Files.readString(config(495));
        // The beta header starts with token 35 and uses 419 in place of the 405 of the standard
        // edition.
        assertTrue(text, text.startsWith(token(35) + token(419) + token(410)));
        // Key 126 must hold s0_, the token at index 0.
        assertEntry(495, 126, 0);
        assertEntry(495, 245, 273);
        assertEntry(495, 65, 81);
        assertEntry(495, 68, 84);
        assertEntry(495, 102, 103);
        assertEntry(495, 225, 235);
        assertEntry(495, 229, 239);
        assertEntry(495, 152, 154);
        assertEntry(495, 160, 161);
    }

    @Test
    public void writeConfigEntryReplacesOnlyTheValueAfterItsKey() throws IOException {
        MainGfxFragment fragment = start();
        // vn is picked first because writeConfigEntry writes to the selected edition's file, here
        // 485.
        click(fragment, R.id.vn);
        writeConfig(485, 396, 115, 137);
        String before = Files.readString(config(485));
        // Only the value between the key and the next ; changes. The line of 80 # characters after
        // the entry must stay intact.
        fragment.writeConfigEntry(token(115), "new");
        assertEquals(before.replace(entry(115, "old"), entry(115, "new")), Files.readString(config(485)));
        fragment.writeConfigEntry(token(143), "new");   // a key the file lacks
        // A missing key leaves the file exactly as it was after the first write, and nothing is
        // thrown.
        assertEquals(before.replace(entry(115, "old"), entry(115, "new")), Files.readString(config(485)));
    }

    @Test
    public void chinaAndGlobalBetaTakeTheirOwnHeaderAndFps() throws IOException {
        MainGfxFragment fragment = start();
        click(fragment, R.id.china);
        choose(fragment.graphicsSpinner, 2);
        choose(fragment.fpsChinaSpinner, 4);
        choose(fragment.controlsSpinner, 1);
        // China writes to file 475 but keeps marker 396, and its header starts with token 21
        // instead of 25.
        writeConfig(475, 396, 305, 304);
        click(fragment, R.id.accept);
        assertTrue(Files.readString(config(475)).startsWith(token(21) + token(405) + token(396)));
        assertEntry(475, 305, 368);
        assertEntry(475, 304, 372);
        // controlsEnabled follows the controls spinner: position 1 gives true here, and position 0
        // below gives false.
        assertTrue(fragment.controlsEnabled);
        // The activity is torn down before start builds another, so the second part runs on a new
        // fragment and the controller field now points to the new activity.
        controller.pause().stop().destroy();
        fragment = start();
        click(fragment, R.id.global_beta);
        choose(fragment.graphicsSpinner, 2);
        choose(fragment.fpsSpinner, 3);
        choose(fragment.controlsSpinner, 0);
        writeConfig(499, 396, 249);
        click(fragment, R.id.accept);
        // Global beta writes to file 499 with header token 20, yet keeps the standard marker 396.
        assertTrue(Files.readString(config(499)).startsWith(token(20) + token(405) + token(396)));
        assertEntry(499, 249, 284);
        assertFalse(fragment.controlsEnabled);
    }

    @Test
    public void theSecondTapStartsTheEditionsGameAndFinishes() throws IOException {
        MainGfxFragment fragment = start();
        // The game package is the text of string 550 and its activity class is that package plus
        // .Main.
        ComponentName game = new ComponentName(token(550), token(550) + ".Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // The activity is registered with a MAIN/LAUNCHER filter as the launcher activity of that
        // package, which the second tap is expected to start.
        shadowOf(fragment.requireActivity().getPackageManager()).addActivityIfNotPresent(game);
        shadowOf(fragment.requireActivity().getPackageManager()).addIntentFilterForActivity(game, launcher);
        click(fragment, R.id.china);
        writeConfig(475, 396, 115);
        click(fragment, R.id.accept);
        // The first tap only applies the settings, so the activity is still running.
        assertFalse(fragment.requireActivity().isFinishing());
        // The second tap, with the button now in its run state, starts the game's activity and
        // finishes this one.
        click(fragment, R.id.accept);
        assertEquals(game, shadowOf(controller.get()).getNextStartedActivity().getComponent());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void graphicsReflectionsAndShadowsLockAndUnlockTheirDependents() {
        MainGfxFragment fragment = start();
        // Every spinner starts away from position 0, so the locks below visibly reset them.
        choose(fragment.graphicsSpinner, 4);
        choose(fragment.reflectionsSpinner, 1);
        choose(fragment.shadowsSpinner, 2);
        choose(fragment.shadowsDistanceSpinner, 3);
        choose(fragment.movingShadowsSpinner, 1);
        choose(fragment.detailSpinner, 2);
        assertTrue(fragment.shadowsSpinner.isEnabled());
        assertTrue(fragment.shadowsDistanceSpinner.isEnabled());
        assertTrue(fragment.movingShadowsSpinner.isEnabled());
        // A lock does more than disable: each dependent spinner is also moved back to position 0.
        choose(fragment.graphicsSpinner, 0);
        for (Spinner spinner : new Spinner[] { fragment.shadowsSpinner, fragment.shadowsDistanceSpinner,
                fragment.movingShadowsSpinner, fragment.detailSpinner }) {
            assertEquals(0, spinner.getSelectedItemPosition());
            assertFalse(spinner.isEnabled());
        }
        // Graphics at 2 re-enables shadows and detail but not the distance, which stays locked
        // until shadows is chosen at 2 below.
        choose(fragment.graphicsSpinner, 2);
        assertTrue(fragment.shadowsSpinner.isEnabled());
        assertTrue(fragment.detailSpinner.isEnabled());
        assertFalse(fragment.shadowsDistanceSpinner.isEnabled());
        choose(fragment.shadowsSpinner, 2);
        assertTrue(fragment.shadowsDistanceSpinner.isEnabled());
        // Reflections at 0 locks shadows, and the distance is locked too because shadows is back
        // at 0, so locks cascade.
        choose(fragment.reflectionsSpinner, 0);
        assertEquals(0, fragment.shadowsSpinner.getSelectedItemPosition());
        assertFalse(fragment.shadowsSpinner.isEnabled());
        assertFalse(fragment.shadowsDistanceSpinner.isEnabled());
    }

    @Test
    public void theChoicesComeBackAfterTheScreenIsStartedAgain() {
        MainGfxFragment fragment = start();
        choose(fragment.graphicsSpinner, 4);
        choose(fragment.reflectionsSpinner, 2);
        choose(fragment.shadowsSpinner, 2);
        choose(fragment.stylesSpinner, 3);
        choose(fragment.resolutionSpinner, 7);
        choose(fragment.soundSpinner, 1);
        // A full teardown must save every selection. The extra idle after start lets the restored
        // selections and their listeners settle before reading.
        controller.pause().stop().destroy();
        fragment = start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, fragment.graphicsSpinner.getSelectedItemPosition());
        assertEquals(2, fragment.reflectionsSpinner.getSelectedItemPosition());
        // Shadows at 2 survives only because graphics and reflections also come back at unlocking
        // positions. Otherwise the lock rules above would reset it to 0.
        assertEquals(2, fragment.shadowsSpinner.getSelectedItemPosition());
        assertEquals(3, fragment.stylesSpinner.getSelectedItemPosition());
        assertEquals(7, fragment.resolutionSpinner.getSelectedItemPosition());
        assertEquals(1, fragment.soundSpinner.getSelectedItemPosition());
    }

    @Test
    public void theRateImageAndRowOpenTheStorePage() {
        MainGfxFragment fragment = start();
        // Both views must produce the same intent, as RateLayoutClickListener inherits
        // RateImageClickListener's onClick.
        for (int id : new int[] { R.id.imgRate, R.id.liner_rate }) {
            click(fragment, id);
            // getNextStartedActivity removes the intent it returns, so the second pass sees only
            // the row's own launch.
            Intent intent = shadowOf(controller.get()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            // The market URI names the app's own package.
            assertEquals("market://details?id=com.soltezo.gfxtools.propaid", intent.getDataString());
        }
    }

    @Test
    public void theHelpImageShowsTheHelp() {
        MainGfxFragment fragment = start();
        click(fragment, R.id.imgHelp);
        // The dialog must be showing with the help_text string as its message.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(fragment.getString(R.string.help_text), shadowOf(dialog).getMessage().toString());
    }
}
