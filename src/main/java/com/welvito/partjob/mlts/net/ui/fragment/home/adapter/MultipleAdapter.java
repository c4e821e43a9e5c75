/*
 * Builds the home screen list as seven fixed rows in the order of the string key array, each tied
 * to one section of a single IndexBean. getItemViewType turns a key into a view-type constant,
 * onCreateViewHolder inflates the layout and holder for it, and onBindViewHolder chooses a bind
 * method by holder class that reads the matching IndexBean section. The popup listener goes to the
 * header and in-progress rows, and the auto-rolling listener goes to the roll and rank rows.
 * startAuto and stopAuto act on the roll holder kept from creation, so that row must have been
 * created before they are called.
 */
package com.welvito.partjob.mlts.net.ui.fragment.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.welvito.partjob.mlts.R;
import com.welvito.partjob.mlts.net.ui.fragment.home.contract.IAutoRollingItem;
import com.welvito.partjob.mlts.net.ui.fragment.home.contract.IItemPopupListener;
import com.welvito.partjob.mlts.net.ui.fragment.home.model.IndexBean;
import com.welvito.partjob.mlts.net.ui.fragment.home.viewholder.ChoicenessViewHolder;
import com.welvito.partjob.mlts.net.ui.fragment.home.viewholder.FooterViewHolder;
import com.welvito.partjob.mlts.net.ui.fragment.home.viewholder.HeaderTopViewHolder;
import com.welvito.partjob.mlts.net.ui.fragment.home.viewholder.ProceedViewHolder;
import com.welvito.partjob.mlts.net.ui.fragment.home.viewholder.RankViewHolder;
import com.welvito.partjob.mlts.net.ui.fragment.home.viewholder.RollViewHolder;
import com.welvito.partjob.mlts.net.ui.fragment.home.viewholder.WelfareViewHolder;

public class MultipleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER      = 0x00;
    public static final int TYPE_PROCEED     = 0x01;
    public static final int TYPE_CHOICENESS  = 0x02;
    public static final int TYPE_WELFARE     = 0x03;
    public static final int TYPE_ROLL        = 0x04;
    public static final int TYPE_RANK        = 0x05;
    public static final int TYPE_FOOTER      = 0x06;
    /**
     * Row keys in display order, named after IndexBean sections. The array length is the row
     * count: seven rows, with "foot" last at index 6.
     */
    private             String[] string      = {"userAccount",
                                                "doing", "recommend", "welfare", "allin", "ranking", "foot"
    };
    private             Context  context;
    private             IndexBean       indexBean;
    private             IItemPopupListener lintent;
    private             IAutoRollingItem   autoLintent;
    private HeaderTopViewHolder headerTopViewHolder;
    /**
     * Set only when the roll row is created. startAuto and stopAuto call it without a check, so
     * they require this field to be set.
     */
    private RollViewHolder      rollViewHolder;


    public MultipleAdapter(Context context, IndexBean indexBean, IItemPopupListener lintent, IAutoRollingItem autoLintent) {
        this.context = context;
        this.indexBean = indexBean;
        this.lintent = lintent;
        this.autoLintent = autoLintent;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        switch (viewType) {
            case TYPE_HEADER:
                // Stored in the field as well as returned, so the field always refers to the most
                // recently created header holder.
                headerTopViewHolder = new HeaderTopViewHolder(inflater.inflate(R.layout.home_title, viewGroup, false), context);
                return headerTopViewHolder;
            case TYPE_PROCEED:
                return new ProceedViewHolder(inflater.inflate(R.layout.home_proceed, viewGroup, false), context);
            case TYPE_CHOICENESS:
                return new ChoicenessViewHolder(inflater.inflate(R.layout.home_choiceness, viewGroup, false), context);
            case TYPE_WELFARE:
                return new WelfareViewHolder(inflater.inflate(R.layout.home_welfare, viewGroup, false), context);
            case TYPE_ROLL:
                // Kept so that startAuto and stopAuto reach the roll holder. If the RecyclerView
                // creates another one, the field moves to the newest holder.
                rollViewHolder = new RollViewHolder(inflater.inflate(R.layout.home_roll_item, viewGroup, false), context);
                return rollViewHolder;
            case TYPE_RANK:
                return new RankViewHolder(inflater.inflate(R.layout.home_rank, viewGroup, false), context);
            case TYPE_FOOTER:
                return new FooterViewHolder(inflater.inflate(R.layout.home_footer, viewGroup, false), context);
            default:
                // getItemViewType returns only the seven constants above, so this null branch is
                // not reached from the current keys.
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Dispatch goes by holder class rather than by position, and each class maps to exactly
        // one bind method.
        if (viewHolder instanceof HeaderTopViewHolder) {
            this.bindTypeHeaderTopViewHolder((HeaderTopViewHolder) viewHolder, context);
        } else if (viewHolder instanceof ProceedViewHolder) {
            this.bindTypeProceed((ProceedViewHolder) viewHolder, context);
        } else if (viewHolder instanceof ChoicenessViewHolder) {
            this.bindTypeChoiceness((ChoicenessViewHolder) viewHolder, context);
        } else if (viewHolder instanceof WelfareViewHolder) {
            this.bindTypeWelfare((WelfareViewHolder) viewHolder, context);
        } else if (viewHolder instanceof RollViewHolder) {
            this.bindTypeRoll((RollViewHolder) viewHolder, context);
        } else if (viewHolder instanceof RankViewHolder) {
            this.bindTypeRank((RankViewHolder) viewHolder, context);
        } else if (viewHolder instanceof FooterViewHolder) {
            this.bindTypeFooterPager((FooterViewHolder) viewHolder, i);
        }
    }

    private void bindTypeHeaderTopViewHolder(HeaderTopViewHolder headerTopViewHolder, Context context) {
        // Every bind method returns early when the bean is null. The constructor is the only place
        // it is set, so a null bean leaves every data row unbound.
        if (indexBean == null) {
            return;
        }
        headerTopViewHolder.init(indexBean.getUserAccount(), context, lintent);
    }

    private void bindTypeProceed(ProceedViewHolder proceedViewHolder, Context context) {
        if (indexBean == null) {
            return;
        }
        // Besides the in-progress section, this passes the skip type from the user-account
        // section. The row therefore also requires getUserAccount() to be non-null.
        proceedViewHolder.init(indexBean.getDoing(), context, lintent, indexBean.getUserAccount().getSkipType());
    }

    private void bindTypeChoiceness(ChoicenessViewHolder welfareViewHolder, Context context) {
        if (indexBean == null) {
            return;
        }
        // Fills the choiceness row from the recommend section without the popup listener.
        welfareViewHolder.init(indexBean.getRecommend(), context);
    }

    private void bindTypeWelfare(WelfareViewHolder welfareViewHolder, Context context) {
        if (indexBean == null) {
            return;
        }
        welfareViewHolder.init(indexBean.getWelfare(), context);
    }

    private void bindTypeRoll(RollViewHolder rollViewHolder, Context context) {
        if (indexBean == null) {
            return;
        }
        // The roll row receives the allin section and the auto-rolling listener that drives its
        // scrolling.
        rollViewHolder.init(indexBean.getAllin(), context, autoLintent);
    }

    private void bindTypeRank(RankViewHolder rankViewHolder, Context context) {
        if (indexBean == null) {
            return;
        }
        // The rank row shares the auto-rolling listener with the roll row but reads the ranking
        // section.
        rankViewHolder.init(indexBean.getRanking(), context, autoLintent);
    }


    private void bindTypeFooterPager(FooterViewHolder footerViewHolder, int i) {
    }

    @Override
    public int getItemViewType(int position) {
        // Example trace: position 4 "allin" gives TYPE_ROLL, position 5 "ranking" gives TYPE_RANK,
        // and position 6 "foot" matches no test and returns TYPE_FOOTER.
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
     * 开始滚动
     */
    public void startAuto() {
        // Delegates to the retained roll holder, so the roll row at position 4 must already have
        // been created.
        rollViewHolder.startAuto();
    }

    /**
     * 停止滚动
     */
    public void stopAuto() {
        // Same requirement as startAuto, since it uses the same retained holder.
        rollViewHolder.stopAuto();
    }
}
