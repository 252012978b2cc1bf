package now.getlinked.remote.domain

/** A non-printing key, named rather than drawn. */
enum class KeyName {
    /**
     * Shift, Fn, Control, Option and Command get no popup symbol of their own.
     */
    Escape, Lock, Delete, Tab, CapsLock, Return, Shift, Fn, Control, Option, Command, Space, Left, Right, Up, Down,
}
