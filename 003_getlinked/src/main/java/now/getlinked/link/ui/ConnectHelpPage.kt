/*
 * Builds a scrollable help page inside PageScaffold: a full-width heading band with art and a
 * title, then a lead paragraph and seven titled SegmentedList sections of icon rows. The
 * scaffold's content padding is split three ways. The top goes to HelpBand, the bottom to the
 * outer scrolling column, and start/end to the inner width-capped column. This lets the band span
 * the full width while the text stays inset. Only the "add" section reacts to input, through the
 * optional onGetLink callback. The preview functions at the end all render the page through HelpOn
 * on different PreviewScreen values.
 */
package now.getlinked.link.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.IconTile
import now.getlinked.designsystem.components.PageScaffold
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.designsystem.components.SegmentRow
import now.getlinked.designsystem.components.SegmentedList
import now.getlinked.designsystem.components.SegmentedListScope
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.connect_help_add
import now.getlinked.ui.resources.connect_help_add_body
import now.getlinked.ui.resources.connect_help_add_title
import now.getlinked.ui.resources.connect_help_away
import now.getlinked.ui.resources.connect_help_away_body
import now.getlinked.ui.resources.connect_help_by_hand
import now.getlinked.ui.resources.connect_help_by_hand_body
import now.getlinked.ui.resources.connect_help_can_delete
import now.getlinked.ui.resources.connect_help_can_delete_body
import now.getlinked.ui.resources.connect_help_can_keys
import now.getlinked.ui.resources.connect_help_can_keys_body
import now.getlinked.ui.resources.connect_help_can_sync
import now.getlinked.ui.resources.connect_help_can_sync_body
import now.getlinked.ui.resources.connect_help_can_title
import now.getlinked.ui.resources.connect_help_lead
import now.getlinked.ui.resources.connect_help_nearby
import now.getlinked.ui.resources.connect_help_nearby_body
import now.getlinked.ui.resources.connect_help_shared
import now.getlinked.ui.resources.connect_help_shared_body
import now.getlinked.ui.resources.connect_help_title
import now.getlinked.ui.resources.connect_help_wifi
import now.getlinked.ui.resources.connect_help_wifi_body
import now.getlinked.ui.resources.ic_sntn_add
import now.getlinked.ui.resources.ic_sntn_chevron
import now.getlinked.ui.resources.ic_sntn_files
import now.getlinked.ui.resources.ic_sntn_line
import now.getlinked.ui.resources.ic_sntn_link_sparkles
import now.getlinked.ui.resources.ic_sntn_passkey
import now.getlinked.ui.resources.ic_sntn_twopersons
import now.getlinked.ui.resources.ic_sntn_wifi
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/** 見出し帯のデバイスモーフに使うキー。 */
const val CONNECT_HELP_MORPH = "connect-help"

/**
 * Linkキーのつなぎ方の説明ページ。見出し帯の下に、つなぎ方ごとの節と補足の節を並べる。
 */
@Composable
fun ConnectHelpPage(
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    /** 「追加」節の行を押したら呼ぶ。null なら行は押せず、行末の矢印も出さない。 */
    onGetLink: (() -> Unit)? = null,
) {
    // Spacing is read once from the theme and used for every gap and inset below, so changing a
    // theme step moves all of them together.
    val Spacing = LinkTheme.spacing
    // The test tag is added to the caller's modifier rather than replacing it, so callers can
    // still size or tag the page themselves.
    PageScaffold("", onBack, modifier.testTag("e2e:connectHelp.page")) { contentPadding ->
        val layoutDirection = LocalLayoutDirection.current
        // The whole page, band included, scrolls as one column. Only the bottom inset is applied
        // here, because the top inset is handed to HelpBand and the side insets go to the inner
        // column.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(bottom = contentPadding.calculateBottomPadding()),
            verticalArrangement = Arrangement.spacedBy(Spacing.s5),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The band sits at the very top of the scroll content, and its surface starts there.
            // Only its contents are pushed down by the scaffold's top inset plus Spacing.s1.
            HelpBand(contentPadding.calculateTopPadding())

            // widthIn comes before fillMaxWidth, so the column fills the available width only up
            // to LinkSizes.phonePageMax. The outer CenterHorizontally then centres it on wide
            // screens. Start/end insets are resolved with the layout direction so they land on the
            // correct sides in right-to-left layouts. Spacing.s4 is added inside that on both
            // sides and at the bottom.
            Column(
                modifier = Modifier
                    .widthIn(max = LinkSizes.phonePageMax)
                    .fillMaxWidth()
                    .padding(start = contentPadding.calculateStartPadding(layoutDirection), end = contentPadding.calculateEndPadding(layoutDirection))
                    .padding(horizontal = Spacing.s4)
                    .padding(bottom = Spacing.s4),
                verticalArrangement = Arrangement.spacedBy(Spacing.s5),
                horizontalAlignment = Alignment.Start,
            ) {
                // The lead text uses the secondary text colour so it reads as an introduction,
                // below the band's headline.
                Text(
                    stringResource(Res.string.connect_help_lead),
                    style = MaterialTheme.typography.bodyLarge,
                    color = LinkTheme.colors.text2,
                )

                // In the first four sections the row title is the same string resource as the
                // section header. Editing connect_help_wifi therefore changes both the header and
                // the row.
                Section(Res.string.connect_help_wifi) {
                    // SegmentedListScope supplies the shape for each item. It is passed to Row
                    // unchanged, so the list, not the row, decides the corner shape.
                    item { shape ->
                        Row(
                            shape, Res.drawable.ic_sntn_wifi, Res.string.connect_help_wifi,
                            Res.string.connect_help_wifi_body,
                        )
                    }
                }

                // Same pattern as the Wi-Fi section: one row whose title repeats the header, with
                // its own body text.
                Section(Res.string.connect_help_nearby) {
                    item { shape ->
                        Row(
                            shape, Res.drawable.ic_sntn_line, Res.string.connect_help_nearby,
                            Res.string.connect_help_nearby_body,
                        )
                    }
                }

                // The arguments here are split over lines only for length; the call is the same
                // four-argument Row as in the other sections.
                Section(Res.string.connect_help_by_hand) {
                    item { shape ->
                        Row(
                            shape,
                            Res.drawable.ic_sntn_twopersons,
                            Res.string.connect_help_by_hand,
                            Res.string.connect_help_by_hand_body,
                        )
                    }
                }

                // Same single-row pattern, using the files icon.
                Section(Res.string.connect_help_away) {
                    item { shape ->
                        Row(
                            shape, Res.drawable.ic_sntn_files, Res.string.connect_help_away,
                            Res.string.connect_help_away_body,
                        )
                    }
                }

                // できることの補足3行
                Section(Res.string.connect_help_can_title) {
                    // All three rows in this section share one icon and differ only in title and
                    // body. They are separate items so the list can give each its own position
                    // shape.
                    item { shape ->
                        Row(
                            shape, Res.drawable.ic_sntn_link_sparkles, Res.string.connect_help_can_keys,
                            Res.string.connect_help_can_keys_body,
                        )
                    }
                    item { shape ->
                        Row(
                            shape, Res.drawable.ic_sntn_link_sparkles, Res.string.connect_help_can_sync,
                            Res.string.connect_help_can_sync_body,
                        )
                    }
                    item { shape ->
                        Row(
                            shape, Res.drawable.ic_sntn_link_sparkles, Res.string.connect_help_can_delete,
                            Res.string.connect_help_can_delete_body,
                        )
                    }
                }

                // onGetLink があるときだけ押せる行にして、行末に矢印を出す
                Section(Res.string.connect_help_add) {
                    // Unlike the other rows, this one passes onGetLink straight to SegmentRow as
                    // onClick. A null callback reaches SegmentRow as null. It also carries its own
                    // test tag, so end-to-end tests can find it.
                    item { shape ->
                        SegmentRow(
                            shape = shape,
                            title = stringResource(Res.string.connect_help_add_title),
                            modifier = Modifier.testTag("e2e:connectHelp.getLink"),
                            subtitle = stringResource(Res.string.connect_help_add_body),
                            onClick = onGetLink,
                            leading = { IconTile(painterResource(Res.drawable.ic_sntn_add)) },
                            trailing = if (onGetLink != null) {
                                { Icon(painterResource(Res.drawable.ic_sntn_chevron), contentDescription = null) }
                            } else {
                                // With no callback the trailing slot is null rather than an empty
                                // lambda, so no chevron slot is drawn for a row that cannot be
                                // pressed.
                                null
                            },
                        )
                    }
                }

                // The last section is again a single non-clickable row, using the passkey icon.
                Section(Res.string.connect_help_shared) {
                    item { shape ->
                        Row(
                            shape, Res.drawable.ic_sntn_passkey, Res.string.connect_help_shared,
                            Res.string.connect_help_shared_body,
                        )
                    }
                }
            }
        }
    }
}

/** ページ上部の見出し帯。top にはスキャフォールドの上余白を渡し、その分だけ中身を下げる。 */
@Composable
private fun HelpBand(top: Dp) {
    // Spacing is read again here because HelpBand is a separate composable and cannot see the
    // page's local value.
    val Spacing = LinkTheme.spacing
    // The band's Surface is tagged with the CONNECT_HELP_MORPH key through deviceMorph with page =
    // true. Renaming the constant changes the key seen by every other use of it. The deviceBand
    // shape and surfaceLow colour set the band apart from the page background.
    Surface(
        modifier = Modifier.fillMaxWidth().deviceMorph(CONNECT_HELP_MORPH, page = true),
        shape = LinkTheme.shapes.deviceBand,
        color = LinkTheme.colors.surfaceLow,
        contentColor = LinkTheme.colors.onSurface,
    ) {
        // BoxWithConstraints is needed to read maxWidth, the band's inner width after padding, for
        // sizing the art. For example, a 360dp wide band gives 144dp of art, unless
        // LinkSizes.noMacArtMax is smaller, in which case that cap is used.
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = top + Spacing.s1, bottom = Spacing.s5),
            contentAlignment = Alignment.Center,
        ) {
            // 絵は帯の幅の40%、ただし上限あり
            val artWidth = minOf(maxWidth * 0.4f, LinkSizes.noMacArtMax)
            // Art and title are stacked and centred, Spacing.s3 apart, in the middle of the band.
            Column(verticalArrangement = Arrangement.spacedBy(Spacing.s3), horizontalAlignment = Alignment.CenterHorizontally) {
                // Only the width is fixed here; NoMacArt decides its own height from that width.
                NoMacArt(modifier = Modifier.width(artWidth))
                // The headline is centre-aligned, so longer translations that wrap stay centred
                // under the art.
                Text(stringResource(Res.string.connect_help_title), style = MaterialTheme.typography.headlineSmall, textAlign = TextAlign.Center)
            }
        }
    }
}

/**
 * Section resolves the header string and hands the item builder to SegmentedList unchanged. The
 * order of item calls in each lambda is the on-screen order of the rows.
 */
@Composable
private fun Section(title: StringResource, content: SegmentedListScope.() -> Unit) {
    SegmentedList(header = stringResource(title), content = content)
}

/** 行: アイコンタイル + 見出し + 説明(SegmentRow)。 */
@Composable
private fun Row(
    shape: Shape,
    ic: DrawableResource,
    title: StringResource,
    body: StringResource,
) {
    // No onClick or trailing content is passed, so these rows use SegmentRow's defaults for both.
    // Only the "add" row sets them.
    SegmentRow(
        shape = shape,
        title = stringResource(title),
        subtitle = stringResource(body),
        leading = { IconTile(painterResource(ic)) },
    )
}

/**
 * HelpOn wraps the page in PreviewOnScreen with a no-op onBack and no onGetLink, so every preview
 * shows the "add" row without a chevron.
 */
@Composable
private fun HelpOn(screen: PreviewScreen) {
    PreviewOnScreen(screen, false) {
        ConnectHelpPage(onBack = {})
    }
}

/**
 * The only public preview, using the fold cover screen.
 */
@Preview
@Composable
fun ConnectHelpPagePreview() {
    HelpOn(PreviewScreen.FoldCover)
}

@Preview
@Composable
private fun ConnectHelpPageOnSmallPhonePreview() {
    // Small phone, where the page width is below the phonePageMax cap.
    HelpOn(PreviewScreen.SmallPhone)
}

@Preview
@Composable
private fun ConnectHelpPageOnFoldInnerPreview() {
    // Fold inner screen.
    HelpOn(PreviewScreen.FoldInner)
}

@Preview
@Composable
private fun ConnectHelpPageOnPhoneLandscapePreview() {
    // Phone landscape, a wider but short screen, where the page scrolls sooner.
    HelpOn(PreviewScreen.PhoneLandscape)
}

@Preview
@Composable
private fun ConnectHelpPageOnDevicePortraitPreview() {
    // Device portrait.
    HelpOn(PreviewScreen.DevicePortrait)
}

@Preview
@Composable
private fun ConnectHelpPageOnTvPreview() {
    // TV, where the inner column stops at phonePageMax and is centred while the band still spans
    // the full width.
    HelpOn(PreviewScreen.Tv)
}
