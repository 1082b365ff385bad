/*
 * Loads the stored brand into the view and saves the edited form back through the repository.
 * Saving copies the view's fields into a new Brand and uploads any logo or banner given as a local
 * path through AliyunOssUtil. It then swaps in the returned web addresses and writes the brand. A
 * successful write refreshes the repository and reads the brand again, and only then tells the
 * view it succeeded. Any failure along the way ends in showLoadingBrandError.
 */
package com.lorsaria.xklite.brand.addedit;

import android.content.Context;

import com.lorsaria.xklite.data.model.Brand;
import com.lorsaria.xklite.data.source.DataSourceCallback;
import com.lorsaria.xklite.data.source.repository.BrandRepository;
import com.lorsaria.xklite.util.AliyunOssUtil;
import com.lorsaria.xklite.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @description Listens to user actions from the UI ({@link BrandAddEditActivity}), retrieves the data and updates the
 * UI as required.
 */
public class BrandAddEditPresenter implements BrandAddEditContract.Presenter {

    private final BrandRepository mBrandRepository;

    private final BrandAddEditContract.View mBrandView;

    private boolean mFirstLoad = true;

    public BrandAddEditPresenter(BrandRepository brandRepository, BrandAddEditContract.View brandView) {
        mBrandRepository = brandRepository;
        mBrandView = brandView;
    }

    @Override
    public void start() {
        loadBrand(false, false);
    }

    @Override
    public void loadBrand(boolean forceUpdate, final boolean showLoadingUI) {
        if (showLoadingUI) {
            mBrandView.showLoadingIndicator(true);
        }

        if (forceUpdate) {
            mBrandRepository.refreshBrand();
        }

        mBrandRepository.getBrand(new DataSourceCallback.LoadObjectCallback<Brand>() {
            @Override
            public void onObjectLoaded(Brand brand) {
                // Results are dropped unless the view reports itself active, and the spinner is
                // hidden only if this call showed it.
                if(mBrandView.isActive()) {
                    if (showLoadingUI) {
                        mBrandView.showLoadingIndicator(false);
                    }

                    mBrandView.showBrandInfo(brand);
                }
            }

            @Override
            public void onDataNotAvailable(Throwable error) {
                if (mBrandView.isActive()) {
                    if (showLoadingUI) {
                        mBrandView.showLoadingIndicator(false);
                    }

                    mBrandView.showLoadingBrandError();
                }
            }
        });

    }

    @Override
    public void saveBrand() {
        final Brand brand = new Brand();
        // Reusing the current brand's id makes this an edit of that brand; with no current brand
        // the id is left unset.
        if (mBrandRepository.currBrand() != null) {
            brand.setId(mBrandRepository.currBrand().getId());
        }
        brand.setName(mBrandView.getName());
        brand.setMobile(mBrandView.getMobile());
        brand.setAddress(mBrandView.getAddress());
        brand.setIntroduction(mBrandView.getIntroduction());

        final String logo = mBrandView.getLogo();
        final List<String> bannerUrls = mBrandView.getBannerUrls();

        //是否都已经在缓存中，如果不是，需要先上传图片，成功后再保存品牌信息
        if (!mBrandRepository.isAllInCache()) {
            mBrandView.showLoadingIndicator(true);
            List<String> uploadImgList = new ArrayList<String>();
            if (!logo.startsWith("http://")) {
                uploadImgList.add(logo);
            }
            for (int i = 0; i < bannerUrls.size(); i++) {
                if (!bannerUrls.get(i).startsWith("http://")) {
                    uploadImgList.add(bannerUrls.get(i));
                }
            }
            // The cast needs the view to be a Context, as BrandAddEditActivity is.
            AliyunOssUtil ossUtil = new AliyunOssUtil((Context)mBrandView);
            ossUtil.uploadFiles(uploadImgList, new AliyunOssUtil.OssMultiFileCallback() {
                @Override
                public void onSuccess(List<String> urls) {
                    if (!logo.startsWith("http://")) {
                        brand.setLogo(urls.remove(0));
                    } else {
                        brand.setLogo(logo);
                    }

                    List<String> bannerWebUrls = new ArrayList<>();
                    for (int i = 0; i < bannerUrls.size(); i++) {
                        if (bannerUrls.get(i).startsWith("http://")) {
                            bannerWebUrls.add(bannerUrls.get(i));
                        } else {
                            bannerWebUrls.add(urls.remove(0));
                        }
                    }
                    brand.setMimgs(StringUtils.join(bannerWebUrls, ","));
                    saveBrand(brand);
                }

                @Override
                public void onFailure(Throwable error) {
                    // showLoadingBrandError also dismisses the spinner shown above.
                    mBrandView.showLoadingBrandError();
                }
            });
        } else {
            // With no upload needed, the logo and banner values are stored exactly as the view
            // holds them.
            brand.setLogo(logo);
            brand.setMimgs(StringUtils.join(bannerUrls, ","));
            saveBrand(brand);
        }
    }

    private void saveBrand(Brand brand) {
        mBrandRepository.saveBrand(brand, new DataSourceCallback() {
            @Override
            public void onSuccess(int statusCode, String message, Map<String, Object> extra) {
                // After a successful write the repository is refreshed and the brand reloaded
                // before the view hears of success, so saveBrandSuccess fires only once the brand
                // can be read back.
                mBrandRepository.refreshBrand();
                loadBrandForUpdate();
            }

            @Override
            public void onFailure(int statusCode, String message, Throwable error) {
                mBrandView.showLoadingBrandError();
            }
        });
    }

    private void loadBrandForUpdate() {
        mBrandRepository.getBrand(new DataSourceCallback.LoadObjectCallback<Brand>() {
            @Override
            public void onObjectLoaded(Brand object) {
                // The loaded brand itself is unused; a successful read is enough to close the
                // screen.
                mBrandView.saveBrandSuccess();
            }

            @Override
            public void onDataNotAvailable(Throwable error) {
                mBrandView.showLoadingBrandError();
            }
        });
    }

}
