/*
 * Wraps a caller's byte array and exposes it as the public bytes field.
 */
package com.joe;

public class AudioData {
    public AudioData(byte[] clm) {
        bytes = clm;
    }

    public byte[] bytes;
}
