/*
 * Plays a fixed list of fourteen songs streamed over the network, one at a time. Tapping a row
 * stops any current song, picks that row's stream and short title, and builds a new looping
 * MediaPlayer. The tap also wires the seek and volume bars and starts a one-second poller thread
 * whose Handler moves the seek bar and the time labels. The play button toggles start and pause
 * together with the VusikView notes animation, and a call-state listener pauses playback during
 * ringing or an active call. All of these share the mediaPlayer1 field, which stays null until a
 * tap loads a song, so the button does nothing before that.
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

public class nawa_natya extends AppCompatActivity {
    /**
     * Bound to the same list view as list01; list01 carries the entry animation and listView the
     * adapter and tap handler.
     */
    ListView listView;
    private ListView list01;
    private Animation downtotop;


    private Uri songUri;
    private VusikView vusikView;
    Button playBtn;
    TextView elapsedTimeLabel;
    TextView remainingTimeLabel;
    /**
     * Replaced on every tap and set to null by back; the poller thread compares its identity to
     * decide whether to keep running.
     */
    MediaPlayer mediaPlayer1;
    SeekBar volumeBar;
    SeekBar positionBar;
    /**
     * Duration in milliseconds of the loaded song; it is the seek bar's maximum and the base of
     * the remaining-time label.
     */
    int totalTime;
    /**
     * Short title chosen by the tapped branch, written to songNameLabel after the branch ends.
     */
    private String text;
    public TextView songNameLabel;
    /**
     * Kept as a field so that back can unregister the same instance that onCreate registered.
     */
    PhoneStateListener phoneStateListener;



    /**
     * Back stops playback while it is playing, releases the player (ending its poller), removes
     * the call listener, then closes the screen.
     */
    @Override
    public void onBackPressed() {
        if ((mediaPlayer1 !=null)&&(mediaPlayer1.isPlaying()))
        {

            // Stop runs before release so the player leaves its playing state first.
            mediaPlayer1.stop();
        }
        if (mediaPlayer1 != null) {
            mediaPlayer1.release();
            mediaPlayer1 = null;
        }
        // LISTEN_NONE on the same listener object ends call-state callbacks, so nothing touches
        // the views after the screen finishes.
        TelephonyManager telephonyManager=((TelephonyManager) getSystemService(TELEPHONY_SERVICE));
        if(telephonyManager != null){
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }

        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nawa_natya);
        list01=findViewById(R.id.list01);
        downtotop = AnimationUtils.loadAnimation(this, R.anim.downtotop);
        list01.setAnimation(downtotop);

        listView=findViewById(R.id.list01);

        // Row position is the key for everything below: titles[i], songNames[i] and the branch for
        // position i must stay in the same order, fourteen entries each.
        String[] titles={"01. අංගාර ගඟ ගලා බසී","02. අපි කිරිල්ලියෝ","03. දී කිරි දී කිරි","04. කුවේණි","05. මී පුරවැසියෝ","06. මුහුදු පතුල යට ඉඳලා","07. \u0db1\u0ddb\u0db1\u0dcf\u0d9c\u0dda සූදුව","08. රස බොජුනක්","09. රතදර සිරියා පරදන","10. ශෝභාව දේ මෙපුර","11. විහිලුවකට හිනහවකට","12. යස ඉසුරු පිරුණු තැනා","13. ඇහැළ මලින් ගස් පිරිලා","14. කුමටද සොබනියේ"};
        // Short titles shown in the song-name label, index-matched to titles.
        final String[] songNames= {"අංගාර ගඟ","අපි කිරිල්ලියෝ","දී කිරි දී කිරි","කුවේණි","මී පුරවැසියෝ","මුහුදු පතුල","\u0db1\u0ddb\u0db1\u0dcf\u0d9c\u0dda සූදුව","රස බොජුනක්","රතදර සිරියා","ශෝභාව දේ","විහිලුවකට හිනහවකට","යස ඉසුරු","ඇහැළ මලින් ගස් පිරිලා","කුමටද සොබනියේ"};




        // Uses the platform's single-line row layout, and each title string is placed in its text1
        // TextView.
        ArrayAdapter<String> adapter=new ArrayAdapter<String>(nawa_natya.this,android.R.layout.simple_list_item_1,android.R.id.text1,titles);
        listView.setAdapter(adapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Because of the && short-circuit, isOnline runs only in the branch whose position
                // matches, so each tap checks connectivity once. Each branch repeats the same
                // steps: stop a playing song, reset the button image, pause the notes, then set
                // songUri and text.
                if (position == 0&&isOnline()){

                    if ((mediaPlayer1 != null) && (mediaPlayer1.isPlaying())) {

                        mediaPlayer1.stop();
                        // On the first tap mediaPlayer1 is null, so this block is skipped; playBtn
                        // and vusikView are bound only further down.
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();

                    }

                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/new_drama_songs/Angara_gaga_galabasee_small.mp3");
                    // The index always equals the branch's position, following the row-order rule
                    // above.
                    text=songNames[0];

                } else if (position == 1&&isOnline()){
                    if ((mediaPlayer1 != null) && (mediaPlayer1.isPlaying())) {

                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();


                    }

                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/new_drama_songs/Thatu_Stage_Drama_small.mp3");
                    text=songNames[1];

                } else if (position == 2&&isOnline()){
                    if ((mediaPlayer1 != null) && (mediaPlayer1.isPlaying())) {

                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();

                    }

                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/new_drama_songs/Dee_Kiri_Dee_Kiri.mp3");
                    text=songNames[2];
                } else if (position == 3&&isOnline())

                {
                    if ((mediaPlayer1 != null) && (mediaPlayer1.isPlaying())) {

                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();

                    }

                        songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/new_drama_songs/kuweni.mp3");
                    text=songNames[3];

                } else if (position == 4&&isOnline())

                {
                    if ((mediaPlayer1 != null) && (mediaPlayer1.isPlaying())) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                        songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/new_drama_songs/meepura_wesiyo_small.mp3");
                    text=songNames[4];
                } else if (position == 5&&isOnline())

                {
                    if ((mediaPlayer1 != null) && (mediaPlayer1.isPlaying())) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                        songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/new_drama_songs/muhudu_pathula.mp3");
                    text=songNames[5];
                } else if (position == 6&&isOnline())

                {
                    if ((mediaPlayer1 != null) && (mediaPlayer1.isPlaying())) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                        songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/new_drama_songs/Jackson_Anthony_Neina.mp3");
                    text=songNames[6];

                } else if (position == 7&&isOnline())

                {
                    if ((mediaPlayer1 != null) && (mediaPlayer1.isPlaying())) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                        songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/new_drama_songs/rasa_bojunak.mp3");
                    text=songNames[7];

                } else if (position == 8&&isOnline())
                {
                    if ((mediaPlayer1 != null) && (mediaPlayer1.isPlaying())) {

                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                        songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/new_drama_songs/Rathadara_Siri_Paradana.mp3");
                    text=songNames[8];

                }else if (position == 9&&isOnline())
                {
                    if ((mediaPlayer1 != null) && (mediaPlayer1.isPlaying()  )) {

                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                        songUri =Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/new_drama_songs/Sobawa_de_Tharawo_Igilethi_small.mp3");
                    text=songNames[9];

                }else if (position == 10&&isOnline())
                {
                    if ((mediaPlayer1 != null) && (mediaPlayer1.isPlaying())) {

                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/new_drama_songs/Vikurthi_m4v_small.mp3");
                    text=songNames[10];

                }else if (position == 11&&isOnline())
                {
                    if ((mediaPlayer1 != null) && (mediaPlayer1.isPlaying())) {

                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/new_drama_songs/yasaisuru_pirunuthana.mp3");
                    text=songNames[11];

                }else if (position == 12&&isOnline())
                {
                    if ((mediaPlayer1 != null) && (mediaPlayer1.isPlaying())) {

                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    // Rows 12 and 13 stream from the songs_001 folder rather than new_drama_songs.
                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/songs_001/Ahela_Malin_Gas_Pirila.mp3");
                    text=songNames[12];

                }else if (position == 13&&isOnline())
                {
                    if ((mediaPlayer1 != null) && (mediaPlayer1.isPlaying())) {

                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/songs_001/Kumatada_Sobaniye.mp3");
                    text=songNames[13];

                }

                else {System.exit(1);}



                // The views are looked up again on every tap, after the branch, so each field is
                // bound before the handler or the button uses it.
                vusikView=findViewById(R.id.vusik);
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
                // create() prepares the player before returning, so getDuration() is valid right
                // after it. It returns null when the stream can't be prepared: no song is loaded.
                mediaPlayer1 = MediaPlayer.create(getApplicationContext(), songUri);
                if (mediaPlayer1 == null) {
                    return;
                }
                // With looping on, the song restarts at its end, and the poller's position drops
                // back to zero instead of stopping.
                mediaPlayer1.setLooping(true);
                mediaPlayer1.seekTo(0);
                // The new player starts at half gain whatever volumeBar currently shows, until the
                // bar is moved.
                mediaPlayer1.setVolume(0.5f, 0.5f);
                totalTime = mediaPlayer1.getDuration();


                positionBar = findViewById(R.id.positionBar);
                // The maximum is in milliseconds, so the bar's progress units are milliseconds of
                // playback.
                positionBar.setMax(totalTime);
                positionBar.setOnSeekBarChangeListener(
                        new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
                            {
                                // Only user drags seek; the handler's own setProgress calls report
                                // fromUser false and don't seek the player every second.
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
                volumeBar.setOnSeekBarChangeListener(
                        new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
                            {
                                // Maps progress to the 0–1 gain that setVolume takes; for example,
                                // progress 75 gives 0.75 on both channels.
                                float volumeNum = progress / 100f;
                                if (mediaPlayer1 != null) {
                                    mediaPlayer1.setVolume(volumeNum, volumeNum);
                                }
                            }
                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar)
                            {
                            }
                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar)
                            {
                            }
                        });

                // Background poller that sends the playback position once a second; the views are
                // only touched in the handler. It reports this tap's player and ends once a later
                // tap or back replaces or releases it.
                final MediaPlayer polledPlayer = mediaPlayer1;
                new Thread(new Runnable() {
                    public void run() {
                        // Runs while the field still holds this tap's player; a new tap or back
                        // changes the field, and the loop exits on its next check.
                        while (mediaPlayer1 == polledPlayer) {
                            try {
                                Message msg = new Message();
                                // msg.what carries the position as an int in milliseconds; the
                                // handler reads it back as currentPosition.
                                msg.what = polledPlayer.getCurrentPosition();
                                handler.sendMessage(msg);
                                // Sleeping one second sets the refresh rate of the bar and labels.
                                Thread.sleep(1000);
                            } catch (InterruptedException | IllegalStateException e) {
                                // IllegalStateException: released between the check and the read
                            }
                        }
                    }
                }).start();

            }




            // Built when the click listener is constructed in onCreate, so the no-argument Handler
            // binds to the main thread's looper and handleMessage runs where views may be changed.
            private Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    int currentPosition = msg.what;
                    // Update positionBar.
                    positionBar.setProgress(currentPosition);

                    // Update Labels.
                    String elapsedTime = createTimeLabel(currentPosition);
                    elapsedTimeLabel.setText(elapsedTime);

                    // Remaining time is duration minus position; for example, 185000 − 60000 =
                    // 125000 ms, shown as "- 2:05".
                    int s = (totalTime - currentPosition);
                    String remainingTime = createTimeLabel(s);


                    remainingTimeLabel.setText("- " + remainingTime);
                }
            };

            // Formats milliseconds as minutes:seconds using integer division. For example, 65000
            // gives min 1 and sec 5, which is "1:05", and 600000 gives "10:00".
            public String createTimeLabel(int time) {
                String timeLabel = "";
                int min = time / 1000 / 60;
                int sec = time / 1000 % 60;

                timeLabel = min + ":";
                // Pads single-digit seconds, so 5 seconds prints as "05" rather than "5".
                if (sec < 10) timeLabel += "0";
                timeLabel += sec;

                return timeLabel;

            }



        });

        // Ringing and off-hook both pause, rather than stop, so the play button later resumes from
        // the same position. The idle state restarts nothing.
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {

                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    //Incoming call: Pause music
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()){
                        // The play image is restored so that the next button press starts playback
                        // again.
                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);

                    }
                } else if(state == TelephonyManager.CALL_STATE_IDLE) {
                    //Not in call: nothing to do


                } else if(state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    //A call is dialing, active or on hold
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()){
                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);

                    }

                }
                // Passes the event on to the base listener after this class's own handling.
                super.onCallStateChanged(state, incomingNumber);
            }
        };
        //Register the listener for call state changes
        TelephonyManager telephonyManager=((TelephonyManager) getSystemService(TELEPHONY_SERVICE));
        if(telephonyManager != null){
            // LISTEN_CALL_STATE makes onCallStateChanged fire on each call-state change until back
            // unregisters the listener.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }




    }


    /**
     * Toggles playback of the loaded song. The public signature with one View parameter fits a
     * layout onClick binding. vusikView is bound whenever mediaPlayer1 is non-null, since both are
     * set by the same tap.
     */
    public void playBtnClick(View view) {
        // No song has been chosen yet
        if (mediaPlayer1 == null) {
            return;
        }
        // Playing has not began yet
        if (!mediaPlayer1.isPlaying()) {
            Toast.makeText(getApplicationContext(),"\u0dc0\u0dcf\u0daf\u0db1\u0dba \u0dc0\u0dd9\u0dca",Toast.LENGTH_SHORT).show();
            // Player, notes animation and button image change together, so they stay in step with
            // the pause branch below.
            mediaPlayer1.start();
            vusikView.start();
            vusikView.resumeNotesFall() ;


            //Change button image to stop button
            playBtn.setBackgroundResource(R.drawable.stop);
        }

// Pause button is clicked
        else if (mediaPlayer1.isPlaying()) {

            Toast.makeText(getApplicationContext(),"විරාමයක්",Toast.LENGTH_SHORT).show();
            // Pause keeps the position, so the next press resumes from this point instead of
            // restarting.
            mediaPlayer1.pause();

            vusikView.pauseNotesFall() ;
            //Change button image to play button
            playBtn.setBackgroundResource(R.drawable.play);

        }


    }

    /**
     * Reports whether an active network exists and is connected or connecting. A network that is
     * still connecting counts as online, so a tap may go ahead before the link is fully up.
     */
    protected boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting())
        {
            return true;
        }
        else {
            return false;}
    }


}
