/*
 * Lists the user's identities as cards and lets a tap make one of them the default. onCreate sets
 * up the toolbar; initView then builds the list, attaches the adapter over the shared identities
 * list, and starts getProfile, which fills that list from the first profile returned. Tapping a
 * card that isn't the default sends setDefaultId; on success every identity is unmarked and the
 * tapped one is marked before the list refreshes. Errors from either request are shown as toasts.
 */
package edu.selnotro.infoplus.taskcenter.act;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.adapter.UserIdCardAdapter;
import edu.selnotro.infoplus.taskcenter.net.entity.ProfilePo;
import edu.selnotro.infoplus.taskcenter.net.task.TaskCallback;
import edu.selnotro.infoplus.taskcenter.net.task.impl.GetProfileTask;
import edu.selnotro.infoplus.taskcenter.net.task.impl.SetDefaultIdentityTask;
import edu.selnotro.infoplus.taskcenter.util.SizeUtils;
import edu.selnotro.json.Response;

import java.util.ArrayList;

public class SwitchIdAct extends BaseActivity {
    /**
     * Backing list handed to mAdapter; it is only cleared and refilled in place, never replaced,
     * and each change is followed by notifyDataSetChanged.
     */
    private ArrayList<ProfilePo.Identity> identities = new ArrayList<>();

    private UserIdCardAdapter mAdapter;
    /**
     * At most one request of each kind is kept; starting a new one cancels the previous one.
     */
    private GetProfileTask mGetProfileTask;
    private SetDefaultIdentityTask mSetDefaultIdTask;

    private RecyclerView rvIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_id);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("切换身份");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        initId();
        initView();
    }


    private void initId() {
        rvIds = (RecyclerView) findViewById(R.id.rv_ids);
    }

    private void initView() {

        rvIds.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {

            // Only the first item gets a top margin, while every item gets left, right and bottom
            // margins, so cards end up 10 dp apart rather than 20.
            int mSpace = SizeUtils.dp2px(10);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                int position = parent.getChildAdapterPosition(view);

                if (position == 0) {
                    outRect.top = mSpace;
                }
                outRect.left = mSpace;
                outRect.right = mSpace;
                outRect.bottom = mSpace;
            }
        };

        rvIds.addItemDecoration(itemDecoration);

        mAdapter = new UserIdCardAdapter(identities);
        mAdapter.setOnItemClickListener(new UserIdCardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                ProfilePo.Identity identity = identities.get(position);

                // Tapping the current default sends no request.
                if (!identity.isDefault()) {
                    setDefaultId(identity.getCode(), identity.getUserType(), position);
                }
            }
        });

        rvIds.setAdapter(mAdapter);

        getProfile();

    }

    private void getProfile() {

        if (mGetProfileTask != null) {
            mGetProfileTask.cancel();
        }

        mGetProfileTask = new GetProfileTask();
        mGetProfileTask.execute(new TaskCallback<Response<ProfilePo>>() {
            @Override
            public void deliverResponse(Response<ProfilePo> response) {
                // Only the first entity's identities are used; a missing or empty entity list
                // leaves the current cards as they are.
                if (response.getEntities() != null && !response.getEntities().isEmpty()) {
                    identities.clear();
                    identities.addAll(response.getEntities().get(0).getIdentities());
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void deliverError(VolleyError error) {
                showToast(error.getMessage());
            }
        });
    }

    private void setDefaultId(String code, String userType, final int position) {
        if (mSetDefaultIdTask != null) {
            mSetDefaultIdTask.cancel();
        }

        mSetDefaultIdTask = new SetDefaultIdentityTask(code, userType);
        mSetDefaultIdTask.execute(new TaskCallback<Response<ProfilePo>>() {
            @Override
            public void deliverResponse(Response<ProfilePo> response) {
                // The position was captured at tap time; the reply is applied locally by clearing
                // every flag and setting that one, without reloading the profile.
                for (ProfilePo.Identity identity : identities) {
                    identity.setDefault(false);
                }

                identities.get(position).setDefault(true);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void deliverError(VolleyError error) {
                showToast(error.getMessage());
            }
        });
    }
}
