package m.suresh.new_last;

/**
 * Raga screen like desh_ragaya: the raga's introduction and its madhya laya song.
 */
public class aasawaree_ragaya extends player {
    public aasawaree_ragaya() {
        super(new String[]{"ආශාවරී රාගය පිළිබද විස්තර", "මධ්\u200dයලය ගීතය 01"},
                new String[]{"http://www.e-thaksalawa.moe.gov.lk/content/songs/raga/raga_aasawaree_intro.mp3",
                        "http://www.e-thaksalawa.moe.gov.lk/content/songs/raga/raga_aasawaree_madyalaya_song1.mp3"});
    }
}
