/*
 * Concrete MeTalkBaseActivity whose three hooks do nothing, so only the base setup runs.
 */
package com.pridania.secretchat.base;

public class MeTalkCommonActivity extends MeTalkBaseActivity {

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initWidgetActions() {

    }
}
