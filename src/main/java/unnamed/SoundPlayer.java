/*
 * Loads five sounds into prefetched players and starts them by numeric id, honouring the shared
 * SoundSettings switch. The theme loops without end, and stopThemeSound stops only the theme.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

import main.Midlet;

public final class SoundPlayer
{
    private Player gemsAltPlayer;
    private Player blastPlayer;
    private Player gemsPlayer;
    private Player themePlayer;
    private Player bombPlayer;
    
    public SoundPlayer(Midlet midlet)
    {
        // A sound that the device cannot play leaves its player null, and the others are still built.
        blastPlayer = createPlayer("/blast.wav", "audio/x-wav");
        gemsPlayer = createPlayer("/gems.wav", "audio/x-wav");
        // The gems sound gets a second player of its own, so ids 3 and 4 each start it on a
        // separate player.
        gemsAltPlayer = createPlayer("/gems.wav", "audio/x-wav");
        themePlayer = createPlayer("/theme_sound.mid", "audio/midi");
        bombPlayer = createPlayer("/bomb_sound.wav", "audio/x-wav");
        if(themePlayer != null)
            themePlayer.setLoopCount(-1);
    }

    private Player createPlayer(String name, String type)
    {
        Player player = null;
        try
        {
            player = Manager.createPlayer(getClass().getResourceAsStream(name), type);
            // prefetch readies the player before its first start; if prefetch throws, the player
            // already created is still returned.
            player.prefetch();
        }
        catch(IOException e) { }
        catch(MediaException e) { }
        return player;
    }

    /**
     * Sound ids: 2 blast, 3 and 4 gems, 5 theme, 6 bomb; 1, any unknown id and a sound that could not
     * be loaded play nothing.
     * Playback errors are dropped.
     */
    public final void playSound(int i)
    {
        // The settings check comes first, so no id plays while sound is off, the theme included.
        if(!SoundSettings.isSoundEnabled())
            return;
        if(i == 1)
            return;
        if(i == 2 && blastPlayer != null)
        {
            try
            {
                blastPlayer.start();
             }
            catch(MediaException e)
            {
                return;
            }
        }
        else if(i == 3 && gemsPlayer != null)
        {
            try
            {
                gemsPlayer.start();
             }
            catch(MediaException e) 
            {
                return;
            }            
        }
        else if(i == 4 && gemsAltPlayer != null)
        {
            try
            {
                gemsAltPlayer.start();
             }
            catch(MediaException e)
            {
                return;
            }
        }
        else if(i == 5 && themePlayer != null)
        {
            try
            {
                themePlayer.start();
             }
            catch(MediaException e)
            {
                return;
            }
        }
        else if(i == 6 && bombPlayer != null)
        {
            try
            {
                bombPlayer.start();
             }
            catch(MediaException e)
            {
                return;
            }
        }
    }
    
    public final void stopThemeSound(int i)
    {
        try
        {
            // Stopping applies only to the theme and runs even when sound is off; a null player or
            // a stop error does nothing.
            if(themePlayer != null)
                themePlayer.stop();
        } catch(MediaException e)
        {
            return;
        }
    }    
}
