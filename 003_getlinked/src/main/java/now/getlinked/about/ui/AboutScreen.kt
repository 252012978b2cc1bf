/*
 * Builds the About screen in two layouts chosen by the theme's density: a window surface for
 * pointer density and a scrollable, width-capped page for touch density. Both read the same
 * AboutUiState and report every tap upward as an AboutAction through onAction, keeping no state of
 * their own except which legal document is open on the touch page. The email action is handled
 * apart from the others: it is filtered out of the action pills and rows and shown instead as a
 * separate contact entry, clickable only when canEmail is true. Previews render the screen in each
 * density and on a range of preview screens.
 */
package now.getlinked.about.ui

import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp

import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.AppIcon
import now.getlinked.designsystem.components.Chip
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.PageScaffold
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.designsystem.components.SegmentRow
import now.getlinked.designsystem.components.SegmentedList
import now.getlinked.designsystem.components.IconTile
import now.getlinked.designsystem.components.WindowSurface
import now.getlinked.designsystem.components.pressable
import now.getlinked.designsystem.components.safeUi
import now.getlinked.designsystem.components.widthAtMost
import now.getlinked.designsystem.focusRing
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_chat
import now.getlinked.designsystem.resources.ic_document
import now.getlinked.designsystem.resources.ic_globe
import now.getlinked.legal.ui.LegalDocument
import now.getlinked.legal.ui.LegalDialog
import now.getlinked.legal.ui.LegalLinks
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.about_body
import now.getlinked.ui.resources.about_copyright
import now.getlinked.ui.resources.about_email
import now.getlinked.ui.resources.about_licences
import now.getlinked.ui.resources.about_made_by
import now.getlinked.ui.resources.about_show_log
import now.getlinked.ui.resources.about_title
import now.getlinked.ui.resources.about_version
import now.getlinked.ui.resources.about_website
import now.getlinked.ui.resources.app_name
import now.getlinked.ui.resources.product_name

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/** The contact address, shown as the email row's subtitle, in the credits and as the email action's label. */
const val LINK_EMAIL = "hello@mail.example"

/**
 * The About screen: product name, version, body text, the actions, the contact address and the legal links.
 *
 * Pointer density draws it in a window surface ([PointerAbout]), touch density as a scrollable page ([TouchAbout]).
 */
@Composable
fun AboutScreen(
    state: AboutUiState,
    onAction: (AboutAction) -> Unit,
    modifier: Modifier = Modifier,
    /**
     * With `null` the touch page is drawn without a scaffold and applies the safe insets itself.
     */
    onBack: (() -> Unit)? = null,
) {
    // The density alone picks the layout; the pointer branch takes no onBack, so a back callback
    // given here only matters for touch density.
    when (LinkTheme.density) {
        LinkDensity.Pointer -> PointerAbout(state, onAction, modifier)
        LinkDensity.Touch -> TouchAbout(state, onAction, onBack, modifier)
    }
}

/** Pointer density: the content centred in a window surface, the credits pushed to the bottom. */
@Composable
private fun PointerAbout(
    state: AboutUiState,
    onAction: (AboutAction) -> Unit,
    modifier: Modifier,
) {
    val spacing = LinkTheme.spacing

    // The title-bar inset comes from the current density, so the surface leaves room for the
    // window's own title bar.
    WindowSurface(
        modifier = modifier,
        titleBarInset = LinkTheme.density.titleBarInset,
    ) {
        // fillMaxSize gives the column a bounded height, which the weighted Spacer further down
        // needs in order to take up the leftover space.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = spacing.s8,
                    end = spacing.s8,
                    bottom = spacing.s8,
                ),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            // The pointer layout uses a fixed 152dp icon and the app_name string, while the touch
            // page uses LinkSizes.aboutIconSmall and product_name.
            AppIcon(modifier = Modifier.padding(top = spacing.s3), size = 152.dp)
            Text(
                stringResource(Res.string.app_name),
                modifier = Modifier.padding(top = 6.dp),
                style = MaterialTheme.typography.headlineSmall
            )
            VersionChip(state)
            Text(
                stringResource(Res.string.about_body),
                modifier = Modifier.widthAtMost(360.dp),
                textAlign = TextAlign.Center,
                color = LinkTheme.colors.text2,
                style = MaterialTheme.typography.bodyLarge
            )
            // Email never becomes a pill here because Actions filters it out; the address appears
            // in the credits below instead.
            Actions(
                state.actions,
                onAction,
                alignment = Alignment.CenterHorizontally,
                modifier = Modifier.padding(top = 6.dp)
            )

            // The weight takes every pixel the items above leave unused, so the credits sit at the
            // bottom of the surface however short the content is.
            Spacer(Modifier.weight(1f))
            Credits(state.canEmail, onAction, alignment = Alignment.CenterHorizontally)
        }
    }
}

/**
 * Touch density: a scaffold page with a back button when [onBack] is given, otherwise the bare page.
 */
@Composable
private fun TouchAbout(
    state: AboutUiState,
    onAction: (AboutAction) -> Unit,
    onBack: (() -> Unit)?,
    modifier: Modifier,
) {
    // The title is resolved once before the branch, although only the scaffold path uses it.
    val title = stringResource(Res.string.about_title)

    // A non-null onBack selects the scaffold, whose inner padding is passed on to the page so
    // content clears its bars.
    if (onBack != null) {
        PageScaffold(title = title, onBack = onBack, modifier = modifier) { padding ->
            AboutPage(state, onAction, Modifier.padding(padding))
        }
    } else {
        // Without a scaffold the page applies the safe insets itself.
        AboutPage(state, onAction, modifier.windowInsetsPadding(WindowInsets.safeUi))
    }

}

/** A scrollable column, centred and capped at [LinkSizes.phonePageMax]; legal documents open in a dialog. */
@Composable
private fun AboutPage(
    state: AboutUiState,
    onAction: (AboutAction) -> Unit,
    modifier: Modifier,
) {
    val spacing = LinkTheme.spacing
    // Holds the legal document whose dialog is open; null means no dialog. A legal row sets it and
    // the dialog's dismiss callback clears it.
    var reading by remember { mutableStateOf<LegalDocument?>(null) }

    // The Box fills the available space and aligns the capped column at the top centre, so on
    // screens wider than phonePageMax the page stays in the middle.
    Box(modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
        // widthIn comes before fillMaxSize so the fill is clamped to the cap, and verticalScroll
        // comes before padding so the padding scrolls along with the content instead of staying
        // fixed.
        Column(
            modifier = Modifier
                .widthIn(max = LinkSizes.phonePageMax)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(spacing.s4),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(spacing.s3),
        ) {
            AppIcon(size = LinkSizes.aboutIconSmall)


            Text(
                text = stringResource(Res.string.product_name),
                style = MaterialTheme.typography.headlineMedium,
                textAlign = TextAlign.Center,
            )

            VersionChip(state)

            Text(
                text = stringResource(Res.string.about_body),
                color = LinkTheme.colors.text2,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyLarge,
            )

            // Website, licences and the log as segmented rows, then the email row, then one row per legal document.
            SegmentedList(modifier = Modifier.padding(top = spacing.s3)) {
                // Only these three actions become navigation rows, in the order the state lists
                // them; Email is left out because it gets its own row gated by canEmail. With
                // actions [Website, Licences] and canEmail true, the list holds Website, Licences,
                // the email row, and then one row per legal document.
                val destinations = state.actions.filter {
                    it == AboutAction.Website || it == AboutAction.Licences || it == AboutAction.ShowLog
                }
                destinations.forEach { action ->
                    item { shape ->
                        AboutRow(
                            shape,
                            action.label(),
                            action.icon,
                            onClick = { onAction(action) },
                        )
                    }
                }
                // The email row uses the address as its subtitle and sends AboutAction.Email;
                // without canEmail it is not added at all.
                if (state.canEmail) {
                    item { shape ->
                        AboutRow(
                            shape,
                            stringResource(Res.string.about_email),
                            DesignRes.drawable.ic_chat,
                            LINK_EMAIL,
                        ) {
                            onAction(AboutAction.Email)
                        }
                    }
                }
                // Every LegalDocument entry gets a row that opens it in a dialog on this page
                // instead of sending an action upward.
                LegalDocument.entries.forEach { document ->
                    item { shape ->
                        AboutRow(
                            shape,
                            stringResource(document.title),
                            DesignRes.drawable.ic_document,
                            onClick = { reading = document },
                        )
                    }
                }
            }

            Text(
                text = "${stringResource(Res.string.about_made_by)}\n${stringResource(Res.string.about_copyright)}",
                color = LinkTheme.colors.text3,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.padding(top = spacing.s3),
            )
        }
    }


    // The dialog is composed outside the Box and only while a document is set; dismissing it
    // resets the state to null, which removes it.
    reading?.let { document -> LegalDialog(document) { reading = null } }
}

/** A segmented row with a leading icon tile. */
@Composable
private fun AboutRow(
    shape: Shape,
    title: String,
    icon: DrawableResource,
    subtitle: String? = null,
    onClick: () -> Unit,
) {
    // An empty trailing slot is passed on purpose, so every about row shows no trailing content.
    SegmentRow(
        shape = shape,
        title = title,
        subtitle = subtitle,
        onClick = onClick,
        leading = { IconTile(painterResource(icon)) },
        trailing = {},
    )
}

/**
 * Maps each action to a row icon; Licences and ShowLog share the document icon, and the when must
 * cover every AboutAction.
 */
private val AboutAction.icon
    get() = when (this) {
        AboutAction.Website -> DesignRes.drawable.ic_globe
        AboutAction.Licences -> DesignRes.drawable.ic_document
        AboutAction.ShowLog -> DesignRes.drawable.ic_document
        AboutAction.Email -> DesignRes.drawable.ic_chat
    }

/** Product name, version, body, actions and credits, aligned by [alignment]. */
@Composable
private fun AboutText(
    state: AboutUiState,
    onAction: (AboutAction) -> Unit,
    alignment: Alignment.Horizontal,
    modifier: Modifier = Modifier
) {
    val spacing = LinkTheme.spacing
    // Only centred alignment yields centred text; any other horizontal alignment, End included,
    // falls back to start-aligned text.
    val textAlign = if (alignment == Alignment.CenterHorizontally) TextAlign.Center else TextAlign.Start

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(spacing.s3),
        horizontalAlignment = alignment
    ) {
        Text(
            stringResource(Res.string.product_name),
            style = MaterialTheme.typography.displaySmall,
            textAlign = textAlign
        )

        VersionChip(state)

        Text(
            stringResource(Res.string.about_body),
            modifier = Modifier.padding(top = spacing.s2),
            textAlign = textAlign,
            color = LinkTheme.colors.text2,
            style = MaterialTheme.typography.bodyLarge
        )

        // Actions and Credits get the same alignment, so the pills and the contact lines line up
        // with the text above them.
        Actions(state.actions, onAction, alignment, Modifier.padding(top = spacing.s2))

        Credits(state.canEmail, onAction, alignment, Modifier.padding(top = spacing.s4))
    }
}

/** The version as a chip. */
@Composable
private fun VersionChip(state: AboutUiState) {
    // Selectable, so the version can be copied.
    SelectionContainer { Chip(stringResource(Res.string.about_version, state.version)) }
}

/** The actions as flowing pills, the first one primary, the rest neutral. */
@Composable
private fun Actions(
    actions: List<AboutAction>,
    onAction: (AboutAction) -> Unit,
    alignment: Alignment.Horizontal,
    modifier: Modifier = Modifier
) {
    // The check runs before Email is filtered out, so a list holding only Email still composes an
    // empty FlowRow.
    if (actions.isEmpty()) return
    val gap = LinkTheme.spacing.s2

    // The index counts positions after Email is removed, so the first non-email action is always
    // the primary pill. For example, [Email, Website, Licences] makes Website primary and Licences
    // neutral.
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(gap, alignment),
        verticalArrangement = Arrangement.spacedBy(gap),
        modifier = modifier
    ) {
        // The email address is shown by the credits, not as a pill.
        actions.filterNot { it == AboutAction.Email }.forEachIndexed { i, action ->
            PillButton(
                text = action.label(),
                onClick = { onAction(action) },
                style = if (i == 0) PillStyle.Primary else PillStyle.Neutral,
            )
        }
    }
}

/**
 * The attribution, the contact address (a link when [canEmail]), the legal links and the copyright line.
 */
@Composable
private fun Credits(
    canEmail: Boolean,
    onAction: (AboutAction) -> Unit,
    alignment: Alignment.Horizontal,
    modifier: Modifier = Modifier
) {
    // One interaction source feeds both hover tracking and the press handler, and the hovered
    // state read from it decides whether the address is underlined.
    val interaction = remember { MutableInteractionSource() }
    val hovered by interaction.collectIsHoveredAsState()

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s1),
        horizontalAlignment = alignment
    ) {
        Text(
            stringResource(Res.string.about_made_by),
            style = MaterialTheme.typography.bodyMedium,
            color = LinkTheme.colors.text2
        )

        // When canEmail is false the address gets a plain Modifier: it cannot be focused, clicked
        // or hovered, so hovered stays false and the underline never appears.
        val familiarLink = if (canEmail) Modifier
            .focusRing(LinkTheme.shapes.xs)
            .clip(LinkTheme.shapes.xs)
            .pointerHoverIcon(PointerIcon.Hand)
            .hoverable(interaction)
            .pressable(interaction, indication = null, role = Role.Button) { onAction(AboutAction.Email) }
        else Modifier

        // The primary colour marks the address as a link only when it is clickable; otherwise it
        // uses the same secondary text colour as the attribution.
        Text(
            LINK_EMAIL,
            color = if (canEmail) MaterialTheme.colorScheme.primary else LinkTheme.colors.text2,
            textDecoration = if (hovered) TextDecoration.Underline else null,
            style = MaterialTheme.typography.bodyMedium,
            modifier = familiarLink,
        )

        // LegalLinks takes a TextAlign instead of an Alignment, so the column's alignment is
        // converted the same way AboutText converts it.
        LegalLinks(textAlign = if (alignment == Alignment.CenterHorizontally) TextAlign.Center else TextAlign.Start)

        Text(
            stringResource(Res.string.about_copyright),
            modifier = Modifier.padding(top = LinkTheme.spacing.s1),
            color = LinkTheme.colors.text3,
            style = MaterialTheme.typography.bodySmall
        )
    }
}

/**
 * Email's label is the address itself, not a string resource, so it matches the text shown in the
 * credits and the email row.
 */
@Composable
private fun AboutAction.label(): String = when (this) {
    AboutAction.Website -> stringResource(Res.string.about_website)
    AboutAction.Licences -> stringResource(Res.string.about_licences)
    AboutAction.ShowLog -> stringResource(Res.string.about_show_log)
    AboutAction.Email -> LINK_EMAIL
}

/**
 * Renders the pointer layout with the default sample state, which has canEmail set to true.
 */
@Preview
@Composable
private fun MacAboutPreview() = LinkTheme(density = LinkDensity.Pointer) {
    AboutScreen(state = PreviewData.aboutState(), onAction = {})
}

@Preview
@Composable
private fun DeviceAboutPreview() = LinkTheme(density = LinkDensity.Touch) {
    AboutScreen(state = PreviewData.aboutState(), onAction = {}, onBack = {})
}

/**
 * Uses canEmail = false to show the touch page without the email row.
 */
@Preview
@Composable
private fun DeviceAboutOfflinePreview() = LinkTheme(density = LinkDensity.Touch) {
    AboutScreen(state = PreviewData.aboutState(canEmail = false), onAction = {}, onBack = {})
}

/**
 * Wraps the touch layout, with a back button, in a preview screen frame so each preview below only
 * names its screen.
 */
@Composable
private fun AboutOn(screen: PreviewScreen) = PreviewOnScreen(screen) {
    AboutScreen(state = PreviewData.aboutState(), onAction = {}, onBack = {})
}

@Preview @Composable private fun AboutOnSmallPhonePreview() = AboutOn(PreviewScreen.SmallPhone)
@Preview @Composable private fun AboutOnFoldCoverPreview() = AboutOn(PreviewScreen.FoldCover)
@Preview @Composable private fun AboutOnFoldInnerPreview() = AboutOn(PreviewScreen.FoldInner)
@Preview @Composable private fun AboutOnPhoneLandscapePreview() = AboutOn(PreviewScreen.PhoneLandscape)
@Preview @Composable private fun AboutOnDevicePortraitPreview() = AboutOn(PreviewScreen.DevicePortrait)
@Preview @Composable private fun AboutOnDevicePreview() = AboutOn(PreviewScreen.Device)
@Preview @Composable private fun AboutOnTvPreview() = AboutOn(PreviewScreen.Tv)

/** The About previews' sample state. */
private object PreviewData {
    // The sample has Website and Licences as actions, the Device host and version 1.2.0; canEmail
    // is the only parameter, so previews can switch the email row on or off.
    fun aboutState(canEmail: Boolean = true) =
        AboutUiState("1.2.0", AboutHost.Device, listOf(AboutAction.Website, AboutAction.Licences), canEmail)
}
