package unnamed;

import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import org.junit.Test;

public class AdsTest {
	@Test
	public void theBannerComesFromTheAdServerAndAClickSendsItsSms() throws Exception {
		newGame(1);
		waitFor(() -> AdLauncher.adImage != null);
		assertTrue(printed().contains("GET /banner.png"));
		assertTrue(printed().contains("GET /track?impression=1"));
		// A tap on the top ad bar; a reload may be under way, so tap until the link is there.
		waitFor(() -> {
			midlet.cg.pointerReleased(FlipEffect.viewWidth / 2, 1);
			return printed().contains("SMS to 5550100: Hello from the ad");
		});
	}
}
