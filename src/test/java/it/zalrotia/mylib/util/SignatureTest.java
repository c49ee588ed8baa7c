package it.zalrotia.mylib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The signature the app sends with each catalogue request: MD5 of ctrl info, key and day. */
@RunWith(RobolectricTestRunner.class)
public class SignatureTest {

	@Test
	public void signsCtrlInfoKeyAndDayAsLowerHexMd5() {
		String sign = Signature.sign("KEY", "query");
		// MD5 is 16 bytes, so its hex form is 32 characters.
		assertEquals(32, sign.length());
		assertEquals(sign.toLowerCase(), sign);
		assertTrue(Signature.validate(sign, "KEY", "query"));
		// Changing either argument must make validation fail.
		assertFalse(Signature.validate(sign, "KEY", "other query"));
		assertFalse(Signature.validate(sign, "OTHER", "query"));
	}
}
