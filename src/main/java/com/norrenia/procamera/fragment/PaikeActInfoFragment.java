/*
 * Shows the detail page for one activity: a poster, a state badge, an intro with a tappable rules
 * link, participation stats, a three-slot podium and a three-column grid of entries with
 * pull-to-refresh and load-more. The arguments carry either a numeric id or a code string. With a
 * code, the whole public activity list is fetched first to resolve the id, and only then does
 * initDataAndView build the API helpers and grid manager and wire the listeners. List requests go
 * through getData into ActivityGridManager, and results come back in the shared callback, which
 * reads the page and columnType fields. Tab switches, refresh, load-more and RxBus reloads all
 * change page and columnType, so their order matters. totalList holds every loaded entry with the
 * podium ones at indices 0 to 2, while the grid's mList leaves those three out.
 */
package com.norrenia.procamera.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrenia.core.CoreApp;
import com.norrenia.core.PermissionsActivity;
import com.norrenia.core.PermissionsChecker;
import com.norrenia.core.common.Util.Util;
import com.norrenia.core.common.act.DefaultFragmentActivity;
import com.norrenia.core.common.view.FlowLayout;
import com.norrenia.core.exception.ApiException;
import com.norrenia.core.img.GlideRoundTransform;
import com.norrenia.core.network.datarequest.DataFileCacheManager;
import com.norrenia.core.network.datarequest.DataRequest;
import com.norrenia.core.rx.RxBus;
import com.norrenia.lzcms.liveroom.util.IsLoginCheck;
import com.norrenia.lzcms.liveroom.util.StringUtil;
import com.norrenia.procamera.R;
import com.norrenia.procamera.act.PagerActivity;
import com.norrenia.procamera.busniness.ActivityCameApi;
import com.norrenia.procamera.busniness.ActivityGridManager;
import com.norrenia.procamera.model.ActivityInfoEntry;
import com.norrenia.procamera.model.ActivityModel;
import com.norrenia.procamera.model.ContentModel;
import com.norrenia.procamera.model.PaikeActInfoBean;
import com.google.gson.Gson;
import com.jakewharton.rxbinding3.view.RxView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views are looked up once in initView and kept in fields. Most listeners are attached later, in
 * initData, after the activity id is known.
 */
public class PaikeActInfoFragment extends Fragment {
    private ImageView paike_info_title_img, paike_info_state, paike_info_back, paike_info_zuixin_img, paike_info_paiming_img;
    private LinearLayout paike_info_zuixin_ll,paike_info_paiming_ll;
    private TextView paike_info_zuixin_txt, paike_info_paiming_txt;
    private FlowLayout paike_info_flow;
    private TextView paike_info_check_more, paike_info_total_video, paike_info_total_play;
    private TextView paike_info_browse, paike_info_canyu, paike_info_intro, paike_info_text1, paike_info_text2, paike_info_text3, paike_info_play1, paike_info_play2, paike_info_play3, paike_info_zan1, paike_info_zan2, paike_info_zan3;
    private ImageView paike_info_image_button, paike_info_bg_img1, paike_info_bg_img2, paike_info_bg_img3;
    private RelativeLayout paike_info_rl1, paike_info_rl2, paike_info_rl3;
    private ImageView paike_tank_img1, paike_tank_img2, paike_tank_img3;
    private ImageView paike_tank_flag1, paike_tank_flag2, paike_tank_flag3;
    private LinearLayout paike_ranking_ll1, paike_ranking_ll2;
    private RecyclerView paike_info_recycler;
    private SmartRefreshLayout smart_refresh_layout;
    /**
     * Grid adapter bound to the mList object itself, so the callback changes mList in place and
     * then calls notifyDataSetChanged.
     */
    private BaseQuickAdapter<ContentModel, BaseViewHolder> actListAdapter;
    /**
     * Created lazily by getActivilistData and reused on later calls; it parses the activity list
     * response into ActivityModel objects.
     */
    private DataFileCacheManager<ArrayList<ActivityModel>> dataRequest;
    private ActivityCameApi activityCameApi;
    private ActivityGridManager activityManager;
    private View mainView;
    private IsLoginCheck mloginCheck;
    /**
     * page is the 1-based page of the list request in progress, shared by the listeners, getData,
     * the callback and onComplate.
     */
    private int page = 1, type;
    /**
     * Stays 0 when no id argument is given, when no activity matches the code, or when the lookup
     * request fails. The 0 is then passed to every API call and screen started from here.
     */
    private long actiyId = 0;
    private String actiyCode = "";
    /**
     * 1 while the latest tab is selected and 0 on the ranking tab. It is sent with every list
     * request and passed to PagerActivity as activity_type.
     */
    private long columnType = 1;
    /**
     * Entries shown in the grid, which are all loaded entries except the first three. Grid
     * position p therefore equals totalList index p + 3.
     */
    private ArrayList<ContentModel> mList = new ArrayList<>();
    /**
     * Every loaded entry in server order, first page plus appended pages. The whole list is handed
     * to PagerActivity so it can page across all entries.
     */
    private ArrayList<ContentModel> totalList = new ArrayList<>();
    /**
     * Set from the activity info's video upload duration and passed to the camera screen as
     * "duration". It is 0 until the info request answers.
     */
    private int durationMaxLimit = 0;


    private PermissionsChecker mPermissionsChecker;

    /**
     * Kept so onDestroy can dispose the RxBus subscription made in initAction.
     */
    private Disposable updateListSubscription;

    /**
     * Stores the id under the same key that onViewCreated reads with getLong. No code is stored,
     * so onViewCreated takes the id path.
     */
    public static PaikeActInfoFragment newInstance(long activityId) {
        PaikeActInfoFragment myFragment = new PaikeActInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("com.norrenia.lzcms.liveroom.DefaultFragmentActivity_fragment_PRRAM", activityId);
        myFragment.setArguments(bundle);
        return myFragment;
    }
    /**
     * Bundle key for the activity code argument. onViewCreated uses its presence to pick between
     * looking up the id and using it directly.
     */
    private static String  KEY_FRAGMENT_PARAM_CODE="KEY_FRAGMENT_PARAM_CODE";
    /**
     * Code-based factory. onViewCreated resolves this code to a numeric id over the network before
     * any other data is loaded.
     */
    public static PaikeActInfoFragment newInstance(String activityCodde) {
        PaikeActInfoFragment myFragment = new PaikeActInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_FRAGMENT_PARAM_CODE, activityCodde);
        myFragment.setArguments(bundle);
        return myFragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Applies the translucent status-bar setting before the layout is inflated.
        Util.applyKitKatTranslucency(getActivity(),getResources().getColor(R.color.transparent));
        // Kept in mainView because initView looks up every child view through this field. initView
        // must therefore run after this line.
        mainView = inflater.inflate(R.layout.frag_paike_act_info, null);
        initView();

        return mainView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With the id factory, getString on the code key yields null, which TextUtils.isEmpty
        // treats as empty. With the code factory, getLong on the id key yields 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            actiyCode = bundle.getString(KEY_FRAGMENT_PARAM_CODE);
            actiyId = bundle.getLong("com.norrenia.lzcms.liveroom.DefaultFragmentActivity_fragment_PRRAM");
        }
        // A non-empty code triggers the lookup and hides the back button. Otherwise the id
        // argument is used at once and the back button is shown, and its click finishes the
        // hosting activity.
        if(!TextUtils.isEmpty(actiyCode)){
            getActivilistData();
            paike_info_back.setVisibility(View.INVISIBLE);
        }else {
            initDataAndView();
            paike_info_back.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Fetches the public activity list and picks the entry whose machine code equals actiyCode.
     * Every outcome, including a miss or a failure, ends in a single call to initDataAndView.
     */
    private void getActivilistData(){
        if (dataRequest == null) {
            // jsonToBean maps each element of the "data" array to an ActivityModel with Gson. It
            // returns null when "data" is absent or a JSONException occurs, and onSuccess treats
            // that the same as an empty list.
            dataRequest = new DataFileCacheManager<ArrayList<ActivityModel>>(CoreApp.getInstance().getApplicationContext(), "112", CoreApp.getInstance().getPackageName() + "activilist.txt") {
                @Override
                public ArrayList<ActivityModel> jsonToBean(JSONObject jsonObject) {
                    try {
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        if (jsonArray != null) {
                            ArrayList<ActivityModel> modelList = new ArrayList<>();
                            Gson gson = new Gson();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // The cast assumes every element of "data" is a JSON object.
                                JSONObject itemObj = (JSONObject) jsonArray.get(i);
                                ActivityModel model = gson.fromJson(itemObj.toString(), ActivityModel.class);
                                modelList.add(model);
                            }
                            return modelList;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            };
        }

        // Asks for page 1 with size 99999 so the whole list arrives in one response and the code
        // can be matched without paging.
        String url = CoreApp.getInstance().getActivityCameraUrl() + "/public/activities?";
        url += "page=1&size=99999";
        dataRequest.getData(new DataRequest.HttpParamsBuilder().setUrl(url).setToken(CoreApp.getInstance().getCurrentToken()).build(), false) .setCallback(new DataRequest.DataCallback<ArrayList<ActivityModel>>() {
            @Override
            public void onSuccess(boolean isCached, ArrayList<ActivityModel> modelList) {
                // If nothing matches, the page loads with id 0, as after a failed request.
                if (modelList != null && modelList.size() > 0) {
                    // Only initialize once the activity with the matching machine code is found
                    for (ActivityModel activityModel:modelList) {
                        // TextUtils.equals returns false for a null machine code unless actiyCode
                        // is also null, so entries without a code do not match.
                        if (TextUtils.equals(activityModel.getMachine_code(),actiyCode)){
                            actiyId=activityModel.getId();
                            initDataAndView();
                            return;
                        }
                    }
                }
                // Reached for a null or empty list or when no entry matched. actiyId is reset to 0
                // before the page is built.
                actiyId = 0;
                initDataAndView();
            }

            @Override
            public void onFail(ApiException e) {
                e.printStackTrace();
                // A failed lookup builds the page the same way, with id 0.
                actiyId = 0;
                initDataAndView();
            }
        });

    }
    /**
     * Must run before any list or info request, because initData uses activityCameApi and
     * activityManager and registers the callback on the manager. An exception from the manager
     * constructor is only logged.
     */
    private void initDataAndView(){
        activityCameApi=new ActivityCameApi(getContext());
        mloginCheck = new IsLoginCheck(getActivity());
        mPermissionsChecker=new PermissionsChecker(getActivity());
        try {
            // The grid manager is built with the id as a string and the columnType current at this
            // moment, which is 1 on first load.
            activityManager = new ActivityGridManager(getActivity(),String.valueOf(actiyId),columnType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initData();
        initAction();
    }

    /**
     * Binds every view field from mainView. No listeners or data are set here.
     */
    public void initView() {
        paike_info_title_img = mainView.findViewById(R.id.paike_info_title_img);
        smart_refresh_layout = mainView.findViewById(R.id.smart_refresh_layout);
        paike_info_back = mainView.findViewById(R.id.paike_info_back);
        paike_info_zuixin_ll = mainView.findViewById(R.id.paike_info_zuixin_ll);
        paike_info_zuixin_txt = mainView.findViewById(R.id.paike_info_zuixin_txt);
        paike_info_zuixin_img = mainView.findViewById(R.id.paike_info_zuixin_img);
        paike_info_paiming_ll = mainView.findViewById(R.id.paike_info_paiming_ll);
        paike_info_paiming_txt = mainView.findViewById(R.id.paike_info_paiming_txt);
        paike_info_paiming_img = mainView.findViewById(R.id.paike_info_paiming_img);
        paike_info_state = mainView.findViewById(R.id.paike_info_state);
        paike_info_flow = mainView.findViewById(R.id.paike_info_flow);
        paike_info_canyu = mainView.findViewById(R.id.paike_info_canyu);
        paike_info_check_more = mainView.findViewById(R.id.paike_info_check_more);
        paike_info_total_video = mainView.findViewById(R.id.paike_info_total_video);
        paike_info_total_play = mainView.findViewById(R.id.paike_info_total_play);
        paike_info_browse = mainView.findViewById(R.id.paike_info_browse);
        paike_info_intro = mainView.findViewById(R.id.paike_info_intro);
        paike_info_bg_img1 = mainView.findViewById(R.id.paike_info_bg_img1);
        paike_info_bg_img2 = mainView.findViewById(R.id.paike_info_bg_img2);
        paike_info_bg_img3 = mainView.findViewById(R.id.paike_info_bg_img3);
        paike_info_text1 = mainView.findViewById(R.id.paike_info_text1);
        paike_info_text2 = mainView.findViewById(R.id.paike_info_text2);
        paike_info_text3 = mainView.findViewById(R.id.paike_info_text3);
        paike_info_play1 = mainView.findViewById(R.id.paike_info_play1);
        paike_info_play2 = mainView.findViewById(R.id.paike_info_play2);
        paike_info_play3 = mainView.findViewById(R.id.paike_info_play3);
        paike_info_zan1 = mainView.findViewById(R.id.paike_info_zan1);
        paike_info_zan2 = mainView.findViewById(R.id.paike_info_zan2);
        paike_info_zan3 = mainView.findViewById(R.id.paike_info_zan3);
        paike_info_recycler = mainView.findViewById(R.id.paike_info_recycler);
        paike_info_image_button = mainView.findViewById(R.id.paike_info_image_button);
        paike_info_rl1 = mainView.findViewById(R.id.paike_info_rl1);
        paike_info_rl2 = mainView.findViewById(R.id.paike_info_rl2);
        paike_info_rl3 = mainView.findViewById(R.id.paike_info_rl3);
        paike_tank_img1=mainView.findViewById(R.id.paike_tank_img1);
        paike_tank_img2=mainView.findViewById(R.id.paike_tank_img2);
        paike_tank_img3=mainView.findViewById(R.id.paike_tank_img3);
        paike_tank_flag1=mainView.findViewById(R.id.paike_tank_flag1);
        paike_tank_flag2=mainView.findViewById(R.id.paike_tank_flag2);
        paike_tank_flag3=mainView.findViewById(R.id.paike_tank_flag3);
        paike_ranking_ll1=mainView.findViewById(R.id.paike_ranking_ll1);
        paike_ranking_ll2=mainView.findViewById(R.id.paike_ranking_ll2);
    }

    /**
     * Wires all listeners, creates the grid adapter, then starts the first list request and the
     * info requests. It expects initView and initDataAndView to have run.
     */
    public void initData() {
        paike_info_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Latest tab: highlights its label, hides the podium badge images, and reloads from page 1
        // with columnType 1.
        paike_info_zuixin_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paike_info_zuixin_txt.setTextColor(getResources().getColor(R.color.white));
                paike_info_zuixin_img.setVisibility(View.VISIBLE);
                paike_info_paiming_txt.setTextColor(getResources().getColor(R.color.white_40));
                paike_info_paiming_img.setVisibility(View.GONE);
                paike_tank_img1.setVisibility(View.GONE);
                paike_tank_img2.setVisibility(View.GONE);
                paike_tank_img3.setVisibility(View.GONE);
                page = 1;
                columnType = 1;
                getData(page,columnType);
            }
        });
        // Ranking tab: shows the podium badge images and reloads from page 1 with columnType 0.
        // The new columnType must be set before getData, which passes it along.
        paike_info_paiming_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paike_info_zuixin_txt.setTextColor(getResources().getColor(R.color.white_40));
                paike_info_zuixin_img.setVisibility(View.GONE);
                paike_info_paiming_txt.setTextColor(getResources().getColor(R.color.white));
                paike_info_paiming_img.setVisibility(View.VISIBLE);
                paike_tank_img1.setVisibility(View.VISIBLE);
                paike_tank_img2.setVisibility(View.VISIBLE);
                paike_tank_img3.setVisibility(View.VISIBLE);
                page = 1;
                columnType = 0;
                getData(page,columnType);
            }
        });
        // Three columns per row in the grid.
        paike_info_recycler.setLayoutManager(new GridLayoutManager(getActivity(),3));
        actListAdapter=new BaseQuickAdapter<ContentModel, BaseViewHolder>(R.layout.paike_info_item_layout,mList) {
            @Override
            protected void convert(BaseViewHolder helper, ContentModel item) {
                // Forces each item to match the grid cell's width with wrap-content height.
                helper.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                ImageView imageView=helper.getView(R.id.paike_info_item_bg);
                // Cover is center-cropped with rounded corners of radius 5. The default image is
                // shown while loading and on error.
                Glide.with(getContext()).load(item.getCover_url()).placeholder(R.drawable.glide_default_image).error(R.drawable.glide_default_image).transform(new CenterCrop(getContext()), new GlideRoundTransform(getContext(), 5)).into(imageView);
                helper.setText(R.id.paike_info_item_text,item.getTitle());
                // View and like counts are formatted by getNum10KString, and the like count gets a
                // suffix appended.
                helper.setText(R.id.paike_info_item_paly,StringUtil.getNum10KString(item.getView_count()));
                helper.setText(R.id.paike_info_item_zan,StringUtil.getNum10KString(item.getLike_count())+"赞");
                ImageView flagImageView = helper.getView(R.id.paike_info_item_flag);
                // The flag icon is loaded only when the entry has a non-empty flag URL.
                if(!TextUtils.isEmpty(item.getFlag_icon_url())) {
                    Glide.with(getContext()).load(item.getFlag_icon_url()).into(flagImageView);
                }
            }
        };

        paike_info_recycler.setAdapter(actListAdapter);
        paike_info_recycler.setNestedScrollingEnabled(false);
        // The callback is registered before the first getData so the first page's result reaches
        // it.
        activityManager.setCallback(callback);
        getData(page,columnType);
        getActivtiyInfo();
        // Pull-to-refresh resets to page 1 and reloads both the list and the activity info.
        smart_refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getData(page,columnType);
                getActivtiyInfo();
            }
        });
        smart_refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more sends the next page number. The callback reads the same page to
                // decide whether to append or replace, so it must not change while a request is in
                // flight.
                page++;
                getData(page,columnType);
            }
        });
        // Opens the pager at the tapped entry. Grid positions are shifted to totalList indices
        // because the grid leaves out the podium entries.
        actListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against the -1 no-position value before it is shifted.
                if( position == -1){
                    return;
                }
                // Example: grid position 0 becomes index 3, the first entry after the three podium
                // entries.
                position=position+3;
                // Taps that map past the end of totalList are ignored.
                if(position<totalList.size()){
                    ContentModel model =totalList.get(position);
                    // Entries with state 2 show a short toast instead of opening the pager.
                    if (model.getState() == 2) {
                        Toast.makeText(getActivity(), "未通过", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (model == null) {
                        return;
                    }
                    // The pager receives the tab type, activity id and name, the tapped index in
                    // totalList, and the whole totalList.
                    Intent intent = new Intent(getActivity(), PagerActivity.class);
                    intent.putExtra("activity_type",(int)columnType);
                    intent.putExtra("activity_theme_id", actiyId);
                    intent.putExtra("activity_theme_name", model.getActivity_name());
                    intent.putExtra("activity_click_posititon", position);
                    intent.putExtra("activity_list", totalList);
                    getActivity().startActivity(intent);
                }
            }
        });
        // Opens the ranking fragment for this activity id in a host activity.
        paike_info_check_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DefaultFragmentActivity.start(getActivity(),PaikeRankingFragment.class.getName(),actiyId);
            }
        });
        // The first podium slot opens the pager at index 0. Taps do nothing until at least one
        // entry is loaded.
        paike_info_rl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(totalList.size()>=1){
                    ContentModel model =totalList.get(0);
                    if (model.getState() == 2) {
                        Toast.makeText(getActivity(), "未通过", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (model == null) {
                        return;
                    }
                    Intent intent = new Intent(getActivity(), PagerActivity.class);
                    intent.putExtra("activity_type",(int)columnType);
                    intent.putExtra("activity_theme_id", actiyId);
                    intent.putExtra("activity_theme_name", model.getActivity_name());
                    intent.putExtra("activity_click_posititon", 0);
                    intent.putExtra("activity_list", totalList);
                    getActivity().startActivity(intent);
                }
            }
        });
        // The second podium slot opens index 1 and needs at least two loaded entries.
        paike_info_rl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(totalList.size()>=2) {
                    ContentModel model = totalList.get(1);
                    if (model.getState() == 2) {
                        Toast.makeText(getActivity(), "未通过", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (model == null) {
                        return;
                    }
                    Intent intent = new Intent(getActivity(), PagerActivity.class);
                    intent.putExtra("activity_type", (int)columnType);
                    intent.putExtra("activity_theme_id", actiyId);
                    intent.putExtra("activity_theme_name", model.getActivity_name());
                    intent.putExtra("activity_click_posititon", 1);
                    intent.putExtra("activity_list", totalList);
                    getActivity().startActivity(intent);
                    }
            }
        });
        // The third podium slot opens index 2 and needs at least three loaded entries.
        paike_info_rl3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(totalList.size()>=3){
                    ContentModel model =totalList.get(2);
                    if (model.getState() == 2) {
                        Toast.makeText(getActivity(), "未通过", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (model == null) {
                        return;
                    }
                    Intent intent = new Intent(getActivity(), PagerActivity.class);
                    intent.putExtra("activity_type",(int)columnType);
                    intent.putExtra("activity_theme_id", actiyId);
                    intent.putExtra("activity_theme_name", model.getActivity_name());
                    intent.putExtra("activity_click_posititon", 2);
                    intent.putExtra("activity_list", totalList);
                    getActivity().startActivity(intent);
                }
            }
        });

        // throttleFirst keeps the first tap and drops further taps for 2 seconds. A tap then needs
        // a logged-in user before permissions are checked and the camera screen opens.
        RxView.clicks(paike_info_image_button)
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        if (!mloginCheck.checkLogin()) {
                            return;
                        }
                        chekPessmison();
                    }
                });
    }
    /**
     * Sends two independent requests for actiyId: the activity info, which sets up the header, and
     * the stats, which fill the counters. Errors from both are ignored, so the views keep their
     * last values.
     */
    private void getActivtiyInfo(){
        activityCameApi.getActivtiyInfo(actiyId, new Observer<ActivityInfoEntry>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ActivityInfoEntry activityInfoEntry) {
                if (activityInfoEntry != null) {
                    // Stored for the camera screen, which receives it as "duration" from
                    // chekPessmison.
                    durationMaxLimit = activityInfoEntry.getVideo_upload_duration();
                    // The upload button is hidden for state 0, for state 2, or when user upload is
                    // disabled, and shown otherwise.
                    if(activityInfoEntry.getState() == 0 || activityInfoEntry.getState() == 2 || activityInfoEntry.isDisable_user_upload()) {
                        paike_info_image_button.setVisibility(View.GONE);
                    }else{
                        paike_info_image_button.setVisibility(View.VISIBLE);
                    }
                    Util.LoadThumebImage(paike_info_title_img,activityInfoEntry.getPoster_url(),null);
                    // State 1 and state 2 each have a badge image. Any other state leaves the
                    // badge as it was.
                    if (activityInfoEntry.getState() == 1) {
                        paike_info_state.setImageResource(R.mipmap.paike_info_acting);
                    }else if(activityInfoEntry.getState() == 2){
                        paike_info_state.setImageResource(R.mipmap.paike_info_actend);
                    }

                    // The three leading spaces separate the link from the intro text. The
                    // clickable and color spans both cover the whole string, so the spaces are
                    // tappable too.
                    SpannableString spString=new SpannableString("   查看规则");
                    spString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            Bundle bundle = new Bundle();
                            bundle.putString("content", activityInfoEntry.getRule());
                            // Opens the rule fragment, passing the rule text under "content".
                            DefaultFragmentActivity.start(getContext(), PaikeRuleFragment.class.getName(), bundle);
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setUnderlineText(false);
                        }
                    },0,spString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")),0,spString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // setText replaces the old text before the link is appended. A refresh
                    // therefore shows one link, not one more per refresh.
                    if(TextUtils.isEmpty( activityInfoEntry.getIntro())){
                        paike_info_intro.setText("");
                    }else {
                        paike_info_intro.setText(activityInfoEntry.getIntro());
                    }
                    paike_info_intro.append(spString);
                    // Without LinkMovementMethod the TextView does not pass taps to the
                    // ClickableSpan.
                    paike_info_intro.setMovementMethod(LinkMovementMethod.getInstance());

                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
        //GET数据统计ActivtiyInfo
        activityCameApi.getActivtiyStaticInfo(actiyId,3, new Observer<PaikeActInfoBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(PaikeActInfoBean paikeActInfoBean) {
                // At most three avatars are shown. Example: 5 users give 3 URLs, and 2 users give
                // 2 URLs.
                if (paikeActInfoBean != null) {
                    List<String> avatarUrls = new ArrayList<>();
                    for (int i = 0; i <(paikeActInfoBean.getUsers().size()>3?3:paikeActInfoBean.getUsers().size()); i++) {
                        avatarUrls.add(paikeActInfoBean.getUsers().get(i).getAvatar_url());
                    }
                    paike_info_flow.setUrls(avatarUrls);
                    // Video, like and play totals get fixed label prefixes, and the participant
                    // count gets a suffix.
                    paike_info_total_video.setText("视频:"+StringUtil.getNum10KString(paikeActInfoBean.getContent_count()));
                    paike_info_browse.setText("点赞:"+StringUtil.getNum10KString(paikeActInfoBean.getLike_count()));
                    paike_info_total_play.setText("播放:"+StringUtil.getNum10KString(paikeActInfoBean.getPlay_count()));
                    paike_info_canyu.setText(StringUtil.getNum10KString(paikeActInfoBean.getParticipant_count())+"人参与");
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }
    /**
     * The first boolean sent to the manager is true only for pages after the first, and false for
     * page 1.
     */
    private void getData(int page,long type) {
        if (page > 1) {
            activityManager.start(true, false, page,type);
        } else {
            activityManager.start(false, false, page,type);
        }
    }
    /**
     * Receives the manager's results. Its page checks read the page field, not the page the
     * request was sent with.
     */
    private DataRequest.DataCallback<ArrayList<ContentModel>> callback = new DataRequest.DataCallback<ArrayList<ContentModel>>() {
        @Override
        public void onSuccess(boolean isCached, ArrayList<ContentModel> modelList) {
            if (modelList != null && modelList.size() > 0) {
                // page is counted from 1. Page 1 replaces all state: totalList
                // keeps every item in server order, the first three go to the podium views, and
                // the rest go to mList for the grid.
                if (page == 1) {
                    totalList.clear();
                    totalList.addAll(modelList);
                    // Visibility is set from the full first page before the list is split.
                    setFirstThreeVisi(modelList);
                    ArrayList<ContentModel> arrayListTop3=new ArrayList<>();
                    // Example: 10 items put indices 0 to 2 on the podium and leave 7 for the grid;
                    // 2 items put both on the podium and leave the grid empty. totalList was
                    // filled before this split, so it keeps all items.
                    if (modelList.size() > 3) {
                        for (int i = 0; i < 3; i++) {
                            arrayListTop3.add(modelList.get(i));
                        }
                        for (int i = 0; i < 3; i++) {
                            modelList.remove(0);
                        }
                    }else {
                        arrayListTop3.addAll(modelList);
                        modelList.clear();
                    }
                    setFirstThreeItemData(arrayListTop3);
                    mList.clear();
                    mList.addAll(modelList);
                    actListAdapter.notifyDataSetChanged();
                    // resetNoMoreData allows load-more again after an earlier page reported no
                    // more data.
                    smart_refresh_layout.finishRefresh();
                    smart_refresh_layout.resetNoMoreData();
                } else {
                    // Later pages are appended to both lists in the same order, which keeps the p
                    // + 3 mapping between grid and totalList.
                    totalList.addAll(modelList);
                    mList.addAll(modelList);
                    actListAdapter.notifyDataSetChanged();
                    smart_refresh_layout.finishLoadMore();
                }

            } else {
                // An empty later page marks the end of the data.
                if (page > 1) {
                    smart_refresh_layout.finishLoadMoreWithNoMoreData();
                } else {
                    // An empty first page hides the podium and clears both lists, so a refresh to
                    // an empty activity leaves no old entries.
                    setFirstThreeVisi(modelList);
                    smart_refresh_layout.finishRefresh();
                    mList.clear();
                    totalList.clear();
                    actListAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onFail(ApiException e) {
            e.printStackTrace();
            onComplate();
        }
    };
    /**
     * Shows podium rows by entry count. 0 hides the first row; 1 keeps the second row invisible
     * but taking space; 2 shows both rows with the third slot invisible; 3 or more shows
     * everything.
     */
    public void setFirstThreeVisi(ArrayList<ContentModel> contentModels){
        if(contentModels == null || contentModels.isEmpty()) {
            paike_ranking_ll1.setVisibility(View.GONE);
        } else if(contentModels.size() == 1) {
            paike_ranking_ll1.setVisibility(View.VISIBLE);
            paike_ranking_ll2.setVisibility(View.INVISIBLE);
        } else if (contentModels.size() == 2){
            paike_ranking_ll1.setVisibility(View.VISIBLE);
            paike_ranking_ll2.setVisibility(View.VISIBLE);
            paike_info_rl3.setVisibility(View.INVISIBLE);
        } else {
            paike_ranking_ll1.setVisibility(View.VISIBLE);
            paike_ranking_ll2.setVisibility(View.VISIBLE);
            paike_info_rl3.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Fills podium slot i from list index i for up to three entries. Slots beyond the list size
     * are left untouched here. Returns without doing anything when the fragment is detached, since
     * Glide needs a live context.
     */
    public void setFirstThreeItemData(@Size(3)ArrayList<ContentModel> contentModels){
        if(getActivity() == null){
            return;
        }
        for (int i =0; i<contentModels.size();i++){
            if(i == 0){
                Glide.with(getContext()).load(contentModels.get(i).getCover_url()).placeholder(R.drawable.glide_default_image).error(R.drawable.glide_default_image).transform(new CenterCrop(getContext()), new GlideRoundTransform(getContext(), 5)).into(paike_info_bg_img1);
                // Concatenating with an empty string turns a null title into the text "null"
                // instead of passing null to setText.
                paike_info_text1.setText(""+contentModels.get(i).getTitle());
                paike_info_play1.setText(StringUtil.getNum10KString(contentModels.get(i).getView_count()));
                paike_info_zan1.setText(StringUtil.getNum10KString(contentModels.get(i).getLike_count())+"赞");
                if(!TextUtils.isEmpty(contentModels.get(i).getFlag_icon_url())) {
                    Glide.with(getContext()).load(contentModels.get(i).getFlag_icon_url()).into(paike_tank_flag1);
                }
            }else if(i == 1){
                Glide.with(getContext()).load(contentModels.get(i).getCover_url()).placeholder(R.drawable.glide_default_image).error(R.drawable.glide_default_image).transform(new CenterCrop(getContext()), new GlideRoundTransform(getContext(), 5)).into(paike_info_bg_img2);
                paike_info_text2.setText(""+contentModels.get(i).getTitle());
                paike_info_play2.setText(StringUtil.getNum10KString(contentModels.get(i).getView_count()));
                paike_info_zan2.setText(StringUtil.getNum10KString(contentModels.get(i).getLike_count())+"赞");
                if(!TextUtils.isEmpty(contentModels.get(i).getFlag_icon_url())) {
                    Glide.with(getContext()).load(contentModels.get(i).getFlag_icon_url()).into(paike_tank_flag2);
                }
            }else if(i == 2){
                Glide.with(getContext()).load(contentModels.get(i).getCover_url()).placeholder(R.drawable.glide_default_image).error(R.drawable.glide_default_image).transform(new CenterCrop(getContext()), new GlideRoundTransform(getContext(), 5)).into(paike_info_bg_img3);
                paike_info_text3.setText(""+contentModels.get(i).getTitle());
                paike_info_play3.setText(StringUtil.getNum10KString(contentModels.get(i).getView_count()));
                paike_info_zan3.setText(StringUtil.getNum10KString(contentModels.get(i).getLike_count())+"赞");
                if(!TextUtils.isEmpty(contentModels.get(i).getFlag_icon_url())) {
                    Glide.with(getContext()).load(contentModels.get(i).getFlag_icon_url()).into(paike_tank_flag3);
                }
            }
        }
    }

    public void onComplate() {
        // A failed request finishes whichever indicator page shows is active; on load-more
        // failure page steps back, so the next load-more asks for the same page again.
        if (page == 1) {
            smart_refresh_layout.finishRefresh();
        } else {
            page--;
            smart_refresh_layout.finishLoadMore();
        }
    }
    /**
     * Does nothing while the checker is null. With missing permissions it opens the permission
     * screen; otherwise it opens the camera tab fragment with the activity id, the community flag
     * false and the duration limit.
     */
    private void chekPessmison() {
        if (mPermissionsChecker != null) {
            // 缺少权限时, 进入权限配置页面
            if (mPermissionsChecker.lacksPermissions(ActivityFragment.PERMISSIONS)) {
                startPermissionsActivity();
            } else {
                Bundle bundle = new Bundle();
                bundle.putLong("id", actiyId);
                bundle.putBoolean("isCommunity",false);
                bundle.putInt("duration", durationMaxLimit);
                DefaultFragmentActivity.start(getContext(), AcvityCameraTabFragment.class.getName(), bundle);
            }
        }
    }

    /**
     * Starts the permission screen with request code 2 and the same permission list the check
     * used, if the fragment is still attached.
     */
    private void startPermissionsActivity() {
        if(getActivity() != null){
            PermissionsActivity.startActivityForResult(getActivity(), 2, ActivityFragment.PERMISSIONS);
        }
    }
    /**
     * Listens on RxBus for Intent events and handles them on the main thread, so the reload can
     * touch views. The subscription lives until onDestroy.
     */
    private void initAction() {
        updateListSubscription = RxBus.getInstance()
                .toObserverable(Intent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Intent>() {
                    @Override
                    public void accept(Intent intent) {
                        // Any intent with this action reloads page 1 of the current tab.
                        if (intent.getAction().equals("com.ds.app.util.Rx_PAIKE_UPDATE_MSG")) {
                            // page is reset before the request so the callback treats the result
                            // as a first page and replaces the lists.
                            page = 1;
                            getData(1,columnType);
                        }
                    }
                });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (updateListSubscription != null) {
            updateListSubscription.dispose();
        }
    }
}
