/*
 * Declares three constants in a fixed order, with no fields or methods.
 */
package unnamed;

public enum TransactionMode {
  DEFERRED,
  IMMEDIATE,
  EXCLUSIVE
}
