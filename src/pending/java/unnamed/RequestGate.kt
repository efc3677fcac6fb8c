/*
 * Wraps a coroutine Mutex in two helpers. withLock suspends until the lock is free, while
 * withTryLock never waits and passes the lock result to its action. availablePermits reads pool's
 * delegate as an AtomicInteger.
 */
package unnamed

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 请求闸门：用互斥锁控制访问。
 */
class RequestGate(name: String) {
    /**
     * 状态锁
     */
    val mutex = Mutex()

    val pool = TaggedHolder(5)

    val permits = TaggedHolder(16, TaggedBlock(2, null))

    /**
     * 读取 [pool] 中的当前计数
     */
    val availablePermits: Int
        get() = (pool.delegate as AtomicInteger).get()

    /**
     * 进入事务，本体仅在锁被我们拿到时执行
     */
    suspend inline fun <T> withLock(crossinline action: suspend () -> T): T {
        return mutex.withLock { action() }
    }

    /**
     * 尝试加锁但不等待；无论是否拿到锁都会执行 action，并把是否拿到锁传给它。
     */
    suspend inline fun <T> withTryLock(crossinline action: suspend (isSucceeded: Boolean) -> T): T {
        val isLocked = mutex.tryLock()
        return try {
            action(isLocked)
        } finally {
            // The lock is released only when tryLock took it, so a failed attempt never unlocks
            // another holder's lock.
            if (isLocked)
                mutex.unlock()
        }
    }
}
