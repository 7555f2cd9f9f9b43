package scopes

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

// The items of a context menu, laid out in its column
typealias MenuItemsBlock = @Composable ColumnScope.() -> Unit
