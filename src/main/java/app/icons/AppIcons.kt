package app.icons

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp

/** The app's own icons that are not material icons. */
object AppIcons {
    private var youTubeLogoCache: ImageVector? = null

    /**
     * The YouTube mark: a rounded rectangle with the play triangle cut out of it (even-odd fill).
     * Built on the first call, then the same vector is returned.
     */
    fun youTubeLogo(): ImageVector {
        val cached = youTubeLogoCache
        if (cached != null) {
            return cached
        }
        val path = PathBuilder()
        path.moveTo(5.5f, 5.0f)
        path.horizontalLineTo(18.5f)
        path.reflectiveCurveTo(22.0f, 6.5f, 22.0f, 8.5f)
        path.verticalLineTo(15.5f)
        path.reflectiveCurveTo(20.5f, 19.0f, 18.5f, 19.0f)
        path.horizontalLineTo(5.5f)
        path.reflectiveCurveTo(2.0f, 17.5f, 2.0f, 15.5f)
        path.verticalLineTo(8.5f)
        path.reflectiveCurveTo(3.5f, 5.0f, 5.5f, 5.0f)
        path.close()
        path.moveTo(10.0f, 9.0f)
        path.verticalLineTo(15.0f)
        path.lineTo(15.2f, 12.0f)
        path.close()
        val icon = ImageVector.Builder("YouTube", 24.0f.dp, 24.0f.dp, 24.0f, 24.0f)
            .addPath(path.nodes, pathFillType = PathFillType.EvenOdd, fill = SolidColor(Color.Black))
            .build()
        youTubeLogoCache = icon
        return icon
    }
}
