/*
 * Port exposing one yes-or-no message setting through enabled().
 */
package now.getlinked.messages.ports

interface MessageSettings {
    fun enabled(): Boolean
}
