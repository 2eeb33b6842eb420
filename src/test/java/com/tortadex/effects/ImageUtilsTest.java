package com.tortadex.effects;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

@RunWith(RobolectricTestRunner.class)
public class ImageUtilsTest {

    /** BillingManager keeps a purchase only when this check passes; its placeholder key never does. */
    @Test
    public void verifySignatureAcceptsOnlyTheSignedDataUnderAReadableKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        String signedData = "{\"productId\":\"x_launcher_pro_onetime_buy\",\"purchaseState\":0}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(pair.getPrivate());
        signer.update(signedData.getBytes());
        // NO_WRAP keeps each Base64 string on one line.
        String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
        String key = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);

        assertTrue(ImageUtils.verifySignature(key, signedData, signature));
        // The same signature over data changed by one character must be rejected.
        assertFalse(ImageUtils.verifySignature(key, signedData.replace(":0}", ":1}"), signature));
        try {
            // A key that cannot be read must throw IOException rather than return false. fail()
            // catches the case where it returns at all.
            ImageUtils.verifySignature("YOUR_BASE64_ENCODED_PUBLIC_KEY", signedData, signature);
            fail("the placeholder key was accepted");
        } catch (IOException expected) {
        }
    }
}
