/*
 * Empty implementation of AddMemberContract.Model, with no fields or methods.
 */
package com.galmevex.ozo.ui.home.model;

import com.galmevex.ozo.ui.home.contract.AddMemberContract;

public class AddMemberModel implements AddMemberContract.Model {
}
