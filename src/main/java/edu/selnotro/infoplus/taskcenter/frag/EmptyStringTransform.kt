package edu.selnotro.infoplus.taskcenter.frag

/** Maps any string to an empty string. */
internal object EmptyStringTransform : (String) -> String {
    /**
     * The input is ignored and the result is always empty.
     */
    override fun invoke(p1: String): String = ""
}
