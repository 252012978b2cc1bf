package now.getlinked.mac.platform.adapters

import com.sun.jna.Callback
import com.sun.jna.Memory
import com.sun.jna.NativeLibrary
import com.sun.jna.Pointer
import javax.swing.SwingUtilities
import now.getlinked.mac.platform.ports.HotKey
import now.getlinked.mac.platform.ports.HotKeys
import now.getlinked.telemetry.application.Telemetry

/**
 * System-wide shortcuts, delivered even while another app has focus, through Carbon's
 * `RegisterEventHotKey`.
 *
 * ## The thread that handlers run on
 *
 * Every `InstallEventHandler` / `RegisterEventHotKey` / `UnregisterEventHotKey` goes through GCD:
 * `dispatch_async_f` to the main queue lands the work on the main thread.
 *
 * The action is then delivered on the AWT EDT.
 */
public class CarbonHotKeys(private val log: (String) -> Unit = {}) : HotKeys {

  private val carbon = NativeLibrary.getInstance("/System/Library/Frameworks/Carbon.framework/Carbon")
  private val system = NativeLibrary.getInstance("System")
  private val mainQueue: Pointer = system.getGlobalVariableAddress("_dispatch_main_q")
  private val dispatchAsync = system.getFunction("dispatch_async_f")

  private val actions = mutableMapOf<Int, () -> Unit>()
  private var installed = false
  private val refs = mutableListOf<Pointer>()

  /**
   * Dispatched callbacks are held here until they have run, so they are not collected while the
   * native side still points at them.
   */
  private val pending = mutableListOf<Work>()

  override fun register(key: HotKey, action: () -> kotlin.Unit) {
    // Ids start at 1 and restart once unregisterAll empties the map.
    val id = synchronized(actions) { (actions.keys.maxOrNull() ?: 0) + 1 }
    synchronized(actions) { actions[id] = action }

    // Registering is main-thread work (see install); failures are reported and logged, not thrown.
    lateinit var work: Work
    // Declared before assignment so the lambda can remove itself from pending once it has run.
    work = Work {
      runCatching { install(key, id) }
        .onFailure {
          Telemetry.failure(it, "hotkey.register")
          log("Shortcut not registered: ${it.message}")
        }
      synchronized(pending) { pending.remove(work) }
    }
    // Held before dispatching, so the callback is reachable by the time the main queue runs it.
    synchronized(pending) { pending.add(work) }
    // Arguments are the queue, a null context, and the function to run.
    dispatchAsync.invokeVoid(arrayOf<Any?>(mainQueue, null, work))
  }

  override fun unregisterAll() {
    synchronized(actions) { actions.clear() }
    lateinit var work: Work
    work = Work {
      // Only touched on the main thread, so refs needs no lock.
      refs.forEach { carbon.getFunction("UnregisterEventHotKey").invokeInt(arrayOf(it)) }
      refs.clear()
      synchronized(pending) { pending.remove(work) }
    }
    synchronized(pending) { pending.add(work) }
    dispatchAsync.invokeVoid(arrayOf<Any?>(mainQueue, null, work))
  }

  /** Runs on the main thread. Throws on a non-zero Carbon status. */
  private fun install(key: HotKey, id: Int) {
    val target = carbon.getFunction("GetApplicationEventTarget").invokePointer(emptyArray())

    // Set only after a zero status, so a failed install is retried on the next register.
    if (!installed) {
      // EventTypeSpec: the event class in the first four bytes, the kind in the next four.
      val spec = Memory(8L).apply {
        setInt(0, CLASS_KEYBOARD)
        setInt(4, HOT_KEY_PRESSED)
      }
      val err = carbon.getFunction("InstallEventHandler")
        .invokeInt(arrayOf<Any?>(target, handler, 1L, spec, null, null))
      check(err == 0) { "InstallEventHandler: $err" }
      installed = true
    }

    // EventHotKeyID: the signature in the low word, the id in the high word.
    val hotKeyId = (id.toLong() shl 32) or (SIGNATURE.toLong() and 0xffffffffL)
    val ref = Memory(8L)
    val err = carbon.getFunction("RegisterEventHotKey").invokeInt(
      arrayOf<Any?>(key.keyCode, modifiers(key), hotKeyId, target, 0, ref)
    )
    check(err == 0) { "RegisterEventHotKey: $err (another app may use it)" }
    // Carbon writes the EventHotKeyRef into ref, and unregisterAll later passes it back.
    refs += ref.getPointer(0)
  }

  private fun modifiers(key: HotKey): Int {
    var m = 0
    if (key.command) m = m or CMD
    if (key.shift) m = m or SHIFT
    if (key.option) m = m or OPTION
    if (key.control) m = m or CONTROL
    return m
  }

  // Kept in a field so the callback stays reachable for as long as Carbon may call it. It always
  // returns 0.
  private val handler = Handler { _, event, _ ->
    val id = Memory(8L)
    val status = carbon.getFunction("GetEventParameter").invokeInt(
      arrayOf<Any?>(event, PARAM_HOT_KEY_ID, TYPE_HOT_KEY_ID, null, 8L, null, id)
    )
    // A failed lookup, or an id cleared by unregisterAll, drops the press silently.
    if (status == 0) {
      val action = synchronized(actions) { actions[id.getInt(4)] }
      if (action != null) SwingUtilities.invokeLater(action)
    }
    0
  }

  private fun interface Handler : Callback {
    fun invoke(call: Pointer?, event: Pointer?, data: Pointer?): Int
  }

  private fun interface Work : Callback {
    fun invoke(context: Pointer?)
  }

  private companion object {
    const val HOT_KEY_PRESSED = 5
    val CLASS_KEYBOARD = fourCharCode("keyb")
    val PARAM_HOT_KEY_ID = fourCharCode("----")
    val TYPE_HOT_KEY_ID = fourCharCode("hkid")
    val SIGNATURE = fourCharCode("SDrd")

    // Carbon's EventModifiers.
    const val CMD = 0x0100
    const val SHIFT = 0x0200
    const val OPTION = 0x0800
    const val CONTROL = 0x1000

    /**
     * Packs one character per byte, first character highest: "abcd" becomes 0x61626364.
     */
    fun fourCharCode(code: String): Int =
      code.fold(0) { acc, c -> (acc shl 8) or c.code }
  }
}
