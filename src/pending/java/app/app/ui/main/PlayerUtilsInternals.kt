/*
 * The library-internal part of PlayerUtils.kt, moved here unchanged because it cannot compile
 * against the libraries' public API: copies of Compose internals (DelegatableNode.invalidateDraw
 * through the internal requireCoordinator, SlotWriter positionToParentOf, rememberSaveable's
 * SaveableHolder, foundation's HandlePopup / SelectionHandle / drawSelectionHandle /
 * createHandleImage with their internal OffsetProvider, HandlePositionProvider, handle sizes and
 * CanvasDrawScope.drawParams, LazyLayout's internal LazySaveableStateHolderProvider), okhttp's
 * CacheControl.parse (internal constructor and Util.toNonNegativeInt), Kotlin's internal
 * EnumEntriesList, and Guava's LongMath.gcd whose checkNonNegative sits in a missing obfuscated
 * holder (android.support.v4.media.session.b_2), plus the abstract matches(Event) member whose
 * event type is unknown. The app uses the public APIs instead (okhttp3.CacheControl.parse,
 * rememberSaveable, Modifier.invalidateDraw, BasicTextField's own selection handles, enumEntries).
 * The rest of PlayerUtils is in src/main/java/app/app/ui/main/PlayerUtils.kt.
 */
package app.ui.main

import actions.BooleanStateAction
import actions.TwoStateAction
import actions.ValueStateAction
import android.content.Context
import android.support.v4.media.session.b_2
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import anim.Animations
import anim.Easings
import anim.FloatAnimations
import banner.BannerRestart
import bounds.Area
import canvas.DrawOps
import canvas.Painter
import coloranim.ColorAnimations
import com.ralretia.player.core.AppUpdateInfo
import com.ralretia.player.core.ThemeColors
import com.ralretia.player.core.ThemeLocals
import com.ralretia.player.core.UpdateDialogContent
import com.ralretia.player.core.UpdateDialogRestart
import com.ralretia.player.core.UpdateDismissAction
import com.ralretia.player.data.models.MediaItem
import com.ralretia.player.data.models.Playlist
import com.ralretia.player.data.repository.AccountRepository
import com.ralretia.player.data.repository.ContentRepository
import com.ralretia.player.data.repository.PlaylistManager
import components.Components
import direction.TextDirection
import drawing.CacheScope
import enums.EntryList
import errors.UnmatchedBranchException
import events.Event
import ext.Extensions
import focus.Requester
import focusstate.Focus
import fonts.Weight
import geometry.Offsets
import graphics.Canvas
import graphics.ColorValue
import graphics.Colors
import graphics.ImageBitmap
import graphics.SolidBrush
import http.CacheControl
import http.Headers
import httputil.Util
import interactions.InteractionSource
import java.math.RoundingMode
import java.util.Arrays
import lambdas.ComposableLambda
import lambdas.ComposableLambdas
import layout.Arrangements
import layout.Boxes
import layout.Columns
import layout.Groups
import layout.Rows
import layout.Spacers
import layout.Weights
import lazygrid.FixedCells
import lazygrid.GridStates
import lazygrid.Outlines
import lazylayout.LayoutRestartLambda
import lazylayout.PrefetchState
import lazylayout.SharedRestart
import lazylist.ListStates
import lists.Layouts
import material.Dividers
import material.Icons
import material.Menus
import material.Progress
import material.Texts
import modifiers.Align
import modifiers.Alignments
import modifiers.ModifierRoot
import modifiers.Modifiers
import modifiers.UiModifier
import movies.CategoryChangeEffect
import movies.CategoryRowContent
import movies.FocusMapEffect
import movies.MovieComparator
import movies.MovieGridContent
import movies.MoviesScreenRestart
import movies.ScrollToTopEffect
import movies.SearchPlaceholder
import movies.SortMenuContent
import movies.SortOrder
import node.NodeFactory
import node.NodeHolder
import outlined.ComposeOps
import paint.PaintSource
import platform.Locals
import platform.ViewConfig
import playlist.DismissAction
import playlist.LoadDialogContent
import playlist.LoadDialogRestart
import playlist.LoadStatus
import playlist.PlaylistLoadEffect
import playlist.StatusRowRestart
import reflect.PropertyGetter
import runtime.Applier
import runtime.Composer
import runtime.ComposerImplementation
import runtime.EmptyMarker
import runtime.MutableState
import runtime.PathBuilder
import runtime.Runtime
import runtime.SlotWriter
import runtime.Token
import saveable.SaveableHolder
import saveable.SaveableLocals
import saveable.SaveableRegistry
import saveable.SaveableUpdate
import saveable.Savers
import saver.StateSaver
import selection.HandleContent
import selection.HandleDrawer
import selection.HandlePositionProvider
import selection.HandleRestart
import selection.HandleSemantics
import selection.HandleSizes
import selection.HandleSpacerRestart
import selection.OffsetProvider
import semantics.Semantics
import shapes.Shapes
import shared.SharedOps
import sources.InteractionSources
import strings.Arrows
import styles.Styles
import text.TextStyle
import textfield.TextFields
import units.SimpleDensity
import vector.ClosePath
import vector.LineTo
import vector.MoveTo
import vector.RelativeLineTo
import vector.Vector
import vector.VectorBuilder
import window.DialogProps
import window.PopupProps
import window.Popups

abstract class PlayerUtils {

    companion object {
        /**
         * Does nothing for a detached node. For an attached node it fetches the coordinator
         * through Extensions.requireCoordinator with argument 1 and invalidates it. The attachment
         * check comes first, so requireCoordinator is reached only for an attached node.
         */
        @JvmStatic
        fun invalidateIfAttached(node: NodeHolder) {
            if (node.getNode().isAttached()) {
                Extensions.requireCoordinator(node, 1).invalidate()
            }
        }

        @JvmStatic
        fun parseCacheControl(headers: Headers): CacheControl {
            val size = headers.size()
            var canUseHeaderValue = true
            var headerValue: String? = null
            var noCache = false
            var noStore = false
            var maxAgeSeconds = -1
            var sMaxAgeSeconds = -1
            var isPrivate = false
            var isPublic = false
            var mustRevalidate = false
            var maxStaleSeconds = -1
            var minFreshSeconds = -1
            var onlyIfCached = false
            var noTransform = false
            var immutable = false
            for (index in 0 until size) {
                val name = headers.name(index)
                val value = headers.value(index)
                // Header names compare case-insensitively. The first Cache-Control value is
                // remembered. Later Cache-Control values are still parsed, and their directives
                // merge into the same flags, but they clear canUseHeaderValue.
                if (name.equals("Cache-Control", ignoreCase = true)) {
                    if (headerValue == null) {
                        headerValue = value
                    } else {
                        canUseHeaderValue = false
                    }
                } else {
                    if (!name.equals("Pragma", ignoreCase = true)) {
                        continue
                    }
                    canUseHeaderValue = false
                }
                var pos = 0
                // pos advances past each directive and its parameter, and the loop ends when pos
                // reaches or passes the end of the value.
                while (pos < value.length) {
                    val length = value.length
                    var tokenEnd = pos
                    // Scans forward from pos to the first '=', ',' or ';', or to the end of the
                    // value. tokenEnd becomes the exclusive end of the directive name.
                    while (true) {
                        if (tokenEnd >= length) {
                            tokenEnd = value.length
                            break
                        }
                        if ("=,;".contains(value[tokenEnd])) {
                            break
                        }
                        tokenEnd++
                    }
                    val directive = value.substring(pos, tokenEnd).trim()
                    // A parameter exists only when the delimiter found is '='. A ',' or ';', or
                    // the end of the string, means the directive is bare and its parameter is
                    // null.
                    val parameter: String?
                    if (tokenEnd != value.length && value[tokenEnd] != ',' && value[tokenEnd] != ';') {
                        // Skips spaces and tabs after '=', so "max-age = 60" and "max-age=60" read
                        // the same parameter.
                        var parameterStart = tokenEnd + 1
                        val lengthAfterToken = value.length
                        while (true) {
                            if (parameterStart >= lengthAfterToken) {
                                parameterStart = value.length
                                break
                            }
                            val character = value[parameterStart]
                            if (character != ' ' && character != '\t') {
                                break
                            }
                            parameterStart++
                        }
                        // Quoted form: the parameter is the text between the opening quote and the
                        // next quote, taken as is without trimming. Parsing resumes just after the
                        // closing quote.
                        if (parameterStart < value.length && value[parameterStart] == '"') {
                            val quotedStart = parameterStart + 1
                            val quotedEnd = value.indexOf('"', quotedStart)
                            parameter = value.substring(quotedStart, quotedEnd)
                            pos = quotedEnd + 1
                        } else {
                            val lengthAfterParameter = value.length
                            pos = parameterStart
                            while (true) {
                                if (pos >= lengthAfterParameter) {
                                    pos = value.length
                                    break
                                }
                                if (",;".contains(value[pos])) {
                                    break
                                }
                                pos++
                            }
                            parameter = value.substring(parameterStart, pos).trim()
                        }
                    } else {
                        // Bare directive: pos moves one past the delimiter. Because the unquoted
                        // branch leaves pos on the ',', the next round sees an empty name. Example
                        // with "max-age=60, private": round one reads max-age with "60" and stops
                        // at ','. Round two meets that ',' at once, yields an empty directive that
                        // matches nothing, and steps over it. Round three trims " private" to
                        // "private".
                        pos = tokenEnd + 1
                        parameter = null
                    }
                    // Directive names match case-insensitively. A name not in this chain is
                    // ignored, and a repeated directive overwrites the earlier value.
                    if ("no-cache".equals(directive, ignoreCase = true)) {
                        noCache = true
                    } else {
                        if ("no-store".equals(directive, ignoreCase = true)) {
                            noStore = true
                            continue
                        }
                        if ("max-age".equals(directive, ignoreCase = true)) {
                            // Util.parseSeconds receives the parameter, which may be null, and -1
                            // as the fallback. max-age, s-maxage and min-fresh all share that
                            // fallback.
                            maxAgeSeconds = Util.parseSeconds(parameter, -1)
                        } else if ("s-maxage".equals(directive, ignoreCase = true)) {
                            sMaxAgeSeconds = Util.parseSeconds(parameter, -1)
                        } else {
                            if ("private".equals(directive, ignoreCase = true)) {
                                isPrivate = true
                                continue
                            }
                            if ("public".equals(directive, ignoreCase = true)) {
                                isPublic = true
                                continue
                            }
                            if ("must-revalidate".equals(directive, ignoreCase = true)) {
                                mustRevalidate = true
                                continue
                            }
                            if ("max-stale".equals(directive, ignoreCase = true)) {
                                // max-stale is the one number whose fallback argument is
                                // Int.MAX_VALUE instead of -1. A bare "max-stale" is therefore
                                // handed a different default than a bare "max-age".
                                maxStaleSeconds = Util.parseSeconds(parameter, Int.MAX_VALUE)
                            } else if ("min-fresh".equals(directive, ignoreCase = true)) {
                                minFreshSeconds = Util.parseSeconds(parameter, -1)
                            } else {
                                if ("only-if-cached".equals(directive, ignoreCase = true)) {
                                    onlyIfCached = true
                                    continue
                                }
                                if ("no-transform".equals(directive, ignoreCase = true)) {
                                    noTransform = true
                                    continue
                                }
                                if ("immutable".equals(directive, ignoreCase = true)) {
                                    immutable = true
                                }
                            }
                        }
                    }
                }
            }
            val resultHeaderValue = if (!canUseHeaderValue) null else headerValue
            return CacheControl(noCache, noStore, maxAgeSeconds, sMaxAgeSeconds, isPrivate, isPublic, mustRevalidate,
                maxStaleSeconds, minFreshSeconds, onlyIfCached, noTransform, immutable, resultHeaderValue)
        }

        /**
         * Closes slot-table groups until the writer's current parent encloses group. The stop test
         * holds when group lies strictly between the parent index and groupEnd, or when both the
         * parent and group are 0. Each round skips to the end of the current parent and calls
         * applier.up() if that parent is a node group, so the applier climbs in step with the slot
         * table. It then ends the group. The stop test is the loop's only exit.
         */
        @JvmStatic
        fun moveUpTo(writer: SlotWriter, applier: Applier, group: Int) {
            while (true) {
                val parent = writer.parent
                if (group > parent && group < writer.groupEnd || parent == 0 && group == 0) {
                    return
                }
                writer.skipToGroupEnd()
                val current = writer.parent
                // The parent address is read after skipToGroupEnd, while the group about to be
                // closed is still the current parent. That is why applier.up comes before
                // endGroup.
                if (Runtime.isNodeGroup(writer.groups, writer.groupAddress(current))) {
                    applier.up()
                }
                writer.endGroup()
            }
        }

        /**
         * Remembers a value that survives a saved-state restore, using two consecutive remember
         * slots. The first slot holds a SaveableHolder, built on first composition from a restored
         * or freshly initialised value. The second holds a SaveableUpdate, rebuilt whenever any of
         * its inputs changes and handed to Runtime.sideEffect. The result is the holder's value
         * while the inputs equal those stored in the holder, and otherwise a fresh init() result.
         */
        @JvmStatic
        fun rememberSaveable(inputs: Array<Any?>, saver: StateSaver?, init: Function0<*>, composer: Composer, changed: Int,
            defaults: Int): Any? {
            var actualSaver = saver
            // Bit 2 of defaults means the caller omitted the saver, so the auto saver replaces
            // whatever was passed in.
            if ((defaults and 2) != 0) {
                actualSaver = Savers.autoSaver
            }
            val impl = composer as ComposerImplementation
            val keyHash = impl.compoundKeyHash
            // The registry key is the composer's compound key hash written in base 36, so it
            // depends on where the call sits in the composition. For example, hash 12345 gives
            // "9ix". Moving the call to another position yields a different key, and the earlier
            // saved value is not found.
            val key = keyHash.toString(36)
            val typedSaver = actualSaver as StateSaver
            // The registry comes from a composition local and may be null. In that case nothing is
            // restored and the holder receives null as its registry.
            val registry = impl.consume(SaveableLocals.registry) as SaveableRegistry?
            var holderValue = impl.rememberedValue()
            val empty = EmptyMarker.EMPTY
            var result: Any? = null
            // Runs only on the first pass through this slot. A value restored under key is
            // converted back with the saver's restore. If nothing was restored, or restore
            // returned null, init() supplies the starting value.
            if (holderValue === empty) {
                val restored = registry?.consumeRestored(key)
                val restoredValue = if (restored != null) {
                    (typedSaver.restore as (Any?) -> Any?).invoke(restored)
                } else {
                    null
                }
                val initial = restoredValue ?: init.invoke()
                holderValue = SaveableHolder(typedSaver, registry, key, initial, inputs)
                impl.updateRememberedValue(holderValue)
            }
            val holder = holderValue as SaveableHolder
            // Arrays.equals compares the inputs element by element, so a new array with equal
            // contents still counts as unchanged. When the inputs differ, result stays null and
            // the next step calls init() again, while the holder itself is kept.
            if (Arrays.equals(inputs, holder.inputs)) {
                result = holder.value
            }
            // A stored null value is also replaced by init() here, so null cannot persist as the
            // returned result.
            if (result == null) {
                result = init.invoke()
            }
            // Each changed call records its argument in a slot, so all six must run on every pass.
            // The non-short-circuit or guarantees this; with ||, an early true would skip the
            // later calls and shift the slots after them.
            val anyChanged = impl.changedInstance(holder) or impl.changedInstance(typedSaver) or
                impl.changedInstance(registry) or impl.changed(key) or impl.changedInstance(result) or
                impl.changedInstance(inputs)
            // This second rememberedValue call reads the next slot, so the SaveableUpdate always
            // lives right after the holder.
            var update = impl.rememberedValue()
            if (anyChanged || update === empty) {
                update = SaveableUpdate(holder, typedSaver, registry, key, result, inputs)
                impl.updateRememberedValue(update)
            }
            // The update object is handed to Runtime.sideEffect. The value returned to the caller
            // is result as computed above, not anything produced by the update.
            Runtime.sideEffect(update as Function0<*>, impl)
            return result
        }

        /**
         * Shows content in a popup, positioned by a remembered HandlePositionProvider built from
         * the alignment and the offset provider. The three parameters use the same three-bit dirty
         * scheme as updateDialog, in bits 1–3, 4–6 and 7–9.
         */
        @JvmStatic
        fun handlePopup(offsetProvider: OffsetProvider, alignment: Align, content: ComposableLambda, composer: Composer,
            changed: Int) {
            val impl = composer as ComposerImplementation
            impl.startRestartGroup(476043083)
            var dirty: Int
            if ((changed and 6) == 0) {
                // Bit 3 of changed chooses how offsetProvider is compared: when clear it uses
                // changed (equality), and when set it uses changedInstance (identity).
                val providerChanged = if ((changed and 8) == 0) impl.changed(offsetProvider) else impl.changedInstance(offsetProvider)
                dirty = (if (providerChanged) 4 else 2) or changed
            } else {
                dirty = changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (impl.changed(alignment)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (impl.changedInstance(content)) 256 else 128)
            }
            if ((dirty and 0x93) == 146 && impl.isSkipping()) {
                impl.skipToGroupEnd()
            } else {
                // The provider is rebuilt when alignment was reported different (bits 4–6 equal
                // 32), when the offsetProvider triple reads 4, or when bit 3 is set and an
                // equality check on offsetProvider reports a change.
                val invalid = (if ((dirty and 0x70) == 32) 1 else 0) or
                    (if ((dirty and 0xe) == 4 || (dirty and 8) != 0 && impl.changed(offsetProvider)) 1 else 0)
                var providerValue = impl.rememberedValue()
                if (invalid != 0 || providerValue === EmptyMarker.EMPTY) {
                    providerValue = HandlePositionProvider(alignment, offsetProvider)
                    impl.updateRememberedValue(providerValue)
                }
                // content's triple moves from bits 7–9 to bits 10–12 of the popup call's flags. A
                // different content (256) becomes 2048, and an unchanged one (128) becomes 1024.
                // 0x180 fills bits 7–8, the slot of the PopupProps argument, with a fixed value.
                Popups.popup(providerValue as HandlePositionProvider, null, PopupProps(false, true, true, 1, true, false),
                    content, impl, ((dirty shl 3) and 0x1c00) or 0x180, 2)
            }
            // SharedRestart receives the original changed bits together with the three arguments,
            // so a restart repeats this exact call.
            val scope = impl.endRestartGroup()
            if (scope != null) {
                scope.block = SharedRestart(changed, 3, offsetProvider, alignment, content)
            }
        }

        /**
         * Four-parameter composable: itemProvider in bits 1–3, modifier in 4–6, prefetchState in
         * 7–9 and measurePolicy in 10–12. When it does not skip, it wraps the item provider with
         * rememberUpdatedState and hands a remembered layout lambda to
         * Components.stateHolderProvider. The restart lambda keeps all four arguments and changed.
         */
        @JvmStatic
        fun lazyLayout(itemProvider: PropertyGetter, modifier: UiModifier, prefetchState: PrefetchState,
            measurePolicy: Function2<*, *, *>, composer: Composer, changed: Int) {
            val impl = composer as ComposerImplementation
            impl.startRestartGroup(2002163445)
            var dirty: Int
            if ((changed and 6) == 0) {
                dirty = (if (impl.changedInstance(itemProvider)) 4 else 2) or changed
            } else {
                dirty = changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (impl.changed(modifier)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (impl.changed(prefetchState)) 256 else 128)
            }
            val dirtyAll = if ((changed and 0xc00) == 0) {
                dirty or (if (impl.changedInstance(measurePolicy)) 2048 else 1024)
            } else {
                dirty
            }
            // 0x493 picks bit 0 plus the low bit of each of the four triples. Example: changed = 0
            // with nothing different gives 2 | 16 | 128 | 1024 = 1170, which matches, so the call
            // skips.
            if ((dirtyAll and 0x493) == 1170 && impl.isSkipping()) {
                impl.skipToGroupEnd()
            } else {
                // Wrapping the provider in updated state lets the remembered lambda read the
                // newest provider through currentProvider, rather than the value captured when the
                // lambda was made.
                val currentProvider = Runtime.rememberUpdatedState(itemProvider, impl)
                Components.stateHolderProvider(ComposableLambdas.remember(-1488997347,
                    androidx.compose.foundation.lazy.layout.b_2(prefetchState, modifier, measurePolicy, currentProvider), impl),
                    impl, 6)
            }
            val scope = impl.endRestartGroup()
            if (scope != null) {
                scope.block = LayoutRestartLambda(itemProvider, modifier, prefetchState, measurePolicy, changed, 0)
            }
        }

        /**
         * Places a text selection handle in a popup. isLeft decides which corner anchors it. For a
         * start handle, isLeft is true for left-to-right text without crossing, or right-to-left
         * text with crossed handles; an end handle takes the opposite value. Example: a start
         * handle with Ltr and handlesCrossed true gives false, so endCorner is used. Semantics
         * come from a remembered HandleSemantics, and the drawn content comes from HandleContent,
         * both fed into handlePopup.
         */
        @JvmStatic
        fun selectionHandle(offsetProvider: OffsetProvider, isStartHandle: Boolean, direction: TextDirection,
            handlesCrossed: Boolean, minTouchTargetSize: Long, modifier: UiModifier, composer: Composer, changed: Int) {
            var touchTargetSize = minTouchTargetSize
            val impl = composer as ComposerImplementation
            impl.startRestartGroup(-843755800)
            var dirty: Int
            if ((changed and 6) == 0) {
                val providerChanged = if ((changed and 8) == 0) impl.changed(offsetProvider) else impl.changedInstance(offsetProvider)
                dirty = (if (providerChanged) 4 else 2) or changed
            } else {
                dirty = changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (impl.changedBoolean(isStartHandle)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (impl.changed(direction)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (impl.changedBoolean(handlesCrossed)) 2048 else 1024)
            }
            // The touch-target parameter is never compared. Its triple in bits 13–15 is forced to
            // 0x2000, the 'same' bit.
            if ((changed and 0x6000) == 0) {
                dirty = dirty or 0x2000
            }
            if ((0x30000 and changed) == 0) {
                dirty = dirty or (if (impl.changed(modifier)) 131072 else 65536)
            }
            if ((0x12493 and dirty) == 74898 && impl.isSkipping()) {
                impl.skipToGroupEnd()
            } else {
                // Defaults block. When bit 0 of changed is set and defaults are still valid, the
                // caller's touch target size is kept. Otherwise it is replaced by the fixed
                // constant below. Both paths clear bits 13–15 from the dirty value.
                impl.startDefaults()
                val adjusted: Int
                if ((changed and 1) != 0 && !impl.defaultsInvalid()) {
                    impl.skipToGroupEnd()
                    adjusted = dirty and 0xe000.inv()
                } else {
                    adjusted = dirty and 0xe000.inv()
                    touchTargetSize = 9205357640488583168L
                }
                impl.endDefaults()
                val rtl = TextDirection.Rtl
                val ltr = TextDirection.Ltr
                val isLeft: Boolean
                if (isStartHandle) {
                    isLeft = direction == ltr && !handlesCrossed || direction == rtl && handlesCrossed
                } else {
                    isLeft = !(direction == ltr && !handlesCrossed || direction == rtl && handlesCrossed)
                }
                val alignment = if (isLeft) Modifiers.startCorner else Modifiers.endCorner
                // providerBits keeps only the offsetProvider triple. It is passed on to
                // handlePopup together with 0x180 for the content slot, so the popup compares the
                // provider the same way this call did.
                val providerBits = adjusted and 0xe
                val invalid = ((adjusted and 0x70) == 32) or
                    (providerBits == 4 || (adjusted and 8) != 0 && impl.changedInstance(offsetProvider)) or
                    // isLeft is derived rather than passed in, so it is compared through its own
                    // changedBoolean slot. The semantics lambda is rebuilt when isLeft,
                    // isStartHandle or offsetProvider changes.
                    impl.changedBoolean(isLeft)
                var semanticsValue = impl.rememberedValue()
                if (invalid || semanticsValue === EmptyMarker.EMPTY) {
                    semanticsValue = HandleSemantics(offsetProvider, isStartHandle, isLeft)
                    impl.updateRememberedValue(semanticsValue)
                }
                val handleModifier = Semantics.semantics(modifier, false, semanticsValue as Function1<*, *>)
                val viewConfig = impl.consume(Locals.viewConfig) as ViewConfig
                handlePopup(offsetProvider, alignment,
                    ComposableLambdas.remember(280174801,
                        HandleContent(viewConfig, touchTargetSize, isLeft, handleModifier, offsetProvider), impl),
                    impl, providerBits or 0x180)
            }
            val scope = impl.endRestartGroup()
            if (scope != null) {
                scope.block = HandleRestart(offsetProvider, isStartHandle, direction, handlesCrossed, touchTargetSize,
                    modifier, changed)
            }
        }

        /**
         * Draws a handle as a spacer with the fixed HandleSizes width and height, plus a draw
         * modifier backed by HandleDrawer(iconVisible, isLeft). The parameters arrive as changed,
         * iconVisible, composer, modifier, isLeft. The dirty triples, however, are assigned in the
         * order modifier, iconVisible, isLeft.
         */
        @JvmStatic
        fun handleSpacer(changed: Int, iconVisible: Function0<*>, composer: Composer, modifier: UiModifier, isLeft: Boolean) {
            val impl = composer as ComposerImplementation
            impl.startRestartGroup(2111672474)
            var dirty: Int
            if ((changed and 6) == 0) {
                dirty = (if (impl.changed(modifier)) 4 else 2) or changed
            } else {
                dirty = changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (impl.changedInstance(iconVisible)) 32 else 16)
            }
            val dirtyAll = if ((changed and 0x180) == 0) dirty or (if (impl.changedBoolean(isLeft)) 256 else 128) else dirty
            if ((dirtyAll and 0x93) == 146 && impl.isSkipping()) {
                impl.skipToGroupEnd()
            } else {
                Spacers.spacer(impl, Modifiers.drawHandle(androidx.compose.foundation.layout.d_2.k(modifier,
                    HandleSizes.width, HandleSizes.height), HandleDrawer(iconVisible, isLeft)))
            }
            val scope = impl.endRestartGroup()
            if (scope != null) {
                scope.block = HandleSpacerRestart(changed, iconVisible, modifier, isLeft)
            }
        }

        /**
         * Draws a corner mask into a square bitmap whose side is ceil(radius) × 2, so radius 7.3
         * gives 16. The bitmap, its canvas and a Painter are kept in static fields between calls.
         * A new bitmap and canvas are made only when none exists or the cached bitmap is smaller
         * than needed. A larger cached bitmap is therefore reused as is, and the returned bitmap
         * can exceed the requested size.
         */
        @JvmStatic
        fun cornerMaskBitmap(scope: CacheScope, radius: Float): ImageBitmap {
            val size = Math.ceil(radius.toDouble()).toFloat().toInt() * 2
            var bitmap: ImageBitmap? = b_2.a_3
            var canvas: Canvas? = b_2.b
            var painter: Painter? = b_2.c_3
            // Reuse the cached bitmap only when it is large enough
            if (!(bitmap != null && canvas != null && size <= bitmap.bitmap.width && size <= bitmap.bitmap.height)) {
                bitmap = Colors.createBitmap(size, size, 1)
                b_2.a_3 = bitmap
                canvas = Colors.canvasFor(bitmap)
                b_2.b = canvas
            }
            if (painter == null) {
                painter = Painter()
                b_2.c_3 = painter
            }
            // The painter's draw parameters are switched to this canvas, the scope's density and
            // layout direction, and the bitmap size, then restored after drawing. Whatever state
            // the shared painter had before the call is kept.
            val layoutDirection = scope.params.getLayoutDirection()
            val pixels = bitmap!!.bitmap
            val bitmapSize = Styles.size(pixels.width, pixels.height)
            val drawParams = painter.params
            val oldDensity = drawParams.density
            val oldDirection = drawParams.layoutDirection
            val oldCanvas = drawParams.canvas
            val oldSize = drawParams.size
            drawParams.density = scope
            drawParams.layoutDirection = layoutDirection
            drawParams.canvas = canvas
            drawParams.size = bitmapSize
            canvas!!.save()
            // Three draws run inside save and restore: one rectangle over the whole draw size, a
            // radius × radius rectangle at the origin, and a circle of the given radius centered
            // at (radius, radius). Their combined effect depends on the mode arguments passed to
            // DrawOps.
            DrawOps.drawRect(painter, ColorValue.black, 0L, painter.drawSize(), 58)
            DrawOps.drawRect(painter, Colors.fromLong(4278190080L), 0L, Styles.size(radius, radius), 120)
            DrawOps.drawCircle(painter, Colors.fromLong(4278190080L), radius, Offsets.offset(radius, radius), 120)
            canvas.restore()
            drawParams.density = oldDensity
            drawParams.layoutDirection = oldDirection
            drawParams.canvas = oldCanvas
            drawParams.size = oldSize
            return bitmap
        }

        /**
         * Wraps the entries array in an EntryList. The array itself is passed in here, not a copy
         * of it.
         */
        @JvmStatic
        fun enumEntries(entries: Array<Enum<*>>): EntryList {
            return EntryList(entries)
        }

        /**
         * Binary gcd of two longs. If either input is zero, the other is returned. Otherwise the
         * factors of two are stripped from each value and the smaller count is restored at the
         * end. The loop repeatedly replaces one value by the odd part of their difference.
         * Example: gcd(12, 18) reduces 12 to 3 with two twos and 18 to 9 with one; 3 against 9
         * gives difference 6, whose odd part is 3; the result is 3 shl min(2, 1) = 6.
         */
        @JvmStatic
        fun gcd(a: Long, b: Long): Long {
            b_2.j("a", a)
            b_2.j("b", b)
            if (a == 0L) {
                return b
            }
            if (b == 0L) {
                return a
            }
            val aTwos = java.lang.Long.numberOfTrailingZeros(a)
            var x = a shr aTwos
            val bTwos = java.lang.Long.numberOfTrailingZeros(b)
            var y = b shr bTwos
            while (x != y) {
                val delta = x - y
                // Branch-free min and abs: (delta shr 63) is all ones for a negative delta, so
                // minDeltaOrZero is delta when negative and 0 otherwise. Adding it to y makes y
                // equal min(x, y), and absDelta is |x − y|.
                val minDeltaOrZero = (delta shr 63) and delta
                val absDelta = delta - minDeltaOrZero - minDeltaOrZero
                y += minDeltaOrZero
                x = absDelta shr java.lang.Long.numberOfTrailingZeros(absDelta)
            }
            return x shl Math.min(aTwos, bTwos)
        }
    }

    abstract fun matches(event: Event): Boolean
}
