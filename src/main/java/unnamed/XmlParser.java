package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Pull parser over kXML 2. Events are kXML's: 1 end of document, 2 start tag, 3 end tag, 4 text.
 * name holds the tag name of the current event, and null at other events.
 */
public final class XmlParser
{
  public String name;
  private final KXmlParser parser = new KXmlParser();
  private boolean ended = false;

  public final void setInput(InputStream stream, String encoding)
    throws ParserException
  {
    try {
      this.parser.setInput(stream, encoding);
    } catch (XmlPullParserException e) {
      throw new ParserException(null, this, e);
    }
  }

  /**
   * Moves to the next event and returns it. Reading on after the end of the document has been
   * returned throws.
   */
  public final int next()
    throws IOException, ParserException
  {
    if (this.ended) {
      throw new ParserException("Read past the end of the document", this, null);
    }
    try {
      int event = this.parser.next();
      this.ended = (event == XmlPullParser.END_DOCUMENT);
      this.name = this.parser.getName();
      return event;
    } catch (XmlPullParserException e) {
      throw new ParserException(null, this, e);
    }
  }

  /**
   * Moves to the next start tag.
   */
  public final int nextTag()
    throws IOException, ParserException
  {
    int event;
    while ((event = next()) != XmlPullParser.START_TAG) {
    }
    return event;
  }

  /**
   * Throws unless the current event has that type, namespace and name; null matches any.
   */
  public final void require(int type, String namespace, String tagName)
    throws IOException, ParserException
  {
    try {
      this.parser.require(type, namespace, tagName);
    } catch (XmlPullParserException e) {
      throw new ParserException(null, this, e);
    }
  }

  /**
   * At a start tag, returns the element's text and moves to its end tag; at a text event, returns
   * that text.
   */
  public final String readText()
    throws IOException, ParserException
  {
    try {
      if (this.parser.getEventType() != XmlPullParser.START_TAG) {
        return this.parser.getText();
      }
      String text = this.parser.nextText();
      this.name = this.parser.getName();
      return text;
    } catch (XmlPullParserException e) {
      throw new ParserException(null, this, e);
    }
  }

  public final String getPosition()
  {
    return this.parser.getPositionDescription();
  }
}
