package com.zenverex.odiavideostatus.activity;

import android.content.DialogInterface;

/**
 * Cancel handler for dialogs: it does nothing, so the dialog just closes by default.
 */
final class NoOpClickListener implements DialogInterface.OnClickListener {
    /**
     * One shared instance, since the listener holds no state.
     */
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    private NoOpClickListener() {
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
