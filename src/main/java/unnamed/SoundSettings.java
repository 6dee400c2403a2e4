/*
 * Holds the global sound on/off switch, read and flipped under the class lock.
 */
package unnamed;

public final class SoundSettings
{    
    public static boolean soundEnabled = true;   
    
    public static synchronized boolean isSoundEnabled()
    {
        return soundEnabled;
    }

    public static synchronized void toggleSound()
    {
        soundEnabled = !soundEnabled;
    }
}
