package now.getlinked.terminal.domain

/** One screen's rows (main or alternate) and the cursor DECSC saved on it. */
internal class Buffer(cols: Int, rows: Int) {
    var lines: Array<Row> = Array(rows) { Row(cols) }
    var saved: SavedCursor? = null
}
