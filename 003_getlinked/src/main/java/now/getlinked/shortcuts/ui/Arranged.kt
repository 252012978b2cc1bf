package now.getlinked.shortcuts.ui

import now.getlinked.shortcuts.domain.ShortcutKey

// What a drop would do: the index the key moves to, and each key's x afterwards
internal class Arranged(val to: Int, val x: Map<ShortcutKey, Float>)
