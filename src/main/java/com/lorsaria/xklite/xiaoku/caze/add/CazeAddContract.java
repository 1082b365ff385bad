/*
 * Pairs the two roles of the case-adding screen: the presenter drives loading and saving, and the
 * view shows results and supplies the form values the presenter reads when saving.
 */
package com.lorsaria.xklite.xiaoku.caze.add;

import com.lorsaria.xklite.base.BasePresenter;
import com.lorsaria.xklite.base.BaseView;
import com.lorsaria.xklite.data.model.CazeType;

import java.util.List;

public interface CazeAddContract {

    interface View extends BaseView<Presenter> {
        /**
         * 显示正在加载对话框
         * @param active
         */
        void showLoadingIndicator(boolean active);

        /**
         * 显示类别选择
         */
        void showTypesPicker(List<CazeType> types);

        /**
         * 显示管理类别UI
         */
        void showManagerTypeUi();

        /**
         * The presenter checks this before updating the view from an asynchronous callback.
         */
        boolean isActive();
        
        /**
         * The presenter reads these getters to build the case; the activity's getType returns 0
         * when no type is chosen.
         */
        String getName();
        
        int getType();
        
        boolean isAlbum();
        
        List<String> getUrls();

        /**
         * 保存案例成功
         */
        void addCazeSuccess();

        /**
         * 保存案例失败
         */
        void addCazeFail(String message);
    }

    interface Presenter extends BasePresenter {
        /**
         * 加载一级标签
         *
         */
        void loadTypesForPicker(final boolean forceUpdate, final boolean showLoadingUI);

        /**
         * 保存案例
         */
        void saveCaze();

        /**
         * 是否是二级标签
         */
        boolean isSecondaryTag();
    }
}
