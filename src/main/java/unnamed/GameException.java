/*
 * Checked exception that only passes its message to Exception.
 */
package unnamed;

public final class GameException extends Exception
{
    public GameException(String s)
    {
        super(s);
    }
}
