package solvazo.tools;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Supplies the parameters that LicenseChecker verifies a key with: the subject, the public key
 * store and its passwords.
 */
public interface LicenseSource {

    String getSubject();

    String getStorePassword();

    /**
     * Becomes the cipher password of the installed key, not a key store password.
     */
    String getKeyPassword();

    /**
     * Also used as the key store alias.
     */
    String getHolderName();

    String getOwnerName();

    String getInfo();

    Class getLicenseClass();

    InputStream openLicenseStream() throws FileNotFoundException;
}
