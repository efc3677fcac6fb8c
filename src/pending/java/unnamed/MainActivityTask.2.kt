// MainActivityTask.2.kt: two branches of MainActivityTask.invoke() left out of the build, kept unchanged.
// Nothing launches kind 0 or a kind above 2 (SettingSwitchListener launches 1 and 2), and they name
// members nothing declares: DatabaseCalls.runOn/runWrite, DaoTimestampTask, StatementAction and the
// suspend MainActivity.loadTabList (whose frame is ActivityContinuation2).
/*
            0 -> if (omSuccess) {
                val dao = maFavicon.getDatabase().dao()
                DatabaseCalls.runOn(dao.database, DaoTimestampTask(dao, System.currentTimeMillis(), null))
            } else if (!maFavicon.isIncognitoTab()) {
                val dao = maFavicon.getDatabase().dao()
                DatabaseCalls.runWrite(StatementAction(21), dao.database, false, true)
            }
        // Every branch except the tab list returns Unit.
            else -> return maFavicon.loadTabList(omSuccess)
*/
