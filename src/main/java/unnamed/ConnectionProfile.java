package unnamed;

/** The API a model endpoint speaks; the ordinal picks the default base URL in the settings dialog. */
public enum ConnectionProfile {
    OPENAI_COMPATIBLE,
    ANTHROPIC,
    GEMINI
}
