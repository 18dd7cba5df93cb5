/*
 * Browses tile images from a web service by category and page, and hands a chosen image to
 * SampleTest. GetTiles rebuilds url from currentCategor and page, fetches the tile list on a
 * worker thread into the static URLS array, then binds imageAdapter to the list and shows or hides
 * the next arrow. The category button runs RequestTask, which fills the parallel categoryIds and
 * categoryNames arrays, builds the CustomList adapter and opens show()'s dialog. Picking a
 * category resets page to 1 and fetches again. Every network step first checks ConnectivityTester
 * and otherwise calls detectInternetConnection.
 */
package org.norteto.bandtiles.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.norteto.bandtheme.colorpicker.ThemeSetter;
import org.norteto.bandtiles.R;
import org.norteto.connectiontest.ConnectivityTester;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListActivity extends Activity implements View.OnClickListener{
    /**
     * Paging arrows. The previous arrow is hidden whenever page is 1, and the next arrow is hidden
     * when a fetched page comes back empty.
     */
    ImageView nextImage, previousImage;
    /**
     * Static and read by GetTiles on its background thread. GetTiles.onPreExecute rebuilds it from
     * currentCategor and page, so those fields must be set before execute().
     */
    private static String url;
    /** The tile service's base address: a setting, pointed elsewhere by the start and the tests. */
    public static String serviceUrl = "http://service.example/Service1.svc/";
    ListView listView;
    /**
     * Tile image addresses from the last page that parsed, written by GetTiles on its worker
     * thread. It is replaced only when a reply arrives, so a null reply keeps the previous page's
     * entries.
     */
    public static String []URLS;
    /**
     * Shared progress dialog. Each GetTiles run replaces it in onPreExecute and dismisses it in
     * onPostExecute.
     */
    private ProgressDialog pDialog;
    Button selectCat;
    /**
     * Parallel arrays filled by RequestTask.onPostExecute, where index i in both describes the
     * same category.
     */
    String categoryIds[], categoryNames[];
    ConnectivityTester connection;
    /**
     * Rebuilt by each successful RequestTask and read by show() for the category dialog.
     */
    CustomList adapter;
    ImageAdapter imageAdapter;
    boolean flag_loading;
    JSONArray tiles = null;
    /**
     * The page number within currentCategor. It starts at 1, and the previous-page arrow is hidden
     * on page 1.
     */
    int page = 1;
    /**
     * Category id used in the tile url. It starts at 1 and changes only when a category is picked
     * in the dialog; the value 1011 makes item clicks show the purchase prompt instead of opening
     * a tile.
     */
    int currentCategor = 1;
    int images;
    /**
     * Key of the tile array in the service reply. RequestTask also wraps the category array under
     * this same key.
     */
    private static final String TAG_TILES = "GetMeTilesByIdResult";
    /**
     * Field in each tile object that holds the image address copied into URLS.
     */
    private static final String TAG_NAME = "MeTileUri";
    private InterstitialAd interstitial;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        AdView mAdView = (AdView)findViewById(R.id.adView);
        connection = new ConnectivityTester(this);
        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);
        selectCat = (Button) findViewById(R.id.categoresButton);
        selectCat.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listView);
        nextImage = (ImageView)findViewById(R.id.postImage);
        previousImage = (ImageView) findViewById(R.id.preImage);

        // A new activity always has page 1 here, so the previous arrow starts hidden.
        if (page==1)
        {
            previousImage.setVisibility(View.INVISIBLE);
        }
        else
        {
            previousImage.setVisibility(View.VISIBLE);
        }
        nextImage.setOnClickListener(this);
        previousImage.setOnClickListener(this);
        imageAdapter = new ImageAdapter();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // For category 1011 an item click only raises a purchase prompt. The yes button
                // shows a toast and the no button does nothing.
                if (currentCategor==1011)
                {
                    new AlertDialog.Builder(ListActivity.this)
                            .setTitle("Alert")
                            .setMessage("To Set Premium Wallpapers you need to buy the App. Are you sure you want Buy?")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    showToast("The Premium Version is under certification process. Please Try again later ");
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // do nothing
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .show();
                }
                else
                {
                    ImageView passonimage = (ImageView) findViewById(R.id.imageView);
                    images = passonimage.getId();
                    String itemName;
                    Intent intent = new Intent(getApplicationContext(), SampleTest.class);
                    try{
                        // The item at the clicked position is passed as the "id" extra, which
                        // SampleTest reads as the image address to download. A failing cast or
                        // lookup lands in the catch, and its message is toasted.
                        itemName = (String) imageAdapter.getItem(position);
                        intent.putExtra("id", itemName);
                        // When offline, the intent is dropped and the connectivity handler runs
                        // instead.
                        if (connection.isConnected())
                        {
                            startActivity(intent);
                        }
                        else
                        {
                            connection.detectInternetConnection();
                        }
                    }
                    catch(Exception g)
                    {
                        showToast(g.getMessage());
                    }
                }
            }
        });

        // The first fetch is category 1, page 1. When offline, the list stays empty until a later
        // arrow press or category pick.
        if (connection.isConnected()){
            new GetTiles().execute();
        }
        else
        {
            connection.detectInternetConnection();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.action_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean handled = true;
        // Both known items return true. Any other id goes to the superclass, whose result is
        // returned.
        switch (item.getItemId())
        {
            case R.id.actionTheme:
                try
                {
                    Intent loadTheme = new Intent(this, ThemeSetter.class);
                    startActivity(loadTheme);
                }
                catch (Exception e)
                {
                    showToast(e.getMessage());
                }
                break;

            case R.id.action_check_updates:

                Intent loadAbout = new Intent(this, About.class);
                startActivity(loadAbout);

                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {

            case R.id.categoresButton:
                if (connection.isConnected())
                {
                    // RequestTask fetches the category list, and on success its onPostExecute
                    // opens the selection dialog via show().
                    new RequestTask().execute(serviceUrl + "GetCategories/");
                }
                else {connection.detectInternetConnection();}
                break;

            // There is no upper bound here. The end of the list is found when a page comes back
            // empty, and GetTiles then hides the next arrow.
            case R.id.postImage:
                {previousImage.setVisibility(View.VISIBLE);
                // page rises before the request is made. For example, pressing next on page 3 sets
                // page 4 and fetches ".../GetMeTilesById/<category>/4/10", even if page 4 turns
                // out empty.
                page++;
                // Overwritten in GetTiles.onPreExecute with the same value. It is kept in step
                // so url always matches the current page.
                url = serviceUrl + "GetMeTilesById/" + currentCategor + "/" + page + "/" + "10";

                if (connection.isConnected()){
                    new GetTiles().execute();
                }
                else
                {
                    connection.detectInternetConnection();
                }


                break;}

            case R.id.preImage:
                // Example: on page 2 the arrow is hidden first, page becomes 1, and page 1 is
                // fetched. On page 1 nothing is fetched and the arrow is only hidden.
                if (page>1)
                {
                    if (page==2)
                    {
                        previousImage.setVisibility(View.INVISIBLE);
                    }
                    page--;

                    url = serviceUrl + "GetMeTilesById/" + currentCategor + "/" + page + "/" + "10";
                    if (connection.isConnected()){
                        new GetTiles().execute();
                    }
                    else
                    {
                        connection.detectInternetConnection();
                    }

                }
                else if (page==1)
                {
                    previousImage.setVisibility(View.INVISIBLE);
                }


                break;

            default: break;

        }

    }

    public void showToast(String message)
    {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Must run after RequestTask has assigned adapter, since the dialog's list is bound to it.
     */
    public void show()
    {

        AlertDialog.Builder alertDialog=new AlertDialog.Builder(this);
        // Get the layout inflater
        LayoutInflater inflater= this.getLayoutInflater();
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View convertView = inflater.inflate(R.layout.custom_dialog, null);

        alertDialog.setView(convertView);
        alertDialog.setTitle("Select Category");
        alertDialog.setCancelable(true);
        ListView lv = (ListView)convertView.findViewById(R.id.listViewDIal);

        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // categoryNames and categoryIds are parallel arrays filled by RequestTask. The same
                // position picks the label and the category id.
                selectCat.setText(categoryNames[position]);
                // categoryIds holds String.valueOf of an int, so this parse succeeds for values
                // RequestTask wrote.
                currentCategor = Integer.parseInt(categoryIds[position]);
                // A newly picked category always starts again at its first page.
                page = 1;
                url = serviceUrl + "GetMeTilesById/"+currentCategor+"/" +page+"/"+"10";
                if (connection.isConnected()){
                    new GetTiles().execute();
                    // The toast appears right after the fetch starts. The dialog stays open until
                    // Close is pressed.
                    Toast.makeText(getApplicationContext(), "Category Selected. Press close button to close dialog", Toast.LENGTH_LONG).show();
                }
                else
                {
                    connection.detectInternetConnection();
                }

            }
        });

        alertDialog.setPositiveButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.dismiss();
            }
        });


        alertDialog.show();
    }

    /**
     * Fetches one page of tiles. onPreExecute runs on the UI thread before doInBackground, so the
     * url it builds is the one the worker reads.
     */
    private class GetTiles extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(ListActivity.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);


            pDialog.show();
            // Example: category 3 and page 2 give serviceUrl followed by "GetMeTilesById/3/2/10",
            // the same trailing 10 the click handlers use.
            url = serviceUrl + "GetMeTilesById/"+currentCategor+"/" +page+"/"+10;
        }

        @Override
        protected Void doInBackground(Void... params) {
            ServiceHandler sh = new ServiceHandler();

            String jsonStr = sh.makeServiceCall(url, 1);

            Log.d("Response: ", "> " + jsonStr);

            try{

                // A null reply skips parsing entirely and leaves URLS as it was.
                if (jsonStr != null) {

                    JSONObject jsonObj = new JSONObject(jsonStr);

                    tiles = jsonObj.getJSONArray(TAG_TILES);
                    // URLS is reallocated before the loop. If a tile lacks TAG_NAME, the
                    // JSONException leaves the later entries null.
                    URLS = new String[tiles.length()];
                    for (int i = 0; i < tiles.length(); i++) {
                        JSONObject c = tiles.getJSONObject(i);
                        String name = c.getString(TAG_NAME);

                        URLS[i] = name;

                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (pDialog.isShowing())
                pDialog.dismiss();

            // The adapter's count decides the arrows. When it has items, the next arrow is shown.
            // When it is empty, the arrow is hidden and the end of the list is reported, which is
            // how forward paging stops.
            if (imageAdapter.getCount() != 0) {
                listView.setAdapter(imageAdapter);
                if (imageAdapter.getCount() > 0) {
                    nextImage.setVisibility(View.VISIBLE);
                }
            } else {
                nextImage.setVisibility(View.INVISIBLE);
                listView.setAdapter(imageAdapter);
                Toast.makeText(getApplicationContext(), "No more images", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Fetches the category list with an HTTP GET under its own cancellable progress dialog. The
     * address is the first argument passed to execute().
     */
    public class RequestTask extends AsyncTask<String, String, String> {
        private ProgressDialog nDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            nDialog = new ProgressDialog(ListActivity.this);
            nDialog.setMessage("Please wait..");
            nDialog.setIndeterminate(false);
            nDialog.setCancelable(true);
            nDialog.show();
        }
        @Override
        protected String doInBackground(String... uri) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpResponse response;
            String responseString = null;
            try {
                response = httpclient.execute(new HttpGet(uri[0]));
                StatusLine statusLine = response.getStatusLine();
                // Only a 200 reply body is kept. Any other status closes the content stream and
                // throws; that and any transport error are caught below, so the task yields null.
                if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    response.getEntity().writeTo(out);
                    out.close();
                    responseString = out.toString();
                } else {
                    //Closes the connection.
                    response.getEntity().getContent().close();
                    throw new IOException(statusLine.getReasonPhrase());
                }
            } catch (ClientProtocolException e) {
            } catch (IOException e) {
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            nDialog.dismiss();
            // Wraps the bare array so JSONObject can parse it, e.g. [{...}] becomes
            // {"GetMeTilesByIdResult":[{...}]}. A null result yields a JSON null, getJSONArray
            // throws, and the error is shown instead of the dialog.
            String json = "{\"GetMeTilesByIdResult\":" + result  + "}";

            try
            {
                JSONObject jsonObject = new JSONObject(json);
                JSONArray dataJsonArr = jsonObject.getJSONArray("GetMeTilesByIdResult");

                // Both arrays are reallocated to the reply's length on each successful load,
                // replacing the previous list.
                categoryIds = new String[dataJsonArr.length()];
                categoryNames = new String[dataJsonArr.length()];

                for (int i = 0; i < dataJsonArr.length(); i++)
                {
                    System.out.println("inside for");
                    JSONObject c = dataJsonArr.getJSONObject(i);
                    // CategoryId is read with getInt, so a value that can't be read as an int
                    // throws and takes the toast path. That keeps categoryIds parseable by show().
                    int categoryId = c.getInt("CategoryId");
                    categoryIds[i]=String.valueOf(categoryId);
                    categoryNames[i] = c.getString("CategoryName");
                }
            }
            catch (JSONException e) {
                showToast("Could not load the categories");
                return;
            }

            // Built only from a category list that parsed.
            adapter= new CustomList(ListActivity.this, categoryIds, categoryNames);
            // Opens the dialog only after adapter has been assigned above, which is the
            // precondition show() relies on.
            ListActivity.this.show();
        }}

    public void showbUYmESSAFE()
    {
        //Category Id is 1011 for premium.
    }
}
