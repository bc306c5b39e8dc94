/*
 * Shows one brand's screen: it reads the brand key from the launching intent, fills the
 * description and info text, lists the category images, and loads that brand's DoorSkin catalogue
 * in the background. The catalogue comes from the network or from a bundled raw resource,
 * depending on Constants.API_ONLINE_OFFLINE_MODE. Tapping a category sends an analytics event and,
 * once the catalogue has loaded, opens ImageGridActivity with the catalogue and the tapped
 * position. The category arrays are static, set by findCategoryForBrand before setupListView and
 * onItemClick read them. Each start reports a screen view.
 */
package com.lanbetor.doorskinworld.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.lanbetor.doorskinworld.R;
import com.lanbetor.doorskinworld.images.ui.ImageGridActivity;
import com.lanbetor.doorskinworld.pojo.DoorSkin;
import com.lanbetor.doorskinworld.provider.CategoryAdapterV2;
import com.lanbetor.doorskinworld.provider.Images;
import com.lanbetor.doorskinworld.util.CommonUtil;
import com.lanbetor.doorskinworld.util.Constants;
import com.lanbetor.doorskinworld.util.HttpHelper;
import com.lanbetor.doorskinworld.util.Key;

import java.util.HashMap;
import java.util.Map;

public class BrandActivity extends SherlockListActivity implements AdapterView.OnItemClickListener {

    ListView listView;
    String tag = "BrandView";
    ActionBar mActionBar;
    TextView tvBrandInfo, tvBrandDesc;
    Context context;
    /**
     * Static, so the arrays are shared across instances, and each new BrandActivity overwrites
     * them with its own brand's categories.
     */
    public static String[] CATEGORY_ARRAY;
    public static int[] CATEGORY_RES_ARRAY;
    int mBrandInt;
    String mBrandName;
    /**
     * Null until the background load finishes, and still null if the load returned null.
     */
    DoorSkin mDoorSkin;
    GridView mGridView;
    private Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        setContentView(R.layout.activity_brand_2);
        context = this;
        // Beautique is used when the extra is missing.
        mBrandInt = getIntent().getIntExtra(Key.BRAND, Key.INT_BEAUTIQUE);
        mBrandName = Key.getBrandName(mBrandInt);
        tvBrandInfo = (TextView) findViewById(R.id.textViewBrandInfo);
        tvBrandDesc = (TextView) findViewById(R.id.textViewBrandDesc);
        // Must come after the two TextViews are found, because it sets their text, and before
        // setupListView, which reads the arrays it fills.
        findCategoryForBrand();

        mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        // setHomeButtonEnabled is called on the platform action bar only on Ice Cream Sandwich or
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getActionBar().setHomeButtonEnabled(true);
        }
        mActionBar.setTitle(mBrandName);

        mGridView = (GridView) findViewById(R.id.gridView);
        mGridView.setAdapter(new BrandGridAdapter(BrandActivity.this));
        // Starts with the spinner hidden; onPreExecute shows it and onPostExecute hides it again.
        setSupportProgressBarIndeterminateVisibility(false);
        // The load runs while the list is already clickable, so taps made before it finishes reach
        // the null check in onItemClick.
        executeAPITask();
        setupListView();
        // onStart runs after onCreate, so the tracker exists by the time onStart sends the screen
        // view.
        setupAnalytics();
    }

    private void setupAnalytics() {
        mTracker = GoogleAnalytics.getInstance(this).getTracker(Constants.ANALYTICS);
    }
    @Override
    protected void onStart() {
        super.onStart();

        Map<String, String> hitParameters = new HashMap<String, String>();
        // The "&t" and "&cd" keys are the Google Analytics hit type and screen name, sent here as
        // an appview for BrandCategoryScreen.
        hitParameters.put("&t", "appview");
        hitParameters.put("&cd", "BrandCategoryScreen");

        if(mTracker != null) {
            mTracker.send(hitParameters);
            mTracker.send(MapBuilder.createAppView().build());
        }
        GAServiceManager.getInstance().dispatchLocalHits();

        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        EasyTracker.getInstance(this).activityStop(this);

    }

    private void setupListView() {
        // CategoryAdapterV2 inflates its own row layout in getView, so rows are built from that
        // layout rather than from the id passed here.
        CategoryAdapterV2 adapter = new CategoryAdapterV2(this, R.id.imageView1, CATEGORY_ARRAY, CATEGORY_RES_ARRAY);
        setListAdapter(adapter);
        getListView().setOnItemClickListener(this);
    }

    public void findCategoryForBrand() {
        CATEGORY_ARRAY = Images.getBrandCatNames(mBrandInt);
        CATEGORY_RES_ARRAY = Images.getBrandCatResource(mBrandInt);
        // The brand key indexes these arrays directly, with no default fallback as in Images, so a
        // key beyond their length throws ArrayIndexOutOfBoundsException.
        tvBrandDesc.setText(Constants.BRAND_DESC[mBrandInt]);
        tvBrandInfo.setText(Constants.BRAND_INFO[mBrandInt]);
    }

    private void executeAPITask() {
        new AsyncTask<Void, Void, DoorSkin>() {
            @Override
            protected DoorSkin doInBackground(Void... params) {
                DoorSkin doorSkin = null;
                HttpHelper httpHelper = new HttpHelper();
                // Mode 1 fetches from the brand's URL; any other value reads the brand's bundled
                // raw resource.
                if (Constants.API_ONLINE_OFFLINE_MODE == 1) {
                    String url = CommonUtil.getAPIUrlForBrand(mBrandInt);
                    doorSkin = httpHelper.doExecuteReq(url);
                } else {
                    int rawRes = CommonUtil.getAPIRawResourceForBrand(context, mBrandInt);
                    doorSkin = httpHelper.doExecuteLocal(context, rawRes);
                }

                return doorSkin;
            }

            @Override
            protected void onPostExecute(DoorSkin result) {
                // Runs on the UI thread after doInBackground, so the field below is written on the
                // same thread that handles clicks.
                Log.d(tag, "onPostExecute [" + result + "]");
                setSupportProgressBarIndeterminateVisibility(false);
                mDoorSkin = result;
            }

            @Override
            protected void onPreExecute() {
                setSupportProgressBarIndeterminateVisibility(true);
            }

        }.execute();
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
    }

    /**
     * Fills the grid from Constants.BEAUTIQUE_CATEGORY_SAMPLE for every brand, one text label per
     * entry.
     */
    private class BrandGridAdapter extends ArrayAdapter<String> {
        private final Context context;
        LayoutInflater inflator;

        public BrandGridAdapter(Context context) {
            super(context, R.layout.list_brand_row, Constants.BEAUTIQUE_CATEGORY_SAMPLE);
            this.context = context;
            inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;

            if (v == null) {
                // A row is inflated only when no recycled view is offered; recycled rows just get
                // new text.
                v = inflator.inflate(R.layout.gridview_category, null);
            }

            TextView textView = (TextView) v.findViewById(R.id.textView1);
            ImageView imgCatPicture = (ImageView) v.findViewById(R.id.imgCatPicture);

            String coName = Constants.BEAUTIQUE_CATEGORY_SAMPLE[position];
            textView.setText(coName);
            return v;
        }
    }


    private class BrandCategoryAdapter extends ArrayAdapter<String> {
        private final Context context;
        LayoutInflater inflator;

        public BrandCategoryAdapter(Context context) {
            super(context, R.layout.list_brand_row, Constants.BEAUTIQUE_CATEGORY);
            this.context = context;
            inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;

            if (v == null) {
                v = inflator.inflate(R.layout.list_brand_row, null);
            }

            TextView textView = (TextView) v.findViewById(R.id.textViewSubCategoryName);
            String coName = Constants.BEAUTIQUE_CATEGORY[position];
            textView.setText(coName);
            return v;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity; true is returned for every item, so all selections count as
        // handled here.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

        }
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Analytics errors, such as a NullPointerException from a missing tracker, are caught so
        // they cannot stop navigation.
        try {
            _sendEvent(CATEGORY_ARRAY[position]);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        // Before the catalogue has loaded, or when the load failed, there is nothing to open.
        if (mDoorSkin == null) {
            Toast.makeText(context, "Catalogue not loaded.", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            Log.d(tag, "clicking adapter item > for brand >> " + mDoorSkin.getBrand() + ", cat id>" + position);
            Intent i = new Intent(BrandActivity.this, ImageGridActivity.class);
            // DoorSkin is Parcelable, so the whole catalogue goes in the intent; cat_id is the
            // tapped position in CATEGORY_ARRAY.
            i.putExtra("doorskin", mDoorSkin);
            i.putExtra("cat_id", position);
            startActivity(i);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void _sendEvent (String value) {
        // Assumes mTracker is set; onItemClick wraps this call in try/catch for that reason.
        mTracker.send(MapBuilder.createEvent("ui_action", "list_item_press", value, null).build());
        GAServiceManager.getInstance().dispatchLocalHits();
    }
}
