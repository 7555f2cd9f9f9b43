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
 * event type is unknown. Small library copies written against pseudo names are here as well
 * (Modifier.scale, Density(1f, 1f), Guava LongMath.checkedAdd, TextRange.coerceIn,
 * Rect.containsInclusive). The material icon builders (Filled.Check, Fullscreen, Settings,
 * VideoLibrary and their cache fields) are here too: they are written against the icon library's
 * pseudo names and nothing in the app calls them. The app uses the public APIs instead
 * (okhttp3.CacheControl.parse, rememberSaveable, Modifier.invalidateDraw, BasicTextField's own
 * selection handles, enumEntries, Icons.Filled.*).
 * The rest of PlayerUtils is in src/main/java/app/app/ui/main/PlayerUtils.kt and, for the app
 * composables not yet in the build, src/pending/java/app/app/ui/main/PlayerUtils.kt.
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

    /**
     * Everything in here is static. The icon cache fields are shared by every caller for the life
     * of the process and start out null. The matching builder writes each one once, and after that
     * the same Vector instance is returned on every call.
     */
    companion object {
        /**
         * Filled.Check vector produced by checkIcon; while it is null, the next checkIcon call
         * builds it.
         */
        @JvmField
        var checkIconCache: Vector? = null

        /**
         * Filled.Fullscreen vector produced by fullscreenIcon; null means it has not been built
         * yet.
         */
        @JvmField
        var fullscreenIconCache: Vector? = null

        @JvmField
        var iconCache: Vector? = null

        /**
         * Filled.Settings vector produced by settingsIcon; null means the next call builds it.
         */
        @JvmField
        var settingsIconCache: Vector? = null

        /**
         * Filled.VideoLibrary vector produced by videoLibraryIcon; null means the next call builds
         * it.
         */
        @JvmField
        var videoLibraryIconCache: Vector? = null

        /**
         * Returns the cached check mark, or on the first call builds it on a 24-unit viewport as
         * one black-filled path. Unlike the other icon builders, it assembles the node list by
         * hand from MoveTo, LineTo, RelativeLineTo and ClosePath instead of through PathBuilder.
         * RelativeLineTo offsets are measured from the point where the previous node ended, so the
         * order of the nodes defines the outline.
         */
        @JvmStatic
        fun checkIcon(): Vector {
            val cached = checkIconCache
            if (cached != null) {
                return cached
            }
            val builder = VectorBuilder("Filled.Check", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val fill = SolidBrush(ColorValue.black)
            // The capacity of 32 only pre-sizes the list; seven nodes are added to it.
            val nodes = ArrayList<Any?>(32)
            nodes.add(MoveTo(9.0f, 16.17f))
            nodes.add(LineTo(4.83f, 12.0f))
            nodes.add(RelativeLineTo(-1.42f, 1.41f))
            nodes.add(LineTo(9.0f, 19.0f))
            nodes.add(LineTo(21.0f, 7.0f))
            nodes.add(RelativeLineTo(-1.41f, -1.41f))
            nodes.add(ClosePath.INSTANCE)
            VectorBuilder.addPath(builder, nodes, 0, fill)
            // The cache field is assigned only after build returns. If building throws, the field
            // stays null and the next call tries again.
            val icon = builder.build()
            checkIconCache = icon
            return icon
        }

        /**
         * Uses the same cache-or-build pattern as checkIcon, but through PathBuilder, producing
         * four closed subpaths that each open with moveTo and end with close. horizontalBy and
         * verticalBy move relative to the current point. For example, the first subpath runs
         * (7,14) → (5,14) → verticalBy 5 to (5,19) → horizontalBy 5 to (10,19) → verticalBy -2 to
         * (10,17) → (7,17) → verticalBy -3 back to (7,14).
         */
        @JvmStatic
        fun fullscreenIcon(): Vector {
            val cached = fullscreenIconCache
            if (cached != null) {
                return cached
            }
            val builder = VectorBuilder("Filled.Fullscreen", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val fill = SolidBrush(ColorValue.black)
            val path = PathBuilder(1)
            path.moveTo(7.0f, 14.0f)
            path.lineTo(5.0f, 14.0f)
            path.verticalBy(5.0f)
            path.horizontalBy(5.0f)
            path.verticalBy(-2.0f)
            path.lineTo(7.0f, 17.0f)
            path.verticalBy(-3.0f)
            path.close()
            path.moveTo(5.0f, 10.0f)
            path.horizontalBy(2.0f)
            path.lineTo(7.0f, 7.0f)
            path.horizontalBy(3.0f)
            path.lineTo(10.0f, 5.0f)
            path.lineTo(5.0f, 5.0f)
            path.verticalBy(5.0f)
            path.close()
            path.moveTo(17.0f, 17.0f)
            path.horizontalBy(-3.0f)
            path.verticalBy(2.0f)
            path.horizontalBy(5.0f)
            path.verticalBy(-5.0f)
            path.horizontalBy(-2.0f)
            path.verticalBy(3.0f)
            path.close()
            path.moveTo(14.0f, 5.0f)
            path.verticalBy(2.0f)
            path.horizontalBy(3.0f)
            path.verticalBy(3.0f)
            path.horizontalBy(2.0f)
            path.lineTo(19.0f, 5.0f)
            path.horizontalBy(-5.0f)
            path.close()
            // path.nodes is read only after the last close, so all four subpaths go into the
            // single path that is added with the black brush.
            VectorBuilder.addPath(builder, path.nodes, 0, fill)
            val icon = builder.build()
            fullscreenIconCache = icon
            return icon
        }

        /**
         * Cache-or-build for the settings vector. It draws an outer outline of lines and cubic
         * curves that ends with lineTo back at its start (19.14, 12.94), then a second closed
         * subpath starting at (12, 15.6). curveBy and lineBy are relative to the current point,
         * while curveTo and lineTo are absolute. Changing one relative step therefore shifts every
         * relative step after it in the same subpath.
         */
        @JvmStatic
        fun settingsIcon(): Vector {
            val cached = settingsIconCache
            if (cached != null) {
                return cached
            }
            val builder = VectorBuilder("Filled.Settings", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val fill = SolidBrush(ColorValue.black)
            val path = PathBuilder(1)
            path.moveTo(19.14f, 12.94f)
            path.curveBy(0.04f, -0.3f, 0.06f, -0.61f, 0.06f, -0.94f)
            path.curveBy(0.0f, -0.32f, -0.02f, -0.64f, -0.07f, -0.94f)
            path.lineBy(2.03f, -1.58f)
            path.curveBy(0.18f, -0.14f, 0.23f, -0.41f, 0.12f, -0.61f)
            path.lineBy(-1.92f, -3.32f)
            path.curveBy(-0.12f, -0.22f, -0.37f, -0.29f, -0.59f, -0.22f)
            path.lineBy(-2.39f, 0.96f)
            path.curveBy(-0.5f, -0.38f, -1.03f, -0.7f, -1.62f, -0.94f)
            path.lineTo(14.4f, 2.81f)
            path.curveBy(-0.04f, -0.24f, -0.24f, -0.41f, -0.48f, -0.41f)
            path.horizontalBy(-3.84f)
            path.curveBy(-0.24f, 0.0f, -0.43f, 0.17f, -0.47f, 0.41f)
            path.lineTo(9.25f, 5.35f)
            path.curveTo(8.66f, 5.59f, 8.12f, 5.92f, 7.63f, 6.29f)
            path.lineTo(5.24f, 5.33f)
            path.curveBy(-0.22f, -0.08f, -0.47f, 0.0f, -0.59f, 0.22f)
            path.lineTo(2.74f, 8.87f)
            path.curveTo(2.62f, 9.08f, 2.66f, 9.34f, 2.86f, 9.48f)
            path.lineBy(2.03f, 1.58f)
            path.curveTo(4.84f, 11.36f, 4.8f, 11.69f, 4.8f, 12.0f)
            // smoothCurveBy takes its first control point from the reflection of the previous
            // curve's second control point. It must therefore stay directly after the curveTo it
            // continues.
            path.smoothCurveBy(0.02f, 0.64f, 0.07f, 0.94f)
            path.lineBy(-2.03f, 1.58f)
            path.curveBy(-0.18f, 0.14f, -0.23f, 0.41f, -0.12f, 0.61f)
            path.lineBy(1.92f, 3.32f)
            path.curveBy(0.12f, 0.22f, 0.37f, 0.29f, 0.59f, 0.22f)
            path.lineBy(2.39f, -0.96f)
            path.curveBy(0.5f, 0.38f, 1.03f, 0.7f, 1.62f, 0.94f)
            path.lineBy(0.36f, 2.54f)
            path.curveBy(0.05f, 0.24f, 0.24f, 0.41f, 0.48f, 0.41f)
            path.horizontalBy(3.84f)
            path.curveBy(0.24f, 0.0f, 0.44f, -0.17f, 0.47f, -0.41f)
            path.lineBy(0.36f, -2.54f)
            path.curveBy(0.59f, -0.24f, 1.13f, -0.56f, 1.62f, -0.94f)
            path.lineBy(2.39f, 0.96f)
            path.curveBy(0.22f, 0.08f, 0.47f, 0.0f, 0.59f, -0.22f)
            path.lineBy(1.92f, -3.32f)
            path.curveBy(0.12f, -0.22f, 0.07f, -0.47f, -0.12f, -0.61f)
            path.lineTo(19.14f, 12.94f)
            path.close()
            path.moveTo(12.0f, 15.6f)
            path.curveBy(-1.98f, 0.0f, -3.6f, -1.62f, -3.6f, -3.6f)
            // These smooth curves chain off one another in the same way, each reflecting the
            // control point of the curve just before it. Reordering them changes the shape of the
            // inner loop.
            path.smoothCurveBy(1.62f, -3.6f, 3.6f, -3.6f)
            path.smoothCurveBy(3.6f, 1.62f, 3.6f, 3.6f)
            path.smoothCurveTo(13.98f, 15.6f, 12.0f, 15.6f)
            path.close()
            VectorBuilder.addPath(builder, path.nodes, 0, fill)
            val icon = builder.build()
            settingsIconCache = icon
            return icon
        }

        /**
         * Cache-or-build for the video library vector, made of three closed subpaths. The first
         * two mix straight edges with curveBy corners of 2 units, and the third is a triangle
         * built from verticalBy and two lineBy steps. Example for the third: start at (12,14.5),
         * verticalBy -9 → (12,5.5), lineBy (6,4.5) → (18,10), lineBy (-6,4.5) → (12,14.5).
         */
        @JvmStatic
        fun videoLibraryIcon(): Vector {
            val cached = videoLibraryIconCache
            if (cached != null) {
                return cached
            }
            val builder = VectorBuilder("Filled.VideoLibrary", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val fill = SolidBrush(ColorValue.black)
            val path = PathBuilder(1)
            path.moveTo(4.0f, 6.0f)
            path.lineTo(2.0f, 6.0f)
            path.verticalBy(14.0f)
            path.curveBy(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
            path.horizontalBy(14.0f)
            path.verticalBy(-2.0f)
            path.lineTo(4.0f, 20.0f)
            path.lineTo(4.0f, 6.0f)
            path.close()
            path.moveTo(20.0f, 2.0f)
            path.lineTo(8.0f, 2.0f)
            path.curveBy(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
            path.verticalBy(12.0f)
            path.curveBy(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
            path.horizontalBy(12.0f)
            path.curveBy(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
            path.lineTo(22.0f, 4.0f)
            path.curveBy(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
            path.close()
            path.moveTo(12.0f, 14.5f)
            path.verticalBy(-9.0f)
            path.lineBy(6.0f, 4.5f)
            path.lineBy(-6.0f, 4.5f)
            path.close()
            VectorBuilder.addPath(builder, path.nodes, 0, fill)
            val icon = builder.build()
            videoLibraryIconCache = icon
            return icon
        }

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
                        // next quote, or the end of the value when no closing quote follows, taken
                        // as is without trimming. Parsing resumes just after the closing quote.
                        if (parameterStart < value.length && value[parameterStart] == '"') {
                            val quotedStart = parameterStart + 1
                            val quotedEnd = value.indexOf('"', quotedStart).let { if (it < 0) value.length else it }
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
                // Defaults block. The call takes no mask of defaulted parameters, so both paths
                // keep the caller's touch target size, and both clear bits 13–15 from the dirty
                // value.
                impl.startDefaults()
                val adjusted: Int
                if ((changed and 1) != 0 && !impl.defaultsInvalid()) {
                    impl.skipToGroupEnd()
                    adjusted = dirty and 0xe000.inv()
                } else {
                    adjusted = dirty and 0xe000.inv()
                    touchTargetSize = minTouchTargetSize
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

        /**
         * Returns the modifier unchanged when the factor is exactly 1f. Any other factor,
         * including 0f, goes to the call on the next line with the same value for both axes.
         */
        @JvmStatic
        fun scale(modifier: UiModifier, scale: Float): UiModifier {
            return if (scale != 1.0f || scale != 1.0f) {
                androidx.compose.ui.graphics.a_2.b(modifier, scale, scale, 0.0f, 0.0f, 0.0f, null, false, 131068)
            } else {
                modifier
            }
        }

        /**
         * Returns a new SimpleDensity with both values set to 1f; a fresh object is created on
         * every call.
         */
        @JvmStatic
        fun unitDensity(): SimpleDensity {
            return SimpleDensity(1.0f, 1.0f)
        }

        /**
         * Adds with overflow detection. Overflow is only possible when a and b share a sign, and
         * it shows up as a result whose sign differs from a. If neither (a xor b) < 0 nor (a xor
         * result) >= 0 holds, the call throws ArithmeticException, with its message finished by
         * Outlines.finishMessage. Example: Long.MAX_VALUE + 1 wraps negative, both tests fail, and
         * the call throws.
         */
        @JvmStatic
        fun checkedAdd(a: Long, b: Long): Long {
            val result = a + b
            if (((if ((a xor b) < 0L) 1 else 0) or (if ((a xor result) >= 0L) 1 else 0)) == 0) {
                throw ArithmeticException(Outlines.finishMessage(b, ")",
                    StringBuilder("overflow: checkedAdd(").append(a).append(", ")))
            }
            return result
        }

        /**
         * Unpacks a range built by packRange and passes each end to Components.clamp with bounds 0
         * and length. It returns the original long when neither end moved, and otherwise repacks
         * the two ends. Example: with length 5 and range (3, 7), an end clamped to 5 gives
         * packRange(3, 5).
         */
        @JvmStatic
        fun coerceRange(length: Int, range: Long): Long {
            val start = (range shr 32).toInt()
            val clampedStart = Components.clamp(start, 0, length)
            // end comes from the low 32 bits through the 0xffffffff mask, while start came from
            // the arithmetic shift of the high 32 bits.
            val end = (0xffffffffL and range).toInt()
            val clampedEnd = Components.clamp(end, 0, length)
            if (clampedStart == start && clampedEnd == end) {
                return range
            }
            return packRange(clampedStart, clampedEnd)
        }

        /**
         * Inclusive on all four edges, so a point exactly on right or bottom counts. Example: an
         * area with left 0, top 0, right 10 and bottom 10 contains (10, 10) but not (10.01, 5).
         * NaN coordinates fail every comparison and return false.
         */
        @JvmStatic
        fun contains(area: Area, x: Float, y: Float): Boolean {
            val left = area.left
            return x <= area.right && left <= x && y <= area.bottom && area.top <= y
        }

        /**
         * The same inclusive edge test as contains, giving identical results for every input.
         */
        @JvmStatic
        fun containsPoint(area: Area, x: Float, y: Float): Boolean {
            val left = area.left
            return x <= area.right && left <= x && y <= area.bottom && area.top <= y
        }
    }

    abstract fun matches(event: Event): Boolean
}
