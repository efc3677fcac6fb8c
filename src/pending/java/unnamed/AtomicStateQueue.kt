/*
 * Holds one shared value and lets any number of collectors follow it, waking them when emit or
 * casState changes it. The state sits in a volatile field read and written through Unsafe at
 * stateOffset, with null stored as NULL_SYMBOL. Each await call claims a WaiterNode slot in a
 * growable ring array. casState walks that array to resume suspended collectors or flag idle ones
 * PENDING. The version counter is odd while such a pass runs, so a concurrent writer only bumps it
 * and leaves the waking to the running pass.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume

// Conflated state holder: each collector takes a slot in [waiters] and is woken whenever the state changes.
class AtomicStateQueue(initialState: Any?) :
    Channel, Sender, Receiver, ErrorScope {

    /**
     * Raw state, possibly NULL_SYMBOL, which stateValue and await map back to null.
     */
    @kotlin.jvm.Volatile
    private var `_state$volatile`: Any? = initialState

    /**
     * Ring of collector slots; null until the first await, then grown by doubling.
     */
    @JvmField
    var waiters: Array<WaiterNode?>? = null
    @JvmField
    var waiterCount: Int = 0
    /**
     * Where the next await starts looking for a free slot; reset to 0 when the last collector
     * leaves.
     */
    @JvmField
    var waitIndex: Int = 0
    /**
     * Even when idle, odd during a notify pass; writes made during a pass add 2 so it stays odd.
     */
    @JvmField
    var version: Int = 0

    val stateValue: Any?
        get() {
            val raw = UnsafeHolder.unsafe.getObjectVolatile(this, stateOffset)
            return if (raw === ViewAndCoroutineUtils.NULL_SYMBOL) null else raw
        }

    fun casState(expected: Any?, newValue: Any?): Boolean {
        val waiterArr: Array<WaiterNode?>?
        var targetVersion: Int
        synchronized(this) {
            val current = UnsafeHolder.unsafe.getObjectVolatile(this, stateOffset)
            // A null expected makes this an unconditional set, which is how emit uses it;
            // comparisons use equals, and an equal new value returns true without waking anyone.
            if (expected != null && current != expected) return false
            if (current == newValue) return true
            UnsafeHolder.unsafe.putObjectVolatile(this, stateOffset, newValue)
            val v = version
            // An odd version means another caller is already notifying the waiters.
            if (v and 1 != 0) {
                // Example: a pass runs with version 3, another write makes it 5, and the running
                // pass sees 5 instead of 3 at the check below and scans again.
                version = v + 2
                return true
            }
            targetVersion = v + 1
            version = targetVersion
            waiterArr = waiters
        }

        var arr = waiterArr
        while (true) {
            val slots = arr
            if (slots != null) {
                var i = 0
                while (i < slots.size) {
                    val w = slots[i]
                    if (w != null) {
                        while (true) {
                            // A slot holds null when free, NONE when its collector is idle,
                            // PENDING when a change is flagged, or a suspended continuation.
                            val old = w.slot.get() ?: break
                            if (old === CoroutineLauncher.PENDING) break
                            // An idle collector is flagged PENDING so it rereads before
                            // suspending; a suspended one is reset to NONE and resumed.
                            if (old === CoroutineLauncher.NONE) {
                                if (w.slot.compareAndSet(old, CoroutineLauncher.PENDING)) break
                            } else if (w.slot.compareAndSet(old, CoroutineLauncher.NONE)) {
                                (old as CancellableContinuation<Unit>).resume(Unit)
                                break
                            }
                        }
                    }
                    i++
                }
            }
            synchronized(this) {
                val current = version
                // No write arrived during the scan, so the version becomes even and the pass ends.
                // Otherwise the new version becomes the target, e.g. 5, and the pass ends at 6
                // once no further change arrives.
                if (current == targetVersion) {
                    version = targetVersion + 1
                    return true
                }
                arr = waiters
                targetVersion = current
            }
        }
    }

    override suspend fun await(context: ErrorScope) {
        val waiterNode = synchronized(this) {
            var w = waiters
            if (w == null) {
                // Capacity starts at 2 and doubles when every slot is taken: 2, 4, 8.
                w = arrayOfNulls<WaiterNode>(2)
                waiters = w
            } else if (waiterCount >= w.size) {
                w = w.copyOf(w.size * 2)
                waiters = w
            }
            var idx = waitIndex
            var node: WaiterNode
            // Scans from waitIndex, wrapping at the end, and claims the first slot whose reference
            // is null by setting it to NONE.
            do {
                var slotNode = w[idx]
                if (slotNode == null) {
                    slotNode = WaiterNode()
                    w[idx] = slotNode
                }
                node = slotNode
                idx++
                if (idx >= w.size) idx = 0
                val allocated = if (node.slot.get() != null) {
                    false
                } else {
                    node.slot.set(CoroutineLauncher.NONE)
                    true
                }
            } while (!allocated)
            waitIndex = idx
            waiterCount++
            node
        }

        // The last raw state emitted; a new value is emitted only when it differs by equals.
        var lastVersion: Any? = null
        try {
            val job = coroutineContext[Job]
            while (true) {
                val current = UnsafeHolder.unsafe.getObjectVolatile(this, stateOffset)
                if (job != null && !job.isActive()) throw job.getCancellationException()
                if (lastVersion == null || lastVersion != current) {
                    val translated = if (current === ViewAndCoroutineUtils.NULL_SYMBOL) null else current
                    context.emit(translated)
                    lastVersion = current
                }
                val ref = waiterNode.slot
                // Swapping in NONE consumes a PENDING flag, and then the loop rereads state
                // without suspending.
                val old = ref.getAndSet(CoroutineLauncher.NONE)!!
                if (old === CoroutineLauncher.PENDING) continue

                // Installs the continuation by CAS from NONE. If a writer changed the slot first,
                // it resumes at once so the change is not missed.
                suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
                    val cancellable = CancellableContinuation(1, continuation.intercepted())
                    cancellable.initCancellability()
                    while (true) {
                        if (ref.compareAndSet(CoroutineLauncher.NONE, cancellable)) break
                        val s = ref.get()
                        if (s !== CoroutineLauncher.NONE) {
                            cancellable.resume(Unit)
                            break
                        }
                    }
                    cancellable.getResult()
                }
            }
        } finally {
            // On every exit, including cancellation, the slot goes back to null for reuse.
            val resumes = synchronized(this) {
                waiterCount--
                if (waiterCount == 0) waitIndex = 0
                waiterNode.slot.set(null)
                SlotResumes.EMPTY
            }
            for (waiter in resumes) {
                waiter?.resume(Unit)
            }
        }
    }

    override fun fuse(context: CoroutineContext, capacity: Int, overflow: BufferPolicy): Channel {
        // Capacity -2, 0 or 1 with DROP_OLDEST returns this holder itself; any other setting goes
        // to ChannelFusion.fuseFlow.
        if ((capacity == -2 || capacity >= 0 && capacity < 2) && overflow == BufferPolicy.DROP_OLDEST) return this
        return ChannelFusion.fuseFlow(this, context, capacity, overflow)
    }

    override suspend fun emit(value: Any?) {
        // Null is encoded so it stays distinct from casState's null "no expectation" argument.
        val normalized = value ?: ViewAndCoroutineUtils.NULL_SYMBOL
        casState(null, normalized)
    }

    companion object {
        /**
         * Offset of the backing field, used for every Unsafe volatile read and write of the state.
         */
        @JvmField
        val stateOffset: Long =
            UnsafeHolder.unsafe.objectFieldOffset(
                AtomicStateQueue::class.java.getDeclaredField("_state\$volatile")
            )
    }
}
