import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the MIDlet's resources through an anchor class, as MIDP's Class.getResourceAsStream does.
 */
public final class ResourceLoader
{
  public static InputStream openStream(Class anchor, String name) throws IOException
  {
    InputStream stream = anchor.getResourceAsStream(name);
    // A missing resource becomes an IOException that names it, instead of a null stream.
    if (stream == null)
      throw new IOException(name);
    return stream;
  }
}
