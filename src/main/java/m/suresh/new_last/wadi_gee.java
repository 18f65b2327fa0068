package m.suresh.new_last;

/**
 * Song screen like pathal_gee and sokari, with two songs of its category.
 */
public class wadi_gee extends player {
    public wadi_gee() {
        super(new String[]{"වැදි ගී 01", "වැදි ගී 02"},
                new String[]{"http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/wadi_gee_01.mp3",
                        "http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/wadi_gee_02.mp3"});
    }
}
