/*
 * Robolectric-run tests of Util's payment helpers, each with its own inputs and no shared state.
 * They cover RSA signing and checking with a key pair made fresh on each run, the naming of
 * failing parameters, query-string parsing, the building of the string to sign, and the flattening
 * of JSON into a string map. Results are pinned to exact strings, so a change in sort order,
 * separators or encoding in Util shows up here.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.kwai.common.pay.model.PayModel;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tests for the payment helpers in {@link Util}. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void signThenCheckRoundTrips() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        KeyPair pair = gen.generateKeyPair();
        // getEncoded gives PKCS#8 for the private key and X.509 for the public one, and
        // java.util.Base64's basic encoder adds no line breaks.
        String priv = Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded());
        String pub = Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());

        String sign = Util.sign("app_id=1&money=6", priv);

        // The signature must come back on a single line, with no wrapped base64.
        assertFalse(sign.contains("\n"));
        assertTrue(Util.check("app_id=1&money=6", sign, pub));
        assertFalse(Util.check("app_id=1&money=7", sign, pub));
        // check answers a key it cannot read with false, while sign below must throw a
        // RuntimeException.
        assertFalse(Util.check("app_id=1&money=6", sign, "not-a-key"));
        try {
            Util.sign("app_id=1", "not-a-key");
            fail("expected RuntimeException");
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void checkParamsNamesMissingKeysAndZeroMoney() {
        Map<String, String> params = new HashMap<>();
        for (String key : Util.keys) {
            params.put(key, "v");
        }
        params.put("money", "6");
        assertEquals("", Util.checkParams(params));

        params.remove("role_id");
        params.put("money", "0");
        // Each failing name is followed by a space. With role_id missing and money at 0, the
        // result is "role_id money ". With every key present and money at 6, it was "".
        assertEquals("role_id money ", Util.checkParams(params));
    }

    @Test
    public void getMapFromUrlDecodesPairs() {
        Map<String, String> map = Util.getMapFromUrl("a=1&b=x%20y");

        assertEquals(2, map.size());
        assertEquals("1", map.get("a"));
        // Values are URL-decoded, so %20 becomes a space.
        assertEquals("x y", map.get("b"));
        // Empty and null input both give an empty map rather than an error.
        assertTrue(Util.getMapFromUrl("").isEmpty());
        assertTrue(Util.getMapFromUrl(null).isEmpty());
    }

    @Test
    public void signStringKeepsSortedNonEmptyWhitelistedKeys() {
        PayModel model = new PayModel();
        model.setServerId("s1");
        model.setAppID("a1");
        model.setChannel("");
        model.setProductName("gem");
        model.setPrice(6);
        model.setSign("SIG");

        // Pairs are sorted by key and joined as key=value with &. The empty channel and the sign
        // are left out, and no other unset field appears. Price 6 becomes money=6, and the second
        // argument becomes game_id.
        assertEquals("app_id=a1&game_id=g1&money=6&product_name=gem&server_id=s1",
                Util.getSignSrcFromPayModel(model, "g1"));

        Map<String, String> params = new HashMap<>();
        params.put("role_id", "r1");
        params.put("foo", "bar");
        params.put("app_id", "a1");
        // foo is dropped even though it is not empty, because it is not among the accepted keys.
        assertEquals("app_id=a1&role_id=r1", Util.getSignStringFromMap(params));
    }

    @Test
    public void json2MapStoresStringForms() {
        Map<String, String> map = Util.json2Map("{\"n\":1,\"o\":{\"k\":\"v\"},\"z\":null}");

        assertEquals(3, map.size());
        assertEquals("1", map.get("n"));
        assertEquals("{\"k\":\"v\"}", map.get("o"));
        // JSON null is stored as the text "null", a number as its digits and an object as its
        // compact JSON text.
        assertEquals("null", map.get("z"));
        // Text that is not JSON gives an empty map instead of an exception.
        assertTrue(Util.json2Map("not json").isEmpty());
    }
}
