/*
 * Groups unrelated static helpers and several composable screens behind one companion object. The
 * helpers cover cached vector icons, HTTP Cache-Control parsing, long arithmetic with overflow and
 * rounding rules, packed int ranges, small array edits, hit tests and a cached corner-mask bitmap.
 * The composables are a movie browser, a playlist loading dialog, an update dialog, selection
 * handles, a status row and a YouTube banner, and all are written directly against the composer.
 * Each one opens a restart group, folds each parameter's change state into a dirty bitmask, and
 * skips when every parameter reads as unchanged. Otherwise it emits nodes with startNode, then
 * createNode or useNode, and matching end calls, and finally installs a restart lambda that holds
 * the original arguments. Remembered values are replaced only when their inputs changed or the
 * slot holds EmptyMarker.EMPTY, so the order of remember calls inside each group must stay fixed.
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
         * Formats the message for a value the saveable registry cannot store. Kotlin's toString on
         * a nullable receiver turns null into the text "null", so a null value still yields a
         * message and never throws here.
         */
        @JvmStatic
        fun cannotBeSavedMessage(value: Any?): String {
            return value.toString() + " cannot be saved using the current SaveableStateRegistry. The default implementation only supports types which can be stored inside the Bundle. Please consider implementing a custom Saver for this class and pass it to rememberSaveable()."
        }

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
         * Extracts a 5-bit slice of the hash starting at bit shift, giving a value in 0..31.
         * Example: hash 74565 with shift 5 gives 74565 shr 5 = 2330, and 2330 and 0x1f = 26.
         * Calling it with shift 0, 5, 10 and so on walks the hash five bits at a time.
         */
        @JvmStatic
        fun indexSegment(hash: Int, shift: Int): Int {
            return (hash shr shift) and 0x1f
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

        /**
         * Looks up the code point's Character general category and accepts seven of them: 20 to
         * 24, plus 29 and 30. These are the java.lang.Character dash, start, end, connector,
         * other, initial-quote and final-quote punctuation types. Letters, digits, symbols and
         * whitespace return false, and so does an unassigned code point, because its category is
         * not in the list.
         */
        @JvmStatic
        fun isPunctuation(codePoint: Int): Boolean {
            val type = Character.getType(codePoint)
            return type == 23 || type == 20 || type == 22 || type == 30 || type == 29 || type == 24 || type == 21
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
         * Multiplies two longs and clamps the result to Long.MAX_VALUE or Long.MIN_VALUE instead
         * of wrapping. The leading-zero counts of a, ~a, b and ~b together measure how many bits
         * the operands really use. A total above 65 means the product fits and is returned
         * directly. A total below 64 means it overflows. Totals of 64 and 65 are settled by
         * dividing back.
         */
        @JvmStatic
        fun saturatedMultiply(a: Long, b: Long): Long {
            val aLeadingZeros = java.lang.Long.numberOfLeadingZeros(a)
            val aZeros = java.lang.Long.numberOfLeadingZeros(a.inv()) + aLeadingZeros
            val abZeros = java.lang.Long.numberOfLeadingZeros(b) + aZeros
            val leadingZeros = java.lang.Long.numberOfLeadingZeros(b.inv()) + abZeros
            if (leadingZeros > 65) {
                return a * b
            }
            // limit is MAX_VALUE when the signs match. When they differ it wraps to MAX_VALUE + 1
            // = MIN_VALUE, the bound the true product would cross. Example: a = -3 and b =
            // Long.MAX_VALUE give sign bit 1, so limit is MIN_VALUE.
            val limit = ((a xor b) ushr 63) + Long.MAX_VALUE
            // b == MIN_VALUE with a negative a needs its own case. With a = -1, the product wraps
            // to MIN_VALUE, and MIN_VALUE / -1 also wraps back to MIN_VALUE, so the division test
            // below would pass. The leading-zero total for that pair is 65, which reaches this
            // line.
            if ((leadingZeros < 64) or ((b == Long.MIN_VALUE) and (a < 0L))) {
                return limit
            }
            val result = a * b
            // Divide-back test: if the wrapped product divided by a does not give b, bits were
            // lost. a == 0 is excluded because the product is then 0 and the division would fail.
            if (a != 0L && result / a != b) {
                return limit
            }
            return result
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
         * Composable update prompt. Each parameter owns three bits of changed and dirty: info uses
         * bits 1–3, onDismiss bits 4–6 and onConfirm bits 7–9. Bit 0 is kept separate. A parameter
         * whose caller-supplied pair of bits is zero is compared here and gets 4 if it is
         * different or 2 if it is the same, shifted into its triple. The dialog's content is built
         * by UpdateDialogContent from the theme colors, info and both callbacks.
         */
        @JvmStatic
        fun updateDialog(info: AppUpdateInfo, onDismiss: () -> Unit, onConfirm: () -> Unit, composer: Composer, changed: Int) {
            val impl = composer as ComposerImplementation
            impl.startRestartGroup(-1388798561)
            var dirty: Int
            if ((changed and 6) == 0) {
                dirty = (if (impl.changed(info)) 4 else 2) or changed
            } else {
                dirty = changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (impl.changedInstance(onDismiss)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (impl.changedInstance(onConfirm)) 256 else 128)
            }
            // 0x93 keeps bit 0 and the low 'same' bit of each triple, and 146 (0x92) means all
            // three triples read 'same' with bit 0 clear. Example: changed = 0 with nothing
            // different gives dirty 2 | 16 | 128 = 146, so the call skips while the composer
            // allows it.
            if ((dirty and 0x93) == 146 && impl.isSkipping()) {
                impl.skipToGroupEnd()
            } else {
                val colors = impl.consume(ThemeLocals.colors) as ThemeColors
                impl.startReplaceGroup(1849580645)
                // The remembered dismiss action is rebuilt only when onDismiss was reported
                // different (bits 4–6 equal 32) or info was (bits 1–3 equal 4).
                val invalid = (if ((dirty and 0x70) == 32) 1 else 0) or (if ((dirty and 0xe) == 4) 1 else 0)
                var dismissValue = impl.rememberedValue()
                if (invalid != 0 || dismissValue === EmptyMarker.EMPTY) {
                    dismissValue = UpdateDismissAction(info, onDismiss, 0)
                    impl.updateRememberedValue(dismissValue)
                }
                val dismissAction = dismissValue as () -> Unit
                impl.endGroup(false)
                // Both leading DialogProps flags are !info.isForced, so a forced update passes
                // false to both. The content lambda is remembered under a fixed key.
                Components.dialog(dismissAction, DialogProps(!info.isForced, !info.isForced, false),
                    ComposableLambdas.remember(1902349288, UpdateDialogContent(info, colors, onDismiss, onConfirm, 0), impl),
                    impl, 384, 0)
            }
            // When endRestartGroup returns a scope, its block is set to UpdateDialogRestart, which
            // holds the same three arguments and the original changed bits. A later restart
            // therefore runs with the inputs of this call.
            val scope = impl.endRestartGroup()
            if (scope != null) {
                scope.block = UpdateDialogRestart(info, onDismiss, onConfirm, changed, 0)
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
         * Movie browser screen. It collects the full and recently viewed movie lists from the
         * repository and derives from them favorites, per-category counts, a sidebar category list
         * and a filtered, searched and sorted movie list. It lays these out as a row holding a
         * 280-unit-wide sidebar and a content column. Derived lists are remembered and recomputed
         * only when their own inputs change. Search text, sort order, menu open state and selected
         * category are MutableState holders created once, and three launched effects react to the
         * selected category and the focus map.
         */
        @JvmStatic
        fun moviesScreen(repository: ContentRepository, onMovieClick: Function1<*, *>, modifier: UiModifier?,
            composer: Composer, changed: Int) {
            val impl = composer as ComposerImplementation
            impl.startRestartGroup(-1922944627)
            val dirty = if ((changed and 6) == 0) {
                changed or (if (impl.changedInstance(repository)) 4 else 2)
            } else {
                changed
            }
            // Only repository and onMovieClick are compared. 0x180 is ORed in unconditionally, so
            // the modifier triple always carries the bit that the skip test below requires.
            val dirtyAll = (if ((changed and 0x30) == 0) dirty or (if (impl.changedInstance(onMovieClick)) 32 else 16) else dirty) or 0x180
            val resultModifier: UiModifier?
            if ((dirtyAll and 0x93) == 146 && impl.isSkipping()) {
                impl.skipToGroupEnd()
                // On a skipped pass, the caller's modifier is the value forwarded to the restart
                // lambda.
                resultModifier = modifier
            } else {
                val root = ModifierRoot.INSTANCE
                val colors = impl.consume(ThemeLocals.colorsLocal()) as ThemeColors
                val context = impl.consume(AndroidCompositionLocals_androidKt.c()) as Context
                val moviesState = Runtime.collectAsState(repository.movies, impl)
                val recentState = Runtime.collectAsState(repository.recentMovies, impl)
                val moviesKey = moviesOf(moviesState)
                impl.startReplaceGroup(1992895135)
                // Favorites are recomputed only when the movie list is reported changed. The
                // rebuild keeps movies whose isFavorite is true, in their original order.
                val moviesChanged = impl.changed(moviesKey)
                var favoritesValue = impl.rememberedValue()
                val empty = EmptyMarker.EMPTY
                if (moviesChanged || favoritesValue === empty) {
                    val allMovies = moviesOf(moviesState)
                    val favoriteItems = ArrayList<Any?>()
                    favoritesValue = favoriteItems
                    for (entry in allMovies) {
                        if ((entry as MediaItem).isFavorite) {
                            favoriteItems.add(entry)
                        }
                    }
                    impl.updateRememberedValue(favoritesValue)
                }
                val favorites = favoritesValue as List<*>
                // The search text starts as an empty string, the sort order as SortOrder.ADDED and
                // the menu as closed (false). Each value sits in its own keyed slot and is created
                // only when that slot is empty.
                var searchValue = ComposeOps.restartReplaceGroup(impl, 1992897764)
                if (searchValue === empty) {
                    searchValue = Runtime.mutableStateOf("")
                    impl.updateRememberedValue(searchValue)
                }
                val searchState = searchValue as MutableState
                var sortValue = ComposeOps.restartReplaceGroup(impl, 1992899440)
                if (sortValue === empty) {
                    sortValue = Runtime.mutableStateOf(SortOrder.ADDED)
                    impl.updateRememberedValue(sortValue)
                }
                val sortState = sortValue as MutableState
                var menuValue = ComposeOps.restartReplaceGroup(impl, 1992901607)
                if (menuValue === empty) {
                    menuValue = Runtime.mutableStateOf(false)
                    impl.updateRememberedValue(menuValue)
                }
                val menuState = menuValue as MutableState
                impl.endReplaceGroup()
                val countsKey = moviesOf(moviesState)
                impl.startReplaceGroup(1992904717)
                val countsChanged = impl.changed(countsKey)
                var countsValue = impl.rememberedValue()
                if (countsChanged || countsValue === empty) {
                    // Counts movies per category after trimming the name, and files blank names
                    // under "Other". LinkedHashMap keeps first-seen order, so categories appear in
                    // the order of their first movie. Example: the names "Action", "  ", "Drama"
                    // and "Action " give {Action=2, Other=1, Drama=1}.
                    val counts = LinkedHashMap<String, Int>()
                    countsValue = counts
                    for (item in moviesOf(moviesState) as List<MediaItem>) {
                        var category = item.categoryName.trim()
                        if (category.isBlank()) {
                            category = "Other"
                        }
                        val current = counts[category]
                        var count = current ?: 0
                        count++
                        counts[category] = count
                    }
                    impl.updateRememberedValue(countsValue)
                }
                val categoryCounts = countsValue as Map<*, *>
                impl.endReplaceGroup()
                val recentCount = (recentState.value as List<*>).size
                val favoriteCount = favorites.size
                val movieCount = moviesOf(moviesState).size
                impl.startReplaceGroup(1992913110)
                val countsMapChanged = impl.changed(categoryCounts)
                // The sidebar list is rebuilt when the recent, favorite or total count changes or
                // when the counts map differs. Its order is always Recently Viewed, All and
                // Favorites, followed by the categories from the map.
                val categoriesChanged = impl.changedInt(recentCount) or countsMapChanged or impl.changedInt(favoriteCount) or
                    impl.changedInt(movieCount)
                var categoriesValue = impl.rememberedValue()
                if (categoriesChanged || categoriesValue === empty) {
                    val categoryList = ArrayList<Pair<String, Int>>()
                    categoriesValue = categoryList
                    categoryList.add(Pair("Recently Viewed", (recentState.value as List<*>).size))
                    categoryList.add(Pair("All", moviesOf(moviesState).size))
                    categoryList.add(Pair("Favorites", favorites.size))
                    for (entry in categoryCounts.entries) {
                        categoryList.add(Pair(entry.key as String, (entry.value as Number).toInt()))
                    }
                    impl.updateRememberedValue(categoriesValue)
                }
                val categories = categoriesValue as List<*>
                var selectedValue = ComposeOps.restartReplaceGroup(impl, 1992926567)
                if (selectedValue === empty) {
                    // The selected category state is created once with this initial value.
                    // stringOf casts it back to String, so it must always hold a String.
                    selectedValue = Runtime.mutableStateOf(b_2.i)
                    impl.updateRememberedValue(selectedValue)
                }
                val selectedCategory = selectedValue as MutableState
                impl.endReplaceGroup()
                val selectedKey = stringOf(selectedCategory)
                impl.startReplaceGroup(1992929933)
                var categoryEffect = impl.rememberedValue()
                if (categoryEffect === empty) {
                    // CategoryChangeEffect is created once and launched with the selected category
                    // name as its key.
                    categoryEffect = CategoryChangeEffect(selectedCategory, null)
                    impl.updateRememberedValue(categoryEffect)
                }
                impl.endReplaceGroup()
                Runtime.launchedEffect(categoryEffect as Function2<*, *, *>, impl, selectedKey)
                val filterMovies = moviesOf(moviesState)
                val filterCategory = stringOf(selectedCategory)
                val query = searchState.value as String
                val sortOrder = sortState.value as SortOrder
                val recentMovies = recentState.value as List<*>
                impl.startReplaceGroup(1992935599)
                // The filter inputs are compared with non-short-circuit or, so every changed call
                // runs. The filtered list is rebuilt when any of the six inputs differs.
                val inputsChanged = impl.changed(filterMovies) or impl.changed(filterCategory) or impl.changed(query)
                val filterChanged = impl.changed(sortOrder) or inputsChanged or impl.changed(recentMovies) or impl.changed(favorites)
                var filteredValue = impl.rememberedValue()
                if (filterChanged || filteredValue === empty) {
                    // selection starts as favorites, so "Favorites" and the other branch with an
                    // empty body both keep it. "Recently Viewed" and "All" swap in their own
                    // lists, and any other name filters the full list by category.
                    var selection: List<*> = favorites
                    when (stringOf(selectedCategory)) {
                        "Recently Viewed" -> selection = recentState.value as List<*>
                        "All" -> selection = moviesOf(moviesState)
                        "Favorites" -> {
                        }
                        "Pr\u00e9f\u00e9r\u00e9" -> {
                        }
                        else -> {
                            // Matching uses the same trim-and-"Other" rule as the counts and
                            // ignores case, so selecting "other" or "OTHER" finds the movies whose
                            // category name is blank.
                            val inCategory = ArrayList<Any?>()
                            selection = inCategory
                            for (entry in moviesOf(moviesState)) {
                                var category = (entry as MediaItem).categoryName.trim()
                                if (category.isBlank()) {
                                    category = "Other"
                                }
                                if (category.equals(stringOf(selectedCategory), ignoreCase = true)) {
                                    inCategory.add(entry)
                                }
                            }
                        }
                    }
                    // A blank query leaves the selection as it is. Otherwise a movie stays when
                    // its title or genre contains the query, ignoring case. Example: the query
                    // "dram" keeps a movie whose genre is "Drama".
                    if (!(searchState.value as String).isBlank()) {
                        val matches = ArrayList<Any?>()
                        val iterator = selection.iterator()
                        while (iterator.hasNext()) {
                            val entry = iterator.next()
                            val item = entry as MediaItem
                            if (!item.title.contains(searchState.value as String, ignoreCase = true) &&
                                !item.genre.contains(searchState.value as String, ignoreCase = true)) {
                                continue
                            }
                            matches.add(entry)
                        }
                        selection = matches
                    }
                    // Sorts by ordinal. Ordinal 0 keeps the selection order, ordinals 1 and 2 use
                    // MovieComparator with arguments 2 and 3, and any other ordinal throws
                    // UnmatchedBranchException. sortedWith returns a new list, so the source lists
                    // are not reordered.
                    val ordinal = (sortState.value as SortOrder).ordinal
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            if (ordinal != 2) {
                                throw UnmatchedBranchException()
                            }
                            filteredValue = (selection as List<Any?>).sortedWith(MovieComparator(3) as Comparator<Any?>)
                        } else {
                            filteredValue = (selection as List<Any?>).sortedWith(MovieComparator(2) as Comparator<Any?>)
                        }
                    } else {
                        filteredValue = selection
                    }
                    impl.updateRememberedValue(filteredValue)
                }
                val filtered = filteredValue as List<*>
                impl.endReplaceGroup()
                val listState = ListStates.remember(impl)
                val gridState = GridStates.rememberGridState(impl)
                impl.startReplaceGroup(1992969794)
                val requesterValue = impl.rememberedValue()
                // The focus requester and the focus map are created once. The map starts as an
                // empty LinkedHashMap and is shared by the sidebar rows, the grid and
                // FocusMapEffect.
                val focusRequester = (if (requesterValue === empty) Outlines.rememberFocusRequester(impl) else requesterValue) as Requester
                var focusMapValue = ComposeOps.restartReplaceGroup(impl, 1992971864)
                if (focusMapValue === empty) {
                    focusMapValue = LinkedHashMap<Any?, Any?>()
                    impl.updateRememberedValue(focusMapValue)
                }
                val focusMap = focusMapValue as Map<*, *>
                impl.endReplaceGroup()
                val scrollKey = stringOf(selectedCategory)
                impl.startReplaceGroup(1992974786)
                val gridStateChanged = impl.changed(gridState)
                var scrollEffect = impl.rememberedValue()
                // ScrollToTopEffect is launched with the selected category name as its key, and
                // the effect object is rebuilt if the grid state changes.
                if (gridStateChanged || scrollEffect === empty) {
                    scrollEffect = ScrollToTopEffect(gridState, null)
                    impl.updateRememberedValue(scrollEffect)
                }
                impl.endReplaceGroup()
                Runtime.launchedEffect(scrollEffect as Function2<*, *, *>, impl, scrollKey)
                impl.startReplaceGroup(1992978685)
                val focusMapChanged = impl.changedInstance(focusMap)
                var focusEffect = impl.rememberedValue()
                if (focusMapChanged || focusEffect === empty) {
                    focusEffect = FocusMapEffect(focusMap, null)
                    impl.updateRememberedValue(focusEffect)
                }
                impl.endReplaceGroup()
                // FocusMapEffect is launched with Unit as its key, so category and list changes do
                // not supply a new key for it.
                Runtime.launchedEffect(focusEffect as Function2<*, *, *>, impl, Unit)

                // Root row: sidebar on the left, movie content on the right
                val rootModifier = androidx.compose.foundation.a_2.c(androidx.compose.foundation.layout.d_2.c(root),
                    Colors.fromLong(4278783254L))
                val startArrangement = Arrangements.start
                val topAlignment = Alignments.top
                val rootPolicy = Rows.rowPolicy(startArrangement, topAlignment, impl, 0)
                val rootHash = Runtime.currentKeyHash(impl)
                val rootLocals = impl.currentCompositionLocals()
                val rootContent = Modifiers.materialize(impl, rootModifier)
                val rootFactory = NodeFactory.constructorFunction()
                // Every node emission here follows the same sequence. Check the applier type, call
                // startNode, then createNode on first insertion or useNode on recomposition. Next
                // set the measure policy and locals, update the key hash when inserting or when
                // the stored hash differs, and set the materialized modifier. Each startNode needs
                // one matching endNode later, closed in reverse order of opening.
                if (impl.applier() !is Applier) {
                    Runtime.invalidApplier()
                    throw NullPointerException()
                }
                impl.startNode()
                if (impl.isInserting()) {
                    impl.createNode(rootFactory)
                } else {
                    impl.useNode()
                }
                val rootSetter = ComposeOps.setRowNode(impl, rootPolicy, impl, rootLocals)
                if (impl.isInserting() || impl.rememberedValue() != rootHash) {
                    ComposeOps.setKeyHash(rootHash, impl, rootHash, rootSetter)
                }
                Runtime.update(NodeFactory.modifierSetter(), impl, rootContent)
                val sidebarBase = androidx.compose.foundation.a_2.c(androidx.compose.foundation.layout.d_2.b(
                    androidx.compose.foundation.layout.d_2.n(root, 280f)), Colors.fromLong(4279112482L))
                val thinBorder = 1f
                val sidebarBordered = SharedOps.borderColor(sidebarBase, thinBorder, Colors.fromInt(452984831))
                val space14 = 14f
                val sidebarModifier = androidx.compose.foundation.layout.a_2.j(sidebarBordered, space14, space14)
                val topStart = Alignments.topStart
                val sidebarPolicy = Boxes.boxPolicy(topStart, false)
                val sidebarHash = Runtime.currentKeyHash(impl)
                val sidebarLocals = impl.currentCompositionLocals()
                val sidebarContent = Modifiers.materialize(impl, sidebarModifier)
                val sidebarFactory = NodeFactory.constructorFunction()
                if (impl.applier() !is Applier) {
                    Runtime.invalidApplier()
                    throw NullPointerException()
                }
                impl.startNode()
                if (impl.isInserting()) {
                    impl.createNode(sidebarFactory)
                } else {
                    impl.useNode()
                }
                val sidebarSetter = ComposeOps.setBoxNode(impl, sidebarPolicy, impl, sidebarLocals)
                if (impl.isInserting() || impl.rememberedValue() != sidebarHash) {
                    ComposeOps.setKeyHash(sidebarHash, impl, sidebarHash, sidebarSetter)
                }
                Runtime.update(NodeFactory.modifierSetter(), impl, sidebarContent)
                val sideColumnModifier = androidx.compose.foundation.layout.d_2.c(root)
                val topArrangement = Arrangements.top
                val startAlignment = Alignments.start
                val sideColumnPolicy = Columns.columnPolicy(topArrangement, startAlignment, impl, 0)
                val sideColumnHash = Runtime.currentKeyHash(impl)
                val sideColumnLocals = impl.currentCompositionLocals()
                val sideColumnContent = Modifiers.materialize(impl, sideColumnModifier)
                val sideColumnFactory = NodeFactory.constructorFunction()
                if (impl.applier() !is Applier) {
                    Runtime.invalidApplier()
                    throw NullPointerException()
                }
                impl.startNode()
                if (impl.isInserting()) {
                    impl.createNode(sideColumnFactory)
                } else {
                    impl.useNode()
                }
                val sideColumnSetter = ComposeOps.setColumnNode(impl, sideColumnPolicy, impl, sideColumnLocals)
                if (impl.isInserting() || impl.rememberedValue() != sideColumnHash) {
                    ComposeOps.setKeyHash(sideColumnHash, impl, sideColumnHash, sideColumnSetter)
                }
                Runtime.update(NodeFactory.modifierSetter(), impl, sideColumnContent)
                val centerHorizontally = Alignments.centerHorizontally
                val headerModifier = androidx.compose.foundation.layout.d_2.e(root)
                val headerPolicy = Columns.columnPolicy(topArrangement, centerHorizontally, impl, 48)
                val headerHash = Runtime.currentKeyHash(impl)
                val headerLocals = impl.currentCompositionLocals()
                val headerContent = Modifiers.materialize(impl, headerModifier)
                val headerFactory = NodeFactory.constructorFunction()
                if (impl.applier() !is Applier) {
                    Runtime.invalidApplier()
                    throw NullPointerException()
                }
                impl.startNode()
                if (impl.isInserting()) {
                    impl.createNode(headerFactory)
                } else {
                    impl.useNode()
                }
                val headerSetter = ComposeOps.setColumnNode(impl, headerPolicy, impl, headerLocals)
                if (impl.isInserting() || impl.rememberedValue() != headerHash) {
                    ComposeOps.setKeyHash(headerHash, impl, headerHash, headerSetter)
                }
                Runtime.update(NodeFactory.modifierSetter(), impl, headerContent)
                val logoSize = androidx.compose.foundation.layout.d_2.j(root, 68f)
                val space12 = 12f
                val logoModifier = SharedOps.borderShape(androidx.compose.foundation.a_2.c(Layouts.clip(logoSize,
                    Shapes.rounded(space12)), Colors.fromInt(587192064)), 1.5f, Colors.fromLong(4294956800L),
                    Shapes.rounded(space12))
                val center = Alignments.center
                val logoPolicy = Boxes.boxPolicy(center, false)
                val logoHash = Runtime.currentKeyHash(impl)
                val logoLocals = impl.currentCompositionLocals()
                val logoContent = Modifiers.materialize(impl, logoModifier)
                val logoFactory = NodeFactory.constructorFunction()
                if (impl.applier() !is Applier) {
                    Runtime.invalidApplier()
                    throw NullPointerException()
                }
                impl.startNode()
                if (impl.isInserting()) {
                    impl.createNode(logoFactory)
                } else {
                    impl.useNode()
                }
                val logoSetter = ComposeOps.setBoxNode(impl, logoPolicy, impl, logoLocals)
                if (impl.isInserting() || impl.rememberedValue() != logoHash) {
                    ComposeOps.setKeyHash(logoHash, impl, logoHash, logoSetter)
                }
                Runtime.update(NodeFactory.modifierSetter(), impl, logoContent)
                val movieIcon = Layouts.movieIcon()
                val logoTint = Colors.fromLong(4294956800L)
                val size38 = 38f
                Icons.icon(movieIcon, "Films", androidx.compose.foundation.layout.d_2.j(root, size38), logoTint, impl, 3504, 0)
                // Closes the logo box. The header column stays open for the spacer and nav row
                // that follow.
                impl.endNode()
                Spacers.spacer(impl, androidx.compose.foundation.layout.d_2.f(root, 10f))
                val navModifier = androidx.compose.foundation.layout.d_2.e(root)
                val navPolicy = Rows.rowPolicy(Arrangements.navArrangement, topAlignment, impl, 6)
                val navHash = Runtime.currentKeyHash(impl)
                val navLocals = impl.currentCompositionLocals()
                val navContent = Modifiers.materialize(impl, navModifier)
                val navFactory = NodeFactory.constructorFunction()
                if (impl.applier() !is Applier) {
                    Runtime.invalidApplier()
                    throw NullPointerException()
                }
                impl.startNode()
                if (impl.isInserting()) {
                    impl.createNode(navFactory)
                } else {
                    impl.useNode()
                }
                val navSetter = ComposeOps.setRowNode(impl, navPolicy, impl, navLocals)
                if (impl.isInserting() || impl.rememberedValue() != navHash) {
                    ComposeOps.setKeyHash(navHash, impl, navHash, navSetter)
                }
                Runtime.update(NodeFactory.modifierSetter(), impl, navContent)
                val centerVertically = Alignments.centerVertically
                impl.startReplaceGroup(60633614)
                var backValue = impl.rememberedValue()
                if (backValue === empty) {
                    // The back action is remembered once and receives both the selected category
                    // state and the search state.
                    backValue = TwoStateAction(selectedCategory, searchState, 4)
                    impl.updateRememberedValue(backValue)
                }
                val backAction = backValue as () -> Unit
                impl.endReplaceGroup()
                val backClickable = androidx.compose.foundation.a_2.f(root, false, null, backAction, 7)
                val space4 = 4f
                val backModifier = androidx.compose.foundation.layout.a_2.i(backClickable, space4)
                val backPolicy = Rows.rowPolicy(startArrangement, centerVertically, impl, 48)
                val backHash = Runtime.currentKeyHash(impl)
                val backLocals = impl.currentCompositionLocals()
                val backContent = Modifiers.materialize(impl, backModifier)
                val backFactory = NodeFactory.constructorFunction()
                if (impl.applier() !is Applier) {
                    Runtime.invalidApplier()
                    throw NullPointerException()
                }
                impl.startNode()
                if (impl.isInserting()) {
                    impl.createNode(backFactory)
                } else {
                    impl.useNode()
                }
                val backSetter = ComposeOps.setRowNode(impl, backPolicy, impl, backLocals)
                if (impl.isInserting() || impl.rememberedValue() != backHash) {
                    ComposeOps.setKeyHash(backHash, impl, backHash, backSetter)
                }
                Runtime.update(NodeFactory.modifierSetter(), impl, backContent)
                val backIcon = Arrows.back()
                val backTint = Colors.light()
                val space16 = 16f
                Icons.icon(backIcon, "Back", androidx.compose.foundation.layout.d_2.j(root, space16), backTint, impl, 3504, 0)
                Spacers.spacer(impl, androidx.compose.foundation.layout.d_2.n(root, space4))
                val backTextColor = Colors.light()
                val backTextSize = Extensions.sp(12)
                Texts.text("Back", null, backTextColor, backTextSize, null, Styles.labelWeight(), null, 0L, null, null, 0L, 0,
                    false, 0, 0, null, null, impl, 200070, 0, 131026)
                // Closes the back row. The search label row, the nav row and the header column are
                // then closed in that order.
                impl.endNode()
                val searchLabelModifier = androidx.compose.foundation.layout.a_2.i(root, space4)
                val searchLabelPolicy = Rows.rowPolicy(startArrangement, centerVertically, impl, 48)
                val searchLabelHash = Runtime.currentKeyHash(impl)
                val searchLabelLocals = impl.currentCompositionLocals()
                val searchLabelContent = Modifiers.materialize(impl, searchLabelModifier)
                val searchLabelFactory = NodeFactory.constructorFunction()
                if (impl.applier() !is Applier) {
                    Runtime.invalidApplier()
                    throw NullPointerException()
                }
                impl.startNode()
                if (impl.isInserting()) {
                    impl.createNode(searchLabelFactory)
                } else {
                    impl.useNode()
                }
                val searchLabelSetter = ComposeOps.setRowNode(impl, searchLabelPolicy, impl, searchLabelLocals)
                if (impl.isInserting() || impl.rememberedValue() != searchLabelHash) {
                    ComposeOps.setKeyHash(searchLabelHash, impl, searchLabelHash, searchLabelSetter)
                }
                Runtime.update(NodeFactory.modifierSetter(), impl, searchLabelContent)
                val searchIcon = Styles.searchIcon()
                val searchTint = Colors.fromLong(4294956800L)
                Icons.icon(searchIcon, "Search", androidx.compose.foundation.layout.d_2.j(root, space16), searchTint, impl, 3504, 0)
                Spacers.spacer(impl, androidx.compose.foundation.layout.d_2.n(root, space4))
                Texts.text("Search", null, Colors.fromLong(4294956800L), Extensions.sp(12), null, Styles.labelWeight(), null, 0L,
                    null, null, 0L, 0, false, 0, 0, null, null, impl, 200070, 0, 131026)
                impl.endNode()
                impl.endNode()
                val space8 = 8f
                Spacers.spacer(impl, androidx.compose.foundation.layout.d_2.f(root, space8))
                Dividers.horizontal(null, thinBorder, Colors.fromInt(536870911), impl, 432)
                Spacers.spacer(impl, androidx.compose.foundation.layout.d_2.f(root, space8))
                impl.endNode()
                val categorySpacing = Arrangements.spacedBy(space4)
                val categoryModifier = Groups.focusGroup(androidx.compose.foundation.layout.d_2.e(root))
                impl.startReplaceGroup(-316188532)
                val categoryContentChanged = impl.changedInstance(categories) or impl.changedInstance(focusMap) or
                    impl.changedInstance(filtered)
                var categoryContent = impl.rememberedValue()
                // The sidebar item content is rebuilt when the category list, the focus map or the
                // filtered list instance changes. It also captures selectedCategory and the focus
                // requester, which keep the same identity across passes.
                if (categoryContentChanged || categoryContent === empty) {
                    categoryContent = CategoryRowContent(categories, focusMap, filtered, selectedCategory, focusRequester, 0)
                    impl.updateRememberedValue(categoryContent)
                }
                val categoryItems = categoryContent as Function1<*, *>
                impl.endReplaceGroup()
                Layouts.lazyList(categoryModifier, listState, null, false, categorySpacing, null, null, false, categoryItems,
                    impl, 24576, 236)
                // These two endNode calls close the side column and then the sidebar box. Only the
                // root row is left open before the content column starts.
                impl.endNode()
                impl.endNode()

                // Content column: toolbar and movie grid
                val contentBase = androidx.compose.foundation.layout.d_2.c(root)
                val space20 = 20f
                val contentModifier = androidx.compose.foundation.layout.a_2.j(contentBase, space20, space14)
                val contentPolicy = Columns.columnPolicy(topArrangement, startAlignment, impl, 0)
                val contentHash = Runtime.currentKeyHash(impl)
                val contentLocals = impl.currentCompositionLocals()
                val contentMaterialized = Modifiers.materialize(impl, contentModifier)
                val contentFactory = NodeFactory.constructorFunction()
                if (impl.applier() !is Applier) {
                    Runtime.invalidApplier()
                    throw NullPointerException()
                }
                impl.startNode()
                if (impl.isInserting()) {
                    impl.createNode(contentFactory)
                } else {
                    impl.useNode()
                }
                val contentSetter = ComposeOps.setColumnNode(impl, contentPolicy, impl, contentLocals)
                if (impl.isInserting() || impl.rememberedValue() != contentHash) {
                    ComposeOps.setKeyHash(contentHash, impl, contentHash, contentSetter)
                }
                Runtime.update(NodeFactory.modifierSetter(), impl, contentMaterialized)
                // The toolbar row holds the sort box, the search box and the title text, in that
                // order.
                val toolbarModifier = androidx.compose.foundation.layout.a_2.m(androidx.compose.foundation.layout.d_2.e(root),
                    0.0f, 0.0f, 0.0f, space12, 7)
                val toolbarPolicy = Rows.rowPolicy(Arrangements.toolbarArrangement(), centerVertically, impl, 54)
                val toolbarHash = Runtime.currentKeyHash(impl)
                val toolbarLocals = impl.currentCompositionLocals()
                val toolbarContent = Modifiers.materialize(impl, toolbarModifier)
                val toolbarFactory = NodeFactory.constructorFunction()
                if (impl.applier() !is Applier) {
                    Runtime.invalidApplier()
                    throw NullPointerException()
                }
                impl.startNode()
                if (impl.isInserting()) {
                    impl.createNode(toolbarFactory)
                } else {
                    impl.useNode()
                }
                val toolbarSetter = ComposeOps.setRowNode(impl, toolbarPolicy, impl, toolbarLocals)
                if (impl.isInserting() || impl.rememberedValue() != toolbarHash) {
                    ComposeOps.setKeyHash(toolbarHash, impl, toolbarHash, toolbarSetter)
                }
                Runtime.update(NodeFactory.modifierSetter(), impl, toolbarContent)
                val sortBoxPolicy = Boxes.boxPolicy(topStart, false)
                val sortBoxHash = Runtime.currentKeyHash(impl)
                val sortBoxLocals = impl.currentCompositionLocals()
                val sortBoxContent = Modifiers.materialize(impl, root)
                val sortBoxFactory = NodeFactory.constructorFunction()
                if (impl.applier() !is Applier) {
                    Runtime.invalidApplier()
                    throw NullPointerException()
                }
                impl.startNode()
                if (impl.isInserting()) {
                    impl.createNode(sortBoxFactory)
                } else {
                    impl.useNode()
                }
                val sortBoxSetter = ComposeOps.setBoxNode(impl, sortBoxPolicy, impl, sortBoxLocals)
                if (impl.isInserting() || impl.rememberedValue() != sortBoxHash) {
                    ComposeOps.setKeyHash(sortBoxHash, impl, sortBoxHash, sortBoxSetter)
                }
                Runtime.update(NodeFactory.modifierSetter(), impl, sortBoxContent)
                impl.startReplaceGroup(-759062392)
                var sourceValue = impl.rememberedValue()
                if (sourceValue === empty) {
                    sourceValue = InteractionSources.create()
                    impl.updateRememberedValue(sourceValue)
                }
                val sortSource = sourceValue as InteractionSource
                impl.endReplaceGroup()
                // The sort chip border is 2 units wide with the accent color while focused.
                // Otherwise it uses the thin width and a translucent color. The same interaction
                // source is passed to the click modifier, so focus and clicks report through one
                // source.
                val sortFocused = Focus.collectIsFocused(sortSource, impl, 6)
                val sortChipBase = SharedOps.borderShape(androidx.compose.foundation.a_2.c(Layouts.clip(root,
                    Shapes.rounded(space8)), Colors.fromLong(4280166715L)),
                    if (sortFocused.value as Boolean) 2f else thinBorder,
                    if (sortFocused.value as Boolean) Colors.fromLong(4294956800L) else Colors.fromInt(872415231),
                    Shapes.rounded(space8))
                impl.startReplaceGroup(-759036095)
                var openValue = impl.rememberedValue()
                if (openValue === empty) {
                    // BooleanStateAction objects tagged 22 and 23 both wrap menuState. One becomes
                    // the chip's click action and the other the dropdown's dismiss action.
                    openValue = BooleanStateAction(menuState, 22)
                    impl.updateRememberedValue(openValue)
                }
                val openMenu = openValue as () -> Unit
                impl.endReplaceGroup()
                val sortChipModifier = androidx.compose.foundation.layout.a_2.j(androidx.compose.foundation.a_2.e(sortChipBase,
                    sortSource, null, false, null, openMenu, 28), space14, space8)
                val sortChipPolicy = Rows.rowPolicy(startArrangement, centerVertically, impl, 48)
                val sortChipHash = Runtime.currentKeyHash(impl)
                val sortChipLocals = impl.currentCompositionLocals()
                val sortChipContent = Modifiers.materialize(impl, sortChipModifier)
                val sortChipFactory = NodeFactory.constructorFunction()
                if (impl.applier() !is Applier) {
                    Runtime.invalidApplier()
                    throw NullPointerException()
                }
                impl.startNode()
                if (impl.isInserting()) {
                    impl.createNode(sortChipFactory)
                } else {
                    impl.useNode()
                }
                val sortChipSetter = ComposeOps.setRowNode(impl, sortChipPolicy, impl, sortChipLocals)
                if (impl.isInserting() || impl.rememberedValue() != sortChipHash) {
                    ComposeOps.setKeyHash(sortChipHash, impl, sortChipHash, sortChipSetter)
                }
                Runtime.update(NodeFactory.modifierSetter(), impl, sortChipContent)
                Texts.text((sortState.value as SortOrder).label, null, Colors.light(), Extensions.sp(13), null,
                    Styles.sortWeight(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 200064, 0, 131026)
                Spacers.spacer(impl, androidx.compose.foundation.layout.d_2.n(root, space8))
                Icons.icon(Extensions.dropDownIcon(), null, null, Colors.fromLong(4294956800L), impl, 3120, 4)
                impl.endNode()
                val menuExpanded = menuState.value as Boolean
                impl.startReplaceGroup(-759009799)
                var closeValue = impl.rememberedValue()
                if (closeValue === empty) {
                    closeValue = BooleanStateAction(menuState, 23)
                    impl.updateRememberedValue(closeValue)
                }
                val closeMenu = closeValue as () -> Unit
                impl.endReplaceGroup()
                // menuState is read on every pass to decide whether the dropdown is expanded.
                // SortMenuContent receives both sortState and menuState.
                Menus.dropdown(menuExpanded, closeMenu, androidx.compose.foundation.a_2.c(root, Colors.fromLong(4280166715L)),
                    0L, null, null, null, 0L, 0.0f, 0.0f, null,
                    ComposableLambdas.remember(-993809788, SortMenuContent(sortState, menuState, 1), impl), impl, 432, 48)
                impl.endNode()
                val searchBoxModifier = androidx.compose.foundation.layout.a_2.k(SharedOps.borderShape(
                    androidx.compose.foundation.a_2.c(Layouts.clip(androidx.compose.foundation.layout.d_2.f(
                        androidx.compose.foundation.layout.d_2.n(root, 260f), size38), Shapes.rounded(space20)),
                        Colors.fromInt(587202559)), thinBorder, Colors.fromInt(872415231), Shapes.rounded(space20)),
                    space12, 0.0f, 2)
                val searchBoxPolicy = Boxes.boxPolicy(Alignments.centerStart, false)
                val searchBoxHash = Runtime.currentKeyHash(impl)
                val searchBoxLocals = impl.currentCompositionLocals()
                val searchBoxContent = Modifiers.materialize(impl, searchBoxModifier)
                val searchBoxFactory = NodeFactory.constructorFunction()
                if (impl.applier() !is Applier) {
                    Runtime.invalidApplier()
                    throw NullPointerException()
                }
                impl.startNode()
                if (impl.isInserting()) {
                    impl.createNode(searchBoxFactory)
                } else {
                    impl.useNode()
                }
                val searchBoxSetter = ComposeOps.setBoxNode(impl, searchBoxPolicy, impl, searchBoxLocals)
                if (impl.isInserting() || impl.rememberedValue() != searchBoxHash) {
                    ComposeOps.setKeyHash(searchBoxHash, impl, searchBoxHash, searchBoxSetter)
                }
                Runtime.update(NodeFactory.modifierSetter(), impl, searchBoxContent)
                val searchRowPolicy = Rows.rowPolicy(startArrangement, centerVertically, impl, 48)
                val searchRowHash = Runtime.currentKeyHash(impl)
                val searchRowLocals = impl.currentCompositionLocals()
                val searchRowContent = Modifiers.materialize(impl, root)
                val searchRowFactory = NodeFactory.constructorFunction()
                if (impl.applier() !is Applier) {
                    Runtime.invalidApplier()
                    throw NullPointerException()
                }
                impl.startNode()
                if (impl.isInserting()) {
                    impl.createNode(searchRowFactory)
                } else {
                    impl.useNode()
                }
                val searchRowSetter = ComposeOps.setRowNode(impl, searchRowPolicy, impl, searchRowLocals)
                if (impl.isInserting() || impl.rememberedValue() != searchRowHash) {
                    ComposeOps.setKeyHash(searchRowHash, impl, searchRowHash, searchRowSetter)
                }
                Runtime.update(NodeFactory.modifierSetter(), impl, searchRowContent)
                val fieldIcon = Styles.searchIcon()
                val fieldIconTint = Colors.fromLong(2298478591L)
                Icons.icon(fieldIcon, null, androidx.compose.foundation.layout.d_2.j(root, 18f), fieldIconTint, impl, 3504, 0)
                Spacers.spacer(impl, androidx.compose.foundation.layout.d_2.n(root, space8))
                val fieldValue = searchState.value as String
                val fieldStyle = TextStyle(Colors.light(), Extensions.sp(13), null, 0L, 0, 0L, 16777212)
                val cursorBrush = SolidBrush(Colors.fromLong(4294956800L))
                val fieldModifier = androidx.compose.foundation.layout.d_2.e(root)
                impl.startReplaceGroup(60933812)
                var setterValue = impl.rememberedValue()
                if (setterValue === empty) {
                    setterValue = ValueStateAction(searchState, 15)
                    impl.updateRememberedValue(setterValue)
                }
                val onQueryChange = setterValue as Function1<*, *>
                impl.endReplaceGroup()
                // The text field shows searchState and writes edits through ValueStateAction, so
                // the typed text becomes the query that the filter above reads on the next pass.
                TextFields.basicTextField(fieldValue, onQueryChange, fieldModifier, false, false, fieldStyle, null, null, true,
                    0, 0, null, null, null, cursorBrush,
                    ComposableLambdas.remember(-1734797071, SearchPlaceholder(searchState, 1), impl), impl, 100860336,
                    221184, 16088)
                impl.endNode()
                impl.endNode()
                // The title is the selected category in upper case plus the filtered count, so
                // selecting "Drama" with 12 matches shows "DRAMA (12)". Kotlin's uppercase() uses
                // the invariant locale.
                val title = stringOf(selectedCategory).uppercase()
                Texts.text(title + " (" + filtered.size + ")", null, Colors.light(), Extensions.sp(18), null,
                    Styles.titleWeight(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 200064, 0, 131026)
                impl.endNode()
                // Empty and non-empty results sit in replace groups with different keys. Switching
                // between them discards one subtree rather than reusing it for the other.
                if (filtered.isEmpty()) {
                    impl.startReplaceGroup(987930419)
                    val emptyModifier = Groups.focusGroup(androidx.compose.foundation.layout.d_2.c(root))
                    val emptyPolicy = Boxes.boxPolicy(center, false)
                    val emptyHash = Runtime.currentKeyHash(impl)
                    val emptyLocals = impl.currentCompositionLocals()
                    val emptyContent = Modifiers.materialize(impl, emptyModifier)
                    val emptyFactory = NodeFactory.constructorFunction()
                    if (impl.applier() !is Applier) {
                        Runtime.invalidApplier()
                        throw NullPointerException()
                    }
                    impl.startNode()
                    if (impl.isInserting()) {
                        impl.createNode(emptyFactory)
                    } else {
                        impl.useNode()
                    }
                    val emptySetter = ComposeOps.setBoxNode(impl, emptyPolicy, impl, emptyLocals)
                    if (impl.isInserting() || impl.rememberedValue() != emptyHash) {
                        ComposeOps.setKeyHash(emptyHash, impl, emptyHash, emptySetter)
                    }
                    Runtime.update(NodeFactory.modifierSetter(), impl, emptyContent)
                    Texts.text("Aucun film trouv\u00e9 dans cette cat\u00e9gorie.", null, Colors.fromLong(4284773515L),
                        Extensions.sp(15), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 3462, 0,
                        131058)
                    impl.endNode()
                    impl.endReplaceGroup()
                } else {
                    impl.startReplaceGroup(988440896)
                    // A grid of five fixed columns with equal 14-unit row and column spacing and
                    // 24 units of vertical content padding.
                    val columns = FixedCells(5)
                    val contentPadding = androidx.compose.foundation.layout.a_2.d(0.0f, 24f, 7)
                    val rowSpacing = Arrangements.spacedBy(space14)
                    val columnSpacing = Arrangements.spacedBy(space14)
                    val gridModifier = Groups.focusGroup(androidx.compose.foundation.layout.d_2.e(root))
                    impl.startReplaceGroup(-106647555)
                    // The grid content is rebuilt when onMovieClick was reported different (bits
                    // 4–6 equal 32), or when the filtered list, focus map or repository instance
                    // changes.
                    val gridContentChanged = ((dirtyAll and 0x70) == 32) or
                        (impl.changedInstance(filtered) or impl.changedInstance(focusMap)) or impl.changedInstance(repository)
                    var gridContent = impl.rememberedValue()
                    if (gridContentChanged || gridContent === empty) {
                        val content = MovieGridContent(filtered, focusRequester, focusMap, onMovieClick, repository,
                            selectedCategory, 2)
                        impl.updateRememberedValue(content)
                        gridContent = content
                    }
                    val gridItems = gridContent as Function1<*, *>
                    impl.endReplaceGroup()
                    b_2.c(columns, gridModifier, gridState, contentPadding, false, columnSpacing, rowSpacing, null, false,
                        gridItems, impl, 1772544, 400)
                    impl.endReplaceGroup()
                }
                // Closes the content column and then the root row, which are the two nodes still
                // open.
                impl.endNode()
                impl.endNode()
                // After a full pass, resultModifier becomes ModifierRoot.INSTANCE, and that value
                // rather than the argument is what the restart lambda receives.
                resultModifier = root
            }
            val scope = impl.endRestartGroup()
            if (scope != null) {
                // Unlike the other composables here, this one installs its restart lambda through
                // updateScope instead of assigning block.
                scope.updateScope(MoviesScreenRestart(repository, onMovieClick, resultModifier, changed, 2))
            }
        }

        /**
         * An unchecked cast of the state value; a value that is not a List throws
         * ClassCastException.
         */
        @JvmStatic
        fun moviesOf(state: MutableState): List<*> {
            return state.value as List<*>
        }

        /**
         * An unchecked cast of the state value; a value that is not a String throws
         * ClassCastException.
         */
        @JvmStatic
        fun stringOf(state: MutableState): String {
            return state.value as String
        }

        /**
         * Dialog that runs a playlist load and reports its progress. It keeps four step statuses
         * that start at LoadStatus.WAITING, a verification label, three counters, a nullable
         * result and a reload counter, all as structural-policy MutableState created once. A
         * PlaylistLoadEffect receives these states and runs as a launched effect keyed by the
         * reload counter, so a new counter value supplies a new key. The dialog content reads the
         * same states.
         */
        @JvmStatic
        fun playlistLoadDialog(playlist: Playlist, repository: ContentRepository, accountRepository: AccountRepository,
            manager: PlaylistManager, onFinished: () -> Unit, onDismiss: () -> Unit, composer: Composer, changed: Int) {
            val impl = composer as ComposerImplementation
            impl.startRestartGroup(431150402)
            var dirty: Int
            if ((changed and 6) == 0) {
                dirty = (if (impl.changed(playlist)) 4 else 2) or changed
            } else {
                dirty = changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (impl.changedInstance(repository)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (impl.changedInstance(accountRepository)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (impl.changedInstance(manager)) 2048 else 1024)
            }
            if ((changed and 0x6000) == 0) {
                dirty = dirty or (if (impl.changedInstance(onFinished)) 16384 else 8192)
            }
            val dirtyAll = if ((0x30000 and changed) == 0) {
                dirty or (if (impl.changedInstance(onDismiss)) 131072 else 65536)
            } else {
                dirty
            }
            // Six parameters fill six triples, from bits 1–3 up to bits 16–18. 0x12493 keeps bit 0
            // and the low bit of each triple, and 74898 (0x12492) means all six read 'same' with
            // bit 0 clear.
            if ((dirtyAll and 0x12493) == 74898 && impl.isSkipping()) {
                impl.skipToGroupEnd()
            } else {
                val colors = impl.consume(ThemeLocals.colors) as ThemeColors
                val context = impl.consume(AndroidCompositionLocals_androidKt.b) as Context
                impl.startReplaceGroup(-662030094)
                var firstStepValue = impl.rememberedValue()
                val empty = EmptyMarker.EMPTY
                val policy = Token.structural
                if (firstStepValue === empty) {
                    // Each state is created in its own keyed slot only when that slot is empty.
                    // The order of these blocks fixes which slot holds which state, so keep that
                    // order when adding new states.
                    firstStepValue = Runtime.mutableStateOfWithPolicy(LoadStatus.WAITING, policy)
                    impl.updateRememberedValue(firstStepValue)
                }
                val firstStatus = firstStepValue as MutableState
                var secondStepValue = Outlines.nextGroupValue(impl, false, -662027566)
                if (secondStepValue === empty) {
                    secondStepValue = Runtime.mutableStateOfWithPolicy(LoadStatus.WAITING, policy)
                    impl.updateRememberedValue(secondStepValue)
                }
                val secondStatus = secondStepValue as MutableState
                var thirdStepValue = Outlines.nextGroupValue(impl, false, -662025038)
                if (thirdStepValue === empty) {
                    thirdStepValue = Runtime.mutableStateOfWithPolicy(LoadStatus.WAITING, policy)
                    impl.updateRememberedValue(thirdStepValue)
                }
                val thirdStatus = thirdStepValue as MutableState
                var fourthStepValue = Outlines.nextGroupValue(impl, false, -662022510)
                if (fourthStepValue === empty) {
                    fourthStepValue = Runtime.mutableStateOfWithPolicy(LoadStatus.WAITING, policy)
                    impl.updateRememberedValue(fourthStepValue)
                }
                val fourthStatus = fourthStepValue as MutableState
                var verificationValue = Outlines.nextGroupValue(impl, false, -662020086)
                if (verificationValue === empty) {
                    verificationValue = Runtime.mutableStateOfWithPolicy("Device Verified", policy)
                    impl.updateRememberedValue(verificationValue)
                }
                val verificationText = verificationValue as MutableState
                var firstCountValue = Outlines.nextGroupValue(impl, false, -662017926)
                if (firstCountValue === empty) {
                    firstCountValue = Runtime.mutableStateOfWithPolicy(0, policy)
                    impl.updateRememberedValue(firstCountValue)
                }
                val firstCount = firstCountValue as MutableState
                var secondCountValue = Outlines.nextGroupValue(impl, false, -662016198)
                if (secondCountValue === empty) {
                    secondCountValue = Runtime.mutableStateOfWithPolicy(0, policy)
                    impl.updateRememberedValue(secondCountValue)
                }
                val secondCount = secondCountValue as MutableState
                var thirdCountValue = Outlines.nextGroupValue(impl, false, -662014470)
                if (thirdCountValue === empty) {
                    thirdCountValue = Runtime.mutableStateOfWithPolicy(0, policy)
                    impl.updateRememberedValue(thirdCountValue)
                }
                val thirdCount = thirdCountValue as MutableState
                var resultValue = Outlines.nextGroupValue(impl, false, -662012666)
                if (resultValue === empty) {
                    resultValue = Runtime.mutableStateOfWithPolicy(null, policy)
                    impl.updateRememberedValue(resultValue)
                }
                val resultState = resultValue as MutableState
                var reloadValue = Outlines.nextGroupValue(impl, false, -662010534)
                if (reloadValue === empty) {
                    reloadValue = Runtime.mutableStateOfWithPolicy(0, policy)
                    impl.updateRememberedValue(reloadValue)
                }
                val reloadState = reloadValue as MutableState
                val requesterValue = Outlines.nextGroupValue(impl, false, -662008551)
                val focusRequester = (if (requesterValue === empty) Outlines.rememberFocusRequester(impl) else requesterValue) as Requester
                val primarySourceValue = Outlines.nextGroupValue(impl, false, -662006525)
                val primarySource = (if (primarySourceValue === empty) ComposeOps.rememberInteractionSource(impl) else primarySourceValue) as InteractionSource
                impl.endGroup(false)
                val primaryFocused = Focus.collectIsFocused(primarySource, impl, 6)
                impl.startReplaceGroup(-662001757)
                val secondarySourceValue = impl.rememberedValue()
                val secondarySource = (if (secondarySourceValue === empty) ComposeOps.rememberInteractionSource(impl) else secondarySourceValue) as InteractionSource
                impl.endGroup(false)
                val secondaryFocused = Focus.collectIsFocused(secondarySource, impl, 6)
                // An infinite transition animates a float to 360 with a 1200 ms linear tween
                // passed through Animations.repeat. The resulting rotation is passed to the dialog
                // content.
                val transition = Animations.rememberInfinite("reload_rotation", impl, 0)
                val repeatSpec = Animations.repeat(Animations.tween(1200, 0, Easings.linear, 2), 1, 4)
                val rotation = Animations.animateFloat(transition, 360.0f, repeatSpec, "rotate_icon", impl, 29112, 0)
                val reloadKey = (reloadState.value as Number).toInt()
                impl.startReplaceGroup(-661974868)
                // The load effect object is rebuilt when playlist was reported different (bits 1–3
                // equal 4) or onFinished was (bits 13–15 equal 16384). It is also rebuilt when the
                // repositories, manager or context are different instances.
                val effectChanged = ((dirtyAll and 0xe) == 4) or impl.changedInstance(accountRepository) or
                    impl.changedInstance(manager) or impl.changedInstance(repository) or impl.changedInstance(context) or
                    ((dirtyAll and 0xe000) == 16384)
                var effectValue = impl.rememberedValue()
                if (effectChanged || effectValue === empty) {
                    val effect = PlaylistLoadEffect(playlist, accountRepository, manager, focusRequester, onFinished,
                        resultState, firstStatus, secondStatus, thirdStatus, fourthStatus, verificationText, firstCount,
                        secondCount, thirdCount, repository, context, null)
                    impl.updateRememberedValue(effect)
                    effectValue = effect
                }
                val loadEffect = effectValue as Function2<*, *, *>
                impl.endGroup(false)
                Runtime.launchedEffect(loadEffect, impl, reloadKey)
                impl.startReplaceGroup(-661670439)
                // The dismiss action depends only on onDismiss, through bits 16–18 equal to
                // 131072. It also receives resultState.
                val dismissChanged = (dirtyAll and 0x70000) == 131072
                var dismissValue = impl.rememberedValue()
                if (dismissChanged || dismissValue === empty) {
                    dismissValue = DismissAction(onDismiss, resultState, 0)
                    impl.updateRememberedValue(dismissValue)
                }
                val dismissAction = dismissValue as () -> Unit
                impl.endGroup(false)
                // The content lambda carries every state, both interaction sources and their focus
                // flags, the rotation, the focus requester and onDismiss.
                Components.dialog(dismissAction, DialogProps(3),
                    ComposableLambdas.remember(-1408034983,
                        LoadDialogContent(colors, resultState, rotation, firstStatus, verificationText, secondStatus,
                            firstCount, thirdStatus, secondCount, fourthStatus, thirdCount, secondarySource, onDismiss,
                            focusRequester, primarySource, secondaryFocused, primaryFocused, reloadState), impl),
                    impl, 432, 0)
            }
            val scope = impl.endRestartGroup()
            if (scope != null) {
                scope.block = LoadDialogRestart(playlist, repository, accountRepository, manager, onFinished, onDismiss,
                    changed, 0)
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
         * One line of the load dialog: the label on the left and a status widget chosen by the
         * status ordinal. Ordinal 0 shows a muted "Waiting...", 1 a small progress indicator with
         * "Loading...", 2 a check icon with the detail or count, and 3 an error icon with
         * "Failed". Any other ordinal opens and closes an empty group and then throws
         * UnmatchedBranchException. Bit 0x10 of defaults marks detail as omitted, and an omitted
         * detail resolves to null.
         */
        @JvmStatic
        fun statusRow(label: String, status: LoadStatus, count: Int, colors: ThemeColors, detail: String?,
            composer: Composer, changed: Int, defaults: Int) {
            val impl = composer as ComposerImplementation
            impl.startRestartGroup(788344745)
            var dirty: Int
            if ((changed and 6) == 0) {
                dirty = (if (impl.changed(label)) 4 else 2) or changed
            } else {
                dirty = changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (impl.changed(status)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (impl.changedInt(count)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (impl.changed(colors)) 2048 else 1024)
            }
            val detailDefault = defaults and 0x10
            var detailValue: String?
            if (detailDefault != 0) {
                // An omitted detail sets both high bits of its triple, which include the bit the
                // skip test requires. Its value is replaced with null only when the body runs.
                dirty = dirty or 0x6000
                detailValue = detail
            } else if ((changed and 0x6000) == 0) {
                detailValue = detail
                dirty = dirty or (if (impl.changed(detail)) 16384 else 8192)
            } else {
                detailValue = detail
            }
            // Five triples: 0x2493 keeps bit 0 and the low bit of each triple, and 9362 (0x2492)
            // means all five read 'same'.
            if ((dirty and 0x2493) == 9362 && impl.isSkipping()) {
                impl.skipToGroupEnd()
            } else {
                if (detailDefault != 0) {
                    detailValue = null
                }
                val root = ModifierRoot.INSTANCE
                val rowModifier = androidx.compose.foundation.layout.d_2.d(root, 1.0f)
                val statusArrangement = Arrangements.statusArrangement
                val centerVertically = Alignments.centerVertically
                val rowPolicy = Rows.rowPolicy(statusArrangement, centerVertically, impl, 54)
                val rowHash = impl.compoundKeyHash
                val rowLocals = impl.compositionLocals()
                val rowContent = Modifiers.materialize(impl, rowModifier)
                val factory = NodeFactory.nodeConstructor
                val validApplier = impl.applierValue is Applier
                if (!validApplier) {
                    Runtime.invalidApplier()
                    throw NullPointerException()
                }
                impl.startNode()
                if (impl.inserting) {
                    impl.createNode(factory)
                } else {
                    impl.useNode()
                }
                val setPolicy = NodeFactory.setMeasurePolicy
                Runtime.update(setPolicy, impl, rowPolicy)
                val setLocals = NodeFactory.setLocals
                Runtime.update(setLocals, impl, rowLocals)
                val setKeyHash = NodeFactory.setKeyHash
                // The key hash is updated on first insertion or when the stored hash differs. The
                // same four setters, for policy, locals, key hash and modifier, are reused for
                // every nested row below.
                if (impl.inserting || impl.rememberedValue() != rowHash) {
                    ComposeOps.setKeyHash(rowHash, impl, rowHash, setKeyHash)
                }
                val setModifier = NodeFactory.setModifier
                Runtime.update(setModifier, impl, rowContent)
                Texts.text(label, null, colors.text, Extensions.sp(14), null, Weight.regular, null, 0L, null, null, 0L, 0,
                    false, 0, 0, null, null, impl, (dirty and 0xe) or 0x30c00, 0, 131026)
                val ordinal = status.ordinal
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            if (ordinal != 3) {
                                impl.startReplaceGroup(813563682)
                                impl.endGroup(false)
                                throw UnmatchedBranchException(0)
                            }
                            impl.startReplaceGroup(-547675100)
                            val failedPolicy = Rows.rowPolicy(Arrangements.start, centerVertically, impl, 48)
                            val failedHash = impl.compoundKeyHash
                            val failedLocals = impl.compositionLocals()
                            val failedContent = Modifiers.materialize(impl, root)
                            if (!validApplier) {
                                Runtime.invalidApplier()
                                throw NullPointerException()
                            }
                            impl.startNode()
                            if (impl.inserting) {
                                impl.createNode(factory)
                            } else {
                                impl.useNode()
                            }
                            Runtime.update(setPolicy, impl, failedPolicy)
                            Runtime.update(setLocals, impl, failedLocals)
                            if (impl.inserting || impl.rememberedValue() != failedHash) {
                                ComposeOps.setKeyHash(failedHash, impl, failedHash, setKeyHash)
                            }
                            Runtime.update(setModifier, impl, failedContent)
                            // The error vector is built on first use and stored in
                            // Extensions.errorIcon, so every later failed row reuses it. Its
                            // outline is four curves through (12,2), (2,12), (12,22) and (22,12),
                            // followed by two small closed rectangles.
                            var errorIcon = Extensions.errorIcon
                            if (errorIcon == null) {
                                val builder = VectorBuilder("Filled.Error", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                                val fill = SolidBrush(ColorValue.black)
                                val path = PathBuilder(1)
                                path.moveTo(12.0f, 2.0f)
                                path.curveTo(6.48f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f)
                                path.smoothCurveBy(4.48f, 10.0f, 10.0f, 10.0f)
                                path.smoothCurveBy(10.0f, -4.48f, 10.0f, -10.0f)
                                path.smoothCurveTo(17.52f, 2.0f, 12.0f, 2.0f)
                                path.close()
                                path.moveTo(13.0f, 17.0f)
                                path.horizontalBy(-2.0f)
                                path.verticalBy(-2.0f)
                                path.horizontalBy(2.0f)
                                path.verticalBy(2.0f)
                                path.close()
                                path.moveTo(13.0f, 13.0f)
                                path.horizontalBy(-2.0f)
                                path.lineTo(11.0f, 7.0f)
                                path.horizontalBy(2.0f)
                                path.verticalBy(6.0f)
                                path.close()
                                VectorBuilder.addPath(builder, path.nodes, 0, fill)
                                errorIcon = builder.build()
                                Extensions.errorIcon = errorIcon
                            }
                            val failedColor = Colors.fromLong(4294922834L)
                            Icons.icon(errorIcon, "Failed", androidx.compose.foundation.layout.d_2.j(root, 16f), failedColor,
                                impl, 3504, 0)
                            Spacers.spacer(impl, androidx.compose.foundation.layout.d_2.n(root, 6f))
                            Texts.text("Failed", null, Colors.fromLong(4294922834L), Extensions.sp(13), null, Weight.bold,
                                null, 0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 200070, 0, 131026)
                            // endGroup(true) closes the row opened with startNode, and
                            // endGroup(false) closes the replace group around it. Each status
                            // branch ends the same way.
                            impl.endGroup(true)
                            impl.endGroup(false)
                        } else {
                            impl.startReplaceGroup(-548437948)
                            val loadedPolicy = Rows.rowPolicy(Arrangements.start, centerVertically, impl, 48)
                            val loadedHash = impl.compoundKeyHash
                            val loadedLocals = impl.compositionLocals()
                            val loadedContent = Modifiers.materialize(impl, root)
                            if (!validApplier) {
                                Runtime.invalidApplier()
                                throw NullPointerException()
                            }
                            impl.startNode()
                            if (impl.inserting) {
                                impl.createNode(factory)
                            } else {
                                impl.useNode()
                            }
                            Runtime.update(setPolicy, impl, loadedPolicy)
                            Runtime.update(setLocals, impl, loadedLocals)
                            if (impl.inserting || impl.rememberedValue() != loadedHash) {
                                ComposeOps.setKeyHash(loadedHash, impl, loadedHash, setKeyHash)
                            }
                            Runtime.update(setModifier, impl, loadedContent)
                            val loadedIcon = Styles.checkCircleIcon()
                            val loadedColor = Colors.fromLong(4278249078L)
                            Icons.icon(loadedIcon, "Loaded", androidx.compose.foundation.layout.d_2.j(root, 16f), loadedColor,
                                impl, 3504, 0)
                            Spacers.spacer(impl, androidx.compose.foundation.layout.d_2.n(root, 6f))
                            // A non-blank detail takes precedence over the count, so a detail of
                            // "42 channels" shows "42 channels ✓". A null or blank detail shows
                            // the text that Outlines.joinInt builds from count and the check
                            // suffix.
                            Texts.text(
                                if (detailValue != null && !detailValue.isBlank()) detailValue + " \u2713" else Outlines.joinInt(count, " \u2713"),
                                null, Colors.fromLong(4278249078L), Extensions.sp(13), null, Weight.bold, null, 0L, null, null,
                                0L, 0, false, 0, 0, null, null, impl, 200064, 0, 131026)
                            impl.endGroup(true)
                            impl.endGroup(false)
                        }
                    } else {
                        impl.startReplaceGroup(-549108602)
                        val loadingPolicy = Rows.rowPolicy(Arrangements.start, centerVertically, impl, 48)
                        val loadingHash = impl.compoundKeyHash
                        val loadingLocals = impl.compositionLocals()
                        val loadingContent = Modifiers.materialize(impl, root)
                        if (!validApplier) {
                            Runtime.invalidApplier()
                            throw NullPointerException()
                        }
                        impl.startNode()
                        if (impl.inserting) {
                            impl.createNode(factory)
                        } else {
                            impl.useNode()
                        }
                        Runtime.update(setPolicy, impl, loadingPolicy)
                        Runtime.update(setLocals, impl, loadingLocals)
                        if (impl.inserting || impl.rememberedValue() != loadingHash) {
                            ComposeOps.setKeyHash(loadingHash, impl, loadingHash, setKeyHash)
                        }
                        Runtime.update(setModifier, impl, loadingContent)
                        // Loading uses the theme accent for both the spinner and the text. Waiting
                        // uses the muted color with no icon and no nested row.
                        Progress.circular(androidx.compose.foundation.layout.d_2.j(root, 16f), colors.accent, 2f, 0L, 0, impl,
                            390, 24)
                        Spacers.spacer(impl, androidx.compose.foundation.layout.d_2.n(root, 8f))
                        val loadingSize = Extensions.sp(13)
                        val loadingWeight = Weight.medium
                        Texts.text("Loading...", null, colors.accent, loadingSize, null, loadingWeight, null, 0L, null, null,
                            0L, 0, false, 0, 0, null, null, impl, 199686, 0, 131026)
                        impl.endGroup(true)
                        impl.endGroup(false)
                    }
                } else {
                    impl.startReplaceGroup(-549341877)
                    val waitingSize = Extensions.sp(13)
                    Texts.text("Waiting...", null, colors.muted, waitingSize, null, null, null, 0L, null, null, 0L, 0, false,
                        0, 0, null, null, impl, 3078, 0, 131058)
                    impl.endGroup(false)
                }
                // Closes the outer row node that was opened before the branch.
                impl.endGroup(true)
            }
            val scope = impl.endRestartGroup()
            if (scope != null) {
                // The restart passes detailValue, which is already null when defaults marked
                // detail as omitted, together with the original defaults bits.
                scope.block = StatusRowRestart(label, status, count, colors, detailValue, changed, defaults)
            }
        }

        /**
         * Packs two non-negative ints into a long, with start in the high 32 bits and end in the
         * low 32 bits. Example: start 3 and end 7 give (3 shl 32) or 7 = 12884901895. A negative
         * input throws IllegalArgumentException naming both values. start greater than end is
         * accepted.
         */
        @JvmStatic
        fun packRange(start: Int, end: Int): Long {
            if (start < 0) {
                val message = "start cannot be negative. [start: $start, end: $end]"
                throw IllegalArgumentException(message)
            }
            if (end < 0) {
                val message = "end cannot be negative. [start: $start, end: $end]"
                throw IllegalArgumentException(message)
            }
            return (end.toLong() and 0xffffffffL) or (start.toLong() shl 32)
        }

        /**
         * A focusable, clickable banner card. Focus on a remembered interaction source drives an
         * animated scale (1.02 focused, 1.0 otherwise), an animated border color, and a border
         * width of 2 or 1. The card is clipped to 14-unit corners and filled with a three-stop
         * gradient. Inside, a main row holds a weighted left row and a "Browse" button box whose
         * fill also follows focus. The left row contains a logo box, then a column with the title
         * row, the "OFFICIAL" badge and a caption.
         */
        @JvmStatic
        fun youTubeBanner(changed: Int, onClick: () -> Unit, composer: Composer, modifier: UiModifier, title: String) {
            val impl = composer as ComposerImplementation
            impl.startRestartGroup(-363888412)
            var dirty: Int
            if ((changed and 6) == 0) {
                dirty = (if (impl.changed(title)) 4 else 2) or changed
            } else {
                dirty = changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (impl.changedInstance(onClick)) 32 else 16)
            }
            val dirtyAll = if ((changed and 0x180) == 0) dirty or (if (impl.changed(modifier)) 256 else 128) else dirty
            if ((dirtyAll and 0x93) == 146 && impl.isSkipping()) {
                impl.skipToGroupEnd()
            } else {
                val colors = impl.consume(ThemeLocals.colors) as ThemeColors
                impl.startReplaceGroup(521732001)
                val sourceValue = impl.rememberedValue()
                val source = (if (sourceValue === EmptyMarker.EMPTY) ComposeOps.rememberInteractionSource(impl) else sourceValue) as InteractionSource
                impl.endGroup(false)
                val focused = Focus.collectIsFocused(source, impl, 6)
                // The animated value goes through scale on every pass. Because scale returns the
                // modifier untouched at exactly 1f, the unfocused resting state adds no scaling
                // call.
                val bannerScale = FloatAnimations.animateAsState(if (focused.value as Boolean) 1.02f else 1.0f, null,
                    "bannerScale", impl, 3072, 22)
                val borderColor = ColorAnimations.animateColor(
                    if (focused.value as Boolean) Colors.fromLong(4294901760L) else Colors.fromInt(872415231), null,
                    "bannerBorder", impl, 384, 10)
                val scaled = scale(modifier, (bannerScale.value as Number).toFloat())
                val corner = 14f
                val clipped = Layouts.clip(scaled, Shapes.rounded(corner))
                val stops = arrayOfNulls<ColorValue>(3)
                val firstStop = Colors.fromLong(4280683021L)
                stops[0] = ColorValue(firstStop)
                val secondStop = Colors.fromLong(4279502601L)
                stops[1] = ColorValue(secondStop)
                val thirdStop = Colors.fromLong(4279176980L)
                stops[2] = ColorValue(thirdStop)
                // The chain starts from the scaled, clipped modifier and adds the PaintSource
                // gradient, then the border with its focus-dependent width and animated color. It
                // then adds the calls that take source and onClick. The same source is the one
                // read for focus above.
                val bannerModifier = androidx.compose.foundation.layout.a_2.j(
                    androidx.compose.foundation.a_2.e(
                        androidx.compose.foundation.c_2.a(
                            SharedOps.borderShape(
                                androidx.compose.foundation.a_2.a(clipped, PaintSource.gradient(stops.asList(), 0.0f, 14)),
                                if (focused.value as Boolean) 2f else 1f,
                                (borderColor.value as ColorValue).value,
                                Shapes.rounded(corner)),
                            true, source),
                        source, null, false, null, onClick, 28),
                    24f, 18f)
                val topStart = Alignments.topStart
                val outerPolicy = Boxes.boxPolicy(topStart, false)
                val outerHash = impl.compoundKeyHash
                val outerLocals = impl.compositionLocals()
                val outerContent = Modifiers.materialize(impl, bannerModifier)
                val factory = NodeFactory.nodeConstructor
                // applier is read once and rechecked before every node, and the same factory and
                // setters are used for every node of the banner.
                val applier = impl.applierValue
                if (applier !is Applier) {
                    Runtime.invalidApplier()
                    throw NullPointerException()
                }
                impl.startNode()
                if (impl.inserting) {
                    impl.createNode(factory)
                } else {
                    impl.useNode()
                }
                val setPolicy = NodeFactory.setMeasurePolicy
                Runtime.update(setPolicy, impl, outerPolicy)
                val setLocals = NodeFactory.setLocals
                Runtime.update(setLocals, impl, outerLocals)
                val setKeyHash = NodeFactory.setKeyHash
                if (impl.inserting || impl.rememberedValue() != outerHash) {
                    ComposeOps.setKeyHash(outerHash, impl, outerHash, setKeyHash)
                }
                val setModifier = NodeFactory.setModifier
                Runtime.update(setModifier, impl, outerContent)
                val root = ModifierRoot.INSTANCE
                val mainRowModifier = androidx.compose.foundation.layout.d_2.d(root, 1.0f)
                val centerVertically = Alignments.centerVertically
                val mainRowPolicy = Rows.rowPolicy(Arrangements.statusArrangement, centerVertically, impl, 54)
                val mainRowHash = impl.compoundKeyHash
                val mainRowLocals = impl.compositionLocals()
                val mainRowContent = Modifiers.materialize(impl, mainRowModifier)
                if (applier !is Applier) {
                    Runtime.invalidApplier()
                    throw NullPointerException()
                }
                impl.startNode()
                if (impl.inserting) {
                    impl.createNode(factory)
                } else {
                    impl.useNode()
                }
                Runtime.update(setPolicy, impl, mainRowPolicy)
                Runtime.update(setLocals, impl, mainRowLocals)
                if (impl.inserting || impl.rememberedValue() != mainRowHash) {
                    ComposeOps.setKeyHash(mainRowHash, impl, mainRowHash, setKeyHash)
                }
                Runtime.update(setModifier, impl, mainRowContent)
                val leftRowModifier = Weights.weight(1.0f)
                val startArrangement = Arrangements.start
                val leftRowPolicy = Rows.rowPolicy(startArrangement, centerVertically, impl, 48)
                val leftRowHash = impl.compoundKeyHash
                val leftRowLocals = impl.compositionLocals()
                val leftRowContent = Modifiers.materialize(impl, leftRowModifier)
                if (applier !is Applier) {
                    Runtime.invalidApplier()
                    throw NullPointerException()
                }
                impl.startNode()
                if (impl.inserting) {
                    impl.createNode(factory)
                } else {
                    impl.useNode()
                }
                Runtime.update(setPolicy, impl, leftRowPolicy)
                Runtime.update(setLocals, impl, leftRowLocals)
                if (impl.inserting || impl.rememberedValue() != leftRowHash) {
                    ComposeOps.setKeyHash(leftRowHash, impl, leftRowHash, setKeyHash)
                }
                Runtime.update(setModifier, impl, leftRowContent)
                val logoClip = Layouts.clip(androidx.compose.foundation.layout.d_2.j(root, 46f), Shapes.rounded(10f))
                val logoColor = Colors.fromLong(4294901760L)
                val rectangle = Colors.rectangle
                val logoModifier = androidx.compose.foundation.a_2.b(logoClip, logoColor, rectangle)
                val logoPolicy = Boxes.boxPolicy(Alignments.center, false)
                val logoHash = impl.compoundKeyHash
                val logoLocals = impl.compositionLocals()
                val logoContent = Modifiers.materialize(impl, logoModifier)
                if (applier !is Applier) {
                    Runtime.invalidApplier()
                    throw NullPointerException()
                }
                impl.startNode()
                if (impl.inserting) {
                    impl.createNode(factory)
                } else {
                    impl.useNode()
                }
                Runtime.update(setPolicy, impl, logoPolicy)
                Runtime.update(setLocals, impl, logoLocals)
                if (impl.inserting || impl.rememberedValue() != logoHash) {
                    ComposeOps.setKeyHash(logoHash, impl, logoHash, setKeyHash)
                }
                Runtime.update(setModifier, impl, logoContent)
                val youTubeIcon = Components.youTubeIcon()
                val white = ColorValue.white
                Icons.icon(youTubeIcon, "YouTube", androidx.compose.foundation.layout.d_2.j(root, 30f), white, impl, 3504, 0)
                // endGroup(true) here closes the logo box. Later pairs close the badge and the
                // title row, then the text column and the left row, then the button row and box.
                // The final pair closes the main row and the outer box.
                impl.endGroup(true)
                val space16 = 16f
                Spacers.spacer(impl, androidx.compose.foundation.layout.d_2.n(root, space16))
                val textColumnPolicy = Columns.columnPolicy(Arrangements.top, Alignments.start, impl, 0)
                val textColumnHash = impl.compoundKeyHash
                val textColumnLocals = impl.compositionLocals()
                val textColumnContent = Modifiers.materialize(impl, root)
                if (applier !is Applier) {
                    Runtime.invalidApplier()
                    throw NullPointerException()
                }
                impl.startNode()
                if (impl.inserting) {
                    impl.createNode(factory)
                } else {
                    impl.useNode()
                }
                Runtime.update(setPolicy, impl, textColumnPolicy)
                Runtime.update(setLocals, impl, textColumnLocals)
                if (impl.inserting || impl.rememberedValue() != textColumnHash) {
                    ComposeOps.setKeyHash(textColumnHash, impl, textColumnHash, setKeyHash)
                }
                Runtime.update(setModifier, impl, textColumnContent)
                val titleRowPolicy = Rows.rowPolicy(startArrangement, centerVertically, impl, 48)
                val titleRowHash = impl.compoundKeyHash
                val titleRowLocals = impl.compositionLocals()
                val titleRowContent = Modifiers.materialize(impl, root)
                if (applier !is Applier) {
                    Runtime.invalidApplier()
                    throw NullPointerException()
                }
                impl.startNode()
                if (impl.inserting) {
                    impl.createNode(factory)
                } else {
                    impl.useNode()
                }
                Runtime.update(setPolicy, impl, titleRowPolicy)
                Runtime.update(setLocals, impl, titleRowLocals)
                if (impl.inserting || impl.rememberedValue() != titleRowHash) {
                    ComposeOps.setKeyHash(titleRowHash, impl, titleRowHash, setKeyHash)
                }
                Runtime.update(setModifier, impl, titleRowContent)
                val titleSize = Extensions.sp(18)
                val bold = Weight.bold
                // The title's triple (bits 1–3) is forwarded into the first slot of the text
                // call's flags.
                Texts.text(title, null, white, titleSize, null, bold, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    impl, (dirtyAll and 0xe) or 0x30d80, 0, 131026)
                val space8 = 8f
                Spacers.spacer(impl, androidx.compose.foundation.layout.d_2.n(root, space8))
                val space4 = 4f
                val badgeBase = androidx.compose.foundation.a_2.b(Layouts.clip(root, Shapes.rounded(space4)),
                    Colors.fromInt(872349696), rectangle)
                val space6 = 6f
                val badgeModifier = androidx.compose.foundation.layout.a_2.j(badgeBase, space6, 2f)
                val badgePolicy = Boxes.boxPolicy(topStart, false)
                val badgeHash = impl.compoundKeyHash
                val badgeLocals = impl.compositionLocals()
                val badgeContent = Modifiers.materialize(impl, badgeModifier)
                if (applier !is Applier) {
                    Runtime.invalidApplier()
                    throw NullPointerException()
                }
                impl.startNode()
                if (impl.inserting) {
                    impl.createNode(factory)
                } else {
                    impl.useNode()
                }
                Runtime.update(setPolicy, impl, badgePolicy)
                Runtime.update(setLocals, impl, badgeLocals)
                if (impl.inserting || impl.rememberedValue() != badgeHash) {
                    ComposeOps.setKeyHash(badgeHash, impl, badgeHash, setKeyHash)
                }
                Runtime.update(setModifier, impl, badgeContent)
                Texts.text("OFFICIAL", null, Colors.fromLong(4294921549L), Extensions.sp(9), null, bold, null, 0L, null, null,
                    0L, 0, false, 0, 0, null, null, impl, 200070, 0, 131026)
                impl.endGroup(true)
                impl.endGroup(true)
                Spacers.spacer(impl, androidx.compose.foundation.layout.d_2.f(root, space4))
                Texts.text("Explore trending videos, official trailers, music and search on YouTube", null,
                    Colors.fromLong(4289967027L), Extensions.sp(12), null, Weight.light, null, 0L, null, null, 0L, 0, false,
                    0, 0, null, null, impl, 200070, 0, 131026)
                impl.endGroup(true)
                impl.endGroup(true)
                val buttonModifier = androidx.compose.foundation.layout.a_2.j(androidx.compose.foundation.a_2.b(
                    Layouts.clip(root, Shapes.rounded(space8)),
                    if (focused.value as Boolean) Colors.fromLong(4294901760L) else Colors.fromInt(872415231), rectangle),
                    space16, space8)
                val buttonPolicy = Boxes.boxPolicy(topStart, false)
                val buttonHash = impl.compoundKeyHash
                val buttonLocals = impl.compositionLocals()
                val buttonContent = Modifiers.materialize(impl, buttonModifier)
                if (applier !is Applier) {
                    Runtime.invalidApplier()
                    throw NullPointerException()
                }
                impl.startNode()
                if (impl.inserting) {
                    impl.createNode(factory)
                } else {
                    impl.useNode()
                }
                Runtime.update(setPolicy, impl, buttonPolicy)
                Runtime.update(setLocals, impl, buttonLocals)
                if (impl.inserting || impl.rememberedValue() != buttonHash) {
                    ComposeOps.setKeyHash(buttonHash, impl, buttonHash, setKeyHash)
                }
                Runtime.update(setModifier, impl, buttonContent)
                val buttonRowPolicy = Rows.rowPolicy(startArrangement, centerVertically, impl, 48)
                val buttonRowHash = impl.compoundKeyHash
                val buttonRowLocals = impl.compositionLocals()
                val buttonRowContent = Modifiers.materialize(impl, root)
                if (applier !is Applier) {
                    Runtime.invalidApplier()
                    throw NullPointerException()
                }
                impl.startNode()
                if (impl.inserting) {
                    impl.createNode(factory)
                } else {
                    impl.useNode()
                }
                Runtime.update(setPolicy, impl, buttonRowPolicy)
                Runtime.update(setLocals, impl, buttonRowLocals)
                if (impl.inserting || impl.rememberedValue() != buttonRowHash) {
                    ComposeOps.setKeyHash(buttonRowHash, impl, buttonRowHash, setKeyHash)
                }
                Runtime.update(setModifier, impl, buttonRowContent)
                Icons.icon(Styles.searchIcon(), null, androidx.compose.foundation.layout.d_2.j(root, corner), white, impl,
                    3504, 0)
                Spacers.spacer(impl, androidx.compose.foundation.layout.d_2.n(root, space6))
                // The button label is built from the title, so the title "Music" reads "Browse
                // Music".
                Texts.text("Browse $title", null, white, Extensions.sp(12), null, bold, null, 0L, null, null, 0L, 0, false, 0,
                    0, null, null, impl, 200064, 0, 131026)
                impl.endGroup(true)
                impl.endGroup(true)
                impl.endGroup(true)
                impl.endGroup(true)
            }
            val scope = impl.endRestartGroup()
            if (scope != null) {
                scope.block = BannerRestart(title, onClick, modifier, changed)
            }
        }

        /**
         * Returns a new array two cells longer, with key and value placed at index and index+1 and
         * the rest shifted right. The input array is not modified. Example: [k0, v0, k1, v1] with
         * index 2 gives [k0, v0, key, value, k1, v1]. An index outside 0..size makes copyInto
         * throw.
         */
        @JvmStatic
        fun insertEntryAtIndex(keys: Array<Any?>, index: Int, key: Any?, value: Any?): Array<Any?> {
            val result = arrayOfNulls<Any>(keys.size + 2)
            keys.copyInto(result, 0, 0, index)
            keys.copyInto(result, index + 2, index, keys.size)
            result[index] = key
            result[index + 1] = value
            return result
        }

        /**
         * The inverse of insertEntryAtIndex: drops the pair at index and index+1, producing a new
         * array two cells shorter. Example: [k0, v0, k1, v1] with index 0 gives [k1, v1]. An array
         * shorter than two throws on allocation, and an index past size − 2 makes the copy throw.
         */
        @JvmStatic
        fun removeEntryAtIndex(keys: Array<Any?>, index: Int): Array<Any?> {
            val result = arrayOfNulls<Any>(keys.size - 2)
            keys.copyInto(result, 0, 0, index)
            keys.copyInto(result, index, index + 2, keys.size)
            return result
        }

        /**
         * Drops the single cell at index, producing a new array one cell shorter. Example: [a, b,
         * c] with index 1 gives [a, c]. An empty array throws on allocation.
         */
        @JvmStatic
        fun removeCellAtIndex(keys: Array<Any?>, index: Int): Array<Any?> {
            val result = arrayOfNulls<Any>(keys.size - 1)
            keys.copyInto(result, 0, 0, index)
            keys.copyInto(result, index, index + 1, keys.size)
            return result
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
         * Divides with an explicit RoundingMode. The truncated quotient is returned at once when
         * the remainder is zero. Otherwise signum is +1 when p and q share a sign and −1 when they
         * differ, and each branch decides whether to move the quotient one step away from zero by
         * adding signum. q = 0 throws at the first division.
         */
        @JvmStatic
        fun divide(p: Long, q: Long, mode: RoundingMode): Long {
            var quotient = p / q
            val remainder = p - q * quotient
            if (remainder == 0L) {
                return quotient
            }
            val signum = ((p xor q) shr 63).toInt() or 1
            when (mode) {
                // UNNECESSARY throws whenever rounding is needed, because zero remainders have
                // already returned above.
                RoundingMode.UNNECESSARY -> {
                    if (remainder != 0L) {
                        throw ArithmeticException("mode was UNNECESSARY, but rounding was necessary")
                    }
                    return quotient
                }
                // DOWN truncates toward zero. FLOOR keeps the truncation for positive results and
                // CEILING for negative ones; in the other case both fall through to the increment,
                // as UP always does. Example: divide(-7, 2, FLOOR) gives quotient −3, remainder −1
                // and signum −1, so the result is −4.
                RoundingMode.DOWN -> return quotient
                RoundingMode.FLOOR -> {
                    if (signum >= 0) {
                        return quotient
                    }
                }
                RoundingMode.UP -> {
                }
                RoundingMode.CEILING -> {
                    if (signum <= 0) {
                        return quotient
                    }
                }
                // The half modes compare |remainder| with |q| − |remainder|. A greater remainder
                // is above half, so the quotient is incremented. An equal one is a tie, which
                // rounds away for HALF_UP, and for HALF_EVEN only when the quotient is odd.
                // Example: divide(7, 2, HALF_EVEN) gives quotient 3, remainder 1 and difference 0;
                // 3 is odd, so the result is 4, while divide(5, 2, HALF_EVEN) stays 2.
                RoundingMode.HALF_DOWN, RoundingMode.HALF_UP, RoundingMode.HALF_EVEN -> {
                    val absRemainder = Math.abs(remainder)
                    val difference = absRemainder - (Math.abs(q) - absRemainder)
                    val increment = if (difference == 0L) {
                        mode == RoundingMode.HALF_UP || mode == RoundingMode.HALF_EVEN && (1L and quotient) != 0L
                    } else {
                        difference > 0L
                    }
                    if (!increment) {
                        return quotient
                    }
                }
                else -> throw AssertionError()
            }
            quotient += signum.toLong()
            return quotient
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
         * Joins elements with separator and no prefix or suffix. CharSequences, and null because
         * isText starts true, are appended directly. Char values are appended as characters, and
         * anything else through toString. Appending a null CharSequence to a StringBuilder writes
         * "null", so ["a", null, 3] with ", " gives "a, null, 3".
         */
        @JvmStatic
        fun joinToString(list: List<*>, separator: String): String {
            val builder = StringBuilder()
            builder.append("" as CharSequence)
            val size = list.size
            var count = 0
            for (index in 0 until size) {
                val element = list[index]
                var isText = true
                // count is incremented before the check, so the separator goes before every
                // element except the first.
                if (++count > 1) {
                    builder.append(separator as CharSequence)
                }
                if (element != null) {
                    isText = element is CharSequence
                }
                if (isText) {
                    builder.append(element as CharSequence?)
                } else if (element is Char) {
                    builder.append(element)
                } else {
                    builder.append(element.toString() as CharSequence)
                }
            }
            builder.append("" as CharSequence)
            return builder.toString()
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

    /**
     * Abstract accessor supplied by subclasses; the Any? type puts no constraint on the returned
     * value.
     */
    abstract fun get(): Any?

    abstract fun matches(event: Event): Boolean
}
