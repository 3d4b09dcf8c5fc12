/*
 * Tests CertChainCleaner with generated certificates: a root, an intermediate the root signs and a
 * leaf the intermediate signs, with only the root in the trust index. A chain sent out of order
 * with a stray certificate must come back as leaf, intermediate, root. A chain to an unknown root,
 * or one that is too long, must be refused.
 */
package pl.zenteno.android.sennik;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.List;
import javax.net.ssl.SSLPeerUnverifiedException;
import okhttp3.internal.tls.BasicTrustRootIndex;
import okhttp3.tls.HeldCertificate;
import org.junit.Test;

public class CertChainCleanerTest {
  /**
   * Fields are built in order, so each issuer exists before the certificate it signs.
   */
  private final HeldCertificate root = cert(null);
  private final HeldCertificate inter = cert(root);
  private final HeldCertificate leaf = cert(inter);
  private final CertChainCleaner cleaner =
      new CertChainCleaner(new BasicTrustRootIndex(root.certificate()));

  private static HeldCertificate cert(HeldCertificate issuer) {
    HeldCertificate.Builder builder = new HeldCertificate.Builder();
    // With no issuer the builder makes a self-signed certificate, which can serve as a trust root.
    return (issuer == null ? builder : builder.signedBy(issuer)).build();
  }

  @Test public void rebuildsTheChainToTheTrustRoot() throws Exception {
    // stray is signed by root but signs nothing in the chain, so it is dropped; the root, which is
    // not sent, is added from the trust index.
    Certificate stray = cert(root).certificate();
    assertEquals(asList(leaf.certificate(), inter.certificate(), root.certificate()),
        cleaner.clean(asList(leaf.certificate(), stray, inter.certificate()), "sen"));
  }

  @Test public void refusesAnUntrustedOrTooLongChain() {
    // other trusts a new, unrelated root, so the real chain can't reach it.
    CertChainCleaner other = new CertChainCleaner(new BasicTrustRootIndex(cert(null).certificate()));
    assertThrows(SSLPeerUnverifiedException.class,
        () -> other.clean(asList(leaf.certificate(), inter.certificate()), "sen"));

    List<Certificate> chain = new ArrayList<>();
    HeldCertificate issuer = root;
    // Ten certificates, each signed by the one before, are inserted at the front so the chain
    // starts at the deepest one.
    for (int i = 0; i < 10; i++) {
      issuer = cert(issuer);
      chain.add(0, issuer.certificate());
    }
    SSLPeerUnverifiedException e =
        assertThrows(SSLPeerUnverifiedException.class, () -> cleaner.clean(chain, "sen"));
    assertEquals(true, e.getMessage().startsWith("Certificate chain too long"));
  }
}
