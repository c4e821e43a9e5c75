/*
 * Fills a RecyclerView with a fixed three-row list whose order comes from the string key array.
 * getItemViewType maps each key to a view-type constant, onCreateViewHolder inflates a holder for
 * that type, and onBindViewHolder picks a bind method by the holder's class. The header row and
 * the second row are both filled from the ranking section of the IndexBean given to the
 * constructor, together with the auto-rolling listener. The footer row gets no data.
 */
package com.welvito.partjob.mlts.net.ui.activity.xk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.welvito.partjob.mlts.R;
import com.welvito.partjob.mlts.net.ui.activity.xk.viewholder.GameTodayRecommendViewHolder;
import com.welvito.partjob.mlts.net.ui.activity.xk.viewholder.XkTodayRecommendViewHolder;
import com.welvito.partjob.mlts.net.ui.fragment.home.contract.IAutoRollingItem;
import com.welvito.partjob.mlts.net.ui.fragment.home.contract.IItemPopupListener;
import com.welvito.partjob.mlts.net.ui.fragment.home.model.IndexBean;
import com.welvito.partjob.mlts.net.ui.fragment.home.viewholder.FooterViewHolder;

public class XkMultipleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER   = 0x00;
    public static final int TYPE_PROCEED  = 0x01;
    /**
     * The footer constant is 0x06, the same value the home MultipleAdapter uses for its footer.
     */
    public static final int TYPE_FOOTER   = 0x06;
    /**
     * Row keys in display order. getItemCount returns the array length, so adding or removing a
     * key changes the row count, and any key not matched in getItemViewType becomes a footer.
     */
    private             String[] string   = {"userAccount",
                                             "doing", "foot"
    };
    private             Context  context;
    private             IndexBean       indexBean;
    private             IItemPopupListener lintent;
    private             IAutoRollingItem   autoLintent;
    private XkTodayRecommendViewHolder headerTopViewHolder;


    public XkMultipleAdapter(Context context, IndexBean indexBean, IItemPopupListener lintent, IAutoRollingItem autoLintent) {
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
                // The header and the second row both inflate item_rv and differ only in holder
                // class.
                headerTopViewHolder = new XkTodayRecommendViewHolder(inflater.inflate(R.layout.item_rv, viewGroup, false), context);
                return headerTopViewHolder;
            case TYPE_PROCEED:
                return new GameTodayRecommendViewHolder(inflater.inflate(R.layout.item_rv, viewGroup, false), context);
            case TYPE_FOOTER:
                return new FooterViewHolder(inflater.inflate(R.layout.home_footer, viewGroup, false), context);
            default:
                // getItemViewType only yields the three constants above, so this null branch is
                // not reached from the keys as they stand.
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Dispatch goes by holder class rather than by position; a holder of any other class is
        // left unbound.
        if (viewHolder instanceof XkTodayRecommendViewHolder) {
            this.bindTypeHeaderTopViewHolder((XkTodayRecommendViewHolder) viewHolder, context);
        } else if (viewHolder instanceof GameTodayRecommendViewHolder) {
            this.bindTypeProceed((GameTodayRecommendViewHolder) viewHolder, context);
        } else if (viewHolder instanceof FooterViewHolder) {
            this.bindTypeFooterPager((FooterViewHolder) viewHolder, i);
        }
    }

    private void bindTypeHeaderTopViewHolder(XkTodayRecommendViewHolder headerTopViewHolder, Context context) {
        // The constructor is the only place the bean is set, so a null bean leaves this row
        // unbound for the adapter's lifetime.
        if (indexBean == null) {
            return;
        }
        headerTopViewHolder.init(indexBean.getRanking(), context, autoLintent);
    }

    private void bindTypeProceed(GameTodayRecommendViewHolder proceedViewHolder, Context context) {
        if (indexBean == null) {
            return;
        }
        proceedViewHolder.init(indexBean.getRanking(), context, autoLintent);
    }



    /**
     * Leaves the footer as inflated, with no data applied.
     */
    private void bindTypeFooterPager(FooterViewHolder footerViewHolder, int i) {
    }

    @Override
    public int getItemViewType(int position) {
        // Position indexes the key array directly, e.g. 0 "userAccount" gives TYPE_HEADER, 1
        // "doing" gives TYPE_PROCEED, and 2 "foot" matches neither test and falls through to
        // TYPE_FOOTER.
        if (string[position].equals("userAccount")) {
            return TYPE_HEADER;
        } else if (string[position].equals("doing")) {
            return TYPE_PROCEED;
        }
        return TYPE_FOOTER;
    }

    @Override
    public int getItemCount() {
        return string.length;
    }


}
