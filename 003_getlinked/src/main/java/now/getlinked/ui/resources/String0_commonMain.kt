/*
 * Describes where each UI string's text sits inside packed .cvr files under
 * composeResources/now.getlinked.ui.resources/, so the Compose resources library can read just
 * that byte slice when the string is asked for. MR_strings.commonMain holds 102 lazily built
 * StringResource values, each with exactly one ResourceItem made of an empty qualifier set, a path
 * built from MD, a byte offset and a byte count. The Res.string extension properties forward to
 * those lazies, and _collectCommonMainString0Resources copies all 102 into a caller's map under
 * their keys. Reading a property or running the collector only builds and caches these
 * descriptors; no code in this file reads the .cvr files.
 */
package now.getlinked.ui.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * The opt-in is needed because the StringResource and ResourceItem constructors used in the nested
 * object belong to the library's internal resource API. It covers everything inside MR_strings, so
 * no entry needs its own annotation.
 */
@OptIn(InternalResourceApi::class)
internal object MR_strings {
  /**
   * Callers reach an entry as MR_strings.commonMain.<key>. Because MR_strings is internal, code
   * outside this module can only get these values through the public Res.string extensions further
   * down.
   */
  internal object commonMain {
    /**
     * Every path below joins this prefix with a file name. For example,
     * "${MD}values/strings.commonMain.cvr" becomes
     * composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr. Changing the
     * prefix moves every lookup in this object at once, so it must match where the .cvr files are
     * packaged.
     */
    private const val MD = "composeResources/now.getlinked.ui.resources/"

    /**
     * The StringResource is built on the first read and cached. Kotlin's default lazy is
     * synchronized, so concurrent first reads from several threads share one instance. Every
     * property in this object follows the same pattern.
     */
    public val about_body by
        lazy {
          // Reads 294 bytes from offset 1024 of strings.commonMain.cvr, so the last byte is 1317
          // (1024 + 294 - 1). The empty qualifier set and the single item mean there is no other
          // variant to choose, whatever the locale or theme. In this object, 1024 is the lowest
          // offset used for that file.
          StringResource(
              id = "string:about_body",
              key = "about_body",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings.commonMain.cvr",
                      1024,
                      294
                  )
              )
          )
        }

    public val about_copyright by
        lazy {
          // In every entry the id is "string:" followed by the key, and the key equals both the
          // property name and the string given to map.put in the collector. A rename has to change
          // all of them together. Here bytes 1319 to 1357 are read, starting one byte past the end
          // of about_body at 1317.
          StringResource(
              id = "string:about_copyright",
              key = "about_copyright",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings.commonMain.cvr",
                      1319,
                      39
                  )
              )
          )
        }

    /**
     * This is the only entry that reads strings_phone.commonMain.cvr. It covers bytes 150 to 192.
     * Offsets only count within their own file, so 150 here has no relation to offsets in
     * strings.commonMain.cvr.
     */
    public val about_email by
        lazy {
          StringResource(
              id = "string:about_email",
              key = "about_email",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_phone.commonMain.cvr",
                      150,
                      43
                  )
              )
          )
        }

    public val about_licences by
        lazy {
          // Covers bytes 1359 to 1408 (1359 + 50 - 1), leaving one byte before about_made_by at
          // 1410.
          StringResource(
              id = "string:about_licences",
              key = "about_licences",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings.commonMain.cvr",
                      1359,
                      50
                  )
              )
          )
        }

    public val about_made_by by
        lazy {
          // 37 bytes from 1410 end at 1446. In this file, each entry in the strings.commonMain.cvr
          // run starts two past the previous end, and the offsets below follow from that.
          StringResource(
              id = "string:about_made_by",
              key = "about_made_by",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings.commonMain.cvr",
                      1410,
                      37
                  )
              )
          )
        }

    public val about_show_log by
        lazy {
          // Bytes 1448 to 1481. If the text length changed, this entry and every later offset in
          // the same file would have to shift by the same amount.
          StringResource(
              id = "string:about_show_log",
              key = "about_show_log",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings.commonMain.cvr",
                      1448,
                      34
                  )
              )
          )
        }

    public val about_title by
        lazy {
          // The shortest entry in strings.commonMain.cvr, at 27 bytes, covering 1483 to 1509.
          StringResource(
              id = "string:about_title",
              key = "about_title",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings.commonMain.cvr",
                      1483,
                      27
                  )
              )
          )
        }

    public val about_version by
        lazy {
          // Bytes 1511 to 1547. about_website starts at 1549, one byte after this slice ends.
          StringResource(
              id = "string:about_version",
              key = "about_version",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings.commonMain.cvr",
                      1511,
                      37
                  )
              )
          )
        }

    public val about_website by
        lazy {
          // Bytes 1549 to 1589. The next slice of strings.commonMain.cvr belongs to access_body at
          // 1591, because most other access_ keys are read from strings_access.commonMain.cvr
          // instead.
          StringResource(
              id = "string:about_website",
              key = "about_website",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings.commonMain.cvr",
                      1549,
                      41
                  )
              )
          )
        }

    public val access_ask by
        lazy {
          // Reads bytes 47 to 80 of strings_access.commonMain.cvr. It sits after access_ask_again
          // in the file even though it is declared first here, so offsets do not follow the order
          // of declarations.
          StringResource(
              id = "string:access_ask",
              key = "access_ask",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_access.commonMain.cvr",
                      47,
                      34
                  )
              )
          )
        }

    public val access_ask_again by
        lazy {
          // At offset 10 this is the lowest offset used for strings_access.commonMain.cvr in this
          // object. The slice ends at 45 (10 + 36 - 1), just before access_ask at 47.
          StringResource(
              id = "string:access_ask_again",
              key = "access_ask_again",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_access.commonMain.cvr",
                      10,
                      36
                  )
              )
          )
        }

    public val access_body by
        lazy {
          // Back in strings.commonMain.cvr: 151 bytes from 1591 end at 1741. The next slice of
          // that file, access_codes_hidden at 1743, is declared several entries later.
          StringResource(
              id = "string:access_body",
              key = "access_body",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings.commonMain.cvr",
                      1591,
                      151
                  )
              )
          )
        }

    public val access_body_accessibility by
        lazy {
          // Covers 82 to 190 of strings_access.commonMain.cvr and directly follows access_ask,
          // which ends at 80.
          StringResource(
              id = "string:access_body_accessibility",
              key = "access_body_accessibility",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_access.commonMain.cvr",
                      82,
                      109
                  )
              )
          )
        }

    public val access_body_all_files by
        lazy {
          // 77 bytes starting at 192 end at 268. access_body_approval starts at 270.
          StringResource(
              id = "string:access_body_all_files",
              key = "access_body_all_files",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_access.commonMain.cvr",
                      192,
                      77
                  )
              )
          )
        }

    public val access_body_approval by
        lazy {
          // Bytes 270 to 345 (270 + 76 - 1).
          StringResource(
              id = "string:access_body_approval",
              key = "access_body_approval",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_access.commonMain.cvr",
                      270,
                      76
                  )
              )
          )
        }

    public val access_body_bluetooth by
        lazy {
          // Bytes 347 to 443. access_body_busy continues at 445.
          StringResource(
              id = "string:access_body_bluetooth",
              key = "access_body_bluetooth",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_access.commonMain.cvr",
                      347,
                      97
                  )
              )
          )
        }

    public val access_body_busy by
        lazy {
          // Exactly 100 bytes: 445 through 544.
          StringResource(
              id = "string:access_body_busy",
              key = "access_body_busy",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_access.commonMain.cvr",
                      445,
                      100
                  )
              )
          )
        }

    public val access_body_camera by
        lazy {
          // Bytes 546 to 627 of strings_access.commonMain.cvr.
          StringResource(
              id = "string:access_body_camera",
              key = "access_body_camera",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_access.commonMain.cvr",
                      546,
                      82
                  )
              )
          )
        }

    public val access_body_disabled by
        lazy {
          // Bytes 629 to 720. The next offset in this file, 722, belongs to
          // access_body_notification_access, because the entry declared between them reads a
          // different file.
          StringResource(
              id = "string:access_body_disabled",
              key = "access_body_disabled",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_access.commonMain.cvr",
                      629,
                      92
                  )
              )
          )
        }

    public val access_body_do_not_disturb by
        lazy {
          // Reads strings_sound.commonMain.cvr, bytes 10 to 139. Only this entry and
          // access_prompt_body_do_not_disturb use that file. The offset 10 matches
          // access_ask_again's only by number, since they point into different files.
          StringResource(
              id = "string:access_body_do_not_disturb",
              key = "access_body_do_not_disturb",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_sound.commonMain.cvr",
                      10,
                      130
                  )
              )
          )
        }

    public val access_body_notification_access by
        lazy {
          // Bytes 722 to 820, picking up right after access_body_disabled's 720 in
          // strings_access.commonMain.cvr.
          StringResource(
              id = "string:access_body_notification_access",
              key = "access_body_notification_access",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_access.commonMain.cvr",
                      722,
                      99
                  )
              )
          )
        }

    public val access_body_phone by
        lazy {
          // 113 bytes from 822 end at 934.
          StringResource(
              id = "string:access_body_phone",
              key = "access_body_phone",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_access.commonMain.cvr",
                      822,
                      113
                  )
              )
          )
        }

    public val access_body_screen_capture by
        lazy {
          // Bytes 936 to 1049 (936 + 114 - 1).
          StringResource(
              id = "string:access_body_screen_capture",
              key = "access_body_screen_capture",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_access.commonMain.cvr",
                      936,
                      114
                  )
              )
          )
        }

    public val access_body_unsupported by
        lazy {
          // Bytes 1051 to 1125. access_cancel follows at 1127.
          StringResource(
              id = "string:access_body_unsupported",
              key = "access_body_unsupported",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_access.commonMain.cvr",
                      1051,
                      75
                  )
              )
          )
        }

    public val access_cancel by
        lazy {
          // A 29-byte slice, 1127 to 1155.
          StringResource(
              id = "string:access_cancel",
              key = "access_cancel",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_access.commonMain.cvr",
                      1127,
                      29
                  )
              )
          )
        }

    public val access_codes_hidden by
        lazy {
          // Reads strings.commonMain.cvr, bytes 1743 to 1885. access_feature_mirror also uses the
          // number 1743, but in strings_access.commonMain.cvr, so the two slices never overlap.
          StringResource(
              id = "string:access_codes_hidden",
              key = "access_codes_hidden",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings.commonMain.cvr",
                      1743,
                      143
                  )
              )
          )
        }

    public val access_dismiss by
        lazy {
          // Bytes 1157 to 1190 of strings_access.commonMain.cvr.
          StringResource(
              id = "string:access_dismiss",
              key = "access_dismiss",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_access.commonMain.cvr",
                      1157,
                      34
                  )
              )
          )
        }

    public val access_failed_declined by
        lazy {
          // Bytes 1192 to 1249. The three access_failed_ entries sit next to each other in the
          // file, from 1192 to 1391.
          StringResource(
              id = "string:access_failed_declined",
              key = "access_failed_declined",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_access.commonMain.cvr",
                      1192,
                      58
                  )
              )
          )
        }

    public val access_failed_timed_out by
        lazy {
          // 71 bytes from 1251 end at 1321.
          StringResource(
              id = "string:access_failed_timed_out",
              key = "access_failed_timed_out",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_access.commonMain.cvr",
                      1251,
                      71
                  )
              )
          )
        }

    public val access_failed_unreachable by
        lazy {
          // Bytes 1323 to 1391. The first access_feature_ slice starts at 1393.
          StringResource(
              id = "string:access_failed_unreachable",
              key = "access_failed_unreachable",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_access.commonMain.cvr",
                      1323,
                      69
                  )
              )
          )
        }

    public val access_feature_calls by
        lazy {
          // Bytes 1393 to 1428. The access_feature_ slices run one after another up to 1836.
          StringResource(
              id = "string:access_feature_calls",
              key = "access_feature_calls",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_access.commonMain.cvr",
                      1393,
                      36
                  )
              )
          )
        }

    public val access_feature_camera by
        lazy {
          // Bytes 1430 to 1466.
          StringResource(
              id = "string:access_feature_camera",
              key = "access_feature_camera",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_access.commonMain.cvr",
                      1430,
                      37
                  )
              )
          )
        }

    public val access_feature_clipboard by
        lazy {
          // Bytes 1468 to 1511 (1468 + 44 - 1).
          StringResource(
              id = "string:access_feature_clipboard",
              key = "access_feature_clipboard",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_access.commonMain.cvr",
                      1468,
                      44
                  )
              )
          )
        }

    public val access_feature_extend by
        lazy {
          // Bytes 1513 to 1549.
          StringResource(
              id = "string:access_feature_extend",
              key = "access_feature_extend",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_access.commonMain.cvr",
                      1513,
                      37
                  )
              )
          )
        }

    public val access_feature_files by
        lazy {
          // Bytes 1551 to 1586.
          StringResource(
              id = "string:access_feature_files",
              key = "access_feature_files",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_access.commonMain.cvr",
                      1551,
                      36
                  )
              )
          )
        }

    public val access_feature_input by
        lazy {
          // Bytes 1588 to 1643. The next slice, at 1645, belongs to access_feature_media_outputs
          // rather than access_feature_media.
          StringResource(
              id = "string:access_feature_input",
              key = "access_feature_input",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_access.commonMain.cvr",
                      1588,
                      56
                  )
              )
          )
        }

    public val access_feature_media by
        lazy {
          // Bytes 1706 to 1741. In the file this comes after access_feature_media_outputs (1645 to
          // 1704), although it is declared before it.
          StringResource(
              id = "string:access_feature_media",
              key = "access_feature_media",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_access.commonMain.cvr",
                      1706,
                      36
                  )
              )
          )
        }

    public val access_feature_media_outputs by
        lazy {
          // 60 bytes from 1645 end at 1704, leaving one byte before access_feature_media at 1706.
          StringResource(
              id = "string:access_feature_media_outputs",
              key = "access_feature_media_outputs",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_access.commonMain.cvr",
                      1645,
                      60
                  )
              )
          )
        }

    public val access_feature_mirror by
        lazy {
          // Bytes 1743 to 1779 of strings_access.commonMain.cvr, independent of
          // access_codes_hidden's 1743 in the other file.
          StringResource(
              id = "string:access_feature_mirror",
              key = "access_feature_mirror",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_access.commonMain.cvr",
                      1743,
                      37
                  )
              )
          )
        }

    public val access_feature_notifications by
        lazy {
          // Bytes 1781 to 1836. The access_prompt_allow_ slices begin at 1838.
          StringResource(
              id = "string:access_feature_notifications",
              key = "access_feature_notifications",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_access.commonMain.cvr",
                      1781,
                      56
                  )
              )
          )
        }

    public val access_open_access by
        lazy {
          // strings.commonMain.cvr bytes 1887 to 1944, right after access_codes_hidden ends at
          // 1885.
          StringResource(
              id = "string:access_open_access",
              key = "access_open_access",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings.commonMain.cvr",
                      1887,
                      58
                  )
              )
          )
        }

    public val access_open_app_info by
        lazy {
          // Bytes 1946 to 1993. The next slice of that file belongs to access_step_access_body at
          // 1995.
          StringResource(
              id = "string:access_open_app_info",
              key = "access_open_app_info",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings.commonMain.cvr",
                      1946,
                      48
                  )
              )
          )
        }

    public val access_prompt_allow by
        lazy {
          // Bytes 1938 to 1972. In the file this is the last of the three allow slices, after
          // access_prompt_allow_always at 1838 and access_prompt_allow_once at 1889.
          StringResource(
              id = "string:access_prompt_allow",
              key = "access_prompt_allow",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_access.commonMain.cvr",
                      1938,
                      35
                  )
              )
          )
        }

    public val access_prompt_allow_always by
        lazy {
          // Bytes 1838 to 1887, the first of the allow slices in strings_access.commonMain.cvr.
          StringResource(
              id = "string:access_prompt_allow_always",
              key = "access_prompt_allow_always",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_access.commonMain.cvr",
                      1838,
                      50
                  )
              )
          )
        }

    public val access_prompt_allow_once by
        lazy {
          // 48 bytes from 1889 end at 1936.
          StringResource(
              id = "string:access_prompt_allow_once",
              key = "access_prompt_allow_once",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_access.commonMain.cvr",
                      1889,
                      48
                  )
              )
          )
        }

    public val access_prompt_body_accessibility by
        lazy {
          // Bytes 1974 to 2101. It is the same length as access_prompt_body_all_files, and the two
          // slices sit next to each other.
          StringResource(
              id = "string:access_prompt_body_accessibility",
              key = "access_prompt_body_accessibility",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_access.commonMain.cvr",
                      1974,
                      128
                  )
              )
          )
        }

    public val access_prompt_body_all_files by
        lazy {
          // Bytes 2103 to 2230, starting one byte past 2101.
          StringResource(
              id = "string:access_prompt_body_all_files",
              key = "access_prompt_body_all_files",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_access.commonMain.cvr",
                      2103,
                      128
                  )
              )
          )
        }

    public val access_prompt_body_approval by
        lazy {
          // Bytes 2232 to 2298 (2232 + 67 - 1).
          StringResource(
              id = "string:access_prompt_body_approval",
              key = "access_prompt_body_approval",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_access.commonMain.cvr",
                      2232,
                      67
                  )
              )
          )
        }

    public val access_prompt_body_bluetooth by
        lazy {
          // Bytes 2300 to 2407.
          StringResource(
              id = "string:access_prompt_body_bluetooth",
              key = "access_prompt_body_bluetooth",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_access.commonMain.cvr",
                      2300,
                      108
                  )
              )
          )
        }

    public val access_prompt_body_camera by
        lazy {
          // Bytes 2409 to 2501.
          StringResource(
              id = "string:access_prompt_body_camera",
              key = "access_prompt_body_camera",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_access.commonMain.cvr",
                      2409,
                      93
                  )
              )
          )
        }

    public val access_prompt_body_disabled by
        lazy {
          // Bytes 2503 to 2609. access_prompt_body_notification_access continues at 2611 in the
          // same file.
          StringResource(
              id = "string:access_prompt_body_disabled",
              key = "access_prompt_body_disabled",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_access.commonMain.cvr",
                      2503,
                      107
                  )
              )
          )
        }

    public val access_prompt_body_do_not_disturb by
        lazy {
          // Second and last slice of strings_sound.commonMain.cvr: 165 bytes from 141 end at 305,
          // one byte after access_body_do_not_disturb's end at 139.
          StringResource(
              id = "string:access_prompt_body_do_not_disturb",
              key = "access_prompt_body_do_not_disturb",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_sound.commonMain.cvr",
                      141,
                      165
                  )
              )
          )
        }

    public val access_prompt_body_notification_access by
        lazy {
          // Bytes 2611 to 2752 of strings_access.commonMain.cvr.
          StringResource(
              id = "string:access_prompt_body_notification_access",
              key = "access_prompt_body_notification_access",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_access.commonMain.cvr",
                      2611,
                      142
                  )
              )
          )
        }

    public val access_prompt_body_phone by
        lazy {
          // At 200 bytes, from 2754 to 2953, this is the longest slice read from
          // strings_access.commonMain.cvr in this object.
          StringResource(
              id = "string:access_prompt_body_phone",
              key = "access_prompt_body_phone",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_access.commonMain.cvr",
                      2754,
                      200
                  )
              )
          )
        }

    public val access_prompt_body_screen_capture by
        lazy {
          // Bytes 2955 to 3067.
          StringResource(
              id = "string:access_prompt_body_screen_capture",
              key = "access_prompt_body_screen_capture",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_access.commonMain.cvr",
                      2955,
                      113
                  )
              )
          )
        }

    public val access_prompt_deny by
        lazy {
          // Bytes 3069 to 3114. The access_prompt_title_ slices begin at 3116.
          StringResource(
              id = "string:access_prompt_deny",
              key = "access_prompt_deny",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_access.commonMain.cvr",
                      3069,
                      46
                  )
              )
          )
        }

    public val access_prompt_title_calls by
        lazy {
          // Bytes 3116 to 3196 (3116 + 81 - 1).
          StringResource(
              id = "string:access_prompt_title_calls",
              key = "access_prompt_title_calls",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_access.commonMain.cvr",
                      3116,
                      81
                  )
              )
          )
        }

    public val access_prompt_title_camera by
        lazy {
          // Bytes 3198 to 3271.
          StringResource(
              id = "string:access_prompt_title_camera",
              key = "access_prompt_title_camera",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_access.commonMain.cvr",
                      3198,
                      74
                  )
              )
          )
        }

    public val access_prompt_title_clipboard by
        lazy {
          // Bytes 3273 to 3353.
          StringResource(
              id = "string:access_prompt_title_clipboard",
              key = "access_prompt_title_clipboard",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_access.commonMain.cvr",
                      3273,
                      81
                  )
              )
          )
        }

    public val access_prompt_title_dnd by
        lazy {
          // Bytes 3355 to 3433.
          StringResource(
              id = "string:access_prompt_title_dnd",
              key = "access_prompt_title_dnd",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_access.commonMain.cvr",
                      3355,
                      79
                  )
              )
          )
        }

    public val access_prompt_title_extend by
        lazy {
          // Bytes 3435 to 3516.
          StringResource(
              id = "string:access_prompt_title_extend",
              key = "access_prompt_title_extend",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_access.commonMain.cvr",
                      3435,
                      82
                  )
              )
          )
        }

    public val access_prompt_title_files by
        lazy {
          // Bytes 3518 to 3590.
          StringResource(
              id = "string:access_prompt_title_files",
              key = "access_prompt_title_files",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_access.commonMain.cvr",
                      3518,
                      73
                  )
              )
          )
        }

    public val access_prompt_title_input by
        lazy {
          // Bytes 3592 to 3688. The input, media_outputs and media titles are each 97 bytes long
          // and fill 3592 to 3884 in that order.
          StringResource(
              id = "string:access_prompt_title_input",
              key = "access_prompt_title_input",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_access.commonMain.cvr",
                      3592,
                      97
                  )
              )
          )
        }

    public val access_prompt_title_media by
        lazy {
          // Bytes 3788 to 3884, the last of the three 97-byte title slices, although it is
          // declared before access_prompt_title_media_outputs.
          StringResource(
              id = "string:access_prompt_title_media",
              key = "access_prompt_title_media",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_access.commonMain.cvr",
                      3788,
                      97
                  )
              )
          )
        }

    public val access_prompt_title_media_outputs by
        lazy {
          // Bytes 3690 to 3786, between access_prompt_title_input and access_prompt_title_media in
          // the file.
          StringResource(
              id = "string:access_prompt_title_media_outputs",
              key = "access_prompt_title_media_outputs",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_access.commonMain.cvr",
                      3690,
                      97
                  )
              )
          )
        }

    public val access_prompt_title_mirror by
        lazy {
          // Bytes 3886 to 3963.
          StringResource(
              id = "string:access_prompt_title_mirror",
              key = "access_prompt_title_mirror",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_access.commonMain.cvr",
                      3886,
                      78
                  )
              )
          )
        }

    public val access_prompt_title_notifications by
        lazy {
          // Bytes 3965 to 4045. The access_title_ slices of this file start at 4047.
          StringResource(
              id = "string:access_prompt_title_notifications",
              key = "access_prompt_title_notifications",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_access.commonMain.cvr",
                      3965,
                      81
                  )
              )
          )
        }

    public val access_step_access by
        lazy {
          // strings.commonMain.cvr bytes 2075 to 2136. In the file it follows
          // access_step_access_body (1995 to 2073), the reverse of the declaration order.
          StringResource(
              id = "string:access_step_access",
              key = "access_step_access",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings.commonMain.cvr",
                      2075,
                      62
                  )
              )
          )
        }

    public val access_step_access_body by
        lazy {
          // Bytes 1995 to 2073, starting right after access_open_app_info ends at 1993.
          StringResource(
              id = "string:access_step_access_body",
              key = "access_step_access_body",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings.commonMain.cvr",
                      1995,
                      79
                  )
              )
          )
        }

    public val access_step_restricted by
        lazy {
          // Bytes 2238 to 2303. It follows access_step_restricted_body in the file, as with the
          // access_step_access pair.
          StringResource(
              id = "string:access_step_restricted",
              key = "access_step_restricted",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings.commonMain.cvr",
                      2238,
                      66
                  )
              )
          )
        }

    public val access_step_restricted_body by
        lazy {
          // Bytes 2138 to 2236 (2138 + 99 - 1).
          StringResource(
              id = "string:access_step_restricted_body",
              key = "access_step_restricted_body",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings.commonMain.cvr",
                      2138,
                      99
                  )
              )
          )
        }

    public val access_title by
        lazy {
          // Bytes 2305 to 2388 of strings.commonMain.cvr. Unlike the other access_title_ entries,
          // it does not read strings_access.commonMain.cvr.
          StringResource(
              id = "string:access_title",
              key = "access_title",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings.commonMain.cvr",
                      2305,
                      84
                  )
              )
          )
        }

    public val access_title_approval by
        lazy {
          // strings_access.commonMain.cvr bytes 4047 to 4099.
          StringResource(
              id = "string:access_title_approval",
              key = "access_title_approval",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_access.commonMain.cvr",
                      4047,
                      53
                  )
              )
          )
        }

    public val access_title_busy by
        lazy {
          // Bytes 4101 to 4141.
          StringResource(
              id = "string:access_title_busy",
              key = "access_title_busy",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_access.commonMain.cvr",
                      4101,
                      41
                  )
              )
          )
        }

    public val access_title_disabled by
        lazy {
          // Bytes 4143 to 4199.
          StringResource(
              id = "string:access_title_disabled",
              key = "access_title_disabled",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_access.commonMain.cvr",
                      4143,
                      57
                  )
              )
          )
        }

    public val access_title_permission by
        lazy {
          // Bytes 4201 to 4267 (4201 + 67 - 1).
          StringResource(
              id = "string:access_title_permission",
              key = "access_title_permission",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_access.commonMain.cvr",
                      4201,
                      67
                  )
              )
          )
        }

    public val access_title_unsupported by
        lazy {
          // Bytes 4269 to 4328. The next slice in this file belongs to access_waiting_body at
          // 4330.
          StringResource(
              id = "string:access_title_unsupported",
              key = "access_title_unsupported",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_access.commonMain.cvr",
                      4269,
                      60
                  )
              )
          )
        }

    public val access_waiting by
        lazy {
          // Bytes 4414 to 4471. At 4414 this is the highest offset used for
          // strings_access.commonMain.cvr in this object.
          StringResource(
              id = "string:access_waiting",
              key = "access_waiting",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_access.commonMain.cvr",
                      4414,
                      58
                  )
              )
          )
        }

    public val access_waiting_body by
        lazy {
          // Bytes 4330 to 4412, just before access_waiting in the file.
          StringResource(
              id = "string:access_waiting_body",
              key = "access_waiting_body",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_access.commonMain.cvr",
                      4330,
                      83
                  )
              )
          )
        }

    public val account_connect by
        lazy {
          // Bytes 2437 to 2471, the highest slice of strings.commonMain.cvr read here. It comes
          // after account_connecting in the file.
          StringResource(
              id = "string:account_connect",
              key = "account_connect",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings.commonMain.cvr",
                      2437,
                      35
                  )
              )
          )
        }

    public val account_connecting by
        lazy {
          // Bytes 2390 to 2435, following access_title's end at 2388.
          StringResource(
              id = "string:account_connecting",
              key = "account_connecting",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings.commonMain.cvr",
                      2390,
                      46
                  )
              )
          )
        }

    /**
     * At 2742 this is the highest offset used in strings_delete_account.commonMain.cvr below the
     * two sign-in bodies, which start at 2846. No entry here reads the bytes between the end of
     * account_deleted_later at 2297 and this offset.
     */
    public val account_delete by
        lazy {
          // The slice covers 2742 through 2787 (2742 + 46 - 1).
          StringResource(
              id = "string:account_delete",
              key = "account_delete",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_delete_account.commonMain.cvr",
                      2742,
                      46
                  )
              )
          )
        }

    public val account_delete_body_data by
        lazy {
          // At 277 this is the lowest offset used for strings_delete_account.commonMain.cvr in
          // this object. 188 bytes end at 464.
          StringResource(
              id = "string:account_delete_body_data",
              key = "account_delete_body_data",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_delete_account.commonMain.cvr",
                      277,
                      188
                  )
              )
          )
        }

    public val account_delete_body_devices by
        lazy {
          // Bytes 466 to 576.
          StringResource(
              id = "string:account_delete_body_devices",
              key = "account_delete_body_devices",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_delete_account.commonMain.cvr",
                      466,
                      111
                  )
              )
          )
        }

    public val account_delete_body_google by
        lazy {
          // Bytes 578 to 771 (578 + 194 - 1).
          StringResource(
              id = "string:account_delete_body_google",
              key = "account_delete_body_google",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_delete_account.commonMain.cvr",
                      578,
                      194
                  )
              )
          )
        }

    public val account_delete_body_subscription by
        lazy {
          // Bytes 773 to 996. At 224 bytes this is the longest slice of
          // strings_delete_account.commonMain.cvr.
          StringResource(
              id = "string:account_delete_body_subscription",
              key = "account_delete_body_subscription",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_delete_account.commonMain.cvr",
                      773,
                      224
                  )
              )
          )
        }

    public val account_delete_confirm by
        lazy {
          // Bytes 998 to 1047.
          StringResource(
              id = "string:account_delete_confirm",
              key = "account_delete_confirm",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_delete_account.commonMain.cvr",
                      998,
                      50
                  )
              )
          )
        }

    public val account_delete_failed_title by
        lazy {
          // Bytes 1049 to 1123.
          StringResource(
              id = "string:account_delete_failed_title",
              key = "account_delete_failed_title",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_delete_account.commonMain.cvr",
                      1049,
                      75
                  )
              )
          )
        }

    public val account_delete_rejected by
        lazy {
          // Bytes 1125 to 1263.
          StringResource(
              id = "string:account_delete_rejected",
              key = "account_delete_rejected",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_delete_account.commonMain.cvr",
                      1125,
                      139
                  )
              )
          )
        }

    public val account_delete_retry by
        lazy {
          // Bytes 1265 to 1304. account_delete_sign_in_body follows at 1306.
          StringResource(
              id = "string:account_delete_retry",
              key = "account_delete_retry",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_delete_account.commonMain.cvr",
                      1265,
                      40
                  )
              )
          )
        }

    public val account_delete_sign_in by
        lazy {
          // Bytes 1527 to 1576. It follows account_delete_sign_in_title in the file.
          StringResource(
              id = "string:account_delete_sign_in",
              key = "account_delete_sign_in",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_delete_account.commonMain.cvr",
                      1527,
                      50
                  )
              )
          )
        }

    public val account_delete_sign_in_body by
        lazy {
          // Bytes 1306 to 1456, the first of the sign-in slices in the file.
          StringResource(
              id = "string:account_delete_sign_in_body",
              key = "account_delete_sign_in_body",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_delete_account.commonMain.cvr",
                      1306,
                      151
                  )
              )
          )
        }

    public val account_delete_sign_in_body1 by
        lazy {
          // Bytes 2846 to 2985. It is the same length as account_delete_sign_in_body2, which
          // starts one byte after this slice ends.
          StringResource(
              id = "string:account_delete_sign_in_body1",
              key = "account_delete_sign_in_body1",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_delete_account.commonMain.cvr",
                      2846,
                      140
                  )
              )
          )
        }

    public val account_delete_sign_in_body2 by
        lazy {
          // Bytes 2987 to 3126, the highest slice of strings_delete_account.commonMain.cvr read
          // here.
          StringResource(
              id = "string:account_delete_sign_in_body2",
              key = "account_delete_sign_in_body2",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_delete_account.commonMain.cvr",
                      2987,
                      140
                  )
              )
          )
        }

    public val account_delete_sign_in_title by
        lazy {
          // Bytes 1458 to 1525, between account_delete_sign_in_body and account_delete_sign_in in
          // the file.
          StringResource(
              id = "string:account_delete_sign_in_title",
              key = "account_delete_sign_in_title",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_delete_account.commonMain.cvr",
                      1458,
                      68
                  )
              )
          )
        }

    public val account_delete_title by
        lazy {
          // Bytes 1578 to 1633.
          StringResource(
              id = "string:account_delete_title",
              key = "account_delete_title",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_delete_account.commonMain.cvr",
                      1578,
                      56
                  )
              )
          )
        }

    public val account_delete_understand by
        lazy {
          // Bytes 1635 to 1715.
          StringResource(
              id = "string:account_delete_understand",
              key = "account_delete_understand",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_delete_account.commonMain.cvr",
                      1635,
                      81
                  )
              )
          )
        }

    public val account_delete_unreachable by
        lazy {
          // Bytes 1717 to 1874 (1717 + 158 - 1).
          StringResource(
              id = "string:account_delete_unreachable",
              key = "account_delete_unreachable",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_delete_account.commonMain.cvr",
                      1717,
                      158
                  )
              )
          )
        }

    public val account_deleted_done by
        lazy {
          // Bytes 1876 to 1911.
          StringResource(
              id = "string:account_deleted_done",
              key = "account_deleted_done",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_delete_account.commonMain.cvr",
                      1876,
                      36
                  )
              )
          )
        }

    public val account_deleted_emailed by
        lazy {
          // Bytes 1913 to 2015. account_deleted_later_analytics follows at 2017.
          StringResource(
              id = "string:account_deleted_emailed",
              key = "account_deleted_emailed",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_delete_account.commonMain.cvr",
                      1913,
                      103
                  )
              )
          )
        }

    public val account_deleted_later by
        lazy {
          // Starts at 2249 and reads 49 bytes. It is declared before
          // account_deleted_later_analytics, but its slice lies higher in the file.
          StringResource(
              id = "string:account_deleted_later",
              key = "account_deleted_later",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_delete_account.commonMain.cvr",
                      2249,
                      49
                  )
              )
          )
        }

    public val account_deleted_later_analytics by
        lazy {
          // Bytes 2017 to 2155 (2017 + 139 - 1).
          StringResource(
              id = "string:account_deleted_later_analytics",
              key = "account_deleted_later_analytics",
              items = setOf(
                  ResourceItem(
                      setOf(),
                      "${MD}values/strings_delete_account.commonMain.cvr",
                      2017,
                      139
                  )
              )
          )
        }
  }
}

/**
 * Each Res.string extension ignores its receiver and returns the matching lazy from
 * MR_strings.commonMain. Whichever path reads a key first builds the object, and both paths return
 * that same cached instance afterwards.
 */
public val Res.string.about_body: StringResource
  get() = MR_strings.commonMain.about_body

/**
 * Being public while MR_strings is internal, these getters are the only way code outside the
 * module reaches the descriptors.
 */
public val Res.string.about_copyright: StringResource
  get() = MR_strings.commonMain.about_copyright

/**
 * This returns the only descriptor that points into strings_phone.commonMain.cvr.
 */
public val Res.string.about_email: StringResource
  get() = MR_strings.commonMain.about_email

public val Res.string.about_licences: StringResource
  get() = MR_strings.commonMain.about_licences

public val Res.string.about_made_by: StringResource
  get() = MR_strings.commonMain.about_made_by

public val Res.string.about_show_log: StringResource
  get() = MR_strings.commonMain.about_show_log

public val Res.string.about_title: StringResource
  get() = MR_strings.commonMain.about_title

public val Res.string.about_version: StringResource
  get() = MR_strings.commonMain.about_version

public val Res.string.about_website: StringResource
  get() = MR_strings.commonMain.about_website

public val Res.string.access_ask: StringResource
  get() = MR_strings.commonMain.access_ask

public val Res.string.access_ask_again: StringResource
  get() = MR_strings.commonMain.access_ask_again

public val Res.string.access_body: StringResource
  get() = MR_strings.commonMain.access_body

public val Res.string.access_body_accessibility: StringResource
  get() = MR_strings.commonMain.access_body_accessibility

public val Res.string.access_body_all_files: StringResource
  get() = MR_strings.commonMain.access_body_all_files

public val Res.string.access_body_approval: StringResource
  get() = MR_strings.commonMain.access_body_approval

public val Res.string.access_body_bluetooth: StringResource
  get() = MR_strings.commonMain.access_body_bluetooth

public val Res.string.access_body_busy: StringResource
  get() = MR_strings.commonMain.access_body_busy

public val Res.string.access_body_camera: StringResource
  get() = MR_strings.commonMain.access_body_camera

public val Res.string.access_body_disabled: StringResource
  get() = MR_strings.commonMain.access_body_disabled

/**
 * Although the key starts with access_, this returns a descriptor for
 * strings_sound.commonMain.cvr. Callers cannot see which file backs a key.
 */
public val Res.string.access_body_do_not_disturb: StringResource
  get() = MR_strings.commonMain.access_body_do_not_disturb

public val Res.string.access_body_notification_access: StringResource
  get() = MR_strings.commonMain.access_body_notification_access

public val Res.string.access_body_phone: StringResource
  get() = MR_strings.commonMain.access_body_phone

public val Res.string.access_body_screen_capture: StringResource
  get() = MR_strings.commonMain.access_body_screen_capture

public val Res.string.access_body_unsupported: StringResource
  get() = MR_strings.commonMain.access_body_unsupported

public val Res.string.access_cancel: StringResource
  get() = MR_strings.commonMain.access_cancel

public val Res.string.access_codes_hidden: StringResource
  get() = MR_strings.commonMain.access_codes_hidden

public val Res.string.access_dismiss: StringResource
  get() = MR_strings.commonMain.access_dismiss

public val Res.string.access_failed_declined: StringResource
  get() = MR_strings.commonMain.access_failed_declined

public val Res.string.access_failed_timed_out: StringResource
  get() = MR_strings.commonMain.access_failed_timed_out

public val Res.string.access_failed_unreachable: StringResource
  get() = MR_strings.commonMain.access_failed_unreachable

public val Res.string.access_feature_calls: StringResource
  get() = MR_strings.commonMain.access_feature_calls

public val Res.string.access_feature_camera: StringResource
  get() = MR_strings.commonMain.access_feature_camera

public val Res.string.access_feature_clipboard: StringResource
  get() = MR_strings.commonMain.access_feature_clipboard

public val Res.string.access_feature_extend: StringResource
  get() = MR_strings.commonMain.access_feature_extend

public val Res.string.access_feature_files: StringResource
  get() = MR_strings.commonMain.access_feature_files

public val Res.string.access_feature_input: StringResource
  get() = MR_strings.commonMain.access_feature_input

public val Res.string.access_feature_media: StringResource
  get() = MR_strings.commonMain.access_feature_media

public val Res.string.access_feature_media_outputs: StringResource
  get() = MR_strings.commonMain.access_feature_media_outputs

public val Res.string.access_feature_mirror: StringResource
  get() = MR_strings.commonMain.access_feature_mirror

public val Res.string.access_feature_notifications: StringResource
  get() = MR_strings.commonMain.access_feature_notifications

public val Res.string.access_open_access: StringResource
  get() = MR_strings.commonMain.access_open_access

public val Res.string.access_open_app_info: StringResource
  get() = MR_strings.commonMain.access_open_app_info

public val Res.string.access_prompt_allow: StringResource
  get() = MR_strings.commonMain.access_prompt_allow

public val Res.string.access_prompt_allow_always: StringResource
  get() = MR_strings.commonMain.access_prompt_allow_always

public val Res.string.access_prompt_allow_once: StringResource
  get() = MR_strings.commonMain.access_prompt_allow_once

public val Res.string.access_prompt_body_accessibility: StringResource
  get() = MR_strings.commonMain.access_prompt_body_accessibility

public val Res.string.access_prompt_body_all_files: StringResource
  get() = MR_strings.commonMain.access_prompt_body_all_files

public val Res.string.access_prompt_body_approval: StringResource
  get() = MR_strings.commonMain.access_prompt_body_approval

public val Res.string.access_prompt_body_bluetooth: StringResource
  get() = MR_strings.commonMain.access_prompt_body_bluetooth

public val Res.string.access_prompt_body_camera: StringResource
  get() = MR_strings.commonMain.access_prompt_body_camera

public val Res.string.access_prompt_body_disabled: StringResource
  get() = MR_strings.commonMain.access_prompt_body_disabled

/**
 * This is the other key backed by strings_sound.commonMain.cvr.
 */
public val Res.string.access_prompt_body_do_not_disturb: StringResource
  get() = MR_strings.commonMain.access_prompt_body_do_not_disturb

public val Res.string.access_prompt_body_notification_access: StringResource
  get() = MR_strings.commonMain.access_prompt_body_notification_access

public val Res.string.access_prompt_body_phone: StringResource
  get() = MR_strings.commonMain.access_prompt_body_phone

public val Res.string.access_prompt_body_screen_capture: StringResource
  get() = MR_strings.commonMain.access_prompt_body_screen_capture

public val Res.string.access_prompt_deny: StringResource
  get() = MR_strings.commonMain.access_prompt_deny

public val Res.string.access_prompt_title_calls: StringResource
  get() = MR_strings.commonMain.access_prompt_title_calls

public val Res.string.access_prompt_title_camera: StringResource
  get() = MR_strings.commonMain.access_prompt_title_camera

public val Res.string.access_prompt_title_clipboard: StringResource
  get() = MR_strings.commonMain.access_prompt_title_clipboard

public val Res.string.access_prompt_title_dnd: StringResource
  get() = MR_strings.commonMain.access_prompt_title_dnd

public val Res.string.access_prompt_title_extend: StringResource
  get() = MR_strings.commonMain.access_prompt_title_extend

public val Res.string.access_prompt_title_files: StringResource
  get() = MR_strings.commonMain.access_prompt_title_files

public val Res.string.access_prompt_title_input: StringResource
  get() = MR_strings.commonMain.access_prompt_title_input

public val Res.string.access_prompt_title_media: StringResource
  get() = MR_strings.commonMain.access_prompt_title_media

public val Res.string.access_prompt_title_media_outputs: StringResource
  get() = MR_strings.commonMain.access_prompt_title_media_outputs

public val Res.string.access_prompt_title_mirror: StringResource
  get() = MR_strings.commonMain.access_prompt_title_mirror

public val Res.string.access_prompt_title_notifications: StringResource
  get() = MR_strings.commonMain.access_prompt_title_notifications

public val Res.string.access_step_access: StringResource
  get() = MR_strings.commonMain.access_step_access

public val Res.string.access_step_access_body: StringResource
  get() = MR_strings.commonMain.access_step_access_body

public val Res.string.access_step_restricted: StringResource
  get() = MR_strings.commonMain.access_step_restricted

public val Res.string.access_step_restricted_body: StringResource
  get() = MR_strings.commonMain.access_step_restricted_body

public val Res.string.access_title: StringResource
  get() = MR_strings.commonMain.access_title

public val Res.string.access_title_approval: StringResource
  get() = MR_strings.commonMain.access_title_approval

public val Res.string.access_title_busy: StringResource
  get() = MR_strings.commonMain.access_title_busy

public val Res.string.access_title_disabled: StringResource
  get() = MR_strings.commonMain.access_title_disabled

public val Res.string.access_title_permission: StringResource
  get() = MR_strings.commonMain.access_title_permission

public val Res.string.access_title_unsupported: StringResource
  get() = MR_strings.commonMain.access_title_unsupported

public val Res.string.access_waiting: StringResource
  get() = MR_strings.commonMain.access_waiting

public val Res.string.access_waiting_body: StringResource
  get() = MR_strings.commonMain.access_waiting_body

public val Res.string.account_connect: StringResource
  get() = MR_strings.commonMain.account_connect

public val Res.string.account_connecting: StringResource
  get() = MR_strings.commonMain.account_connecting

/**
 * This returns the descriptor for bytes 2742 to 2787 of strings_delete_account.commonMain.cvr.
 */
public val Res.string.account_delete: StringResource
  get() = MR_strings.commonMain.account_delete

public val Res.string.account_delete_body_data: StringResource
  get() = MR_strings.commonMain.account_delete_body_data

public val Res.string.account_delete_body_devices: StringResource
  get() = MR_strings.commonMain.account_delete_body_devices

public val Res.string.account_delete_body_google: StringResource
  get() = MR_strings.commonMain.account_delete_body_google

public val Res.string.account_delete_body_subscription: StringResource
  get() = MR_strings.commonMain.account_delete_body_subscription

public val Res.string.account_delete_confirm: StringResource
  get() = MR_strings.commonMain.account_delete_confirm

public val Res.string.account_delete_failed_title: StringResource
  get() = MR_strings.commonMain.account_delete_failed_title

public val Res.string.account_delete_rejected: StringResource
  get() = MR_strings.commonMain.account_delete_rejected

public val Res.string.account_delete_retry: StringResource
  get() = MR_strings.commonMain.account_delete_retry

public val Res.string.account_delete_sign_in: StringResource
  get() = MR_strings.commonMain.account_delete_sign_in

public val Res.string.account_delete_sign_in_body: StringResource
  get() = MR_strings.commonMain.account_delete_sign_in_body

public val Res.string.account_delete_sign_in_body1: StringResource
  get() = MR_strings.commonMain.account_delete_sign_in_body1

public val Res.string.account_delete_sign_in_body2: StringResource
  get() = MR_strings.commonMain.account_delete_sign_in_body2

public val Res.string.account_delete_sign_in_title: StringResource
  get() = MR_strings.commonMain.account_delete_sign_in_title

public val Res.string.account_delete_title: StringResource
  get() = MR_strings.commonMain.account_delete_title

public val Res.string.account_delete_understand: StringResource
  get() = MR_strings.commonMain.account_delete_understand

public val Res.string.account_delete_unreachable: StringResource
  get() = MR_strings.commonMain.account_delete_unreachable

public val Res.string.account_deleted_done: StringResource
  get() = MR_strings.commonMain.account_deleted_done

public val Res.string.account_deleted_emailed: StringResource
  get() = MR_strings.commonMain.account_deleted_emailed

public val Res.string.account_deleted_later: StringResource
  get() = MR_strings.commonMain.account_deleted_later

/**
 * This is the last of the 102 getters. Each one has a matching map.put in the collector below.
 */
public val Res.string.account_deleted_later_analytics: StringResource
  get() = MR_strings.commonMain.account_deleted_later_analytics

/**
 * Marking the function with the internal resource API requires every caller to opt in as well. It
 * takes a caller-owned mutable map and writes into it without clearing it first.
 */
@InternalResourceApi
internal fun _collectCommonMainString0Resources(map: MutableMap<String, StringResource>) {
  // Reading Res.string.about_body runs its lazy, so one call of this function builds all 102
  // StringResource objects. map.put replaces any value already stored under the same key.
  map.put("about_body", Res.string.about_body)
  map.put("about_copyright", Res.string.about_copyright)
  // After this line, map["about_email"] holds the descriptor that reads 43 bytes at offset 150 of
  // strings_phone.commonMain.cvr.
  map.put("about_email", Res.string.about_email)
  map.put("about_licences", Res.string.about_licences)
  map.put("about_made_by", Res.string.about_made_by)
  map.put("about_show_log", Res.string.about_show_log)
  map.put("about_title", Res.string.about_title)
  map.put("about_version", Res.string.about_version)
  map.put("about_website", Res.string.about_website)
  map.put("access_ask", Res.string.access_ask)
  map.put("access_ask_again", Res.string.access_ask_again)
  // The map key is the bare key without the "string:" prefix that the id carries.
  map.put("access_body", Res.string.access_body)
  map.put("access_body_accessibility", Res.string.access_body_accessibility)
  map.put("access_body_all_files", Res.string.access_body_all_files)
  map.put("access_body_approval", Res.string.access_body_approval)
  map.put("access_body_bluetooth", Res.string.access_body_bluetooth)
  map.put("access_body_busy", Res.string.access_body_busy)
  map.put("access_body_camera", Res.string.access_body_camera)
  map.put("access_body_disabled", Res.string.access_body_disabled)
  // The map entry says nothing about which file backs it; this one reads
  // strings_sound.commonMain.cvr.
  map.put("access_body_do_not_disturb", Res.string.access_body_do_not_disturb)
  map.put("access_body_notification_access", Res.string.access_body_notification_access)
  map.put("access_body_phone", Res.string.access_body_phone)
  map.put("access_body_screen_capture", Res.string.access_body_screen_capture)
  map.put("access_body_unsupported", Res.string.access_body_unsupported)
  map.put("access_cancel", Res.string.access_cancel)
  // Keys from different files share the one map. This entry reads strings.commonMain.cvr at 1743,
  // and access_feature_mirror further down reads strings_access.commonMain.cvr at the same number.
  map.put("access_codes_hidden", Res.string.access_codes_hidden)
  map.put("access_dismiss", Res.string.access_dismiss)
  map.put("access_failed_declined", Res.string.access_failed_declined)
  map.put("access_failed_timed_out", Res.string.access_failed_timed_out)
  map.put("access_failed_unreachable", Res.string.access_failed_unreachable)
  map.put("access_feature_calls", Res.string.access_feature_calls)
  map.put("access_feature_camera", Res.string.access_feature_camera)
  map.put("access_feature_clipboard", Res.string.access_feature_clipboard)
  map.put("access_feature_extend", Res.string.access_feature_extend)
  map.put("access_feature_files", Res.string.access_feature_files)
  map.put("access_feature_input", Res.string.access_feature_input)
  map.put("access_feature_media", Res.string.access_feature_media)
  map.put("access_feature_media_outputs", Res.string.access_feature_media_outputs)
  map.put("access_feature_mirror", Res.string.access_feature_mirror)
  map.put("access_feature_notifications", Res.string.access_feature_notifications)
  map.put("access_open_access", Res.string.access_open_access)
  map.put("access_open_app_info", Res.string.access_open_app_info)
  map.put("access_prompt_allow", Res.string.access_prompt_allow)
  map.put("access_prompt_allow_always", Res.string.access_prompt_allow_always)
  map.put("access_prompt_allow_once", Res.string.access_prompt_allow_once)
  map.put("access_prompt_body_accessibility", Res.string.access_prompt_body_accessibility)
  map.put("access_prompt_body_all_files", Res.string.access_prompt_body_all_files)
  map.put("access_prompt_body_approval", Res.string.access_prompt_body_approval)
  map.put("access_prompt_body_bluetooth", Res.string.access_prompt_body_bluetooth)
  map.put("access_prompt_body_camera", Res.string.access_prompt_body_camera)
  map.put("access_prompt_body_disabled", Res.string.access_prompt_body_disabled)
  map.put("access_prompt_body_do_not_disturb", Res.string.access_prompt_body_do_not_disturb)
  // The longest key in this function. Keys here are plain strings, so a typo would add an extra
  // map key instead of failing to compile.
  map.put("access_prompt_body_notification_access", Res.string.access_prompt_body_notification_access)
  map.put("access_prompt_body_phone", Res.string.access_prompt_body_phone)
  map.put("access_prompt_body_screen_capture", Res.string.access_prompt_body_screen_capture)
  map.put("access_prompt_deny", Res.string.access_prompt_deny)
  map.put("access_prompt_title_calls", Res.string.access_prompt_title_calls)
  map.put("access_prompt_title_camera", Res.string.access_prompt_title_camera)
  map.put("access_prompt_title_clipboard", Res.string.access_prompt_title_clipboard)
  map.put("access_prompt_title_dnd", Res.string.access_prompt_title_dnd)
  map.put("access_prompt_title_extend", Res.string.access_prompt_title_extend)
  map.put("access_prompt_title_files", Res.string.access_prompt_title_files)
  map.put("access_prompt_title_input", Res.string.access_prompt_title_input)
  map.put("access_prompt_title_media", Res.string.access_prompt_title_media)
  map.put("access_prompt_title_media_outputs", Res.string.access_prompt_title_media_outputs)
  map.put("access_prompt_title_mirror", Res.string.access_prompt_title_mirror)
  map.put("access_prompt_title_notifications", Res.string.access_prompt_title_notifications)
  map.put("access_step_access", Res.string.access_step_access)
  map.put("access_step_access_body", Res.string.access_step_access_body)
  map.put("access_step_restricted", Res.string.access_step_restricted)
  map.put("access_step_restricted_body", Res.string.access_step_restricted_body)
  map.put("access_title", Res.string.access_title)
  map.put("access_title_approval", Res.string.access_title_approval)
  map.put("access_title_busy", Res.string.access_title_busy)
  map.put("access_title_disabled", Res.string.access_title_disabled)
  map.put("access_title_permission", Res.string.access_title_permission)
  map.put("access_title_unsupported", Res.string.access_title_unsupported)
  map.put("access_waiting", Res.string.access_waiting)
  map.put("access_waiting_body", Res.string.access_waiting_body)
  map.put("account_connect", Res.string.account_connect)
  map.put("account_connecting", Res.string.account_connecting)
  // This stores the descriptor for bytes 2742 to 2787 of strings_delete_account.commonMain.cvr.
  map.put("account_delete", Res.string.account_delete)
  map.put("account_delete_body_data", Res.string.account_delete_body_data)
  map.put("account_delete_body_devices", Res.string.account_delete_body_devices)
  map.put("account_delete_body_google", Res.string.account_delete_body_google)
  map.put("account_delete_body_subscription", Res.string.account_delete_body_subscription)
  map.put("account_delete_confirm", Res.string.account_delete_confirm)
  map.put("account_delete_failed_title", Res.string.account_delete_failed_title)
  map.put("account_delete_rejected", Res.string.account_delete_rejected)
  map.put("account_delete_retry", Res.string.account_delete_retry)
  map.put("account_delete_sign_in", Res.string.account_delete_sign_in)
  map.put("account_delete_sign_in_body", Res.string.account_delete_sign_in_body)
  // Both sign-in body variants are stored under distinct keys ending in 1 and 2.
  map.put("account_delete_sign_in_body1", Res.string.account_delete_sign_in_body1)
  map.put("account_delete_sign_in_body2", Res.string.account_delete_sign_in_body2)
  map.put("account_delete_sign_in_title", Res.string.account_delete_sign_in_title)
  map.put("account_delete_title", Res.string.account_delete_title)
  map.put("account_delete_understand", Res.string.account_delete_understand)
  map.put("account_delete_unreachable", Res.string.account_delete_unreachable)
  map.put("account_deleted_done", Res.string.account_deleted_done)
  map.put("account_deleted_emailed", Res.string.account_deleted_emailed)
  map.put("account_deleted_later", Res.string.account_deleted_later)
  // This is the 102nd put. The keys in this function are all distinct, so the map gains exactly
  // 102 entries from this call, or overwrites existing ones with the same keys.
  map.put("account_deleted_later_analytics", Res.string.account_deleted_later_analytics)
}
