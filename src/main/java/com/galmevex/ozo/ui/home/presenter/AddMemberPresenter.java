/*
 * Empty presenter for AddMemberContract that adds nothing to its base class.
 */
package com.galmevex.ozo.ui.home.presenter;

import com.galmevex.ozo.ui.home.contract.AddMemberContract;

public class AddMemberPresenter extends AddMemberContract.Presenter {
}
