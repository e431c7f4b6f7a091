// Stands in for the push library's service class, which this build does not include. The app
// only passes instances around (ServicePrefs, ServiceValueSupplier); it calls no member.
package com.facebook.rti.push.service;

/**
 * The push service. No push connection runs in this build.
 */
public class FbnsService {
}
