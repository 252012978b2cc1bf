package now.getlinked.sound.ui

import now.getlinked.bluetooth.ui.BluetoothCard
import now.getlinked.bluetooth.ui.BluetoothEvent
import now.getlinked.dnd.ui.DndCards
import now.getlinked.dnd.ui.DndEvent

/**
 * Translates events from the shared BluetoothCard into MacSoundEvent. Device events keep the same
 * device, and power changes keep the same flag.
 */
private fun macSoundPageBluetoothEvent(
    onEvent: (MacSoundEvent) -> Unit,
    event: BluetoothEvent,
) = when (event) {
    is BluetoothEvent.PowerChanged -> onEvent(MacSoundEvent.BluetoothPowerChanged(event.on))
    is BluetoothEvent.Connect -> onEvent(MacSoundEvent.BluetoothConnect(event.device))
    is BluetoothEvent.Disconnect -> onEvent(MacSoundEvent.BluetoothDisconnect(event.device))
    is BluetoothEvent.Ignore -> onEvent(MacSoundEvent.BluetoothIgnore(event.device))
    is BluetoothEvent.BlockAutoConnect ->
        onEvent(MacSoundEvent.BluetoothBlockAutoConnect(event.device))
    is BluetoothEvent.AllowAutoConnect ->
        onEvent(MacSoundEvent.BluetoothAllowAutoConnect(event.device))
    // Both mappers are `when` expressions over the event type, so adding a new BluetoothEvent or
    // DndEvent subtype stops compilation until a matching MacSoundEvent is mapped here.
    BluetoothEvent.EnsureLinked -> onEvent(MacSoundEvent.EnsureLinked)
}

/**
 * Translates events from the shared DndCards into MacSoundEvent. Slot indexes, minutes, days and
 * contact values pass through unchanged.
 */
private fun macSoundPageDndEvent(
    onEvent: (MacSoundEvent) -> Unit,
    event: DndEvent,
) = when (event) {
    is DndEvent.ToggleBlockNotifications -> onEvent(MacSoundEvent.ToggleBlockNotificationsPlay)
    is DndEvent.ToggleHideWhileInMeeting -> onEvent(MacSoundEvent.ToggleHideWhileAway)
    is DndEvent.ToggleContacts -> onEvent(MacSoundEvent.ToggleContacts)
    is DndEvent.ToggleFavorites -> onEvent(MacSoundEvent.ToggleFavorites)
    is DndEvent.ToggleRecents -> onEvent(MacSoundEvent.ToggleRecents)
    is DndEvent.AddContact -> onEvent(MacSoundEvent.AddContact(event.value))
    is DndEvent.RemoveContact -> onEvent(MacSoundEvent.RemoveContact(event.value))
    is DndEvent.ClearContacts -> onEvent(MacSoundEvent.ClearContacts)
    is DndEvent.AddDaySlot -> onEvent(MacSoundEvent.AddDaySlot(event.day))
    is DndEvent.RemoveDaySlot -> onEvent(MacSoundEvent.RemoveDaySlot(event.index))
    is DndEvent.SetSlotStart -> onEvent(MacSoundEvent.SetSlotStart(event.index, event.minute))
    is DndEvent.SetSlotEnd -> onEvent(MacSoundEvent.SetSlotEnd(event.index, event.minute))
}
