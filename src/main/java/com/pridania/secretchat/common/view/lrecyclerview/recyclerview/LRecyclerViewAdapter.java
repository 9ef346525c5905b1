package com.pridania.secretchat.common.view.lrecyclerview.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pridania.secretchat.common.view.lrecyclerview.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 包装一个 RecyclerView.Adapter，在前面加头部、后面加尾部和"加载更多"提示
 */
public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER_BASE = 100000;
    private static final int TYPE_FOOTER_BASE = 200000;
    private static final int TYPE_LOAD_MORE = 300000;

    private final RecyclerView.Adapter innerAdapter;
    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();
    private View loadMoreView;
    private OnItemClickListener onItemClickListener;

    public LRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getHeaderViewsCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getHeaderViewsCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return innerAdapter;
    }

    public void addHeaderView(View view) {
        if (view != null && !headerViews.contains(view)) {
            headerViews.add(view);
            notifyDataSetChanged();
        }
    }

    public void removeHeaderView(View view) {
        if (headerViews.remove(view)) {
            notifyDataSetChanged();
        }
    }

    public void addFooterView(View view) {
        if (view != null && !footerViews.contains(view)) {
            footerViews.add(view);
            notifyDataSetChanged();
        }
    }

    public void removeFooterView(View view) {
        if (footerViews.remove(view)) {
            notifyDataSetChanged();
        }
    }

    /** LRecyclerView 的"加载中 / 没有更多 / 网络错误"提示 */
    void setLoadMoreView(View view) {
        loadMoreView = view;
        notifyDataSetChanged();
    }

    public int getHeaderViewsCount() {
        return headerViews.size();
    }

    public int getFooterViewsCount() {
        return footerViews.size() + (loadMoreView != null ? 1 : 0);
    }

    public boolean isHeader(int position) {
        return position < headerViews.size();
    }

    public boolean isFooter(int position) {
        return position >= headerViews.size() + innerAdapter.getItemCount();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + innerAdapter.getItemCount() + getFooterViewsCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return TYPE_HEADER_BASE + position;
        }
        int inner = position - headerViews.size();
        if (inner < innerAdapter.getItemCount()) {
            return innerAdapter.getItemViewType(inner);
        }
        int footer = inner - innerAdapter.getItemCount();
        if (footer < footerViews.size()) {
            return TYPE_FOOTER_BASE + footer;
        }
        return TYPE_LOAD_MORE;
    }

    @Override
    public long getItemId(int position) {
        int inner = position - headerViews.size();
        if (inner >= 0 && inner < innerAdapter.getItemCount()) {
            return innerAdapter.getItemId(inner);
        }
        return RecyclerView.NO_ID;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + headerViews.size()) {
            return new FixedHolder(detach(headerViews.get(viewType - TYPE_HEADER_BASE)));
        }
        if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + footerViews.size()) {
            return new FixedHolder(detach(footerViews.get(viewType - TYPE_FOOTER_BASE)));
        }
        if (viewType == TYPE_LOAD_MORE) {
            return new FixedHolder(detach(loadMoreView));
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FixedHolder) {
            return;
        }
        final int inner = position - headerViews.size();
        innerAdapter.onBindViewHolder(holder, inner);
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition() - headerViews.size();
                    if (pos >= 0 && onItemClickListener != null) {
                        onItemClickListener.onItemClick(holder.itemView, pos);
                    }
                }
            });
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isHeader(position) || isFooter(position)) {
                        return grid.getSpanCount();
                    }
                    return inner != null ? inner.getSpanSize(position - headerViews.size()) : 1;
                }
            });
        }
    }

    static class FixedHolder extends RecyclerView.ViewHolder {
        FixedHolder(View itemView) {
            super(itemView);
        }
    }
}
