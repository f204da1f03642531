/*
 * Dialog button listener whose onClick does nothing; the rating dialog's Later button uses it, so
 * pressing Later just closes the dialog.
 */
package com.zenverex.odiavideostatus.activity;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    public static final NoOpClickListener instance = new NoOpClickListener();

    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    private NoOpClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
   }
}
