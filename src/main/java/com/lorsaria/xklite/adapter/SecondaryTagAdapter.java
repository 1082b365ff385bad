/*
 * Edits a two-level tag list stored as one flat list, where each root tag is followed by its child
 * tags. Each row is an editable name. Root rows can add a child to the end of their group, or
 * delete themselves when they have no children and no products. Child rows delete themselves when
 * they have no products and lower their root's child count. Typed names are written back to the
 * list when a field loses focus. getDatas hands out the adapter's own live list, which reflects
 * all of these edits.
 */
package com.lorsaria.xklite.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lorsaria.xklite.AppConfig;
import com.lorsaria.xklite.R;
import com.lorsaria.xklite.data.entity.SecondaryTag;
import com.lorsaria.xklite.data.model.Limit;

import java.util.ArrayList;
import java.util.List;

public class SecondaryTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SecondaryTag> datas;
    private Context mContext;

    public SecondaryTagAdapter(Context context) {
        // The adapter owns this list. reloadData clears it and copies the elements in, so the
        // caller's list is not kept, though the tag objects are shared.
        datas = new ArrayList<SecondaryTag>();
        mContext = context;
    }

    public void reloadData(List<SecondaryTag> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    public List<SecondaryTag> getDatas() {
        return datas;
    }

    /**
     * Appends at the very end, after the last group, and notifies only that one new row.
     */
    public void addFirstTag(SecondaryTag tag) {
        datas.add(tag);
        notifyItemInserted(datas.size()-1);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        SecondaryTag tag = datas.get(position);
        // Root tags use type 0 and child tags use type 1. onCreateViewHolder maps these back to
        // the two holder classes.
        return tag.isRoot() ? ITEM_TYPE.ITEM_TYPE_FIRST.ordinal() : ITEM_TYPE.ITEM_TYPE_SECOND.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE.ITEM_TYPE_FIRST.ordinal()) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.tag_secondary_first_level, parent, false);
            return new FirstViewHolder(view);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_SECOND.ordinal()) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.tag_secondary_second_level, parent, false);
            return new SecondViewHolder(view);
        }

        // Not reached, since getItemViewType returns only the two ordinals handled above.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SecondaryTag tag = datas.get(position);
        if (holder instanceof FirstViewHolder) {
            final FirstViewHolder firstViewHolder = (FirstViewHolder)holder;
            firstViewHolder.nameText.setText(tag.getName());
            // A new focus listener is set on each bind. It holds the holder, not the position, so
            // it saves to whatever item the holder shows when focus leaves.
            firstViewHolder.nameText.setOnFocusChangeListener(new SecondaryTagOnFocusChangeListener(firstViewHolder));

            firstViewHolder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only non-Try users are checked against the Limit. If the limit is not
                    // loaded, nothing happens. If the plan lacks sub-types, a toast is shown
                    // instead.
                    if (AppConfig.getInstance().getUserType() != AppConfig.UserType.Try) {
                        Limit limit = AppConfig.getInstance().getLimit();
                        if (limit == null) {
                            return;
                        }

                        if (!limit.isSupportSubType()) {
                            Toast.makeText(mContext, "开通VIP后才能创建二级分类哦", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    int parentIndex = holder.getAdapterPosition();
                    int childIndex = parentIndex + 1;

                    SecondaryTag st = new SecondaryTag();
                    st.setRoot(false);
                    st.setParentId(datas.get(parentIndex).getParentId());

                    // Scans forward to the next root, with i allowed to reach size so a group at
                    // the end appends. For [R0,c,c,R1] and a parent at 0, the scan stops at 3 and
                    // the child goes before R1. For a last root at 3 in a list of size 4, the scan
                    // ends with childIndex 4.
                    for (int i=childIndex;i<=datas.size();i++) {
                        childIndex = i;
                        if (i<datas.size()) {
                            SecondaryTag tag = datas.get(i);
                            if (tag.isRoot()) {
                                break;
                            }
                        }
                    }

                    SecondaryTag parent = datas.get(parentIndex);
                    // Keeps the root's child count in step with the rows, because the root delete
                    // button checks it.
                    parent.setChildCount(parent.getChildCount()+1);

                    datas.add(childIndex, st);
                    notifyItemInserted(childIndex);
                }
            });

            firstViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = holder.getAdapterPosition();
                    SecondaryTag secondaryTag = datas.get(position);
                    // A root with children or products is not removed, and the click does nothing
                    // silently.
                    if (secondaryTag.getChildCount() <= 0 && secondaryTag.getProductCount() <= 0) {
                        datas.remove(position);
                        notifyItemRemoved(position);
                    }
                }
            });
        } else {
            final SecondViewHolder secondViewHolder = (SecondViewHolder)holder;
            secondViewHolder.nameText.setText(tag.getName());
            secondViewHolder.nameText.setOnFocusChangeListener(new SecondaryTagOnFocusChangeListener(secondViewHolder));

            secondViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int childIndex = holder.getAdapterPosition();
                    SecondaryTag child = datas.get(childIndex);

                    // A child that still has products cannot be removed.
                    if (child.getProductCount() > 0) {
                        return;
                    }

                    // search backwards for the first-level tag owning this child
                    int parentIndex = childIndex-1;
                    for (int i=parentIndex;i>=0;i--) {
                        parentIndex = i;
                        if (datas.get(i).isRoot()) {
                            break;
                        }
                    }

                    // For [R0,c1,c2] with childIndex 2, the scan passes 1 and stops at 0. The
                    // count decrement mirrors the increment made by the root add button.
                    SecondaryTag parent = datas.get(parentIndex);
                    parent.setChildCount(parent.getChildCount()-1);

                    datas.remove(childIndex);
                    notifyItemRemoved(childIndex);
                }
            });
        }
    }

    public enum ITEM_TYPE {
        ITEM_TYPE_FIRST,
        ITEM_TYPE_SECOND
    }

    public class SecondaryTagOnFocusChangeListener implements View.OnFocusChangeListener {

        private RecyclerView.ViewHolder viewHolder;

        public SecondaryTagOnFocusChangeListener(RecyclerView.ViewHolder holder) {
            viewHolder = holder;
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // Names are saved when the field loses focus, so unsaved text is lost if the view is
            // recycled first. The position checks skip holders whose item was just removed, since
            // their position can be -1 or past the end.
            int position = viewHolder.getAdapterPosition();
            if (!hasFocus && position >= 0 && position < datas.size()) {
                // Both branches do the same write, each reading the EditText from its own holder
                // type.
                if (viewHolder instanceof FirstViewHolder) {
                    FirstViewHolder firstViewHolder = (FirstViewHolder) viewHolder;
                    String name = firstViewHolder.nameText.getText().toString();
                    datas.get(position).setName(name);
                } else if (viewHolder instanceof SecondViewHolder) {
                    SecondViewHolder secondViewHolder = (SecondViewHolder) viewHolder;
                    String name = secondViewHolder.nameText.getText().toString();
                    datas.get(position).setName(name);
                }
            }
        }
    }

    /**
     * Holder for root tags, the only rows with an add button.
     */
    public class FirstViewHolder extends RecyclerView.ViewHolder {

        public EditText nameText;
        public Button addButton;
        public Button deleteButton;

        public FirstViewHolder(View itemView) {
            super(itemView);
            nameText = (EditText)itemView.findViewById(R.id.tag_name);
            addButton = (Button)itemView.findViewById(R.id.tag_add);
            deleteButton = (Button)itemView.findViewById(R.id.tag_delete);
        }
    }

    /**
     * Holder for child tags: a name and a delete button, with no add.
     */
    public class SecondViewHolder extends RecyclerView.ViewHolder {

        public EditText nameText;
        public Button deleteButton;

        public SecondViewHolder(View itemView) {
            super(itemView);
            nameText = (EditText)itemView.findViewById(R.id.tag_name);
            deleteButton = (Button)itemView.findViewById(R.id.tag_delete);
        }
    }
}
