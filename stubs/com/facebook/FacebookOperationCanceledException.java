/* Stand-in for the Facebook SDK: the user canceled the operation. */
package com.facebook;

public class FacebookOperationCanceledException extends RuntimeException {
}
