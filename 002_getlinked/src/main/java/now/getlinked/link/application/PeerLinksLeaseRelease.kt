package now.getlinked.link.application

/** Reports the [lease]'s peer and epoch as released. */
internal fun PeerLinks.releaseLease(lease: PeerLinks.Lease) = released(lease.peer.fingerprint, lease.epoch)
