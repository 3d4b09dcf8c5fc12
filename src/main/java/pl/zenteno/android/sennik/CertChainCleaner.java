package pl.zenteno.android.sennik;

import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.internal.tls.CertificateChainCleaner;
import okhttp3.internal.tls.TrustRootIndex;

/**
 * Rebuilds the peer's chain so it links the first certificate to a trust root by following issuer
 * signatures, not the order the peer sent.
 */
public final class CertChainCleaner extends CertificateChainCleaner {

  public final TrustRootIndex trustRootIndex;

  public CertChainCleaner(TrustRootIndex trustRootIndex) {
    this.trustRootIndex = trustRootIndex;
  }

  @Override public List<Certificate> clean(List<Certificate> chain, String hostname)
      throws SSLPeerUnverifiedException {
    Deque<Certificate> queue = new ArrayDeque<>(chain);
    List<Certificate> result = new ArrayList<>();
    // The first certificate always stays first; an empty chain makes removeFirst throw
    // NoSuchElementException.
    result.add(queue.removeFirst());
    boolean foundTrustedCertificate = false;

    followIssuerChain:
    for (int c = 0; c < 9; c++) {
      X509Certificate toVerify = (X509Certificate) result.get(result.size() - 1);

      // If this cert has been signed by a trusted cert, use that. Add the trusted certificate to the
      // end of the chain unless it's already present. (That would happen if the first certificate
      // in the chain itself is a self-signed and trusted CA certificate.)
      X509Certificate trustedCert = trustRootIndex.findByIssuerAndSignature(toVerify);
      if (trustedCert != null) {
        if (result.size() > 1 || !toVerify.equals(trustedCert)) {
          result.add(trustedCert);
        }
        if (isSignedBy(trustedCert, trustedCert)) {
          return result; // The trusted cert is self-signed, so the chain is complete.
        }
        foundTrustedCertificate = true;
        // A trusted cert that isn't self-signed may have its own issuer in the chain, so the walk
        // goes on.
        continue;
      }

      // Search for a certificate in the chain that signed this certificate. This is typically the
      // next element in the chain, but it could be any element.
      for (Iterator<Certificate> i = queue.iterator(); i.hasNext();) {
        X509Certificate signingCert = (X509Certificate) i.next();
        if (isSignedBy(toVerify, signingCert)) {
          // Removing the used signer means no certificate can be linked twice, so a cycle in the
          // chain can't loop.
          i.remove();
          result.add(signingCert);
          continue followIssuerChain;
        }
      }

      if (foundTrustedCertificate) {
        return result; // A trusted certificate was found earlier, so the partial chain is accepted.
      }

      // The last link isn't trusted, and neither is the chain.
      throw new SSLPeerUnverifiedException("Failed to find a trusted cert that signed " + toVerify);
    }

    throw new SSLPeerUnverifiedException("Certificate chain too long: " + result);
  }

  /**
   * Returns true when the first certificate names the second as issuer and its signature verifies
   * with the second's public key; any verification error gives false.
   */
  public final boolean isSignedBy(X509Certificate intermediate, X509Certificate toVerify) {
    // Verify the issuer/issuee relationship first.
    if (!intermediate.getIssuerDN().equals(toVerify.getSubjectDN())) {
      return false;
    }

    try {
      intermediate.verify(toVerify.getPublicKey());
      return true;
    } catch (GeneralSecurityException e) {
      return false;
    }
  }

  @Override public boolean equals(Object other) {
    if (other == this) return true;
    return other instanceof CertChainCleaner
        && ((CertChainCleaner) other).trustRootIndex.equals(trustRootIndex);
  }

  @Override public int hashCode() {
    return trustRootIndex.hashCode();
  }
}
