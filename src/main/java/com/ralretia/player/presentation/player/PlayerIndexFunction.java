/*
 * Index callback for track pickers. It unboxes the chosen index and asks the movie or series
 * activity to apply that audio or subtitle track on an ExoPlayer, using the track list captured at
 * construction. Ids 0 and 1 go to the movie activity, and other ids go to the series activity.
 */
package com.ralretia.player.presentation.player;

import androidx.media3.exoplayer.ExoPlayer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

public final class PlayerIndexFunction implements Function1<Object, Unit> {
    public final int id;
    public final ExoPlayer player;
    public final List tracks;

    /**
     * The two constructors differ only in argument order and store the same fields, so either call
     * order gives the same listener.
     */
    public PlayerIndexFunction(ArrayList arrayList, ExoPlayer exoPlayer, int id) {
        this.id = id;
        this.tracks = arrayList;
        this.player = exoPlayer;
    }

    public PlayerIndexFunction(ExoPlayer exoPlayer, ArrayList arrayList, int id) {
        this.id = id;
        this.player = exoPlayer;
        this.tracks = arrayList;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(Object obj) {
        // The argument must be an Integer. A null or any other type throws during the unboxing
        // cast, before any track is touched.
        int intValue = (Integer) obj;
        switch (this.id) {
            case 0:
                BoxoMoviePlayerActivity.selectAudioTrack(this.player, (ArrayList) this.tracks, intValue);
                return Unit.INSTANCE;
            case 1:
                BoxoMoviePlayerActivity.selectSubtitleTrack(this.player, (ArrayList) this.tracks, intValue);
                return Unit.INSTANCE;
            case 2:
                BoxoSeriesPlayerActivity.applyAudioSelection(this.player, (ArrayList) this.tracks, intValue);
                return Unit.INSTANCE;
            default:
                BoxoSeriesPlayerActivity.applySubtitleSelection(this.player, (ArrayList) this.tracks, intValue);
                return Unit.INSTANCE;
        }
    }
}
