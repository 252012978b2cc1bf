/*
 * Exception thrown for keychain status codes classed as unavailable.
 */
package now.getlinked.mac.link.adapters

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class KeychainUnavailableException(
    message: String,
) : IllegalStateException(message)
