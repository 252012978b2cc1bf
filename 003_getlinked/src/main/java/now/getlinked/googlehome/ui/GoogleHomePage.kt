/*
 * Renders the Google Home section of the account settings: a one-line summary, two kinds of entry
 * row, the full page, and the sheet and dialog that host that page, plus sample states for
 * previews. A GoogleHomeUiState flows into summary() for the row subtitles and into
 * GoogleHomeContent. GoogleHomeContent picks which parts to show from signedIn and linked, checks
 * the GoogleHome capability, and builds one DeviceRow per device through addDevices. A switch
 * change or row tap goes back out through onShow(deviceId, shown), or to the Pro paywall when a
 * shared device is locked. The sheet and dialog wrap everything in ClosingFirst, so opening the
 * store from inside first dismisses the container.
 */
package now.getlinked.googlehome.ui

import androidx.compose.runtime.Composable
import now.getlinked.link.domain.AndroidKind
import now.getlinked.store.domain.Capability
import now.getlinked.store.ui.lacks
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.google_home_in_home
import now.getlinked.ui.resources.google_home_none_in_home
import now.getlinked.ui.resources.google_home_not_linked
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowRight
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.testTag
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LocalReduceMotion
import now.getlinked.designsystem.components.SegmentRow
import now.getlinked.ui.resources.google_home_title
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.IconTile
import now.getlinked.designsystem.components.ListRow
import now.getlinked.designsystem.components.SegmentedList
import now.getlinked.designsystem.resources.ic_speaker
import now.getlinked.store.ui.capabilityName
import now.getlinked.store.ui.gated
import now.getlinked.store.ui.includedLead
import now.getlinked.ui.resources.google_home_devices_later
import now.getlinked.ui.resources.google_home_devices_title
import now.getlinked.ui.resources.google_home_how
import now.getlinked.ui.resources.google_home_how_title
import now.getlinked.ui.resources.google_home_signed_out
import now.getlinked.ui.resources.google_home_unlink
import now.getlinked.ui.resources.google_home_unlink_title
import now.getlinked.ui.resources.google_home_what
import org.jetbrains.compose.resources.painterResource
import now.getlinked.designsystem.resources.Res as DesignRes
import androidx.compose.runtime.CompositionLocalProvider
import now.getlinked.store.ui.LocalOpenStore
import now.getlinked.store.ui.StoreRequest
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.store.domain.Entitlement
import now.getlinked.store.ui.LocalEntitlement
import now.getlinked.ui.resources.google_home_done
import org.jetbrains.compose.ui.tooling.preview.Preview
import now.getlinked.designsystem.components.ModalSheetOn
import now.getlinked.designsystem.components.PreviewScreen
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.unit.Dp
import now.getlinked.designsystem.components.SegmentedListScope
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.ui.draw.clip
import now.getlinked.designsystem.components.InlineSwitch
import now.getlinked.designsystem.components.ModalSheet
import now.getlinked.designsystem.components.ProBadge
import now.getlinked.link.ui.DeviceListItem
import now.getlinked.ui.resources.google_home_shared_pro
import androidx.compose.foundation.Image
import androidx.compose.ui.semantics.Role
import now.getlinked.designsystem.components.pressable
import now.getlinked.designsystem.resources.ic_mac
import now.getlinked.link.ui.icon

/** How many times a changed row blinks. */
private const val HIGHLIGHT_BLINKS = 3

/** Duration of one blink, in milliseconds. */
private const val HIGHLIGHT_BLINK_MS = 320

/** Alpha of the resting phase of the highlight. */
private const val HIGHLIGHT_REST = 0.6f

/** Fill alpha behind a row that just changed. */
private const val HIGHLIGHT_FILL = 0.16f

/** Sample devices owned by the user; the last one has no known kind. */
private val OwnDevices = listOf(
    GoogleHomeDevice("aa00000000000001", "Pixel 9", AndroidKind.LargePhone),
    GoogleHomeDevice("aa00000000000002", "Galaxy Tab S9", AndroidKind.Tablet),
    GoogleHomeDevice("aa00000000000003", "Living room TV", AndroidKind.Tv),
    GoogleHomeDevice("aa00000000000004", "Alex's MacBook Pro", null),
)

/** Sample states of this section: linked, not linked and signed out. */
internal val Linked = GoogleHomeUiState(
    linked = true,
    devices = OwnDevices,
)

/**
 * Uses the same devices as Linked, but with linked false, so summary() returns the not-linked text
 * before any device is counted.
 */
internal val NotLinked = GoogleHomeUiState(linked = false, devices = OwnDevices)

/**
 * Passes no device list. Because signedIn is false, GoogleHomeContent shows the signed-out text
 * and skips both the status line and the device list, whatever the devices hold.
 */
private val SignedOut = GoogleHomeUiState(linked = false, signedIn = false)

/** Sample devices shared with the user by someone else. */
private val SharedDevices = listOf(
    GoogleHomeDevice("share-0123456789abcdef", "Bedroom TV", AndroidKind.Tv, owner = "Sam Patel"),
    GoogleHomeDevice("share-fedcba9876543210", "Sam's Pixel 8", AndroidKind.LargePhone, false, "Sam Patel"),
)

/** Linked, with the owned list followed by the shared devices. */
internal val WithShared = GoogleHomeUiState(
    linked = true,
    devices = OwnDevices + SharedDevices,
)

/** The summary line of the section: not linked, none in the home, or how many are in it. */
@Composable
fun GoogleHomeUiState.summary(): String {
    // Returns early for an unlinked home, so the capability check and the inHome count only run
    // once the home is linked.
    if (!linked) return stringResource(Res.string.google_home_not_linked)
    // Passes true to inHome when the current entitlement includes the GoogleHome capability, and
    // false when it lacks it.
    val count = inHome(!lacks(Capability.GoogleHome))
    // Zero gets its own string. Any other count picks a plural form, and count is passed twice:
    // once to choose the form and once as the number shown in the text.
    return when {
        count == 0 -> stringResource(Res.string.google_home_none_in_home)
        else -> pluralStringResource(Res.plurals.google_home_in_home, count, count)
    }
}

/**
 * Length of each half of a pulse, up and down. With three blinks, one pulse is 640 ms, and the
 * whole sequence with the final settle takes 3 × 640 + 320 = 2240 ms.
 */
private const val GlowPulseMs = 320

/** Google Home segment row; when highlighted it scrolls into view and pulses a glow around itself. */
@Composable
fun GoogleHomeSegmentRow(
    state: GoogleHomeUiState,
    shape: Shape,
    onOpen: () -> Unit,
    highlighted: Boolean = false,
) {
    // Read during composition, so the effect uses the reduce-motion setting that was in force when
    // it launched.
    val reduceMotion = LocalReduceMotion.current
    // Starts at 1 when the row is already highlighted on first composition, so the glow shows on
    // the first frame, before the effect runs. It is remembered without a key, so the same
    // Animatable survives highlight changes and the effect resets it.
    val glow = remember { Animatable(if (highlighted) 1f else 0f) }
    // Attached to the row through bringIntoViewRequester below, which lets the effect scroll this
    // row into view.
    val requester = remember { BringIntoViewRequester() }

    // Keyed on highlighted, so each flip cancels any running pulse sequence and starts the
    // matching branch again.
    LaunchedEffect(highlighted) {
        if (!highlighted) {
            // Snaps rather than animates, so clearing the highlight removes the glow at once, even
            // in the middle of a pulse.
            glow.snapTo(0f)
            return@LaunchedEffect
        }
        // Suspends until the scroll request finishes, so the pulses play only once the row is on
        // screen.
        requester.bringIntoView()
        if (reduceMotion) {
            // With reduced motion, the row shows a steady full glow and no pulses.
            glow.snapTo(1f)
            return@LaunchedEffect
        }
        // Three bright pulses | Trzy jasne pulsy
        repeat(HIGHLIGHT_BLINKS) {
            // Each pulse rises to full glow and falls to 0.15, with 320 ms for each half.
            glow.animateTo(1f, tween(GlowPulseMs))
            glow.animateTo(0.15f, tween(GlowPulseMs))
        }
        // Settle at a dimmer glow | Zostaje przy słabszej poświacie
        glow.animateTo(HIGHLIGHT_REST, tween(GlowPulseMs))
    }

    // Colour shared by the fill and the stroke of the glow.
    val tint = MaterialTheme.colorScheme.primary
    // Stroke width of the glow ring, converted to pixels when drawn.
    val ring = LinkSizes.highlightRing
    // The requester is always attached. The highlight test tag is added only while highlighted, so
    // tests can check the highlight state through the tag.
    val moved = Modifier
        .bringIntoViewRequester(requester)
        .then(if (highlighted) Modifier.testTag("e2e:account.googleHome.highlight") else Modifier)
    // The fill alpha is 0.45 × glow and the stroke alpha is the glow itself. At the resting glow
    // of 0.6, that gives a fill of 0.27 and a stroke of 0.6.
    Box(
        modifier = moved.drawWithContent {
            // Reading the Animatable's value inside the draw block means each animation frame
            // triggers only a redraw, not a recomposition.
            val v = glow.value
            // Nothing extra is drawn at zero glow, so a row that is not highlighted costs only
            // drawContent.
            if (v > 0f) {
                // The outline comes from the row's own shape, size and layout direction, so the
                // glow follows the row's corners, including in right-to-left layouts.
                val outline = shape.createOutline(size, layoutDirection, this)
                drawOutline(outline, tint, alpha = v * 0.45f, style = Fill)
                drawOutline(outline, tint, alpha = v, style = Stroke(ring.toPx()))
            }
            // The content is drawn after the glow, so the row sits on top of the tinted fill.
            drawContent()
        },
        contentAlignment = Alignment.TopStart,
    ) {
        // The subtitle comes from summary(), so the row tracks the linked state and the in-home
        // count.
        SegmentRow(
            shape = shape,
            title = stringResource(Res.string.google_home_title),
            modifier = Modifier.testTag("e2e:account.googleHome"),
            subtitle = state.summary(),
            onClick = onOpen,
            leading = { Icon(Icons.Outlined.Home, contentDescription = null) },
            trailing = { Icon(Icons.AutoMirrored.Outlined.KeyboardArrowRight, contentDescription = null) },
        )
    }
}

/** The settings row that opens the Google Home page; shows its state at a glance. */
@Composable
fun GoogleHomeListRow(
    state: GoogleHomeUiState,
    onOpen: () -> Unit,
) {
    // The arguments are title, modifier and subtitle in that order. The row carries the same test
    // tag as the segment row.
    ListRow(
        stringResource(Res.string.google_home_title),
        Modifier.testTag("e2e:account.googleHome"),
        state.summary(),
        onClick = onOpen,
    )
}

/** The Google Home page: the illustration, what it means, the Pro gate, the steps, and (once
 *  signed in) the devices. */
@Composable
fun GoogleHomeContent(
    state: GoogleHomeUiState,
    modifier: Modifier = Modifier,
    onShow: (deviceId: String, shown: Boolean) -> Unit = remember { { _, _ -> } },
) {
    // The default onShow is a remembered no-op, so callers without device toggles still get a
    // lambda that stays stable across recompositions.
    Column(
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
        modifier = modifier.testTag("e2e:googleHome.page"),
    ) {
        // The illustration is capped at phone page width and centred, so it does not stretch
        // across wide dialogs or a TV.
        GoogleHomeHero(Modifier.widthIn(max = LinkSizes.phonePageMax).align(Alignment.CenterHorizontally))
        Row(
            horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconTile(painterResource(DesignRes.drawable.ic_speaker))
            Column(Modifier.weight(1f)) {
                Text(stringResource(Res.string.google_home_title), style = MaterialTheme.typography.titleLarge)
                // The status line appears only when signed in. It is coloured and tagged by
                // linked, so tests can tell the two states apart.
                if (state.signedIn) {
                    Text(
                        state.summary(),
                        modifier = Modifier.testTag(if (state.linked) "e2e:googleHome.linked" else "e2e:googleHome.notLinked"),
                        style = MaterialTheme.typography.bodyMedium,
                        color = if (state.linked) MaterialTheme.colorScheme.primary else LinkTheme.colors.text2,
                    )
                }
            }
        }
        Text(stringResource(Res.string.google_home_what), style = MaterialTheme.typography.bodyMedium)

        // The capability check and the paywall action are computed once here and shared by the
        // shared-devices notice and by every locked device row.
        val feature = Capability.GoogleHome
        val lead = includedLead(capabilityName(feature))
        val lacksGoogle = lacks(feature)
        // goPro is the action that gated builds from the capability, the included-in lead text and
        // a no-op lambda. It is passed on as the paywall.
        val goPro = gated(feature, lead, remember { {} })

        // The Pro notice appears only when all three hold: signed in, the capability missing, and
        // at least one shared device. For example, WithShared under Free shows the notice, while
        // Linked under Free does not, because its devices are not shared.
        if (state.signedIn && lacksGoogle && state.devices.any { it.shared }) SharedNeedPro(goPro)

        // The signed-out case is checked first, so linked has no effect for a signed-out user.
        when {
            !state.signedIn -> Text(
                stringResource(Res.string.google_home_signed_out),
                style = MaterialTheme.typography.bodyMedium,
                color = LinkTheme.colors.text2,
            )
            // A linked home shows the unlink steps. Otherwise the page shows how to link.
            state.linked -> Step(stringResource(Res.string.google_home_unlink_title), stringResource(Res.string.google_home_unlink))
            else -> Step(stringResource(Res.string.google_home_how_title), stringResource(Res.string.google_home_how))
        }

        // The device list and its footnote appear only when signed in and there is at least one
        // device.
        if (state.signedIn && state.devices.isNotEmpty()) {
            SegmentedList(
                modifier = Modifier.testTag("e2e:googleHome.devices"),
                header = stringResource(Res.string.google_home_devices_title),
            ) {
                // needsPro is lacksGoogle, so shared devices are locked only when the capability
                // is missing.
                addDevices(state, lacksGoogle, goPro, onShow)
            }
            Text(
                stringResource(Res.string.google_home_devices_later),
                style = MaterialTheme.typography.bodySmall,
                color = LinkTheme.colors.text2,
            )
        }
    }
}

/**
 * A small titled block: the title, then a dimmer body text below it.
 */
@Composable
private fun Step(title: String, body: String) {
    Column(verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s1)) {
        Text(title, style = MaterialTheme.typography.titleSmall)
        Text(
            body,
            style = MaterialTheme.typography.bodyMedium,
            color = LinkTheme.colors.text2,
        )
    }
}

// Wraps the content so that a store opened from inside it dismisses this sheet first.
@Composable
private fun ClosingFirst(
    onDismiss: () -> Unit,
    content: @Composable () -> Unit,
) {
    // Without a store opener in scope, the content gets none either.
    val open = LocalOpenStore.current
    // Remembered per onDismiss and store pair, so the wrapped opener keeps the same identity while
    // neither changes.
    val opener = open?.let { store ->
        remember(onDismiss, store) {
            { request: StoreRequest ->
                onDismiss()
                // Dismisses before opening, so the store opens after this container has been asked
                // to close.
                store(request)
            }
        }
    }
    // Always provides a value, so the content sees null here when no store opener is in scope
    // further up.
    CompositionLocalProvider(LocalOpenStore provides opener) { content() }
}

/**
 * Body of the **Google Home** sheet: the shared [GoogleHomeContent] followed by a
 * trailing "Done" button.
 *
 * @param state The Google Home state to render.
 * @param onDone Closes the sheet.
 * @param onShow Forwarded to [GoogleHomeContent]; does nothing by default.
 */
@Composable
private fun GoogleHomeSheetBody(
    state: GoogleHomeUiState,
    onDone: () -> Unit,
    onShow: (String, Boolean) -> Unit = { _, _ -> },
) {
    // Horizontal and bottom padding come from the theme spacing, and the Done button follows the
    // page content.
    val spacing = LinkTheme.spacing
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = spacing.s4, end = spacing.s4, bottom = spacing.s6),
        verticalArrangement = Arrangement.spacedBy(spacing.s4),
    ) {
        // No modifier is passed, so the sheet's own scrolling and padding govern the layout of the
        // content.
        GoogleHomeContent(state = state, onShow = onShow)
        // The column is `fillMaxWidth`, so `align(Alignment.End)` pins the button to the
        // trailing edge instead of the column's default start alignment.
        PillButton(
            text = stringResource(Res.string.google_home_done),
            onClick = onDone,
            modifier = Modifier
                .align(Alignment.End)
                .testTag("e2e:googleHome.done"),
            style = PillStyle.Tonal,
        )
    }
}

/**
 * Provides a `Free` entitlement and a store opener that does nothing to [content].
 */
@Composable
private fun Free(content: @Composable () -> Unit) = CompositionLocalProvider(
    LocalEntitlement provides Entitlement.free,
    LocalOpenStore provides {},
    content = content,
)

/**
 * Renders [GoogleHomeDialog] for [state] under the pointer-density theme.
 */
@Composable
internal fun DialogPreview(state: GoogleHomeUiState) {
    // Uses the pointer-density theme, and dismissing does nothing in previews.
    LinkTheme(density = LinkDensity.Pointer) {
        GoogleHomeDialog(state = state, onDismiss = {})
    }
}

@Preview
@Composable
private fun GoogleHomeLinkedPreview() {
    DialogPreview(state = Linked)
}

@Preview
@Composable
private fun GoogleHomeNotLinkedPreview() = DialogPreview(NotLinked)

@Preview
@Composable
private fun GoogleHomeSignedOutPreview() = DialogPreview(SignedOut)

@Preview
@Composable
private fun GoogleHomeSharedWithProPreview() = DialogPreview(WithShared)

@Preview
@Composable
private fun GoogleHomeSharedFreePreview() = Free(dialogPreviewLambda)

@Preview
@Composable
private fun GoogleHomeNoDevicesPreview() = DialogPreview(
    GoogleHomeUiState(linked = false),
)

@Preview
@Composable
private fun GoogleHomeRowsPreview() = LinkTheme(density = LinkDensity.Touch, content = listRowsLambda)

@Preview
@Composable
private fun GoogleHomeRowHighlightedPreview() = LinkTheme(density = LinkDensity.Touch, content = columnSegmentedListLambda)

/** Shows the page inside a modal sheet sized for the given preview screen. */
@Composable
internal fun SheetOn(screen: PreviewScreen, state: GoogleHomeUiState = NotLinked) = ModalSheetOn(screen) {
    // Every sheet preview has Done as a no-op. State defaults to NotLinked.
    GoogleHomeSheetBody(state, onDone = {})
}

@Preview
@Composable
private fun GoogleHomeSheetOnSmallPhonePreview() = SheetOn(PreviewScreen.SmallPhone)

@Preview
@Composable
private fun GoogleHomeSheetLinkedOnSmallPhonePreview() = SheetOn(PreviewScreen.SmallPhone, Linked)

@Preview
@Composable
private fun GoogleHomeSheetSignedOutOnSmallPhonePreview() = SheetOn(PreviewScreen.SmallPhone, SignedOut)

@Preview
@Composable
private fun GoogleHomeSheetOnFoldCoverPreview() = SheetOn(PreviewScreen.FoldCover)

@Preview
@Composable
private fun GoogleHomeSheetOnFoldInnerPreview() = SheetOn(PreviewScreen.FoldInner)

@Preview
@Composable
private fun GoogleHomeSheetOnPhoneLandscapePreview() = SheetOn(PreviewScreen.PhoneLandscape, Linked)

/**
 * Unlike the inline draw in GoogleHomeSegmentRow, this draws the content first, so the glow lies
 * over the row. The fill is 0.16 × glow: at a glow of 0.6, the fill alpha is 0.096 and the stroke
 * alpha is 0.6.
 */
private fun ContentDrawScope.drawGlow(
    glow: Animatable<Float, AnimationVector1D>,
    shape: Shape,
    tint: Color,
    ring: Dp
) {
    drawContent()
    val alpha = glow.value
    if (alpha > 0f) {
        val outline = shape.createOutline(size, layoutDirection, this)
        drawOutline(outline = outline, color = tint.copy(alpha = 0.16f * alpha))
        drawOutline(
            outline = outline,
            color = tint.copy(alpha = alpha),
            style = Stroke(width = ring.toPx())
        )
    }
}

/**
 * Adds one item per device in state order. The list passes each item the shape for its position.
 */
private fun SegmentedListScope.addDevices(
    state: GoogleHomeUiState,
    needsPro: Boolean,
    paywall: () -> Unit,
    onShow: (deviceId: String, shown: Boolean) -> Unit
) {
    for (device in state.devices) {
        item { shape ->
            val locked = device.shared && needsPro
            DeviceRow(
                device = device,
                shape = shape,
                locked = locked,
                // Locked shared devices open the paywall instead of toggling.
                onShow = if (locked) {
                    // Ignores the requested value and opens the paywall. It is keyed on paywall,
                    // so it stays stable while the paywall action is unchanged.
                    remember(paywall) { { _: Boolean -> paywall() } }
                } else {
                    // Binds the device id into the callback. It is keyed on onShow and the device,
                    // so a changed device gets a new lambda.
                    remember(onShow, device) { { shown: Boolean -> onShow(device.id, shown) } }
                }
            )
        }
    }
}

@Preview
@Composable
private fun GoogleHomeSheetOnDevicePortraitPreview() = SheetOn(PreviewScreen.DevicePortrait)

@Preview
@Composable
private fun GoogleHomeSheetOnDevicePreview() = SheetOn(PreviewScreen.Device)

@Preview
@Composable
private fun GoogleHomeSheetOnTvPreview() = SheetOn(PreviewScreen.Tv)

@Preview
@Composable
private fun GoogleHomeSheetSharedOnPhoneLandscapePreview() =
    SheetOn(PreviewScreen.PhoneLandscape, WithShared)

@Preview
@Composable
private fun GoogleHomeSheetSharedFreeOnSmallPhonePreview() = Free { SheetOn(PreviewScreen.SmallPhone, WithShared) }

@Preview
@Composable
private fun GoogleHomeSheetSharedFreeOnDevicePreview() = Free { SheetOn(PreviewScreen.Device, WithShared) }

@Preview
@Composable
private fun GoogleHomeSheetSharedFreeOnFoldCoverPreview() = Free { SheetOn(PreviewScreen.FoldCover, WithShared) }

@Preview
@Composable
private fun GoogleHomeSheetSharedFreeOnTvPreview() = Free { SheetOn(PreviewScreen.Tv, WithShared) }

/**
 * Wraps ClosingFirst outside the sheet, so any store request made inside the sheet dismisses the
 * sheet first.
 */
@Composable
fun GoogleHomeSheet(
  state: GoogleHomeUiState,
  onDismiss: () -> Unit,
  onShow: (String, Boolean) -> Unit = { _, _ -> },
) {
  ClosingFirst(onDismiss) {
    ModalSheet(onDismiss = onDismiss) {
      // Done calls the same onDismiss as a swipe or scrim dismiss.
      GoogleHomeSheetBody(
        state = state,
        onDone = onDismiss,
        onShow = onShow,
      )
    }
  }
}

/**
 * Shows the same content as GoogleHomeSheet, but in an alert dialog with a primary-style Done
 * button instead of the sheet's tonal one.
 */
@Composable
fun GoogleHomeDialog(
  state: GoogleHomeUiState,
  onDismiss: () -> Unit,
  onShow: (String, Boolean) -> Unit = { _, _ -> },
) {
  // Store requests from inside the dialog dismiss it before the store opens.
  ClosingFirst(onDismiss) {
    AlertDialog(
      onDismissRequest = onDismiss,
      confirmButton = {
        PillButton(
          text = stringResource(Res.string.google_home_done),
          onClick = onDismiss,
          modifier = Modifier.testTag("e2e:googleHome.done"),
          style = PillStyle.Primary,
        )
      },
      containerColor = LinkTheme.colors.well,
      shape = LinkTheme.shapes.card,
      // The whole content scrolls inside the dialog's text slot.

      text = {
        GoogleHomeContent(
          state = state,
          modifier = Modifier.verticalScroll(rememberScrollState()),
          onShow = onShow,
        )
      },
    )
  }
}

/**
 * A tappable notice, with text and a Pro badge, that runs the paywall action it is given.
 */
@Composable
private fun SharedNeedPro(onClick: () -> Unit) {
    // Clipping comes before pressable, so the press indication follows the pill shape. The padding
    // comes after it, so the padded area is inside the press target.
    Row(
        modifier = Modifier
            .clip(LinkTheme.shapes.pill)
            .pressable(onClick = onClick, role = Role.Button)
            .testTag("e2e:googleHome.sharedPro")
            .padding(vertical = LinkTheme.spacing.s1),
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weighted but not filled, so long text wraps and leaves room for the badge, while short
        // text keeps only its own width.
        Text(
            text = stringResource(Res.string.google_home_shared_pro),
            modifier = Modifier.weight(1f, fill = false),
            color = LinkTheme.colors.text2,
            style = MaterialTheme.typography.bodyMedium,
        )
        ProBadge()
    }
}

@Composable
private fun DeviceRow(
    device: GoogleHomeDevice,
    shape: Shape,
    locked: Boolean,
    onShow: (Boolean) -> Unit,
) {
    // Devices without a known form fall back to the generic computer icon.
    val icon = device.form?.icon ?: DesignRes.drawable.ic_mac
    val painter = painterResource(icon)
    // A non-null owner becomes the status line. In the samples, only shared devices have one.
    val owner = device.owner
    // Tapping the row sends the opposite of device.shown through onShow. For a locked device, that
    // onShow opens the paywall, so the row still reacts even though it shows no switch.
    DeviceListItem(
        name = device.name,
        tile = { Image(painter = painter, contentDescription = null) },
        modifier = Modifier.testTag(GoogleHomeTags.device(device.id)),
        status = owner?.let { owner ->
            { Text(owner) }
        },
        shape = shape,
        onClick = remember(device, onShow) { { onShow(!device.shown) } },
        trailing = {
            if (locked) {
                // A locked device shows the Pro badge in place of the switch.
                ProBadge()
            } else {
                // The switch passes its new value straight to onShow. The device name is its
                // accessibility label.
                InlineSwitch(
                    checked = device.shown,
                    contentDescription = device.name,
                    onCheckedChange = onShow,
                )
            }
        },
    )
}
