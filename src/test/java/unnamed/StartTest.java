/*
 * Starts the program and checks that the menu canvas follows the loading screen.
 */
package unnamed;

import static org.junit.Assert.assertSame;

import org.junit.Test;

public class StartTest {
	@Test
	public void theMenuFollowsTheLoadingScreen() throws Exception {
		assertSame(Phone.start().menuCanvas, Phone.current());
	}
}
