package m.suresh.new_last;

/**
 * Song screen like pathal_gee and sokari, with two songs of its category.
 */
public class nelum_gee extends player {
    public nelum_gee() {
        super(new String[]{"නෙලුම් ගී 01", "නෙලුම් ගී 02"},
                new String[]{"http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/nelum_gee_01.mp3",
                        "http://www.e-thaksalawa.moe.gov.lk/content/songs/gami_gee/nelum_gee_02.mp3"});
    }
}
