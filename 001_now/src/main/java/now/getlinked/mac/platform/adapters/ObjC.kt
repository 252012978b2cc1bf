package now.getlinked.mac.platform.adapters

import com.sun.jna.Callback
import com.sun.jna.CallbackReference
import com.sun.jna.Function
import com.sun.jna.Memory
import com.sun.jna.NativeLibrary
import com.sun.jna.Pointer

/**
 * Minimal Objective-C runtime bridge over JNA: class and selector lookup, `objc_msgSend`
 * with typed return values, Foundation value conversions, blocks and runtime-defined classes.
 *
 * `objc_msgSend` has no fixed return type, so each `msg*` helper names the one it expects.
 */
@Suppress("TooManyFunctions")
internal object ObjC {
    // Loaded on first use, so isBundled() can be asked where there is no Objective-C runtime.
    private val objc by lazy { NativeLibrary.getInstance("objc") }
    private val system by lazy { NativeLibrary.getInstance("System") }

    private val send by lazy { objc.getFunction("objc_msgSend") }
    private val getClass by lazy { objc.getFunction("objc_getClass") }
    private val registerName by lazy { objc.getFunction("sel_registerName") }
    private val globalBlockIsa by lazy { system.getGlobalVariableAddress("_NSConcreteGlobalBlock") }

    private val loaded = mutableSetOf<String>()
    private val retainedCallbacks = mutableListOf<Any>()

    /** Loads a framework by short name (e.g. "AppKit", "UserNotifications") once. */
    @Synchronized
    fun framework(name: String) {
        if (loaded.add(name)) {
            NativeLibrary.getInstance("/System/Library/Frameworks/$name.framework/$name")
        }
    }

    /**
     * Returns null for classes whose framework isn't loaded yet, so call framework() first.
     */
    fun cls(name: String): Pointer = getClass.invokePointer(arrayOf(name))
        ?: error("no Objective-C class $name")

    fun sel(name: String): Pointer = registerName.invokePointer(arrayOf(name))

    /** `objc_msgSend` returning an object. */
    fun msg(
        receiver: Pointer?,
        selector: String,
        vararg args: Any?,
    ): Pointer? = send.invokePointer(arrayOf(receiver, sel(selector), *args))

    /** `objc_msgSend` returning an integer or enum. */
    fun msgLong(
        receiver: Pointer?,
        selector: String,
        vararg args: Any?,
    ): Long = send.invokeLong(arrayOf(receiver, sel(selector), *args))

    fun msgDouble(
        receiver: Pointer?,
        selector: String,
        vararg args: Any?,
    ): Double = send.invokeDouble(arrayOf(receiver, sel(selector), *args))

    /** A BOOL-returning message, normalised so garbage in the upper register bits doesn't read `true`. */
    fun msgBool(
        receiver: Pointer?,
        selector: String,
        vararg args: Any?,
    ): Boolean = msgLong(receiver, selector, *args) and 0xFF != 0L

    /** `objc_msgSend` returning void. */
    fun msgVoid(
        receiver: Pointer?,
        selector: String,
        vararg args: Any?,
    ) {
        send.invokeVoid(arrayOf(receiver, sel(selector), *args))
    }

    /** Allocates and initialises an instance of [className] via `alloc`/`init`. */
    fun new(className: String): Pointer =
        checkNotNull(msg(msg(cls(className), "alloc"), "init"))

    fun string(text: String): Pointer = checkNotNull(msg(cls("NSString"), "stringWithUTF8String:", text))

    /**
     * The UTF8String buffer belongs to the NSString, so it is copied into a Kotlin String at once.
     */
    fun text(nsString: Pointer?): String? = nsString?.let { msg(it, "UTF8String")?.getString(0, "UTF-8") }

    /** An `NSData` holding a copy of [bytes]. */
    fun data(bytes: ByteArray): Pointer {
        // JNA can't allocate a zero-size Memory, so empty input still gets one byte; the length
        // passed on stays 0.
        val buffer = Memory(bytes.size.toLong().coerceAtLeast(1))
        buffer.write(0, bytes, 0, bytes.size)
        return checkNotNull(msg(cls("NSData"), "dataWithBytes:length:", buffer, bytes.size.toLong()))
    }

    fun bytes(nsData: Pointer?): ByteArray? {
        nsData ?: return null
        val length = msgLong(nsData, "length").toInt()
        // An empty NSData may return NULL from bytes, so zero length returns early instead of
        // reading it.
        if (length == 0) return ByteArray(0)
        return checkNotNull(msg(nsData, "bytes")).getByteArray(0, length)
    }

    fun array(items: List<Pointer>): Pointer {
        val array = msg(cls("NSMutableArray"), "arrayWithCapacity:", items.size.toLong())
        items.forEach { msgVoid(array, "addObject:", it) }
        return checkNotNull(array)
    }

    /** The elements of an `NSArray`, in order. */
    fun items(nsArray: Pointer?): List<Pointer> {
        nsArray ?: return emptyList()
        val count = msgLong(nsArray, "count").toInt()
        // objectAtIndex: takes an NSUInteger, passed here as a 64-bit Long.
        return (0 until count).map { checkNotNull(msg(nsArray, "objectAtIndex:", it.toLong())) }
    }

    fun dictionary(entries: Map<String, Pointer>): Pointer {
        val dict = msg(cls("NSMutableDictionary"), "dictionaryWithCapacity:", entries.size.toLong())
        // The value comes before the key, and each key is converted to an NSString.
        entries.forEach { (key, value) -> msgVoid(dict, "setObject:forKey:", value, string(key)) }
        return checkNotNull(dict)
    }

    fun fileUrl(path: String): Pointer = checkNotNull(msg(cls("NSURL"), "fileURLWithPath:", string(path)))

    /** Runs [block] inside an autorelease pool, which drains when [block] returns. */
    inline fun <T> autoreleased(block: () -> T): T {
        val pool = push()
        try {
            return block()
        } finally {
            // Runs in finally, so the pool also drains when block throws.
            pop(pool)
        }
    }

    /**
     * Pools must be popped in reverse order of pushing; autoreleased() keeps each push paired with
     * its pop.
     */
    fun push(): Pointer? = objc.getFunction("objc_autoreleasePoolPush").invokePointer(emptyArray())

    fun pop(pool: Pointer?) {
        objc.getFunction("objc_autoreleasePoolPop").invokeVoid(arrayOf(pool))
    }

    /**
     * A global block literal wrapping [callback], laid out per the blocks ABI (layout, flags,
     * descriptor). The callback and the block memory are kept referenced for the life of the
     * process, so the result stays valid after this returns.
     */
    fun block(callback: Callback): Pointer {
        // JNA callbacks are only weakly held, so a collected callback would leave native code
        // calling freed memory; keeping it here pins it for the process.
        synchronized(retainedCallbacks) { retainedCallbacks += callback }
        // Block_descriptor_1: { unsigned long reserved; unsigned long size; }
        val descriptor = Memory(16).apply {
            setLong(0, 0)
            // The size field is the byte size of the Block_layout below, 32.
            setLong(8, 32)
        }
        // Block_layout: { isa, flags, reserved, invoke, descriptor } = 32 bytes on arm64.
        val layout = Memory(32).apply {
            setPointer(0, globalBlockIsa)
            // Marks the block as global, so the runtime doesn't copy it to the heap or release it.
            setInt(8, BLOCK_IS_GLOBAL)
            setInt(12, 0)
            setPointer(16, CallbackReference.getFunctionPointer(callback))
            setPointer(24, descriptor)
        }
        // The block and descriptor memory are freed when their Memory objects are collected, so
        // both are pinned alongside the callback.
        synchronized(retainedCallbacks) { retainedCallbacks.addAll(listOf(layout, descriptor)) }
        return layout
    }

    /**
     * Calls a block literal with the given arguments. The block is its own first
     * argument, exactly as the runtime passes itself to the invoke function.
     */
    fun callBlock(
        block: Pointer,
        vararg args: Any?,
    ) {
        // The invoke function pointer sits at offset 16 of Block_layout, as written by block().
        val invoke = Function.getFunction(block.getPointer(16))
        invoke.invokeVoid(arrayOf(block, *args))
    }

    /**
     * Registers an Objective-C subclass of `NSObject` named [name], or returns the existing
     * class of that name. Each entry of [methods] maps a selector to its callback and its
     * type encoding (e.g. `"v@:@"`).
     */
    @Synchronized
    fun defineClass(
        name: String,
        methods: Map<String, Pair<Callback, String>>,
    ): Pointer {
        // objc_allocateClassPair returns NULL for a name already in use, so an existing class is
        // returned first.
        getClass.invokePointer(arrayOf(name))?.let { return it }
        val cls = checkNotNull(
            objc.getFunction("objc_allocateClassPair")
                .invokePointer(arrayOf(cls("NSObject"), name, 0L)),
        )
        val addMethod = objc.getFunction("class_addMethod")
        methods.forEach { (selector, methodSpec) ->
            val (callback, types) = methodSpec
            // Each method callback is pinned so its function pointer stays valid while the class
            // can call it.
            retainedCallbacks += callback
            addMethod.invokeInt(
                arrayOf(cls, sel(selector), CallbackReference.getFunctionPointer(callback), types),
            )
        }
        // Called after all methods are added, so the class is complete when it first becomes
        // usable.
        objc.getFunction("objc_registerClassPair").invokeVoid(arrayOf(cls))
        return cls
    }

    /** True only inside the jpackage-bundled app. */
    fun isBundled(): Boolean = System.getProperty("jpackage.app-path") != null

    private const val BLOCK_IS_GLOBAL = 1 shl 28
}
