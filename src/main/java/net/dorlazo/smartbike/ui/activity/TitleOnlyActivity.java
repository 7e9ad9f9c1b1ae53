/*
 * Gives each subclass the same single-toolbar layout, bound by ButterKnife, with a back button
 * that finishes the screen.
 */
package net.dorlazo.smartbike.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.dorlazo.smartbike.R;

// 只有标题栏的页面, 标题取清单里的 label
public abstract class TitleOnlyActivity extends BaseActivity {

    @BindView(R.id.toolbar_title_only)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_only);
        ButterKnife.bind(this);
        // getTitle is read in onCreate, so each subclass's activity title sets the toolbar text.
        initToolBarWithBackAction(toolbar, getTitle().toString());
    }
}
