/*
 * Shows a detail list of TrackCheck entries passed in the intent's "BUNDLE" extra under "LIST".
 * The toolbar's navigation closes the activity, and a date header is taken from the first entry.
 */
package com.lordeno.running

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lordeno.running.model.bean.TrackCheck

class RunningDetailAct : AppCompatActivity() {

    private lateinit var list: ArrayList<TrackCheck>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_running_detail)
        val bundle = intent.getBundleExtra("BUNDLE")
        // Throws if either the bundle or the list is missing.
        list = bundle?.getParcelableArrayList("LIST")!!
        findViewById<Toolbar>(R.id.toolbar).apply {
            // The toolbar title is blanked; the heading text goes into the separate title TextView
            // instead.
            title = ""
            this@RunningDetailAct.findViewById<TextView>(R.id.tv_toolbar_title).text =
                getString(R.string.running_data_details)
            setSupportActionBar(this)
            setNavigationOnClickListener {
                finish()
            }
        }
        // stime is in seconds, and list[0] requires a non-empty list; e.g. stime 90 becomes 90000
        // ms.
        findViewById<TextView>(R.id.tvDate).text =
            SportUtils.millis2String(list[0].stime * 1000L, "yyyy年MM月dd日")
        val adapter = RunningDetailAdapter(this, list)
        findViewById<RecyclerView>(R.id.rvDetail).apply {
            layoutManager = LinearLayoutManager(this@RunningDetailAct)
            this.adapter = adapter
        }
    }
}
