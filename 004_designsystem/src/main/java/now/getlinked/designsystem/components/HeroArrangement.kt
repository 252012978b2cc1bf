package now.getlinked.designsystem.components

/**
 * How the hero's parts are arranged.
 */
enum class HeroArrangement {
    Stacked,

    Beside,

    OneLine,
}
