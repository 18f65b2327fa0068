package m.suresh.new_last;

/**
 * Song screen like pathal_gee and sokari, with two songs of its category.
 */
public class kolam extends player {
    public kolam() {
        super(new String[]{"කෝළම් ගීත 01", "කෝළම් ගීත 02"},
                new String[]{"http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/kolam_01.mp3",
                        "http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/kolam_02.mp3"});
    }
}
