/* Stand-in for Google Play Games (a sign-in service): the player is the phone's first Google account. */
package com.google.example.games.basegameutils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public class GameHelper {
	private final Activity activity;
	private Account player;
	public final Set<String> unlocked = new HashSet<String>();

	public GameHelper(Activity activity) {
		this.activity = activity;
	}

	/** Fails, leaving nobody signed in, when the phone has no Google account. */
	public void beginUserInitiatedSignIn() {
		Account[] accounts = AccountManager.get(activity).getAccountsByType("com.google");
		player = accounts.length > 0 ? accounts[0] : null;
	}

	public boolean isSignedIn() {
		return player != null;
	}

	public String getPlayerId() {
		return Integer.toHexString(player.name.hashCode());
	}

	public String getPlayerName() {
		return player.name.split("@")[0];
	}

	public void unlockAchievement(String achievementId) {
		unlocked.add(achievementId);
	}
}
