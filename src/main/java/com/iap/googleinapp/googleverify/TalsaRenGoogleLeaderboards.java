/*
 * Signs the player in to Google Play Games, then unlocks or shows achievements through one shared
 * static AchievementsClient. mLeaderboards stores the activity, tries a silent sign-in and also
 * launches the interactive sign-in with RC_SIGN_IN. The host must pass that result to
 * onActivityResultLeaderboards, which builds the client on success and sets type.
 * AchievementshowRequested uses type to choose between signing in again and opening the
 * achievements screen. Sign-in state is read from TalsaRen.LM_ctx.
 */
package com.iap.googleinapp.googleverify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.talsaren.android.TalsaRen;

import java.util.concurrent.Executor;

public class TalsaRenGoogleLeaderboards {

	/**
	 * playservice
	 * */
	private static Activity contexts;
	/**
	 * Set to 0 after a successful interactive sign-in. Set to 1 after a cancelled one, or after
	 * result code 10001 from the achievements screen. Starts at 0, so a show request before any
	 * sign-in tries the achievements screen.
	 */
	private static int type;

	/**
	 * Shared by DirectlyAchie and AchievementshowRequested; null until sign-in succeeds or
	 * DirectlyAchie builds it.
	 */
	public static AchievementsClient mAchievementsClient;

	// 标记是playservice调用
	public static final int RC_UNUSED = 5001;

	// 请求代码，您可以在回调中使用任何代码来标识它
	public static final int RC_SIGN_IN = 9001;

	public static void showLeaderboards(Activity contexts, String str) {
	}

	public static void showConnectLeaderboards(Activity contexts,
			String strType, long lSocres) {

	}

	public static void AchieSubmit(Activity contexts,String Name,int iValue){
		
	}

	/**
	 * Does nothing when no account is signed in. An account signed in before this run gets its
	 * achievements client here; exceptions from unlock are swallowed.
	 */
	public static void DirectlyAchie(Activity contexts,String AchieNameBYGame){
		if (!isSignedIn()) {
			return;
		}
		try {
			if (mAchievementsClient == null) {
				mAchievementsClient = Games.getAchievementsClient(contexts, GoogleSignIn.getLastSignedInAccount(TalsaRen.LM_ctx));
			}
			mAchievementsClient.unlock(AchieNameBYGame);
		} catch (Exception e) {
		}
	}
	
	
	public static GoogleSignInClient mGoogleSignInClient;

	public static final String TAG = "TanC";

	/**
	 * The silent sign-in result is only logged. The interactive sign-in intent is started anyway,
	 * so its outcome returns through onActivityResultLeaderboards.
	 */
	public static void mLeaderboards(Activity contexts) {
		TalsaRen.googletype = 2;
		// Kept so onActivityResultLeaderboards can build the achievements client for this
		// activity.
		TalsaRenGoogleLeaderboards.contexts = contexts;
		mGoogleSignInClient = GoogleSignIn.getClient(
				contexts,
				new GoogleSignInOptions.Builder(
						GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build());
		mGoogleSignInClient
				.silentSignIn()
				.addOnCompleteListener(contexts,
						new OnCompleteListener<GoogleSignInAccount>() {
							@Override
							public void onComplete(
									@NonNull Task<GoogleSignInAccount> task) {
								if (task.isSuccessful()) {
									Log.d(TAG, "signInSilently(): success");

								} else {
									Log.d(TAG, "signInSilently(): failure",
											task.getException());

								}
							}
						});

		contexts.startActivityForResult(mGoogleSignInClient.getSignInIntent(),
				RC_SIGN_IN);
	}

	public static void OnConnected(String AchieName) {
		
	}

	/**
	 * Checks against TalsaRen.LM_ctx, not the activity given to other methods.
	 */
	public static boolean isSignedIn() {
		return GoogleSignIn.getLastSignedInAccount(TalsaRen.LM_ctx) != null;
	}

	public static void onActivityResultLeaderboards(int requestCode,
			int resultCode, Intent intent) {

		Log.i(TAG, requestCode + "..." + resultCode);
		// Other sign-in result codes leave type unchanged.
		if (requestCode == RC_SIGN_IN) {
			if (resultCode == Activity.RESULT_OK) {

				type = 0;
				try {

					// Account is returned in the result intent
					Task<GoogleSignInAccount> task = GoogleSignIn
							.getSignedInAccountFromIntent(intent);
					// getResult throws ApiException when sign-in failed, so the client keeps its
					// earlier value.
					mAchievementsClient = Games
							.getAchievementsClient(contexts, task.getResult(ApiException.class));
					GoogleSignInAccount account = task.getResult(ApiException.class);
					
				} catch (ApiException apiException) {
					String message = apiException.getMessage();
					if (message == null || message.isEmpty()) {
					}
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {

				type = 1;
			}
		} else if (requestCode == RC_UNUSED) {
			// Makes the next show request start sign-in again.
			if (resultCode == 10001) {

				type = 1;
			}
		}

	}

	/**
	 * Signs out through the shared client, or logs a warning when no account is signed in.
	 */
	private void signOut(Context context) {
		Log.d(TAG, "signOut()");
		if (!isSignedIn()) {
			Log.w(TAG, "signOut() called, but was not signed in!");
			return;
		}

		mGoogleSignInClient
				.signOut()
				.addOnCompleteListener((Executor) context,
						new OnCompleteListener<Void>() {
							@Override
							public void onComplete(@NonNull Task<Void> task) {
								boolean successful = task.isSuccessful();
								Log.d(TAG, "signOut(): "
										+ (successful ? "success" : "failed"));
							}
						});
	}

	/**
	 * With type 1 it restarts sign-in. Otherwise it opens the achievements screen with RC_UNUSED,
	 * but only when a client exists, and ignores failure.
	 */
	public static void AchievementshowRequested(final Activity activity) {
		if (type == 1) {
			mLeaderboards(activity);
		} else {
			if (mAchievementsClient != null) {
				mAchievementsClient
						.getAchievementsIntent()
						.addOnSuccessListener(new OnSuccessListener<Intent>() {
							@Override
							public void onSuccess(Intent intent) {
								activity.startActivityForResult(intent,
										RC_UNUSED);
							}
						})
						.addOnFailureListener(new OnFailureListener() {
							@Override
							public void onFailure(@NonNull Exception e) {
							}
						});
			}

		}
	}

}
