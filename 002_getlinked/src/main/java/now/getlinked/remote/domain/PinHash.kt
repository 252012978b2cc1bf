package now.getlinked.remote.domain

import kotlinx.serialization.Serializable

/** The stored verifier of a PIN: its salt, iteration count and hash. */
@Serializable
public data class PinHash(
    val salt: String,
    val iterations: Int,
    val hash: String,
)
