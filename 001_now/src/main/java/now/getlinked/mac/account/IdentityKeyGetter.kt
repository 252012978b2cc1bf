/*
 * Wraps the identity store as a function that fetches its Link identity key pair on every call.
 */
package now.getlinked.mac.account

import now.getlinked.link.domain.LinkKeyPair
import now.getlinked.link.ports.IdentityStore

class IdentityKeyGetter(private val store: IdentityStore) : () -> LinkKeyPair {

    override fun invoke(): LinkKeyPair = store.identityKey()
}
