/*
 * Encrypts and decrypts short strings with an asymmetric key pair kept in a platform KeyStore,
 * creating the pair on first use. Both public methods load the store and call ensureKeyPair. They
 * then use the certificate's public key to encrypt or the private key to decrypt, carrying
 * ciphertext as default Base64. ensureKeyPair chooses between a KeyPairGeneratorSpec path and a
 * fully reflective path by SDK level and swallows generation errors, so failures surface later
 * when the key or certificate is used. Both public methods are static synchronized, so key
 * creation and use cannot interleave between threads.
 */
package com.xiaomi.onetrack.config2;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

public class KeyStoreRsaCrypto {
    private static final String keyAlias = HexDecryptUtils.decrypt(new byte[]{}, 211);
    private static final String keyStoreType = Base64DecryptUtils.decrypt(new byte[]{}, 248);
    private static final String providerName = HexDecryptUtils.decrypt(new byte[]{}, 117);
    private static final String transformation = Base64DecryptUtils.decrypt(new byte[]{}, 194);
    /**
     * Built by getEmptyString at class load; AesCrypto.hashWithSuffix appends it before hashing.
     */
    public static final String emptyValue = getEmptyString();

    /**
     * Loading with a null parameter initializes the store without an input stream. If no
     * certificate exists under the alias looked up here, for example because generation failed or
     * was skipped below API 18, null is returned instead of an exception. Flag 0 is
     * Base64.DEFAULT, whose output includes line breaks; decryptWithKeyStore decodes with the same
     * flag.
     */
    public static synchronized String encryptWithKeyStore(Context context, String str) throws Exception {
        Cipher instance = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 93));
        KeyStore instance2 = KeyStore.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 179));
        instance2.load(null);
        ensureKeyPair(context, instance2);
        Certificate certificate = instance2.getCertificate(Base64DecryptUtils.decrypt(new byte[]{}, 15));
        if (certificate == null) {
            return null;
        }
        instance.init(1, certificate.getPublicKey());
        return Base64.encodeToString(instance.doFinal(str.getBytes(HexDecryptUtils.decrypt(new byte[]{}, 2))), 0);
    }

    /**
     * The private key is fetched with a null password and cast directly. The input must be
     * Base64.DEFAULT text as produced by encryptWithKeyStore, and the decrypted bytes are decoded
     * with a named charset.
     */
    public static synchronized String decryptWithKeyStore(Context context, String str) throws Exception {
        Cipher instance = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 76));
        KeyStore instance2 = KeyStore.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 195));
        instance2.load(null);
        ensureKeyPair(context, instance2);
        instance.init(2, (PrivateKey) instance2.getKey(HexDecryptUtils.decrypt(new byte[]{}, 145), null));
        return new String(instance.doFinal(Base64.decode(str, 0)), HexDecryptUtils.decrypt(new byte[]{}, 205));
    }

    /**
     * Decodes a zero-length byte array with a named charset; if that throws, the message is logged
     * and "" is used.
     */
    private static String getEmptyString() {
        byte[] bArr = new byte[0];
        try {
            return new String(bArr, Base64DecryptUtils.decrypt(new byte[]{}, 93));
        } catch (Exception e) {
            Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 220), e.getMessage());
            return "";
        }
    }

    // Generates the key pair if missing: the spec builder below API 23, reflection from API 23 on
    private static void ensureKeyPair(Context context, KeyStore keyStore) {
        try {
            // Generation happens only when the alias is absent, so an existing key pair is reused
            // across calls. Any Throwable, including a LinkageError from reflection, is logged and
            // swallowed.
            if (!keyStore.containsAlias(HexDecryptUtils.decrypt(new byte[]{}, 211))) {
                int i = Build.VERSION.SDK_INT;
                // Below API 18 neither branch runs, so no key pair is created.
                if (i >= 18) {
                    if (i < 23) {
                        generateKeyPairApi18(context);
                    } else {
                        generateKeyPairReflective();
                    }
                }
            }
        } catch (Throwable th) {
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 158), HexDecryptUtils.decrypt(new byte[]{}, 75), th);
        }
    }

    @TargetApi(18)
    private static void generateKeyPairApi18(Context context) throws KeyStoreException, NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        // The certificate is valid from now until one year later, since field 1 of add is
        // Calendar.YEAR.
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        GregorianCalendar gregorianCalendar2 = new GregorianCalendar();
        gregorianCalendar2.add(1, 1);
        KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context).setAlias(HexDecryptUtils.decrypt(new byte[]{}, 226)).setSubject(new X500Principal(Base64DecryptUtils.decrypt(new byte[]{}, 148))).setSerialNumber(BigInteger.valueOf(1337)).setStartDate(gregorianCalendar.getTime()).setEndDate(gregorianCalendar2.getTime()).build();
        // The pair returned by generateKeyPair is discarded here; later lookups rely on the alias
        // set in the spec.
        KeyPairGenerator instance = KeyPairGenerator.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 238), HexDecryptUtils.decrypt(new byte[]{}, 88));
        instance.initialize(spec);
        instance.generateKeyPair();
    }

    private static void generateKeyPairReflective() throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, InvocationTargetException, InstantiationException, NoSuchMethodException, InvalidAlgorithmParameterException, NoSuchProviderException, NoSuchAlgorithmException, LinkageError {
        // Every class, constructor, field and method here is resolved by name at run time, so a
        // missing member throws a reflection exception that ensureKeyPair logs.
        Class cls = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 226));
        if (cls != null) {
            Constructor constructor = cls.getConstructor(new Class[]{String.class, Integer.TYPE});
            Class cls2 = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 102));
            // Two int constants read from static fields are OR-ed into the single flags argument
            // of the (String, int) constructor.
            int i = cls2.getDeclaredField(HexDecryptUtils.decrypt(new byte[]{}, 210)).getInt(null);
            int i2 = cls2.getDeclaredField(Base64DecryptUtils.decrypt(new byte[]{}, 14)).getInt(null);
            Object newInstance = constructor.newInstance(new Object[]{HexDecryptUtils.decrypt(new byte[]{}, 90), Integer.valueOf(i | i2)});
            // This call and the next each pass a String[] built from static String fields of the
            // same constants class to a method on the new instance.
            cls.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 113), new Class[]{String[].class}).invoke(newInstance, new Object[]{new String[]{(String) cls2.getDeclaredField(Base64DecryptUtils.decrypt(new byte[]{}, 181)).get(null), (String) cls2.getDeclaredField(Base64DecryptUtils.decrypt(new byte[]{}, 119)).get(null)}});
            cls.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 121), new Class[]{String[].class}).invoke(newInstance, new Object[]{new String[]{(String) cls2.getDeclaredField(HexDecryptUtils.decrypt(new byte[]{}, 100)).get(null)}});
            // The result of the no-argument method is used below as the AlgorithmParameterSpec for
            // the generator.
            Object invoke = cls.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 131), new Class[0]).invoke(newInstance, new Object[0]);
            Class cls3 = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 182));
            if (cls3 != null) {
                // A static (String, String) factory on the second class returns the generator,
                // which is initialized with the built spec before generating.
                KeyPairGenerator generator = (KeyPairGenerator) cls3.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 102), new Class[]{String.class, String.class}).invoke(null, new Object[]{HexDecryptUtils.decrypt(new byte[]{}, 159), Base64DecryptUtils.decrypt(new byte[]{}, 75)});
                cls3.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 156), new Class[]{AlgorithmParameterSpec.class}).invoke(generator, new Object[]{invoke});
                generator.generateKeyPair();
            }
        }
    }
}
