package unnamed

/** The app database as the agent store holds it (TabSessionManager, PruneTabsJob cast db to BrowserDatabase). */
class DbHolder(val db: Any)
