package com.braleren.surveymanager.register;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.braleren.surveymanager.data.answers.AbstractAnswer;
import com.braleren.surveymanager.data.answers.UserAccountAnswer;
import com.braleren.surveymanager.questions.TextQuestionActivity;

import org.json.JSONObject;

/**
 * The user is requested to login to their Google account by selecting from a
 * list. Once the account is selected, a POST AsyncTask begins to send user and
 * device information back to the server.
 * 
 * See {@link AbstractPostJSONTask}.
 * 
 */
public abstract class UserLoginActivity extends TextQuestionActivity implements RegistrationCallback
{

	/**
	 * Request codes tell apart the two results handled in onActivityResult.
	 */
	private static final int REQUEST_CODE_PICK_ACCOUNT = 50693129;
	private final int REQUEST_CODE_RECOVER_PLAY_SERVICES = 1329;
	
	private ProgressDialog progress;
	private String accountName;

	@Override
	public void onResume()
	{
		super.onResume();
		// Checked on every resume. The result is ignored here; only the dialog or toast is shown.
		checkGooglePlayServices();
	}
	
	/**
	 * Check that we have Google Play Services installed on this device before we attempt to submit any data.
	 */
	private boolean checkGooglePlayServices()
	{
		boolean ok = true;
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable( getApplicationContext() );
		if ( resultCode != ConnectionResult.SUCCESS )
		{
			if ( GooglePlayServicesUtil.isUserRecoverableError( resultCode ) )
			{
				// The dialog's outcome returns through onActivityResult with
				// REQUEST_CODE_RECOVER_PLAY_SERVICES.
				GooglePlayServicesUtil.getErrorDialog( resultCode, this, REQUEST_CODE_RECOVER_PLAY_SERVICES ).show();
			}
			else
			{
				Toast.makeText( this, "This app requires the latest Google Play Services on your phone.", Toast.LENGTH_LONG ).show();
			}
			ok = false;
		}
		return ok;
	}
	
	/**
	 * Checks Google Play Services and the input, then asks the user to pick a Google account.
	 */
	@Override
	protected View.OnClickListener getButtonListener()
	{
		// Replaces the normal submit button. Submission waits until an account is picked and any
		// registration task has finished.
		return new View.OnClickListener()
		{
			@Override
			public void onClick( View view )
			{
				if ( checkGooglePlayServices() && inputOk() )
				{
					// Offers only "com.google" accounts, and always shows the picker even when
					// there is a single account.
					Intent pickAccountIntent = AccountPicker.newChooseAccountIntent( null, null, new String[] { "com.google" }, true, null,
							null, null, null );
					startActivityForResult( pickAccountIntent, REQUEST_CODE_PICK_ACCOUNT );
				}
			}
		};
	}

	/**
	 * Once we have finished picking an account, the account name will be passed back via {@link AccountManager#KEY_ACCOUNT_NAME}.
	 */
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		super.onActivityResult( requestCode, resultCode, data );
		if ( requestCode == REQUEST_CODE_PICK_ACCOUNT )
		{
			// A cancelled or empty result leaves accountName unchanged and does nothing, so the
			// user can tap again.
			if ( resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null )
			{
				// We have the account name
				accountName = data.getStringExtra( AccountManager.KEY_ACCOUNT_NAME );
				// accountOk also stores the account as a side effect.
				if ( accountOk() )
				{
					// Continue with registration, if possible and store
					AbstractPostJSONTask task = getRegistrationTask();
					// A null task skips the network step and submits straight away.
					if ( task != null )
						task.execute();
					else
						submit();
				}
			}
		}
		else if ( requestCode == REQUEST_CODE_RECOVER_PLAY_SERVICES )
		{
			if ( resultCode == RESULT_CANCELED )
			{
				// The user chose not to install Google Play Services.
				Toast.makeText( this, "Please upgrade your Google Play services to continue.", Toast.LENGTH_LONG )
						.show();
			}
		}
	}

	private boolean accountOk()
	{
		boolean ok = true;
		if ( accountName != null )
		{
			storeAccount( accountName );
		}
		else
		{
			// Inform the user with a toast.
			Toast.makeText( this, "Error selecting account!", Toast.LENGTH_LONG ).show();
			ok = false;
		}
		return ok;
	}

	/**
	 * This sets up the POST task.
	 * 
	 * @return
	 */
	protected abstract AbstractPostJSONTask getRegistrationTask();

	/**
	 * Continues to the next question once the registration POST has succeeded.
	 * 
	 * @param object
	 */
	@Override
	public void postSuccessful( JSONObject object )
	{
		// Registration and or answer storage attempts have been successful!
		// Continue to the next question.
		submit();
	}

	/**
	 * Nothing is stored here; the account is stored via {@link #storeAccount(String)}.
	 */
	@Override
	protected void store( String key, String text )
	{
		// We're storing other account data so nothing to do here. 
	}

	/**
	 * Creates a custom UserAccountAnswer for this question.
	 */
	@Override
	protected AbstractAnswer getAnswer()
	{
		// accountName is null if no account has been picked yet.
		return new UserAccountAnswer( currentQuestion.getId(), getInputText(), accountName );
	}
	
	/**
	 * Stores the account.
	 * @param accountName
	 */
	protected abstract void storeAccount( String accountName );

	/**
	 * Set this to blank - our on-click listener launches another screen...
	 */
	@Override
	protected void personalise()
	{
	}
	
	@Override
	public Activity getActivity()
	{
		return this;
	}

	@Override
	public Context getContext()
	{
		return this;
	}

	@Override
	public void showProgress(int visibility)
	{
		// Each VISIBLE call creates a new dialog that cannot be cancelled by the user.
		if ( visibility == View.VISIBLE )
		{
			// Show this
			progress = new ProgressDialog( this );
			progress.setCancelable( false );
			progress.setMessage( "Registering..." );
			if ( !progress.isShowing() )
				progress.show();
		}
		else
		{
			// Try to hide the dialog in a try catch statement
			try
			{
				// The reference is cleared only after a successful dismiss. Failures are printed,
				// not rethrown.
				if ( progress != null && progress.isShowing() )
				{
					progress.dismiss();
					progress = null;
				}
			}
			catch ( Exception e )
			{
				e.printStackTrace();

			}
		}
	}

}
