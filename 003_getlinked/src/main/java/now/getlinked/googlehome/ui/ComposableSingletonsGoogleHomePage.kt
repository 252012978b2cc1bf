/*
 * Stores composable content as top-level values so previews can reuse the same lambda instances
 * for Google Home rows, lists, dialogs and sheets. Row lambdas take the Shape that SegmentedList's
 * item passes in and hand it to GoogleHomeSegmentRow. The list lambdas combine these rows with
 * GoogleHomeListRow inside a phone-width, well-coloured column. Every callback is a no-op, so
 * nothing here reacts to taps.
 */
package now.getlinked.googlehome.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.Chevron
import now.getlinked.designsystem.components.IconTile
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.designsystem.components.SegmentedList
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_speaker
import org.jetbrains.compose.resources.painterResource

internal val iconTileLambda: @Composable () -> Unit = { IconTile(icon = painterResource(Res.drawable.ic_speaker)) }

internal val chevronLambda: @Composable () -> Unit = { Chevron() }

internal val dialogPreviewLambda: @Composable () -> Unit = { DialogPreview(state = WithShared) }

/**
 * Only the state differs between the three row lambdas; onOpen is empty because a preview has
 * nowhere to navigate.
 */
internal val linkedSegmentRowLambda: @Composable (Shape) -> Unit = { shape ->
    GoogleHomeSegmentRow(state = Linked, shape = shape, onOpen = {})
}

internal val notLinkedSegmentRowLambda: @Composable (Shape) -> Unit = { shape ->
    GoogleHomeSegmentRow(state = NotLinked, shape = shape, onOpen = {})
}

/**
 * Builds the state straight from GoogleHomeUiState(true) instead of a named constant like Linked
 * or NotLinked.
 */
internal val defaultStateSegmentRowLambda: @Composable (Shape) -> Unit = { shape ->
    GoogleHomeSegmentRow(state = GoogleHomeUiState(true), shape = shape, onOpen = {})
}

internal val listRowsLambda: @Composable () -> Unit = {
    Column(
        modifier = Modifier
            .width(LinkSizes.phonePreviewWidth)
            .background(LinkTheme.colors.well)
            .padding(LinkTheme.spacing.s4),
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s4),
    ) {
        // Items show in the order added: Linked, then NotLinked, then the directly built state.
        SegmentedList {
            item(linkedSegmentRowLambda)
            item(notLinkedSegmentRowLambda)
            item(defaultStateSegmentRowLambda)
        }
        // These list rows sit outside the segmented group, spaced from it by the column's s4 gap.
        GoogleHomeListRow(state = NotLinked, onOpen = {})
        GoogleHomeListRow(state = Linked, onOpen = {})
    }
}

/**
 * Matches the linked row except for highlighted = true.
 */
internal val linkedSegmentRowTrailingLambda: @Composable (Shape) -> Unit = { shape ->
    GoogleHomeSegmentRow(state = Linked, shape = shape, onOpen = {}, highlighted = true)
}

/**
 * Holds one child, so Arrangement.Top needs no gap between items.
 */
internal val columnSegmentedListLambda: @Composable () -> Unit = {
    Column(
        modifier = Modifier
            .width(LinkSizes.phonePreviewWidth)
            .background(LinkTheme.colors.well)
            .padding(LinkTheme.spacing.s4),
        verticalArrangement = Arrangement.Top,
    ) {
        SegmentedList {
            item(linkedSegmentRowTrailingLambda)
        }
    }
}

/**
 * The four sheet lambdas differ only in PreviewScreen; each uses WithShared state.
 */
internal val smallPhoneSheetLambda: @Composable () -> Unit = {
    SheetOn(screen = PreviewScreen.SmallPhone, state = WithShared)
}

internal val foldCoverSheetLambda: @Composable () -> Unit = {
    SheetOn(screen = PreviewScreen.FoldCover, state = WithShared)
}

internal val deviceSheetLambda: @Composable () -> Unit = {
    SheetOn(screen = PreviewScreen.Device, state = WithShared)
}

internal val tvSheetLambda: @Composable () -> Unit = {
    SheetOn(screen = PreviewScreen.Tv, state = WithShared)
}
