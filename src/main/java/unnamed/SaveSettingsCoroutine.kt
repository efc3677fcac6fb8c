/*
 * Writes a ListState into the activity's storage. First, each record in state.records is inserted
 * into the bookmark store. Then each settings value is passed to Launchers.update together with
 * the activity's data store. Every call suspends in turn, so the writes happen one after another
 * in the order shown.
 */
package unnamed

import com.kh.browser.MainActivity
// The settings area's save blocks, under the names this file gives them.
import unnamed.BackupContents as ListState
import unnamed.PreferenceSaveContinuation as LoadListTask
import unnamed.SettingsWriter as StoreCoroutineHelper
import unnamed.BackupExportCoroutine as ScopeLaunchCoroutine
import unnamed.TextZoomSave as IntPreferenceWrite
import unnamed.SetSettingSave as SetPreferenceWrite
import unnamed.GestureSettingsSave as FlagsPreferenceWrite

internal suspend fun saveSettings(state: ListState, activity: MainActivity) {
    val switches = state.settings
    val items = state.records
    for (item in items) {
        val store = activity.appDatabase().bookmarkStore()
        var id = item.id
        // A blank id gets a fresh random UUID, so records without an id are still inserted with
        // their own key.
        if (StringUtils.isBlank(id)) {
            id = java.util.UUID.randomUUID().toString()
        }
        val title = item.title
        val label = item.label
        // A blank label falls back to the title; for example, label "" with title "News" stores
        // "News" as both.
        store.insert(
            BookmarkRecord(id, title, if (StringUtils.isBlank(label)) item.title else label, item.detail, item.number)
        )
    }
    // state.entries is written unconditionally, even when it is empty.
    Launchers.update(Settings.dataStore(activity.preferences().context), StoreCoroutineHelper(state.entries, null, 0))
    // A blank firstText is replaced by activity.defaultText before it is written.
    val key = if (StringUtils.isBlank(switches.firstText)) activity.defaultText else switches.firstText
    Launchers.update(Settings.dataStore(activity.preferences().context), LoadListTask(key, null, 5))
    Launchers.update(Settings.dataStore(activity.preferences().context), LoadListTask(switches.secondText, null, 3))
    Launchers.update(Settings.dataStore(activity.preferences().context), LoadListTask(switches.thirdText, null, 4))
    Launchers.update(Settings.dataStore(activity.preferences().context), ScopeLaunchCoroutine(switches.firstFlag, null, 2))
    Launchers.update(Settings.dataStore(activity.preferences().context), IntPreferenceWrite(switches.number, null))
    val entryList = switches.entryList
    // An empty entryList skips this write entirely, unlike itemList below, which is always
    // written.
    if (!entryList.isEmpty()) {
        Launchers.update(
            Settings.dataStore(activity.preferences().context),
            StoreCoroutineHelper(MainActivity.copyToList(entryList), null, 1)
        )
    }
    Launchers.update(
        Settings.dataStore(activity.preferences().context),
        SetPreferenceWrite(MainActivity.copyToSet(switches.itemList), null, 1)
    )
    Launchers.update(Settings.dataStore(activity.preferences().context), ScopeLaunchCoroutine(switches.secondFlag, null, 0))
    Launchers.update(Settings.dataStore(activity.preferences().context), LoadListTask(switches.fourthText, null, 1))
    Launchers.update(
        Settings.dataStore(activity.preferences().context),
        FlagsPreferenceWrite(
            switches.firstOption,
            switches.secondOption,
            switches.thirdOption,
            switches.fourthOption,
            switches.fifthOption,
            switches.sixthOption,
            null
        )
    )
}
