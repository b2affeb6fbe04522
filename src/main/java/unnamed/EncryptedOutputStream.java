package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts what is written with the connection's key: AES in 8-bit CFB mode, so each byte goes
 * out as it is written and flush sends everything. Key and IV are the two halves of the key's
 * SHA-256 digest.
 */
public class EncryptedOutputStream extends CipherOutputStream
{
    public EncryptedOutputStream(OutputStream out, String key) throws IOException
    {
        super(out, createCipher(key));
    }

    private static Cipher createCipher(String key) throws IOException
    {
        try
        {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("AES/CFB8/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(digest, 16), "AES"),
                new IvParameterSpec(Arrays.copyOfRange(digest, 16, 32)));
            return cipher;
        }
        catch (GeneralSecurityException e)
        {
            throw new IOException(e.getMessage());
        }
    }
}
