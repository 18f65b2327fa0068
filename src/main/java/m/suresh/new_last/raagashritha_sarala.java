/*
 * Streams one of twelve songs picked from a list, with play/pause, seek and volume controls and
 * running time labels. A row click sets songUri and the title, releases any earlier MediaPlayer,
 * creates a new looping one and wires the seek and volume bars. It then starts a thread that posts
 * the position once a second to a main-thread Handler, which redraws the bar and labels. The
 * mediaPlayer1 field is shared by the click handler, the poll thread, the play button, the call
 * listener and back handling, and each of these checks it for null first.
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

public class raagashritha_sarala extends AppCompatActivity {

    private ListView list01;
    private  Animation downtotop;
    ListView listView;
    /**
     * Duration in ms of the song loaded by the last successful click; the handler subtracts the
     * current position from it for the remaining-time label.
     */
    int totalTime;
    Button playBtn;
    SeekBar positionBar,volumeBar;
    TextView elapsedTimeLabel, remainingTimeLabel;
    private VusikView vusikView;
    public TextView songNameLabel;
    private String text;
    /**
     * Null until a row click creates a player, and again after back; each click replaces it.
     */
    MediaPlayer mediaPlayer1;
    private Uri songUri;
    /**
     * Kept in a field so onBackPressed can unregister the same listener that onCreate registered.
     */
    PhoneStateListener phoneStateListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_raagashritha_sarala);

        list01 = findViewById(R.id.list01);
        downtotop = AnimationUtils.loadAnimation(this, R.anim.downtotop);
        list01.setAnimation(downtotop);




        // Same view as list01, so the animation and the adapter apply to one list.
        listView = findViewById(R.id.list01);

        // titles and songNames are parallel: row i of the list shows titles[i], and songNames[i] is
        // the title put in songNameLabel. Adding a song needs an entry in both arrays and a
        // matching branch below.
        final String[] titles = new String[]{"01. හෝපලු වනපෙත ", "02. හංස රාජිනී  ","03. කමලාසිනි",
                "04. පටු අදහස් නම්","05. ඇවිලුණු ගිනිදැල්","06. ආශාවරී මනමෝහිණී","07. ගලන ගඟකි","08. කොවුලන් හඬයි","09. ලොවේ සැමදා"
                ,"10. මන්නාරම් කන්\u200dයාරමය","11. මාරම්බරී","12. මුවමුක්තලතා"};

        final String[] songNames = new String[]{  "හෝපලු වනපෙත","හංස රාජිනී","කමලාසිනි", "පටු අදහස් නම්","ඇවිලුණු ගිනිදැල්"
                ,"ආශාවරී මනමෝහිණ","ගලන ගඟකි","කොවුලන් හඬයි","ලොවේ සැමදා","මන්නාරම් ","මාරම්බරී","මුවමුක්තලතා"};


        // Rows show titles through the platform's one-line item layout, and the click position
        // indexes the same array order.
        final ArrayAdapter adapter = new ArrayAdapter(this,
                 android.R.layout.simple_list_item_1 ,android.R.id.text1,titles );
        listView.setAdapter(adapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Because && short-circuits, isOnline runs only for the branch whose position
                // matches. Each branch stops a playing player and resets the button and animation,
                // then sets songUri and text for the steps after the chain.
                if (position == 0&&isOnline()) {
                    if(mediaPlayer1!=null&&mediaPlayer1.isPlaying()){
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/songs_001/Hopaluwanapetha.mp3");
                    text = songNames[0];
                } else if(position == 1&&isOnline()){
                    if(mediaPlayer1!=null&&mediaPlayer1.isPlaying()){
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/songs_001/Hansarajini.mp3");
                    text = songNames[1];
                } else if(position == 2&&isOnline()) {
                    if(mediaPlayer1!=null&&mediaPlayer1.isPlaying()){
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/songs_001/Kamalasani.mp3");
                    text = songNames[2];
                } else if(position == 3&&isOnline()){
                    if(mediaPlayer1!=null&&mediaPlayer1.isPlaying()){
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/songs_001/Patu_Adahas_Nam.mp3");
                    text = songNames[3];
                }else if(position == 4&&isOnline()) {
                    if(mediaPlayer1!=null&&mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/songs_001/Avilununu_Ginidal.mp3");
                    text = songNames[4];
                } else if(position == 5&&isOnline()) {
                    if(mediaPlayer1!=null&&mediaPlayer1.isPlaying()){
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/songs_001/Asawari_Manamohini.mp3");
                    text = songNames[5];
                } else if(position == 6&&isOnline()) {
                    if(mediaPlayer1!=null&&mediaPlayer1.isPlaying()){
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();}

                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/songs_001/Galana_gagaki.mp3");
                    text = songNames[6];
                } else if(position == 7&&isOnline()) {
                    if(mediaPlayer1!=null&&mediaPlayer1.isPlaying()){
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/songs_001/Kowulan_Hadai.mp3");
                    text = songNames[7];
                } else if(position == 8&&isOnline()) {
                    if(mediaPlayer1!=null&&mediaPlayer1.isPlaying()){
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/songs_001/lowesamada.mp3");
                    text = songNames[8];
                }
                else if(position == 9&&isOnline()) {
                    if(mediaPlayer1!=null&&mediaPlayer1.isPlaying()){
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/songs_001/Mannaram_Kanyarame.mp3");
                    text = songNames[9];
                } else if(position == 10&&isOnline()) {
                    if(mediaPlayer1!=null&&mediaPlayer1.isPlaying()){
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/songs_001/Marambari.mp3");
                    text = songNames[10];
                } else if(position == 11&&isOnline()) {
                    if(mediaPlayer1!=null&&mediaPlayer1.isPlaying()){
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/songs_001/Muwamukthalatha.mp3");
                    text = songNames[11];
                }
                else {
                    // Reached when the device is offline, or for a position above 11; the whole
                    // process ends with status 1, and nothing below runs.
                    System.exit(1);
                }





                // Views are looked up on every click. The stop steps in the branches above run
                // only when a player exists, and a player exists only after an earlier click has
                // run these lookups, so playBtn and vusikView are set by then.
                vusikView = findViewById(R.id.vusik);
                playBtn = findViewById(R.id.playBtn);
                elapsedTimeLabel = findViewById(R.id.elapsedTimeLabel);
                remainingTimeLabel = findViewById(R.id.remainingTimeLabel);
                songNameLabel = findViewById(R.id.text_song_name);
                // The label is set before the player is created, so it shows the new title even if
                // create() fails below.
                songNameLabel.setText(text);

                // The last song's player is released before the new one replaces it.
                if (mediaPlayer1 != null) {
                    mediaPlayer1.release();
                    mediaPlayer1 = null;
                }
                // create() prepares the player before returning, so the duration can be read right
                // after. It returns null when the stream can't be prepared: no song is loaded then.
                mediaPlayer1 = MediaPlayer.create(getApplicationContext(),songUri);
                // On failure the old player is already released and the field is null, so the play
                // button, the poll thread and the call listener all do nothing until a later click
                // succeeds.
                if (mediaPlayer1 == null) {
                    return;
                }
                // Looping means playback never reaches the end on its own, so the bar and labels
                // keep cycling through the track.
                mediaPlayer1.setLooping(true);
                mediaPlayer1.seekTo(0);
                // Starts at half volume whatever position the volume bar shows; moving the bar
                // overrides this.
                mediaPlayer1.setVolume(0.5f, 0.5f);
                totalTime = mediaPlayer1.getDuration();

                positionBar = findViewById(R.id.positionBar);
                // The bar's units are milliseconds, so a progress value can be passed straight to
                // seekTo.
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
                                // Progress set by the handler arrives with fromUser false, so only
                                // a drag seeks, and the once-a-second updates do not start a seek
                                // loop.
                                if (fromUser && mediaPlayer1 != null) {
                                    mediaPlayer1.seekTo(progress);
                                    positionBar.setProgress(progress);
                                }
                            }
                        });

                // Listeners are attached again on each click, replacing the earlier ones; they
                // read the mediaPlayer1 field, so they always act on the current player.
                volumeBar = findViewById(R.id.volumeBar);
                volumeBar.setOnSeekBarChangeListener(
                        new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onStopTrackingTouch(SeekBar arg0) {
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar arg0) {
                            }

                            @Override
                            public void onProgressChanged(SeekBar arg0, int progress,
                                                          boolean arg2) {
                                // Progress 50 gives 0.5, the same level as the default set above;
                                // the same value is used for both channels.
                                float volumeNum = progress / 100f;
                                if (mediaPlayer1 != null) {
                                    mediaPlayer1.setVolume(volumeNum, volumeNum);
                                }
                            }
                        });



                // Posts the playback position to the handler once a second.
                final MediaPlayer polledPlayer = mediaPlayer1;
                // Each successful click starts one such thread, and the one left over from the
                // previous click stops on its next check because the field no longer matches.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The loop samples this click's player only, and ends once a later click
                        // or back replaces or releases it.
                        while (mediaPlayer1 == polledPlayer) {
                            try {
                                Message msg = new Message();
                                // The position in milliseconds rides in msg.what, the only payload
                                // the handler reads.
                                msg.what = polledPlayer.getCurrentPosition();
                                handler.sendMessage(msg);
                                Thread.sleep(1000);
                            } catch (InterruptedException | IllegalStateException e) {} // released between check and read
                        }
                    }
                }).start();


            }
            // Created on the main thread, so it runs on the main looper, and the view updates in
            // handleMessage happen on the UI thread, not on the poll thread.
            private Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    int currentPosition = msg.what;
                    // Update positionBar.
                    positionBar.setProgress(currentPosition);
                    // Update Labels.
                    String elapsedTime = createTimeLabel(currentPosition);
                    elapsedTimeLabel.setText(elapsedTime);
                    // With totalTime 200000 and position 75000 the remaining label reads "- 2:05".
                    int remainingT = totalTime - currentPosition;
                    String remainingTime = createTimeLabel(remainingT);
                    remainingTimeLabel.setText("- " + remainingTime);
                }
            } ;

            // Formats milliseconds as minutes:seconds with the seconds padded to two digits: 75000
            // gives 1 min and 15 s, so "1:15"; 65000 gives "1:05". Minutes are not padded, and a
            // negative time produces minus signs in both parts.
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


        // On a ringing or answered call a playing song is paused and the UI is shown as paused.
        // Nothing resumes it when the call ends; the user presses play again.
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                if (state == TelephonyManager.CALL_STATE_RINGING) {

                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()){
                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);

                    }

                }

                if(state == TelephonyManager.CALL_STATE_OFFHOOK){
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()){
                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);

                    }

                }

                super.onCallStateChanged(state, incomingNumber);
            }
        };
        // Registration needs the telephony service; when it is absent, calls do not affect
        // playback.
        TelephonyManager mgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        if(mgr != null) {
            mgr.listen(phoneStateListener,PhoneStateListener.LISTEN_CALL_STATE);
        }
    }
    /**
     * Toggles between playing and paused. The early return covers a press before any song has
     * loaded, or after a failed create(); the button and animation views are set by then whenever
     * a player exists.
     */
    public void playBtnClick(View view) {
        if (mediaPlayer1 == null) {
            return;
        }
        if (!mediaPlayer1.isPlaying()) {

            Toast.makeText(getApplicationContext(),"වාදනය වෙ\u0dca", Toast.LENGTH_SHORT).show();
            // After a pause, start() resumes from the paused position; after the stop() in a row
            // click the player is released and replaced, so this always acts on a player that can
            // start.
            mediaPlayer1.start();
            vusikView.start();
            vusikView.resumeNotesFall();
            playBtn.setBackgroundResource(R.drawable.stop);
        } else if (mediaPlayer1.isPlaying()) {
            Toast.makeText(getApplicationContext(),"විරාමයක්", Toast.LENGTH_SHORT).show();
            mediaPlayer1.pause();
            vusikView.pauseNotesFall();
            playBtn.setBackgroundResource(R.drawable.play);

        }
    }



    public void onBackPressed() {

        // Playback is stopped and the player released before finishing so the track does not
        // keep sounding after the screen closes, and its poll thread ends.
        if(mediaPlayer1!=null&&mediaPlayer1.isPlaying()){
            mediaPlayer1.stop();
        }
        if (mediaPlayer1 != null) {
            mediaPlayer1.release();
            mediaPlayer1 = null;
        }
        // Unregisters the call listener so it no longer touches the player or views once the
        // screen is finishing.
        TelephonyManager mgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        if(mgr != null) {
            mgr.listen(phoneStateListener,PhoneStateListener.LISTEN_NONE);
        }
        finish();

    }

    /**
     * True when there is an active network that is connected or connecting; getActiveNetworkInfo
     * returns null when there is no active network, which gives false.
     */
    protected boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
}
