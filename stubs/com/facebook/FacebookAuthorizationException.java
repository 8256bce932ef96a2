/* Stand-in for the Facebook SDK. */
package com.facebook;

/**
 * Extends RuntimeException directly; the SDK's extends FacebookException.
 */
public class FacebookAuthorizationException extends RuntimeException {
}
