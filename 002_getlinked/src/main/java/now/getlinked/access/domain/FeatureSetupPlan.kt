/*
 * Works out which features a device kind can offer, which of them start selected, and which setup
 * permissions the device or the Mac needs for a chosen set. A feature maps to one or more
 * GuideFeature values. Each guide maps through FeatureNeeds.of for one side. Each need maps
 * through SetupPermission.of. needs() groups the resulting permissions and then appends any base
 * permissions not already covered. The object holds no state.
 */
package now.getlinked.access.domain

import now.getlinked.link.domain.DeviceKind

object FeatureSetupPlan {

    /**
     * The result keeps DeviceFeature declaration order. For example, a Phone without a camera gets
     * every entry except Extend and Camera.
     */
    fun features(kind: DeviceKind, hasCamera: Boolean = true): List<DeviceFeature> {
        val platformOnly = when (kind) {
            // Each kind drops the one feature that doesn't apply to it.
            DeviceKind.Phone -> DeviceFeature.Extend
            DeviceKind.SecondScreen -> DeviceFeature.Calls
        }
        return DeviceFeature.entries
            .minus(platformOnly)
            .minus(setOfNotNull<DeviceFeature>(if (hasCamera) null else DeviceFeature.Camera))
    }

    /**
     * An empty features list marks a base permission that no chosen feature asked for.
     */
    data class Need(
        val permission: SetupPermission,
        val features: List<DeviceFeature>,
    )

    // The starting selection for a device, limited to what that device offers.
    fun defaults(kind: DeviceKind, hasCamera: Boolean = true): Set<DeviceFeature> {
        val proposed = when (kind) {
            DeviceKind.Phone -> setOf(
                DeviceFeature.Mirror,
                DeviceFeature.Camera,
                DeviceFeature.Notifications,
                DeviceFeature.Clipboard,
                DeviceFeature.Files,
            )
            DeviceKind.SecondScreen -> setOf(
                DeviceFeature.Extend,
                DeviceFeature.Notifications,
                DeviceFeature.Clipboard,
                DeviceFeature.Files,
            )
        }
        return proposed intersect features(kind, hasCamera)
    }

    fun onDevice(feature: DeviceFeature): List<SetupPermission> =
        permissions(Side.Device, guides(feature))

    /**
     * On the Mac only the single guide from GuideFeature.of counts, so Camera checks Webcam alone.
     * A feature with no guide gives an empty list.
     */
    fun onMac(feature: DeviceFeature): List<SetupPermission> =
        permissions(Side.Mac, listOfNotNull(GuideFeature.of(feature)))

    private fun guides(feature: DeviceFeature): List<GuideFeature> = when (feature) {
        // These features span two guides on the device.
        DeviceFeature.Camera -> listOf(GuideFeature.Webcam, GuideFeature.Cameras)
        DeviceFeature.Calls -> listOf(GuideFeature.Calls, GuideFeature.Texts)
        else -> listOfNotNull(GuideFeature.of(feature))
    }

    /**
     * Needs with no SetupPermission counterpart are dropped. distinct keeps a permission shared by
     * two guides only once.
     */
    private fun permissions(side: Side, guides: List<GuideFeature>): List<SetupPermission> = guides
        .flatMap { FeatureNeeds.of(it, side) }
        .mapNotNull { SetupPermission.of(it.permission) }
        .distinct()

    // Permissions needed on each side whatever features are chosen.
    fun base(onMac: Boolean): List<SetupPermission> = when (onMac) {
        true -> listOf(SetupPermission.MacBluetooth)
        false -> listOf(SetupPermission.Battery, SetupPermission.FullScreen, SetupPermission.Bluetooth)
    }

    fun needs(chosen: Set<DeviceFeature>, onMac: Boolean): List<Need> {
        // Walking entries rather than chosen fixes the order to declaration order. groupBy keeps
        // the order in which permissions are first seen, so a permission needed by Camera and
        // Files yields one Need with both.
        val required = DeviceFeature.entries
            .filter { it in chosen }
            .flatMap { feature -> (if (onMac) onMac(feature) else onDevice(feature)).map { it to feature } }
            .groupBy({ it.first }, { it.second })
            .map { (permission, permissionFeatures) -> Need(permission, permissionFeatures) }
        // Base permissions already required are skipped so that each permission appears once. The
        // rest follow the required ones.
        val baseline = base(onMac)
            .filter { permission -> required.none { it.permission == permission } }
            .map { Need(it, emptyList()) }
        return required + baseline
    }
}
