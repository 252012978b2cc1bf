/*
 * Renders the texts settings page as a column of tonal cards drawn from one TextsUiState snapshot,
 * and reports every user action back through the single onEvent callback as a TextsEvent. The page
 * keeps no state of its own: switches, SIM chips, the app info button and the keep, finish and
 * discard buttons each send an event with the new value or the item id, and the caller must supply
 * a new state before anything on screen changes. Two private helpers share the list layout:
 * ItemsOrNote draws the empty-list note, and ItemRow draws a title, an optional body and a
 * right-aligned row of actions. The preview functions wrap sample states in the full settings
 * screen.
 */
package now.getlinked.settings.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.PreviewBars
import now.getlinked.designsystem.components.Chip
import now.getlinked.designsystem.components.ChipStyle
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.PreviewSystemBars
import now.getlinked.designsystem.components.RowDivider
import now.getlinked.designsystem.components.SwitchRow
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.CardHeader
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.designsystem.components.pressable
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.access_open_app_info
import now.getlinked.ui.resources.texts_discard
import now.getlinked.ui.resources.texts_drafts
import now.getlinked.ui.resources.texts_drafts_none
import now.getlinked.ui.resources.texts_info_body
import now.getlinked.ui.resources.texts_info_title
import now.getlinked.ui.resources.texts_keep
import now.getlinked.ui.resources.texts_on_mac
import now.getlinked.ui.resources.texts_on_mac_body
import now.getlinked.ui.resources.texts_open_in
import now.getlinked.ui.resources.texts_restricted_body
import now.getlinked.ui.resources.texts_restricted_title
import now.getlinked.ui.resources.texts_send
import now.getlinked.ui.resources.texts_send_body
import now.getlinked.ui.resources.texts_send_from
import now.getlinked.ui.resources.texts_sim
import now.getlinked.ui.resources.texts_to_finish
import now.getlinked.ui.resources.texts_to_finish_none

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

// Texts settings: reading and sending switches, optional SIM choice, texts to finish and drafts.
@Composable
fun TextsPage(state: TextsUiState, onEvent: (TextsEvent) -> Unit) {
  // Spacing and row padding are read from the theme once here and reused by every card below, so
  // all cards share the same horizontal inset.
  val spacing = LinkTheme.spacing
  val padding = LinkTheme.density.rowPaddingHorizontal
  Column(verticalArrangement = Arrangement.spacedBy(spacing.s5)) {
    TonalCard(Modifier.fillMaxWidth()) {
      // The switch shows state.reading and forwards the requested value unchanged, so it only
      // appears flipped after the caller updates the state.
      SwitchRow(
        stringResource(Res.string.texts_on_mac),
        stringResource(Res.string.texts_on_mac_body),
        state.reading,
        { onEvent(TextsEvent.ReadingChanged(it)) },
      )
      RowDivider()
      SwitchRow(
        stringResource(Res.string.texts_send),
        stringResource(Res.string.texts_send_body),
        state.sending,
        { onEvent(TextsEvent.SendingChanged(it)) },
      )
      // The SIM choice only shows when there is more than one SIM.
      if (state.sims.size > 1) {
        RowDivider()
        Column(
          Modifier.padding(
            horizontal = padding,
            vertical = spacing.s4,
          ),
          verticalArrangement = Arrangement.spacedBy(spacing.s2),
        ) {
          Text(stringResource(Res.string.texts_send_from), style = MaterialTheme.typography.bodyLarge)
          // FlowRow needs this opt-in, and it wraps the SIM chips onto more lines when they do not
          // fit in one row.
          @OptIn(ExperimentalLayoutApi::class)
          FlowRow(
            horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s1_5),
            verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s1_5),
          ) {
            for (sim in state.sims) {
              // The Box gives each chip at least the touch target height and clips the press area
              // to the pill shape. It uses the radio button role because exactly one SIM is meant
              // to be the chosen one.
              Box(
                Modifier.heightIn(min = LinkSizes.touchTarget)
                  .clip(LinkTheme.shapes.pill)
                  .pressable(
                    role = Role.RadioButton,
                    onClick = { onEvent(TextsEvent.SimSelected(sim.id)) },
                  ),
                contentAlignment = Alignment.Center,
              ) {
                // With a carrier, the label is formatted with both values, so TextsSim(1,
                // "Personal", "O2") passes "Personal" and "O2" into texts_sim. A null carrier
                // shows the label alone. Only the chip whose id equals state.sim is Primary, so no
                // chip is highlighted if state.sim matches none of them.
                Chip(
                  sim.carrier?.let { stringResource(Res.string.texts_sim, sim.label, it) } ?: sim.label,
                  style = if (sim.id == state.sim) ChipStyle.Primary else ChipStyle.Neutral,
                )
              }
            }
          }
        }
      }
    }
    // Shown when access is restricted, with a shortcut to the app info screen.
    if (state.restricted) {
      TonalCard(Modifier.fillMaxWidth()) {
        CardHeader(title = stringResource(Res.string.texts_restricted_title))
        Text(
          stringResource(Res.string.texts_restricted_body),
          Modifier.padding(horizontal = padding, vertical = spacing.s2),
          color = LinkTheme.colors.text2,
          style = MaterialTheme.typography.bodyMedium,
        )
        PillButton(
          stringResource(Res.string.access_open_app_info),
          { onEvent(TextsEvent.OpenAppInfo) },
          Modifier.padding(
            start = padding,
            end = padding,
            bottom = spacing.s5,
          ),
          style = PillStyle.Primary,
        )
      }
    }
    TonalCard(Modifier.fillMaxWidth()) {
      // The count chip goes in the header's trailing slot and is left out for an empty list, so
      // the header never shows "0".
      CardHeader(stringResource(Res.string.texts_to_finish)) {
        if (state.toFinish.isNotEmpty()) {
          Chip(state.toFinish.size.toString(), style = ChipStyle.Primary)
        }
      }
      // For a non-empty list this draws nothing and the loop below draws the rows, so exactly one
      // of the two appears.
      ItemsOrNote(state.toFinish.isEmpty(), Res.string.texts_to_finish_none)
      for ((i, item) in state.toFinish.withIndex()) {
        // Dividers go only between rows, so n items get n - 1 dividers and a single item gets
        // none.
        if (i > 0) RowDivider()
        ItemRow(item.title, item.snippet) {
          PillButton(stringResource(Res.string.texts_keep), { onEvent(TextsEvent.Keep(item.id)) }, style = PillStyle.Ghost)
          // The button names the app the text is finished in.
          PillButton(
            stringResource(Res.string.texts_open_in, state.app),
            { onEvent(TextsEvent.Finish(item.id)) },
            style = PillStyle.Primary,
          )
        }
      }
    }
    TonalCard(Modifier.fillMaxWidth()) {
      CardHeader(stringResource(Res.string.texts_drafts))
      ItemsOrNote(state.drafts.isEmpty(), Res.string.texts_drafts_none)
      for ((i, item) in state.drafts.withIndex()) {
        if (i > 0) RowDivider()
        ItemRow(item.title, item.text) {
          PillButton(stringResource(Res.string.texts_discard), { onEvent(TextsEvent.DiscardDraft(item.id)) }, style = PillStyle.Ghost)
        }
      }
    }
    TonalCard(Modifier.fillMaxWidth()) {
      // The app name is formatted into the card title, so this card names the same app as the
      // finish buttons above.
      CardHeader(stringResource(Res.string.texts_info_title, state.app))
      Text(
        stringResource(Res.string.texts_info_body),
        Modifier.padding(
          start = padding,
          end = padding,
          top = spacing.s2,
          bottom = spacing.s5,
        ),
        color = LinkTheme.colors.text2,
        style = MaterialTheme.typography.bodyMedium,
      )
    }
  }
}

/**
 * Draws the empty-list note when empty is true and returns without drawing anything otherwise, so
 * callers can call it without checking first. It uses the same horizontal padding as the rows.
 */
@Composable
private fun ItemsOrNote(
  empty: Boolean,
  note: StringResource,
) {
  if (!empty) return
  Text(
    stringResource(note),
    Modifier.padding(
      horizontal = LinkTheme.density.rowPaddingHorizontal,
      vertical = LinkTheme.spacing.s4,
    ),
    color = LinkTheme.colors.text2,
    style = MaterialTheme.typography.bodyMedium,
  )
}

// Title and body are capped with an ellipsis so a long text can't push the actions off screen.
@Composable
private fun ItemRow(
  title: String,
  body: String,
  actions: @Composable () -> Unit,
) {
  val spacing = LinkTheme.spacing
  Column(
    Modifier.fillMaxWidth().padding(horizontal = LinkTheme.density.rowPaddingHorizontal, vertical = spacing.s3),
    verticalArrangement = Arrangement.spacedBy(spacing.s2),
  ) {
    Column {
      Text(title, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodyLarge)
      // A blank or whitespace-only body is skipped, so the row has no empty second line under the
      // title.
      if (body.isNotBlank()) {
        Text(body, color = LinkTheme.colors.text2, maxLines = 2, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodyMedium)
      }
    }
    Row(
      Modifier.fillMaxWidth(),
      horizontalArrangement = Arrangement.spacedBy(spacing.s2, Alignment.End),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      actions()
    }
  }
}

@Preview
@Composable
private fun TextsPagePreview() = TextsPreview(busy)

/**
 * This preview adds a third SIM with a longer carrier name to show chips wrapping and selects the
 * second SIM. It empties both lists so the empty notes show in place of rows.
 */
@Preview
@Composable
private fun TextsPageSimsPreview() =
  TextsPreview(busy.copy(sims = busy.sims + TextsSim(3, "Travel", "Three Mobile Roaming"), sim = 2, drafts = emptyList(), toFinish = emptyList()))

/**
 * Fields that are not set here keep their TextsUiState defaults.
 */
@Preview
@Composable
private fun TextsPageOffPreview() = TextsPreview(TextsUiState(reading = false, sending = false, app = "Google Messages"))

/**
 * Setting restricted to true is the only change from the switched-off preview, so the restricted
 * card with the app info button appears.
 */
@Preview
@Composable
private fun TextsPageRestrictedPreview() = TextsPreview(TextsUiState(reading = false, sending = false, app = "Google Messages", restricted = true))

@Composable
private fun TextsPreview(state: TextsUiState) =
  LinkTheme(LinkDensity.Touch) {
    // The fixed 412 by 900 dp frame gives every preview the same phone size.
    PreviewSystemBars(Modifier.size(412.dp, 900.dp), PreviewBars.phone) {
      Wallpaper(Modifier.fillMaxSize()) {
        // Renders the page inside the whole settings screen on the Texts section, with
        // hasTexts set on the sample settings.
        SettingsScreen(
          sampleDeviceSettings(DeviceSettingsSection.Texts).copy(hasTexts = true),
          onEvent = {},
          modifier = Modifier.fillMaxSize(),
          texts = state,
        )
      }
    }
  }

/**
 * Shared sample state: two SIMs so the SIM choice shows with the first one selected, and one draft
 * plus one text to finish so both lists draw a row and the count chip reads "1".
 */
private val busy =
  TextsUiState(
    reading = true,
    sending = true,
    sims = listOf(TextsSim(1, "Personal", "O2"), TextsSim(2, "Work", "Vodafone")),
    sim = 1,
    drafts = listOf(TextsDraft("sms/2", "Sam Carter", "See you on Thursday, I'll bring the ball")),
    toFinish = listOf(TextsToFinish("1", "Priya Shah", "Your appointment is at 09:30")),
    app = "Google Messages",
  )
