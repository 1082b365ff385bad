/*
 * Screen for creating or editing a brand, acting as the View for BrandAddEditPresenter. On create
 * it binds views, builds a presenter if none was injected, and starts it; the presenter then fills
 * the form through showBrandInfo. The logo, banner list and introduction are changed on other
 * screens, and their results come back in onActivityResult. Name, mobile and address are typed
 * directly into the form. Save checks every field locally, then hands off to the presenter, which
 * reads the values back through the getters and reports progress, errors or success through the
 * show methods.
 */
package com.lorsaria.xklite.brand.addedit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lorsaria.xklite.R;
import com.lorsaria.xklite.data.model.Brand;
import com.lorsaria.xklite.data.source.repository.BrandRepository;
import com.lorsaria.xklite.main.GlideImageLoader;
import com.lorsaria.xklite.widget.LoopImageViewPager;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageSelector;

import java.util.ArrayList;
import java.util.List;

public class BrandAddEditActivity extends AppCompatActivity implements BrandAddEditContract.View {

    public static final int BRAND_EDIT_CODE = 140;

    @Bind(R.id.brand_banner)
    LoopImageViewPager mBanner;
    @Bind(R.id.brand_logo)
    ImageButton mLogoButton;
    @Bind(R.id.brand_name)
    EditText mNameText;
    @Bind(R.id.brand_mobile)
    EditText mMobileText;
    @Bind(R.id.brand_address)
    EditText mAddressText;
    @Bind(R.id.brand_desc)
    TextView mDescText;

    private BrandAddEditContract.Presenter presenter;
    private KProgressHUD hud;

    private String logoUrl = "";
    /**
     * Banner addresses in display order, replaced as a whole by showBrandInfo or by the banner
     * editor's result.
     */
    private List<String> bannerUrls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brand_addedit_act);

        ButterKnife.bind(this);

        // A presenter passed in earlier through setPresenter is kept; otherwise one is built
        // around the repository from BrandRepository.getInstance().
        if (presenter == null) {
            presenter = new BrandAddEditPresenter(BrandRepository.getInstance(), this);
        }
        // start loads the current brand without forcing a refresh or showing the spinner.
        presenter.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches the activity is reported as handled only when it actually dismissed
        // the keyboard.
        return hideKeyboard();
    }

    @OnClick(R.id.goback)
    public void goback(View view) {
        hideKeyboard();
        finish();
    }

    @OnClick(R.id.action_save)
    public void save() {
        hideKeyboard();

        // Checks run in the order logo, banners, name, mobile, address, introduction. The first
        // missing value shows its tip and stops the save, so an empty name with a valid logo and
        // banners reports only the name.
        if (logoUrl == null || logoUrl.isEmpty()) {
            Toast.makeText(this, R.string.brand_logo_tips, Toast.LENGTH_SHORT).show();
            return;
        }

        if (bannerUrls == null || bannerUrls.isEmpty()) {
            Toast.makeText(this, R.string.brand_banner_tips, Toast.LENGTH_SHORT).show();
            return;
        }

        if (getName() == null || getName().isEmpty()) {
            Toast.makeText(this, R.string.brand_name_tips, Toast.LENGTH_SHORT).show();
            return;
        }

        if (getMobile() == null || getMobile().isEmpty()) {
            Toast.makeText(this, R.string.brand_mobile_tips, Toast.LENGTH_SHORT).show();
            return;
        }

        if (getAddress() == null || getAddress().isEmpty()) {
            Toast.makeText(this, R.string.brand_address_tips, Toast.LENGTH_SHORT).show();
            return;
        }

        if (getIntroduction() == null || getIntroduction().isEmpty()) {
            Toast.makeText(this, R.string.brand_introduction_tips, Toast.LENGTH_SHORT).show();
            return;
        }

        // Nothing is passed along, because the presenter pulls every value back through the
        // getters below.
        presenter.saveBrand();
    }

    @OnClick(R.id.brand_logo)
    public void logoButtonClick() {
        // Opens a single-image picker with a camera option and cropping; the chosen path returns
        // in onActivityResult under ImageSelector.IMAGE_REQUEST_CODE.
        ImageConfig imageConfig = new ImageConfig.Builder(
                new GlideImageLoader())
                .steepToolBarColor(getResources().getColor(R.color.app_theme))
                .titleBgColor(getResources().getColor(R.color.app_theme))
                .titleSubmitTextColor(getResources().getColor(R.color.white))
                .titleTextColor(getResources().getColor(R.color.white))
                .singleSelect()
                .showCamera()
                .crop(3, 2, 300, 200)
                .filePath("/XK/Images")
                .build();

        ImageSelector.open(this, imageConfig);
    }

    @OnClick(R.id.brand_desc_edit)
    public void introductionButtonClick() {
        hideKeyboard();
        showEditIntroUi(getIntroduction());
    }

    @OnClick(R.id.brand_banner_edit)
    public void bannerEditButtonClick() {
        // The banner editor returns the full new list, which onActivityResult puts in place of the
        // old one.
        showEditBannerUi(getBannerUrls());
    }

    @Override
    public void showBrandInfo(Brand brand) {
        // mimgs is a comma-joined list, so "a.jpg,b.jpg" becomes two banner entries. When it is
        // null or empty, the previous bannerUrls stay.
        if (brand.getMimgs() != null && !brand.getMimgs().isEmpty()) {
            String[] mimgs = brand.getMimgs().split(",");
            List<String> urls = new ArrayList<>();
            for (int i = 0; i < mimgs.length; i++) {
                urls.add(mimgs[i]);
            }
            bannerUrls = urls;
            mBanner.setImageUrls(urls);
        }
        // Stored here so that save and the presenter see the brand's existing logo even if the
        // user never picks a new one.
        logoUrl = brand.getLogo();
        Glide.with(this).load(brand.getLogo()).centerCrop().into(mLogoButton);
        mNameText.setText(brand.getName());
        mMobileText.setText(brand.getMobile());
        mAddressText.setText(brand.getAddress());
        mDescText.setText(brand.getIntroduction());
    }

    //获取图片路径，响应startActivityForResult
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The image selector's result: only the first selected path is used as the logo.
        if (requestCode == ImageSelector.IMAGE_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            List<String> pathList = data.getStringArrayListExtra("select_result");
            if (pathList.size() > 0) {
                logoUrl = pathList.get(0);
                Glide.with(this).load(logoUrl).centerCrop().into(mLogoButton);
            }
        } else if (requestCode == BrandIntroductionEditActivity.BRAND_INTRODUCTION_EDIT_CODE && resultCode == RESULT_OK && data != null) {
            String desc = data.getStringExtra("BRAND_INTRODUCT_CONTENT");
            if (desc != null) {
                mDescText.setText(desc);
            }
        } else if (requestCode == BrandBannerEditActivity.BRAND_BANNER_EDIT_CODE && resultCode == RESULT_OK && data != null) {
            // The banner editor's list replaces bannerUrls entirely and refreshes the pager.
            bannerUrls = data.getStringArrayListExtra("BRAND_BANNER_URLS");
            mBanner.setImageUrls(bannerUrls);
        }
    }

    @Override
    public void showLoadingIndicator(boolean active) {
        // The HUD is built once on first use and reused afterwards.
        if (hud == null) {
            hud = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel(getString(R.string.action_uploading))
                    .setCancellable(true)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f);
        }
        // Showing and dismissing only on a change of state makes repeated calls with the same flag
        // harmless.
        if (active && !hud.isShowing()) {
            hud.show();
        }
        if (!active && hud.isShowing()) {
            hud.dismiss();
        }
    }

    @Override
    public void showLoadingBrandError() {
        // Serves both load and save failures, so the spinner is dismissed before the toast.
        showLoadingIndicator(false);
        Toast.makeText(this, R.string.system_error_tips, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showEditBannerUi(List<String> urls) {
        Intent intent = new Intent(this, BrandBannerEditActivity.class);
        // The cast holds when the list comes from getBannerUrls, which always builds an ArrayList.
        intent.putStringArrayListExtra("BRAND_BANNER_URLS", (ArrayList) urls);
        startActivityForResult(intent, BrandBannerEditActivity.BRAND_BANNER_EDIT_CODE);
    }

    @Override
    public void showEditIntroUi(String content) {
        Intent intent = new Intent(this, BrandIntroductionEditActivity.class);
        intent.putExtra("BRAND_INTRODUCT_CONTENT", content);
        startActivityForResult(intent, BrandIntroductionEditActivity.BRAND_INTRODUCTION_EDIT_CODE);
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public void setPresenter(BrandAddEditContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void saveBrandSuccess() {
        showLoadingIndicator(false);
        // RESULT_OK tells the screen that started this one that the brand was saved.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public String getLogo() {
        return logoUrl;
    }

    @Override
    public List<String> getBannerUrls() {
        // Returns a copy, so callers can change the list without touching this activity's state.
        return new ArrayList<String>(bannerUrls);
    }

    @Override
    public String getName() {
        return mNameText.getText().toString();
    }

    @Override
    public String getMobile() {
        return mMobileText.getText().toString();
    }

    @Override
    public String getAddress() {
        return mAddressText.getText().toString();
    }

    @Override
    public String getIntroduction() {
        return mDescText.getText().toString();
    }

    /**
     * 隐藏键盘
     * 
     * @return true 成功隐藏键盘，false 未成功隐藏键盘
     */
    private boolean hideKeyboard() {
        boolean isHided = false;
        // Only an EditText with focus triggers hiding, and its focus is cleared before the
        // keyboard is hidden. When focus is elsewhere or absent, the method returns false without
        // acting.
        if (getCurrentFocus() instanceof EditText) {
            getCurrentFocus().clearFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            isHided = inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return isHided;
    }
}
