package now.getlinked.ui.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

private const val MD: String = "composeResources/now.getlinked.ui.resources/"

@OptIn(InternalResourceApi::class)
public val Res.drawable.feature_google_home_ic_device_off: DrawableResource by lazy {
      DrawableResource("drawable:feature_google_home_ic_device_off", setOf(
        ResourceItem(setOf(), "${MD}drawable/feature_google_home_ic_device_off.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.feature_google_home_ic_device_on: DrawableResource by lazy {
      DrawableResource("drawable:feature_google_home_ic_device_on", setOf(
        ResourceItem(setOf(), "${MD}drawable/feature_google_home_ic_device_on.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_close: DrawableResource by lazy {
      DrawableResource("drawable:ic_close", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_close.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_device_phone: DrawableResource by lazy {
      DrawableResource("drawable:ic_device_phone", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_device_phone.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_laptop: DrawableResource by lazy {
      DrawableResource("drawable:ic_laptop", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_laptop.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_phone: DrawableResource by lazy {
      DrawableResource("drawable:ic_phone", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_phone.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_sntn_add: DrawableResource by lazy {
      DrawableResource("drawable:ic_sntn_add", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_sntn_add.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_sntn_chevron: DrawableResource by lazy {
      DrawableResource("drawable:ic_sntn_chevron", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_sntn_chevron.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_sntn_files: DrawableResource by lazy {
      DrawableResource("drawable:ic_sntn_files", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_sntn_files.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_sntn_line: DrawableResource by lazy {
      DrawableResource("drawable:ic_sntn_line", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_sntn_line.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_sntn_link_sparkles: DrawableResource by lazy {
      DrawableResource("drawable:ic_sntn_link_sparkles", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_sntn_link_sparkles.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_sntn_passkey: DrawableResource by lazy {
      DrawableResource("drawable:ic_sntn_passkey", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_sntn_passkey.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_sntn_twopersons: DrawableResource by lazy {
      DrawableResource("drawable:ic_sntn_twopersons", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_sntn_twopersons.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_sntn_wifi: DrawableResource by lazy {
      DrawableResource("drawable:ic_sntn_wifi", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_sntn_wifi.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_tablet: DrawableResource by lazy {
      DrawableResource("drawable:ic_tablet", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_tablet.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.icon_check: DrawableResource by lazy {
      DrawableResource("drawable:icon_check", setOf(
        ResourceItem(setOf(), "${MD}drawable/icon_check.xml", -1, -1),
      ))
    }

@InternalResourceApi
internal fun _collectCommonMainDrawable0Resources(map: MutableMap<String, DrawableResource>) {
  map.put("feature_google_home_ic_device_off", Res.drawable.feature_google_home_ic_device_off)
  map.put("feature_google_home_ic_device_on", Res.drawable.feature_google_home_ic_device_on)
  map.put("ic_close", Res.drawable.ic_close)
  map.put("ic_device_phone", Res.drawable.ic_device_phone)
  map.put("ic_laptop", Res.drawable.ic_laptop)
  map.put("ic_phone", Res.drawable.ic_phone)
  map.put("ic_sntn_add", Res.drawable.ic_sntn_add)
  map.put("ic_sntn_chevron", Res.drawable.ic_sntn_chevron)
  map.put("ic_sntn_files", Res.drawable.ic_sntn_files)
  map.put("ic_sntn_line", Res.drawable.ic_sntn_line)
  map.put("ic_sntn_link_sparkles", Res.drawable.ic_sntn_link_sparkles)
  map.put("ic_sntn_passkey", Res.drawable.ic_sntn_passkey)
  map.put("ic_sntn_twopersons", Res.drawable.ic_sntn_twopersons)
  map.put("ic_sntn_wifi", Res.drawable.ic_sntn_wifi)
  map.put("ic_tablet", Res.drawable.ic_tablet)
  map.put("icon_check", Res.drawable.icon_check)
}
