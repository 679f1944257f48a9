/*
 * Forwards every click to the static MainGfxFragment.openStore, passing the fragment given at
 * construction; the clicked view itself is ignored.
 */
package app.strings;

import android.view.View;

import com.soltezo.gfxtools.propaid.MainGfxFragment;

public class RateImageClickListener implements View.OnClickListener {
    private final MainGfxFragment fragment;

    public RateImageClickListener(MainGfxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MainGfxFragment.openStore(fragment);
    }
}
