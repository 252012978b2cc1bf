package now.getlinked.link.ports

import now.getlinked.link.domain.LinkKeyPair

/** The holder of this installation's identity key pair. */
interface IdentityStore {

    /** This installation's identity key pair. */
    fun identityKey(): LinkKeyPair
}
