package m.suresh.new_last;

/**
 * Song screen like pathal_gee and sokari, with two songs of its category.
 */
public class bambara_gee extends player {
    public bambara_gee() {
        super(new String[]{"බඹර ගී 01", "බඹර ගී 02"},
                new String[]{"http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/bambara_gee_01.mp3",
                        "http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/bambara_gee_02.mp3"});
    }
}
