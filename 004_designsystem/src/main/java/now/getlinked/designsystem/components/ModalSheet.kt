package now.getlinked.designsystem.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.Dp
import now.getlinked.designsystem.LinkAlpha
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme

/**
 * A bottom sheet over the screen; a swipe down or a tap on the scrim calls [onDismiss]. [content]
 * learns whether the window is too short to stack its parts (`sideBySide`).
 */
@Composable
fun ModalSheet(onDismiss: () -> Unit, content: @Composable (sideBySide: Boolean) -> Unit) {
    val height = with(LocalDensity.current) { LocalWindowInfo.current.containerSize.height.toDp() }
    ModalBottomSheet(
        onDismissRequest = logged("sheet dismiss", onDismiss),
        shape = LinkTheme.shapes.sheet,
        containerColor = LinkTheme.colors.well,
        contentColor = LinkTheme.colors.onSurface,
    ) {
        content(sideBySide(height))
    }
}

/**
 * The open sheet as [ModalSheet] shows it, drawn still over the scrim on [screen] for previews;
 * with no screen, on a small phone without the scrim.
 */
@Composable
fun ModalSheetOn(screen: PreviewScreen?, content: @Composable (sideBySide: Boolean) -> Unit) {
    val sheet: @Composable () -> Unit = {
        Surface(shape = LinkTheme.shapes.sheet, color = LinkTheme.colors.well, contentColor = LinkTheme.colors.onSurface) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Box(
                    Modifier
                        .padding(vertical = LinkSizes.sheetHandleGap / 2)
                        .size(LinkSizes.sheetHandle)
                        .background(LinkTheme.colors.strokeStrong, LinkTheme.shapes.pill),
                )
                Box(Modifier.fillMaxWidth()) { content(sideBySide(screen?.size?.height ?: LinkSizes.phonePreview.height)) }
            }
        }
    }
    if (screen == null) {
        PreviewOnScreen(PreviewScreen.SmallPhone) { Box(Modifier.align(Alignment.BottomCenter)) { sheet() } }
    } else {
        PreviewOnScreen(screen) {
            Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = LinkAlpha.Veil)), contentAlignment = Alignment.BottomCenter) {
                sheet()
            }
        }
    }
}

/** Windows shorter than [LinkSizes.sheetSideBySideHeight] lay a sheet's parts side by side. */
private fun sideBySide(windowHeight: Dp): Boolean = windowHeight < LinkSizes.sheetSideBySideHeight
