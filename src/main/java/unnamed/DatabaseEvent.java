/*
 * Names the database lifecycle callbacks, in the order they are declared.
 */
package unnamed;

public enum DatabaseEvent {
   ON_CONFIGURE(),
   ON_CREATE(),
   ON_UPGRADE(),
   ON_DOWNGRADE(),
   ON_OPEN();
}
