package now.getlinked.bluetooth

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import now.getlinked.bluetooth.application.BluetoothLink
import now.getlinked.bluetooth.domain.BluetoothDevices
import now.getlinked.bluetooth.domain.BluetoothJob
import now.getlinked.bluetooth.domain.BluetoothOutcome
import now.getlinked.bluetooth.domain.BluetoothProgress
import now.getlinked.bluetooth.domain.BluetoothStatus
import now.getlinked.bluetooth.domain.PairedDevice
import now.getlinked.bluetooth.domain.PairedDeviceKind
import now.getlinked.bluetooth.ports.BluetoothControls
import now.getlinked.link.LinkPair

@OptIn(ExperimentalCoroutinesApi::class)
class BluetoothLinkTest {
    private val pair = LinkPair()
    private val phoneFp = pair.phonePeer.fingerprint
    private val earbuds = PairedDevice("00:01", "Earbuds", PairedDeviceKind.Headphones, connected = false)

    /** A device whose switch waits for [answer] and then reports the new list. */
    private class Side(link: now.getlinked.link.ports.LinkChannel, scope: TestScope, allowed: Boolean, device: PairedDevice) : BluetoothControls {
        var devices = BluetoothDevices(BluetoothStatus.On, listOf(device))
        var answer: CompletableDeferred<BluetoothOutcome>? = null
        val bluetooth = BluetoothLink(link, this, { allowed }, scope.backgroundScope)
        override suspend fun set(device: PairedDevice, connect: Boolean): BluetoothOutcome {
            val outcome = answer?.await() ?: BluetoothOutcome.Done
            if (outcome == BluetoothOutcome.Done) {
                devices = devices.copy(devices = devices.devices.map { if (it.id == device.id) it.copy(connected = connect) else it })
                bluetooth.update(devices)
            }
            return outcome
        }
        init { bluetooth.update(devices) }
    }

    @Test
    fun `PH-19 the Mac connects the phone's earbuds and sees them connected, a phone that refuses leaves a failed job`() = runTest {
        val mac = Side(pair.mac, this, true, earbuds.copy(id = "mac"))
        val phone = Side(pair.phone, this, true, earbuds)
        pair.open()
        runCurrent()
        mac.bluetooth.ask(phoneFp, earbuds.id, connect = true)
        runCurrent()
        assertEquals(true, mac.bluetooth.peers.value[phoneFp]?.devices?.devices?.single()?.connected)
        assertEquals(emptyMap(), mac.bluetooth.peers.value[phoneFp]?.jobs)
        assertEquals(true, phone.bluetooth.own.value?.devices?.devices?.single()?.connected)

        val refusing = LinkPair()
        val asker = Side(refusing.mac, this, true, earbuds.copy(id = "mac"))
        Side(refusing.phone, this, false, earbuds)
        refusing.open()
        runCurrent()
        asker.bluetooth.ask(phoneFp, earbuds.id, connect = true)
        runCurrent()
        assertEquals(BluetoothJob(true, BluetoothProgress.Failed), asker.bluetooth.peers.value[phoneFp]?.jobs?.get(earbuds.id))
    }

    @Test
    fun `PH-20 switching the Mac's own device shows it working, and a switch nobody answers turns failed then clears`() = runTest {
        val mac = Side(pair.mac, this, true, earbuds)
        runCurrent()
        mac.answer = CompletableDeferred()
        mac.bluetooth.perform(earbuds.id, connect = true)
        runCurrent()
        assertEquals(BluetoothJob(true, BluetoothProgress.Working), mac.bluetooth.own.value?.jobs?.get(earbuds.id))
        advanceTimeBy(30_001)
        assertEquals(BluetoothJob(true, BluetoothProgress.Failed), mac.bluetooth.own.value?.jobs?.get(earbuds.id))
        mac.answer?.complete(BluetoothOutcome.Done)
        runCurrent()
        advanceUntilIdle()
        assertEquals(emptyMap(), mac.bluetooth.own.value?.jobs)
        assertEquals(true, mac.devices.devices.single().connected)
    }
}
