/*
 * Pairs the module-detail view, which receives one page of items through showItems, with a
 * presenter whose loadModuleDetail requests a page by module id, type, index and size.
 */
package com.ralbetec.jalnoren.android.listen.moduledetail;

import com.ralbetec.jalnoren.core.mvp.BaseView;
import com.ralbetec.jalnoren.core.mvp.IPresenter;

import java.util.List;

/**
 * Description: 模块详情契约类
 */

public class ModuleDetailContract {
    interface ModuleDetailView extends BaseView{
        void showItems(List<ModuleDetailItemBean> items);
    }

    interface Presenter extends IPresenter<ModuleDetailView>{
        void loadModuleDetail(int moduleId, int type, int pageIndex, int pageSize, boolean showLoading);
    }
}
