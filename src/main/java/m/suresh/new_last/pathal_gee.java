/*
 * Lists two songs and streams the tapped one through one MediaPlayer, with a play/pause button,
 * seek and volume bars, time labels and a note-fall animation. A tap picks a URI and title,
 * releases the earlier player, creates a new one, wires the bars and starts a thread that posts
 * the position each second to a main-thread Handler. A call-state listener registered in onCreate
 * pauses playback when a call rings or is answered. onBackPressed releases the player, unregisters
 * that listener and finishes. The player, totalTime and views are shared fields, null or zero
 * until the first tap.
 */
package m.suresh.new_last;

import android.annotation.SuppressLint;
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

public class pathal_gee extends AppCompatActivity {
    SeekBar volumeBar, positionBar;
    /**
     * Song length in milliseconds from getDuration, used as the bar's maximum and to work out the
     * remaining time.
     */
    int totalTime;
    /**
     * Null before the first tap, after a failed create and after back. Each tap assigns a new
     * object, which the poll thread relies on to notice a song change by reference.
     */
    MediaPlayer mediaPlayer1;
    TextView elapsedTimeLabel;
    TextView remainingTimeLabel;
    Button playBtn;
    public TextView songNameLabel;

    private ListView list01;


    private Animation downtotop;


    private String text;
    private Uri songUri;

    private VusikView vusikView;
    /**
     * Kept as a field so onBackPressed can pass this same instance with LISTEN_NONE to stop the
     * call updates.
     */
    PhoneStateListener phoneStateListener;



    ListView listView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pathal_gee);


        list01 = findViewById (R.id.list01);
        downtotop = AnimationUtils.loadAnimation(this, R.anim.downtotop);
        // The list animates in; list01 and the listView field below are the same view, found
        // twice.
        list01.setAnimation(downtotop);


        listView = findViewById(R.id.list01);
        // Entry i must match songNames[i] and the branch for position i below. Any other position
        // falls through to System.exit(1).
        final String[] titles = { "01. ඉන්නෙත් දුම්බරයි","02. කළුවන් කළු රුවයි"};
        final String [] songNames ={"ඉන්නෙත් දුම්බරයි","කළුවන් කළු රුවයි"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String> (this, android.R.layout.simple_list_item_1, android.R.id.text1, titles);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemSelected, int selectedItemPosition, long selectedId) {

                // The position check runs first, so isOnline is called only for the matching row.
                // When offline, neither branch matches and the process exits.
                if (selectedItemPosition == 0 && isOnline()) {
                    // A non-null player implies an earlier tap already set playBtn and vusikView,
                    // so using them here is valid; the release follows below.
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/pathal_inneth_dumbarai.mp3");
                    text = songNames[0];
                }
                else if (selectedItemPosition == 1 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/pathal_kaluwan_kaluruwai.mp3");
                    text = songNames[1];
                }

                else
                    System.exit(1);

                // These views are found only after a song is chosen, so the Handler, listener and
                // play button use them only once a tap has set them.
                vusikView  = findViewById(R.id.vusik);
                playBtn = findViewById(R.id.playBtn);
                elapsedTimeLabel = findViewById(R.id.elapsedTimeLabel);
                remainingTimeLabel = findViewById(R.id.remainingTimeLabel);
                songNameLabel = findViewById(R.id.text_song_name);
                songNameLabel.setText(text);

                // The last song's player is released before the new one replaces it.
                if (mediaPlayer1 != null) {
                    mediaPlayer1.release();
                    mediaPlayer1 = null;
                }
                // create prepares the player synchronously before returning, so the duration read
                // a few lines below is already known.
                mediaPlayer1 = MediaPlayer.create(getApplicationContext(), songUri);
                // null when the stream can't be prepared: no song is loaded then.
                if (mediaPlayer1 == null) {
                    return;
                }
                // Looping restarts the song at its end, so it never completes and the poll thread
                // keeps running.
                mediaPlayer1.setLooping(true);
                mediaPlayer1.seekTo(0);
                // Each new song starts at half gain regardless of volumeBar's position.
                mediaPlayer1.setVolume(0.5f, 0.5f);
                totalTime = mediaPlayer1.getDuration();

                positionBar = findViewById(R.id.positionBar);
                // The bar counts milliseconds: a 4 minute song gives a maximum of 240000, matching
                // what seekTo expects.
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
                                // Only user drags seek; the Handler's setProgress calls arrive
                                // with fromUser false and are ignored here.
                                if (fromUser && mediaPlayer1 != null) {
                                    mediaPlayer1.seekTo(progress);
                                    positionBar.setProgress(progress);
                                }
                            }
                        }
                );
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
                                // Progress 25 gives 0.25 gain on both channels; with the SeekBar
                                // default maximum of 100, the full bar gives 1.0.
                                float volumeNum = progress / 100f;
                                if (mediaPlayer1 != null) {
                                    mediaPlayer1.setVolume(volumeNum, volumeNum);
                                }
                            }
                        }
                );

                // Moving progress Thread
                final MediaPlayer polledPlayer = mediaPlayer1;
                // Each tap starts its own thread bound to its own player, so older threads stop
                // once mediaPlayer1 no longer points at theirs.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Every tap starts another such thread. Each one reports its own tap's
                        // player, and ends once a song change or back replaces or releases it.
                        while (mediaPlayer1 == polledPlayer) {

                            try {
                                Message msg = new Message();
                                // The position in milliseconds travels in msg.what to the
                                // main-thread Handler.
                                msg.what = polledPlayer.getCurrentPosition();
                                handler.sendMessage(msg);
                                Thread.sleep(1000);
                            } catch (InterruptedException | IllegalStateException e) {
                                // IllegalStateException: released between the check and the read

                            }
                        }

                    }
                }).start();


            }

            @SuppressLint("HandlerLeak")
            private Handler handler = new Handler(){
                @Override
                public void handleMessage(android.os.Message msg) {
                    int mCurrentPosition = msg.what;
                    positionBar.setProgress(mCurrentPosition);

                    String elapsedTime = createTimeLabel(mCurrentPosition);
                    elapsedTimeLabel.setText(elapsedTime);

                    // For example, totalTime 240000 and position 90000 leave 150000, shown as "-
                    // 2:30".
                    int remainingTimeMillis = totalTime - mCurrentPosition;
                    String remainingTime = createTimeLabel(remainingTimeMillis);
                    remainingTimeLabel.setText("- " + remainingTime);
                }
            };

            // Integer division gives whole minutes and the seconds left over: 65000 gives min 1
            // and sec 5, padded to "1:05"; 600000 gives "10:00".
            public String createTimeLabel(int time){
                String timeLabel = "";
                int min = time/1000/60;
                int sec = time/1000%60;

                timeLabel = min + ":";
                if (sec < 10) timeLabel += "0";
                timeLabel += sec;

                return timeLabel;
            }
        });

        // Call Detect
        phoneStateListener = new PhoneStateListener(){
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                if (state == TelephonyManager.CALL_STATE_RINGING){
                    // The player check also guarantees vusikView and playBtn were set by a tap,
                    // since both are looked up before any player is created.
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);
                    }
                }
                else if (state == TelephonyManager.CALL_STATE_IDLE){
                }
                else if (state == TelephonyManager.CALL_STATE_OFFHOOK){
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()){
                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);

                    }
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };
        // getSystemService can return null on devices without telephony, hence the check; call
        // updates run from here until onBackPressed stops them.
        TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if(mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

    }
    // Play button click
    public void playBtnClick(View view) {
        // No song chosen yet
        if (mediaPlayer1 == null) {
            return;
        }
        // Start playing
        if (!mediaPlayer1.isPlaying()){
            // Shows a short toast, starts the player and the note animation, and swaps the button
            // to the stop image.
            Toast.makeText(getApplicationContext(), "\u0dc0\u0dcf\u0daf\u0db1\u0dba \u0dc0\u0dd9\u0dca", Toast.LENGTH_SHORT).show();
            mediaPlayer1.start();
            vusikView.start();
            vusikView.resumeNotesFall();
            playBtn.setBackgroundResource(R.drawable.stop);

        }
        // Pause playing
        else if (mediaPlayer1.isPlaying()){
            Toast.makeText(getApplicationContext(), "විරාමයක්", Toast.LENGTH_SHORT).show();
            // Pausing keeps the position, so a later press resumes where it stopped.
            mediaPlayer1.pause();
            vusikView.pauseNotesFall();


            playBtn.setBackgroundResource(R.drawable.play);

        }


    }

    @Override
    public void onBackPressed() {

        // Stops the sound before the activity closes, releases the player, paused or not (which
        // also ends its poll thread), and stops watching calls.
        if(mediaPlayer1!=null && mediaPlayer1.isPlaying()){

            mediaPlayer1.stop();
        }
        if (mediaPlayer1 != null) {
            mediaPlayer1.release();
            mediaPlayer1 = null;
        }
        // Passing LISTEN_NONE with the same listener instance stops the call-state callbacks
        // before the activity finishes.
        TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if(mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        pathal_gee.this.finish();

    }
    protected boolean isOnline() { //check online or offline connection
        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null with no active network; a connection still being set up
        // also counts as online.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }


}
