package unnamed;

import javax.net.ssl.SSLSocket;

/**
 * Never claims a socket, because matchesSocket always returns false, yet buildTls still returns a
 * new adapter.
 */
public final class SocketPlatformAdapter implements PlatformSocketFactory {
   @Override
   public final boolean matchesSocket(SSLSocket socket) {
      // reading the flag initializes SocketAdapterImpl; the value is not used
      boolean supported = SocketAdapterImpl.supported;
      return false;
   }

   @Override
   public final SocketAdapter buildTls(SSLSocket socket) {
      return new SocketAdapterImpl();
   }
}
