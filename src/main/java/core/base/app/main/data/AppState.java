/*
 * Plain static ints shared by screens for the life of the process; nothing here resets them.
 */
package core.base.app.main.data;

/**
 * Requests one screen leaves for another: closeRequest 10 closes the saved-case list on resume;
 * the article counts changed on the detail screen for the item at articleIndex.
 */
public class AppState {
	public static int closeRequest = 0;
	public static int commentsAdded = 0;
	public static int likeAdded = 0;
	public static int articleIndex = 0;
}
