/*
 * Shows an editable list of tags in a RecyclerView, followed by one extra row for adding a new
 * name. Each bind attaches a fresh focus listener and click listener that hold the view holder and
 * read its current adapter position when the event fires, so one row layout serves both tag rows
 * and the add row. A name is saved into the local SimpleTag when its field loses focus, while add
 * and delete change mTags and notify the adapter. Each of these changes is also reported to the
 * optional SimpleTagOperationListener, and setTags replaces the whole list.
 */
package com.lorsaria.xklite.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.lorsaria.xklite.R;
import com.lorsaria.xklite.data.entity.SimpleTag;

import java.util.ArrayList;
import java.util.List;

public class SimpleTagAdapter extends RecyclerView.Adapter<SimpleTagAdapter.SimpleTagViewHolder> {

    /**
     * The adapter owns this list: setTags copies the entries in, so later changes to the caller's
     * list do not show here and edits made here do not reach it.
     */
    private List<SimpleTag> mTags = new ArrayList<>();
    private Context mContext;

    private SimpleTagOperationListener tagOperationListener;

    public SimpleTagAdapter(Context context) {
        mContext = context;
    }

    public void setTags(List<SimpleTag> tags) {
        mTags.clear();
        mTags.addAll(tags);
        notifyDataSetChanged();
    }

    public void setTagOperationListener(SimpleTagOperationListener tagOperationListener) {
        this.tagOperationListener = tagOperationListener;
    }

    @Override
    public int getItemCount() {
        // The extra row is the add row. With 3 tags, positions 0 to 2 are tags and position 3 is
        // the add row, and an empty list still shows that one row.
        return mTags.size() + 1;
    }

    @Override
    public SimpleTagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SimpleTagViewHolder(LayoutInflater.from(mContext).inflate(R.layout.tag_simple_item_view, parent, false));
    }

    @Override
    public void onBindViewHolder(SimpleTagViewHolder holder, int position) {
        // The add row starts empty, whichever row's view it is given.
        if (position == mTags.size()) {
            holder.nameText.setText("");
            holder.actionButton.setText(R.string.action_add);
            holder.actionButton.setBackgroundColor(mContext.getResources().getColor(R.color.app_theme));
        } else {
            final SimpleTag tag = mTags.get(position);
            holder.nameText.setText(tag.getName());
            holder.actionButton.setText(R.string.action_delete);

            // A tag with children cannot be deleted, since the click listener skips it, so its
            // button gets the line colour instead of the theme colour.
            if (tag.getChildCount() > 0) {
                holder.actionButton.setBackgroundColor(mContext.getResources().getColor(R.color.line));
            } else {
                holder.actionButton.setBackgroundColor(mContext.getResources().getColor(R.color.app_theme));
            }
        }

        // Listeners are rebuilt on every bind because holders are recycled across positions; each
        // one looks up the position only when the event arrives.
        holder.nameText.setOnFocusChangeListener(new SimpleTagOnFocusChangeListener(holder));

        holder.actionButton.setOnClickListener(new SimpleTagOnClickListener(holder));
    }

    public class SimpleTagOnClickListener implements View.OnClickListener {

        private SimpleTagViewHolder viewHolder;

        public SimpleTagOnClickListener(SimpleTagViewHolder viewHolder) {
            this.viewHolder = viewHolder;
        }

        @Override
        public void onClick(View view) {
            // Clearing focus first lets a focused name field fire its focus-loss save before an
            // add or delete shifts the positions.
            if (mContext instanceof Activity) {
                View focusedView = ((Activity) mContext).getCurrentFocus();
                if (focusedView != null) {
                    focusedView.clearFocus();
                }
            }

            SimpleTag tag;

            int position = viewHolder.getAdapterPosition();
            if (position == mTags.size()) {
                String name = viewHolder.nameText.getText().toString();
                // An empty name is ignored: nothing is added and no callback fires.
                if (!name.isEmpty()) {
                    if (tagOperationListener != null) {
                        tagOperationListener.onTagAdd(name);
                    }

                    tag = new SimpleTag();
                    tag.setName(name);
                    mTags.add(tag);
                    // The new tag takes the slot just before the add row. With 3 tags it lands at
                    // position 3 and the add row moves to 4.
                    notifyItemInserted(mTags.size() - 1);

                    viewHolder.nameText.setText("");
                    // The field is emptied for the next entry, and focus moves to the button so
                    // the field is no longer focused.
                    viewHolder.actionButton.requestFocus();
                }
            } else {
                tag = mTags.get(position);
                if (tag.getChildCount() == 0) {
                    if (tagOperationListener != null) {
                        // The listener is called before removal, so the position it gets still
                        // points at the tag being deleted.
                        tagOperationListener.onTagDelete(position);
                    }

                    mTags.remove(position);
                    notifyItemRemoved(position);
                }
            }
        }
    }

    public class SimpleTagOnFocusChangeListener implements View.OnFocusChangeListener {

        private SimpleTagViewHolder viewHolder;

        public SimpleTagOnFocusChangeListener(SimpleTagViewHolder viewHolder) {
            this.viewHolder = viewHolder;
        }

        @Override
        public void onFocusChange(View view, boolean focused) {
            int position = viewHolder.getAdapterPosition();

            // Only tag rows save on focus loss, and the add row keeps its text until clicked. The
            // name is saved and onTagEdit fires every time focus leaves, even if the text is
            // unchanged or empty.
            if (!focused && position < mTags.size()) {
                String name = viewHolder.nameText.getText().toString();

                SimpleTag tag = mTags.get(position);
                tag.setName(name);

                if (tagOperationListener != null) {
                    tagOperationListener.onTagEdit(position, name);
                }
            }
        }
    }

    public class SimpleTagViewHolder extends RecyclerView.ViewHolder {

        public EditText nameText;
        public Button actionButton;

        public SimpleTagViewHolder(View itemView) {
            super(itemView);

            nameText = (EditText) itemView.findViewById(R.id.tag_name);

            actionButton = (Button) itemView.findViewById(R.id.tag_action);
        }
    }

    /**
     * Positions passed to these callbacks are indexes in mTags at the moment of the change.
     */
    public interface SimpleTagOperationListener {

        void onTagAdd(String name);

        void onTagEdit(int position, String name);

        void onTagDelete(int position);

    }

}
