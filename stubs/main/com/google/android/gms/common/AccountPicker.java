/*
 * Stand-in for Google Play services' AccountPicker (sign-in service, not available here).
 * Hands on to Android's own account chooser, which returns the chosen account as
 * AccountManager.KEY_ACCOUNT_NAME.
 */
package com.google.android.gms.common;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class AccountPicker
{
	public static Intent newChooseAccountIntent(Account selectedAccount, ArrayList<Account> allowableAccounts,
			String[] allowableAccountTypes, boolean alwaysPromptForAccount, String descriptionOverrideText,
			String addAccountAuthTokenType, String[] addAccountRequiredFeatures, Bundle addAccountOptionsBundle)
	{
		return AccountManager.newChooseAccountIntent(selectedAccount, allowableAccounts, allowableAccountTypes,
				alwaysPromptForAccount, descriptionOverrideText, addAccountAuthTokenType, addAccountRequiredFeatures,
				addAccountOptionsBundle);
	}
}
