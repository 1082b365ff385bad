/*
 * Hosts a three-page pager of product, case and video lists under a navigation bar, and switches
 * that bar between a browsing mode and an edit mode. The shared `index` records the visible page;
 * tab clicks, swipes, the style toggle, the add/edit popup menu and the type filter popup all read
 * it to decide which child fragment to drive. A popup item such as delete or sort puts the child
 * into a mode, hides the tabs and sets `currentOperation`. Cancel or confirm later act on that
 * recorded operation through the child's presenter. The create-view path caches the inflated
 * layout and the child fragments, so rebuilding the view reuses the same pages.
 */
package com.lorsaria.xklite.xiaoku;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorsaria.xklite.AppConfig;
import com.lorsaria.xklite.R;
import com.lorsaria.xklite.adapter.ProductRecyclerAdapter;
import com.lorsaria.xklite.data.entity.SecondaryTag;
import com.lorsaria.xklite.data.source.repository.BrandRepository;
import com.lorsaria.xklite.main.MainActivity;
import com.lorsaria.xklite.util.DensityUtil;
import com.lorsaria.xklite.widget.ScrollableViewPager;
import com.lorsaria.xklite.widget.SelectTagPopupWindow;
import com.lorsaria.xklite.widget.TitleMenu.ActionItem;
import com.lorsaria.xklite.widget.TitleMenu.TitlePopup;
import com.lorsaria.xklite.xiaoku.caze.list.CazesFragment;
import com.lorsaria.xklite.xiaoku.product.list.ProductsFragment;
import com.lorsaria.xklite.xiaoku.video.list.VideosFragment;

import java.util.List;

public class XiaokuFragment extends Fragment {
    /**
     * The edit action that is currently active. `None` means the bar is in browsing mode and
     * cancel/confirm do nothing; each other value pairs one child list with delete or reorder.
     */
    public enum ModuleOperation {
        None, ProductDelete, ProductMove, CazeDelete, CazeMove
    }

    @Bind(R.id.xk_viewpager) ScrollableViewPager viewPager;
    @Bind(R.id.xk_indicator) View indicator;
    @Bind(R.id.nav_bar_layout) RelativeLayout navbar;
    @Bind(R.id.xk_tab_layout) LinearLayout tabLinearLayout;
    @Bind(R.id.xk_tab_product) Button productTabButton;
    @Bind(R.id.xk_tab_caze) Button cazeTabButton;
    @Bind(R.id.xk_tab_video) Button videoTabButton;
    @Bind(R.id.xk_sidebar) ImageButton sidebar;
    @Bind(R.id.product_type) ImageButton typeButton;
    @Bind(R.id.product_add) ImageButton opButton;

    @Bind(R.id.action_cancel) Button cancelButton;
    @Bind(R.id.action_confirm) Button confirmButton;

    @Bind(R.id.brand_title) TextView brand_title;

    private ProductsFragment productsFragment = null;
    private CazesFragment cazesFragment = null;
    private VideosFragment videosFragment = null;

    /**
     * Position of the visible page: 0 products, 1 cases, 2 videos. Every branch on `index` treats
     * any other value as having no action.
     */
    private int index;

    /**
     * Set right after entering edit mode from the popup menu, and reset to `None` only inside
     * `setOperationMode(false)`.
     */
    private ModuleOperation currentOperation = ModuleOperation.None;

    /**
     * Inflated once and kept across view recreation, so the layout and the pager's state survive
     * the fragment being shown again.
     */
    private View mViewContent;

    private TitlePopup titlePopup;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // `inflate` is passed `false` for attach, so the root is returned unattached and the
        // caller decides where it goes.
        if(mViewContent == null) {
            mViewContent = inflater.inflate(R.layout.xiaoku_frag, container, false);
        }
        // A view may have only one parent; the cached layout can still sit in the old container,
        // and returning it without detaching would make the framework's `addView` throw
        // `IllegalStateException`.
        ViewGroup p = (ViewGroup)mViewContent.getParent();
        if(p != null) {
            p.removeView(mViewContent);
        }

        // Rebinding on every call points the `@Bind` fields at the views of `mViewContent`, which
        // is the same view tree each time.
        ButterKnife.bind(this, mViewContent);

        // The popup menu and its click routing are built once; later calls only refill its items
        // in `actionMenu`.
        if(titlePopup == null) {
            initPopWindow();
        }

        // Brand title
        String title = BrandRepository.getInstance().currBrand().getName();
        brand_title.setText(title);
        return mViewContent;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The child fragments are created only once, and pages restored with this fragment are
        // taken instead, since the pager shows those. The pager adapter returns these same
        // instances, so the fields and the pages always refer to the same objects.
        for (Fragment page : getChildFragmentManager().getFragments()) {
            if (page instanceof ProductsFragment) {
                productsFragment = (ProductsFragment) page;
            } else if (page instanceof CazesFragment) {
                cazesFragment = (CazesFragment) page;
            } else if (page instanceof VideosFragment) {
                videosFragment = (VideosFragment) page;
            }
        }
        if(productsFragment == null) {
            productsFragment = new ProductsFragment();
        }
        if(cazesFragment == null) {
            cazesFragment = new CazesFragment();
        }
        if(videosFragment == null) {
            videosFragment = new VideosFragment();
        }
        // The cached pager keeps its adapter when the view is reused, so a new adapter is only
        // installed on the first pass.
        if(viewPager.getAdapter() == null) {
            viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    // Positions outside 0–2 return null, but `getCount` caps the pager at three
                    // pages, so only 0, 1 and 2 are requested.
                    Fragment fragment = null;
                    switch (position) {
                        case 0:
                            fragment = productsFragment;
                            break;
                        case 1:
                            fragment = cazesFragment;
                            break;
                        case 2:
                            fragment = videosFragment;
                            break;
                        default:
                            break;
                    }
                    return fragment;
                }

                @Override
                public int getCount() {
                    return 3;
                }
            });
        }
        // Keeps `index`, the indicator bar and the nav icons in step when the user swipes instead
        // of tapping a tab.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                index = position;
                resetTabIndicator();
                viewPager.setCurrentItem(index);

                resetStyleIcon();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Applies the account-based visibility of the add button once the view exists.
        resetOpButton();
    }

    public XiaokuFragment() {
    }

    private void initPopWindow() {
        titlePopup = new TitlePopup(getActivity(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A `ColorDrawable` with color 0 is fully transparent, so the popup has no background of
        // its own.
        titlePopup.setBackgroundDrawable(new ColorDrawable(0));
        titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position) {
                // `position` follows the order in which `actionMenu` adds items: 0 add, 1 delete,
                // 2 sort. This holds for both the product and the case menus.
                if(index == 0) {
                    if(position == 0) {
                        // 增加产品
                        productsFragment.showAddProductUi();
                    } else if(position == 1) {
                        // 删除产品
                        productsFragment.showDeleteProductMode(true);
                        // `setOperationMode(true)` leaves `currentOperation` unchanged, so the
                        // operation must be set here for cancel and confirm to know what to undo
                        // or apply.
                        setOperationMode(true);
                        currentOperation = ModuleOperation.ProductDelete;
                    } else if(position == 2) {
                        // 产品排序
                        productsFragment.showMoveProductMode(true);
                        setOperationMode(true);
                        currentOperation = ModuleOperation.ProductMove;
                    }
                } else if(index == 1) {
                    if(position == 0) {
                        // 增加方案
                        cazesFragment.showAddCazeUi();
                    } else if(position == 1) {
                        // 删除方案
                        cazesFragment.showDeleteCazeMode(true);
                        setOperationMode(true);
                        currentOperation = ModuleOperation.CazeDelete;
                    } else if(position == 2) {
                        // 方案排序
                        cazesFragment.showMoveCazeMode(true);
                        setOperationMode(true);
                        currentOperation = ModuleOperation.CazeMove;
                    }
                } else if(index == 2) {

                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields through the binder's `unbind`.
        ButterKnife.unbind(this);
    }

    public void resetTabIndicator() {
        // Sizes the indicator to one third of the screen width and about 2dp tall, then shifts it
        // by whole thirds. For example, with width 1080 and density 3 it is 360×6 px (3×2+0.5
        // truncates to 6). At `index` 2 its left margin is 720. The width is divided before
        // multiplying, so 1081 px also gives 720.
        DisplayMetrics dm = getActivity().getApplication().getResources().getDisplayMetrics();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dm.widthPixels / 3, (int)(dm.density*2 + 0.5));
        lp.leftMargin = dm.widthPixels / 3 * index;
        indicator.setLayoutParams(lp);
    }

    /**
     * Entering edit mode hides the tabs (here and in the host activity), swaps the add and type
     * buttons for cancel and confirm, hides the style toggle and locks swiping, so the page cannot
     * change while an operation is open.
     */
    public void setOperationMode(boolean op) {
        if(op) {
            hideTabs(true);
            showNavEditButton(true);
            sidebar.setVisibility(View.INVISIBLE);
            viewPager.setScrollEnabled(false);
        } else {
            hideTabs(false);
            showNavEditButton(false);
            sidebar.setVisibility(View.VISIBLE);
            viewPager.setScrollEnabled(true);

            // Leaving edit mode is the only place the recorded operation is cleared.
            currentOperation = ModuleOperation.None;
        }
    }

    public void hideTabs(boolean hide) {
        ((MainActivity) getActivity()).hideTabs(hide);
        tabLinearLayout.setVisibility(hide?View.GONE:View.VISIBLE);
    }

    public void showNavEditButton(boolean bEdit) {
        if(bEdit) {
            // When edit mode ends, `opButton` is not simply made visible. `resetOpButton`
            // recomputes it from the account and the page.
            opButton.setVisibility(View.INVISIBLE);
            typeButton.setVisibility(View.INVISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.VISIBLE);
        } else {
            typeButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.INVISIBLE);
            confirmButton.setVisibility(View.INVISIBLE);

            // 恢复左上角按钮显示状态。
            resetOpButton();
        }
    }

    @OnClick(R.id.product_type)
    public void typeClick() {
        // The video page (index 2) has no type filter, so nothing is loaded for it.
        if(index == 0) {
            // 所有类别 or 产品线的分类
            productsFragment.getPresenter().loadTypes(false);
        } else if(index == 1) {
            // 案例分类
            cazesFragment.getPresenter().loadTypes(false);
        }
    }

    @OnClick(R.id.product_add)
    public void actionMenu(ImageButton v) {
        // The menu is cleared and refilled on each click, so the product and case pages can share
        // one popup with different labels.
        if(index == 0) {
            titlePopup.cleanAction();
            titlePopup.addAction(new ActionItem(getContext(), R.string.product_add, R.drawable.nav_icon_add));
            titlePopup.addAction(new ActionItem(getContext(), R.string.product_delete, R.drawable.nav_icon_delete));
            titlePopup.addAction(new ActionItem(getContext(), R.string.product_sort, R.drawable.nav_icon_sort));

            titlePopup.show(v);
        } else if(index == 1) {
            titlePopup.cleanAction();
            titlePopup.addAction(new ActionItem(getContext(), R.string.caze_add, R.drawable.nav_icon_add));
            titlePopup.addAction(new ActionItem(getContext(), R.string.caze_delete, R.drawable.nav_icon_delete));
            titlePopup.addAction(new ActionItem(getContext(), R.string.caze_sort, R.drawable.nav_icon_sort));

            titlePopup.show(v);
        } else if(index == 2) {
            // The video page gets a fixed notice dialog with a single button that only closes it.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("内测版暂不支持视频操作，请登录http://portal.example进行视频管理。");
            builder.setTitle(getString(R.string.tips));
            builder.setNegativeButton(R.string.enter, null);
            builder.show();
        }
    }

    @OnClick(R.id.xk_tab_product)
    public void xkProductTabClick(Button v) {
        // These three tab handlers repeat the steps of `onPageSelected`, so a tap and a swipe
        // leave the same state.
        index = 0;
        resetTabIndicator();
        viewPager.setCurrentItem(index);

        resetStyleIcon();
    }

    @OnClick(R.id.xk_tab_caze)
    public void xkCazeTabClick(Button v) {
        index = 1;
        resetTabIndicator();
        viewPager.setCurrentItem(index);

        resetStyleIcon();
    }

    @OnClick(R.id.xk_tab_video)
    public void xkVideoTabClick(Button v) {
        index = 2;
        resetTabIndicator();
        viewPager.setCurrentItem(index);

        resetStyleIcon();
    }

    @OnClick(R.id.xk_sidebar)
    public void styleSwitch(ImageButton v) {
        if(index == 0) {
            // Flips the current child's style between `ONE` and `TWO`; on the video page nothing
            // changes except the icon refresh below.
            ProductRecyclerAdapter.ViewStyle type = productsFragment.getViewStyle() == ProductRecyclerAdapter.ViewStyle.ONE? ProductRecyclerAdapter.ViewStyle.TWO : ProductRecyclerAdapter.ViewStyle.ONE;
            productsFragment.switchViewStyle(type);
        } else if(index == 1) {
            ProductRecyclerAdapter.ViewStyle type = cazesFragment.getViewStyle() == ProductRecyclerAdapter.ViewStyle.ONE? ProductRecyclerAdapter.ViewStyle.TWO : ProductRecyclerAdapter.ViewStyle.ONE;
            cazesFragment.switchViewStyle(type);
        }

        resetStyleIcon();
    }

    @OnClick(R.id.action_cancel)
    public void operationCancelClick() {
        // Each case first takes the child out of its mode and then restores the bar. The delete
        // cases also clear the presenter's checked items, so a later delete session starts with
        // nothing selected.
        switch(currentOperation) {
            case ProductDelete:
                productsFragment.showDeleteProductMode(false);
                productsFragment.getPresenter().clearChecked();
                setOperationMode(false);
                break;
            case ProductMove:
                productsFragment.showMoveProductMode(false);
                setOperationMode(false);
                break;
            case CazeDelete:
                cazesFragment.showDeleteCazeMode(false);
                cazesFragment.getPresenter().clearChecked();
                setOperationMode(false);
                break;
            case CazeMove:
                cazesFragment.showMoveCazeMode(false);
                setOperationMode(false);
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.action_confirm)
    public void operationConfirmClick() {
        // Confirm only hands the action to the presenter; it neither calls
        // `setOperationMode(false)` nor resets `currentOperation`, so the bar stays in edit mode
        // here.
        switch(currentOperation) {
            case ProductDelete:
                productsFragment.getPresenter().deleteProducts();
                break;
            case ProductMove:
                productsFragment.getPresenter().sortProducts();
                break;
            case CazeDelete:
                cazesFragment.getPresenter().deleteCazes();
                break;
            case CazeMove:
                cazesFragment.getPresenter().sortCazes();
                break;
            default:
                break;
        }
    }

    private void resetStyleIcon() {
        ProductRecyclerAdapter.ViewStyle type;
        switch(index) {
            case 0:
                // `type` is the opposite of the current style, so the toggle is selected when the
                // list shows `ONE`. Trace: current `ONE` gives `type` `TWO`, which is not `ONE`,
                // so `setSelected(true)`; current `TWO` gives `ONE`, so `setSelected(false)`.
                type = productsFragment.getViewStyle() == ProductRecyclerAdapter.ViewStyle.ONE? ProductRecyclerAdapter.ViewStyle.TWO : ProductRecyclerAdapter.ViewStyle.ONE;
                if(type == ProductRecyclerAdapter.ViewStyle.ONE) {
                    sidebar.setSelected(false);
                } else {
                    sidebar.setSelected(true);
                }

                typeButton.setVisibility(View.VISIBLE);
                sidebar.setVisibility(View.VISIBLE);
                break;
            case 1:
                type = cazesFragment.getViewStyle() == ProductRecyclerAdapter.ViewStyle.ONE? ProductRecyclerAdapter.ViewStyle.TWO : ProductRecyclerAdapter.ViewStyle.ONE;
                if(type == ProductRecyclerAdapter.ViewStyle.ONE) {
                    sidebar.setSelected(false);
                } else {
                    sidebar.setSelected(true);
                }

                typeButton.setVisibility(View.VISIBLE);
                sidebar.setVisibility(View.VISIBLE);
                break;
            case 2:
                // Neither filter nor style switching applies to videos, so both buttons are
                // hidden.
                typeButton.setVisibility(View.INVISIBLE);
                sidebar.setVisibility(View.INVISIBLE);
                break;
        }

        // Page changes can change whether the add button may show, so its visibility is recomputed
        // after every icon reset.
        resetOpButton();
    }

    public void resetOpButton() {
        // The add button is shown for `UserType.Try` accounts, or when user info exists and
        // reports `isFranchise()`. The null check means missing user info falls through to hidden.
        if(AppConfig.getInstance().getUserType() == AppConfig.UserType.Try
                || (AppConfig.getInstance().getUserInfo() != null && AppConfig.getInstance().getUserInfo().isFranchise())) {
            opButton.setVisibility(View.VISIBLE);
        } else {
            opButton.setVisibility(View.INVISIBLE);
        }

        // This check runs after the account check, so the video page always hides the button
        // whatever the account.
        if(index == 2) {
            opButton.setVisibility(View.INVISIBLE);
        }
    }

    public void showXiaokuTypes(List<SecondaryTag> parentTypes, List<List<SecondaryTag>> childTypes) {
        // The filter popup is created once, at half the screen height. Its listener reads `index`
        // when a tag is chosen, so the selection goes to whichever page is visible then.
        if(selectTagPopupWindow == null) {
            selectTagPopupWindow = new SelectTagPopupWindow(getActivity(),
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) (DensityUtil.screenHeight(getContext()) * 0.5));
            selectTagPopupWindow.setOnTagSelectListener(new SelectTagPopupWindow.OnTagSelectListener() {
                @Override
                public void onSelected(int parentIndex, int childIndex) {
                    // On the video page a selection is ignored.
                    if(index == 0) {
                        productsFragment.getPresenter().selectType(parentIndex, childIndex);
                    } else if(index == 1) {
                        cazesFragment.getPresenter().selectType(parentIndex, childIndex);
                    }
                }
            });
        }

        // A second call while the popup is open closes it instead of reloading it. A null
        // childTypes selects the single-level list.
        if(selectTagPopupWindow.isShowing()) {
            selectTagPopupWindow.dismiss();
        } else {
            if(childTypes == null) {
                selectTagPopupWindow.setData(parentTypes);
            } else {
                selectTagPopupWindow.setData(parentTypes, childTypes);
            }
            selectTagPopupWindow.showAsDropDown(navbar);
        }
    }

    /**
     * Created lazily by `showXiaokuTypes` and reused for every later call.
     */
    private SelectTagPopupWindow selectTagPopupWindow;
}
