/*
 * Exposes the given ComingBack's cancel as a plain function bound to it.
 */
package now.getlinked.mac.app

import now.getlinked.account.application.ComingBack
import now.getlinked.link.domain.Fingerprint

fun cancelReference(comingBack: ComingBack): (Fingerprint) -> Unit {
    return comingBack::cancel
}
