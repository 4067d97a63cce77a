/*
 * Shows the device's public IP address, its region, city and time zone, and a map marker at its
 * coordinates, along with a banner and an interstitial ad. On create and on each swipe-to-refresh,
 * getCountryAndState starts a LocationInfoTask. That task asks one web service for the public IP
 * and a second for geolocation JSON, then hands a LocationInfo back to the main thread.
 * onPostExecute fills the text views, copies the coordinates into the latitude and longitude
 * fields and requests the map, whose onMapReady callback reads those fields. The banner is loaded
 * once, after the first layout pass, so its width can come from its container.
 */
package br.skins.minhalocaliao;

import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements OnMapReadyCallback {
    private static final String BANNER = "YOUR_BANNER_AD_UNIT_ID";
    private static final String INTER = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    private static final String BANNER_TEST = "ca-app-pub-3940256099942544/6300978111";
    private static final String INTER_TEST = "ca-app-pub-3940256099942544/1033173712";

    private TextView textIP, textLocal, textFuso;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout layoutPrincipal;
    private FrameLayout adContainerView;
    private AdView adView;
    /**
     * Lets loadBanner run on only the first of the repeated global layout callbacks.
     */
    private boolean initialLayoutComplete = false;
    private InterstitialAd mInterstitialAd;
    private GoogleMap mMap;
    private Marker mMarker;
    /**
     * Written by the background task and read afterwards in onPostExecute to show the IP.
     */
    String ip;
    /**
     * Coordinates read by onMapReady; only onPostExecute overwrites them, just before it requests
     * the map.
     */
    double latitude = 38.84039, longitude = -77.42888;
    SupportMapFragment mapFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        textIP = findViewById(R.id.textIP);
        layoutPrincipal = findViewById(R.id.layoutPrincipal);
        textLocal = findViewById(R.id.textLocalizacao);
        textFuso = findViewById(R.id.textFuso);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        // Hidden until the first lookup ends; onPostExecute shows it again whether or not the
        // lookup succeeded.
        layoutPrincipal.setVisibility(View.GONE);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adContainerView.addView(adView);
        // The listener is never removed, so it fires on every later layout pass; the flag keeps
        // the banner from being reloaded each time.
        adContainerView
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (!initialLayoutComplete) {
                                    initialLayoutComplete = true;
                                    loadBanner();
                                }
                            }
                        });

        getCountryAndState();
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_fragment);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Hides the previous results while the new lookup runs; the spinner is stopped in
                // onPostExecute.
                layoutPrincipal.setVisibility(View.GONE);
                getCountryAndState();
            }
        });

    }

    public void getCountryAndState() {
        // Every call, including each refresh, starts a new task and also loads a new interstitial,
        // which is shown as soon as it loads.
        new LocationInfoTask().execute();
        loadInter();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        mMap = googleMap;
        // Clearing first removes the marker from an earlier refresh, so the map holds a single
        // marker.
        mMap.clear();
        LatLng location = new LatLng(latitude, longitude);
        MarkerOptions markerOptions = new MarkerOptions().position(location);
        mMarker = mMap.addMarker(markerOptions);
        // Centres the camera on the looked-up point at zoom level 12.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 12));
    }

    private class LocationInfoTask extends AsyncTask<Void, Void, LocationInfo> {

        @Override
        protected LocationInfo doInBackground(Void... voids) {
            // Stays null if any request or parse step throws, which tells onPostExecute to leave
            // the texts unchanged.
            LocationInfo locationInfo = null;

            try {
                URL url = new URL("http://api.ipify.org");
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                int responseCode = connection.getResponseCode();
                System.out.println("Response Code: " + responseCode);

                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                // Only the first line of the response is taken as the IP.
                ip = reader.readLine();
                reader.close();
                connection.disconnect();

                // The IP read above becomes the address queried for geolocation.
                String apiUrl = "https://ip-geolocation.whoisxmlapi.com/api/v1?apiKey=YOUR_API_KEY&ipAddress=" + ip;
                URL urlAPI = new URL(apiUrl);
                HttpURLConnection connectionAPI = (HttpURLConnection) urlAPI.openConnection();
                connectionAPI.setRequestMethod("GET");
                BufferedReader readerAPI = new BufferedReader(new InputStreamReader(connectionAPI.getInputStream()));
                StringBuilder response = new StringBuilder();
                String line;
                while ((line = readerAPI.readLine()) != null) {
                    response.append(line);
                }
                readerAPI.close();
                connectionAPI.disconnect();
                JSONObject jsonResponse = new JSONObject(response.toString());
                // getJSONObject throws JSONException when "location" is absent, so the task
                // returns null.
                JSONObject location = jsonResponse.getJSONObject("location");

                // The getters differ: getString here and getDouble for "lng" throw when the key is
                // missing, making the whole result null. optString instead yields an empty string,
                // and optDouble yields NaN for a missing "lat".
                String pais = location.getString("country");
                String estado = location.optString("region");
                String cidade = location.optString("city");
                // These locals shadow the activity fields; the fields are only updated later, on
                // the main thread, in onPostExecute.
                double latitude = location.optDouble("lat");
                double longitude = location.getDouble("lng");
                String fuso = location.optString("timezone");

                Log.d("País", pais);
                Log.d("Estado", estado);

                locationInfo = new LocationInfo(pais, estado, cidade, latitude, longitude, fuso);

            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }

            return locationInfo;
        }

        @Override
        protected void onPostExecute(LocationInfo locationInfo) {
            // Runs on the main thread; stops the spinner and shows the layout even when the lookup
            // failed.
            swipeRefreshLayout.setRefreshing(false);
            layoutPrincipal.setVisibility(View.VISIBLE);
            if (locationInfo != null) {
                textIP.setText("IP: " + ip);
                textLocal.setText("State: " + locationInfo.getState() + ", " + locationInfo.getCountry() + "\nCity: " + locationInfo.getCity());
                textFuso.setText("Time zone: " + locationInfo.getFuso());
                latitude = locationInfo.getLatitude();
                longitude = locationInfo.getLongitude();
                // onMapReady reads latitude and longitude, so they must be assigned before this
                // call.
                mapFragment.getMapAsync(MainActivity.this);
            }
        }
    }

    /**
     * Called once from the layout listener, after the container has been measured.
     */
    private void loadBanner() {
        adView.setAdUnitId(BANNER);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Builds an anchored adaptive banner size from a width in dp. On API 30 and up the fallback
     * width comes from the current window bounds, otherwise from the display width. Example:
     * container width 0 and window width 1080 px at density 2.75 give 1080 / 2.75 = 392.7, cast to
     * 392 dp.
     */
    private AdSize getAdSize() {
        Rect bounds = new Rect(0, 0, getResources().getDisplayMetrics().widthPixels, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            bounds = getWindowManager().getCurrentWindowMetrics().getBounds();
        }

        // Falls back to the window width while the container has no width yet
        float widthPixels = adContainerView.getWidth();
        if (widthPixels == 0) {
            widthPixels = bounds.width();
        }

        float density = getResources().getDisplayMetrics().density;
        // The cast truncates, so the width is rounded down to whole dp.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * On success the callback keeps the ad and shows it at once; on failure it logs the error and
     * clears the reference.
     */
    private void loadInter() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, INTER, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.show(MainActivity.this);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.d("TAG", loadAdError.toString());
                        mInterstitialAd = null;
                    }
                });
    }
}
