package m.suresh.new_last;

/**
 * Raga screen like desh_ragaya: the raga's introduction and its madhya laya song.
 */
public class bilaaval extends player {
    public bilaaval() {
        super(new String[]{"බිලාවල් රාගය පිළිබද විස්තර", "මධ්\u200dයලය ගීතය 01"},
                new String[]{"http://www.e-thaksalawa.moe.gov.lk/content/songs/raga/raga_bilaaval_intro.mp3",
                        "http://www.e-thaksalawa.moe.gov.lk/content/songs/raga/raga_bilaaval_madyalaya_song1.mp3"});
    }
}
