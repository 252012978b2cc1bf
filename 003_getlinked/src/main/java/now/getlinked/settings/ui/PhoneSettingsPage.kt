/*
 * Builds the handset Settings screen in Compose: an account area at the top, a segmented list of
 * category rows below it, and an account drawer. PhoneSettingsPage owns two remembered flags:
 * whether the drawer is shown, and whether it should highlight Google Home. The account card and
 * the Google Home row both set these flags. Each drawer action clears the drawer flag before
 * forwarding to onEvent or onPlan. Categories sends each row tap either to onItem or to a per-row
 * fallback, and the previews wrap the page in plan and entitlement locals to render it on several
 * screen sizes.
 */
package now.getlinked.settings.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import org.jetbrains.compose.ui.tooling.preview.Preview
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import now.getlinked.account.ui.AccountDeviceKind
import now.getlinked.account.ui.AccountDeviceRow
import now.getlinked.account.ui.AccountDeviceStatus
import now.getlinked.account.ui.AccountEvent
import now.getlinked.account.ui.AccountPage
import now.getlinked.account.ui.AccountUiState
import now.getlinked.account.ui.PhoneAccountSheet
import now.getlinked.account.ui.avatarStatus
import now.getlinked.account.ui.signedIn
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.FittedText
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.designsystem.components.SegmentRow
import now.getlinked.designsystem.components.SegmentedList
import now.getlinked.designsystem.components.Chevron
import now.getlinked.designsystem.components.IconTile
import now.getlinked.designsystem.components.TabScaffold
import now.getlinked.designsystem.components.pressable
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_appearance
import now.getlinked.designsystem.resources.ic_link
import now.getlinked.designsystem.resources.ic_bell
import now.getlinked.designsystem.resources.ic_call
import now.getlinked.designsystem.resources.ic_camera
import now.getlinked.designsystem.resources.ic_features
import now.getlinked.designsystem.resources.ic_home
import now.getlinked.designsystem.resources.ic_info
import now.getlinked.designsystem.resources.ic_people
import now.getlinked.designsystem.resources.ic_terminal
import now.getlinked.googlehome.ui.GoogleHomeDevice
import now.getlinked.googlehome.ui.GoogleHomeUiState
import now.getlinked.googlehome.ui.summary
import now.getlinked.link.domain.AndroidKind
import now.getlinked.link.ui.PhoneAppShell
import now.getlinked.link.ui.PhoneTab
import now.getlinked.store.domain.Entitlement
import now.getlinked.store.ui.LocalEntitlement
import now.getlinked.store.ui.LocalPlan
import now.getlinked.store.ui.PlanAvatar
import now.getlinked.store.ui.PlanUiState
import now.getlinked.store.ui.currentPlan
import now.getlinked.store.ui.summary as planSummary
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.settings_title
import now.getlinked.ui.resources.account_phone_account
import now.getlinked.ui.resources.settings_section_appearance
import now.getlinked.ui.resources.phone_appearance_body
import now.getlinked.ui.resources.settings_connection
import now.getlinked.ui.resources.phone_connection_body
import now.getlinked.ui.resources.settings_section_notifications
import now.getlinked.ui.resources.phone_notifications_body
import now.getlinked.ui.resources.phone_calls_texts
import now.getlinked.ui.resources.phone_calls_texts_body
import now.getlinked.ui.resources.cameras_title
import now.getlinked.ui.resources.phone_cameras_body
import now.getlinked.ui.resources.sharing_hub_title
import now.getlinked.ui.resources.sharing_hub_row_body
import now.getlinked.ui.resources.google_home_title
import now.getlinked.ui.resources.settings_features
import now.getlinked.ui.resources.settings_features_body
import now.getlinked.ui.resources.developer_title
import now.getlinked.ui.resources.developer_row_body
import now.getlinked.ui.resources.about_title
import now.getlinked.ui.resources.phone_about_body

/** Signed-in account used by the previews. */
val previewAccount = AccountUiState(
    signedInAs = "alex.morgan@example.com",
    firstName = "Alex",
    fullName = "Alex Morgan",
    devices = listOf(AccountDeviceRow("2", "Alex's MacBook Pro", AccountDeviceStatus.Connected, AccountDeviceKind.Mac)),
)

/** The handset push item that shows this section. */
val DeviceSettingsSection.phoneItem: PhoneSettingsItem
    get() = when (phoneCategory) {
        // The when has no else branch, so adding a PhoneSettingsCategory value stops this from
        // compiling until the new value is mapped to a handset item.
        PhoneSettingsCategory.Appearance -> PhoneSettingsItem.Appearance
        PhoneSettingsCategory.Connection -> PhoneSettingsItem.Connection
        PhoneSettingsCategory.Notifications -> PhoneSettingsItem.Notifications
        PhoneSettingsCategory.CallsAndTexts -> PhoneSettingsItem.CallsAndTexts
        PhoneSettingsCategory.Features -> PhoneSettingsItem.Features
    }

/**
 * The handset Settings page: the account card (or the inline sign-in when signed out) above the category rows.
 *
 * @param onPlan invoked from the account drawer's plan action.
 * @param onSharing opens the Sharing hub. Null hides the row.
 * @param onCameras opens the Cameras page. Null hides the row.
 * @param selected the item whose row is shown as selected.
 * @param onItem routes a row tap to its item; when null, section rows send [DeviceSettingsEvent.OpenSection].
 * @param developer shows the Developer row.
 * @param onDeveloper opens the Developer page.
 */
@Composable
fun PhoneSettingsPage(
    onEvent: (DeviceSettingsEvent) -> Unit,
    account: AccountUiState,
    onAccountEvent: (AccountEvent) -> Unit,
    modifier: Modifier = Modifier,
    onPlan: () -> Unit = {},
    onSharing: (() -> Unit)? = null,
    onCameras: (() -> Unit)? = null,
    selected: PhoneSettingsItem? = null,
    onItem: ((PhoneSettingsItem) -> Unit)? = null,
    developer: Boolean = false,
    onDeveloper: () -> Unit = {},
) {
    // Read once here and used for both the column padding and the s5 gap between the account area
    // and the category list.
    val spacing = LinkTheme.spacing
    // Whether the account drawer is open, and whether it was opened from the Google Home row.
    var drawer by remember { mutableStateOf(false) }
    var highlightHome by remember { mutableStateOf(false) }
    TabScaffold(
        title = stringResource(Res.string.settings_title),
        modifier = modifier,
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.TopCenter) {
            // The column is capped at phonePageMax and centred by the Box's TopCenter alignment,
            // so on wide screens the content keeps a bounded width instead of stretching. Because
            // verticalScroll comes before padding, the padding scrolls with the content, and the
            // account area and every row scroll as one.
            Column(
                Modifier
                    .widthIn(max = LinkSizes.phonePageMax)
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(spacing.s4),
                verticalArrangement = Arrangement.spacedBy(spacing.s5),
                horizontalAlignment = Alignment.Start,
            ) {
                // When signed in, a compact card opens the drawer. When signed out, the full
                // AccountPage renders inline and gets onAccountEvent directly, so signing in needs
                // no drawer.
                if (account.signedIn) {
                    // highlightHome is remembered, so it must be reset here. Otherwise, after a
                    // Google Home tap, the next tap on the card would open the drawer with the
                    // highlight still on.
                    AccountRow(account, { highlightHome = false; drawer = true })
                } else {
                    AccountPage(account, onAccountEvent)
                }
                // The Google Home row shows only while signed in.
                val home = account.googleHome?.takeIf { account.signedIn }
                // The page's callbacks reach Categories unchanged. Only the Google Home tap is
                // wrapped, so it opens the same drawer as the account card but with highlightHome
                // set to true.
                Categories(
                    onEvent, onSharing, onCameras,
                    selected, onItem, developer, onDeveloper,
                    googleHome = home, onGoogleHome = { highlightHome = true; drawer = true },
                )
            }
        }
    }
    // The sheet is composed only while drawer is true, after the TabScaffold. Its dismiss action
    // just closes it, its Link action closes it and then sends OpenSection(Link), and its plan
    // action closes it and then calls onPlan.
    if (drawer) {
        PhoneAccountSheet(
            account,
            onAccountEvent,
            { drawer = false },
            { drawer = false; onEvent(DeviceSettingsEvent.OpenSection(DeviceSettingsSection.Link)) },
            { drawer = false; onPlan() },
            highlightHome,
        )
    }
}

/**
 * The tappable account card that opens the account drawer: the avatar, the name, the e-mail,
 * the plan line and a chevron.
 */
@Composable
private fun AccountRow(
    account: AccountUiState,
    onOpen: () -> Unit,
) {
    val spacing = LinkTheme.spacing
    val shapes = LinkTheme.shapes
    // The card's content uses the on-container colors.
    val cardDescription = stringResource(Res.string.account_phone_account)
    // clip comes before pressable, so any press feedback drawn by pressable is cut to the card
    // shape rather than to its bounding rectangle. The Surface colors make the avatar, texts and
    // chevron draw in the on-container color.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("e2e:settings.accountRow")
            .clip(shapes.card)
            .pressable(onClickLabel = cardDescription, role = Role.Button, onClick = onOpen),
        shape = shapes.card,
        color = LinkTheme.colors.primaryContainer,
        contentColor = LinkTheme.colors.onPrimaryContainer,
    ) {
        BoxWithConstraints {
            // Narrower than accountCardStackBelow, the card stacks: the avatar row above the texts.
            // Measured from the card's own width.
            val stacked = maxWidth < LinkSizes.accountCardStackBelow
            // The text block is a lambda taking a Modifier, so both layouts share one definition.
            // The stacked layout passes fillMaxWidth, and the side-by-side layout passes
            // weight(1f) so the texts fill the space between avatar and chevron.
            val texts: @Composable (Modifier) -> Unit = { textModifier ->
                Column(textModifier, verticalArrangement = Arrangement.spacedBy(spacing.s0_5)) {
                    // An empty fullName falls back to firstName; for example, fullName "" with
                    // firstName "Sam" shows "Sam". The name wraps to at most two lines and then
                    // ends with an ellipsis.
                    Text(
                        account.fullName.ifEmpty { account.firstName }, style = MaterialTheme.typography.titleLarge,
                        maxLines = 2, overflow = TextOverflow.Ellipsis,
                    )
                    // Fitted so a long e-mail shrinks to fit the card.
                    FittedText(account.signedInAs.orEmpty(), style = MaterialTheme.typography.bodyMedium)
                    // currentPlan() takes nothing from account, so the plan line comes from
                    // outside the account state. The line is limited to two lines but sets no
                    // overflow handling.
                    Text(currentPlan().planSummary(), maxLines = 2, style = MaterialTheme.typography.labelLarge)
                }
            }
            // In the stacked layout, the avatar and chevron share a full-width row, and the texts
            // get the card's full width below them.
            if (stacked) {
                Column(
                    Modifier.padding(spacing.s4),
                    verticalArrangement = Arrangement.spacedBy(spacing.s3),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Row(
                        Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start,
                    ) {
                        PlanAvatar(account.firstName, account.photo, size = LinkSizes.accountCardAvatar, status = account.avatarStatus)
                        // This empty weighted Box takes all the leftover width in the row, pushing
                        // the chevron to the trailing edge.
                        Box(Modifier.weight(1f))
                        Chevron()
                    }
                    texts(Modifier.fillMaxWidth())
                }
            } else {
                // In the side-by-side layout, the avatar, texts and chevron sit in one row, with
                // the weighted texts absorbing the width left over by the fixed-size avatar and
                // chevron.
                Row(
                    Modifier.padding(spacing.s4),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(spacing.s4),
                ) {
                    PlanAvatar(account.firstName, account.photo, size = LinkSizes.accountCardAvatar, status = account.avatarStatus)
                    texts(Modifier.weight(1f))
                    Chevron()
                }
            }
        }
    }
}

/** The category rows; a null callback or state hides its row. */
@Composable
private fun Categories(
    onEvent: (DeviceSettingsEvent) -> Unit,
    onSharing: (() -> Unit)?,
    onCameras: (() -> Unit)?,
    selected: PhoneSettingsItem?,
    onItem: ((PhoneSettingsItem) -> Unit)?,
    developer: Boolean,
    onDeveloper: () -> Unit,
    googleHome: GoogleHomeUiState? = null,
    onGoogleHome: () -> Unit = {},
) {
    // A row tap goes to onItem when it is set, else to the row's fallback action.
    val open = { item: PhoneSettingsItem, fallback: () -> Unit ->
        { if (onItem != null) onItem(item) else fallback() }
    }
    // Section rows fall back to opening the item's section.
    val section = { item: PhoneSettingsItem ->
        open(item) { onEvent(DeviceSettingsEvent.OpenSection(item.section!!)) }
    }

    // Row order is fixed: Appearance, Connection, Notifications, Calls and texts, then Cameras and
    // Sharing if their callbacks are set, Google Home if its state is set, Features, Developer if
    // enabled, and About. Each item lambda receives a Shape from SegmentedList and passes it on to
    // SegmentRow. Hidden rows are simply never added.
    SegmentedList {
        item {
            // section(...) builds the tap handler. When onItem is set, a tap calls
            // onItem(Appearance). When onItem is null, a tap sends OpenSection with
            // PhoneSettingsItem.Appearance.section.
            Category(it, DesignRes.drawable.ic_appearance, Res.string.settings_section_appearance, Res.string.phone_appearance_body,
                selected == PhoneSettingsItem.Appearance, Modifier.testTag("e2e:settings.appearance"),
                section(PhoneSettingsItem.Appearance),
            )
        }
        item {
            Category(it, DesignRes.drawable.ic_link, Res.string.settings_connection, Res.string.phone_connection_body,
                selected == PhoneSettingsItem.Connection, Modifier.testTag("e2e:settings.connection"),
                section(PhoneSettingsItem.Connection),
            )
        }
        item {
            Category(it, DesignRes.drawable.ic_bell, Res.string.settings_section_notifications, Res.string.phone_notifications_body,
                selected == PhoneSettingsItem.Notifications, Modifier.testTag("e2e:settings.notifications"),
                section(PhoneSettingsItem.Notifications),
            )
        }
        item {
            Category(it, DesignRes.drawable.ic_call, Res.string.phone_calls_texts, Res.string.phone_calls_texts_body,
                selected == PhoneSettingsItem.CallsAndTexts, Modifier.testTag("e2e:settings.callsTexts"),
                section(PhoneSettingsItem.CallsAndTexts),
            )
        }
        // The Cameras tap calls onCameras directly and never goes through onItem, and the row's
        // selected flag is the constant false.
        onCameras?.let { cameras ->
            item {
                Category(it, DesignRes.drawable.ic_camera, Res.string.cameras_title, Res.string.phone_cameras_body,
                    false, Modifier.testTag("e2e:settings.cameras"), cameras,
                )
            }
        }
        // Sharing goes through open, so when onItem is set it receives PhoneSettingsItem.Sharing.
        // Otherwise onSharing runs.
        onSharing?.let { sharing ->
            item {
                Category(it, DesignRes.drawable.ic_people, Res.string.sharing_hub_title, Res.string.sharing_hub_row_body,
                    selected == PhoneSettingsItem.Sharing, Modifier.testTag("e2e:settings.sharing"),
                    open(PhoneSettingsItem.Sharing, sharing),
                )
            }
        }
        // The Google Home row calls SegmentRow directly because its body is the runtime summary of
        // the home state, not a string resource. It passes no selected state, and it always calls
        // onGoogleHome without going through onItem.
        googleHome?.let { home ->
            item { shape ->
                SegmentRow(
                    shape, stringResource(Res.string.google_home_title), Modifier.testTag("e2e:settings.googleHome"),
                    home.summary(), onGoogleHome,
                    leading = { IconTile(painterResource(DesignRes.drawable.ic_home)) },
                    trailing = { Chevron() },
                )
            }
        }
        item {
            Category(it, DesignRes.drawable.ic_features, Res.string.settings_features, Res.string.settings_features_body,
                selected == PhoneSettingsItem.Features, Modifier.testTag("e2e:settings.features"),
                section(PhoneSettingsItem.Features),
            )
        }
        // The Developer row is added only when developer is true. A tap goes to onItem(Developer)
        // when onItem is set, and to onDeveloper otherwise.
        if (developer) {
            item {
                Category(it, DesignRes.drawable.ic_terminal, Res.string.developer_title, Res.string.developer_row_body,
                    selected == PhoneSettingsItem.Developer, Modifier.testTag("e2e:settings.developer"),
                    open(PhoneSettingsItem.Developer, onDeveloper),
                )
            }
        }
        // Unlike the section rows, the About row's fallback sends DeviceSettingsEvent.About rather
        // than OpenSection.
        item {
            Category(it, DesignRes.drawable.ic_info, Res.string.about_title, Res.string.phone_about_body,
                selected == PhoneSettingsItem.About, Modifier.testTag("e2e:settings.about"),
                open(PhoneSettingsItem.About) { onEvent(DeviceSettingsEvent.About) },
            )
        }
    }
}

/**
 * Resolves the title and body strings and the icon painter from their resources, then renders a
 * SegmentRow with an icon tile leading and a chevron trailing. The selected flag is passed through
 * unchanged.
 */
@Composable
private fun Category(
    shape: Shape,
    icon: DrawableResource,
    title: StringResource,
    body: StringResource,
    selected: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    SegmentRow(
        shape, stringResource(title), modifier, stringResource(body), onClick,
        leading = { IconTile(painterResource(icon)) },
        trailing = { Chevron() },
        selected = selected,
    )
}

/**
 * Preview harness. By default it shows a signed-in account with a renewing pro plan, with the
 * developer row off.
 */
@Composable
private fun PhoneSettingsOn(
    screen: PreviewScreen,
    account: AccountUiState = previewAccount,
    plan: PlanUiState = PlanUiState(pro = true, until = "3 Nov 2027", renews = true),
    developer: Boolean = false,
) {
    PreviewOnScreen(screen, false) {
        // Mirror the plan into the entitlement so gated surfaces agree with it.
        val entitlement = if (plan.pro) LocalEntitlement.current else Entitlement.free
        // Both locals are provided around the whole shell, so the account card's plan line and any
        // gated surface read the same plan.
        CompositionLocalProvider(LocalPlan provides plan, LocalEntitlement provides entitlement) {
            // The page is hosted inside the phone app shell with the Settings tab active and a
            // no-op tab callback, so the previews show it with its real surroundings.
            PhoneAppShell(tab = PhoneTab.Settings, onTab = {}) {
                // Passing empty lambdas for onSharing and onCameras makes both rows appear. onItem
                // is left null, so every other row uses its fallback tap action.
                PhoneSettingsPage({}, account, {}, onSharing = {}, onCameras = {}, developer = developer)
            }
        }
    }
}

/**
 * Both previews use the fold cover screen; the second differs only in turning on the Developer
 * row.
 */
@Preview @Composable private fun PhoneSettingsPagePreview() = PhoneSettingsOn(PreviewScreen.FoldCover)
@Preview @Composable private fun PhoneSettingsPageDeveloperPreview() = PhoneSettingsOn(PreviewScreen.FoldCover, developer = true)

/** Settings page for a signed-in account with Google Home devices. */
@Preview @Composable private fun PhoneSettingsPageGoogleHomePreview() {
    // The Google Home preview adds linked state with two devices, one with an Android kind and one
    // with a null kind, so that home.summary() is computed from a mixed device list.
    PhoneSettingsOn(
        PreviewScreen.FoldCover,
        account = previewAccount.copy(
            googleHome = GoogleHomeUiState(
                linked = true,
                devices = listOf(
                    GoogleHomeDevice("aa00000000000001", "Pixel 9 Pro", AndroidKind.LargePhone),
                    GoogleHomeDevice("aa00000000000002", "Alex's MacBook Pro", null),
                ),
            ),
        ),
    )
}

/**
 * This preview passes a plan with pro set to false, which makes PhoneSettingsOn supply
 * Entitlement.free.
 */
@Preview @Composable private fun PhoneSettingsPageFreePreview() = PhoneSettingsOn(PreviewScreen.FoldCover, plan = PlanUiState(pro = false))
@Preview @Composable private fun PhoneSettingsPageSignedOutPreview() = PhoneSettingsOn(PreviewScreen.FoldCover, account = AccountUiState())
/**
 * The last three previews keep the default account and plan and vary only the screen, so they show
 * how the width cap and the card's stacked layout respond to size.
 */
@Preview @Composable private fun PhoneSettingsPageOnSmallPhonePreview() = PhoneSettingsOn(PreviewScreen.SmallPhone)
@Preview @Composable private fun PhoneSettingsPageOnFoldInnerPreview() = PhoneSettingsOn(PreviewScreen.FoldInner)
@Preview @Composable private fun PhoneSettingsPageOnPhoneLandscapePreview() = PhoneSettingsOn(PreviewScreen.PhoneLandscape)
