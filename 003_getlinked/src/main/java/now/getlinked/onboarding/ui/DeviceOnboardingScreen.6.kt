package now.getlinked.onboarding.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.TextAction

// Lays out the title, optional body, content and buttons of one onboarding step, for phone and larger screens.
@Composable
private fun StepPage(
    phone: Boolean,
    modifier: Modifier,
    title: String,
    body: String? = null,
    top: (@Composable () -> Unit)? = null,
    buttons: List<StepButton> = emptyList(),
    footer: (@Composable () -> Unit)? = null,
    content: (@Composable ColumnScope.() -> Unit)? = null,
) {
    val spacing = LinkTheme.spacing
    val height = LinkTheme.density.largeControl
    if (phone) {
        Column(modifier = modifier.fillMaxSize().padding(horizontal = spacing.s4).padding(top = spacing.s6, bottom = spacing.s4)) {
            // The whole hero block scrolls, so on small screens it never crushes the heading off the top of the page.
            Column(
                modifier = Modifier.weight(1f).fillMaxWidth().verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(spacing.s3, Alignment.CenterVertically),
            ) {
                top?.invoke()
                Text(title, style = MaterialTheme.typography.headlineSmall, textAlign = TextAlign.Center)
                body?.let { Text(it, color = LinkTheme.colors.text2, style = MaterialTheme.typography.bodyLarge, textAlign = TextAlign.Center) }
                content?.let { Column(Modifier.fillMaxWidth().padding(top = spacing.s3), verticalArrangement = Arrangement.spacedBy(spacing.s4), content = it) }
            }
            // The footer sits outside the scrolling hero, so it stays visible between the hero and
            // the buttons however long the content is.
            footer?.invoke()
            // The buttons sit below the weighted hero, so they stay pinned to the bottom of the
            // page.
            Column(Modifier.fillMaxWidth().padding(top = spacing.s4), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(spacing.s1)) {
                buttons.forEach {
                    // Only Primary buttons get full width, the shared control height and the focus
                    // requester. Any other style becomes a TextAction, which ignores focus and
                    // height.
                    if (it.style == PillStyle.Primary) PillButton(it.text, it.onClick, it.modifier.fillMaxWidth().then(if (it.focus != null) Modifier.focusRequester(it.focus) else Modifier), style = it.style, enabled = it.enabled, height = height)
                    else TextAction(it.text, it.onClick, it.modifier, it.enabled)
                }
            }
        }
    } else {
        // The keyboard counts as open whenever its bottom inset is above zero; only then does the
        // larger-screen step become scrollable.
        val imeOpen = WindowInsets.ime.getBottom(LocalDensity.current) > 0
        // imePadding shrinks the box by the keyboard height, so the buttons at the bottom sit
        // above the keyboard rather than behind it.
        BoxWithConstraints(modifier = modifier.fillMaxSize().imePadding()) {
            // Caps the step at 540dp wide. For example, an 800dp window gives a 540dp column,
            // while a 400dp window keeps all 400dp.
            val contentWidth = minOf(maxWidth, 540.dp)
            // Top-anchored, so the hero stays put as content grows. When the keyboard is open the step scrolls
            // as one so the input above stays reachable.
            Column(
                modifier = Modifier.align(Alignment.TopCenter).widthIn(max = contentWidth).fillMaxHeight()
                    .then(if (imeOpen) Modifier.verticalScroll(rememberScrollState()) else Modifier)
                    .padding(spacing.s6),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(spacing.s5),
            ) {
                top?.invoke()
                Text(title, style = MaterialTheme.typography.headlineSmall, textAlign = TextAlign.Center)
                body?.let { Text(it, color = LinkTheme.colors.text2, style = MaterialTheme.typography.bodyLarge, textAlign = TextAlign.Center) }
                content?.let { Column(Modifier.fillMaxWidth().padding(top = spacing.s1), verticalArrangement = Arrangement.spacedBy(spacing.s4), content = it) }
                // This takes the leftover height, so the buttons sit at the bottom when the
                // content is short.
                Spacer(Modifier.weight(1f))
                Column(
                    Modifier.fillMaxWidth().padding(top = spacing.s1),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(spacing.s1),
                ) {
                    buttons.forEach {
                        // This follows the same rule as the phone layout: only Primary buttons are
                        // full width, sized and focusable.
                        if (it.style == PillStyle.Primary) PillButton(it.text, it.onClick, it.modifier.fillMaxWidth().then(if (it.focus != null) Modifier.focusRequester(it.focus) else Modifier), style = it.style, enabled = it.enabled, height = height)
                        else TextAction(it.text, it.onClick, it.modifier, it.enabled)
                    }
                }
            }
        }
    }
}
