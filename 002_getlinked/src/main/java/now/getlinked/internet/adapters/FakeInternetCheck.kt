/*
 * Returns a settable online flag as reachability and counts each check made.
 */
package now.getlinked.internet.adapters

import now.getlinked.internet.ports.InternetCheck

class FakeInternetCheck(var online: Boolean = true) : InternetCheck {

    var checks = 0
        private set

    override suspend fun reachable(): Boolean {
        checks++
        return online
    }
}
