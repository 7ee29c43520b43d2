/*
 * Renders a list of CMS content entries as ListView rows in eleven layouts and drives one shared
 * inline video player that belongs to the hosting activity. Entries come in through update,
 * insertAd, insertAdware or a Bundle restore. getItemViewType maps each entry's show type to a
 * layout, and getView inflates or reuses a per-layout holder and binds the entry to it. The
 * scroll, dynamic and banner rows take their content from ColumnBasicListManager lists rather than
 * from the entry itself. A play tap runs autoPlayVideoInfo, which resolves the stream URL off the
 * main thread and then calls playVideo; playVideo moves the player into the tapped row and records
 * that row in playVideoIndex and in the player's tag, and stopPlay reverses this.
 */
package com.ds.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrenia.core.common.Util.Util;
import com.norrenia.core.common.act.WhiteTopBarActivity;
import com.norrenia.core.common.view.CircleButton;
import com.norrenia.core.common.view.ImagTopView;
import com.norrenia.core.common.view.banner.BannerDataHelper;
import com.norrenia.core.common.view.banner.BannerItem;
import com.norrenia.core.common.view.banner.BaseBanner;
import com.norrenia.core.common.view.banner.SimpleImageBanner;
import com.norrenia.core.img.GlideRoundTransform;
import com.norrenia.core.rx.RxBus;
import com.norrenia.lzcms.liveroom.AbsVideoScreenSwitchActivity;
import com.norrenia.lzcms.liveroom.fragment.BaseAndroidWebFragment;
import com.norrenia.lzcms.liveroom.util.StringUtil;
import com.norrenia.lzcms.liveroom.view.adwareVIew.VideoAdwarePlayView;
import com.norrenia.procamera.act.PagerActivity;
import com.norrenia.procamera.model.ContentModel;
import com.norrenia.videoijkplayer.NetChecker;
import com.ds.app.App;
import com.ds.app.R;
import com.ds.app.business.ColumnBasicListManager;
import com.ds.app.business.IGetPriseManager;
import com.ds.app.business.NewsDatailHelper;
import com.ds.app.fragment.HeadLinePtrFragment;
import com.ds.app.fragment.PaikeHotFragmentChose;
import com.ds.app.model.ColumnCmsEntry;
import com.ds.app.model.ContentCmsEntry;
import com.ds.app.model.ContentCmsInfoEntry;
import com.ds.app.model.LiveInfo;
import com.ds.app.model.PraistmpType;
import com.ds.app.util.UtilHelp;
import com.ds.datacolleciton.DataCollectionManager;
import com.ds.datacolleciton.constant.Constants;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

//图文样式，视频样式，图集样式
// 热门视频，live,广告
public class ListViewAdapter extends BaseAdapter {
    /**
     * Bundle key shared by init and saveInstanceState. Both must use the same key so that a list
     * saved before recreation is found again.
     */
    private final String STATE_LIST = "ListAdapter.mlist";
    /**
     * The list behind every position the ListView asks for. update(list, false) and init store the
     * given list object itself, and getData returns this same object, so changes a caller makes
     * through either reference show up here.
     */
    private ArrayList<ContentCmsEntry> items = new ArrayList<>();
    public LayoutInflater inflater;
    /**
     * Screen width in pixels, read once in the constructor. The derived pixel sizes below are also
     * fixed at construction time and are reused when building thumbnail query strings and layout
     * params.
     */
    private int screen;
    private int dpVideo_width;
    private int dpVideo_heigth;
    private int dpNews_width;
    private int dpNews_height;
    private int dpGroup_width;
    private int dpGroup_height;
    private int dpAd_width;
    private int dpad_heigth;
    private NewsDatailHelper newsHelper;
    /**
     * Becomes true after update or a successful init. saveInstanceState writes the list only while
     * this is true, so an adapter that was never filled saves nothing.
     */
    public boolean bInit = false;
    Context mContext = null;
    /**
     * Position of the row that currently holds the inline player, or -1 when none does. playVideo
     * sets it from the holder's pos, and stopPlay resets it.
     */
    int playVideoIndex = -1;

    /**
     * Converts entries into BannerItems for the column banner. The image comes from the poster
     * URL, or from the first thumbnail when the poster is null or empty; the title is copied
     * unchanged.
     */
    private BannerDataHelper bannerDataHelper = new BannerDataHelper<ContentCmsEntry>() {
        @Override
        public BannerItem changeToBannerItem(ContentCmsEntry data) {
            BannerItem bannerItem = new BannerItem();
            String poster_url = data.getPoster_url();
            // Example: poster "" and thumbnails [a, b] gives imgUrl a. When the poster is empty
            // and there are no thumbnails, the empty or null poster value is kept.
            if ((poster_url == null || TextUtils.isEmpty(poster_url)) && data.getThumbnail_urls() != null && data.getThumbnail_urls().size() > 0) {
                poster_url = data.getThumbnail_urls().get(0);
            }
            bannerItem.imgUrl = poster_url;
            bannerItem.title = data.getTitle();
            return bannerItem;
        }
    };

    public int getPlayVideoIndex() {
        return playVideoIndex;
    }

    public void setPlayVideoIndex(int playVideoIndex) {
        this.playVideoIndex = playVideoIndex;
    }

    public void init(Bundle savedInstanceState) {
        // savedInstanceState must be non-null because it is read without a check. If nothing was
        // stored under the key, the list and bInit are left as they were.
        ArrayList<ContentCmsEntry> savedItems = (ArrayList<ContentCmsEntry>) savedInstanceState.getSerializable(this.STATE_LIST);
        if (savedItems != null) {
            this.items = savedItems;
            // The list reference was swapped, so the ListView must be told to rebind all rows
            // before bInit marks the adapter as filled.
            notifyDataSetChanged();
            this.bInit = true;
        }
    }

    public List<ContentCmsEntry> getData() {
        return items;
    }

    public void SetInitStatus(boolean bInit) {
        this.bInit = bInit;
    }

    public void saveInstanceState(Bundle outState) {
        // Writes the list only after the adapter has been filled, so restoring later through init
        // finds either a real list or no entry at all.
        if (bInit)
            outState.putSerializable(this.STATE_LIST, this.items);
    }

    public boolean isInited() {
        return bInit;
    }


    /**
     * With insert true the new entries are appended to the current list. With insert false the
     * given list replaces it by reference. Both paths set bInit and redraw the list.
     */
    public void update(ArrayList<ContentCmsEntry> items, boolean insert) {
        this.bInit = true;
        if (insert && this.items != null)
            this.items.addAll(items);
        else
            this.items = items;
        notifyDataSetChanged();
    }

    public void clear() {
        // Empties the list in place and leaves bInit set, so a later saveInstanceState stores an
        // empty list.
        this.items.clear();
        notifyDataSetChanged();
    }

    /**
     * Inserts item before the pos-th non-"adtype" entry, so ads already in the list are not
     * counted. Trace with items [N, A, N, N] (A is adtype) and pos 3: the index steps 1, 2, 3
     * while j reaches 2 = pos-1, and the item lands at index 3. The list must be non-empty with
     * pos below its size. Neither this method nor insertAdware calls notifyDataSetChanged, so the
     * caller has to do that.
     */
    public void insertAd(int pos, ContentCmsEntry item) {
        if (item == null)
            return;
        if (items != null && !items.isEmpty() && pos < items.size()) {
            try {
                int j = 0;
                int index = 0;
                // The loop reads items.get(index) before checking bounds. If the ads make the
                // count run past the end, get throws and the catch below leaves the list
                // unchanged.
                while (true) {
                    ContentCmsEntry cmsEntry = items.get(index);
                    if (j == pos - 1) {
                        break;
                    }
                    if (!TextUtils.equals(cmsEntry.getType(), "adtype")) {
                        j++;
                    }
                    index++;
                    if (j >= pos) {
                        index = j;
                        break;
                    }
                }

                if (index < items.size()) {
                    ContentCmsEntry cmsEntry = items.get(index);
                    if (cmsEntry != null) {
                        // The item is added only if both its id and its type differ from the entry
                        // currently at the target index. This keeps it from being placed in front
                        // of the same entry or one of its own type.
                        if (cmsEntry.getId() != item.getId() && !TextUtils.equals(cmsEntry.getType(), item.getType())) {
                            this.items.add(index, item);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Precomputes image sizes. Video and ad widths are the screen width minus 26dp. The group cell
     * width is (screen - 60) / 3 in raw pixels, so a 1080 px screen gives 340 px cells. Heights
     * are fixed dp values converted to pixels.
     */
    public ListViewAdapter(Context cxt) {
        inflater = LayoutInflater.from(cxt);
        mContext = cxt;
        screen = UtilHelp.getScreenWidth(mContext);
        dpVideo_width = screen - Util.dp2px(mContext, 26);
        dpVideo_heigth = Util.dp2px(mContext, 204f);
        dpNews_width = Util.dp2px(mContext, 107f);
        dpNews_height = Util.dp2px(mContext, 70f);
        dpGroup_width = (screen - 30 * 2) / 3;
        dpGroup_height = Util.dp2px(mContext, 70f);
        dpAd_width = screen - Util.dp2px(mContext, 26);
        dpad_heigth = Util.dp2px(mContext, 118f);
        // The detail helper opens entry pages and gives access to the content API that
        // autoPlayVideoInfo and the ad click handler use.
        newsHelper = new NewsDatailHelper(mContext);
    }

    /**
     * Tears down inline playback. It resets the index, then stops, releases and detaches the host
     * player. The row recorded in the player's tag by playVideo gets its overlay, thumbnail and
     * play icon back. Nothing happens to the player when the host activity does not provide one.
     */
    public void stopPlay() {
        playVideoIndex = -1;
        if (getVideoPlyer() != null) {
            getVideoPlyer().stop();
            getVideoPlyer().release();
            removeVideoPlayer();
            if (getVideoPlyer().getTag() != null) {
                // The tag is always a Videoholder or LiveHolder, because playVideo is the only
                // place that sets it, so the cast matches whatever was stored.
                ListViewAdapter.Videoholder attachedHolder = (ListViewAdapter.Videoholder) getVideoPlyer().getTag();
                if (attachedHolder != null) {
                    attachedHolder.forgrondlay.setVisibility(View.VISIBLE);
                    if (attachedHolder.thumbnailImageView != null) {
                        attachedHolder.thumbnailImageView.setVisibility(View.VISIBLE);
                    }
                    if (attachedHolder.btnplay != null) {
                        attachedHolder.btnplay.setImageResource(R.drawable.icon_list_play);
                        attachedHolder.btnplay.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getViewTypeCount() {
        // The ListView keeps a separate recycle pool per type, so this count must be greater than
        // every value getItemViewType returns (0 to 10 here).
        return TYPE_COUNT;
    }

    @Override
    public Object getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it shifts whenever entries are inserted or removed.
        return position;
    }

    //增加主页广告
    public void insertAdware(ContentCmsEntry entry, int index) {
        // Adds the entry only at an existing index. An index equal to the size, which would
        // append, is ignored, as is any index on an empty list. The list is not redrawn here.
        if (items != null && !items.isEmpty() && index < items.size()) {
            items.add(index, entry);
        }

    }

    /**
     * Row layout ids returned by getItemViewType. They must stay contiguous from 0 to TYPE_COUNT -
     * 1 for the ListView's recycling.
     */
    final static private int TYPE_NEWS = 0;
    final static private int TYPE_VIDEO = 1;
    final static private int TYPE_ACTIVIRY = 2;
    final static private int TYPE_GROUP = 3;
    final static private int TYPE_AD = 4;
    final static private int TYPE_LIVE = 5;
    final static private int TYPE_SCROLL = 6;
    final static private int TYPE_SPEICAL = 7;
    final static private int TYPE_DYNSIC = 8;
    final static private int TYPE_BANNER_COLUMN = 9;
    final static private int TYPE_PAIKE_HOT = 10;
    final static private int TYPE_COUNT = 11;

    @Override
    public int getItemViewType(int position) {
        // Maps the entry's show type to a layout. 1 is news, 2 video, 5 text-only, 4 and 8
        // multi-photo, 3 and 9 live, 6 and 7 large ad, 10 hot-video scroll, 11 special topic, 12
        // dynamic icons, 13 banner column and 14 hot paike. Any other value falls back to the news
        // layout, so an unknown show type still renders.
        ContentCmsEntry cmsEntry = items.get(position);
        int type = TYPE_NEWS;
        if (cmsEntry.getShowType() == 1) {
            type = TYPE_NEWS;
        } else if (cmsEntry.getShowType() == 2) {
            type = TYPE_VIDEO;
        } else if (cmsEntry.getShowType() == 5) {
            type = TYPE_ACTIVIRY;
        } else if (cmsEntry.getShowType() == 4 || cmsEntry.getShowType() == 8) {
            type = TYPE_GROUP;
        } else if (cmsEntry.getShowType() == 3 || cmsEntry.getShowType() == 9) {
            type = TYPE_LIVE;
        } else if (cmsEntry.getShowType() == 6 || cmsEntry.getShowType() == 7) {
            type = TYPE_AD;
        } else if (cmsEntry.getShowType() == 10) {
            type = TYPE_SCROLL;
        } else if (cmsEntry.getShowType() == 11) {
            type = TYPE_SPEICAL;
        } else if (cmsEntry.getShowType() == 12) {
            type = TYPE_DYNSIC;
        } else if (cmsEntry.getShowType() == 13) {
            type = TYPE_BANNER_COLUMN;
        } else if (cmsEntry.getShowType() == 14) {
            type = TYPE_PAIKE_HOT;
        }
        return type;
    }

    /**
     * Holder shared by several layouts. Each layout fills only the views it has and leaves the
     * rest null, which is why checkAdware null-checks every field it touches. pos and item are
     * reset on every bind because convert views are recycled.
     */
    public class ViewHolder {
        public TextView titleTextView;
        public ImageView thumbnailImageView;
        public TextView ctimeTextView;
        public TextView commentNumberTextView;
        public int pos;
        public ContentCmsEntry item;
        public TextView publicNickTextView;
        public ImageButton btnplay;
        public ImageView mark;
        public TextView textVideoDuration;
        public ImageView adMark;
        public TextView sourceView;
        public ImageView iv_space_item_big;
        public TextView zhuantiCheck;
        public LinearLayout shadowLl;
        public RelativeLayout specialDetailRl;
        public LinearLayout special_detail_ll;
        public RelativeLayout rl_special_item_one_img_pic;
        public ImageView iv_special_item_one_pic;
        public LinearLayout relayoutArea;
        public ImageView iv_special_item_multiple_a;
        public ImageView iv_special_item_multiple_b;
        public ImageView iv_special_item_multiple_c;
        public LinearLayout playMarkLl;
        public TextView playLength;
    }

    public VideoAdwarePlayView getVideoPlyer() {
        // The player lives in the hosting activity, not in any row, so one instance is moved
        // between rows. Outside that activity type this returns null and every playback helper
        // skips or depends on it.
        if (mContext instanceof AbsVideoScreenSwitchActivity) {
            return ((AbsVideoScreenSwitchActivity) mContext).getVideoPlayer();
        }
        return null;
    }

    private void addVideoPlayerToContainer(VideoAdwarePlayView player, FrameLayout videoContainer) {
        videoContainer.setVisibility(View.VISIBLE);
        // The player is re-parented only when slot 0 is not already a player. removeVideoPlayer
        // runs first because Android refuses to add a view that still has a parent.
        if (videoContainer != null && (videoContainer.getChildAt(0) == null || !(videoContainer.getChildAt(0) instanceof VideoAdwarePlayView))) {//防止view重复添加
            removeVideoPlayer();
            videoContainer.addView(player, 0);
        }
    }

    private void removeVideoPlayer() {
        if (getVideoPlyer() != null) {
            // Detaches the player from whichever row container currently holds it, so it can be
            // added to a different one.
            ViewGroup parent = (ViewGroup) getVideoPlyer().getParent();
            if (parent != null) {
                parent.removeView(getVideoPlyer());
            }
        }
    }

    /**
     * Switches a row between ad and normal presentation. Types "ad" and "adtype" hide the view
     * count, the time and the play button, and show the ad mark. For other types the counters
     * reappear, and the play button is shown only for "video" and "show" entries.
     */
    public void checkAdware(ContentCmsEntry entry, ViewHolder holder) {
        if (entry == null) {
            return;
        }
        boolean bAdware = TextUtils.equals(entry.getType(), "ad") || TextUtils.equals(entry.getType(), "adtype");
        if (holder.commentNumberTextView != null) {
            holder.commentNumberTextView.setVisibility(bAdware ? View.GONE : View.VISIBLE);
        }
        if (holder.adMark != null) {
            holder.adMark.setVisibility(bAdware ? View.VISIBLE : View.GONE);
        }
        if (holder.ctimeTextView != null) {
            holder.ctimeTextView.setVisibility(bAdware ? View.GONE : View.VISIBLE);
        }
        if (!bAdware) {
            if (TextUtils.equals(entry.getType(), "video") || TextUtils.equals(entry.getType(), "show")) {
                if (holder.btnplay != null) {
                    holder.btnplay.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (holder.btnplay != null) {
                holder.btnplay.setVisibility(View.GONE);
            }
        }

    }

    public void checkBanner(ContentCmsEntry entry, TextView ctimeTextView) {
        if (entry == null) {
            return;
        }
        // The time view's parent is the metadata strip. Banner entries hide the whole strip. Other
        // entries keep the strip but hide only the time.
        View parent = (View) ctimeTextView.getParent();
        if (TextUtils.equals(entry.getType(), "banner")) {
            parent.setVisibility(View.GONE);
        } else {
            parent.setVisibility(View.VISIBLE);
            ctimeTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The ListView hands back only convert views of the same type, so each branch can cast the
        // tag to the holder class it created. Each branch inflates and wires listeners once, when
        // convertView is null, and rebinds item, pos and content on every call.
        final int nType = getItemViewType(position);
        if (nType == TYPE_PAIKE_HOT) {
            PaikeHotholder paikeHothohlder;
            if (convertView == null) {
                PaikeHotholder holder = new PaikeHotholder();
                convertView = inflater.inflate(R.layout.news_paike_hot_list_item, null);
                holder.recycler_paike_hot = convertView.findViewById(R.id.recycler_paike_hot);
                holder.tv_paike_hot_more = convertView.findViewById(R.id.tv_paike_hot_more);
                holder.tv_paike_hot_title = convertView.findViewById(R.id.tv_paike_hot_title);
                holder.item = items.get(position);
                convertView.setTag(holder);
                paikeHothohlder = holder;
            } else {
                paikeHothohlder = (PaikeHotholder) convertView.getTag();
            }
            // The hot list is read fresh from the entry on each bind. When it is null or empty the
            // row is not rebound, and the title, button and list keep whatever they showed before.
            paikeHothohlder.paikeHot = items.get(position).getHotPaikeList();
            if (paikeHothohlder.paikeHot != null && paikeHothohlder.paikeHot.size() > 0) {
                paikeHothohlder.tv_paike_hot_title.setText(items.get(position).getHotPaikeTitle());

                // The "more" tap posts an event on the shared RxBus instead of navigating here.
                // Whatever subscribes to PaikeHotFragmentChose decides what to show.
                paikeHothohlder.tv_paike_hot_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RxBus.getInstance().post(new PaikeHotFragmentChose());
                    }
                });

                // Only the first getHotPaikeNum() items are shown. That number must not exceed the
                // list size, or subList throws. A new inner adapter is built on every bind.
                BaseQuickAdapter<ContentModel, BaseViewHolder> hotPaikeAdapter = new BaseQuickAdapter<ContentModel, BaseViewHolder>(R.layout.item_main_hot_paike, paikeHothohlder.paikeHot.subList(0, items.get(position).getHotPaikeNum())) {
                    @Override
                    protected void convert(BaseViewHolder helper, final ContentModel item) {
                        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        helper.itemView.setLayoutParams(layoutParams);
                        ImageView iv = helper.getView(R.id.paike_info_item_bg);
                        Glide.with(mContext).load(item.getCover_url())
                                .placeholder(R.drawable.glide_default_image)
                                .error(R.drawable.glide_default_image)
                                .transform(new CenterCrop(mContext), new GlideRoundTransform(mContext, 5)).into(iv);
                        helper.setText(R.id.paike_info_item_text, item.getTitle());
                        helper.setText(R.id.paike_info_item_paly, StringUtil.getNum10KString(item.getView_count()) + "");
                        helper.setText(R.id.paike_info_item_zan, StringUtil.getNum10KString(item.getLike_count()) + "\u8d5e");
                        ImageView flag = helper.getView(R.id.paike_info_item_flag);
                        if (!TextUtils.isEmpty(item.getFlag_icon_url())) {
                            Glide.with(mContext).load(item.getFlag_icon_url()).into(flag);
                        }
                    }
                };
                final PaikeHotholder finalPaikeHotholder = paikeHothohlder;
                hotPaikeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                        // The click position indexes the full list, which matches the shown
                        // sublist because the sublist starts at 0. The whole list and the tapped
                        // position are passed on so the pager can open at that item.
                        ContentModel model = finalPaikeHotholder.paikeHot.get(position);
                        Intent intent = new Intent(mContext, PagerActivity.class);
                        intent.putExtra("activity_type", 1);
                        intent.putExtra("activity_theme_id", model.getActivity_id());
                        intent.putExtra("activity_theme_name", model.getActivity_name());
                        intent.putExtra("activity_click_posititon", position);
                        intent.putExtra("activity_list", finalPaikeHotholder.paikeHot);
                        mContext.startActivity(intent);
                    }
                });
                paikeHothohlder.recycler_paike_hot.setAdapter(hotPaikeAdapter);
                // The layout manager is set on every bind; it makes the recycler scroll
                // horizontally.
                paikeHothohlder.recycler_paike_hot.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            }
        } else if (nType == TYPE_NEWS) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.news_news_list_item, null);
                holder.titleTextView = (TextView) convertView.findViewById(R.id.news_list_item_title);
                holder.thumbnailImageView = (ImageView) convertView.findViewById(R.id.news_news_list_item_image);
                holder.sourceView = (TextView) convertView.findViewById(R.id.news_list_item_source_tx);
                holder.ctimeTextView = (TextView) convertView.findViewById(R.id.news_list_item_time);
                holder.commentNumberTextView = (TextView) convertView.findViewById(R.id.news_list_item_command_tx);
                holder.publicNickTextView = (TextView) convertView.findViewById(R.id.item_public_nick);
                holder.mark = (ImageView) convertView.findViewById(R.id.play_mark);
                holder.adMark = (ImageView) convertView.findViewById(R.id.ad_icon);
                holder.textVideoDuration = (TextView) convertView.findViewById(R.id.text_video_duration);
                holder.item = items.get(position);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.item = items.get(position);
            holder.pos = position;
            // publish_time holds seconds and is widened to long before multiplying by 1000. A
            // value such as 1,600,000,000 would overflow int when multiplied by 1000.
            holder.ctimeTextView.setText(UtilHelp.getTimeFormatText("yyyy-MM-dd", (long) holder.item.getPublish_time() * 1000));
            // Titles whose id is marked read in the news praise token are drawn grey, and all
            // others dark. The id is cast to int for that lookup.
            if (IGetPriseManager.getInstance().getProseToken(PraistmpType.PRISE_NEWS).isRead((int) holder.item.getId())) {
                holder.titleTextView.setTextColor(Color.parseColor("#ffadadad"));
            } else {
                holder.titleTextView.setTextColor(Color.parseColor("#ff212121"));
            }
            checkAdware(holder.item, holder);
            // The duration label and mark show only for entries containing a video.
            if (holder.item.isContainVideo()) {
                holder.mark.setVisibility(View.VISIBLE);
                if (holder.textVideoDuration != null) {
                    holder.textVideoDuration.setText(UtilHelp.getFormatMinute(holder.item.getVideoDuration()));
                    holder.textVideoDuration.setVisibility(View.VISIBLE);
                }
            } else {
                holder.mark.setVisibility(View.GONE);
                if (holder.textVideoDuration != null) {
                    holder.textVideoDuration.setVisibility(View.GONE);
                }
            }
            holder.titleTextView.setText(holder.item.getTitle());
            // The view count is shown followed by a fixed text suffix; the same pattern is used by
            // the other row types.
            holder.commentNumberTextView.setText(holder.item.getView_count() + "\u6d4f\u89c8");
            // The entry's source is preferred as the byline. Without one, the publisher nickname
            // is passed through checkStingText instead.
            if (TextUtils.isEmpty(holder.item.getSource())) {
                holder.publicNickTextView.setText(StringUtil.checkStingText(holder.item.getPublisher_nickname()));
            } else {
                holder.publicNickTextView.setText(holder.item.getSource());
            }

            String path = "";
            if (holder.item.getThumbnail_urls() != null && !holder.item.getThumbnail_urls().isEmpty()) {
                // Only the first thumbnail is used, with the target size in pixels appended as a
                // query. For example, "a.jpg" with 321 x 210 becomes "a.jpg?w=321&h=210&s=0". With
                // no thumbnails, an empty path is passed to the loader.
                path = holder.item.getThumbnail_urls().get(0).toString() + "?w=" + dpNews_width + "&h=" + dpNews_height + "&s=0";
            }
            Util.LoadThumebImage(holder.thumbnailImageView, path, null);
        } else if (nType == TYPE_VIDEO) {
            Videoholder holder = null;
            if (convertView == null) {
                holder = new Videoholder();
                convertView = inflater.inflate(R.layout.news_video_list_hsrocll_item, null);
                holder.thumbnailImageView = convertView.findViewById(R.id.item_img);
                holder.titleTextView = (TextView) convertView.findViewById(R.id.news_list_item_title);
                holder.ctimeTextView = (TextView) convertView.findViewById(R.id.item_create_time);
                holder.videoContainer = (FrameLayout) convertView.findViewById(R.id.video_container);
                holder.forgrondlay = (RelativeLayout) convertView.findViewById(R.id.forground_bank);
                holder.commentNumberTextView = (TextView) convertView.findViewById(R.id.item_commeanuder_tx);
                holder.publicNickTextView = (TextView) convertView.findViewById(R.id.item_public_nick);
                holder.adMark = (ImageView) convertView.findViewById(R.id.ad_icon);
                holder.textVideoDuration = (TextView) convertView.findViewById(R.id.text_video_duration);
                holder.btnplay = (ImageButton) convertView.findViewById(R.id.item_video_mark);
                // The listener is attached once, when the row is created. It reads the holder back
                // from the button's tag, and that holder is rebound on each getView, so a tap
                // always plays the entry the row currently shows.
                holder.btnplay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Videoholder holder = (Videoholder) v.getTag();
                        if (holder != null) {
                            autoPlayVideoInfo(holder);
                        }
                    }
                });
                convertView.setTag(holder);
                // Tagging the button, the overlay and the container with the holder lets listeners
                // and the player's tag lead back to the row's views.
                holder.btnplay.setTag(holder);
                holder.forgrondlay.setTag(holder);
                holder.videoContainer.setTag(holder);
            } else {
                holder = (Videoholder) convertView.getTag();
            }
            holder.item = items.get(position);
            holder.pos = position;
            holder.titleTextView.setText(holder.item.getTitle());
            holder.ctimeTextView.setText(UtilHelp.getTimeFormatText("yyyy-MM-dd", (long) holder.item.getPublish_time() * 1000));
            checkAdware(holder.item, holder);
            // Only "video" entries get a play button. The duration label is updated only when the
            // entry also reports that it contains a video.
            if (TextUtils.equals(holder.item.getType(), "video")) {
                holder.btnplay.setVisibility(View.VISIBLE);
                if (holder.item.isContainVideo() && holder.textVideoDuration != null) {
                    holder.textVideoDuration.setText(UtilHelp.getFormatMinute(holder.item.getVideoDuration()));
                    holder.textVideoDuration.setVisibility(View.VISIBLE);
                }
            } else {
                holder.btnplay.setVisibility(View.GONE);
                if (holder.textVideoDuration != null) {
                    holder.textVideoDuration.setVisibility(View.GONE);
                }
            }
            if (IGetPriseManager.getInstance().getProseToken(PraistmpType.PRISE_NEWS).isRead((int) holder.item.getId())) {
                holder.titleTextView.setTextColor(Color.parseColor("#ffadadad"));
            } else {
                holder.titleTextView.setTextColor(Color.parseColor("#ff212121"));
            }
            holder.commentNumberTextView.setText(holder.item.getView_count() + "\u6d4f\u89c8");

            if (TextUtils.isEmpty(holder.item.getSource())) {
                holder.publicNickTextView.setText(StringUtil.checkStingText(holder.item.getPublisher_nickname()));
            } else {
                holder.publicNickTextView.setText(holder.item.getSource());
            }
            String path = "";
            List<String> paths = holder.item.getThumbnail_urls();
            if (paths != null && !paths.isEmpty()) {
                path = paths.get(0).toString() + "?w=" + dpVideo_width + "&h=" + dpVideo_heigth + "&s=0";
            }
            Util.LoadThumebImage(holder.thumbnailImageView, path, null);
        } else if (nType == TYPE_GROUP) {
            Multphotoholder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.news_item_multphotos, null);
                holder = new Multphotoholder();
                holder.titleTextView = (TextView) convertView.findViewById(R.id.news_list_item_title);
                holder.thumbnailImageView = (ImageView) convertView.findViewById(R.id.news_news_list_item_image);
                holder.ctimeTextView = (TextView) convertView.findViewById(R.id.item_create_time);
                holder.commentNumberTextView = (TextView) convertView.findViewById(R.id.news_list_command_time);
                holder.publicNickTextView = (TextView) convertView.findViewById(R.id.item_public_nick);
                holder.relayoutArea = (LinearLayout) convertView.findViewById(R.id.news_list_iamgelayout);
                holder.adMark = (ImageView) convertView.findViewById(R.id.ad_icon);
                // The three image cells are built once per inflated row and kept as child 0 of
                // relayoutArea. The bind code below then only reloads images into them.
                LinearLayout linearMain = new LinearLayout(mContext);
                linearMain.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams layparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                linearMain.setLayoutParams(layparams);
                for (int i = 0; i < 3; ++i) {
                    ImageView imgview = new ImageView(mContext);
                    imgview.setBackgroundColor(mContext.getResources().getColor(R.color.img_default_bankgrond_color));
                    // The cell width comes from dpGroup_width. The 10 in the margin is raw
                    // pixels, not dp.
                    LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(dpGroup_width, dpGroup_height);
                    imgParams.setMargins(0, 0, 10, 0);
                    imgview.setLayoutParams(imgParams);
                    imgview.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    linearMain.addView(imgview, i);
                }
                holder.relayoutArea.addView(linearMain);
                holder.item = items.get(position);
                convertView.setTag(holder);
            } else {
                holder = (Multphotoholder) convertView.getTag();
            }
            holder.item = items.get(position);
            holder.pos = position;
            holder.titleTextView.setText(holder.item.getTitle());
            if (IGetPriseManager.getInstance().getProseToken(PraistmpType.PRISE_NEWS).isRead((int) holder.item.getId())) {
                holder.titleTextView.setTextColor(Color.parseColor("#ffadadad"));
            } else {
                holder.titleTextView.setTextColor(Color.parseColor("#ff212121"));
            }
            checkAdware(holder.item, holder);
            holder.ctimeTextView.setText(UtilHelp.getTimeFormatText("yyyy-MM-dd", (long) holder.item.getPublish_time() * 1000));
            holder.commentNumberTextView.setText(holder.item.getView_count() + "\u6d4f\u89c8");
            if (TextUtils.isEmpty(holder.item.getSource())) {
                holder.publicNickTextView.setText(StringUtil.checkStingText(holder.item.getPublisher_nickname()));
            } else {
                holder.publicNickTextView.setText(holder.item.getSource());
            }
            LinearLayout linearChilsLayout = (LinearLayout) holder.relayoutArea.getChildAt(0);
            // thumbUrls holds up to three URLs, padded with "" for missing ones. path joins the
            // URLs with commas. For example, 2 URLs a and b give "a,b", while 5 URLs give "a,b,c,"
            // because the comma test compares against the full count.
            String[] thumbUrls = {"", "", ""};
            String path = "";
            if (holder.item.getThumbnail_urls() != null && !holder.item.getThumbnail_urls().isEmpty()) {
                int urlCount = holder.item.getThumbnail_urls().size();
                for (int i = 0; i < 3; ++i) {
                    if (i < urlCount) {
                        thumbUrls[i] = holder.item.getThumbnail_urls().get(i).toString();
                        path += thumbUrls[i];
                        if (i != urlCount - 1) {
                            path += ",";
                        }
                    }
                }
            }
            // Each cell is tagged with the joined path and with its own index, or -1 when it has
            // no URL. Anything that reads these tags can then tell which picture was tapped and
            // whether it exists.
            for (int i = 0; i < linearChilsLayout.getChildCount(); ++i) {
                ImageView imgview = (ImageView) linearChilsLayout.getChildAt(i);
                imgview.setTag(R.id.tag_hedlinegroup_path, path);
                Util.LoadThumebImage(imgview, thumbUrls[i] + "?w=" + dpGroup_width + "&h=" + dpGroup_height + "&s=0", null);
                if (TextUtils.isEmpty(thumbUrls[i])) {
                    imgview.setTag(R.id.tag_hedlinegroup_pos, -1);
                } else {
                    imgview.setTag(R.id.tag_hedlinegroup_pos, i);
                }
            }
        } else if (nType == TYPE_AD) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.news_list_big_ad_item, null);
                holder.titleTextView = (TextView) convertView.findViewById(R.id.news_list_item_title);
                holder.thumbnailImageView = (ImageView) convertView.findViewById(R.id.ad_item_img);
                holder.sourceView = (TextView) convertView.findViewById(R.id.item_souyce_tx);
                holder.ctimeTextView = (TextView) convertView.findViewById(R.id.item_create_time);
                holder.publicNickTextView = (TextView) convertView.findViewById(R.id.item_public_nick);
                holder.item = items.get(position);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.item = items.get(position);
            holder.pos = position;
            // The ad layout takes the title, source and byline. checkBanner then decides whether
            // the metadata strip, and with it the time just set, is shown.
            holder.ctimeTextView.setText(UtilHelp.getTimeFormatText("yyyy-MM-dd", (long) holder.item.getPublish_time() * 1000));
            holder.titleTextView.setText(holder.item.getTitle());
            holder.sourceView.setText(StringUtil.checkStingText(holder.item.getSource()));
            if (TextUtils.isEmpty(holder.item.getSource())) {
                holder.publicNickTextView.setText(StringUtil.checkStingText(holder.item.getPublisher_nickname()));
            } else {
                holder.publicNickTextView.setText(holder.item.getSource());
            }
            checkBanner(holder.item, holder.ctimeTextView);
            String path = "";
            if (holder.item.getThumbnail_urls() != null && !holder.item.getThumbnail_urls().isEmpty()) {
                path = holder.item.getThumbnail_urls().get(0) + "?w=" + dpAd_width + "&h=" + dpad_heigth + "&s=0";
            }
            Util.LoadThumebImage(holder.thumbnailImageView, path, null);
        } else if (nType == TYPE_LIVE) {
            LiveHolder holder = null;
            if (convertView == null) {
                holder = new LiveHolder();
                convertView = inflater.inflate(R.layout.news_item_new_live, null);
                holder.statusImg = (ImageView) convertView.findViewById(R.id.more_info_btn);
                holder.thumbnailImageView = (ImageView) convertView.findViewById(R.id.item_img);
                holder.titleTextView = (TextView) convertView.findViewById(R.id.news_list_item_title);
                holder.commentNumberTextView = (TextView) convertView.findViewById(R.id.news_list_item_sumary);
                holder.videoContainer = (FrameLayout) convertView.findViewById(R.id.video_container);
                holder.forgrondlay = (RelativeLayout) convertView.findViewById(R.id.forground_bank);
                holder.btnplay = (ImageButton) convertView.findViewById(R.id.item_video_mark);
                holder.mark = (ImageView) convertView.findViewById(R.id.news_item_live_status);
                holder.item = items.get(position);
                // The status image opens the live entry's detail. Playback is stopped first, so
                // the shared player is not left running in the list behind the new screen.
                holder.statusImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LiveHolder holder = (LiveHolder) v.getTag();
                        if (holder == null)
                            return;
                        ContentCmsEntry item = holder.item;
                        if (item == null) {
                            return;
                        }
                        stopPlay();
                        newsHelper.goDetail(item);
                    }
                });
                holder.btnplay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LiveHolder holder = (LiveHolder) v.getTag();
                        // Plays the row's stream inline; autoPlayVideoInfo ignores a null holder.
                        autoPlayVideoInfo(holder);
                    }
                });
                convertView.setTag(holder);
                holder.btnplay.setTag(holder);
                holder.forgrondlay.setTag(holder);
                holder.statusImg.setTag(holder);
                holder.videoContainer.setTag(holder);
            } else {
                holder = (LiveHolder) convertView.getTag();
            }
            holder.item = items.get(position);
            holder.pos = position;
            String summary = holder.item.getSummary();
            // The summary view is hidden when the summary is empty, so the row collapses rather
            // than showing a blank line.
            if (TextUtils.isEmpty(summary)) {
                holder.commentNumberTextView.setVisibility(View.GONE);
            } else {
                holder.commentNumberTextView.setVisibility(View.VISIBLE);
                holder.commentNumberTextView.setText(summary);
            }
            LiveInfo info = holder.item.getLiveInfo();
            // Title, status badge and thumbnail come from the live info and are bound only when it
            // is present.
            if (info != null) {
                holder.titleTextView.setText(info.getTitle());
                int nStatus = info.getState();
                int badgeRes;
                // State 1 shows the not-started badge, 3 the replay badge, and 2 or any other
                // value the live badge.
                if (nStatus == 1) {
                    badgeRes = R.drawable.icon_live_no_start;
                } else if (nStatus == 2) {
                    badgeRes = R.drawable.top_ive_icon;
                } else if (nStatus == 3) {
                    badgeRes = R.drawable.icon_back_live;
                } else {
                    badgeRes = R.drawable.top_ive_icon;
                }
                holder.mark.setImageResource(badgeRes);

                String path = "";
                // The entry's own first thumbnail takes priority; the live cover URL is used only
                // when the entry has none.
                if (holder.item.getThumbnail_urls() != null && !holder.item.getThumbnail_urls().isEmpty()) {
                    path = holder.item.getThumbnail_urls().get(0).toString();
                } else {
                    path = info.getCoverUrl();
                }
                Util.LoadThumebImage(holder.thumbnailImageView, path, null);
            }
        } else if (nType == TYPE_ACTIVIRY) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.news_news_list_noimg_item, null);
                holder.titleTextView = (TextView) convertView.findViewById(R.id.news_list_item_title);
                holder.ctimeTextView = (TextView) convertView.findViewById(R.id.news_list_item_time);
                holder.commentNumberTextView = (TextView) convertView.findViewById(R.id.news_list_item_command_tx);
                holder.publicNickTextView = (TextView) convertView.findViewById(R.id.item_public_nick);
                holder.item = items.get(position);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.item = items.get(position);
            holder.pos = position;
            if (IGetPriseManager.getInstance().getProseToken(PraistmpType.PRISE_NEWS).isRead((int) holder.item.getId())) {
                holder.titleTextView.setTextColor(Color.parseColor("#ffadadad"));
            } else {
                holder.titleTextView.setTextColor(Color.parseColor("#ff212121"));
            }
            holder.titleTextView.setText(holder.item.getTitle());
            holder.ctimeTextView.setText(UtilHelp.getTimeFormatText("yyyy-MM-dd", (long) holder.item.getPublish_time() * 1000));
            holder.commentNumberTextView.setText(holder.item.getView_count() + "\u6d4f\u89c8");
            if (TextUtils.isEmpty(holder.item.getSource())) {
                holder.publicNickTextView.setText(StringUtil.checkStingText(holder.item.getPublisher_nickname()));
            } else {
                holder.publicNickTextView.setText(holder.item.getSource());
            }
        } else if (nType == TYPE_DYNSIC) {
            Scollholder holder = null;
            if (convertView == null) {
                holder = new Scollholder();
                convertView = inflater.inflate(R.layout.news_item_dynsic_scroll_item, null);
                holder.container = (LinearLayout) convertView.findViewById(R.id.hsv_content);
                convertView.setTag(holder);
            } else {
                holder = (Scollholder) convertView.getTag();
            }
            holder.item = items.get(position);
            holder.pos = position;
            List<ContentCmsEntry> datas;
            // The icon source depends on the entry's flag: isByDynamic selects one manager list,
            // otherwise the other. An empty or null list leaves the row's previous icons in place.
            if (holder.item.isByDynamic()) {
                datas = ColumnBasicListManager.getInstance().getBySynsicList();
            } else {
                datas = ColumnBasicListManager.getInstance().getSynsicList();
            }
            if (datas != null && !datas.isEmpty()) {
                initOtherWays(datas, holder.container);
            }

        } else if (nType == TYPE_BANNER_COLUMN) {
            Bannerholder holder = null;
            if (convertView == null) {
                holder = new Bannerholder();
                convertView = inflater.inflate(R.layout.news_item_banner_column, null);
                holder.simpleImageBanner = (SimpleImageBanner) convertView.findViewById(R.id.simple_banner_column);
                convertView.setTag(holder);
            } else {
                holder = (Bannerholder) convertView.getTag();
            }
            holder.item = items.get(position);
            holder.pos = position;
            // Banner content comes from the manager, not from the row's entry. dlist is final so
            // the click listener can index it with the banner position.
            final List<ContentCmsEntry> dlist = ColumnBasicListManager.getInstance().getBannerColumnList();
            if (dlist != null && !dlist.isEmpty()) {
                // The banner is sized to 80dp high and to the screen width minus 20dp. This
                // assumes the banner sits in a LinearLayout, because existing params are cast to
                // LinearLayout.LayoutParams.
                int height = Util.dp2px(mContext, 80);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.simpleImageBanner.getLayoutParams();
                if (params == null) {
                    params = new LinearLayout.LayoutParams(Util.getScreenWidth(mContext) - Util.dp2px(mContext, 20), height);
                } else {
                    params.width = Util.getScreenWidth(mContext) - Util.dp2px(mContext, 20);
                    params.height = height;
                }
                holder.simpleImageBanner.setLayoutParams(params);
                // Delay and period are both set to 5 in SimpleImageBanner's own units, then the
                // source is replaced and scrolling restarted on every bind.
                holder.simpleImageBanner.setDelay(5);
                holder.simpleImageBanner.setPeriod(5);
                holder.simpleImageBanner.setOnItemClickL(new BaseBanner.OnItemClickL() {
                    @Override
                    public void onItemClick(int position) {
                        ContentCmsEntry entry = dlist.get(position);
                        if (entry == null) {
                            return;
                        }
                        newsHelper.goDetail(entry);
                    }
                });
                holder.simpleImageBanner.setSource(bannerDataHelper.getBannerItems(dlist)).startScroll();
            }
        } else if (nType == TYPE_SCROLL) {
            Scollholder holder = null;
            if (convertView == null) {
                holder = new Scollholder();
                convertView = inflater.inflate(R.layout.news_item_scroll_item, null);
                holder.container = (LinearLayout) convertView.findViewById(R.id.hsv_vdieo_content);
                holder.adMark = (ImageView) convertView.findViewById(R.id.recommend_video_btn);
                holder.adMark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The "more" button looks up the column whose machine name is "rmsp" and,
                        // if found, opens the headline list for that column id. Nothing happens
                        // when no such column exists.
                        ColumnCmsEntry entry = ColumnBasicListManager.getInstance().findColumnByMachine("rmsp");
                        if (entry != null) {
                            Bundle bundle = new Bundle();
                            bundle.putLong("id", entry.getId());
                            WhiteTopBarActivity.startAct(mContext, HeadLinePtrFragment.class.getName(), "\u70ed\u95e8\u89c6\u9891", "", bundle);
                        }

                    }
                });
                convertView.setTag(holder);
            } else {
                holder = (Scollholder) convertView.getTag();
            }
            holder.item = items.get(position);
            holder.pos = position;
            // Hot videos come from the manager's recommended list. createHotVideos clears and
            // rebuilds the row's tiles on each bind.
            List<ContentCmsEntry> cmsdata = ColumnBasicListManager.getInstance().getReommentVideo();
            if (cmsdata != null && !cmsdata.isEmpty()) {
                createHotVideos(cmsdata, holder.container);
            }

        } else if (nType == TYPE_SPEICAL) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.new_special_topic_layout, null);
                holder.titleTextView = convertView.findViewById(R.id.item_title_tv);
                holder.iv_space_item_big = convertView.findViewById(R.id.iv_space_item_big);
                holder.ctimeTextView = (TextView) convertView.findViewById(R.id.item_time_tv);
                holder.commentNumberTextView = (TextView) convertView.findViewById(R.id.item_see_num_tv);
                holder.zhuantiCheck = (TextView) convertView.findViewById(R.id.news_zhuanti_check);
                holder.sourceView = (TextView) convertView.findViewById(R.id.news_list_item_source_tx);
                holder.shadowLl = convertView.findViewById(R.id.shadow_ll);
                holder.specialDetailRl = convertView.findViewById(R.id.special_detail_rl);
                holder.playMarkLl = convertView.findViewById(R.id.play_mark_ll);
                holder.playLength = convertView.findViewById(R.id.play_length);
                holder.special_detail_ll = convertView.findViewById(R.id.special_detail_ll);
                holder.relayoutArea = convertView.findViewById(R.id.ll_special_item_multiple);
                holder.iv_special_item_multiple_a = convertView.findViewById(R.id.iv_special_item_multiple_a);
                holder.iv_special_item_multiple_b = convertView.findViewById(R.id.iv_special_item_multiple_b);
                holder.iv_special_item_multiple_c = convertView.findViewById(R.id.iv_special_item_multiple_c);
                holder.iv_special_item_one_pic = convertView.findViewById(R.id.iv_special_item_one_pic);
                holder.rl_special_item_one_img_pic = convertView.findViewById(R.id.rl_special_item_one_img_pic);
                holder.item = items.get(position);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.item = items.get(position);
            holder.pos = position;
            List<String> thumbnail_urls = holder.item.getThumbnail_urls();

            try {
                // list_item_mode chooses the image layout: 0 shows no image, 1 a small single
                // image, 2 a large single image, and 3 up to three images. Any failure while
                // binding is caught and logged so getView still returns the row.
                if (holder.item.getList_item_mode() == 0) {
                    holder.rl_special_item_one_img_pic.setVisibility(View.GONE);
                    holder.iv_space_item_big.setVisibility(View.GONE);
                    holder.relayoutArea.setVisibility(View.GONE);
                } else if (holder.item.getList_item_mode() == 1) {
                    holder.rl_special_item_one_img_pic.setVisibility(View.VISIBLE);
                    holder.iv_space_item_big.setVisibility(View.GONE);
                    holder.relayoutArea.setVisibility(View.GONE);
                    if (thumbnail_urls != null && !thumbnail_urls.isEmpty()) {
                        Util.LoadThumebImage(holder.iv_special_item_one_pic, holder.item.getThumbnail_urls().get(0), null);
                    }
                } else if (holder.item.getList_item_mode() == 2) {
                    holder.rl_special_item_one_img_pic.setVisibility(View.GONE);
                    holder.iv_space_item_big.setVisibility(View.VISIBLE);
                    holder.relayoutArea.setVisibility(View.GONE);
                    if (thumbnail_urls != null && !thumbnail_urls.isEmpty()) {
                        Util.LoadThumebImage(holder.iv_space_item_big, holder.item.getThumbnail_urls().get(0), null);
                    }
                } else if (holder.item.getList_item_mode() == 3) {
                    holder.rl_special_item_one_img_pic.setVisibility(View.GONE);
                    holder.iv_space_item_big.setVisibility(View.GONE);
                    holder.relayoutArea.setVisibility(View.VISIBLE);
                    if (thumbnail_urls != null) {
                        for (int i = 0; i < thumbnail_urls.size(); i++) {
                            if (i == 0) {
                                Util.LoadThumebImage(holder.iv_special_item_multiple_a, thumbnail_urls.get(i), null);
                            }
                            if (i == 1) {
                                Util.LoadThumebImage(holder.iv_special_item_multiple_b, thumbnail_urls.get(i), null);
                            }
                            if (i == 2) {
                                Util.LoadThumebImage(holder.iv_special_item_multiple_c, thumbnail_urls.get(i), null);
                            }
                        }
                    }
                }
                // A zero publish time leaves the time blank instead of formatting time zero.
                if (holder.item.getPublish_time() == 0) {
                    holder.ctimeTextView.setText("");
                } else {
                    holder.ctimeTextView.setText(UtilHelp.getTimeFormatText("yyyy-MM-dd", (long) holder.item.getPublish_time() * 1000));
                }
                // The title gets three fixed leading characters, so it starts after whatever the
                // layout draws at the start of the title line.
                holder.titleTextView.setText("\u3000\u3000\u3000" + holder.item.getTitle());
                holder.commentNumberTextView.setText(holder.item.getView_count() + "\u6d4f\u89c8");
                String source = holder.item.getSource();
                if (source != null && !TextUtils.isEmpty(source)) {
                    holder.sourceView.setVisibility(View.VISIBLE);
                    holder.sourceView.setText(source);
                } else {
                    holder.sourceView.setVisibility(View.GONE);
                }
                // The same read-state colouring as the other rows runs inside the try, so a
                // failure here is logged and the row is still returned.
                if (IGetPriseManager.getInstance().getProseToken(PraistmpType.PRISE_NEWS).isRead((int) holder.item.getId())) {
                    holder.titleTextView.setTextColor(Color.parseColor("#ffadadad"));
                } else {
                    holder.titleTextView.setTextColor(Color.parseColor("#ff212121"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }


    /**
     * Rebuilds the icon strip from scratch so recycled rows show no stale icons. More than 5
     * entries use fixed 60dp cells. Up to 5 share the width equally. Callers only pass non-empty
     * lists, so the width division never divides by zero.
     */
    private void initOtherWays(List<ContentCmsEntry> datas, LinearLayout container) {
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        int count = datas.size();
        if (count > 5) {
            createDynitacIcon(datas, container, count);
        } else {
            createNysicMinIcon(datas, container, count);
        }
    }


    /**
     * Each entry becomes a 60dp by 65dp cell with its icon centred. The entry is stored as the
     * cell's tag, which the shared dynamic listener reads on tap.
     */
    public void createDynitacIcon(List<ContentCmsEntry> datas, LinearLayout container, int totoal) {
        for (int i = 0; i < datas.size(); ++i) {
            ContentCmsEntry entry = datas.get(i);
            RelativeLayout temp = new RelativeLayout(mContext);
            String path = "";
            if (entry.getThumbnail_urls() != null && !entry.getThumbnail_urls().isEmpty()) {
                path = entry.getThumbnail_urls().get(0);
            }
            ImagTopView imagTopView = createIcon(entry.getTitle(), path);
            RelativeLayout.LayoutParams rlParnes = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rlParnes.addRule(RelativeLayout.CENTER_IN_PARENT);
            temp.addView(imagTopView, rlParnes);
            container.addView(temp, Util.dp2px(mContext, 60), Util.dp2px(mContext, 65));
            temp.setOnClickListener(_dynamicTaskItemlister);
            temp.setTag(entry);
        }
    }

    public void createNysicMinIcon(List<ContentCmsEntry> datas, LinearLayout container, int totoal) {
        for (int i = 0; i < datas.size(); ++i) {
            ContentCmsEntry entry = datas.get(i);
            RelativeLayout temp = new RelativeLayout(mContext);
            String path = "";
            if (entry.getThumbnail_urls() != null && !entry.getThumbnail_urls().isEmpty()) {
                path = entry.getThumbnail_urls().get(0);
            }
            ImagTopView imagTopView = createIcon(entry.getTitle(), path);
            RelativeLayout.LayoutParams rlParnes = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Each cell width is (screen - 40dp) / count. For example, with 1080 px and 40dp = 120
            // px at density 3, four entries get 240 px each.
            int width = (screen - Util.dp2px(mContext, 40)) / totoal;
            rlParnes.width = width;
            rlParnes.addRule(RelativeLayout.CENTER_IN_PARENT);
            temp.addView(imagTopView, rlParnes);
            container.addView(temp, width, Util.dp2px(mContext, 65));
            temp.setOnClickListener(_dynamicTaskItemlister);
            temp.setTag(entry);
        }
    }

    /**
     * Opens the detail page for the entry stored in the tapped view's tag; the hot-video tiles use
     * it. Views without a tag are ignored.
     */
    View.OnClickListener _cmsItemlister = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null) {
                ContentCmsEntry entry = (ContentCmsEntry) v.getTag();
                if (entry == null)
                    return;
                newsHelper.goDetail(entry);
            }
        }
    };

    /**
     * Opens the dynamic query for the tapped entry's id. Any exception from the helper is caught
     * and logged, so a tap cannot crash the list.
     */
    View.OnClickListener _dynamicTaskItemlister = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null) {
                ContentCmsEntry entry = (ContentCmsEntry) v.getTag();
                if (entry == null)
                    return;
                try {
                    newsHelper.gotoQueryDyniamict(entry.getId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * Builds a small icon tile: a 40dp square, centre-cropped image loaded by Glide, with a
     * default image on error, over one line of 12sp black title text. The image view must already
     * have layout params, because they are modified in place.
     */
    public ImagTopView createIcon(String title, String path) {
        ImagTopView imagTopView = new ImagTopView(mContext);
        Glide.with(mContext).load(path).asBitmap().error(R.drawable.glide_default_image).into(imagTopView.getFirstView());
        int width = Util.dp2px(mContext, 40);
        ViewGroup.LayoutParams laparams = imagTopView.getFirstView().getLayoutParams();
        laparams.height = width;
        laparams.width = width;
        imagTopView.getFirstView().setLayoutParams(laparams);
        imagTopView.getFirstView().setScaleType(ImageView.ScaleType.CENTER_CROP);
        imagTopView.getSecondView().setText(title);
        imagTopView.getSecondView().setTextColor(mContext.getResources().getColor(R.color.black));
        imagTopView.getSecondView().setTextSize(12);
        imagTopView.getSecondView().setMaxLines(1);
        return imagTopView;
    }

    /**
     * Builds one tile per entry after clearing old ones. Each tile is 150 x 135dp with 7dp right
     * padding and holds the thumbnail and title. A 143 x 105dp overlay with a centred 31 x 35dp
     * play icon is added last, so it draws on top of the image. Tapping anywhere on the tile opens
     * the entry's detail.
     */
    public void createHotVideos(List<ContentCmsEntry> datas, LinearLayout container) {
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        for (int i = 0; i < datas.size(); ++i) {
            ContentCmsEntry entry = datas.get(i);
            RelativeLayout temp = new RelativeLayout(mContext);
            ImageView playIcon = new ImageView(mContext);
            int playIconWidth = Util.dp2px(mContext, 31);
            int playIconHeight = Util.dp2px(mContext, 35);
            playIcon.setImageResource(R.drawable.icon_list_play);
            String path = "";
            if (entry.getThumbnail_urls() != null && !entry.getThumbnail_urls().isEmpty()) {
                path = entry.getThumbnail_urls().get(0);
            }
            ImagTopView imagTopView = createHotVideoIcon(entry.getTitle(), path);
            RelativeLayout.LayoutParams rlParnes = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rlParnes.addRule(RelativeLayout.CENTER_IN_PARENT);
            temp.addView(imagTopView, rlParnes);
            int bw = Util.dp2px(mContext, 143);
            RelativeLayout rl = new RelativeLayout(mContext);
            rl.setLayoutParams(new LinearLayout.LayoutParams(bw, Util.dp2px(mContext, 105)));
            RelativeLayout.LayoutParams temp_layout = new RelativeLayout.LayoutParams(playIconWidth, playIconHeight);
            playIcon.setImageResource(R.drawable.icon_list_play);
            temp_layout.addRule(RelativeLayout.CENTER_IN_PARENT);
            playIcon.setLayoutParams(temp_layout);
            rl.addView(playIcon);
            temp.setPadding(0, 0, Util.dp2px(mContext, 7), 0);
            container.addView(temp, Util.dp2px(mContext, 150), Util.dp2px(mContext, 135));
            temp.setGravity(RelativeLayout.CENTER_VERTICAL);
            temp.addView(rl);
            temp.setOnClickListener(_cmsItemlister);
            temp.setTag(entry);
        }
    }

    /**
     * Builds the hot-video tile body. The image is 143 x 93dp and centre-cropped. Below it, the
     * title is set to the same width on a white background with 5dp padding, limited to two lines
     * and ellipsized at the end.
     */
    public ImagTopView createHotVideoIcon(String title, String path) {
        ImagTopView imagTopView = new ImagTopView(mContext);
        Glide.with(mContext).load(path).asBitmap().error(R.drawable.glide_default_image).into(imagTopView.getFirstView());
        int width = Util.dp2px(mContext, 143);
        ViewGroup.LayoutParams laparams = imagTopView.getFirstView().getLayoutParams();
        laparams.width = width;
        laparams.height = Util.dp2px(mContext, 93);
        imagTopView.getFirstView().setLayoutParams(laparams);
        imagTopView.getFirstView().setScaleType(ImageView.ScaleType.CENTER_CROP);
        imagTopView.getSecondView().setText(title);
        imagTopView.getSecondView().setTextColor(mContext.getResources().getColor(R.color.COLOR_33));
        imagTopView.getSecondView().setTextSize(13);
        ViewGroup.LayoutParams layoutParams = imagTopView.getSecondView().getLayoutParams();
        layoutParams.width = width;
        imagTopView.getSecondView().setGravity(Gravity.LEFT);
        imagTopView.getSecondView().setBackgroundColor(Color.WHITE);
        imagTopView.getSecondView().setLayoutParams(layoutParams);
        int padding = Util.dp2px(mContext, 5);
        imagTopView.getSecondView().setPadding(padding, padding, padding, padding);
        imagTopView.getSecondView().setMaxLines(2);
        imagTopView.getSecondView().setEllipsize(TextUtils.TruncateAt.END);
        return imagTopView;
    }


    /**
     * Adds the overlay shown over the thumbnail and the container that receives the shared player.
     * playVideo relies on both being non-null.
     */
    public class Videoholder extends ViewHolder {
        public RelativeLayout forgrondlay;
        public FrameLayout videoContainer;
    }

    /**
     * Live rows extend the video holder, so playVideo can tell them apart with instanceof and
     * start them in live mode.
     */
    public class LiveHolder extends Videoholder {
        public CircleButton userImage;
        public TextView username;
        public ImageView statusImg;
    }

    public class Multphotoholder extends ViewHolder {
        public TextView groupConttxt;
        public LinearLayout relayoutArea;
    }

    public class Scollholder extends ViewHolder {
        public LinearLayout container;
    }

    public class Bannerholder extends ViewHolder {
        public SimpleImageBanner simpleImageBanner;
    }

    /**
     * paikeHot keeps the full list, so item clicks can pass the whole list on even though the
     * inner adapter shows only a prefix.
     */
    public class PaikeHotholder extends ViewHolder {
        public RecyclerView recycler_paike_hot;
        public TextView tv_paike_hot_more;
        public TextView tv_paike_hot_title;
        public ArrayList<ContentModel> paikeHot;
    }

    /**
     * The holder of the last row passed to autoPlayVideoInfo. It is used to reset that row's marks
     * when a different row starts playing.
     */
    private Videoholder currentHolder = null;

    public void playVideo(String path, Videoholder holder) {
        // An empty path or a missing holder aborts before the current playback is touched. The
        // rest of the method requires the host activity to supply a player.
        if (path == null || TextUtils.isEmpty(path) || holder == null)
            return;
        // Stops and detaches whatever is playing and restores the previous row's overlay, the same
        // way stopPlay does. playVideoIndex is not reset, because it is overwritten just below.
        if (getVideoPlyer() != null) {
            getVideoPlyer().stop();
            getVideoPlyer().release();
            removeVideoPlayer();
            if (getVideoPlyer().getTag() != null) {
                Videoholder attachedHolder = (Videoholder) getVideoPlyer().getTag();
                if (attachedHolder != null) {
                    attachedHolder.forgrondlay.setVisibility(View.VISIBLE);
                    if (attachedHolder.thumbnailImageView != null) {
                        attachedHolder.thumbnailImageView.setVisibility(View.VISIBLE);
                    }
                    if (attachedHolder.btnplay != null) {
                        attachedHolder.btnplay.setImageResource(R.drawable.icon_list_play);
                        attachedHolder.btnplay.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        if (holder != null) {
            final boolean bAd = TextUtils.equals(holder.item.getType(), "adtype");
        }
        // This order records the row, moves the player into its container, hides the overlay, and
        // then tags the player with the holder. stopPlay and the next playVideo use that tag to
        // restore this row.
        playVideoIndex = holder.pos;
        addVideoPlayerToContainer(getVideoPlyer(), holder.videoContainer);
        holder.forgrondlay.setVisibility(View.GONE);
        getVideoPlyer().setTag(holder);
        if (path == null || TextUtils.isEmpty(path))
            return;
        // Live rows start with the flag true and keep only a network and an error callback. Other
        // rows start with false and also get prepared, completion and click callbacks. In both
        // cases "adtype" entries mute the sound and all others unmute it.
        if (holder instanceof LiveHolder) {
            ContentCmsEntry entry = holder.item;
            if (entry != null) {
                boolean bAd = TextUtils.equals(entry.getType(), "adtype");
                if (bAd) {
                    ColumnBasicListManager.getInstance().closedVolunes(mContext);
                } else {
                    ColumnBasicListManager.getInstance().openVolunes(mContext);
                }
            }
            getVideoPlyer().startplay(path, true, new NetChecker.CheckCallBack() {
                @Override
                public void callBack(boolean isNetWork, Object data) {
                    // With no network the overlay comes back, the play button is hidden and the
                    // sound is reopened, so the row is not left with a dead player on top.
                    if (!isNetWork) {
                        holder.forgrondlay.setVisibility(View.VISIBLE);
                        ColumnBasicListManager.getInstance().openVolunes(mContext);
                        holder.btnplay.setVisibility(View.GONE);
                    }
                }
            });
            getVideoPlyer().setErrorListener(new VideoAdwarePlayView.OnErrorListener() {
                @Override
                public void errorListener(IMediaPlayer imp) {
                    // On a player error the row returns to its thumbnail and overlay without a
                    // play button, and the sound is reopened.
                    holder.forgrondlay.setVisibility(View.VISIBLE);
                    holder.btnplay.setVisibility(View.GONE);
                    holder.thumbnailImageView.setVisibility(View.VISIBLE);
                    ColumnBasicListManager.getInstance().openVolunes(mContext);
                }
            });

        } else {
            ContentCmsEntry entry = holder.item;
            if (entry != null) {
                boolean bAd = TextUtils.equals(entry.getType(), "adtype");
                if (bAd) {
                    ColumnBasicListManager.getInstance().closedVolunes(mContext);
                } else {
                    ColumnBasicListManager.getInstance().openVolunes(mContext);
                }
            }
            getVideoPlyer().startplay(path, false, new NetChecker.CheckCallBack() {
                @Override
                public void callBack(boolean isNetWork, Object data) {
                    if (!isNetWork) {
                        holder.forgrondlay.setVisibility(View.VISIBLE);
                        ColumnBasicListManager.getInstance().openVolunes(mContext);
                        holder.btnplay.setVisibility(View.GONE);
                    }
                }
            });
            getVideoPlyer().setPreparedListener(new VideoAdwarePlayView.OnPreparedListener() {
                @Override
                public void preparedlistener(IMediaPlayer imp) {
                    // Reports the start of playback with the duration in whole seconds, taken from
                    // milliseconds. For example, 95,500 ms becomes 95. The status marks the play
                    // as not finished.
                    DataCollectionManager.getDataCollection().newsVideoPlay(App.getInstance().getUserId_2(), holder.item.getId(), holder.item.getTitle(), (int) (imp.getDuration() / 1000), Constants.STATUS.FALSE);//非完成态
                }
            });
            getVideoPlyer().setErrorListener(new VideoAdwarePlayView.OnErrorListener() {
                @Override
                public void errorListener(IMediaPlayer imp) {
                    holder.forgrondlay.setVisibility(View.VISIBLE);
                    holder.thumbnailImageView.setVisibility(View.VISIBLE);
                    ColumnBasicListManager.getInstance().openVolunes(mContext);
                    holder.btnplay.setVisibility(View.GONE);
                }
            });
            getVideoPlyer().setCompletionListener(new VideoAdwarePlayView.CompletionListener() {
                @Override
                public void completion(IMediaPlayer imp) {
                    // On completion the play button turns into a restart icon over the overlay,
                    // with the thumbnail hidden. A finished play is reported with the same
                    // duration rule.
                    holder.btnplay.setImageResource(R.drawable.list_item_restart_btn);
                    holder.forgrondlay.setVisibility(View.VISIBLE);
                    holder.thumbnailImageView.setVisibility(View.GONE);
                    holder.btnplay.setVisibility(View.VISIBLE);
                    DataCollectionManager.getDataCollection().newsVideoPlay(App.getInstance().getUserId_2(), holder.item.getId(), holder.item.getTitle(), (int) (imp.getDuration() / 1000), Constants.STATUS.TRUE);//完成态
                }
            });
            getVideoPlyer().setOnVideoClickListener(new VideoAdwarePlayView.OnVideoClickListener() {
                @Override
                public void onClick() {
                    // Taps on the video act only for "adtype" entries. Playback stops, the ad
                    // click is reported with the entry's show id and code 4, and the poster URL is
                    // opened in a web page.
                    if (holder.item != null && TextUtils.equals(holder.item.getType(), "adtype")) {
                        stopPlay();
                        newsHelper.getmContentCmsApi().onADClickNetRequest(holder.item.getId(), holder.item.getShow_id(), 4);
                        Bundle bundle = new Bundle();
                        bundle.putString("BaseAndroidWebFragment_web_url", holder.item.getPoster_url());
                        WhiteTopBarActivity.startAct(mContext, BaseAndroidWebFragment.class.getName(), "", "", bundle);
                    }
                }
            });
        }
    }

    /**
     * Puts a row back into its idle look: overlay and thumbnail visible, play or restart button
     * hidden.
     */
    public void clearPlayRestartMark(Videoholder videoholder) {
        videoholder.btnplay.setVisibility(View.GONE);
        videoholder.forgrondlay.setVisibility(View.VISIBLE);
        videoholder.thumbnailImageView.setVisibility(View.VISIBLE);
    }

    public void autoPlayVideoInfo(Videoholder holder) {
        if (holder == null)
            return;
        // When another position starts playing, the previous row is reset first, so it does not
        // keep a restart button from an earlier completion.
        if (currentHolder != null) {
            if (currentHolder.pos != holder.pos) {
                clearPlayRestartMark(currentHolder);
            }
        }
        currentHolder = holder;
        // The entry is loaded on an io thread. For entries that are neither "adtype" nor "show",
        // the detail is fetched by id and its URL is written into the entry itself, then the
        // result is passed to the main thread.
        Observable.just(holder.item).subscribeOn(Schedulers.io()).map(new Function<ContentCmsEntry, ContentCmsEntry>() {
            @Override
            public ContentCmsEntry apply(ContentCmsEntry entry) {
                if (entry == null)
                    return entry;
                boolean bAd = TextUtils.equals(entry.getType(), "adtype");
                if (!bAd && !TextUtils.equals(entry.getType(), "show")) {
                    ContentCmsInfoEntry detail = newsHelper.getmContentCmsApi().getEnteyFromJson(entry.getId());
                    if (detail != null) {
                        entry.setUrl(detail.getUrl());
                    }
                }
                return entry;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ContentCmsEntry>() {
            @Override
            public void accept(ContentCmsEntry entry) {
                if (entry == null)
                    return;
                // The entry's URL is the default source. "show" entries switch to the FLV address
                // of their first view stream when one exists. playVideo then ignores an empty
                // result.
                String path = entry.getUrl();
                if (TextUtils.equals(entry.getType(), "show")) {
                    LiveInfo info = entry.getLiveInfo();
                    List<LiveInfo.StreamItem> streams = info != null ? info.getViewStreamList() : null;
                    if (info != null && streams != null && !streams.isEmpty()) {
                        LiveInfo.StreamItem stream = streams.get(0);
                        if (stream != null && !TextUtils.isEmpty(stream.getFlv_address())) {
                            path = stream.getFlv_address();
                        }
                    }
                }
                playVideo(path, holder);
            }
        });
    }

    /**
     * Removes the entry only when the position is below the size, and reports whether it did. The
     * list is not redrawn here.
     */
    public boolean remove(int position) {
        if (position < items.size()) {
            items.remove(position);
            return true;
        }
        return false;
    }
}
