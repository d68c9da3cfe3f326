/*
 * Shows and edits the signed-in user's profile: avatar, nickname, sex, province/city area, phone
 * binding, delivery address and password. Each time the fragment resumes, the screen is filled
 * from UserManager's cached UserInfoBean. Row taps open bottom popups (photo source, sex wheel,
 * linked province/city/district wheels) or other activities. Sex and area changes are written into
 * the cached bean and posted to User/UpdateUserInfo, and a picked avatar is uploaded to
 * User/UpdateHeadImg. RequestPresenter reports back through showResult/showError, which route on
 * the request URL. On success the handlers update the labels, save the bean and may grant a score
 * reward.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.bean.ScoreBean;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.bumptech.glide.Glide;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppFragment;
import com.ralbetec.jalnoren.recommendapp.bean.DataBean;
import com.ralbetec.jalnoren.recommendapp.bean.ScoreInfoBean;
import com.ralbetec.jalnoren.recommendapp.bean.UserInfoBean;
import com.ralbetec.jalnoren.recommendapp.common.ApiHelper;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.common.ImagePicker;
import com.ralbetec.jalnoren.recommendapp.common.ScoreManager;
import com.ralbetec.jalnoren.recommendapp.common.UserManager;
import com.ralbetec.jalnoren.recommendapp.callback.ConfirmCallback;
import com.ralbetec.jalnoren.recommendapp.model.CityBean;
import com.ralbetec.jalnoren.recommendapp.model.DistrictBean;
import com.ralbetec.jalnoren.recommendapp.model.ProvinceBean;
import com.ralbetec.jalnoren.recommendapp.home.presenter.RequestPresenter;
import com.ralbetec.jalnoren.recommendapp.home.view.ResultView;
import com.ralbetec.jalnoren.recommendapp.service.ProvinceXmlHandler;
import com.ralbetec.jalnoren.recommendapp.widget.CircleImageView;
import com.ralbetec.jalnoren.recommendapp.widget.PInfoRelativeLayout;
import com.ralbetec.jalnoren.recommendapp.widget.dialog.ConfirmDialog;
import com.ralbetec.jalnoren.recommendapp.widget.wheelview.WheelView;
import com.ralbetec.jalnoren.recommendapp.widget.wheelview.OnWheelChangedListener;
import com.ralbetec.jalnoren.recommendapp.widget.wheelview.adapter.ArrayWheelAdapter;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Acts as its own click listener for the profile rows and the area OK button, as the ImagePicker
 * callback, as the presenter's ResultView and as the listener for the area wheels.
 */
public class PersonalInfoFragement extends AppFragment implements OnClickListener, ImagePicker.ImagePickListener, ResultView, OnWheelChangedListener {


    //---------------------------------Views-----------------------------------------------------
    private TextView tvArea, tvSex;
    private ImageView ivWeibo, ivWechat, ivQq, ivXiaomi;
    private CircleImageView ivHead;
    private ProgressDialog progressDialog;
    private PopupWindow areaPopup, sexPopup;
    private WheelView provinceWheel, cityWheel, districtWheel;
    /**
     * Score snapshot read once in initViews; rewardScore saves it back before setting the
     * profile-complete flag.
     */
    private ScoreInfoBean scoreInfo;
    //---------------------------------变量-----------------------------------------------------
    private boolean fromNewTask;
    /**
     * Created in initPresenters and detached in onDestroy; its responses come back through
     * showResult and showError.
     */
    private RequestPresenter presenter;      //网络请求Presenter
    /**
     * Bean sent by the last updateUserInfo; handleUpdateResult saves this same object, so it must
     * be set before a response arrives.
     */
    private UserInfoBean userInfo;
    /**
     * Clickable profile rows; pirAccount and pirAccountOther are alternatives whose visibility
     * depends on the account type in refreshUserInfo.
     */
    private PInfoRelativeLayout pirIcon, pirName, pirSex, pirArea, pirAccount, pirAccountOther, pirPhone, pirAddress;
    //--------------------------------拍照-----------------------------------------------------
    private TextView takePhotoView, choosePhotoView, cancelPhotoView;
    private View photoPopupView;
    /**
     * Built once in initPhotoPopup and reused for every avatar tap; its buttons dismiss it before
     * starting the camera or album.
     */
    private PopupWindow photoPopup;
    /**
     * Owns the picked image file and bitmap; results arrive in onImagePicked through
     * onActivityResult forwarding.
     */
    private ImagePicker imagePicker;

    private TextView tvName, tvPhone;

    //---------------------------------地区-----------------------------------------------------
    protected String[] provinces;
    /**
     * Province name to its city names, filled by loadProvinceData; feeds the city wheel.
     */
    protected Map<String, String[]> cityMap = new HashMap<>();
    /**
     * City name to its district names; keyed by city name alone, so two cities with the same name
     * share one entry and the one loaded last wins.
     */
    protected Map<String, String[]> districtMap = new HashMap<>();
    /**
     * District name to district code, again keyed by name only, so a later duplicate name
     * overwrites the earlier code.
     */
    protected Map<String, String> codeMap = new HashMap<>();
    /**
     * Current area selection: set from the stored profile in refreshUserInfo, then overwritten by
     * the wheels, and read by updateUserInfo and the OK check.
     */
    protected String province;
    protected String city;
    protected String district = "";
    /**
     * Updated only when the district wheel itself changes; it is not part of the profile upload.
     */
    protected String districtCode = "";
    //-------------------------------性别变量-----------------------------------------------------
    protected String sex;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_personalinfo);
        // getArguments() must not be null here, or getBoolean throws; a missing "fromnewtask" key
        // reads as false.
        fromNewTask = getArguments().getBoolean("fromnewtask", false);
        initPresenters();
        initializationData();
        // The photo popup is built eagerly so the avatar row can show it directly; the sex and
        // area popups are built lazily on first tap.
        initPhotoPopup();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding the screen on every resume is how edits made in the nickname, phone-binding
        // and other activities appear when the user returns.
        refreshUserInfo();
    }

    private void initPresenters() {
        // Must run before any avatar click or activity result reaches imagePicker.
        imagePicker = new ImagePicker(getActivity(), this, this);
        presenter = new RequestPresenter(this);
    }

    @Override
    protected void initViews() {
        // The dialog is shown only for the avatar upload, but both result handlers and showError
        // dismiss it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("提交中...");
        tvName = findView(R.id.tv_name);
        ivHead = findView(R.id.iv_head);
        tvArea = findView(R.id.tv_area);
        tvSex = findView(R.id.tv_sex);
        tvPhone = findView(R.id.tv_phone);

        pirIcon = findView(R.id.pir_icon);
        pirName = findView(R.id.pir_name);
        pirSex = findView(R.id.pir_sex);
        pirArea = findView(R.id.pir_area);
        pirAccount = findView(R.id.pir_account);
        pirAccountOther = findView(R.id.pir_account_other);
        pirPhone = findView(R.id.pir_phone);
        pirAddress = findView(R.id.pir_address);

        ivWeibo = findView(R.id.iv_weibo);
        ivWechat = findView(R.id.iv_wechat);
        ivQq = findView(R.id.iv_qq);
        ivXiaomi = findView(R.id.iv_xiaomi);

        pirIcon.setOnClickListener(this);
        pirName.setOnClickListener(this);
        pirSex.setOnClickListener(this);
        pirArea.setOnClickListener(this);
        pirPhone.setOnClickListener(this);
        pirAddress.setOnClickListener(this);
        // pirAccountOther gets no listener, so for accounts linked to a third-party login the
        // account row does nothing when tapped.
        pirAccount.setOnClickListener(this);

        // Captured here rather than in rewardScore, so the value saved later is the one that
        // existed when the view was built.
        scoreInfo = ScoreManager.getScoreInfo();
    }

    @Override
    public void onDestroy() {
        // Detaching before super.onDestroy stops late network callbacks from touching views of a
        // destroyed fragment.
        presenter.detach();
        super.onDestroy();
    }

    //初始化popup
    private void initPhotoPopup() {
        photoPopupView = LayoutInflater.from(getActivity()).inflate(R.layout.view_user_pop_photo, null);
        photoPopup = new PopupWindow(photoPopupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        cancelPhotoView = (TextView) photoPopupView.findViewById(R.id.tv_photo_cancel);
        takePhotoView = (TextView) photoPopupView.findViewById(R.id.tv_photo_take);
        choosePhotoView = (TextView) photoPopupView.findViewById(R.id.tv_photo_photos);
        cancelPhotoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                photoPopup.dismiss();
            }
        });
        takePhotoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                photoPopup.dismiss();
                imagePicker.takePhoto();
            }
        });
        choosePhotoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                photoPopup.dismiss();
                imagePicker.pickFromAlbum();
            }
        });
    }


    //刷新界面信息
    private void refreshUserInfo() {
        // Does nothing if no user info is cached; every label then keeps its layout default.
        UserInfoBean userInfoBean = UserManager.getUserInfo();
        if (Helper.isNotNull(userInfoBean)) {
            // The placeholder image covers the time while loading and also any failed or null URL;
            // circleCrop makes the avatar round.
            Glide.with(this).load(userInfoBean.getHeadimgurl()).placeholder(R.mipmap.iv_speial_default).error(R.mipmap.iv_speial_default).dontAnimate().circleCrop().into(ivHead);

            String username = userInfoBean.getNickname() == null ? "" : userInfoBean.getNickname();
            tvName.setText(AppUtils.formatName(username));

            //地区
            if (Helper.isNotEmpty(userInfoBean.getProvince())) {
                if (Helper.isNotEmpty(userInfoBean.getCity())) {
                    // When the province and city names are equal, the area is shown once instead
                    // of as "X-X".
                    if (userInfoBean.getProvince().equals(userInfoBean.getCity())) {
                        tvArea.setText(userInfoBean.getProvince());
                    } else {
                        tvArea.setText(userInfoBean.getProvince() + "-" + userInfoBean.getCity());
                    }
                    // The province and city fields are copied whenever a province is stored;
                    // otherwise they keep their previous values.
                    province = userInfoBean.getProvince();
                    city = userInfoBean.getCity();
                } else {
                    tvArea.setText(userInfoBean.getProvince());
                    province = userInfoBean.getProvince();
                    city = userInfoBean.getCity();
                }
            } else {
                // With no province stored, the province and city fields keep whatever the area
                // wheels last set.
                tvArea.setText("设置");
            }

            //性别
            sex = userInfoBean.getSex();
            if (Helper.isNotEmpty(sex)) {
                // A switch on a null string would throw, which is why the isNotEmpty check comes
                // first.
                switch (sex) {
                    case "1":
                        tvSex.setText("男");
                        break;
                    case "2":
                        tvSex.setText("女");
                        break;
                    default:
                        tvSex.setText("设置");
                }
            } else {
                tvSex.setText("设置");
            }

            //手机号
            String tel = null;
            // Only 11-character numbers are masked; any other length falls through to the "绑定"
            // (bind) prompt even if a phone is stored.
            if (Helper.isNotEmpty(userInfoBean.getPhone()) && userInfoBean.getPhone().length() == 11) {
                tel = userInfoBean.getPhone();
                // With length 11, tel.substring(3).length() is 8, so the prefix is the first 3
                // characters; "13812345678" becomes "138" + "****" + "5678".
                tel = tel.substring(0, tel.length() - tel.substring(3).length()) + "****" + tel.substring(7);
            }
            if (Helper.isNotEmpty(tel)) {
                tvPhone.setText(tel);
            } else {
                tvPhone.setText("绑定");
            }

            // Type 4 is the only case that shows the password row; 1, 2, 3 and 5 hide it and
            // highlight one third-party icon, and any other value leaves visibility as the layout
            // set it.
            switch (userInfoBean.getType()) {
                case 1:
                    pirAccount.setVisibility(View.GONE);
                    pirAccountOther.setVisibility(View.VISIBLE);
                    ivWechat.setImageResource(R.mipmap.iv_wechat_selected);
                    break;
                case 2:
                    pirAccount.setVisibility(View.GONE);
                    pirAccountOther.setVisibility(View.VISIBLE);
                    ivQq.setImageResource(R.mipmap.iv_qq_selected);
                    break;
                case 3:
                    pirAccount.setVisibility(View.GONE);
                    pirAccountOther.setVisibility(View.VISIBLE);
                    ivWeibo.setImageResource(R.mipmap.iv_weibo_selected);
                    break;
                case 4:
                    pirAccount.setVisibility(View.VISIBLE);
                    pirAccountOther.setVisibility(View.GONE);
                    break;
                case 5:
                    pirAccount.setVisibility(View.GONE);
                    pirAccountOther.setVisibility(View.VISIBLE);
                    ivXiaomi.setImageResource(R.mipmap.iv_xiaomi_selected);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 从assets加载省市区数据
     */
    protected void loadProvinceData() {
        // Parses the asset on every call; the maps use put, so reloading overwrites entries
        // instead of duplicating them.
        AssetManager assetManager = getActivity().getAssets();
        try {
            InputStream inputStream = assetManager.open("province_data.xml");
            SAXParserFactory spf = SAXParserFactory.newInstance(); //创建SAXParserFactory实例
            SAXParser parser = spf.newSAXParser();   //创建一个SAXParse对象
            ProvinceXmlHandler handler = new ProvinceXmlHandler();
            // ProvinceXmlHandler collects the parsed tree, which is read back below with
            // getProvinceList.
            parser.parse(inputStream, handler);
            inputStream.close();
            List<ProvinceBean> provinceList = handler.getProvinceList();
            // Seeds the selection with the first province, its first city and that city's first
            // district, so the fields hold a valid default before the wheels move.
            if (provinceList != null && !provinceList.isEmpty()) {   //初始化数据
                province = provinceList.get(0).getName();
                List<CityBean> cityList = provinceList.get(0).getCityList();
                if (cityList != null && !cityList.isEmpty()) {
                    city = cityList.get(0).getName();
                    List<DistrictBean> districtList = cityList.get(0).getDistrictList();
                    // Assumes the first city has at least one district; an empty list throws here
                    // and ends the load through the catch below.
                    district = districtList.get(0).getName();
                    districtCode = districtList.get(0).getCode();
                }
            }
            // The loop shadows the city and district fields with local arrays; the fields
            // themselves are changed only by the seeding block above.
            provinces = new String[provinceList.size()];
            for (int i = 0; i < provinceList.size(); i++) {   // 遍历省份
                provinces[i] = provinceList.get(i).getName();
                List<CityBean> cityList = provinceList.get(i).getCityList();
                String[] city = new String[cityList.size()];
                for (int j = 0; j < cityList.size(); j++) {  //遍历省份下面的所有市
                    city[j] = cityList.get(j).getName();
                    List<DistrictBean> districtList = cityList.get(j).getDistrictList();
                    String[] district = new String[districtList.size()];
                    DistrictBean[] dCityList_code = new DistrictBean[districtList.size()];
                    for (int k = 0; k < districtList.size(); k++) { //遍历市下面所有区/县的数据
                        DistrictBean districtModel = new DistrictBean(districtList.get(k).getName(), districtList.get(k).getCode());
                        codeMap.put(districtList.get(k).getName(), districtList.get(k).getCode());
                        dCityList_code[k] = districtModel;
                        district[k] = districtModel.getName();
                    }
                    districtMap.put(city[j], district);   //市-区/县的数据，保存到districtMap
                }
                cityMap.put(provinceList.get(i).getName(), city); //省-市的数据，保存到cityMap
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示pop
     */
    private void showAreaPopup() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.item_popuwindows_area, null);
        provinceWheel = (WheelView) contentView.findViewById(R.id.id_province);
        cityWheel = (WheelView) contentView.findViewById(R.id.id_city);
        districtWheel = (WheelView) contentView.findViewById(R.id.id_district);
        TextView okBtn = (TextView) contentView.findViewById(R.id.tv_ok);
        TextView cancelBtn = (TextView) contentView.findViewById(R.id.tv_cancel);

        // The OK button routes to this fragment's onClick under R.id.tv_ok, where the area is
        // compared with the stored one and uploaded if it changed.
        okBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (areaPopup.isShowing()) {
                    areaPopup.dismiss();
                }
            }
        });

        // The province and city listeners are attached before the wheels are initialised; the
        // district listener only afterwards, so district and districtCode keep their loaded
        // defaults until the user scrolls the district wheel.
        provinceWheel.addChangingListener(this);
        cityWheel.addChangingListener(this);

        initAreaWheel();

        districtWheel.addChangingListener(this);

        areaPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        areaPopup.setAnimationStyle(R.style.pop_anim);
        areaPopup.setTouchable(true);
        areaPopup.setOutsideTouchable(true);
        // A non-null background, even one made from a null bitmap, lets the PopupWindow close on
        // outside touches and the back key.
        areaPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // 设置好参数之后再show
        areaPopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    /**
     * 加入数据
     */
    private void initAreaWheel() {
        // Fills provinces and the maps; the wheels below read only these structures.
        loadProvinceData();
        provinceWheel.setViewAdapter(new ArrayWheelAdapter<>(getActivity(), provinces));

        provinceWheel.setVisibleItems(7);
        cityWheel.setVisibleItems(7);
        districtWheel.setVisibleItems(7);

        //判断当前是什么位置
        UserInfoBean infoBean = UserManager.getUserInfo();
        // Preselects the stored province. A match is an exact name or a list name that contains
        // the stored text, e.g. stored "广东" matches "广东省"; there is no break, so the last match
        // wins.
        if (Helper.isNotEmpty(infoBean.getProvince())) {
            for (int i = 0; i < provinces.length; i++) {
                if (provinces[i].equals(infoBean.getProvince()) || provinces[i].contains(infoBean.getProvince())) {  //都代表与默认相同
                    provinceWheel.setCurrentItem(i);
                }
            }
        }
        // 设置省市区
        if (cityWheel.getCurrentItem() == 0) {
            cityWheel.setCurrentItem(0);
        }
        // updateCityWheel already ends by refreshing the districts, so the next call repeats that
        // work for the same city.
        updateCityWheel();
        updateDistrictWheel();

    }

    //根据省份修改城市
    private void updateCityWheel() {
        UserInfoBean infoBean = UserManager.getUserInfo();
        int position = provinceWheel.getCurrentItem();
        // Also moves the province field to the wheel's current entry, which later feeds
        // updateUserInfo and the OK check.
        province = provinces[position];
        String[] city = cityMap.get(province);
        // A province without cities gets one blank entry so the wheel still has an adapter and a
        // valid index 0.
        if (city == null) {
            city = new String[]{""};
        }
        cityWheel.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), city));
        // Resets to the first city, then the loop below may move it to the stored city using the
        // same equals/contains rule as the province, last match winning; this runs on each
        // province change too.
        cityWheel.setCurrentItem(0);

        if (Helper.isNotEmpty(infoBean.getCity())) {
            for (int i = 0; i < city.length; i++) {
                if (city[i].equals(infoBean.getCity()) || city[i].contains(infoBean.getCity())) {  //都代表与默认相同
                    cityWheel.setCurrentItem(i);
                }
            }
        }

        updateDistrictWheel();
    }

    //根据城市修改区/县
    private void updateDistrictWheel() {
        int position = cityWheel.getCurrentItem();
        // Reads cityMap again instead of using the wheel's array, so it assumes province has an
        // entry there; the blank fallback in updateCityWheel was local only.
        city = cityMap.get(province)[position];
        String[] district = districtMap.get(city);
        if (district == null) {
            district = new String[]{""};
        }
        districtWheel.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), district));
        // Resets the wheel to index 0 but leaves the district field unchanged; only onWheelChanged
        // for the district wheel updates it.
        districtWheel.setCurrentItem(0);
    }


    /******************************************************************************************************************/

    /**
     * 显示性别
     */
    private void showSexPopup() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.item_popuwindows_sex, null);
        TextView okBtn = (TextView) contentView.findViewById(R.id.tv_ok);
        TextView cancelBtn = (TextView) contentView.findViewById(R.id.tv_cancel);

        final WheelView sexWheel = (WheelView) contentView.findViewById(R.id.id_sex);
        // The wheel index maps to the server codes: 0 (男) sends "1", 1 (女) sends "2".
        final String[] sexStr = {"男", "女"};
        okBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sexStr[sexWheel.getCurrentItem()].equals("男")) {
                    sex = "1";
                } else {
                    sex = "2";
                }
                // Sends the whole profile, including the current province and city fields, not
                // only the new sex.
                updateUserInfo();
                if (sexPopup.isShowing()) {
                    sexPopup.dismiss();
                }
            }
        });
        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sexPopup.isShowing()) {
                    sexPopup.dismiss();
                }
            }
        });

        sexWheel.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), sexStr));
        sexWheel.setVisibleItems(7);
        // The wheel opens on 男 whatever the current sex is; since the popup is cached, later
        // openings show the last position used.
        sexWheel.setCurrentItem(0);

        sexPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        sexPopup.setAnimationStyle(R.style.pop_anim);
        sexPopup.setTouchable(true);
        sexPopup.setOutsideTouchable(true);
        sexPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        sexPopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    //区域滚轮监听事件
    @Override
    public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
        // Dispatches on wheel identity: a province change cascades to the cities and then the
        // districts, and a city change refreshes the districts.
        if (wheel == provinceWheel) {
            updateCityWheel();
        } else if (wheel == cityWheel) {
            updateDistrictWheel();
        } else if (wheel == districtWheel) {
            // newValue is an index into the district names of the current city, the same array the
            // district wheel displays.
            district = districtMap.get(city)[newValue];
            districtCode = codeMap.get(district);
        }
    }

    //提交个人信息
    private void updateUserInfo() {
        // Writes the edited fields into the cached bean and keeps it in userInfo; on failure the
        // handlers call UserManager.resetUserInfo instead of saving it.
        userInfo = UserManager.getUserInfo();
        userInfo.setProvince(province);
        userInfo.setCity(city);
        userInfo.setSex(sex);
        String resultUrl = ApiHelper.getUrl("User/UpdateUserInfo");
        Map<String, String> params = new HashMap<>();
        params.put("data", UserManager.getRequestData());
        params.put("info", AppUtils.toJson(userInfo));
        // The response comes back through showResult or showError under this same URL.
        presenter.request(resultUrl, "", params);
    }

    private void rewardScore(ScoreBean scoreBean) {
        // Only runs when the server grants coins or experience.
        if (scoreBean != null && (scoreBean.getCoin() > 0 || scoreBean.getExp() > 0)) {
            ScoreManager.showScoreReward(getActivity(), scoreBean);
            // Saves the snapshot from initViews first, then reloads it and sets the
            // profile-complete flag, so the flag write comes last and is not overwritten by the
            // snapshot.
            ScoreManager.saveScoreInfo(scoreInfo);
            ScoreInfoBean scoreInfoBean = ScoreManager.getScoreInfo();
            if (scoreInfoBean.getIset_userinfo() == 0) {
                scoreInfoBean.setIset_userinfo(1);
                ScoreManager.saveScoreInfo(scoreInfoBean);
            }
        }
    }

    /******************************************************************************************************************/


    //上传头像
    private void uploadHeadImage() {
        progressDialog.show();
        String resultUrl = ApiHelper.getUrl("User/UpdateHeadImg");
        Map<String, String> params = new HashMap<>();
        params.put("data", UserManager.getRequestData());
        // Sends the picked file as the multipart part "img_url" next to the usual "data" request
        // parameter.
        presenter.uploadFile(resultUrl, "", params, "img_url", imagePicker.imageFile);
    }

    @Override
    public void onImagePicked(Bitmap bitmap) {
        if (bitmap == null) {
            ToastHelper.showToast("请选择照片");
        } else {
            // A bitmap alone is not enough; the upload needs the file on disk that imagePicker
            // wrote.
            if (imagePicker.imageFile.exists()) {
                uploadHeadImage();
            }
        }
    }

    @Override
    public void showResult(String url, String result) {
        // Routes by comparing against freshly built endpoint URLs, so the presenter must return
        // the same URL string it was given; any other URL is ignored.
        if (url.equals(ApiHelper.getUrl("User/UpdateUserInfo"))) {
            handleUpdateResult(result);
        } else if (url.equals(ApiHelper.getUrl("User/UpdateHeadImg"))) {
            handleHeadImgResult(result);
        }
    }

    @Override
    public void showError(String url) {
        if (url.equals(ApiHelper.getUrl("User/UpdateUserInfo"))) {
            // A failed update drops the unsaved edits made to the cached bean in updateUserInfo.
            UserManager.resetUserInfo();
            progressDialog.dismiss();
            ToastHelper.showToast("更新不成功，请查看网络连接");
        } else if (url.equals(ApiHelper.getUrl("User/UpdateHeadImg"))) {
            progressDialog.dismiss();
            ToastHelper.showToast("修改头像失败，请查看网络连接");
        }
    }

    private void handleUpdateResult(String result) {
        progressDialog.dismiss();
        BaseResponseBean responseBean = ApiHelper.parseResponse(result);
        // On success the labels are rebuilt from the fragment's fields, not from the response,
        // using the same display rules as refreshUserInfo.
        if (Helper.isNotEmpty(responseBean) && responseBean.isSuccess()) {
            if ("1".equals(sex)) {
                tvSex.setText("男");
            } else if ("2".equals(sex)) {
                tvSex.setText("女");
            }
            if (Helper.isEmpty(province)) {
                tvArea.setText("设置");
            } else {
                if (Helper.isEmpty(city) || province.equals(city)) {
                    tvArea.setText(province);
                } else {
                    tvArea.setText(province + "-" + city);
                }
            }

            // Persists the bean edited in updateUserInfo, so the next refreshUserInfo shows the
            // new values.
            UserManager.saveUserInfo(userInfo);
            ToastHelper.showToast(responseBean.getResultMessage());
            rewardScore(responseBean.getScore());
        } else {
            // Server-side rejection is treated like a network error: the cached edits are
            // discarded, and a message is passed on only when the server sent one.
            UserManager.resetUserInfo();
            if (Helper.isNotNull(responseBean) && Helper.isNotEmpty(responseBean.getResultMessage())) {
                UserManager.handleResultMessage(getActivity(), responseBean.getResultMessage());
                ToastHelper.showToast(responseBean.getResultMessage());
            }
        }
    }

    private void handleHeadImgResult(String result) {
        progressDialog.dismiss();
        UserInfoBean userInfoBean = UserManager.getUserInfo();
        BaseResponseBean<DataBean> responseBean = ApiHelper.parseDataResponse(result);
        if (Helper.isNotEmpty(responseBean) && responseBean.isSuccess()) {
            // Shows the local bitmap straight away, while the saved bean gets the server URL that
            // Glide will load on the next refresh.
            ivHead.setImageBitmap(imagePicker.getBitmap());
            userInfoBean.setHeadimgurl(responseBean.getData().getHeadimgurl());
            UserManager.saveUserInfo(userInfoBean);
            ToastHelper.showToast(responseBean.getResultMessage());
        } else if (Helper.isNotNull(responseBean) && Helper.isNotEmpty(responseBean.getResultMessage())) {
            UserManager.handleResultMessage(getActivity(), responseBean.getResultMessage());
            ToastHelper.showToast(responseBean.getResultMessage());
        }
    }


    @Override
    public void onGlobalErrorClick() {
    }

    @Override
    public void onGlobalNoDataClick() {
    }


    @Override
    public void onClick(View view) {
        // Rapid repeat taps are ignored before any popup or activity is opened.
        if (AppUtils.isFastClick()) {
            return;
        }
        // Read once per click; the area OK branch compares the current wheel selection with this
        // cached profile.
        UserInfoBean userInfoBean = UserManager.getUserInfo();
        // Holds the key/value attributes for the analytics event sent by the phone, address and
        // password rows.
        HashMap<String, String> map = new HashMap<>();
        switch (view.getId()) {
            case R.id.pir_icon: //头像
                // The popup flags are set again on each tap and applied with update() before it is
                // shown.
                photoPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
                photoPopup.setAnimationStyle(R.style.pop_anim);
                photoPopup.setOutsideTouchable(true);
                photoPopup.setFocusable(true);
                photoPopup.update();
                //在底部显示
                photoPopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.pir_name: //昵称
                Bundle bundle = new Bundle();
                bundle.putSerializable("userInfo", userInfoBean);
                NavigationHelper.slideActivity(getActivity(), NickNameModifyActivity.class, bundle, false);
                break;
            case R.id.pir_sex:  //性别
                if (null == sexPopup) {
                    showSexPopup();
                } else {
                    sexPopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            case R.id.pir_area:  //地区
                if (null == areaPopup) {
                    showAreaPopup();
                } else {
                    areaPopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            case R.id.tv_ok:
                if (areaPopup.isShowing()) {
                    areaPopup.dismiss();
                }
                // Uploads only when the province or city differs from the stored profile; an
                // unchanged selection just closes the popup.
                if (province.equals(userInfoBean.getProvince()) && city.equals(userInfoBean.getCity())) {
                } else {
                    updateUserInfo();
                }
                break;
            case R.id.pir_phone:    //手机号
                map.put("phone_bilding", "手机绑定");
                MobclickAgent.onEvent(getActivity(), "A091", map);
                // A stored number means rebinding: the user must confirm, then the binding screen
                // opens with requestCode 100 and a change-number title; without one it opens
                // directly in bind mode with no result expected.
                if (Helper.isNotEmpty(userInfoBean.getPhone())) {
                    new ConfirmDialog(activity, activity.getString(R.string.hint_cancle), activity.getString(R.string.hint_parent_setting), "该账号已绑定手机号，是否换绑？"
                            , new ConfirmCallback() {
                        @Override
                        public void confirmClick() {
                            Bundle b = new Bundle();
                            b.putInt("style", 1);
                            b.putString("title", "换绑手机号");
                            NavigationHelper.slideActivityForResult(getActivity(), BildingPhoneActivity.class, b, 100);
                        }

                        @Override
                        public void cancelClick() {
                        }
                    }, true, true, false, false, 0.86f).show();

                } else {
                    Bundle b = new Bundle();
                    b.putInt("style", 1);
                    NavigationHelper.slideActivity(getActivity(), BildingPhoneActivity.class, b, false);
                }
                break;
            case R.id.pir_address:
                map.put("address_receive", "收货地址");
                MobclickAgent.onEvent(getActivity(), "A073", map);
                NavigationHelper.slideActivity(getActivity(), ReceiveAddressActivity.class, null, false);
                break;
            case R.id.pir_account:  // 修改密码
                map.put("update_pwd", "修改密码");
                MobclickAgent.onEvent(getActivity(), "A090", map);
                Bundle bundle1 = new Bundle();
                // Passes the stored phone along with style 1 to the reset-password screen.
                bundle1.putString("tel", userInfoBean.getPhone());
                bundle1.putInt("style", 1);
                NavigationHelper.slideActivity(getActivity(), ResetPwdActivity.class, bundle1, false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request 100, the phone rebinding, needs no handling here because onResume reloads
            // the profile; every other code is forwarded to imagePicker for camera and album
            // results.
            case 100:
                break;
            default:
                imagePicker.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

}
