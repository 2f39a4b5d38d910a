/*
 * Robolectric tests that drive MainActivity through its lifecycle and the back key, then check its
 * WebView through the shadow's record of loads, history and clients. JUnit builds the fields anew
 * for each test method. So every test starts from a freshly set-up activity whose WebView has
 * already loaded the start page.
 */
package com.dorrirel.pearock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.webkit.WebView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static final String START_PAGE = "file:///android_asset/web/index.html";

    /**
     * setup() runs create, start and resume, so the activity is on screen before any test body
     * runs.
     */
    final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    final MainActivity activity = controller.get();
    final WebView webView = activity.findViewById(R.id.webView);

    @Test
    public void launchShowsTheStartPageWithJavaScriptOn() {
        assertTrue(webView.isShown());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getJavaScriptCanOpenWindowsAutomatically());
        assertNotNull(shadowOf(webView).getWebViewClient());
        assertNotNull(shadowOf(webView).getWebChromeClient());
        assertEquals(START_PAGE, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void launchCopiesEverySoundIntoTheFilesFolder() throws Exception {
        String[] sounds = activity.getAssets().list("web/media/sound");
        // An empty sound folder would let the loop below check nothing, so at least one file is
        // required.
        assertTrue(sounds.length > 0);
        for (String sound : sounds) {
            // Each copy is expected directly in the files folder, under the asset's bare name.
            File copy = new File(activity.getFilesDir(), sound);
            try (InputStream asset = activity.getAssets().open("web/media/sound/" + sound)) {
                assertArrayEquals(sound, asset.readAllBytes(), Files.readAllBytes(copy.toPath()));
            }
        }
    }

    @Test
    public void backStepsThroughHistoryThenGoesToTheActivity() {
        ShadowWebView shadow = shadowOf(webView);
        // With two entries, the start page is current and second, so one step back is possible and
        // a second one is not.
        shadow.pushEntryToHistory("file:///android_asset/web/first.html");
        shadow.pushEntryToHistory(START_PAGE);
        assertTrue(pressBack());
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        pressBack();
        // The count stays at 1 because, with no history left, back is expected to finish the
        // activity instead of calling goBack.
        assertEquals(1, shadow.getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }

    /** Presses and releases back; true when the press was taken. */
    boolean pressBack() {
        boolean taken = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The release completes the down and up pair; its result is not used.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return taken;
    }

    @Test
    public void pauseBlanksThePageAndResumeLoadsTheStartPage() {
        controller.pause();
        // Pausing is expected to swap in a blank page, and resuming to reload the start page
        // rather than return to what was shown before.
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
        controller.resume();
        assertEquals(START_PAGE, shadowOf(webView).getLastLoadedUrl());
    }
}
