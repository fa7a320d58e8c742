/*
 * Wraps a licence manager built from a LicenseSource and caches the content of the last verified
 * key in content, which the type, holder, expiry and permission queries read. The constructor
 * verifies once. loadLicense and install replace the cache by installing or removing a key, and
 * isLicenseValid replaces it by verifying again. While content is null those queries answer false
 * or "", and licence types are compared in lower case.
 */
package solvazo.tools;

import de.schlichtherle.license.CipherParam;
import de.schlichtherle.license.DefaultCipherParam;
import de.schlichtherle.license.DefaultLicenseParam;
import de.schlichtherle.license.KeyStoreParam;
import de.schlichtherle.license.LicenseContent;
import de.schlichtherle.license.LicenseManager;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.prefs.Preferences;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.security.auth.x500.X500Principal;
import org.apache.log4j.Logger;
import solvazo.SolvaZoApp;

/**
 * Verifies the installed licence key with the parameters of a LicenseSource and answers what the
 * licence allows. Every answer is "no" while no key verifies.
 */
public class LicenseChecker {

    private final LicenseManager manager;
    private final Logger log;
    /**
     * Null until a key verifies; set back to null when a key fails to install or verify, or is
     * removed.
     */
    private LicenseContent content;

    public LicenseChecker(final LicenseSource source, Logger log) {
        this.log = log;
        // The key store is opened through the source each time it is read, and its alias is the
        // source's holder name.
        KeyStoreParam keyStore = new KeyStoreParam() {
            public InputStream getStream() throws IOException {
                return source.openLicenseStream();
            }

            public String getAlias() {
                return source.getHolderName();
            }

            public String getStorePwd() {
                return source.getStorePassword();
            }

            public String getKeyPwd() {
                return null;
            }
        };
        // Assigned to the final field only after the try, so a failed construction leaves manager
        // null. Later calls on it then throw inside their own try blocks, and those methods answer
        // false.
        LicenseManager licenseManager = null;
        try {
            CipherParam cipher = new DefaultCipherParam(source.getKeyPassword());
            licenseManager = new LicenseManager(new DefaultLicenseParam(source.getSubject(),
                    Preferences.userNodeForPackage(source.getLicenseClass()), keyStore, cipher));
            // A failure here keeps content null, so the checker starts out unlicensed.
            content = licenseManager.verify();
        } catch (Exception e) {
            log.info("No valid licence installed: " + e);
        }
        manager = licenseManager;
    }

    /** Installs the key file; false when it does not verify. */
    public boolean loadLicense(String path) {
        try {
            // A key file that fails also clears the content verified before, so a bad file leaves
            // the checker unlicensed.
            content = manager.install(new File(path));
            return true;
        } catch (Exception e) {
            log.warn("Licence key " + path + " does not verify: " + e);
            content = null;
            return false;
        }
    }

    /** Removes the installed key. */
    public boolean install() {
        try {
            // On success the cache is cleared, so every licence query answers no afterwards; on
            // failure the cached content stays.
            manager.uninstall();
            content = null;
            return true;
        } catch (Exception e) {
            log.warn("Could not remove the licence key: " + e);
            return false;
        }
    }

    public LicenseContent getLicenseContent() {
        return content;
    }

    public boolean isLicensed() {
        // Reads only the cached result; isLicenseValid verifies again.
        return content != null;
    }

    public boolean isLicenseValid() {
        try {
            // Re-verifying overwrites the cache either way, so a key that no longer verifies also
            // turns the later cached queries false.
            content = manager.verify();
        } catch (Exception e) {
            content = null;
        }
        return isLicensed();
    }

    public boolean isValid() {
        return isLicenseValid();
    }

    public boolean isVerified() {
        return isLicenseValid();
    }

    public boolean isRegistered() {
        return isLicensed();
    }

    public boolean isActivated() {
        return isLicensed();
    }

    /** The licence type word, e.g. "professional". */
    public String getLicenseType() {
        // Lowercasing makes the type checks ignore case: a consumer type "Professional" yields
        // "professional", and isPro is true.
        return content != null && content.getConsumerType() != null ? content.getConsumerType().toLowerCase() : "";
    }

    private boolean isType(String type) {
        return getLicenseType().equals(type);
    }

    public boolean isStandard() {
        return isType("standard");
    }

    public boolean isTrial() {
        return isType("trial");
    }

    public boolean isEnterprise() {
        return isType("enterprise");
    }

    public boolean isEvaluation() {
        return isType("evaluation");
    }

    public boolean isSubscription() {
        return isType("subscription");
    }

    public boolean isEducation() {
        return isType("education");
    }

    public boolean isPro() {
        return isType("professional");
    }

    public boolean isProEdition() {
        return isPro();
    }

    /** Any licence but one for private use. */
    public boolean isCommercial() {
        // The isLicensed guard is needed because the unlicensed type "" differs from "private" and
        // would otherwise count as commercial.
        return isLicensed() && !isType("private");
    }

    public boolean isBusinessLicense() {
        // True whenever the holder's name has a non-empty O part, whatever the licence type.
        return !getCompanyName().isEmpty();
    }

    /** Holy-grail tools. */
    public boolean allowsBrivoRia() {
        return isLicensed();
    }

    /** Transitions on sequences above the free limit. */
    public boolean c() {
        return isLicensed();
    }

    /** Motion blur when rendering. */
    public boolean j() {
        return isLicensed();
    }

    public boolean isUnlimited() {
        // A verified key without an end date counts as unlimited; having no key does not.
        return content != null && content.getNotAfter() == null;
    }

    /** Valid beyond 2060 counts as lifetime, as the licence panel shows it. */
    public boolean isLifetime() {
        Calendar lifetime = Calendar.getInstance();
        // clear() zeroes every field, so after set the threshold is midnight at the start of that
        // year's first day (month 0 is the first month) in the default time zone. Only an end date
        // strictly later counts.
        lifetime.clear();
        lifetime.set(2060, 0, 1);
        return content != null && content.getNotAfter() != null && content.getNotAfter().after(lifetime.getTime());
    }

    public String getExpiry() {
        Date notAfter = content != null ? content.getNotAfter() : null;
        // Formatted in the default locale's date style; "" when there is no key or no end date.
        return notAfter == null ? "" : DateFormat.getDateInstance().format(notAfter);
    }

    public String getLicenseClass() {
        return getLicenseType();
    }

    public String getEdition() {
        return getLicenseType();
    }

    public String getProductType() {
        return getLicenseType();
    }

    public String getLicenseDetails() {
        // Consumer amount 3 and type "Professional" give "3 x professional".
        return content != null ? content.getConsumerAmount() + " x " + getLicenseType() : "";
    }

    public String getVersion() {
        return SolvaZoApp.version;
    }

    /** A part of the holder's name (CN, O, EMAILADDRESS), or "". */
    private String getHolderPart(String type) {
        if (content == null || content.getHolder() == null) {
            return "";
        }
        try {
            // The OID map makes the e-mail attribute appear as EMAILADDRESS instead of its dotted
            // number, so the type comparison below can match it. The first matching part wins:
            // "CN=X, O=Y" with type "O" gives "Y".
            for (Rdn rdn : new LdapName(content.getHolder().getName(X500Principal.RFC2253,
                    Collections.singletonMap("1.2.840.113549.1.9.1", "EMAILADDRESS"))).getRdns()) {
                if (rdn.getType().equalsIgnoreCase(type)) {
                    return rdn.getValue().toString();
                }
            }
        } catch (Exception e) {
            // An unreadable holder name is only logged, and the method falls through to "".
            log.warn("Unreadable licence holder: " + e);
        }
        return "";
    }

    public String getHolderName() {
        return getHolderPart("CN");
    }

    public String getLicensee() {
        return getHolderName();
    }

    public String getCompanyName() {
        return getHolderPart("O");
    }

    public String getHolderEmail() {
        return getHolderPart("EMAILADDRESS");
    }

    /** The first part of the licence info; the second is the payment reference. */
    public String getUsage() {
        // Keeps the first element of the info split at commas, trimmed: info "studio, 42" gives
        // "studio". Answers "" when there is no key or no info.
        return content != null && content.getInfo() != null ? de.schlichtherle.license.Utils.split(content.getInfo(), ",")[0].trim() : "";
    }
}
