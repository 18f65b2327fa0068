/*
 * Plays one streamed song at a time from the table a subclass passes to the constructor:
 * songNames[i] is shown as row i, and songAddresses[i] is streamed when that row is tapped. A row
 * tap releases any earlier MediaPlayer, builds a new one in mediaPlayer1, sizes the position bar
 * to its length and starts a thread. Once a second that thread posts the position to a Handler,
 * which updates the bar and both time labels. The play button, both seek bars, the call listener
 * and back all act on whatever mediaPlayer1 holds, and each first checks it for null.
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
 * The player screen that pathal_gee and desh_ragaya write out, for a screen that gives only its
 * own table: the song titles and their stream addresses, index for index.
 */
public abstract class player extends AppCompatActivity {
    /**
     * positionBar's max is set to the song length in milliseconds, so its progress is a position
     * in ms; volumeBar's progress divided by 100 is the volume.
     */
    SeekBar volumeBar, positionBar;
    /**
     * Song length in ms from the last created player; the handler subtracts the current position
     * from it for the remaining-time label.
     */
    int totalTime;
    /**
     * The one live player: null before the first tap, after back, or when the last stream could
     * not be prepared. Each poll thread runs only while this field still refers to its own player.
     */
    MediaPlayer mediaPlayer1;
    TextView elapsedTimeLabel;
    TextView remainingTimeLabel;
    Button playBtn;
    public TextView songNameLabel;

    /**
     * Found by the same id as listView, so both refer to one view; this reference only carries the
     * entry animation.
     */
    private ListView list01;
    private Animation downtotop;
    /**
     * Title and address of the row tapped last, set before the player and the song label are built
     * from them.
     */
    private String text;
    private Uri songUri;
    private VusikView vusikView;
    /**
     * Parallel tables fixed at construction: a tap on row i plays songAddresses[i], so the two
     * must line up entry for entry.
     */
    private final String[] songNames;
    private final String[] songAddresses;
    /**
     * Kept in a field so that onBackPressed can unregister the same listener object with
     * LISTEN_NONE.
     */
    private PhoneStateListener phoneStateListener;

    ListView listView;

    /**
     * Subclasses pass their tables here from their own no-argument constructors, the form the
     * system needs in order to create an activity.
     */
    protected player(String[] songNames, String[] songAddresses) {
        this.songNames = songNames;
        this.songAddresses = songAddresses;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        list01 = findViewById(R.id.list01);
        downtotop = AnimationUtils.loadAnimation(this, R.anim.downtotop);
        list01.setAnimation(downtotop);

        listView = findViewById(R.id.list01);
        // Row i shows "0i. " before songNames[i] and plays songAddresses[i].
        String[] titles = new String[songNames.length];
        for (int i = 0; i < songNames.length; i++) {
            // Position 0 gives "01. " and position 9 gives "10. " before the title.
            titles[i] = String.format("%02d. %s", i + 1, songNames[i]);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, titles);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row with no address, or no connection, takes the exit branch. Otherwise a song
                // that is still playing is stopped first, so the button and the note animation
                // show the paused state before the switch.
                if (position < songAddresses.length && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    songUri = Uri.parse(songAddresses[position]);
                    text = songNames[position];
                } else {
                    //no connection: the app exits
                    System.exit(1);
                }

                // These fields are first set here, on the first tap, so the play button and the
                // call listener touch them only after mediaPlayer1 is non-null.
                vusikView = findViewById(R.id.vusik);
                playBtn = findViewById(R.id.playBtn);
                elapsedTimeLabel = findViewById(R.id.elapsedTimeLabel);
                remainingTimeLabel = findViewById(R.id.remainingTimeLabel);
                songNameLabel = findViewById(R.id.text_song_name);
                songNameLabel.setText(text);

                // The last song's player is released; create() gives null when the stream can't
                // be prepared, and then no song is loaded.
                if (mediaPlayer1 != null) {
                    mediaPlayer1.release();
                    mediaPlayer1 = null;
                }
                mediaPlayer1 = MediaPlayer.create(getApplicationContext(), songUri);
                if (mediaPlayer1 == null) {
                    return;
                }
                // Looping means the song never reaches an end. The player is left prepared but not
                // started, so playback waits for the play button, and the volume starts at half
                // whatever the volume bar shows.
                mediaPlayer1.setLooping(true);
                mediaPlayer1.seekTo(0);
                mediaPlayer1.setVolume(0.5f, 0.5f);
                totalTime = mediaPlayer1.getDuration();

                positionBar = findViewById(R.id.positionBar);
                positionBar.setMax(totalTime);
                positionBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // The handler's own setProgress calls arrive with fromUser false; skipping
                        // them keeps the one-second updates from seeking the player to where it
                        // already is.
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

                volumeBar = findViewById(R.id.volumeBar);
                volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Progress 30 gives volume 0.3 on both channels.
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

                // Moving progress Thread, until a later tap or back replaces or releases this player
                final MediaPlayer polledPlayer = mediaPlayer1;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The thread compares the field with its own copy, so the loop ends once a
                        // later tap replaces mediaPlayer1 or back sets it to null. A player that
                        // failed to prepare returns before this point, so no thread is started for
                        // it.
                        while (mediaPlayer1 == polledPlayer) {
                            try {
                                Message msg = new Message();
                                // msg.what carries the position in ms; the Handler was created
                                // during onCreate on the main thread, so it applies the value to
                                // the views there.
                                msg.what = polledPlayer.getCurrentPosition();
                                handler.sendMessage(msg);
                                // One update per second, which is also how long a thread can run
                                // after its player is replaced.
                                Thread.sleep(1000);
                            } catch (InterruptedException | IllegalStateException e) {
                                // IllegalStateException: released between the check and the read

                            }
                        }
                    }
                }).start();
            }

            private Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    int currentPosition = msg.what;
                    positionBar.setProgress(currentPosition);

                    String elapsedTime = createTimeLabel(currentPosition);
                    elapsedTimeLabel.setText(elapsedTime);

                    // With totalTime 3785000 and position 65000, remaining is 3720000, shown as "-
                    // 62:00".
                    int remaining = totalTime - currentPosition;
                    String remainingTime = createTimeLabel(remaining);
                    remainingTimeLabel.setText("- " + remainingTime);
                }
            };

            // Formats milliseconds as m:ss; minutes never wrap into hours.
            public String createTimeLabel(int time) {
                String timeLabel = "";
                // For 3785000 ms, min = 3785 / 60 = 63 and sec = 3785 % 60 = 5, so the label is
                // 63:05; the padding makes 5 seconds print as 05.
                int min = time / 1000 / 60;
                int sec = time / 1000 % 60;

                timeLabel = min + ":";
                if (sec < 10) timeLabel += "0";
                timeLabel += sec;

                return timeLabel;
            }
        });

        // Call Detect: ringing and an active call pause playback.
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                // Pausing rather than stopping keeps the position, so the play button resumes
                // where the call interrupted; the idle state after a call does not restart
                // playback.
                if (state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);
                    }
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };
        // Listening starts once for each created screen and lasts until back unregisters it.
        TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    // Play button click
    public void playBtnClick(View view) {
        // No song chosen yet
        if (mediaPlayer1 == null) {
            return;
        }
        // A paused or prepared player is started together with the falling-notes view, and the
        // button shows the stop image; a playing one is paused and the button shows the play
        // image, so the background always tells the two states apart.
        if (!mediaPlayer1.isPlaying()) {
            Toast.makeText(getApplicationContext(), "\u0dc0\u0dcf\u0daf\u0db1\u0dba \u0dc0\u0dd9\u0dca", Toast.LENGTH_SHORT).show();
            mediaPlayer1.start();
            vusikView.start();
            vusikView.resumeNotesFall();
            playBtn.setBackgroundResource(R.drawable.stop);
        } else {
            Toast.makeText(getApplicationContext(), "\u0dc0\u0dd2\u0dbb\u0dcf\u0db8\u0dba\u0d9a\u0dca", Toast.LENGTH_SHORT).show();
            mediaPlayer1.pause();
            vusikView.pauseNotesFall();
            playBtn.setBackgroundResource(R.drawable.play);
        }
    }

    @Override
    public void onBackPressed() {
        // stop() is called only on a playing player. Release follows in every non-null case, and
        // setting the field to null is what ends the poll thread.
        if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
            mediaPlayer1.stop();
        }
        if (mediaPlayer1 != null) {
            mediaPlayer1.release();
            mediaPlayer1 = null;
        }
        TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (mgr != null) {
            // Passes LISTEN_NONE with the same listener object, so calls no longer reach this
            // closing screen.
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        finish();
    }

    /**
     * False when there is no active network; a network that is still connecting counts as online.
     */
    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
