package now.getlinked.link.ui

/** The tabs the Android app shows. */
enum class PhoneTab { Devices, Shared, Settings }
