/*
 * Empty View, Model and Presenter types, tied together only by the Presenter's BasePresenter
 * binding to this View and Model.
 */
package com.galmevex.ozo.ui.home.contract;

import com.galmevex.ozo.base.BaseModel;
import com.galmevex.ozo.base.BasePresenter;
import com.galmevex.ozo.base.BaseView;

public interface AddMemberContract {
    interface View extends BaseView {}

    interface Model extends BaseModel {}

    abstract class Presenter extends BasePresenter<View, Model> {}
}
