package com.example.mls.mdspaipan.Us;

import code.base.app.lib.support.LoginChecker;

/**
 * The signed-in user's own articles, of every type.
 */
public class MyArticListView extends ArticListView {
    @Override
    public void initList() {
        setTitleText("我的文章");
        prepareRequest();
        setRequestParams("u_id=" + LoginChecker.userId);
        startRequest(ServerApi.articleListUrl());
    }
}
