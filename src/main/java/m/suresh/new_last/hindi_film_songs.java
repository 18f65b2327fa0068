/*
 * Streams a fixed list of songs from a remote server with seek, volume and play/pause controls. A
 * row tap stops any playing song, sets that row's URI and title, releases the old MediaPlayer,
 * creates a new one and, if that succeeds, wires the position and volume bars to it and starts a
 * thread that reads its position once a second. The thread posts each reading to a Handler on the
 * UI thread, which moves the position bar and rewrites the time labels. A call-state listener
 * pauses playback during ringing or an active call, and back releases the player and unregisters
 * that listener.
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

public class hindi_film_songs extends AppCompatActivity {
    ListView listView;
    /**
     * Player for the song last chosen; null before the first click, after a failed create() and
     * after back. The poll thread compares against this field to know when to stop.
     */
    MediaPlayer mediaPlayer1;
    SeekBar volumeBar;
    SeekBar positionBar;
    TextView elapsedTimeLabel;
    TextView remainingTimeLabel;
    /**
     * Duration of the current song in milliseconds, read once after create(); it is both the
     * position bar's maximum and the base for the remaining-time label.
     */
    int totalTime;
    Button playBtn;
    PhoneStateListener phoneStateListener;
    private ListView list01;
    public TextView songNameLabel;
    private Animation downtotop;
    private String text;
    private Uri songUri;
    /**
     * Like playBtn and the time labels, this view is looked up only on a row click, so code
     * reaching it must first find mediaPlayer1 non-null.
     */
    private VusikView vusikView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hindi_film_songs);

        list01 =findViewById(R.id.list01);
        downtotop= AnimationUtils.loadAnimation(this,R.anim.downtotop);
        // The list runs the downtotop animation loaded just above.
        list01.setAnimation(downtotop);
        listView = findViewById(R.id.list01);
        final String[] items = new String[]{"01. භගවා","02. ජනක් ජනක් පායල් බාජේ"
                ,"03. මධු බනමේ"
                ,"04. මනතා රෆ්තා"
                ,"05. මේරේ මන්කී"
                ,"06. මෝසම් හයි"
                ,"07. තේරේ මේරේ"
                ,"08. තූ ගංගා"
        };
        // Same order as items but without the number prefix; indexed by the clicked position to
        // set the song-name label.
        final String[] text_array = new String[] {"භගවා","ජනක් ජනක් පායල් බාජේ"
                ,"මධු බනමේ"
                ,"මනතා රෆ්තා"
                ,"මේරේ මන්කී"
                ,"මෝසම් හයි"
                ,"තේරේ මේරේ"
                ,"තූ ගංගා"
        };
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,android.R.layout.simple_list_item_1,android.R.id.text1,items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Created on the main thread during onCreate, so it handles messages on the UI thread,
            // which lets the poll thread's position readings update views.
            private Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // msg.what carries the position in milliseconds; for example with totalTime
                    // 200000 and position 75000 the labels read 1:15 and - 2:05.
                    int currentPosition = msg.what;
                    // Update Position Bar
                    positionBar.setProgress(currentPosition);

                    // Update Time Labels
                    String elapsedTime = createTimeLabel(currentPosition);
                    elapsedTimeLabel.setText(elapsedTime);

                    String remainingTime = createTimeLabel(totalTime - currentPosition);
                    remainingTimeLabel.setText("- " + remainingTime);
                }
            };

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Every branch below repeats one pattern: a playing song is stopped and its icon
                // reset, then songUri and text are set for this row.
                if (position == 0 && isOnline()) {
                    // mediaPlayer1 is non-null only after an earlier click, and that click also
                    // looked up playBtn and vusikView, so they are set here.
                    if (mediaPlayer1 != null) {
                        if (mediaPlayer1.isPlaying()) {
                            // The stopped player is released further down, so it is never
                            // restarted.
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }

                    }

                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/hindi_film_gee/07-Bagawa.mp3");
                    // text is read after the branch chain to fill the song-name label.
                    text = text_array[position];
                } else if (position == 1 && isOnline()) {
                    if (mediaPlayer1 != null) {
                        if (mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }

                    }

                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/hindi_film_gee/04-Jhanak%20Janak%20Payal%20Baje.mp3");
                    text = text_array[position];
                } else if (position == 2 && isOnline()) {
                    if (mediaPlayer1 != null) {
                        if (mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }

                    }

                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/hindi_film_gee/01-%20madubaname.mp3");
                    text = text_array[position];
                } else if (position == 3 && isOnline()) {
                    if (mediaPlayer1 != null) {
                        if (mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }

                    }

                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/hindi_film_gee/05-manatharafatha.mp3");
                    text = text_array[position];
                } else if (position == 4 && isOnline()) {
                    if (mediaPlayer1 != null) {
                        if (mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }

                    }

                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/hindi_film_gee/08-mere%20manki.mp3");
                    text = text_array[position];
                } else if (position == 5 && isOnline()) {
                    if (mediaPlayer1 != null) {
                        if (mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }

                    }

                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/hindi_film_gee/03-mosam%20hai.mp3");
                    text = text_array[position];
                } else if (position == 6 && isOnline()) {
                    if (mediaPlayer1 != null) {
                        if (mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }

                    }
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/hindi_film_gee/02-there%20mere.mp3");
                    text = text_array[position];
                } else if (position == 7 && isOnline()) {
                    if (mediaPlayer1 != null) {
                        if (mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            playBtn.setBackgroundResource(R.drawable.play);
                            vusikView.pauseNotesFall();
                        }

                    }
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/hindi_film_gee/06-thu%20ganga.mp3");
                    text = text_array[position];
                } else{
                    // A click while offline lands here, since each position 0 to 7 has its own
                    // branch, and this ends the process with status 1.
                    System.exit(1);
                }

                // Views are looked up again on every click; they must be assigned before the
                // playback calls below and before the handler or phone listener uses them.
                vusikView = findViewById(R.id.vusik);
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
                // create() prepares the stream before returning, so getDuration() below is valid.
                // It returns null if preparing fails, and then no song is loaded.
                mediaPlayer1 = MediaPlayer.create(getApplicationContext(), songUri);
                if (mediaPlayer1 == null) {
                    return;
                }
                // Looping makes the song restart at its end instead of finishing, so the poll
                // thread keeps running until another click or back.
                mediaPlayer1.setLooping(true);
                mediaPlayer1.seekTo(0);
                // Starts at half volume on both channels until volumeBar is moved.
                mediaPlayer1.setVolume(0.5f, 0.5f);
                totalTime = mediaPlayer1.getDuration();

                positionBar = findViewById(R.id.positionBar);
                // Progress on this bar is measured in milliseconds, matching getCurrentPosition()
                // and seekTo().
                positionBar.setMax(totalTime);
                positionBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Only drags by the user seek; progress set by the handler arrives with
                        // fromUser false, so polling never triggers a seek back.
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
                        // Maps bar progress to a gain on both channels, e.g. progress 50 gives
                        // 0.5f and progress 100 gives 1.0f.
                        float volumenum = progress / 100f;
                        if (mediaPlayer1 != null) {
                            mediaPlayer1.setVolume(volumenum, volumenum);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });

                // Report the playback position to the UI once a second
                final MediaPlayer polledPlayer = mediaPlayer1;
                // polledPlayer pins the player this thread reads; each click starts a new thread
                // for its own player, and the old thread exits on its next check once the field no
                // longer matches.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The loop polls this click's player only, and ends once a later click or
                        // back replaces or releases it.
                        while (mediaPlayer1 == polledPlayer) {
                            try {
                                // A fresh Message per tick carries the position in what for the
                                // handler to turn into bar progress and labels.
                                Message msg = new Message();
                                msg.what = polledPlayer.getCurrentPosition();
                                handler.sendMessage(msg);
                                // The one-second sleep sets the update rate of the bar and labels;
                                // an interrupt or a read from a released player is swallowed and
                                // the loop re-checks its condition.
                                Thread.sleep(1000);
                            } catch (InterruptedException | IllegalStateException e) {
                                // IllegalStateException: released between the check and the read

                            }


                        }
                    }
                }).start();
            }

            // Formats milliseconds as minutes and zero-padded seconds; 75000 gives 1:15, 5000
            // gives 0:05 and 600000 gives 10:00.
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
        // Pauses rather than stops, so the play button can resume from the same spot once the call
        // ends; the idle state leaves the song paused.
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    //Incoming call: Pause music
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);
                    }
                } else if(state == TelephonyManager.CALL_STATE_IDLE) {
                    //Not in call: nothing to do

                } else if(state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    //A call is dialing, active or on hold
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);
                    }
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };

        // Registers for call-state changes; when getSystemService returns null, calls do not pause
        // playback.
        TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if(mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

    }

    /**
     * Toggles play and pause. Does nothing until a song has been chosen, since mediaPlayer1 and the
     * views are only set by a list click.
     */
    public void playBtnClick(View view) {
        // No song chosen yet
        if (mediaPlayer1 == null) {
            return;
        }
        // Starting also starts the note animation and swaps the button to the stop drawable;
        // pausing reverses both, keeping the icon in step with the player.
        if (!mediaPlayer1.isPlaying()) {
            Toast.makeText(this.getApplicationContext(), "වාදනය වේ", Toast.LENGTH_SHORT).show();
            mediaPlayer1.start();
            vusikView.start();
            vusikView.resumeNotesFall();
            playBtn.setBackgroundResource(R.drawable.stop);
        } else if (mediaPlayer1.isPlaying()) {
            Toast.makeText(this.getApplicationContext(), "විරාමයක්", Toast.LENGTH_SHORT).show();
            mediaPlayer1.pause();
            vusikView.pauseNotesFall();
            playBtn.setBackgroundResource(R.drawable.play);

        }
    }

    @Override
    public void onBackPressed() {
        // The null check covers pressing back before any song was chosen. Releasing the player
        // also ends its poll thread.
        if(mediaPlayer1!=null){
            // stop() is skipped for a paused player; release() below frees it in either state.
            if (mediaPlayer1.isPlaying()) {
                mediaPlayer1.stop();
            }
            mediaPlayer1.release();
            mediaPlayer1 = null;
        }
        TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if(mgr != null) {
            // LISTEN_NONE unregisters the call listener so call events no longer reach this
            // activity after finish().
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        finish();
    }

    /**
     * Same test as on the list screen: true only when an active network exists and is connected or
     * connecting, false when getActiveNetworkInfo() returns null.
     */
    protected boolean isOnline() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }
    }
}
