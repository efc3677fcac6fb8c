/*
 * Runs two queries on the account store's database through the shared launcher: one maps rows to
 * credentials, and the other's result is discarded.
 */
package unnamed

import unnamed.QueryDispatcher as DomainRules
import unnamed.SavedCredentialEntity as CredentialEntity
import unnamed.SuspendDbCalls as CoroutineLauncher

public object ItemLoaderCoroutine {
    public suspend fun loadCredentials(store: AccountStore): List<SavedCredential> {
        val entities = CoroutineLauncher.performQuery(DomainRules(23), store.dao.db, true, false) as Iterable<CredentialEntity>
        // Rows that the store maps to null are skipped.
        return entities.mapNotNull { store.toCredential(it) }
    }

    public suspend fun loadCredentialFlag(store: AccountStore): Unit {
        CoroutineLauncher.performQuery(DomainRules(25), store.dao.db, false, true)
    }
}
