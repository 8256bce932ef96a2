package com.pelnefen.treasure.logger.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnefen.findfriend.R;
import com.pelnefen.treasure.logger.TreasureApplication;
import com.pelnefen.treasure.logger.facade.ServerFacade;
import com.pelnefen.treasure.logger.util.LocationUtil;
import com.pelnefen.treasure.logger.util.NetworkUtils;
import com.pelnefen.treasure.logger.util.PreferencesHelper;
import com.pelnefen.treasure.logger.util.StringUtil;
import com.pelnefen.treasure.logger.util.Util;
import com.pelnefen.treasure.logger.util.billing.IabException;
import com.pelnefen.treasure.logger.util.billing.IabHelper;
import com.pelnefen.treasure.logger.util.billing.IabResult;
import com.pelnefen.treasure.logger.util.billing.Inventory;
import com.pelnefen.treasure.logger.util.billing.Purchase;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ocpsoft.pretty.time.PrettyTime;

public class MapLocationsActivity extends ActivityWithAds {
    private static final String CLICK_UPGRADE_PRO = "CLICK_UPGRADE_PRO";
    private static final String PRO_UPGRADE_COMPLETE = "PRO_UPGRADE_COMPLETE";
    private static final String PRO_UPGRADE_FAILED = "PRO_UPGRADE_FAILED";
    private static final String FAILURE_REASON = "FAILURE REASON";
    protected static final String TAG = null;
	private static final String CLICK_AUGMENTED_VIEW = "CLICK_AUGMENTED_VIEW";
	private static final String CLICK_SHARE = "CLICK_SHARE";
	private static final String CLICK_MAP_REFRESH = "CLICK_MAP_REFRESH";
	private static final String CLICK_LOGOUT = "CLICK_LOGOUT";
	private static final String MAP_LEFT_ARROW_CLICKED = "MAP_LEFT_ARROW_CLICKED";
	private static final String MAP_RIGHT_ARROW_CLICKED = "MAP_RIGHT_ARROW_CLICKED";
	private static final String MAP_MARKER_CLICKED = "MAP_MARKER_CLICKED";
	private static final String MAP_MARKER_INFO_WINDOW_CLICKED = "MAP_MARKER_INFO_WINDOW_CLICKED";
	private static final String MAP_SETUP_COMPLETE = "MAP_SETUP_COMPLETE";
	private Activity mContext;
	private GoogleMap mMap;
	private UiLifecycleHelper uiHelper;
	private LocationManager mLocationManager;
	/**
	 * The Earth's mean radius in meters, used by getPoint.
	 */
	private static int EARTH_RADIUS = 6371000;
	public LatLngBounds.Builder builder;
	public int numberOfDevicesTrackedOnServer;
	public LocationListener listener;
	private Menu menu;
	private ImageView leftArrowImage;
	private ImageView rightArrowImage;
	
	private GetLocationsTask getLocationsTask;
	private int locationIndex = 0;
	private List<String> friendsListIds = null;
	private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;
    
    private IabHelper mHelper;

	protected boolean mIsBillingReady = false;
		
	public enum PendingAction {
		NONE, POST_PHOTO, POST_STATUS_UPDATE
	}

	private PendingAction pendingAction = PendingAction.NONE;

	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	};

	private void onSessionStateChange(Session session, SessionState state,
			Exception exception) {

		// Cancel and authorization errors are reported only while an action is pending. Otherwise
		// an OPENED state triggers a full map load, and a token update just clears the pending
		// action.
		if (pendingAction != PendingAction.NONE
				&& (exception instanceof FacebookOperationCanceledException || exception instanceof FacebookAuthorizationException)) {
			new AlertDialog.Builder(this)
					.setTitle("Operation Canceled")
					.setMessage("Permission has not been granted")
					.setPositiveButton(R.string.ok, null).show();
			pendingAction = PendingAction.NONE;
		} else if (state == SessionState.OPENED_TOKEN_UPDATED) {
			handlePendingAction();
		} else if (state == SessionState.OPENED){			
			refreshMap();
		}
	}

	/**
	 * No pending action is carried out; the state is only reset to NONE.
	 */
	private void handlePendingAction() {
		pendingAction = PendingAction.NONE;

	}

	public boolean isBillingReady() {
		return mIsBillingReady;
	}

	public void setBillingReady(boolean mIsBillingReady) {
		this.mIsBillingReady = mIsBillingReady;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map2);
		mContext = this;
		// Counted once per creation of this screen.
		PreferencesHelper.incrementSessionCount();
		initInAppPurchase();
		initMapIfNeeded();
		uiHelper = new UiLifecycleHelper(this, callback);
		uiHelper.onCreate(savedInstanceState);
	}
	
	private void checkLogin(){
		// Runs on every resume. Without an open session the user is sent to login and this screen
		// is finished. Otherwise the background service is bound.
		if(Session.getActiveSession() == null || Session.getActiveSession().isClosed()) {
			IntentFactory.switchToLogin(this);
			this.finish();
		}else{
			TreasureApplication.getInstance().doBindService();
		}		
	}
	
	private void initAds(){
		if(!Util.isPro()){
			enableAds();
		}else{
			disableAds();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		uiHelper.onResume();
		checkLogin();
		initAds();
	}
	
    private void initInAppPurchase() {
        String base64EncodedPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkInTiC5+ngR623U408Jwc66IolprY46xT4X7bix2u2CXlo6GrXocgGkeXQ0RU7NKNidj//Pp0tv8Pm8RBRhXHY4iAeXxiyRhAv+Z/AiKlGz8TvZ8ytsNgbEW7BEUZpcEsNWfwYY/D1YpPjyaifoCku7TCxf7RvVyNcIudNb/eZOO/4yaG7XlpMgWkK/mntLsd9T895wulaPymcVczHzplvSxZet8J9mJonfvhXhHxmzdBcWuNb15NJWfSjV99teiKCKMcP/M6+zHaPT71vUXNkzZeBd79dmLjaQW036/1ICeIonQBXEYM9lPwOigQRy8+9/C6ZX+BF3cskEixjdz8QIDAQAB";
        mHelper = new IabHelper(this, base64EncodedPublicKey);
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (result.isSuccess() == false) {
                    Log.d(TAG, "Problem setting up In-app Billing: " + result);
                    setBillingReady(false);
                } else {
                    setBillingReady(true);
                    checkInAppInventory();
                }
            }
        });
        mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
            public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                if (result.isFailure()) {
                    Log.d(TAG, "Error purchasing: " + result);
                    HashMap<String, String> parameters = new HashMap<String, String>();
                    parameters.put(FAILURE_REASON, result.toString());                    
                    FlurryAgent.logEvent(PRO_UPGRADE_FAILED, parameters);
                } else if (purchase.getSku().equals("pro")) {
                    Log.d(TAG, "Purchase completed successfully: " + result);
                    FlurryAgent.logEvent(PRO_UPGRADE_COMPLETE);
                    checkInAppInventory();
                }
            }
        };
    }

	private void consumePurchase(Inventory inventory) {
		mHelper.consumeAsync(inventory.getPurchase("pro"), new IabHelper.OnConsumeFinishedListener() {
		    public void onConsumeFinished(Purchase purchase, IabResult result) {
		    }
		});
	}
	
    private void checkInAppInventory(){
        ArrayList<String> skuList = new ArrayList<String>();
        skuList.add("pro");
        try {
            // false skips fetching SKU details, so only purchase ownership is checked.
            Inventory inventory = mHelper.queryInventory(false, skuList);
            boolean beforeFlag = Util.isPro();
            if(inventory.hasPurchase("pro")){
                Util.setProVersion(true);
            }else{                	
                Util.setProVersion(false);                	
            }                         
            // The map is refreshed only when pro status actually changes, because that status
            // decides the 10-marker cap.
            if(Util.isPro() != beforeFlag){
                refreshMap();
            }
        } catch (IabException e) {
            e.printStackTrace();
        }
    }
    
	private void purchaseProVersion(){        
        // Request code 10001 identifies this purchase flow. The outcome goes to
        // mPurchaseFinishedListener.
        mHelper.launchPurchaseFlow(this, "pro", 10001, mPurchaseFinishedListener, Util.getDeviceEmailAccount(this));
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    uiHelper.onActivityResult(requestCode, resultCode, data);
	    // Any activity result re-reads the purchase inventory and updates the menu, since a
	    // purchase flow may have ended.
	    initProFeatures();
	}
	
	private void initProFeatures() {
		checkInAppInventory();
		initUpgradeMenuOption(menu);
	}	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		uiHelper.onDestroy();
		if(mLocationManager != null) mLocationManager.removeUpdates(listener);
	}
	
	private void initMapIfNeeded() {
		if (mMap == null) {
			// getMap() can return null, in which case map setup (listeners and the first refresh)
			// is skipped.
			mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();			
			if (mMap != null) {				
				setUpMap();
			}  
		}
		leftArrowImage = findViewById(R.id.leftArrowImageView);
		rightArrowImage = findViewById(R.id.rightArrowImageView);
		// Also resets the arrow position to the first marker.
		hideArrows();

		rightArrowImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				leftArrowImage.setVisibility(View.VISIBLE);
				locationIndex++;
				moveToOtherMarker();
				Util.checkAppRating(mContext);
				FlurryAgent.logEvent(MAP_RIGHT_ARROW_CLICKED);
				
			}
		});
		leftArrowImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				locationIndex--;
				// Hiding the left arrow at index 0 means the arrows never take the index below
				// zero.
				if(locationIndex == 0){
					leftArrowImage.setVisibility(View.GONE);
				}
				moveToOtherMarker();
				FlurryAgent.logEvent(MAP_LEFT_ARROW_CLICKED);
			}
		});
	}

	private void hideArrows() {
		leftArrowImage.setVisibility(View.GONE);
		rightArrowImage.setVisibility(View.GONE);
		locationIndex = 0;
	}

	private void moveToOtherMarker() {
		// Arrow order is whatever order the model's key set yields, so it follows no particular
		// sort.
		Object[] markerArray = TreasureApplication.getInstance().getMarkerModel().keySet().toArray();        
		final Marker currentMarker = (Marker)markerArray[getMarkerIndex()];
		mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentMarker.getPosition(), 15));
        if(currentMarker.isVisible() && !currentMarker.isInfoWindowShown()){
        	currentMarker.showInfoWindow();
        }
	}

	private int getMarkerIndex(){
		// Wraps the arrow position onto the marker count, so with 3 markers an index of 4 selects
		// marker 1. The marker model must hold at least one marker, or the modulo divides by zero.
		return locationIndex % TreasureApplication.getInstance().getMarkerModel().size();
	}

	@SuppressWarnings("deprecation")
	private void setUpMap() {		
		mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
			@Override
			public View getInfoWindow(Marker marker) {
				mapBaloonInfo info = TreasureApplication.getInstance().getMarkerModel().get(marker);
				View contentsView = null;
				if (info != null) {
					contentsView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.balloon, null);
					TextView title = contentsView.findViewById(R.id.title);
					title.setText(info.getTitle());
					TextView description = contentsView.findViewById(R.id.description);
					description.setText(info.getDescription());
				} 
				return contentsView;
			}

			@Override
			public View getInfoContents(Marker marker) {
				// Called only when getInfoWindow returns null. Returning null here as well gives
				// the map's default window.
				return null;
			}
		});	
		mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker clickedMarker) {
				FlurryAgent.logEvent(MAP_MARKER_CLICKED);
				// The right arrow is offered only when there is another marker to move to.
				if(TreasureApplication.getInstance().getMarkerModel()!= null && TreasureApplication.getInstance().getMarkerModel().size() > 1){
					rightArrowImage.setVisibility(View.VISIBLE);
				}
				Util.checkAppRating(mContext);
				// Returning false keeps the map's default click handling, which centers on the
				// marker and opens its info window.
				return false;
			}
		});

		mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng point) {
				hideArrows();
			}
		});
		mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
			public void onInfoWindowClick(Marker marker) {				
				// Builds a geo URI with a labelled pin, e.g. 51.5,-0.12 with title Home gives
				// "geo:0,0?q=51.5,-0.12(Home)", which a maps app can open.
				String url = "geo:0,0?q=" + marker.getPosition().latitude + "," + marker.getPosition().longitude + "(" + TreasureApplication.getInstance().getMarkerModel().get(marker).getTitle() +")";			
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
				FlurryAgent.logEvent(MAP_MARKER_INFO_WINDOW_CLICKED);
			}
		});

		 builder = LatLngBounds.builder();
		refreshMap();				
		FlurryAgent.logEvent(MAP_SETUP_COMPLETE);
	}		

    private void AsyncPopulateMapWithLocations(String friendslistIds) {
        NetworkUtils.checkInternetConnection(this);
        if (getLocationsTask == null || getLocationsTask.getStatus() != AsyncTask.Status.RUNNING) {
			getLocationsTask = new GetLocationsTask();
			getLocationsTask.execute(Util.getUsernameFromCache(),
					Util.getPasswordFromCache(), friendslistIds);
		}   
	}
		
	private void getFacebookFriendsList() {			
		Request.executeMyFriendsRequestAsync(Session.getActiveSession(),
        new Request.GraphUserListCallback() {
            @Override
            public void onCompleted(List<GraphUser> users, Response response) {
            	// The list is rebuilt on each response. When users is null, no location request is
            	// started.
            	friendsListIds = new ArrayList<String>();
            	Log.d(TAG, "executeMyFriendsRequestAsync");
            	Log.d(TAG, "Response: " + response.toString());
            	if (users != null){
            		for(GraphUser user : users){
            			friendsListIds.add(user.getId());
            		}
            		Gson gson = new Gson(); 
            		Type listOfString = new TypeToken<List<String>>(){}.getType();
            		String friendsListIdsJsonString = gson.toJson(friendsListIds,listOfString);
            		if(friendsListIds !=null){
            			AsyncPopulateMapWithLocations(friendsListIdsJsonString);
            		}                		            		            		
            	}
            }
        });

	}	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.menu = menu;
		MenuInflater inflater = this.getMenuInflater();
		inflater.inflate(R.menu.main_menu, menu);
		initUpgradeMenuOption(menu);
		return true;
	}
	
	/**
	 * Pro users get the augmented view option and no upgrade item, and free users get the reverse.
	 * Requires the menu to have been created.
	 */
	private void initUpgradeMenuOption(Menu menu) {
		if(Util.isPro()){
			hideOption(R.id.upgrade_to_pro);
			showOption(R.id.menu_augmented_view);
		}else{
			showOption(R.id.upgrade_to_pro);
			hideOption(R.id.menu_augmented_view);
		}
		
	}
	@SuppressWarnings("deprecation")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed = true;

		switch (item.getItemId()) {
		case R.id.upgrade_to_pro:
			purchaseProVersion();
			FlurryAgent.logEvent(CLICK_UPGRADE_PRO);
			break;
		case R.id.menu_share:
			shareApp();
			FlurryAgent.logEvent(CLICK_SHARE);
			break;
		case R.id.menu_augmented_view:
			IntentFactory.switchToAugmentedRealityScreen(this);
			FlurryAgent.logEvent(CLICK_AUGMENTED_VIEW);
			break;
		case R.id.menu_refresh:
			NetworkUtils.checkInternetConnection(this);
			refreshMap();
			FlurryAgent.logEvent(CLICK_MAP_REFRESH);
			break;		
		case R.id.menu_settings:
			IntentFactory.switchToSettingsScreen(this);
			FlurryAgent.logEvent("CLICK_SETTINGS");
			break;
		case R.id.menu_logout:
			TreasureApplication.getInstance().logout(this);
			this.finish();
			FlurryAgent.logEvent(CLICK_LOGOUT);
			break;
		default:
			consumed = super.onOptionsItemSelected(item);
		}
		return consumed;
	}

	/**
	 * Clears the drawn map and the marker model first, so markers from an earlier load don't stay.
	 * Then it reloads friends (asynchronously) and the device's own location.
	 */
	private void refreshMap() {
		if(mMap == null) return;
		if(leftArrowImage != null) hideArrows();
		builder = LatLngBounds.builder();
		mMap.clear();
		if(TreasureApplication.getInstance().getMarkerModel() !=null ){
			TreasureApplication.getInstance().getMarkerModel().clear();	
		}		
		getFacebookFriendsList();
		addMyLocation();
	}

	private void shareApp() {

		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		String shareText  = "Install this app to see where your mobile devices are right now! http://play.google.com/store/apps/details?id=" + getPackageName();
		Log.i(TAG, "shareText=" + shareText);
		sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
		startActivity(Intent.createChooser(sendIntent,
				getString(R.string.share_app)));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Finishes this screen and then explicitly opens the home screen.
		this.finish();
		IntentFactory.switchToHomeScreen(this);
	}

	private void addMyLocation(){
		mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);	    	    
		if(listener != null) mLocationManager.removeUpdates(listener);

		listener = new LocationListener() {
			@Override
			public void onStatusChanged(String provider, int status,
					Bundle extras) {}
			@Override
			public void onProviderEnabled(String provider) {}
			@Override
			public void onProviderDisabled(String provider) {}
			@Override
			public void onLocationChanged(final Location location) {
				new  AsyncTask<Location , String, String>(){

					@Override
					protected void onPostExecute(String result) {										
						super.onPostExecute(result);
						double latitude = location.getLatitude();
						double longtitude = location.getLongitude();
						double altitude = location.getAltitude();
						float accuracy = location.getAccuracy();	
						String fullName = "";
						if(TreasureApplication.getInstance() != null && TreasureApplication.getInstance().getGraphUser() != null){	            
							fullName = TreasureApplication.getInstance().getGraphUser().getName();	            			          
						}
						addMarkerToMap(builder,Util.getUsernameFromCache(), fullName, android.os.Build.MODEL, "A few moments ago",latitude, longtitude, altitude, accuracy, "this location");
						zoomToAllMarkers();

					}

					@Override
					protected String doInBackground(Location... params) {				
						// Caches the user's own thumbnail in the background before onPostExecute
						// draws the marker, so the marker can show the picture.
						Util.addProfileThumbnailToCache(Util.getUsernameFromCache());
						return null;
					}

				}.execute(location);
				// Unregisters after the first fix, so each refreshMap adds at most one marker for
				// this device.
				mLocationManager.removeUpdates(listener);
			}
		}; 

		// Asks for updates at most every 10000 ms and after at least 10 m of movement. Only the
		// first fix is used.
		mLocationManager.requestLocationUpdates(PreferencesHelper.getLocationProvider(), 10000, 10, listener);
	}

	private void addMarkerToMap(LatLngBounds.Builder builder, String username, String childName, String deviceModelName, String dateString, Double latitude, Double longtitude, Double altitude, float accuracy, String address) {
		LatLng location = new LatLng(latitude,longtitude);
		Bitmap bitMap = TreasureApplication.getInstance().getBitMapCache().get(username);
		MarkerOptions markerOptions = new MarkerOptions().position(location).anchor(0.5f, 0.5f);
		if(bitMap == null){			
			int resId;
			// Falls back to a built-in icon when no cached picture exists, using the Bluetooth
			// icon whenever the name contains "Bluetooth".
			if(childName.contains("Bluetooth")){
				resId = R.drawable.ic_volume_bluetooth_in_call;
			}else{
				resId = R.drawable.ic_menu_myplaces;
			}
			markerOptions.icon(BitmapDescriptorFactory.fromResource(resId));
		}else{
			markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitMap));
		}				
		
		// The accuracy circle is drawn `accuracy` meters wide around the point, so a fix accurate
		// to 50 gets a 50 m wide image at 80% transparency.
		mMap.addGroundOverlay(new GroundOverlayOptions()
				.image(BitmapDescriptorFactory.fromResource(R.drawable.location_circle))
				.anchor(0.5f, 0.5f)
				.position(new LatLng(latitude, longtitude), accuracy)
				.transparency(0.8f));
		TreasureApplication.getInstance().addMarkerToModel(mMap.addMarker(markerOptions), new mapBaloonInfo(childName ,deviceModelName , LocationUtil.getDescription(address, dateString), altitude));
		// Every marker widens the bounds that zoomToAllMarkers fits the camera to.
		builder.include(location);
	}
	
	private void hideOption(int id) { 
        // Relies on the menu from onCreateOptionsMenu and on the id existing in main_menu.
        MenuItem item = menu.findItem(id); 
        item.setVisible(false); 
    }
    private void showOption(int id) { 
        MenuItem item = menu.findItem(id); 
        item.setVisible(true); 
    }
    @Override
	public void onPause() {
		super.onPause();
		uiHelper.onPause();
	}
	private class GetLocationsTask extends AsyncTask<Object, Object, Object> {
		private static final String WELCOME_MESSAGE_SHARE_APP_CLICKED = "WELCOME_MESSAGE_SHARE_APP_CLICKED";
		private static final String WELCOME_MESSAGE_CANCEL_CLICKED = "WELCOME_MESSAGE_CANCEL_CLICKED";
		private static final String CLICK_FREE_MARKERS_LIMIT_REACHED_PURCHASE_PRO = "CLICK_FREE_MARKERS_LIMIT_REACHED_PURCHASE_PRO";
		private static final String CLICK_FREE_MARKERS_LIMIT_REACHED_NO_THANKS = "CLICK_FREE_MARKERS_LIMIT_REACHED_NO_THANKS";
		private ProgressDialog dialog;		
		private JSONArray jsonArray = new JSONArray();
		private double latitude;
		private double longtitude;
		private int numberOfAllowedMarkers;
		
		@Override
		protected Object doInBackground(Object... params) {
			String resultString  = ServerFacade.getLocationList((String)params[0],(String)params[1], (String)params[2]);
			// An empty response is not parsed, so jsonArray stays empty and onPostExecute shows
			// the welcome dialog.
			if(StringUtil.isEmpty(resultString)){
				resultString = "";
			}else{			
				try {
					jsonArray = new JSONArray(resultString);
					latitude = 0;
					longtitude = 0;	
					
					// Gives the marker model an empty map, if it has none, before any server marker is added
					// on the UI thread.
					if(TreasureApplication.getInstance().getMarkerModel() == null)
						TreasureApplication.getInstance().setMarkerModel(new HashMap<Marker, mapBaloonInfo>());
					
					numberOfDevicesTrackedOnServer = jsonArray.length();
					HashMap<String, String> parameters = new HashMap<String, String>();
					parameters.put("NUMBER_OF_DEVICES_TRACKED", String.valueOf(numberOfDevicesTrackedOnServer));
					FlurryAgent.logEvent("NUMBER_OF_DEVICES_TRACKED", parameters);
					
					// Starts as the full entry count. onPostExecute may lower it to 10 before the
					// markers are drawn.
					numberOfAllowedMarkers = jsonArray.length();
					for(int i = 0; i < numberOfAllowedMarkers; i++){
						String username = jsonArray.getJSONObject(i).getString("familyUsername");
						// Fills the bitmap cache off the UI thread so addMarkerToMap can take each
						// profile picture from the cache instead of loading it.
						Util.addProfileThumbnailToCache(username);
					}
					
				} catch (JSONException e) {					
					e.printStackTrace();
				}

			}
			return resultString;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mContext.runOnUiThread(new Runnable(){
				@Override
				public void run() {					
					dialog = new ProgressDialog(mContext);
					dialog.setMessage(getString(R.string.loading_friends_locations_));
					dialog.show();				
				}
			});

		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);	
			if(!Util.isPro()){
				if(jsonArray.length() > 10){
					// Free users get only the first 10 entries, so 25 entries from the server
					// yield 10 markers. The dialog still reports the full count from
					// numberOfDevicesTrackedOnServer.
					numberOfAllowedMarkers = Math.min(jsonArray.length(), 10); 
					showMarkersLimitDialog();
				}
			}
			// The progress dialog is closed before markers are drawn, even when the limit dialog
			// has just been queued.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			
			JSONObject mobileLog;
			String childName, deviceModelName, username,dateString, address ;
			long date;					
			try {
				for(int i = 0; i < numberOfAllowedMarkers; i++){
					mobileLog = jsonArray.getJSONObject(i);

					childName = mobileLog.getString("childName");
					deviceModelName = mobileLog.getString("deviceNickName");
					username = mobileLog.getString("familyUsername");
					date = mobileLog.getLong("date");
					PrettyTime p = new PrettyTime();
					// The server date is read as epoch milliseconds and shown as relative text
					// such as "3 minutes ago".
					dateString = p.format(new Date(date));
					latitude = ((JSONObject) mobileLog.get("location")).getDouble("mLatitude");
					longtitude = ((JSONObject) mobileLog.get("location")).getDouble("mLongitude");
					Double altitude = ((JSONObject) mobileLog.get("location")).getDouble("mAltitude");
					// Accuracy is read as an int, so fractional meters are dropped.
					int accuracy = ((JSONObject) mobileLog.get("location")).getInt("mAccuracy");
					mobileLog.get("currentRunningApp");
					address = null;
					// The address is optional. When it is missing or not a string, null is passed
					// on to LocationUtil.getDescription.
					try{
						address = (String)mobileLog.get("address");					
					}catch(Exception e){
						e.printStackTrace();
					}
					addMarkerToMap(builder,username,childName,deviceModelName,dateString,latitude,longtitude,altitude,accuracy,address);
				}						
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// With no server entries, the user is invited to share the app. The device's own
			// marker still comes from addMyLocation.
			if(jsonArray.length() == 0){
				Toast.makeText(mContext,"Searching for your current location...", Toast.LENGTH_LONG).show();
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
				alertDialogBuilder.setTitle("Spread the word...");
				alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_info);
				String dialogMesage = "Share \"" + getString(R.string.app_name) + "\" with friends and family and start tracking each others location, don't miss out on meeting a friend when they are close by...\n\nIf you like the app and want more cool features check out the Pro version.";				
				alertDialogBuilder.setMessage(dialogMesage);				
				alertDialogBuilder.setNegativeButton("Ask my friends to join", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						shareApp();
						FlurryAgent.logEvent(WELCOME_MESSAGE_SHARE_APP_CLICKED);
					}
				});
				alertDialogBuilder.setPositiveButton("I don't have any friends", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						FlurryAgent.logEvent(WELCOME_MESSAGE_CANCEL_CLICKED);
					}
				});
				
								
				alertDialogBuilder.show();						
			}
			
			zoomToAllMarkers();
		}
		
		
		private void showMarkersLimitDialog() {
			mContext.runOnUiThread(new Runnable() {			
				@Override
				public void run() {			
					DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
					    @Override
					    public void onClick(DialogInterface dialog, int which) {
					        // The constant tells which button slot was pressed, not which label it
					        // carries, so the same SDK check used when building the dialog maps it
					        // back to upgrade or no thanks.
					        switch (which){
					        case DialogInterface.BUTTON_POSITIVE:
					        	if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
					        		purchaseProClicked();				        		
					        	}else{
					        		noThanksClicked();					        		
					        	}		        	
					            break;

					        case DialogInterface.BUTTON_NEGATIVE:
					        	if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
					        		noThanksClicked();					        		
					        	}else{
					        		purchaseProClicked();					        		
					        	}								        
					            break;
					        }
					    }

						private void purchaseProClicked() {
							purchaseProVersion();
							FlurryAgent.logEvent(CLICK_FREE_MARKERS_LIMIT_REACHED_PURCHASE_PRO);
						}

						private void noThanksClicked() {
							FlurryAgent.logEvent(CLICK_FREE_MARKERS_LIMIT_REACHED_NO_THANKS);
						}
					};

					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					String positiveButton = getString(R.string.upgrade);
					int negativeButton = R.string.no_thanks;
					builder.setTitle(getString(R.string.limit_reached_upgrade_to_pro));
					builder.setMessage("We noticed you have " + numberOfDevicesTrackedOnServer +" friends that are being tracked by our system.\nTracking more than 10 friends requires more resources on our end.\n\nWhen you upgrade to the Pro version we can aquire these additional resources.\n\nThanks again for you support !");
					// Newer platforms show the positive button on the right, so the buttons are swapped there
					if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
						builder.setPositiveButton(positiveButton, dialogClickListener);
						builder.setNegativeButton(negativeButton, dialogClickListener);
					}else{
						builder.setPositiveButton(negativeButton, dialogClickListener);
						builder.setNegativeButton(positiveButton, dialogClickListener);						
					}						
					builder.show();
				}
			});
		}
	}
	/*
	 * Point at the given angle on a circle of the given radius (in meters)
	 * around center, using the Earth's mean radius in meters.
	 */
	private LatLng getPoint(final LatLng center,int radius, double angle) {
		// Angle is in radians, with 0 pointing east and pi/2 pointing north. X is the east offset
		// and Y the north offset, in meters.
		final double X = radius* Math.cos(angle);
		final double Y = radius* Math.sin(angle);

		double lat0 = center.latitude; 
		double lon0 = center.longitude;
		// Meters per degree of longitude shrink with cos(latitude). At the equator 100 m east is
		// about 0.0009°, and at 60° it is about 0.0018°.
		final double latRadius = EARTH_RADIUS * Math.cos(lat0 / 180 * Math.PI);

		final double newLat = lat0 + (Y/EARTH_RADIUS) / Math.PI * 180;
		final double newLon = lon0 +  (X/(latRadius))/ Math.PI * 180;

		return new LatLng(newLat, newLon);
	}
	
	public Polygon drawCircle(LatLng latlng, int radius)
	{
	        List<LatLng> circle=new ArrayList<LatLng>();
	        // Draws 30 vertices 12° apart. The polygon closes itself back to the first point.
	        int k=30;       
	        for(int i=0; i < k; ++i)
	        {
	                circle.add(getPoint(latlng,radius, 2 * Math.PI * i / k));
	        }
	        // Outline the border of the circle
	        PolygonOptions polylineOpt = new PolygonOptions().addAll(circle).strokeWidth(1).strokeColor(0x700A420B);        
	        // Fill in the circle
	        polylineOpt.fillColor(0x50A8DDF7);
	        return mMap.addPolygon(polylineOpt); 
	}
	
	private void zoomToAllMarkers() {
		try{				
			// build() throws IllegalStateException when no point has been included. Catching it
			// leaves the camera unchanged on an empty map. The 100 is padding in pixels.
			mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
		}catch(IllegalStateException e){
			e.printStackTrace();
		}		
		Toast.makeText(mContext, "Touch the markers to see more data.", Toast.LENGTH_LONG).show();
	}
}
