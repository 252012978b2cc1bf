/*
 * Builds fixed Bluetooth list states for previews. Two private device lists feed the helper of,
 * which wraps a status, the devices, a direct flag and per-device jobs into a PeerBluetooth.
 * Public states start from thisMac or phone and swap the side or the bluetooth value through copy.
 * Object properties initialize top to bottom, so each device list must sit above the states that
 * read it.
 */
package now.getlinked.bluetooth.ui

import now.getlinked.bluetooth.domain.BluetoothDevices
import now.getlinked.bluetooth.domain.BluetoothJob
import now.getlinked.bluetooth.domain.BluetoothProgress
import now.getlinked.bluetooth.domain.BluetoothStatus
import now.getlinked.bluetooth.domain.PairedDevice
import now.getlinked.bluetooth.domain.PairedDeviceKind
import now.getlinked.bluetooth.domain.PeerBluetooth
import now.getlinked.ui.SampleData

/**
 * Sample Bluetooth list states for previews.
 */
@SampleData
object BluetoothSamples {

    /**
     * Two devices are connected with battery levels and two are not, giving previews both kinds of
     * row.
     */
    private val macDevices = listOf(
        PairedDevice("pods", "AirPods Pro", PairedDeviceKind.Headphones, connected = true, battery = 82),
        PairedDevice("keys", "Magic Keyboard", PairedDeviceKind.Keyboard, connected = true, battery = 64),
        PairedDevice("mouse", "Magic Mouse", PairedDeviceKind.Mouse, connected = false),
        PairedDevice("flip", "JBL Flip 6", PairedDeviceKind.Speaker, connected = false),
    )

    /**
     * Reuses the flip id from the Mac list; choosing keys its job on that id in this list.
     */
    private val phoneDevices = listOf(
        PairedDevice("sony", "Sony WH-1000XM5", PairedDeviceKind.Headphones, connected = true),
        PairedDevice("flip", "JBL Flip 6", PairedDeviceKind.Speaker, connected = false),
        PairedDevice("watch", "Pixel Watch 3", PairedDeviceKind.Other, connected = false),
    )

    /** This Mac's own devices. */
    val thisMac = BluetoothListUiState("Alex's MacBook Pro", BluetoothSide.ThisMac, of(BluetoothStatus.On, macDevices))

    /** The same devices shown on the Mac side. */
    val mac = thisMac.copy(side = BluetoothSide.Mac)

    /** The phone side; its devices aren't directly reachable. */
    val phone = BluetoothListUiState("Pixel 9 Pro", BluetoothSide.Phone, of(BluetoothStatus.On, phoneDevices, direct = false))

    // States built on This Mac unless noted.
    val connecting = thisMac.copy(bluetooth = of(BluetoothStatus.On, macDevices, jobs = mapOf("mouse" to BluetoothJob(true, BluetoothProgress.Working))))
    /**
     * Same job shape as connecting but with false as the first argument, aimed at the connected
     * pods entry.
     */
    val disconnecting = thisMac.copy(bluetooth = of(BluetoothStatus.On, macDevices, jobs = mapOf("pods" to BluetoothJob(false, BluetoothProgress.Working))))
    /**
     * A Failed progress on the disconnected flip entry, the only job in this state.
     */
    val failed = thisMac.copy(bluetooth = of(BluetoothStatus.On, macDevices, jobs = mapOf("flip" to BluetoothJob(true, BluetoothProgress.Failed))))
    /**
     * Built on phone, so direct = false is passed again; copy replaces the whole bluetooth value
     * and of would otherwise default it to true.
     */
    val choosing = phone.copy(bluetooth = of(BluetoothStatus.On, phoneDevices, direct = false, jobs = mapOf("flip" to BluetoothJob(true, BluetoothProgress.Choosing))))
    /**
     * Empty and off differ only in status; both pass no devices.
     */
    val empty = thisMac.copy(bluetooth = of(BluetoothStatus.On, emptyList()))
    val off = thisMac.copy(bluetooth = of(BluetoothStatus.Off, emptyList()))

    /** Bluetooth not allowed on This Mac. */
    val needsMac = thisMac.copy(bluetooth = of(BluetoothStatus.NotAllowed, emptyList()))

    /** Bluetooth not allowed on the Mac side. */
    val needsMacThere = mac.copy(bluetooth = of(BluetoothStatus.NotAllowed, emptyList()))
    /**
     * Like choosing, repeats direct = false to keep the phone's flag.
     */
    val needsPhone = phone.copy(bluetooth = of(BluetoothStatus.NotAllowed, emptyList(), direct = false))

    // A longer list, most with last-used times.
    private val manyDevices = listOf(
        PairedDevice("pods", "Alex's AirPods Pro", PairedDeviceKind.Headphones, connected = true, battery = 82, seenMs = 1_763_410_000_000L),
        PairedDevice("flip", "JBL Flip 6", PairedDeviceKind.Speaker, connected = false, seenMs = 1_763_400_000_000L),
        PairedDevice("keys", "Magic Keyboard", PairedDeviceKind.Keyboard, connected = false, seenMs = 1_763_390_000_000L),
        PairedDevice("mouse", "Magic Mouse", PairedDeviceKind.Mouse, connected = false, seenMs = 1_763_380_000_000L),
        PairedDevice("car", "Sam's car", PairedDeviceKind.Speaker, connected = false, seenMs = 1_763_200_000_000L),
        PairedDevice("buds", "Pixel Buds Pro", PairedDeviceKind.Headphones, connected = false),
    )

    /**
     * Only the buds entry lacks seenMs, and manyConnecting puts its job on that entry.
     */
    val many = thisMac.copy(bluetooth = of(BluetoothStatus.On, manyDevices))

    /** The longer list while a pair is running. */
    val manyConnecting = thisMac.copy(bluetooth = of(BluetoothStatus.On, manyDevices, jobs = mapOf("buds" to BluetoothJob(true, BluetoothProgress.Working))))

    /**
     * Defaults direct to true and jobs to empty, so callers name only what differs; in every state
     * here each job key matches a device id in the list passed with it.
     */
    private fun of(status: BluetoothStatus, devices: List<PairedDevice>, direct: Boolean = true, jobs: Map<String, BluetoothJob> = emptyMap()) =
        PeerBluetooth(devices = BluetoothDevices(status = status, devices = devices, direct = direct), jobs = jobs)
}
