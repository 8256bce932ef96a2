package com.pelnefen.treasure.logger.util.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0, BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3, BILLING_RESPONSE_RESULT_ERROR = 6;
	private final Context context;
	private final String signatureBase64;
	private IInAppBillingService service;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(Context context, String base64PublicKey) {
		this.context = context.getApplicationContext();
		signatureBase64 = base64PublicKey;
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		ServiceConnection connection = new ServiceConnection() {
			public void onServiceConnected(ComponentName name, IBinder binder) {
				IInAppBillingService s = IInAppBillingService.Stub.asInterface(binder);
				int response = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
				try {
					if (s != null) response = s.isBillingSupported(3, context.getPackageName(), "inapp");
				} catch (Exception e) {
					response = BILLING_RESPONSE_RESULT_ERROR;
				}
				service = response == BILLING_RESPONSE_RESULT_OK ? s : null;
				listener.onIabSetupFinished(new IabResult(response, "Billing setup"));
			}

			public void onServiceDisconnected(ComponentName name) {
				service = null;
			}
		};
		if (!context.bindService(new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"), connection, Context.BIND_AUTO_CREATE)) {
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing unavailable"));
		}
	}

	private void checkSetup() throws IabException {
		if (service == null) throw new IabException(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing not set up"));
	}

	public Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) throws IabException {
		checkSetup();
		IabResult failure;
		try {
			Bundle owned = service.getPurchases(3, context.getPackageName(), "inapp", null);
			int response = owned.getInt("RESPONSE_CODE");
			if (response == BILLING_RESPONSE_RESULT_OK) {
				ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST"), signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
				Inventory inventory = new Inventory();
				for (int i = 0; i < data.size(); i++) {
					if (verify(data.get(i), signatures.get(i))) inventory.addPurchase(new Purchase(data.get(i)));
				}
				return inventory;
			}
			failure = new IabResult(response, "Error refreshing inventory");
		} catch (Exception e) {
			failure = new IabResult(BILLING_RESPONSE_RESULT_ERROR, e.toString());
		}
		throw new IabException(failure);
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		IabResult failure;
		try {
			checkSetup();
			Bundle buy = service.getBuyIntent(3, context.getPackageName(), sku, "inapp", extraData);
			int response = buy.getInt("RESPONSE_CODE");
			if (response == BILLING_RESPONSE_RESULT_OK) {
				activity.startIntentSenderForResult(((PendingIntent) buy.getParcelable("BUY_INTENT")).getIntentSender(), requestCode, new Intent(), 0, 0, 0);
				return;
			}
			failure = new IabResult(response, "Unable to buy item");
		} catch (Exception e) {
			failure = new IabResult(BILLING_RESPONSE_RESULT_ERROR, e.toString());
		}
		listener.onIabPurchaseFinished(failure, null);
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		new Handler(Looper.getMainLooper()).post(() -> {
			int response = BILLING_RESPONSE_RESULT_ERROR;
			try {
				checkSetup();
				response = service.consumePurchase(3, context.getPackageName(), purchase.getToken());
			} catch (Exception e) {
			}
			listener.onConsumeFinished(purchase, new IabResult(response, "Consume " + purchase.getSku()));
		});
	}

	private boolean verify(String data, String signature) {
		try {
			Signature s = Signature.getInstance("SHA1withRSA");
			s.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(signatureBase64, Base64.DEFAULT))));
			s.update(data.getBytes());
			return s.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			return false;
		}
	}
}
