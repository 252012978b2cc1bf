/*
 * These are the shape kinds; each one is used by exactly one Feature.
 */
package now.getlinked.designsystem

enum class FeatureShapeKind {
    RoundedSquare, Cookie9, Circle, Arch, Clover4, Flower6, Gem, SoftBurst12,
    Pill, Cookie6, Cookie12, Cookie4, Cookie8, Clover3, Flower8, Cookie5, Cookie7;
}
