/*
 * Loads the brand from BrandRepository and pushes it into a BrandInfoConstract.View. start forces
 * a refresh; later loadBrand calls take forceUpdate from the caller. Only the first load shows the
 * loading indicator, which mFirstLoad tracks.
 */
package com.lorsaria.xklite.brand.info;

import com.lorsaria.xklite.data.model.Brand;
import com.lorsaria.xklite.data.source.DataSourceCallback;
import com.lorsaria.xklite.data.source.repository.BrandRepository;

public class BrandInfoPresenter implements BrandInfoConstract.Presenter {

    private final BrandRepository mBrandRepository;
    private final BrandInfoConstract.View mBrandView;
    private boolean mFirstLoad = true;

    public BrandInfoPresenter(BrandRepository brandRepository, BrandInfoConstract.View brandView) {
        mBrandRepository = brandRepository;
        mBrandView = brandView;
    }

    @Override
    public void start() {
        this.loadBrand(true);
    }

    @Override
    public void loadBrand(boolean forceUpdate) {
        // mFirstLoad is cleared after the call, so the first load, normally the one from start,
        // shows the indicator, and the fragment's reload after an edit does not.
        loadBrand(forceUpdate, mFirstLoad);
        mFirstLoad = false;
    }

    private void loadBrand(boolean forceUpdate, final boolean showLoadingUI) {
        // show loading ui
        if (showLoadingUI) {
            mBrandView.showLoadingIndicator(true);
        }
        // forceUpdate only adds a refreshBrand call before getBrand.
        if (forceUpdate) {
            mBrandRepository.refreshBrand();
        }
        mBrandRepository.getBrand(new DataSourceCallback.LoadObjectCallback<Brand>() {

            @Override
            public void onObjectLoaded(Brand brand) {
                // Results that arrive after the view is gone are dropped, and the indicator is not
                // hidden for them either.
                if (!mBrandView.isActive()) {
                    return;
                }
                // showLoadingUI is captured per call, so the indicator is hidden only by the load
                // that showed it.
                if (showLoadingUI) {
                    mBrandView.showLoadingIndicator(false);
                }
                mBrandView.showBrandInfo(brand);
            }

            @Override
            public void onDataNotAvailable(Throwable throwable) {
                if (!mBrandView.isActive()) {
                    return;
                }

                if (showLoadingUI) {
                    mBrandView.showLoadingIndicator(false);
                }

                mBrandView.showLoadingBrandError();
            }
        });
    }
}
