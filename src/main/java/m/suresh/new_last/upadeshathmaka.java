/*
 * Plays one of ten songs streamed over the network. The user picks the song from a list and gets
 * play/pause, seek, volume and elapsed/remaining time. A list tap, accepted only while online,
 * sets the stream and title, replaces the single shared player mediaPlayer1 with a freshly
 * prepared one, and wires the seek and volume bars to it; the play button then starts or pauses
 * that player. For each loaded player a background thread sends its position once a second to a
 * handler that refreshes the bar and labels on the main thread. A call-state listener pauses
 * playback during calls, and back releases the player and stops listening before finishing.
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

public class upadeshathmaka extends AppCompatActivity {

    /**
     * The one current player shared by the list tap, play button, seek and volume bars, call
     * listener and back handling. It is null until a song loads, after a failed load and after
     * back, so each of these checks it before use.
     */
    MediaPlayer mediaPlayer1;
    /**
     * Duration of the loaded song in milliseconds; it is the position bar's maximum and the base
     * the remaining time is counted down from.
     */
    int totalTime;
    SeekBar positionBar;
    SeekBar volumeBar;
    /**
     * playBtn and vusikView are only looked up inside the list tap handler, before the player is
     * created there, so code that touches them guards on mediaPlayer1 being non-null, which holds
     * only after such a tap.
     */
    Button playBtn;
    public TextView songNameLabel;
    TextView elapsedTimeLabel;
    TextView remainingTimeLabel;

    private ListView list01;
    private Animation downtotop;

    private VusikView vusikView;

    /**
     * listView and list01 are found by the same id, so both refer to one view: one reference gets
     * the entrance animation, the other the adapter and click handler.
     */
    ListView listView;
    private Uri songUri;

    /**
     * Title of the chosen song, without its number prefix, shown in the song name label.
     */
    private String text;
    PhoneStateListener phoneStateListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upadeshathmaka);


        list01 = findViewById(R.id.list01);
        downtotop = AnimationUtils.loadAnimation(this,R.anim.downtotop);
        list01.setAnimation(downtotop);


        listView = findViewById(R.id.list01);
        // Display names with a two-digit prefix. The tapped row index picks the same index in
        // song_names_si, which holds the bare titles, so both arrays must keep the same order and
        // length.
        String[] song_names = new String[]{
                "01. අහන්න මගෙ හොඳ",
                "02. දැඩිකළ මාතා",
                "03. දූ පුතුනේ රට අපේය",
                "04. හිතන්නකෝ අයියේ",
                "05. කරුණාව සමඟ හොඳ හිත",
                "06. මව්පියො ආදී",
                "07. නොමඟ නොයන් පුතේ",
                "08. පාන් කිරිත්තා",
                "09. පිට දීප දේශ ජයගත්තා",
                "10. සමන් වැලේ මල්",
        };

        String[] song_names_si = new String[]{
                "අහන්න මගෙ හොඳ",
                "දැඩිකළ මාතා",
                "දූ පුතුනේ රට අපේය",
                "හිතන්නකෝ අයියේ",
                "කරුණාව සමඟ හොඳ හිත",
                "මව්පියො ආදී",
                "නොමඟ නොයන් පුතේ",
                "පාන් කිරිත්තා",
                "පිට දීප දේශ ජයගත්තා",
                "සමන් වැලේ මල්",

        };
        // The row position passed to the click handler is the index into song_names, because the
        // adapter shows that array in order.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, song_names);
        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                if (i == 0 && isOnline()) {

                    // A playing previous song is stopped, and the button and note animation are
                    // put back in the paused state, because the new player does not start by
                    // itself.
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();

                    }

                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/upadeshathamaka_sarala_geetha/005_ahanna_mage_hoda.mp3");
                    // Tapping row 0 shows the first bare title, i.e. the row text without its "01.
                    // " prefix.
                    text = song_names_si[0];

                } else if (i == 1 && isOnline()) {

                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();

                    }

                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/upadeshathamaka_sarala_geetha/06_dadikalamatha.mp3");
                    text = song_names_si[1];

                } else if (i == 2 && isOnline()) {

                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/upadeshathamaka_sarala_geetha/du_puthune_rata_apeya.mp3");
                    text = song_names_si[2];

                } else if (i == 3 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();


                    }

                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/upadeshathamaka_sarala_geetha/hithannako_aiye_sinhala.mp3");
                    text = song_names_si[3];

                } else if (i == 4 && isOnline()) {

                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();


                    }

                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/upadeshathamaka_sarala_geetha/karunawa_samaga_hoda_hitha.mp3");
                    text = song_names_si[4];

                } else if (i == 5 && isOnline()) {

                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();


                    }

                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/upadeshathamaka_sarala_geetha/17_awpiyo_adi.mp3");
                    text = song_names_si[5];

                } else if (i == 6 && isOnline()) {

                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();


                    }

                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/upadeshathamaka_sarala_geetha/nomaga_noyan_puthe.mp3");
                    text = song_names_si[6];

                } else if (i == 7 && isOnline()) {

                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();


                    }

                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/upadeshathamaka_sarala_geetha/pankiriththa.mp3");
                    text = song_names_si[7];

                } else if (i == 8 && isOnline()) {

                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();


                    }

                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/upadeshathamaka_sarala_geetha/pita_deepa_desha_jaya.mp3");
                    text = song_names_si[8];

                } else if (i == 9 && isOnline()) {

                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();


                    }

                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/upadeshathamaka_sarala_geetha/saman_waele_mal_c_d_fonseka.mp3");
                    text = song_names_si[9];

                } else {
                    // Reached when isOnline is false for the tapped row, or for a position past 9;
                    // the process then exits with status 1, so nothing below runs.
                    System.exit(1);
                }
                // The views are looked up on every tap and before the player is created. That is
                // why a non-null mediaPlayer1 elsewhere means playBtn and vusikView are set.
                vusikView = findViewById(R.id.vusik);
                playBtn = findViewById(R.id.playBtn);
                elapsedTimeLabel = findViewById(R.id.elapsedTimeLabel);
                remainingTimeLabel = findViewById(R.id.remainingTimeLabel);
                songNameLabel = findViewById(R.id.text_song_name);
                songNameLabel.setText(text);


                // The last song's player, playing or paused, is released before the new one
                // replaces it.
                if (mediaPlayer1 != null) {
                    mediaPlayer1.release();
                    mediaPlayer1 = null;
                }
                // create returns an already prepared player, so getDuration below is usable at
                // once. Playback does not start here; the play button starts it. It returns null
                // when the stream can't be prepared: no song is loaded then.
                mediaPlayer1 = MediaPlayer.create(getApplicationContext(), songUri);
                if (mediaPlayer1 == null) {
                    return;
                }
                // With looping on, the song restarts at its end instead of completing, so the
                // position bar wraps back to zero.
                mediaPlayer1.setLooping(true); // Set looping
                mediaPlayer1.seekTo(0);
                // Half volume on both channels, the same gain the volume bar gives at progress 50.
                mediaPlayer1.setVolume(0.5f, 0.5f);
                // In milliseconds; for example, a 3 min 20 s song gives 200000. That becomes the
                // position bar maximum, so bar progress and player position share one unit.
                totalTime = mediaPlayer1.getDuration();

                // Position Bar
                positionBar = findViewById(R.id.positionBar);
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
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // Only user drags seek. Progress set by the handler each second
                                // arrives with fromUser false, so it does not feed back into
                                // seekTo.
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
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // Maps bar progress to MediaPlayer's 0 to 1 gain scale; for
                                // example, 75 gives 0.75f on both channels.
                                float volumeNum = progress / 100f;
                                if (mediaPlayer1 != null) {
                                    mediaPlayer1.setVolume(volumeNum, volumeNum);
                                }
                            }
                        });

                // Thread (Update positionBar & timeLabel)
                final MediaPlayer polledPlayer = mediaPlayer1;
                // A new thread is started for each loaded player. It is tied to that player
                // through polledPlayer, captured above, rather than to whatever the field holds
                // later.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs off the main thread and only reads the position. The views are
                        // changed in the handler, which runs on the main thread. It ends once a
                        // later click or back replaces or releases this click's player.
                        while (mediaPlayer1 == polledPlayer) {
                            try {
                                Message msg = new Message();
                                // msg.what carries the position in milliseconds as a plain int;
                                // for example, 65000 after one minute five seconds.
                                msg.what = polledPlayer.getCurrentPosition();
                                handler.sendMessage(msg);
                                // The one-second sleep sets how often the bar and the labels move.
                                Thread.sleep(1000);
                            } catch (InterruptedException | IllegalStateException e) {
                                // IllegalStateException: released between the check and the read
                            }
                        }
                    }
                }).start();

            }


            // Created while onCreate builds the click listener, which runs on the main thread, so
            // this handler runs its messages there and may change views.
            private Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {

                    int currentPosition = msg.what;

                    // Update positionBar.
                    positionBar.setProgress(currentPosition);

                    // Update Labels.
                    String elapsedTime = createTimeLabel(currentPosition);
                    elapsedTimeLabel.setText(elapsedTime);

                    // For example, a totalTime of 200000 and a position of 65000 leave 135000,
                    // shown as "- 2:15".
                    int remainingTime = totalTime - currentPosition;
                    String remainingTimeV = createTimeLabel(remainingTime);
                    remainingTimeLabel.setText("- " + remainingTimeV);
                }
            };

            // Formats milliseconds as minutes and zero-padded seconds; integer division drops the
            // leftover milliseconds, so 125999 gives min 2, sec 5 and "2:05". Minutes are not
            // folded into hours, so 3725000 gives "62:05".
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
        // Ringing and off-hook both pause a playing song and reset the button and notes. The idle
        // state is not handled, so after a call playback stays paused until play is pressed.
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                if (state == TelephonyManager.CALL_STATE_RINGING) {

                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {

                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);

                    }
                    //Incoming call: Pause music
                } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {

                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();


                        playBtn.setBackgroundResource(R.drawable.play);
                    }
                    //A call is dialing, active or on hold
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };
        // Registered once per onCreate and removed in onBackPressed with LISTEN_NONE; if the
        // telephony service is null, calls are simply not watched.
        TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }


    /**
     * Toggles the loaded song: it starts the player and the note animation, or pauses both, and
     * the button then shows the opposite action. It does nothing before a song is loaded or after
     * a failed load. Pause keeps the position, so the next press resumes where the song stopped.
     */
    public void playBtnClick(View view) {
        if (mediaPlayer1 == null) {
            return;
        }
        if (!mediaPlayer1.isPlaying()) {


            Toast.makeText(getApplicationContext(), "වාදනය වේ", Toast.LENGTH_SHORT).show();

            // start works both on a freshly prepared player and on a paused one, which are the
            // only states a non-playing mediaPlayer1 is left in here.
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

    @Override
    public void onBackPressed() {
        // stop is only called on a player that is playing. Any player is then released, which
        // also ends its poll thread, and calls are no longer watched.
        if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
            mediaPlayer1.stop();

        }
        if (mediaPlayer1 != null) {
            mediaPlayer1.release();
            mediaPlayer1 = null;
        }
        TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        finish();
    }



    /**
     * Returns true when the active network is connected or still connecting, and false when there
     * is no active network. A network that is only connecting passes, so the later stream
     * preparation can still fail and leave mediaPlayer1 null.
     */
    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }

}
