/*
 * Fifteen static final fields are assigned once, in the static initializer that runs when the
 * class is first used, each from a fixed integer, a member of ComposableBlocks or ComposableSlots,
 * and false.
 */
package app.playlist.ui;

// Composable lambda holders, each keyed by its compose group hash.
public abstract class SettingKeys {
   public static final Y.a_2 keyPlaybackSpeed;
   public static final Y.a_2 keyAutoPlay;
   public static final Y.a_2 keyPlaylistId;
   public static final Y.a_2 keyRepeatMode;
   public static final Y.a_2 keyShuffle;
   public static final Y.a_2 keyVolume;
   public static final Y.a_2 keyBrightness;
   public static final Y.a_2 keySubtitles;
   public static final Y.a_2 keyAudioTrack;
   public static final Y.a_2 keyQuality;
   public static final Y.a_2 keyResumePosition;
   public static final Y.a_2 keySkipIntro;
   public static final Y.a_2 keyNextEpisode;
   public static final Y.a_2 keyEpisodeList;
   public static final Y.a_2 keySeasonList;

   static {
      // Twelve entries take their member from ComposableBlocks, and three (playlistId, repeatMode,
      // seasonList) take theirs from ComposableSlots; each field gets its own integer and member.
      keyPlaybackSpeed = new Y.a_2(-1332593409, ComposableBlocks.playbackSpeed, false);
      keyAutoPlay = new Y.a_2(1935606275, ComposableBlocks.autoPlay, false);
      // Although it is named like an identifier, this field is built the same way as the others,
      // here from ComposableSlots.playlistId.
      keyPlaylistId = new Y.a_2(918578963, ComposableSlots.playlistId, false);
      keyRepeatMode = new Y.a_2(-2091325804, ComposableSlots.repeatMode, false);
      keyShuffle = new Y.a_2(-1617925961, ComposableBlocks.shuffle, false);
      keyVolume = new Y.a_2(259560110, ComposableBlocks.volume, false);
      keyBrightness = new Y.a_2(-1204121747, ComposableBlocks.brightness, false);
      keySubtitles = new Y.a_2(-2081995267, ComposableBlocks.subtitles, false);
      keyAudioTrack = new Y.a_2(-1805519953, ComposableBlocks.audioTrack, false);
      keyQuality = new Y.a_2(529561628, ComposableBlocks.quality, false);
      keyResumePosition = new Y.a_2(-503413499, ComposableBlocks.resumePosition, false);
      keySkipIntro = new Y.a_2(424367280, ComposableBlocks.skipIntro, false);
      keyNextEpisode = new Y.a_2(-1640712783, ComposableBlocks.nextEpisode, false);
      keyEpisodeList = new Y.a_2(694368798, ComposableBlocks.episodeList, false);
      // Each source member is read only once, here, so these fields keep whatever value it had
      // when this class was initialized.
      keySeasonList = new Y.a_2(698094211, ComposableSlots.seasonList, false);
   }
}
