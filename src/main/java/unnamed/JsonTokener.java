/*
 * Reads JSON values from a string with a single cursor, index, which next advances even at the
 * end, returning 0 there. back steps the cursor back one place, so a character read one too far
 * can be read again, and JsonArray starts reading at its own '['. nextValue skips whitespace and
 * branches on the first character. A quote of either kind starts a string, '[' starts an array,
 * and anything else is read as a bare literal and turned into a Boolean, null, an Integer or a
 * Double. Failures come back from syntaxError as a GameException that carries the cursor position.
 */
package unnamed;

/**
 * Reads a JSON text one character at a time for JsonArray. The position counts one step past the
 * end as well, so back() after the end returns to it.
 */
public final class JsonTokener
{
    private String source;
    /**
     * Index of the next character to read; after a read at the end it is past source.length().
     */
    private int index;
    
    public JsonTokener(String source)
    {
        this.source = source;
        this.index = 0;
    }
    
    public final void back()
    {
        // The guard keeps the cursor from going below 0 when back is called before any read.
        if (this.index > 0)
        {
            this.index--;
        }
    }
    
    // The next character, or 0 at the end.
    private char next()
    {
        // Every caller treats the returned 0 as the end of the text.
        char c = this.index < this.source.length() ? this.source.charAt(this.index) : 0;
        this.index++;
        return c;
    }
    
    public final char nextClean()
    {
        char c;
        do
        {
            c = next();
        }
        while (c != 0 && c <= ' ');
        return c;
    }
    
    public final Object nextValue() throws GameException
    {
        char c = nextClean();
        if (c == '"' || c == '\'')
        {
            return nextString(c);
        }
        if (c == '[')
        {
            // Steps back over the '[' so that JsonArray reads it itself.
            back();
            return new JsonArray(this);
        }
        StringBuffer literal = new StringBuffer();
        // A literal ends at whitespace, at the end (0 is below ' ') or at any structural or quote
        // character; "12]" yields "12" and stops on ']'.
        while (c > ' ' && ",:]}[{;\"'\\".indexOf(c) < 0)
        {
            literal.append(c);
            c = next();
        }
        // The delimiter that ended the literal is left for the caller, e.g. the ',' or ']' that
        // JsonArray expects next.
        back();
        String s = literal.toString();
        if (s.equals("true"))
        {
            return Boolean.TRUE;
        }
        if (s.equals("false"))
        {
            return Boolean.FALSE;
        }
        if (s.equals("null"))
        {
            return null;
        }
        try
        {
            // Integer is tried first, so "1" becomes Integer 1; values with a fraction, an
            // exponent or outside int range fall through to Double.
            return new Integer(Integer.parseInt(s));
        }
        catch (NumberFormatException e)
        {
        }
        try
        {
            return new Double(Double.parseDouble(s));
        }
        catch (NumberFormatException e)
        {
            // Everything else ends here, including the empty literal left when the first character
            // is a delimiter; "[x]" fails with "Bad value 'x'".
            throw syntaxError(new StringBuffer().append("Bad value '").append(s).append("'").toString());
        }
    }
    
    // Reads up to the closing quote, undoing backslash escapes.
    private String nextString(char quote) throws GameException
    {
        StringBuffer sb = new StringBuffer();
        while (true)
        {
            char c = next();
            // A string may not run to the end of the text or across a line break.
            if (c == 0 || c == '\n' || c == '\r')
            {
                throw syntaxError("Unterminated string");
            }
            // Only the opening quote closes the string, so a ' inside "..." is kept as text.
            if (c == quote)
            {
                return sb.toString();
            }
            if (c == '\\')
            {
                c = next();
                switch (c)
                {
                    case 'b': sb.append('\b'); break;
                    case 't': sb.append('\t'); break;
                    case 'n': sb.append('\n'); break;
                    case 'f': sb.append('\f'); break;
                    case 'r': sb.append('\r'); break;
                    case 'u':
                        if (this.index + 4 > this.source.length())
                        {
                            throw syntaxError("Bad escape");
                        }
                        try
                        {
                            sb.append((char) Integer.parseInt(this.source.substring(this.index, this.index + 4), 16));
                        }
                        catch (NumberFormatException e)
                        {
                            throw syntaxError("Bad escape");
                        }
                        // The four digits were read with substring, not next, so the cursor is
                        // moved past them here.
                        this.index += 4;
                        break;
                    // A backslash as the last character of the text.
                    case 0: throw syntaxError("Unterminated string");
                    // Any other escaped character stands for itself, which covers \", \' and \\.
                    default: sb.append(c);
                }
            }
            else
            {
                sb.append(c);
            }
        }
    }
    
    public final GameException syntaxError(String message)
    {
        // The position is the cursor, which stands just past the character that failed.
        return new GameException(new StringBuffer().append(message).append(" at character ").append(this.index).toString());
    }
}
