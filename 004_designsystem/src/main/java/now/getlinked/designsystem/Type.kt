package now.getlinked.designsystem

import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.google_sans_code
import now.getlinked.designsystem.resources.google_sans_flex
import org.jetbrains.compose.resources.Font
import java.awt.Toolkit

@Composable
internal fun googleSansFlex(): FontFamily = FontFamily(
    Font(Res.font.google_sans_flex, FontWeight.Normal),
    Font(Res.font.google_sans_flex, FontWeight.Medium),
    Font(Res.font.google_sans_flex, FontWeight.SemiBold),
    Font(Res.font.google_sans_flex, FontWeight.Bold),
)

@Composable
internal fun googleSansCode(): FontFamily = FontFamily(Font(Res.font.google_sans_code))

/** Material's type scale set in [fonts]. */
internal fun linkTypography(fonts: FontFamily): Typography = Typography().run {
    Typography(
        displayLarge = displayLarge.copy(fontFamily = fonts), displayMedium = displayMedium.copy(fontFamily = fonts),
        displaySmall = displaySmall.copy(fontFamily = fonts), headlineLarge = headlineLarge.copy(fontFamily = fonts),
        headlineMedium = headlineMedium.copy(fontFamily = fonts), headlineSmall = headlineSmall.copy(fontFamily = fonts),
        titleLarge = titleLarge.copy(fontFamily = fonts), titleMedium = titleMedium.copy(fontFamily = fonts),
        titleSmall = titleSmall.copy(fontFamily = fonts), bodyLarge = bodyLarge.copy(fontFamily = fonts),
        bodyMedium = bodyMedium.copy(fontFamily = fonts), bodySmall = bodySmall.copy(fontFamily = fonts),
        labelLarge = labelLarge.copy(fontFamily = fonts), labelMedium = labelMedium.copy(fontFamily = fonts),
        labelSmall = labelSmall.copy(fontFamily = fonts),
    )
}

/** The desktop's "reduce animations" setting where the toolkit reports one (GTK's EnableAnimations). */
fun systemReducesMotion(): Boolean =
    runCatching { Toolkit.getDefaultToolkit().getDesktopProperty("gnome.Gtk/EnableAnimations") }.getOrNull() == 0
