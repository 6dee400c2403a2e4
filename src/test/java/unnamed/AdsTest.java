/*
 * Runs the program against the local ad server and checks the banner path end to end. After a game
 * starts, the banner image arrives, the server log shows the banner fetch and the first impression
 * hit, and a tap on the top ad bar sends the click link's SMS. The second test puts a redirecting
 * HTTP server in front and checks that the image still arrives.
 */
package unnamed;

import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import main.Midlet;

public class AdsTest {
	@Test
	public void theBannerComesFromTheAdServerAndAClickSendsItsSms() throws Exception {
		newGame(1);
		waitFor(() -> AdLauncher.adImage != null);
		assertTrue(printed().contains("GET /banner.png"));
		assertTrue(printed().contains("GET /track?impression=1"));
		// A tap on the top ad bar; a reload may be under way, so tap until the link is there.
		waitFor(() -> {
			// y = 1 lies inside the top bar, whose banner ShowAd centres at AdHeight / 2.
			midlet.gameCanvas.pointerReleased(FlipEffect.viewWidth / 2, 1);
			return printed().contains("SMS to 5550100: Hello from the ad");
		});
	}

	@Test
	public void anAdRequestFollowsTheServersRedirect() throws Exception {
		start();
		// Kept so that the finally block restores it for the tests that run later.
		String adServerUrl = AppInit.serverUrl;
		HttpServer redirector = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		redirector.createContext("/", exchange -> {
			exchange.getResponseHeaders().add("Location", adServerUrl);
			// A 302 with length -1 sends no body, only the Location of the real ad request.
			exchange.sendResponseHeaders(302, -1);
			exchange.close();
		});
		redirector.start();
		try {
			AppInit.serverUrl = "http://localhost:" + redirector.getAddress().getPort() + "/ad?format=banner";
			// Cleared so that the wait below only passes once the reload has loaded an image.
			AdLauncher.adImage = null;
			Field banner = Midlet.class.getDeclaredField("banner");
			banner.setAccessible(true);
			((AdLauncher) banner.get(midlet)).reload();
			waitFor(() -> AdLauncher.adImage != null);
		} finally {
			AppInit.serverUrl = adServerUrl;
			redirector.stop(0);
		}
	}
}
