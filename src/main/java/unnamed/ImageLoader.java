package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.InputConnection;
import javax.microedition.lcdui.Image;

/**
 * Loads a picture from a URL. HttpClient turns the body into text, which would spoil the bytes,
 * so the picture is read over its own connection.
 */
public final class ImageLoader
{
  public Image image = null;
  private String url;

  public ImageLoader(String url)
  {
    this.url = url;
  }

  public final void load()
    throws IOException
  {
    InputConnection connection = (InputConnection)Connector.open(this.url, Connector.READ);
    InputStream input = null;
    try {
      input = connection.openInputStream();
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];
      int count;
      while ((count = input.read(buffer)) != -1) {
        bytes.write(buffer, 0, count);
      }
      byte[] data = bytes.toByteArray();
      this.image = Image.createImage(data, 0, data.length);
    } finally {
      if (input != null) {
        input.close();
      }
      connection.close();
    }
  }
}
