package now.getlinked.nearby.domain

/**
 * What this device's nearby radios support, one flag per capability.
 */
data class NearbyRadios(
    val bluetooth: BluetoothState,
    /** Whether this device can advertise over BLE. */
    val bleAdvertise: RadioSupport,
    /** Whether this device can scan over BLE. */
    val bleScan: RadioSupport,
    /** Wi-Fi Aware (NAN). */
    val wifiAware: RadioSupport,
    /** Wi-Fi P2P. */
    val wifiDirect: RadioSupport,
    /** Whether this device can run a hotspot beside its Wi-Fi connection. */
    val hotspotBesideWifi: RadioSupport,
    /** Whether this device can run a local-only hotspot beside its Wi-Fi connection. */
    val localOnlyBesideWifi: RadioSupport,
    /** Whether this device can join another node's hotspot. */
    val joinHotspot: RadioSupport,
    /** Extra detail about Wi-Fi Aware, when known. */
    val awareDetails: String? = null,
) {
    /** Direct-Wi-Fi modes this device supports, Aware first. */
    val directWifi: List<DirectWifiKind>
        get() = buildList {
            // Only Yes counts; Unknown or any other support value leaves the mode out. Aware is
            // added first, so a caller taking the first entry prefers it over Wi-Fi P2P.
            if (wifiAware == RadioSupport.Yes) add(DirectWifiKind.Aware)
            if (wifiDirect == RadioSupport.Yes) add(DirectWifiKind.Direct)
        }

    /**
     * Every capability is Unknown and awareDetails is null, so directWifi is empty.
     */
    companion object {
        /** Everything unknown. */
        val UNKNOWN = NearbyRadios(
            BluetoothState.Unknown, RadioSupport.Unknown, RadioSupport.Unknown,
            RadioSupport.Unknown, RadioSupport.Unknown, RadioSupport.Unknown,
            RadioSupport.Unknown, RadioSupport.Unknown,
        )
    }
}
