/*
 * Keeps the signed-in user's id in one static field, which other code reads directly and which
 * request headers carry, and signs the user out when the server reports the sign-in as gone.
 */
package code.base.app.lib.support;

import android.app.Activity;

import app.ui.base.util.dialog.Notices;
import member.service.SignInService;

/**
 * The signed-in user: the sign-in service's user from the start, empty once signed out.
 */
public class LoginChecker {
    /**
     * Set once when the class loads; afterwards only handleErrorCode changes it, by clearing it.
     */
    public static String userId = SignInService.signIn();

    public static boolean isLoggedIn(Activity activity) {
        // Both null and an empty id count as signed out.
        return userId != null && userId.length() > 0;
    }

    /**
     * Asks the user to sign in when nobody is.
     */
    public static boolean checkLogin(Activity activity) {
        if (isLoggedIn(activity)) {
            return true;
        }
        Notices.show(activity, "请先登录");
        return false;
    }

    /**
     * Code 11 means the server no longer knows the sign-in: the user is signed out and told so.
     * Other codes are left to the caller.
     */
    public static boolean handleErrorCode(int code, Activity activity) {
        // Any code other than 11 returns false with no side effects, so callers show their own
        // failure message.
        if (code != 11) {
            return false;
        }
        // Clearing the id makes every later isLoggedIn and checkLogin fail until the field is set
        // again.
        userId = "";
        Notices.show(activity, "登录已失效，请重新登录");
        return true;
    }
}
