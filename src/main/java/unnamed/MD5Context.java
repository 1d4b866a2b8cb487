/*
 * Holds the running state of an MD5 computation: a 64-byte block buffer, four 32-bit chaining
 * words and a count of bytes processed.
 */
package unnamed;

public final class MD5Context
{
  public byte[] buffer;
  public int[] state;
  public long byteCount;

  public MD5Context()
  {
    this.buffer = new byte[64];

    this.byteCount = 0L;
    // MD5 initial chaining values
    this.state = new int[4];
    this.state[0] = 1732584193;
    this.state[1] = -271733879;
    this.state[2] = -1732584194;
    this.state[3] = 271733878;
  }

  public MD5Context(MD5Context paramMD5Context) {
    this();

    // this() allocates fresh arrays, so the copy shares no array with its source.
    for (int i = 0; i < this.buffer.length; i++) {
      this.buffer[i] = paramMD5Context.buffer[i];
    }
    for (int i = 0; i < this.state.length; i++) {
      this.state[i] = paramMD5Context.state[i];
    }
    this.byteCount = paramMD5Context.byteCount;
  }
}
