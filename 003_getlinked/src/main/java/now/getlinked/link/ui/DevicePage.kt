/*
 * Builds a device page in Compose: a scaffold that measures the available width, picks a
 * DevicePageLayout, and lays out a full-width hero band and a content column at one shared
 * container width. DevicePageScaffold provides that layout through LocalDevicePageLayout, so a
 * DeviceTileGrid placed in its content reads the column count and TV flag from it. Outside such a
 * provider, the grid falls back to a width rule. Hero parts carry deviceMorph and deviceMorphPart
 * modifiers keyed by the device id, with the page side marked as such. DeviceTile is the cell
 * content the grid expects, and the previews at the end render the band and the grid under the
 * Touch density.
 */
package now.getlinked.link.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Shape
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.ui.tooling.preview.Preview
import now.getlinked.designsystem.Feature
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.DevicePageLayout
import now.getlinked.designsystem.components.EvenGrid
import now.getlinked.designsystem.components.EvenRows
import now.getlinked.designsystem.components.FeatureBadge
import now.getlinked.designsystem.components.LocalDevicePageLayout
import now.getlinked.designsystem.components.PageScaffold
import now.getlinked.designsystem.components.dimmedUnless
import now.getlinked.designsystem.components.icon
import now.getlinked.designsystem.components.loadingDim
import now.getlinked.designsystem.components.loadingRing
import now.getlinked.designsystem.components.pressable
import now.getlinked.presence.domain.DevicePresence
import now.getlinked.presence.ui.PresenceTag
import now.getlinked.designsystem.LocalIsTv

/**
 * A page for acting on one device: a hero band with the device's presence,
 * [title], [art] and optional [status], followed by [content] in a column
 * that shares the band's measure.
 */
@Composable
@Suppress("LongParameterList")
fun DevicePageScaffold(
    id: String,
    title: String,
    art: @Composable (Modifier) -> Unit,
    onBack: () -> Unit,
    presence: DevicePresence?,
    modifier: Modifier = Modifier,
    status: (@Composable () -> Unit)? = null,
    /** Test tag for the status slot. */
    statusTag: String? = null,
    owner: DeviceOwner? = null,
    paused: Boolean = false,
    /** Idle-vitals strip, shown only when present. */
    vitals: DeviceVitals? = null,
    /** Whether a session to the device is connecting. */
    connecting: Boolean = false,
    actions: @Composable (RowScope.() -> Unit)? = { Unit },
    foot: @Composable () -> Unit = {},
    content: @Composable ColumnScope.() -> Unit,
) {
    // Read once and reused for both column gaps and the container's bottom padding.
    val spacing = LinkTheme.spacing
    // The scaffold's own title is empty because HeroContent draws the device title inside the
    // band. A null actions becomes an empty slot, so null and the default both render no actions.
    PageScaffold(
        title = "",
        onBack = onBack,
        modifier = modifier,
        actions = actions ?: {},
    ) { padding ->
        val layoutDirection = LocalLayoutDirection.current
        // Start and end are resolved for the current layout direction, so in right-to-left layouts
        // start is the right-hand inset.
        val bodyStart = padding.calculateStartPadding(layoutDirection)
        val bodyEnd = padding.calculateEndPadding(layoutDirection)
        BoxWithConstraints(Modifier.fillMaxSize()) {
            // The layout is chosen from the full box width, before any padding is subtracted, with
            // the TV flag taken from LocalIsTv.
            val layout = DevicePageLayout.of(maxWidth, tv = LocalIsTv.current)
            // Each side uses whichever is larger, the layout margin or the scaffold's inset, so
            // content respects both.
            val sideStart = maxOf(layout.margin, bodyStart)
            val sideEnd = maxOf(layout.margin, bodyEnd)
            // For example, a 400dp width with 16dp on each side and a 720dp layout maximum gives
            // min(368, 720) = 368dp. If the sides exceed the width, the result is clamped to 0dp
            // so width() never receives a negative value.
            val containerWidth = minOf(maxWidth - sideStart - sideEnd, layout.maxWidth)
                .coerceAtLeast(0.dp)
            // Everything composed below, including caller content such as DeviceTileGrid, reads
            // this same layout instance.
            CompositionLocalProvider(LocalDevicePageLayout provides layout) {
                // The band and the content share one scroll container. The scaffold's bottom
                // padding sits after verticalScroll, so it is scrolled space at the end rather
                // than a fixed inset.
                Column(
                    modifier =
                        Modifier
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState())
                            .padding(bottom = padding.calculateBottomPadding()),
                    verticalArrangement = Arrangement.spacedBy(spacing.s5),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The band spans the full width so its color reaches the edges and fills the
                    // scaffold's top padding area. Its contentPadding then re-applies the side
                    // margins and top inset, keeping the hero content aligned with the column
                    // below.
                    DeviceHeroBand(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .deviceMorph(id, page = true)
                                .testTag("e2e:device.band"),
                        paused = paused,
                        shape = LinkTheme.shapes.deviceBand,
                        contentPadding =
                            PaddingValues(
                                start = sideStart,
                                top = padding.calculateTopPadding(),
                                end = sideEnd,
                            ),
                        contentWidth = containerWidth,
                    ) {
                        // The owner corner is built only when an owner is given. vitalsLoading is
                        // fixed to false, so vitals appear whenever they are present and not
                        // empty. shareFrom = true marks these parts as the page side of the shared
                        // bounds.
                        HeroContent(
                            presence = presence,
                            title = title,
                            art = art,
                            status = status,
                            owner = owner?.let { value -> @Composable { OwnerCorner(value, id, page = true) } },
                            sharedId = id,
                            shareFrom = true,
                            connecting = connecting,
                            modifier = Modifier.fillMaxWidth(),
                            statusTag = statusTag,
                            vitals = vitals,
                            vitalsLoading = false,
                            foot = foot,
                        )
                    }
                    // The side padding plus width(containerWidth) gives this column the same total
                    // width as the band's content, and it is centered the same way. For example,
                    // at a width of 1000dp with 24dp margins and a 720dp container, both start at
                    // 24 + (1000 - 48 - 720) / 2 = 140dp.
                    Column(
                        modifier =
                            Modifier
                                .padding(start = sideStart, end = sideEnd)
                                .width(containerWidth)
                                .padding(bottom = spacing.s4)
                                .testTag("e2e:device.container"),
                        verticalArrangement = Arrangement.spacedBy(spacing.s5),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        content = content,
                    )
                }
            }
        }
    }
}

/**
 * The hero's content: [art] with the [owner] corner, the [title], the [status] (or the presence
 * word), a progress line while [connecting], the [vitals] strip and the [foot]. The parts share
 * their bounds with the surface that opened the page, keyed by [sharedId] ([shareFrom] on the
 * page side).
 */
@Composable
@Suppress("LongParameterList")
private fun HeroContent(
    presence: DevicePresence?,
    title: String,
    art: @Composable (Modifier) -> Unit,
    status: (@Composable () -> Unit)?,
    owner: (@Composable () -> Unit)?,
    sharedId: String,
    shareFrom: Boolean,
    connecting: Boolean,
    modifier: Modifier = Modifier,
    statusTag: String? = null,
    vitals: DeviceVitals? = null,
    vitalsLoading: Boolean = false,
    foot: @Composable () -> Unit = {},
) {
    // The hero parts stack top-down with an s3 gap: art, title, status, then the optional progress
    // line and vitals, then the foot.
    Column(modifier, verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3)) {
        // The art keeps a fixed heroArtMedium width, while the Box fills the row, so the owner
        // corner sits at the row's far end rather than over the art.
        Box(Modifier.fillMaxWidth()) {
            art(Modifier.width(LinkSizes.heroArtMedium).deviceMorphPart(sharedId, MorphPart.Art, shareFrom))
            owner?.let { corner -> Box(Modifier.align(Alignment.TopEnd)) { corner() } }
        }
        Text(
            title,
            Modifier.deviceMorphPart(sharedId, MorphPart.Name, shareFrom),
            style = MaterialTheme.typography.headlineSmall,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
        // The test tag is added only when statusTag is given. An explicit status wins over the
        // presence word. When both are null, the box is empty but still carries its morph part.
        Box(Modifier.deviceMorphPart(sharedId, MorphPart.Status, shareFrom).then(statusTag?.let { Modifier.testTag(it) } ?: Modifier)) {
            when {
                status != null -> status()
                presence != null -> PresenceTag(presence)
            }
        }
        // The indeterminate progress line exists only while connecting, so it disappears from the
        // stack as soon as connecting is false.
        if (connecting) LinearProgressIndicator(Modifier.fillMaxWidth())
        // Vitals need all three conditions: non-null, not empty, and not loading.
        if (vitals != null && !vitals.empty && !vitalsLoading) VitalsLine(vitals)
        // The foot is always wrapped in its morph part, even when it is the default empty slot.
        Box(Modifier.deviceMorphPart(sharedId, MorphPart.Foot, shareFrom)) { foot() }
    }
}

/**
 * The hero band behind a device page's top content. [content] is centered
 * at the top and limited to [contentWidth] when one is given.
 */
@Composable
@Suppress("LongParameterList")
fun DeviceHeroBand(
    modifier: Modifier = Modifier,
    paused: Boolean = false,
    shape: Shape = LinkTheme.shapes.deviceHero,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    contentWidth: Dp? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The paused flag switches the container and content colors together. The paused pair comes
    // from MaterialTheme, and the active pair from LinkTheme's primary container colors.
    val containerColor =
        if (paused) {
            MaterialTheme.colorScheme.surfaceContainer
        } else {
            LinkTheme.colors.primaryContainer
        }
    val contentColor =
        if (paused) {
            MaterialTheme.colorScheme.onSurface
        } else {
            LinkTheme.colors.onPrimaryContainer
        }
    Surface(
        modifier = modifier,
        shape = shape,
        color = containerColor,
        contentColor = contentColor,
    ) {
        // Padding is applied to the full-width box first. The content column is then centered at
        // the top of the padded area.
        Box(
            modifier = Modifier.fillMaxWidth().padding(contentPadding),
            contentAlignment = Alignment.TopCenter,
        ) {
            // With a contentWidth, the column takes that width. Without one, it fills the padded
            // width. Items inside start-align, so they line up with the left edge of the centered
            // column.
            Column(
                modifier =
                    (if (contentWidth != null) Modifier.width(contentWidth) else Modifier.fillMaxWidth())
                        .testTag("e2e:device.heroContent"),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                content = content,
            )
        }
    }
}

/**
 * The capability-tile grid for a device page: [count] tiles evenly spread
 * across the grid, each given a fill-size slot. On TV the first tile
 * receives focus.
 */
@Composable
fun DeviceTileGrid(
    count: Int,
    tile: @Composable (index: Int, modifier: Modifier) -> Unit,
) {
    // This can be null when no provider supplies a layout. The grid then treats the page as non-TV
    // and picks columns from its own width.
    val layout = LocalDevicePageLayout.current
    // The requester is remembered so the same instance stays attached to tile 0 across
    // recompositions.
    val firstTileFocus = remember { FocusRequester() }
    // The focus effect runs once when the grid enters composition, and only on TV with at least
    // one tile. requestFocus throws when no node has the requester attached, for example if a tile
    // ignores its modifier, and runCatching absorbs that.
    if (layout?.tv == true && count > 0) {
        // Move focus to the first tile once the page composes.
        LaunchedEffect(Unit) { runCatching { firstTileFocus.requestFocus() } }
    }
    // Columns come from the page layout; without one, from the grid width.
    val clampFloor = LinkTheme.density == LinkDensity.Pointer
    // For example, with no provider, a width under sideBySideMin at Touch density gives 2 columns,
    // while the same width at Pointer density gives 3.
    EvenGrid(
        count = count,
        columns = { width: Dp ->
            if (layout != null) {
                // When a layout is provided, its column count is used and the measured width is
                // ignored.
                layout.columns
            } else if (width < LinkSizes.sideBySideMin && !clampFloor) {
                2
            } else {
                3
            }
        },
        modifier = Modifier.testTag("e2e:device.tiles"),
        gap = LinkSpacing.tileGap,
        rows = EvenRows.WholeGrid,
    ) { index: Int, base: Modifier ->
        // The tile fills the grid cell.
        Box(
            modifier = base.testTag("e2e:device.tile"),
            contentAlignment = Alignment.TopStart,
            propagateMinConstraints = true,
        ) {
            // Each tile receives fillMaxSize, and only tile 0 receives the focus requester, so a
            // tile must apply this modifier for TV focus to work. propagateMinConstraints on the
            // enclosing Box passes the cell's minimum size down, letting shorter tiles stretch to
            // the cell.
            tile(
                index,
                Modifier
                    .fillMaxSize()
                    .then(if (index == 0) Modifier.focusRequester(firstTileFocus) else Modifier),
            )
        }
    }
}

/**
 * One capability tile on a device page. The whole tile is the hit target;
 * while [busy], presses are ignored and the tile shows a loading ring and
 * dims its content.
 *
 * @param busy A one-shot action on this tile is still in flight.
 * @param corner Optional trailing content beside the badge, owned by the caller.
 */
@Composable
fun DeviceTile(
    feature: Feature,
    label: String,
    state: String,
    enabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    icon: DrawableResource? = feature.icon,
    busy: Boolean = false,
    corner: (@Composable () -> Unit)? = null,
) {
    val spacing = LinkTheme.spacing
    // Modifier order matters here. loadingRing is applied outside the clip, while pressable and
    // dimmedUnless come after the clip and act within the tile shape. A disabled tile is not
    // pressable at all. A busy tile still registers the press, but the lambda skips onClick.
    Surface(
        modifier =
            modifier
                .loadingRing(busy, shape = LinkTheme.shapes.featureTile)
                .clip(LinkTheme.shapes.featureTile)
                .pressable(
                    enabled = enabled,
                    onClickLabel = label,
                    role = Role.Button,
                ) { if (!busy) onClick() }
                .dimmedUnless(enabled),
        shape = LinkTheme.shapes.featureTile,
        color = LinkTheme.colors.surfaceLow,
        contentColor = LinkTheme.colors.onSurface,
    ) {
        // loadingDim sits on the inner column, so only the content dims while busy, not the tile
        // surface.
        Column(
            modifier = Modifier.padding(spacing.s4).loadingDim(busy),
            verticalArrangement = Arrangement.spacedBy(spacing.s3),
            horizontalAlignment = Alignment.Start,
        ) {
            // Badge on the left; the optional corner sits at the trailing edge.
            Row(verticalAlignment = Alignment.Top) {
                // The icon parameter defaults to feature.icon. An explicit null also falls back to
                // feature.icon.
                FeatureBadge(
                    feature = feature,
                    size = LinkSizes.featureBadgeSmall,
                    icon = icon ?: feature.icon,
                )
                // The weighted spacer takes the leftover width, pushing the optional corner to the
                // trailing edge.
                Spacer(Modifier.weight(1f))
                corner?.invoke()
            }
            Column(
                verticalArrangement = Arrangement.spacedBy(spacing.s0_5),
                horizontalAlignment = Alignment.Start,
            ) {
                // The label and state each cap at two lines with an ellipsis, so a tile's height
                // is bounded by four text lines.
                Text(
                    text = label,
                    style = MaterialTheme.typography.titleSmall,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                Text(
                    text = state,
                    style = MaterialTheme.typography.bodyMedium,
                    color = LinkTheme.colors.text2,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}

/**
 * Renders a band outside the scaffold by doing its own width computation for a fixed width.
 */
@Composable
private fun HeroBandSample(width: Dp) {
    // The layout is built without a TV argument. contentWidth comes from that layout's
    // containerWidth for the same width, mirroring the width the scaffold would derive.
    CompositionLocalProvider(LocalDevicePageLayout provides DevicePageLayout.of(width)) {
        DeviceHeroBand(
            modifier = Modifier.width(width),
            contentPadding = PaddingValues(vertical = LinkTheme.spacing.s4),
            contentWidth = DevicePageLayout.of(width).containerWidth(width),
        ) {
            Text("Device")
        }
    }
}

@Preview
@Composable
private fun DeviceHeroBandPreview() {
    // A 360dp band at Touch density with a placeholder text.
    LinkTheme(LinkDensity.Touch) {
        HeroBandSample(360.dp)
    }
}

@Preview
@Composable
private fun DeviceTileGridEqualHeightPreview() {
    LinkTheme(LinkDensity.Touch) {
        // Three tiles cycle through Feature.entries by modulo, so any count wraps safely. Only the
        // first tile gets a two-line label, which shows the others stretched to the same row
        // height.
        DeviceTileGrid(count = 3) { index, modifier ->
            DeviceTile(
                feature = Feature.entries[index % Feature.entries.size],
                label = if (index == 0) "A longer tile label that wraps" else "Tile",
                state = "Ready",
                enabled = true,
                onClick = {},
                modifier = modifier,
            )
        }
    }
}
