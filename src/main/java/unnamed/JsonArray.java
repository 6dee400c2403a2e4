/*
 * Holds the elements of a JSON array read from a JsonTokener and gives bounds-checked lookup.
 */
package unnamed;

import java.util.Vector;

public final class JsonArray
{
    private Vector items;
    
    public JsonArray()
    {
        this.items = new Vector();
    }
    
    public JsonArray(JsonTokener tokener) throws GameException
    {
        this();
        if (tokener.nextClean() != '[')
        {
            throw tokener.syntaxError("A JSONArray text must start with \'[\'");
        }
        if (tokener.nextClean() == ']')
        {
            return;
        }
        tokener.back();
        // An empty slot such as the middle of "[1,,2]" stores null, giving three items; ';' also
        // separates elements, and a separator right before ']' ends the array, so "[1,]" holds one
        // item.
        do
        {
            if (tokener.nextClean() == ',')
            {
                tokener.back();
                this.items.addElement(null);
            }
            else
            {
                tokener.back();
                this.items.addElement(tokener.nextValue());
            }
            switch (tokener.nextClean())
            {
                case ',':
                case ';':
                    if (tokener.nextClean() == ']')
                    {
                        return;
                    }
                    tokener.back();
                    break;
                case ']':
                    return;
                default:
                    throw tokener.syntaxError("Expected a \',\' or \']\'");
            }
        }
        while (true);
    }
    
    public final Object get(int index) throws GameException
    {
        // Out-of-range indexes and stored null slots both throw, so size can count entries that
        // get refuses.
        Object value = (index < 0 || index >= this.items.size()) ? null : this.items.elementAt(index);
        if (value == null)
        {
            throw new GameException("JSONArray[" + index + "] not found.");
        }
        return value;
    }
    
    public final int size()
    {
        return this.items.size();
    }
}
