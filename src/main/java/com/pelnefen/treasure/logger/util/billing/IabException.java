package com.pelnefen.treasure.logger.util.billing;

public class IabException extends Exception {
	public IabException(IabResult result) {
		super(result.toString());
	}
}
