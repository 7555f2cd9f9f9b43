package menu

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.PointerType
import androidx.compose.ui.input.pointer.isSecondaryPressed
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties
import scopes.MenuItemsBlock

// A context menu opened by a secondary click: its state, where it opens and its popup

class MenuState {
    // An OpenMenuStatus while the menu is open, null while it is closed
    val status = mutableStateOf<OpenMenuStatus?>(null)
}

class OpenMenuStatus(val offset: Offset)

// Key of the pointer-input block that opens the menu
object MenuGestureKey

suspend fun PointerInputScope.detectMenuGestures(menuState: MenuState) {
    awaitEachGesture {
        val down = awaitFirstDown(requireUnconsumed = false)
        if (down.type == PointerType.Mouse && currentEvent.buttons.isSecondaryPressed) {
            down.consume()
            menuState.status.value = OpenMenuStatus(down.position)
        }
    }
}

// Places the menu at the click offset inside the anchor, kept within the window
class MenuPositionProvider(private val offset: IntOffset) : PopupPositionProvider {
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset = IntOffset(
        (anchorBounds.left + offset.x).coerceIn(0, (windowSize.width - popupContentSize.width).coerceAtLeast(0)),
        (anchorBounds.top + offset.y).coerceIn(0, (windowSize.height - popupContentSize.height).coerceAtLeast(0)),
    )
}

@Composable
fun MenuPopup(positionProvider: MenuPositionProvider, onDismiss: () -> Unit, modifier: Modifier, itemsBlock: MenuItemsBlock) {
    Popup(positionProvider, onDismiss, PopupProperties(focusable = true)) {
        Column(modifier) { itemsBlock() }
    }
}
