package unnamed;

/**
 * The owner handed to BrowserDatabaseQuery's kind 11 constructor. The first commit names no member
 * of it and the constructor does not keep it, so it only marks that form.
 */
public final class Channel2 {
}
