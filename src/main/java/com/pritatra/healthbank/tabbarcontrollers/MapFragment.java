/*
 * Shows one location from mAppDelegate.settingObject on a Google map, with a marker titled with
 * its address and phone number, and a button that switches between normal and satellite views. The
 * map is configured in onMapReady. The marker is added after an optional icon download, and the
 * fragment's lifecycle calls are forwarded to the MapView.
 */
package com.pritatra.healthbank.tabbarcontrollers;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pritatra.healthbank.R;
import com.pritatra.healthbank.common.DLog;
import com.pritatra.healthbank.common.GSNull;
import com.pritatra.healthbank.http.ImageDownloader;
import com.pritatra.healthbank.parentcontrollers.GSFragment;

public class MapFragment extends GSFragment {
	private GoogleMap map;
	private boolean isSatelliteMap;
	private MapView mapView;
	private Handler mapViewHandler;
	private ImageButton changeMapModeButton;
	private Marker mMarker;
	/**
	 * Built in onMapReady and finished in the download callback or addDefaultMarker, so it is kept
	 * as a field.
	 */
	private MarkerOptions options;
	/**
	 * Scaled store icon, recycled when the view is destroyed.
	 */
	private Bitmap resizeStoreIcon;

	/**
	 * Use this factory method to create a new instance of this fragment.
	 * 
	 * @return A new instance of fragment MapFragment.
	 */
	public static MapFragment newInstance() {
		MapFragment fragment = new MapFragment();
		return fragment;
	}

	public MapFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_map, 
				container, false);
		
		// If initialization throws, the bare layout is returned and the map is never set up;
		// mapView keeps whatever it held before, which is why the lifecycle overrides check it for
		// null.
		try {
			MapsInitializer.initialize(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
			return rootView;
		}
		
		// The map of an earlier view of this fragment is done with.
		if (mapView != null) {
			mapView.onDestroy();
		}
		mapView = (MapView) rootView.findViewById(R.id.mapView);
		changeMapModeButton = (ImageButton) rootView
				.findViewById(R.id.imageButton_changeMapMode);
		// MapView needs the fragment lifecycle calls forwarded to it. The overrides below do the
		// same.
		mapView.onCreate(savedInstanceState);
		mapView.getMapAsync(new OnMapReadyCallback() {

			@Override
			public void onMapReady(GoogleMap googleMap) {
				// The mode button is wired only here because its listener uses map, which is null
				// until now.
				changeMapModeButton.setOnClickListener(buttonListener);
				map = googleMap;
				map.getUiSettings().setMyLocationButtonEnabled(false);
				map.getUiSettings().setZoomControlsEnabled(true);
				map.setMyLocationEnabled(true);

				map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
					@Override
					public boolean onMarkerClick(Marker marker) {
						// Toggles the info window, and returning true replaces the map's default
						// marker click handling.
						if (marker.isInfoWindowShown()) {
							marker.hideInfoWindow();
						} else {
							marker.showInfoWindow();
						}
						return true;
					}
				});

				try {
					// No marker is shown unless both coordinates are present. Unparseable text
					// throws NumberFormatException, which also skips the delayed reveal below.
					if (!GSNull
							.isEmpty(mAppDelegate.settingObject.mapLat)
							&& !GSNull
									.isEmpty(mAppDelegate.settingObject.mapLng)) {

						double latitude = Double
								.parseDouble(mAppDelegate.settingObject.mapLat);
						double longitude = Double
								.parseDouble(mAppDelegate.settingObject.mapLng);
						LatLng mapCenter = new LatLng(latitude, longitude);
						// Centres the camera on the location at zoom level 13.
						CameraUpdate update = CameraUpdateFactory.newLatLngZoom(
								mapCenter, 13f);
						map.moveCamera(update);

						options = new MarkerOptions();
						options.position(mapCenter);
						options.title(
								mAppDelegate.settingObject.mapInfoAddress);
						options.snippet(
								mAppDelegate.settingObject.mapInfoPhoneNumber);
						String storeIconUrl = mAppDelegate.settingObject.mapStroeIconUrl;
						if (!GSNull.isEmpty(storeIconUrl)) {
							new ImageDownloader()
									.downloadWithUrl(
											storeIconUrl,
											new ImageDownloader.BitmapDownloaderTask.BitmapDownloaderTaskDelegate() {
												@Override
												public void didEndFinishDownload(
														Bitmap image) {
													// The downloaded icon is scaled to 80 by 80 pixels
													// before it becomes the marker icon.
													resizeStoreIcon = Bitmap
															.createScaledBitmap(
																	image, 80,
																	80, false);
													BitmapDescriptor icon = BitmapDescriptorFactory
															.fromBitmap(
																	resizeStoreIcon);

													options.icon(icon);

													mMarker = map
															.addMarker(options);
													if (mMarker != null) {
														mMarker.showInfoWindow();
													}
												}

												@Override
												public void didEndFailureDownload() {
													addDefaultMarker();
												}
											});
						} else {
							addDefaultMarker();
						}
					}

					// Reveals the map view 300 ms after setup, even when no coordinates were
					// given.
					mapViewHandler = new Handler();
					mapViewHandler.postDelayed(new Runnable() {
						public void run() {
							mapView.setVisibility(View.VISIBLE);
						}
					}, 300);

				} catch (NumberFormatException e) {
					e.printStackTrace();
					DLog.Log("LatLng Error", e.getMessage() + "");
				}

			}
		});

		return rootView;
	}

	/**
	 * Each click flips between satellite and normal map types and swaps the button image to match.
	 */
	private View.OnClickListener buttonListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			isSatelliteMap = !isSatelliteMap;

			if (isSatelliteMap) {
				changeMapModeButton
						.setImageResource(R.drawable.earth_s);
				map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
			} else {
				changeMapModeButton.setImageResource(R.drawable.earth);
				map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			}
		}
	};

	/**
	 * Fallback marker with the default red pin, used when no icon URL is set or the download
	 * fails. It also shows the map view at once instead of waiting for the delayed reveal.
	 */
	private void addDefaultMarker() {
		BitmapDescriptor _icon = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED);
		options.icon(_icon);

		mMarker = map.addMarker(options);
		if (mMarker != null) {
			mMarker.showInfoWindow();
		}
		mapView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (mapView != null) {
			mapView.onStart();
		}
	}

	@Override
	public void onResume() {
		// Forwarded before super here and in onPause and onStop, while onStart forwards after
		// super.
		if (mapView != null) {
			mapView.onResume();
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		if (mapView != null) {
			mapView.onPause();
		}
		super.onPause();
	}

	@Override
	public void onStop() {
		if (mapView != null) {
			mapView.onStop();
		}
		super.onStop();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mapView != null) {
			mapView.onSaveInstanceState(outState);
		}
	}

	@Override
	public void onDestroyView() {
		// Removes the view's marker, hides the map and releases the scaled icon. The MapView
		// itself is destroyed later, in onDestroy or when a new view is created.
		super.onDestroyView();

		if (mMarker != null) {
			mMarker.remove();
		}
		if (mapView != null) {
			mapView.setVisibility(View.INVISIBLE);
		}

		if (resizeStoreIcon != null && !resizeStoreIcon.isRecycled()) {
			resizeStoreIcon.recycle();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Delays mapView.onDestroy by one second through a new Handler, which shadows the field of
		// the same name.
		Handler mapViewHandler = new Handler();
		mapViewHandler.postDelayed(new Runnable() {
			public void run() {
				if (mapView != null) {
					mapView.onDestroy();
				}
			}
		}, 1000);

	}

	@Override
	public void onLowMemory() {
		// Forwards the low-memory call and also removes the marker.
		super.onLowMemory();
		if (mapView != null) {
			mapView.onLowMemory();
		}
		if (mMarker != null) {
			mMarker.remove();
		}
	}
}
