/*
 * Decides what to play when a media item is opened and reports it through one of two callbacks:
 * onEpisodeReady with a media item, season and episode, or onSeasonReady with only the media item.
 * For a series with seasons, a season is chosen from the history entry, then the current season
 * number state, then the first season, and an episode is then chosen within that season. For a
 * series with no seasons, a one-episode season is built from the history entry's stream URL. Both
 * state holders are read when invoke runs, not at construction.
 */
package app.playlist.ui;

import com.ralretia.player.core.PlaybackRecord;
import com.ralretia.player.data.models.EpisodeItem;
import com.ralretia.player.data.models.MediaItem;
import com.ralretia.player.data.models.MediaType;
import com.ralretia.player.data.models.SeasonItem;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import java.util.Iterator;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;

public final class EpisodeSelectionAction implements Function0 {
   /**
    * Null when there is no saved playback; then the current season state and the season's first
    * episode decide the choice.
    */
   public final PlaybackRecord historyEntry;
   /**
    * May be null; when it is, every path ends in onSeasonReady.
    */
   public final Function3 onEpisodeReady;
   public final Function1 onSeasonReady;
   public final MutableState mediaItemState;
   /**
    * Holds a Number compared against each season's number; it is read only when there is no
    * history entry or the history season is not in the list.
    */
   public final MutableState currentSeasonNumberState;

   public EpisodeSelectionAction(PlaybackRecord historyEntry, Function3 onEpisodeReady, Function1 onSeasonReady, MutableState mediaItemState, MutableState currentSeasonNumberState) {
      this.historyEntry = historyEntry;
      this.onEpisodeReady = onEpisodeReady;
      this.onSeasonReady = onSeasonReady;
      this.mediaItemState = mediaItemState;
      this.currentSeasonNumberState = currentSeasonNumberState;
   }

   @Override
   public final Object invoke() {
      State mediaItem = this.mediaItemState;
      MediaType type = ((MediaItem)mediaItem.getValue()).getType();
      MediaType seriesType = MediaType.SERIES;
      Function1 onSeasonReady = this.onSeasonReady;
      if (type == seriesType) {
         boolean noSeasons = ((MediaItem)mediaItem.getValue()).getSeasons().isEmpty();
         // Used as the episode number when the history entry has none while the one-episode season
         // is built.
         int defaultEpisodeNumber = 1;
         PlaybackRecord historyEntry = this.historyEntry;
         Function3 onEpisodeReady = this.onEpisodeReady;
         if (!noSeasons) {
            State currentSeasonNumber = this.currentSeasonNumberState;
            Object matchedEpisode = null;
            SeasonItem season;
            if (historyEntry != null) {
               // Prefer the season from the history entry, then the current season, then the first one.
               Iterator<SeasonItem> seasons = ((MediaItem)mediaItem.getValue()).getSeasons().iterator();
               Object candidate;
               int seasonNumber;
               Integer savedSeasonNumber;
               // Walks the seasons until one matches the saved season number; a null saved number
               // matches nothing, so the loop runs to the end and leaves candidate null.
               do {
                  if (!seasons.hasNext()) {
                     candidate = null;
                     break;
                  }
                  candidate = seasons.next();
                  seasonNumber = ((SeasonItem)candidate).getSeasonNumber();
                  savedSeasonNumber = historyEntry.getSeasonNumber();
               } while (savedSeasonNumber == null || seasonNumber != savedSeasonNumber.intValue());
               season = (SeasonItem)candidate;
               // Example: seasons 1 and 2, saved season 3, current season 2. This search finds
               // nothing, the fallback picks season 2, and because 3 differs from 2 the episode
               // lookup below takes season 2's first episode.
               if (season == null) {
                  Iterator<SeasonItem> fallbackSeasons = ((MediaItem)mediaItem.getValue()).getSeasons().iterator();
                  Object fallback;
                  do {
                     if (!fallbackSeasons.hasNext()) {
                        fallback = null;
                        break;
                     }
                     fallback = fallbackSeasons.next();
                  } while (((SeasonItem)fallback).getSeasonNumber() != ((Number)currentSeasonNumber.getValue()).intValue());
                  season = (SeasonItem)fallback;
                  if (season == null) {
                     // The result of first() is dereferenced below; it throws on an empty list.
                     season = (SeasonItem)CollectionsKt.first(((MediaItem)mediaItem.getValue()).getSeasons());
                  }
               }
            } else {
               // Without a history entry, the current season state picks the season, or else the
               // first season. first throws NoSuchElementException only on an empty list, and the
               // isEmpty check above found at least one season.
               Iterator<SeasonItem> seasons = ((MediaItem)mediaItem.getValue()).getSeasons().iterator();
               Object candidate;
               do {
                  if (!seasons.hasNext()) {
                     candidate = null;
                     break;
                  }
                  candidate = seasons.next();
               } while (((SeasonItem)candidate).getSeasonNumber() != ((Number)currentSeasonNumber.getValue()).intValue());
               season = (SeasonItem)candidate;
               if (season == null) {
                  season = (SeasonItem)CollectionsKt.first(((MediaItem)mediaItem.getValue()).getSeasons());
               }
            }
            EpisodeItem episode;
            // The saved episode is looked up only when the chosen season is the saved one. After
            // falling back to another season, the season's first episode (or none) is used instead.
            if (historyEntry != null) {
               Integer savedSeasonNumber = historyEntry.getSeasonNumber();
               int seasonNumber = season.getSeasonNumber();
               if (savedSeasonNumber != null && savedSeasonNumber.intValue() == seasonNumber) {
                  // Example: saved season 2, episode 5, with season 2 holding episodes 1 to 4. No
                  // candidate matches, so firstOrNull gives episode 1.
                  Iterator<EpisodeItem> episodes = season.getEpisodes().iterator();
                  while (episodes.hasNext()) {
                     Object candidate = episodes.next();
                     int episodeNumber = ((EpisodeItem)candidate).getEpisodeNumber();
                     Integer savedEpisodeNumber = historyEntry.getEpisodeNumber();
                     // An entry with a null episode number never matches, so the first episode is used.
                     if (savedEpisodeNumber != null && episodeNumber == savedEpisodeNumber.intValue()) {
                        matchedEpisode = candidate;
                        break;
                     }
                  }
                  episode = (EpisodeItem)matchedEpisode;
                  // firstOrNull yields null for a season with no episodes, which sends control to
                  // onSeasonReady below.
                  if (episode == null) {
                     episode = (EpisodeItem)CollectionsKt.firstOrNull(season.getEpisodes());
                  }
               } else {
                  episode = (EpisodeItem)CollectionsKt.firstOrNull(season.getEpisodes());
               }
            } else {
               episode = (EpisodeItem)CollectionsKt.firstOrNull(season.getEpisodes());
            }
            // An episode is reported only when one was found and the callback exists; a season
            // with no episodes, or a null onEpisodeReady, falls back to onSeasonReady with just
            // the item.
            if (episode != null && onEpisodeReady != null) {
               onEpisodeReady.invoke((MediaItem)mediaItem.getValue(), season, episode);
            } else {
               onSeasonReady.invoke((MediaItem)mediaItem.getValue());
            }
         } else if (historyEntry != null) {
            // No seasons loaded: build a single season and episode from the history entry.
            String streamUrl = historyEntry.getStreamUrl();
            // A season and episode are built only when the stream URL is non-null and not blank,
            // and onEpisodeReady is non-null.
            if (streamUrl != null && !StringsKt.isBlank(streamUrl) && onEpisodeReady != null) {
               // Missing season or episode numbers both default to 1.
               Integer savedSeasonNumber = historyEntry.getSeasonNumber();
               int seasonNumber;
               if (savedSeasonNumber != null) {
                  seasonNumber = savedSeasonNumber;
               } else {
                  seasonNumber = 1;
               }
               Integer savedEpisodeNumber = historyEntry.getEpisodeNumber();
               int episodeNumber = savedEpisodeNumber != null ? savedEpisodeNumber.intValue() : defaultEpisodeNumber;
               // The built season has an empty episode list; only the separate episode carries the
               // stream URL.
               SeasonItem season = new SeasonItem(seasonNumber, "Season " + seasonNumber, CollectionsKt.emptyList());
               String episodeId;
               String episodeTitle;
               // Example with no saved season, episode, id or title: the season is 1, titled
               // "Season 1", and the episode is 1, with id "ep_1_1" and title "Episode 1".
               EpisodeItem episode = new EpisodeItem(
                       (episodeId = historyEntry.getEpisodeId()) == null
                               ? "ep_" + seasonNumber + "_" + episodeNumber
                               : episodeId,
                       episodeNumber,
                       (episodeTitle = historyEntry.getEpisodeTitle()) == null
                               ? "Episode " + episodeNumber
                               : episodeTitle,
                       "", historyEntry.getStreamUrl(),
                       null,
                       "");
               onEpisodeReady.invoke((MediaItem)mediaItem.getValue(), season, episode);
            } else {
               // With a null or blank stream URL, or no onEpisodeReady, there is nothing to play,
               // so only the item is reported.
               onSeasonReady.invoke((MediaItem)mediaItem.getValue());
            }
         } else {
            // A series with no seasons and no history entry leaves nothing to choose from.
            onSeasonReady.invoke((MediaItem)mediaItem.getValue());
         }
      } else {
         onSeasonReady.invoke((MediaItem)mediaItem.getValue());
      }
      return Unit.INSTANCE;
   }
}
