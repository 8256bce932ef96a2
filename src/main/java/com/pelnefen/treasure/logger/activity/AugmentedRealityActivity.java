package com.pelnefen.treasure.logger.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.Marker;
import com.pelnefen.treasure.logger.TreasureApplication;
import com.pelnefen.treasure.logger.util.PreferencesHelper;

import java.util.HashMap;
import java.util.Map;

public class AugmentedRealityActivity extends Activity implements SensorEventListener {
	private static final float FIELD_OF_VIEW = 60;
	private SensorManager sensorManager;
	private SurfaceView preview;
	private View overlay;
	private Camera camera;
	private Location myLocation;
	private float azimuth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		preview = new SurfaceView(this);
		overlay = new View(this) {
			@Override
			protected void onDraw(Canvas canvas) {
				drawMarkers(canvas);
			}
		};
		FrameLayout layout = new FrameLayout(this);
		layout.addView(preview);
		layout.addView(overlay);
		setContentView(layout);
	}

	@Override
	protected void onResume() {
		super.onResume();
		myLocation = ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(PreferencesHelper.getLocationProvider());
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(preview.getHolder());
			camera.startPreview();
		} catch (Exception e) {
			Log.w("AugmentedReality", e);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		sensorManager.unregisterListener(this);
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	public void onSensorChanged(SensorEvent event) {
		azimuth = event.values[0];
		overlay.invalidate();
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	private void drawMarkers(Canvas canvas) {
		HashMap<Marker, mapBaloonInfo> model = TreasureApplication.getInstance().getMarkerModel();
		if (myLocation == null || model == null) {
			return;
		}
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(32);
		paint.setTextAlign(Paint.Align.CENTER);
		for (Map.Entry<Marker, mapBaloonInfo> entry : model.entrySet()) {
			Location there = new Location("");
			there.setLatitude(entry.getKey().getPosition().latitude);
			there.setLongitude(entry.getKey().getPosition().longitude);
			float angle = (myLocation.bearingTo(there) - azimuth + 540) % 360 - 180;
			if (Math.abs(angle) <= FIELD_OF_VIEW / 2) {
				canvas.drawText(entry.getValue().getTitle() + " " + Math.round(myLocation.distanceTo(there)) + " m", canvas.getWidth() / 2f * (1 + angle / (FIELD_OF_VIEW / 2)), canvas.getHeight() / 2f, paint);
			}
		}
	}
}
