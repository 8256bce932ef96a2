/* Stand-in for the Facebook SDK: the user did not authorize the app. */
package com.facebook;

public class FacebookAuthorizationException extends RuntimeException {
}
