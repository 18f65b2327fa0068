package m.suresh.new_last;

/**
 * Song screen like pathal_gee and sokari, with two songs of its category.
 */
public class teeka extends player {
    public teeka() {
        super(new String[]{"ටීකා 01", "ටීකා 02"},
                new String[]{"http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/teeka_01.mp3",
                        "http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/teeka_02.mp3"});
    }
}
