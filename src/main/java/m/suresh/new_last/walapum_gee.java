package m.suresh.new_last;

/**
 * Song screen like pathal_gee and sokari, with two songs of its category.
 */
public class walapum_gee extends player {
    public walapum_gee() {
        super(new String[]{"වැළපුම් ගී 01", "වැළපුම් ගී 02"},
                new String[]{"http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/walapum_gee_01.mp3",
                        "http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/walapum_gee_02.mp3"});
    }
}
