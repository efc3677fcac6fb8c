/*
 * Abstract subclass of TraceUtil that declares no members of its own.
 */
package unnamed;

public abstract class ScannerBaseLoader extends TraceUtil {}
