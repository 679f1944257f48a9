/*
 * Presents a game-settings screen whose radio buttons pick a game variant and whose spinners pick
 * graphics options, then rewrites that variant's configuration file on external storage and copies
 * bundled asset files next to it. Clicking a radio button runs selectGameVersion, which fills the
 * file-name fields, sets gameVersion and ready, and switches between the full and lite option
 * layouts, while three selection listeners lock or unlock dependent spinners. The first accept
 * press runs the apply path: it rewrites the file's header blocks, then calls writeConfigEntry and
 * the static apply helpers for each option, and on success copies the default asset and sets
 * runState to 1, so the next press launches the game's package and finishes the activity. Every
 * key, value, file name and package name comes from PackedStrings.decodeString by integer index.
 * Spinner positions are saved to SharedPreferences in onPause and restored in onResume.
 */
package com.soltezo.gfxtools.propaid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.strings.HelpClickListener;
import app.strings.PackedStrings;
import app.strings.RateImageClickListener;
import app.strings.RateLayoutClickListener;
import app.strings.SettingsHelper;

public class MainGfxFragment extends Fragment {
    /**
     * Opened in onViewCreated; onPause and onResume dereference it without a null check, so they
     * rely on the view having been created first.
     */
    public SharedPreferences prefs;
    /**
     * Variant code written only by selectGameVersion; note that the beta radio stores 7 and the
     * global-beta radio stores 6. Codes 1, 3, 4, 5 and 6 take the standard branches of the apply
     * path, 2 takes the China FPS branch, and 7 takes the lite branch. The initial 1 is never
     * applied on its own, because ready stays false until a radio button is clicked.
     */
    public int gameVersion = 1;
    /**
     * 0 while settings still have to be written; set to 1 only after an apply pass ends with
     * configFailed false, after which the accept button launches the game instead of applying. No
     * shown code sets it back to 0.
     */
    public int runState = 0;
    /**
     * Visibility of these containers is switched by selectGameVersion: fpsLayout and
     * fpsChinaLayout are mutually exclusive, and the remaining ones are hidden only for the beta
     * radio's lite layout.
     */
    public LinearLayout fpsLayout, fpsChinaLayout, stylesLayout, movingShadowsLayout, textureLayout, colorLayout, detailLayout, blurLayout, soundLayout;
    public LinearLayout layoutGraphics;
    public LinearLayout layoutGraphicsLite;
    public Spinner screenshotSpinner;
    public Spinner soundSpinner;
    /**
     * The apply path reads only the selected positions of these spinners and maps each position to
     * fixed string indices in switch statements, so reordering a spinner's entries changes which
     * value is written for it.
     */
    public Spinner resolutionSpinner, graphicsLiteSpinner, fpsSpinner, fpsChinaSpinner, msaaSpinner, 
            graphicsSpinner, reflectionsSpinner, blurSpinner, shadowsSpinner, shadowsDistanceSpinner, movingShadowsSpinner,
            stylesSpinner, controlsSpinner, detailSpinner, textureSpinner, spawnSpinner, meshSpinner, foliageSpinner, particleSpinner, colorSpinner, gpuSpinner;
    /**
     * Not grouped by the code shown; selectGameVersion checks one button and unchecks the other
     * six by hand, so a new button must be added to every case there.
     */
    public RadioButton googlePlayRadio, chinaRadio, krRadio, vnRadio, liteRadio, betaRadio, globalBetaRadio;
    public AppCompatButton acceptButton;
    public LinearLayout rateLayout;
    public ImageView rateImage, helpImage;
    /**
     * Filled by the apply path from the text after the second header marker; when that marker or
     * its terminator is missing it keeps whatever value an earlier pass left.
     */
    public String parsedValue;
    /**
     * Boxed Booleans that are unboxed in if-conditions, so they must be non-null before the accept
     * button or applyFps runs; onViewCreated sets both to false for that reason.
     */
    public Boolean controlsEnabled, ready;
    /**
     * Each name is appended directly to the external storage root path with no separator added.
     * All are null until selectGameVersion runs, and the beta radio case does not assign
     * launchFileName, so that field keeps the value left by the previous selection.
     */
    public String configFileName, secondaryFileName, primaryFileName, defaultFileName, launchFileName;
    /**
     * Set only when writeConfigEntry hits an IOException, cleared at the start of each apply pass,
     * and checked at the end of the pass to keep runState at 0.
     */
    public boolean configFailed;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_gfx, container, false);
    }
    
    @Override 
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        // The preferences name is table entry 8; the same instance serves both the onPause save
        // and the onResume restore.
        prefs = requireActivity().getSharedPreferences(
                PackedStrings.decodeString(8), Context.MODE_PRIVATE);
        rateLayout = view.findViewById(R.id.liner_rate);
        rateImage = view.findViewById(R.id.imgRate);
        helpImage = view.findViewById(R.id.imgHelp);
        acceptButton = view.findViewById(R.id.accept);
        // The button is enabled again further down in this method; pressing it before a variant is
        // chosen only shows a toast, because the handler checks ready instead of relying on the
        // enabled state.
        acceptButton.setEnabled(false);
        LinearLayout selectGame = view.findViewById(R.id.select_game);
        layoutGraphics = view.findViewById(R.id.layout_graphics);
        layoutGraphicsLite = view.findViewById(R.id.layout_graphics_lite);
        fpsLayout = view.findViewById(R.id.layout_fps);
        fpsChinaLayout = view.findViewById(R.id.layout_fps_china);
        LinearLayout msaaLayout = view.findViewById(R.id.layout_msaa);
        stylesLayout = view.findViewById(R.id.layout_styles);
        LinearLayout reflectionsLayout = view.findViewById(R.id.layout_re);
        LinearLayout shadowsLayout = view.findViewById(R.id.layout_shadows);
        LinearLayout shadowsDistanceLayout = view.findViewById(R.id.layout_shadows_distance);
        movingShadowsLayout = view.findViewById(R.id.layout_moving_shadows);
        textureLayout = view.findViewById(R.id.layout_te);
        colorLayout = view.findViewById(R.id.layout_color);
        detailLayout = view.findViewById(R.id.layout_de);
        blurLayout = view.findViewById(R.id.layout_bl);
        LinearLayout gpuLayout = view.findViewById(R.id.layout_gpu);
        LinearLayout screenshotLayout = view.findViewById(R.id.layout_ss);
        soundLayout = view.findViewById(R.id.layout_sound);
        LinearLayout controlsLayout = view.findViewById(R.id.layout_controls);
        resolutionSpinner = view.findViewById(R.id.spinnerResolution);
        graphicsLiteSpinner = view.findViewById(R.id.spinnerGraphicsLite);
        fpsSpinner = view.findViewById(R.id.spinnerFps);
        fpsChinaSpinner = view.findViewById(R.id.spinnerFpsChina);
        msaaSpinner = view.findViewById(R.id.spinnerMSAA);
        blurSpinner = view.findViewById(R.id.spinnerBl);
        reflectionsSpinner = view.findViewById(R.id.spinnerRe);
        detailSpinner = view.findViewById(R.id.spinnerDe);
        textureSpinner = view.findViewById(R.id.spinnerTe);
        spawnSpinner = view.findViewById(R.id.spinnerSpawn);
        meshSpinner = view.findViewById(R.id.spinnerMesh);
        foliageSpinner = view.findViewById(R.id.spinnerFoliage);
        particleSpinner = view.findViewById(R.id.spinnerParticle);
        colorSpinner = view.findViewById(R.id.spinnerColor);
        shadowsSpinner = view.findViewById(R.id.spinnerShadows);
        shadowsDistanceSpinner = view.findViewById(R.id.spinnerShadowsDistance);
        movingShadowsSpinner = view.findViewById(R.id.spinnerMovingShadows);
        graphicsSpinner = view.findViewById(R.id.spinnerGraphics);
        stylesSpinner = view.findViewById(R.id.spinnerStyles);
        controlsSpinner = view.findViewById(R.id.spinnerControls);
        gpuSpinner = view.findViewById(R.id.spinnerGPU);
        screenshotSpinner = view.findViewById(R.id.spinnerSs);
        soundSpinner = view.findViewById(R.id.spinnerSound);
        googlePlayRadio = view.findViewById(R.id.google_play);
        chinaRadio = view.findViewById(R.id.china);
        krRadio = view.findViewById(R.id.kr);
        vnRadio = view.findViewById(R.id.vn);
        liteRadio = view.findViewById(R.id.lite);
        betaRadio = view.findViewById(R.id.beta);
        globalBetaRadio = view.findViewById(R.id.global_beta);
        // These two are reset every time the view is created, while gameVersion, runState and the
        // file-name fields live on the fragment instance and keep their values across view
        // re-creation.
        ready = false;
        controlsEnabled = false;
        acceptButton.setEnabled(true);
        
        // The seven radio listeners differ only in the code they pass to selectGameVersion; all
        // per-variant setup happens there.
        acceptButton.setOnClickListener(new ApplyClickListener());
        graphicsSpinner.setOnItemSelectedListener(new GraphicsSelectionListener());
        reflectionsSpinner.setOnItemSelectedListener(new ReflectionsSelectionListener());
        shadowsSpinner.setOnItemSelectedListener(new ShadowsSelectionListener());
        googlePlayRadio.setOnClickListener(new GooglePlayClickListener());
        chinaRadio.setOnClickListener(new ChinaClickListener());
        krRadio.setOnClickListener(new KrClickListener());
        vnRadio.setOnClickListener(new VnClickListener());
        liteRadio.setOnClickListener(new LiteClickListener());
        betaRadio.setOnClickListener(new BetaClickListener());
        globalBetaRadio.setOnClickListener(new GlobalBetaClickListener());
        
        // On a fresh fragment defaultFileName is still null, so this copy runs only when the view
        // is rebuilt after a variant was already chosen; it then writes the default asset to that
        // variant's path again.
        if (defaultFileName != null) copyDefaultAsset();
        // These listener classes are constructed with the fragment itself, giving them access to
        // its public fields and to static helpers such as openStore.
        rateImage.setOnClickListener(new RateImageClickListener(this));
        helpImage.setOnClickListener(new HelpClickListener(this));
        rateLayout.setOnClickListener(new RateLayoutClickListener(this));
    }
    
    /**
     * Radio code 1; selectGameVersion stores it unchanged as gameVersion 1.
     */
    public class GooglePlayClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            selectGameVersion(1);
        }
    }
    
    /**
     * Radio code 2, the only code that swaps the standard FPS layout for the China one.
     */
    public class ChinaClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            selectGameVersion(2);
        }
    }
    
    public class KrClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            selectGameVersion(3);
        }
    }
    
    public class VnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            selectGameVersion(4);
        }
    }
    
    public class LiteClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            selectGameVersion(5);
        }
    }
    
    /**
     * Radio code 6; selectGameVersion maps it to gameVersion 7 and the lite layout rather than to
     * 6.
     */
    public class BetaClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            selectGameVersion(6);
        }
    }
    
    /**
     * Radio code 7; selectGameVersion maps it to gameVersion 6, which goes through the standard
     * branches of the apply path.
     */
    public class GlobalBetaClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            selectGameVersion(7);
        }
    }
    
    /**
     * Opens the store page for this app's own package name, taken at call time from the hosting
     * activity.
     */
    public static void openStore(MainGfxFragment fragment) {
        try {
            String packageName = fragment.requireActivity().getPackageName();
            // Tries the store app's URI scheme first; any exception, such as no activity being
            // able to handle the intent, falls through to the web store address with the same
            // package id.
            fragment.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (Exception ex) {
            try {
                String packageName = fragment.requireActivity().getPackageName();
                fragment.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
            } catch (Exception e) {
                // If both attempts fail the error is only printed, and the user sees nothing.
                e.printStackTrace();
            }
        }
    }

    // Reads the controls spinner: position 0 clears the flag, position 1 sets it.
    public static void updateControlsMode(MainGfxFragment fragment) {
        // Positions other than 0 and 1 leave controlsEnabled unchanged. The apply path calls this
        // before applyFps or applyFpsChina, which read the flag to decide whether the primary
        // asset is copied.
        int position = fragment.controlsSpinner.getSelectedItemPosition();
        if (position == 0) {
            fragment.controlsEnabled = false;
        } else if (position == 1) {
            fragment.controlsEnabled = true;
        }
    }

    /**
     * Writes the FPS option for the selected variant from fpsSpinner. Positions 1 to 3 each use 17
     * consecutive string indices: six for the standard group (five values plus one asset name),
     * five for version 7 (four values plus an asset) and six for version 2. For example, position
     * 2 on version 6 writes with indices 267 to 271 and copies asset 272. Position 0 and any
     * higher position return without writing anything.
     */
    public static void applyFps(MainGfxFragment fragment) {
        String firstKey = PackedStrings.decodeString(245);
        String secondKey = PackedStrings.decodeString(246);
        String thirdKey = PackedStrings.decodeString(247);
        String fourthKey = PackedStrings.decodeString(248);
        String fifthKey = PackedStrings.decodeString(249);
        int version = fragment.gameVersion;
        // Versions 1, 3, 4, 5 and 6 share one branch, version 7 has its own four-key branch, and
        // version 2 has a branch shaped like the standard one with different indices.
        boolean standardVersion = version == 1 || version == 3 || version == 4 || version == 5 || version == 6;
        int assetIndex;
        switch (fragment.fpsSpinner.getSelectedItemPosition()) {
            case 1:
                if (standardVersion) {
                    // SettingsHelper.writeConfigEntries is given the fragment plus four keys, each
                    // following a string index; a fifth key is then written directly with
                    // writeConfigEntry.
                    SettingsHelper.writeConfigEntries(250, fragment, fifthKey, 251, firstKey, 252, secondKey, 253, thirdKey);
                    fragment.writeConfigEntry(fourthKey, PackedStrings.decodeString(254));
                    // With controlsEnabled set, the config entries above are still written and
                    // only the primary asset copy is skipped.
                    if (fragment.controlsEnabled) return;
                    assetIndex = 255;
                } else if (version == 7) {
                    SettingsHelper.writeConfigEntries(256, fragment, firstKey, 257, secondKey, 258, thirdKey, 259, fourthKey);
                    assetIndex = 260;
                } else if (version == 2) {
                    SettingsHelper.writeConfigEntries(261, fragment, fifthKey, 262, firstKey, 263, secondKey, 264, thirdKey);
                    fragment.writeConfigEntry(fourthKey, PackedStrings.decodeString(265));
                    if (fragment.controlsEnabled) return;
                    assetIndex = 266;
                } else {
                    return;
                }
                break;
            case 2:
                if (standardVersion) {
                    SettingsHelper.writeConfigEntries(267, fragment, fifthKey, 268, firstKey, 269, secondKey, 270, thirdKey);
                    fragment.writeConfigEntry(fourthKey, PackedStrings.decodeString(271));
                    if (fragment.controlsEnabled) return;
                    assetIndex = 272;
                } else if (version == 7) {
                    SettingsHelper.writeConfigEntries(273, fragment, firstKey, 274, secondKey, 275, thirdKey, 276, fourthKey);
                    assetIndex = 277;
                } else if (version == 2) {
                    SettingsHelper.writeConfigEntries(278, fragment, fifthKey, 279, firstKey, 280, secondKey, 281, thirdKey);
                    fragment.writeConfigEntry(fourthKey, PackedStrings.decodeString(282));
                    if (fragment.controlsEnabled) return;
                    assetIndex = 283;
                } else {
                    return;
                }
                break;
            case 3:
                if (standardVersion) {
                    SettingsHelper.writeConfigEntries(284, fragment, fifthKey, 285, firstKey, 286, secondKey, 287, thirdKey);
                    fragment.writeConfigEntry(fourthKey, PackedStrings.decodeString(288));
                    if (fragment.controlsEnabled) return;
                    assetIndex = 289;
                } else if (version == 7) {
                    SettingsHelper.writeConfigEntries(290, fragment, firstKey, 291, secondKey, 292, thirdKey, 293, fourthKey);
                    assetIndex = 294;
                } else if (version == 2) {
                    SettingsHelper.writeConfigEntries(295, fragment, fifthKey, 296, firstKey, 297, secondKey, 298, thirdKey);
                    fragment.writeConfigEntry(fourthKey, PackedStrings.decodeString(299));
                    if (fragment.controlsEnabled) return;
                    assetIndex = 300;
                } else {
                    return;
                }
                break;
            default:
                return;
        }
        // Reached only through a break; copyPrimaryAsset overwrites the variant's primary file
        // with the asset named by the chosen index.
        fragment.copyPrimaryAsset(PackedStrings.decodeString(assetIndex));
    }

    /**
     * Same structure as applyFps, driven by fpsChinaSpinner with five usable positions. Keys are
     * indices 301 to 305, and positions 1 to 5 each take 17 consecutive indices from 306, so
     * position 5 spans 374 to 390. The apply path calls this only for gameVersion 2.
     */
    public static void applyFpsChina(MainGfxFragment fragment) {
        String firstKey = PackedStrings.decodeString(301);
        String secondKey = PackedStrings.decodeString(302);
        String thirdKey = PackedStrings.decodeString(303);
        String fourthKey = PackedStrings.decodeString(304);
        String fifthKey = PackedStrings.decodeString(305);
        int version = fragment.gameVersion;
        boolean standardVersion = version == 1 || version == 3 || version == 4 || version == 5 || version == 6;
        int assetIndex;
        // Position 0 and positions above 5 return without writing.
        switch (fragment.fpsChinaSpinner.getSelectedItemPosition()) {
            case 1:
                if (standardVersion) {
                    SettingsHelper.writeConfigEntries(306, fragment, fifthKey, 307, firstKey, 308, secondKey, 309, thirdKey);
                    fragment.writeConfigEntry(fourthKey, PackedStrings.decodeString(310));
                    // As in applyFps, an enabled controls flag keeps the config writes but skips
                    // the asset copy.
                    if (fragment.controlsEnabled) return;
                    assetIndex = 311;
                } else if (version == 7) {
                    SettingsHelper.writeConfigEntries(312, fragment, firstKey, 313, secondKey, 314, thirdKey, 315, fourthKey);
                    assetIndex = 316;
                } else if (version == 2) {
                    SettingsHelper.writeConfigEntries(317, fragment, fifthKey, 318, firstKey, 319, secondKey, 320, thirdKey);
                    fragment.writeConfigEntry(fourthKey, PackedStrings.decodeString(321));
                    if (fragment.controlsEnabled) return;
                    assetIndex = 322;
                } else {
                    return;
                }
                break;
            case 2:
                if (standardVersion) {
                    SettingsHelper.writeConfigEntries(323, fragment, fifthKey, 324, firstKey, 325, secondKey, 326, thirdKey);
                    fragment.writeConfigEntry(fourthKey, PackedStrings.decodeString(327));
                    if (fragment.controlsEnabled) return;
                    assetIndex = 328;
                } else if (version == 7) {
                    SettingsHelper.writeConfigEntries(329, fragment, firstKey, 330, secondKey, 331, thirdKey, 332, fourthKey);
                    assetIndex = 333;
                } else if (version == 2) {
                    SettingsHelper.writeConfigEntries(334, fragment, fifthKey, 335, firstKey, 336, secondKey, 337, thirdKey);
                    fragment.writeConfigEntry(fourthKey, PackedStrings.decodeString(338));
                    if (fragment.controlsEnabled) return;
                    assetIndex = 339;
                } else {
                    return;
                }
                break;
            case 3:
                if (standardVersion) {
                    SettingsHelper.writeConfigEntries(340, fragment, fifthKey, 341, firstKey, 342, secondKey, 343, thirdKey);
                    fragment.writeConfigEntry(fourthKey, PackedStrings.decodeString(344));
                    if (fragment.controlsEnabled) return;
                    assetIndex = 345;
                } else if (version == 7) {
                    SettingsHelper.writeConfigEntries(346, fragment, firstKey, 347, secondKey, 348, thirdKey, 349, fourthKey);
                    assetIndex = 350;
                } else if (version == 2) {
                    SettingsHelper.writeConfigEntries(351, fragment, fifthKey, 352, firstKey, 353, secondKey, 354, thirdKey);
                    fragment.writeConfigEntry(fourthKey, PackedStrings.decodeString(355));
                    if (fragment.controlsEnabled) return;
                    assetIndex = 356;
                } else {
                    return;
                }
                break;
            case 4:
                if (standardVersion) {
                    SettingsHelper.writeConfigEntries(357, fragment, fifthKey, 358, firstKey, 359, secondKey, 360, thirdKey);
                    fragment.writeConfigEntry(fourthKey, PackedStrings.decodeString(361));
                    if (fragment.controlsEnabled) return;
                    assetIndex = 362;
                } else if (version == 7) {
                    SettingsHelper.writeConfigEntries(363, fragment, firstKey, 364, secondKey, 365, thirdKey, 366, fourthKey);
                    assetIndex = 367;
                } else if (version == 2) {
                    SettingsHelper.writeConfigEntries(368, fragment, fifthKey, 369, firstKey, 370, secondKey, 371, thirdKey);
                    fragment.writeConfigEntry(fourthKey, PackedStrings.decodeString(372));
                    if (fragment.controlsEnabled) return;
                    assetIndex = 373;
                } else {
                    return;
                }
                break;
            case 5:
                if (standardVersion) {
                    SettingsHelper.writeConfigEntries(374, fragment, fifthKey, 375, firstKey, 376, secondKey, 377, thirdKey);
                    fragment.writeConfigEntry(fourthKey, PackedStrings.decodeString(378));
                    if (fragment.controlsEnabled) return;
                    assetIndex = 379;
                } else if (version == 7) {
                    SettingsHelper.writeConfigEntries(380, fragment, firstKey, 381, secondKey, 382, thirdKey, 383, fourthKey);
                    assetIndex = 384;
                } else if (version == 2) {
                    SettingsHelper.writeConfigEntries(385, fragment, fifthKey, 386, firstKey, 387, secondKey, 388, thirdKey);
                    fragment.writeConfigEntry(fourthKey, PackedStrings.decodeString(389));
                    if (fragment.controlsEnabled) return;
                    assetIndex = 390;
                } else {
                    return;
                }
                break;
            default:
                return;
        }
        // Copies the asset for the chosen position to primaryFileName, replacing the file's
        // previous contents.
        fragment.copyPrimaryAsset(PackedStrings.decodeString(assetIndex));
    }

    /**
     * Lite-layout shadow writer called for gameVersion 7. Position p in 0 to 5 writes indices
     * 69+4p, 70+4p and 71+4p to the first three keys and 72+4p to the fourth; for example,
     * position 3 writes 81, 82, 83 and then 84. Any other position writes nothing at all, because
     * the fourth write sits after the switch.
     */
    public static void applyBetaShadows(MainGfxFragment fragment) {
        String firstKey = PackedStrings.decodeString(65);
        String secondKey = PackedStrings.decodeString(66);
        String thirdKey = PackedStrings.decodeString(67);
        String fourthKey = PackedStrings.decodeString(68);
        int lastValue;
        switch (fragment.shadowsSpinner.getSelectedItemPosition()) {
            case 0:
                fragment.writeConfigEntry(firstKey, PackedStrings.decodeString(69));
                fragment.writeConfigEntry(secondKey, PackedStrings.decodeString(70));
                fragment.writeConfigEntry(thirdKey, PackedStrings.decodeString(71));
                lastValue = 72;
                break;
            case 1:
                fragment.writeConfigEntry(firstKey, PackedStrings.decodeString(73));
                fragment.writeConfigEntry(secondKey, PackedStrings.decodeString(74));
                fragment.writeConfigEntry(thirdKey, PackedStrings.decodeString(75));
                lastValue = 76;
                break;
            case 2:
                fragment.writeConfigEntry(firstKey, PackedStrings.decodeString(77));
                fragment.writeConfigEntry(secondKey, PackedStrings.decodeString(78));
                fragment.writeConfigEntry(thirdKey, PackedStrings.decodeString(79));
                lastValue = 80;
                break;
            case 3:
                fragment.writeConfigEntry(firstKey, PackedStrings.decodeString(81));
                fragment.writeConfigEntry(secondKey, PackedStrings.decodeString(82));
                fragment.writeConfigEntry(thirdKey, PackedStrings.decodeString(83));
                lastValue = 84;
                break;
            case 4:
                fragment.writeConfigEntry(firstKey, PackedStrings.decodeString(85));
                fragment.writeConfigEntry(secondKey, PackedStrings.decodeString(86));
                fragment.writeConfigEntry(thirdKey, PackedStrings.decodeString(87));
                lastValue = 88;
                break;
            case 5:
                fragment.writeConfigEntry(firstKey, PackedStrings.decodeString(89));
                fragment.writeConfigEntry(secondKey, PackedStrings.decodeString(90));
                fragment.writeConfigEntry(thirdKey, PackedStrings.decodeString(91));
                lastValue = 92;
                break;
            default:
                return;
        }
        // Runs only after a case has set lastValue, so the four keys are always written together.
        fragment.writeConfigEntry(fourthKey, PackedStrings.decodeString(lastValue));
    }

    /**
     * Lite-layout MSAA writer. Position p in 0 to 2 uses indices 230+5p to 233+5p for the four
     * keys handed to writeConfigEntries and 234+5p for the fifth key; for example, position 1 uses
     * 235 to 239. Other positions return with nothing written.
     */
    public static void applyBetaMsaa(MainGfxFragment fragment) {
        String firstKey = PackedStrings.decodeString(225);
        String secondKey = PackedStrings.decodeString(226);
        String thirdKey = PackedStrings.decodeString(227);
        String fourthKey = PackedStrings.decodeString(228);
        String fifthKey = PackedStrings.decodeString(229);
        int lastValue;
        switch (fragment.msaaSpinner.getSelectedItemPosition()) {
            case 0:
                SettingsHelper.writeConfigEntries(230, fragment, firstKey, 231, secondKey, 232, thirdKey, 233, fourthKey);
                lastValue = 234;
                break;
            case 1:
                SettingsHelper.writeConfigEntries(235, fragment, firstKey, 236, secondKey, 237, thirdKey, 238, fourthKey);
                lastValue = 239;
                break;
            case 2:
                SettingsHelper.writeConfigEntries(240, fragment, firstKey, 241, secondKey, 242, thirdKey, 243, fourthKey);
                lastValue = 244;
                break;
            default:
                return;
        }
        fragment.writeConfigEntry(fifthKey, PackedStrings.decodeString(lastValue));
    }

    /**
     * Position 0 writes nothing, so the file keeps its existing value for this key; positions 1 to
     * 3 write indices 161 to 163.
     */
    public static void applyBetaSpawn(MainGfxFragment fragment) {
        String key = PackedStrings.decodeString(160);
        int value;
        switch (fragment.spawnSpinner.getSelectedItemPosition()) {
            case 1:
                value = 161;
                break;
            case 2:
                value = 162;
                break;
            case 3:
                value = 163;
                break;
            default:
                return;
        }
        fragment.writeConfigEntry(key, PackedStrings.decodeString(value));
    }

    /**
     * Same rule as applyBetaSpawn: position 0 leaves the file unchanged, and positions 1 to 3
     * write indices 169 to 171 under key 168.
     */
    public static void applyBetaMesh(MainGfxFragment fragment) {
        String key = PackedStrings.decodeString(168);
        int value;
        switch (fragment.meshSpinner.getSelectedItemPosition()) {
            case 1:
                value = 169;
                break;
            case 2:
                value = 170;
                break;
            case 3:
                value = 171;
                break;
            default:
                return;
        }
        fragment.writeConfigEntry(key, PackedStrings.decodeString(value));
    }

    /**
     * Position 0 leaves the file unchanged; positions 1 to 3 write indices 177 to 179 under key
     * 176.
     */
    public static void applyBetaFoliage(MainGfxFragment fragment) {
        String key = PackedStrings.decodeString(176);
        int value;
        switch (fragment.foliageSpinner.getSelectedItemPosition()) {
            case 1:
                value = 177;
                break;
            case 2:
                value = 178;
                break;
            case 3:
                value = 179;
                break;
            default:
                return;
        }
        fragment.writeConfigEntry(key, PackedStrings.decodeString(value));
    }

    /**
     * Position 0 leaves the file unchanged; positions 1 to 3 write indices 185 to 187 under key
     * 184.
     */
    public static void applyBetaParticle(MainGfxFragment fragment) {
        String key = PackedStrings.decodeString(184);
        int value;
        switch (fragment.particleSpinner.getSelectedItemPosition()) {
            case 1:
                value = 185;
                break;
            case 2:
                value = 186;
                break;
            case 3:
                value = 187;
                break;
            default:
                return;
        }
        fragment.writeConfigEntry(key, PackedStrings.decodeString(value));
    }
    
    /**
     * Copies asset 391 byte for byte to the variant's default file. The output stream truncates
     * any existing file, and try-with-resources closes both streams. A failure is only printed and
     * does not set configFailed, so the apply path still reports success after a failed copy.
     */
    public final void copyDefaultAsset() {
        String path = Environment.getExternalStorageDirectory().getPath() + defaultFileName;
        try (InputStream in = requireActivity().getAssets().open(PackedStrings.decodeString(391));
                FileOutputStream out = new FileOutputStream(path)) {
            // read returns the number of bytes it actually got, which can be under 1024, so only
            // that many are written; -1 marks the end of the asset.
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1){
                out.write(buf, 0, len);
            }
            out.flush();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Same copy loop as copyDefaultAsset, but the source asset is chosen by the caller and the
     * target is primaryFileName. Failures are printed only.
     */
    public final void copyPrimaryAsset(String asset) {
        String path = Environment.getExternalStorageDirectory().getPath() + primaryFileName;
        try (InputStream in = requireActivity().getAssets().open(asset);
                FileOutputStream out = new FileOutputStream(path)) {
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1){
                out.write(buf, 0, len);
            }
            out.flush();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Target is secondaryFileName. Each call replaces the file, so when two calls run in a row
     * only the second asset remains.
     */
    public final void copySecondaryAsset(String asset) {
        String path = Environment.getExternalStorageDirectory().getPath() + secondaryFileName;
        try (InputStream in = requireActivity().getAssets().open(asset);
                FileOutputStream out = new FileOutputStream(path)) {
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1){
                out.write(buf, 0, len);
            }
            out.flush();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    
    // Replaces the value stored after the given key in the config file.
    public final void writeConfigEntry(String key, String value) {
        // Finds prefix 420 followed by the key, looks at up to 80 characters from there, and
        // treats the last terminator 421 inside that window as the end of the entry. Example: the
        // search text starts at index 200 and the last terminator in the window is at offset 30,
        // so endIndex is 230; characters 200 to 229 become prefix, key, value and suffix 422, and
        // the text from 230 on, the terminator included, is kept.
        try {
            FileInputStream fIn = new FileInputStream(getConfigFilePath());
            // available() is used as the file length and the whole file is read with one read
            // call; the bytes are then decoded with the platform default charset, and the same
            // charset is used to write them back.
            int bytesAvailable = fIn.available();
            byte[] buffer = new byte[bytesAvailable];
            fIn.read(buffer);
            fIn.close();
            String text = new String(buffer);
            String search = PackedStrings.decodeString(420) + key;
            // A key that is absent from the file writes nothing and sets no flag, so the caller
            // cannot tell it was skipped.
            if(text.contains(search)) {
                int startIndex = text.indexOf(search);
                // Math.min keeps the window inside the text when the key lies near the end of the
                // file.
                String substring = text.substring(startIndex, Math.min(startIndex + 80, text.length()));
                int finalIndex = substring.lastIndexOf(PackedStrings.decodeString(421));
                // If no terminator lies in the window, finalIndex is -1 and endIndex ends up one
                // before startIndex. The substring call then throws
                // StringIndexOutOfBoundsException, which the second catch handles: the file is
                // left as it was and configFailed stays false.
                int endIndex = finalIndex + startIndex;
                String finalString = text.substring(startIndex, endIndex);
                String start = text.substring(0, endIndex);
                String end = text.substring(endIndex);
                // String.replace swaps every occurrence of the old entry text within the first
                // endIndex characters, not just the one found at startIndex.
                String replaced = start.replace(finalString, search + value + PackedStrings.decodeString(422));
                String finalText = replaced + end;
                // The output stream, which truncates the file, is opened only after the new text
                // is complete, so any exception thrown earlier leaves the file untouched.
                FileOutputStream fOut = new FileOutputStream(getConfigFilePath());
                fOut.write(finalText.getBytes());
                fOut.close();
            }
        } catch (IOException e) {
            // Only I/O errors, such as a missing config file, mark the apply pass as failed; other
            // exceptions are just printed.
            e.printStackTrace();
            configFailed = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Each spinner's position is stored as an int; the restore in onResume reads every one of
        // them with a default of 0.
        SharedPreferences.Editor editor = prefs.edit();
        String k = PackedStrings.decodeString(423);
        // SettingsHelper.saveSelection gets the spinner, the editor, the current key and the next
        // string index, and returns the key the next spinner uses, so the chain starts from key
        // 423 and its order decides which key each spinner lands under.
        k = SettingsHelper.saveSelection(resolutionSpinner, editor, k, 424);
        k = SettingsHelper.saveSelection(graphicsLiteSpinner, editor, k, 425);
        k = SettingsHelper.saveSelection(graphicsSpinner, editor, k, 426);
        k = SettingsHelper.saveSelection(fpsSpinner, editor, k, 427);
        k = SettingsHelper.saveSelection(fpsChinaSpinner, editor, k, 428);
        k = SettingsHelper.saveSelection(msaaSpinner, editor, k, 429);
        k = SettingsHelper.saveSelection(blurSpinner, editor, k, 430);
        k = SettingsHelper.saveSelection(reflectionsSpinner, editor, k, 431);
        k = SettingsHelper.saveSelection(detailSpinner, editor, k, 432);
        k = SettingsHelper.saveSelection(textureSpinner, editor, k, 433);
        k = SettingsHelper.saveSelection(spawnSpinner, editor, k, 434);
        k = SettingsHelper.saveSelection(meshSpinner, editor, k, 435);
        k = SettingsHelper.saveSelection(foliageSpinner, editor, k, 436);
        k = SettingsHelper.saveSelection(particleSpinner, editor, k, 437);
        k = SettingsHelper.saveSelection(colorSpinner, editor, k, 438);
        k = SettingsHelper.saveSelection(stylesSpinner, editor, k, 439);
        k = SettingsHelper.saveSelection(shadowsSpinner, editor, k, 440);
        k = SettingsHelper.saveSelection(shadowsDistanceSpinner, editor, k, 441);
        k = SettingsHelper.saveSelection(movingShadowsSpinner, editor, k, 442);
        k = SettingsHelper.saveSelection(controlsSpinner, editor, k, 443);
        k = SettingsHelper.saveSelection(gpuSpinner, editor, k, 444);
        k = SettingsHelper.saveSelection(screenshotSpinner, editor, k, 445);
        // The last key from the chain is used directly for the sound spinner, so adding a spinner
        // means inserting another saveSelection step before this line.
        editor.putInt(k, soundSpinner.getSelectedItemPosition());
        // apply() commits asynchronously, so pausing does not wait on disk.
        editor.apply();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Restores only when key 446 exists, meaning a save has already happened; otherwise every
        // spinner keeps its layout default.
        if (prefs.contains(PackedStrings.decodeString(446))){
            // Each restored position can trigger the graphics, reflections and shadows listeners.
            // When the graphics listener then runs for position 0 or 1, it puts the shadow,
            // distance, moving-shadow and detail spinners back to 0, overriding the values
            // restored below.
            resolutionSpinner.setSelection(prefs.getInt(PackedStrings.decodeString(447), 0));
            graphicsLiteSpinner.setSelection(prefs.getInt(PackedStrings.decodeString(448), 0));
            graphicsSpinner.setSelection(prefs.getInt(PackedStrings.decodeString(449), 0));
            fpsSpinner.setSelection(prefs.getInt(PackedStrings.decodeString(450), 0));
            fpsChinaSpinner.setSelection(prefs.getInt(PackedStrings.decodeString(451), 0));
            msaaSpinner.setSelection(prefs.getInt(PackedStrings.decodeString(452), 0));
            blurSpinner.setSelection(prefs.getInt(PackedStrings.decodeString(453), 0));
            reflectionsSpinner.setSelection(prefs.getInt(PackedStrings.decodeString(454), 0));
            detailSpinner.setSelection(prefs.getInt(PackedStrings.decodeString(455), 0));
            textureSpinner.setSelection(prefs.getInt(PackedStrings.decodeString(456), 0));
            spawnSpinner.setSelection(prefs.getInt(PackedStrings.decodeString(457), 0));
            meshSpinner.setSelection(prefs.getInt(PackedStrings.decodeString(458), 0));
            foliageSpinner.setSelection(prefs.getInt(PackedStrings.decodeString(459), 0));
            particleSpinner.setSelection(prefs.getInt(PackedStrings.decodeString(460), 0));
            colorSpinner.setSelection(prefs.getInt(PackedStrings.decodeString(461), 0));
            shadowsSpinner.setSelection(prefs.getInt(PackedStrings.decodeString(462), 0));
            shadowsDistanceSpinner.setSelection(prefs.getInt(PackedStrings.decodeString(463), 0));
            movingShadowsSpinner.setSelection(prefs.getInt(PackedStrings.decodeString(464), 0));
            stylesSpinner.setSelection(prefs.getInt(PackedStrings.decodeString(465), 0));
            controlsSpinner.setSelection(prefs.getInt(PackedStrings.decodeString(466), 0));
            gpuSpinner.setSelection(prefs.getInt(PackedStrings.decodeString(467), 0));
            screenshotSpinner.setSelection(prefs.getInt(PackedStrings.decodeString(468), 0));
            soundSpinner.setSelection(prefs.getInt(PackedStrings.decodeString(469), 0));
        }
    }
    
    /**
     * Handles three states: no variant chosen yet, settings already applied (runState 1), and
     * settings still to be written.
     */
    public class ApplyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Package index 549 is the default and is kept for gameVersion 1; versions 2 to 7
            // replace it with indices 550 to 555.
            String packageName = PackedStrings.decodeString(549);
            // ready becomes true only through selectGameVersion, so a press before any radio click
            // shows message 556 and does nothing else.
            if (!ready) {
                Toast.makeText(requireActivity(), PackedStrings.decodeString(556), Toast.LENGTH_SHORT).show();
            } else if (runState == 1) {
                if(gameVersion == 2){
                    packageName = PackedStrings.decodeString(550);
                }
                if(gameVersion == 3){
                    packageName = PackedStrings.decodeString(551);
                }
                if(gameVersion == 4){
                    packageName = PackedStrings.decodeString(552);
                }
                if(gameVersion == 5){
                    packageName = PackedStrings.decodeString(553);
                }
                if(gameVersion == 6){
                    packageName = PackedStrings.decodeString(554);
                }
                if(gameVersion == 7){
                    packageName = PackedStrings.decodeString(555);
                }
                // getLaunchIntentForPackage returns null when the package has no launchable
                // activity, for example when it is not installed; the activity is finished in
                // either case.
                Intent launchIntent = requireActivity().getPackageManager().getLaunchIntentForPackage(packageName);
                if (launchIntent != null) startActivity(launchIntent);
                requireActivity().finish();
            } else {
                // Cleared first, so only failures from this pass can block the switch to runState
                // 1.
                configFailed = false;
                // Versions 1 to 6 take the full layout; version 7 takes the lite branch below.
                // Versions outside 1 to 7 write nothing and still reach the success step.
                if (gameVersion == 1 || gameVersion == 2 || 
                        gameVersion == 3 || gameVersion == 4 || 
                        gameVersion == 5 || gameVersion == 6){
                    // Must run before applyFps or applyFpsChina so they see the current controls
                    // choice.
                    updateControlsMode(MainGfxFragment.this);
                    
                    // The labeled block lets an unexpected graphics position skip only the header
                    // rewrite while the per-option writes below still run.
                    applyGraphics:
                    {
                        int configString;
                        // The header index for position p is 13+3p for versions 1, 3, 4 and 5,
                        // 14+3p for version 6, and 15+3p for version 2; for example, position 4 on
                        // version 6 gives 26. Positions 0 and 1 also reset the shadow spinner, so
                        // the shadow switch further down takes its case 0.
                        switch (graphicsSpinner.getSelectedItemPosition()){
                            case 0:
                                shadowsSpinner.setSelection(0);
                                if (gameVersion == 1 || gameVersion == 3 || 
                                        gameVersion == 4 || gameVersion == 5){
                                    configString = 13;
                                } else if (gameVersion == 6) {
                                    configString = 14;
                                } else {
                                    configString = 15;
                                }
                                break;
                            case 1:
                                shadowsSpinner.setSelection(0);
                                if (gameVersion == 1 || gameVersion == 3 || 
                                        gameVersion == 4 || gameVersion == 5){
                                    configString = 16;
                                } else if (gameVersion == 6) {
                                    configString = 17;
                                } else {
                                    configString = 18;
                                }
                                break;
                            case 2:
                                if (gameVersion == 1 || gameVersion == 3 || 
                                        gameVersion == 4 || gameVersion == 5){
                                    configString = 19;
                                } else if (gameVersion == 6) {
                                    configString = 20;
                                } else {
                                    configString = 21;
                                }
                                break;
                            case 3:
                                if (gameVersion == 1 || gameVersion == 3 || 
                                        gameVersion == 4 || gameVersion == 5){
                                    configString = 22;
                                } else if (gameVersion == 6) {
                                    configString = 23;
                                } else {
                                    configString = 24;
                                }
                                break;
                            case 4:
                                if (gameVersion == 1 || gameVersion == 3 || 
                                        gameVersion == 4 || gameVersion == 5){
                                    configString = 25;
                                } else if (gameVersion == 6) {
                                    configString = 26;
                                } else {
                                    configString = 27;
                                }
                                break;
                            case 5:
                                if (gameVersion == 1 || gameVersion == 3 || 
                                        gameVersion == 4 || gameVersion == 5){
                                    configString = 28;
                                } else if (gameVersion == 6) {
                                    configString = 29;
                                } else {
                                    configString = 30;
                                }
                                break;
                            case 6:
                                if (gameVersion == 1 || gameVersion == 3 || 
                                        gameVersion == 4 || gameVersion == 5){
                                    configString = 31;
                                } else if (gameVersion == 6) {
                                    configString = 32;
                                } else {
                                    configString = 33;
                                }
                                break;
                            default:
                                break applyGraphics;
                        }
                        
                        String stringToCopy = PackedStrings.decodeString(configString);
                        try {
                            // First rewrite: when marker 392 is present, the text from the first
                            // 393 up to, but not including, the first 394 is kept and prefixed
                            // with the chosen header and separator 395; everything before 393 and
                            // from 394 on is dropped.
                            FileInputStream fIn = new FileInputStream(getConfigFilePath());
                            int bytesAvailable = fIn.available();
                            byte[] buffer = new byte[bytesAvailable];
                            fIn.read(buffer);
                            fIn.close();
                            String text = new String(buffer);
                            if(text.contains(PackedStrings.decodeString(392))) {
                                int startIndex = text.indexOf(PackedStrings.decodeString(393));
                                int endIndex = text.indexOf(PackedStrings.decodeString(394));
                                // If 394 is missing or comes before 393, substring throws before
                                // the file is reopened for writing, so the file keeps its old
                                // contents and configFailed is not set.
                                String sub = text.substring(startIndex, endIndex);
                                String finalText = stringToCopy + PackedStrings.decodeString(395) + sub;
                                FileOutputStream fOut = new FileOutputStream(getConfigFilePath());
                                fOut.write(finalText.getBytes());
                                fOut.close();
                            }
                        } catch(Exception e){
                            e.printStackTrace();
                        }
                        try {
                            // Second rewrite: it reads the result of the first, so the two blocks
                            // must stay in this order.
                            FileInputStream fIn = new FileInputStream(getConfigFilePath());
                            int bytesAvailable = fIn.available();
                            byte[] buffer = new byte[bytesAvailable];
                            fIn.read(buffer);
                            fIn.close();
                            String text = new String(buffer);
                            if(text.contains(PackedStrings.decodeString(396))) {
                                int startIndex = text.indexOf(PackedStrings.decodeString(397));
                                // sub runs from the first 397 to the end of the text and becomes
                                // the body of the rewritten file.
                                String sub = text.substring(startIndex);
                                String copy = sub;
                                if(copy.contains(PackedStrings.decodeString(398))){
                                    int firstInstanceIndex = copy.indexOf(PackedStrings.decodeString(398));
                                    // Looks for terminator 399 within 120 characters of the first
                                    // 398 and takes the last one found. If none is there, the end
                                    // index falls before the start, substring throws, and this
                                    // whole second rewrite is skipped.
                                    int lastInstanceIndex = copy.substring(firstInstanceIndex, 
                                                                        Math.min(firstInstanceIndex + 120, copy.length()))
                                            .lastIndexOf(PackedStrings.decodeString(399)) + firstInstanceIndex;
                                    copy = copy.substring(firstInstanceIndex, lastInstanceIndex);
                                    if(copy.contains(PackedStrings.decodeString(398))){
                                        // replace matches literally, but replaceAll treats its
                                        // first argument as a regular expression, so the strings
                                        // at 401 and 403 are interpreted as patterns.
                                        parsedValue = copy.replace(PackedStrings.decodeString(398), PackedStrings.decodeString(400))
                                                .replaceAll(PackedStrings.decodeString(401), PackedStrings.decodeString(402))
                                                .replaceAll(PackedStrings.decodeString(403), PackedStrings.decodeString(404));
                                    }
                                }
                                // The chosen header is written again in front of sub, joined by
                                // separator 405.
                                String finalText = stringToCopy + PackedStrings.decodeString(405) + sub;
                                FileOutputStream fOut = new FileOutputStream(getConfigFilePath());
                                fOut.write(finalText.getBytes());
                                fOut.close();
                            }
                        } catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                    
                    // Version 2 gets the five-position China FPS options; the other standard
                    // versions use fpsSpinner.
                    if (gameVersion == 1 || gameVersion == 3 || 
                            gameVersion == 4 || gameVersion == 5 || gameVersion == 6){
                        applyFps(MainGfxFragment.this);
                    } else {
                        applyFpsChina(MainGfxFragment.this);
                    }
                    
                    // Position 0 writes string 0 and positions 1 to 10 write 116 to 125 under key
                    // 115; any other position leaves the entry unchanged.
                    String resolutionKey = PackedStrings.decodeString(115);
                    switch (resolutionSpinner.getSelectedItemPosition()){
                        case 0:
                            writeConfigEntry(resolutionKey, PackedStrings.decodeString(0));
                            break;
                        case 1:
                            writeConfigEntry(resolutionKey, PackedStrings.decodeString(116));
                            break;
                        case 2:
                            writeConfigEntry(resolutionKey, PackedStrings.decodeString(117));
                            break;
                        case 3:
                            writeConfigEntry(resolutionKey, PackedStrings.decodeString(118));
                            break;
                        case 4:
                            writeConfigEntry(resolutionKey, PackedStrings.decodeString(119));
                            break;
                        case 5:
                            writeConfigEntry(resolutionKey, PackedStrings.decodeString(120));
                            break;
                        case 6:
                            writeConfigEntry(resolutionKey, PackedStrings.decodeString(121));
                            break;
                        case 7:
                            writeConfigEntry(resolutionKey, PackedStrings.decodeString(122));
                            break;
                        case 8:
                            writeConfigEntry(resolutionKey, PackedStrings.decodeString(123));
                            break;
                        case 9:
                            writeConfigEntry(resolutionKey, PackedStrings.decodeString(124));
                            break;
                        case 10:
                            writeConfigEntry(resolutionKey, PackedStrings.decodeString(125));
                            break;
                        default:
                            break;
                    }
                    
                    // Position p in 0 to 5 writes indices 41+4p to 44+4p to the four shadow keys;
                    // for example, position 2 writes 49 to 52. Other positions write nothing.
                    String firstShadowsKey = PackedStrings.decodeString(37);
                    String secondShadowsKey = PackedStrings.decodeString(38);
                    String thirdShadowsKey = PackedStrings.decodeString(39);
                    String fourthShadowsKey = PackedStrings.decodeString(40);
                    // getSelectedItemPosition already reflects a setSelection(0) made in the
                    // graphics switch above, so graphics positions 0 and 1 always land in case 0
                    // here.
                    switch (shadowsSpinner.getSelectedItemPosition()){
                        case 0:
                            writeConfigEntry(firstShadowsKey, PackedStrings.decodeString(41));
                            writeConfigEntry(secondShadowsKey, PackedStrings.decodeString(42));
                            writeConfigEntry(thirdShadowsKey, PackedStrings.decodeString(43));
                            writeConfigEntry(fourthShadowsKey, PackedStrings.decodeString(44));
                            break;
                        case 1:
                            writeConfigEntry(firstShadowsKey, PackedStrings.decodeString(45));
                            writeConfigEntry(secondShadowsKey, PackedStrings.decodeString(46));
                            writeConfigEntry(thirdShadowsKey, PackedStrings.decodeString(47));
                            writeConfigEntry(fourthShadowsKey, PackedStrings.decodeString(48));
                            break;
                        case 2:
                            writeConfigEntry(firstShadowsKey, PackedStrings.decodeString(49));
                            writeConfigEntry(secondShadowsKey, PackedStrings.decodeString(50));
                            writeConfigEntry(thirdShadowsKey, PackedStrings.decodeString(51));
                            writeConfigEntry(fourthShadowsKey, PackedStrings.decodeString(52));
                            break;
                        case 3:
                            writeConfigEntry(firstShadowsKey, PackedStrings.decodeString(53));
                            writeConfigEntry(secondShadowsKey, PackedStrings.decodeString(54));
                            writeConfigEntry(thirdShadowsKey, PackedStrings.decodeString(55));
                            writeConfigEntry(fourthShadowsKey, PackedStrings.decodeString(56));
                            break;
                        case 4:
                            writeConfigEntry(firstShadowsKey, PackedStrings.decodeString(57));
                            writeConfigEntry(secondShadowsKey, PackedStrings.decodeString(58));
                            writeConfigEntry(thirdShadowsKey, PackedStrings.decodeString(59));
                            writeConfigEntry(fourthShadowsKey, PackedStrings.decodeString(60));
                            break;
                        case 5:
                            writeConfigEntry(firstShadowsKey, PackedStrings.decodeString(61));
                            writeConfigEntry(secondShadowsKey, PackedStrings.decodeString(62));
                            writeConfigEntry(thirdShadowsKey, PackedStrings.decodeString(63));
                            writeConfigEntry(fourthShadowsKey, PackedStrings.decodeString(64));
                            break;
                    }
                    
                    // Positions 0 to 4 write indices 97 to 101.
                    String shadowsDistanceKey = PackedStrings.decodeString(96);
                    switch (shadowsDistanceSpinner.getSelectedItemPosition()){
                        case 0:
                            writeConfigEntry(shadowsDistanceKey, PackedStrings.decodeString(97));
                            break;
                        case 1:
                            writeConfigEntry(shadowsDistanceKey, PackedStrings.decodeString(98));
                            break;
                        case 2:
                            writeConfigEntry(shadowsDistanceKey, PackedStrings.decodeString(99));
                            break;
                        case 3:
                            writeConfigEntry(shadowsDistanceKey, PackedStrings.decodeString(100));
                            break;
                        case 4:
                            writeConfigEntry(shadowsDistanceKey, PackedStrings.decodeString(101));
                            break;
                    }
                    
                    // Only two choices: position 0 writes 94 and position 1 writes 95.
                    String movingShadowsKey = PackedStrings.decodeString(93);
                    switch (movingShadowsSpinner.getSelectedItemPosition()){
                        case 0:
                            writeConfigEntry(movingShadowsKey, PackedStrings.decodeString(94));
                            break;
                        case 1:
                            writeConfigEntry(movingShadowsKey, PackedStrings.decodeString(95));
                            break;
                    }
                    
                    // Position p in 0 to 2 uses indices 210+5p to 213+5p for the four keys handed
                    // to writeConfigEntries and 214+5p for the fifth key, mirroring applyBetaMsaa
                    // with different keys and values.
                    String firstMsaaKey = PackedStrings.decodeString(205);
                    String secondMsaaKey = PackedStrings.decodeString(206);
                    String thirdMsaaKey = PackedStrings.decodeString(207);
                    String fourthMsaaKey = PackedStrings.decodeString(208);
                    String fifthMsaaKey = PackedStrings.decodeString(209);
                    switch (msaaSpinner.getSelectedItemPosition()){
                        case 0:
                            SettingsHelper.writeConfigEntries(210, MainGfxFragment.this, firstMsaaKey, 211, secondMsaaKey, 212, thirdMsaaKey, 213, fourthMsaaKey);
                            writeConfigEntry(fifthMsaaKey, PackedStrings.decodeString(214));
                            break;
                        case 1:
                            SettingsHelper.writeConfigEntries(215, MainGfxFragment.this, firstMsaaKey, 216, secondMsaaKey, 217, thirdMsaaKey, 218, fourthMsaaKey);
                            writeConfigEntry(fifthMsaaKey, PackedStrings.decodeString(219));
                            break;
                        case 2:
                            SettingsHelper.writeConfigEntries(220, MainGfxFragment.this, firstMsaaKey, 221, secondMsaaKey, 222, thirdMsaaKey, 223, fourthMsaaKey);
                            writeConfigEntry(fifthMsaaKey, PackedStrings.decodeString(224));
                            break;
                    }
                    
                    // Positions 0 to 4 write indices 138 to 142.
                    String stylesKey = PackedStrings.decodeString(137);
                    switch (stylesSpinner.getSelectedItemPosition()){
                        case 0:
                            writeConfigEntry(stylesKey, PackedStrings.decodeString(138));
                            break;
                        case 1:
                            writeConfigEntry(stylesKey, PackedStrings.decodeString(139));
                            break;
                        case 2:
                            writeConfigEntry(stylesKey, PackedStrings.decodeString(140));
                            break;
                        case 3:
                            writeConfigEntry(stylesKey, PackedStrings.decodeString(141));
                            break;
                        case 4:
                            writeConfigEntry(stylesKey, PackedStrings.decodeString(142));
                            break;
                    }
                    
                    // Positions 0 to 3 write indices 144 to 147.
                    String blurKey = PackedStrings.decodeString(143);
                    switch (blurSpinner.getSelectedItemPosition()){
                        case 0:
                            writeConfigEntry(blurKey, PackedStrings.decodeString(144));
                            break;
                        case 1:
                            writeConfigEntry(blurKey, PackedStrings.decodeString(145));
                            break;
                        case 2:
                            writeConfigEntry(blurKey, PackedStrings.decodeString(146));
                            break;
                        case 3:
                            writeConfigEntry(blurKey, PackedStrings.decodeString(147));
                            break;
                    }
                    
                    // Positions 0 to 2 write indices 149 to 151.
                    String reflectionsKey = PackedStrings.decodeString(148);
                    switch (reflectionsSpinner.getSelectedItemPosition()){
                        case 0:
                            writeConfigEntry(reflectionsKey, PackedStrings.decodeString(149));
                            break;
                        case 1:
                            writeConfigEntry(reflectionsKey, PackedStrings.decodeString(150));
                            break;
                        case 2:
                            writeConfigEntry(reflectionsKey, PackedStrings.decodeString(151));
                            break;
                    }
                    
                    // Position 0 writes nothing and keeps the file's current value; positions 1 to
                    // 3 write 194 to 196.
                    String detailKey = PackedStrings.decodeString(193);
                    switch (detailSpinner.getSelectedItemPosition()){
                        case 1:
                            writeConfigEntry(detailKey, PackedStrings.decodeString(194));
                            break;
                        case 2:
                            writeConfigEntry(detailKey, PackedStrings.decodeString(195));
                            break;
                        case 3:
                            writeConfigEntry(detailKey, PackedStrings.decodeString(196));
                            break;
                    }
                    
                    // Position 0 keeps the file value; positions 1 to 4 write 198 to 201.
                    String textureKey = PackedStrings.decodeString(197);
                    switch (textureSpinner.getSelectedItemPosition()){
                        case 1:
                            writeConfigEntry(textureKey, PackedStrings.decodeString(198));
                            break;
                        case 2:
                            writeConfigEntry(textureKey, PackedStrings.decodeString(199));
                            break;
                        case 3:
                            writeConfigEntry(textureKey, PackedStrings.decodeString(200));
                            break;
                        case 4:
                            writeConfigEntry(textureKey, PackedStrings.decodeString(201));
                            break;
                    }
                    
                    // Position 0 keeps the file value; positions 1 to 3 write 157 to 159.
                    String spawnKey = PackedStrings.decodeString(156);
                    switch (spawnSpinner.getSelectedItemPosition()){
                        case 1:
                            writeConfigEntry(spawnKey, PackedStrings.decodeString(157));
                            break;
                        case 2:
                            writeConfigEntry(spawnKey, PackedStrings.decodeString(158));
                            break;
                        case 3:
                            writeConfigEntry(spawnKey, PackedStrings.decodeString(159));
                            break;
                    }
                    
                    // Position 0 keeps the file value; positions 1 to 3 write 165 to 167.
                    String meshKey = PackedStrings.decodeString(164);
                    switch (meshSpinner.getSelectedItemPosition()){
                        case 1:
                            writeConfigEntry(meshKey, PackedStrings.decodeString(165));
                            break;
                        case 2:
                            writeConfigEntry(meshKey, PackedStrings.decodeString(166));
                            break;
                        case 3:
                            writeConfigEntry(meshKey, PackedStrings.decodeString(167));
                            break;
                    }
                    
                    // Position 0 keeps the file value; positions 1 to 3 write 173 to 175.
                    String foliageKey = PackedStrings.decodeString(172);
                    switch (foliageSpinner.getSelectedItemPosition()){
                        case 1:
                            writeConfigEntry(foliageKey, PackedStrings.decodeString(173));
                            break;
                        case 2:
                            writeConfigEntry(foliageKey, PackedStrings.decodeString(174));
                            break;
                        case 3:
                            writeConfigEntry(foliageKey, PackedStrings.decodeString(175));
                            break;
                    }
                    
                    // Position 0 keeps the file value; positions 1 to 3 write 181 to 183.
                    String particleKey = PackedStrings.decodeString(180);
                    switch (particleSpinner.getSelectedItemPosition()){
                        case 1:
                            writeConfigEntry(particleKey, PackedStrings.decodeString(181));
                            break;
                        case 2:
                            writeConfigEntry(particleKey, PackedStrings.decodeString(182));
                            break;
                        case 3:
                            writeConfigEntry(particleKey, PackedStrings.decodeString(183));
                            break;
                    }
                    
                    // Position 0 keeps the file value; positions 1 and 2 write 203 and 204.
                    String colorKey = PackedStrings.decodeString(202);
                    switch (colorSpinner.getSelectedItemPosition()){
                        case 1:
                            writeConfigEntry(colorKey, PackedStrings.decodeString(203));
                            break;
                        case 2:
                            writeConfigEntry(colorKey, PackedStrings.decodeString(204));
                            break;
                    }
                    
                    // Sound choices replace the secondary file with a bundled asset; position 0
                    // leaves that file as it is.
                    switch (soundSpinner.getSelectedItemPosition()){
                        case 1:
                            copySecondaryAsset(PackedStrings.decodeString(110));
                            break;
                        case 2:
                            copySecondaryAsset(PackedStrings.decodeString(111));
                            break;
                        case 3:
                            new File(Environment.getExternalStorageDirectory().getPath() + launchFileName).exists();
                            // For version 2 a second copy to the same secondary file follows, so
                            // asset 114 replaces asset 113.
                            copySecondaryAsset(PackedStrings.decodeString(113));
                            if (gameVersion == 2) {
                                copySecondaryAsset(PackedStrings.decodeString(114));
                            }
                            break;
                    }
                } else if (gameVersion == 7) {
                    // Lite branch for the beta radio. It uses graphicsLiteSpinner and its own
                    // header markers (406 to 419), but otherwise rewrites the file the same way as
                    // the full branch.
                    updateControlsMode(MainGfxFragment.this);
                    
                    applyLiteGraphics:
                    {
                        int configString;
                        // Positions 0 to 2 choose headers 34 to 36; any other position skips only
                        // the header rewrite.
                        switch (graphicsLiteSpinner.getSelectedItemPosition()){
                            case 0:
                                if (gameVersion != 7) break applyLiteGraphics;
                                configString = 34;
                                break;
                            case 1:
                                if (gameVersion != 7) break applyLiteGraphics;
                                configString = 35;
                                break;
                            case 2:
                                if (gameVersion != 7) break applyLiteGraphics;
                                configString = 36;
                                break;
                            default:
                                break applyLiteGraphics;
                        }
                        
                        String stringToCopy = PackedStrings.decodeString(configString);
                        // First header rewrite, parallel to the full branch: the text from 407 up
                        // to, but not including, 408 is kept behind the chosen header and
                        // separator 409, and a missing or misplaced marker leaves the file
                        // unchanged.
                        try {
                            FileInputStream fIn = new FileInputStream(getConfigFilePath());
                            int bytesAvailable = fIn.available();
                            byte[] buffer = new byte[bytesAvailable];
                            fIn.read(buffer);
                            fIn.close();
                            String text = new String(buffer);
                            if(text.contains(PackedStrings.decodeString(406))) {
                                int startIndex = text.indexOf(PackedStrings.decodeString(407));
                                int endIndex = text.indexOf(PackedStrings.decodeString(408));
                                String sub = text.substring(startIndex, endIndex);
                                String finalText = stringToCopy + PackedStrings.decodeString(409) + sub;
                                FileOutputStream fOut = new FileOutputStream(getConfigFilePath());
                                fOut.write(finalText.getBytes());
                                fOut.close();
                            }
                        } catch(Exception e){
                            e.printStackTrace();
                        }
                        try {
                            // Second rewrite, again reading the result of the first: it fills
                            // parsedValue from 412 through the last 413 within 120 characters,
                            // then writes the header, separator 419 and the text from 411 to the
                            // end.
                            FileInputStream fIn = new FileInputStream(getConfigFilePath());
                            int bytesAvailable = fIn.available();
                            byte[] buffer = new byte[bytesAvailable];
                            fIn.read(buffer);
                            fIn.close();
                            String text = new String(buffer);
                            if(text.contains(PackedStrings.decodeString(410))) {
                                int startIndex = text.indexOf(PackedStrings.decodeString(411));
                                String sub = text.substring(startIndex);
                                String copy = sub;
                                if(copy.contains(PackedStrings.decodeString(412))){
                                    int firstInstanceIndex = copy.indexOf(PackedStrings.decodeString(412));
                                    int lastInstanceIndex = copy.substring(firstInstanceIndex, 
                                                                        Math.min(firstInstanceIndex + 120, copy.length()))
                                            .lastIndexOf(PackedStrings.decodeString(413)) + firstInstanceIndex;
                                    copy = copy.substring(firstInstanceIndex, lastInstanceIndex);
                                    if(copy.contains(PackedStrings.decodeString(412))){
                                        parsedValue = copy.replace(PackedStrings.decodeString(412), PackedStrings.decodeString(414))
                                                .replaceAll(PackedStrings.decodeString(415), PackedStrings.decodeString(416))
                                                .replaceAll(PackedStrings.decodeString(417), PackedStrings.decodeString(418));
                                    }
                                }
                                String finalText = stringToCopy + PackedStrings.decodeString(419) + sub;
                                FileOutputStream fOut = new FileOutputStream(getConfigFilePath());
                                fOut.write(finalText.getBytes());
                                fOut.close();
                            }
                        } catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                    
                    // With gameVersion 7 this takes applyFps's four-key branch, which always
                    // copies the primary asset whatever controlsEnabled holds.
                    applyFps(MainGfxFragment.this);
                    
                    // Position 0 writes string 0 as in the full branch; positions 1 to 10 write
                    // 127 to 136 under key 126.
                    String resolutionKey = PackedStrings.decodeString(126);
                    switch (resolutionSpinner.getSelectedItemPosition()){
                        case 0:
                            writeConfigEntry(resolutionKey, PackedStrings.decodeString(0));
                            break;
                        case 1:
                            writeConfigEntry(resolutionKey, PackedStrings.decodeString(127));
                            break;
                        case 2:
                            writeConfigEntry(resolutionKey, PackedStrings.decodeString(128));
                            break;
                        case 3:
                            writeConfigEntry(resolutionKey, PackedStrings.decodeString(129));
                            break;
                        case 4:
                            writeConfigEntry(resolutionKey, PackedStrings.decodeString(130));
                            break;
                        case 5:
                            writeConfigEntry(resolutionKey, PackedStrings.decodeString(131));
                            break;
                        case 6:
                            writeConfigEntry(resolutionKey, PackedStrings.decodeString(132));
                            break;
                        case 7:
                            writeConfigEntry(resolutionKey, PackedStrings.decodeString(133));
                            break;
                        case 8:
                            writeConfigEntry(resolutionKey, PackedStrings.decodeString(134));
                            break;
                        case 9:
                            writeConfigEntry(resolutionKey, PackedStrings.decodeString(135));
                            break;
                        case 10:
                            writeConfigEntry(resolutionKey, PackedStrings.decodeString(136));
                            break;
                        default:
                            break;
                    }
                    
                    // Lite shadows use keys 65 to 68 instead of the full branch's 37 to 40.
                    applyBetaShadows(MainGfxFragment.this);
                    
                    // Positions 0 to 4 write indices 103 to 107 under the lite distance key.
                    String shadowsDistanceKey = PackedStrings.decodeString(102);
                    switch (shadowsDistanceSpinner.getSelectedItemPosition()){
                        case 0:
                            writeConfigEntry(shadowsDistanceKey, PackedStrings.decodeString(103));
                            break;
                        case 1:
                            writeConfigEntry(shadowsDistanceKey, PackedStrings.decodeString(104));
                            break;
                        case 2:
                            writeConfigEntry(shadowsDistanceKey, PackedStrings.decodeString(105));
                            break;
                        case 3:
                            writeConfigEntry(shadowsDistanceKey, PackedStrings.decodeString(106));
                            break;
                        case 4:
                            writeConfigEntry(shadowsDistanceKey, PackedStrings.decodeString(107));
                            break;
                    }
                    
                    // Lite MSAA writes keys 225 to 229 through applyBetaMsaa.
                    applyBetaMsaa(MainGfxFragment.this);
                    
                    // Positions 0 to 2 write indices 153 to 155 under the lite reflections key.
                    String reflectionsKey = PackedStrings.decodeString(152);
                    switch (reflectionsSpinner.getSelectedItemPosition()){
                        case 0:
                            writeConfigEntry(reflectionsKey, PackedStrings.decodeString(153));
                            break;
                        case 1:
                            writeConfigEntry(reflectionsKey, PackedStrings.decodeString(154));
                            break;
                        case 2:
                            writeConfigEntry(reflectionsKey, PackedStrings.decodeString(155));
                            break;
                    }
                    
                    // These four skip position 0, so the file keeps its existing values for those
                    // options.
                    applyBetaSpawn(MainGfxFragment.this);
                    applyBetaMesh(MainGfxFragment.this);
                    applyBetaFoliage(MainGfxFragment.this);
                    applyBetaParticle(MainGfxFragment.this);
                }
                // Only writeConfigEntry sets this flag, so failed header rewrites or asset copies
                // do not stop the success step. On failure runState stays 0, and the next press
                // runs the whole apply pass again.
                if (configFailed) {
                    Toast.makeText(requireActivity(), getString(R.string.config_failed), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The default asset is copied only after an apply pass that raised no flag.
                copyDefaultAsset();
                runState = 1;
                // From here on a press takes the runState 1 branch and launches the game.
                acceptButton.setText(getString(R.string.run_game));
                acceptButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.reverse_button));
            }
        }
    }
    
    /**
     * Built fresh from configFileName on every call, so each read and write in an apply pass
     * follows the variant chosen most recently. Before any selection the name is null and string
     * concatenation appends "null".
     */
    public final String getConfigFilePath() {
        return Environment.getExternalStorageDirectory().getPath() + configFileName;
    }
            
    /**
     * Keeps the dependent spinners consistent with the graphics level. Positions 0 and 1 reset
     * blur and reset and lock shadows, distance, moving shadows and detail. Positions 2 and up
     * unlock shadows only when reflections is not at 0.
     */
    public class GraphicsSelectionListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            switch (graphicsSpinner.getSelectedItemPosition()){
                case 0:
                    shadowsSpinner.setSelection(0);
                    shadowsSpinner.setEnabled(false);
                    shadowsSpinner.setClickable(false);
                    shadowsDistanceSpinner.setSelection(0);
                    shadowsDistanceSpinner.setEnabled(false);
                    shadowsDistanceSpinner.setClickable(false);
                    blurSpinner.setSelection(0);
                    movingShadowsSpinner.setSelection(0);
                    movingShadowsSpinner.setEnabled(false);
                    movingShadowsSpinner.setClickable(false);
                    detailSpinner.setSelection(0);
                    detailSpinner.setEnabled(false);
                    break;
                case 1:
                    shadowsSpinner.setSelection(0);
                    shadowsSpinner.setEnabled(false);
                    shadowsSpinner.setClickable(false);
                    shadowsDistanceSpinner.setSelection(0);
                    shadowsDistanceSpinner.setEnabled(false);
                    shadowsDistanceSpinner.setClickable(false);
                    blurSpinner.setSelection(0);
                    detailSpinner.setSelection(0);
                    detailSpinner.setEnabled(false);
                    detailSpinner.setClickable(false);
                    movingShadowsSpinner.setSelection(0);
                    movingShadowsSpinner.setEnabled(false);
                    break;
                case 2:
                    // Shadows unlock only when reflections is not at 0, and distance unlocks only
                    // when shadows is also not at 0; otherwise their current lock state is left as
                    // it is.
                    if (reflectionsSpinner.getSelectedItemPosition() != 0){
                        shadowsSpinner.setEnabled(true);
                        shadowsSpinner.setClickable(true);
                        if (shadowsSpinner.getSelectedItemPosition() != 0) {
                            shadowsDistanceSpinner.setEnabled(true);
                            shadowsDistanceSpinner.setClickable(true);
                        }
                    }
                    detailSpinner.setEnabled(true);
                    detailSpinner.setClickable(true);
                    // Positions 2 and 3 reset and lock moving shadows; it can unlock again only at
                    // graphics positions above 3, through the reflections or shadows listener.
                    movingShadowsSpinner.setSelection(0);
                    movingShadowsSpinner.setEnabled(false);
                    movingShadowsSpinner.setClickable(false);
                    break;
                case 3:
                    if (reflectionsSpinner.getSelectedItemPosition() != 0){
                        shadowsSpinner.setEnabled(true);
                        shadowsSpinner.setClickable(true);
                        if (shadowsSpinner.getSelectedItemPosition() != 0) {
                            shadowsDistanceSpinner.setEnabled(true);
                            shadowsDistanceSpinner.setClickable(true);
                        }
                    }
                    movingShadowsSpinner.setSelection(0);
                    movingShadowsSpinner.setEnabled(false);
                    movingShadowsSpinner.setClickable(false);
                    break;
                // Positions 4 to 6 may unlock shadows but leave distance and moving shadows as
                // they were.
                case 4:
                    if (reflectionsSpinner.getSelectedItemPosition() != 0){
                        shadowsSpinner.setEnabled(true);
                        shadowsSpinner.setClickable(true);
                    }
                    break;
                case 5:
                    if (reflectionsSpinner.getSelectedItemPosition() != 0){
                        shadowsSpinner.setEnabled(true);
                        shadowsSpinner.setClickable(true);
                    }
                    break;
                case 6:
                    if (reflectionsSpinner.getSelectedItemPosition() != 0){
                        shadowsSpinner.setEnabled(true);
                        shadowsSpinner.setClickable(true);
                    }
            }
            // Positions 3 to 6 unlock detail here; position 2 already did so in its case, and
            // positions 0 and 1 leave it locked.
            if (graphicsSpinner.getSelectedItemPosition() > 2) {
                detailSpinner.setEnabled(true);
                detailSpinner.setClickable(true);
            }
        }

        public void onNothingSelected(AdapterView<?> parent) {}
    }
    
    /**
     * Position 0 resets and locks the whole shadow chain. Positions 1 and 2 unlock shadows, unlock
     * distance when shadows is not at 0, and unlock moving shadows when graphics is also above 3.
     */
    public class ReflectionsSelectionListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            switch (reflectionsSpinner.getSelectedItemPosition()){
                case 0:
                    shadowsSpinner.setSelection(0);
                    shadowsSpinner.setEnabled(false);
                    shadowsSpinner.setClickable(false);
                    shadowsDistanceSpinner.setSelection(0);
                    shadowsDistanceSpinner.setEnabled(false);
                    shadowsDistanceSpinner.setClickable(false);
                    movingShadowsSpinner.setSelection(0);
                    movingShadowsSpinner.setEnabled(false);
                    movingShadowsSpinner.setClickable(false);
                    break;
                case 1:
                    shadowsSpinner.setEnabled(true);
                    shadowsSpinner.setClickable(true);
                    if (shadowsSpinner.getSelectedItemPosition() != 0){
                        shadowsDistanceSpinner.setEnabled(true);
                        shadowsDistanceSpinner.setClickable(true);
                        if (graphicsSpinner.getSelectedItemPosition() > 3){
                            movingShadowsSpinner.setEnabled(true);
                            movingShadowsSpinner.setClickable(true);
                        }
                    }
                    break;
                case 2:
                    shadowsSpinner.setEnabled(true);
                    shadowsSpinner.setClickable(true);
                    if (shadowsSpinner.getSelectedItemPosition() != 0){
                        shadowsDistanceSpinner.setEnabled(true);
                        shadowsDistanceSpinner.setClickable(true);
                        if (graphicsSpinner.getSelectedItemPosition() > 3){
                            movingShadowsSpinner.setEnabled(true);
                            movingShadowsSpinner.setClickable(true);
                        }
                    }
            }
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
    
    /**
     * Position 0 resets and locks distance and moving shadows. Positions 1 to 5 do nothing while
     * reflections is at 0; otherwise they unlock distance.
     */
    public class ShadowsSelectionListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            switch (shadowsSpinner.getSelectedItemPosition()){
                case 0:
                    shadowsDistanceSpinner.setSelection(0);
                    shadowsDistanceSpinner.setEnabled(false);
                    shadowsDistanceSpinner.setClickable(false);
                    movingShadowsSpinner.setSelection(0);
                    movingShadowsSpinner.setEnabled(false);
                    movingShadowsSpinner.setClickable(false);
                    break;
                case 1:
                    if (reflectionsSpinner.getSelectedItemPosition() == 0) break;
                    shadowsDistanceSpinner.setEnabled(true);
                    shadowsDistanceSpinner.setClickable(true);
                    // At shadow position 1 a high graphics level resets and locks moving shadows,
                    // while positions 2 to 5 unlock it under the same condition.
                    if (graphicsSpinner.getSelectedItemPosition() > 3){
                        movingShadowsSpinner.setSelection(0);
                        movingShadowsSpinner.setEnabled(false);
                        movingShadowsSpinner.setClickable(false);
                    }
                    break;
                case 2:
                    if (reflectionsSpinner.getSelectedItemPosition() == 0) break;
                    shadowsDistanceSpinner.setEnabled(true);
                    shadowsDistanceSpinner.setClickable(true);
                    if (graphicsSpinner.getSelectedItemPosition() > 3){
                        movingShadowsSpinner.setEnabled(true);
                        movingShadowsSpinner.setClickable(true);
                    }
                    break;
                case 3:
                    if (reflectionsSpinner.getSelectedItemPosition() == 0) break;
                    shadowsDistanceSpinner.setEnabled(true);
                    shadowsDistanceSpinner.setClickable(true);
                    if (graphicsSpinner.getSelectedItemPosition() > 3){
                        movingShadowsSpinner.setEnabled(true);
                        movingShadowsSpinner.setClickable(true);
                    }
                    break;
                case 4:
                    if (reflectionsSpinner.getSelectedItemPosition() == 0) break;
                    shadowsDistanceSpinner.setEnabled(true);
                    shadowsDistanceSpinner.setClickable(true);
                    if (graphicsSpinner.getSelectedItemPosition() > 3){
                        movingShadowsSpinner.setEnabled(true);
                        movingShadowsSpinner.setClickable(true);
                    }
                    break;
                case 5:
                    if (reflectionsSpinner.getSelectedItemPosition() == 0) break;
                    shadowsDistanceSpinner.setEnabled(true);
                    shadowsDistanceSpinner.setClickable(true);
                    if (graphicsSpinner.getSelectedItemPosition() > 3){
                        movingShadowsSpinner.setEnabled(true);
                        movingShadowsSpinner.setClickable(true);
                    }
            }
        }
        
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
    
    // Checks the radio button of the chosen game version and sets up its file names and layouts.
    public final void selectGameVersion(int game){
        // The standard FPS layout is restored first, so leaving the China variant switches it
        // back; only case 2 swaps the two layouts.
        fpsLayout.setVisibility(View.VISIBLE);
        fpsChinaLayout.setVisibility(View.GONE);
        switch (game){
            case 1 :
                googlePlayRadio.setChecked(true);
                chinaRadio.setChecked(false);
                krRadio.setChecked(false);
                vnRadio.setChecked(false);
                liteRadio.setChecked(false);
                betaRadio.setChecked(false);
                globalBetaRadio.setChecked(false);
                // These names are appended to the storage root by getConfigFilePath and the copy
                // methods, so they decide which files the apply path reads and writes.
                configFileName = PackedStrings.decodeString(470);
                secondaryFileName = PackedStrings.decodeString(471);
                primaryFileName = PackedStrings.decodeString(472);
                defaultFileName = PackedStrings.decodeString(473);
                launchFileName = PackedStrings.decodeString(474);
                gameVersion = 1;
                // Below API level 24 the screenshot spinner is forced to position 1 and locked.
                // Only the beta radio case unlocks it again.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
                    screenshotSpinner.setSelection(1);
                    screenshotSpinner.setEnabled(false);
                    screenshotSpinner.setClickable(false);
                }
                break;
            case 2 :
                googlePlayRadio.setChecked(false);
                chinaRadio.setChecked(true);
                krRadio.setChecked(false);
                vnRadio.setChecked(false);
                liteRadio.setChecked(false);
                betaRadio.setChecked(false);
                globalBetaRadio.setChecked(false);
                configFileName = PackedStrings.decodeString(475);
                secondaryFileName = PackedStrings.decodeString(476);
                primaryFileName = PackedStrings.decodeString(477);
                defaultFileName = PackedStrings.decodeString(478);
                launchFileName = PackedStrings.decodeString(479);
                gameVersion = 2;
                fpsLayout.setVisibility(View.GONE);
                fpsChinaLayout.setVisibility(View.VISIBLE);
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
                    screenshotSpinner.setSelection(1);
                    screenshotSpinner.setEnabled(false);
                    screenshotSpinner.setClickable(false);
                }
                break;
            case 3 :
                googlePlayRadio.setChecked(false);
                chinaRadio.setChecked(false);
                krRadio.setChecked(true);
                vnRadio.setChecked(false);
                liteRadio.setChecked(false);
                betaRadio.setChecked(false);
                globalBetaRadio.setChecked(false);
                configFileName = PackedStrings.decodeString(480);
                secondaryFileName = PackedStrings.decodeString(481);
                primaryFileName = PackedStrings.decodeString(482);
                defaultFileName = PackedStrings.decodeString(483);
                launchFileName = PackedStrings.decodeString(484);
                gameVersion = 3;
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
                    screenshotSpinner.setSelection(1);
                    screenshotSpinner.setEnabled(false);
                    screenshotSpinner.setClickable(false);
                }
                break;
            case 4 :
                googlePlayRadio.setChecked(false);
                chinaRadio.setChecked(false);
                krRadio.setChecked(false);
                vnRadio.setChecked(true);
                liteRadio.setChecked(false);
                betaRadio.setChecked(false);
                globalBetaRadio.setChecked(false);
                configFileName = PackedStrings.decodeString(485);
                secondaryFileName = PackedStrings.decodeString(486);
                primaryFileName = PackedStrings.decodeString(487);
                defaultFileName = PackedStrings.decodeString(488);
                launchFileName = PackedStrings.decodeString(489);
                gameVersion = 4;
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
                    screenshotSpinner.setSelection(1);
                    screenshotSpinner.setEnabled(false);
                    screenshotSpinner.setClickable(false);
                }
                break;
            case 5 :
                googlePlayRadio.setChecked(false);
                chinaRadio.setChecked(false);
                krRadio.setChecked(false);
                vnRadio.setChecked(false);
                liteRadio.setChecked(true);
                betaRadio.setChecked(false);
                globalBetaRadio.setChecked(false);
                configFileName = PackedStrings.decodeString(490);
                secondaryFileName = PackedStrings.decodeString(491);
                primaryFileName = PackedStrings.decodeString(492);
                defaultFileName = PackedStrings.decodeString(493);
                launchFileName = PackedStrings.decodeString(494);
                gameVersion = 5;
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
                    screenshotSpinner.setSelection(1);
                    screenshotSpinner.setEnabled(false);
                    screenshotSpinner.setClickable(false);
                }
                break;
            case 6 :
                googlePlayRadio.setChecked(false);
                chinaRadio.setChecked(false);
                krRadio.setChecked(false);
                vnRadio.setChecked(false);
                liteRadio.setChecked(false);
                betaRadio.setChecked(true);
                globalBetaRadio.setChecked(false);
                configFileName = PackedStrings.decodeString(495);
                secondaryFileName = PackedStrings.decodeString(496);
                primaryFileName = PackedStrings.decodeString(497);
                defaultFileName = PackedStrings.decodeString(498);
                // The beta radio stores gameVersion 7, which drives the lite branch of the apply
                // path and applyFps's version 7 branch.
                gameVersion = 7;
                // Set here because this case returns before the common tail at the end of the
                // method.
                ready = true;
                // Graphics is fixed at position 2 and hidden together with the full layout, so the
                // lite branch reads graphicsLiteSpinner instead.
                graphicsSpinner.setSelection(2);
                graphicsSpinner.setEnabled(false);
                graphicsSpinner.setClickable(false);
                layoutGraphics.setVisibility(View.GONE);
                layoutGraphicsLite.setVisibility(View.VISIBLE);
                screenshotSpinner.setEnabled(true);
                screenshotSpinner.setClickable(true);
                stylesLayout.setVisibility(View.GONE);
                movingShadowsLayout.setVisibility(View.GONE);
                textureLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.GONE);
                detailLayout.setVisibility(View.GONE);
                blurLayout.setVisibility(View.GONE);
                soundLayout.setVisibility(View.GONE);
                // Returning skips the tail that would show the full layout again; launchFileName
                // is not reassigned in this case.
                return;
            case 7 :
                googlePlayRadio.setChecked(false);
                chinaRadio.setChecked(false);
                krRadio.setChecked(false);
                vnRadio.setChecked(false);
                liteRadio.setChecked(false);
                betaRadio.setChecked(false);
                globalBetaRadio.setChecked(true);
                configFileName = PackedStrings.decodeString(499);
                secondaryFileName = PackedStrings.decodeString(500);
                primaryFileName = PackedStrings.decodeString(501);
                defaultFileName = PackedStrings.decodeString(502);
                launchFileName = PackedStrings.decodeString(503);
                // The global beta radio stores gameVersion 6, which uses the standard branches
                // with its own header and package indices.
                gameVersion = 6;
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
                    screenshotSpinner.setSelection(1);
                    screenshotSpinner.setEnabled(false);
                    screenshotSpinner.setClickable(false);
                }
                break;
            default:
                // An unknown code changes no fields and leaves ready as it was, but the standard
                // FPS layout has already been shown above.
                return;
        }
        // The common tail for every case except the beta radio: it marks a variant as chosen and
        // brings back the full layout and every section the lite layout hides.
        ready = true;
        graphicsSpinner.setEnabled(true);
        graphicsSpinner.setClickable(true);
        layoutGraphics.setVisibility(View.VISIBLE);
        layoutGraphicsLite.setVisibility(View.GONE);
        stylesLayout.setVisibility(View.VISIBLE);
        movingShadowsLayout.setVisibility(View.VISIBLE);
        textureLayout.setVisibility(View.VISIBLE);
        colorLayout.setVisibility(View.VISIBLE);
        detailLayout.setVisibility(View.VISIBLE);
        blurLayout.setVisibility(View.VISIBLE);
        soundLayout.setVisibility(View.VISIBLE);
    }
}
