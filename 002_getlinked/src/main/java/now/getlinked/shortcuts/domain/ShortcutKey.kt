package now.getlinked.shortcuts.domain

/**
 * One entry in the shortcut row: a terminal key, a modifier, or a macro. Gaps are the separators
 * between groups of keys.
 *
 * The stable [id] names the key in the saved order, so it must never change.
 */
enum class ShortcutKey(val id: String, val gap: Boolean = false) {
  /**
   * Declaration order is the default order. Ids are saved by value, so a changed id makes parse
   * drop the saved position.
   */
  Escape("esc"),
  Tab("tab"),
  /**
   * Gaps are never moved, though other keys can move past them.
   */
  Gap1("gap1", gap = true),
  Control("ctrl"),
  Option("alt"),
  Shift("shift"),
  Command("command"),
  Return("return"),
  Backspace("backspace"),
  Gap2("gap2", gap = true),
  Left("left"),
  Up("up"),
  Down("down"),
  Right("right"),
  Gap3("gap3", gap = true),
  Home("home"),
  End("end"),
  PageUp("pgup"),
  PageDown("pgdn"),
  Gap4("gap4", gap = true),
  Pipe("pipe"),
  Tilde("tilde"),
  Slash("slash"),
  Dash("dash"),
  Gap5("gap5", gap = true),
  CtrlC("ctrlc"),
  Paste("paste"),
  ;

  /** Tap-and-hold repeatable: arrows, backspace, paging. */
  val repeats: Boolean
    get() = this in REPEATING

  /** Held-down modifier rather than a one-shot terminal key. */
  val modifier: Boolean
    get() = this in MODIFIERS

  /** The literal character the key stands for, if any. */
  val symbol: String?
    get() = when (this) {
      Pipe -> "|"
      Tilde -> "~"
      Slash -> "/"
      Dash -> "-"
      else -> null
    }

  /**
   * Private, so repeats and modifier are the only way to read these sets.
   */
  private companion object {
    val REPEATING = setOf(Backspace, Left, Up, Down, Right, PageUp, PageDown)
    val MODIFIERS = setOf(Control, Option, Shift, Command)
  }
}
