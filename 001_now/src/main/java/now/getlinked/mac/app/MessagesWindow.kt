/*
 * Shows one desktop window for each entry in the presenter's window list. An entry whose id is
 * `messages` gets the Messages list, and every other id gets a conversation window. Each window is
 * keyed by its id, and all of them share one menu bar that lists the open windows and routes
 * clicks back to the presenter. MessagesFrame builds each window from a WindowState that is
 * restored from WindowPlaces, cascaded from the shared conversation frame, or centred. Later
 * changes to the window's frame are handed to WindowPlaces, and a changed focus value brings the
 * window to the front.
 */
package now.getlinked.mac.app

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isMetaPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.FrameWindowScope
import androidx.compose.ui.window.MenuBar
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.WindowState
import java.awt.Dimension
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.mac.messages.ports.WindowPlace
import now.getlinked.mac.messages.ports.WindowPlaces
import now.getlinked.mac.messages.presenters.MessagesPresenter
import now.getlinked.messages.ui.ConversationScreen
import now.getlinked.messages.ui.MessagesScreen
import now.getlinked.telemetry.application.Telemetry
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.messages_window_main
import now.getlinked.ui.resources.messages_window_menu
import now.getlinked.ui.resources.messages_window_messages
import org.jetbrains.compose.resources.stringResource

/**
 * Serves both as the presenter's window id for the Messages window and as its key in WindowPlaces.
 */
private const val MESSAGES_PLACE = "messages"

/**
 * A conversation's place key is this prefix plus its id, so id `42` is stored under
 * `conversation:42`. The bare prefix is passed as the fallback place for every conversation
 * window.
 */
private const val CONVERSATION_PLACE = "conversation:"

private const val KEEP_AFTER_MILLIS = 400L

/**
 * Added in dp to both x and y of a fallback frame, so a base at (100, 80) opens the new window at
 * (124, 104).
 */
private const val CASCADE = 24f

/**
 * The desktop's messages windows — the Messages window and one window per open
 * conversation, following the windows [MessagesPresenter] keeps open.
 *
 * Remembered frames are kept in [WindowPlaces] under `messages` and `conversation:<id>`.
 */
@Composable
fun MessagesWindows(
    messages: MessagesPresenter,
    places: WindowPlaces,
    showMain: () -> Unit,
) {
    // Collected as state, so opening or closing a window in the presenter recomposes this list.
    val windows by messages.windows.collectAsState()
    // Maps the Messages id to null and each conversation id to its open conversation's title, or
    // to null when no conversation is open. The menu falls back to the localized Messages string
    // for null titles.
    val titles = windows.associate {
        it.id to if (it.id == MESSAGES_PLACE) {
            null
        } else {
            messages.view(it.id).state.value.open?.title
        }
    }
    // key(window.id) ties each window's remembered state to its id, so removing one entry leaves
    // the others' windows and states intact.
    windows.forEach { window ->
        key(window.id) {
            val menu: @Composable FrameWindowScope.() -> Unit = {
                WindowMenu(windows, titles, messages, showMain)
            }
            if (window.id == MESSAGES_PLACE) {
                // Collected only inside this branch, so only the Messages window subscribes to the
                // presenter's list state.
                val state by messages.state.collectAsState()
                MessagesFrame(
                    title = stringResource(Res.string.messages_window_messages),
                    place = MESSAGES_PLACE,
                    defaultSize = DpSize(900.dp, 640.dp),
                    minimumSize = DpSize(640.dp, 420.dp),
                    focus = window.focus,
                    places = places,
                    onClose = remember(messages, window) { { messages.closeWindow(window.id) } },
                    menu = menu,
                ) { modifier ->
                    LaunchedEffect(Unit) { messages.attendPresenter() }
                    MessagesScreen(state, messages.EventHandler, modifier)
                }
            } else {
                // Remembered per id, so recompositions keep using the same view object and its
                // collected state.
                val view = remember(window.id) { messages.view(window.id) }
                val state by view.state.collectAsState()
                // Uses the localized Messages title until the view has an open conversation.
                MessagesFrame(
                    title = state.open?.title ?: stringResource(Res.string.messages_window_messages),
                    place = CONVERSATION_PLACE + window.id,
                    defaultSize = DpSize(460.dp, 620.dp),
                    minimumSize = DpSize(360.dp, 400.dp),
                    focus = window.focus,
                    places = places,
                    onClose = remember(messages, window) { { messages.closeWindow(window.id) } },
                    menu = menu,
                    fallbackPlace = CONVERSATION_PLACE,
                ) { modifier ->
                    LaunchedEffect(Unit) { view.attendView() }
                    ConversationScreen(state, view.EventHandler, modifier)
                }
            }
        }
    }
}

/**
 * The menu bar of a messages window — Main, Messages, and an entry per open
 * conversation.
 */
@Composable
private fun FrameWindowScope.WindowMenu(
    windows: List<MessagesPresenter.Window>,
    titles: Map<String, String?>,
    messages: MessagesPresenter,
    showMain: () -> Unit,
) {
    // Resolved here in composition, because the Item click lambdas below are not composable.
    val menuTitle = stringResource(Res.string.messages_window_menu)
    val main = stringResource(Res.string.messages_window_main)
    val messagesTitle = stringResource(Res.string.messages_window_messages)
    MenuBar {
        Menu(menuTitle) {
            Item(main) {
                Telemetry.action("menu.messages.main")
                showMain()
            }
            Item(messagesTitle) {
                Telemetry.action("menu.messages.messages")
                messages.showWindow()
            }
            // Drops the Messages entry, leaving only conversation windows for the lower section of
            // the menu.
            val conversations = windows.filter { it.id != MESSAGES_PLACE }
            // A separator appears only when at least one conversation window is open.
            if (conversations.isNotEmpty()) {
                Separator()
            }
            conversations.forEach { window ->
                Item(titles[window.id] ?: messagesTitle) {
                    Telemetry.action("menu.messages.conversation")
                    // Calls the presenter with the clicked window's id; the window list itself is
                    // driven by the presenter.
                    messages.openConversationWindow(window.id)
                }
            }
        }
    }
}

/**
 * One messages window, opened at its remembered frame or centred at [defaultSize] the
 * first time. It applies [minimumSize] to its window, asks for focus whenever [focus]
 * changes and keeps its frame in [places].
 */
@Composable
private fun MessagesFrame(
    title: String,
    place: String,
    defaultSize: DpSize,
    minimumSize: DpSize,
    focus: Int,
    places: WindowPlaces,
    onClose: () -> Unit,
    menu: @Composable FrameWindowScope.() -> Unit,
    fallbackPlace: String? = null,
    content: @Composable (Modifier) -> Unit,
) {
    // Runs once per window instance and records the screen name chosen by whether this is the
    // Messages place.
    LaunchedEffect(Unit) {
        Telemetry.screen(if (place == MESSAGES_PLACE) "messages_window" else "conversation_window")
    }
    // Keyed on place, so the saved or cascaded frame is read only when this window first appears
    // or its place changes.
    val state = remember(place) { windowState(places, place, fallbackPlace, defaultSize) }
    // onKeyEvent returns true only for a ⌘W key-down, so every other key still reaches the
    // content.
    Window(
        onCloseRequest = onClose,
        state = state,
        title = title,
        // ⌘W closes this messages window.
        onKeyEvent = { event ->
            val close = event.type == KeyEventType.KeyDown &&
                event.isMetaPressed &&
                event.key == Key.W
            if (close) onClose()
            close
        },
    ) {
        menu()
        // Converts dp values straight to AWT integers, so a minimum of 640.dp by 420.dp becomes
        // Dimension(640, 420).
        LaunchedEffect(window) {
            window.minimumSize = Dimension(minimumSize.width.value.toInt(), minimumSize.height.value.toInt())
        }
        ThemedWindowBackground(window)
        // Runs on first composition and again each time focus takes a new value, raising and
        // focusing this window.
        LaunchedEffect(focus) {
            window.toFront()
            window.requestFocus()
        }
        // Passes the same place and fallback used to build the state, so later frame changes are
        // given to WindowPlaces under those keys.
        LaunchedEffect(state) { state.keepPlacement(places, place, fallbackPlace) }
        MacTheme {
            Wallpaper(Modifier, true) {
                content(Modifier.fillMaxSize())
            }
        }
    }
}

/**
 * The window state for [place] — the remembered frame, or a fresh [defaultSize] one
 * centred the first time.
 *
 * A window with no remembered frame of its own opens at the frame remembered under
 * [fallbackPlace], offset by [CASCADE].
 */
private fun windowState(
    places: WindowPlaces,
    place: String,
    fallbackPlace: String?,
    defaultSize: DpSize,
): WindowState {
    // Looks up the window's own frame first, then the fallback frame shifted by CASCADE, and
    // otherwise yields null.
    val kept = places.place(place)
        ?: fallbackPlace?.let(places::place)?.let { base ->
            base.copy(x = base.x + CASCADE, y = base.y + CASCADE)
        }
    // Restores the remembered frame, treating the stored x, y, width and height as dp values.
    return if (kept != null) {
        WindowState(
            position = WindowPosition(kept.x.dp, kept.y.dp),
            size = DpSize(kept.width.dp, kept.height.dp),
        )
    } else {
        // With no frame remembered under either key, the window opens centred at its default size.
        WindowState(
            position = WindowPosition.Aligned(Alignment.Center),
            size = defaultSize,
        )
    }
}
