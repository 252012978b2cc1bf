package now.getlinked.designsystem.components

/** Knapptryckslogg: tar emot namnet på den tryckta kontrollen. */
fun interface PressLog {
    /**
     * Called with the pressed control's name.
     */
    fun pressed(control: String)
}
