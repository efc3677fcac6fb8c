package unnamed

/** The plan for a goal: at most 8 steps and a one-line summary. */
data class TaskPlan(val goal: String, val steps: List<PlanStep>, val summary: String)
