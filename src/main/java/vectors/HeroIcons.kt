package vectors

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.ui.graphics.vector.ImageVector

// Shown on the hero toggle while the hero carousel is off
val heroDisabledIcon: ImageVector get() = Icons.Filled.VisibilityOff
