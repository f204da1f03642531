/*
 * Tests the text detail pager reached by tapping a row on the texts screen. It opens at the tapped
 * text, and changing pages changes the text. Copy and each share button act on the page in view.
 * When activity checks are on and the target app is missing, a share shows a toast naming the app
 * instead.
 */
package com.zenverex.odiavideostatus.activity;

import static com.zenverex.odiavideostatus.activity.TextActivityTest.ODIA_TEXTS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;
import com.zenverex.odiavideostatus.R;
import com.zenverex.odiavideostatus.TestSupport;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TextDetailsActivityTest {
    /**
     * Each dedicated share button mapped to the package its send intent must target.
     */
    private static final Map<Integer, String> SHARE_APPS = Map.of(R.id.btnWhatsapp, "com.whatsapp",
            R.id.btnInsta, "com.instagram.android", R.id.btnFb, "com.facebook.katana");

    @Before
    public void setUp() {
        TestSupport.freshApp();
    }

    private static TextDetailsActivity openDetailsAt(int position) {
        TextActivity texts = TextActivityTest.openTexts();
        // tapRow indexes loaded rows, so all three must be present first.
        TestSupport.waitFor(() -> TextActivityTest.rowTexts(texts).size() == 3);
        return Robolectric.buildActivity(TextDetailsActivity.class, TextActivityTest.tapRow(texts, position)).setup().get();
    }

    private static String shownText(TextDetailsActivity activity) {
        // Reads the first textview inside the pager, which the assertions treat as the text of the
        // current page.
        return ((TextView) activity.findViewById(R.id.pager).findViewById(R.id.textview)).getText().toString();
    }

    @Test
    public void opensAtTappedTextCopyAndShareActOnCurrentPage() {
        TextDetailsActivity activity = openDetailsAt(1);
        assertEquals(ODIA_TEXTS.get(1), shownText(activity));
        ViewPager pager = activity.findViewById(R.id.pager);
        // Walking pages 0 to 2 leaves the pager on the last page. So every copy and share below
        // must carry ODIA_TEXTS.get(2), not the tapped text at position 1.
        for (int page = 0; page < ODIA_TEXTS.size(); page++) {
            pager.setCurrentItem(page);
            assertEquals(ODIA_TEXTS.get(page), shownText(activity));
        }

        activity.findViewById(R.id.btnCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the first item of the primary clip.
        assertEquals(ODIA_TEXTS.get(2), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Text Copied", ShadowToast.getTextOfLatestToast());

        // Map.of gives no iteration order, so each button is checked on its own and order does not
        // matter.
        SHARE_APPS.forEach((button, app) -> {
            activity.findViewById(button).performClick();
            Intent share = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals(app, share.getPackage());
            assertEquals(ODIA_TEXTS.get(2), share.getStringExtra(Intent.EXTRA_TEXT));
        });

        activity.findViewById(R.id.btnMore).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent under EXTRA_INTENT.
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(ODIA_TEXTS.get(2), shared.getStringExtra(Intent.EXTRA_TEXT));

        TextActivityTest.pressTopBarBack(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sharingToMissingAppToastsInstead() {
        TextDetailsActivity activity = openDetailsAt(0);
        // With checks on, Robolectric fails startActivity when no installed activity can handle
        // the intent, as on a device without the target app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Map<Integer, String> toasts = Map.of(R.id.btnWhatsapp, "Whatsapp have not been installed.",
                R.id.btnInsta, "Instagram Not Installed", R.id.btnFb, "Facebook Not Installed");
        toasts.forEach((button, toast) -> {
            activity.findViewById(button).performClick();
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
        });
    }
}
