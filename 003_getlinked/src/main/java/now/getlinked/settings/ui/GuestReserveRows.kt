package now.getlinked.settings.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.DropdownChip
import now.getlinked.designsystem.components.ListRow
import now.getlinked.designsystem.components.RowDivider
import now.getlinked.designsystem.components.SegmentRow
import now.getlinked.designsystem.components.SegmentedList
import now.getlinked.designsystem.components.SegmentSwitchRow
import now.getlinked.designsystem.components.SegmentedListScope
import now.getlinked.designsystem.components.SwitchRow
import now.getlinked.share.domain.GuestReserve
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.guest_reserve_about
import now.getlinked.ui.resources.guest_reserve_gb
import now.getlinked.ui.resources.guest_reserve_mb
import now.getlinked.ui.resources.guest_reserve_setting
import now.getlinked.ui.resources.guest_reserve_size
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

const val GUEST_RESERVE_TAG = "e2e:settings.guestReserve"
const val GUEST_RESERVE_SIZE_TAG = "e2e:settings.guestReserveSize"

/** The guest storage reserve: a toggle plus a matching size chip. Switching the toggle on sets
 *  the reserve to 1000 MB, switching it off sets it to 0. The toggle is [GUEST_RESERVE_TAG] and
 *  the chip [GUEST_RESERVE_SIZE_TAG]; the chip disappears while the value is off, so only the
 *  toggle is reachable then.
 *
 *  A standalone list shows the toggle through [SwitchRow], with the size chip in a plain
 *  [ListRow] beneath. */
@Composable
fun GuestReserveRows(mb: Int, onChange: (Int) -> Unit) {
  // Switching on always sets 1000 MB, not any earlier size. Keyed on onChange so the lambda is
  // rebuilt only when the callback changes.
  val onToggle = remember(onChange) { { on: Boolean -> onChange(if (on) 1000 else 0) } }
  SwitchRow(
    title = stringResource(Res.string.guest_reserve_setting),
    subtitle = stringResource(Res.string.guest_reserve_about),
    checked = mb > 0,
    onCheckedChange = onToggle,
    modifier = Modifier.testTag(GUEST_RESERVE_TAG),
  )
  // The chip only exists while mb > 0, so zero and negative values both read as off and hide it.
  if (mb > 0) {
    RowDivider()
    ListRow(title = stringResource(Res.string.guest_reserve_size), trailing = { GuestReserveChip(mb, onChange) })
  }
}

/** The same toggle + size pair for a segmented table — a [SegmentSwitchRow] for the toggle
 *  and a plain [SegmentRow] for the size. */
fun SegmentedListScope.guestReserveItems(mb: Int, onChange: (Int) -> Unit) {
  // This extension is not composable, so remember for the toggle callback must run inside the item
  // content rather than here.
  item { shape ->
    SegmentSwitchRow(
      shape = shape,
      title = stringResource(Res.string.guest_reserve_setting),
      subtitle = stringResource(Res.string.guest_reserve_about),
      checked = mb > 0,
      onCheckedChange = remember(onChange) { { on: Boolean -> onChange(if (on) 1000 else 0) } },
      modifier = Modifier.testTag(GUEST_RESERVE_TAG),
    )
  }
  // Same rule as the standalone list: no size row while the value is off.
  if (mb > 0) {
    item { shape ->
      SegmentRow(shape = shape, title = stringResource(Res.string.guest_reserve_size), trailing = { GuestReserveChip(mb, onChange) })
    }
  }
}

/** The size dropdown — [GuestReserve.CHOICES_MB] with each step labelled by [guestReserveLabel]. */
@Composable
private fun GuestReserveChip(mb: Int, onChange: (Int) -> Unit) {
  val sizes = GuestReserve.CHOICES_MB
  // A size outside GuestReserve.CHOICES_MB makes indexOf return -1, which is coerced to 0, so the
  // chip then shows the first choice's label while the stored value stays unchanged.
  DropdownChip(
    options = sizes.map { guestReserveLabel(it) },
    selected = sizes.indexOf(mb).coerceAtLeast(0),
    onSelected = remember(onChange, sizes) { { index -> onChange(sizes[index]) } },
    modifier = Modifier.testTag(GUEST_RESERVE_SIZE_TAG),
  )
}

/** MB below 1000 MB, whole GB (integer division by 1000) from there up. */
@Composable
fun guestReserveLabel(mb: Int): String {
  // For example, 500 gives the MB string with 500, and 2500 gives the GB string with 2, since the
  // remainder is dropped.
  return if (mb < 1000) stringResource(Res.string.guest_reserve_mb, mb)
  else stringResource(Res.string.guest_reserve_gb, mb / 1000)
}

/** The reserve off. */
@Preview
@Composable
private fun GuestReserveOffPreview() = LinkTheme { GuestReserveRows(mb = 0, onChange = {}) }

/** The reserve on at a gigabyte. */
@Preview
@Composable
private fun GuestReserveOnPreview() = LinkTheme { GuestReserveRows(mb = 1_000, onChange = {}) }

/** The reserve on, in a segmented table. */
@Preview
@Composable
private fun GuestReserveSegmentedOnPreview() = LinkTheme {
  SegmentedList { guestReserveItems(mb = 1_000, onChange = {}) }
}

/** The reserve off, on at 5 GB, and at 2 GB in a segmented table, in overlay-wide cards. */
@Preview
@Composable
private fun GuestReserveCardOffPreview() = LinkTheme(content = ComposableSingletonsGuestReserveRowsKt.guestReserveCardOff)

@Preview
@Composable
private fun GuestReserveCardOnPreview() = LinkTheme(content = ComposableSingletonsGuestReserveRowsKt.guestReserveCardOn)

@Preview
@Composable
private fun GuestReserveSegmentedCardPreview() = LinkTheme(content = ComposableSingletonsGuestReserveRowsKt.guestReserveSegmentedCard)
