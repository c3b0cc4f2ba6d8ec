/*
 * Full-screen pager that shows the captured pictures whose paths arrive in the launching intent.
 * Each page has a tab row built from option key/value pairs parsed from a stored JSON string. The
 * paths, selectedKey and codeResult lists are parallel and share indexes. Choosing a tab writes
 * that option's key into selectedKey at the page's index. Deleting a picture removes its file and
 * media entry, broadcasts an event, drops the same index from all three lists and refreshes the
 * result intent returned with code 201.
 */
package qualevan.cordova.plugin;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowPicActivity extends FragmentActivity {
    private int index;
    private RelativeLayout btn_back;
    private RelativeLayout btn_delete;
    private ViewPager vp;
    private MyPagerAdapter myPagerAdapter;
    private ArrayList<String> paths;
    private ArrayList<String> selectedKey,codeResult;
    private String fav, optionsList;
    /**
     * Options in the order the JSON object's keys were iterated; a tab's position in each page's
     * tab row is its index here.
     */
    private List<OptionsObject> list = new ArrayList<OptionsObject>();
    private JSONArray jsonArray;
    private OptionsObject temp;
    /**
     * Single result intent; it is refilled and set again after every deletion, so the caller
     * always receives the current lists.
     */
    private Intent data;
    private int screenW;
    private Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Layouts and view ids are looked up by name through findR, against the application's
        // package, rather than through compiled constants.
        setContentView(findR("activity_showpage", "layout"));

        initView();
        optionsList = (String) SPUtils.get(this, "optionsList", "optionsList");
        fav = (String) SPUtils.get(this, "fav", "fav");

        Intent intent = getIntent();
        paths = intent.getStringArrayListExtra("paths");
        selectedKey = intent.getStringArrayListExtra("selectedKey");
        codeResult = intent.getStringArrayListExtra("codeResult");

        screenW = this.getResources().getDisplayMetrics().widthPixels;

        // If the stored string is not valid JSON, the exception is only printed, list stays empty
        // or partly filled, and pages get fewer tabs or none.
        try {
            JSONObject jsonObject = new JSONObject(optionsList);
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                temp = new OptionsObject();
                String key = it.next();
                temp.key = key;
                temp.value = jsonObject.getString(key);
                list.add(temp);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        data = new Intent();
        data.putStringArrayListExtra("paths", paths);
        data.putStringArrayListExtra("selectedKey", selectedKey);
        data.putStringArrayListExtra("codeResult", codeResult);
        // Set at once, so leaving with the back button without deleting anything still returns the
        // three lists with code 201.
        setResult(201, data);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int currentItem = vp.getCurrentItem();

                // When the file exists it is deleted here, and DeleteImage also removes its media
                // store row and broadcasts the deletion; a missing file skips both steps but is
                // still dropped from the lists.
                File file = new File(paths.get(currentItem));
                if (file.exists()) {
                    file.getAbsoluteFile().delete();
                    System.gc();
                    DeleteImage(paths.get(currentItem));
                }
                // The same index is removed from all three lists to keep them aligned.
                paths.remove(currentItem);
                selectedKey.remove(currentItem);
                codeResult.remove(currentItem);
                data.putStringArrayListExtra("paths", paths);
                data.putStringArrayListExtra("selectedKey", selectedKey);
                data.putStringArrayListExtra("codeResult", codeResult);
                setResult(201, data);

                // getCount reads paths.size(), so zero here means the last picture was just
                // deleted and the screen closes.
                if (myPagerAdapter.getCount() == 0) {
                    finish();
                } else {
                    myPagerAdapter.notifyDataSetChanged();
                    // Keeps the pager in range after removing the last page, e.g. three pictures,
                    // viewing index 2, delete leaves two, so 2 becomes 1.
                    if (currentItem > myPagerAdapter.getCount() - 1) {
                        currentItem = myPagerAdapter.getCount() - 1;
                    }
                    vp.setCurrentItem(currentItem);
                }
            }
        });

        myPagerAdapter = new MyPagerAdapter();
        vp.setAdapter(myPagerAdapter);
        // Opens on the most recent picture; this assumes paths is non-empty.
        vp.setCurrentItem(paths.size() - 1);
    }

    private void initView() {
        btn_back = (RelativeLayout) findViewById(findR("btn_back", "id"));
        btn_delete = (RelativeLayout) findViewById(findR("btn_delete", "id"));
        vp = (ViewPager) findViewById(findR("vp", "id"));
    }

    /**
     * Finds the media store row whose DATA column equals the path. If one exists it is deleted
     * through its content URI, otherwise the file is deleted directly. Either way a
     * "fastcapture.event" broadcast carries JSON with type "delete", the full path and the bare
     * file name.
     */
    private void DeleteImage(String filePath) {
        Cursor cursor = MediaStore.Images.Media.query(getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?", new String[]{filePath}, null);
        if (cursor.moveToFirst()) {
            long id = cursor.getLong(0);
            Uri imageUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            getContentResolver().delete(imageUri, null, null);
        } else {
            File file = new File(filePath);
            file.delete();
        }
        cursor.close();

        JSONObject json = new JSONObject();
        try {
            json.put("type", "delete");
            json.put("url", filePath);
            json.put("remote", getFileName(filePath));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent();
        intent.setAction("fastcapture.event");
        intent.putExtra("jsondata", json.toString());
        sendBroadcast(intent);

    }

    /**
     * Linear scan that returns the last matching index, or 0 when no key matches, so an unknown
     * key selects the first tab; e.g. keys [a,b,c] and "c" give 2, "z" gives 0.
     */
    private int getSelectIndex(String s) {
        int ss = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).key.equals(s)) {
                ss = i;
            }
        }
        return ss;
    }

    /**
     * Returns the text after the last slash, e.g. "/sdcard/x/p.jpg" gives "p.jpg"; a path with no
     * slash gives null.
     */
    public String getFileName(String pathandname) {
        int start = pathandname.lastIndexOf("/");
        if (start != -1) {
            return pathandname.substring(start + 1, pathandname.length());
        } else {
            return null;
        }
    }

    public class MyPagerAdapter extends PagerAdapter {

        /**
         * Number of getItemPosition calls that still have to report POSITION_NONE after the latest
         * data change.
         */
        private int mChildCount;

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public void notifyDataSetChanged() {
            // By default a PagerAdapter keeps existing pages after a change. Recording the current
            // count makes the next round of getItemPosition calls return POSITION_NONE, so every
            // page is destroyed and rebuilt. Rebuilt pages then show the shifted paths and capture
            // their new positions.
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            } else {
                return super.getItemPosition(object);
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page view is itself the key object that instantiateItem returns.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final View view = View.inflate(ShowPicActivity.this, findR("signpics_item_pager", "layout"), null);
            final PhotoView item_imge = (PhotoView) view.findViewById(findR("item_imge", "id"));
            final TabLayout tab_rg = (TabLayout) view.findViewById(findR("tab_rg", "id"));
            Glide.with(ShowPicActivity.this).load(paths.get(position)).dontAnimate().into(item_imge);

            // The tab whose key matches this picture's stored key is preselected, and the first
            // tab is preselected when none matches.
            int sindex = getSelectIndex(selectedKey.get(position));
            for (int i = 0; i < list.size(); i++) {
                tab_rg.addTab(tab_rg.newTab().setText(list.get(i).value), i == sindex);
            }
            // The listener is attached after the tabs are added, so the initial preselection does
            // not write into selectedKey; only later user choices do.
            tab_rg.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    selectedKey.set(position, list.get(tab.getPosition()).key);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

            container.addView(view);
            return view;
        }
    }

    /**
     * Resolves a resource id by name and type in the application's package; getIdentifier returns
     * 0 when no such resource exists.
     */
    private int findR(String name, String type) {
        return this.getApplication().getResources().getIdentifier(name, type, this.getApplication().getPackageName());
    }
}
