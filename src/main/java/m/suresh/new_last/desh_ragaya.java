/*
 * Streams one of two listed tracks, plays it on a loop, and keeps a seek bar, two time labels and
 * a note animation in step with it. Tapping a row picks a stream and a label, releases any earlier
 * player, builds a new one and starts a thread. That thread posts the play position once a second
 * to a main-thread handler, which moves the position bar and rewrites the elapsed and remaining
 * labels. mediaPlayer1 is the shared state: the play button, both seek bars, the call-state
 * listener and the back press act on whatever player it holds at that moment, and each of these
 * checks it for null first.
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

public class desh_ragaya extends AppCompatActivity {

    private Animation downtotop;
    private ListView list01;
    /**
     * Set by each row tap and read when the player is created, so it holds the stream of the last
     * chosen track.
     */
    private Uri songUri;
    public TextView songNameLabel;
    //get the text from listview
    private String text;

    ListView listView;
    private VusikView vusikView;
    Button playBtn;
    TextView elapsedTimeLabel;
    TextView remainingTimeLabel;
    /**
     * Holds the one live player. It is null before the first tap, after a failed create and after
     * the back press. The poll thread treats any change of this reference as its signal to stop.
     */
    MediaPlayer mediaPlayer1;
    /**
     * Duration in milliseconds of the current track, set after each player is created. The handler
     * subtracts the position from it for the remaining-time label.
     */
    int totalTime;
    SeekBar volumeBar;
    SeekBar positionBar;
    PhoneStateListener phoneStateListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_desh_ragaya);

        list01 = findViewById(R.id.list01);

        //animation
        downtotop = AnimationUtils.loadAnimation(this,R.anim.downtotop);
        list01.setAnimation(downtotop);

        // Looks up the same id as list01, so both fields refer to one list view.
        listView = findViewById(R.id.list01);
        String[] titles = {"01. \u0daf\u0dda\u0dc3\u0dca \u0dbb\u0dcf\u0d9c\u0dba \u0db4\u0dd2\u0dc5\u0dd2\u0db6\u0daf \u0dc0\u0dd2\u0dc3\u0dca\u0dad\u0dbb",
                "02. \u0daf\u0dda\u0dc3\u0dca \u0dbb\u0dcf\u0d9c\u0dba \u0db8\u0db0\u0dca\u200d\u0dba\u0dbd\u0dba \u0d9c\u0dd3\u0dad\u0dba 01"};
        // songNames runs parallel to titles. The entry at an index is the title shown for the
        // list row at that index, without the numbering prefix.
        String[] songNames = new String[] {"\u0daf\u0dda\u0dc3\u0dca \u0dbb\u0dcf\u0d9c\u0dba \u0db4\u0dd2\u0dc5\u0dd2\u0db6\u0daf \u0dc0\u0dd2\u0dc3\u0dca\u0dad\u0dbb",
                "\u0db8\u0db0\u0dca\u200d\u0dba\u0dbd\u0dba \u0d9c\u0dd3\u0dad\u0dba 01"};

        //list view
        final ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, android.R.id.text1, titles);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows 0 and 1 each map to a fixed stream and the songNames entry at the same
                // index. isOnline() is part of each test, so a tap while offline skips both and
                // reaches the last branch.
                if (position == 0 && isOnline()) {
                        //if there is already a song playing
                        if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                            // The isPlaying test also protects vusikView and playBtn: a non-null
                            // player exists only after an earlier tap has looked both views up
                            // below.
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }
                        //choose your song
                        songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/raga/raga_desha_intro.mp3");
                        text = songNames[0];
                } else if (position == 1 && isOnline()) {
                        //if there is already a song playing
                        if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }
                        //choose your song
                        songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/raga/raga_desha_madyalaya_song1.mp3");
                        text = songNames[1];
                }else {
                        //no connection: the app exits
                        System.exit(1);
                }

                // The views are looked up again on every tap, which is harmless. The first tap is
                // what makes them available to playBtnClick and the call listener.
                vusikView = findViewById(R.id.vusik);
                playBtn = findViewById(R.id.playBtn);
                elapsedTimeLabel = findViewById(R.id.elapsedTimeLabel);
                remainingTimeLabel = findViewById(R.id.remainingTimeLabel);

                //set text in the text view
                songNameLabel = findViewById(R.id.text_song_name);
                songNameLabel.setText(text);

                //media player: the last song's player is released before the new one replaces it
                if (mediaPlayer1 != null) {
                    // Setting the field to null here also ends the old poll thread, because its
                    // loop runs only while the field still holds its own player.
                    mediaPlayer1.release();
                    mediaPlayer1 = null;
                }
                mediaPlayer1 = MediaPlayer.create(getApplicationContext(), songUri);

                // create() hands back an already prepared player, so seekTo and getDuration can be
                // called here without prepare(). It returns null when the stream can't be prepared.
                if (mediaPlayer1 == null) {
                    // Returning leaves mediaPlayer1 null, so the play button does nothing and no
                    // poll thread starts. The label already shows the new title.
                    return;
                }
                // With looping on, the track starts again from 0 at its end instead of completing,
                // so the position bar wraps back to the start.
                mediaPlayer1.setLooping(true);
                mediaPlayer1.seekTo(0);

                // Starts at half volume, the same value a volume bar progress of 50 gives below.
                mediaPlayer1.setVolume(0.5f, 0.5f);

                // Duration in milliseconds, also used as the position bar's maximum, so bar
                // progress and player position share one unit. For a three-minute track this is
                // 180000.
                totalTime = mediaPlayer1.getDuration();
                //add seek bar
                positionBar = findViewById(R.id.positionBar);
                positionBar.setMax(totalTime);
                positionBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Only user drags seek the player. The handler's own setProgress calls
                        // arrive with fromUser false, so they never feed back into seekTo.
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


                    //Volume Seek Bar


                volumeBar = findViewById(R.id.volumeBar);
                volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Divides by 100 to get the 0.0 to 1.0 gain that setVolume takes: a
                        // progress of 50 gives 0.5 on both channels, and 100 gives full volume.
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

                //Thread: it polls this player only, and ends once the player is replaced or released
                final MediaPlayer polledPlayer = mediaPlayer1;
                // The thread reads through polledPlayer, not the field, so once the field changes
                // it never touches the newer player.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Compares references, so a replacement player, or null after the back
                        // press, ends the loop within about one sleep period.
                        while (mediaPlayer1 == polledPlayer) {
                            try {
                                Message msg = new Message();
                                // The position in milliseconds travels in msg.what. Views are
                                // changed only in handleMessage and never on this background
                                // thread.
                                msg.what = polledPlayer.getCurrentPosition();
                                handler.sendMessage(msg);
                                // One update per second, so the labels change in whole-second
                                // steps.
                                Thread.sleep(1000);
                            } catch (InterruptedException | IllegalStateException e) {
                                // IllegalStateException: released between the check and the read

                            }
                        }
                    }
                }).start();
            }

            // Created without a Looper argument while onCreate runs on the main thread, so it
            // binds to that thread's looper and handleMessage runs where views may be changed.
            private Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    int currentPosition = msg.what;
                    //Update position bar
                    positionBar.setProgress(currentPosition);

                    //Update labels
                    String elapsedTime = createTimeLabel(currentPosition);
                    elapsedTimeLabel.setText(elapsedTime);


                    // Example: a totalTime of 180000 and a position of 60000 give 120000, which
                    // createTimeLabel turns into "2:00", so the label reads "- 2:00".
                    int remaining = totalTime - currentPosition;
                    String remainingTime = createTimeLabel(remaining);
                    remainingTimeLabel.setText("- " + remainingTime);
                }
            };

            // Converts milliseconds to minutes and zero-padded seconds, dropping any fraction. For
            // example, 65400 gives min 1 and sec 5, so "1:05", and 0 gives "0:00". Minutes are
            // neither padded nor capped, so 600000 gives "10:00".
            public String createTimeLabel(int time) {
                String timeLabel = "";
                int min = time / 1000 / 60;
                int sec = time / 1000 % 60;

                timeLabel = min + ":";

                //pad seconds to two digits
                if (sec < 10) timeLabel += "0";
                timeLabel += sec;

                return timeLabel;
            }
        });

        // Pauses, rather than stops, on ringing or an active call, so the position is kept and the
        // play button can resume it. The idle state is not handled, so playback stays paused after
        // the call ends.
        phoneStateListener = new PhoneStateListener(){

            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                if(state==TelephonyManager.CALL_STATE_RINGING){
                    //incoming call
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()){
                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);

                    }
                }else if(state==TelephonyManager.CALL_STATE_OFFHOOK){
                    //A call is dialing,active or on hold
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()){
                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);
                    }
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };

        //check if there is a phone
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The listener is registered only when a telephony manager is returned.
        if (telephonyManager !=null){
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        }


    /**
     * Toggles the current player. Starting it runs the player, resumes the note animation and
     * shows the stop icon; pausing does the reverse.
     */
    public void playBtnClick(View view) {
        //no song chosen yet
        if (mediaPlayer1 == null) {
            return;
        }
        //generic method that plays and pauses
        if (!mediaPlayer1.isPlaying()) {
            //start
            Toast.makeText(getApplicationContext(), "\u0dc0\u0dcf\u0daf\u0db1\u0dba \u0dc0\u0dd9\u0dca", Toast.LENGTH_SHORT).show();
            mediaPlayer1.start();
            // vusikView is non-null here, because a player exists only after a tap has looked it
            // up.
            vusikView.start();
            vusikView.resumeNotesFall();
            playBtn.setBackgroundResource(R.drawable.stop);
        } else if(mediaPlayer1.isPlaying()) {
            //pause
            Toast.makeText(getApplicationContext(), "\u0dc0\u0dd2\u0dbb\u0dcf\u0db8\u0dba\u0d9a\u0dca", Toast.LENGTH_SHORT).show();
            mediaPlayer1.pause();
            vusikView.pauseNotesFall();
            playBtn.setBackgroundResource(R.drawable.play);
        }

    }
    @Override
    public void onBackPressed() {
        // Playback is stopped and the player released before finish() so the track does not keep
        // playing after the screen closes, and its poll thread ends.
        if (mediaPlayer1 != null) {
            // stop is called only while the track is playing, and release runs in both cases.
            if (mediaPlayer1.isPlaying()) {
                mediaPlayer1.stop();
            }
            mediaPlayer1.release();
            mediaPlayer1 = null;
        }
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // LISTEN_NONE unregisters the call-state listener, so it no longer pauses anything
            // after this screen closes.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        finish();
    }

    //internet connection
    protected boolean isOnline() {
        // Treats a network that is still connecting as online. A null active network counts as
        // offline.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }
    }
}
