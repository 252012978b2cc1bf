package now.getlinked.link.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.BoundsTransform
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.EnterExitState
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionLayout
import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.updateTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import now.getlinked.designsystem.LinkMotion
import now.getlinked.designsystem.LinkShapes
import now.getlinked.designsystem.LocalReduceMotion

/** Shared-element morph scopes threaded into a device card, plus where the morph starts from. */
class DeviceMorph(
    val transition: SharedTransitionScope,
    val visibility: AnimatedVisibilityScope,
    internal val from: MorphFrom,
)

/**
 * The null default means that outside DeviceMorphContent, every morph modifier returns its
 * receiver unchanged.
 */
@OptIn(ExperimentalSharedTransitionApi::class)
val LocalDeviceMorph = staticCompositionLocalOf<DeviceMorph?> { null }

val LocalMorphFrom = staticCompositionLocalOf<MorphFrom?> { null }

/**
 * Hosts the [target] screens in a shared-transition layout so device surfaces
 * morph between the home list ([isHome]) and a device page ([isPage]). Under
 * reduced motion no morph is provided and both sides simply crossfade.
 */
@Composable
@OptIn(ExperimentalSharedTransitionApi::class)
fun <S> DeviceMorphContent(
    target: S,
    isHome: (S) -> Boolean,
    isPage: (S) -> Boolean,
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.(S) -> Unit,
) {
    val reduceMotion = LocalReduceMotion.current
    val from = remember { MorphFrom() }
    // A single transition drives both the content swap and the settle check below.
    val screens = updateTransition(targetState = target, label = "device morph")
    // Once settled back on home, the next open starts from a card again.
    LaunchedEffect(screens.currentState, screens.targetState) {
        // The reset only happens once the transition has settled on home (current equals target).
        // Resetting mid-close would switch the page's key away from the row still morphing back.
        if (screens.currentState == screens.targetState && isHome(screens.targetState)) {
            from.origin = MorphOrigin.Card
        }
    }
    SharedTransitionLayout(modifier) {
        screens.AnimatedContent(
            modifier = Modifier.fillMaxSize(),
            transitionSpec = {
                val opening = isHome(initialState) && isPage(targetState)
                val closing = isPage(initialState) && isHome(targetState)
                when {
                    // Only home <-> page morphs; every other change swaps instantly.
                    !opening && !closing -> ContentTransform(EnterTransition.None, ExitTransition.None, 0f, null)
                    // Under reduced motion both sides are a quick crossfade.
                    reduceMotion -> ContentTransform(
                        targetContentEnter = fadeIn(LinkMotion.crossfade(), initialAlpha = 0f),
                        initialContentExit = fadeOut(LinkMotion.crossfade(), targetAlpha = 0f),
                        sizeTransform = null,
                        targetContentZIndex = 0f,
                    )
                    // Opening: the page fades in over the settled card, and the
                    // outgoing list stays composed until its transitions finish.
                    opening -> ContentTransform(
                        targetContentEnter = fadeIn(LinkMotion.slowEffects(), initialAlpha = 0f),
                        initialContentExit = ExitTransition.KeepUntilTransitionsFinished,
                        sizeTransform = null,
                        targetContentZIndex = 0f,
                    )
                    // Closing: the page fades out over the list, which is drawn
                    // beneath it at full strength.
                    else -> ContentTransform(
                        targetContentEnter = EnterTransition.None,
                        initialContentExit = fadeOut(LinkMotion.slowEffects(), targetAlpha = 0f),
                        sizeTransform = null,
                        targetContentZIndex = -1f,
                    )
                }
            },
        ) { shown ->
            val morph = remember(this@SharedTransitionLayout, this@AnimatedContent) {
                // This is rebuilt per AnimatedContent child, since each side has its own
                // visibility scope. The MorphFrom holder stays the single shared instance.
                DeviceMorph(this@SharedTransitionLayout, this@AnimatedContent, from)
            }
            CompositionLocalProvider(
                LocalDeviceMorph provides if (!reduceMotion) morph else null,
                LocalMorphFrom provides from,
            ) {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    content(shown)
                }
            }
        }
    }
}

/**
 * The prefixes differ per origin, so a card and a row for the same id never register the same
 * shared key.
 */
private fun morphKey(id: String, origin: MorphOrigin): String = when (origin) {
    MorphOrigin.Card -> "device-hero-$id"
    MorphOrigin.Row -> "device-row-$id"
}

/**
 * Container transform for one surface. [page] is false on the card/row (where
 * the bounds are captured) and true on the page (where they animate to). On the
 * page the key follows the surface that opened it, so the return always finds
 * the bounds holder that is really in the composition.
 */
@Composable
fun Modifier.deviceMorph(id: String, page: Boolean): Modifier {
    val morph = LocalDeviceMorph.current ?: return this
    // On the card side the key is always Card, because rows go through deviceRowMorph. On the page
    // it follows the recorded origin, so the page pairs with whichever holder opened it.
    val key = if (page) morph.from.origin else MorphOrigin.Card
    return morphBounds(morph, morphKey(id, key), page, key)
}

@Composable
fun Modifier.deviceRowMorph(id: String): Modifier {
    val morph = LocalDeviceMorph.current ?: return this
    return morphBounds(morph, morphKey(id, MorphOrigin.Row), false, MorphOrigin.Row)
}

/**
 * One surface's resting (top, foot) corners: the page settles with a hairline
 * top and hero-rounded foot, a card keeps the hero corners all round, and a row
 * the segment pill's.
 */
private fun restingCorners(origin: MorphOrigin, page: Boolean): Pair<Dp, Dp> = when {
    page -> Dp.Hairline to LinkShapes.deviceHeroCorner
    origin == MorphOrigin.Card -> LinkShapes.deviceHeroCorner to LinkShapes.deviceHeroCorner
    else -> LinkShapes.segmentOuter to LinkShapes.segmentOuter
}

/**
 * The corner curves ride the same visibility transition and spec as the
 * bounds, so both settle together.
 */
@Composable
@OptIn(ExperimentalSharedTransitionApi::class)
private fun Modifier.morphBounds(
    morph: DeviceMorph,
    key: String,
    page: Boolean,
    origin: MorphOrigin,
): Modifier {
    val own = restingCorners(origin, page)
    // The opposite side's resting corners are the start and end values. While entering or exiting,
    // this surface takes its partner's shape. For example, a page opened from a card goes from
    // hero/hero to Hairline/hero as it becomes Visible.
    val other = restingCorners(origin, !page)
    val topCorner by morph.visibility.transition.animateDp(
        transitionSpec = { LinkMotion.slowSpatial() },
        label = "morph top corners",
    ) { state -> if (state == EnterExitState.Visible) own.first else other.first }
    val footCorner by morph.visibility.transition.animateDp(
        transitionSpec = { LinkMotion.slowSpatial() },
        label = "morph foot corners",
    ) { state -> if (state == EnterExitState.Visible) own.second else other.second }
    val transition = morph.transition
    val sharedState = transition.rememberSharedContentState(key = key)
    val visibility = morph.visibility
    // The page fades on the late spec, and cards and rows fade on the slow effects spec.
    val fadeSpec = if (page) LinkMotion.lateFade<Float>() else LinkMotion.slowEffects<Float>()
    val exit = fadeOut(animationSpec = fadeSpec)
    // This is remembered so the same BoundsTransform instance is passed on every recomposition.
    val bounds = remember {
        BoundsTransform { _, _ -> LinkMotion.slowSpatial() }
    }
    // The overlay is clipped to the animated corners, never below a hairline.
    return with(transition) {
        this@morphBounds.sharedBounds(
            sharedContentState = sharedState,
            animatedVisibilityScope = visibility,
            enter = EnterTransition.None,
            exit = exit,
            boundsTransform = bounds,
            resizeMode = SharedTransitionScope.ResizeMode.scaleToBounds(
                contentScale = ContentScale.FillWidth,
                alignment = Alignment.TopCenter,
            ),
            clipInOverlayDuringTransition = OverlayClip(
                RoundedCornerShape(
                    topStart = topCorner.coerceAtLeast(Dp.Hairline),
                    topEnd = topCorner.coerceAtLeast(Dp.Hairline),
                    bottomEnd = footCorner.coerceAtLeast(Dp.Hairline),
                    bottomStart = footCorner.coerceAtLeast(Dp.Hairline),
                ),
            ),
        )
    }
}

/**
 * Alpha of the open chevron: shown on the card and hidden on the page, the two
 * cross-fading with the morph. A page opened from a row keeps it hidden.
 * Without a morph it simply rests at its static value.
 */
@Composable
fun openIconAlpha(page: Boolean): State<Float> {
    // It is keyed on page so the static value follows a change of side: 0 on the page, 1
    // elsewhere.
    val morph = LocalDeviceMorph.current ?: return remember(page) {
        mutableFloatStateOf(if (page) 0f else 1f)
    }
    return morph.visibility.transition.animateFloat(
        transitionSpec = { LinkMotion.slowEffects() },
        label = "open chevron",
    ) { state ->
        when {
            // Checked before the visibility state, so a page opened from a row keeps the chevron
            // at 0 on the way in and on the way out, and it never fades in there.
            page && morph.from.origin != MorphOrigin.Card -> 0f
            state == EnterExitState.Visible -> if (page) 0f else 1f
            else -> if (page) 1f else 0f
        }
    }
}

/**
 * Shares one device part between the open surface and the page. From a card
 * every part has its own key; from a row only the owner on the page shares an
 * element, with the row's owner pill.
 */
@Composable
@OptIn(ExperimentalSharedTransitionApi::class)
fun Modifier.deviceMorphPart(id: String, part: MorphPart, page: Boolean = false): Modifier {
    val morph = LocalDeviceMorph.current ?: return this
    val key = when (morph.from.origin) {
        // The key is built from the part's lowercased enum name, so each part of a card-opened
        // page pairs with the card part of the same name and id.
        MorphOrigin.Card -> "device-${part.name.lowercase()}-$id"
        // A row has no per-part keys: only the page's owner shares an element,
        // the rest of the page settles in as plain content.
        MorphOrigin.Row -> if (page && part == MorphPart.Owner) ownerRowKey(id) else return this
    }
    return sharedPart(morph, key)
}

/** The owner pill's row-side home: the same keyed piece as on the page. */
@Composable
fun Modifier.deviceRowOwner(id: String): Modifier {
    val morph = LocalDeviceMorph.current ?: return this
    return sharedPart(morph, ownerRowKey(id))
}

/**
 * This needs its own prefix. MorphPart.Owner from a card already yields "device-owner-$id", so a
 * row pill must not reuse that key.
 */
private fun ownerRowKey(id: String): String = "device-owner-row-$id"

/** Shares a part's bounds across the morph on the slow spatial spec. */
@Composable
@OptIn(ExperimentalSharedTransitionApi::class)
private fun Modifier.sharedPart(morph: DeviceMorph, key: String): Modifier {
    val transition = morph.transition
    val sharedState = transition.rememberSharedContentState(key = key)
    val visibility = morph.visibility
    val bounds = remember {
        BoundsTransform { _, _ -> LinkMotion.slowSpatial() }
    }
    return with(transition) {
        this@sharedPart.sharedElement(
            sharedContentState = sharedState,
            animatedVisibilityScope = visibility,
            boundsTransform = bounds,
        )
    }
}
