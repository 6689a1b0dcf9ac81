/*
 * Drives the home page of a city-based channel: it picks the channel, then loads and draws the
 * page for it. A channel saved as JSON in MessageStore is applied at once; without one, a single
 * Baidu location lookup feeds requestCityMatch, and if the server finds no match the city grid is
 * shown and the user's pick is applied through onItemClick. applyCityMatch is the one place that
 * stores the chosen channel, so later loads and pull-to-refresh skip location. Each successful
 * home response replaces homeInfo, and fillHomeViews then rebuilds the banner, statistics,
 * contracts, notices and activity rows from it. The host activity is told about title changes
 * through ChannelCallback.
 */
package com.fentavik.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.keyi.middleplugin.utils.ToastUtil;
import com.keyi.middleplugin.view.UpView;
import com.ky.syntask.image.ImageLoader;
import com.ky.syntask.config.ApiConfig;
import com.ky.syntask.request.TaskRequest;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.protocol.data.DuliAppResponse;
import com.ky.syntask.utils.MessageStore;
import com.ky.syntask.utils.NetworkUtil;
import com.ky.syntask.utils.TaskUtil;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.activity.ActionActivity;
import com.fentavik.activity.InformationDetailActivity;
import com.fentavik.activity.OfflineActionActivity;
import com.fentavik.activity.PlatformDataActivity;
import com.fentavik.activity.PolicyH5Activity;
import com.fentavik.activity.SearchActivity;
import com.fentavik.activity.city.FairDetailActivity;
import com.fentavik.activity.crowdsource.CrowdsourceListActivity;
import com.fentavik.activity.train.TrainListActivity;
import com.fentavik.adapter.CityAdapter;
import com.fentavik.protocol.data.CityListResponse;
import com.fentavik.protocol.data.CityMatchResponse;
import com.fentavik.protocol.data.GetIndexOfflineListResponse;
import com.fentavik.protocol.data.HomeResponse;
import com.fentavik.protocol.data.mode.AdsInfo;
import com.fentavik.protocol.data.mode.CityMatchInfo;
import com.fentavik.protocol.data.mode.HomeActionInfo;
import com.fentavik.protocol.data.mode.HomeContractInfo;
import com.fentavik.protocol.data.mode.HomeData;
import com.fentavik.protocol.data.mode.HomeInfo;
import com.fentavik.protocol.data.mode.IndexOfflineListInfo;
import com.fentavik.protocol.data.mode.KeYiNoticeListInfor;
import com.fentavik.utils.AdUtils;
import com.fentavik.utils.ClickUtils;
import com.fentavik.utils.DimenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @desc 首页界面
 */
public class HomeFragment extends LazyBaseFragment
        implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        BGABanner.Delegate, BGABanner.Adapter {

    /**
     * 定位客户端
     */
    private LocationClient locationClient = null;
    /**
     * 定位监听器
     */
    public BDLocationListener locationListener = new LocationReceiver();
    /**
     * 城市列表视图
     */
    private GridView cityGrid;
    /**
     * 刷新
     */
    private SwipeRefreshLayout refreshLayout;
    /**
     * 城市适配器
     */
    private CityAdapter cityAdapter;
    /**
     * 回调
     */
    private ChannelCallback callback;
    /**
     * 频道名称视图
     */
    private TextView channelNameView;

    /**
     * 数据实体
     */
    private HomeInfo homeInfo;
    /**
     * 首页轮播图数组
     */
    private ArrayList<AdsInfo> adList = new ArrayList();
    /**
     * 省
     */
    private String province;
    /**
     * 市
     */
    private String city;
    /**
     * 区
     */
    private String area;
    /**
     * Fed from picUrls; taps are handled in onBannerItemClick().
     */
    private BGABanner bannerView;// 首页轮播图视图

    private LinearLayout topLayout;// 顶部布局视图

    private LinearLayout actionContainer;// 近期活动容器视图

    private TextView searchView;// 首页搜索框视图

    private ViewFlipper flipperView;// 数据展示视图

    private UpView transactionView;// 最新成交额视图

    private UpView noticeView;// 通知动态视图

    /**
     * Both lists are cleared and rebuilt on every fill, then handed whole to their UpView.
     */
    private ArrayList<View> contractViews = new ArrayList();// 最新成交数据数组
    private ArrayList<View> noticeViews = new ArrayList();// 通知动态数组

    /**
     * @desc 创建首页频道接口
     */
    public interface ChannelCallback {
        /**
         * @desc 设置标题
         * @param title 标题
         */
        void setChannelTitle(String title);

        /**
         * @desc 重置频道
         */
        void onChannelReset();
    }

    /**
     * Inflates without a parent, so layout params from a container are not applied to the root
     * view.
     */
    @Override
    protected void inflateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        rootView = inflater.inflate(R.layout.home_fragment_layout, null, false);
    }

    @Override
    protected void initViews() {
        cityGrid = rootView.findViewById(R.id.gv_city);
        refreshLayout = rootView.findViewById(R.id.rv_home_list);
        cityAdapter = new CityAdapter(getActivity());
        cityGrid.setAdapter(cityAdapter);
        cityGrid.setOnItemClickListener(this);

        channelNameView = rootView.findViewById(R.id.tv_home_channel_name);// 频道名称视图
        searchView = rootView.findViewById(R.id.tv_search);
        searchView.setOnClickListener(this);
        bannerView = rootView.findViewById(R.id.banner_qa_accordion);
        topLayout = rootView.findViewById(R.id.ll_top);
        TextView serviceView = rootView.findViewById(R.id.service_effectiveness);
        serviceView.setOnClickListener(this);
        // Older versions have no view elevation, so instead of a 5-unit elevation the top card
        // gets 1dp margins around the service view and the resource row plus a bordered white
        // background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            topLayout.setElevation(5f);
        } else {
            int top = DimenUtil.dp2px(1f);
            LinearLayout.LayoutParams topLayoutParams = (LinearLayout.LayoutParams) serviceView.getLayoutParams();
            topLayoutParams.setMargins(top, top, top, 0);
            serviceView.setLayoutParams(topLayoutParams);
            LinearLayout resLayout = rootView.findViewById(R.id.ll_res);
            LinearLayout.LayoutParams resLayoutParams = (LinearLayout.LayoutParams) resLayout.getLayoutParams();
            resLayoutParams.setMargins(top, 0, top, 0);
            resLayout.setLayoutParams(resLayoutParams);
            topLayout.setBackgroundResource(R.drawable.shape_gray_border_white_bg_3dp);
        }
        flipperView = rootView.findViewById(R.id.filpper);
        flipperView.setOnClickListener(this);
        transactionView = rootView.findViewById(R.id.latest_transaction);
        noticeView = rootView.findViewById(R.id.notice_dynamic);
        rootView.findViewById(R.id.tv_train).setOnClickListener(this);// 培训
        rootView.findViewById(R.id.tv_crowdsource).setOnClickListener(this);// 众包
        rootView.findViewById(R.id.tv_result).setOnClickListener(this);
        rootView.findViewById(R.id.tv_expert).setOnClickListener(this);
        rootView.findViewById(R.id.tv_service).setOnClickListener(this);
        rootView.findViewById(R.id.tv_demand).setOnClickListener(this);
        rootView.findViewById(R.id.tv_policy).setOnClickListener(this);// 政策
        rootView.findViewById(R.id.ll_info_center).setOnClickListener(this);
        rootView.findViewById(R.id.tv_action_more).setOnClickListener(this);
        actionContainer = rootView.findViewById(R.id.ll_action_item);
        rootView.findViewById(R.id.tv_call_phone).setOnClickListener(this);
        // Both helpers need the views found above, so they must run after all findViewById calls.
        setupRefresh();
        bindListeners();
    }

    /**
     * @desc 设置刷新
     */
    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setDistanceToTriggerSync(100);// 设置手指在屏幕下拉多少距离会触发下拉刷新
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        // Scales the spinner and moves it from 100px to 200px down while it is shown.
        refreshLayout.setProgressViewOffset(true, 100, 200);
    }

    /**
     * @desc 绑定监听器
     */
    private void bindListeners() {
        // The channel name doubles as the button that opens the city grid in onClick.
        channelNameView.setOnClickListener(this);
        // Banner taps are sent to onBannerItemClick(), and the same object also renders the banner
        // pages in fillBannerItem().
        bannerView.setDelegate(this);
    }

    /**
     * Channel setup is deferred to this callback instead of initViews, so location and network
     * work waits until the base class says the page may load.
     */
    @Override
    protected void onCanLoad() {
        restoreChannel();
    }

    private boolean channelLoaded = false;

    /**
     * @desc 恢复频道
     */
    private void restoreChannel() {
        // onCanLoad may run more than once, but the channel is restored only the first time. The
        // flag is set even when location has only been started, so a second call does not start
        // another lookup.
        if (channelLoaded) {
            return;
        }
        // Saved by applyCityMatch; a non-empty value means a channel was chosen before, so the
        // page loads directly with no location lookup.
        String data = MessageStore.getCityMatchJson();
        if (!TextUtils.isEmpty(data)) {
            Gson g = new Gson();
            CityMatchInfo cityMatchInfo = g.fromJson(data, CityMatchInfo.class);
            applyCityMatch(cityMatchInfo);
            requestHomeData();
            cityGrid.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        } else {
            // 没有保存的频道，则定位城市，然后显示定位结果
            channelNameView.setText("天津");
            startLocation();
        }
        channelLoaded = true;
    }

    /**
     * @desc 开始定位
     */
    private void startLocation() {
        // A running client means a lookup is already pending, so a second one is not started.
        if (locationClient != null && locationClient.isStarted()) {
            return;
        }
        locationClient = new LocationClient(getActivity());
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
        // A scan span of 0 asks for one fix rather than periodic updates; the receiver also stops
        // the client on its first result.
        option.setScanSpan(0);
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        option.setOpenGps(true);// 打开GPS
        option.setLocationNotify(false);
        option.setIsNeedLocationDescribe(true);// 可选，设置是否需要地址描述
        option.setIsNeedLocationPoiList(false);// 可选，设置是否需要POI结果
        option.setIgnoreKillProcess(false);// 可选，设置是否在stop的时候杀死定位进程
        option.SetIgnoreCacheException(false);// 可选，设置是否收集Crash信息
        option.setEnableSimulateGps(true);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callback = (ChannelCallback) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A location still running when the page goes reports to no one.
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    @Override
    public void onRefresh() {
        if (TextUtils.isEmpty(MessageStore.getCityMatchJson())) {
            requestCityMatch();
        } else {
            requestHomeData();
        }
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        Class target = null;
        switch (v.getId()) {
            case R.id.tv_home_channel_name:
                showCityPicker();
                break;
            case R.id.tv_search:
                target = SearchActivity.class;
                break;
            // Index 0 is sent as the tab position the receiver should switch to.
            case R.id.ll_info_center:
                sendInformationBroadcast(0);
                return;
            case R.id.tv_train:
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    target = TrainListActivity.class;
                } else {
                    ToastUtil.show(getActivity(), R.string.exception_net_error);
                    return;
                }
                break;
            case R.id.tv_crowdsource:
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    target = CrowdsourceListActivity.class;
                } else {
                    ToastUtil.show(getActivity(), R.string.exception_net_error);
                    return;
                }
                break;
            // These four open no page here; they broadcast a tab type for another screen to switch
            // to.
            case R.id.tv_result:
                sendTabChange("result");
                break;
            case R.id.tv_expert:
                sendTabChange("expert");
                break;
            case R.id.tv_service:
                sendTabChange("service");
                break;
            case R.id.tv_demand:
                sendTabChange("demand");
                break;
            case R.id.tv_policy:
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    Intent policy = new Intent();
                    policy.setClass(getActivity(), PolicyH5Activity.class);
                    startActivity(policy);
                } else {
                    ToastUtil.show(getActivity(), R.string.exception_net_error);
                    return;
                }
                break;
            // The data flipper and the service card both open the same platform statistics page.
            case R.id.filpper:
            case R.id.service_effectiveness:
                target = PlatformDataActivity.class;
                break;
            case R.id.tv_action_more:
                openActionActivity(1);
                break;
            case R.id.tv_call_phone:
                // When the permission is already held this dials at once; otherwise dialing is
                // left to onCallPhoneGranted after request code 101 is granted.
                if (requestPermissionIfNeeded(getActivity(), "android.permission.CALL_PHONE", 101)) {
                    // 有权限，直接拨打电话
                    dial("02200001234");
                }
                break;
            default:
                break;
        }
        if (target != null) {
            startActivityOf(target);
        }
    }

    /** CALL_PHONE granted on the hotline's request (101): the hotline dials. */
    @Override
    protected void onCallPhoneGranted() {
        dial("02200001234");
    }

    /**
     * @desc 拨打电话
     */
    public void dial(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
        if (cityAdapter != null) {
            CityMatchInfo info = (CityMatchInfo) cityAdapter.getItem(position);
            applyCityMatch(info);
            cityGrid.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            if (callback != null) {
                callback.setChannelTitle("");
            }
            requestHomeData();
        }
    }

    /**
     * @desc 应用城市配置
     */
    private void applyCityMatch(CityMatchInfo info) {
        // Gson returns "null" text rather than null for a null object, so the fallback to an empty
        // string only covers a null return from toJson.
        Gson g = new Gson();
        String channelData = g.toJson(info);
        if (channelData == null) {
            channelData = "";
        }
        MessageStore.saveCityMatchJson(channelData);
        // Only these six fields are copied into the session object; other fields of the match info
        // stay out of UserSession.
        DuliAppResponse.DuliApp duliAppInfo = new DuliAppResponse.DuliApp();
        duliAppInfo.channelName = info.channelName;
        duliAppInfo.logo = info.logo;
        duliAppInfo.channelPlace = info.channelPlace;
        duliAppInfo.channelId = info.channelId;
        duliAppInfo.channelUserId = info.channelUserId;
        duliAppInfo.yunId = info.yunId;
        UserSession.setDuliApp(duliAppInfo);
        // 发送刷新收藏类型广播
        sendRefreshCollectBroadcast();
        // 发送刷新我的直播广播
        sendRefreshLiveBroadcast();
        // The visible channel name is updated only when a host callback exists, so without one the
        // header keeps its previous text.
        if (callback != null) {
            channelNameView.setText(info.channelName);
            callback.setChannelTitle("");
            callback.onChannelReset();
        }
    }

    /**
     * @desc 跳转到活动详情页面
     */
    private void openFairDetail(HomeActionInfo info) {
        Intent intent = new Intent();
        intent.setClass(getContext(), FairDetailActivity.class);
        intent.putExtra("com.fentavik.fairId", info.eId + "");
        intent.putExtra("com.fentavik.title", info.eName);
        startActivity(intent);
    }


    /**
     * @param cls Activity类文件
     * @desc 跳转到Activity
     */
    private void startActivityOf(Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), cls);
        startActivity(intent);
    }

    /**
     * @param list 城市列表
     * @desc 设置城市列表
     */
    private void setCityList(ArrayList<CityMatchInfo> list) {
        if (cityAdapter != null) {
            cityAdapter.setList(list);
            cityAdapter.notifyDataSetChanged();
        }
    }

    /**
     * @desc 展示城市选择框
     */
    private void showCityPicker() {
        // 展示城市选择框
        cityGrid.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        if (callback != null) {
            callback.setChannelTitle(getString(R.string.city));
        }
        requestCityList();
    }

    /**
     * @desc 发送刷新收藏类型广播
     */
    private void sendRefreshCollectBroadcast() {
        // Broadcasts carry no extras; receivers only learn that the channel changed and must
        // reload themselves.
        Intent intent = new Intent();
        intent.setAction("action.refresh.collect.type");
        getActivity().sendBroadcast(intent);
    }

    /**
     * @desc 发送刷新我的直播广播
     */
    private void sendRefreshLiveBroadcast() {
        Intent intent = new Intent();
        intent.setAction("action.refresh.my.live");
        getActivity().sendBroadcast(intent);
    }

    /**
     * @desc 发送切换资讯页面广播
     * @param position 标签索引
     */
    private void sendInformationBroadcast(int position) {
        Intent intent = new Intent();
        intent.setAction("action.key.to.information");
        intent.putExtra("com.fentavik.int", position);
        getActivity().sendBroadcast(intent);
    }

    /**
     * @desc 打开资讯详情页
     * @param id 公告id
     * @param type 分类
     */
    private void openInformationDetail(int id, String type) {
        Intent intent = new Intent();
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.setClass(getActivity(), InformationDetailActivity.class);
        startActivity(intent);
    }

    /**
     * @desc 发送切换资源列表tab广播
     * @param type 分类
     */
    private void sendTabChange(String type) {
        Intent intent = new Intent();
        intent.setAction("action.key.tab.change");
        intent.putExtra("type", type);
        getActivity().sendBroadcast(intent);
    }

    /**
     * @desc 定位接收器
     */
    public class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            locationClient.stop();// 停止定位服务
            province = bdLocation.getProvince();
            city = bdLocation.getCity();
            area = bdLocation.getDistrict();
            // Empty strings stand in for missing address parts so the match request always carries
            // all three keys with non-null values.
            if (province == null) province = "";
            if (city == null) city = "";
            if (area == null) area = "";
            cityGrid.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            requestCityMatch();
        }
    }

    /**
     * @desc 请求分站地址
     */
    private void requestCityMatch() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("province", province);
        params.put("city", city);
        params.put("area", area);
        TaskRequest request = new TaskRequest();
        request.setParams(params);
        request.setResponseClass(CityMatchResponse.class);
        request.setUrl(ApiConfig.getInstance().cityMatchUrl);
        addThread(TaskUtil.execute(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int code, KyException exception, Bundle loaderArg) {
                // Code 1 is treated as success; any other code goes to handleNetException.
                if (code == 1) {
                    CityMatchResponse response = (CityMatchResponse) request.getResponse();
                    if (response != null && response.data != null && !TextUtils.isEmpty(response.data.channelName)) {
                        // applyCityMatch stores the channel, so the next onCanLoad or refresh
                        // skips this request.
                        applyCityMatch(response.data);
                        cityGrid.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                        requestHomeData();
                    } else {
                        // 跳转到城市列表
                        cityGrid.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                        if (callback != null) {
                            callback.setChannelTitle(getString(R.string.city));
                        }
                        // 请求城市列表
                        requestCityList();
                    }
                } else {
                    // A failed match ends a pull to refresh too.
                    refreshLayout.setRefreshing(false);
                    handleNetException(code, exception);
                }
            }
        }));
    }

    /**
     * @desc 请求城市列表
     */
    private void requestCityList() {
        HashMap<String, String> params = new HashMap<String, String>();
        TaskRequest request = new TaskRequest();
        request.setParams(params);
        request.setResponseClass(CityListResponse.class);
        request.setUrl(ApiConfig.getInstance().cityListUrl);
        addThread(TaskUtil.execute(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int code, KyException exception, Bundle loaderArg) {
                if (code == 1) {
                    CityListResponse response = (CityListResponse) request.getResponse();
                    if (response != null && response.data != null && response.data.size() > 0) {
                        setCityList(response.data);
                    }
                } else {
                    handleNetException(code, exception);
                }
            }
        }));
    }

    /**
     * @desc 首页接口请求
     */
    private void requestHomeData() {

        HashMap<String, String> params = new HashMap<String, String>();
        TaskRequest request = new TaskRequest();
        request.setUrl(ApiConfig.getInstance().homeUrl);
        request.setResponseClass(HomeResponse.class);
        request.setParams(params);
        addThread(TaskUtil.execute(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int code, KyException exception, Bundle loaderArg) {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                if (code == 1) {
                    HomeResponse response = (HomeResponse) request.getResponse();
                    if (response != null) {
                        // A response without data keeps the previous homeInfo and views as they
                        // are.
                        if (response.data != null) {
                            homeInfo = response.data;
                            fillHomeViews();
                        }
                    }
                } else {
                    handleNetException(code, exception);
                }
            }
        }));
    }

    /**
     * @desc 填充首页视图
     */
    private void fillHomeViews() {
        if (homeInfo.adPics != null && homeInfo.adPics.size() > 0) {
            fillBanner();
        }
        fillDataViews();
        // The latest-transactions block is hidden entirely when the list is missing or empty.
        if (homeInfo.contractList != null && homeInfo.contractList.size() > 0) {
            rootView.findViewById(R.id.ll_latest_transaction).setVisibility(View.VISIBLE);
            populateContracts();
        } else {
            rootView.findViewById(R.id.ll_latest_transaction).setVisibility(View.GONE);
        }
        fillNotices();
        fillActionItems();
    }

    /**
     * @desc 填充近期活动数据
     */
    private void fillActionItems() {
        if (homeInfo.actlist != null && homeInfo.actlist.size() > 0) {
            actionContainer.removeAllViews();
            for (int i = 0; i < homeInfo.actlist.size(); i++) {
                // Declared final because the click listener below captures this entry to open its
                // detail page.
                final HomeActionInfo action = homeInfo.actlist.get(i);
                if (action != null) {
                    View outerView = LayoutInflater.from(getActivity()).inflate(R.layout.home_action_item_layout, null);
                    ImageView imageView = outerView.findViewById(R.id.iv_action_img);
                    TextView titleView = outerView.findViewById(R.id.tv_action_title);
                    TextView contentView = outerView.findViewById(R.id.tv_action_content);
                    TextView timeView = outerView.findViewById(R.id.tv_action_time);
                    ImageLoader.getInstance().displayImage(action.eLogo, imageView);
                    if (!TextUtils.isEmpty(action.eName)) {
                        titleView.setText(action.eName);
                    } else {
                        titleView.setText("");
                    }
                    if (!TextUtils.isEmpty(action.eHost)) {
                        // With a host of "A", the text becomes "主办：A"; an empty host clears the
                        // line.
                        contentView.setText("主办：" + action.eHost);
                    } else {
                        contentView.setText("");
                    }
                    if (!TextUtils.isEmpty(action.eTime)) {
                        timeView.setText(action.eTime);
                    } else {
                        timeView.setText("");
                    }
                    outerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openFairDetail(action);
                        }
                    });
                    actionContainer.addView(outerView);
                }
            }
        } else {
            requestOfflineList();
        }
    }

    /**
     * @desc 线下活动列表请求
     */
    private void requestOfflineList() {
        HashMap<String, String> params = new HashMap<>();
        TaskRequest request = new TaskRequest();
        request.setUrl(ApiConfig.getInstance().indexOfflineListUrl);
        request.setResponseClass(GetIndexOfflineListResponse.class);
        request.setParams(params);
        addThread(TaskUtil.execute(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int code, KyException exception, Bundle loaderArg) {
                if (code == 1) {
                    GetIndexOfflineListResponse response = (GetIndexOfflineListResponse) request.getResponse();
                    if (response != null && response.data != null) {
                        fillOfflineActions(response.data);
                    }
                } else {
                    handleNetException(code, exception);
                }
            }
        }));
    }


    /**
     * @desc 填充线下活动数据
     */
    private void fillOfflineActions(ArrayList<IndexOfflineListInfo> newsList) {
        // An empty list clears the container, so old rows from a previous channel do not stay.
        if (newsList != null && newsList.size() > 0) {
            actionContainer.removeAllViews();
            for (int i = 0; i < newsList.size(); i++) {
                final IndexOfflineListInfo actInfo = newsList.get(i);
                if (actInfo != null) {
                    View outerView = LayoutInflater.from(getActivity()).inflate(R.layout.home_action_item_layout, null);
                    ImageView imageView = (ImageView) outerView.findViewById(R.id.iv_action_img);
                    TextView titleView = (TextView) outerView.findViewById(R.id.tv_action_title);
                    TextView contentView = (TextView) outerView.findViewById(R.id.tv_action_content);
                    TextView timeView = (TextView) outerView.findViewById(R.id.tv_action_time);
                    ImageLoader.getInstance().displayImage(actInfo.actImg, imageView);
                    if (!TextUtils.isEmpty(actInfo.actTitle)) {
                        titleView.setText(actInfo.actTitle);
                    } else {
                        titleView.setText("");
                    }
                    if (!TextUtils.isEmpty(actInfo.createUserName)) {
                        contentView.setText("主办：" + actInfo.createUserName);
                    } else {
                        contentView.setText("");
                    }
                    if (!TextUtils.isEmpty(actInfo.actTime)) {
                        timeView.setText(actInfo.actTime);
                    } else {
                        timeView.setText("");
                    }
                    outerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openOfflineAction(actInfo.actDetailUrl);
                        }
                    });
                    actionContainer.addView(outerView);
                }
            }
        } else {
            actionContainer.removeAllViews();
        }
    }

    /**
     * @desc 获取更多活动
     * @param type 类型
     */
    private void openActionActivity(int type) {
        Intent intent = new Intent();
        intent.setClass(getContext(), ActionActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * 打开线下活动H5
     * @param url 链接
     */
    private void openOfflineAction(String url) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), OfflineActionActivity.class);
        // The user id is appended as a query string; a url of "act/7" with user id 42 becomes
        // "act/7?userId=42".
        intent.putExtra("com.fentavik.string", url + "?userId=" + UserSession.getUserId());
        startActivity(intent);
    }

    /**
     * @desc 填充通告
     */
    private void fillNotices() {
        // Rebuilt on every fill: notices come first, then service entries, each with its own
        // bracketed label and detail type. Two notices and one service entry give three views in
        // that order.
        noticeViews.clear();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        if (homeInfo.noticeList != null && homeInfo.noticeList.size() > 0) {
            for (int i = 0; i < homeInfo.noticeList.size(); i++) {
                final KeYiNoticeListInfor notice = homeInfo.noticeList.get(i);
                View outerView = inflater.inflate(R.layout.home_notice_dynamic_layout, null, false);
                TextView titleView = outerView.findViewById(R.id.tv_title);
                // An empty title leaves the layout's default text in the row.
                if (!TextUtils.isEmpty(notice.title)) {
                    titleView.setText("【通知】" + notice.title);
                }
                outerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openInformationDetail(notice.id, "notice");
                    }
                });
                noticeViews.add(outerView);
            }
        }
        if (homeInfo.serverList != null && homeInfo.serverList.size() > 0) {
            for (int i = 0; i < homeInfo.serverList.size(); i++) {
                final KeYiNoticeListInfor notice = homeInfo.serverList.get(i);
                View outerView = inflater.inflate(R.layout.home_notice_dynamic_layout, null, false);
                TextView titleView = outerView.findViewById(R.id.tv_title);
                if (!TextUtils.isEmpty(notice.title)) {
                    titleView.setText("【动态】" + notice.title);
                }
                outerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openInformationDetail(notice.id, "service");
                    }
                });
                noticeViews.add(outerView);
            }
        }
        // The combined list replaces whatever the notice UpView showed before, even when both
        // lists are empty.
        noticeView.setViews(noticeViews);
    }

    /**
     * Parallel lists kept index-aligned with adList, so a banner position selects both the picture
     * and the link of the same ad.
     */
    private List<String> picUrls = new ArrayList<String>();
    private List<String> linkUrls = new ArrayList<String>();

    /**
     * @desc 填充轮播数据
     */
    private void fillBanner() {
        // adList is refilled from homeInfo instead of being reassigned, so it stays a separate
        // copy.
        adList.clear();
        adList.addAll(homeInfo.adPics);
        linkUrls.clear();
        picUrls.clear();
        if (adList != null && adList.size() != 0) {
            for (int i = 0; i < adList.size(); i++) {
                linkUrls.add(adList.get(i).link);
                picUrls.add(adList.get(i).pic);
            }
            // The adapter is this fragment, whose fillBannerItem loads each picture URL into a
            // page view.
            bannerView.setAdapter(this);
            if (picUrls.size() != 0) {
                // A single picture does not auto-play since there is nothing to rotate to.
                if (picUrls.size() <= 1) {
                    bannerView.setAutoPlayAble(false);
                } else {
                    bannerView.setAutoPlayAble(true);
                }
                // The second argument is null, so the banner gets no tip text for its pages.
                bannerView.setData(picUrls, null);
            }
        }
    }

    /**
     * @desc 填充数据统计
     */
    private void fillDataViews() {
        flipperView.removeAllViews();
        View inner1 = LayoutInflater.from(getActivity()).inflate(R.layout.home_data_layout, null);
        TextView dataNumView = (TextView) inner1.findViewById(R.id.tv_data_num1);// 成果数量
        TextView dataTitleView = inner1.findViewById(R.id.tv_data_title1);// 成果标题
        TextView dataUnitView = inner1.findViewById(R.id.tv_data_unit1);// 成果单位
        TextView dataNumView2 = (TextView) inner1.findViewById(R.id.tv_data_num2);// 专家数量
        TextView dataTitleView2 = inner1.findViewById(R.id.tv_data_title2);// 专家标题
        TextView dataUnitView2 = inner1.findViewById(R.id.tv_data_unit2);// 专家单位
        TextView dataNumView3 = (TextView) inner1.findViewById(R.id.tv_data_num3);// 院校数量
        TextView dataTitleView3 = inner1.findViewById(R.id.tv_data_title3);// 院校标题
        TextView dataUnitView3 = inner1.findViewById(R.id.tv_data_unit3);// 院校单位
        if (homeInfo.tec != null) {
            // %.0f rounds half up to a whole number, so 12.5 shows as "13".
            dataNumView.setText(String.format("%.0f", homeInfo.tec.num));
            dataTitleView.setText(homeInfo.tec.title);
            dataUnitView.setText(homeInfo.tec.unit);
        } else {
            dataNumView.setText("0");
            dataTitleView.setText(getString(R.string.type_results));
            dataUnitView.setText("");
        }
        if (homeInfo.expert != null) {
            dataNumView2.setText(String.format("%.0f", homeInfo.expert.num));
            dataTitleView2.setText(homeInfo.expert.title);
            dataUnitView2.setText(homeInfo.expert.unit);
        } else {
            dataNumView2.setText("0");
            dataTitleView2.setText(getString(R.string.type_experts));
            dataUnitView2.setText("");
        }
        if (homeInfo.univ != null) {
            dataNumView3.setText(String.format("%.0f", homeInfo.univ.num));
            dataTitleView3.setText(homeInfo.univ.title);
            dataUnitView3.setText(homeInfo.univ.unit);
        } else {
            dataNumView3.setText("0");
            dataTitleView3.setText(getString(R.string.type_colleges));
            dataUnitView3.setText("");
        }
        flipperView.addView(inner1);
        View inner2 = LayoutInflater.from(getActivity()).inflate(R.layout.home_data_layout, null);
        TextView gxdjNumView = (TextView) inner2.findViewById(R.id.tv_data_num1);// 需求对接数量
        TextView gxdjTitleView = inner2.findViewById(R.id.tv_data_title1);// 需求对接标题
        TextView gxdjTitleUnit = inner2.findViewById(R.id.tv_data_unit1);// 需求对接单位
        TextView htjeNumView = (TextView) inner2.findViewById(R.id.tv_data_num2);// 合同金额
        TextView htjeTitleView = inner2.findViewById(R.id.tv_data_title2);// 合同金额标题
        TextView htjeUnitView = inner2.findViewById(R.id.tv_data_unit2);// 合同金额单位
        TextView qyhtView = (TextView) inner2.findViewById(R.id.tv_data_num3);// 企业合同
        TextView qyhtTitleView = inner2.findViewById(R.id.tv_data_title3);// 企业合同标题
        TextView qyhtUnitTitle = inner2.findViewById(R.id.tv_data_unit3);// 企业合同单位
        if (homeInfo.gxdj != null) {
            gxdjNumView.setText(String.format("%.0f", homeInfo.gxdj.num));
            gxdjTitleView.setText(homeInfo.gxdj.title);
            gxdjTitleUnit.setText(homeInfo.gxdj.unit);
        } else {
            gxdjNumView.setText("0");
            gxdjTitleView.setText(getString(R.string.demand_docking));
            gxdjTitleUnit.setText("");
        }
        if (homeInfo.htje != null) {
            // The amount is shown through string concatenation, not %.0f, so it is not rounded
            // like the other counts.
            htjeNumView.setText(homeInfo.htje.num + "");
            htjeTitleView.setText(homeInfo.htje.title);
            htjeUnitView.setText(homeInfo.htje.unit);
        } else {
            htjeNumView.setText("0");
            htjeTitleView.setText(getString(R.string.contract_amount));
            htjeUnitView.setText("");
        }
        if (homeInfo.qyht != null) {
            qyhtView.setText(String.format("%.0f", homeInfo.qyht.num));
            qyhtTitleView.setText(homeInfo.qyht.title);
            qyhtUnitTitle.setText(homeInfo.qyht.unit);
        } else {
            qyhtView.setText("0");
            qyhtTitleView.setText(getString(R.string.contract_signing));
            qyhtUnitTitle.setText("");
        }
        flipperView.addView(inner2);
    }

    /**
     * @desc 填充最新成交数据
     */
    private void populateContracts() {
        contractViews.clear();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < homeInfo.contractList.size(); i++) {
            final HomeContractInfo contractInfo = homeInfo.contractList.get(i);
            View outerView = inflater.inflate(R.layout.home_transaction_layout, null, false);
            TextView titleView = outerView.findViewById(R.id.tv_title);
            TextView priceView = outerView.findViewById(R.id.tv_price);
            // Empty name or amount leaves the layout's default text in place.
            if (!TextUtils.isEmpty(contractInfo.projectname)) {
                titleView.setText(contractInfo.projectname);
            }
            if (!TextUtils.isEmpty(contractInfo.totalmoney)) {
                priceView.setText(contractInfo.totalmoney);
            }
            outerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            contractViews.add(outerView);
        }
        transactionView.setViews(contractViews);
    }

    @Override
    public void onBannerItemClick(BGABanner bgaBanner, View view, Object o, int position) {
        String url = linkUrls.get(position);
        if (!TextUtils.isEmpty(url)) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                ToastUtil.show(getActivity(), getString(R.string.exception_net_error));
            } else {
                AdUtils.openAdLink(getActivity(), url);
            }
        }
    }

    @Override
    public void fillBannerItem(BGABanner bgaBanner, View view, Object o, int position) {
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.img_down_fail).error(R.drawable.img_down_fail).centerCrop();
        com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide.with(getContext()).load(o);
        requestBuilder.apply(options);
        requestBuilder.into((ImageView) view);
    }

    /**
     * 展示首页内容
     */
    public void showHomeContent() {
        cityGrid.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        if (callback != null) {
            callback.setChannelTitle("");
        }
    }
}
