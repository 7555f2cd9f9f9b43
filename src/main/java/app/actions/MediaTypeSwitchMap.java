/*
 * Builds a static table from each MediaType ordinal to a case number (LIVE_STREAM 1, MOVIE 2,
 * SERIES 3). A constant missing at run time raises NoSuchFieldError, which is caught, leaving that
 * slot unset.
 */
package app.actions;

import com.ralretia.player.data.models.MediaType;

public abstract class MediaTypeSwitchMap {
    public static final int[] $SwitchMap$com$ralretia$player$data$models$MediaType;

    static {
        int[] is = new int[MediaType.values().length];
        try {
            is[MediaType.LIVE_STREAM.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[MediaType.MOVIE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[MediaType.SERIES.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$ralretia$player$data$models$MediaType = is;
    }
}
