/*
 * Shows the case list inside a parent XiaokuFragment and forwards user actions to a
 * CazesContract.Presenter. onCreateView inflates and caches one content view and builds the layout
 * managers and adapter once, so later view recreations reuse them. onViewCreated wires the add
 * button, adapter callbacks and swipe refresh to the presenter, and creates and starts a
 * CazesPresenter if none was set. The presenter calls back into the show methods, which turn cases
 * and types into adapter data or into tags for the parent fragment, and switch the list between
 * its normal, delete and move modes.
 */
package com.lorsaria.xklite.xiaoku.caze.list;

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
import com.lorsaria.xklite.data.model.Caze;
import com.lorsaria.xklite.data.model.CazeType;
import com.lorsaria.xklite.data.source.repository.CazeRepository;
import com.lorsaria.xklite.xiaoku.XiaokuFragment;
import com.lorsaria.xklite.xiaoku.caze.add.CazeAddActivity;
import com.lorsaria.xklite.xiaoku.caze.detail.CazeDetailActivity;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

public class CazesFragment extends Fragment implements CazesContract.View {
    @Bind(R.id.product_recycler)
    RecyclerView recyclerView;
    @Bind(R.id.swipe_container)
    SwipeRefreshLayout swipeLayout;

    /**
     * Empty-state panel, shown only when showCazes receives no cases.
     */
    private RelativeLayout relativeLayout_case;
    private ImageButton ib_add_case;

    /**
     * Both managers are kept so switchViewStyle can swap between a one-column list and a
     * two-column grid without rebuilding them.
     */
    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;
    private ProductRecyclerAdapter productAdapter;
    /**
     * Progress overlay, built on first use by showLoadingIndicator and reused after that.
     */
    private KProgressHUD hud;

    private CazesContract.Presenter presenter;

    /**
     * Inflated once and kept across view recreations, together with the adapter and layout manager
     * set on its recycler.
     */
    private View mViewContent;

    public CazesContract.Presenter getPresenter() {
        return presenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reusing the cached view keeps its adapter, layout manager and scroll state, and the null
        // checks below rely on that.
        if (mViewContent == null) {
            mViewContent = inflater.inflate(R.layout.products_frag,
                    container, false);
        }
        RelativeLayout rel = (RelativeLayout) mViewContent.findViewById(R.id.relative_product);
        rel.setVisibility(View.GONE);//隐藏
        relativeLayout_case = (RelativeLayout) mViewContent.findViewById(R.id.relative_case);
        ib_add_case = (ImageButton) mViewContent.findViewById(R.id.ib_add_case);
        // A cached view may still be attached to the container from the previous creation. It is
        // detached here because a view can have only one parent, and the returned view gets added
        // again.
        ViewGroup parent = (ViewGroup) mViewContent.getParent();
        if (parent != null) {
            parent.removeView(mViewContent);
        }

        // Fills recyclerView and swipeLayout from the content view, and every later use of those
        // fields depends on this call.
        ButterKnife.bind(this, mViewContent);

        if (linearLayoutManager == null) {
            linearLayoutManager = new LinearLayoutManager(getActivity());
        }
        if (gridLayoutManager == null) {
            gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        }

        // Set only on first creation, so a grid chosen through switchViewStyle survives a view
        // recreation.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(linearLayoutManager);
        }
        // The ItemTouchHelper is attached with the adapter, once, so a reused view keeps just one.
        if (recyclerView.getAdapter() == null) {
            productAdapter = new ProductRecyclerAdapter(getActivity());
            recyclerView.setAdapter(productAdapter);
            final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(productAdapter.getMoveCallback());
            itemTouchHelper.attachToRecyclerView(recyclerView);
        } else {
            // On a reused view the existing adapter is taken back, so its data and mode carry
            // over.
            productAdapter = (ProductRecyclerAdapter) recyclerView.getAdapter();
        }
        return mViewContent;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 仅体验用户或加盟用户可添加案例
        if (AppConfig.getInstance().getUserType() != AppConfig.UserType.Try
                && (AppConfig.getInstance().getUserInfo() == null || !AppConfig.getInstance().getUserInfo().isFranchise())) {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            ib_add_case.setVisibility(View.INVISIBLE);
        }

        ib_add_case.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddCazeUi();
            }
        });

        // Adapter positions go straight to the presenter, which indexes its current case list with
        // them.
        productAdapter.setOperationListener(new ProductRecyclerAdapter.ProductOperationListener() {
            @Override
            public void onProductChecked(int position, boolean isChecked) {
                presenter.checkCaze(position, isChecked);
            }

            @Override
            public void onProductClick(int position) {
                presenter.selectCaze(position);
            }

            @Override
            public void onProductMove(int fromPosition, int toPosition) {
                presenter.moveCaze(fromPosition, toPosition);
            }
        });

        // 刷新颜色设置
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // A pull to refresh always makes the repository refresh before loading.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadCazes(true);
            }
        });

        // 在这里初始化Presenter
        if (presenter == null) {
            // Skipped when a presenter was injected through setPresenter or the fragment instance
            // is reused, so start runs only for a presenter created here.
            presenter = new CazesPresenter(CazeRepository.getInstance(), this);
            presenter.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void setPresenter(CazesContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * ONE shows a single-column list, and TWO shows a two-column grid with the adapter's grid
     * decoration. The decoration is removed before it is added, so repeated switches to TWO never
     * stack it, and switching to ONE drops it. Any other value changes only the adapter's style.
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
        // Full rebind so every item is redrawn for the new style.
        productAdapter.notifyDataSetChanged();
    }

    public ProductRecyclerAdapter.ViewStyle getViewStyle() {
        return productAdapter.getStyle();
    }

    @Override
    public void showCazes(List<Caze> cazes) {
        // Each case is wrapped in the same order, so adapter positions match the presenter's list
        // index for index.
        List<SimpleProduct> datas = new ArrayList<>();
        for (int i = 0; i < cazes.size(); i++) {
            datas.add(new SimpleProduct(cazes.get(i)));
        }
        if (datas.size() > 0) {
            relativeLayout_case.setVisibility(View.GONE);
        } else {
            relativeLayout_case.setVisibility(View.VISIBLE);
        }
        productAdapter.reloadData(datas);

        // Also ends a pull-to-refresh spinner if one is showing.
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void showAddCazeUi() {
        Intent intent = new Intent(getActivity(), CazeAddActivity.class);
        // The request code must match the check in onActivityResult so a successful add triggers a
        // forced reload.
        startActivityForResult(intent, CazeAddActivity.CAZE_ADD_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the add screen reloads, and any other request code or
        // result is ignored.
        if (requestCode == CazeAddActivity.CAZE_ADD_CODE && resultCode == Activity.RESULT_OK) {
            presenter.loadCazes(true);
        }
    }

    /**
     * Builds the tags for the parent fragment. The parent list gets an "all" entry at index 0
     * whose count is the sum of all parent counts. With secondary tags, the child lists are
     * indexed in step with the parents: an empty list sits at 0, and each non-empty list starts
     * with its own "all" entry. Example: A (3 cases, children x and y) and B (2 cases, no
     * children) give parents [all 5, A, B] and children [[], [all 3, x, y], []]. Without secondary
     * tags, childTypes stays null.
     */
    @Override
    public void showTypes(List<CazeType> types) {
        List<SecondaryTag> parentTypes = new ArrayList<>();
        List<List<SecondaryTag>> childTypes = null;

        int firstProductCount = 0;

        for (int i = 0; i < types.size(); i++) {
            SecondaryTag first = new SecondaryTag(types.get(i));
            parentTypes.add(first);
            firstProductCount += first.getProductCount();
        }

        // isSecondaryTag reflects the presenter's last type load, so this branch follows whether
        // any loaded type had a parent.
        if (presenter.isSecondaryTag()) {
            childTypes = new ArrayList<>();
            // Placeholder so that child list i+1 lines up with parent i+1 once the overall "all"
            // tag is inserted at 0.
            childTypes.add(new ArrayList<SecondaryTag>());

            for (int i = 0; i < types.size(); i++) {
                List<SecondaryTag> children = new ArrayList<>();
                List<CazeType> list = types.get(i).getChildren();
                for (int j = 0; j < list.size(); j++) {
                    SecondaryTag second = new SecondaryTag(list.get(j));
                    children.add(second);
                }

                // The sub-level "all" entry reuses the parent's own count, and a parent without
                // children gets an empty list.
                if (list.size() > 0) {
                    SecondaryTag subAllTag = new SecondaryTag();
                    subAllTag.setName(getString(R.string.all_text));
                    subAllTag.setProductCount(parentTypes.get(i).getProductCount());
                    subAllTag.setChildCount(children.size());
                    children.add(0, subAllTag);
                }

                childTypes.add(children);
            }
        }

        SecondaryTag allTag = new SecondaryTag();
        allTag.setName(getString(R.string.all_text));
        allTag.setProductCount(firstProductCount);
        allTag.setChildCount(parentTypes.size());
        // Inserted last so that firstProductCount and childCount cover only the real parent types.
        parentTypes.add(0, allTag);

        ((XiaokuFragment) getParentFragment()).showXiaokuTypes(parentTypes, childTypes);
    }

    /**
     * Enabling turns off swipe refresh, puts the adapter in check mode and forces grid style.
     * Disabling leaves the current style and just rebinds the items.
     */
    @Override
    public void showDeleteCazeMode(boolean enable) {
        swipeLayout.setEnabled(!enable);
        productAdapter.setCheckMode(enable);
        if (enable) {
            switchViewStyle(ProductRecyclerAdapter.ViewStyle.TWO);
        } else {
            productAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same steps as delete mode, but for drag reordering.
     */
    @Override
    public void showMoveCazeMode(boolean enable) {
        swipeLayout.setEnabled(!enable);
        productAdapter.setMoveMode(enable);
        if (enable) {
            switchViewStyle(ProductRecyclerAdapter.ViewStyle.TWO);
        } else {
            productAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Leaves delete mode here and, when the host is a XiaokuFragment, ends its operation mode as
     * well.
     */
    @Override
    public void showCazeDeleteSuccess() {
        showDeleteCazeMode(false);
        if (getParentFragment() instanceof XiaokuFragment) {
            XiaokuFragment xiaokuFragment = (XiaokuFragment) getParentFragment();
            xiaokuFragment.setOperationMode(false);
        }
    }

    @Override
    public void showCazeSortSuccess() {
        showMoveCazeMode(false);
        if (getParentFragment() instanceof XiaokuFragment) {
            XiaokuFragment xiaokuFragment = (XiaokuFragment) getParentFragment();
            xiaokuFragment.setOperationMode(false);
        }
    }

    /**
     * Shows or hides the overlay only when the state changes, so repeated calls with the same flag
     * do nothing.
     */
    @Override
    public void showLoadingIndicator(boolean active) {
        if (hud == null) {
            hud = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel(getString(R.string.action_loading))
                    .setCancellable(true)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f);
        }

        if (active && !hud.isShowing()) {
            hud.show();
        }
        if (!active && hud.isShowing()) {
            hud.dismiss();
        }
    }

    /**
     * Only stops the refresh spinner, and the list keeps whatever it showed before.
     */
    @Override
    public void showLoadingCazesError() {
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
    }

    /**
     * The presenter checks this before updating the view from load callbacks.
     */
    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public void showCazeDetailUi(Caze caze) {
        // Only the case id is passed, under the extra key CAZE_DETAIL_ID.
        Intent intent = new Intent(getActivity(), CazeDetailActivity.class);
        intent.putExtra("CAZE_DETAIL_ID", caze.getId());
        startActivity(intent);
    }
}
