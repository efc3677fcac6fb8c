package unnamed;

/** The entries of the image long-press menu, in the order LinkActionCallback builds their handlers. */
public enum AgentTaskAction {
    OPEN("打开图片"),
    OPEN_IN_NEW_TAB("在新标签页打开图片"),
    SAVE("保存图片"),
    SHARE("分享图片"),
    COPY_URL("复制图片网址"),
    SCAN_QR("识别图中二维码");

    public final String displayName;

    AgentTaskAction(String displayName) {
        this.displayName = displayName;
    }
}
