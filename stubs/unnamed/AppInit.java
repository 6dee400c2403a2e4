/*
 * Stand-in for the ad SDK's set-up class (the ad service is not rebuilt): keeps the MIDlet, turns
 * the parameters into the query string of each ad request and names the ad server, by default the
 * stand-in adserver.AdServer on localhost; the system property adserver.url points it elsewhere.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

public final class AppInit {
	static MIDlet midlet;
	static String queryString;
	static String serverUrl;

	public AppInit(MIDlet midlet, Hashtable parameters) {
		AppInit.midlet = midlet;
		StringBuffer query = new StringBuffer();
		for (Enumeration keys = parameters.keys(); keys.hasMoreElements();) {
			Object key = keys.nextElement();
			if (query.length() > 0)
				query.append('&');
			query.append(key).append('=').append(parameters.get(key));
		}
		queryString = query.toString();
		serverUrl = System.getProperty("adserver.url", "http://localhost:8321/ad?format=banner");
	}
}
