/*
 * Maps integer achievement keys to string ids and forwards achievement, sign-in and user-detail
 * calls to the Valrozo activity. initializeAchievements fills a static map, and it must run before
 * unlockAchievement, which reads that map without a null check. Keys with no entry are ignored.
 * postStartSignIn relies on a static flag in ValrozoApplication, so the sign-in start is posted
 * only while that flag is still false.
 */
package com.valrozo.pokermaniamobile.jni.games;

import android.util.SparseArray;

import com.valrozo.pokermaniamobile.Valrozo;
import com.valrozo.pokermaniamobile.ValrozoApplication;

public class GameHelperJNI {
    private static SparseArray<String> ACHIEVEMENTS;

    public static void initializeAchievements() {
        // Achievement id <--> server.id
        if (ACHIEVEMENTS == null) {
            // 50 is only the initial capacity; the 51 entries below exceed it, so the array grows
            // as needed.
            ACHIEVEMENTS = new SparseArray<String>(50);
            // Keys are appended in ascending order, which lets SparseArray.append add each one at
            // the end. The numbering has gaps, for example 6, 22, 26, 36, 37 and 47, and it jumps
            // from 51 to 63.
            ACHIEVEMENTS.append(1, "CgkIztfhiPEIEAIQAA");
            ACHIEVEMENTS.append(2, "CgkIztfhiPEIEAIQAQ");
            ACHIEVEMENTS.append(3, "CgkIztfhiPEIEAIQAg");
            ACHIEVEMENTS.append(4, "CgkIztfhiPEIEAIQAw");
            ACHIEVEMENTS.append(5, "CgkIztfhiPEIEAIQBA");
            ACHIEVEMENTS.append(7, "CgkIztfhiPEIEAIQBQ");
            ACHIEVEMENTS.append(8, "CgkIztfhiPEIEAIQBg");
            ACHIEVEMENTS.append(9, "CgkIztfhiPEIEAIQBw");
            ACHIEVEMENTS.append(10, "CgkIztfhiPEIEAIQCA");
            ACHIEVEMENTS.append(11, "CgkIztfhiPEIEAIQCQ");
            ACHIEVEMENTS.append(12, "CgkIztfhiPEIEAIQCg");
            ACHIEVEMENTS.append(13, "CgkIztfhiPEIEAIQCw");

            ACHIEVEMENTS.append(14, "CgkIztfhiPEIEAIQDA");
            ACHIEVEMENTS.append(15, "CgkIztfhiPEIEAIQDQ");
            ACHIEVEMENTS.append(16, "CgkIztfhiPEIEAIQDg");
            ACHIEVEMENTS.append(17, "CgkIztfhiPEIEAIQDw");
            ACHIEVEMENTS.append(18, "CgkIztfhiPEIEAIQEA");
            ACHIEVEMENTS.append(19, "CgkIztfhiPEIEAIQEQ");
            ACHIEVEMENTS.append(20, "CgkIztfhiPEIEAIQEg");
            ACHIEVEMENTS.append(21, "CgkIztfhiPEIEAIQEw");
            ACHIEVEMENTS.append(23, "CgkIztfhiPEIEAIQFA");
            ACHIEVEMENTS.append(24, "CgkIztfhiPEIEAIQFQ");			
            ACHIEVEMENTS.append(25, "CgkIztfhiPEIEAIQFg");
            ACHIEVEMENTS.append(27, "CgkIztfhiPEIEAIQFw");
            ACHIEVEMENTS.append(28, "CgkIztfhiPEIEAIQGA");
            ACHIEVEMENTS.append(29, "CgkIztfhiPEIEAIQGQ");
            ACHIEVEMENTS.append(30, "CgkIztfhiPEIEAIQGg");
            ACHIEVEMENTS.append(31, "CgkIztfhiPEIEAIQGw");
            ACHIEVEMENTS.append(32, "CgkIztfhiPEIEAIQHA");
            ACHIEVEMENTS.append(33, "CgkIztfhiPEIEAIQHQ");
            ACHIEVEMENTS.append(34, "CgkIztfhiPEIEAIQHg");

            ACHIEVEMENTS.append(35, "CgkIztfhiPEIEAIQHw");
            ACHIEVEMENTS.append(38, "CgkIztfhiPEIEAIQIA");
            ACHIEVEMENTS.append(39, "CgkIztfhiPEIEAIQIQ");
            ACHIEVEMENTS.append(40, "CgkIztfhiPEIEAIQIg");
            ACHIEVEMENTS.append(41, "CgkIztfhiPEIEAIQIw");
            ACHIEVEMENTS.append(42, "CgkIztfhiPEIEAIQJA");
            ACHIEVEMENTS.append(43, "CgkIztfhiPEIEAIQJQ");
            ACHIEVEMENTS.append(44, "CgkIztfhiPEIEAIQJg");
            ACHIEVEMENTS.append(45, "CgkIztfhiPEIEAIQJw");
            ACHIEVEMENTS.append(46, "CgkIztfhiPEIEAIQKA");

            ACHIEVEMENTS.append(48, "CgkIztfhiPEIEAIQKQ");
            ACHIEVEMENTS.append(49, "CgkIztfhiPEIEAIQKg");
            ACHIEVEMENTS.append(50, "CgkIztfhiPEIEAIQKw");
            ACHIEVEMENTS.append(51, "CgkIztfhiPEIEAIQLA");
            ACHIEVEMENTS.append(63, "CgkIztfhiPEIEAIQLQ");
            ACHIEVEMENTS.append(64, "CgkIztfhiPEIEAIQLg");
            ACHIEVEMENTS.append(65, "CgkIztfhiPEIEAIQLw");
            ACHIEVEMENTS.append(70, "CgkIztfhiPEIEAIQMA");
            ACHIEVEMENTS.append(82, "CgkIztfhiPEIEAIQMQ");
            ACHIEVEMENTS.append(83, "CgkIztfhiPEIEAIQMg");
        }
    }

    /**
     * Checks and sets the shared static flag so that later calls do nothing. The flag is set only
     * after the post call returns.
     */
    public static void postStartSignIn() {
        if (!ValrozoApplication.ATTEMPTED_SIGN_IN) {
            Valrozo.getInstance().postStartSignIn();
            ValrozoApplication.ATTEMPTED_SIGN_IN = true;
        }
    }

    /**
     * Looks up the string id for rewardID. For a key with no entry, such as 6 or 22, get returns
     * null and nothing is posted. If initializeAchievements has not run, the map is null and the
     * lookup throws NullPointerException.
     */
    public static void unlockAchievement(final int rewardID) {
        final String achievementString = ACHIEVEMENTS.get(rewardID);
        if (achievementString != null)
            Valrozo.getInstance().postUnlockAchievement(achievementString);
    }

    /**
     * Delegates to the activity, so the contents and length of the array come from
     * Valrozo.getUserDetails.
     */
    public static String[] getUserDetails() {
        return Valrozo.getInstance().getUserDetails();
    }
}
