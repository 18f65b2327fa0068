/*
 * Shows a list of five songs, streams the chosen one over the network and lets the user play,
 * pause, seek and set the volume. Tapping a row picks a fixed stream address and title by index,
 * replaces any earlier MediaPlayer with a newly created one, and wires the position and volume
 * seek bars to it. A background thread per selection reads the playback position once a second and
 * posts it to a main-thread Handler, which moves the position bar and rewrites the time labels.
 * The play button toggles the loaded player, a call-state listener pauses it on ringing or an
 * active call, and the back key releases it and closes the screen.
 */
package m.suresh.new_last;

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

public class  janagee_ashritha_sarala extends AppCompatActivity {

    /**
     * Address chosen by the last tapped row; read once when the player is created.
     */
    private Uri uri;
    private VusikView vusikView;
    private String songName;
    Button playBtn;
    TextView elapsedTimeLabel;
    TextView remainingTimeLabel;
    /**
     * Shared by the row handler, play button, call listener, back key and poll thread. It is null
     * until a song loads and again after back is pressed, so every user checks for null first.
     */
    MediaPlayer mediaPlayer1;
    public TextView songNameLabel;
    SeekBar volumeBar;
    /**
     * Duration of the loaded song in milliseconds, used as the position bar's maximum and to work
     * out the remaining time.
     */
    int totalTime;
    ListView listView;
    SeekBar positionBar;
    /**
     * Kept as a field so onBackPressed can unregister the same instance it registered.
     */
    PhoneStateListener phoneStateListener;

    private Animation downtotop;
    private ListView list01;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_janagee_ashritha_sarala);

        list01 = findViewById(R.id.list01);

        // The animation is attached to the list so it plays as the list is first drawn.
        downtotop = AnimationUtils.loadAnimation(this, R.anim.downtotop);
        list01.setAnimation(downtotop);

        // Looks up the same R.id.list01 view as list01: one field carries the animation, the other
        // the adapter and click handling.
        listView = findViewById(R.id.list01);

        // The numbered titles and the titles in songNames must stay in the same order and
        // count, because the tapped index i picks from both. Only indexes 0 to 4 have a branch
        // below.
        String[] titles = new String[]{"01. \u0d9a\u0dc4\u0db8\u0dbd\u0dd2\u0dba\u0dcf", "02. \u0dbd\u0dd9\u0db1\u0dca\u0da0\u0dd2\u0db1\u0dcf", "03. \u0d94\u0dba\u0dd2\u0dbb\u0dcf\u0dbb\u0dda \u0d94\u0dba\u0dd2\u0dbb\u0dcf\u0db8\u0dcf", "04. \u0dbb\u0dd6 \u0dbb\u0dd0\u0dc3\u0dda \u0d85\u0db3\u0dd2\u0db1\u0dcf \u0dbd\u0dd9\u0dc3\u0dda", "05. \u0dc0\u0db1\u0dca\u0db1\u0db8\u0dca \u0dc3\u0dc0\u0dd4\u0daf\u0db8\u0dca \u0d9c\u0dcf\u0dba\u0db1"};

        // created a String Array for song names
        String[] songNames = new String[]{"\u0d9a\u0dc4\u0db8\u0dbd\u0dd2\u0dba\u0dcf", "\u0dbd\u0dd9\u0db1\u0dca\u0da0\u0dd2\u0db1\u0dcf", "\u0d94\u0dba\u0dd2\u0dbb\u0dcf\u0dbb\u0dda \u0d94\u0dba\u0dd2\u0dbb\u0dcf\u0db8\u0dcf", "\u0dbb\u0dd6 \u0dbb\u0dd0\u0dc3\u0dda \u0d85\u0db3\u0dd2\u0db1\u0dcf \u0dbd\u0dd9\u0dc3\u0dda", "\u0dc0\u0db1\u0dca\u0db1\u0db8\u0dca \u0dc3\u0dc0\u0dd4\u0daf\u0db8\u0dca \u0d9c\u0dcf\u0dba\u0db1"};
        // Each title is shown in the platform's one-line row layout, in its text1 view.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, titles);
        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Each branch calls isOnline() itself, so an offline tap on any row falls through
                // to the final else.
                if (i == 0 && isOnline()) {

                    //checks if is playing
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        // A playing player is stopped, and the button and note animation are
                        // reset, before a new stream is chosen. A paused player is left for the
                        // release further down.
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    //initializing new song
                    uri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/jana_gee_ashritha_sarala_geetha/Kaha_Maliya_Layanal_Ranwala_small.mp3");

                    //set name of song
                    songName = songNames[i];

                } else if (i == 1 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    //initializing new song
                    uri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/jana_gee_ashritha_sarala_geetha/18_Lenchina.mp3");
                    songName = songNames[i];

                } else if (i == 2 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    //initializing new song
                    uri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/jana_gee_ashritha_sarala_geetha/O_Raire_Oi_Rama_Kamath_hella.mp3");
                    songName = songNames[i];

                } else if (i == 3 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    //initializing new song
                    uri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/jana_gee_ashritha_sarala_geetha/Ru_Rase_Adina_Lese.mp3");
                    songName = songNames[i];

                } else if (i == 4 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    //initializing new song
                    uri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/jana_gee_ashritha_sarala_geetha/Lionel_Ranwala_Wannam_Saudam_small.mp3");
                    songName = songNames[i];

                } else {
                    //checks if no internet then force exit
                    System.exit(1);
                }

                //linking variables with interfaces(widgets)
                vusikView = findViewById(R.id.vusik);
                playBtn = findViewById(R.id.playBtn);
                elapsedTimeLabel = findViewById(R.id.elapsedTimeLabel);
                remainingTimeLabel = findViewById(R.id.remainingTimeLabel);
                songNameLabel = findViewById(R.id.text_song_name);
                // songName holds the value set by the branch above, because every path that
                // reaches here has assigned it.
                songNameLabel.setText(songName);


                //release the last song's player before the new one replaces it
                if (mediaPlayer1 != null) {
                    mediaPlayer1.release();
                    mediaPlayer1 = null;
                }
                //initialize media player
                mediaPlayer1 = MediaPlayer.create(getApplicationContext(), uri);
                //null when the stream can't be prepared: no song is loaded
                if (mediaPlayer1 == null) {
                    return;
                }

                //loop playing song until stop button
                mediaPlayer1.setLooping(true);

                //start the song from the beginning
                mediaPlayer1.seekTo(0);

                //set volume
                mediaPlayer1.setVolume(0.5f, 0.5f);

                //get total time
                totalTime = mediaPlayer1.getDuration();

                //seek bar
                positionBar = findViewById(R.id.positionBar);
                // Progress is in milliseconds, so a 200000 ms song gives a bar from 0 to 200000.
                positionBar.setMax(totalTime);
                // setOnSeekBarChangeListener replaces the previous song's listener, so only one
                // listener acts on the bar.
                positionBar.setOnSeekBarChangeListener(
                        new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(
                                    SeekBar seekBar,
                                    int progress,
                                    boolean fromUser) {
                                // Only drags by the user seek. The handler's own setProgress calls
                                // arrive with fromUser false, so they never jump the player back
                                // to an older position.
                                if (fromUser && mediaPlayer1 != null) {
                                    mediaPlayer1.seekTo(progress);
                                    positionBar.setProgress(progress);
                                }
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                            }
                        });

                //seek bar volume
                volumeBar = findViewById(R.id.volumeBar);
                volumeBar.setOnSeekBarChangeListener(
                        new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // Maps progress to MediaPlayer's 0 to 1 gain on both channels, so
                                // a progress of 50 gives 0.5. The bar's maximum is not set here.
                                float volumeNum = progress / 100f;
                                if (mediaPlayer1 != null) {
                                    mediaPlayer1.setVolume(volumeNum, volumeNum);
                                }
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {

                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {

                            }
                        });


                //updating position
                final MediaPlayer polledPlayer = mediaPlayer1;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Once a second, pass the playback position in msg.what to the handler,
                        // which updates the widgets. Each song selection starts another such
                        // thread, which ends once that song's player is replaced or released.
                        while (mediaPlayer1 == polledPlayer) {
                            try {
                                Message msg = new Message();
                                // The position in milliseconds travels in msg.what, which the
                                // handler reads back as the current position.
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

            //updates the seek bar and time labels with the current position
            private Handler handler = new Handler() {
                // The Handler is built while onCreate runs on the main thread, so the no-argument
                // constructor binds it to the main looper, and handleMessage may update views that
                // the poll thread cannot touch.
                @Override
                public void handleMessage(Message msg) {

                    int currentPosition = msg.what;
                    // Update positionBar.
                    positionBar.setProgress(currentPosition);

                    // Update Labels.
                    String elapsedTime = createTimeLabel(currentPosition);
                    elapsedTimeLabel.setText(elapsedTime);

                    // For example, a total of 200000 ms at position 75000 leaves 125000 ms, shown
                    // as "- 2:05".
                    String remainingTime = createTimeLabel(totalTime - currentPosition);
                    remainingTimeLabel.setText("- " + remainingTime);
                }
            };

            // Turns milliseconds into minutes and zero-padded seconds. For 125000, min is
            // 125000/1000/60 = 2 and sec is 125 % 60 = 5, which gives "2:05".
            public String createTimeLabel(int time) {
                String timeLabel = "";
                int min = time / 1000 / 60;
                int sec = time / 1000 % 60;

                timeLabel = min + ":";
                // Pads single-digit seconds, so 5 becomes "05" while 42 stays "42".
                if (sec < 10) timeLabel += "0";
                timeLabel += sec;

                return timeLabel;
            }
        });

        //check incoming call and set rules
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String phoneNumber) {
                // Ringing and off-hook both pause the player and reset the button. Idle does
                // nothing, so playback is not resumed after a call and the user must press play
                // again.
                if (state == TelephonyManager.CALL_STATE_RINGING){
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()){
                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);
                    }
                }
                else if(state == TelephonyManager.CALL_STATE_IDLE){

                }
                else if(state == TelephonyManager.CALL_STATE_OFFHOOK){
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);
                    }
                }
                super.onCallStateChanged(state, phoneNumber);
            }
        };
        // Registration needs the telephony service; when getSystemService returns null, calls are
        // simply not watched.
        TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if(mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }


    /**
     * Toggles between playing and paused. The View argument is not read.
     */
    public void playBtnClick(View view) {

        //no song selected yet
        if (mediaPlayer1 == null) {
            // Nothing happens until a row has loaded a player, or after back has released it.
            return;
        }

        if (mediaPlayer1.isPlaying() == false) {
            Toast.makeText(getApplicationContext(),"\u0DC0\u0DCF\u0DAF\u0DB1\u0DBA \u0DC0\u0DD9\u0DCA",Toast.LENGTH_SHORT).show();
            mediaPlayer1.start();
            // vusikView.start and resumeNotesFall keep the note animation in step with the audio,
            // mirroring pauseNotesFall in the branch below.
            vusikView.start();
            vusikView.resumeNotesFall();
            // The button shows the stop image while playing and the play image while paused, so
            // its look tracks isPlaying.
            playBtn.setBackgroundResource(R.drawable.stop);

        } else if (mediaPlayer1.isPlaying() == true) {
            Toast.makeText(getApplicationContext(),"\u0DC0\u0DD2\u0DBB\u0DCF\u0DB8\u0DBA\u0D9A\u0DCA",Toast.LENGTH_SHORT).show();
            // pause keeps the position, so the next press resumes where it left off. stop, as used
            // on row changes, would need a new prepare.
            mediaPlayer1.pause();
            vusikView.pauseNotesFall();
            playBtn.setBackgroundResource(R.drawable.play);
        }

    }

    @Override
    public void onBackPressed(){
        // MediaPlayer plays independently of the activity, so it is stopped before finishing or
        // the audio would go on after the screen closes. Releasing it also ends its poll thread.
        if(mediaPlayer1 != null && mediaPlayer1.isPlaying()){
            mediaPlayer1.stop();
        }
        if (mediaPlayer1 != null) {
            mediaPlayer1.release();
            // Setting the field to null also tells the poll loop that its player is gone.
            mediaPlayer1 = null;
        }
        TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if(mgr != null) {
            // LISTEN_NONE unregisters the call listener, so it no longer refers to the released
            // player.
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        // finish closes only this activity, unlike the System.exit used when offline.
        finish();
    }

    protected boolean isOnline(){
        ConnectivityManager cm = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when no network is active, and that case returns false.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as online, so create may be called before the
        // link is fully up.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
}
