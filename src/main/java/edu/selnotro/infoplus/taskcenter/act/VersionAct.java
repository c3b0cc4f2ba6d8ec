/*
 * Shows the update log as a list, one entry for each section of the update_log string.
 */
package edu.selnotro.infoplus.taskcenter.act;

import android.os.Bundle;
import android.widget.ListView;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.adapter.VersionAdapter;

public class VersionAct extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version);
        setTitle(R.string.activity_about_detail_title);

        ListView versionList = findViewById(R.id.versionList);

        String updateLog = getResources().getString(R.string.update_log);
        // Sections are split on three newlines in a row; e.g. "a\n\n\nb" gives two entries.
        String[] updateArray = updateLog.split("\\n\\n\\n");

        VersionAdapter mAdapter = new VersionAdapter(this, updateArray);

        versionList.setAdapter(mAdapter);


    }
}
