package unnamed

internal object DelegatingRunner {
    /** Wraps the repository call in a suspend block that is run later. */
    fun <S, T> run(
        repository: Repository,
        pool: Pool,
        transaction: suspend (S) -> T,
    ): suspend () -> Any? = {
        repository.execute(pool, transaction)
    }
}
