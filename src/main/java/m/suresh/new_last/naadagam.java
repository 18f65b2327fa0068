/*
 * Lists a fixed set of songs, streams the one tapped from the network in a looping MediaPlayer,
 * and drives play/pause, seek and volume controls along with a falling-notes view. A list click
 * records a stream uri and label for the clicked position, releases any earlier player, creates a
 * new one, wires both seek bars and starts a thread that posts the playback position once a second
 * to a main-thread handler, which moves the position bar and rewrites the elapsed and remaining
 * labels. The field mediaPlayer1 is the shared state: the play button, call listener, seek bar
 * listeners, poll thread and back handler all act on whichever player it holds, and each checks it
 * for null first. Nothing plays until a song has been selected and the play button pressed.
 */
package m.suresh.new_last;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import dyanamitechetan.vusikview.VusikView;

public class    naadagam extends AppCompatActivity {
    /**
     * list01 and listView are looked up from the same id, so both refer to one ListView: list01
     * receives the entrance animation and listView the adapter and click listener.
     */
    private ListView list01;
    ListView listView;
    /**
     * vusikView, playBtn and the labels get their values inside the list click handler, not in
     * onCreate. The other methods only touch them after a non-null mediaPlayer1 check, and a
     * player exists only after such a click has run.
     */
    private VusikView vusikView;
    public TextView songNameLabel;
    Button playBtn;
    TextView elapsedTimeLabel;
    TextView remainingTimeLabel;

    /**
     * The current player, or null before any selection, after a failed create and after
     * onBackPressed. Each list click replaces it, and the poll thread compares against it to know
     * when to stop.
     */
    MediaPlayer mediaPlayer1 ;

    SeekBar volumeBar;
    SeekBar positionBar;
    /**
     * Duration of the current song in milliseconds; it is both the position bar's maximum and the
     * base for the remaining-time label.
     */
    int totalTime;
    /**
     * Kept as a field so onBackPressed can unregister the same instance that onCreate registered.
     */
    PhoneStateListener phoneStateListener;
    private Animation downtotop;
    /**
     * uri and text are written by the branch matching the clicked position and read by the shared
     * code after the branch chain.
     */
    private Uri uri;
    private String text ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_naadagam);





        list01 = findViewById(R.id.list01);
        downtotop = AnimationUtils.loadAnimation(this,R.anim.downtotop);
        list01.setAnimation(downtotop);
        listView = findViewById(R.id.list01);


        // Row labels shown in the list. Each index must line up with the same index in songNames
        // and with the matching position branch in the click listener, so add, remove or reorder
        // entries in all three together.
        String[] titles = new String[]{

                "01. \u0D86\u0DBD\u0DD9 \u0DB6\u0DD0\u0DB1\u0DCA\u0DAF \u0DB8\u0DCF\u0D9C\u0DDA",
                "02. \u0D8B\u0DAD\u0DCA\u0DAD\u0DB8\u0DC0\u0DB1\u0DCA \u0DBD\u0DDC\u0DC0 \u0DB4\u0DAD\u0DBD\u0DCF",
                "03. \u0D9A\u0DDA\u0DC3 \u0DB4\u0DD0\u0DC3\u0DD3 \u0DC0\u0DAF\u0DD4\u0DBB\u0DD9\u0D9A\u0DCA\u0DC3\u0DDA",
                "04. \u0DAF\u0DD4\u0DBD\u0DCF \u0DB1\u0DD9\u0DAD\u0DD4 \u0DB4\u0DD4\u0DBD\u0DCF",
                "05. \u0DB1\u0DD2\u0DB8\u0DBD \u0DB8\u0DDD\u0D9A\u0DCA\u0DC2",
                "06. \u0DB8\u0DD1 \u0DC0\u0DDA \u0DB8\u0DCF \u0DAF\u0DD4\u0DA7\u0DD4 \u0D9A\u0DDC\u0DB8\u0DBD \u0DBD\u0DD2\u0DBA\u0DCF",
                "07. \u0DC3\u0DC3\u0DBB \u0DB6\u0DD2\u0DBA \u0DC0\u0DD0\u0DAF",
                "08. \u0DC3\u0DC3\u0DBB \u0DC3\u0DBA\u0DD4\u0DBB\u0DD9\u0DC4\u0DD2",
                "09. \u0DC3\u0DCA\u0DC0\u0DBB\u0DCA\u0DAB\u0DCF",
                "10. \u0DC4\u0DD2\u0DB4\u0DBD\u0DCA\u0DBD\u0DCF \u0DC4\u0DD2\u0DA7\u0DB4\u0DBD\u0DCA\u0DBD\u0DCF",
                "11. \u0DAF\u0DD6\u0DAD\u0DD2\u0DBA\u0DB1\u0DDA",
                "12. \u0DB4\u0DCF\u0DBA\u0DCF\u0DBD\u0DCF \u0D85\u0DB8\u0DCA\u0DB6\u0DBB\u0DDA",
                "13. \u0DC3\u0DCA\u0DC0\u0DBB\u0DCA\u0DAB\u0DCF \u0DBB\u0DB1\u0DCA \u0DB4\u0DA7 \u0DC3\u0DBD\u0DD4",

        };

        // Song names shown above the player, indexed by the clicked list position. Must have at
        // least as many entries as titles, or songNames[position] throws.
        String[] songNames= new String[]{

                "\u0D86\u0DBD\u0DD9 \u0DB6\u0DD0\u0DB1\u0DCA\u0DAF",
                "\u0D8B\u0DAD\u0DCA\u0DAD\u0DB8\u0DC0\u0DB1\u0DCA \u0DBD\u0DDC\u0DC0",
                "\u0D9A\u0DDA\u0DC3 \u0DB4\u0DD0\u0DC3\u0DD3",
                "\u0DAF\u0DD4\u0DBD\u0DCF \u0DB1\u0DD9\u0DAD\u0DD4 \u0DB4\u0DD4\u0DBD\u0DCF",
                "\u0DB1\u0DD2\u0DB8\u0DBD \u0DB8\u0DDD\u0D9A\u0DCA\u0DC2",
                "\u0DB8\u0DD1 \u0DC0\u0DDA \u0DB8\u0DCF \u0DAF\u0DD4\u0DA7\u0DD4",
                "\u0DC3\u0DC3\u0DBB \u0DB6\u0DD2\u0DBA \u0DC0\u0DD0\u0DAF",
                "\u0DC3\u0DC3\u0DBB \u0DC3\u0DBA\u0DD4\u0DBB\u0DD9\u0DC4\u0DD2",
                "\u0DC3\u0DCA\u0DC0\u0DBB\u0DCA\u0DAB\u0DCF",
                "\u0DC4\u0DD2\u0DB4\u0DBD\u0DCA\u0DBD\u0DCF \u0DC4\u0DD2\u0DA7\u0DB4\u0DBD\u0DCA\u0DBD\u0DCF",
                "\u0DAF\u0DD6\u0DAD\u0DD2\u0DBA\u0DB1\u0DDA",
                "\u0DB4\u0DCF\u0DBA\u0DCF\u0DBD\u0DCF \u0D85\u0DB8\u0DCA\u0DB6\u0DBB\u0DDA",
                "\u0DC3\u0DCA\u0DC0\u0DBB\u0DCA\u0DAB\u0DCF \u0DBB\u0DB1\u0DCA \u0DB4\u0DA7 \u0DC3\u0DBD\u0DD4",
        };
        // Each row shows one entry of titles in the platform's single-line item layout, so a row's
        // position is its titles index, which onItemClick then uses for songNames and the branch
        // choice.
        final ArrayAdapter adapter1 = new ArrayAdapter(this,
                android.R.layout.simple_list_item_1,
                android.R.id.text1, titles);
        listView.setAdapter(adapter1);

        //for on click listView
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Because && short-circuits, isOnline is only queried in the branch whose position
            // matches, once per click. Example: tapping row 3 while online stops any playing song,
            // sets the stream for that row and text to songNames[3], then falls through to the
            // shared setup below.
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Any selection made while offline exits the app.
                if (position == 0 && isOnline()){

                        // A playing player is stopped before its reference is replaced, so two
                        // songs never sound at once. Any old player is released further down.
                        if(mediaPlayer1 != null  && mediaPlayer1.isPlaying()) {

                            // The play icon and paused notes are reset with the stop so the
                            // controls match the silent state until the new player is started.
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }
                        // Each branch only records which stream and label to load; the player
                        // itself is built once, after the chain.
                        uri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/nadagam_alebanda.mp3");
                        text = songNames[position];

                } else if (position == 1 && isOnline()){
                    if(mediaPlayer1 != null  && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    uri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/nadagam_uththamawanlowa.mp3");
                    text = songNames[position];

                }else if (position == 2 && isOnline()){

                    if(mediaPlayer1 != null  && mediaPlayer1.isPlaying()) {

                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    uri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/nadagam_kesipasi_wandurekse.mp3");
                    text = songNames[position];

                } else if (position == 3 && isOnline()) {

                        if(mediaPlayer1 != null  && mediaPlayer1.isPlaying()){
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }
                        uri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/nadagam_dula_nethu_pula.mp3");
                        text = songNames[position];
                }else if (position == 4 && isOnline()){
                        if(mediaPlayer1 != null  && mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }
                        uri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/nadagam_nimala_moksha.mp3");
                        text = songNames[position];

                }else if (position == 5 && isOnline()) {

                        if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }
                        uri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/nadagam_mawemadutu_komalaliya.mp3");
                        text = songNames[position];
                } else if (position == 6 && isOnline()) {
                        if(mediaPlayer1 != null  && mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }
                        uri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/nadagam_sasarabiyawada.wav");
                        text = songNames[position];
                }else if (position == 7 && isOnline()) {

                        if(mediaPlayer1 != null  && mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }
                        uri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/nadagam_sasarasayure.mp3");
                        text = songNames[position];
                }else if (position == 8 && isOnline()) {

                        if(mediaPlayer1 != null  && mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }
                        uri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/nadagam_swarna.mp3");
                        text = songNames[position];
                }else if (position == 9 && isOnline()) {

                        if(mediaPlayer1 != null  && mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }

                        uri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/nadagam_hitapalla_hitapalla.mp3");
                        text = songNames[position];
                }else if (position == 10 && isOnline()) {

                        if(mediaPlayer1 != null  && mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }

                        uri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/nadagam/Duuthiyane_Sawane_Eugine.MP3");
                        text = songNames[position];

                }else if (position == 11 && isOnline()) {

                        if(mediaPlayer1 != null  && mediaPlayer1.isPlaying()) {

                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }

                        uri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/nadagam/Paayaalaa_Ambare_Baelasantha.MP3");
                        text = songNames[position];

                }else if (position == 12 && isOnline()) {

                        if(mediaPlayer1 != null  && mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }

                        uri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/nadagam/Swarnaa_Rampata.MP3");
                        text = songNames[position];
                }
                else {

                    // Reached on a click while isOnline returns false, or for any position outside
                    // 0 to 12. The process ends here, so none of the setup below runs.
                    System.exit(1);
                }



                // Views are looked up again on every click; the first click is where they stop
                // being null.
                vusikView = findViewById(R.id.vusik);
                playBtn = findViewById(R.id.playBtn);
                elapsedTimeLabel = findViewById(R.id.elapsedTimeLabel);
                remainingTimeLabel = findViewById(R.id.remainingTimeLabel);
                songNameLabel = findViewById(R.id.text_song_name);
                songNameLabel.setText(text);

                // The last song's player, playing or paused, is released first.
                if (mediaPlayer1 != null) {
                    // Replacing the field also makes the old poll thread see mediaPlayer1 !=
                    // polledPlayer on its next check and exit.
                    mediaPlayer1.release();
                    mediaPlayer1 = null;
                }
                // create returns an already prepared player and fetches the stream before
                // returning, so getDuration is valid straight away. It returns null when the
                // stream can't be prepared, and then no song is loaded.
                mediaPlayer1 = MediaPlayer.create(getApplicationContext(), uri);
                // On failure the earlier player is already released and the field stays null, so
                // the play button does nothing while the label already shows the new song name.
                if (mediaPlayer1 == null) {
                    return;
                }
                // The player is prepared but not started here; sound begins only when the play
                // button is pressed. With looping on, the position wraps back to zero at the end
                // instead of stopping.
                mediaPlayer1.setLooping(true);
                mediaPlayer1.seekTo(0);
                // setVolume takes scalars from 0.0 to 1.0 per channel, so both channels start at
                // half volume.
                mediaPlayer1.setVolume(0.5f, 0.5f);
                // getDuration returns -1 when the stream reports no duration, and that value then
                // becomes the bar maximum and the remaining-time base.
                totalTime = mediaPlayer1.getDuration();

                //position bar
                positionBar = findViewById(R.id.positionBar);
                // Bar units are milliseconds, so progress feeds straight into seekTo. Example: a
                // 3:30 song gives a max of 210000, and dragging to the middle seeks to about
                // 105000.
                positionBar.setMax(totalTime);
                // Setting a listener replaces the one installed by the previous click; it reads
                // the field, not a captured player, so it always acts on the current song.
                positionBar.setOnSeekBarChangeListener(
                        new SeekBar.OnSeekBarChangeListener() {
                            public void onStopTrackingTouch(SeekBar seekBar) {

                            }

                            public void onStartTrackingTouch(SeekBar seekBar) {

                            }

                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // fromUser filters out the handler's once-a-second setProgress
                                // calls, which would otherwise make the player seek to its own
                                // position.
                                if( fromUser && mediaPlayer1 != null) {
                                    mediaPlayer1.seekTo(progress);
                                    positionBar.setProgress(progress);
                                }
                            }
                        });

                volumeBar = findViewById(R.id.volumeBar);
                volumeBar.setOnSeekBarChangeListener(
                        new SeekBar.OnSeekBarChangeListener() {
                            public void onStopTrackingTouch(SeekBar seekBar) {

                            }

                            public void onStartTrackingTouch(SeekBar seekBar) {

                            }

                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // With a bar maximum of 100 this maps progress 0 to 100 onto 0.0
                                // to 1.0; for example, 40 becomes 0.4f on both channels.
                                float  volumeNumber = progress/100f;
                                if (mediaPlayer1 != null) {
                                    mediaPlayer1.setVolume(volumeNumber, volumeNumber);
                                }
                            }
                        });

                //Thread

                final MediaPlayer polledPlayer = mediaPlayer1;
                // A new thread starts on every click; the previous one ends within about a second,
                // once it sees the field no longer holds its player.
                new Thread(new Runnable() {
                    public void run() {
                        // Polls this player once a second until it is replaced or released. The
                        // position travels in msg.what because a handler on the main thread must
                        // update the views.
                        while (mediaPlayer1 == polledPlayer) {
                            try {
                                Message msg = new Message();
                                // The millisecond position is an int, so it fits in msg.what
                                // without allocating an object.
                                msg.what = polledPlayer.getCurrentPosition();
                                handler.sendMessage(msg);
                                // This sleep sets the refresh rate of the position bar and both
                                // time labels.
                                Thread.sleep(1000);
                            } catch (InterruptedException | IllegalStateException e) {
                                // IllegalStateException: released between the check and the read

                            }
                        }
                    }
                }).start();

            }
            // Built without a Looper while onCreate runs on the main thread, so it binds to the
            // main looper, and handleMessage may touch views. One handler serves every poll
            // thread.
            private Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    int currentPosition = msg.what;
                    // Update positionBar.
                    positionBar.setProgress(currentPosition);

                    // Update Labels.
                    String elapsedTime = createTimeLabel(currentPosition);
                    elapsedTimeLabel.setText(elapsedTime);

                    // Example: totalTime 210000 and position 65000 leave 145000, shown as "-
                    // 2:25".
                    int remainingTime = totalTime - currentPosition;
                    String remainingTimeT = createTimeLabel(remainingTime);
                    remainingTimeLabel.setText("- " + remainingTimeT);
                }
            };

            // Converts milliseconds to m:ss using integer division, which drops any partial
            // second. Example: 65000 gives min 1 and sec 5, so "1:05"; minutes are not wrapped
            // into hours, so 3600000 gives "60:00".
            public String createTimeLabel(int time) {
                String timeLabel = "";
                int min = time / 1000 / 60;
                int sec = time / 1000 % 60;

                timeLabel = min + ":";
                // Pads single-digit seconds so 5 seconds shows as ":05", not ":5".
                if (sec < 10) timeLabel += "0";
                timeLabel += sec;

                return timeLabel;

            }

        });

        // Pauses on ringing and on an active or dialing call. Nothing here resumes on return to
        // idle, so the user restarts playback with the play button.
        phoneStateListener = new PhoneStateListener()
        {
            @Override
            public void onCallStateChanged(int state, String incomingNumber)
            {
                if (state == TelephonyManager.CALL_STATE_RINGING)
                {
                    //Incoming call: Pause music
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()){

                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);
                    }

                }
                else if(state == TelephonyManager.CALL_STATE_OFFHOOK)
                {
                    //A call is dialing, active or on hold
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);
                    }

                }
                // Hands the event to the base PhoneStateListener after this handling.
                super.onCallStateChanged(state, incomingNumber);
            }
        };
        // getSystemService can return null for the telephony service, in which case no call
        // listener is registered and calls never pause playback.
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if(telephonyManager != null)
        {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }



    }

    /**
     * Toggles the current player: when stopped or paused it starts it with the stop icon and
     * running notes, when playing it pauses it with the play icon and halted notes, and each
     * branch shows a short toast.
     */
    public void playBtnClick(View view) {

        // Nothing to play until a song has been selected
        if (mediaPlayer1 == null) {
            return;
        }

        // A player that was stopped by a list click is always replaced before this runs, so start
        // here only ever resumes a prepared or paused player.
        if (!mediaPlayer1.isPlaying()) {

                Toast.makeText(getApplicationContext(), "\u0DC0\u0DCF\u0DAF\u0DB1\u0DBA \u0DC0\u0DD9\u0DCA", Toast.LENGTH_SHORT).show();
                // Start playing
                mediaPlayer1.start();
                vusikView.start();
                vusikView.resumeNotesFall();
                playBtn.setBackgroundResource(R.drawable.stop);
        } else if (mediaPlayer1.isPlaying()) {
            Toast.makeText(getApplicationContext(), "විරාමයක්", Toast.LENGTH_SHORT).show();
            // Pause
            mediaPlayer1.pause();
            vusikView.pauseNotesFall();
            playBtn.setBackgroundResource(R.drawable.play);
        }
    }

    @Override
    public void onBackPressed() {
        // A playing player is stopped, any player released (which ends its poll thread) and the
        // call listener removed, then the activity closes without waiting.
        if(mediaPlayer1 != null  && mediaPlayer1.isPlaying()) {

            mediaPlayer1.stop();
        }
        if (mediaPlayer1 != null) {
            mediaPlayer1.release();
            mediaPlayer1 = null;
        }
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if(telephonyManager != null)
        {
            // LISTEN_NONE unregisters the listener, so call events no longer reach this activity
            // after it closes.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        finish();
    }

    /**
     * Returns true only when there is an active network that is connected or still connecting;
     * getActiveNetworkInfo returns null when there is no default network. A connecting network
     * also counts, so a click can go ahead before data flows, and create may then return null.
     */
    protected boolean isOnline(){

        ConnectivityManager connectivityManager = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }
}
