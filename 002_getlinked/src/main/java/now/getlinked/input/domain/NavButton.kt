/*
 * Navigation buttons; unlike the other input enums, these carry no wire value.
 */
package now.getlinked.input.domain

enum class NavButton {
    Back,
    Home,
    Recents,
}
