package com.soltezo.gfxtools.propaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainGfxFragmentTest {
    private ActivityController<MainActivity> controller;

    private MainGfxFragment start() {
        StandInStrings.install();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return (MainGfxFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.main_fragment);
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
        for (int id : ids) assertNotNull(view.findViewById(id));
        View accept = view.findViewById(R.id.accept);
        assertSame(AppCompatButton.class, accept.getClass());
        assertTrue(accept.isEnabled());
        for (int id : new int[] { R.id.accept, R.id.google_play, R.id.beta, R.id.imgRate, R.id.imgHelp, R.id.liner_rate }) {
            assertTrue(view.findViewById(id).hasOnClickListeners());
        }
        assertNotNull(fragment.graphicsSpinner.getOnItemSelectedListener());
    }
}
