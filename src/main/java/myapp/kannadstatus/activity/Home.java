/*
 * Lists the images whose name matches a category passed in through the "key" extra, shown in a
 * two-column grid. The data is read from the Firebase Realtime Database node "kanndaphotos"
 * through a listener that stays attached until onDestroy. A tap reported by Recycle_List_Adapter
 * through onClickDataHome first runs an interstitial ad with a timeout. goToNextLevel then puts
 * the tapped image bytes and the list into Global_Class and opens Display_Page at that position.
 */
package myapp.kannadstatus.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import myapp.kannadstatus.Adapter.Recycle_List_Adapter;
import myapp.kannadstatus.R;
import myapp.kannadstatus.custom.AdsLoad;
import myapp.kannadstatus.custom.Element;
import myapp.kannadstatus.custom.Global_Class;
import myapp.kannadstatus.custom.OnClikDataHome;
import myapp.kannadstatus.custom.User;

public class Home extends AppCompatActivity implements OnClikDataHome {


    /**
     * The same list object is handed to Recycle_List_Adapter and copied by reference into
     * Global_Class.Array_List. A later refill in onDataChange therefore also changes the list that
     * Display_Page indexes.
     */
    public List<Element> Array_List =new ArrayList<>();
    Recycle_List_Adapter recycle_list_adapter;
    RecyclerView Recycle_Display;
    TextView txt_action_bar_title;
    private ProgressDialog dialog;

    LinearLayout Lout_Progress;
    /**
     * Holds the "key" extra. If that extra is missing it becomes null, and then equals never
     * matches, so no item is listed.
     */
    String category="";
    ValueEventListener valueEventListener;
    /**
     * Hides the default title and the up arrow, and puts in a custom view whose back image
     * finishes the activity.
     */
    public void ActionBar(){

        Toolbar toolbar= findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        View mActionBarView =  LayoutInflater.from(Home.this).inflate(R.layout.actionbar, null);

        txt_action_bar_title= mActionBarView.findViewById(R.id.txt_action_bar_title);

        txt_action_bar_title.setTextSize(18f);
        txt_action_bar_title.setText(getResources().getString(R.string.app_name));

        ImageView  imgBack= mActionBarView.findViewById(R.id.imgBack);
        imgBack.setVisibility(View.VISIBLE);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setCustomView(mActionBarView);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);

        category=getIntent().getStringExtra("key");

        ActionBar();

        Find_Id();

        AdsLoad.loadBannerAdsAdmob(Home.this);

         loadFireBaseData();


    }
    private void loadFireBaseData() {
        // Without a connection, the progress layout is shown and nothing is loaded. Nothing in
        // this class tries again later.
        if (Global_Class.CheckInternetConnection(this)) {
            Recycle_Display.setVisibility(View.GONE);
            Lout_Progress.setVisibility(View.VISIBLE);

            // addValueEventListener stays attached until onDestroy, so onDataChange runs now and
            // again on every later change under the node. Each run refills Array_List.
            valueEventListener = FirebaseDatabase.getInstance().getReference("kanndaphotos").addValueEventListener(new ValueEventListener() {

                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    // Clearing first keeps every run of the listener from adding duplicates to
                    // what earlier runs loaded.
                    Array_List.clear();
                    for (DataSnapshot ds : snapshot.getChildren()) {
                        User user = ds.getValue(User.class);
                        // Only children whose name equals category exactly (same case) are kept.
                        // Each is turned into an Element with the same name and its path as the
                        // display path.
                        if (user.getName().equals(category)) {
                            Element element = new Element();
                            element.setDisplay_Name(user.getName());
                            element.setDisplay_Path(user.getPath());
                            Array_List.add(element);
                            // The list is shuffled and a new adapter is set after each match, not
                            // once after the loop. With three matches, the adapter is rebuilt
                            // three times, and only the last shuffle decides the order on screen.
                            Collections.shuffle(Array_List);
                            recycle_list_adapter = new Recycle_List_Adapter(Home.this, Array_List,  Home.this);
                            Recycle_Display.setAdapter(recycle_list_adapter);
                            // The grid is shown only after the first match. When no child matches,
                            // the progress layout stays visible.
                            Lout_Progress.setVisibility(View.GONE);
                            Recycle_Display.setVisibility(View.VISIBLE);

                        }
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    Toast.makeText(Home.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Recycle_Display.setVisibility(View.GONE);
            Lout_Progress.setVisibility(View.VISIBLE);

        }
    }

    private void Find_Id() {

        Recycle_Display=findViewById(R.id.Recycle_Display);

        // Two columns scrolling vertically and not reversed.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2,GridLayoutManager.VERTICAL,false);
        Recycle_Display.setLayoutManager(gridLayoutManager);

        Lout_Progress=findViewById(R.id.Lout_Progress);

    }
    /**
     * Must set both Global_Class fields before startActivity, because Display_Page decodes
     * byteArray and indexes Array_List with pos inside its onCreate.
     */
    private void goToNextLevel(int pos,byte[]bytearray) {

        Global_Class.byteArray=bytearray;
        Global_Class.Array_List=Array_List;
        Intent intent = new Intent(Home.this, Display_Page.class);
        intent.putExtra("position", pos);
        startActivity(intent);

    }


    @Override
    public void onBackPressed() {
        finish();


    }

    @Override
    protected void onDestroy() {
        // Removes the listener from the same "kanndaphotos" reference it was added to, so
        // onDataChange no longer touches this activity's views after it is destroyed.
        if (valueEventListener != null) {
            FirebaseDatabase.getInstance().getReference("kanndaphotos").removeEventListener(valueEventListener);
        }
        super.onDestroy();
    }

    /************************options menu**********************/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sidemenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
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
                Intent privacy = new Intent(Home.this, Privacy.class);
                startActivity(privacy);
                return true;
            default:
                return super.onOptionsItemSelected(item);
            case android.R.id.home:
                onBackPressed();
                return true;
        }

    }



    /**
     * Called from Recycle_List_Adapter with the grid position and the bytes of the tapped image.
     * Every tap goes through the ad flow, because this screen has no click counter.
     */
    @Override
    public void onClickDataHome(int pos,byte[] bytearray) {

        loadInterstitialAdAdmob(pos,bytearray);
    }

    /***************************InterstitialAd***********************/

    public void loadInterstitialAdAdmob(final int pos, final byte[] bytearray) {

        // Same race as in Display_Page, with an 8000 ms timeout. Whichever of the timer, load and
        // failure finds the dialog still showing dismisses it, and only that one continues.
        if (Global_Class.CheckInternetConnection(Home.this)) {
            final boolean[] isLoaded = {false};
            // The dialog is a field here, so a second tap replaces it. Each timer and listener
            // then checks whichever dialog the field holds at the moment it runs.
            dialog = new ProgressDialog(Home.this);
            dialog.setMessage("Please wait ads is loading...");
            dialog.show();

            final InterstitialAd mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(Global_Class.fullAdmob);

            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);


            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        if (!isLoaded[0]) {
                            goToNextLevel(pos,bytearray);

                        }
                    }
                }
            }, 8000);
            mInterstitialAd.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }

                    }
                    isLoaded[0] = true;
                }


                public void onAdFailedToLoad(int errorCode) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        goToNextLevel(pos,bytearray);
                    }
                }

                // Opening Display_Page is deferred until the user closes a shown ad. pos and
                // bytearray are the values captured when this method was called.
                public void onAdClosed() {
                    goToNextLevel(pos,bytearray);

                }
            });

        } else {
            goToNextLevel(pos,bytearray);
        }

    }
}
