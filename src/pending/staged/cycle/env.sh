export EXTRA_menu="/tmp/menu_new/install-buildMenuItems.java /tmp/menu_new/install-showToolOrderSheet.java"
export EXTRA_settings="/tmp/cycle/settings-extra.java"
export EXTRA_library="/work/main/src/pending/staged/library-q1.java"
export EXTRA_account="/tmp/cycle/account-extra.java"
