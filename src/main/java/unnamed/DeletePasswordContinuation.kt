/*
 * Runs as a suspend block that ignores its CoroutineScope and passes only the account's id to the
 * activity's repository.
 */
package unnamed

import com.kh.browser.MainActivity

import kotlinx.coroutines.CoroutineScope

/** 按 [kind] 对已保存账号执行仓库操作：0 只标记账号已使用，其余情况删除账号并提示。 */
class DeletePasswordContinuation(
    private val activity: MainActivity,
    private val account: SavedCredential,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> activity.repository.markUsed(
                account.id,
            )
            else -> {
                activity.repository.delete(
                    account.id,
                )
                // Shown only after delete returns without throwing.
                activity.showToast("密码已删除")
            }
        }
    }
}
