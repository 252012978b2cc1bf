/*
 * Shows a Google Home device list either in a modal sheet or in an alert dialog, and supplies the
 * pieces used inside them. Both entry points pass the same state and callbacks through, and wrap
 * their surface in ClosingFirst, so a store request raised inside first dismisses the surface and
 * then reaches the outer store handler. DeviceRow draws one device with an icon that follows its
 * shown flag, owner details when an owner is set, and a switch that reports the new value. Free
 * swaps in a store handler that does nothing, and SharedNeedPro draws a tappable Pro hint row.
 */
package now.getlinked.googlehome.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.sp
import now.getlinked.designsystem.AppSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.InlineSwitch
import now.getlinked.designsystem.components.ModalSheet
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.ProBadge
import now.getlinked.link.ui.DeviceListItem
import now.getlinked.link.ui.DeviceTile
import now.getlinked.link.ui.TileOwner
import now.getlinked.store.ui.LocalStoreRequest
import now.getlinked.store.ui.StoreRequest
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.feature_google_home_ic_device_off
import now.getlinked.ui.resources.feature_google_home_ic_device_on
import now.getlinked.ui.resources.google_home_device_show
import now.getlinked.ui.resources.google_home_done
import now.getlinked.ui.resources.sharing_proOnlyHint
import now.getlinked.ui.resources.sharing_shared_by_full
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * One device row. onShow gets the switch's new checked value, and the caller decides which device
 * it applies to. When locked, a ProBadge appears before the switch and the switch is disabled. The
 * row's test tag comes from device.id, so rows with the same id would share a tag.
 */
@Composable
private fun DeviceRow(
  device: GoogleHomeDevice,
  shape: Shape,
  locked: Boolean,
  onShow: (Boolean) -> Unit,
) {
  // Copied into a local so the null checks below smart-cast it, which lets it go to TileOwner and
  // stringResource as non-null.
  val owner = device.owner
  // A shown device gets the "on" icon, and a hidden one the "off" icon.
  val icon = painterResource(
    if (device.shown) Res.drawable.feature_google_home_ic_device_on
    else Res.drawable.feature_google_home_ic_device_off,
  )
  // The tile gets a TileOwner, built from ownerPhoto and the owner, only when owner is non-null.
  // Otherwise it shows just the icon.
  DeviceListItem(
    leading = { DeviceTile(
      image = icon,
      owner = owner?.let { TileOwner(device.ownerPhoto, it) },
    ) },
    title = { Text(device.name) },
    
    // When a device is shared by someone else, name the owner.

    subtitle = if (owner != null) {
        {
          // Held to one line, so a long owner value is cut off rather than making the row taller.
          Text(
            stringResource(Res.string.sharing_shared_by_full, owner),
            style = MaterialTheme.typography.bodySmall,
            color = LinkTheme.colors.text2,
            maxLines = 1,
          )
        }
      } else null,
    shape = shape,
    tag = GoogleHomeTags.device(device.id),
    trailing = {
      if (locked) ProBadge()
      // The switch's description names the device it toggles, so a screen reader can tell
      // the switches apart. Disabled when locked.

      InlineSwitch(
        checked = device.shown,
        onCheckedChange = onShow,
        modifier = Modifier.testTag(GoogleHomeTags.switch(device.id)),
        contentDescription = stringResource(Res.string.google_home_device_show, device.name),
        enabled = !locked,
      )
    },
  )
}

/**
 * A full-width, well-coloured card holding a title above body text, with a small gap between them.
 */
@Composable
private fun Step(title: String, body: String) {
  Surface(shape = LinkTheme.shapes.well, color = LinkTheme.colors.well, modifier = Modifier.fillMaxWidth()) {
    Column(Modifier.fillMaxWidth().padding(AppSpacing.lg)) {
      Text(title, style = MaterialTheme.typography.titleSmall, color = LinkTheme.colors.ink)
      Spacer(Modifier.height(AppSpacing.xxs))
      Text(body, style = MaterialTheme.typography.bodyMedium, color = LinkTheme.colors.text2, lineHeight = 22.sp)
    }
  }
}

/**
 * Both the sheet's own dismissal and the body's Done action call onDismiss. The default onShow
 * does nothing, so toggles are dropped unless the caller passes a handler.
 */
@Composable
fun GoogleHomeSheet(
  state: GoogleHomeUiState,
  onDismiss: () -> Unit,
  onShow: (String, Boolean) -> Unit = { _, _ -> },
) {
  // ClosingFirst sits outside ModalSheet, so every store request from within the sheet closes it
  // before the store handler runs.
  ClosingFirst(onDismiss) {
    ModalSheet(onDismiss = onDismiss) {
      GoogleHomeSheetBody(
        state = state,
        onDone = onDismiss,
        onShow = onShow,
      )
    }
  }
}

/**
 * Dialog form of the same content. The Done button and any dismiss request both call onDismiss,
 * and onShow is passed to GoogleHomeContent unchanged.
 */
@Composable
fun GoogleHomeDialog(
  state: GoogleHomeUiState,
  onDismiss: () -> Unit,
  onShow: (String, Boolean) -> Unit = { _, _ -> },
) {
  ClosingFirst(onDismiss) {
    AlertDialog(
      onDismissRequest = onDismiss,
      confirmButton = {
        PillButton(
          label = stringResource(Res.string.google_home_done),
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
 * Store requests raised inside [content] close the surface first, then reach the store.
 */
@Composable
private fun ClosingFirst(onDismiss: () -> Unit, content: @Composable () -> Unit) {
  // The outer handler is read here, during composition, because the lambda below is not composable
  // and cannot read it later. It must be captured before the provider replaces it for content.
  val store = LocalStoreRequest.current
  CompositionLocalProvider(
    LocalStoreRequest provides { asked: StoreRequest ->
      onDismiss()
      // Runs after onDismiss, so the surface is asked to close before the request reaches the
      // store.
      store(asked)
    },
    content = content,
  )
}

/**
 * Unlike ClosingFirst, this neither dismisses anything nor forwards requests.
 */
@Composable
private fun Free(content: @Composable () -> Unit) {
  // Store requests raised inside [content] are ignored.
  CompositionLocalProvider(LocalStoreRequest provides {}, content = content)
}

/**
 * Full-width row whose whole area calls onClick. clip comes before background so the well colour
 * takes the rounded shape. padding comes after clickable, so the padding area is tappable too.
 */
@Composable
private fun SharedNeedPro(onClick: () -> Unit) {
  Row(
    Modifier.fillMaxWidth().clip(LinkTheme.shapes.well).background(LinkTheme.colors.well).clickable(onClick = onClick).padding(AppSpacing.md),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    ProBadge()
    Spacer(Modifier.width(AppSpacing.md))
    Text(stringResource(Res.string.sharing_proOnlyHint), style = MaterialTheme.typography.labelLarge, color = LinkTheme.colors.accent)
  }
}
