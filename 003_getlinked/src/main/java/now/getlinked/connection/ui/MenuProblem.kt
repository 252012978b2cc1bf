/*
 * Ties one menu failure to the device string it concerns.
 */
package now.getlinked.connection.ui

data class MenuProblem(
    val failure: MenuFailure,
    val device: String,
)
