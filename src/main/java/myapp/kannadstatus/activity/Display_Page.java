/*
 * Shows one image full screen and lets the user share it through the chooser, share it to one
 * fixed app, or download it to storage. Home fills Global_Class.byteArray and
 * Global_Class.Array_List before starting this activity with a "position" extra, and this activity
 * reads both. Each of the three action buttons stores a code in requestCode and then either goes
 * straight to goToNextLevel or first runs an interstitial ad, depending on a click counter in
 * Global_Class. goToNextLevel checks storage permissions and then picks the share or download path
 * from requestCode. Downloads run in the GetImages task and are saved through ImageStorage.
 */
package myapp.kannadstatus.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import myapp.kannadstatus.R;
import myapp.kannadstatus.custom.AdsLoad;
import myapp.kannadstatus.custom.Global_Class;
import myapp.kannadstatus.custom.ImageStorage;

public class Display_Page extends AppCompatActivity {

    ImageView imageDisplay,imgWhatsapp,imgShare,imgDownload,Img_Close;


    LinearLayout savelayout;
    ViewPager mpager;
    TextView txt_action_bar_title;
    /**
     * requestCode picks the action that goToNextLevel runs: 101 shares to a single app, 102 opens
     * the general share chooser and 103 downloads. It starts at 100, which matches none of them,
     * so no action runs until a button has been clicked.
     */
    int pos,requestCode=100;

    private AdView adView;
    /**
     * Kept as a field so the ad listener inside loadInterstitialAdAdmob can check isLoaded() and
     * call show() on the same instance that was loaded.
     */
    InterstitialAd mInterstitialAd;
    /**
     * Replaces the toolbar title with an inflated custom view that shows the app name, and turns
     * on the up arrow, which onOptionsItemSelected sends to onBackPressed.
     */
    public void ActionBar(){

        Toolbar toolbar= findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        View mActionBarView =  LayoutInflater.from(Display_Page.this).inflate(R.layout.actionbar, null);
        txt_action_bar_title= mActionBarView.findViewById(R.id.txt_action_bar_title);
        txt_action_bar_title.setTextSize(18f);
        txt_action_bar_title.setText(getResources().getString(R.string.app_name));

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setCustomView(mActionBarView);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.content_display_page);

        ActionBar();

        // Sets the fullscreen window flag after the content view and toolbar are set up, so the
        // status bar is hidden while the image is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // pos is the index into Global_Class.Array_List that Home passed in. A missing extra falls
        // back to 0, the first item.
        pos  = getIntent().getIntExtra("position",0);

        AdsLoad.loadBannerAdsAdmob(Display_Page.this);

        try {
            savelayout = findViewById(R.id.savelayout);
            mpager=findViewById(R.id.viewPager);

            imgWhatsapp=findViewById(R.id.imgWhatsapp);
            imgShare=findViewById(R.id.imgShare);
            imgDownload=findViewById(R.id.imgDownload);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // Asks for storage permissions as soon as the screen opens, so they are usually granted
        // before the first button click. The returned value is not used here.
        checkAndRequestPermissions();
        imgWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCode =101;
                // Ad pacing shared through Global_Class: each click that does not show an ad adds
                // one to count, and the click on which count equals clickcount resets it to 0 and
                // shows an interstitial. For example, with clickcount 2 and count 0, clicks one
                // and two run the action at once and click three shows the ad.
                if (Global_Class.count == Global_Class.clickcount) {
                    Global_Class.count = 0;
                    loadInterstitialAdAdmob();
                } else {
                    Global_Class.count = Global_Class.count + 1;
                    goToNextLevel();
                }
            }
        });
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCode=102;
                if (Global_Class.count == Global_Class.clickcount) {
                    Global_Class.count = 0;
                    loadInterstitialAdAdmob();
                } else {
                    Global_Class.count = Global_Class.count + 1;
                    goToNextLevel();

                }
            }
        });
        imgDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCode=103;
                if (Global_Class.count == Global_Class.clickcount) {
                    Global_Class.count = 0;
                    loadInterstitialAdAdmob();
                } else {
                    Global_Class.count = Global_Class.count + 1;
                   goToNextLevel();

                }
            }
        });


        Img_Close=findViewById(R.id.Img_Close);
        imageDisplay=findViewById(R.id.imageDisplay);

        Img_Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        /***************************Display image******************************/

        Bitmap bmp  = BitmapFactory.decodeByteArray(Global_Class.byteArray, 0, Global_Class.byteArray.length);
        // Global_Class.byteArray is filled by Home.goToNextLevel just before this activity starts.
        // It is the only image source used for this view, and the URL in Array_List is used only
        // by the share and download actions.
        imageDisplay.setImageBitmap(bmp);



    }

    /**
     * Runs the chosen action only when both storage permissions are held. If they are not,
     * checkAndRequestPermissions shows the system request and nothing else happens, so the user
     * has to click the button again after granting.
     */
    private void goToNextLevel() {

        if(checkAndRequestPermissions()) {
            if (requestCode==101) {
                shareImageWhatsapp();
            }else if (requestCode==102){
                shareItem();
            }else if (requestCode==103){
                // The file name comes from the list index, so pos 3 gives "Image 3". The same
                // image always maps to the same name, and this is what lets GetImages skip an
                // image that was already saved.
                new GetImages(Global_Class.Array_List.get(pos).getDisplay_Path(),"Image "+ pos).execute();
            }
        }
    }


    @Override
    public void onBackPressed() {

        finish();

    }

    /**************************Share image***************************/

    private void shareItem() {
        // Loads the image at pos again from its URL, stores it in the device media store and
        // shares the resulting content URI. The permission check here goes through Global_Class,
        // not through this activity's own checkAndRequestPermissions.
        if (Global_Class.checkAndRequestPermissions(Display_Page.this)) {
            // Glide loads the bitmap at its original size and skips both the memory and disk
            // caches, so each share fetches the image fresh.
            Glide.with(getApplicationContext()).load(Global_Class.Array_List.get(pos).getDisplay_Path())
                    .asBitmap()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(new SimpleTarget<Bitmap>(
                            Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {

                            String shareSub = getApplicationContext().getString(R.string.app_name);
                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                            // insertImage writes the bitmap to the shared image collection and
                            // returns its URI as a string, or null on failure. A null result stops
                            // the share after a toast.
                            String insertedImage = MediaStore.Images.Media.insertImage(
                                    getContentResolver(), resource, "Title", null);
                            if (insertedImage == null) {
                                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Uri imageUri = Uri.parse(insertedImage);
                            sharingIntent.setType("image/*");
                            sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getApplicationContext().getString(R.string.app_name));
                            // The extra text is the app name, a line break and then a "For More
                            // Info" line built from Global_Class.AppPackage.
                            String moreInfo = "For More Info :- " + Global_Class.AppPackage + "\n\n";
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareSub + "\n" + moreInfo);
                            startActivity(Intent.createChooser(sharingIntent, "Share  via..."));
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();

                            super.onLoadFailed(e, errorDrawable);
                        }

                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            Toast.makeText(getApplicationContext(), "Loading...", Toast.LENGTH_SHORT).show();
                            super.onLoadStarted(placeholder);
                        }
                    });
        }
    }

    /**
     * Works like shareItem, except the intent is limited to one target package and is started
     * directly instead of going through a chooser.
     */
    private void shareImageWhatsapp() {

         if (Global_Class.checkAndRequestPermissions(Display_Page.this)) {

            Glide.with(getApplicationContext()).load(Global_Class.Array_List.get(pos).getDisplay_Path())
                    .asBitmap()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(new SimpleTarget<Bitmap>(
                            Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {

                            String shareSub = getApplicationContext().getString(R.string.app_name);
                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                            String insertedImage = MediaStore.Images.Media.insertImage(
                                    getContentResolver(), resource, "Title", null);
                            if (insertedImage == null) {
                                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Uri imageUri = Uri.parse(insertedImage);
                            sharingIntent.setType("image/*");
                            // setPackage limits delivery to the app with this package name, so the
                            // user is not shown a choice of apps.
                            sharingIntent.setPackage("com.whatsapp");
                            sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getApplicationContext().getString(R.string.app_name));
                            String moreInfo = "For More Info :- " + Global_Class.AppPackage + "\n\n";
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareSub + "\n" + moreInfo);
                            startActivity(sharingIntent);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();

                            super.onLoadFailed(e, errorDrawable);
                        }

                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            Toast.makeText(getApplicationContext(), "Loading...", Toast.LENGTH_SHORT).show();
                            super.onLoadStarted(placeholder);
                        }
                    });
        }
    }




    /*********************** Runtime permissionsCheck*******************************/

    private boolean checkAndRequestPermissions() {
        // Returns true only when both read and write storage are already granted. Otherwise it
        // requests the missing ones with request code 1 and returns false, and the caller skips
        // its action.
        int readStoragePermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeStoragePermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (readStoragePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
         if (writeStoragePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            // Only the missing permissions are requested. For example, if read is granted and
            // write is not, the array holds only WRITE_EXTERNAL_STORAGE.
            ActivityCompat.requestPermissions(this,listPermissionsNeeded.toArray
                    (new String[listPermissionsNeeded.size()]), 1);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
         switch (requestCode) {
            case 8:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                }
        }
    }

    /**
     * Downloads the image at requestUrl on a background thread, then saves it under imageName on
     * the main thread. The progress dialog is shown in onPreExecute and dismissed in
     * onPostExecute.
     */
    @SuppressLint("StaticFieldLeak")
    private class GetImages extends AsyncTask<Object, Object, Object> {
        private String requestUrl, imageName;
        private Bitmap bitmap;
        /**
         * The dialog is created when the task is constructed. Because it is cancelable, the user
         * can dismiss it while the download keeps running.
         */
        ProgressDialog progressDialog = new ProgressDialog(Display_Page.this);

        public GetImages(String url, String image) {
            this.requestUrl = url;
            this.imageName = image;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog.setMessage("Loading...");
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object... objects) {
            try {
                // Any failure in opening, reading or decoding is swallowed, which leaves bitmap
                // null. onPostExecute then reports this with a "Something went wrong" toast.
                URL url = new URL(requestUrl);
                InputStream input = url.openConnection().getInputStream();
                bitmap = BitmapFactory.decodeStream(input);
                input.close();
            } catch (Exception ex) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            progressDialog.dismiss();
            // Saves only when the image was downloaded and no image with this name exists yet, so
            // the success toast appears only for a new file.
            if (bitmap == null) {
                Toast.makeText(getBaseContext(),"Something went wrong",Toast.LENGTH_SHORT).show();
            } else if (!ImageStorage.checkifImageExists(imageName)) {
                ImageStorage.saveToSdCard(bitmap, imageName);
                Toast.makeText(getBaseContext(),"Downloaded successfully",Toast.LENGTH_SHORT).show();
            }
        }
    }


    /************************options menu**********************/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The side menu is the same resource that Home inflates, and both activities handle its
        // items the same way.
        getMenuInflater().inflate(R.menu.sidemenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Sends the Global_Class.ShareApp text as plain text. The rate and more-apps items
            // open Global_Class.AppPackage and Global_Class.Account as URIs.
            case R.id.nav_share_app:
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TEXT, Global_Class.ShareApp);
                share.setType("text/plain");
                startActivity(share);
                return true;
            case R.id.nav_rate:
                Intent rate = new Intent(Intent.ACTION_VIEW, Uri.parse(Global_Class.AppPackage));
                startActivity(rate);
                return true;
            case R.id.nav_more_app:
                Intent more = new Intent(Intent.ACTION_VIEW, Uri.parse(Global_Class.Account));
                startActivity(more);
                return true;
            case R.id.nav_privacy:
                Intent privacy = new Intent(Display_Page.this, Privacy.class);
                startActivity(privacy);
                return true;
            default:
                return super.onOptionsItemSelected(item);
            // This case still matches even though default comes before it, because switch labels
            // are matched by value and not by order. The toolbar up arrow ends up in
            // onBackPressed, which finishes the activity.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

    }


    /***************************ads***********************/


    public void loadInterstitialAdAdmob() {

        // With a connection, it shows a wait dialog and races the ad load against a 7000 ms timer.
        // Without a connection, it runs the action at once.
        if (Global_Class.CheckInternetConnection(Display_Page.this)) {
            // A one-element array so the anonymous listener and the timer Runnable can both change
            // and read the same flag.
            final boolean[] isLoaded = {false};
            final ProgressDialog dialog = new ProgressDialog(Display_Page.this);
            dialog.setMessage("Please wait ads is loading...");
            dialog.show();

            mInterstitialAd = new InterstitialAd(Display_Page.this);
            mInterstitialAd.setAdUnitId(Global_Class.fullAdmob);

            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);


            final Handler handler = new Handler();
            // Whichever of the timer, onAdLoaded and onAdFailedToLoad finds the dialog still
            // showing acts first and dismisses it. The others then skip their branch, so the
            // action runs only once before any ad is closed.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        if (!isLoaded[0]) {
                            goToNextLevel();
                        }
                    }
                }
            }, 7000);
            mInterstitialAd.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    // If the ad arrives after the timeout, the dialog is already gone, so the ad
                    // is not shown. isLoaded is still set to true.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }

                    }
                    isLoaded[0] = true;
                }



                // errorCode is not looked at. Any failure that happens while the dialog is still
                // up dismisses it and runs the action right away.
                public void onAdFailedToLoad(int errorCode) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        goToNextLevel();
                    }
                }
                // The action runs after the user closes a shown ad, because requestCode still
                // holds the value set by the button click.
                public void onAdClosed() {
                    goToNextLevel();
                }
            });

        } else {
                goToNextLevel();
        }

    }
}
