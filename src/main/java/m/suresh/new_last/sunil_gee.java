/*
 * Streams one of ten songs over the network and gives play/pause, seek and volume controls with a
 * falling-notes animation. onCreate fills the list with numbered titles, and each tap picks a
 * stream address and a bare title by row position, looks up the views, replaces the player, wires
 * both seek bars and starts a thread that posts the playback position once a second to a Handler
 * that redraws the bar and time labels. The play button toggles the player and the animation, a
 * call-state listener pauses on ringing or answered calls, and back releases the player and
 * unregisters that listener. The view fields are filled only by the first tap, so the other
 * handlers first check that mediaPlayer1 is non-null.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import dyanamitechetan.vusikview.VusikView;

public class sunil_gee extends AppCompatActivity {


    /**
     * Assigned on every tap rather than in onCreate. Its background switches between the play and
     * stop drawables to show whether sound is running.
     */
    Button playBtn;
    TextView elapsedTimeLabel;
    TextView remainingTimeLabel;
    private ListView list01;
    private Animation downtotop;
    /**
     * The current player. It is null before the first tap, after a failed create and after back.
     * Each poll thread compares this field with its own captured player to know when to stop.
     */
    MediaPlayer mediaPlayer1;
    ListView listView;

    SeekBar positionBar;
    SeekBar volumeBar;
    /**
     * Duration in milliseconds of the loaded stream. It is the position bar's maximum and the base
     * for the remaining-time label.
     */
    int totalTime;

    public TextView songNameLabel;
    /**
     * Both this and text are set by the tap branch for the chosen row before the shared code below
     * uses them.
     */
    private Uri songUri;
    private String text;
   private VusikView vusikView;
    /**
     * Kept in a field so that onBackPressed can unregister the same instance that onCreate
     * registered.
     */
    PhoneStateListener phoneStateListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sunil_gee);


        // list01 and listView both hold the same view (R.id.list01). list01 carries the animation,
        // and listView gets the adapter and the click listener.
        list01 = findViewById(R.id.list01);

        downtotop = AnimationUtils.loadAnimation(this, R.anim.downtotop);

        // setAnimation attaches the loaded animation to the list rather than starting it with a
        // call here.
        list01.setAnimation(downtotop);


        listView = findViewById(R.id.list01);


        // The number prefixes exist only for display in the rows. The bare names below are what
        // the song label shows.
        String titles[]  = new String[]{
                "01. වරෙන් හීන්සැරේ",
                "02. වළාකුලෙන් බැස",
                "03. සිරි සරු සාර කෙතේ",
                "04. පුදමු කුසුම්",
                "05. ඕලු පිපීලා",
                "06. මිහිකත නළවාලා",
                "07. මල් මල් වාරම්",
                "08. ලංකා ලංකා",
                "09. කරුණා දියේ පැද යමු",
                "10. දකුණ නැගෙනහිර"
        };

        // These are the titles without the number prefix. songNames[n] must stay at the same index
        // as titles[n], because the tapped position picks both the title and the stream.
        final String[] songNames= new String[]{"වරෙන් හීන්සැරේ",
                "වළාකුලෙන් බැස",
                "සිරි සරු සාර කෙතේ",
                "පුදමු කුසුම්",
                "ඕලු පිපීලා",
                "මිහිකත නළවාලා",
                "මල් මල් වාරම්",
                "ලංකා ලංකා",
                "කරුණා දියේ පැද යමු",
                "දකුණ නැගෙනහිර"};


        // Each title fills the text1 view of the platform's single-line row layout, in array
        // order, so the row position equals the array index.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, android.R.id.text1, titles);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {



                // Every branch has the same shape: stop any sound that is playing, set the stream
                // for that row, and take the bare name at the same index. For example, tapping the
                // third row gives position 2, which selects songNames[2] and its stream.
                if(position == 0 && isOnline())
                {
                    // On the first tap mediaPlayer1 is null, so playBtn and vusikView, which are
                    // still unassigned, are not touched. A paused player skips this stop and is
                    // released further down.
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                       vusikView.pauseNotesFall();
                    }

                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade10/01_waren_heensere.mp3");

                    text=songNames[0];
                } else if (position == 1 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade10/07_walakulen_besa.mp3");

                    text=songNames[1];
                }else if (position == 2 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade10/18_sirisaru_sarakete.MP3");

                    text=songNames[2];
                }else if (position == 3 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }


                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade10/17_pudamu_kusum.MP3");

                    text=songNames[3];
                }else if (position == 4 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade10/02_olu_pipeela.mp3");

                    text=songNames[4];
                }else if (position == 5 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade10/10_mihikatha_nalawala.mp3");

                    text=songNames[5];
                }else if (position == 6 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade10/09_mal_mal_waram.mp3");

                    text=songNames[6];
                }else if (position == 7 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade10/05_lanka_lanka.mp3");

                    text=songNames[7];
                }else if (position == 8 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade10/11_karunanadiye_padayamu.MP3");

                    text=songNames[8];
                }
                else if (position == 9 && isOnline()) {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    songUri = Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade10/04_dakuna_nagenahira.mp3");

                    text=songNames[9];
                }
                else {
                    // Reached when isOnline returns false for any row, or when the position is
                    // outside 0 to 9. The whole process then ends with status 1.
                    System.exit(1);
                }


                // The views are looked up again on every tap, which makes them available to
                // playBtnClick and to the call listener from the first tap onward.
                vusikView = findViewById(R.id.vusik);
                playBtn = findViewById(R.id.playBtn);
                elapsedTimeLabel= findViewById(R.id.elapsedTimeLabel);
                remainingTimeLabel = findViewById(R.id.remainingTimeLabel);

                songNameLabel = findViewById(R.id.text_song_name);

                songNameLabel.setText(text);

                // The last song's player is released before the new one replaces it.
                if (mediaPlayer1 != null) {
                    mediaPlayer1.release();
                    mediaPlayer1 = null;
                }
                // The player is created with the application context, so it is not bound to this
                // activity's lifetime. It is null when the stream can't be prepared: no song is
                // loaded then.
                mediaPlayer1 = MediaPlayer.create(getApplicationContext(),songUri);
                // When create fails, the method returns before the bars or the poll thread are set
                // up, leaving mediaPlayer1 null so that playBtnClick does nothing.
                if (mediaPlayer1 == null) {
                    return;
                }
                // The new song starts from the beginning at half volume, looping, and waits for
                // the play button because start is not called here.
                mediaPlayer1.setLooping(true);
                mediaPlayer1.seekTo(0);
                mediaPlayer1.setVolume(0.5f,0.5f);
                totalTime = mediaPlayer1.getDuration();

                positionBar = findViewById(R.id.positionBar);
                // With the bar's range set to the duration in milliseconds, a progress value is
                // directly a playback position: 65000 means 1:05 into the song.
                positionBar.setMax(totalTime);
                positionBar.setOnSeekBarChangeListener(
                        new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // Only drags by the user seek the player. Without the fromUser
                                // check, each setProgress call from the poll handler would also
                                // seek the player to the position it was just read from.
                                if(fromUser && mediaPlayer1 != null)
                                {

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
                volumeBar = findViewById(R.id.volumeBar);
                volumeBar.setOnSeekBarChangeListener(
                        new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


                                // A progress of 50 gives 0.5 on both channels, which matches the
                                // starting volume set above.
                                float value = progress/100f;
                                if (mediaPlayer1 != null) {
                                    mediaPlayer1.setVolume(value,value);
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



                // posts the playback position to the handler once a second
                final MediaPlayer polledPlayer = mediaPlayer1;
                // The player is copied into a final local so the thread keeps reading the player
                // it was started for. Each tap starts one more thread, and earlier threads stop
                // once the field moves on to a newer player.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The loop ends once the field no longer holds this tap's player, that
                        // is when a later tap or back replaces or releases it.
                        while (mediaPlayer1 == polledPlayer) {
                            try {
                                Message msg = new Message();
                                // The position in milliseconds travels in the message's what
                                // field, so no object is allocated for the payload.
                                msg.what = polledPlayer.getCurrentPosition();
                                handler.sendMessage(msg);
                                // The one-second sleep sets the rate at which the labels refresh.
                                // An interrupt is swallowed by the catch, and the loop continues.
                                java.lang.Thread.sleep(1000);
                            } catch (InterruptedException | IllegalStateException e) {
                                // IllegalStateException: released between the check and the read
                            }
                        }
                    }
                }).start();

            }





            // A Handler built without a Looper binds to the thread that creates it. That is the
            // main thread here, so handleMessage may touch the views even though the messages come
            // from the worker thread.
            private Handler handler = new Handler()
            {
                @Override
                public void handleMessage(Message msg) {

                    int currentPosition = msg.what;

                    positionBar.setProgress(currentPosition);

                    String elapsedTime = createTimeLabel(currentPosition);
                    elapsedTimeLabel.setText(elapsedTime);

                    // With totalTime 200000 and a position of 65000, the remaining time is 135000,
                    // shown as "- 2:15".
                    int remainingTime = totalTime - currentPosition;
                    String string_remainingTime = createTimeLabel(remainingTime);
                    remainingTimeLabel.setText("- "+string_remainingTime);

                }
            };

            // Converts milliseconds to m:ss with integer division. For example, 65000 gives min 1
            // and sec 5, producing "1:05". Only the seconds are zero-padded, and the minutes are
            // not wrapped into hours: 3725000 gives "62:05".
            public String createTimeLabel(int time)
            {
                String timeLabel = "";
                int min = time/1000/60;
                int sec = time/1000%60;

                timeLabel = min+":";
                if(sec < 10 ) timeLabel +="0";
                timeLabel +=sec;

                return timeLabel;
            }





        });

        // pause playback when a call rings or is answered
        phoneStateListener = new PhoneStateListener(){
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                // Ringing and off-hook both pause the sound and the animation. Idle does nothing,
                // so playback stays paused after the call until the button is pressed.
                if(state == TelephonyManager.CALL_STATE_RINGING)
                {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);
                    }
                }else if (state == TelephonyManager.CALL_STATE_IDLE)
                {
                }

                else if (state == TelephonyManager.CALL_STATE_OFFHOOK)
                {
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);
                    }
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };
        // Registration is skipped when the device returns no telephony service, and playback then
        // is not paused for calls.
        TelephonyManager telephonyManager =(TelephonyManager)
                getSystemService(Context.TELEPHONY_SERVICE);
        if(telephonyManager != null)
        {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

    }


    /**
     * Toggles on isPlaying. Starting also restarts the notes view and shows the stop drawable,
     * while pausing keeps the position so the next start resumes from it.
     */
    public void playBtnClick(View view){
        if (mediaPlayer1 == null) {
            return;
        }
        if(!mediaPlayer1.isPlaying())
        {
            Toast.makeText(getApplicationContext(),"වාදනය වේ",Toast.LENGTH_SHORT).show();
            mediaPlayer1.start();
            // The view is started and then its notes are resumed, because both pause paths only
            // call pauseNotesFall.
            vusikView.start();
            vusikView.resumeNotesFall();

            playBtn.setBackgroundResource(R.drawable.stop);
        }else if(mediaPlayer1.isPlaying())
        {
            Toast.makeText(getApplicationContext(),"විරාමයක්",Toast.LENGTH_SHORT).show();
            mediaPlayer1.pause();
            vusikView.pauseNotesFall();

            playBtn.setBackgroundResource(R.drawable.play);
        }



    }

    @Override
    public void onBackPressed()
    {
        // Stops playback before closing, since the player would otherwise keep sounding after the
        // activity finishes, then releases the player (ending its poll thread) and stops watching
        // calls.
        if (mediaPlayer1!= null&& mediaPlayer1.isPlaying())
        {
            mediaPlayer1.stop();

        }
        // Releasing the player and setting the field to null also makes that tap's poll thread
        // leave its loop.
        if (mediaPlayer1 != null) {
            mediaPlayer1.release();
            mediaPlayer1 = null;
        }
        TelephonyManager telephonyManager =(TelephonyManager)
                getSystemService(Context.TELEPHONY_SERVICE);
        if(telephonyManager != null)
        {
            // LISTEN_NONE removes the registration made in onCreate, so no pauses are triggered
            // after the activity closes.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }

        finish();

    }

    /**
     * Treats a network that is still connecting as online, so a tap can go ahead before the
     * connection is ready.
     */
    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null && ni.isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }
    }


}
