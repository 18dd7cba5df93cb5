/*
 * Checks SampleTest, which shows one tile and sends it to a band, against the local TileService
 * and the simulated band of the stubbed Band SDK. open builds the activity with the tile URL in
 * the id extra, then idles so the download's result is shown. BandClientManager is a single shared
 * instance, so tests that change its paired bands or range put them back in a finally block.
 */
package org.norteto.bandtiles.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.microsoft.band.BandClient;
import com.microsoft.band.BandClientManager;
import com.microsoft.band.BandDeviceInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import tileservice.TileService;

@RunWith(RobolectricTestRunner.class)
public class SampleTestTest {
    private static TileService service;

    @BeforeClass
    public static void startService() throws Exception {
        service = new TileService();
    }

    @AfterClass
    public static void stopService() {
        service.stop();
    }

    @Before
    public void runTasksAtOnce() {
        // Background parts run inline on the calling thread, so a task's result only waits for
        // idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ActivityController<SampleTest> open(String tile) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SampleTest.class)
                .putExtra("id", service.base().replace("Service1.svc/", tile));
        ActivityController<SampleTest> controller = Robolectric.buildActivity(SampleTest.class, intent).setup();
        idle();
        return controller;
    }

    private SampleTest open() {
        return open("tiles/1/2.png").get();
    }

    private static Bitmap shown(SampleTest activity) {
        // Assumes the drawable is a BitmapDrawable. After a failed download it still is one, with
        // a null bitmap, which is what the failure test reads.
        return ((BitmapDrawable) activity.imageViewHaseeb.getDrawable()).getBitmap();
    }

    @Test
    public void openedWithATileItShowsItAndEnablesTheButton() {
        SampleTest activity = open();
        assertEquals(310, shown(activity).getWidth());
        assertTrue(activity.btn.isEnabled());
        // Up: the action bar shows the arrow, and the manifest makes the list its parent.
        assertTrue((activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(ListActivity.class.getName(), activity.getParentActivityIntent().getComponent().getClassName());
    }

    @Test
    public void aFailedDownloadShowsNoImageAndKeepsTheButtonOff() {
        open();
        // Tile 999 lies past the category's tiles, so TileService answers 404 and the download
        // fails.
        SampleTest activity = open("tiles/1/999.png").get();
        assertNull(shown(activity));
        assertFalse(activity.btn.isEnabled());
        assertEquals("Could not load the image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theButtonSendsTheTileToThePairedBandOffTheMainThread() throws Exception {
        SampleTest activity = open();
        ExecutorService worker = Executors.newSingleThreadExecutor();
        // From here tasks run on a separate thread, so doInBackground leaves the main thread and
        // onPostExecute waits for idle.
        ShadowPausedAsyncTask.overrideExecutor(worker);
        activity.btn.performClick();
        worker.shutdown();
        assertTrue(worker.awaitTermination(10, TimeUnit.SECONDS));
        // Sent before the result reaches the main thread.
        assertSame(shown(activity), activity.client.getPersonalizationManager().getMeTileImage().await());
        idle();
        // The versions come from the stub's single default paired band: hardware 20, firmware
        // 2.0.5202.0.
        assertEquals("Band Connected\nHardware Version : 20\n Firmware Version : 2.0.5202.0",
                ShadowToast.getTextOfLatestToast());
        assertEquals("null-null-null-null", activity.errorText.getText().toString());
    }

    @Test
    public void aBandErrorIsShownAndEveryBandClientIsReleased() {
        ActivityController<SampleTest> controller = open("tiles/1/2.png");
        SampleTest activity = controller.get();
        activity.btn.performClick();
        idle();
        BandClient first = activity.client;
        // Taking the bands out of range makes the next connect fail with a BandIOException.
        BandClientManager.getInstance().setInRange(false);
        try {
            activity.btn.performClick();
            idle();
        } finally {
            // Restored even if the click throws, since the shared manager would otherwise leave
            // later tests out of range.
            BandClientManager.getInstance().setInRange(true);
        }
        // The first click's client was connected; the failed second attempt has to leave it
        // disconnected.
        assertFalse(first.isConnected());
        assertFalse(activity.isSensorConnected);
        assertEquals("There was an error connecting to the band: The band is out of range",
                ShadowToast.getTextOfLatestToast());
        activity.btn.performClick();
        idle();
        // A third click connects again, and activity.client is expected to be connected.
        // Destroying the activity must disconnect it.
        assertTrue(activity.client.isConnected());
        controller.destroy();
        assertFalse(activity.client.isConnected());
    }

    @Test
    public void withNoPairedBandItSaysSo() {
        BandDeviceInfo[] paired = BandClientManager.getInstance().getPairedBands();
        // No arguments gives an empty array of paired bands. getPairedBands returned a copy, so
        // the saved array stays intact for the restore.
        BandClientManager.getInstance().setPairedBands();
        try {
            SampleTest activity = open();
            activity.btn.performClick();
            idle();
            assertEquals("No Band Found, Connect to Device Now", ShadowToast.getTextOfLatestToast());
        } finally {
            BandClientManager.getInstance().setPairedBands(paired);
        }
    }

    @Test
    public void withoutATileItShowsAToastAndStays() {
        SampleTest activity = Robolectric.buildActivity(SampleTest.class).setup().get();
        idle();
        // Without the id extra some toast must still appear, the button stays off, and the
        // activity does not finish itself.
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertFalse(activity.btn.isEnabled());
        assertFalse(activity.isFinishing());
    }
}
