/*
 * Builds interstitial ad requests for one zone and passes each one, with the MIDlet, to a new
 * AdRequest. The constructor issues the start request at once, and showMid and showEnd issue their
 * own with viewMandatory false and proceedTime 15 and 30. The zone id is sampled from versionId
 * the same way AdLauncher derives its appId.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * Requests interstitial ads for the start, the middle and the end of the
 * application.
 */

public final class InterstitialAd{
    private MIDlet midlet;
    private String zoneId;

    // Constructor
    public InterstitialAd(MIDlet midlet,int wwwCode, String versionId,int ver) {
        this.midlet = midlet;
        // Takes characters 0, 3, 6 up to 21 of versionId, so a string shorter than 22 characters
        // throws StringIndexOutOfBoundsException.
        this.zoneId = sampleChars(versionId, 8, 3);
        Hashtable hashtable = new Hashtable();
        hashtable.put("zoneId", this.zoneId);
        hashtable.put("showAt", "start");
        hashtable.put("viewMandatory", "true");
        hashtable.put("proceedTime", "30");
        new AdRequest(midlet, hashtable);
    }
    private static String sampleChars(String str, int len, int step) {
        String samples = "";
        for (int i = 0; i < step * len; i += step) {
            samples += str.charAt(i);
        }
        return samples;
    }


    // Makes the given screen the current one on the MIDlet's display.
    public final void show(Displayable previous) {        
        Display.getDisplay(midlet).setCurrent(previous);
    }
	public final void showMid()
	{
		// Each call builds a fresh parameter table; only zoneId is shared with the other requests.
		Hashtable hashtable = new Hashtable();
        hashtable.put("zoneId", this.zoneId);
        hashtable.put("showAt", "mid");
        hashtable.put("viewMandatory", "false");
        hashtable.put("proceedTime", "15");
        new AdRequest(this.midlet, hashtable);
	}
	public final void showEnd()
	{
		Hashtable hashtable = new Hashtable();
        hashtable.put("zoneId", this.zoneId);
        hashtable.put("showAt", "end");
        hashtable.put("viewMandatory", "false");
        hashtable.put("proceedTime", "30");
        new AdRequest(this.midlet, hashtable);
	}
}
