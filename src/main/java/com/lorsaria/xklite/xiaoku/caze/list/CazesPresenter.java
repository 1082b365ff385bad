/*
 * Holds the state behind the case list screen: it loads types and cases from the repository,
 * filters cases by the selected type and pushes the result to the view. It also tracks the cases
 * ticked for deletion and the order the user drags them into. cazes is the list last shown, and
 * selectCaze, checkCaze and moveCaze index into it, so their positions must come from that same
 * list. Deletion and sorting call the repository, and on success they leave the view's mode and
 * reload with a forced refresh and the loading indicator.
 */
package com.lorsaria.xklite.xiaoku.caze.list;

import com.lorsaria.xklite.data.model.Caze;
import com.lorsaria.xklite.data.model.CazeType;
import com.lorsaria.xklite.data.source.DataSourceCallback;
import com.lorsaria.xklite.data.source.repository.CazeRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CazesPresenter implements CazesContract.Presenter {
    private CazeRepository mCazeRepository;

    private CazesContract.View mCazeView;

    // 第一次加载标识，第一次加载时显示加载进度条
    private boolean mFirstLoad = true;

    // 选中准备删除的案例
    private List<Caze> prepareDeleteList = new ArrayList<>();
    /**
     * The list last sent to showCazes, which is either the repository's full list or the selected
     * type's own cases.
     */
    private List<Caze> cazes;
    /**
     * First-level types from the last loadTypes, which selectType indexes into.
     */
    private List<CazeType> types;

    // 当前选中的类型
    private CazeType currentType;

    /**
     * Set when any type in the last loaded list has a non-zero parent id.
     */
    private boolean mIsSecondaryTag = false;

    public CazesPresenter(CazeRepository cazeRepository, CazesContract.View cazeView) {
        mCazeRepository = cazeRepository;
        mCazeView = cazeView;
    }

    @Override
    public void start() {
        // Starts with a forced refresh, and because it is the first load it also shows the loading
        // indicator.
        loadCazes(true);
    }

    @Override
    public void loadTypes(boolean forceUpdate) {
        if (forceUpdate) {
            mCazeRepository.refresh();
        }

        mCazeRepository.getTypes(new DataSourceCallback.LoadListCallback<CazeType>() {
            @Override
            public void onListLoaded(List<CazeType> list) {
                // Reset first so the flag reflects only this load.
                mIsSecondaryTag = false;
                List<CazeType> firstLevelTypes = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    CazeType type = list.get(i);
                    if (type.getParentId() == 0) {//一级类型
                        firstLevelTypes.add(type);
                    } else {
                        mIsSecondaryTag = true;
                        //二级类型
                    }
                }
                types = firstLevelTypes;
                mCazeView.showTypes(firstLevelTypes);
            }

            @Override
            public void onDataNotAvailable(Throwable error) {

            }
        });
    }

    @Override
    public void loadCazes(boolean forceUpdate) {
        // Only the first call shows the loading indicator, since the flag is cleared right after
        // it.
        loadCazes(forceUpdate, mFirstLoad);
        mFirstLoad = false;
    }

    private void loadCazes(boolean forceUpdate, final boolean showLoadingUI) {
        if (showLoadingUI) {
            mCazeView.showLoadingIndicator(true);
        }
        if (forceUpdate) {
            mCazeRepository.refresh();
        }

        // Types are fetched before cases so that a selected type no longer in the repository's
        // type list (compared with equals) is dropped, falling back to all cases.
        mCazeRepository.getTypes(new DataSourceCallback.LoadListCallback<CazeType>() {
            @Override
            public void onListLoaded(List<CazeType> list) {
                if (currentType == null || !list.contains(currentType)) {
                    currentType = null;
                }
                mCazeRepository.getCazes(new DataSourceCallback.LoadListCallback<Caze>() {
                    @Override
                    public void onListLoaded(List<Caze> list) {
                        if (mCazeView.isActive()) {
                            if (showLoadingUI) {
                                mCazeView.showLoadingIndicator(false);
                            }
                            // A selected type shows its own cases instead of the repository list.
                            if (currentType != null) {
                                cazes = currentType.getCazes();
                            } else {
                                cazes = list;
                            }
                            mCazeView.showCazes(cazes);
                        }
                    }

                    @Override
                    public void onDataNotAvailable(Throwable error) {
                        if (mCazeView.isActive()) {
                            if (showLoadingUI) {
                                mCazeView.showLoadingIndicator(false);
                            }
                            mCazeView.showLoadingCazesError();
                        }
                    }
                });
            }

            @Override
            public void onDataNotAvailable(Throwable error) {
                if (mCazeView.isActive()) {
                    if (showLoadingUI) {
                        mCazeView.showLoadingIndicator(false);
                    }
                    mCazeView.showLoadingCazesError();
                }
            }
        });

    }

    @Override
    public void selectCaze(int position) {
        // position must be a valid index into cazes, the list last shown.
        Caze caze = cazes.get(position);
        mCazeView.showCazeDetailUi(caze);
    }

    @Override
    public void selectType(int parentPosition, int subPosition) {
        if (parentPosition == 0) {
            currentType = null;
        } else {
            // Shifted by one because position 0 of the view's type list is the "all" entry.
            currentType = types.get(parentPosition - 1);
        }

        // Sub-position -1 (no sub-list) or 0 (its "all" entry) leaves the parent type selected;
        // higher values pick child subPosition - 1.
        if (subPosition > 0) {
            currentType = currentType.getChildren().get(subPosition - 1);
        }

        // Not forced, so it reloads from what the repository already holds and filters by the new
        // type.
        loadCazes(false);
    }

    @Override
    public void checkCaze(int position, boolean isChecked) {
        // Selected cases are kept by object: a duplicate check is skipped, and an uncheck removes
        // one equal entry.
        Caze toDeleteCaze = cazes.get(position);
        if (isChecked) {
            if (!prepareDeleteList.contains(toDeleteCaze)) {
                prepareDeleteList.add(toDeleteCaze);
            }
        } else {
            prepareDeleteList.remove(toDeleteCaze);
        }
    }

    @Override
    public void clearChecked() {
        prepareDeleteList.clear();
    }

    @Override
    public void deleteCazes() {
        // With nothing selected, the view leaves delete mode at once and the repository is not
        // called.
        if (prepareDeleteList.size() == 0) {
            mCazeView.showCazeDeleteSuccess();
        } else {
            // Ids follow the order in which the cases were checked.
            int[] ids = new int[prepareDeleteList.size()];
            for (int i = 0; i < prepareDeleteList.size(); i++) {
                ids[i] = prepareDeleteList.get(i).getId();
            }

            mCazeRepository.deleteCazes(ids, new DataSourceCallback() {
                @Override
                public void onSuccess(int statusCode, String message, Map<String, Object> extra) {
                    // The selection is cleared only on success, and after leaving the mode a
                    // forced reload with the indicator shows the new list.
                    prepareDeleteList.clear();
                    mCazeView.showCazeDeleteSuccess();
                    loadCazes(true, true);
                }

                @Override
                public void onFailure(int statusCode, String message, Throwable error) {
                    // On failure the selection is kept and the view stays in delete mode.
                    mCazeView.showLoadingCazesError();
                }
            });
        }
    }

    /**
     * Reorders cazes in place as the user drags. Example: with [a, b, c], moving 0 to 2 removes a
     * to give [b, c], then inserts it at 2 to give [b, c, a].
     */
    @Override
    public void moveCaze(int fromPosition, int toPosition) {
        Caze move = cazes.remove(fromPosition);
        cazes.add(toPosition, move);
    }

    @Override
    public void sortCazes() {
        // Sends the current order of cazes, including any moves made since the last load.
        mCazeRepository.sortCazes(cazes, new DataSourceCallback() {
            @Override
            public void onSuccess(int statusCode, String message, Map<String, Object> extra) {
                mCazeView.showCazeSortSuccess();
                loadCazes(true, true);
            }

            @Override
            public void onFailure(int statusCode, String message, Throwable error) {
                mCazeView.showLoadingCazesError();
            }
        });
    }

    @Override
    public boolean isSecondaryTag() {
        return mIsSecondaryTag;
    }
}
