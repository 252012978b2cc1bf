package now.getlinked.store.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.plan_annual
import now.getlinked.ui.resources.plan_ends
import now.getlinked.ui.resources.plan_lifetime
import now.getlinked.ui.resources.plan_monthly
import now.getlinked.ui.resources.plan_no_end
import now.getlinked.ui.resources.plan_renews
import now.getlinked.ui.resources.plan_until
import now.getlinked.ui.resources.plan_weekly
import now.getlinked.ui.resources.settings_plan_ends
import now.getlinked.ui.resources.settings_plan_free
import now.getlinked.ui.resources.settings_plan_pro
import now.getlinked.ui.resources.settings_plan_renews
import now.getlinked.ui.resources.settings_plan_until
import org.jetbrains.compose.resources.stringResource

/** The current plan; null makes [currentPlan] fall back to the pro flag and entitlement. */
public val LocalPlan: ProvidableCompositionLocal<PlanUiState?> = staticCompositionLocalOf { null }

/** Whether the store sells; defaults to false. */
public val LocalStoreSells: ProvidableCompositionLocal<Boolean> = staticCompositionLocalOf { false }

/** Whether the APK is on the account; defaults to true. */
public val LocalApkOnAccount: ProvidableCompositionLocal<Boolean> = staticCompositionLocalOf { true }

/** The "Restore purchases" action, or null when none is provided. */
public val LocalRestorePurchases: ProvidableCompositionLocal<(() -> Unit)?> = staticCompositionLocalOf { null }

/** The current plan as seen by the UI. */
@Composable
public fun currentPlan(): PlanUiState =
    LocalPlan.current ?: PlanUiState(pro = hasPro(), productId = LocalEntitlement.current.productId)

/** A one-line plan summary for the settings row. */
@Composable
public fun PlanUiState.summary(): String = when {
    // Checked first, so a free account never shows a date even when until is set.
    !pro -> stringResource(Res.string.settings_plan_free)
    // This comes before the renews checks, so the dated strings below only ever receive a non-null
    // until.
    until == null -> stringResource(Res.string.settings_plan_pro)
    renews == true -> stringResource(Res.string.settings_plan_renews, until)
    // A null renews falls through to the plain "until" wording.
    renews == false -> stringResource(Res.string.settings_plan_ends, until)
    else -> stringResource(Res.string.settings_plan_until, until)
}

/** The renewal line for the plan screen. */
@Composable
public fun PlanUiState.renewal(): String = when {
    // Unlike summary, pro is not checked here, so a state with no until reads as never ending even
    // when pro is false.
    until == null -> stringResource(Res.string.plan_no_end)
    renews == true -> stringResource(Res.string.plan_renews, until)
    // A null renews falls through to else, which shows only the end date.
    renews == false -> stringResource(Res.string.plan_ends, until)
    else -> stringResource(Res.string.plan_until, until)
}

/** The billing interval as a word. */
@Composable
public fun PlanUiState.periodText(): String? = when (period) {
    // A null period gives null, so callers must handle having no interval word.
    OfferPeriod.Year -> stringResource(Res.string.plan_annual)
    OfferPeriod.Month -> stringResource(Res.string.plan_monthly)
    OfferPeriod.Week -> stringResource(Res.string.plan_weekly)
    OfferPeriod.Once -> stringResource(Res.string.plan_lifetime)
    else -> null
}
