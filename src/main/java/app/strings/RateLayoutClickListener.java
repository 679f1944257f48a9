/*
 * Adds only a constructor that passes the fragment up; onClick is inherited unchanged.
 */
package app.strings;

import com.soltezo.gfxtools.propaid.MainGfxFragment;

// The rate row opens the store page the same way as the rate image.
public class RateLayoutClickListener extends RateImageClickListener {

    public RateLayoutClickListener(MainGfxFragment fragment) {
        super(fragment);
    }
}
