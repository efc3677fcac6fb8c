/*
 * Reads frames until nextFrame returns false, and the first frame must be the SETTINGS preface. On
 * every exit it closes the connection with codes chosen by how reading ended, then closes the
 * reader quietly.
 */
package unnamed;

import java.io.IOException;

public final class FrameReaderTask implements ActionTask {
  public final Connection connection;
  public final FrameReader reader;

  public FrameReaderTask(Connection connection, FrameReader reader) {
    super();
    this.connection = connection;
    this.reader = reader;
  }

  @Override
  public final Object call() {
    // INTERNAL_ERROR remains only when something other than an IOException escapes; that path
    // closes with it and rethrows.
    ErrorCode errorCode = ErrorCode.INTERNAL_ERROR;
    ErrorCode errorCode2 = ErrorCode.INTERNAL_ERROR;
    IOException iOException = null;
    try {
      if (!this.reader.nextFrame(true, this)) {
        throw new IOException("Required SETTINGS preface not received");
      }
      while (this.reader.nextFrame(false, this)) {}
      // A clean end of input closes with NO_ERROR as the first code and CANCEL as the second.
      errorCode = ErrorCode.NO_ERROR;
      errorCode2 = ErrorCode.CANCEL;
    } catch (IOException iOException2) {
      // An IOException, including a missing preface, sets PROTOCOL_ERROR for both codes and passes
      // the exception to close; it is not rethrown.
      iOException = iOException2;
      errorCode = ErrorCode.PROTOCOL_ERROR;
      errorCode2 = ErrorCode.PROTOCOL_ERROR;
    } catch (Throwable throwable) {
      this.connection.close(errorCode, errorCode2, iOException);
      Util.closeQuietly(this.reader);
      throw throwable;
    }
    this.connection.close(errorCode, errorCode2, iOException);
    Util.closeQuietly(this.reader);
    return Unit.INSTANCE;
  }
}
