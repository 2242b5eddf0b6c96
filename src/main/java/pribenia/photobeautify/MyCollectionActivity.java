/*
 * Lists the files of one public pictures folder as a grid of thumbnails, with a banner ad when a
 * network is up. onCreate places or hides the ad, resolves the folder and views in initViews, then
 * starts LoadImagePathsTask. That task shows a progress dialog, fills imagePaths on a background
 * thread and, back on the UI thread, either shows the empty-state image or attaches an
 * ImageAdapter that reads the same list. Tapping a cell saves that file's path under
 * "MyCOllectionUri" in default shared preferences and opens ShowMyCollectionImageActivity, which
 * reads that key.
 */
package pribenia.photobeautify;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

import photosbeautify.pribenia.photosbeautify.R;

public class MyCollectionActivity extends Activity {
ImageView emptyImageView;
    /**
     * Absolute paths of the listed files; filled once on the background thread, then read by
     * position on the UI thread by the adapter and the click handler.
     */
    ArrayList<String> imagePaths = new ArrayList();
    File directory;
    File[] imageFiles;
    GridView gridView;
    /**
     * Kept so onDestroy can cancel the load and close its dialog.
     */
    LoadImagePathsTask task;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycollection);
         // Create the AdView

        if (isNetworkAvailable()) {
            // A banner is built only when a network is active or connecting; it is added into the
            // googlead container and requested at once.
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(AdUnitIds.bannerAdUnitId);
            RelativeLayout movableLayout = (RelativeLayout) findViewById(R.id.googlead);
            movableLayout.addView(adView);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            // Offline, the whole ad container is removed from layout so it takes no space.
            RelativeLayout ad = (RelativeLayout) findViewById(R.id.googlead);
            ad.setVisibility(View.GONE);
        }

        // Must come before the task starts: loadImagePaths reads directory, and showResult uses
        // gridView and emptyImageView, all set here.
        initViews();

        task = new LoadImagePathsTask();
        // execute runs onPreExecute on this thread before returning, so the progress dialog exists
        // once onCreate ends, which onDestroy relies on.
        task.execute();



        // Taps only arrive once the adapter is attached, and position then indexes imagePaths in
        // the same order the adapter shows.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String photoPath = imagePaths.get(position);
                Log.e("disple path", photoPath);
                SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(MyCollectionActivity.this).edit();
                edit.putString("MyCOllectionUri", photoPath);


                // commit writes synchronously, so the stored path is in place before the next
                // screen reads it in its onCreate.
                edit.commit();
                Intent intent = new Intent(MyCollectionActivity.this, ShowMyCollectionImageActivity.class);
                startActivity(intent);

            }
        });

    }

    @Override
    protected void onDestroy() {
        // A load still running when the screen goes (as on rotation) does not report to it.
        task.cancel(false);
        // showResult does not run once the task is cancelled, so the dialog from onPreExecute is
        // closed here to keep its window from leaking.
        task.progressDialog.dismiss();
        super.onDestroy();
    }

    private void initViews() {
        // Resolved here, before the task reads it on the background thread.
        directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "Photo beautify");
        gridView = (GridView)findViewById(R.id.Grid_Layout);
        emptyImageView=(ImageView)findViewById(R.id.img);


    }


    /**
     * Runs on the load task's background thread.
     */
    public void loadImagePaths() {

        // A missing folder leaves imagePaths empty, which showResult turns into the empty-state
        // image.
        if(directory.isDirectory()==true) {
            imageFiles = directory.listFiles();
            Log.e("DIRECTORY IS PRESENT","*****");
        // Every entry listFiles returns is added by absolute path, in the order it gives; none is
        // filtered out.
        for(int i=0;i<imageFiles.length;i++) {
            imagePaths.add(imageFiles[i].getAbsolutePath());
        }

            }
            else{
            Log.e("DIRECTORY  NOT","-----------------");

        }



    }

    /**
     * Caches the thumbnail view of a grid cell, so findViewById runs once per inflated cell rather
     * than on every bind.
     */
    class ViewHolder {
        ImageView imageView;

    }
    public class ImageAdapter extends BaseAdapter {

        /**
         * Resolved when the adapter is built, which showResult does only after the load has
         * finished.
         */
        private LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        public int getCount() {
            return imagePaths.size();
        }

        /**
         * Returns the position itself, not the path; the click handler reads imagePaths directly
         * instead.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A null convertView means there is no cell to recycle, so one is inflated and its
            // holder stored as the tag; otherwise the stored holder is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.raw_mycollection, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.img_show);



                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Glide loads each path asynchronously into the cell; the application context ties the
            // request to the app rather than to this screen.
            com.bumptech.glide.Glide.with(getApplicationContext())
                    .load(imagePaths.get(position))
                    .into(holder.imageView);
            return convertView;
    }
}

    /**
     * Wraps loadImagePaths so the file listing happens off the UI thread; the parameters and the
     * null result carry nothing.
     */
    public class LoadImagePathsTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            return loadImagesInBackground(params);
        }

        protected void onPostExecute(String result) {

            showResult(result);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so it stays until showResult or onDestroy closes it.
            progressDialog = new ProgressDialog(MyCollectionActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }


        /**
         * Runs on the UI thread after the background step, so the list is complete before any
         * adapter reads it.
         */
        protected void showResult(String result) {
            super.onPostExecute(result);
            // With zero paths the grid is hidden and the empty-state image shown instead.
            if (imagePaths.size() == 0) {
                emptyImageView.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);

            }
            else{


            ImageAdapter imageAdapter = new ImageAdapter();
                gridView.setAdapter(imageAdapter);

            }
            progressDialog.dismiss();

        }

        protected String loadImagesInBackground(String... params) {
            loadImagePaths();

                    return  null;
        }
    }

    /**
     * True only when an active network exists and is connected or still connecting; no active
     * network gives false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
}
