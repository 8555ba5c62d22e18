/**
 * Something drawn at a position that align sets, with the option bits of ListRow.align.
 */
public interface Placeable
{
  Placeable align(int x, int y, int options);
}
