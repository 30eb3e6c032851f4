/*
 * Serves TLS key material from a KeyStore. The constructor copies every private key entry that the
 * one password unlocks into an alias map, and the choose and get methods then answer only from
 * that map, so later changes to the KeyStore are not seen. All alias selection goes through
 * getMatchingAliases, which filters by key algorithm, an optional signature part and optional
 * issuers. The choose methods take the first match, whose order follows HashMap iteration rather
 * than the KeyStore's. getPrivateKey and getCertificateChain look the chosen alias up again in the
 * same map.
 */
package unnamed;

import java.net.Socket;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.UnrecoverableEntryException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.X509ExtendedKeyManager;

/**
 * Key manager backed by the private key entries of a {@link KeyStore}, loaded once by alias.
 */
public final class AliasKeyManager extends X509ExtendedKeyManager {

    /**
     * Filled only by the constructor: keys are KeyStore aliases, values the decrypted entries with
     * their chains.
     */
    public final HashMap<String, KeyStore.PrivateKeyEntry> entries =
            new HashMap<String, KeyStore.PrivateKeyEntry>();

    /**
     * The same password is tried for every entry; entries it cannot unlock are left out rather
     * than failing construction.
     */
    public AliasKeyManager(KeyStore keyStore, char[] password) {
        Enumeration<String> aliases;
        try {
            aliases = keyStore.aliases();
        } catch (KeyStoreException e) {
            // If the alias list can't be read, the map stays empty and every lookup below returns
            // null.
            return;
        }
        while (aliases.hasMoreElements()) {
            String alias = aliases.nextElement();
            try {
                // Certificate-only and secret-key entries are skipped, so every stored entry has a
                // private key and a chain.
                if (keyStore.entryInstanceOf(alias, KeyStore.PrivateKeyEntry.class)) {
                    KeyStore.PrivateKeyEntry entry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(
                            alias, new KeyStore.PasswordProtection(password));
                    entries.put(alias, entry);
                }
            } catch (KeyStoreException | UnrecoverableEntryException
                     | NoSuchAlgorithmException e) {
                // Skip entries that can't be read; other aliases stay usable.
            }
        }
    }

    /**
     * Returns the aliases whose key algorithm (and signature algorithm, if given after '_')
     * matches one of the key types and, when issuers are given, whose chain has a certificate
     * issued by one of them; null if none match.
     */
    public final String[] getMatchingAliases(String[] keyType, Principal[] issuers) {
        if (keyType == null || keyType.length == 0) {
            return null;
        }
        List<Principal> issuerList = (issuers == null) ? null : Arrays.asList(issuers);
        ArrayList<String> result = new ArrayList<String>();
        for (HashMap.Entry<String, KeyStore.PrivateKeyEntry> entry : entries.entrySet()) {
            String alias = entry.getKey();
            KeyStore.PrivateKeyEntry pke = entry.getValue();
            // Index 0 is the leaf certificate, whose public key algorithm is the one compared.
            Certificate[] caMap = pke.getCertificateChain();
            Certificate leafCert = caMap[0];
            String entryAlgorithm = leafCert.getPublicKey().getAlgorithm();
            String entrySigAlg = (leafCert instanceof X509Certificate)
                    ? ((X509Certificate) leafCert).getSigAlgName().toUpperCase(Locale.US) : null;
            for (String keyAlgorithm : keyType) {
                if (keyAlgorithm == null) {
                    continue;
                }
                String sigAlgorithm;
                // For example "RSA_SHA256" splits into key "RSA" and signature "SHA256", which
                // matches a leaf signed with SHA256withRSA once that name is uppercased; the part
                // after '_' is compared as given, without uppercasing.
                int slash = keyAlgorithm.indexOf('_');
                if (slash == -1) {
                    sigAlgorithm = null;
                } else {
                    sigAlgorithm = keyAlgorithm.substring(slash + 1);
                    keyAlgorithm = keyAlgorithm.substring(0, slash);
                }
                // With no issuers, a key and signature match is enough; otherwise the else branch
                // also needs a certificate in the chain issued by one of them.
                if (entryAlgorithm.equals(keyAlgorithm)
                        && (sigAlgorithm == null || entrySigAlg == null
                        || entrySigAlg.contains(sigAlgorithm))
                        && (issuers == null || issuers.length == 0)) {
                    result.add(alias);
                } else if (entryAlgorithm.equals(keyAlgorithm)
                        && (sigAlgorithm == null || entrySigAlg == null
                        || entrySigAlg.contains(sigAlgorithm))) {
                    for (Certificate certificate : caMap) {
                        if (certificate instanceof X509Certificate) {
                            X509Certificate x509Certificate = (X509Certificate) certificate;
                            // issuerList is non-null here because a null issuers array always
                            // takes the first branch; issuers are compared with equals.
                            if (issuerList.contains(x509Certificate.getIssuerX500Principal())) {
                                result.add(alias);
                            }
                        }
                    }
                }
            }
        }
        // Callers get null rather than an empty array when nothing matched.
        if (!result.isEmpty()) {
            return result.toArray(new String[result.size()]);
        }
        return null;
    }

    @Override
    public final String chooseClientAlias(String[] keyType, Principal[] issuers, Socket socket) {
        String[] aliases = getMatchingAliases(keyType, issuers);
        return aliases == null ? null : aliases[0];
    }

    @Override
    public final String chooseEngineClientAlias(String[] keyType, Principal[] issuers,
                                          SSLEngine engine) {
        String[] aliases = getMatchingAliases(keyType, issuers);
        return aliases == null ? null : aliases[0];
    }

    @Override
    public final String chooseEngineServerAlias(String keyType, Principal[] issuers,
                                          SSLEngine engine) {
        // Wraps the single key type so that server selection uses the same matching as client
        // selection.
        String[] aliases = getMatchingAliases(new String[]{keyType}, issuers);
        return aliases == null ? null : aliases[0];
    }

    @Override
    public final String chooseServerAlias(String keyType, Principal[] issuers, Socket socket) {
        String[] aliases = getMatchingAliases(new String[]{keyType}, issuers);
        return aliases == null ? null : aliases[0];
    }

    @Override
    public final X509Certificate[] getCertificateChain(String alias) {
        if (alias == null) {
            return null;
        }
        if (entries.containsKey(alias)) {
            KeyStore.PrivateKeyEntry entry = entries.get(alias);
            Certificate[] caMap = entry.getCertificateChain();
            // A chain whose leaf is not X.509 yields null, as does an unknown or null alias.
            if (!(caMap[0] instanceof X509Certificate)) {
                return null;
            }
            // Copies into a new array because the entry returns the general Certificate type.
            X509Certificate[] caMap2 = new X509Certificate[caMap.length];
            for (int i = 0; i < caMap.length; i++) {
                caMap2[i] = (X509Certificate) caMap[i];
            }
            return caMap2;
        }
        return null;
    }

    @Override
    public final String[] getClientAliases(String keyType, Principal[] issuers) {
        return getMatchingAliases(new String[]{keyType}, issuers);
    }

    @Override
    public final PrivateKey getPrivateKey(String alias) {
        if (alias == null) {
            return null;
        }
        // Unknown aliases, including ones whose entries failed to load, return null.
        if (entries.containsKey(alias)) {
            KeyStore.PrivateKeyEntry entry = entries.get(alias);
            return entry.getPrivateKey();
        }
        return null;
    }

    @Override
    public final String[] getServerAliases(String keyType, Principal[] issuers) {
        return getMatchingAliases(new String[]{keyType}, issuers);
    }
}
