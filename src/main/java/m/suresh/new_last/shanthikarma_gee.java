/*
 * Streams one of nine fixed songs chosen from an animated list, with a play/pause button, seek and
 * volume bars and elapsed and remaining time labels. Tapping a row picks a stream address and
 * display name, releases any earlier player, builds a new looping player and wires both bars to
 * it; playback itself waits for the play button. A background thread then sends the player's
 * position once a second to a handler on the main thread, which moves the position bar and
 * rewrites both labels. The field mediaPlayer1 is shared by the tap handler, the play button, the
 * call listener, the back handler and that thread, and replacing or releasing it is what ends the
 * previous thread. A phone listener pauses playback when a call rings or is answered, and the back
 * button releases the player and unregisters that listener before finishing.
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

/**
 * Most view fields stay null until the first row is tapped, because onItemClick is where they are
 * looked up; the other handlers guard on mediaPlayer1, which only becomes non-null after that
 * lookup.
 */
public class shanthikarma_gee extends AppCompatActivity {
    private VusikView vusikView;
    Button playBtn;
    TextView elapsedTimeLabel;
    TextView remainingTimeLabel;
    public TextView songNameLabel;
    /**
     * Holds the current song's player; it is null before any selection, after a failed create and
     * after back is pressed.
     */
    MediaPlayer mediaPlayer1;
    /**
     * Duration of the current song in milliseconds, used both as the position bar's maximum and as
     * the base for the remaining-time label.
     */
    int totalTime;
    SeekBar positionBar;
    SeekBar volumeBar;
    ListView listView;
    /**
     * Refers to the same view as listView, since both are found by the list01 id.
     */
    private ListView list01;
    private Animation downtotop;
    /**
     * mediaUri and text are rewritten on each tap and then read further down that same tap to
     * build the player and set the name label.
     */
    private Uri mediaUri;
    private String text;  //song name
    PhoneStateListener phoneStateListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shanthikarma_gee);

        //animation list view start
        list01 = findViewById(R.id.list01);
        // The animation is attached once, when the activity is created, so it plays as the list
        // first appears.
        downtotop = AnimationUtils.loadAnimation(this, R.anim.downtotop);
        list01.setAnimation(downtotop);
        //animation list view end


        listView = findViewById(R.id.list01);

        // Each index here matches the same index in songNames and the matching branch in
        // onItemClick; for example, the row at position 3 shows titles[3] and labels the player
        // with songNames[3].
        final String[] titles = {
                "01. උඩරට ශාන්තිකර්ම - අන්ද්‍ර ගුවන් හැර",
                "02. උඩරට ශාන්තිකර්ම - ඉන්ද්‍ර දිසාවට",
                "03. උඩරට ශාන්තිකර්ම - සුරතට රැගෙන",
                "04. පහතරට ශාන්තිකර්ම - උපත පෙරා කලිඟුපුරා",
                "05. පහතරට ශාන්තිකර්ම - එර්දි වෙලා",
                "06. සබරගමු ශාන්තිකර්ම - ගුණ දැනේ බෝසත්",
                "07. සබරගමු ශාන්තිකර්ම - සුද්ධෝදන රජුට දාව",
                "08. සබරගමු ශාන්තිකර්ම - සුවඳ පැනින්",
                "09. සබරගමු ශාන්තිකර්ම - හිස මුව තුල"

        };
        final String[] songNames = {
                "අන්ද්‍ර ගුවන් හැර",
                "ඉන්ද්‍ර දිසාවට",
                "සුරතට රැගෙන",
                "උපත පෙරා කලිඟුපුරා",
                "එර්දි වෙලා",
                "ගුණ දැනේ බෝසත්",
                "සුද්ධෝදන රජුට දාව",
                "සුවඳ පැනින්",
                "හිස මුව තුල"
        };

        // simple_list_item_1 with text1 shows each title as one line of text.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(
                this, // Context for the activity
                android.R.layout.simple_list_item_1, // Layout to use (create)
                android.R.id.text1, // ID of the TextView to populate
                titles);

        // Assign adapter to ListView
        listView.setAdapter(adapter);


        // Pick a song and set up the player
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The Handler is created with no looper argument, so it binds to the thread that
            // builds this listener, the main thread in onCreate; that is why handleMessage may
            // touch views while the poll thread may not.
            private Handler handler = new Handler() { // handler for the seek bar and time labels
                @Override
                public void handleMessage(Message message) {
                    // The poll thread packs the player's position in milliseconds into what, so
                    // current is on the same scale as totalTime and the bar's maximum.
                    int current = message.what;
                    // Update positionBar.
                    positionBar.setProgress(current);
                    // Update Labels.
                    String elapsedTime = createTimeLabel(current);
                    elapsedTimeLabel.setText(elapsedTime);
                    // For a 200000 ms song at 65000 ms, this gives 135000 ms, which is shown as "-
                    // 2:15".
                    int remainingTime2 = totalTime - current;
                    String remainingTime = createTimeLabel(remainingTime2);
                    remainingTimeLabel.setText("- " + remainingTime);
                }
            };

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to 8 follow the order of titles and songNames, so both arrays must
                // keep the same length and order as these branches.
                if (position == 0 && isOnline()) {
                    // This branch can only run after an earlier tap created a player, and that tap
                    // already looked up playBtn and vusikView, so neither is null here.
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    mediaUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/shanthikarma_udaratashanthikarma_andraguwan_hara.mp3");
                    text = songNames[0];
                } else if (position == 1 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    mediaUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/shanthikarma_udaratashanthikarma_indradisawata.mp3");
                    text = songNames[1];
                } else if (position == 2 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    mediaUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/shanthikarma_udaratashanthikarma_surathataragena.mp3");
                    text = songNames[2];
                } else if (position == 3 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    mediaUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/shanthikarma_pahatharata_upathapera_kalingupura.mp3");
                    text = songNames[3];
                } else if (position == 4 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    mediaUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/shanthikarma_pahatharata_erdiwela_uduguwane_wadinne.mp3");
                    text = songNames[4];
                } else if (position == 5 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    mediaUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/Shanthikarma_sabaragamu_Gunadane_bosath_ane.mp3");
                    text = songNames[5];
                } else if (position == 6 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    mediaUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/Shanthikarma_sabaragamu_suddodana_rajuta_dawa.mp3");
                    text = songNames[6];
                } else if (position == 7 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    mediaUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/Shanthikarma_sabaragamu_suwandapanin.mp3");
                    text = songNames[7];
                } else if (position == 8 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    mediaUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/Shanthikarma_sabaragamu_hisamuwathula_belladeura.mp3");
                    text = songNames[8];
                } else {
                    // Reached when the device reports no network, or for a position past 8; the
                    // whole process exits, so nothing after this line runs.
                    System.exit(1);

                }

                // These lookups repeat on every tap; the first one is what fills the fields that
                // the play button and call listener rely on.
                vusikView = findViewById(R.id.vusik);

                playBtn = findViewById(R.id.playBtn);
                elapsedTimeLabel = findViewById(R.id.elapsedTimeLabel);
                remainingTimeLabel = findViewById(R.id.remainingTimeLabel);

                songNameLabel = findViewById(R.id.text_song_name);
                songNameLabel.setText(text);



                // Media Player: the last song's player is released before the new one replaces it
                if (mediaPlayer1 != null) {
                    mediaPlayer1.release();
                    mediaPlayer1 = null;
                }
                // The old player is released before this line, so at most one player from this
                // screen holds native resources at a time; setting the field to a new object also
                // ends the previous poll thread's loop.
                mediaPlayer1 = MediaPlayer.create(getApplicationContext(), mediaUri);
                // null when the stream can't be prepared: no song is loaded then
                if (mediaPlayer1 == null) {
                    return;
                }
                // Looping makes the song restart at the end, so the poll thread keeps reporting
                // positions until the player is replaced or released.
                mediaPlayer1.setLooping(true);
                mediaPlayer1.seekTo(0);
                mediaPlayer1.setVolume(0.5f, 0.5f);
                totalTime = mediaPlayer1.getDuration();

                // Position Bar
                positionBar = findViewById(R.id.positionBar);
                // The bar's range is 0 to the duration in milliseconds, so one bar step is one
                // millisecond of audio.
                positionBar.setMax(totalTime);
                positionBar.setOnSeekBarChangeListener(
                        new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {

                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {

                            }

                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // The fromUser check matters because the handler's own setProgress
                                // calls also fire this callback; without it, every once-a-second
                                // update would seek the player to the position it just reported.
                                if (fromUser && mediaPlayer1 != null) {
                                    mediaPlayer1.seekTo(progress);
                                    positionBar.setProgress(progress);
                                }
                            }
                        }
                );

                // Volume Bar
                volumeBar = findViewById(R.id.volumeBar);
                volumeBar.setOnSeekBarChangeListener(
                        new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {

                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {

                            }

                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // For example, a progress of 50 gives 0.5, the same level that
                                // onItemClick sets for a new song; both channels get the same
                                // value.
                                float volumeNum = progress / 100f;
                                if (mediaPlayer1 != null) {
                                    mediaPlayer1.setVolume(volumeNum, volumeNum);
                                }
                            }

                        }
                );


                // Thread (Update positionBar & timeLabel)
                final MediaPlayer polledPlayer = mediaPlayer1;
                // The player is copied to a final local so the loop can compare it with the field
                // and stop once a later tap or back replaces or clears that field.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Each selection starts one such thread for its own player, which ends once
                        // another selection or back replaces or releases that player.
                        while (mediaPlayer1 == polledPlayer) {
                            try {
                                Message msg = new Message();
                                // A new Message is built on each pass, since a Message already
                                // handed to sendMessage is not reused here.
                                msg.what = polledPlayer.getCurrentPosition();
                                handler.sendMessage(msg);
                                // The one-second sleep sets how often the bar and labels move; a
                                // shorter sleep means smoother updates but more messages to the
                                // main thread.
                                Thread.sleep(1000);
                            } catch (InterruptedException | IllegalStateException e) {
                                // IllegalStateException: released between the check and the read
                            }
                        }
                    }
                }).start();
            }

            // Converts milliseconds to minutes and seconds with integer division, padding seconds
            // below 10 with a zero.
            public String createTimeLabel(int time) {
                String timeLabel = "";
                // For 125000 ms: 125000 / 1000 = 125 seconds, 125 / 60 gives 2 minutes and 125 %
                // 60 gives 5 seconds, so the label is "2:05".
                int min = time / 1000 / 60;
                int sec = (time / 1000) % 60;
                timeLabel = min + ":";
                if (sec < 10) timeLabel += "0";
                timeLabel += sec;
                return timeLabel;
            }


        });

        //phone call listener

        phoneStateListener = new PhoneStateListener() {

            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                // A ringing call and an answered call both pause the player rather than stop it,
                // so the position is kept and the play button resumes from the same place.
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()){
                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);
                    }
                } else if(state == TelephonyManager.CALL_STATE_IDLE) {
                    //when Idle i.e no call
                } else if(state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);
                    }
                }

                // The idle state does nothing, so playback does not resume on its own when a call
                // ends; the user has to press play again.
                super.onCallStateChanged(state, incomingNumber);
            }
        };

        TelephonyManager mg = null;
        mg = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        if(mg != null){
            // LISTEN_CALL_STATE delivers call state changes to the listener until onBackPressed
            // registers it again with LISTEN_NONE.
            mg.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        //phone call listener
    }

    // Play Button Click
    public void playBtnClick(View view) {
        // No song selected yet
        if (mediaPlayer1 == null) {
            // Before any tap, or after a failed create, there is no player to start or pause, so
            // the button does nothing.
            return;
        }
        // Start playing
        if (!mediaPlayer1.isPlaying()) {
            Toast.makeText(getApplicationContext(), "\u0dc0\u0dcf\u0daf\u0db1\u0dba \u0dc0\u0dd9\u0dca", Toast.LENGTH_SHORT).show();
            // start continues from wherever pause or a seek left the player, or from the beginning
            // for a new selection, since onItemClick seeks to 0.
            mediaPlayer1.start();
            vusikView.start();
            vusikView.resumeNotesFall();
            playBtn.setBackgroundResource(R.drawable.stop);
        }
        // Pause mediaPlayer1
        else if (mediaPlayer1.isPlaying()) {
            // Pausing keeps the current position, so the next press continues from the same spot.
            Toast.makeText(getApplicationContext(), "විරාමයක්", Toast.LENGTH_SHORT).show();
            mediaPlayer1.pause();
            vusikView.pauseNotesFall();
            playBtn.setBackgroundResource(R.drawable.play);
        }
    }

    /*-------------------------------------------Back button for stop---------------------------------------------*/
    @Override
    public void onBackPressed() {
        // A playing player is stopped, and any player released (ending its poll thread), before
        // the activity stops watching calls and finishes.
        if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
            // Stop runs only while playing, and release runs for any player; setting the field to
            // null then makes the poll thread's comparison fail so it leaves its loop.
            mediaPlayer1.stop();
        }
        if (mediaPlayer1 != null) {
            mediaPlayer1.release();
            mediaPlayer1 = null;
        }
        TelephonyManager mg = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        if(mg != null){
            // Registering the same listener with LISTEN_NONE stops call callbacks, so a call after
            // the screen closes can no longer reach the released player or its views.
            mg.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }

        // finish is called directly instead of the default back handling, after the player and
        // listener are torn down above.
        finish();
    }

    protected boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline here.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A network that is still connecting also counts as online, so a tap may go ahead before
        // the connection is complete.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
}
