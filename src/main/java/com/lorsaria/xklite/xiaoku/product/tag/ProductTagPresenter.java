/*
 * Loads product types and passes only those with parent id 0 to the view, noting whether any
 * non-root type exists. Saving regroups the view's flat tag list into root maps that carry their
 * following children under "subs", syncs them, then refreshes and reloads the types before telling
 * the view it is finished. Forced loads and saves show the loading indicator, and every success or
 * failure path hides it.
 */
package com.lorsaria.xklite.xiaoku.product.tag;

import com.lorsaria.xklite.data.entity.SecondaryTag;
import com.lorsaria.xklite.data.model.ProductType;
import com.lorsaria.xklite.data.source.DataSourceCallback;
import com.lorsaria.xklite.data.source.repository.ProductRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProductTagPresenter implements ProductTagContract.Presenter {

    private ProductRepository mRepository;
    private ProductTagContract.View mView;

    /**
     * Becomes true when any loaded type has a non-zero parent id, and later loads never reset it
     * to false.
     */
    private boolean mIsSecondaryTag = false;

    private List<ProductType> types;

    public ProductTagPresenter(ProductRepository repository, ProductTagContract.View view) {
        this.mRepository = repository;
        this.mView = view;
    }

    @Override
    public void start() {
        loadTags(false);
    }

    @Override
    public void loadTags(final boolean forceUpdate) {
        // A forced load asks the repository to refresh and shows the indicator; both callbacks
        // hide it again only in this case.
        if (forceUpdate) {
            this.mRepository.refresh();
            this.mView.showLoadingIndicator(true);
        }

        this.mRepository.getTypes(new DataSourceCallback.LoadListCallback<ProductType>() {
            @Override
            public void onListLoaded(List<ProductType> list) {
                List<ProductType> rootTypes = new ArrayList<ProductType>();
                for (int i = 0; i < list.size(); i++) {
                    ProductType type = list.get(i);
                    // Parent id 0 marks a root; children are not collected here, because the view
                    // reads them from each root's getChildren.
                    if (type.getParentId() == 0) {
                        rootTypes.add(type);
                    } else {
                        mIsSecondaryTag = true;
                    }
                }
                types = rootTypes;
                mView.showTags(rootTypes);
                if (forceUpdate) {
                    mView.showLoadingIndicator(false);
                }
            }

            @Override
            public void onDataNotAvailable(Throwable throwable) {
                if (forceUpdate) {
                    mView.showLoadingIndicator(false);
                }
            }
        });
    }

    @Override
    public boolean isSecondaryTag() {
        return mIsSecondaryTag;
    }

    @Override
    public void saveTagOperations(List<SecondaryTag> datas) {
        List<Map<String, Object>> roots = new ArrayList<>();
        List<Map<String, Object>> secondaryTags = new ArrayList<>();
        // Tags are grouped by order: for [R1, s1, s2, R2, s3], reaching R2 gives R1 subs [s1, s2],
        // and s3, as the last item, gives R2 subs [s3]. Roots without children get no subs key,
        // and the list is expected to begin with a root.
        for (int i = 0; i < datas.size(); i++) {
            SecondaryTag tag = datas.get(i);
            if (tag.isRoot()) {
                if (roots.size() > 0 && secondaryTags.size() > 0) {
                    Map<String, Object> parent = roots.get(roots.size() - 1);
                    // A copy is stored because secondaryTags is cleared and refilled for the next
                    // root.
                    parent.put("subs", new ArrayList<>(secondaryTags));
                    secondaryTags.clear();
                }
                roots.add(tag.toParams());
            } else {
                secondaryTags.add(tag.toParams());
                if (i == datas.size() - 1) {
                    Map<String, Object> parent = roots.get(roots.size() - 1);
                    parent.put("subs", new ArrayList<>(secondaryTags));
                    secondaryTags.clear();
                }
            }
        }

        mView.showLoadingIndicator(true);
        mRepository.syncTypes(roots, new DataSourceCallback() {
            @Override
            public void onSuccess(int statusCode, String status, Map<String, Object> result) {
                // After a successful sync the repository is refreshed and the types reloaded; the
                // view finishes only once that reload succeeds.
                mRepository.refresh();
                loadTypesForSync();

            }

            @Override
            public void onFailure(int statusCode, String status, Throwable throwable) {
                mView.showLoadingIndicator(false);
            }
        });
    }

    private void loadTypesForSync() {
        mRepository.getTypes(new DataSourceCallback.LoadListCallback<ProductType>() {
            @Override
            public void onListLoaded(List<ProductType> productTypes) {
                mView.showLoadingIndicator(false);
                mView.managerTagsFinished();
            }

            @Override
            public void onDataNotAvailable(Throwable throwable) {
                mView.showLoadingIndicator(false);
            }
        });
    }
}
