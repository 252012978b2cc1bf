package now.getlinked.ui

import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * [composableLambdaInstance] read as the composable function type it stands for. The runtime's lambda implements every
 * arity, but an `as` cast to a function type checks only the first arity it finds, so it refuses all but `() -> Unit`.
 */
@Suppress("UNCHECKED_CAST")
fun <T> composableLambdaOf(key: Int, tracked: Boolean, block: Any): T = composableLambdaInstance(key, tracked, block) as T
