package now.getlinked.link.ui

import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_broadcast_on_home
import now.getlinked.designsystem.resources.ic_connected_tv
import now.getlinked.designsystem.resources.ic_mobile_cast
import now.getlinked.link.domain.AndroidKind
import org.jetbrains.compose.resources.DrawableResource

/** What a device card can pair with, and the glyph shown for it. */
enum class ConnectKind(val icon: DrawableResource) {
    /**
     * The of factory never returns Mac; only naming it directly yields that kind.
     */
    Mac(Res.drawable.ic_broadcast_on_home), Device(Res.drawable.ic_mobile_cast), Tv(Res.drawable.ic_connected_tv);

    companion object {
        // TVs get their own kind; every other Android device shares the generic device kind.
        fun of(kind: AndroidKind): ConnectKind = if (kind == AndroidKind.Tv) Tv else Device
    }
}
