/*
 * Downloads one image by address and, on request, sends it to the first paired Band as its Me
 * Tile. onCreate reads the address from the "id" extra, loads the ads and starts AsyncCallWS,
 * which decodes the image into the static myBitmap and enables the send button only if that
 * worked. The button runs ConnectBand, which connects a BandClient, reads the band's versions and
 * then pushes the bitmap shown in the image view. client is kept in a field so that a later run
 * and onDestroy can disconnect it.
 */
package org.norteto.bandtiles.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.microsoft.band.BandClient;
import com.microsoft.band.BandClientManager;
import com.microsoft.band.BandDeviceInfo;
import com.microsoft.band.BandException;
import com.microsoft.band.BandIOException;
import com.microsoft.band.BandPendingResult;
import com.microsoft.band.ConnectionResult;
import com.microsoft.band.personalization.BandPersonalizationException;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.norteto.bandtiles.R;
import org.norteto.connectiontest.ConnectivityTester;

public class SampleTest extends Activity implements View.OnClickListener{
    /**
     * Static, so it outlives this activity. Each download clears it first, so a failed one leaves
     * it null.
     */
    static Bitmap myBitmap;
    /**
     * The last connected band client. Each ConnectBand run disconnects the old one before
     * replacing it, and onDestroy disconnects it again.
     */
    BandClient client;
    BandDeviceInfo[] myDevices;
    ProgressDialog bandDialog;
    TextView noteText;
    TextView errorText;
    ImageView imageViewHaseeb;
    String imageUrl;
    /**
     * Set by ConnectBand.doInBackground and read in its onPostExecute to decide whether the upload
     * error strings are shown.
     */
    public boolean isSensorConnected = false;
    ProgressDialog pDialog;
    Button btn;
    ConnectivityTester connect;
    private InterstitialAd interstitial;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample_test);
        connect = new ConnectivityTester(this);
        AdView mAdView = (AdView)findViewById(R.id.adViewSample);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        // Begin loading your interstitial.
        interstitial.loadAd(adRequest);
        // The interstitial is shown as soon as it finishes loading, via displayInterstitial.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                displayInterstitial();
            }
            });
        try {
            btn = (Button) findViewById(R.id.metitlesbutton);
            btn.setOnClickListener(this);
            errorText = (TextView) findViewById(R.id.erros);
            // Stays disabled until AsyncCallWS has a bitmap, so the button can't start ConnectBand
            // before the image view holds one.
            btn.setEnabled(false);
            noteText = (TextView) findViewById(R.id.shownote);
            Intent intent = getIntent();
            getActionBar().setDisplayHomeAsUpEnabled(true);
            // The address comes from ListActivity's item click. With no extras this throws, the
            // catch below toasts the message, and the rest of the setup in the try is skipped.
            imageUrl = intent.getExtras().getString("id");
            noteText.setText("Change the MeTile on Band");
            imageViewHaseeb = (ImageView) findViewById(R.id.fullImage);

            // When offline, no download starts and the button stays disabled.
            if (connect.isConnected()) {
                new AsyncCallWS().execute();
            } else {
                connect.detectInternetConnection();
            }
        }
        catch (Exception u)
        {
            Toast.makeText(getApplicationContext(), u.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.metitlesbutton:
                try {
                    new ConnectBand().execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

    public void showToast(String mes) {
        Toast.makeText(getApplicationContext(), mes, Toast.LENGTH_LONG).show();
    }

    /**
     * Downloads the image at imageUrl. Its progress dialog can't be cancelled, so the screen waits
     * for the result.
     */
    private class AsyncCallWS extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(SampleTest.this);
            pDialog.setMessage("Hold On ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }


        @Override
        protected Void doInBackground(Void... params) {
            // Cleared first so that a failed download is seen as null by onPostExecute instead of
            // showing the previous image.
            SampleTest.myBitmap = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(imageUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                // decodeStream returns null when the bytes are not an image, which onPostExecute
                // reports like a failed download.
                SampleTest.myBitmap = BitmapFactory.decodeStream(input);
            }
            catch (Exception ef)
            {
                ef.printStackTrace();
            }
            finally
            {
                // The connection is released whether decoding succeeded or threw.
                if (connection != null) connection.disconnect();
            }

            return null;
        }

        @Override
        protected void onPostExecute (Void result){
                imageViewHaseeb.setImageBitmap(SampleTest.myBitmap);
                // Example: a decoded image enables the button, while null leaves it disabled and
                // shows the error toast.
                btn.setEnabled(SampleTest.myBitmap != null);
                pDialog.dismiss();
                if (SampleTest.myBitmap == null) showToast("Could not load the image");
        }
        }


        /**
         * Connects to the band and uploads the displayed image on a worker thread, and
         * onPostExecute toasts the result string. The four error fields are each written by one
         * exception type and joined with "-" into errorText, so any unset field prints as "null".
         */
        public class ConnectBand extends AsyncTask<String, String, String> {
            String personalizationError;
            String ioError;
            String interruptError;
            String bandError;

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();
                bandDialog.dismiss();
                // Written by doInBackground on a worker thread, which has also sent the tile.
                if (isSensorConnected)
                {
                    errorText.setText(personalizationError+"-"+ioError+"-"+interruptError+"-"+bandError);
                }
            }
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                bandDialog = new ProgressDialog(SampleTest.this);
                bandDialog.setTitle("Please Wait...");
                bandDialog.show();
            }

            @Override
            protected String doInBackground(String... result) {
                String returnedMessage = null;

                // Only the first paired band is used. With none paired, a message asks the user to
                // connect and no upload is tried.
                myDevices = BandClientManager.getInstance().getPairedBands();
                if (myDevices.length < 1) {
                    returnedMessage = "No Band Found, Connect to Device Now";
                    isSensorConnected = false;
                } else {

                    try {
                        // The previous client is disconnected before a new one replaces it, so
                        // each run holds a single client.
                        if (client != null) client.disconnect();
                        client = BandClientManager.getInstance().create(getApplicationContext(), myDevices[0]);

                        BandPendingResult<ConnectionResult> pendingResult = client.connect();
                        ConnectionResult connectionResult = pendingResult.await();
                        // Any result other than OK counts as a failed connection and skips the
                        // upload.
                        if (connectionResult == ConnectionResult.OK) {
                            String fwVersion = client.getFirmwareVersion().await();
                            String hwVersion = client.getHardwareVersion().await();
                            returnedMessage = "Band Connected\nHardware Version : " + hwVersion + "\n Firmware Version : " + fwVersion;
                            isSensorConnected = true;
                        } else {
                            returnedMessage = "There was an error connecting to the band";
                            isSensorConnected = false;
                        }
                    }
                    catch (InterruptedException | BandException ex){
                        returnedMessage = "There was an error connecting to the band: " + ex.getMessage();
                        isSensorConnected = false;
                    }
                }
                if (isSensorConnected)
                {
                    try {
                        // The bitmap is taken from the image view that AsyncCallWS filled, not
                        // from myBitmap.
                        BitmapDrawable bd = (BitmapDrawable) imageViewHaseeb.getDrawable();
                        Bitmap bv = bd.getBitmap();
                        // await() blocks this worker thread until the band answers.
                        client.getPersonalizationManager().setMeTileImage(bv).await();
                    }
                    catch (BandPersonalizationException e){
                        e.printStackTrace();
                        personalizationError = "Personlization Ex"+e.getMessage();
                    }
                    catch(BandIOException e){
                        e.printStackTrace();
                        ioError= "IO EXCEPTION "+ e.getMessage();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        interruptError= "Interupt Excpetion: "+e.getMessage();
                    } catch (BandException e) {
                        e.printStackTrace();
                        bandError = "Band Excpetion"+ e.getMessage();
                    }
                }
                return returnedMessage;
            }

        }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the band connection when the activity is destroyed. client is still null if no
        // ConnectBand run reached the create step.
        if (client != null) client.disconnect();
    }

    public void displayInterstitial() {
        // Nothing is shown until an ad has loaded, so calling this early does nothing.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }
    }
