/*
 * Drives MainActivity under Robolectric as a user would and checks its views, sounds and
 * animations at each step. Setup ties animation frames to the looper clock and gives every raw
 * sound a fake length, so nothing moves until idle() advances time. tap, swipe and touch send a
 * down and an up, then run one frame. litAs reads which lit image an element shows, and
 * assertReset checks the resting screen that every round must return to.
 */
package com.aldaria.orbcaliburswore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.view.menu.MenuBuilder;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** How long the host plays each placeholder sound; purple's final outlasts its four show_* animations. */
    private static final int SOUND_MS = 500, PURPLE_FINAL_MS = 3000;
    /** One frame: each idle() call runs at most one, and a touch needs it before its click runs. */
    private static final int FRAME_MS = 16;
    /**
     * ELEMENTS, LIT, LOOPING and FINAL are parallel: index i gives one colour's view, lit image,
     * looping sound and final sound, and litAs returns that same index.
     */
    private static final int[] ELEMENTS = {R.id.iv_main_red, R.id.iv_main_purple, R.id.iv_main_yellow, R.id.iv_main_green, R.id.iv_main_blue};
    private static final int[] LIT = {R.drawable.main_red, R.drawable.main_purple, R.drawable.main_yellow, R.drawable.main_green, R.drawable.main_blue};
    private static final int[] LOOPING = {R.raw.coin_red_looping, R.raw.coin_purple_looping, R.raw.coin_yellow_looping, R.raw.coin_green_looping, R.raw.coin_blue_looping};
    private static final int[] FINAL = {R.raw.coin_red_final, R.raw.coin_purple_final, R.raw.coin_yellow_final, R.raw.coin_green_final, R.raw.coin_blue_final};

    /**
     * These are replaced on every launch(), so a test that launches in a loop always checks the
     * newest activity.
     */
    private Intent launcher;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void registerSoundsAndPauseFrames() throws IllegalAccessException {
        // Animation frames then keep pace with the clock, one for each idle() call.
        ShadowChoreographer.setPaused(true);
        // Each R.raw field is a static int, read here with a null target. coin_purple_final gets
        // 3000 ms, every other sound gets 500 ms, and the 0 means preparing takes no time.
        for (Field raw : R.raw.class.getFields()) {
            ShadowMediaPlayer.addMediaInfo(source(raw.getInt(null)), new ShadowMediaPlayer.MediaInfo(
                    raw.getName().equals("coin_purple_final") ? PURPLE_FINAL_MS : SOUND_MS, 0));
        }
    }

    /** Starts MainActivity as Android does, from the manifest's launcher intent. */
    private void launch() {
        launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() takes the activity through create, start, resume and visible; the 100 ms after
        // it lets work posted during start-up run.
        controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        activity = controller.get();
        idle(100);
    }

    @Test
    public void launchShowsTheIdleScreen() {
        launch();
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(0, activity.getSupportActionBar().getElevation(), 0);
        assertEquals("", activity.getSupportActionBar().getTitle().toString());
        assertTrue(((AdView) activity.findViewById(R.id.adView)).getText().length() > 0);
        assertEquals(View.GONE, activity.rl_swipe_top.getVisibility());
        assertEquals(View.GONE, activity.rl_swipe_bottom.getVisibility());
        assertTrue(activity.iv_main_ring.isShown());
        for (int id : ELEMENTS) {
            assertTrue(activity.findViewById(id).isShown());
            assertEquals(-1, litAs((ImageView) activity.findViewById(id)));
        }
    }

    @Test
    public void tappingAnElementStartsItsRound() {
        for (int i = 0; i < ELEMENTS.length; i++) {
            // The activity is launched afresh for each colour, since a started round leaves every
            // element unclickable.
            launch();
            ImageView element = activity.findViewById(ELEMENTS[i]);
            tap(element);
            for (int id : ELEMENTS) {
                assertFalse(activity.findViewById(id).isClickable());
            }
            assertEquals(i, litAs(element));
            assertSame(activity.blink, element.getAnimation());
            assertEquals(source(LOOPING[i]), shadowOf(activity.coin_looping).getDataSource());
            assertEquals(source(FINAL[i]), shadowOf(activity.coin_final).getDataSource());
            assertTrue(activity.button_sound.isPlaying());
            assertEquals(View.GONE, activity.rl_swipe_top.getVisibility());

            // SOUND_MS lets the button sound end; only then do the swipe areas appear and the
            // looping sound start, set to loop.
            idle(SOUND_MS);
            assertEquals(View.VISIBLE, activity.rl_swipe_top.getVisibility());
            assertEquals(View.VISIBLE, activity.rl_swipe_bottom.getVisibility());
            assertTrue(activity.coin_looping.isPlaying());
            assertTrue(activity.coin_looping.isLooping());
        }
    }

    @Test
    public void swipeUpOnTopOrDownOnBottomEndsASingleElementRound() {
        launch();
        for (View area : Arrays.asList(activity.rl_swipe_top, activity.rl_swipe_bottom)) {
            startRound(R.id.iv_main_yellow);
            MediaPlayer looping = activity.coin_looping;
            // The top area takes an upward swipe (dy -200) and the bottom area a downward one
            // (+200).
            swipe(area, area == activity.rl_swipe_top ? -200 : 200);
            assertEquals(View.GONE, activity.rl_swipe_top.getVisibility());
            assertEquals(View.GONE, activity.rl_swipe_bottom.getVisibility());
            // looping was taken before the swipe, so this checks the player that was playing; END
            // means it was released, not merely paused.
            assertEquals(State.END, shadowOf(looping).getState());
            assertTrue(activity.coin_final.isPlaying());
            assertSame(activity.rotate, activity.iv_main_ring.getAnimation());

            // Once the 500 ms final sound ends, each element shows its own lit image and blinks;
            // 2000 ms more brings the screen back to rest.
            idle(SOUND_MS);
            for (int i = 0; i < ELEMENTS.length; i++) {
                ImageView element = activity.findViewById(ELEMENTS[i]);
                assertEquals(i, litAs(element));
                assertSame(activity.blink, element.getAnimation());
            }
            idle(2000);
            assertReset();
        }
    }

    @Test
    public void purpleRoundShowsTheOthersInTurnThenResetsWhenItsSoundEnds() {
        launch();
        startRound(R.id.iv_main_purple);
        swipe(activity.rl_swipe_top, -200);
        // Purple's own image is cleared at the swipe, so its first lighting in the loop below
        // comes last.
        assertEquals(-1, litAs(activity.iv_main_purple));
        assertNull(activity.iv_main_purple.getAnimation());
        assertTrue(activity.coin_final.isPlaying());

        List<Integer> firstLit = new ArrayList<>();
        // Samples once per 16 ms frame until 100 ms before purple's 3000 ms final ends, noting
        // each element the first time it is lit: 182 passes cover 2912 ms.
        for (int t = 0; t < PURPLE_FINAL_MS - 100; t += FRAME_MS) {
            for (int id : ELEMENTS) {
                if (litAs((ImageView) activity.findViewById(id)) >= 0 && !firstLit.contains(id)) {
                    firstLit.add(id);
                }
            }
            idle(FRAME_MS);
        }
        assertEquals(Arrays.asList(R.id.iv_main_red, R.id.iv_main_blue, R.id.iv_main_yellow, R.id.iv_main_green, R.id.iv_main_purple), firstLit);
        for (int id : ELEMENTS) {
            assertSame(activity.blink, activity.findViewById(id).getAnimation());
        }
        // Counting the swipe's frame, the final has run about 2928 ms, so 100 ms more passes its
        // 3000 ms end, which resets the screen.
        idle(100);
        assertReset();
    }

    @Test
    public void anInterstitialAfterARoundStopsTheScreenAndRestartsItWhenClosed() {
        launch();
        // Plays red rounds, giving each 2500 ms to finish, until the first dialog appears or 40
        // rounds have passed.
        for (int round = 0; round < 40 && ShadowDialog.getLatestDialog() == null; round++) {
            startRound(R.id.iv_main_red);
            swipe(activity.rl_swipe_top, -200);
            idle(SOUND_MS + 2000);
        }
        AlertDialog ad = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertEquals(State.END, shadowOf(activity.coin_final).getState());
        assertNull(activity.iv_main_ring.getAnimation());
        assertFalse(activity.isFinishing());

        // Close dismisses the dialog, and the dismiss listener calls onAdClosed. filterEquals
        // compares action, data, type, class and categories, but not extras.
        ad.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(FRAME_MS);
        assertTrue(activity.isFinishing());
        assertTrue(launcher.filterEquals(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void shareOffersTheShareTextAsPlainText() {
        launch();
        assertTrue(activity.onOptionsItemSelected(menu().findItem(R.id.action_share)));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the send intent in EXTRA_INTENT, so the shared text is read from
        // that inner intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(activity.getString(R.string.share_text), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aboutStopsTheRoundAndOpensAbout() {
        opensFromMenu(R.id.action_about, AboutActivity.class, R.string.about_text);
    }

    @Test
    public void helpStopsTheRoundAndOpensHelp() {
        opensFromMenu(R.id.action_help, HelpActivity.class, R.string.help_text);
    }

    @Test
    public void leavingTheScreenReleasesSoundsAndClearsAnimations() {
        launch();
        startRound(R.id.iv_main_green);
        // Pausing mid-round must release both players and drop the blink. After resume, a swipe
        // changes nothing, and a new round plays sound again, so new players are made.
        controller.pause();
        assertEquals(State.END, shadowOf(activity.coin_looping).getState());
        assertEquals(State.END, shadowOf(activity.coin_final).getState());
        assertNull(activity.iv_main_green.getAnimation());

        controller.resume();
        swipe(activity.rl_swipe_top, -200);
        assertReset();
        startRound(R.id.iv_main_green);
        assertTrue(activity.coin_looping.isPlaying());
    }

    @Test
    public void idleSwipesSecondTapsAndOtherTouchesDoNothing() {
        launch();
        startRound(R.id.iv_main_blue);
        // A second tap during a round neither lights red nor changes the sounds, because every
        // element stays unclickable.
        tap(activity.iv_main_red);
        assertEquals(-1, litAs(activity.iv_main_red));
        assertEquals(source(R.raw.coin_blue_looping), shadowOf(activity.coin_looping).getDataSource());

        // Wrong-way swipes on each area, a mostly horizontal move (dx 200, dy 10) and a short 10
        // px move must all leave the round running and the ring still.
        swipe(activity.rl_swipe_top, 200);
        swipe(activity.rl_swipe_bottom, -200);
        touch(activity.rl_swipe_top, 200, 10);
        touch(activity.rl_swipe_bottom, 0, 10);
        assertEquals(View.VISIBLE, activity.rl_swipe_top.getVisibility());
        assertTrue(activity.coin_looping.isPlaying());
        assertNull(activity.iv_main_ring.getAnimation());

        // A downward swipe on the bottom area ends the round; after the reset, swipes on the
        // hidden areas leave the screen at rest.
        swipe(activity.rl_swipe_bottom, 200);
        idle(SOUND_MS + 2000);
        swipe(activity.rl_swipe_top, -200);
        swipe(activity.rl_swipe_bottom, 200);
        assertReset();
    }

    /**
     * Choosing the item mid-round must stop the looping sound and the blink; the started intent is
     * then built into the named activity so its text can be checked.
     */
    private void opensFromMenu(int item, Class<? extends Activity> opened, int text) {
        launch();
        startRound(R.id.iv_main_red);
        activity.onOptionsItemSelected(menu().findItem(item));
        assertEquals(State.END, shadowOf(activity.coin_looping).getState());
        assertNull(activity.iv_main_red.getAnimation());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(opened.getName(), next.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(opened, next).setup().get();
        // Takes the first child of the content frame as the text view, so the about and help
        // layouts need a TextView as their root.
        TextView content = (TextView) ((android.view.ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(shown.getString(text), content.getText().toString());
    }

    private MenuBuilder menu() {
        // A MenuBuilder on the activity gives onCreateOptionsMenu a real menu to inflate into, so
        // findItem can reach the items.
        MenuBuilder menu = new MenuBuilder(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        return menu;
    }

    private void assertReset() {
        assertNull(activity.iv_main_ring.getAnimation());
        assertEquals(View.GONE, activity.rl_swipe_top.getVisibility());
        for (int id : ELEMENTS) {
            ImageView element = activity.findViewById(id);
            assertTrue(element.isClickable());
            assertNull(element.getAnimation());
            assertEquals(-1, litAs(element));
        }
    }

    /** Taps an element and lets its button sound finish, so the swipe areas show. */
    private void startRound(int element) {
        tap(activity.findViewById(element));
        idle(SOUND_MS);
    }

    private void tap(View view) {
        touch(view, 0, 0);
    }

    private void swipe(View area, float dy) {
        touch(area, 0, dy);
    }

    private void touch(View view, float dx, float dy) {
        // Down and up share one down time, with the up 50 ms later at the view's centre plus the
        // offset; dx = dy = 0 makes a tap.
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // View posts a tap's click instead of running it at once, so one frame must pass before
        // the click has any effect.
        idle(FRAME_MS);
    }

    /** The index of the main_* image an element shows, or -1 when it is cleared. */
    private static int litAs(ImageView element) {
        if (element.getDrawable() == null) {
            return -1;
        }
        // Robolectric's drawable shadow records the resource id the drawable was loaded from; an
        // id that is not in LIT also gives -1.
        int resId = shadowOf(element.getDrawable()).getCreatedFromResId();
        for (int i = 0; i < LIT.length; i++) {
            if (LIT[i] == resId) {
                return i;
            }
        }
        return -1;
    }

    private static DataSource source(int raw) {
        // Builds an android.resource URI from the package name and the numeric raw id, the form
        // that the data-source assertions compare against.
        return DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + raw);
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms and runs every task due by then; because frames
        // are paused in setup, animations follow this clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
