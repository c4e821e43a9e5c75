/*
 * Builds a three-row home list — a notice header, a banner row and a game task list — in the order
 * of the string key array. Unlike the other home adapters, it binds from its own fields rather
 * than from an IndexBean. The constructor and setData store the skip type, notices, type and game
 * list, and each bind method reads those fields at bind time. setData also pushes new notices
 * straight into the header holder when one exists, while the other rows show new values only when
 * they are next bound.
 */
package com.welvito.partjob.mlts.net.ui.fragment.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.welvito.partjob.mlts.R;
import com.welvito.partjob.mlts.net.ui.activity.more_task.AppListBean;
import com.welvito.partjob.mlts.net.ui.fragment.home.contract.IItemVoiceListener;
import com.welvito.partjob.mlts.net.ui.fragment.home.contract.ITaskTypeListener;
import com.welvito.partjob.mlts.net.ui.fragment.home.model.BannerBean;
import com.welvito.partjob.mlts.net.ui.fragment.home.model.DYGameBean;
import com.welvito.partjob.mlts.net.ui.fragment.home.model.IndexBean;
import com.welvito.partjob.mlts.net.ui.fragment.home.model.NoticeXMKPBean;
import com.welvito.partjob.mlts.net.ui.fragment.home.viewholder.FooterViewHolder;
import com.welvito.partjob.mlts.net.ui.fragment.home.viewholder.YoYoBannerViewHolder;
import com.welvito.partjob.mlts.net.ui.fragment.home.viewholder.YoYoHeaderTopViewHolder;
import com.welvito.partjob.mlts.net.ui.fragment.home.viewholder.YoYoTaskRvViewHolder;

import java.util.List;

public class YoYoMultipleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER      = 0x00;
    public static final int TYPE_PROCEED     = 0x01;
    public static final int TYPE_CHOICENESS  = 0x02;
    public static final int TYPE_WELFARE     = 0x03;
    public static final int TYPE_ROLL        = 0x04;
    public static final int TYPE_RANK        = 0x05;
    public static final int TYPE_FOOTER      = 0x06;
    /**
     * Three keys give three rows: position 0 "userAccount" maps to TYPE_HEADER, 1 "doing" to
     * TYPE_PROCEED, and 2 "recommend" to TYPE_CHOICENESS.
     */
    private             String[] string      = {"userAccount",
                                                "doing", "recommend"
    };
    /**
     * Starts as "0", but the constructor always overwrites it with the caller's value, which may
     * be null.
     */
    String                    type      = "0";
    String skipType = "0";
    private             Context             context;
    ITaskTypeListener lintent;
    List<BannerBean> bannerBeans;
    private             IndexBean           indexBean;
    /**
     * Lets setData refresh the notices in the visible header without waiting for a rebind.
     */
    private             YoYoHeaderTopViewHolder yoYoHeaderTopViewHolder;
    private             YoYoBannerViewHolder    yoYoBannerViewHolder;
    AppListBean appListBean;
    List<NoticeXMKPBean> noticeXMKPBeans;
    List<DYGameBean> gameListBeans;
    private IItemVoiceListener voiceLintent;


    public YoYoMultipleAdapter(Context context, String skipType,AppListBean appListBean,List<NoticeXMKPBean> noticeXMKPBeans, ITaskTypeListener lintent, String type, List<DYGameBean> gameListBeans,IItemVoiceListener voiceLintent) {
        this.context = context;
        this.skipType = skipType;
        this.lintent = lintent;
        this.appListBean = appListBean;
        this.noticeXMKPBeans = noticeXMKPBeans;
        this.type = type;
        this.gameListBeans = gameListBeans;
        this.voiceLintent = voiceLintent;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        switch (viewType) {
            case TYPE_HEADER:
                yoYoHeaderTopViewHolder = new YoYoHeaderTopViewHolder(inflater.inflate(R.layout.home_yoyo_title, viewGroup, false), context);
                return yoYoHeaderTopViewHolder;
            case TYPE_PROCEED:
                // In this adapter the TYPE_PROCEED row is a banner holder inflated from
                // home_banner, not an in-progress row.
                yoYoBannerViewHolder = new YoYoBannerViewHolder(inflater.inflate(R.layout.home_banner, viewGroup, false), context);
                return yoYoBannerViewHolder;
            case TYPE_CHOICENESS:
                return new YoYoTaskRvViewHolder(inflater.inflate(R.layout.home_task, viewGroup, false), context);
            case TYPE_FOOTER:
                return new FooterViewHolder(inflater.inflate(R.layout.home_footer, viewGroup, false), context);
            default:
                // None of the three keys reaches this null branch.
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // There is no footer branch, so a FooterViewHolder or any other class would be left
        // unbound here.
        if (viewHolder instanceof YoYoHeaderTopViewHolder) {
            this.bindTypeHeaderTopViewHolder((YoYoHeaderTopViewHolder) viewHolder, context);
        } else if (viewHolder instanceof YoYoBannerViewHolder) {
            this.bindTypeProceed((YoYoBannerViewHolder) viewHolder, context);
        } else if (viewHolder instanceof YoYoTaskRvViewHolder) {
            this.bindTypeChoiceness((YoYoTaskRvViewHolder) viewHolder, context);
        }
    }

    private void bindTypeHeaderTopViewHolder(YoYoHeaderTopViewHolder headerTopViewHolder, Context context) {
        // Passes the stored notice list as it is, with no null check, so a null list reaches the
        // holder unchanged.
        headerTopViewHolder.init(context, noticeXMKPBeans);
    }

    private void bindTypeProceed(YoYoBannerViewHolder proceedViewHolder, Context context) {
        // Gives the banner row the current skip type and the voice listener, read fresh on each
        // bind.
        proceedViewHolder.init(context,skipType,voiceLintent);
    }

    private void bindTypeChoiceness(YoYoTaskRvViewHolder welfareViewHolder, Context context) {
        // Without a game list the task row stays unbound; a later setData with a list, followed by
        // a rebind, fills it.
        if (gameListBeans==null){
            return;
        }
        welfareViewHolder.init(context, gameListBeans,lintent,type);
    }

    @Override
    public int getItemViewType(int position) {
        // Example trace: position 2 "recommend" fails the first two tests and returns
        // TYPE_CHOICENESS on the third.
        if (string[position].equals("userAccount")) {
            return TYPE_HEADER;
        } else if (string[position].equals("doing")) {
            return TYPE_PROCEED;
        } else if (string[position].equals("recommend")) {
            return TYPE_CHOICENESS;
        } else if (string[position].equals("welfare")) {
            return TYPE_WELFARE;
        } else if (string[position].equals("allin")) {
            return TYPE_ROLL;
        } else if (string[position].equals("ranking")) {
            return TYPE_RANK;
        }
        return TYPE_FOOTER;
    }

    @Override
    public int getItemCount() {
        return string.length;
    }
    /**
     * The parameter named bannerBean holds notices and is stored as noticeXMKPBeans. Every
     * argument is stored as given, including null, and a null game list makes the task row skip
     * binding.
     */
    public void setData(String skipType,AppListBean appListBean,List<NoticeXMKPBean> bannerBean, String type, List<DYGameBean> gameListBeans) {
        this.skipType = skipType;
        this.appListBean = appListBean;
        this.noticeXMKPBeans = bannerBean;
        this.type = type;
        this.gameListBeans = gameListBeans;

        // yoYoHeaderTopViewHolder is set only in onCreateViewHolder. A header created later binds
        // the stored notices instead.
        if (yoYoHeaderTopViewHolder != null) yoYoHeaderTopViewHolder.refreshData(bannerBean);

    }

    private void bindTypeFooterPager(FooterViewHolder footerViewHolder, int i) {
    }
}
