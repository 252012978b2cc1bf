/*
 * Each constant ties a feature to one shape kind and to two container/content colour pairs, one
 * for light and one for dark backgrounds. Callers pass the current Material ColorScheme to tone
 * and draw with the pair it returns. In every constant, the dark pair's content colour equals the
 * light pair's container colour. All 17 constants use different FeatureShapeKind values.
 */
package now.getlinked.designsystem

import androidx.compose.material3.ColorScheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance

/**
 * Per-feature shape and colour pair. [tone] picks the light or dark pair for the
 * given colour scheme.
 */
enum class Feature(val shape: FeatureShapeKind, val light: FeatureTone, val dark: FeatureTone) {
    /**
     * Constructor order is shape, then the light tone, then the dark tone, each written as
     * container and then content. Light pairs a pale fill with deep text, and dark pairs a muted
     * fill with that pale colour as text.
     */
    RemoteScreen(FeatureShapeKind.RoundedSquare,
        FeatureTone(Color(0xFFD3E4FF), Color(0xFF0B3A66)), FeatureTone(Color(0xFF24507D), Color(0xFFD3E4FF))),

    Terminal(FeatureShapeKind.Cookie9,
        FeatureTone(Color(0xFFC6EEDF), Color(0xFF0E4A3C)), FeatureTone(Color(0xFF1F5245), Color(0xFFC6EEDF))),

Sound(FeatureShapeKind.Circle,
        FeatureTone(Color(0xFFE8DDFF), Color(0xFF3E2A75)), FeatureTone(Color(0xFF4A3A80), Color(0xFFE8DDFF))),

    BrowseFiles(FeatureShapeKind.Cookie7,
        FeatureTone(Color(0xFFF2E0D0), Color(0xFF55320F)), FeatureTone(Color(0xFF5F4128), Color(0xFFF2E0D0))),

    SendFiles(FeatureShapeKind.Arch,
        FeatureTone(Color(0xFFFFDDB3), Color(0xFF5A3A00)), FeatureTone(Color(0xFF5E4417), Color(0xFFFFDDB3))),

    Clipboard(FeatureShapeKind.Clover4,
        FeatureTone(Color(0xFFFFD8E5), Color(0xFF6A1B3E)), FeatureTone(Color(0xFF6E2B49), Color(0xFFFFD8E5))),

    DoNotDisturb(FeatureShapeKind.Flower6,
        FeatureTone(Color(0xFFDCE1FF), Color(0xFF252F6B)), FeatureTone(Color(0xFF38438A), Color(0xFFDCE1FF))),

    Notifications(FeatureShapeKind.Gem,
        FeatureTone(Color(0xFFD6F0C6), Color(0xFF214C0A)), FeatureTone(Color(0xFF2F5A1C), Color(0xFFD6F0C6))),

    Calls(FeatureShapeKind.SoftBurst12,
        FeatureTone(Color(0xFFC4EEF4), Color(0xFF0A4A52)), FeatureTone(Color(0xFF1D5760), Color(0xFFC4EEF4))),

    Texts(FeatureShapeKind.Pill,
        FeatureTone(Color(0xFFF6E2C2), Color(0xFF4E3606)), FeatureTone(Color(0xFF5A4520), Color(0xFFF6E2C2))),

    Cameras(FeatureShapeKind.Cookie6,
        FeatureTone(Color(0xFFF3DAF3), Color(0xFF5B1F5C)), FeatureTone(Color(0xFF5E3260), Color(0xFFF3DAF3))),

    Find(FeatureShapeKind.Cookie4,
        FeatureTone(Color(0xFFFFDBCF), Color(0xFF5C1A00)), FeatureTone(Color(0xFF6E2C14), Color(0xFFFFDBCF))),

    Mirror(FeatureShapeKind.Cookie8,
        FeatureTone(Color(0xFFE3EEB5), Color(0xFF3A4700)), FeatureTone(Color(0xFF465218), Color(0xFFE3EEB5))),

    Extend(FeatureShapeKind.Clover3,
        FeatureTone(Color(0xFFFFDAD6), Color(0xFF6B1414)), FeatureTone(Color(0xFF73302B), Color(0xFFFFDAD6))),

    ManyDevices(FeatureShapeKind.Flower8,
        FeatureTone(Color(0xFFDDE3EA), Color(0xFF26323E)), FeatureTone(Color(0xFF3E4A56), Color(0xFFDDE3EA))),

    Away(FeatureShapeKind.Cookie5,
        FeatureTone(Color(0xFFEEDBFF), Color(0xFF461E63)), FeatureTone(Color(0xFF55336D), Color(0xFFEEDBFF))),

    Pro(FeatureShapeKind.Cookie12,
        FeatureTone(Color(0xFFFFE08A), Color(0xFF4A3800)), FeatureTone(Color(0xFF5A4A12), Color(0xFFFFE08A))),

    /**
     * The semicolon ends the constant list; Kotlin needs it before the member function below.
     */
    ;

    /**
     * The choice is made from the background's relative luminance, which runs from 0 to 1. A white
     * background gives 1.0 and selects light, while a near-black one gives close to 0 and selects
     * dark. A value of exactly 0.5 also selects light.
     */
    fun tone(scheme: ColorScheme): FeatureTone =
        if (scheme.background.luminance() < 0.5f) dark else light
}
