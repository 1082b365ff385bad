/*
 * Turns a list of SimpleProduct into RecyclerView rows in one of two styles. ONE is a full-width
 * row with name, price and a 4:3 image. TWO is a square grid tile with an image count and a check
 * button that only shows in check mode. The current style field picks the layout in
 * onCreateViewHolder, the cast in onBindViewHolder and the view type, so holders and binding
 * follow whatever style is set at the time. Clicks, check toggles and drag moves go to one
 * ProductOperationListener. The lazily built GridSpacingItemDecoration and ProductMoveCallback
 * share the adapter's list, mode flags and listener, and the caller attaches them to the
 * RecyclerView and an ItemTouchHelper.
 */
package com.lorsaria.xklite.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorsaria.xklite.R;
import com.lorsaria.xklite.data.entity.SimpleProduct;
import com.lorsaria.xklite.util.DensityUtil;

import java.text.DecimalFormat;
import java.util.List;

public class ProductRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Spacing in dp. The same value feeds both the grid decoration and the ViewHolderTwo width, so
     * a tile's width leaves room for exactly one gap between the two columns.
     */
    private static final int gridSpacing = 5;

    public enum ViewStyle {
        ONE, TWO
    }

    public interface ProductOperationListener {
        void onProductClick(int index);
        void onProductChecked(int index, boolean checked);
        void onProductMove(int fromIndex, int toIndex);
    }

    private Context mContext;
    private boolean isCheckMode = false;
    private boolean isMoveMode = false;
    private ViewStyle style;
    /**
     * Prints at most two fraction digits and drops trailing zeros: 12.0 prints as "12", 12.5 as
     * "12.5" and 3.456 as "3.46".
     */
    private DecimalFormat df;

    /**
     * The list passed to reloadData is kept by reference, not copied. Drags reorder it in place
     * and check toggles write into its elements, so the caller sees both changes.
     */
    private List<SimpleProduct> datas;

    private ProductOperationListener operationListener;
    private ProductMoveCallback moveCallback;
    private GridSpacingItemDecoration spacingItemDecoration;

    public ProductRecyclerAdapter(Context context) {
        mContext = context;
        style = ViewStyle.ONE;
        df = new DecimalFormat("##########.##");
    }

    public ViewStyle getStyle() {
        return style;
    }

    public void setStyle(ViewStyle style) {
        this.style = style;
    }

    /**
     * Clears the checked flag on every product but does not notify the adapter, so the caller must
     * refresh the rows for the check buttons to show or hide. reloadData must have been called
     * first, because datas is iterated directly.
     */
    public void setCheckMode(boolean state) {
        isCheckMode = state;
        for(int i=0;i<datas.size();i++) {
            datas.get(i).checked = false;
        }
    }

    public boolean getCheckMode() {
        return  isCheckMode;
    }

    public void setMoveMode(boolean state) {
        isMoveMode = state;
    }

    public boolean getMoveMode() {
        return isMoveMode;
    }

    /**
     * Span count is fixed at 2 and edges are excluded, matching the two-column style TWO. The
     * instance is built once and the same object is returned on every call.
     */
    public GridSpacingItemDecoration getGridItemDecoration() {
        if (spacingItemDecoration == null) {
            spacingItemDecoration = new GridSpacingItemDecoration(2, DensityUtil.dip2px(mContext, gridSpacing), false);
        }

        return spacingItemDecoration;
    }

    /**
     * Built on first request and cached. It reads the move mode and the list from this adapter at
     * gesture time, so it needs no setup of its own.
     */
    public ProductMoveCallback getMoveCallback() {
        if (moveCallback == null) {
            moveCallback = new ProductMoveCallback();
        }

        return moveCallback;
    }

    public ProductOperationListener getOperationListener() {
        return operationListener;
    }

    public void setOperationListener(ProductOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Passing null is allowed: getItemCount then reports zero.
     */
    public void reloadData(List<SimpleProduct> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        RecyclerView.ViewHolder holder =null;

        // The layout comes from the current style, not from viewType. The two agree only because
        // getItemViewType returns the style's ordinal.
        switch (style) {
            case ONE:
                view = LayoutInflater.from(mContext).inflate(R.layout.product_item_one_view, parent, false);
                holder = new ViewHolderOne(view);
                break;
            case TWO:
                view = LayoutInflater.from(mContext).inflate(R.layout.product_item_two_view, parent, false);
                holder = new ViewHolderTwo(view);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        // The cast below assumes the holder was created under the same style that is current now.
        final SimpleProduct product = datas.get(position);

        switch (style) {
            case ONE:
                final ViewHolderOne holder = (ViewHolderOne) h;
                holder.nameTextView.setText(product.name);

                // A zero price means no price is shown: the view is collapsed and its text
                // cleared, so a recycled row keeps no old value.
                if (product.price == 0) {
                    holder.priceTextView.setText("");
                    holder.priceTextView.setVisibility(View.GONE);
                } else {
                    holder.priceTextView.setText("\u00a5"+ df.format(product.price));
                    holder.priceTextView.setVisibility(View.VISIBLE);
                }

                // Needs at least one image. The holder's style string, which carries its pixel
                // size, is appended after "@" to the first image URL.
                String url1 = product.imgs.get(0) + "@" + holder.getImageStyle();
                Glide.with(mContext).load(url1).placeholder(R.drawable.product_placeholder_big).centerCrop().into(holder.imageView);
                break;
            case TWO:
                final ViewHolderTwo holderTwo = (ViewHolderTwo) h;
                holderTwo.countTextView.setText(String.valueOf(product.imgs.size()));
                
                // Runs on every bind so recycled tiles pick up the current check mode.
                if (isCheckMode) {
                    holderTwo.setCheckModel(true);
                } else {
                    holderTwo.setCheckModel(false);
                }
                
                holderTwo.setChecked(product.checked);
                // A new listener is set on each bind and it captures this product. The position is
                // read when the click happens, so a row moved after binding still reports its
                // current index.
                holderTwo.checkButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        product.checked = !product.checked;
                        holderTwo.setChecked(product.checked);

                        if (operationListener != null) {
                            operationListener.onProductChecked(holderTwo.getAdapterPosition(), product.checked);
                        }
                    }
                });

                String url2 = product.imgs.get(0) +"@"+holderTwo.getImageStyle();
                Glide.with(mContext).load(url2).placeholder(R.drawable.product_placeholder_small).centerCrop().into(holderTwo.imageView);
                break;
        }

        // Set for both styles. Like the check button, it looks up the adapter position at click
        // time.
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (operationListener != null) {
                    operationListener.onProductClick(h.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // ONE maps to 0 and TWO to 1.
        return style.ordinal();
    }

    public class ViewHolderOne extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public TextView nameTextView;
        public TextView priceTextView;

        private int imageWidth;
        private int imageHeight;

        public ViewHolderOne(View view) {
            super(view);
            imageView = view.findViewById(R.id.product_image);
            priceTextView = view.findViewById(R.id.product_price);
            nameTextView = view.findViewById(R.id.product_name);

            // The image spans the screen width at a 4:3 ratio: a 1080 px screen gives 1080 / (4/3)
            // = 810 px of height.
            imageWidth = DensityUtil.screenWidth(mContext);
            imageHeight = (int) (imageWidth / (4.0 / 3));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
            imageView.setLayoutParams(layoutParams);
        }

        public String getImageStyle() {
            // Height comes before width. The numbers match the size set on the ImageView, so the
            // requested image fits the view.
            return "1e_1c_2o_1l_" + imageHeight +"h_" + imageWidth + "w_85q.jpg";
        }
    }

    public class ViewHolderTwo extends RecyclerView.ViewHolder {

        public TextView countTextView;
        public ImageView imageView;
        public View shadowView;
        public ImageButton checkButton;

        private int imageWidth;

        /**
         * A checked tile shows the shadow overlay and a selected check button. Unchecked hides the
         * overlay completely.
         */
        public void setChecked(boolean state) {
            if (state) {
                checkButton.setSelected(true);
                shadowView.setVisibility(View.VISIBLE);
            } else {
                checkButton.setSelected(false);
                shadowView.setVisibility(View.GONE);
            }
        }

        public void setCheckModel(boolean state) {
            if (state) {
                checkButton.setVisibility(View.VISIBLE);
            } else {
                checkButton.setVisibility(View.GONE);
            }
        }

        public ViewHolderTwo(View view) {
            super(view);
            countTextView = view.findViewById(R.id.product_count);
            imageView = view.findViewById(R.id.product_image);
            shadowView = view.findViewById(R.id.product_shadow);
            checkButton = view.findViewById(R.id.product_check);

            // Two square tiles with one gap between them fill the width. With a 1080 px screen and
            // 5 dp at 3x density (15 px), the width is (1080 - 15) / 2 = 532, after integer
            // division.
            imageWidth = (DensityUtil.screenWidth(mContext) - DensityUtil.dip2px(mContext, gridSpacing))/2;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageWidth, imageWidth);
            imageView.setLayoutParams(layoutParams);
        }

        public String getImageStyle() {
            return "1e_1c_2o_1l_" + imageWidth +"h_" + imageWidth + "w_80q.jpg";
        }
    }

    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // In Java, % keeps the sign, so the column is only valid for a real position of 0 or
            // more.
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            // With edges, both outer sides get the full spacing and inner gaps add up to about one
            // spacing. For spacing 15 and 2 columns, column 0 gets left 15 and right 7, and column
            // 1 gets left 15 - 7 = 8 and right 15.
            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, only inner sides get spacing / spanCount. For spacing 15 and 2
                // columns, column 0 gets right 7 and column 1 gets left 7, a 14 px gap after
                // integer division.
                if(column == 0){
                    outRect.left = 0;
                } else {
                    outRect.left = spacing / spanCount;
                }

                if(column == spanCount -1) {
                    outRect.right = 0;
                }  else {
                    outRect.right = spacing /spanCount;
                }

                // The first row has no top offset, so the grid starts flush. Each later row is
                // pushed down by the full spacing.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }


    public class ProductMoveCallback extends ItemTouchHelper.Callback {

        @Override
        public boolean isLongPressDragEnabled() {
            // Long-press dragging works only while move mode is on. The flag is read at each
            // gesture, so setMoveMode takes effect without re-attaching the helper.
            return getMoveMode();
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            final int dragFlags;

            // A grid lets items move in all four directions. Any other layout only allows vertical
            // moves. The swipe flags are always 0.
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            } else {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            }

            return makeMovementFlags(dragFlags, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
            // This can run several times in one drag, once per neighbour passed. Removing and then
            // inserting shifts the items in between: [A,B,C] moved from 0 to 2 gives [B,C,A].
            // notifyItemMoved mirrors that, and each step goes to the listener.
            final int fromPos = srcHolder.getAdapterPosition();
            final int toPos = targetHolder.getAdapterPosition();

            SimpleProduct product = datas.remove(fromPos);
            datas.add(toPos, product);

            notifyItemMoved(fromPos, toPos);

            if (operationListener != null) {
                operationListener.onProductMove(fromPos, toPos);
            }

            return true;
        }

        /**
         * Left empty because swiping is disabled and always has no direction flags.
         */
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
        }
    }
}
