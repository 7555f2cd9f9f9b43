package icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.ui.graphics.vector.ImageVector

// Shown on the hero toggle while the hero carousel is on
val heroEnabledIcon: ImageVector get() = Icons.Filled.Visibility
