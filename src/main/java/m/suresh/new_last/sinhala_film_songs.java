/*
 * Streams one of 36 songs from a list and plays it on a single screen. onCreate fills a ListView
 * with numbered titles. Tapping a row picks that row's URI and name, replaces the shared
 * MediaPlayer, wires the position and volume bars, and starts a thread that reports the position
 * once a second to a Handler, which moves the bar and rewrites the time labels. The play button
 * toggles that player, a phone-state listener pauses it during calls, and the back key releases it
 * and unregisters the listener. All of these share mediaPlayer1, and most views are looked up only
 * on a row click, so nothing plays before the first tap.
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
 * Holds all player state in fields because the list click, the play button, the phone listener,
 * the back key and the poll thread each read or replace the same player and views.
 */
public class sinhala_film_songs extends AppCompatActivity {

    //Mediaplayer
    Button playBtn;
    /**
     * Looked up on each row click, then rewritten by the Handler every poll: elapsed time and "- "
     * plus remaining time, both in m:ss form.
     */
    TextView elapsedTimeLabel, remainingTimeLabel;
    /**
     * positionBar's max is set to the track length in milliseconds, so its progress is a position
     * in milliseconds. The volume bar's progress is divided by 100 to get a player volume.
     */
    SeekBar volumeBar, positionBar;
    /**
     * Track length in milliseconds from getDuration, set on each row click. It is used as
     * positionBar's max and to compute the remaining-time label.
     */
    int totalTime;
    /**
     * The one player shared by every callback; null until the first successful row click and again
     * after back. The poll thread compares against this field by identity to know when to stop, so
     * reassigning it ends the previous thread's loop.
     */
    MediaPlayer mediaPlayer1 ;
    /**
     * Set by the matching branch of the row click and read right after by MediaPlayer.create, so
     * it always describes the row just tapped when create runs.
     */
    private Uri songUri;
    private ListView list01;
    private Animation downtotop;
    /**
     * Song name chosen by the same branch as songUri and copied into songNameLabel after the views
     * are looked up.
     */
    private String text;
    public TextView songNameLabel;
    /**
     * Stays null until the first row click assigns it. The phone listener and the play button
     * reach it only once mediaPlayer1 is non-null, and mediaPlayer1 is set later in that same
     * click.
     */
    private VusikView vusikView;
    /**
     * Kept as a field so onBackPressed can pass the same instance with LISTEN_NONE; a new instance
     * would not unregister this one.
     */
    PhoneStateListener phoneStateListener;

    /**
     * Refers to the same R.id.list01 view as list01. One reference carries the animation and the
     * other the adapter and click listener.
     */
    ListView listView;



    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Must come before any findViewById call; otherwise the lookups return null.
        setContentView(R.layout.activity_sinhala_film_songs);

        list01 =findViewById(R.id.list01);

        //Animation 0 - Down to Top Animation
        downtotop = AnimationUtils.loadAnimation(this,R.anim.downtotop);
        // The animation is attached to the list view here, before the adapter is set on the same
        // view through listView.
        list01.setAnimation(downtotop);



        listView = findViewById(R.id.list01);

        // Row labels with a two-digit prefix. Index i here and index i in songNames must name the
        // same song, because the click uses the row position to index songNames.
        String[] titles={
                "01. අන්න සුදෝ",
                "02. ආදර මල් පවනේ",
                "03. ඕලු නෙළුම් නෙරිය",
                "04. ගලන ගඟකි",
                "05. ගලනා සීත ජලේ",
                "06. ගිරි හෙල් මුදුනේ",
                "07. ගුවන් තොටිල්ලේ",
                "08. චන්දන ඇල්ලෙන්",
                "09. ජිවන මේ ගමන",
                "10. ජිවන විල මැද",
                "11. තණ්හා ආශා",
                "12. තනිවයි උපන්නේ",
                "13. පාරමිතා බල",
                "14. පිපී පිපී රේණු නටන",
                "15. පෘතුගීසි කාරයා",
                "16. පෙම් කැකුල පිපී",
                "17. පෙම් මල් මාලා",
                "18. ප්\u200dරීතී ප්\u200dරීතී",
                "19. මගේ නාමලී",
                "20. මන රන්ජන දර්ශනීය",
                "21. මහගන වනන්තරේ",
                "22. මා ප්\u200dරියාදර ජන්ම භූමි",
                "23. මැවිලා පෙනේවි",
                "24. මේ සිංහල අපගේ",
                "25. මේ සෞම්\u200dය රාත්\u200dරිය",
                "26. රන්වන්දුල් කරලින්",
                "27. රැජිණ මමයි",
                "28. රෑන ගිරා රෑන ",
                "29. වෙසක් කැකුළු",
                "30. සඳ රාහු මුඛයෙහි",
                "31. සාන්ත  මේ",
                "32. සිනිඳු සුදු මුඳු",
                "33. සිරියාමේසාරා",
                "34. සීත රෑ යාමේ",
                "35. සුදු සඳ එළියේ",
                "36. සුළං කුරුල්ලෝ"
        };



        // The same 36 names without the "NN. " prefix, used for the now-playing label. Some
        // entries keep trailing or doubled spaces exactly as in titles.
        String[] songNames ={
                "අන්න සුදෝ",
                "ආදර මල් පවනේ",
                "ඕලු නෙළුම් නෙරිය",
                "ගලන ගඟකි",
                "ගලනා සීත ජලේ",
                "ගිරි හෙල් මුදුනේ",
                "ගුවන් තොටිල්ලේ",
                "චන්දන ඇල්ලෙන්",
                "ජිවන මේ ගමන",
                "ජිවන විල මැද",
                "තණ්හා ආශා",
                "තනිවයි උපන්නේ",
                "පාරමිතා බල",
                "පිපී පිපී රේණු නටන",
                "පෘතුගීසි කාරයා",
                "පෙම් කැකුල පිපී",
                "පෙම් මල් මාලා",
                "ප්\u200dරීතී ප්\u200dරීතී",
                "මගේ නාමලී",
                "මන රන්ජන දර්ශනීය",
                "මහගන වනන්තරේ",
                "මා ප්\u200dරියාදර ජන්ම භූමි",
                "මැවිලා පෙනේවි",
                "මේ සිංහල අපගේ",
                "මේ සෞම්\u200dය රාත්\u200dරිය",
                "රන්වන්දුල් කරලින්",
                "රැජිණ මමයි",
                "රෑන ගිරා රෑන ",
                "වෙසක් කැකුළු",
                "සඳ රාහු මුඛයෙහි",
                "සාන්ත  මේ",
                "සිනිඳු සුදු මුඳු",
                "සිරියාමේසාරා",
                "සීත රෑ යාමේ",
                "සුදු සඳ එළියේ",
                "සුළං කුරුල්ලෝ"
        };

        // simple_list_item_1 with text1 shows each titles element as one text row, so the clicked
        // position equals the titles index.
        ArrayAdapter<String> arrayAdapter =new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,android.R.id.text1,titles);

        listView.setAdapter(arrayAdapter);

        // Each tap runs the whole playback setup: choose the URI, find the views, rebuild the
        // player, attach the bar listeners and start a new poll thread.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Each branch requires both a matching position and isOnline(). Position i selects
                // songNames[i] for the song name label and titles[i] for the list row. The two
                // arrays must stay the same length and in the same order, or the label will not
                // match the row that was tapped.
                if (position == 0 && isOnline()){

                    // A playing previous track is stopped first and the UI is put back to the
                    // paused look. The player itself is released further down before the new one
                    // is created.
                    if (mediaPlayer1 !=null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    // Row 0's stream URI. MediaPlayer.create below reads it over the network,
                    // which is why every branch also requires isOnline().
                    songUri= Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/03_annasudo_ara.MP3");
                    text = songNames[0];
                }
                else if (position==1 && isOnline()){

                    if (mediaPlayer1 !=null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    // Rows 1 to 35 repeat the row 0 pattern; only the URI and the songNames index
                    // change. A new row needs a new branch, a titles entry and a songNames entry
                    // at the same index.
                    songUri= Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/29_adara_malpawane.mp3");
                    text = songNames[1];
                }
                else if ( position==2 && isOnline()){

                    if (mediaPlayer1 !=null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    songUri= Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/17_olu_nelum.MP3");
                    text = songNames[2];
                }
                else if (position==3 && isOnline()){

                    if (mediaPlayer1 !=null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    songUri= Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/05_galana.mp3");
                    text = songNames[3];
                }
                else if (position==4 && isOnline()){

                    if (mediaPlayer1 !=null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    songUri= Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/06_galana_seethajale.MP3");
                    text = songNames[4];
                }
                else if ( position==5 && isOnline()){

                    if (mediaPlayer1 !=null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    songUri= Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/07_girihel_mudune.MP3");
                    text = songNames[5];
                }
                else if (position==6 && isOnline()){

                    if (mediaPlayer1 !=null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    songUri= Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/08_guwanthotille.MP3");
                    text = songNames[6];
                }
                else if (position==7 && isOnline()){

                    if (mediaPlayer1 !=null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    songUri= Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/04_chandana_allen.MP3");
                    text = songNames[7];
                }
                else  if( position==8 && isOnline()){

                    if (mediaPlayer1 !=null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    songUri= Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/09_jeewana_me_gamana.MP3");
                    text = songNames[8];
                }
                else if (position==9 && isOnline()){


                    if (mediaPlayer1 !=null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    songUri= Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/10_jeewana_wilamada.MP3");
                    text = songNames[9];
                }
                else if (position==10 && isOnline()){

                    if (mediaPlayer1 !=null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    songUri= Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/02_thanha_aasha_amaradewa.mp3");
                    text = songNames[10];
                }
                else if (position==11 && isOnline()){

                    if (mediaPlayer1 !=null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    songUri= Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/28_thaniwai_upanne.MP3");
                    text = songNames[11];
                }
                else if (position==12 && isOnline()){

                    if (mediaPlayer1 !=null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    songUri= Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/01_paramita_bala_amaradewa.mp3");
                    text = songNames[12];
                }
                else if (position==13 && isOnline()){
                    if (mediaPlayer1 !=null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    songUri= Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/20_pipi_pipi_renunatana.MP3");
                    text = songNames[13];
                }
                else if (position==14 && isOnline()){
                    if (mediaPlayer1 !=null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    songUri= Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/22_pruthugeesi_karaya.MP3");
                    text = songNames[14];
                }
                else if (position==15 && isOnline()){

                    if (mediaPlayer1 !=null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    songUri= Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/18_pem_kakula_pipi.MP3");
                    text = songNames[15];
                }
                else if (position==16 && isOnline()){

                    if (mediaPlayer1 !=null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    songUri= Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/19_pem_mal_mala.MP3");
                    text = songNames[16];
                }
                else if (position==17 && isOnline()){

                    if (mediaPlayer1 !=null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    songUri= Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/21_preethee_preethee.MP3");
                    text = songNames[17];
                }
                else if (position==18 && isOnline()){

                    if (mediaPlayer1 !=null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    songUri= Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/11_mage_namalee.MP3");
                    text = songNames[18];
                }
                else if (position==19 && isOnline()){
                    if (mediaPlayer1 !=null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    songUri= Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/13_manaranjana_darshaneeya.MP3");
                    text = songNames[19];
                }
                else if (position==20 && isOnline()){
                    if (mediaPlayer1 !=null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    songUri= Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/12_mahagana_wananthare.MP3");
                    text = songNames[20];
                }
                else if (position==21 && isOnline()){

                    if (mediaPlayer1 !=null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    songUri= Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/30_mapriyadara_jayabumi.MP3");
                    text = songNames[21];
                }
                else if (position==22 && isOnline()){

                    if (mediaPlayer1 !=null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    songUri= Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/16_mewila_penewi.MP3");
                    text = songNames[22];
                }
                else if (position==23 && isOnline()){

                    if (mediaPlayer1 !=null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    songUri= Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/14_me_sinhala_apage.MP3");
                    text = songNames[23];
                }
                else if (position==24 && isOnline()){

                    if (mediaPlayer1 !=null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    songUri= Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/15_mesaumya_rathreeya.MP3");
                    text = songNames[24];
                }
                else if (position==25 && isOnline()){

                    if (mediaPlayer1 !=null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    songUri= Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/33_ranwan_dul.mp3");
                    text = songNames[25];
                }
                else if (position==26 && isOnline()){

                    if (mediaPlayer1 !=null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    songUri= Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/31_rajina_mamai.MP3");
                    text = songNames[26];
                }
                else if (position==27 && isOnline()){

                    if (mediaPlayer1 !=null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    songUri= Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/32_ranagira_ranaambe.MP3");
                    text = songNames[27];
                }
                else if (position==28 && isOnline()){

                    if (mediaPlayer1 !=null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    songUri= Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/36_wesak_kakulu.MP3");
                    text = songNames[28];
                }
                else if (position==29 && isOnline()){

                    if (mediaPlayer1 !=null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    songUri= Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/23_sadarahu_mukayehi.MP3");
                    text = songNames[29];
                }
                else if (position==30 && isOnline()){

                    if (mediaPlayer1 !=null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    songUri= Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/25_santha_me_rathriye.mp3");
                    text = songNames[30];
                }
                else if (position==31 && isOnline()){

                    if (mediaPlayer1 !=null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    songUri= Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/34_sinidu_sudumudu.MP3");
                    text = songNames[31];
                }
                else if (position==32 && isOnline()){

                    if (mediaPlayer1 !=null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    songUri= Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/26_siriyame_sara.MP3");
                    text = songNames[32];
                }
                else if (position==33 && isOnline()){

                    if (mediaPlayer1 !=null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    songUri= Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/24_seetha_rayame.MP3");
                    text = songNames[33];
                }
                else if (position==34 && isOnline()){

                    if (mediaPlayer1 !=null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    songUri= Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/35_sudusada_eliye.MP3");
                    text = songNames[34];
                }
                else if (position==35 && isOnline()){

                    if (mediaPlayer1 !=null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        playBtn.setBackgroundResource(R.drawable.play);
                        vusikView.pauseNotesFall();
                    }

                    songUri= Uri.parse("http://www.e-thaksalawa.moe.gov.lk/content/songs/grade11/27_sulan_kurullo.MP3");
                    text = songNames[35];
                }

                else{
                    // Reached when isOnline() is false for any row, or for a position above 35.
                    // System.exit ends the whole process rather than only this activity.
                    System.exit(1);
                }




                // These lookups run on every click, not in onCreate, so vusikView and playBtn stay
                // null until the first tap. The null check on mediaPlayer1 in other callbacks
                // relies on that ordering.
                vusikView = findViewById(R.id.vusik);
                playBtn = findViewById(R.id.playBtn);
                elapsedTimeLabel = findViewById(R.id.elapsedTimeLabel);
                remainingTimeLabel = findViewById(R.id.remainingTimeLabel);
                songNameLabel= findViewById(R.id.text_song_name);

                // Sets the label before the player is built, so the new name shows even when
                // create returns null below.
                songNameLabel.setText(text);

                // Media Player: the last song's player is released before the new one replaces it
                if (mediaPlayer1 != null) {
                    // Releasing frees the old player's resources. Setting the field to null right
                    // after makes the previous poll thread's identity check fail, so that thread
                    // ends.
                    mediaPlayer1.release();
                    mediaPlayer1 = null;
                }
                // create prepares the player before it returns, so getDuration and seekTo below
                // work on a prepared player. It returns null on failure, which is handled next.
                mediaPlayer1 = MediaPlayer.create(getApplicationContext(), songUri);
                // null when the stream can't be prepared: no song is loaded then
                if (mediaPlayer1 == null) {
                    return;
                }
                // With looping on, the track restarts at its end instead of completing. The poll
                // thread keeps reporting positions that wrap back to 0.
                mediaPlayer1.setLooping(true);
                mediaPlayer1.seekTo(0);
                // Both channels start at half volume. This value is set here, not read from the
                // volume bar's current progress.
                mediaPlayer1.setVolume(0.5f, 0.5f);
                // For example, a 3 min 35 s track gives 215000, which becomes positionBar's max.
                totalTime = mediaPlayer1.getDuration();

                // Position Bar
                positionBar = findViewById(R.id.positionBar);
                // Because max equals the duration in milliseconds, a drag to progress p maps
                // directly to seekTo(p) with no scaling.
                positionBar.setMax(totalTime);
                positionBar
                        .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onProgressChanged(SeekBar seekBar,
                                                          int progress, boolean fromUser) {
                                // The Handler's setProgress also fires this callback, with
                                // fromUser false. Without this check, every one-second poll would
                                // seek the player to where it already is.
                                if (fromUser && mediaPlayer1 != null) {
                                    mediaPlayer1.seekTo(progress);
                                    positionBar.setProgress(progress);
                                }
                            }
                        });

                // Volume Bar
                volumeBar = findViewById(R.id.volumeBar);
                // A new listener replaces the previous one on each click. It always acts on the
                // current mediaPlayer1 field, not on a captured player.
                volumeBar
                        .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onProgressChanged(SeekBar seekBar,
                                                          int progress, boolean fromUser) {
                                // This maps progress 0..100 to volume 0.0..1.0 when the bar's max
                                // is 100. For example, progress 40 gives 0.4f on both channels.
                                float volumeNum = progress / 100f;
                                if (mediaPlayer1 != null) {
                                    mediaPlayer1.setVolume(volumeNum, volumeNum);
                                }
                            }
                        });

                // Thread that posts the playback position once per second
                final MediaPlayer polledPlayer = mediaPlayer1;
                // polledPlayer is captured as a final local, so this thread reads only its own
                // player even after the field points to a newer one.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Each click starts one of these threads for its own player. It ends once
                        // another list click or back replaces or releases that player, so one
                        // thread at a time posts to the handler.
                        while (mediaPlayer1 == polledPlayer) {
                            try {
                                Message msg = new Message();
                                // The position in milliseconds travels in msg.what; the Handler
                                // reads it back from there.
                                msg.what = polledPlayer.getCurrentPosition();
                                // The views are updated through the Handler because this
                                // background thread must not touch them directly.
                                handler.sendMessage(msg);
                                // Sets how often the bar and labels move: about once per second.
                                Thread.sleep(1000);
                            } catch (InterruptedException | IllegalStateException e) {
                                // IllegalStateException: released between the check and the read
                            }
                        }
                    }
                }).start();
            }

            // Handler
            @SuppressLint("HandlerLeak")
            private Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // This is the value polledPlayer.getCurrentPosition() returned in the poll
                    // thread, in milliseconds.
                    int currentPosition = msg.what;
                    // Update positionBar.
                    positionBar.setProgress(currentPosition);

                    // Update Labels.
                    String elapsedTime = createTimeLabel(currentPosition);
                    elapsedTimeLabel.setText(elapsedTime);

                    // For example, totalTime 215000 and position 65000 leave 150000 ms, shown as
                    // "- 2:30".
                    String remainingTime = createTimeLabel(totalTime - currentPosition);
                    remainingTimeLabel.setText("- " + remainingTime);
                }
            };

            //Label
            public String createTimeLabel(int time) {
                String timeLabel = "";
                int min = time / 1000 / 60;
                int sec = time / 1000 % 60;

                timeLabel = min + ":";
                // Pads single-digit seconds so that 5 s prints as ":05", not ":5".
                if (sec < 10) timeLabel += "0";
                timeLabel += sec;

                return timeLabel;
            }

        });



        // Pauses a playing song on ringing or off-hook. Going back to idle does not resume it, so
        // the user restarts it with the play button.
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                // vusikView and playBtn are touched only inside the mediaPlayer1 != null guard,
                // and both are assigned before mediaPlayer1 in a row click.
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    //Incoming call: Pause music
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);
                    }
                } else if(state == TelephonyManager.CALL_STATE_IDLE) {
                    //Not in call

                } else if(state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    //A call is dialing, active or on hold
                    if(mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.pause();
                        vusikView.pauseNotesFall();
                        playBtn.setBackgroundResource(R.drawable.play);

                    }
                }
                // The superclass is called after the local handling for every state, including
                // idle.
                super.onCallStateChanged(state, incomingNumber);
            }
        };
        TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if(mgr != null) {
            // Registers only for call-state changes. TelephonyManager can be absent, hence the
            // null check, and then calls never pause playback.
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

    }

    /**
     * Toggles between start and pause on the same player, keeping the button image and the
     * falling-notes view in step with it. Pause keeps the position, so the next start resumes from
     * there. It does nothing until a list click has assigned mediaPlayer1, vusikView and playBtn.
     */
    public void playBtnClick(View view) {
        // No song chosen yet
        if (mediaPlayer1 == null) {
            // Also covers the case where create returned null on the last click, or where back has
            // already released the player.
            return;
        }

        // Playing sound
        if (!mediaPlayer1.isPlaying()) {
            // Shows a short toast, then starts the player.
            Toast.makeText(getApplicationContext(), "\u0dc0\u0dcf\u0daf\u0db1\u0dba \u0dc0\u0dd9\u0dca", Toast.LENGTH_SHORT).show();
            // After pause this resumes from the paused position. On a newly created player it
            // starts from 0, where seekTo(0) left it.
            mediaPlayer1.start();
            vusikView.start();

            vusikView.resumeNotesFall();
            // Changing button image to stop button
            playBtn.setBackgroundResource(R.drawable.stop);


        } else if (mediaPlayer1.isPlaying()) {
            // Pause keeps both the player and its poll thread alive, so the bar and labels keep
            // refreshing with a fixed position.
            Toast.makeText(getApplicationContext(), "විරාමයක්", Toast.LENGTH_SHORT).show();
            mediaPlayer1.pause();
            vusikView.pauseNotesFall();
            // Changing button image to play button
            playBtn.setBackgroundResource(R.drawable.play);
        }

    }

    @Override
    public void onBackPressed(){

        // Playback is stopped before finish so the audio does not continue after the screen
        // closes. The null check covers leaving before any song was chosen. Releasing the player
        // also ends its poll thread.
        if (mediaPlayer1 !=null && mediaPlayer1.isPlaying()){
            // A playing player is stopped before it is released. The isPlaying check skips the
            // stop when it is paused or was never started.
            mediaPlayer1.stop();
        }
        if (mediaPlayer1 != null) {
            mediaPlayer1.release();
            mediaPlayer1 = null;
        }
        // Unregisters the same listener instance so call events stop reaching this activity after
        // it finishes.
        TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if(mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        // finish runs after the release and the unregistering, so neither is skipped when the
        // screen closes.
        finish();

    }

    // online check
    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Also true while a connection is only connecting, so a network that is not yet usable
        // still passes and create may then return null.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

}
