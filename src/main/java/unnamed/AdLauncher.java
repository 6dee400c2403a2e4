/*
 * Starts an ad banner for a MIDlet and reacts to it: the constructor derives an id from versionId,
 * hands it to AppInit, then starts an AdLoader whose worker thread later calls onLoaded with
 * itself. An image result goes into the shared static adImage. A repeating 100 ms timer runs a
 * PeriodicTask bound to this launcher, reload swaps in a fresh loader, and openUrl uses the
 * current loader's link before falling back to the given URL.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Timer;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class AdLauncher implements ContentListener {
    private AdLoader loader;
    private String appId;
    private MIDlet midlet;
    public static Image adImage;
    private Timer timer;
    
    // Constructor
    public AdLauncher(MIDlet midlet, int wwwCode, String versionId, int ssmCode) {
        this.midlet = midlet;
        // Takes characters 0, 3, 6 up to 21 of versionId, so it needs at least 22 characters;
        // "abcdefghijklmnopqrstuv" gives "adgjmpsv".
        this.appId = sampleChars(versionId, 8, 3);
        Hashtable hashtable = new Hashtable();
        hashtable.put("appId", this.appId);
        new AppInit(this.midlet, hashtable);
		this.loader = new AdLoader(this);
		this.loader.startLoading();
		if (this.timer == null)
		{
			this.timer = new Timer();
			this.timer.schedule(new PeriodicTask(this), 100L, 100L);
		}
    }
	
	
    private static String sampleChars(String str, int len, int step) {
        String samples = "";
        for (int i = 0; i < step * len; i += step) {
            samples += str.charAt(i);
        }
        return samples;
    }
	
    public final void onLoaded(Object loader) {
		if (((AdLoader)loader).getContentType().equals("image")) {
            adImage = (Image)((AdLoader)loader).getContent();
        } else if (((AdLoader)loader).getContentType().equals("text")) {
            ((AdLoader)loader).getContent();
        }
    }
	
	public final void reload() {
    	this.loader = new AdLoader(this);
		this.loader.startLoading();
    }
	public final void openUrl(String url) {
		// hasLink belongs to whichever loader is current, so right after reload it is false until
		// the new loader parses a link.
		if (this.loader.hasLink) {
			this.loader.performAction();
		} else {
			if (!"".equals(url)) {
				try {
					this.midlet.platformRequest(url);
					return;
				} catch (ConnectionNotFoundException e) {
					return;
				}
			}
		}
    }
	
}
