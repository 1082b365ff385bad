/*
 * Shows the product list as a swipe-to-refresh RecyclerView that switches between a one-column
 * list and a two-column grid, and passes clicks, checks, drags and refreshes to a presenter it
 * creates on first view creation. The presenter calls back through the View methods: products are
 * wrapped for the adapter, types become tag rows handed to the parent XiaokuFragment, and delete
 * or move modes disable refresh and force the grid. The inflated view, layout managers and adapter
 * are kept across view recreation, so their state outlives one onCreateView.
 */
package com.lorsaria.xklite.xiaoku.product.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsaria.xklite.AppConfig;
import com.lorsaria.xklite.R;
import com.lorsaria.xklite.adapter.ProductRecyclerAdapter;
import com.lorsaria.xklite.data.entity.SecondaryTag;
import com.lorsaria.xklite.data.entity.SimpleProduct;
import com.lorsaria.xklite.data.model.Product;
import com.lorsaria.xklite.data.model.ProductType;
import com.lorsaria.xklite.data.source.repository.ProductRepository;
import com.lorsaria.xklite.xiaoku.XiaokuFragment;
import com.lorsaria.xklite.xiaoku.product.add.ProductAddActivity;
import com.lorsaria.xklite.xiaoku.product.detail.ProductDetailActivity;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

public class ProductsFragment extends Fragment implements ProductsContract.View {

    /**
     * Set either by setPresenter or by onViewCreated when still null; every list callback below
     * assumes it is set.
     */
    private ProductsContract.Presenter presenter;

    /**
     * Created on first use by showLoadingIndicator and reused for every later show or dismiss.
     */
    private KProgressHUD hud;

    @Bind(R.id.product_recycler)
    RecyclerView recyclerView;

    @Bind(R.id.swipe_container)
    SwipeRefreshLayout swipeLayout;

    /**
     * Both managers are built once and swapped on the RecyclerView by switchViewStyle; the grid
     * has two columns.
     */
    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;

    private ProductRecyclerAdapter productAdapter;

    /**
     * Inflated once and returned again on later onCreateView calls, so the views and their adapter
     * survive the fragment's view being rebuilt.
     */
    private View mViewContent;

    private ImageButton ib_add_product;
    private RelativeLayout relativeLayout_product;

    public ProductsFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mViewContent == null) {
            mViewContent = inflater.inflate(R.layout.products_frag, container, false);
        }
        RelativeLayout relativeLayout_case = (RelativeLayout) mViewContent.findViewById(R.id.relative_case);
        // Only the product section of this layout is used here, so the case section is hidden.
        relativeLayout_case.setVisibility(View.GONE);
        relativeLayout_product = (RelativeLayout) mViewContent.findViewById(R.id.relative_product);
        ib_add_product = (ImageButton) mViewContent.findViewById(R.id.ib_add_product);
        // A retained view may still be attached to an earlier container; it has to be detached
        // before being returned, or adding it to a new parent fails.
        ViewGroup parent = (ViewGroup) mViewContent.getParent();
        if (parent != null) {
            parent.removeView(mViewContent);
        }
        ButterKnife.bind(this, mViewContent);

        if (linearLayoutManager == null) {
            linearLayoutManager = new LinearLayoutManager(getActivity());
        }
        if (gridLayoutManager == null) {
            gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        }

        // Only a fresh view gets the list manager, so a retained view keeps whatever style
        // switchViewStyle last chose.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(linearLayoutManager);
        }

        // Reuse the adapter already on the retained RecyclerView so its data and modes are kept.
        // The ItemTouchHelper is attached with the adapter, once, so a reused view keeps just one.
        if (recyclerView.getAdapter() == null) {
            productAdapter = new ProductRecyclerAdapter(getActivity());
            recyclerView.setAdapter(productAdapter);
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(productAdapter.getMoveCallback());
            itemTouchHelper.attachToRecyclerView(recyclerView);
        } else {
            productAdapter = (ProductRecyclerAdapter) recyclerView.getAdapter();
        }
        return mViewContent;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 只有试用用户和加盟用户可以添加商品
        if (AppConfig.getInstance().getUserType() == AppConfig.UserType.Try
                || (AppConfig.getInstance().getUserInfo() != null
                && AppConfig.getInstance().getUserInfo().isFranchise())) {

        } else {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            ib_add_product.setVisibility(View.INVISIBLE);
        }

        ib_add_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddProductUi();
            }
        });

        // The adapter reports positions that the presenter reads as indexes into its current
        // product list, so both lists must stay in the same order.
        productAdapter.setOperationListener(new ProductRecyclerAdapter.ProductOperationListener() {
            @Override
            public void onProductChecked(int position, boolean isChecked) {
                presenter.checkProduct(position, isChecked);
            }

            @Override
            public void onProductClick(int position) {
                presenter.selectProduct(position);
            }

            @Override
            public void onProductMove(int fromPosition, int toPosition) {
                presenter.moveProduct(fromPosition, toPosition);
            }
        });

        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull always forces a repository refresh; the HUD spinner shows only on the
                // presenter's first load.
                presenter.loadProducts(true);
            }
        });

        // The presenter outlives view recreation; it is built and started once, and start loads
        // products with a forced refresh.
        if (presenter == null) {
            presenter = new ProductsPresenter(ProductRepository.getInstance(), this);
            presenter.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the add screen triggers a forced reload; other request
        // codes and results are ignored.
        switch (requestCode) {
            case ProductAddActivity.PRODUCT_ADD_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    presenter.loadProducts(true);
                }
                break;
        }
    }

    /**
     * ONE drops the grid spacing and uses the list manager; TWO removes the decoration first so
     * adding it never stacks two copies, then uses the grid. The adapter's style is stored and
     * redrawn in every case.
     */
    public void switchViewStyle(ProductRecyclerAdapter.ViewStyle style) {
        if (style == ProductRecyclerAdapter.ViewStyle.ONE) {
            recyclerView.removeItemDecoration(productAdapter.getGridItemDecoration());
            recyclerView.setLayoutManager(linearLayoutManager);
        } else if (style == ProductRecyclerAdapter.ViewStyle.TWO) {
            recyclerView.removeItemDecoration(productAdapter.getGridItemDecoration());
            recyclerView.addItemDecoration(productAdapter.getGridItemDecoration());
            recyclerView.setLayoutManager(gridLayoutManager);
        }
        productAdapter.setStyle(style);
        productAdapter.notifyDataSetChanged();
    }

    public ProductRecyclerAdapter.ViewStyle getViewStyle() {
        return productAdapter.getStyle();
    }

    @Override
    public void showLoadingIndicator(boolean active) {
        // The HUD is built lazily from the activity on the first call; the user can cancel it and
        // it dims the screen by half.
        if (this.hud == null) {
            this.hud = KProgressHUD
                    .create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel(getString(R.string.action_loading))
                    .setCancellable(true).setAnimationSpeed(2)
                    .setDimAmount(0.5f);
        }

        if (active && !hud.isShowing()) {
            hud.show();
        }

        if (!active && hud.isShowing()) {
            hud.dismiss();
        }

    }

    @Override
    public void showProducts(List<Product> products) {
        // Each Product is wrapped as a SimpleProduct in the same order, so positions match the
        // presenter's list.
        List<SimpleProduct> datas = new ArrayList<>();

        for (int i = 0; i < products.size(); i++) {
            SimpleProduct simpleProduct = new SimpleProduct(products.get(i));
            datas.add(simpleProduct);
        }

        // The empty-state panel is shown only when there are no products.
        if (datas.size() > 0) {
            relativeLayout_product.setVisibility(View.GONE);
        } else {
            relativeLayout_product.setVisibility(View.VISIBLE);
        }

        productAdapter.reloadData(datas);

        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void showTypes(List<ProductType> types) {

        // Builds tag rows for the parent fragment. Example: type A with 3 products and no children
        // and type B with 5 products and two children give parents [All(8, childCount 2), A, B];
        // with secondary tags the child lists are [[], [], [All(5, childCount 2), B1, B2]], so
        // each child list's index matches its parent's.
        List<SecondaryTag> parentTypes = new ArrayList<>();

        // Stays null when no type has a parent, and the parent fragment receives it as null.
        List<List<SecondaryTag>> childTypes = null;

        int firstProductCount = 0;
        for (int i = 0; i < types.size(); i++) {
            SecondaryTag firstTag = new SecondaryTag(types.get(i));

            parentTypes.add(firstTag);

            firstProductCount += firstTag.getProductCount();
        }

        if (presenter.isSecondaryTag()) {
            childTypes = new ArrayList<>();
            childTypes.add(new ArrayList<SecondaryTag>());
            for (int i = 0; i < types.size(); i++) {
                List<SecondaryTag> subTags = new ArrayList<>();
                List<ProductType> secondRawTypes = types.get(i).getChildren();
                for (int j = 0; j < secondRawTypes.size(); j++) {
                    SecondaryTag secondaryTag = new SecondaryTag(secondRawTypes.get(j));
                    subTags.add(secondaryTag);
                }
                // A type without children gets an empty list and no All entry.
                if (secondRawTypes.size() > 0) {
                    SecondaryTag subAllTag = new SecondaryTag();
                    subAllTag.setName(getString(R.string.all_text));
                    // The sub-level All reuses the parent's count rather than summing its
                    // children.
                    subAllTag.setProductCount(parentTypes.get(i).getProductCount());
                    subAllTag.setChildCount(subTags.size());

                    subTags.add(0, subAllTag);
                }

                childTypes.add(subTags);
            }
        }
        SecondaryTag allTag = new SecondaryTag();
        allTag.setName(getString(R.string.all_text));
        allTag.setProductCount(firstProductCount);
        allTag.setChildCount(parentTypes.size());
        parentTypes.add(0, allTag);

        // The cast requires this fragment to be nested in a XiaokuFragment.
        XiaokuFragment xiaokuFragment = (XiaokuFragment) getParentFragment();
        xiaokuFragment.showXiaokuTypes(parentTypes, childTypes);
    }

    @Override
    public void showLoadingProductsError() {
        // A failed load only stops the pull-to-refresh spinner; the list keeps its previous
        // content.
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void showAddProductUi() {
        Intent intent = new Intent(getActivity(), ProductAddActivity.class);
        startActivityForResult(intent, ProductAddActivity.PRODUCT_ADD_CODE);
    }

    @Override
    public void showProductDetailUi(Product product) {
        Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
        intent.putExtra("PRODUCT_DETAIL_ID", product.getId());
        startActivity(intent);
    }

    @Override
    public void showDeleteProductMode(boolean enable) {
        // Refresh is off while items are checked, since a reload would replace the list the
        // checked positions refer to.
        swipeLayout.setEnabled(!enable);
        productAdapter.setCheckMode(enable);
        if (enable) {
            // Entering the mode forces the two-column grid; leaving it keeps the current style and
            // only redraws.
            switchViewStyle(ProductRecyclerAdapter.ViewStyle.TWO);
        } else {
            productAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showMoveProductMode(boolean enable) {
        swipeLayout.setEnabled(!enable);
        productAdapter.setMoveMode(enable);
        if (enable) {
            switchViewStyle(ProductRecyclerAdapter.ViewStyle.TWO);
        } else {
            productAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean isActive() {
        // isAdded turns false once the fragment is detached, and the presenter checks this before
        // touching the view in its load callbacks.
        return isAdded();
    }

    @Override
    public void setPresenter(ProductsContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public ProductsContract.Presenter getPresenter() {
        return presenter;
    }

    @Override
    public void showProductDeleteSuccess() {
        // Leaves check mode and turns the parent's operation mode off; the presenter reloads the
        // list afterwards.
        showDeleteProductMode(false);
        if (getParentFragment() instanceof XiaokuFragment) {
            XiaokuFragment xiaokuFragment = (XiaokuFragment) getParentFragment();
            xiaokuFragment.setOperationMode(false);
        }
    }

    @Override
    public void showProductSortSuccess() {
        showMoveProductMode(false);
        if (getParentFragment() instanceof XiaokuFragment) {
            XiaokuFragment xiaokuFragment = (XiaokuFragment) getParentFragment();
            xiaokuFragment.setOperationMode(false);
        }
    }
}
