package member.service;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the membership (purchase and trial) service, which can't be had here. Every user
 * is unpaid and a renewal is refused; only a test's own call to setPaid marks a user as paid.
 */
public class MembershipService {
    private static final Set<String> paidUsers = new HashSet<>();

    public static boolean isPaid(String userId) {
        return userId != null && paidUsers.contains(userId);
    }

    public static boolean renew(String userId) {
        return false;
    }

    public static void setPaid(String userId, boolean paid) {
        if (paid) {
            paidUsers.add(userId);
        } else {
            paidUsers.remove(userId);
        }
    }
}
