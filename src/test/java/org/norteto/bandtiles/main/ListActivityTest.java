/*
 * Drives ListActivity under Robolectric against a local TileService started once for the class.
 * The service's base address goes into the static ListActivity.serviceUrl before any activity is
 * built. Each test launches the activity and acts by clicking views, menu items or dialog buttons.
 * It then drains the main looper with idle, so AsyncTask results and posted work run before the
 * asserts. The paging tests rely on pages of ten tiles: category 1 gives 10, 10 and 5 tiles, then
 * an empty page.
 */
package org.norteto.bandtiles.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.norteto.bandtheme.colorpicker.ThemeSetter;
import org.norteto.bandtiles.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import tileservice.TileService;

@RunWith(RobolectricTestRunner.class)
public class ListActivityTest {
    private static TileService service;
    private ListActivity activity;

    @BeforeClass
    public static void startService() throws Exception {
        service = new TileService();
        ListActivity.serviceUrl = service.base();
    }

    @AfterClass
    public static void stopService() {
        service.stop();
    }

    @Before
    public void start() {
        // AsyncTasks run their background part at once; their results wait for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // URLS is static and outlives each activity, so a tile list from an earlier test would
        // otherwise show up in the next one.
        ListActivity.URLS = null;
    }

    private static void idle() {
        // Runs the queued main-thread work, such as onPostExecute and dialog callbacks, before the
        // test reads the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    private static String tile(int category, int n) {
        return service.base().replace("Service1.svc/", "tiles/" + category + "/" + n + ".png");
    }

    private void launch() {
        activity = Robolectric.buildActivity(ListActivity.class).setup().get();
        idle();
    }

    private ListView openCategories() {
        click(activity.selectCat);
        // The category dialog is the most recent AlertDialog, and its list is the view with id
        // listViewDIal.
        return ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listViewDIal);
    }

    /** Picks a menu item on the list, checks that it starts the given activity, and runs that. */
    private <T extends Activity> T openFromMenu(int item, Class<T> type) {
        launch();
        shadowOf(activity).clickMenuItem(item);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    private void clickTile(int position) {
        // Passes the position as the id too, matching ImageAdapter's getItemId, which returns the
        // position.
        activity.listView.performItemClick(activity.listView.getChildAt(position), position, position);
        idle();
    }

    @Test
    public void startListsFirstPageAsImagesWithPreviousArrowHidden() {
        launch();
        assertEquals(10, activity.listView.getAdapter().getCount());
        assertEquals(tile(1, 1), activity.listView.getAdapter().getItem(0));
        assertNotNull(((ImageView) activity.listView.getChildAt(0).findViewById(R.id.imageView)).getDrawable());
        // On the first page there is nothing before, so the previous arrow is hidden while next
        // stays shown.
        assertEquals(View.INVISIBLE, activity.previousImage.getVisibility());
        assertEquals(View.VISIBLE, activity.nextImage.getVisibility());
    }

    @Test
    public void nextThenPreviousLoadTheirPages() {
        launch();
        click(activity.nextImage);
        assertEquals(tile(1, 11), activity.listView.getAdapter().getItem(0));
        assertEquals(View.VISIBLE, activity.previousImage.getVisibility());
        click(activity.previousImage);
        assertEquals(tile(1, 1), activity.listView.getAdapter().getItem(0));
        assertEquals(View.INVISIBLE, activity.previousImage.getVisibility());
    }

    @Test
    public void pastTheLastPageSaysNoMoreImagesAndHidesNext() {
        launch();
        click(activity.nextImage);
        click(activity.nextImage);
        assertEquals(5, activity.listView.getAdapter().getCount());
        // The third page holds only 5 tiles, yet next stays visible; only the fourth, empty page
        // hides it and gives the toast.
        assertEquals(View.VISIBLE, activity.nextImage.getVisibility());
        click(activity.nextImage);
        assertEquals(0, activity.listView.getAdapter().getCount());
        assertEquals(View.INVISIBLE, activity.nextImage.getVisibility());
        assertEquals("No more images", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickingACategoryLoadsItsFirstPage() {
        launch();
        // Moves to page two first, so the pick below must reset paging to page one of the new
        // category.
        click(activity.nextImage);
        ListView categories = openCategories();
        assertEquals(3, categories.getAdapter().getCount());
        assertEquals("Premium", ((TextView) categories.getAdapter().getView(2, null, categories)).getText().toString());
        // Index 1 is the second category, which the asserts below expect to be Abstract with 4
        // tiles.
        categories.performItemClick(null, 1, 1);
        idle();
        assertEquals("Abstract", activity.selectCat.getText().toString());
        assertEquals(4, activity.listView.getAdapter().getCount());
        assertEquals(tile(2, 1), activity.listView.getAdapter().getItem(0));
    }

    @Test
    public void premiumTileAsksToBuyAndYesSaysItIsNotForSale() {
        launch();
        openCategories().performItemClick(null, 2, 2);
        idle();
        clickTile(0);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("To Set Premium Wallpapers you need to buy the App. Are you sure you want Buy?",
                shadowOf(prompt).getMessage().toString());
        click(prompt.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("The Premium Version is under certification process. Please Try again later ",
                ShadowToast.getTextOfLatestToast());
        // Yes only shows the toast; no activity is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void tileClickOpensItInSampleTest() {
        launch();
        clickTile(3);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SampleTest.class.getName(), started.getComponent().getClassName());
        // The tile's URL goes to SampleTest as the id extra; clickTile(3) is the fourth row, tile
        // number 4.
        assertEquals(tile(1, 4), started.getStringExtra("id"));
    }

    @Test
    public void offlineNothingIsRequestedAndTheUserIsTold() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes ConnectivityTester report offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        launch();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        activity.selectCat.performClick();
        click(activity.nextImage);
        // Three toasts: one at launch, and one each for the category and next clicks. None of
        // these issues a request, so no adapter is ever set and no dialog opens.
        assertEquals(3, ShadowToast.shownToastCount());
        assertNull(activity.listView.getAdapter());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void menuOpensThemeSetterWhereOkTintsTheSwatch() {
        ThemeSetter themeSetter = openFromMenu(R.id.actionTheme, ThemeSetter.class);
        View swatch = themeSetter.findViewById(R.id.color4);
        click(swatch);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // Confirming the dialog without changing anything sets the clicked swatch to blue, while
        // color1 keeps its own colour.
        assertEquals(Color.BLUE, ((ColorDrawable) swatch.getBackground()).getColor());
        assertEquals(0xFFE53935, ((ColorDrawable) themeSetter.findViewById(R.id.color1).getBackground()).getColor());
    }

    @Test
    public void menuOpensAboutWithItsText() {
        About about = openFromMenu(R.id.action_check_updates, About.class);
        ViewGroup content = about.findViewById(android.R.id.content);
        // The About layout's first view is expected to be a TextView holding about_text.
        assertEquals(about.getString(R.string.about_text), ((TextView) content.getChildAt(0)).getText().toString());
    }
}
