/*
 * Decides whether the current user may use members-only features, combining the sign-in state with
 * the membership service, and shows a short notice when not. Every checkAuth call also records the
 * outcome in the shared authState.
 */
package code.base.app.lib.support;

import android.app.Activity;

import app.ui.base.util.dialog.Notices;
import member.service.MembershipService;

/**
 * Membership check. authState: 0 not signed in, 1 member, 2 signed in without a paid membership.
 */
public class AuthChecker {
    /**
     * Shared across all callers and overwritten by every checkAuth call; it reflects only the most
     * recent check.
     */
    public static int authState = 0;

    public static boolean checkAuth(Activity activity) {
        if (!LoginChecker.isLoggedIn(activity)) {
            authState = 0;
        } else if (MembershipService.isPaid(LoginChecker.userId)) {
            authState = 1;
        } else {
            authState = 2;
        }
        // Only a paid member passes; the other two states both return false.
        return authState == 1;
    }

    /**
     * checkAuth that tells a signed-in user without a paid membership why nothing happens.
     */
    public static boolean check(Activity activity) {
        // The second check runs only when checkAuth fails, and asks the membership service again,
        // showing the members-only notice if it also fails.
        return checkAuth(activity) || checkMember(activity);
    }

    public static boolean isMember() {
        return MembershipService.isPaid(LoginChecker.userId);
    }

    public static boolean checkMember(Activity activity) {
        if (isMember()) {
            return true;
        }
        Notices.show(activity, "会员可使用此功能");
        return false;
    }

    public static void showLogin(Activity activity) {
        Notices.show(activity, "请先登录");
    }

    /**
     * Reports the renewal result as a notice; authState is not updated here.
     */
    public void renew(Activity activity) {
        if (MembershipService.renew(LoginChecker.userId)) {
            Notices.show(activity, "续费成功");
        } else {
            Notices.show(activity, "续费未成功，会员未开通");
        }
    }
}
