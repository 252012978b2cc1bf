@file:JvmName("DevicePageLayoutKt")

package now.getlinked.designsystem.components

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * The current [DevicePageLayout], or null when none is provided.
 */
val LocalDevicePageLayout = staticCompositionLocalOf<DevicePageLayout?> { null }
