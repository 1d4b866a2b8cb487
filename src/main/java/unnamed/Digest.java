/*
 * Computes an MD5 digest: the constructor feeds each byte to update, which fills the 64-byte
 * buffer of an MD5Context and calls transform on each full block to fold it into the four state
 * words. digest() pads a copy of that context, so the running state is left untouched.
 */
package unnamed;

/**
 * MD5 (RFC 1321) of the bytes given to the constructor.
 */
public final class Digest
{
  /**
   * Four rotation amounts per round; transform picks one from the round i>>4 and the position i&3.
   */
  private static final int[] SHIFTS = { 7, 12, 17, 22, 5, 9, 14, 20, 4, 11, 16, 23, 6, 10, 15, 21 };
  private static final int[] SINES = new int[64];
  private static final String HEX_DIGITS = "0123456789abcdef";

  private final MD5Context context = new MD5Context();

  static
  {
    // the integer part of 2^32 * abs(sin(i + 1)), i in radians
    for (int i = 0; i < 64; i++) {
      // Going through long keeps values above 2^31-1 as their low 32 bits, where a direct
      // double-to-int cast would stop at Integer.MAX_VALUE.
      SINES[i] = (int)(long)(Math.abs(Math.sin(i + 1)) * 4294967296.0);
    }
  }

  public Digest(byte[] data)
  {
    for (int i = 0; i < data.length; i++) {
      update(this.context, data[i]);
    }
  }

  /**
   * Pads a copy of the running state, so the digest can be taken again.
   */
  public final byte[] digest()
  {
    MD5Context copy = new MD5Context(this.context);
    // Taken before padding, because the padding bytes also raise byteCount.
    long bitCount = copy.byteCount << 3;

    update(copy, (byte)0x80);
    // For example, 3 data bytes plus 0x80 leave byteCount at 4, so 52 zeros follow to reach 56.
    while ((copy.byteCount & 63) != 56) {
      update(copy, (byte)0);
    }
    for (int i = 0; i < 8; i++) {
      update(copy, (byte)(bitCount >>> (8 * i)));
    }

    byte[] result = new byte[16];
    for (int i = 0; i < 16; i++) {
      // Little-endian, so result byte 5 is the second-lowest byte of state[1].
      result[i] = (byte)(copy.state[i >> 2] >>> (8 * (i & 3)));
    }
    return result;
  }

  /**
   * Lower-case hexadecimal, two digits a byte.
   */
  public static String toHexString(byte[] bytes)
  {
    StringBuffer result = new StringBuffer();
    for (int i = 0; i < bytes.length; i++) {
      result.append(HEX_DIGITS.charAt((bytes[i] >> 4) & 15)).append(HEX_DIGITS.charAt(bytes[i] & 15));
    }
    return result.toString();
  }

  private static void update(MD5Context context, byte value)
  {
    context.buffer[(int)(context.byteCount & 63)] = value;
    context.byteCount++;
    if ((context.byteCount & 63) == 0) {
      transform(context);
    }
  }

  private static void transform(MD5Context context)
  {
    int[] words = new int[16];
    for (int i = 0; i < 64; i++) {
      words[i >> 2] |= (context.buffer[i] & 0xff) << (8 * (i & 3));
    }

    int a = context.state[0];
    int b = context.state[1];
    int c = context.state[2];
    int d = context.state[3];

    for (int i = 0; i < 64; i++) {
      int f;
      int g;
      if (i < 16) {
        f = (b & c) | (~b & d);
        g = i;
      } else if (i < 32) {
        f = (d & b) | (~d & c);
        g = (5 * i + 1) & 15;
      } else if (i < 48) {
        f = b ^ c ^ d;
        g = (3 * i + 5) & 15;
      } else {
        f = c ^ (b | ~d);
        g = (7 * i) & 15;
      }
      int sum = a + f + SINES[i] + words[g];
      // For example, i=20 is round 1, position 0, so it uses SHIFTS[4].
      int shift = SHIFTS[((i >> 4) << 2) | (i & 3)];
      a = d;
      d = c;
      c = b;
      b += (sum << shift) | (sum >>> (32 - shift));
    }

    context.state[0] += a;
    context.state[1] += b;
    context.state[2] += c;
    context.state[3] += d;
  }
}
