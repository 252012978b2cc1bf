package now.getlinked.bluetooth.ui

import androidx.compose.runtime.Composable
import now.getlinked.access.domain.AskFailure
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Both phone previews copy the many sample with side set to Mac, so the list content stays the
 * same and only startOpen differs.
 */
@Preview
@Composable
private fun BluetoothListOnPhoneFoldedPreview() = PhoneFrame(
    state = BluetoothSamples.many.copy(side = BluetoothSide.Mac),
)

/**
 * Same state as the folded preview, so any difference between the two comes from startOpen alone.
 */
@Preview
@Composable
private fun BluetoothListOnPhoneOpenPreview() = PhoneFrame(
    state = BluetoothSamples.many.copy(side = BluetoothSide.Mac),
    startOpen = true,
)

@Preview
@Composable
private fun BluetoothListPreview() = PointerFrame(BluetoothSamples.thisMac)

@Preview
@Composable
private fun BluetoothListConnectingPreview() = PointerFrame(BluetoothSamples.connecting)

@Preview
@Composable
private fun BluetoothListDisconnectingPreview() = PointerFrame(BluetoothSamples.disconnecting)

@Preview
@Composable
private fun BluetoothListFailedPreview() = PointerFrame(BluetoothSamples.failed)

@Preview
@Composable
private fun BluetoothListEmptyPreview() = PointerFrame(BluetoothSamples.empty)

@Preview
@Composable
private fun BluetoothListOffPreview() = PointerFrame(BluetoothSamples.off)

@Preview
@Composable
private fun BluetoothListNeedsMacPreview() = PointerFrame(BluetoothSamples.needsMac)

@Preview
@Composable
private fun BluetoothListPhonePreview() = PointerFrame(BluetoothSamples.phone)

@Preview
@Composable
private fun BluetoothListChoosingPreview() = PointerFrame(BluetoothSamples.choosing)

@Preview
@Composable
private fun BluetoothListNeedsPhonePreview() =
    PointerFrame(BluetoothSamples.needsPhone)

/**
 * Clears isRefreshing on the needsPhone sample, unlike the waiting and declined previews, which
 * keep the sample's value.
 */
@Preview
@Composable
private fun BluetoothListNeedsPhoneAskingPreview() = PointerFrame(
    BluetoothSamples.needsPhone.copy(isRefreshing = false, ask = BluetoothAsk(isSending = true)),
)

@Preview
@Composable
private fun BluetoothListNeedsPhoneWaitingPreview() = PointerFrame(
    BluetoothSamples.needsPhone.copy(ask = BluetoothAsk(isWaiting = true)),
)

@Preview
@Composable
private fun BluetoothListNeedsPhoneDeclinedPreview() = PointerFrame(
    BluetoothSamples.needsPhone.copy(ask = BluetoothAsk(failure = AskFailure.Declined)),
)

/**
 * Clears isRefreshing as the asking preview does, with the ask marked dismissed instead of
 * sending.
 */
@Preview
@Composable
private fun BluetoothListNeedsPhoneDismissedPreview() = PointerFrame(
    BluetoothSamples.needsPhone.copy(isRefreshing = false, ask = BluetoothAsk(dismissed = true)),
)
