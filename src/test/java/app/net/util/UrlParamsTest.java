/*
 * Checks two edge cases of UrlParams: a parameter name containing brackets, and an opaque URL with
 * no query.
 */
package app.net.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UrlParamsTest {

    @Test
    public void aParamNameWithBracketsIsMatchedAsPlainText() {
        String url = "http://127.0.0.1/p?x=1";
        // The name "tags[]" must be taken as plain text, not as a pattern. The expected result is
        // the given URL, unchanged.
        assertEquals(url, UrlParams.appendParams(url, Collections.singletonMap("tags[]", "a")));
    }

    @Test
    public void anOpaqueUrlHasNoParams() {
        // A tel: URI is opaque and carries no query, so no parameter is found.
        assertFalse(UrlParams.hasAnyParam("tel:10086", Arrays.asList("x")));
    }
}
