/*
 * Lists the signed-in user's own articles through the shared list screen, sending the user's id as
 * the only request parameter.
 */
package com.example.mls.mdspaipan.Us;

import code.base.app.lib.support.LoginChecker;

/**
 * The signed-in user's own articles, of every type; articType is the type of the list it was
 * opened from.
 */
public class MyArticListView extends ArticListView {
    @Override
    public void initList() {
        // A missing a_type extra gives -1.
        articType = getIntent().getIntExtra("a_type", -1);
        setTitleText("我的文章");
        prepareRequest();
        // Replaces the parameters that prepareRequest cleared; an empty id is sent as "u_id=".
        setRequestParams("u_id=" + LoginChecker.userId);
        startRequest(ServerApi.articleListUrl());
    }
}
