/*
 * Builds PackedStrings tables in which every index decodes to its token text, so tests can compute
 * expected strings with token and compare them with what the code wrote. install must run before
 * anything decodes, and it overwrites the first slot of each static table for the whole process.
 * Some indices return another index's text, so that numbers the code must treat as the same string
 * compare equal.
 */
package com.soltezo.gfxtools.propaid;

import app.strings.PackedStrings;

// Tests only: fills PackedStrings' empty tables with made-up tokens, string n reading "s<n>_".
final class StandInStrings {
    /**
     * The number of strings; the offsets get one entry more, holding the end of the last string.
     */
    private static final int COUNT = 557;

    static String token(int n) {
        if (n == 420) return "+";   // what stands before a config key
        if (n == 421) return ";";   // what ends its value
        if (n == 422) return "";
        if (n == 446) return token(423);   // onResume checks for the first key that onPause stores
        if (n == 462 || n == 463 || n == 464) return token(n - 23);   // shadows, distance, moving shadows
        if (n == 465) return token(438);   // styles
        // Indices 447 to 469 repeat 423 to 445. The special cases above are checked first, which
        // matters because 446 and 462 to 465 lie in this range.
        if (n >= 447 && n <= 469) return token(n - 24);
        if (n == 393 || n == 397 || n == 407 || n == 411) return token(n - 1);   // header markers
        if (n >= 470 && n <= 503) return "/s" + n + "_";   // file names under external storage
        return "s" + n + "_";
    }

    static void install() {
        StringBuilder chars = new StringBuilder(), offsets = new StringBuilder(), index = new StringBuilder();
        for (int n = 0; n <= COUNT; n++) {
            // Each offset is two chars: the start of string n as a char value, then a 0. Entry
            // COUNT holds the total length, so string n spans offsets n to n+1. The char cast
            // wraps above 65535.
            offsets.append((char) chars.length()).append((char) 0);
            if (n < COUNT) chars.append(token(n));
        }
        // Position i maps to i, so characters come out in the order they are stored.
        for (int i = 0; i < chars.length(); i++) index.append((char) i);
        // These static slots are shared by every later decode in the same process until install
        // runs again.
        PackedStrings.charChunks[0] = chars.toString();
        PackedStrings.indexChunks[0] = index.toString();
        PackedStrings.offsetChunks[0] = offsets.toString();
    }
}
