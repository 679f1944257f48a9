/*
 * Shows the help_text message in an AlertDialog built on the fragment's activity, with an OK
 * button that only dismisses it. requireActivity throws if the fragment is detached when clicked.
 */
package app.strings;

import android.app.AlertDialog;
import android.view.View;

import com.soltezo.gfxtools.propaid.MainGfxFragment;
import com.soltezo.gfxtools.propaid.R;

public class HelpClickListener implements View.OnClickListener {
    private final MainGfxFragment fragment;

    public HelpClickListener(MainGfxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(fragment.requireActivity())
                .setMessage(R.string.help_text)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
