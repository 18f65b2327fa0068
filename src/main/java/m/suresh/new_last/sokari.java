/*
 * Plays one of two streamed songs chosen from a list, with play/pause, seek and volume bars and
 * elapsed and remaining time labels. Tapping a list entry checks the network, stops any song that
 * is playing, releases the old MediaPlayer and creates a new one for the chosen stream; the play
 * button then starts or pauses it. A background thread sends the current position once a second to
 * a main-thread Handler, which moves the position bar and updates the labels. A phone state
 * listener pauses playback when a call rings or goes off hook, and back releases the player and
 * removes that listener.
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

public class sokari extends AppCompatActivity {
    /**
     * Set only by a list selection and cleared on back; null means no song is loaded, and
     * playBtnClick, both bars and the call listener check for that first.
     */
    MediaPlayer mediaPlayer1;
    SeekBar volumeBar, positionBar;
    /**
     * Length of the loaded song in milliseconds; it is the position bar's maximum and the base for
     * the remaining-time label.
     */
    int totalTime;
    TextView elapsedTimeLabel;
    TextView remainingTimeLabel;
    Button playBtn;
    ListView listView;
    private VusikView vusikView;
    private Animation downtotop;
    private ListView list01;
    public TextView songNameLabel;
    private Uri songUri;
    private String text;
    PhoneStateListener phoneStateListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sokari);



        list01 = findViewById(R.id.list01);
        downtotop = AnimationUtils.loadAnimation(this, R.anim.downtotop);
        list01.setAnimation(downtotop);
        // Display titles for the list; the position of the tapped entry picks both the stream and
        // the label text in onItemClick.
        String[] titles = {"01. මං වාගේ පේඩි කතක්",
                "02. වෙදා නටන්නේ පළමුව",};



        // This is the same view as list01, kept under a second field for the adapter and the click
        // listener.
        listView = findViewById(R.id.list01);

        // The same titles without the number prefix, shown in songNameLabel. Index i belongs to
        // list position i.
        final String[] textArr = new String[] {
                "මං වාගේ පේඩි කතක්",
                "වෙදා නටන්නේ පළමුව"
        };

        ArrayAdapter<String> adapter;
        adapter = new ArrayAdapter<String>(sokari.this, android.R.layout.simple_list_item_1,android.R.id.text1, titles);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> arg0, View view,
                                    int position, long id) {

                // Only positions 0 and 1 exist. Each first stops a playing song and pauses the
                // note animation; playBtn and vusikView were already found by an earlier
                // selection, since mediaPlayer1 is non-null only after one.
                if(position == 0 && isOnline() == true){
                   if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                       mediaPlayer1.stop();
                       playBtn.setBackgroundResource(R.drawable.play);
                       vusikView.pauseNotesFall();
                   }
                   songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/sokari_manwage_pedikathak.mp3");
                   text = textArr[0];

                }else if(position == 1 && isOnline() == true){
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/sokari_wedanatanne_palamuwa.mp3");
                    text = textArr[1];

                }else{
                    // Reached when there is no network, or for any other position: the process
                    // exits with status 1 and no song is loaded.
                    System.exit(1);
                }


                // The views are looked up again on each selection; the call listener and
                // playBtnClick use the fields set here.
                vusikView = findViewById(R.id.vusik);
                playBtn = findViewById(R.id.playBtn);
                elapsedTimeLabel = findViewById(R.id.elapsedTimeLabel);
                remainingTimeLabel = findViewById(R.id.remainingTimeLabel);
                songNameLabel= findViewById(R.id.text_song_name);
                songNameLabel.setText(text);


                // Media Player: the last song's player is released before the new one replaces it
                if (mediaPlayer1 != null) {
                    mediaPlayer1.release();
                    mediaPlayer1 = null;
                }
                mediaPlayer1 = MediaPlayer.create(getApplicationContext(),songUri);
                // null when the stream can't be prepared: no song is loaded then
                if (mediaPlayer1 == null) {
                    return;
                }
                // Looping restarts the song at its end, so the position thread keeps reporting
                // until the player is replaced or released.
                mediaPlayer1.setLooping(true);
                mediaPlayer1.seekTo(0);
                // Starts at half volume, which is a volume bar value of 50 under the progress /
                // 100 mapping below.
                mediaPlayer1.setVolume(0.5f, 0.5f);
                totalTime = mediaPlayer1.getDuration();

                // Position Bar
                positionBar = findViewById(R.id.positionBar);
                // Bar units are milliseconds, so dragging to progress 30000 seeks 30 seconds into
                // the song.
                positionBar.setMax(totalTime);
                positionBar.setOnSeekBarChangeListener(
                        new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onProgressChanged(SeekBar seekBar,
                                                          int progress, boolean fromUser) {
                                // fromUser filters out the updates the Handler makes each second,
                                // so only drags seek the player.
                                if (fromUser && mediaPlayer1 != null) {
                                    mediaPlayer1.seekTo(progress);
                                    positionBar.setProgress(progress);
                                }
                            }
                        });

                // Volume Bar
                volumeBar = findViewById(R.id.volumeBar);
                volumeBar.setOnSeekBarChangeListener(
                        new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onProgressChanged(SeekBar seekBar,
                                                          int progress, boolean fromUser) {
                                // Progress 75 gives 0.75, applied equally to the left and right
                                // channels.
                                float volumeNum = progress / 100f;
                                if (mediaPlayer1 != null) {
                                    mediaPlayer1.setVolume(volumeNum, volumeNum);
                                }
                            }
                        });

                // Thread (Update positionBar & timeLabel)
                final MediaPlayer polledPlayer = mediaPlayer1;
                // polledPlayer captures this selection's player so the loop can detect when the
                // field no longer points to it.
                new Thread(new Runnable() {

                    public void run() {

                        // Reports this selection's player only, and ends once a new selection or
                        // back replaces or releases it.
                        while (mediaPlayer1 == polledPlayer) {
                            try {
                                Message msg = new Message();
                                // Message.what carries the position in milliseconds; sendMessage
                                // hands it to the main thread, where the views can be updated.
                                msg.what = polledPlayer
                                        .getCurrentPosition();
                                handler.sendMessage(msg);
                                // Polls once a second; an interruption is caught and the loop
                                // simply checks the player again.
                                Thread.sleep(1000);
                            } catch (InterruptedException | IllegalStateException e) {
                                // IllegalStateException: released between the check and the read
                            }
                        }
                    }
                }).start();
            }

            // Created without a Looper argument while onCreate builds the listener, so it is tied
            // to the main thread's looper and handleMessage runs there.
            private Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    int currentPosition = msg.what;
                    // Update positionBar.
                    positionBar.setProgress(currentPosition);

                    // Update Labels.
                    String elapsedTime = createTimeLabel(currentPosition);
                    elapsedTimeLabel.setText(elapsedTime);

                    // For example, totalTime 200000 and position 65000 give 135000, which is shown
                    // as "- 2:15".
                    int remainingTime = totalTime - currentPosition;
                    String remainingTimeStr = createTimeLabel(remainingTime);
                    remainingTimeLabel.setText("- " + remainingTimeStr);
                }
            };

            // Formats milliseconds as minutes:seconds with the seconds padded to two digits, so
            // 125000 gives 2 minutes and 5 seconds, "2:05"; minutes are not padded and can go past
            // 59.
            public String createTimeLabel(int time) {
                String timeLabel = "";
                int min = time / 1000 / 60;
                int sec = time / 1000 % 60;

                timeLabel = min + ":";
                if (sec < 10) timeLabel += "0";
                timeLabel += sec;

                return timeLabel;
            }

        });
        // Pauses rather than stops, so playBtnClick can resume from the same position; returning
        // to IDLE does not restart playback.
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    //Incoming call: Pause music
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);
                    }
                } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                    //Not in call: nothing to do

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

        // Get the telephony manager
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        //Start listening for PhoneState changes
        if (telephonyManager != null) {
            // The registration lasts until onBackPressed passes LISTEN_NONE with this same
            // listener.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * Toggles the loaded player between started and paused, keeping the note animation and the
     * button image in step; it does nothing before a song is chosen.
     */
    public void playBtnClick(View view) {

        // No song selected yet
        if (mediaPlayer1 == null) {
            return;
        }

        // Start playing
        if (!mediaPlayer1.isPlaying()) {
            Toast.makeText(getApplicationContext(), "\u0dc0\u0dcf\u0daf\u0db1\u0dba \u0dc0\u0dd9\u0dca", Toast.LENGTH_SHORT).show();
            mediaPlayer1.start();
            vusikView.start();
            vusikView.resumeNotesFall();
            // The stop image marks the playing state, so the next press takes the pause branch.
            playBtn.setBackgroundResource(R.drawable.stop);

            // Stop playing
        } else if (mediaPlayer1.isPlaying()) {
            Toast.makeText(getApplicationContext(), "විරාමයක්", Toast.LENGTH_SHORT).show();
            // pause keeps the current position, so the next press resumes where playback left off.
            mediaPlayer1.pause();
            vusikView.pauseNotesFall();
            playBtn.setBackgroundResource(R.drawable.play);
        }


    }


    @Override
    public void onBackPressed() {
        // Stops a playing player, releases any player (ending its poll thread) and stops
        // watching calls before the activity finishes.
        if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
            mediaPlayer1.stop();
        }
        if (mediaPlayer1 != null) {
            mediaPlayer1.release();
            mediaPlayer1 = null;
        }
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        // The player is released before finishing, which also ends the poll thread's loop because
        // the field no longer matches its player.
        finish();
    }

    /**
     * A network that is connected or still connecting counts as online; a null active NetworkInfo
     * means offline.
     */
    protected boolean isOnline() //check for Network available returns (true/false)
    {
        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting())
        {
            return true;
        }
        return false;
    }
}
