/*
 * A popup that lists SecondaryTag entries either as one full-width list or as two half-width
 * lists, a parent list and the children of the selected parent. A caller builds it, sets an
 * OnTagSelectListener, and then calls one of the two setData overloads, which decide the mode, the
 * adapters in use and the list widths. The inner adapters read the outer fields parentTags,
 * childTags and parentSelectIndex directly, so those fields are the state the mode and the clicks
 * share. A click on a final choice reports the parent and child indices to the listener and closes
 * the popup.
 */
package com.lorsaria.xklite.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsaria.xklite.R;
import com.lorsaria.xklite.data.entity.SecondaryTag;
import com.lorsaria.xklite.util.DensityUtil;

import java.util.List;

public class SelectTagPopupWindow extends PopupWindow {
    private OnTagSelectListener mOnTagSelectListener;
    private Context mContext;
    private RecyclerView parentRV, childrenRV;
    /**
     * Both fields hold the same adapter class, and onBindViewHolder tells them apart by identity
     * with these fields, so they must stay two distinct instances.
     */
    private SelectTagPairAdapter parentAdapter, childAdapter;
    private SelectTagSingleAdapter singleAdapter;
    private List<SecondaryTag> parentTags;
    /**
     * childTags.get(i) holds the child tags of parentTags.get(i).
     */
    private List<List<SecondaryTag>> childTags;
    private View separator;

    /**
     * Index into parentTags and childTags shared by both adapters. New data keeps it, unless the
     * new lists are too short for it; then it goes back to the first entry.
     */
    private int parentSelectIndex = 0;
    private boolean isPair;

    public SelectTagPopupWindow(Context context, int width, int height) {
        super(context);
        mContext = context;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setWidth(width);
        setHeight(height);

        // The view is inflated with a null root, so its root layout params are dropped and the
        // popup size comes only from the setWidth and setHeight calls above.
        View view = LayoutInflater.from(context).inflate(R.layout.select_tag_popup, null);
        setContentView(view);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        initUI();
    }

    public void setOnTagSelectListener(OnTagSelectListener onTagSelectListener) {
        this.mOnTagSelectListener = onTagSelectListener;
    }

    private void initUI() {
        separator = getContentView().findViewById(R.id.tag_separator);
        parentRV = (RecyclerView) getContentView().findViewById(R.id.tag_parent);
        parentRV.setLayoutManager(new LinearLayoutManager(mContext));
        childrenRV = (RecyclerView) getContentView().findViewById(R.id.tag_children);
        childrenRV.setLayoutManager(new LinearLayoutManager(mContext));

        // Touching the content area outside the lists closes the popup
        getContentView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isShowing()) {
                    dismiss();
                }
                // Returning true consumes the touch, so it goes no further after the popup is
                // dismissed.
                return true;
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Switches to single mode. It drops the pair adapters, shows parentTags in a list as wide as
     * the value from DensityUtil.screenWidth, and hides the separator. childrenRV is left as it
     * is.
     */
    public void setData(List<SecondaryTag> data) {
        if (singleAdapter == null) {
            singleAdapter = new SelectTagSingleAdapter();
        }
        parentAdapter = null;
        childAdapter = null;
        // setAdapter makes RecyclerView drop and rebind its rows. The identity check skips that
        // call when the same adapter is already attached.
        if (parentRV.getAdapter() == null || !parentRV.getAdapter().equals(singleAdapter)) {
            parentRV.setAdapter(singleAdapter);
        }
        separator.setVisibility(View.GONE);
        RelativeLayout.LayoutParams parentLayoutParams = (RelativeLayout.LayoutParams) parentRV.getLayoutParams();
        parentLayoutParams.width = DensityUtil.screenWidth(mContext);
        parentRV.setLayoutParams(parentLayoutParams);
        isPair = false;
        this.parentTags = data;
        // singleAdapter holds no list of its own and reads parentTags on each bind, so this notify
        // is the only signal it needs.
        singleAdapter.notifyDataSetChanged();
    }

    /**
     * Switches to pair mode. childTags must hold one child list per entry of parentTags, in the
     * same order; childTags.get(parentSelectIndex) is read at once, so an empty childTags throws.
     */
    public void setData(List<SecondaryTag> parentTags, List<List<SecondaryTag>> childTags) {
        if (parentAdapter == null) {
            parentAdapter = new SelectTagPairAdapter();
        }
        if (childAdapter == null) {
            childAdapter = new SelectTagPairAdapter();
        }
        // Clearing singleAdapter means the next single-mode setData creates a fresh adapter.
        singleAdapter = null;
        if (parentRV.getAdapter() == null || !parentRV.getAdapter().equals(parentAdapter)) {
            parentRV.setAdapter(parentAdapter);
        }
        if (childrenRV.getAdapter() == null || !childrenRV.getAdapter().equals(childAdapter)) {
            childrenRV.setAdapter(childAdapter);
        }
        separator.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams parentLayoutParams = (RelativeLayout.LayoutParams) parentRV.getLayoutParams();
        // Integer division splits the width between the two lists. For example, 1080 gives 540 and
        // 540, while 1081 also gives 540 each and leaves 1 px unused.
        parentLayoutParams.width = DensityUtil.screenWidth(mContext) / 2;
        parentRV.setLayoutParams(parentLayoutParams);
        RelativeLayout.LayoutParams childLayoutParams = (RelativeLayout.LayoutParams) childrenRV.getLayoutParams();
        childLayoutParams.width = DensityUtil.screenWidth(mContext) / 2;
        childrenRV.setLayoutParams(childLayoutParams);
        isPair = true;
        this.parentTags = parentTags;
        this.childTags = childTags;
        // For example, a kept index of 3 with only 3 child lists would be out of range, so it
        // resets to 0. An index within range is kept, with its highlight and children.
        if (parentSelectIndex >= childTags.size()) {
            parentSelectIndex = 0;
        }
        parentAdapter.reloadData(parentTags);
        childAdapter.reloadData(childTags.get(parentSelectIndex));
    }

    public interface OnTagSelectListener {
        void onSelected(int parentIndex, int childrenIndex);
    }

    public class SelectTagSingleAdapter extends RecyclerView.Adapter<SingleViewHolder> {

        @Override
        public int getItemCount() {
            // Before any setData call parentTags is null, so the list shows no rows instead of
            // throwing.
            return parentTags == null ? 0 : parentTags.size();
        }

        @Override
        public SingleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SingleViewHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.select_tag_single_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final SingleViewHolder holder, int position) {
            holder.nameText.setText(parentTags.get(position).getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than taken from the bind, because
                    // the row may have moved since it was bound.
                    int position = holder.getAdapterPosition();
                    parentSelectIndex = position;
                    if (mOnTagSelectListener != null) {
                        // In single mode there is no child list, so -1 is passed as the child
                        // index.
                        mOnTagSelectListener.onSelected(position, -1);
                    }
                    dismiss();
                }
            });
        }
    }

    public class SelectTagPairAdapter extends RecyclerView.Adapter<PairViewHolder> {

        /**
         * Holds the list reference given to reloadData. Rows are read from it on each bind.
         */
        private List<SecondaryTag> datas;

        public void reloadData(List<SecondaryTag> datas) {
            this.datas = datas;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public PairViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PairViewHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.select_tag_pair_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final PairViewHolder holder, int position) {
            // Only the parent adapter calls setChecked. Both branches set a background, so a
            // recycled parent row never keeps an old highlight.
            if (this == parentAdapter) {
                if (parentSelectIndex == position) {
                    holder.setChecked(true);
                } else {
                    holder.setChecked(false);
                }
            }

            SecondaryTag tag = datas.get(position);
            holder.nameText.setText(tag.getName());
            holder.countText.setText(String.valueOf(tag.getProductCount()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (SelectTagPairAdapter.this == parentAdapter) {
                        int lastSelectIndex = parentSelectIndex;
                        parentSelectIndex = position;
                        // A parent that has children loads them into the child list and leaves the
                        // popup open. A parent with an empty child list is reported at once as
                        // (position, -1).
                        if (childTags.get(position).size() > 0) {
                            childAdapter.reloadData(childTags.get(position));
                        } else {
                            if (mOnTagSelectListener != null) {
                                mOnTagSelectListener.onSelected(position, -1);
                                if (isShowing()) {
                                    dismiss();
                                }
                            }
                        }
                        // Rebinding just the old and the new positions moves the highlight without
                        // redrawing the whole list. If the same row is clicked twice, it is simply
                        // rebound twice.
                        SelectTagPairAdapter.this.notifyItemChanged(lastSelectIndex);
                        SelectTagPairAdapter.this.notifyItemChanged(parentSelectIndex);
                    } else if (SelectTagPairAdapter.this == childAdapter) {
                        if (mOnTagSelectListener != null) {
                            // The parent index here is whichever parent was last clicked or kept
                            // by setData, so the child position is reported relative to that
                            // parent's list.
                            mOnTagSelectListener.onSelected(parentSelectIndex, position);
                        }
                        if (isShowing()) {
                            dismiss();
                        }
                    }
                }
            });
        }
    }

    public class PairViewHolder extends RecyclerView.ViewHolder {
        TextView nameText, countText;
        /**
         * Mirrors the background that setChecked last applied, and isChecked returns it.
         */
        private boolean checked = false;

        public PairViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tag_name);
            countText = (TextView) itemView.findViewById(R.id.tag_count);
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            if (checked) {
                // The fuzzy color marks the selected parent row, and white marks every other
                // parent row.
                itemView.setBackgroundResource(R.color.fuzzy);
            } else {
                itemView.setBackgroundResource(R.color.white);
            }
            this.checked = checked;
        }
    }

    public class SingleViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        public SingleViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tag_name);
        }
    }
}
