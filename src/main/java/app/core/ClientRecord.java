package app.core;

/**
 * One client record for the edge: a public key and, for type-1 records, the secret that goes with
 * it (null for type 2).
 */
public final class ClientRecord {
    public final byte[] publicKey;
    public final byte[] secret;

    public ClientRecord(byte[] publicKey, byte[] secret) {
        this.publicKey = publicKey;
        this.secret = secret;
    }
}
