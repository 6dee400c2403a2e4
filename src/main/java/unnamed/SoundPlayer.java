package unnamed;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

import main.Midlet;

/**
 * Holds one prefetched player per sound. gems.wav is loaded twice, so ids 3 and 4 can each start
 * on their own player.
 */
public final class SoundPlayer
{
    private Player gemsAltPlayer;
    private Player blastPlayer;
    private Player gemsPlayer;
    private Player themePlayer;
    private Player bombPlayer;
    
    public SoundPlayer(Midlet midlet)
    {
        try
        {
            // If any resource fails here, the players after it stay null and the prefetch or
            // setLoopCount below throws.
            blastPlayer = Manager.createPlayer(getClass().getResourceAsStream("/blast.wav"), "audio/x-wav");
            gemsPlayer = Manager.createPlayer(getClass().getResourceAsStream("/gems.wav"), "audio/x-wav");
            gemsAltPlayer = Manager.createPlayer(getClass().getResourceAsStream("/gems.wav"), "audio/x-wav");
            themePlayer = Manager.createPlayer(getClass().getResourceAsStream("/theme_sound.mid"), "audio/midi");
            bombPlayer =  Manager.createPlayer(getClass().getResourceAsStream("/bomb_sound.wav"), "audio/x-wav");
        }
        catch(IOException ioexception) { }
        catch(MediaException mediaexception) { }
        try
        {
            blastPlayer.prefetch();
            gemsPlayer.prefetch();
            gemsAltPlayer.prefetch();
            themePlayer.prefetch();
            bombPlayer.prefetch();
        }
        catch(MediaException mediaexception1) { }
        // -1 loops the theme without end until stopThemeSound.
        themePlayer.setLoopCount(-1);
    }

    /**
     * Sound ids: 2 blast, 3 and 4 gems, 5 theme, 6 bomb; 1 and any unknown id play nothing.
     * Playback errors are dropped.
     */
    public final void playSound(int i)
    {
        if(!SoundSettings.isSoundEnabled())
            return;
        if(i == 1)
            return;
        if(i == 2)
        {
            try
            {
                blastPlayer.start();
             }
            catch(MediaException mediaexception1)
            {
                return;
            }
        }
        else if(i == 3)
        {
            try
            {
                gemsPlayer.start();
             }
            catch(MediaException mediaexception) 
            {
                return;
            }            
        }
        else if(i == 4)
        {
            try
            {
                gemsAltPlayer.start();
             }
            catch(MediaException mediaexception1)
            {
                return;
            }
        }
        else if(i == 5)
        {
            try
            {
                themePlayer.start();
             }
            catch(MediaException mediaexception2)
            {
                return;
            }
        }
        else if(i == 6)
        {
            try
            {
                bombPlayer.start();
             }
            catch(MediaException mediaexception3)
            {
                return;
            }
        }
    }
    
    /**
     * The argument is not used; only the theme player is stopped.
     */
    public final void stopThemeSound(int i)
    {
        try
        {
            themePlayer.stop();
        } catch(MediaException mediaexception)
        {
            return;
        }
    }    
}
