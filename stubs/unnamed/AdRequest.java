/*
 * Stand-in for the ad SDK's interstitial request (the ad service is not rebuilt): it prints the
 * request and lets the application go on at once.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

public final class AdRequest {
	public AdRequest(MIDlet midlet, Hashtable parameters) {
		System.out.println("Interstitial ad request: showAt=" + parameters.get("showAt") + " zoneId=" + parameters.get("zoneId"));
	}
}
