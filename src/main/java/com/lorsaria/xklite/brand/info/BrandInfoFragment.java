/*
 * Shows one brand's details and, for franchise users, an edit button. On the first onViewCreated
 * it builds a BrandInfoPresenter on BrandRepository.getInstance() and starts it, and the presenter
 * calls back into showLoadingIndicator, showBrandInfo and showLoadingBrandError, dropping results
 * once isActive is false. Editing launches BrandAddEditActivity for a result, and a RESULT_OK
 * return makes the presenter reload the brand. The inflated view is cached in mViewContent and
 * bound again on each onCreateView.
 */
package com.lorsaria.xklite.brand.info;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lorsaria.xklite.AppConfig;
import com.lorsaria.xklite.R;
import com.lorsaria.xklite.brand.addedit.BrandAddEditActivity;
import com.lorsaria.xklite.data.model.Brand;
import com.lorsaria.xklite.data.model.User;
import com.lorsaria.xklite.data.source.repository.BrandRepository;
import com.lorsaria.xklite.widget.LoopImageViewPager;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

public class BrandInfoFragment extends Fragment implements BrandInfoConstract.View {

    private BrandInfoConstract.Presenter presenter;
    private View mViewContent;

    private KProgressHUD hud;

    @Bind(R.id.brand_title)
    TextView mTitleText;
    @Bind(R.id.brand_logo)
    ImageView mLogoImage;
    @Bind(R.id.brand_banner)
    LoopImageViewPager mBanner;
    @Bind(R.id.brand_desc)
    TextView mDescText;
    @Bind(R.id.brand_address)
    TextView mAddressText;
    @Bind(R.id.brand_mobile)
    TextView mMobileText;
    @Bind(R.id.brand_edit_button)
    ImageButton mEditButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreation; a View may have only one parent, so it
        // is detached from any old container before it is returned again.
        if (null == mViewContent) {
            mViewContent = inflater.inflate(R.layout.brand_info_frag, container, false);
        }
        ViewGroup p = (ViewGroup)mViewContent.getParent();
        if (null != p) {
            p.removeView(mViewContent);
        }
        ButterKnife.bind(this, mViewContent);
        return mViewContent;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 绑定Presenter
        if (null == presenter) {
            // The presenter outlives view recreation, so start, which forces a refresh, runs only
            // on the first onViewCreated.
            presenter = new BrandInfoPresenter(BrandRepository.getInstance(), this);
            presenter.start();
        }
        User user = AppConfig.getInstance().getUserInfo();
        // INVISIBLE hides the button but keeps its space, so the layout does not shift for
        // non-franchise users or when no user info is stored.
        if (user != null && user.isFranchise()) {
            mEditButton.setVisibility(View.VISIBLE);
        } else {
            mEditButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code used in showEditBrandUi; after a successful edit the brand
        // is reloaded without forcing a refresh.
        if (requestCode == BrandAddEditActivity.BRAND_EDIT_CODE
                && resultCode == Activity.RESULT_OK) {
            presenter.loadBrand(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.brand_edit_button)
    @Override
    public void showEditBrandUi() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), BrandAddEditActivity.class);
        this.startActivityForResult(intent, BrandAddEditActivity.BRAND_EDIT_CODE);
    }

    @Override
    public void showLoadingIndicator(boolean active) {
        // The HUD is built once, on first use, and is cancellable by the user.
        if (null == hud) {
            hud = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true)
                    .setLabel(getString(R.string.action_loading));
        }
        // 显示
        if (active && !hud.isShowing()) {
            hud.show();
        } else if (hud.isShowing()) {
            hud.dismiss();
        }
    }

    @Override
    public void showBrandInfo(Brand brand) {
        // 显示轮播图
        if (brand.getMimgs() != null && !brand.getMimgs().isEmpty()) {
            // mimgs holds comma-separated image URLs, so "a.jpg,b.jpg" gives two banner images;
            // when it is null or empty, the pager keeps whatever it showed before.
            String[] mimgs = brand.getMimgs().split(",");
            List<String> mimgList = new ArrayList<>();
            for (int i = 0; i < mimgs.length; i++) {
                mimgList.add(mimgs[i]);
            }
            mBanner.setImageUrls(mimgList);
        }
        // 显示名称
        mTitleText.setText(brand.getName());
        // 显示logo
        if (!brand.getLogo().isEmpty()) {
            // The white background is set only together with a loaded logo, so an empty logo
            // leaves the view's own background.
            Glide.with(this).load(brand.getLogo()).centerCrop().into(mLogoImage);
            mLogoImage.setBackgroundColor(Color.WHITE);
        }
        // 显示简介
        mDescText.setText(brand.getIntroduction());
        // 显示地址
        mAddressText.setText(brand.getAddress());
        // 显示电话号码
        mMobileText.setText(brand.getMobile());
    }

    @Override
    public void showLoadingBrandError() {

    }

    @Override
    public boolean isActive() {
        // isAdded turns false once the fragment is detached, which lets the presenter drop late
        // callbacks.
        return isAdded();
    }

    @Override
    public void setPresenter(BrandInfoConstract.Presenter presenter) {
        // Only sets the field; a presenter set here before onViewCreated stops that method from
        // creating and starting its own.
        this.presenter = presenter;
    }
}
