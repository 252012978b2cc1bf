package now.getlinked.devicesharing.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

import now.getlinked.account.ui.RemoveDialog
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.DangerTextButton
import now.getlinked.designsystem.components.NoteCard
import now.getlinked.designsystem.components.PageScaffold
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.designsystem.components.ProfilePhoto
import now.getlinked.designsystem.components.SectionTitle
import now.getlinked.designsystem.components.SegmentedList
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_device
import now.getlinked.designsystem.resources.ic_mac
import now.getlinked.designsystem.resources.ic_phone
import now.getlinked.designsystem.resources.ic_tv
import now.getlinked.designsystem.resources.ic_warning
import now.getlinked.devicesharing.application.PersonDevicePerms
import now.getlinked.devicesharing.application.SharingPersonDevice
import now.getlinked.devicesharing.application.SharingPersonEvent
import now.getlinked.devicesharing.application.SharingPersonUiState
import now.getlinked.devicesharing.domain.ShareId
import now.getlinked.devicesharing.domain.ShareKind
import now.getlinked.devicesharing.domain.ShareRefusal
import now.getlinked.devicesharing.domain.TvPerms
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.ui.ConnectedBadge
import now.getlinked.link.ui.DeviceListItem
import now.getlinked.link.ui.DeviceTile
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.sharing_guest_paused
import now.getlinked.ui.resources.sharing_owner_stop
import now.getlinked.ui.resources.sharing_owner_stop_confirm
import now.getlinked.ui.resources.sharing_owner_stop_confirm_title
import now.getlinked.ui.resources.sharing_owner_their_devices
import now.getlinked.ui.resources.sharing_owner_using_now
import now.getlinked.ui.resources.sharing_page_not_saved
import now.getlinked.ui.resources.sharing_person_can_use
import now.getlinked.ui.resources.sharing_person_devices_empty
import now.getlinked.ui.resources.sharing_person_stop_body

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/** The page for one person we share with: a permission switch section per device shared with them, their own devices (names only), and "Stop sharing", which asks first through the Remove dialog. */
@Composable
fun SharingPersonPage(
	state: SharingPersonUiState,
	onEvent: (SharingPersonEvent) -> Unit,
	onBack: () -> Unit,
	modifier: Modifier = Modifier,
) {
	val spacing = LinkTheme.spacing
	val person = state.person
	// The first word of the trimmed name, for example "  Sam Lee " gives "Sam". A name with no
	// space is used whole. This short form appears in the section titles, the stop button and the
	// dialog, while the header shows the full name.
	val first = person.name.trim().substringBefore(' ')

	// The title is empty; the person's name is shown in the page body instead.
	PageScaffold(title = "", onBack = onBack, modifier = modifier) { inner ->
		Box(Modifier.fillMaxSize().padding(inner), contentAlignment = Alignment.TopCenter) {
			// The width is capped first and then filled up to that cap, and the Box centres the
			// column. Padding comes after verticalScroll, so it sits inside the scrolled content
			// and the bottom gap scrolls with the last item.
			Column(
				Modifier
					.widthIn(max = LinkSizes.phonePageMax)
					.fillMaxWidth()
					.verticalScroll(rememberScrollState())
					.padding(horizontal = spacing.s4)
					.padding(bottom = spacing.s4),
				verticalArrangement = Arrangement.spacedBy(spacing.s5),
				horizontalAlignment = Alignment.CenterHorizontally,
			) {
				ProfilePhoto(person.photo, person.initial, size = LinkSizes.avatarLarge)
				Column(verticalArrangement = Arrangement.spacedBy(spacing.s1), horizontalAlignment = Alignment.CenterHorizontally) {
					Text(person.name, style = MaterialTheme.typography.headlineSmall, textAlign = TextAlign.Center)
					Text(
						person.email,
						style = MaterialTheme.typography.bodyMedium,
						color = LinkTheme.colors.text2,
						textAlign = TextAlign.Center,
						maxLines = 2,
						overflow = TextOverflow.Ellipsis,
					)
					// Paused or using the device now: one line under the email; otherwise nothing.
					val presence = when {
						// Paused is checked first, so a person who is both paused and using the
						// device sees only the paused line.
						person.paused -> stringResource(Res.string.sharing_guest_paused)
						// The device named here is the page's state.deviceName, not one of the
						// person's own devices.
						person.usingNow -> stringResource(Res.string.sharing_owner_using_now, state.deviceName)
						else -> null
					}
					presence?.let {
						// Paused uses the muted text colour, and using now uses the success
						// colour.
						Text(it, style = MaterialTheme.typography.labelLarge, color = if (person.paused) LinkTheme.colors.text2 else LinkTheme.colors.success, textAlign = TextAlign.Center)
					}
				}

				// One section of switches per device shared with this person.
				for (group in state.shared) Column(
					Modifier.fillMaxWidth().testTag("e2e:sharing.personPerms"),
					verticalArrangement = Arrangement.spacedBy(spacing.s2),
					horizontalAlignment = Alignment.Start,
				) {
					// The title names the device of this group, not state.deviceName, so each
					// section is labelled for its own device.
					SectionTitle(stringResource(Res.string.sharing_person_can_use, first, group.deviceName), contentPadding = PaddingValues(start = spacing.s1, bottom = spacing.s1))
					// Each section sends its own group.share with the new perms, so switching in
					// one section changes only that share and leaves the others alone.
					ShareSwitches(group.perms, { onEvent(SharingPersonEvent.SetPerms(group.share, it)) }, group.device)
					// A refused change leaves a note under the switches.
					if (group.refusal != null) NoteCard(stringResource(Res.string.sharing_page_not_saved), icon = painterResource(DesignRes.drawable.ic_warning), tint = LinkTheme.colors.warning)
				}

				// The person's own devices, names only: no switches.
				Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(spacing.s2), horizontalAlignment = Alignment.Start) {
					SectionTitle(stringResource(Res.string.sharing_owner_their_devices), contentPadding = PaddingValues(start = spacing.s1, bottom = spacing.s1))
					// With an empty list, only the quiet line below is shown and no SegmentedList
					// is built.
					if (person.devices.isEmpty()) {
						// No devices: a quiet line instead of an empty list.
						Text(stringResource(Res.string.sharing_person_devices_empty), modifier = Modifier.padding(start = spacing.s1), style = MaterialTheme.typography.bodyMedium, color = LinkTheme.colors.text2)
					} else SegmentedList {
						// The list hands each item its shape, and the row passes it on unchanged.
						for (device in person.devices) item { shape -> DeviceRow(shape, device) }
					}
				}

				// The click only sends Stop; the dialog below opens when state.confirming turns
				// on. While state.removing is set, the button shows loading.
				DangerTextButton(
					text = stringResource(Res.string.sharing_owner_stop, first),
					onClick = { onEvent(SharingPersonEvent.Stop) },
					modifier = Modifier.testTag("e2e:sharing.stop"),
					fullWidth = true,
					loading = state.removing,
				)
			}
		}
	}
	// Stopping is confirmed through the shared Remove dialog.
	if (state.confirming) RemoveDialog(
		title = stringResource(Res.string.sharing_owner_stop_confirm_title, first),
		body = stringResource(Res.string.sharing_person_stop_body, first, state.deviceName),
		onConfirm = { onEvent(SharingPersonEvent.ConfirmStop) },
		onDismiss = { onEvent(SharingPersonEvent.DismissStop) },
		confirmLabel = stringResource(Res.string.sharing_owner_stop_confirm),
	)
}

/** The icon for a device kind; unknown kinds get the generic device icon. */
val SharingPersonDevice.icon: DrawableResource
	get() = when (kind) {
		"tv" -> DesignRes.drawable.ic_tv
		"mac" -> DesignRes.drawable.ic_mac
		"phone" -> DesignRes.drawable.ic_phone
		else -> DesignRes.drawable.ic_device
	}

/**
 * One of the person's devices: icon tile, name, and a trailing mark while it is connected.
 */
@Composable
private fun DeviceRow(shape: Shape, device: SharingPersonDevice) {
	// When the device is not connected, trailing is null, so the row gets no trailing content at
	// all.
	DeviceListItem(
		name = device.name,
		tile = { DeviceTile(painterResource(device.icon)) },
		trailing = if (device.connected) ({ ConnectedBadge() }) else null,
		shape = shape,
	)
}

/**
 * The shared perms are sampleSam().perms and the device name matches deviceName, so the single
 * section agrees with the person and the header line.
 */
fun samplePersonPage(confirming: Boolean = false) = SharingPersonUiState(
	person = sampleSam(),
	deviceName = "Alex's Pixel 9",
	kind = ShareKind.Phone,
	shared = listOf(PersonDevicePerms(sampleShareId, samplePhoneFingerprint, "Alex's Pixel 9", ShareKind.Phone, sampleSam().perms)),
	confirming = confirming,
)

/** Two devices shared with one person. */
fun samplePersonTwoDevices() = samplePersonPage().let {
	// Adds a second share of kind Tv with only remote on, so the two sections show different
	// switch sets.
	it.copy(shared = it.shared + PersonDevicePerms(ShareId("0123456789abcde9"), Fingerprint("aa0000000000000a"), "Living room TV", ShareKind.Tv, TvPerms.NONE))
}

/** A TV shared with this person, every TV permission off. */
fun samplePersonTv() = SharingPersonUiState(
	person = sampleSam().copy(perms = TvPerms()),
	deviceName = "Living room TV",
	kind = ShareKind.Tv,
	shared = listOf(PersonDevicePerms(sampleShareId, Fingerprint("aa0000000000000a"), "Living room TV", ShareKind.Tv, TvPerms())),
)

/** Previews the page on one screen kind, with no-op callbacks. */
@Composable
private fun PersonPageOn(state: SharingPersonUiState, screen: PreviewScreen = PreviewScreen.FoldCover) = PreviewOnScreen(screen) {
	// The callbacks do nothing, so switches, the stop button and back are inert in previews.
	SharingPersonPage(state, onEvent = {}, onBack = {})
}

/**
 * Uses the default FoldCover screen.
 */
@Preview @Composable private fun SharingPersonPreview() = PersonPageOn(samplePersonPage())

/** Two devices shared with one person: a section per device. */
@Preview @Composable private fun SharingPersonTwoDevicesPreview() = PersonPageOn(samplePersonTwoDevices())

/** A TV shared with someone. */
@Preview @Composable private fun SharingPersonTvPreview() = PersonPageOn(samplePersonTv())

/** Every shared device with a refused change, so each section shows its note. */
@Preview @Composable private fun SharingPersonNotSavedPreview() = PersonPageOn(samplePersonPage().let { state -> state.copy(shared = state.shared.map { it.copy(refusal = ShareRefusal.Unknown) }) })

/** The person with a published photo. */
@Preview @Composable private fun SharingPersonPhotoPreview() = PersonPageOn(samplePersonPage().copy(person = sampleSam(photo = true)))

/** No devices of theirs: one quiet line where the list would be. */
@Preview @Composable private fun SharingPersonNoDevicesPreview() = PersonPageOn(samplePersonPage().copy(person = sampleSam().copy(devices = emptyList())))

/** Paused: one line under the email says so. */
@Preview @Composable private fun SharingPersonPausedPreview() = PersonPageOn(samplePersonPage().copy(person = sampleSam(paused = true)))

/** The stop confirmation dialog. */
@Preview @Composable private fun SharingPersonStopConfirmPreview() = PersonPageOn(samplePersonPage(confirming = true))

/** The same page on other screen kinds. */
@Preview @Composable private fun SharingPersonOnSmallPhonePreview() = PersonPageOn(samplePersonPage(), PreviewScreen.SmallPhone)
@Preview @Composable private fun SharingPersonOnFoldInnerPreview() = PersonPageOn(samplePersonPage(), PreviewScreen.FoldInner)
@Preview @Composable private fun SharingPersonOnPhoneLandscapePreview() = PersonPageOn(samplePersonPage(), PreviewScreen.PhoneLandscape)
@Preview @Composable private fun SharingPersonOnDevicePortraitPreview() = PersonPageOn(samplePersonPage(), PreviewScreen.DevicePortrait)
@Preview @Composable private fun SharingPersonOnDevicePreview() = PersonPageOn(samplePersonPage(), PreviewScreen.Device)
