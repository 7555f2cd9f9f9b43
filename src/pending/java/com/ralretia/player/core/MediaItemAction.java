/*
 * One-argument predicate over MediaItem. $r8$classId picks which comparison against the stored
 * target runs: ids 0 to 3 go to four FavoritesManager checks, and any other id goes to
 * ContentRepository.isSameMediaId.
 */
package com.ralretia.player.core;

import com.ralretia.player.data.models.MediaItem;
import com.ralretia.player.data.repository.ContentRepository;

public final class MediaItemAction implements G2.c_2 {
    public final int $r8$classId;
    public final MediaItem $targetItem;

    public MediaItemAction(MediaItem mediaItem, int i) {
        this.$r8$classId = i;
        this.$targetItem = mediaItem;
    }

    @Override
    public final Object invoke(Object item) {
        switch (this.$r8$classId) {
            case 0:
                // In every case the stored target is the first argument. An argument that is not a
                // MediaItem throws ClassCastException.
                return FavoritesManager.matchesToggleItem(this.$targetItem, (MediaItem) item);
            case 1:
                return FavoritesManager.matchesToggleItemAlt(this.$targetItem, (MediaItem) item);
            case 2:
                return FavoritesManager.matchesSetItemAlt(this.$targetItem, (MediaItem) item);
            case 3:
                return FavoritesManager.matchesSetItem(this.$targetItem, (MediaItem) item);
            default:
                return ContentRepository.isSameMediaId(this.$targetItem, (MediaItem) item);
        }
    }
}
