package now.getlinked.ui

/** Marks preview and screenshot fixtures: sample states that no running screen reads. */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS, AnnotationTarget.PROPERTY, AnnotationTarget.FUNCTION)
annotation class SampleData
