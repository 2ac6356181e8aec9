/*
 * Stand-in for the Fresco image renderer, whose served builds need Android's native decoders:
 * nothing here draws through it, so initialize only starts.
 */
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {
    /**
     * Empty, while Fresco sets up its image pipeline here.
     */
    public static void initialize(Context context) {
    }
}
