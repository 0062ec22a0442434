/*
 * Drives MainActivity on Robolectric through its screens and checks the fragment shown, the sound
 * started, the images Picasso decoded and the intents launched. Each test starts a fresh activity
 * through AppLauncher.start, and setUp first installs a MediaPlayer create listener so that
 * lastPlayer is the shadow of the newest player. After each click or menu action the main looper
 * is idled, so fragment transactions and posted work finish before the asserts run. The drawing is
 * checked through the editor's DrawingView, which is fed synthetic touch events, and settings are
 * checked by reading a new StrokePreferences each time.
 */
package com.solrivik.writetelugualphabets;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;
import com.solrivik.writetelugualphabets.about.AboutFragment;
import com.solrivik.writetelugualphabets.about.ContentFragment;
import com.solrivik.writetelugualphabets.about.HomeFragment;
import com.solrivik.writetelugualphabets.helpers.StrokePreferences;
import com.solrivik.writetelugualphabets.helpers.StrokeType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

import ja.burhanrashid52.photoeditor.DrawingView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    /**
     * Shadow of the most recently created MediaPlayer; a test that expects a new player keeps an
     * earlier value and compares against it.
     */
    private ShadowMediaPlayer lastPlayer;

    @Before
    public void setUp() {
        // Installed before the activity starts, so the player made when a letter screen opens is
        // captured too.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> lastPlayer = shadow);
        activity = AppLauncher.start();
    }

    private void click(int id) {
        // performClick runs the view's listener directly; no touch events are involved.
        activity.findViewById(id).performClick();
        // Idling runs the fragment commit and any callbacks the click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment shown() {
        // The fragment currently in the activity's container, which showFragment replaces.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The resource Picasso decoded into the view, once it has arrived. */
    private int image(int id) throws InterruptedException {
        ImageView view = activity.findViewById(id);
        // Picasso decodes off the main thread and posts the result, so this polls up to 300 times,
        // sleeping 10 ms and advancing the looper by 100 ms each time, about 3 seconds of real
        // time, before it reads the drawable; if the drawable never arrives, the line below
        // throws.
        for (int i = 0; i < 300 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Robolectric's bitmap shadow records which resource id the bitmap was decoded from, so
        // tests compare ids instead of pixels.
        return shadowOf(((BitmapDrawable) view.getDrawable()).getBitmap()).getCreatedFromResId();
    }

    private int icon(int id) {
        // Reads the resource id straight from the drawable's shadow without waiting, for images
        // already in place when the click returns.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private DrawingView drawing() {
        ViewGroup editor = activity.findViewById(R.id.photoEditorView);
        // Returns the first DrawingView among the editor's children; that view records the
        // strokes.
        for (int i = 0; i < editor.getChildCount(); i++) {
            if (editor.getChildAt(i) instanceof DrawingView) {
                return (DrawingView) editor.getChildAt(i);
            }
        }
        throw new AssertionError("no DrawingView");
    }

    private void trace() {
        DrawingView view = drawing();
        // The three events share one down time and step 10 ms apart, tracing one line from (10,10)
        // to (60,60) that counts as a single stroke.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 60, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 60, 60, 0));
    }

    private int strokes() {
        // The size of the first list in the drawing path pair is the stroke count the tests check.
        return drawing().getDrawingPath().first.size();
    }

    private void assertLetter(int image, String text, int sound) throws InterruptedException {
        // Checks the sound first, since lastPlayer follows the latest create, then the caption,
        // then the image, which may have to wait for Picasso.
        assertEquals(sound, lastPlayer.getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, lastPlayer.getState());
        assertEquals(text, text(R.id.descr_txt));
        assertEquals(image, image(R.id.content_img));
    }

    private Intent started() {
        // Each call takes the next recorded startActivity, so consecutive calls see intents in
        // launch order.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void startShowsHomeWithToolbarMenuAndBanner() {
        assertTrue(shown() instanceof HomeFragment);
        // The toolbar title comes from the app's resources, so this checks the string and the
        // toolbar setup together.
        assertEquals("Telugu Letters", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.nav_rating));
        // The banner counts as present when an AdView is the ad container's first child;
        // noBannerOffline checks the empty case.
        assertTrue(((ViewGroup) activity.findViewById(R.id.admob_ads)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void vowelsOpenAtTheFirstVowel() throws InterruptedException {
        click(R.id.vowels_rlay);
        assertTrue(shown() instanceof ContentFragment);
        // The type string MainActivity.showContent put into the arguments decides which table the
        // screen shows.
        assertEquals("vowel", shown().getArguments().getString("content_bundle_key"));
        // Index 0 of the vowel table, checked by its image, caption and sound.
        assertLetter(R.drawable.v_1_a, "a", R.raw.v_1_a);
        assertEquals(R.drawable.dot_stroke_v_1_a, image(R.id.stroke_content_img));
    }

    @Test
    public void consonantsOpenAtTheFirstConsonant() throws InterruptedException {
        click(R.id.consonant_rlay);
        assertEquals("consonant", shown().getArguments().getString("content_bundle_key"));
        assertLetter(R.drawable.c_1_1_ka, "ka", R.raw.c_1_1_ka);
        assertEquals(R.drawable.dot_stroke_c_1_1_ka, image(R.id.stroke_content_img));
    }

    private AlertDialog openCharacterList() {
        click(R.id.composite_char_rlay);
        // Returns null when no dialog was shown, which aFailedCsvCopyIsMadeAgainNextTime relies
        // on.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void compositeRowOpensItsSyllablesWithoutGuide() throws InterruptedException {
        AlertDialog list = openCharacterList();
        // Opening the list copies the CSV into the app's data directory before reading it.
        assertTrue(new File(activity.getApplicationInfo().dataDir, "telugu_001.csv").exists());
        // The bundled CSV has 34 non-empty lines, which become 34 list items.
        assertEquals(34, list.getListView().getCount());
        assertEquals("\u0c15 ka", list.getListView().getItemAtPosition(0));
        // Row 18 must open at 18 * 16 = 288, the first of that row's sixteen forms.
        list.getListView().performItemClick(null, 18, 18);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("guninthalu", shown().getArguments().getString("content_bundle_key"));
        assertEquals(288, shown().getArguments().getInt("content_bundle_index_key"));
        assertLetter(R.drawable.pa19_1, "pa", R.raw.pa19_1);
        // Syllable screens show neither a stroke guide nor a guide type button.
        assertEquals(View.GONE, visibility(R.id.stroke_content_img));
        assertEquals(View.GONE, visibility(R.id.stroke_type_parent_rlayouy));
    }

    @Test
    public void anExistingCsvCopyIsNotOverwritten() throws Exception {
        // The file is written before the first open, and the list then shows its single line,
        // which proves the copy step leaves an existing file in place.
        try (FileWriter writer = new FileWriter(new File(activity.getApplicationInfo().dataDir, "telugu_001.csv"))) {
            writer.write("x,y\n");
        }
        AlertDialog list = openCharacterList();
        assertEquals(1, list.getListView().getCount());
        assertEquals("x y", list.getListView().getItemAtPosition(0));
    }

    /** MainActivity whose assets lack the CSV while copyFails is set, so copying it fails. */
    public static class CsvCopyFailsActivity extends MainActivity {
        boolean copyFails;

        @Override
        public AssetManager getAssets() {
            // The system asset manager has none of the app's assets, so opening the CSV asset
            // fails.
            return copyFails ? Resources.getSystem().getAssets() : super.getAssets();
        }
    }

    @Test
    public void aFailedCsvCopyIsMadeAgainNextTime() {
        // Built the same way as AppLauncher.start, but with the subclass that can fail the copy.
        CsvCopyFailsActivity failing = Robolectric.buildActivity(CsvCopyFailsActivity.class).setup().get();
        activity = failing;
        // Set after setup so the activity starts normally and only the copy sees the failing
        // assets.
        failing.copyFails = true;
        // No dialog appears, and the failed copy leaves no file behind, so the next open has to
        // copy again.
        assertNull(openCharacterList());
        assertFalse(new File(activity.getApplicationInfo().dataDir, "telugu_001.csv").exists());
        failing.copyFails = false;
        // Same activity, with its real assets now: the retry succeeds and lists all 34 rows.
        assertEquals(34, openCharacterList().getListView().getCount());
    }

    @Test
    public void previousAndNextWrapAndClearTheDrawing() throws InterruptedException {
        click(R.id.vowels_rlay);
        // One traced stroke, which moving to another letter must wipe.
        trace();
        assertEquals(1, strokes());
        // Previous from the first vowel wraps round to the last vowel.
        click(R.id.previous_rlayouy);
        assertEquals(0, strokes());
        assertLetter(R.drawable.v_16_ah, "aha", R.raw.v_16_aha);
        trace();
        // Next from the last vowel wraps back to the first.
        click(R.id.next_rlayouy);
        assertEquals(0, strokes());
        assertLetter(R.drawable.v_1_a, "a", R.raw.v_1_a);
    }

    @Test
    public void playStopsTheSoundAndPlaysItAgain() {
        click(R.id.vowels_rlay);
        ShadowMediaPlayer first = lastPlayer;
        click(R.id.play_rlayouy);
        // END means the old player was released, not just paused, and a new player is created for
        // the replay.
        assertEquals(ShadowMediaPlayer.State.END, first.getState());
        // Compares by identity: a new shadow means a new MediaPlayer was created.
        assertTrue(lastPlayer != first);
        assertEquals(R.raw.v_1_a, lastPlayer.getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, lastPlayer.getState());
    }

    @Test
    public void traceDrawsWithTheStoredBrush() {
        click(R.id.vowels_rlay);
        assertTrue(drawing().getHeight() > 0);
        trace();
        assertEquals(1, strokes());
        // With nothing stored yet, the brush comes up at width 20 and green.
        assertEquals(20f, drawing().getCurrentShapeBuilder().getShapeSize(), 0f);
        assertEquals(Color.GREEN, drawing().getCurrentShapeBuilder().getShapeColor());
    }

    @Test
    public void clearRemovesTheDrawing() {
        click(R.id.vowels_rlay);
        trace();
        // Clearing needs no prior screen change; one click empties the stroke list.
        click(R.id.clear_rlayouy);
        assertEquals(0, strokes());
    }

    @Test
    public void strokeWidthCyclesAndIsStored() {
        click(R.id.vowels_rlay);
        assertEquals(R.drawable.edit_one, icon(R.id.stroke_img));
        // Each press moves to the next of five widths, 20 to 100 in steps of 20, and then wraps
        // back to 20.
        float[] widths = {40, 60, 80, 100, 20};
        int[] icons = {R.drawable.edit_two, R.drawable.edit_three, R.drawable.edit_four, R.drawable.edit_five, R.drawable.edit_one};
        for (int i = 0; i < widths.length; i++) {
            click(R.id.stroke_rlayouy);
            assertEquals(widths[i], drawing().getCurrentShapeBuilder().getShapeSize(), 0f);
            assertEquals(icons[i], icon(R.id.stroke_img));
            // The stored value is the step index 0 to 4, so after the fifth press it is (4 + 1) %
            // 5 = 0.
            assertEquals((i + 1) % 5, new StrokePreferences(activity).getStrokeSize());
        }
    }

    /** Opens the colour dialog, picks the colour (if any) and presses the button. */
    private void pickColour(Integer colour, int button) {
        click(R.id.color_rlayouy);
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        if (colour != null) {
            // Swatches are tagged with their colour ints, so the test finds one by colour; the
            // colour must be one of the swatch colours, or findViewWithTag returns null.
            dialog.getWindow().getDecorView().findViewWithTag(colour).performClick();
        }
        dialog.getButton(button).performClick();
        // The button callback applies and stores the colour, and the looper is idled before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void colourOkSetsAndStoresTheColourAndCancelChangesNothing() {
        click(R.id.vowels_rlay);
        pickColour(Color.BLUE, Dialog.BUTTON_POSITIVE);
        assertEquals(Color.BLUE, drawing().getCurrentShapeBuilder().getShapeColor());
        assertEquals(Color.BLUE, new StrokePreferences(activity).getColor());
        pickColour(Color.RED, Dialog.BUTTON_NEGATIVE);
        // The negative button discards the pick, so both the live brush and the stored colour stay
        // blue.
        assertEquals(Color.BLUE, drawing().getCurrentShapeBuilder().getShapeColor());
        assertEquals(Color.BLUE, new StrokePreferences(activity).getColor());
        // The picker opens on the stored colour, so "ok" without a pick keeps it.
        drawing().getCurrentShapeBuilder().withShapeColor(Color.BLACK);
        pickColour(null, Dialog.BUTTON_POSITIVE);
        assertEquals(Color.BLUE, drawing().getCurrentShapeBuilder().getShapeColor());
    }

    @Test
    public void visibilityHidesAndShowsTheLetterAndGuide() {
        click(R.id.vowels_rlay);
        click(R.id.visibility_rlayouy);
        // After one press the icon shows the hidden state, and the letter, the guide and the guide
        // type button are gone.
        assertEquals(R.drawable.ic_hide, icon(R.id.visibility_img));
        assertEquals(View.GONE, visibility(R.id.content_img));
        assertEquals(View.GONE, visibility(R.id.stroke_content_img));
        assertEquals(View.GONE, visibility(R.id.stroke_type_parent_rlayouy));
        click(R.id.visibility_rlayouy);
        assertEquals(R.drawable.ic_show, icon(R.id.visibility_img));
        // A second press brings back the letter and its guide.
        assertEquals(View.VISIBLE, visibility(R.id.content_img));
        assertEquals(View.VISIBLE, visibility(R.id.stroke_content_img));
    }

    @Test
    public void guideTypeCyclesDotLineNone() throws InterruptedException {
        click(R.id.vowels_rlay);
        // The guide starts as dots, the default type.
        assertEquals(R.drawable.dotted_arrow, icon(R.id.stroke_type_img));
        click(R.id.stroke_type_rlayouy);
        assertEquals(StrokeType.LINE.ordinal(), new StrokePreferences(activity).getStrokeType());
        assertEquals(R.drawable.curve_arrow, icon(R.id.stroke_type_img));
        // The LINE guide swaps in the line image of the same letter.
        assertEquals(R.drawable.line_stroke_v_1_a, image(R.id.stroke_content_img));
        click(R.id.stroke_type_rlayouy);
        assertEquals(R.drawable.hide_arrow, icon(R.id.stroke_type_img));
        // NONE hides the guide image but keeps its type button, so the user can cycle back.
        assertEquals(View.GONE, visibility(R.id.stroke_content_img));
        assertEquals(View.VISIBLE, visibility(R.id.stroke_type_parent_rlayouy));
        click(R.id.stroke_type_rlayouy);
        // A third press wraps round to DOT and stores that ordinal.
        assertEquals(StrokeType.DOT.ordinal(), new StrokePreferences(activity).getStrokeType());
        assertEquals(R.drawable.dotted_arrow, icon(R.id.stroke_type_img));
        assertEquals(R.drawable.dot_stroke_v_1_a, image(R.id.stroke_content_img));
    }

    @Test
    public void settingsComeBackOnTheNextLetterScreen() throws InterruptedException {
        click(R.id.vowels_rlay);
        click(R.id.stroke_rlayouy);
        click(R.id.stroke_type_rlayouy);
        pickColour(Color.BLUE, Dialog.BUTTON_POSITIVE);
        // Back pops the letter screen to home, so the new screen has to read everything from
        // StrokePreferences.
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        click(R.id.consonant_rlay);
        // One width press gave 40 and one type press gave LINE, and both survive along with the
        // colour.
        assertEquals(40f, drawing().getCurrentShapeBuilder().getShapeSize(), 0f);
        assertEquals(Color.BLUE, drawing().getCurrentShapeBuilder().getShapeColor());
        assertEquals(R.drawable.edit_two, icon(R.id.stroke_img));
        assertEquals(R.drawable.curve_arrow, icon(R.id.stroke_type_img));
        assertEquals(R.drawable.line_stroke_c_1_1_ka, image(R.id.stroke_content_img));
    }

    @Test
    public void aboutShowsVersionAndLinksAndGoesBack() {
        shadowOf(activity).clickMenuItem(R.id.action_info);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown() instanceof AboutFragment);
        // Returns to home so that the home screen's about button can be tried as the second way
        // in.
        activity.getSupportFragmentManager().popBackStackImmediate();
        click(R.id.about_rlay);
        assertTrue(shown() instanceof AboutFragment);
        // The version text is shown with a fixed prefix.
        assertEquals("Version 1.0", text(R.id.version_txt));
        click(R.id.mail_txt);
        // The mail link goes through a chooser, so the address is in the wrapped EXTRA_INTENT.
        Intent mail = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:support@writing-app.example", mail.getDataString());
        click(R.id.privacy_txt);
        assertEquals("http://www.writing-app.example/privacy.html", started().getDataString());
        click(R.id.website_txt);
        assertEquals("http://www.writing-app.example", started().getDataString());
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar's up arrow is an ImageButton child, and clicking it must return home.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown() instanceof HomeFragment);
    }

    /** Clicks the home button, or the menu item, of that id; returns the intent it started. */
    private Intent starts(int id) {
        // Home buttons exist only while home is shown; otherwise the same action is taken from the
        // options menu.
        if (activity.findViewById(id) != null) {
            click(id);
        } else {
            shadowOf(activity).clickMenuItem(id);
        }
        return started();
    }

    @Test
    public void shareMoreAppsAndRateStartTheirIntents() {
        // The same three actions are run from the home buttons and then from the menu, and both
        // paths must build identical intents.
        int[][] homeButtonsThenMenu = {{R.id.share_rlay, R.id.more_app_rlay, R.id.rate_rlayout},
                {R.id.nav_share, R.id.nav_more_app, R.id.nav_rating}};
        for (int[] ids : homeButtonsThenMenu) {
            // Share is wrapped in a chooser, so the send intent is its EXTRA_INTENT.
            Intent share = starts(ids[0]).getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            // Ends with the package name, matching the link MainActivity builds.
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.solrivik.writetelugualphabets"));
            assertEquals("https://play.google.com/store/apps/developer?id=Solrivik", starts(ids[1]).getDataString());
            assertEquals("market://details?id=com.solrivik.writetelugualphabets", starts(ids[2]).getDataString());
        }
    }

    @Test
    public void noBannerOffline() {
        ConnectivityManager manager = activity.getSystemService(ConnectivityManager.class);
        for (NetworkInfo info : manager.getAllNetworkInfo()) {
            // Marks every network as disconnected before a second launch.
            shadowOf(manager).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, info.getType(), 0, true, NetworkInfo.State.DISCONNECTED));
        }
        // The new activity finds the network offline when it starts, so no banner is added.
        activity = AppLauncher.start();
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.admob_ads)).getChildCount());
    }
}
