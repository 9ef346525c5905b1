/*
 * Lets the user view a given location on a map or pick one from a list of nearby places, using
 * either an AMap wrapper or a Google map wrapper. Both wrappers are built in initView and report
 * back through the MapViewWrapperCallback methods. A location update starts a nearby refresh on
 * the current wrapper, and onNearbyResult then fills the RecyclerView list. Typed or submitted
 * text runs a search whose onSearchResult fills a separate ListView. Tapping a row sets
 * selectedLocation, which the title bar's right action returns as the "location" extra with
 * RESULT_OK. When "lat" and "lon" extras are given, the list is hidden and both wrappers are
 * initialised with that point instead.
 */
package com.pridania.secretchat.newui.map;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.MapView;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.common.view.MetalkSearchView;
import com.pridania.secretchat.framework.helper.KeyBoardUtil;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.newui.busallmanager.view.TopView;
import com.pridania.secretchat.ui.adapter.GeMapSearchAdapter;
import com.pridania.secretchat.ui.util.Log;
import com.pridania.secretchat.ui.view.AMapWrapperView;
import com.pridania.secretchat.ui.view.GoogleMapWrapper;
import com.pridania.secretchat.ui.view.MapRequestInfo;
import com.pridania.secretchat.ui.view.MapViewWrapperCallback;
import com.pridania.secretchat.ui.view.MapWrapper;
import com.pridania.secretchat.ui.view.NavListDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as TextWatcher for live search, as GeMapSearchAdapter listener to drop markers, as callback
 * for both map wrappers, and as NavListDialog listener whose only effect is clearing navDialog.
 */
public class SelectLocationActivity extends MeTalkScreenLockActivity implements TextWatcher,
        GeMapSearchAdapter.GeItemOnClickListener, MapViewWrapperCallback, NavListDialog.NavDialogInterface {

    /**
     * Nearby places shown in the RecyclerView; replaced in full on each successful onNearbyResult
     * and indexed by selectedIndex.
     */
    private final List<MapRequestInfo> locationList;
    /**
     * Consulted in onLocationResult, where the first entry flagged selected, or failing that the
     * first entry, overrides the reported coordinates.
     */
    private final List<MapRequestInfo> searchResults;
    /**
     * Last known coordinates, written by location callbacks, the intent extras, a tapped search
     * result or a preselected location that was not found nearby.
     */
    public double latitude;
    public double longitude;
    Button cancelButton;
    TranslateAnimation slideAnimation;
    NavListDialog navDialog;
    /**
     * Cleared by the first back key press so that press is swallowed; later presses reach the
     * default handling.
     */
    private boolean backPressable = true;
    /**
     * True while no nearby refresh is in flight; onLocationChanged starts a refresh only while it
     * is true, and onNearbyResult sets it back whether or not the refresh succeeded.
     */
    private boolean locationIdle = true;
    MetalkSearchView searchView;
    EditText searchEditText;
    RelativeLayout searchLayout;
    RelativeLayout noSearchLayout;
    RelativeLayout searchPicLayout;
    ImageView searchIcon;
    TextView searchTipText;
    private TopView titleView;

    /**
     * Map Menu View
     */
    private View hideLocationContainer;
    private View hideLocationImage;
    private RecyclerView locationRecyclerView;
    private RecyclerView.Adapter locationAdapter;
    private View progressLayout;
    private View listLayout;

    /**
     * Map View
     */
    /**
     * google
     */
    private GoogleMapWrapper overseasMapWrapper;
    /**
     * amap
     */
    private AMapWrapperView chinaMapWrapper;
    /**
     * The wrapper that receives searches, markers and nearby refreshes; setCurrentWrapper hides
     * the previous one before showing the new one.
     */
    private MapWrapper currentWrapper;

    /**
     * location
     */
    private MapRequestInfo selectedLocation;
    /**
     * Position in locationList of the checked row, or -1 when none; reset on each new nearby list
     * and by the hide-location control.
     */
    private int selectedIndex = -1;

    /**
     * Read once from searchPicLayout.getX() on the first open or close of the search bar and
     * reused by both slide animations; while getX() returns 0 it is re-read each time.
     */
    float slideDistance = 0;
    private ListView searchListView;

    /**
     * Notified after the search bar finishes opening or closing, when set.
     */
    private MetalkSearchView.OnRefreshListener searchRefreshListener;

    {
        // An instance initializer runs before any constructor body, so both final lists exist
        // before any lifecycle callback touches them.
        locationList = new ArrayList<>();
        searchResults = new ArrayList<>();
    }

    /**
     * Set when a "location" extra was passed; if the first successful nearby list does not contain
     * that place, the map is moved to it once and the flag is cleared.
     */
    private boolean pendingLocation;
    /**
     * True once a nearby list has loaded; the confirm action does nothing until then, and
     * startLocating clears it again.
     */
    private boolean locationLoaded;
    /**
     * Holds the untrimmed text of the last keyboard search submission.
     */
    private String searchKeyword;

    @Override
    protected void initData() {
        super.initData();
        // The cast below throws ClassCastException if a Serializable of another type is passed
        // under this key.
        Serializable serializableExtra = getIntent().getSerializableExtra("location");
        if (serializableExtra != null) {
            selectedLocation = (MapRequestInfo) serializableExtra;
            selectedLocation.selected = true;
            pendingLocation = true;
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_select_location);

        titleView = findViewById(R.id.titleView);
        titleView.setLeftImage(1);
        titleView.setTitle(getResources().getString(R.string.location_text));

        searchListView = findViewById(R.id.inputlist);

        searchView = findViewById(R.id.search_view);
        searchEditText = searchView.findViewById(R.id.et_search_str);
        cancelButton = searchView.findViewById(R.id.btn_cancel);
        searchLayout = findViewById(R.id.rl_search);
        noSearchLayout = findViewById(R.id.rl_no_search);
        searchPicLayout = findViewById(R.id.rl_search_pic);
        searchEditText = findViewById(R.id.et_search_str);
        searchIcon = findViewById(R.id.iv_search);
        searchTipText = findViewById(R.id.tv_search_tip);
        // Every edit then runs onTextChanged, which starts a search for any non-blank text.
        searchEditText.addTextChangedListener(this);

        // The search result list stays hidden until onSearchResult returns at least one row.
        searchListView.setVisibility(View.GONE);

        titleView.setTopBarTitleViewListener(new TopView.TopBarTitleViewListener() {
            @Override
            public void onTitleViewClick(View v) {
                Log.info("onClickRight --> send.");
                // A result is sent only when a network is available and a nearby list has loaded;
                // with a network but no loaded list the tap is ignored silently, and with no
                // selection the intent carries no "location" extra.
                if (isNetworkAvailable(SelectLocationActivity.this)) {
                    if (locationLoaded) {
                        Intent intent = new Intent();
                        if (selectedLocation != null)
                            intent.putExtra("location", selectedLocation);

                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else {
                    Toast.makeText(SelectLocationActivity.this, SelectLocationActivity.this.getString(R.string.map_send_error), Toast.LENGTH_SHORT).show();
                }
            }
        });

        progressLayout = findViewById(R.id.progress_layout);
        progressLayout.setVisibility(View.GONE);
        listLayout = findViewById(R.id.list_layout);
        hideLocationContainer = findViewById(R.id.hide_location_container);
        hideLocationImage = findViewById(R.id.hide_location_imageview);

        // Both wrappers are created with this activity as callback; the AMap wrapper starts as
        // current, and onCountryLocated may later swap to the Google wrapper.
        chinaMapWrapper = new AMapWrapperView(this);
        overseasMapWrapper = new GoogleMapWrapper(this);
        chinaMapWrapper.setCallback((MapViewWrapperCallback) this);
        overseasMapWrapper.setCallback(this);
        setCurrentWrapper(chinaMapWrapper);

        // A non-empty "lat" extra puts the screen in show-a-point mode; "lon" must then also be
        // present and numeric, because Float.parseFloat throws on null or unparsable text.
        if ((getIntent().getStringExtra("lat") != null)
                && (!getIntent().getStringExtra("lat").equals(""))) {
            // The values pass through float, so only about seven significant digits survive before
            // widening to double.
            latitude = Float.parseFloat(getIntent().getStringExtra("lat"));
            longitude = Float.parseFloat(getIntent().getStringExtra("lon"));
            listLayout.setVisibility(View.GONE);
            overseasMapWrapper.init(true, Float.parseFloat(getIntent().getStringExtra("lat")), Float.parseFloat(getIntent().getStringExtra("lon")),
                    getIntent().getStringExtra("city"), getIntent().getStringExtra("address"));
            chinaMapWrapper.init(true, Float.parseFloat(getIntent().getStringExtra("lat")), Float.parseFloat(getIntent().getStringExtra("lon")),
                    getIntent().getStringExtra("city"), getIntent().getStringExtra("address"));

        } else {
            // Without coordinates the screen is in picking mode: a confirm label, wrappers
            // initialised without a point, and the nearby list set up.
            titleView.setRightOneText(getResources().getString(R.string.confirm));
            overseasMapWrapper.init(false, 0, 0, "", "");
            chinaMapWrapper.init(false, 0, 0, "", "");
            locationRecyclerView = findViewById(R.id.map_show_location_recyclerview);
            // With no item animator, the notifyItemChanged calls made on selection redraw the
            // checkmark without the default change animation.
            locationRecyclerView.setItemAnimator(null);
            locationRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            setupLocationAdapter();
        }

    }

    @Override
    protected void initWidgetActions() {
        // Closing the search bar slides searchPicLayout from -slideDistance back to 0 over 300 ms;
        // clearing the text at the start fires onTextChanged, but empty text starts no search.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchListView.setVisibility(View.GONE);
                if (slideDistance == 0) {
                    slideDistance = searchPicLayout.getX();
                }
                slideAnimation = new TranslateAnimation(-slideDistance, 0, 0, 0);
                slideAnimation.setDuration(300);
                // fillAfter keeps the layout at the end offset after the animation, since a view
                // animation does not move the view itself.
                slideAnimation.setFillAfter(true);
                searchPicLayout.startAnimation(slideAnimation);
                slideAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        searchEditText.clearFocus();
                        searchEditText.setText("");
                        // The input row is hidden as the slide begins, and the tip text and open
                        // control come back only once it ends.
                        searchLayout.setVisibility(View.INVISIBLE);
                        KeyBoardUtil.hideSoftKeyboard(mContext);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (searchRefreshListener != null) {
                            searchRefreshListener.onSearchClosed();
                        }
                        searchTipText.setText(getResources().getString(R.string.search));
                        noSearchLayout.setEnabled(true);
                    }
                });
            }
        });

        // Opening slides searchPicLayout left by slideDistance; disabling noSearchLayout at the
        // start stops a second tap from restarting the slide until cancel re-enables it.
        noSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (slideDistance == 0) {
                    slideDistance = searchPicLayout.getX();
                }
                slideAnimation = new TranslateAnimation(0, -slideDistance, 0, 0);
                slideAnimation.setDuration(300);
                slideAnimation.setFillAfter(true);
                searchPicLayout.startAnimation(slideAnimation);
                slideAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        searchTipText.setText("");
                        noSearchLayout.setEnabled(false);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (searchRefreshListener != null) {
                            searchRefreshListener.onSearchOpened();
                        }
                        // The input row is shown and focused only after the slide ends, so the
                        // keyboard opens over the settled layout.
                        searchLayout.setVisibility(View.VISIBLE);
                        searchEditText.requestFocus();
                        KeyBoardUtil.showSoftKeyboard(mContext);
                    }
                });


            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // IME_NULL covers the enter key; blank input still consumes the action (returns
                // true) but starts no search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    if (searchEditText.getText().toString().trim().length() > 0) {
                        searchKeyword = searchEditText.getText().toString();

                        // The search goes to whichever wrapper is current: a POI search on AMap or
                        // a places search on Google, both answered through onSearchResult.
                        if (chinaMapWrapper == currentWrapper) {
                            chinaMapWrapper.searchPoi(searchKeyword);
                        } else {
                            overseasMapWrapper.searchPlaces(searchKeyword);
                        }
                        KeyBoardUtil.hideSoftKeyboard(SelectLocationActivity.this);
                    }
                    return true;
                }
                return false;
            }
        });

        // Clears any selection: the old item is unflagged, the hide-location marker is shown, and
        // every row is rebound so no checkmark remains; confirming then returns an intent without
        // a "location" extra.
        hideLocationContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedLocation != null) {
                    selectedLocation.selected = false;
                }
                selectedLocation = null;
                hideLocationImage.setVisibility(View.VISIBLE);
                selectedIndex = -1;
                locationAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * The adapter reads locationList directly, so any change to that list must be followed by a
     * notify call. Every view type is inflated from the same item layout.
     */
    private void setupLocationAdapter() {
        locationRecyclerView.setAdapter(locationAdapter = new RecyclerView.Adapter() {

            @Override
            public int getItemCount() {
                return locationList.size();
            }

            @Override
            public int getItemViewType(int position) {
                return locationList.get(position).viewType;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof LocationViewHolder) {
                    ((LocationViewHolder) holder).bindItem(position, locationList.get(position));
                }
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new LocationViewHolder(LayoutInflater.from(SelectLocationActivity.this).inflate(R.layout.item_map_location, parent, false));
            }

            final class LocationViewHolder extends RecyclerView.ViewHolder {

                /**
                 * Each holder gets its own connector drawables, so the bounds set in the
                 * constructor apply to that holder's copies.
                 */
                private final Drawable lineDrawable = ContextCompat.getDrawable(getBaseContext(), R.mipmap.location_range_line);
                private final Drawable transparentDrawable = new ColorDrawable(Color.TRANSPARENT);
                private final TextView anchorText;
                private final TextView placeNameText;
                private final TextView addressText;
                private final ImageView anchorImage;
                private final ImageView selectedImage;

                public LocationViewHolder(View itemView) {
                    super(itemView);
                    // setCompoundDrawables draws nothing for a drawable without bounds, so the
                    // line is given its intrinsic width and a fixed height of 80 px; the
                    // transparent drawable copies those bounds so rows with a blank end keep the
                    // same spacing.
                    lineDrawable.setBounds(0, 0, lineDrawable.getIntrinsicWidth(), 80);
                    transparentDrawable.setBounds(lineDrawable.getBounds());

                    anchorText = itemView.findViewById(R.id.map_location_anchor_textview);
                    placeNameText = itemView.findViewById(R.id.map_location_place_name_textview);
                    addressText = itemView.findViewById(R.id.map_location_address_textview);
                    anchorImage = itemView.findViewById(R.id.map_location_anchor_imageview);
                    selectedImage = itemView.findViewById(R.id.map_location_selected_imageview);
                }

                /**
                 * The click listener is replaced on every bind so it captures the current
                 * position. A click unflags and redraws the previous row, flags and redraws this
                 * one, and records it as selectedIndex and selectedLocation.
                 */
                public void bindItem(final int position, MapRequestInfo item) {
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (selectedIndex > -1) {
                                locationList.get(selectedIndex).selected = false;
                                notifyItemChanged(selectedIndex);
                            }
                            locationList.get(position).selected = true;
                            notifyItemChanged(position);
                            selectedIndex = position;
                            selectedLocation = locationList.get(selectedIndex);
                            if (selectedIndex > -1) {
                                hideLocationImage.setVisibility(View.GONE);
                            }

                        }
                    });
                    // Row 0 gets the plain anchor icon and no connector. Every later row shows a
                    // connector with a line above it (blank for row 1) and a line below it (blank
                    // for the last row). With four rows, row 1 has blank-over-line, row 2 has
                    // line-over-line, and row 3 has line-over-blank.
                    anchorImage.setImageResource(position == 0 ? R.mipmap.location_anchor : R.mipmap.location_anchor_range);
                    if (position == 0) {
                        anchorText.setVisibility(View.GONE);
                    } else {
                        anchorText.setVisibility(View.VISIBLE);
                        anchorText.setCompoundDrawables(null, 1 == position ? transparentDrawable : lineDrawable, null, position == locationList.size() - 1 ? transparentDrawable : lineDrawable);
                    }
                    placeNameText.setText(item.name);
                    addressText.setText(item.address);
                    // INVISIBLE rather than GONE keeps the checkmark's space, so row text does not
                    // shift when the selection moves.
                    selectedImage.setVisibility(item.selected ? View.VISIBLE : View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Rebinds every row; called on the first back key press.
     */
    private void refreshLocationAdapter() {
        // the list adapter only exists when the activity is used to pick a location
        if (locationAdapter != null) {
            locationAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Marks a refresh as in flight, clears locationLoaded so confirm is ignored until
     * onNearbyResult, shows the progress layout and asks the current wrapper for nearby places.
     */
    protected void startLocating() {
        locationIdle = false;
        locationLoaded = false;
        if (progressLayout != null) {
            progressLayout.setVisibility(View.VISIBLE);
        }
        if (currentWrapper != null) {
            currentWrapper.refreshNearby();
        }
    }

    /**
     * Coordinates are always stored, but a refresh starts only when none is in flight, so updates
     * that arrive during a refresh are dropped rather than queued.
     */
    @Override
    public void onLocationChanged(double lat, double lng) {
        latitude = lat;
        longitude = lng;
        if (locationIdle) {
            startLocating();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Drops a marker for the tapped search item on whichever wrapper is current.
     */
    @Override
    public void onItemClick2(MapRequestInfo item) {
        if (currentWrapper != null) {
            currentWrapper.addMarker(item.latitude, item.longitude, item.name, item.address);
        }
    }

    /**
     * The argument must be non-null, since setVisible is called on it; the old wrapper is hidden
     * first.
     */
    public void setCurrentWrapper(MapWrapper currentWrapper) {
        if (this.currentWrapper != null) {
            this.currentWrapper.setVisible(false);
        }
        this.currentWrapper = currentWrapper;
        this.currentWrapper.setVisible(true);
    }

    /**
     * "CN" selects the AMap wrapper and any other non-null code selects the Google wrapper, while
     * null is ignored. The switch and re-centring happen only when the choice changes, so repeated
     * reports for the same country do nothing.
     */
    @Override
    public void onCountryLocated(String country, double lat, double lng) {
        if (country != null) {
            if (country.equals("CN")) {
                if (chinaMapWrapper != currentWrapper) {
                    setCurrentWrapper(chinaMapWrapper);
                    currentWrapper.moveTo(lat, lng);
                }
            } else {
                if (overseasMapWrapper != currentWrapper) {
                    setCurrentWrapper(overseasMapWrapper);
                    currentWrapper.moveTo(lat, lng);
                }
            }
        }
    }

    @Override
    public void onAddressResult(String city, String country) {
    }

    /**
     * Stores the reported coordinates, then replaces them with those of the selected search
     * result, or of the first result, whenever searchResults is non-empty.
     */
    @Override
    public void onLocationResult(boolean fromApi, Bitmap background, String city, String region, double lat, double lng) {
        longitude = lng;
        latitude = lat;
        MapRequestInfo selectedInfo = searchResults.isEmpty() ? null : searchResults.get(0);
        for (MapRequestInfo info : searchResults) {
            if (info != null && info.selected) {
                selectedInfo = info;
                break;
            }
        }

        if (selectedInfo != null) {
            latitude = selectedInfo.latitude;
            longitude = selectedInfo.longitude;
        }
    }

    /**
     * The dialog and progress layout are dismissed and locationIdle is restored on every call; on
     * failure the previous list stays as it was.
     */
    @Override
    public void onNearbyResult(boolean success, List<MapRequestInfo> infoArray) {
        dismissDialog();
        progressLayout.setVisibility(View.GONE);
        Log.debug("infoArray:" + infoArray);

        if (success) {
            locationList.clear();
            locationList.addAll(infoArray);
            selectedIndex = -1;
            // The earlier selection is matched by equals and swapped for the fresh list object, so
            // later selected-flag changes affect the item the adapter actually shows.
            if (selectedLocation != null) {
                boolean found = false;
                for (int i = 0, l = locationList.size(); i < l; i++) {
                    MapRequestInfo info = locationList.get(i);
                    if (selectedLocation.equals(info)) {
                        selectedLocation = info;
                        selectedLocation.selected = true;
                        selectedIndex = i;
                        found = true;
                        hideLocationImage.setVisibility(View.GONE);
                        break;
                    }
                }

                // A preselected place from the intent that is not among the nearby results moves
                // the current map to its coordinates; clearing pendingLocation keeps this to one
                // move.
                if (!found && pendingLocation) {
                    latitude = selectedLocation.latitude;
                    longitude = selectedLocation.longitude;
                    listLayout.setVisibility(View.VISIBLE);
                    if (chinaMapWrapper == currentWrapper) {
                        chinaMapWrapper.moveTo(latitude, longitude);
                    } else if (overseasMapWrapper == currentWrapper) {
                        overseasMapWrapper.moveTo(latitude, longitude);
                    }
                    pendingLocation = false;
                }
            }
            // This runs only on success, after locationList and selectedIndex are consistent
            // again.
            locationAdapter.notifyDataSetChanged();
            locationLoaded = true;
        }
        locationIdle = true;
    }

    /**
     * Returns false for a null context or when there is no active network, and otherwise returns
     * whether the active network is available.
     */
    public boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }


    /**
     * On failure the previous results stay. Each result becomes a map of name, address, lat, lon
     * and city, of which only name and address are bound to the row views.
     */
    @Override
    public void onSearchResult(boolean success, final List<MapRequestInfo> infoArray) {
        dismissDialog();
        Log.debug("mapSearchInfo, infoArray:" + infoArray);

        if (success) {
            if (infoArray.size() > 0) {
                searchListView.setVisibility(View.VISIBLE);
            } else {
                searchListView.setVisibility(View.GONE);
            }

            List<Map<String, String>> maplist = new ArrayList<Map<String, String>>();
            for (int i = 0; i < infoArray.size(); i++) {

                Map<String, String> map = new HashMap<String, String>();
                map.put("name", infoArray.get(i).name);
                map.put("address", infoArray.get(i).address);
                // String concatenation gives the double's default text form, for example 39.9
                // becomes "39.9".
                map.put("lat", "" + infoArray.get(i).latitude);
                map.put("lon", "" + infoArray.get(i).longitude);
                map.put("city", infoArray.get(i).city);
                maplist.add(map);
            }
            SimpleAdapter sdadapter = new SimpleAdapter(getApplicationContext(), maplist, R.layout.search_map_item_layout, new String[]{"name", "address"}, new int[]{R.id.poi_field_id, R.id.poi_value_id});

            searchListView.setAdapter(sdadapter);
            sdadapter.notifyDataSetChanged();
            // Any change in scroll state hides the keyboard so it does not cover the results.
            searchListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    KeyBoardUtil.hideSoftKeyboard(mContext);
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });
            // The handler captures this call's infoArray, so a list position indexes straight into
            // it. A tap closes the search bar through the cancel button, shows the nearby list and
            // re-centres the current map on the result.
            searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    KeyBoardUtil.hideSoftKeyboard(mContext);
                    cancelButton.performClick();
                    latitude = infoArray.get(position).latitude;
                    longitude = infoArray.get(position).longitude;
                    listLayout.setVisibility(View.VISIBLE);
                    if (chinaMapWrapper == currentWrapper) {
                        chinaMapWrapper.moveTo(latitude, longitude);
                    } else if (overseasMapWrapper == currentWrapper) {
                        overseasMapWrapper.moveTo(latitude, longitude);
                    }
                }
            });
        }
    }

    /**
     * Only drops the dialog reference; the chosen index is not used.
     */
    @Override
    public void onClick(int which) {
        navDialog = null;
    }

    /**
     * Runs only when initView set a current wrapper. The AMap wrapper is destroyed and the Google
     * wrapper released before both references are cleared.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (currentWrapper != null) {
            currentWrapper = null;
            chinaMapWrapper.destroyMap();
            overseasMapWrapper.releaseMap();
            chinaMapWrapper = null;
            overseasMapWrapper = null;
        }
    }

    /**
     * The first back press is consumed and only rebinds the list; later presses fall through to
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && backPressable) {
            backPressable = false;
            refreshLocationAdapter();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Both wrappers are paused, not just the current one.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (currentWrapper != null) {
            overseasMapWrapper.disconnectClient();
            chinaMapWrapper.deactivate();
        }
    }

    /**
     * The Google client is always reconnected, but MapView.onResume is called only when the
     * current wrapper's view is an AMap 2D MapView.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (currentWrapper != null) {
            overseasMapWrapper.connectClient();
            View v = currentWrapper.getView();
            if (v instanceof MapView) {
                ((MapView) v).onResume();
            }
        }
    }

    /**
     * Searches on every edit whose trimmed text is non-empty, passing the trimmed text; the
     * keyboard action passes the untrimmed text instead.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String str = s.toString().trim();
        if (!TextUtils.isEmpty(str)) {
            if (chinaMapWrapper == currentWrapper) {
                chinaMapWrapper.searchPoi(str);
            } else if (overseasMapWrapper == currentWrapper) {
                overseasMapWrapper.searchPlaces(str);
            }
        }
    }

    /**
     * Any exception from the launch, such as ActivityNotFoundException, is swallowed, so a failed
     * launch does nothing and returns no result.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (Exception ignored) {

        }
    }
}
