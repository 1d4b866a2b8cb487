package unnamed;

import java.io.UnsupportedEncodingException;

public final class UrlEncoder
{
  /**
   * Characters kept as they are besides letters and digits. "&" and "=" are among them, because
   * callers hand over whole "name=value&name=value" strings.
   */
  private static final String KEPT = "-_.*&=";

  /**
   * Form-encodes the UTF-8 bytes of text: a space becomes "+", other characters "%xx".
   */
  public static String encode(String text)
  {
    return encode(text, KEPT);
  }

  /**
   * Form-encodes one value, in which "&" and "=" are encoded too.
   */
  public static String encodeValue(String text)
  {
    return encode(text, "-_.*");
  }

  private static String encode(String text, String kept)
  {
    byte[] bytes;
    try {
      bytes = text.getBytes("UTF-8");
    } catch (UnsupportedEncodingException e) {
      bytes = text.getBytes();
    }

    StringBuffer result = new StringBuffer();
    for (int i = 0; i < bytes.length; i++) {
      char c = (char)(bytes[i] & 0xff);
      if (((c >= 'a') && (c <= 'z')) || ((c >= 'A') && (c <= 'Z')) || ((c >= '0') && (c <= '9')) || (kept.indexOf(c) != -1)) {
        result.append(c);
      } else if (c == ' ') {
        result.append('+');
      } else {
        result.append('%').append(Digest.toHexString(new byte[] { bytes[i] }));
      }
    }
    return result.toString();
  }
}
