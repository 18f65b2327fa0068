/*
 * Lists eight songs and streams the tapped one over HTTP through a single MediaPlayer, with a
 * play/pause button, position and volume bars, elapsed and remaining time labels and a note-fall
 * animation. A tap picks a URI and title, releases any earlier player and creates a new one. It
 * then wires both bars to that player and starts a thread that posts the position each second to a
 * Handler, which moves the bar and labels on the main thread. playBtnClick toggles the latest
 * player and onBackPressed releases it. The player, totalTime and all views are shared fields that
 * stay null or zero until the first tap.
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

public class noorthi extends AppCompatActivity {

    SeekBar volumeBar, positionBar;
    /**
     * Duration of the current song in milliseconds, read once per tap; it sets the position bar's
     * maximum and is the base of the remaining-time label.
     */
    int totalTime;
    /**
     * The one player for this screen. It is null before the first tap, after a failed create and
     * after back. The poll thread compares it by reference to know when to stop, so each song must
     * get a new object assigned here.
     */
    MediaPlayer mediaPlayer1;
    TextView elapsedTimeLabel;
    TextView remainingTimeLabel;
    Button playBtn;
    public TextView songNameLabel;
    private Animation downtotop;
    private ListView list01;
    /**
     * text and songUri carry the chosen title and stream from the matching branch to the shared
     * code after it; they keep the last tap's values until a branch overwrites them.
     */
    private String text;
    private Uri songUri;
    private VusikView vusikView;
    ListView listView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noorthi);

        list01 = findViewById (R.id.list01);
        // The list slides in with this animation. list01 and listView below find the same view id,
        // so both names refer to one list.
        downtotop = AnimationUtils.loadAnimation(this, R.anim.downtotop);
        list01.setAnimation(downtotop);


        listView = findViewById(R.id.list01);
        // These are the display labels. Entry i must match songNames[i] and the branch for position
        // i in the click handler, so adding a song means changing all three.
        final String[] titles = { "01. මෙම ගිම්හාන",
                "02. අද වෙස්සන්තර රාජ පුතා",
                "03. අඹ දඹ නාරං","04. බෝ දොස් කියා","05. දම්වැසි වස්සන",
                "06. දන්න වංහුං",
                "07. ලෝනා මුනිරාජාගේ",
                "08. සවන් දී පෙර රාම චරිතේ අසව්"};
        final String [] songNames ={"මෙම ගිම්හාන","අද වෙස්සන්තර රාජ පුතා","අඹ දඹ නාරං","බෝ දොස් කියා","දම්වැසි වස්සන","දන්න වංහුං","ලෝනා මුනිරාජාගේ"
                ,"සවන් දී පෙර"};
        // One row per titles entry in the platform's single-line layout, so the click positions
        // run from 0 to 7.
        ArrayAdapter<String> adapter = new ArrayAdapter<String> (this, android.R.layout.simple_list_item_1, android.R.id.text1, titles);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemSelected, int selectedItemPosition, long selectedId) {

                // The position is tested before isOnline, so the network is checked only in the
                // branch that matches. When offline, every branch fails and the final else runs.
                if (selectedItemPosition == 0 && isOnline()) {
                    // A non-null player means an earlier tap already looked up playBtn and
                    // vusikView, so they are set here. Stopping resets the button and halts the
                    // notes; the player itself is released further down.
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/noorthi/mema_gimhana_stanley_master.mp3");
                    text = songNames[0];
                }

                else if (selectedItemPosition == 1 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/noorthi/ada_wessanthara.mp3");
                    text = songNames[1];
                }
                else if (selectedItemPosition == 2 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/noorthi/amba_damba_naran.mp3");
                    text = songNames[2];
                }
                else if (selectedItemPosition == 3 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/noorthi/bo_dos_kiya.mp3");
                    text = songNames[3];
                }
                else if (selectedItemPosition == 4 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/noorthi/dam_wesi_wassana.mp3");
                    text = songNames[4];
                }

                else if (selectedItemPosition == 5 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);

                        vusikView.pauseNotesFall();

                    }
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/noorthi/danna_wanhun.mp3");
                    text = songNames[5];
                }
                else if (selectedItemPosition == 6 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);

                        vusikView.pauseNotesFall();

                    }
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/noorthi/lona_muni_rajage.mp3");
                    text = songNames[6];
                }
                else if (selectedItemPosition == 7 && isOnline()){
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()){
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);

                        vusikView.pauseNotesFall();

                    }
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/noorthi/Sawan_Dee_Pera_Rama.mp3");
                    text = songNames[7];
                }

                else
                    System.exit(1);

                // Views are looked up on each tap, after a branch has picked the song, so from the
                // first tap on they are non-null for the Handler and playBtnClick.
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
                // create returns a player that is already prepared, so getDuration below is valid
                // straight away. It returns null when the stream can't be prepared: no song is
                // loaded then.
                mediaPlayer1 = MediaPlayer.create(getApplicationContext(), songUri);
                if (mediaPlayer1 == null) {
                    return;
                }
                // With looping on, the song restarts at its end instead of completing, so the poll
                // thread keeps reporting without a break.
                mediaPlayer1.setLooping(true);
                mediaPlayer1.seekTo(0);
                // Every new song starts at half gain, wherever volumeBar currently sits, until the
                // user moves that bar.
                mediaPlayer1.setVolume(0.5f, 0.5f);
                // For a song of 3 minutes 20 seconds this is 200000, which becomes the bar's
                // maximum, so bar progress and seekTo share millisecond units.
                totalTime = mediaPlayer1.getDuration();

                positionBar = findViewById(R.id.positionBar);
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
                                // fromUser screens out the Handler's own setProgress calls, so
                                // only drags seek; without it, each once-a-second update would
                                // seek the stream as well.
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
                                // Maps progress to the 0.0 to 1.0 gain MediaPlayer takes: with the
                                // SeekBar default maximum of 100, progress 50 gives 0.5 and 100
                                // gives 1.0, applied to both channels.
                                float volumeNum = progress / 100f;
                                if (mediaPlayer1 != null) {
                                    mediaPlayer1.setVolume(volumeNum, volumeNum);
                                }
                            }
                        }
                );

                // Moving progress Thread
                final MediaPlayer polledPlayer = mediaPlayer1;
                // Captures this tap's player so the thread keeps reading one fixed object, even
                // after mediaPlayer1 moves on to a later song.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Every tap starts another such thread. Each one reports its own tap's
                        // player, and ends once a song change or back replaces or releases it.
                        while (mediaPlayer1 == polledPlayer) {

                            try {
                                Message msg = new Message();
                                // msg.what carries the position in milliseconds, and the
                                // one-second sleep below sets how often the bar and labels move.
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
                    // positionBar, the labels and totalTime are all set in onItemClick before the
                    // thread starts, so they are ready when messages arrive.
                    positionBar.setProgress(mCurrentPosition);

                    String elapsedTime = createTimeLabel(mCurrentPosition);
                    elapsedTimeLabel.setText(elapsedTime);

                    // For example, totalTime 200000 and position 65000 give 135000, which is shown
                    // as "- 2:15".
                    int remainingTimeMillis = totalTime - mCurrentPosition;
                    String remainingTime = createTimeLabel(remainingTimeMillis);
                    remainingTimeLabel.setText("- " + remainingTime);
                }
            };

            // Splits milliseconds into minutes and seconds by integer division: 125000 gives min 2
            // and sec 5, and the zero pad makes "2:05". Minutes are not capped at 60, so 3725000
            // gives "62:05".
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
    }
    // Play button click
    public void playBtnClick(View view) {
        // No song chosen yet
        if (mediaPlayer1 == null) {
            return;
        }
        // Start playing
        if (!mediaPlayer1.isPlaying()){
            // A short toast is shown, then playback starts, the note animation starts and resumes,
            // and the button swaps to the stop image.
            Toast.makeText(getApplicationContext(), "\u0dc0\u0dcf\u0daf\u0db1\u0dba \u0dc0\u0dd9\u0dca", Toast.LENGTH_SHORT).show();
            mediaPlayer1.start();
            vusikView.start();
            vusikView.resumeNotesFall();
            playBtn.setBackgroundResource(R.drawable.stop);

        }
        // Pause playing
        else if (mediaPlayer1.isPlaying()){
            Toast.makeText(getApplicationContext(), "විරාමයක්", Toast.LENGTH_SHORT).show();
            // Pausing keeps the current position, so the next press resumes from there and the
            // poll thread keeps reporting the same player.
            mediaPlayer1.pause();
            vusikView.pauseNotesFall();


            playBtn.setBackgroundResource(R.drawable.play);

        }


    }

    @Override
    public void onBackPressed() {

        // Stops the sound before the activity closes, and releases the player, paused or not,
        // which also ends its poll thread.
        if(mediaPlayer1!=null && mediaPlayer1.isPlaying()){

            mediaPlayer1.stop();
        }
        if (mediaPlayer1 != null) {
            mediaPlayer1.release();
            mediaPlayer1 = null;
        }
        // Closes the screen with finish after the cleanup above.
        noorthi.this.finish();

    }
    protected boolean isOnline() { //check online or offline connection
        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when no network is active; isConnectedOrConnecting also
        // counts a network that is still being set up as online.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
}
