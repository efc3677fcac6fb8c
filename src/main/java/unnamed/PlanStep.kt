package unnamed

/** One step of the plan the model proposes (numbered from 1), shown on the plan card. */
data class PlanStep(@JvmField val number: Int, @JvmField val title: String, @JvmField val detail: String)
