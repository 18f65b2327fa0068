/*
 * Lets the user pick one of six streamed recordings from a list, then drives one shared
 * MediaPlayer for it with play and pause, seeking, volume, and elapsed and remaining time labels.
 * A list tap stops and releases any earlier player, creates a new one from the chosen URI, wires
 * the position and volume bars, and starts a background thread. That thread posts the playback
 * position each second to a Handler, which updates the bar and labels on the UI thread.
 * playBtnClick toggles that player, a phone state listener pauses it when a call rings or is
 * answered, and onBackPressed releases the player and unregisters the listener before finishing.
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

public class wannam extends AppCompatActivity {
    //initialize
    ListView listView;
    Button playBtn;
    public TextView songNameLabel;
    TextView elapsedTimeLabel;
    TextView remainingTimeLabel;
    /**
     * The player shared by the tap handler, the poll thread, the Handler, the play button and the
     * call listener; it is null before the first tap, after create fails and after back is
     * pressed.
     */
    MediaPlayer mediaPlayer1;
    /**
     * Duration of the loaded track in milliseconds; it is both the position bar's max and the base
     * for the remaining-time label.
     */
    int totalTime;
    SeekBar positionBar;
    SeekBar volumeBar;
    /**
     * Assigned only inside the tap handler, like playBtn, so code outside it must check
     * mediaPlayer1 first.
     */
    private VusikView vusikView;
    PhoneStateListener phoneStateListener;

    /**
     * Set by the chosen tap branch and read later in the same tap, to create the player and fill
     * the song label.
     */
    private Uri mediaUri;
    private String text;

    private Animation downtotop;
    private ListView list01;

    /**
     * Builds the list and registers the tap handler and call listener; no player exists until the
     * first tap.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wannam);
        //list view
        list01 = findViewById(R.id.list01);
        //animation
        downtotop = AnimationUtils.loadAnimation(this, R.anim.downtotop);
        // The list slides in with the animation when the screen first lays out.
        list01.setAnimation(downtotop);

        /*listing*/
        listView = findViewById(R.id.list01);
        //added names to listview
        String[] label = {"01. උඩරට වන්නම් - අසදෘෂ වන්නම - 01", "02. උඩරට වන්නම් - අසදෘෂ වන්නම - 02", "03. සබරගමු වන්නම් - ආනන්ද වන්නම - 01", "04. සබරගමු වන්නම් - ආනන්ද වන්නම - 02", "05. සබරගමු වන්නම් - විරාඩි වන්නම - 01", "06. සබරගමු වන්නම් - විරාඩි වන්නම - 02"};
        //names to songNameLabel view on top the media player
        final String[] content = {"අසදෘෂ වන්නම - 01", "අසදෘෂ වන්නම - 02", "ආනන්ද වන්නම - 01", "ආනන්ද වන්නම - 02", "විරාඩි වන්නම - 01", "විරාඩි වන්නම - 02"};

        // The list shows label, while content, read at the same position, gives the shorter name
        // placed above the player.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, label);
        listView.setAdapter(adapter);
        //adding links to access files which are in internet
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Each branch first stops a playing track and resets the button and falling notes,
                // then records the stream URI and the display name for that position.
                if (position == 0 && isOnline()) {

                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {

                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    mediaUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/wannam_udarata_asadrusha.mp3");
                    text = content[0];

                } else if (position == 1 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    mediaUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/wannam_udarata_asadrusha02.mp3");
                    text = content[1];

                } else if (position == 2 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    mediaUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/wannam_sabaragamu_anandawannama.mp3");
                    text = content[2];

                } else if (position == 3 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    mediaUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/wannam_sabaragamu_anandawannama02.mp3");
                    text = content[3];

                } else if (position == 4 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    mediaUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/wannam_sabaragamu_viradiwannama.mp3");
                    text = content[4];

                } else if (position == 5 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    mediaUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/wannam_sabaragamu_viradiwannama02.mp3");
                    text = content[5];

                } else {
                    System.exit(1);
                }
                /*audio control file started*/
                vusikView = findViewById(R.id.vusik);
                // Views are looked up again on every tap; playBtnClick and the call listener rely
                // on these fields being set here.
                playBtn = findViewById(R.id.playBtn);
                //create time label
                elapsedTimeLabel = findViewById(R.id.elapsedTimeLabel);
                remainingTimeLabel = findViewById(R.id.remainingTimeLabel);
                //song name and media file
                songNameLabel = findViewById(R.id.text_song_name);
                songNameLabel.setText(text);
                // The last track's player is released before the new one replaces it.
                if (mediaPlayer1 != null) {
                    mediaPlayer1.release();
                    mediaPlayer1 = null;
                }
                // create() prepares the stream before it returns, which is why getDuration() below
                // can be read right away. It returns null when the stream can't be prepared: no
                // track is loaded then.
                mediaPlayer1 = MediaPlayer.create(getApplicationContext(), mediaUri);
                if (mediaPlayer1 == null) {
                    return;
                }
                // With looping on, playback never ends by itself, so the poll thread keeps running
                // until the player is replaced or released.
                mediaPlayer1.setLooping(true);
                mediaPlayer1.seekTo(0);
                // Half volume is what a volume bar progress of 50 gives under the progress/100
                // mapping below.
                mediaPlayer1.setVolume(0.5f, 0.5f);
                totalTime = mediaPlayer1.getDuration();
                //Position bar
                positionBar = findViewById(R.id.positionBar);
                // Progress is in plain milliseconds, so a 3 min 20 s track gives a max of 200000.
                positionBar.setMax(totalTime);

                positionBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // The Handler's setProgress also fires this callback, with fromUser false;
                        // only user drags seek, which keeps the once-a-second updates from seeking
                        // the player.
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

                //Valume Bar
                volumeBar = findViewById(R.id.volumeBar);
                volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Maps progress to MediaPlayer's 0.0 to 1.0 scale, so 75 becomes 0.75 and
                        // 100 full volume.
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
                //Thread posting the playback position once a second, until a later tap or back
                //replaces or releases this tap's player
                final MediaPlayer polledPlayer = mediaPlayer1;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (mediaPlayer1 == polledPlayer) {
                            try {
                                Message msg = new Message();
                                // The position in milliseconds travels in msg.what, so the message
                                // needs no object payload.
                                msg.what = polledPlayer.getCurrentPosition();
                                handler.sendMessage(msg);
                                // A one-second interval means the bar and labels move in
                                // one-second steps.
                                Thread.sleep(1000);

                            } catch (InterruptedException | IllegalStateException e) {
                                // IllegalStateException: released between the check and the read
                            }
                        }
                    }
                }).start();
            }

            // Created on the UI thread, so handleMessage runs there and can update views even
            // though the messages come from the poll thread.
            private Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {

                    int currentPosition = msg.what;
                    positionBar.setProgress(currentPosition);
                    String elapsedTime = createTimeLabel(currentPosition);
                    elapsedTimeLabel.setText(elapsedTime);

                    // With totalTime 200000 and position 65000 this gives 135000, shown as "-
                    // 2:15".
                    int remainingTime = totalTime - currentPosition;
                    String remaining_time = createTimeLabel(remainingTime);
                    remainingTimeLabel.setText("- " + remaining_time);
                }
            };

            //calculate time
            public String createTimeLabel(int time) {
                String timeLabel = "";
                // Integer division turns milliseconds into m:ss; 125000 ms gives minute 2 and
                // second 5, padded to "2:05". Minutes are never folded into hours, so 3725000 ms
                // gives "62:05".
                int minute = time / 1000 / 60;
                int second = time / 1000 % 60;

                timeLabel = minute + ":";
                if (second < 10) {
                    timeLabel += "0";
                }
                timeLabel += second;
                return timeLabel;
            }

        });
        /*
        Media play stoping when receive the incoming call
         */
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {

                // Ringing and off-hook pause rather than stop, so the play button later resumes
                // from the same point; idle does nothing, so playback stays paused after the call.
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);
                    }
                } else if (state == TelephonyManager.CALL_STATE_IDLE) {

                } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);
                    }
                }
                super.onCallStateChanged(state, incomingNumber);
            }

        };
        // The listener stays registered until onBackPressed passes LISTEN_NONE with this same
        // instance.
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        }

    }//oncreate end

    /*
    play button clicking
    and change play button to stop button
    and vusik work
     */
    public void playBtnClick(View view) {
        // No song chosen yet: mediaPlayer1, vusikView and playBtn are assigned only in the item
        // click handler.
        if (mediaPlayer1 == null) {
            return;
        }
        // Toggles on the player's current state; the toast and the button image show the new
        // state.
        if (!mediaPlayer1.isPlaying()) {
            Toast.makeText(getApplicationContext(), "වාදනය වේ", Toast.LENGTH_SHORT).show();
            mediaPlayer1.start();
            vusikView.start();
            vusikView.resumeNotesFall();
            playBtn.setBackgroundResource(R.drawable.stop);
        } else if (mediaPlayer1.isPlaying()) {
            Toast.makeText(getApplicationContext(), "විරාමයක්", Toast.LENGTH_SHORT).show();
            mediaPlayer1.pause();
            vusikView.pauseNotesFall();
            playBtn.setBackgroundResource(R.drawable.play);
        }

    }

    //stop media player and finish activity
    public void onBackPressed() {
        //stops the music playing, releases the player (ending its poll thread) and the call listener
        if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
            mediaPlayer1.stop();
        }
        if (mediaPlayer1 != null) {
            mediaPlayer1.release();
            mediaPlayer1 = null;
        }
        // The same listener object must be passed with LISTEN_NONE for the registration made in
        // onCreate to end.
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        finish();
    }
    //internet connection checks
    protected boolean isOnline() {
        // A connection that is still connecting counts as online; with no active network,
        // getActiveNetworkInfo returns null and this returns false.
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

}
