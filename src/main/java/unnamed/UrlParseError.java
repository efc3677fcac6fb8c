/*
 * Six outcomes for rejecting a URL, from empty input to a bad port.
 */
package unnamed;

public enum UrlParseError {
  EMPTY,
  INVALID_URL,
  UNSUPPORTED_SCHEME,
  USER_INFO_NOT_ALLOWED,
  HOST_REQUIRED,
  INVALID_PORT;

  UrlParseError() {}
}
