/*
 * Reads battery state by asking IOKit for a snapshot of power sources, walking its list of sources
 * and turning the first internal battery's description dictionary into a Battery. Both native
 * libraries are loaded once in create. If loading fails, the instance holds nulls and read returns
 * null. Each read copies the snapshot and the list, releases them with CFRelease in finally blocks
 * inside ObjC.autoreleased, and turns any thrown error into null.
 */
package now.getlinked.mac.battery.adapters

import com.sun.jna.NativeLibrary
import com.sun.jna.Pointer
import now.getlinked.battery.domain.Battery
import now.getlinked.mac.platform.adapters.ObjC

/**
 * Reads the Mac's battery through `IOKit`'s `IOPowerSources`. [read] is null where the
 * frameworks couldn't be loaded or no internal battery is found (a desktop with no battery).
 */
class IOKitBattery private constructor(
    private val iokit: NativeLibrary?,
    private val cf: NativeLibrary?,
) {
    fun read(): Battery? {
        val iokit = this.iokit ?: return null
        val cf = this.cf ?: return null
        return kotlin.runCatching {
            ObjC.autoreleased {
                val info = iokit.getFunction("IOPSCopyPowerSourcesInfo").invokePointer(emptyArray())
                    ?: return@autoreleased null
                try {
                    val list = iokit.getFunction("IOPSCopyPowerSourcesList").invokePointer(arrayOf(info))
                        ?: return@autoreleased null
                    try {
                        // The first source whose description yields a Battery wins; sources that
                        // are not internal batteries, or not present, give null and are skipped.
                        ObjC.items(list).firstNotNullOfOrNull { source ->
                            iokit.getFunction("IOPSGetPowerSourceDescription")
                                .invokePointer(arrayOf(info, source))?.battery()
                        }
                    } finally {
                        // The list is released before info, and the finally blocks run even when
                        // reading a description throws.
                        cf.getFunction("CFRelease").invokeVoid(arrayOf(list))
                    }
                } finally {
                    cf.getFunction("CFRelease").invokeVoid(arrayOf(info))
                }
            }
        }.getOrNull()
    }

    private fun Pointer.battery(): Battery? {
        if (ObjC.text(descriptionValue(TYPE)) != INTERNAL_BATTERY) return null
        val isPresent = descriptionValue(IS_PRESENT)
        // A missing "Is Present" key counts as present; only an explicit false rejects the source.
        if (isPresent != null && !ObjC.msgBool(isPresent, "boolValue")) return null
        // A missing current capacity rejects the source outright.
        val current = descriptionValue(CURRENT_CAPACITY)?.let { ObjC.msgLong(it, "integerValue").toInt() } ?: return null
        // A missing max falls back to 100, so a current of 73 with no max key becomes
        // Battery.of(73, 100, ...).
        val max = descriptionValue(MAX_CAPACITY)?.let { ObjC.msgLong(it, "integerValue").toInt() } ?: 100
        val charging = descriptionValue(IS_CHARGING)?.let { ObjC.msgBool(it, "boolValue") } ?: false
        // Any state other than "AC Power", including a missing key, counts as unplugged.
        val plugged = ObjC.text(descriptionValue(POWER_SOURCE_STATE)) == AC_POWER
        return Battery.of(current, max, charging, plugged)
    }

    private fun Pointer.descriptionValue(key: String): Pointer? =
        ObjC.msg(this, "objectForKey:", arrayOf(ObjC.string(key)))

    companion object {
        private const val TYPE = "Type"
        private const val INTERNAL_BATTERY = "InternalBattery"
        private const val IS_PRESENT = "Is Present"
        private const val CURRENT_CAPACITY = "Current Capacity"
        private const val MAX_CAPACITY = "Max Capacity"
        private const val IS_CHARGING = "Is Charging"
        private const val POWER_SOURCE_STATE = "Power Source State"
        private const val AC_POWER = "AC Power"

        // Failure to load either framework is logged, not thrown, and yields an instance whose
        // read always returns null.
        fun create(log: (String) -> Unit): IOKitBattery = kotlin.runCatching {
            IOKitBattery(
                NativeLibrary.getInstance("/System/Library/Frameworks/IOKit.framework/IOKit"),
                NativeLibrary.getInstance("/System/Library/Frameworks/CoreFoundation.framework/CoreFoundation"),
            )
        }.getOrElse {
            log("Can't read this Mac's battery (${it.message}); the devices won't see it")
            IOKitBattery(null, null)
        }
    }
}
