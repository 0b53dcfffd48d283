/*
 * Lets the user pick one of seven matching sets of back, recent and home navigation-bar icons,
 * each shown as a row in a list. onCreate copies the three name arrays into lists that the click
 * handler and the inner adapter both index by the same row position. A click stores the three
 * drawable names under pref_keys entries in the "pref" SharedPreferences file, sends the
 * "change_navigation_icons" broadcast, and refreshes the list. The adapter reads those same
 * preferences to tint each row's bar and mark the chosen set with an overlay.
 */
package com.calnovex.navigationbarforandroidassistivecontrol;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.g;
import com.google.android.gms.ads.h;

import java.util.ArrayList;
import java.util.Arrays;

public class ChangeIcons extends AppCompatActivity {

    ListView list_icons;
    GridViewAdapter adapter;


    /**
     * Each entry names a drawable resource, and index i of back, recent and home together form one
     * set, so the three arrays must keep equal length and order because getCount uses only
     * arr_back's size.
     */
    String[] back = {
            "ic_back",
            "ic_back2",
            "ic_back3",
            "ic_back4",
            "ic_back5",
            "ic_back6",
            "ic_back7",
    };

    String[] recent = {
            "ic_recent",
            "ic_recent2",
            "ic_recent3",
            "ic_recent4",
            "ic_recent5",
            "ic_recent6",
            "ic_recent7",
    };

    String[] home = {
            "ic_home",
            "ic_home2",
            "ic_home3",
            "ic_home4",
            "ic_home5",
            "ic_home6",
            "ic_home7",
    };


    ArrayList<String> arr_back;
    ArrayList<String> arr_recent;
    ArrayList<String> arr_home;

    g interstitialAd1;

    /**
     * The banner adView becomes visible only inside the onAdLoaded callback. interstitialAd1 is
     * created here, so onBackPressed depends on onCreate having called this first.
     */
    private void LoadAdd() {
        h.a(getApplicationContext(), getString(R.string.APP_ID));

        final AdView adView = (AdView) findViewById(R.id.adView1);

        c_2 adRequest = new c_2.a_2().b(c_2.a)
                .b(getString(R.string.TEST_DEVICE_ID)).a();
        adView.a(adRequest);
        adView.setAdListener(new a_2() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });

        interstitialAd1 = new g(this);
        interstitialAd1.a(getString(R.string.INT_ID));
        c_2 adRequest1 = new c_2.a_2().b(c_2.a)
                .b(getString(R.string.TEST_DEVICE_ID)).a();
        interstitialAd1.a(adRequest1);
    }

    /**
     * commit() writes synchronously, so the values are stored before the click handler sends its
     * broadcast.
     */
    private void SavePreferences_string(String key, String value) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }


    /**
     * Reads from the same "pref" file the saver writes to and returns defvalue when the key is
     * absent.
     */
    private String getpreferences(String key, String defvalue) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", MODE_PRIVATE);
        return sharedPreferences.getString(key, defvalue);
    }

    @Override
    public void onBackPressed() {
        if (interstitialAd1.a()) {
            interstitialAd1.b();
        }
        // The back press always reaches super after the check, whether or not the branch ran.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_size);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Change Icons");
            setSupportActionBar(toolbar);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        LoadAdd();
        list_icons = (ListView) findViewById(R.id.list_icons);

        // The adapter receives these same list objects, so the click handler and getView index
        // identical data.
        arr_back = new ArrayList<>(Arrays.asList(back));
        arr_recent = new ArrayList<>(Arrays.asList(recent));
        arr_home = new ArrayList<>(Arrays.asList(home));

        adapter = new GridViewAdapter(getApplicationContext(), arr_back, arr_recent, arr_home);

        list_icons.setAdapter(adapter);

        list_icons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getPositionForView gives the clicked row's index, and the same index is used for
                // all three keys so the saved set stays matched; clicking the third row stores
                // "ic_back3", "ic_recent3" and "ic_home3".
                SavePreferences_string(pref_keys.nav_icon_back, arr_back.get(list_icons.getPositionForView(view)));

                SavePreferences_string(pref_keys.nav_icon_recent, arr_recent.get(list_icons.getPositionForView(view)));

                SavePreferences_string(pref_keys.nav_icon_home, arr_home.get(list_icons.getPositionForView(view)));


                // Sent only after all three keys are committed, so any receiver of this action
                // reads the new names.
                sendBroadcast(new Intent("change_navigation_icons"));

                // Forces getView to run again so the overlay follows the newly saved home icon.
                adapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the toolbar up arrow enabled in onCreate, and routing it through
        // onBackPressed gives it the same handling as the hardware back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Backs a ListView despite its name; getItem and getItemId both return the bare position
     * rather than a data object.
     */
    public class GridViewAdapter extends BaseAdapter {
        ArrayList<String> arr_back;
        ArrayList<String> arr_recent;
        ArrayList<String> arr_home;

        Context activity;
        private LayoutInflater inflater = null;
        int alpha;

        public GridViewAdapter(Context activty, ArrayList<String> arr_back, ArrayList<String> arr_recent, ArrayList<String> arr_home) {
            this.activity = activty;
            this.arr_back = arr_back;
            this.arr_recent = arr_recent;
            this.arr_home = arr_home;

            inflater = (LayoutInflater) activty.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return arr_back.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View v, ViewGroup viewGroup) {
            // Reuses the recycled view when one is given, but a fresh ViewHolder is built on every
            // call, so the child views are looked up each time.
            View vi = v;
            if (v == null) {
                vi = inflater.inflate(R.layout.icon_list_item, null);
            }

            ViewHolder holder = new ViewHolder();
            holder.img_back = (ImageView) vi.findViewById(R.id.img_back);
            holder.img_home = (ImageView) vi.findViewById(R.id.img_home);
            holder.img_recent = (ImageView) vi.findViewById(R.id.img_recent);

            holder.lyout_backbarr = (LinearLayout) vi.findViewById(R.id.lyout_backbarr);

            holder.lyout_over = (RelativeLayout) vi.findViewById(R.id.lyout_overlay);


            Log.i("arr_back", "" + arr_back.get(i));
            // getIdentifier resolves "package:drawable/name" to a resource id at run time and
            // returns 0 when no drawable has that name.
            holder.img_back.setImageResource(getResources().getIdentifier(getPackageName() + ":drawable/" + arr_back.get(i), null, null));

            Log.i("arr_recent", "" + arr_recent.get(i));
            holder.img_recent.setImageResource(getResources().getIdentifier(getPackageName() + ":drawable/" + arr_recent.get(i), null, null));

            Log.i("arr_home", "" + arr_home.get(i));
            holder.img_home.setImageResource(getResources().getIdentifier(getPackageName() + ":drawable/" + arr_home.get(i), null, null));

            // Read on every row, defaulting to "150"; Drawable.setAlpha expects 0 to 255.
            alpha = Integer.parseInt(getpreferences(pref_keys.back_alpha, "150"));
            try {
                // If parseColor rejects the stored string, it throws IllegalArgumentException and
                // the row falls back to "#28323b".
                holder.lyout_backbarr.setBackgroundColor(Color.parseColor(getpreferences(pref_keys.temp_path, "#28323b")));
            } catch (Exception e) {
                holder.lyout_backbarr.setBackgroundColor(Color.parseColor("#28323b"));
            }
            // Runs after setBackgroundColor, so it changes the alpha of the newly set background;
            // 150 of 255 is about 59% opaque.
            holder.lyout_backbarr.getBackground().setAlpha(alpha);

            // Show the overlay on the currently selected icon set
            if (arr_home.get(i).equalsIgnoreCase(getpreferences(pref_keys.nav_icon_home, arr_home.get(0)))) {
                // With nothing saved, the default is arr_home.get(0), so row 0 is marked; the
                // match ignores case.
                holder.lyout_over.setVisibility(View.VISIBLE);
            } else {
                holder.lyout_over.setVisibility(View.GONE);
            }

            return vi;
        }

        /**
         * Holds this row's looked-up views only; it is never attached to the view, so it lasts for
         * a single getView call.
         */
        public class ViewHolder {
            ImageView img_back;
            ImageView img_recent;
            ImageView img_home;

            LinearLayout lyout_backbarr;
            RelativeLayout lyout_over;
        }
    }

}
