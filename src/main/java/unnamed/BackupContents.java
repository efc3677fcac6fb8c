package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A backup file read back (ActivitySuspendTask 10): its bookmarks, quick-access tiles and
 * settings, in the names saveSettings (SaveSettingsCoroutine) writes them under.
 */
public final class BackupContents {
    public final Switches settings = new Switches();
    public final List<Record> records = new ArrayList<>();
    public final List<QuickAccessItem> entries = new ArrayList<>();

    /** One bookmark: title is its address, label its shown title, detail its folder, number its place. */
    public static final class Record {
        public final String id;
        public final String title;
        public final String label;
        public final String detail;
        public final int number;

        public Record(String id, String title, String label, String detail, int number) {
            this.id = id;
            this.title = title;
            this.label = label;
            this.detail = detail;
            this.number = number;
        }
    }

    /**
     * The settings block: search template, home page, new-tab page, content blocking mode;
     * desktop mode and auto-hiding bars; text zoom; tool order and hidden tools; the six gestures.
     */
    public static final class Switches {
        public String firstText = "";
        public String secondText = "";
        public String thirdText = "";
        public String fourthText = "balanced";
        public boolean firstFlag;
        public boolean secondFlag;
        public int number = 100;
        public final List<String> entryList = new ArrayList<>();
        public final List<String> itemList = new ArrayList<>();
        public boolean firstOption;
        public boolean secondOption;
        public boolean thirdOption;
        public boolean fourthOption;
        public boolean fifthOption;
        public boolean sixthOption;
    }
}
