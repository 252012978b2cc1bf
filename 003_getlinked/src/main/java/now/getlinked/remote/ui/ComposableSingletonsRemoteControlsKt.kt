/*
 * Holds fixed sample renderings of the remote control UI: the tab, the pill in several states, the
 * bar controls, input toggles, display pickers and choosers, and the keyboard menu. Most scenes
 * come as a pair: a BoxScope lambda that draws the component, and a plain lambda that places it
 * inside Wallpaper at a chosen width. State comes from previewState, altered with copy in one or
 * two fields, or from sampleRemoteDisplays. Every callback is an empty lambda, so interaction
 * changes nothing. The vals are only read when a lambda body runs, so their declaration order does
 * not matter.
 */
package now.getlinked.remote.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.input.domain.InputMode
import now.getlinked.remote.domain.RemoteKeyboard

/**
 * Each val is created once when the object initializes, so every reference returns the same lambda
 * instance.
 */
internal object ComposableSingletonsRemoteControlsKt {
    /**
     * Draws nothing. Passing it fills a composable slot with no output.
     */
    internal val noExtra: @Composable () -> Unit = @Composable {
    }
    /**
     * at 0.5f puts the tab halfway. Both callbacks do nothing.
     */
    internal val remoteTabHalfway: @Composable BoxScope.() -> Unit = @Composable {
        RemoteTab(
            macName = "Robin's MacBook Pro",
            at = 0.5f,
            onOpen = {},
            onMoved = {},
        )
    }
    /**
     * Constrains the backdrop to readingWidth. The tab lambda is passed as content, so it runs in
     * the BoxScope its type requires.
     */
    internal val remoteTabWallpaper: @Composable () -> Unit = @Composable {
        Wallpaper(
            modifier = Modifier.width(LinkSizes.readingWidth),
            content = remoteTabHalfway,
        )
    }
    /**
     * Unaltered previewState, padded only vertically, so the pill's horizontal extent is left to
     * the surrounding wallpaper.
     */
    internal val remotePillWide: @Composable BoxScope.() -> Unit = @Composable {
        RemotePill(
            state = previewState,
            onEvent = {},
            modifier = Modifier.padding(vertical = LinkSpacing.s4),
        )
    }
    internal val remotePillWideWallpaper: @Composable () -> Unit = @Composable {
        // Twice readingWidth gives the pill more horizontal room than the pill scenes set to
        // readingWidth. For example, a readingWidth of 400 dp becomes 800 dp here.
        Wallpaper(
            modifier = Modifier.width(LinkSizes.readingWidth * 2),
            content = remotePillWide,
        )
    }
    /**
     * Combines an empty display list with pillVisible = false, the opposite of the default
     * previewState entries.
     */
    internal val remotePillHiddenNoDisplays: @Composable BoxScope.() -> Unit = @Composable {
        RemotePill(
            state = previewState.copy(displays = emptyList(), pillVisible = false),
            onEvent = {},
            modifier = Modifier.padding(vertical = LinkSpacing.s4),
        )
    }
    internal val remotePillHiddenNoDisplaysWallpaper: @Composable () -> Unit = @Composable {
        Wallpaper(
            modifier = Modifier.width(LinkSizes.readingWidth),
            content = remotePillHiddenNoDisplays,
        )
    }
    /**
     * Unlike the other pill scenes, this one uses no Wallpaper: the Box fills all available space
     * with black, and the pill overrides the TopStart alignment by aligning itself to
     * BottomCenter.
     */
    internal val remotePillFullScreen: @Composable () -> Unit = @Composable {
        Box(
            modifier = Modifier.fillMaxSize().background(Color.Black),
            contentAlignment = Alignment.TopStart,
        ) {
            // fillMaxWidth comes before padding, so the s2 inset is taken inside the full width
            // rather than added to it.
            RemotePill(
                state = previewState,
                onEvent = {},
                modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth()
                    .padding(LinkSpacing.s2),
            )
        }
    }
    /**
     * display must fall within 0 until count. Here 1 of 3 selects the middle display.
     */
    internal val remotePillThreeDisplays: @Composable BoxScope.() -> Unit = @Composable {
        // The display list and the index are replaced in the same copy, so the index refers to the
        // new three-item list rather than to whatever list previewState holds.
        RemotePill(
            state = previewState.copy(
                displays = sampleRemoteDisplays(
                    count = 3,
                ),
                display = 1,
            ),
            onEvent = {},
            modifier = Modifier.padding(vertical = LinkSpacing.s4),
        )
    }
    internal val remotePillThreeDisplaysWallpaper: @Composable () -> Unit = @Composable {
        Wallpaper(
            modifier = Modifier.width(LinkSizes.readingWidth),
            content = remotePillThreeDisplays,
        )
    }
    internal val remoteBarControlsMore: @Composable BoxScope.() -> Unit = @Composable {
        // A Row with an s1 gap sets the bar controls and the more button side by side. Both get
        // no-op onEvent handlers.
        Row(
            modifier = Modifier.padding(LinkSpacing.s4),
            horizontalArrangement = Arrangement.spacedBy(space = LinkSpacing.s1),
            verticalAlignment = Alignment.Top,
        ) {
            RemoteBarControls(
                state = previewState,
                onEvent = {},
            )
            RemoteMoreButton(
                onEvent = {},
            )
        }
    }
    /**
     * No width is set here, unlike the pill scenes, so the size is left to Wallpaper and its
     * content.
     */
    internal val remoteBarControlsMoreWallpaper: @Composable () -> Unit = @Composable {
        Wallpaper(
            content = remoteBarControlsMore,
        )
    }
    internal val remotePillMouseNarrow: @Composable BoxScope.() -> Unit = @Composable {
        // Only the input field changes, to Mouse. The smaller s2 horizontal padding saves width
        // for the narrow backdrop below.
        RemotePill(
            state = previewState.copy(input = InputMode.Mouse),
            onEvent = {},
            modifier = Modifier.padding(horizontal = LinkSpacing.s2, vertical = LinkSpacing.s4),
        )
    }
    internal val remotePillMouseNarrowWallpaper: @Composable () -> Unit = @Composable {
        // previewNarrowPhone.width limits the backdrop, showing how the pill fits when space is
        // tight.
        Wallpaper(
            modifier = Modifier.width(LinkSizes.previewNarrowPhone.width),
            content = remotePillMouseNarrow,
        )
    }
    internal val inputToggles: @Composable BoxScope.() -> Unit = @Composable {
        // One toggle is drawn for Trackpad and one for Mouse, s3 apart, so the two can be compared
        // next to each other.
        Row(
            modifier = Modifier.padding(LinkSpacing.s4),
            horizontalArrangement = Arrangement.spacedBy(space = LinkSpacing.s3),
            verticalAlignment = Alignment.Top,
        ) {
            InputToggle(
                input = InputMode.Trackpad,
                onInput = {},
            )
            InputToggle(
                input = InputMode.Mouse,
                onInput = {},
            )
        }
    }
    internal val inputTogglesWallpaper: @Composable () -> Unit = @Composable {
        Wallpaper(
            content = inputToggles,
        )
    }
    internal val displayPickers: @Composable BoxScope.() -> Unit = @Composable {
        Row(
            modifier = Modifier.padding(LinkSpacing.s4),
            horizontalArrangement = Arrangement.spacedBy(space = LinkSpacing.s3),
            verticalAlignment = Alignment.Top,
        ) {
            // indices of a three-item list yields 0, 1 and 2. Each pass builds a fresh three-item
            // list and sets display to that index, so the row shows three pickers, each with a
            // different display selected, before the empty-list picker. sampleRemoteDisplays runs
            // four times per composition here.
            sampleRemoteDisplays(count = 3).indices.forEach { shown ->
                DisplayPicker(
                    state = previewState.copy(
                        displays = sampleRemoteDisplays(
                            count = 3,
                        ),
                        display = shown,
                    ),
                    onEvent = {},
                )
            }
            // With an empty display list, display keeps whatever previewState holds,
            // so this picker shows the no-display case alongside the three above.
            DisplayPicker(
                state = previewState.copy(
                    displays = emptyList(),
                ),
                onEvent = {},
            )
        }
    }
    internal val displayPickersWallpaper: @Composable () -> Unit = @Composable {
        Wallpaper(
            content = displayPickers,
        )
    }
    internal val displayChooserTwo: @Composable BoxScope.() -> Unit = @Composable {
        Box(
            modifier = Modifier.padding(LinkSpacing.s4),
            contentAlignment = Alignment.TopStart,
        ) {
            // Two displays with the first, index 0, shown.
            DisplayChooser(
                displays = sampleRemoteDisplays(
                    count = 2,
                ),
                shown = 0,
                onChoose = {},
            )
        }
    }
    internal val displayChooserTwoWallpaper: @Composable () -> Unit = @Composable {
        Wallpaper(
            content = displayChooserTwo,
        )
    }
    internal val displayChooserThree: @Composable BoxScope.() -> Unit = @Composable {
        Box(
            modifier = Modifier.padding(LinkSpacing.s4),
            contentAlignment = Alignment.TopStart,
        ) {
            // Three displays with the middle one, index 1, shown.
            DisplayChooser(
                displays = sampleRemoteDisplays(
                    count = 3,
                ),
                shown = 1,
                onChoose = {},
            )
        }
    }
    internal val displayChooserThreeWallpaper: @Composable () -> Unit = @Composable {
        Wallpaper(
            content = displayChooserThree,
        )
    }
    internal val displayChooserNarrow: @Composable BoxScope.() -> Unit = @Composable {
        // s2 padding instead of s4 saves space at the narrow phone width.
        Box(
            modifier = Modifier.padding(LinkSpacing.s2),
            contentAlignment = Alignment.TopStart,
        ) {
            // shown = 2 is the last of three. Together with the other two choosers, this covers
            // the first, middle and last positions.
            DisplayChooser(
                displays = sampleRemoteDisplays(
                    count = 3,
                ),
                shown = 2,
                onChoose = {},
            )
        }
    }
    internal val displayChooserNarrowWallpaper: @Composable () -> Unit = @Composable {
        Wallpaper(
            modifier = Modifier.width(LinkSizes.previewNarrowPhone.width),
            content = displayChooserNarrow,
        )
    }
    internal val keyboardMenu: @Composable BoxScope.() -> Unit = @Composable {
        // Mac is the preselected keyboard. onChoose does nothing, so the chosen value never
        // changes.
        KeyboardMenuPanel(
            chosen = RemoteKeyboard.Mac,
            onChoose = {},
            modifier = Modifier.padding(LinkSpacing.s4),
        )
    }
    internal val keyboardMenuWallpaper: @Composable () -> Unit = @Composable {
        // Widens the backdrop beyond menuWidth by s8, leaving room around the panel, which carries
        // s4 padding on each side.
        Wallpaper(
            modifier = Modifier.width(LinkSizes.menuWidth + LinkSpacing.s8),
            content = keyboardMenu,
        )
    }
}
