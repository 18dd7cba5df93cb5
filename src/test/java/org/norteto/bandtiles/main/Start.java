package org.norteto.bandtiles.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norteto.bandtiles.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import tileservice.TileService;

/**
 * The start, not a test: does the host's part. It starts the stub tile service, points the app at
 * it, launches the launcher activity under Robolectric, waits for the first page and prints what
 * the screen shows. Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        TileService service = new TileService();
        ListActivity.serviceUrl = service.base();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> main = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        ListActivity activity = (ListActivity) Robolectric.buildActivity(main, launcher).setup().get();
        // The page and its images load on background threads, as on a device.
        for (int i = 0; i < 200 && imagesShown(activity) < activity.listView.getChildCount(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Category button: " + activity.selectCat.getText());
        for (int i = 0; activity.listView.getAdapter() != null && i < activity.listView.getAdapter().getCount(); i++) {
            System.out.println("Tile " + (i + 1) + ": " + activity.listView.getAdapter().getItem(i));
        }
        System.out.println("Rows on screen: " + activity.listView.getChildCount() + ", showing an image: " + imagesShown(activity));
        System.out.println("Previous arrow shown: " + (activity.previousImage.getVisibility() == View.VISIBLE)
                + ", next arrow shown: " + (activity.nextImage.getVisibility() == View.VISIBLE));
        System.out.println("Last toast: " + ShadowToast.getTextOfLatestToast());
    }

    private static int imagesShown(ListActivity activity) {
        int shown = 0;
        for (int i = 0; i < activity.listView.getChildCount(); i++) {
            ImageView image = (ImageView) activity.listView.getChildAt(i).findViewById(R.id.imageView);
            shown += image.getDrawable() == null ? 0 : 1;
        }
        return shown;
    }
}
