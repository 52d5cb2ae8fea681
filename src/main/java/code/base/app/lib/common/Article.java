/*
 * Holds one article's list data as plain public fields, with empty or zero defaults until filled.
 */
package code.base.app.lib.common;

/**
 * One article of the article lists.
 */
public class Article {
    public int articleId = 0;
    public String userId = "";
    public String title = "";
    public long updateTime = 0;
    public int likeCount = 0;
    public int commentCount = 0;
    public String bzStr = "";
    public String userName = "";
    public String userPhotoId = "";
    public int userSex = 0;
}
