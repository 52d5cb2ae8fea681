package member.service;

/**
 * Stand-in for the sign-in service, which is not rebuilt here: the app has no sign-in screen, so
 * one local user is signed in when the app starts.
 */
public class SignInService {
    public static final String LOCAL_USER = "local";

    public static String signIn() {
        return LOCAL_USER;
    }
}
