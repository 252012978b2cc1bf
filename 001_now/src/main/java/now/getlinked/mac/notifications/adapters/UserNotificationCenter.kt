/*
 * Shows macOS user notifications by sending Objective-C messages to the shared
 * UNUserNotificationCenter, and turns the user's answers back into Kotlin callbacks. Construction
 * loads the framework, installs a runtime-defined delegate class and asks for the current
 * settings. The settings and authorization replies settle the gate, present any notifications it
 * held, and then resume coroutines parked in statusWaiters or answerWaiters. Relayed
 * notifications, summaries and app notices each build a UNMutableNotificationContent and add it as
 * a request, with categories cached and re-registered as one set. The delegate's response callback
 * reads the system response into Kotlin values and sends it to onResponse, onOpened or onNotice.
 */
package now.getlinked.mac.notifications.adapters

import com.sun.jna.Callback
import com.sun.jna.Pointer
import java.io.File
import java.util.UUID
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import now.getlinked.access.domain.NotificationPermission
import now.getlinked.mac.notifications.ports.AppNotice
import now.getlinked.mac.notifications.ports.NoticeResponse
import now.getlinked.mac.notifications.ports.NotificationCenter
import now.getlinked.mac.notifications.ports.NotificationOpened
import now.getlinked.mac.platform.adapters.ObjC
import now.getlinked.notifications.domain.MirroredNotification
import now.getlinked.notifications.domain.NotificationAction
import now.getlinked.notifications.domain.NotificationResponse
import now.getlinked.notifications.domain.NotificationSummary

/**
 * [NotificationCenter] backed by `UNUserNotificationCenter` through
 * Objective-C runtime calls.
 *
 * Notifications mirrored before authorization resolves are held by the gate
 * and released once the answer arrives.
 */
class UserNotificationCenter private constructor(
    private val icons: File,
    private val labels: Labels,
) : NotificationCenter {
    /**
     * Volatile so that a handler assigned on one thread is seen when received() reads it from the
     * delegate callback.
     */
    @Volatile
    override var onResponse: ((NotificationResponse) -> Unit)? = null

    @Volatile
    override var onOpened: ((NotificationOpened) -> Unit)? = null

    @Volatile
    override var onNotice: ((NoticeResponse) -> Unit)? = null
    /**
     * The third argument makes this map access-ordered, so every get, including the categories[id]
     * check in register, moves that entry to the end, and keys.first() is the least recently used
     * id. Each value is a retained UNNotificationCategory.
     */
    private val categories = LinkedHashMap<String, Pointer>(16, 0.75f, true)
    /**
     * Guards asked and both waiter lists; the categories map and summaryCategory are guarded by
     * the categories monitor instead.
     */
    private val lock = Any()
    /**
     * offer decides whether a notification is presented now, and settle returns the ones held
     * until authorization was known.
     */
    private val gate = NotificationGate<MirroredNotification>()

    /** Whether the authorization prompt has been shown. */
    private var asked = false

    // The shared category for relay summaries, created on first use.
    private var summaryCategory: Pointer? = null

    // Callbacks parked by [permission] and [ask], answered by the settings and
    // authorization replies.
    private val statusWaiters = mutableListOf<(Long) -> Unit>()
    /**
     * Each entry resumes one ask() call; a single authorization reply drains all of them.
     */
    private val answerWaiters = mutableListOf<(Boolean) -> Unit>()

    // `void (^)(UNNotificationSettings *settings)`
    private val statusReply: Pointer = ObjC.block(
        SettingsReply { _, settings ->
            val status = ObjC.autoreleased { ObjC.msgLong(settings, "authorizationStatus") }
            // Held notifications are presented before any waiter resumes, so a caller of
            // permission() resumes only after the backlog has been posted.
            release(gate.settle(NotificationGate.fromStatus(status)))
            // The list is copied and cleared under the lock, but the waiters run outside it, so a
            // resumed continuation never holds the lock. A waiter added after the snapshot waits
            // for the next reply.
            val waiters = synchronized(lock) {
                statusWaiters.toList().also { statusWaiters.clear() }
            }
            // Waiters get the raw status; the waiter added by permission() maps it through
            // permissionOf.
            waiters.forEach { it(status) }
        },
    )

    // `void (^)(BOOL granted, NSError *error)`
    private val answerReply: Pointer = ObjC.block(
        AuthorizationReply { _, granted, _ ->
            release(gate.settle(granted != 0))
            // The same drain-then-invoke pattern as statusReply, with granted arriving as an
            // Objective-C BOOL where any nonzero value counts as true.
            val waiters = synchronized(lock) {
                answerWaiters.toList().also { answerWaiters.clear() }
            }
            waiters.forEach { it(granted != 0) }
        },
    )

    /**
     * The process-wide current center, set in init and used for every request, removal and
     * category registration.
     */
    private val center: Pointer
    /**
     * alloc/init returns an owned reference that this class never releases, so the delegate stays
     * alive while the center points to it.
     */
    private val delegate: Pointer

    /**
     * Property initializers run before this block in declaration order, so statusReply and
     * answerReply already exist when readAuthorization() is called below.
     */
    init {
        ObjC.framework("UserNotifications") // before any UN* class lookup
        center = checkNotNull(ObjC.msg(ObjC.cls("UNUserNotificationCenter"), "currentNotificationCenter"))

        // Each entry maps a selector to a JNA callback and its type encoding: void return, self,
        // _cmd, two objects and a block.
        val delegateClass = ObjC.defineClass(
            DELEGATE_CLASS,
            mapOf(
                "userNotificationCenter:willPresentNotification:withCompletionHandler:" to
                    (
                        WillPresent { _, _, _, _, handler ->
                            // Banner, list and sound.
                            ObjC.callBlock(handler, PRESENT_BANNER_LIST_SOUND)
                        } to "v@:@@@?"
                        ),
                "userNotificationCenter:didReceiveNotificationResponse:withCompletionHandler:" to
                    (
                        DidReceive { _, _, _, response, handler -> received(response, handler) } to "v@:@@@?"
                        ),
            ),
        )
        // The delegate must exist before setDelegate:, and the delegate must be set before any
        // notification response can be routed to received().
        delegate = checkNotNull(ObjC.msg(ObjC.msg(delegateClass, "alloc"), "init"))
        // The willPresent implementation calls the handler with banner, list and sound, so
        // notifications also show while the app is in front.
        ObjC.msgVoid(center, "setDelegate:", delegate)
        // Reading the status at startup lets the gate settle without a prompt when the user has
        // already answered.
        readAuthorization()
    }

    // Asks for the current settings; the answer arrives in [statusReply].
    private fun readAuthorization() {
        ObjC.autoreleased {
            ObjC.msgVoid(center, "getNotificationSettingsWithCompletionHandler:", statusReply)
        }
    }

    /**
     * Each held notification is presented in its own autoreleased scope; an empty list does
     * nothing.
     */
    private fun release(held: List<MirroredNotification>) {
        held.forEach { notification -> ObjC.autoreleased { present(notification) } }
    }

    // Prompts at most once.
    override fun requestAuthorization() {
        // The check and the set happen under one lock, so two concurrent callers cannot both reach
        // prompt(); the prompt itself runs outside the lock.
        synchronized(lock) {
            if (asked) return
            asked = true
        }
        prompt()
    }

    /**
     * Always sends the request; requestAuthorization() and ask() decide whether it is needed. The
     * answer arrives in answerReply.
     */
    private fun prompt() {
        ObjC.autoreleased {
            ObjC.msgVoid(
                center,
                "requestAuthorizationWithOptions:completionHandler:",
                OPTIONS_ALERT_SOUND,
                answerReply,
            )
        }
    }

    /**
     * The waiter is parked before the settings query is sent, so the reply cannot arrive before
     * the waiter is in the list. Every call sends its own query, and whichever reply comes first
     * resumes all parked waiters.
     */
    override suspend fun permission(): NotificationPermission = suspendCancellableCoroutine { continuation ->
        synchronized(lock) { statusWaiters += { status -> continuation.resume(permissionOf(status)) } }
        readAuthorization()
    }

    /**
     * Unlike requestAuthorization(), this prompts on every call, and it sets asked so that a later
     * requestAuthorization() does not prompt again.
     */
    override suspend fun ask(): NotificationPermission {
        val granted = suspendCancellableCoroutine<Boolean> { continuation ->
            synchronized(lock) {
                asked = true
                answerWaiters += { continuation.resume(it) }
            }
            prompt()
        }
        // A refusal falls through to permission(), so the result follows the system's stored
        // status rather than the boolean.
        if (granted) return NotificationPermission.Allowed
        // A refusal is re-read rather than assumed.
        return permission()
    }

    /**
     * When offer returns false and authorization is already decided, show does nothing more with
     * the notification.
     */
    override fun show(notification: MirroredNotification) {
        if (gate.offer(notification)) {
            ObjC.autoreleased { present(notification) }
        } else if (gate.authorized == null) {
            // Held notifications are still a question: answering it again is a
            // no-op once it has been asked.
            requestAuthorization()
        }
    }

    /**
     * Summaries bypass the gate: authorization is requested when unknown, but the request is added
     * either way.
     */
    override fun summarize(summary: NotificationSummary) {
        if (gate.authorized == null) requestAuthorization()
        ObjC.autoreleased {
            val content = ObjC.new("UNMutableNotificationContent")
            ObjC.msgVoid(
                content,
                "setTitle:",
                ObjC.string(labels.received(summary.count, summary.sources(labels.and, labels.others))),
            )
            ObjC.msgVoid(content, "setSubtitle:", ObjC.string(summary.deviceName))
            // Same block as relayed notifications from this device, so the summary
            // groups with them in Notification Center.
            ObjC.msgVoid(content, "setThreadIdentifier:", ObjC.string(UserNotificationMapping.thread(summary)))
            // Read back by received() when the summary is answered.
            ObjC.msgVoid(
                content,
                "setUserInfo:",
                ObjC.dictionary(
                    mapOf(
                        "peer" to ObjC.string(summary.peer.value),
                        "key" to ObjC.string("summary"),
                    ),
                ),
            )
            // summaryCategory() registers the category on first use, before the request that names
            // it is added.
            ObjC.msgVoid(content, "setCategoryIdentifier:", ObjC.string(summaryCategory()))
            ObjC.msgVoid(content, "setSound:", ObjC.msg(ObjC.cls("UNNotificationSound"), "defaultSound"))
            // add releases content, so content must not be used after this call.
            add(summary.identifier, content)
        }
    }

    /**
     * Notices are keyed by notice.identifier, so remove() can withdraw them by the same id.
     */
    override fun post(notice: AppNotice) {
        // Never held, unlike relayed notifications: the system decides whether
        // it shows.
        if (gate.authorized == null) requestAuthorization()
        ObjC.autoreleased {
            val content = ObjC.new("UNMutableNotificationContent")
            ObjC.msgVoid(content, "setTitle:", ObjC.string(notice.title))
            ObjC.msgVoid(content, "setBody:", ObjC.string(notice.body))
            // Grouped apart from relayed notifications.
            ObjC.msgVoid(content, "setThreadIdentifier:", ObjC.string("android-link"))
            // received() tells this apart from a relayed notification by the key
            // "notice".
            ObjC.msgVoid(
                content,
                "setUserInfo:",
                ObjC.dictionary(
                    mapOf(
                        "notice" to ObjC.string(notice.identifier),
                        "notice-data" to ObjC.string(UserNotificationMapping.noticeData(notice.data)),
                    ),
                ),
            )
            // A notice without buttons gets no category and therefore shows no action buttons.
            if (notice.buttons.isNotEmpty()) {
                ObjC.msgVoid(content, "setCategoryIdentifier:", ObjC.string(noticeCategory(notice.buttons)))
            }
            ObjC.msgVoid(content, "setSound:", ObjC.msg(ObjC.cls("UNNotificationSound"), "defaultSound"))
            add(notice.identifier, content)
        }
    }

    /**
     * The same identifiers remove both already-delivered notifications and requests that are not
     * yet delivered; they are the ids passed to add.
     */
    override fun remove(identifiers: List<String>) {
        ObjC.autoreleased {
            val array = ObjC.array(identifiers.map(ObjC::string))
            ObjC.msgVoid(center, "removeDeliveredNotificationsWithIdentifiers:", array)
            ObjC.msgVoid(center, "removePendingNotificationRequestsWithIdentifiers:", array)
        }
    }

    /**
     * Always called inside ObjC.autoreleased, from show() or release().
     */
    private fun present(mirrored: MirroredNotification) {
        val n = mirrored.notification
        val content = ObjC.new("UNMutableNotificationContent")
        ObjC.msgVoid(content, "setTitle:", ObjC.string(UserNotificationMapping.header(mirrored)))
        ObjC.msgVoid(content, "setSubtitle:", ObjC.string(UserNotificationMapping.subtitle(mirrored)))
        ObjC.msgVoid(content, "setBody:", ObjC.string(UserNotificationMapping.body(mirrored)))
        ObjC.msgVoid(content, "setThreadIdentifier:", ObjC.string(UserNotificationMapping.thread(mirrored)))

        ObjC.msgVoid(
            content,
            "setUserInfo:",
            ObjC.dictionary(
                mapOf(
                    "peer" to ObjC.string(mirrored.peer.value),
                    "key" to ObjC.string(n.key),
                    "app" to ObjC.string(n.app),
                    "title" to ObjC.string(n.title ?: ""),
                ),
            ),
        )
        // UserNotificationMapping derives the category id from the action list; an id already in
        // the cache reuses its category without rebuilding it.
        ObjC.msgVoid(content, "setCategoryIdentifier:", ObjC.string(category(n.actions)))

        // Quiet notifications arrive passively and without a sound.
        if (mirrored.quiet) {
            // Quiet notifications get the passive level and no sound; all others get the default
            // sound and the default interruption level.
            ObjC.msgVoid(content, "setInterruptionLevel:", INTERRUPTION_PASSIVE)
        } else {
            ObjC.msgVoid(content, "setSound:", ObjC.msg(ObjC.cls("UNNotificationSound"), "defaultSound"))
        }

        // No attachment is set when there is no icon, when the file cannot be written, or when the
        // attachment call returns null.
        iconAttachment(mirrored.icon?.png)?.let { attachment ->
            ObjC.msgVoid(content, "setAttachments:", ObjC.array(listOf(attachment)))
        }

        add(mirrored.identifier, content)
    }

    // A nil completion handler: failures are not reported.
    private fun add(identifier: String, content: Pointer) {
        // A nil trigger asks the system to deliver the request at once; a request added with an
        // identifier already in use replaces the earlier one.
        val request = ObjC.msg(
            ObjC.cls("UNNotificationRequest"),
            "requestWithIdentifier:content:trigger:",
            ObjC.string(identifier),
            content,
            null,
        )
        // The request retains the content, so the new() above is balanced here.
        ObjC.msgVoid(content, "release")
        ObjC.msgVoid(center, "addNotificationRequest:withCompletionHandler:", request, null)
    }

    // Shared by every summary, so it is retained once and registered
    // alongside -- not in place of -- the per-app categories.
    private fun summaryCategory(): String {
        // Shares the categories monitor with register(), so registerCategories() never sees a
        // half-updated set. The retain keeps the category alive for the life of this object.
        synchronized(categories) {
            if (summaryCategory == null) {
                summaryCategory = newSummaryCategory().also { ObjC.msg(it, "retain") }
                registerCategories()
            }
        }
        // Must match the identifier given in newSummaryCategory().
        return "summary"
    }

    private fun newSummaryCategory(): Pointer {
        // Options 0 lets "mark all read" be handled without bringing the app forward.
        val markRead = checkNotNull(
            ObjC.msg(
                ObjC.cls("UNNotificationAction"),
                "actionWithIdentifier:title:options:",
                ObjC.string("summary-read"),
                ObjC.string(labels.markAllRead),
                0L,
            ),
        )
        // ACTION_FOREGROUND brings the app forward when "show" is chosen.
        val show = checkNotNull(
            ObjC.msg(
                ObjC.cls("UNNotificationAction"),
                "actionWithIdentifier:title:options:",
                ObjC.string("summary-show"),
                ObjC.string(labels.show),
                ACTION_FOREGROUND,
            ),
        )
        return checkNotNull(
            ObjC.msg(
                ObjC.cls("UNNotificationCategory"),
                "categoryWithIdentifier:actions:intentIdentifiers:options:",
                ObjC.string("summary"),
                ObjC.array(listOf(markRead, show)),
                ObjC.array(emptyList<Pointer>()),
                0L,
            ),
        )
    }

    /**
     * setNotificationCategories: replaces the whole registered set, so every call must pass all
     * cached categories plus the summary category, or the omitted ones would stop working. It is
     * called only while the categories monitor is held.
     */
    private fun registerCategories() {
        val all = categories.values.toList() + listOfNotNull(summaryCategory)
        val set = ObjC.msg(ObjC.cls("NSSet"), "setWithArray:", ObjC.array(all))
        ObjC.msgVoid(center, "setNotificationCategories:", set)
    }

    private fun category(actions: List<NotificationAction>): String =
        register(
            UserNotificationMapping.categoryId(actions),
            options = CATEGORY_CUSTOM_DISMISS, // without this, macOS never calls the delegate on dismissal
            build = {
                actions.map { action ->
                    val identifier = ObjC.string(UserNotificationMapping.actionId(action))
                    // Input actions become text-input actions whose send button uses labels.send
                    // and whose placeholder falls back to the action title.
                    if (action.input) {
                        ObjC.msg(
                            ObjC.cls("UNTextInputNotificationAction"),
                            "actionWithIdentifier:title:options:textInputButtonTitle:textInputPlaceholder:",
                            identifier,
                            ObjC.string(action.title),
                            0L,
                            ObjC.string(labels.send),
                            ObjC.string(action.placeholder ?: action.title),
                        )
                    } else {
                        ObjC.msg(
                            ObjC.cls("UNNotificationAction"),
                            "actionWithIdentifier:title:options:",
                            identifier,
                            ObjC.string(action.title),
                            0L,
                        )
                    }
                }.map { checkNotNull(it) }
            },
        )

    // Shares the bounded cache with relay categories.
    private fun noticeCategory(buttons: List<AppNotice.Button>): String =
        register(
            UserNotificationMapping.noticeCategoryId(buttons),
            options = 0L, // no custom-dismiss callback: buttons only
            build = {
                buttons.map { button ->
                    checkNotNull(
                        ObjC.msg(
                            ObjC.cls("UNNotificationAction"),
                            "actionWithIdentifier:title:options:",
                            ObjC.string(UserNotificationMapping.noticeActionId(button)),
                            ObjC.string(button.title),
                            0L,
                        ),
                    )
                }
            },
        )

    /**
     * Returns id whether the category was just built or was already cached; build() runs only on a
     * miss. For example, with 64 cached ids, adding a 65th inserts it at the end and evicts the
     * first key, the least recently used one.
     */
    private fun register(id: String, options: Long, build: () -> List<Pointer>): String {
        synchronized(categories) {
            if (categories[id] == null) {
                val category = checkNotNull(
                    ObjC.msg(
                        ObjC.cls("UNNotificationCategory"),
                        "categoryWithIdentifier:actions:intentIdentifiers:options:",
                        ObjC.string(id),
                        ObjC.array(build()),
                        ObjC.array(emptyList<Pointer>()),
                        options,
                    ),
                )
                // The retain is balanced by the release in the eviction below.
                ObjC.msg(category, "retain")
                categories[id] = category

                // Bounded: the least recently used categories are evicted and
                // released.
                while (categories.size > MAX_CATEGORIES) {
                    // Because the map is access-ordered, the first key is the one least recently
                    // looked up or inserted.
                    val oldest = categories.keys.first()
                    categories.remove(oldest)?.let { ObjC.msgVoid(it, "release") }
                }
                // Runs only when a new category was added, so a cache hit does not re-register the
                // set.
                registerCategories()
            }
            return id
        }
    }

    // Every attachment gets its own file; null means there is no icon.
    private fun iconAttachment(png: ByteArray?): Pointer? {
        // Each icon goes to a fresh random file name, so two notifications never share an
        // attachment file. The directory is created before the write, and a failed mkdirs or write
        // yields null.
        if (png == null) return null
        val file = File(icons, "${UUID.randomUUID()}.png")
        val written = runCatching {
            icons.mkdirs()
            file.writeBytes(png)
        }
        if (written.isFailure) return null
        return ObjC.msg(
            ObjC.cls("UNNotificationAttachment"),
            "attachmentWithIdentifier:URL:options:error:",
            ObjC.string("icon"),
            ObjC.fileUrl(file.path),
            null,
            null,
        )
    }

    /**
     * Called by the delegate for every response, including dismissals in categories built with
     * custom dismiss.
     */
    private fun received(response: Pointer, handler: Pointer) {
        // Every Objective-C value is read into a Kotlin value before the
        // handler is called.
        val parsed = ObjC.autoreleased {
            // Without an action identifier the parse yields null: the handler is still completed,
            // but no callback fires.
            val actionId = ObjC.text(ObjC.msg(response, "actionIdentifier")) ?: return@autoreleased null
            val content = ObjC.msg(ObjC.msg(ObjC.msg(response, "notification"), "request"), "content")
            val info = ObjC.msg(content, "userInfo")
            val peer = ObjC.text(ObjC.msg(info, "objectForKey:", ObjC.string("peer")))
            val key = ObjC.text(ObjC.msg(info, "objectForKey:", ObjC.string("key")))
            // Typed text is read only from a text-input response; any other response leaves text
            // null.
            val text = if (ObjC.msgBool(response, "isKindOfClass:", ObjC.cls("UNTextInputNotificationResponse"))) {
                ObjC.text(ObjC.msg(response, "userText"))
            } else {
                null
            }
            val app = ObjC.text(ObjC.msg(info, "objectForKey:", ObjC.string("app")))
            val title = ObjC.text(ObjC.msg(info, "objectForKey:", ObjC.string("title")))

            // The marker written by post() routes notices.
            ObjC.text(ObjC.msg(info, "objectForKey:", ObjC.string("notice")))?.let { id ->
                val data = ObjC.text(ObjC.msg(info, "objectForKey:", ObjC.string("notice-data")))
                return@autoreleased Triple<NotificationResponse?, NotificationOpened?, NoticeResponse?>(
                    null,
                    null,
                    UserNotificationMapping.notice(actionId, id, data),
                )
            }
            // For a relayed notification or a summary, both the response and the opened event are
            // built, and the mapping may leave either one null.
            Triple(
                UserNotificationMapping.response(actionId, peer, key, text),
                UserNotificationMapping.opened(actionId, peer, app, title, text),
                null,
            )
        }
        // The completion handler is called exactly once, after parsing and before the Kotlin
        // callbacks, so a slow or throwing handler cannot delay it.
        ObjC.callBlock(handler)
        parsed?.let { (reply, opened, notice) ->
            reply?.let { onResponse?.invoke(it) }
            opened?.let { onOpened?.invoke(it) }
            notice?.let { onNotice?.invoke(it) }
        }
    }

    /**
     * Block callbacks receive the block pointer first, while the delegate method implementations
     * below receive self and _cmd first.
     */
    private fun interface SettingsReply : Callback {
        fun invoke(block: Pointer?, settings: Pointer?)
    }

    private fun interface AuthorizationReply : Callback {
        fun invoke(block: Pointer?, granted: Int, error: Pointer?)
    }

    private fun interface WillPresent : Callback {
        fun invoke(self: Pointer?, cmd: Pointer?, center: Pointer?, notification: Pointer?, handler: Pointer)
    }

    private fun interface DidReceive : Callback {
        fun invoke(self: Pointer?, cmd: Pointer?, center: Pointer?, response: Pointer, handler: Pointer)
    }

    /** The visible words the notifications need. */
    class Labels(
        val send: String,
        val markAllRead: String,
        val show: String,
        val received: (count: Int, apps: String) -> String,
        val and: (first: String, last: String) -> String,
        val others: (count: Int) -> String,
    )

    /**
     * The constants are bit masks of UserNotifications options: the presentation mask is 2|8|16 =
     * 26, the authorization mask is 2|4 = 6, the foreground action option is 4 and custom dismiss
     * is 1.
     */
    companion object {
        /**
         * The name under which init registers the delegate class with the Objective-C runtime.
         */
        private const val DELEGATE_CLASS = "LinkNotificationDelegate"

        /** UNNotificationPresentationOptionBanner | List | Sound. */
        private const val PRESENT_BANNER_LIST_SOUND = (1L shl 1) or (1L shl 3) or (1L shl 4)

        /** UNAuthorizationOptionAlert | UNAuthorizationOptionSound. */
        private const val OPTIONS_ALERT_SOUND = (1L shl 1) or (1L shl 2)

        /** UNNotificationActionOptionForeground. */
        private const val ACTION_FOREGROUND = 1L shl 2

        /** UNNotificationCategoryOptionCustomDismissAction. */
        private const val CATEGORY_CUSTOM_DISMISS = 1L shl 0

        /** UNNotificationInterruptionLevelPassive. */
        private const val INTERRUPTION_PASSIVE = 0L

        // Upper bound on registered per-app categories.
        private const val MAX_CATEGORIES = 64

        /**
         * A [NotificationCenter] that posts for real when running as a bundled
         * app and logs everywhere else.
         */
        fun create(log: (String) -> Unit, labels: Labels): NotificationCenter =
            if (ObjC.isBundled()) {
                // Icon files are written under the JVM temporary directory.
                UserNotificationCenter(
                    File(System.getProperty("java.io.tmpdir"), "Link Notification Icons"),
                    labels,
                )
            } else {
                // The fallback used when ObjC.isBundled() is false; no Objective-C calls are made.
                LoggingNotificationCenter(log)
            }

        /**
         * Maps a raw authorization status to a permission; a status without an
         * answer reads as not asked.
         */
        fun permissionOf(status: Long): NotificationPermission =
            when (NotificationGate.fromStatus(status)) {
                // NotificationGate.fromStatus gives true for an allowing status, false for a
                // refusing one, and null when the user has not answered yet.
                true -> NotificationPermission.Allowed
                false -> NotificationPermission.Refused
                null -> NotificationPermission.NotAsked
            }
    }
}
