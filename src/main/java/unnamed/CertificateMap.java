/*
 * Groups X509 certificates by subject principal. The constructor walks the arguments in order and
 * puts each certificate into a LinkedHashSet keyed by its subject. Principals and certificates
 * therefore keep their first-seen order, and a repeated certificate is stored once. Equality and
 * hash code come only from that map.
 */
package unnamed;

import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

public final class CertificateMap {
   public final LinkedHashMap certsByPrincipal;

   public CertificateMap(X509Certificate... certificates) {
      LinkedHashMap map = new LinkedHashMap();
      for (X509Certificate certificate : certificates) {
         X500Principal principal = certificate.getSubjectX500Principal();
         Object certs = map.get(principal);
         if (certs == null) {
            certs = new LinkedHashSet();
            map.put(principal, certs);
         }

         ((Set)certs).add(certificate);
      }

      this.certsByPrincipal = map;
   }

   @Override
   public final boolean equals(Object other) {
      // Map and Set equality ignore order, so two maps with the same certificates given in
      // different orders are equal.
      return other == this || other instanceof CertificateMap && ((CertificateMap)other).certsByPrincipal.equals(this.certsByPrincipal);
   }

   @Override
   public final int hashCode() {
      return this.certsByPrincipal.hashCode();
   }
}
