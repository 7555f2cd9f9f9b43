/*
 * Draws one vector path with an optional fill and an optional stroke, optionally trimmed to part
 * of its length. Drawing rebuilds lazily: needsRebuild converts pathData into sourcePath and then
 * recomputes the trim, while pathDirty alone only recomputes the trim. renderPath is sourcePath
 * itself when there is no trim, and otherwise a separate path filled from a path measure that is
 * created only when first used. The stroke style is cached and is recreated only when it is
 * flagged dirty or missing.
 */
package app.path

import android.graphics.Path
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.DrawScope
import app.util.ColorUtils

class PathNode() : ThemeMapFunction() {
    var pathData: List<Any> = emptyList()
    var fillPath: Brush? = null
    var fillAlpha: Float = 1.0f
    var strokePath: Brush? = null
    var strokeAlpha: Float = 1.0f
    var strokeWidth: Float = 0.0f
    var cap: Int = 0
    var join: Int = 0
    var miterLimit: Float = 4.0f
    var trimStart: Float = 0.0f
    var trimEnd: Float = 1.0f
    var trimOffset: Float = 0.0f
    var needsRebuild: Boolean = true
    var pathDirty: Boolean = false
    var strokeStyleDirty: Boolean = true
    var strokeStyle: StrokeStyle? = null
    val sourcePath: ComposePath = ColorUtils.createPath()
    var renderPath: ComposePath = sourcePath
    /**
     * Created without synchronization, on first access only.
     */
    val measureCache = lazy(LazyThreadSafetyMode.NONE, MeasureFactory.PATH_MEASURE_FACTORY)

    override fun draw(drawScope: DrawScope) {
        if (needsRebuild) {
            ItemClickListener.toPath(pathData, sourcePath)
            rebuildPath()
        } else if (pathDirty) {
            rebuildPath()
        }
        // Both flags are cleared after either rebuild, so later draws reuse renderPath until a
        // flag is set again.
        needsRebuild = false
        pathDirty = false
        val fill = fillPath
        if (fill != null) {
            drawScope.drawPath(
                renderPath,
                fill,
                fillAlpha
            )
        }
        val stroke = strokePath
        if (stroke != null) {
            var style = strokeStyle
            // Rebuilding the StrokeStyle only when needed avoids creating a new object on every
            // frame.
            if (strokeStyleDirty || style == null) {
                val width = strokeWidth
                val miter = miterLimit
                val lineCap = cap
                val lineJoin = join
                style = StrokeStyle(lineCap, lineJoin, width, miter)
                strokeStyle = style
                strokeStyleDirty = false
            }
            drawScope.drawPath(
                renderPath,
                stroke,
                strokeAlpha,
                style
            )
        }
    }

    fun rebuildPath() {
        val source = sourcePath
        // The default range 0..1 reuses sourcePath directly, with no measuring.
        if (this.trimStart == 0.0f && this.trimEnd == 1.0f) {
            renderPath = source
        } else {
            // The first trim allocates a separate path so that sourcePath is not overwritten;
            // later trims rewind that path and keep its fill type, with even-odd stored as 1 and
            // anything else as 0.
            if (renderPath == source) {
                renderPath = ColorUtils.createPath()
            } else {
                val fillType = if (renderPath.internalPath.fillType == Path.FillType.EVEN_ODD) 1 else 0
                renderPath.internalPath.rewind()
                renderPath.setFillType(fillType)
            }
            (measureCache.value as PathMeasureWrapper).measure.setPath(
                source.internalPath,
                false
            )
            val length =
                (measureCache.value as PathMeasureWrapper).measure.length
            // Example: with trimStart 0.2, trimEnd 0.6, offset 0.5 and length 100, start is 70 and
            // end is 10 (1.1 % 1 is 0.1), so start > end and the segments 70..100 and 0..10 are
            // both appended.
            val start = ((this.trimStart + this.trimOffset) % 1.0f) * length
            val end = ((this.trimEnd + this.trimOffset) % 1.0f) * length
            if (start > end) {
                // trimmed range wraps past the end of the path
                (measureCache.value as PathMeasureWrapper).getSegment(
                    start,
                    length,
                    renderPath
                )
                (measureCache.value as PathMeasureWrapper).getSegment(0.0f, end, renderPath)
            } else {
                (measureCache.value as PathMeasureWrapper).getSegment(
                    start,
                    end,
                    renderPath
                )
            }
        }
    }

    /**
     * Shows the source path, not the trimmed render path.
     */
    override fun toString(): String = "$sourcePath"
}
