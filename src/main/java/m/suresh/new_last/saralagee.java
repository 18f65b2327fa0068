/*
 * Streams one of nine songs chosen from an animated list and plays it with a looping MediaPlayer,
 * a seek bar, a volume bar, elapsed and remaining time labels and a falling-notes view. A row tap
 * picks a stream address and a display name, releases any earlier player, builds a new one and
 * starts a background thread that posts the play position once a second to a main-thread Handler,
 * which moves the seek bar and rewrites the labels. Playback starts only through playBtnClick. A
 * phone-state listener pauses it on ringing or an active call. Back releases the player, which
 * ends the polling thread, and unregisters the listener.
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

public class saralagee extends AppCompatActivity {
    Button playBtn;
    TextView elapsedTimeLabel;
    TextView remainingTimeLabel;
    /**
     * Shared by the row handler, its polling thread, the call listener, the play button and back;
     * each of these checks it for null before use, and it stays null until a row loads a song.
     */
    MediaPlayer mediaPlayer1;
    public TextView songNameLabel;
    private Animation downtotop;
    /**
     * Display name of the chosen song, copied from songNames and written to songNameLabel after
     * each tap.
     */
    private  String text;
    private Uri songUri;
    /**
     * Duration of the loaded song in milliseconds, used as the seek bar maximum and to work out
     * the remaining time label.
     */
    int totalTime;
    SeekBar positionBar;
    SeekBar volumeBar;
    private ListView list01;
    private VusikView vusikView;
    ListView listView;
    PhoneStateListener phoneStateListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saralagee);
        list01 = findViewById(R.id.list01);
        downtotop = AnimationUtils.loadAnimation(this,R.anim.downtotop);
        list01.setAnimation(downtotop);
        // list01 and listView are looked up from the same id, so the animation and the adapter act
        // on one ListView.
        listView = findViewById(R.id.list01);
        // Row labels shown in the list. The position of a tapped row indexes both this array and
        // songNames, so the two must keep the same order and length.
        final String[] titles = new String[] {
                "01. \u0d86\u0daf\u0dbb\u0dda \u0d87\u0dba\u0dd2",
                "02. \u0d85\u0db8\u0dca\u0db8\u0dcf \u0db8\u0dcf\u0dc0 \u0daf\u0ddc\u0dba\u0dd2\u0d9a\u0dbb\u0db1\u0dca\u0db1",
                "03. \u0d89\u0dbb\u0dd9\u0db1\u0dca \u0dc4\u0db3\u0dd9\u0db1\u0dca",
                "04. \u0d9a\u0da7\u0dd4 \u0d85\u0d9a\u0dd4\u0dbd\u0dda",
                "05. \u0db8\u0dd2\u0daf\u0dd4\u0dbd\u0dda \u0dc0\u0dd0\u0dbd\u0dd2 \u0db8\u0dcf\u0dc5\u0dd2\u0d9c\u0dcf\u0dc0\u0dda",
                "06. \u0d94\u0db6 \u0dbb\u0dd6 \u0dc3\u0dd2\u0dbb\u0dd2\u0dba\u0dd9\u0db1\u0dca",
                "07. \u0db4\u0dd2\u0db1\u0dca\u0db8\u0db1\u0dca\u0daf \u0dbb\u0d82\u0d9c \u0db7\u0dd6\u0db8\u0dd2\u0dba\u0dda",
                "08. \u0dc3\u0dd9\u0db1\u0dca\u0db4\u0dad\u0dd2\u0dba\u0db1\u0dca \u0d9c\u0dd0\u0db1",
                "09. \u0dc3\u0dd4\u0dbb\u0dad\u0dbd\u0dca \u0db1\u0d82\u0d9c\u0dd2\u0dba\u0dda"
        };
        // The same names without the number prefix, shown in the song label above the controls.
        final String[] songNames = new String[] {
                "\u0d86\u0daf\u0dbb\u0dda \u0d87\u0dba\u0dd2",
                "\u0d85\u0db8\u0dca\u0db8\u0dcf \u0db8\u0dcf\u0dc0 \u0daf\u0ddc\u0dba\u0dd2\u0d9a\u0dbb\u0db1\u0dca\u0db1",
                "\u0d89\u0dbb\u0dd9\u0db1\u0dca \u0dc4\u0db3\u0dd9\u0db1\u0dca",
                "\u0d9a\u0da7\u0dd4 \u0d85\u0d9a\u0dd4\u0dbd\u0dda",
                "\u0db8\u0dd2\u0daf\u0dd4\u0dbd\u0dda \u0dc0\u0dd0\u0dbd\u0dd2 \u0db8\u0dcf\u0dc5\u0dd2\u0d9c\u0dcf\u0dc0\u0dda",
                "\u0d94\u0db6 \u0dbb\u0dd6 \u0dc3\u0dd2\u0dbb\u0dd2\u0dba\u0dd9\u0db1\u0dca",
                "\u0db4\u0dd2\u0db1\u0dca\u0db8\u0db1\u0dca\u0daf \u0dbb\u0d82\u0d9c \u0db7\u0dd6\u0db8\u0dd2\u0dba\u0dda",
                "\u0dc3\u0dd9\u0db1\u0dca\u0db4\u0dad\u0dd2\u0dba\u0db1\u0dca \u0d9c\u0dd0\u0db1",
                "\u0dc3\u0dd4\u0dbb\u0dad\u0dbd\u0dca \u0db1\u0d82\u0d9c\u0dd2\u0dba\u0dda"
        };

        // The adapter shows titles, so list positions run from 0 to 8.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,android.R.id.text1, titles);

        // Assign adapter to ListView
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Pick the song for the clicked row; quits the app when offline
                if (position == 0 && isOnline()) {

                    // stop() halts the sound at once, and the player is released further down, so
                    // a song never plays on after a new row is chosen. The icon goes back to play
                    // because the new player is not started.
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/adareaypodihadamame.MP3");
                    text=songNames[0];

                }else if(position == 1 && isOnline()){
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/ammamawa.MP3");
                    text=songNames[1];


                } else if(position == 2 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/Grade%204/Irenhaden.mp3");
                    text=songNames[2];

                }else if(position == 3 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/sarala_geetha/katu_akule.mp3");
                    text=songNames[3];

                }else if(position == 4 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/Grade%204/Midule%20wali.mp3");
                    text=songNames[4];

                }else if(position == 5 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/sarala_geetha/oba_ru_siriyen.mp3");
                    text=songNames[5];

                }else if(position == 6 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/sarala_geetha/pin_manda.mp3");
                    text=songNames[6];

                }else if(position == 7 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/sarala_geetha/senpathiyan_gana.mp3");
                    text=songNames[7];

                }else if(position == 8 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/sarala_geetha/surathal_nangiye.mp3");
                    text=songNames[8];

                }else{
                    // Ends the process with status 1, so none of the view lookups or player setup
                    // below run.
                    System.exit(1);
                }

                // The views are looked up on every tap, so these fields stay null until the first
                // row is chosen. The call listener and playBtnClick only reach them after their
                // player null check passes, and that happens only after a tap.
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
                // create() returns an already prepared player, so the stream is prepared before
                // this call returns, on the main thread.
                mediaPlayer1 = MediaPlayer.create(getApplicationContext(), songUri);
                // null when the stream can't be prepared: no song is loaded then
                if (mediaPlayer1 == null) {
                    // The earlier player was already released above, so after this return
                    // mediaPlayer1 is null and playBtnClick does nothing. The old polling thread
                    // also stops, since the field no longer matches its player.
                    return;
                }
                // Looping restarts the song at its end instead of stopping. The volume starts at
                // half on both channels, whatever the volume bar shows.
                mediaPlayer1.setLooping(true);
                mediaPlayer1.seekTo(0);
                mediaPlayer1.setVolume(0.5f, 0.5f);
                // getDuration() is in milliseconds, so the seek bar counts in milliseconds too;
                // for a song of 3:20 the maximum is 200000.
                totalTime = mediaPlayer1.getDuration();

                // Position Bar
                positionBar = findViewById(R.id.positionBar);
                positionBar.setMax(totalTime);
                // A new listener replaces the previous one on each tap. Only user drags seek the
                // player. Progress set by the handler arrives with fromUser false and is ignored,
                // so the polling updates never cause seeks.
                positionBar.setOnSeekBarChangeListener(
                        new SeekBar.OnSeekBarChangeListener() {

                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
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
                        }
                );

                // Volume Bar
                volumeBar = findViewById(R.id.volumeBar);
                volumeBar.setOnSeekBarChangeListener(
                        new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // Progress is taken as a percentage: 50 becomes 0.5f and is
                                // applied to both the left and right channels.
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
                        }
                );


                // Thread (Update positionBar & timeLabel) for this row's player, until a later
                // row or back replaces or releases it
                final MediaPlayer polledPlayer = mediaPlayer1;
                // The loop compares the field by reference with the captured player, so a later
                // tap or back ends it on its next check.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (mediaPlayer1 == polledPlayer) {
                            try {
                                Message msg = new Message();
                                // The position in milliseconds rides in msg.what. The read happens
                                // off the main thread, and all view updates are left to the
                                // handler.
                                msg.what = polledPlayer.getCurrentPosition();
                                handler.sendMessage(msg);
                                // One update per second, so the labels step in whole seconds.
                                Thread.sleep(1000);
                            } catch (InterruptedException | IllegalStateException e) {
                                // IllegalStateException: released between the check and the read
                            }
                        }
                    }
                }).start();
            }

            // Formats milliseconds as minutes and zero-padded seconds: 125000 gives min 2 and sec
            // 5, so the label is 2:05; 65000 gives 1:05 and 600000 gives 10:00.
            public String createTimeLabel(int time) {
                String timeLabel = "";
                int min = time / 1000 / 60;
                int sec = time / 1000 % 60;

                timeLabel = min + ":";
                if (sec < 10) timeLabel += "0";
                timeLabel += sec;

                return timeLabel;
            }


            // Created while onCreate builds the listener, so it is bound to the main thread's
            // looper, and handleMessage can touch the views that the polling thread cannot.
            private Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    int currentPosition = msg.what;
                    // Update positionBar.
                    positionBar.setProgress(currentPosition);

                    // Update Labels.
                    String elapsedTime = createTimeLabel(currentPosition);
                    elapsedTimeLabel.setText(elapsedTime);

                    // Remaining time is the duration minus the polled position: with totalTime
                    // 200000 and position 65000, the label reads - 2:15.
                    String remainingTime = createTimeLabel(totalTime-currentPosition);
                    remainingTimeLabel.setText("- " + remainingTime);

                }
            };

        });

        // Listen for incoming calls
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                // Ringing and an active call both pause rather than stop, so the position is kept
                // and the play button resumes from there. The idle state does nothing, so music
                // stays paused after the call until the user presses play.
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    //Incoming call: Pause music
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();

                        playBtn.setBackgroundResource(R.drawable.play);
                    }
                } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    //A call is dialing, active or on hold
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);
                    }
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };
        // The listener is registered once per onCreate and removed in onBackPressed with
        // LISTEN_NONE. A null service means call pausing is simply not set up.
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null)
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

    }

    /**
     * Toggles playback and swaps the button icon: stop while playing, play while paused. It does
     * nothing until a row has been tapped.
     */
    public void playBtnClick(View view) {
        // No song chosen yet
        if (mediaPlayer1 == null) {
            return;
        }

        // start() resumes from the paused position, or starts a freshly created player from 0. The
        // notes view is started and resumed along with it.
        if (!mediaPlayer1.isPlaying()) {
            Toast.makeText(getApplicationContext(), "\u0dc0\u0dcf\u0daf\u0db1\u0dba \u0dc0\u0dd9\u0dca", Toast.LENGTH_SHORT).show();
            mediaPlayer1.start();
            vusikView.start();
            vusikView.resumeNotesFall();
            playBtn.setBackgroundResource(R.drawable.stop);


        } else if(mediaPlayer1.isPlaying()) {
            // A fixed toast text is shown on each pause, as another is on each start.
            Toast.makeText(getApplicationContext(), "\u0dc0\u0dd2\u0dbb\u0dcf\u0db8\u0dba\u0d9a\u0dca", Toast.LENGTH_SHORT).show();

            mediaPlayer1.pause();
            vusikView.pauseNotesFall();
            playBtn.setBackgroundResource(R.drawable.play);

        }
    }

    @Override
    public void onBackPressed() {
        // Stops the stream before leaving, so the song does not keep playing once the activity has
        // finished, then releases the player (ending its poll thread) and stops watching calls.
        if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
            mediaPlayer1.stop();
        }
        if (mediaPlayer1 != null) {
            mediaPlayer1.release();
            mediaPlayer1 = null;
        }
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null)
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        saralagee.this.finish();

    }



    /**
     * Counts the device as online when an active network exists and is connected or still
     * connecting, so a connection in progress passes. No active network gives false.
     */
    protected boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }
    }


}
