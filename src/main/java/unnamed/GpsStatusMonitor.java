/*
 * Forwards satellite status updates from LocationManager to GpsStatusDispatcher on a chosen
 * looper. On API 24 (N) and later, a GnssStatus.Callback posts message 1 carrying the status. On
 * earlier levels, a GpsStatus.Listener posts message 2 on each satellite status event, and the
 * handler then queries getGpsStatus itself. register and unregister attach or detach whichever of
 * the two objects the constructor created.
 */
package unnamed;

import android.content.Context;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class GpsStatusMonitor {

	public GnssStatus.Callback gnssCallback;
	public GpsStatus.Listener gpsListener;
	public LocationManager locationManager;
	public Handler handler;

	public GpsStatusMonitor(Context context, Looper looper) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// A null looper falls back to the main looper, so dispatch then happens on the main
		// thread.
		handler = new Handler(looper == null ? Looper.getMainLooper() : looper) {
			public void handleMessage(Message msg) {
				// Message 1 is handled only on N and later. Message 2 is handled on any level and
				// polls the status, because the old listener passes only an event code.
				if (msg.what != 1 || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
					if (msg.what == 2) {
						try {
							GpsStatus gpsStatus = GpsStatusMonitor.this.locationManager.getGpsStatus((GpsStatus) null);
							if (gpsStatus != null) {
								GpsStatusDispatcher.getInstance().dispatchGpsStatusChanged(gpsStatus);
							}
						} catch (SecurityException e) {
							// A SecurityException from getGpsStatus is ignored and this update is
							// skipped.
							;
						}
					}

				} else {
					GnssStatus gnssStatus = (GnssStatus) msg.obj;
					if (gnssStatus != null) {
						GpsStatusDispatcher.getInstance().dispatchGnssStatusChanged(gnssStatus);
					}

				}
			}
		};

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			this.gnssCallback = new GnssStatus.Callback() {
				public void onStarted() {
				}

				public void onStopped() {
				}

				public void onFirstFix(int ttffMillis) {
				}

				public void onSatelliteStatusChanged(GnssStatus status) {
					// The status travels as the message object, so dispatch runs on the handler's
					// looper.
					GpsStatusMonitor.this.handler.obtainMessage(1, status).sendToTarget();
				}
			};
		} else {
			this.gpsListener = new GpsStatus.Listener() {
				public void onGpsStatusChanged(int event) {
					if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
						GpsStatusMonitor.this.handler.obtainMessage(2).sendToTarget();
					}

				}
			};
		}
	}


	/**
	 * Both methods take the same API branch as the constructor, so only the object created there
	 * is passed. Any exception from the system service is swallowed.
	 */
	public synchronized void register() {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				this.locationManager.registerGnssStatusCallback(this.gnssCallback);
			} else {
				this.locationManager.addGpsStatusListener(this.gpsListener);
			}
		} catch (Exception e) {
			;
		}

	}

	public synchronized void unregister() {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				this.locationManager.unregisterGnssStatusCallback(this.gnssCallback);
			} else {
				this.locationManager.removeGpsStatusListener(this.gpsListener);
			}
		} catch (Exception e) {
			;
		}

	}
}
