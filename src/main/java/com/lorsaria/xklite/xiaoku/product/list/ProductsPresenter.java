/*
 * Loads products and their types from a repository and feeds them to the list view, keeping the
 * selected type, the list currently shown and the items checked for deletion. Each product load
 * fetches types first so a selected type that no longer exists falls back to all products, then
 * shows that type's products or the full list. View positions index into the shown list, so
 * selecting, checking, moving and sorting act on it; deletes and sorts go to the repository and
 * force a reload on success.
 */
package com.lorsaria.xklite.xiaoku.product.list;

import com.lorsaria.xklite.data.model.Product;
import com.lorsaria.xklite.data.model.ProductType;
import com.lorsaria.xklite.data.source.DataSourceCallback;
import com.lorsaria.xklite.data.source.repository.ProductRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProductsPresenter implements ProductsContract.Presenter {

    private ProductRepository mProductRepository;

    private ProductsContract.View mProductView;

    /**
     * First-level types only, in tag order; tag position p maps to types.get(p - 1) because the
     * view puts All at 0.
     */
    private List<ProductType> types;
    /**
     * Null means All; otherwise the first- or second-level type whose products are listed.
     */
    private ProductType currentType;

    /**
     * The list last passed to showProducts; view positions index into it and moveProduct reorders
     * it in place.
     */
    private List<Product> products;
    /**
     * Products checked in delete mode, held without duplicates until a successful delete or
     * clearChecked.
     */
    private List<Product> prepareDeleteList = new ArrayList<>();

    /**
     * Lets only the first public load show the spinner; later loads, such as pull-to-refresh, rely
     * on the swipe indicator.
     */
    private boolean mFirstLoad = true;
    private boolean mIsSecondaryTag = false;

    public ProductsPresenter(ProductRepository repository, ProductsContract.View view) {
        mProductRepository = repository;
        mProductView = view;
    }

    @Override
    public void start() {
        loadProducts(true);
    }

    @Override
    public void loadProducts(boolean forceUpdate) {
        loadProducts(forceUpdate, mFirstLoad);
        mFirstLoad = false;
    }

    private void loadProducts(boolean forceUpdate, final boolean showLoadingUI) {
        if (showLoadingUI) {
            mProductView.showLoadingIndicator(true);
        }
        if (forceUpdate) {
            mProductRepository.refresh();
        }

        mProductRepository.getTypes(new DataSourceCallback.LoadListCallback<ProductType>() {
            @Override
            public void onListLoaded(List<ProductType> list) {
                // Drops a selection the refreshed types no longer contain, judged by equals, so
                // the full list is shown instead.
                if (currentType != null
                        && !list.contains(currentType)) {
                    currentType = null;
                }
                mProductRepository.getProducts(new DataSourceCallback.LoadListCallback<Product>() {
                    @Override
                    public void onListLoaded(List<Product> list) {
                        // Results that arrive after the view is detached are dropped.
                        if (mProductView.isActive()) {
                            if (showLoadingUI) {
                                mProductView.showLoadingIndicator(false);
                            }
                            if (currentType != null) {
                                // A selected type lists its own products; the repository list is
                                // used only for All.
                                products = currentType.getProducts();
                            } else {
                                products = list;
                            }
                            mProductView.showProducts(products);
                        }
                    }

                    @Override
                    public void onDataNotAvailable(Throwable error) {
                        if (mProductView.isActive()) {
                            if (showLoadingUI) {
                                mProductView.showLoadingIndicator(false);
                            }
                            mProductView.showLoadingProductsError();
                        }
                    }
                });
            }

            @Override
            public void onDataNotAvailable(Throwable error) {
                if (mProductView.isActive()) {
                    if (showLoadingUI) {
                        mProductView.showLoadingIndicator(false);
                    }
                    mProductView.showLoadingProductsError();
                }
            }
        });
    }

    @Override
    public void loadTypes(boolean forceUpdate) {
        if (forceUpdate) {
            mProductRepository.refresh();
        }

        mProductRepository.getTypes(new DataSourceCallback.LoadListCallback<ProductType>() {
            @Override
            public void onListLoaded(List<ProductType> list) {
                // Reset on each load and set true when any loaded type has a non-zero parent id,
                // meaning sub-tag rows are needed.
                mIsSecondaryTag = false;

                List<ProductType> firstLevelTypes = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    ProductType productType = list.get(i);
                    // Parent id 0 marks a first-level type; children are reached later through
                    // getChildren, not through this flat list.
                    if (productType.getParentId() == 0) {
                        firstLevelTypes.add(productType);
                    } else {
                        mIsSecondaryTag = true;
                    }
                }

                types = firstLevelTypes;
                mProductView.showTypes(types);
            }

            @Override
            public void onDataNotAvailable(Throwable error) {

            }
        });
    }

    @Override
    public void selectType(int position, int subPosition) {
        if (position == 0) {
            currentType = null;
        } else {
            // 第0项为全部，类型从1开始
            currentType = types.get(position - 1);
        }

        // Sub-position -1 (no sub-list) or 0 (its "all" entry) leaves the parent type selected;
        // higher values pick child subPosition - 1. With position 0 currentType is null here, so
        // a sub-position above 0 needs a real type.
        if (subPosition > 0) {
            List<ProductType> subTypes = currentType.getChildren();
            currentType = subTypes.get(subPosition - 1);
        }
        loadProducts(false);
    }

    @Override
    public void selectProduct(int position) {
        // Needs a prior load; the position indexes the shown list.
        Product product = products.get(position);
        mProductView.showProductDetailUi(product);
    }

    @Override
    public void checkProduct(int position, boolean isChecked) {
        Product toDeleteProduct = products.get(position);
        if (isChecked) {
            // contains and remove use equals, so a product is never listed twice.
            if (!prepareDeleteList.contains(toDeleteProduct)) {
                prepareDeleteList.add(toDeleteProduct);
            }
        } else {
            prepareDeleteList.remove(toDeleteProduct);
        }
    }

    @Override
    public void clearChecked() {
        prepareDeleteList.clear();
    }

    @Override
    public void deleteProducts() {
        // With nothing checked no request is made and the view just leaves delete mode.
        if (prepareDeleteList.size() == 0) {
            mProductView.showProductDeleteSuccess();
        } else {
            // Example: checked products with ids 7 and 12 become the array [7, 12] in check order.
            int[] ids = new int[prepareDeleteList.size()];
            for (int i = 0; i < prepareDeleteList.size(); i++) {
                ids[i] = prepareDeleteList.get(i).getId();
            }
            mProductRepository.deleteProducts(ids, new DataSourceCallback() {
                @Override
                public void onSuccess(int statusCode, String message, Map<String, Object> extra) {
                    prepareDeleteList.clear();
                    mProductView.showProductDeleteSuccess();
                    // Forced reload with the spinner, so the deleted items disappear from the
                    // list.
                    loadProducts(true, true);
                }

                @Override
                public void onFailure(int statusCode, String message, Throwable error) {
                    mProductView.showLoadingProductsError();
                }
            });
        }
    }

    @Override
    public void moveProduct(int fromPosition, int toPosition) {
        // Remove then insert: moving 0 to 2 in [a, b, c] gives [b, c, a].
        Product move = products.remove(fromPosition);
        products.add(toPosition, move);
    }

    @Override
    public void sortProducts() {
        // Sends the list in its current, possibly dragged, order; on success the view leaves move
        // mode and the list reloads with the spinner.
        mProductRepository.sortProducts(products, new DataSourceCallback() {
            @Override
            public void onSuccess(int statusCode, String message, Map<String, Object> extra) {
                mProductView.showProductSortSuccess();
                loadProducts(true, true);
            }

            @Override
            public void onFailure(int statusCode, String message, Throwable error) {
                mProductView.showLoadingProductsError();
            }
        });
    }

    @Override
    public boolean isSecondaryTag() {
        return mIsSecondaryTag;
    }
}
