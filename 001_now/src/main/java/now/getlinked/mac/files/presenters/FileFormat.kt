/*
 * Turns a DeviceFile into display text: a decimal size, a relative or full modification time, and
 * a FileKind picked by extension. The clock and locale are fixed at construction, so the time
 * zone, what counts as today, and month and number formatting all come from them.
 */
package now.getlinked.mac.files.presenters

import java.time.Clock
import java.time.Instant
import java.time.LocalDate
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

import now.getlinked.files.domain.DeviceFile
import now.getlinked.files.ui.FileKind

/** What a file looks like to a person. */
public class FileFormat(
    private val clock: Clock = Clock.systemDefaultZone(),
    private val locale: Locale = Locale.getDefault(),
) {
    private val time = DateTimeFormatter.ofPattern("HH:mm", locale)
    private val date = DateTimeFormatter.ofPattern("d MMM yyyy, HH:mm", locale)

    /** A byte count in decimal units, or `null` for a folder. */
    public fun size(file: DeviceFile): String? {
        if (file.isFolder) {
            return null
        }

        if (file.size == 1L) {
            return "1 byte"
        }

        if (file.size < UNIT) {
            return "${file.size} bytes"
        }

        var value = file.size.toDouble()
        var unit = 0

        // The loop stops at TB, so larger sizes stay in TB, for example "5000 TB".
        while (value >= UNIT && unit < UNITS.lastIndex) {
            value /= UNIT
            unit++
        }

        // UNIT / 100 is integer division, so values below 10 get one decimal: 1500 bytes gives
        // "1.5 KB", while 999999 bytes truncates to "999 KB".
        val number = if (value < UNIT / 100) String.format(locale, "%.1f", value) else value.toLong().toString()
        return "$number ${UNITS[unit]}"
    }

    /**
     * Today or yesterday speaks short and older says the date, which is the difference between a
     * file somebody just put there and one from months ago.
     */
    public fun modified(file: DeviceFile): String {
        val seconds = file.modified ?: return ""
        // The moment and today both use the clock's zone, so "Today" means the clock's calendar
        // day.
        val moment: ZonedDateTime = Instant.ofEpochSecond(seconds).atZone(clock.zone)
        val today = LocalDate.now(clock)

        return when (moment.toLocalDate()) {
            today -> "Today, ${moment.format(time)}"
            today.minusDays(1) -> "Yesterday, ${moment.format(time)}"
            else -> moment.format(date)
        }
    }

    public fun kind(file: DeviceFile): FileKind = when {
        file.isFolder -> FileKind.Folder
        // With no dot the extension is "", which matches no set, so the name falls to Other.
        file.name.substringAfterLast('.', "").lowercase(Locale.ROOT) in IMAGES -> FileKind.Image
        file.name.substringAfterLast('.', "").lowercase(Locale.ROOT) in VIDEOS -> FileKind.Video
        file.name.substringAfterLast('.', "").lowercase(Locale.ROOT) in DOCUMENTS -> FileKind.Document
        else -> FileKind.Other
    }

    private companion object {
        // Decimal rather than binary units.
        const val UNIT = 1000
        /**
         * Sizes reaching here are at least 1000, so the loop divides at least once and the "bytes"
         * entry is never chosen.
         */
        val UNITS = listOf("bytes", "KB", "MB", "GB", "TB")

        val IMAGES = setOf("jpg", "jpeg", "png", "gif", "heic", "heif", "webp", "bmp", "tif", "tiff", "dng", "raw")
        val VIDEOS = setOf("mp4", "mov", "m4v", "mkv", "webm", "3gp", "avi")

        val DOCUMENTS = setOf(
            "pdf", "txt", "md", "doc", "docx", "xls", "xlsx", "ppt", "pptx",
            "odt", "rtf", "csv", "pages", "key", "numbers", "epub",
        )
    }
}
