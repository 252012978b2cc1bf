package now.getlinked.tvremote.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.IconPillButton
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.TonalTextField
import now.getlinked.designsystem.components.pressable
import now.getlinked.designsystem.focusRing
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_arrow_back
import now.getlinked.designsystem.resources.ic_arrow_up
import now.getlinked.designsystem.resources.ic_chevron_left
import now.getlinked.designsystem.resources.ic_fast_forward
import now.getlinked.designsystem.resources.ic_movie
import now.getlinked.designsystem.resources.ic_nav_home
import now.getlinked.designsystem.resources.ic_play_pause
import now.getlinked.designsystem.resources.ic_power
import now.getlinked.designsystem.resources.ic_rewind
import now.getlinked.designsystem.resources.ic_star
import now.getlinked.designsystem.resources.ic_volume_down
import now.getlinked.designsystem.resources.ic_volume_mute
import now.getlinked.designsystem.resources.ic_volume_up
import now.getlinked.store.domain.Capability
import now.getlinked.store.ui.PaywallLead
import now.getlinked.store.ui.gated
import now.getlinked.store.ui.lacks
import now.getlinked.store.ui.UpgradeButton
import now.getlinked.tvremote.domain.TvKey
import now.getlinked.tvremote.domain.TvKeysLimit
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.link_unreachable
import now.getlinked.ui.resources.link_unreachable_plan
import now.getlinked.ui.resources.tv_power_described
import now.getlinked.ui.resources.tv_power_off
import now.getlinked.ui.resources.tv_power_on
import now.getlinked.ui.resources.tv_power_turning_on
import now.getlinked.ui.resources.tv_remote_blocked_pointer
import now.getlinked.ui.resources.tv_remote_cant_wake
import now.getlinked.ui.resources.tv_remote_connect
import now.getlinked.ui.resources.tv_remote_connecting
import now.getlinked.ui.resources.tv_remote_earlier
import now.getlinked.ui.resources.tv_remote_favourite
import now.getlinked.ui.resources.tv_remote_focus_only
import now.getlinked.ui.resources.tv_remote_key_back
import now.getlinked.ui.resources.tv_remote_key_down
import now.getlinked.ui.resources.tv_remote_key_home
import now.getlinked.ui.resources.tv_remote_key_left
import now.getlinked.ui.resources.tv_remote_key_mute
import now.getlinked.ui.resources.tv_remote_key_play_pause
import now.getlinked.ui.resources.tv_remote_key_power
import now.getlinked.ui.resources.tv_remote_key_right
import now.getlinked.ui.resources.tv_remote_key_up
import now.getlinked.ui.resources.tv_remote_key_volume_down
import now.getlinked.ui.resources.tv_remote_key_volume_up
import now.getlinked.ui.resources.tv_remote_later
import now.getlinked.ui.resources.tv_remote_not_connected
import now.getlinked.ui.resources.tv_remote_ok
import now.getlinked.ui.resources.tv_remote_type
import now.getlinked.ui.resources.tv_remote_volume
import now.getlinked.ui.resources.tv_remote_waking
import now.getlinked.ui.resources.tvplay_back_10
import now.getlinked.ui.resources.tvplay_forward_10
import now.getlinked.ui.resources.tvplay_title
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.decodeToImageBitmap
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Hardware keys mapped onto the same [TvKey]s as the on-screen buttons — the
 * arrows, Enter as OK, Escape as BACK, Home and Space as play/pause.
 *
 * [enabled] is the page's send gate: while it is shut nothing is consumed. While it
 * is open a mapped key is consumed, and sent on key-down.
 */
fun Modifier.tvRemoteKeys(
    enabled: Boolean,
    onPress: (TvKey) -> Unit,
): Modifier = onKeyEvent { event ->
    val key = when (event.key) {
        Key.DirectionUp -> TvKey.Up
        Key.DirectionDown -> TvKey.Down
        Key.DirectionLeft -> TvKey.Left
        Key.DirectionRight -> TvKey.Right
        Key.Enter, Key.NumPadEnter -> TvKey.Ok
        Key.Escape -> TvKey.Back
        Key.MoveHome -> TvKey.Home
        Key.Spacebar -> TvKey.PlayPause
        else -> null
    }
    // A mapped key is consumed on key-down and key-up alike while open, so neither half of the
    // pair reaches an outer handler. Only key-down sends.
    if (enabled && key != null) {
        if (event.type == KeyEventType.KeyDown) onPress(key)
        true
    } else {
        false
    }
}

/**
 * This is the OK key's width as a share of the ring's size. For a 200.dp ring, OK is 72.dp wide.
 * That leaves (200 - 72) / 2 = 64.dp on each side for the left and right arrows and the padding.
 * If a touch target plus the padding exceeds 0.32 of the size, those arrows overlap OK.
 */
private const val OK_SHARE = 0.36f

/**
 * The D-pad as one ring, not four unrelated buttons.
 *
 * Four arrow keys sit against the ring's edges, each a touch target deep, and a
 * centre key owns OK, sized as a share of the whole ring.
 */
@Composable
fun TvDpad(
    size: Dp,
    enabled: Boolean,
    onPress: (TvKey) -> Unit,
    modifier: Modifier = Modifier,
) {
    Surface(
        modifier = modifier.size(size),
        shape = LinkTheme.shapes.pill,
        color = LinkTheme.colors.surfaceHigh,
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(LinkTheme.spacing.s1),
        ) {
            // The icon points up, and rotate turns it clockwise, so 0, 90, 180 and 270 point up,
            // right, down and left. Each turn must agree with its alignment and its key.
            DpadArrow(
                turn = 0f,
                label = Res.string.tv_remote_key_up,
                key = TvKey.Up,
                enabled = enabled,
                onPress = onPress,
                modifier = Modifier.align(Alignment.TopCenter),
            )
            DpadArrow(
                turn = 90f,
                label = Res.string.tv_remote_key_right,
                key = TvKey.Right,
                enabled = enabled,
                onPress = onPress,
                modifier = Modifier.align(Alignment.CenterEnd),
            )
            DpadArrow(
                turn = 180f,
                label = Res.string.tv_remote_key_down,
                key = TvKey.Down,
                enabled = enabled,
                onPress = onPress,
                modifier = Modifier.align(Alignment.BottomCenter),
            )
            DpadArrow(
                turn = 270f,
                label = Res.string.tv_remote_key_left,
                key = TvKey.Left,
                enabled = enabled,
                onPress = onPress,
                modifier = Modifier.align(Alignment.CenterStart),
            )

            // The width is fixed, so OK stays at the share whatever its label measures.
            PillButton(
                text = stringResource(Res.string.tv_remote_ok),
                onClick = { onPress(TvKey.Ok) },
                style = PillStyle.Primary,
                enabled = enabled,
                modifier = Modifier
                    .align(Alignment.Center)
                    .width(size * OK_SHARE)
                    .testTag("e2e:sharing.key.ok"),
            )
        }
    }
}

/**
 * One arrow of the ring.
 *
 * The same up-arrow icon for all four, turned by [turn] degrees to point its way.
 */
@Composable
private fun DpadArrow(
    turn: Float,
    label: StringResource,
    key: TvKey,
    enabled: Boolean,
    onPress: (TvKey) -> Unit,
    modifier: Modifier,
) {
    val shape = LinkTheme.shapes.pill

    Box(
        contentAlignment = Alignment.Center,
        modifier = modifier
            .size(LinkSizes.touchTarget)
            .testTag("e2e:sharing.key.${key.wire}")
            .focusRing(shape)
            .clip(shape)
            .pressable(enabled, stringResource(label), role = Role.Button) {
                onPress(key)
            },
    ) {
        Icon(
            painterResource(DesignRes.drawable.ic_arrow_up),
            stringResource(label),
            modifier = Modifier.rotate(turn),
            tint = if (enabled) MaterialTheme.colorScheme.primary else LinkTheme.colors.text3,
        )
    }
}

/**
 * One round key of the row beneath the D-pad: an icon and its label.
 *
 * The key is the shared round-key vocabulary with remote-sized targets, so a key and
 * a playback control read as members of the same family.
 */
@Composable
fun TvRoundKey(
    icon: Painter,
    label: String,
    enabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    IconPillButton(
        icon = icon,
        contentDescription = label,
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        size = LinkSizes.tvKey,
    )
}

/** The round keys, named once — each claims one icon and one key and passes the rest through. */
@Composable
fun TvBackKey(
    enabled: Boolean,
    onPress: (TvKey) -> Unit,
) = TvRoundKey(
    painterResource(DesignRes.drawable.ic_arrow_back),
    stringResource(Res.string.tv_remote_key_back),
    enabled,
    { onPress(TvKey.Back) },
    Modifier.testTag("e2e:sharing.key.back"),
)

@Composable
fun TvHomeKey(
    enabled: Boolean,
    onPress: (TvKey) -> Unit,
) = TvRoundKey(
    painterResource(DesignRes.drawable.ic_nav_home),
    stringResource(Res.string.tv_remote_key_home),
    enabled,
    { onPress(TvKey.Home) },
    Modifier.testTag("e2e:sharing.key.home"),
)

@Composable
fun TvPlayKey(
    enabled: Boolean,
    onPress: (TvKey) -> Unit,
) = TvRoundKey(
    painterResource(DesignRes.drawable.ic_play_pause),
    stringResource(Res.string.tv_remote_key_play_pause),
    enabled,
    { onPress(TvKey.PlayPause) },
    Modifier.testTag("e2e:sharing.key.play-pause"),
)

/** The seek keys: rewind and fast-forward. */
@Composable
fun TvSeekKeys(
    enabled: Boolean,
    onPress: (TvKey) -> Unit,
) {
    // These two keys are emitted side by side with no container of their own. The caller's Row or
    // FlowRow places them.
    TvRoundKey(
        painterResource(DesignRes.drawable.ic_rewind),
        stringResource(Res.string.tvplay_back_10),
        enabled,
        { onPress(TvKey.Rewind) },
        Modifier.testTag("e2e:tvplay.key.rewind"),
    )
    TvRoundKey(
        painterResource(DesignRes.drawable.ic_fast_forward),
        stringResource(Res.string.tvplay_forward_10),
        enabled,
        { onPress(TvKey.FastForward) },
        Modifier.testTag("e2e:tvplay.key.fast-forward"),
    )
}

/**
 * The launch for playing on the TV.
 *
 * Gated on [PaywallLead.PlayOnTv]: the pill shows a lock while the plan lacks it.
 */
@Composable
fun TvPlayOnTvButton(
    enabled: Boolean,
    onEvent: (TvRemoteEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The pill stays enabled while locked. The tap always goes through gated, with the same lead
    // that decides the lock.
    PillButton(
        text = stringResource(Res.string.tvplay_title),
        onClick = gated(PaywallLead.PlayOnTv) { onEvent(TvRemoteEvent.PlayOnTv) },
        modifier = modifier.testTag("e2e:tvplay.open"),
        style = PillStyle.Tonal,
        enabled = enabled,
        icon = painterResource(DesignRes.drawable.ic_movie),
        pro = lacks(PaywallLead.PlayOnTv),
    )
}

/** Volume and mute. */
@Composable
fun TvVolume(
    enabled: Boolean,
    onPress: (TvKey) -> Unit,
    modifier: Modifier = Modifier,
) {
    val spacing = LinkTheme.spacing

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Surface(
            shape = LinkTheme.shapes.pill,
            color = LinkTheme.colors.surfaceHigh,
        ) {
            // Down, label, up — one pill.
            Row(verticalAlignment = Alignment.CenterVertically) {
                IconPillButton(
                    painterResource(DesignRes.drawable.ic_volume_down),
                    stringResource(Res.string.tv_remote_key_volume_down),
                    onClick = { onPress(TvKey.VolumeDown) },
                    enabled = enabled,
                    style = PillStyle.Quiet,
                    size = LinkSizes.tvKey,
                )
                Text(
                    text = stringResource(Res.string.tv_remote_volume),
                    style = MaterialTheme.typography.labelMedium,
                    color = LinkTheme.colors.text2,
                )
                IconPillButton(
                    painterResource(DesignRes.drawable.ic_volume_up),
                    stringResource(Res.string.tv_remote_key_volume_up),
                    onClick = { onPress(TvKey.VolumeUp) },
                    enabled = enabled,
                    style = PillStyle.Quiet,
                    size = LinkSizes.tvKey,
                )
            }
        }

        // Mute sits outside the volume pill, as a round key of its own.
        TvRoundKey(
            painterResource(DesignRes.drawable.ic_volume_mute),
            stringResource(Res.string.tv_remote_key_mute),
            enabled,
            { onPress(TvKey.Mute) },
        )
    }
}

@Composable
fun TvPowerState.label(): String = stringResource(
    when (this) {
        TvPowerState.On -> Res.string.tv_power_on
        TvPowerState.Off -> Res.string.tv_power_off
        TvPowerState.TurningOn -> Res.string.tv_power_turning_on
        // With no known state, the label is the key's plain name.
        TvPowerState.Unknown -> Res.string.tv_remote_key_power
    },
)

/**
 * The power control.
 *
 * Its label follows [TvPowerState]; an accessibility reader hears it wrapped in a
 * full sentence, which is why this one gets an explicit `contentDescription` where
 * siblings do not. While the TV is turning on the pill shows as loading.
 */
@Composable
fun TvPowerToggle(
    state: TvPowerState,
    onEvent: (TvRemoteEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    val label = state.label()
    // Unknown is read as its label alone, not wrapped in the sentence.
    val description = if (state == TvPowerState.Unknown) {
        label
    } else {
        stringResource(Res.string.tv_power_described, label)
    }

    PillButton(
        text = label,
        onClick = { onEvent(TvRemoteEvent.Power) },
        modifier = modifier
            .testTag("e2e:tvremote.power")
            .semantics { contentDescription = description },
        style = if (state == TvPowerState.On) PillStyle.Primary else PillStyle.Tonal,
        icon = painterResource(DesignRes.drawable.ic_power),
        loading = state == TvPowerState.TurningOn,
    )
}

/**
 * The notes that never belong to the D-pad itself.
 *
 * These are the states that nothing visual says on its own — waking or unable to
 * wake, connected-but-focus-only, the keys blocked by the pointer, not connected or
 * unreachable, and connecting. Nothing is shown when none of them holds.
 */
@Composable
fun TvRemoteNotes(
    state: TvRemoteUiState,
    onEvent: (TvRemoteEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    val spacing = LinkTheme.spacing

    // Order decides which note wins. Power notes come first, then the phase, and the key limits
    // only while connected. A TV that can't wake shows that note even when unreachable.
    val note = when {
        state.power == TvPower.CantWake -> Res.string.tv_remote_cant_wake
        state.power == TvPower.Waking -> Res.string.tv_remote_waking
        state.phase == TvRemotePhase.NotConnected -> Res.string.tv_remote_not_connected
        // The plan's sentence when the plan lacks away access, the plain one otherwise.
        state.phase == TvRemotePhase.Unreachable ->
            if (lacks(Capability.Away)) {
                Res.string.link_unreachable_plan
            } else {
                Res.string.link_unreachable
            }
        state.connected && state.limit == TvKeysLimit.FocusOnly ->
            Res.string.tv_remote_focus_only

        state.connected && state.limit == TvKeysLimit.PointerOff ->
            Res.string.tv_remote_blocked_pointer

        else -> null
    } ?: if (state.phase == TvRemotePhase.Connecting) Res.string.tv_remote_connecting else return

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(spacing.s2),
    ) {
        Text(
            text = if (state.phase == TvRemotePhase.Unreachable) {
                stringResource(note, state.name)
            } else {
                stringResource(note)
            },
            style = MaterialTheme.typography.bodyMedium,
            color = LinkTheme.colors.text2,
        )

        // This is also keyed on the phase, so Connect shows under a winning power note too.
        if (state.phase == TvRemotePhase.NotConnected ||
            state.phase == TvRemotePhase.Unreachable
        ) {
            // When unreachable without away access, Connect steps back to a tonal
            // pill and an upgrade button sits beside it.
            val away = state.phase == TvRemotePhase.Unreachable &&
                lacks(PaywallLead.TvAway)

            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(spacing.s2),
                verticalArrangement = Arrangement.spacedBy(spacing.s2),
            ) {
                PillButton(
                    text = stringResource(Res.string.tv_remote_connect),
                    onClick = { onEvent(TvRemoteEvent.Connect) },
                    style = if (away) PillStyle.Tonal else PillStyle.Primary,
                )
                if (away) {
                    UpgradeButton(
                        lead = PaywallLead.TvAway,
                        modifier = Modifier.testTag("e2e:tvremote.away"),
                    )
                }
            }
        }
    }
}

/**
 * Type onto the TV.
 *
 * [enabled] is the page's send gate. Only the growth of the text is sent on each
 * edit — a TV will not take back what it has drawn.
 */
@Composable
fun TvTypeField(
    enabled: Boolean,
    onEvent: (TvRemoteEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // What has met the TV, so an edit can be reduced to its growth.
    var text by remember { mutableStateOf("") }

    TonalTextField(
        value = text,
        onValueChange = {
            if (it.startsWith(text) && it.length > text.length) {
                onEvent(TvRemoteEvent.Type(it.drop(text.length)))
            }
            // A backspace, or text replaced whole, sends nothing: the field just follows it.
            text = it
        },
        placeholder = stringResource(Res.string.tv_remote_type),
        // The field keeps its own keys: a space is typed and the arrows and Home move the caret, so the
        // remote's key handler around it never turns them into presses.
        modifier = modifier.fillMaxWidth().onKeyEvent { it.key in FIELD_KEYS },
        enabled = enabled,
    )
}

/** Keys the remote maps that the type field edits with. */
private val FIELD_KEYS = setOf(Key.Spacebar, Key.DirectionLeft, Key.DirectionRight, Key.DirectionUp, Key.DirectionDown, Key.MoveHome)

/** Width to height of an app tile's banner. */
private const val BANNER_RATIO = 16f / 9f

/**
 * One app on the TV: a banner tile and its name beneath it.
 *
 * The tap names the app and launches it — or, while editing, toggles it as a
 * favourite. While editing, a favourite shows a star in the corner and arrows to
 * move it earlier or later.
 */
@Composable
fun TvAppTile(
    app: TvRemoteApp,
    enabled: Boolean,
    editing: Boolean,
    onEvent: (TvRemoteEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    val spacing = LinkTheme.spacing
    val shape = LinkTheme.shapes.lg

    // Decoded once per icon; bytes that do not decode fall back to the initial.
    val bitmap = remember(app.icon) {
        // The key is the icon's byte array, which compares by identity. A fresh array with the
        // same bytes decodes again, while the same array is decoded only once. A decode that
        // throws yields null.
        app.icon?.let { runCatching { it.decodeToImageBitmap() }.getOrNull() }
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(spacing.s1),
    ) {
        // Width drives height. A 160.dp-wide tile is 90.dp tall.
        val tileModifier = Modifier
            // Width is the constraint, the banner's own ratio the answer.
            .fillMaxWidth()
            .aspectRatio(BANNER_RATIO)
            .testTag("e2e:sharing.app.${app.id}")
            .focusRing(shape)
            .clip(shape)

        Surface(
            modifier = tileModifier.pressable(
                enabled,
                onClickLabel = app.name,
                role = Role.Button,
            ) {
                // The same tap launches the app, or toggles it as a favourite while editing. It
                // never does both.
                onEvent(
                    if (editing) {
                        TvRemoteEvent.Favourite(app.id)
                    } else {
                        TvRemoteEvent.Launch(app.id)
                    },
                )
            },
            shape = shape,
            color = MaterialTheme.colorScheme.secondaryContainer,
            contentColor = MaterialTheme.colorScheme.onSecondaryContainer,
        ) {
            Box(contentAlignment = Alignment.Center) {
                if (bitmap != null) {
                    Image(
                        bitmap = bitmap,
                        contentDescription = app.name,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop,
                    )
                } else {
                    Text(
                        text = app.name.take(1).uppercase(),
                        style = MaterialTheme.typography.titleLarge,
                        fontWeight = FontWeight.SemiBold,
                    )
                }

                // Favourites are marked only while editing. Outside it, every tile looks the same.
                if (editing && app.favourite) {
                    Icon(
                        painterResource(DesignRes.drawable.ic_star),
                        stringResource(Res.string.tv_remote_favourite, app.name),
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(spacing.s1)
                            .size(LinkSizes.tvStar),
                        tint = MaterialTheme.colorScheme.primary,
                    )
                }
            }
        }

        // One line, ellipsed.
        Text(
            text = app.name,
            style = MaterialTheme.typography.labelMedium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth(),
        )

        // Only favourites can be reordered, one place per tap: -1 is earlier, +1 is later.
        if (editing && app.favourite) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
            ) {
                IconPillButton(
                    painterResource(DesignRes.drawable.ic_chevron_left),
                    stringResource(Res.string.tv_remote_earlier, app.name),
                    onClick = { onEvent(TvRemoteEvent.Move(app.id, -1)) },
                    style = PillStyle.Quiet,
                )
                // The left chevron is reused, turned half round to point later. The turn applies
                // to the whole button.
                IconPillButton(
                    painterResource(DesignRes.drawable.ic_chevron_left),
                    stringResource(Res.string.tv_remote_later, app.name),
                    onClick = { onEvent(TvRemoteEvent.Move(app.id, +1)) },
                    modifier = Modifier.rotate(180f),
                    style = PillStyle.Quiet,
                )
            }
        }
    }
}

// -- Fixtures -----------------------------------------------------------------

fun sampleTvApps(count: Int = 6): List<TvRemoteApp> {
    val names = listOf(
        "Streamly", "TubeView", "Primeflix", "Castle+", "Tunes", "NewsNow",
        "Kids Zone", "Sports Hub", "Radio One", "Fit at Home", "Atlas", "Gallery",
    )
    // Ids are unique by index. Names repeat after twelve, so app12 is "Streamly" again. Only the
    // first two are favourites.
    return List(count) { i ->
        TvRemoteApp(
            id = "com.example.app$i",
            name = names[i % names.size],
            favourite = i < 2,
        )
    }
}

/**
 * Everything other than the name and the apps keeps its default.
 */
fun sampleTvRemote(): TvRemoteUiState = TvRemoteUiState(
    name = "Living room TV",
    apps = sampleTvApps(),
)
