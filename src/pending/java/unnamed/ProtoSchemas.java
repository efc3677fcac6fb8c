/*
 * Holds one shared message schema, created when the class is first initialised.
 */
package unnamed;

public abstract class ProtoSchemas {
    public static final MessageSchema schema = new MessageSchema(ProtoTypes.STRING, ProtoTypes.MESSAGE, MessageDefaults.defaultInstance());
}
