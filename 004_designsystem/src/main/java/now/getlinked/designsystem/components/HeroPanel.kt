/*
 * Builds a centered hero card inside a TonalPanel whose width is capped by LinkSizes.heroPanel.
 * The card stacks optional top and status slots, a required title, optional body text, an optional
 * content column, a wrapping row of actions and an optional footer, in that order. Each optional
 * slot is drawn only when it is non-null, and its spacer is added with it, so a missing slot
 * leaves no gap. All gaps come from the theme spacing scale, and two previews render the card at
 * Touch density.
 */
package now.getlinked.designsystem.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextAlign
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import org.jetbrains.compose.ui.tooling.preview.Preview
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_download
import now.getlinked.designsystem.resources.ic_send
import org.jetbrains.compose.resources.painterResource

/**
 * Slots are all nullable, not empty lambdas, so that null can mean "omit this section and its
 * spacing" rather than "draw nothing plus a gap".
 */
@Composable
fun HeroPanel(
    title: String,
    modifier: Modifier = Modifier,
    body: String? = null,
    top: @Composable (() -> Unit)? = null,
    status: @Composable (() -> Unit)? = null,
    actions: (@Composable FlowRowScope.() -> Unit)? = null,
    footer: @Composable (() -> Unit)? = null,
    content: (@Composable ColumnScope.() -> Unit)? = null
) {
    // The spacing scale is read once here, and every padding and spacer below uses it.
    val s = LinkTheme.spacing
    // widthIn comes before fillMaxWidth, so the panel fills the parent only up to the hero cap and
    // stays at the cap on wider screens.
    TonalPanel(
        modifier = modifier.widthIn(max = LinkSizes.heroPanel).fillMaxWidth(),
        contentPadding = PaddingValues(horizontal = s.s10, vertical = s.s10)
    ) {
        // The title and body use TextAlign.Center, and this column centers the slot contents.
        Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
            // The spacer follows top and status, but comes before body, content, actions and
            // footer. Each gap therefore belongs to whichever section is present. With only a
            // title and body, the column holds title, an s2 gap, then body.
            if (top != null) {
                top()
                Spacer(Modifier.height(s.s6))
            }
            if (status != null) {
                status()
                Spacer(Modifier.height(s.s3))
            }
            Text(
                text = title,
                modifier = Modifier.fillMaxWidth(),
                style = MaterialTheme.typography.headlineSmall.copy(
                    lineBreak = LineBreak.Heading
                ),
                textAlign = TextAlign.Center
            )
            // The body uses the Paragraph line-break style and the title uses Heading, so wrapping
            // differs between the two texts.
            if (body != null) {
                Spacer(Modifier.height(s.s2))
                Text(
                    text = body,
                    modifier = Modifier.fillMaxWidth(),
                    color = LinkTheme.colors.text2,
                    style = MaterialTheme.typography.bodyLarge.copy(
                        lineBreak = LineBreak.Paragraph
                    ),
                    textAlign = TextAlign.Center
                )
            }
            // Content runs in its own ColumnScope, with s4 between children, so callers can stack
            // several items.
            if (content != null) {
                Spacer(Modifier.height(s.s6))
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(s.s4),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    content = content
                )
            }
            // FlowRow wraps the buttons onto new lines when they do not fit. The s2_5 gaps apply
            // both between buttons and between rows, and each row stays centered.
            if (actions != null) {
                Spacer(Modifier.height(s.s8))
                FlowRow(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(s.s2_5, Alignment.CenterHorizontally),
                    verticalArrangement = Arrangement.spacedBy(s.s2_5),
                    content = actions
                )
            }
            // The footer is not wrapped, so its own alignment decides how it sits in the centered
            // column.
            if (footer != null) {
                Spacer(Modifier.height(s.s5))
                footer()
            }
        }
    }
}

@Preview
@Composable
private fun HeroPanelPreview() {
    // Touch density is passed explicitly, so the preview shows the spacing and sizes for that
    // density.
    LinkTheme(density = LinkDensity.Touch) {
        HeroPanel(
            title = "Discover an account",
            body = "Enter a Bluesky handle to discover an account.",
            actions = {
                PillButton(onClick = {}, text = "Discover", icon = painterResource(Res.drawable.ic_send), style = PillStyle.Tonal)
                PillButton(onClick = {}, text = "Fetch shape", icon = painterResource(Res.drawable.ic_download), style = PillStyle.Primary)
            }
        ) {
            // The trailing lambda fills the content slot, placing the field between the body text
            // and the action row.
            TonalTextField("demo-user", {}, placeholder = "handle, DID, URL, or AT URI")
        }
    }
}

/**
 * Renders sampleHeroWallpaper inside LinkTheme at Touch density, without calling HeroPanel
 * directly.
 */
@Preview
@Composable
private fun HeroPanelSamplePreview() = LinkTheme(LinkDensity.Touch, content = ComposableSingletonsHeroPanelKt.sampleHeroWallpaper)
