/*
 * Hosts one fragment in the container: MineFragment when the SETTING extra is true, otherwise
 * HomeNewFragment.
 */
package edu.selnotro.infoplus.taskcenter.act;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.frag.HomeNewFragment;
import edu.selnotro.infoplus.taskcenter.frag.MineFragment;

public class MineAct extends BaseActivity {
    private FrameLayout container;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        //判断是从哪个入口进入到MineAct的，以判断是显示首页fragment还是设置fragment
        initViewId();
        initView();
    }

    private void initViewId() {
        container=findViewById(R.id.container);
    }

    private void initView() {
        Intent intent = getIntent();
        boolean isSetting = intent.getBooleanExtra("SETTING",false);
        Fragment fragment = isSetting ? MineFragment.newInstance() : new HomeNewFragment();
        // When the activity is recreated, the fragment manager has already restored a fragment
        // into the container, so a second one is not added. The fragment built just above is then
        // left unused.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container,fragment).commit();
        }
    }
}
