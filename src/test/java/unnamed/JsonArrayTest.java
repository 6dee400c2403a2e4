/*
 * Parses arrays through JsonTokener: a nested array yields Integer, String and Boolean elements,
 * and each malformed text throws GameException.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class JsonArrayTest {
	@Test
	public void readsANestedArray() throws Exception {
		// The Java literal holds the JSON text a\"b, which reads back as a"b.
		JsonArray array = new JsonArray(new JsonTokener("[1, \"a\\\"b\", [true]]"));
		assertEquals(3, array.size());
		assertEquals(Integer.valueOf(1), array.get(0));
		assertEquals("a\"b", array.get(1));
		assertEquals(Boolean.TRUE, ((JsonArray) array.get(2)).get(0));
	}

	@Test
	public void rejectsMalformedText() {
		String[] texts = { "[1 2]", "1", "[\"a]", "[1,", "[x]" };
		for (int i = 0; i < texts.length; i++) {
			try {
				new JsonArray(new JsonTokener(texts[i]));
				fail(texts[i]);
			} catch (GameException expected) {
			}
		}
	}
}
