/*
 * A two-argument suspend lambda for the app update flow, with the untyped owner and info cast
 * differently by each mode. Mode 0 reads them as an AppUpdater and a PendingRelease and runs
 * PackageVerificationTask on Dispatchers.IO. It then either reports the failure or offers the
 * verified file for install. Mode 1 reads them as an AppUpdater and the CoroutineScope receiver
 * and polls DownloadManager once a second. Mode 2 reads them as a MainActivity and a
 * DownloadSnapshot and stores the snapshot through DownloadDao.saveProgress.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package unnamed

import android.app.DownloadManager
import android.content.SharedPreferences

import com.kh.browser.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlin.coroutines.Continuation as to
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda as f61
import kotlin.Function2 as g40

import java.io.File

// mode 0：校验已下载的更新包并提示安装；1：轮询更新包的下载状态；2：保存下载进度快照
class UpdatePackageVerifier(
    val owner: Any?,
    val downloadId: Long,
    var info: Any?,
    completion: to<*>?,
    val mode: Int
) : f61(2, completion as to<Any?>?), g40<Any?, Any?, Any?> {
    /**
     * Each mode uses 0 to start and 1 to resume after its single suspension point; in mode 1 that
     * point is reached again on every pass of the loop.
     */
    var label = 0

    /**
     * Mode 1 leaves info null here; create then fills it with the receiver, which invokeSuspend
     * casts to CoroutineScope.
     */
    constructor(installer: AppUpdater, downloadId: Long, completion: to<*>?) :
        this(installer, downloadId, null, completion, 1)

    override fun invoke(scope: Any?, continuation: Any?): Any? {
        val unit = Unit
        val completion = continuation as to<*>?
        return when (mode) {
            0 -> (create(scope, completion!!) as UpdatePackageVerifier).invokeSuspend(Result.success(unit))
            1 -> (create(scope, completion!!) as UpdatePackageVerifier).invokeSuspend(Result.success(unit))
            else -> (create(scope, completion!!) as UpdatePackageVerifier).invokeSuspend(Result.success(unit))
        }
    }

    override fun create(value: Any?, completion: to<*>): to<Unit> {
        return when (mode) {
            0 -> UpdatePackageVerifier(owner, downloadId, info, completion, 0)
            1 -> {
                // Only mode 1 takes the receiver argument; modes 0 and 2 copy info as it was
                // given.
                val verifier = UpdatePackageVerifier(owner as AppUpdater, downloadId, completion)
                verifier.info = value
                verifier
            }
            else -> UpdatePackageVerifier(owner, downloadId, info, completion, 2)
        }
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val unit = Unit
        val suspended = COROUTINE_SUSPENDED
        when (mode) {
            0 -> {
                val release = info as PendingRelease
                val installer = owner as AppUpdater
                val label = this.label
                val outcome: Any?
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                    // On resume, the task's result arrives in result and becomes the outcome.
                    outcome = result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val task = PackageVerificationTask(installer, downloadId, release, null)
                    this.label = 1
                    outcome = CoroutineLauncher.withContext(Dispatchers.IO, task as g40<Any?, Any?, Any?>, this)
                    if (outcome === suspended) {
                        return suspended
                    }
                }
                // The task hands back a Result wrapping the verified File.
                val value = outcome as Result<*>
                val error = value.exceptionOrNull()
                if (error != null) {
                    installer.clearPendingState()
                    val message = error.message
                    // The second text falls back to a fixed string when the exception has no
                    // message.
                    installer.showMessage("更新包校验失败", message ?: "下载文件不完整", null)
                }
                // Only one of the failure branch and the success branch can run for a given
                // Result.
                if (value.isSuccess) {
                    val file = value.getOrNull() as File
                    // With installed version code 120 and release versionCode 120, the pending
                    // state is cleared and no dialog is shown; the dialog appears only when the
                    // installed code is lower.
                    if (installer.installedVersionCode() >= release.versionCode) {
                        installer.clearPendingState()
                    } else {
                        // The dialog gets two actions: InstallPackageAction with the verified
                        // file, and UpdaterAction kind 2.
                        AppUpdater.showUpdateDialog(
                            installer,
                            "更新已就绪",
                            "v${release.versionName} 已通过哈希、包名和签名校验",
                            "安装后会替换当前版本。若系统询问，请允许“看海浏览器”安装应用。",
                            "安装说明",
                            "立即安装",
                            "稍后安装",
                            null,
                            InstallPackageAction(0, installer, file),
                            UpdaterAction(installer, 2),
                            null,
                            0x200
                        )
                    }
                }
                return unit
            }
            1 -> {
                val installer = owner as AppUpdater
                val scope = info as CoroutineScope
                val label = this.label
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    // A failure on resume, such as the delay being cancelled, clears
                    // isWatchingDownload before it is rethrown.
                    try {
                        result.getOrThrow()
                    } catch (e: Throwable) {
                        installer.isWatchingDownload = false
                        throw e
                    }
                } else {
                    result.getOrThrow()
                }
                try {
                    // The condition is checked again after every one-second delay. With
                    // pending_download_id at 42 and downloadId 42 the loop goes on, and once the
                    // stored id changes or the scope stops being active the loop ends.
                    while (scope.isActive && (installer.preferenceStore.delegate as SharedPreferences).getLong(
                            "pending_download_id",
                            0L
                        ) == downloadId
                    ) {
                        // A null status, or any status other than successful or failed, leaves the
                        // loop waiting for the next pass.
                        val status = installer.queryDownloadStatus(downloadId)
                        if (status != null && status == DownloadManager.STATUS_SUCCESSFUL) {
                            installer.checkDownloadCompletion()
                            break
                        }
                        if (status != null && status == DownloadManager.STATUS_FAILED) {
                            installer.clearPendingState()
                            installer.showMessage("下载失败", "更新包下载失败，请稍后重试。", null)
                            break
                        }
                        // info is written back before suspending, because the resumed call reads
                        // the scope from this field.
                        this.info = scope
                        this.label = 1
                        if (CoroutineLauncher.delay(1000L, this) === suspended) {
                            return suspended
                        }
                    }
                } catch (e: Throwable) {
                    installer.isWatchingDownload = false
                    throw e
                }
                // Each exit path, whether the loop ends, breaks or throws, leaves
                // isWatchingDownload false.
                installer.isWatchingDownload = false
                return unit
            }
            else -> {
                val snapshot = info as DownloadSnapshot
                val label = this.label
                var outcome: Any? = unit
                if (label != 0) {
                    // Label 1: saveProgress has finished, so only a failure matters; success
                    // leaves the outcome at Unit.
                    if (label == 1) {
                        result.getOrThrow()
                    } else {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    result.getOrThrow()
                    val activity = owner as MainActivity
                    val repository = activity.getDatabase().downloadDao()
                    this.label = 1
                    // The id is stored as its decimal string and the state as its enum name.
                    if (DownloadDao.saveProgress(
                            repository,
                            downloadId.toString(),
                            snapshot.state.name,
                            snapshot.downloadedBytes,
                            snapshot.totalBytes,
                            snapshot.reason,
                            snapshot.resumeSupported,
                            this,
                            32
                        ) === suspended
                    ) {
                        // When saveProgress does not suspend, its return value is dropped and Unit
                        // is returned.
                        outcome = suspended
                    }
                }
                return outcome
            }
        }
    }
}
