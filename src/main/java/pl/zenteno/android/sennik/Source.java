/*
 * Declares a byte source that reads into an okio Buffer, exposes its timeout, and can be closed.
 */
package pl.zenteno.android.sennik;

import java.io.Closeable;
import java.io.IOException;

import okio.Buffer;
import okio.Timeout;

public interface Source extends Closeable {
  long read(Buffer sink, long byteCount);

  /** Returns the timeout for this source. */
  Timeout timeout();

  @Override void close() throws IOException;
}
