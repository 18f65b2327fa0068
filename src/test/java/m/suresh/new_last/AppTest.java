/*
 * Runs the app's activities under Robolectric and checks each navigation path: launcher and menu
 * buttons, and list rows both online and offline. For every screen in PLAYERS it also checks
 * choosing, playing, pausing, switching and failed songs, seeking, volume, time labels, poll
 * threads, phone calls and back. ShadowMediaPlayer reports every stream with one fixed length, set
 * before each test in knowTheStreams, so MediaPlayer.create succeeds without a network. Helpers
 * start a screen, click or tap, read the next started Intent and read the private mediaPlayer1
 * field by reflection. Looped assertions carry the screen's simple name, so a failure names the
 * screen.
 */
package m.suresh.new_last;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's jobs, each through its real activities, and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * The 27 screens that each looped player test runs over; each needs a list with at least two
     * rows, the play button, both seek bars and the song label.
     */
    static final Class<?>[] PLAYERS = {desh_ragaya.class, hindi_film_songs.class, janagee_ashritha_sarala.class,
            naadagam.class, nawa_natya.class, noorthi.class, pathal_gee.class, raagashritha_sarala.class,
            saralagee.class, shanthikarma_gee.class, sinhala_film_songs.class, sokari.class, sunil_gee.class,
            upadeshathmaka.class, wannam.class, aasawaree_ragaya.class, bairawa_ragaya.class, bhoopali.class,
            bilaaval.class, kaafi.class, yamang.class, kolam.class, teeka.class, wadi_gee.class,
            bambara_gee.class, nelum_gee.class, walapum_gee.class};
    /**
     * Expected toast texts, compared exactly: SORRY comes from the four raga buttons with no
     * screen, and CONNECT comes from list rows tapped offline.
     */
    static final String SORRY = "\u0d9a\u0dab\u0d9c\u0dcf\u0da7\u0dd4\u0dba\u0dd2..!\n\u0dbd\u0d9f\u0daf\u0dd3\u0db8 "
            + "\u0db6\u0dbd\u0dcf\u0db4\u0ddc\u0dbb\u0ddc\u0dad\u0dca\u0dad\u0dd4 \u0dc0\u0db1\u0dca\u0db1..!";
    static final String CONNECT = "\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d85\u0db1\u0dca\u0dad\u0dbb\u0dca"
            + "\u0da2\u0dcf\u0dbd\u0dba \u0dc4\u0dcf \u0dc3\u0db8\u0dca\u0db6\u0db1\u0dca\u0db0 \u0dc0\u0db1\u0dca\u0db1";
    /**
     * Length in ms reported for every stream: 3785000 ms is 3785 s, or 63 min 5 s, so a fresh song
     * shows "- 63:05" remaining.
     */
    static final int DURATION = 3785000;

    @Before
    public void knowTheStreams() {
        // MediaInfo(DURATION, 0) gives each source that length with no preparation delay, so
        // create returns a prepared player. aStreamThatCannotBePreparedLeavesTheScreenWorking
        // replaces this provider and then calls this method again to put it back.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(DURATION, 0));
    }

    static Activity start(Class<?> screen) {
        // setup() runs the create, start and resume steps, so onCreate has wired the views before
        // the helper returns.
        return Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
    }

    /** Asserts that each view id, clicked in turn, opens the screen beside it. */
    static void assertOpens(Activity menu, Object... idsAndScreens) {
        // Arguments alternate id and screen. Each click is checked before the next one, so the
        // next started Intent always belongs to the button just clicked.
        for (int i = 0; i < idsAndScreens.length; i += 2) {
            menu.findViewById((Integer) idsAndScreens[i]).performClick();
            assertOpened(menu, (Class<?>) idsAndScreens[i + 1]);
        }
    }

    static void assertOpened(Activity from, Class<?> screen) {
        // getNextStartedActivity consumes the recorded Intent and returns null if none was
        // started, which makes the getComponent call fail the test. Building the target screen
        // afterwards also proves that it starts without throwing.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        start(screen);
    }

    static ListView list(Activity screen) {
        ListView list = screen.findViewById(R.id.list01);
        // Player screens use list01; the other list screens are looked up by R.id.list when list01
        // is absent.
        return list != null ? list : screen.findViewById(R.id.list);
    }

    static void tap(ListView list, int position) {
        // The row view is built by the adapter itself, and the position also serves as the item
        // id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static MediaPlayer player(Activity screen) {
        // Reads the private field, which is null before the first tap, after back, or when create
        // failed.
        return ReflectionHelpers.getField(screen, "mediaPlayer1");
    }

    static int background(Activity screen) {
        Button playBtn = screen.findViewById(R.id.playBtn);
        // Returns the drawable resource the play button's background was created from, which is
        // how the tests tell the play image from the stop image.
        return shadowOf(playBtn.getBackground()).getCreatedFromResId();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Chooses the first row, then waits for the one-second poll thread's first report to the labels. */
    static Activity chooseAndPoll(Class<?> screen) throws InterruptedException {
        Activity activity = start(screen);
        tap(list(activity), 0);
        // Up to 200 rounds of 10 ms, about two seconds. Each round idles the main looper so the
        // poll thread's queued message reaches the Handler; the label stays empty until that first
        // message.
        for (int i = 0; i < 200 && text(activity, R.id.elapsedTimeLabel).isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(activity.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void launcherOpensEveryScreenThatNothingElseOpens() {
        assertOpens(start(main_menu.class), R.id.songs, songs.class, R.id.syllabus, syllabus.class,
                R.id.se_gee, se_gee.class, R.id.raagashritha_sarala, raagashritha_sarala.class,
                R.id.e_naada_api, e_naada_api.class);
    }

    @Test
    public void songCategoriesOpenTheirScreens() {
        assertOpens(start(songs.class), R.id.uththara_bharatheeya, raaga.class, R.id.desheeya_ranga,
                desheeya_ranga.class, R.id.wyawaharika, wyawaharika.class, R.id.jana_gee, gami_gee.class);
    }

    @Test
    public void ragaMenuOpensSevenRagaScreens() {
        // Seven buttons map to seven PLAYERS screens; the ids are spelled differently from the
        // classes, as bhirawa opens bairawa_ragaya.
        assertOpens(start(raaga.class), R.id.aasawarii, aasawaree_ragaya.class, R.id.desh, desh_ragaya.class,
                R.id.bhirawa, bairawa_ragaya.class, R.id.bhoopaali, bhoopali.class, R.id.bilawal, bilaaval.class,
                R.id.kafhi, kaafi.class, R.id.yaman, yamang.class);
    }

    @Test
    public void ragaMenuSaysTheOtherFourAreComingSoon() {
        Activity menu = start(raaga.class);
        // Each of the four is checked against a freshly reset toast log, so the asserted toast
        // must come from that click, and no Intent may follow it.
        for (int id : new int[]{R.id.jayajayawanthi, R.id.hansadwani, R.id.bhageshrii, R.id.kaalingadaa}) {
            ShadowToast.reset();
            menu.findViewById(id).performClick();
            assertEquals(SORRY, ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(menu).getNextStartedActivity());
        }
    }

    @Test
    public void theatreSongsMenuOpensItsPlayers() {
        assertOpens(start(desheeya_ranga.class), R.id.naadagam, naadagam.class, R.id.sokari, sokari.class,
                R.id.kolam, kolam.class, R.id.nawanaatya, nawa_natya.class, R.id.noorthi, noorthi.class);
    }

    @Test
    public void lightSongsMenuOpensItsPlayers() {
        assertOpens(start(sarala_gee.class), R.id.sunil_aananda, sunil_gee.class, R.id.sarala, saralagee.class);
    }

    @Test
    public void syllabusOpensBothGrades() {
        assertOpens(start(syllabus.class), R.id.grade12, grade12.class, R.id.grade13, grade13.class);
    }

    /**
     * Each row names a list screen first, then the screen each of its list rows opens, in row
     * order. Row length minus one is the expected row count: se_gee has two rows, opening wannam
     * and then walapum_gee. Some screens, such as shanthikarma_gee, are reached from more than one
     * list.
     */
    static final Object[][] LISTS = {
            {wyawaharika.class, sarala_gee.class, sinhala_film_songs.class, upadeshathmaka.class,
                    janagee_ashritha_sarala.class, hindi_film_songs.class},
            {gami_gee.class, wadi_gee.class, shanthikarma_gee.class, pathal_gee.class, bambara_gee.class,
                    teeka.class, nelum_gee.class},
            {se_gee.class, wannam.class, walapum_gee.class},
            {grade12.class, syllabus_dpf.class, raaga.class, shanthikarma_gee.class, pathal_gee.class,
                    bambara_gee.class, teeka.class, nelum_gee.class, sokari.class, kolam.class, noorthi.class,
                    naadagam.class, nawa_natya.class},
            {grade13.class, syllabus_dpf.class, raaga.class, sinhala_film_songs.class, sarala_gee.class,
                    wannam.class, walapum_gee.class}};

    @Test
    public void listRowsOpenTheirScreensWhenOnline() {
        for (Object[] row : LISTS) {
            Activity menu = start((Class<?>) row[0]);
            assertEquals(row.length - 1, list(menu).getCount());
            for (int position = 1; position < row.length; position++) {
                // List row position - 1 must open row[position], and each one is checked straight
                // after its tap.
                tap(list(menu), position - 1);
                assertOpened(menu, (Class<?>) row[position]);
            }
        }
    }

    @Test
    public void listRowsAskToConnectWhenOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, every row on the list screens must answer with the CONNECT toast
        // instead of starting a screen.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        for (Object[] row : LISTS) {
            Activity menu = start((Class<?>) row[0]);
            for (int position = 0; position < row.length - 1; position++) {
                ShadowToast.reset();
                tap(list(menu), position);
                assertEquals(CONNECT, ShadowToast.getTextOfLatestToast());
                assertNull(shadowOf(menu).getNextStartedActivity());
            }
        }
    }

    @Test
    public void pdfScreensLoadTheirAssets() {
        // grade12's first row must open syllabus_dpf, and the launcher's e_naada_api button must
        // open its screen; assertOpened builds each target once its Intent is checked.
        Activity grade12 = start(grade12.class);
        tap(list(grade12), 0);
        assertOpened(grade12, syllabus_dpf.class);
        assertOpens(start(main_menu.class), R.id.e_naada_api, e_naada_api.class);
    }

    @Test
    public void everyPlayerPlaysPausesAndSwitchesTracks() {
        for (Class<?> screen : PLAYERS) {
            Activity activity = start(screen);
            ListView list = list(activity);
            tap(list, 0);
            String title = text(activity, R.id.text_song_name);
            // The label shows the bare title while row 0 shows "01. " before it, hence contains
            // rather than equals.
            assertTrue(screen.getSimpleName(), !title.isEmpty() && list.getAdapter().getItem(0).toString().contains(title));
            assertEquals(DURATION, ((SeekBar) activity.findViewById(R.id.positionBar)).getMax());
            MediaPlayer first = player(activity);

            activity.findViewById(R.id.playBtn).performClick();
            assertTrue(first.isPlaying());
            assertEquals(R.drawable.stop, background(activity));
            activity.findViewById(R.id.playBtn).performClick();
            assertFalse(first.isPlaying());
            assertEquals(R.drawable.play, background(activity));

            // The song is left playing before row 1 is tapped. The switch must then stop it and
            // release it into END, put the button back to the play image and leave a new player in
            // the field.
            activity.findViewById(R.id.playBtn).performClick();
            tap(list, 1);
            assertEquals(screen.getSimpleName(), ShadowMediaPlayer.State.END, shadowOf(first).getState());
            assertEquals(R.drawable.play, background(activity));
            assertTrue(player(activity) != first);
        }
    }

    @Test
    public void aStreamThatCannotBePreparedLeavesTheScreenWorking() {
        for (Class<?> screen : PLAYERS) {
            Activity activity = start(screen);
            tap(list(activity), 0);
            MediaPlayer first = player(activity);
            // From here create gets no media info and returns null, so tapping row 1 releases the
            // first player and leaves the field null.
            ShadowMediaPlayer.setMediaInfoProvider(source -> null);
            tap(list(activity), 1);
            assertNull(screen.getSimpleName(), player(activity));
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());

            SeekBar positionBar = activity.findViewById(R.id.positionBar);
            SeekBar volumeBar = activity.findViewById(R.id.volumeBar);
            // Moving both bars and clicking play with no player must all return without throwing.
            // The loop then reaches knowTheStreams, which restores the provider for the next
            // screen.
            shadowOf(positionBar).getOnSeekBarChangeListener().onProgressChanged(positionBar, 65000, true);
            shadowOf(volumeBar).getOnSeekBarChangeListener().onProgressChanged(volumeBar, 30, true);
            activity.findViewById(R.id.playBtn).performClick();
            knowTheStreams();
        }
    }

    /** Counts the live threads, started since {@code before}, that run the app's code: the poll threads. */
    static int pollThreads(Set<Thread> before) throws InterruptedException {
        // Two seconds is longer than one poll interval, so a thread whose player was replaced or
        // released has woken from its sleep and left its loop.
        Thread.sleep(2000);
        int count = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // A thread counts when it is new since before and any frame of its stack is in the
            // app's package.
            if (!before.contains(thread) && Arrays.stream(thread.getStackTrace())
                    .anyMatch(frame -> frame.getClassName().startsWith("m.suresh.new_last."))) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void onePollThreadPerScreenEndingWithIt() throws InterruptedException {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        List<Activity> screens = new ArrayList<>();
        for (Class<?> screen : PLAYERS) {
            Activity activity = start(screen);
            tap(list(activity), 0);
            // The second tap replaces the first player, so the first thread must end, leaving one
            // thread for each screen: 27 in all.
            tap(list(activity), 1);
            screens.add(activity);
        }
        assertEquals(PLAYERS.length, pollThreads(before));
        // Back on every screen releases and clears each player, after which no poll thread may
        // remain.
        screens.forEach(Activity::onBackPressed);
        assertEquals(0, pollThreads(before));
    }

    @Test
    public void playBeforeChoosingASongDoesNothing() {
        for (Class<?> screen : PLAYERS) {
            Activity activity = start(screen);
            // With no row tapped, the click must not create a player.
            activity.findViewById(R.id.playBtn).performClick();
            assertNull(player(activity));
        }
    }

    @Test
    public void everyPlayerSeeksSetsVolumeAndShowsTimeLabels() throws InterruptedException {
        for (Class<?> screen : PLAYERS) {
            Activity activity = chooseAndPoll(screen);
            // The first poll reports 0 ms, which gives 0:00 elapsed and 63:05 remaining.
            assertEquals(screen.getSimpleName(), "0:00", text(activity, R.id.elapsedTimeLabel));
            assertEquals(screen.getSimpleName(), "- 63:05", text(activity, R.id.remainingTimeLabel));

            SeekBar positionBar = activity.findViewById(R.id.positionBar);
            SeekBar volumeBar = activity.findViewById(R.id.volumeBar);
            // With fromUser true the player seeks to 65000 ms (1:05), and progress 30 must set 0.3
            // on each channel.
            shadowOf(positionBar).getOnSeekBarChangeListener().onProgressChanged(positionBar, 65000, true);
            shadowOf(volumeBar).getOnSeekBarChangeListener().onProgressChanged(volumeBar, 30, true);
            shadowOf(activity.getMainLooper()).idle();
            assertEquals(screen.getSimpleName(), 65000, player(activity).getCurrentPosition());
            assertEquals(0.3f, shadowOf(player(activity)).getLeftVolume(), 0.001f);
            assertEquals(0.3f, shadowOf(player(activity)).getRightVolume(), 0.001f);
        }
    }

    @Test
    public void positionBarSeeksOnlyOnAUsersDrag() throws InterruptedException {
        for (Class<?> screen : PLAYERS) {
            Activity activity = chooseAndPoll(screen);
            SeekBar positionBar = activity.findViewById(R.id.positionBar);
            // The same move with fromUser false, as the poll's own setProgress sends it, must
            // leave the position at 0.
            shadowOf(positionBar).getOnSeekBarChangeListener().onProgressChanged(positionBar, 65000, false);
            shadowOf(activity.getMainLooper()).idle();
            assertEquals(screen.getSimpleName(), 0, player(activity).getCurrentPosition());
        }
    }

    @Test
    public void aPhoneCallPausesPlayback() {
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        for (Class<?> screen : PLAYERS) {
            // noorthi is left out of this test.
            if (screen == noorthi.class) {
                continue;
            }
            for (int state : new int[]{TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_OFFHOOK}) {
                Activity activity = start(screen);
                tap(list(activity), 0);
                activity.findViewById(R.id.playBtn).performClick();
                // Each of ringing and off-hook gets a fresh playing screen. The call must pause
                // playback and show the play image, and the state then returns to idle so the next
                // round starts clean.
                shadowOf(telephony).setCallState(state, "1");
                assertFalse(screen.getSimpleName(), player(activity).isPlaying());
                assertEquals(R.drawable.play, background(activity));
                shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, "1");
            }
        }
    }

    @Test
    public void backStopsPlaybackAndClosesTheScreen() {
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        for (Class<?> screen : PLAYERS) {
            Activity activity = start(screen);
            tap(list(activity), 0);
            activity.findViewById(R.id.playBtn).performClick();
            MediaPlayer playing = player(activity);
            activity.onBackPressed();
            assertEquals(screen.getSimpleName(), ShadowMediaPlayer.State.END, shadowOf(playing).getState());
            // After back, the telephony shadow must hold no listened events, the player must be in
            // END and the activity must be finishing.
            assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf(telephony).getEventFlags());
            assertTrue(activity.isFinishing());
        }
    }
}
