/*
 * Shows the explore feed for one category in a pull-to-refresh list. An empty categoryId means the
 * main feed, which also gets a header with a topic banner, the country and up to three days of
 * weather; other categories hide that header content. Data comes from APIService.getList2, using
 * the location saved in shared preferences. Each loaded list is cached per category in dataCache,
 * so reopening a category shows the cached rows at once while a fresh request runs. Initial load,
 * pull-down refresh and pull-up load-more all go through requestData, with requestType 0, 1 and 2
 * telling them apart.
 */
package com.pridania.secretchat.contact.explore;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkBaseFragment;
import com.pridania.secretchat.beans.explore.ExploreItemModel;
import com.pridania.secretchat.beans.explore.ExploreResponseModel;
import com.pridania.secretchat.beans.explore.ExploreTopModel;
import com.pridania.secretchat.beans.explore.ExploreWeatherModel;
import com.pridania.secretchat.explore.activity.MeTalkTopicDetailActivity;
import com.pridania.secretchat.explore.adapter.ExploreItemAdapter;
import com.pridania.secretchat.framework.helper.DateNewUtil;
import com.pridania.secretchat.framework.helper.LanguageUtil;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.metalkview.pulltorefresh.PullToRefreshLayout;
import com.pridania.secretchat.metalkview.pulltorefresh.PullableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;

public class ExploreFragment extends MeTalkBaseFragment {

    View headView;
    RelativeLayout bannerLayout;
    TextView topicTitle;
    TextView topicDetail;
    TextView personCount;
    ImageView bannerImage;
    TextView localAddress;
    LinearLayout weatherLayout;
    ImageView weatherIcon1;
    ImageView weatherIcon2;
    ImageView weatherIcon3;
    TextView weatherDate1;
    TextView weatherDate2;
    TextView weatherDate3;
    TextView weatherInfo1;
    TextView weatherInfo2;
    TextView weatherInfo3;
    TextView weatherTemp1;
    PullableListView listView;
    PullToRefreshLayout pullToRefreshLayout;
    ExploreItemAdapter adapter;

    /**
     * Set from the "indexCurrent" argument. Null or empty selects the main feed, since every check
     * uses TextUtils.isEmpty.
     */
    String categoryId = "";

    List<ExploreItemModel> items = new ArrayList<>();
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    Typeface typeface;
    /**
     * Keyed by categoryId and holds the very list object last shown for that key, so later appends
     * to items also show up through the cache.
     */
    Map<String, List<ExploreItemModel>> dataCache = new HashMap<>();
    ExploreTopModel topic;
    String country;
    List<ExploreWeatherModel> weatherList;
    private TextView lastComment;


    /**
     * Draws the header from the topic, country and weatherList fields, hiding each part that has
     * no data. For any non-empty categoryId, all three parts are hidden whatever those fields
     * hold.
     */
    private void refreshHeader() {
        if (TextUtils.isEmpty(categoryId)) {
            // The banner needs both a topic and a non-empty subject; either one missing hides the
            // whole banner.
            if (topic == null || TextUtils.isEmpty(topic.subject)) {
                bannerLayout.setVisibility(View.GONE);
            } else {
                bannerLayout.setVisibility(View.VISIBLE);
                SimpleImageLoader.loadImage(topic.images, bannerImage, R.drawable.dynamic_default_pic);
                topicDetail.setText(topic.subject);
                personCount.setText(topic.participantNumber);

                // The last comment is prefixed with a string resource and rendered with emoticons.
                // It is then hidden when latestComment is empty, so the bare prefix never shows.
                com.pridania.secretchat.chat.emotion.manager.EmoticonTextHelper.setEmoticonText(mContext, lastComment, this.getString(R.string.new_comment_last) + topic.latestComment);
                lastComment.setVisibility(TextUtils.isEmpty(topic.latestComment) ? View.GONE : View.VISIBLE);
            }
            if (TextUtils.isEmpty(country)) {
                localAddress.setVisibility(View.GONE);
            } else {
                localAddress.setVisibility(View.VISIBLE);
                localAddress.setText(country);
            }
            if (weatherList == null || weatherList.size() <= 0) {
                weatherLayout.setVisibility(View.GONE);
            } else {
                weatherLayout.setVisibility(View.VISIBLE);
                //天数多的情况依次贯穿到天数少的情况
                switch (weatherList.size()) {
                    // The weather list size selects the first case. For example, two days fill
                    // slots 2 and 1, and slot 3 keeps whatever it showed before. A list longer
                    // than three matches no case, so no slot is filled while the layout stays
                    // visible.
                    case 3:
                        // A device set to Chinese formats the day with getExploreDate; any other
                        // language uses getExploreTime.
                        if (LanguageUtil.MachineLanguageIsCH(mContext)) {
                            weatherDate3.setText(DateNewUtil.getExploreDate(weatherList.get(2).day));
                        } else {
                            weatherDate3.setText(DateNewUtil.getExploreTime(weatherList.get(2).day));
                        }
                        weatherInfo3.setText(weatherList.get(2).temperatureMax + "°/" + weatherList.get(2).temperatureMin + "°  \n "
                                + weatherList.get(2).weather + " \n" + weatherList.get(2).windLevel);
                        SimpleImageLoader.loadImage(weatherList.get(2).image, weatherIcon3, R.drawable.dynamic_default_pic);
                    case 2:
                        if (LanguageUtil.MachineLanguageIsCH(mContext)) {
                            weatherDate2.setText(DateNewUtil.getExploreDate(weatherList.get(1).day));
                        } else {
                            weatherDate2.setText(DateNewUtil.getExploreTime(weatherList.get(1).day));
                        }
                        weatherInfo2.setText(weatherList.get(1).temperatureMax + "°/" + weatherList.get(1).temperatureMin + "°  \n "
                                + weatherList.get(1).weather + " \n" + weatherList.get(1).windLevel);
                        SimpleImageLoader.loadImage(weatherList.get(1).image, weatherIcon2, R.drawable.dynamic_default_pic);
                    case 1:
                        if (LanguageUtil.MachineLanguageIsCH(mContext)) {
                            weatherDate1.setText(DateNewUtil.getExploreDate(weatherList.get(0).day));
                        } else {
                            weatherDate1.setText(DateNewUtil.getExploreTime(weatherList.get(0).day));
                        }
                        // The first day splits its temperature into weatherTemp1, which uses the
                        // custom typeface, so its info line holds only the weather and wind. Days
                        // 2 and 3 put the temperature in the info text.
                        weatherInfo1.setText(weatherList.get(0).weather + " \n" + weatherList.get(0).windLevel);
                        SimpleImageLoader.loadImage(weatherList.get(0).image, weatherIcon1, R.drawable.dynamic_default_pic);
                        weatherTemp1.setText(weatherList.get(0).temperatureMax + "°/" + weatherList.get(0).temperatureMin + "°");
                        break;
                }
            }
        } else {
            weatherLayout.setVisibility(View.GONE);
            localAddress.setVisibility(View.GONE);
            bannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * type is "1" for the main feed and "2" for a category. For load-more it carries the last
     * item's type instead, with date and topicId as the paging position. requestType decides what
     * happens to the list and to the pull indicator when the reply arrives.
     */
    private void requestData(final String type, final String date, final String topicId, final int requestType) {
        APIService.getList2(new Observer() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // An error only stops the pull indicator that started the request, with result 1.
                // An initial load (0) has no indicator and leaves the list as it is.
                if (requestType == 1) {
                    pullToRefreshLayout.refreshFinish(1);
                } else if (requestType == 2) {
                    pullToRefreshLayout.loadMoreFinish(1);
                }
            }

            @Override
            public void onNext(Object o) {
                onResponse((ExploreResponseModel) o);
            }

            // Called from onNext after casting the raw observer value. Any non-200 code is shown
            // through toast, and the list and cache stay unchanged.
            public void onResponse(ExploreResponseModel exploreResponse) {
                LogUtil.e("explore" + " >>>>> " + "id" + " >>" + categoryId + " >>>>> " + exploreResponse.code);
                if (exploreResponse.code == 200) {
                    // A refresh replaces items with the server list and, for the main feed only,
                    // also replaces the header data before reporting success with 0.
                    if (requestType == 1) {
                        items.clear();
                        items = exploreResponse.data.listData;
                        if (TextUtils.isEmpty(categoryId)) {
                            topic = exploreResponse.data.topic;
                            country = exploreResponse.country;
                            weatherList = exploreResponse.data.weatherInfo;
                        }
                        pullToRefreshLayout.refreshFinish(0);
                    } else if (requestType == 2) {
                        pullToRefreshLayout.loadMoreFinish(0);
                        items.addAll(exploreResponse.data.listData);
                    } else {
                        items.clear();
                        items = exploreResponse.data.listData;
                        if (TextUtils.isEmpty(categoryId)) {
                            topic = exploreResponse.data.topic;
                            country = exploreResponse.country;
                            weatherList = exploreResponse.data.weatherInfo;
                        }
                    }
                    // Cached under the category current at reply time, then shown, which also
                    // redraws the header.
                    dataCache.put(categoryId, items);
                    showItems(items);
                } else {
                    toast(exploreResponse);
                }

            }
        },
                SharedPrefsHelper.getValue("latitude", ""),
                SharedPrefsHelper.getValue("longitude", ""),
                SharedPrefsHelper.getValue("Country", ""),
                SharedPrefsHelper.getValue("AdminArea", ""),
                SharedPrefsHelper.getValue("Locality", ""),
                SharedPrefsHelper.getValue("SubLocality", ""),
                type,
                date,
                topicId);
    }


    /**
     * The header is redrawn before the rows each time, so header and list always reflect the same
     * field values.
     */
    private void showItems(List<ExploreItemModel> items) {
        refreshHeader();
        LogUtil.e(">>>>>> refresh refreshUi=====> " + (adapter == null));

        adapter.setItems(items);
    }

    /**
     * Shows the cached list for id if there is one, otherwise whatever items already holds. It
     * then always sends a fresh initial request (requestType 0): type "1" with no topic for the
     * main feed, or type "2" with id as the topic.
     */
    public void loadItems(String id) {
        LogUtil.e("getdata ()   id   >>>>>>> " + id);
        //优先从内存读取
        if (dataCache.containsKey(id)) {
            items = dataCache.get(id);
        }
        showItems(items);
        if (TextUtils.isEmpty(id)) {
            requestData("1", "", "", 0);
        } else {
            requestData("2", "", id, 0);
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.metalk_explore_item, container, false);
    }

    @Override
    protected void initView(View view) {
        // Requires arguments to be set, since getArguments() is dereferenced directly. A missing
        // "indexCurrent" key gives null, which loads the main feed.
        categoryId = getArguments().getString("indexCurrent");

        pullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.pull_to_refresh);
        listView = (PullableListView) view.findViewById(R.id.listView);
        pullToRefreshLayout.setPullDownEnable(true);
        pullToRefreshLayout.setPullUpEnable(true);

        adapter = new ExploreItemAdapter(mContext);
        LogUtil.e(" >>>>>> " + (adapter == null));
        // Inflated with no parent because the list adopts it. It is added as a header before
        // setAdapter and the adapter is created first, because loadItems at the end needs both.
        headView = LayoutInflater.from(mContext).inflate(R.layout.metalk_explore_head_view, null);
        bannerLayout = (RelativeLayout) headView.findViewById(R.id.rl_top_banner);
        topicTitle = (TextView) headView.findViewById(R.id.tv_topic_title);
        lastComment = (TextView) headView.findViewById(R.id.tv_last_comment);
        topicDetail = (TextView) headView.findViewById(R.id.tv_topic_detail);
        personCount = (TextView) headView.findViewById(R.id.tv_person_count);
        bannerImage = (ImageView) headView.findViewById(R.id.iv_banner);
        localAddress = (TextView) headView.findViewById(R.id.tv_local_address);
        weatherLayout = (LinearLayout) headView.findViewById(R.id.ll_weather);
        weatherIcon1 = (ImageView) headView.findViewById(R.id.iv_weather_icon_1);
        weatherIcon2 = (ImageView) headView.findViewById(R.id.iv_weather_icon_2);
        weatherIcon3 = (ImageView) headView.findViewById(R.id.iv_weather_icon_3);
        weatherDate1 = (TextView) headView.findViewById(R.id.tv_weather_date1);
        weatherDate2 = (TextView) headView.findViewById(R.id.tv_weather_date2);
        weatherDate3 = (TextView) headView.findViewById(R.id.tv_weather_date3);
        weatherInfo1 = (TextView) headView.findViewById(R.id.tv_weather_info1);
        weatherInfo2 = (TextView) headView.findViewById(R.id.tv_weather_info2);
        weatherInfo3 = (TextView) headView.findViewById(R.id.tv_weather_info3);
        weatherTemp1 = (TextView) headView.findViewById(R.id.tv_weather_wendu1);
        // The typeface is loaded from the app assets and applied only to the first day's
        // temperature.
        typeface = Typeface.createFromAsset(mContext.getAssets(), "din_conden.TTF");
        weatherTemp1.setTypeface(typeface);
        listView.addHeaderView(headView);
        listView.setAdapter(adapter);

        loadItems(categoryId);
    }

    @Override
    protected void initWidgetActions() {
        bannerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("=======111=======>");
                Intent intent = new Intent(mContext, MeTalkTopicDetailActivity.class);
                Bundle bundle = new Bundle();
                // Passes the current topic as a Serializable extra under "explore"; the banner is
                // only visible when a topic with a subject exists.
                bundle.putSerializable("explore", topic);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        pullToRefreshLayout.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // A refresh asks for the first page again, with requestType 1 so the reply
                // replaces the list and stops the pull-down indicator.
                if (TextUtils.isEmpty(categoryId)) {
                    requestData("1", "", "", 1);
                } else {
                    requestData("2", "", categoryId, 1);
                }
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The last item's type and date act as the paging cursor. For example, a last item
                // with type 3 sends type "3", that item's date and categoryId. With an empty list,
                // the first-page request is sent instead, still with requestType 2, so its rows
                // are appended.
                if (items.size() > 0) {
                    requestData(items.get(items.size() - 1).type + "", items.get(items.size() - 1).date, categoryId, 2);
                } else {
                    if (TextUtils.isEmpty(categoryId)) {
                        requestData("1", "", "", 2);
                    } else {
                        requestData("2", "", categoryId, 2);
                    }
                }
            }
        });
    }
}
