package pagecontext

/** Layouts of a dynamic page's native floors. */
object LayoutRes {
    /** The state floor: a state view that shows loading, empty or error. */
    @JvmField
    val stateViewLayout: Int = R.layout.brick_state
}
