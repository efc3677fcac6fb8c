/*
 * Fills, once at class initialization, a set of int tables that turn an enum constant's slot into
 * the 1-based case number a switch jumps to, one table per enum type. Each table is sized from
 * that enum's values() array, so Java's zero fill leaves any unassigned slot at 0, the no-match
 * value. Entries are written one per try block. After all tables are built, the SelectionMode
 * table is stored in the single public static field, which is the state callers read.
 */
package unnamed;

/**
 * Lookup tables for switches over enums. Each array has one slot per constant and holds the
 * 1-based case number for that slot. Slots never assigned stay 0, which matches no case.
 */
public abstract class EnumSwitchMaps {
    /**
     * Final and assigned once, at the end of the static block. For SelectionMode it holds slot 0
     * to case 3, slot 1 to case 1 and slot 2 to case 2, so a switch on the constant in slot 1
     * takes case 1.
     */
    public static final int[] $SwitchMap$unnamed$SelectionMode;

    static {
        // The catch clauses handle only NoSuchFieldError. An index past the end of a table throws
        // ArrayIndexOutOfBoundsException, which is not caught and fails class initialization, so
        // SelectionMode needs at least 3 constants for this table.
        int[] selectionModeMap = new int[SelectionMode.values().length];
        // Each entry is set separately, so one failing entry does not stop the rest of the tables.
        try {
            selectionModeMap[1] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            selectionModeMap[2] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            // Slot 0 gets the last case number. Case order need not follow slot order.
            selectionModeMap[0] = 3;
        } catch (NoSuchFieldError ignored) {}
        // Written in slot order, so case n belongs to slot n-1: slot 1 gives case 2.
        // ContentCategory needs at least 3 constants.
        int[] contentCategoryMap = new int[ContentCategory.values().length];
        try {
            contentCategoryMap[0] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            contentCategoryMap[1] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            contentCategoryMap[2] = 3;
        } catch (NoSuchFieldError ignored) {}
        // Only slots 1 and 2 are filled. Slot 0 stays 0 and matches no case.
        int[] connectionStateMap = new int[ConnectionState.values().length];
        // Reversed order: slot 2 takes case 1 and slot 1 takes case 2. Because slot 2 is written,
        // ConnectionState needs at least 3 constants.
        try {
            connectionStateMap[2] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            connectionStateMap[1] = 2;
        } catch (NoSuchFieldError ignored) {}
        // Two cases, for slots 0 and 1. Any further SyncDirection constant keeps 0 and matches no
        // case.
        int[] syncDirectionMap = new int[SyncDirection.values().length];
        try {
            syncDirectionMap[0] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            syncDirectionMap[1] = 2;
        } catch (NoSuchFieldError ignored) {}
        // Slots 0 through 4 are all written, so DownloadStatus needs at least 5 constants. Traced:
        // slot 4 reads 3 and slot 1 reads 4.
        int[] downloadStatusMap = new int[DownloadStatus.values().length];
        // Case numbers here run in a different order from the slots, for example slot 3 maps to
        // case 1 and slot 0 to case 5.
        try {
            downloadStatusMap[3] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            downloadStatusMap[2] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            downloadStatusMap[4] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            downloadStatusMap[1] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            downloadStatusMap[0] = 5;
        } catch (NoSuchFieldError ignored) {}
        // Same slot-order pattern as the ContentCategory table. An AgentRole constant in slot 3 or
        // later would read 0.
        int[] agentRoleMap = new int[AgentRole.values().length];
        try {
            agentRoleMap[0] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            agentRoleMap[1] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            agentRoleMap[2] = 3;
        } catch (NoSuchFieldError ignored) {}
        // Six entries in slot order. Slot 5 maps to case 6, the highest case in this table.
        int[] messageKindMap = new int[MessageKind.values().length];
        try {
            messageKindMap[0] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            messageKindMap[1] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            messageKindMap[2] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            messageKindMap[3] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            messageKindMap[4] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            messageKindMap[5] = 6;
        } catch (NoSuchFieldError ignored) {}
        int[] themeModeMap = new int[ThemeMode.values().length];
        try {
            themeModeMap[0] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            themeModeMap[1] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            themeModeMap[2] = 3;
        } catch (NoSuchFieldError ignored) {}
        // Eight entries in slot order, so MenuAction needs at least 8 constants. Slot 7 gives case
        // 8.
        int[] menuActionMap = new int[MenuAction.values().length];
        try {
            menuActionMap[0] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            menuActionMap[1] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            menuActionMap[2] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            menuActionMap[3] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            menuActionMap[4] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            menuActionMap[5] = 6;
        } catch (NoSuchFieldError ignored) {}
        try {
            menuActionMap[6] = 7;
        } catch (NoSuchFieldError ignored) {}
        try {
            menuActionMap[7] = 8;
        } catch (NoSuchFieldError ignored) {}
        // Four entries, slots 0 to 3, with case equal to slot plus one, so slot 3 gives 4.
        int[] errorKindMap = new int[ErrorKind.values().length];
        try {
            errorKindMap[0] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            errorKindMap[1] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            errorKindMap[2] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            errorKindMap[3] = 4;
        } catch (NoSuchFieldError ignored) {}
        int[] toolCallStateMap = new int[ToolCallState.values().length];
        // Slots 0 and 1 stay 0, so those constants match no case.
        try {
            // The highest slot written is 6, so ToolCallState needs at least 7 constants. Slot 6
            // gives case 3 and slot 2 gives case 4.
            toolCallStateMap[3] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            toolCallStateMap[4] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            toolCallStateMap[6] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            toolCallStateMap[2] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            toolCallStateMap[5] = 5;
        } catch (NoSuchFieldError ignored) {}
        // Eleven entries over slots 0 to 10, so AgentEventType needs at least 11 constants. Slots
        // 1, 9 and 10 take cases 1 to 3. Slots 2 to 8 then take cases 4 to 10 in order, so slot 5
        // gives 7.
        int[] agentEventTypeMap = new int[AgentEventType.values().length];
        try {
            agentEventTypeMap[1] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            agentEventTypeMap[9] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            agentEventTypeMap[10] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            agentEventTypeMap[2] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            agentEventTypeMap[3] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            agentEventTypeMap[4] = 6;
        } catch (NoSuchFieldError ignored) {}
        try {
            agentEventTypeMap[5] = 7;
        } catch (NoSuchFieldError ignored) {}
        try {
            agentEventTypeMap[6] = 8;
        } catch (NoSuchFieldError ignored) {}
        try {
            agentEventTypeMap[7] = 9;
        } catch (NoSuchFieldError ignored) {}
        try {
            agentEventTypeMap[8] = 10;
        } catch (NoSuchFieldError ignored) {}
        try {
            // Slot 0 maps to case 11, after all the other slots.
            agentEventTypeMap[0] = 11;
        } catch (NoSuchFieldError ignored) {}
        // Three entries in slot order for RunStatus. Slot 2 gives case 3.
        int[] runStatusMap = new int[RunStatus.values().length];
        try {
            runStatusMap[0] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            runStatusMap[1] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            runStatusMap[2] = 3;
        } catch (NoSuchFieldError ignored) {}
        // ImportSource uses the same slot-order pattern: slot 0 gives 1, and slot 2 gives 3.
        int[] importSourceMap = new int[ImportSource.values().length];
        try {
            importSourceMap[0] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            importSourceMap[1] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            importSourceMap[2] = 3;
        } catch (NoSuchFieldError ignored) {}
        // Slot 0 gives case 1, and slots 2 to 5 keep their own index as their case number. Slot 1
        // comes last with case 6. CommandType needs at least 6 constants.
        int[] commandTypeMap = new int[CommandType.values().length];
        try {
            commandTypeMap[0] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            commandTypeMap[2] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            commandTypeMap[3] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            commandTypeMap[4] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            commandTypeMap[5] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            // Slot 1 maps to the last case, 6.
            commandTypeMap[1] = 6;
        } catch (NoSuchFieldError ignored) {}
        // Stored after every table above has been filled, so the final field is assigned exactly
        // once. If any uncaught error stops the block earlier, class initialization fails and the
        // field is never read.
        $SwitchMap$unnamed$SelectionMode = selectionModeMap;
    }
}
