/*
 * Lets the user choose between following the system language, Chinese and English, shown as rows
 * 0, 1 and 2 with a check mark. checkedIndex is shared by the initial state, select and the done
 * button. Done applies the chosen locale, with null for row 0. It then closes every activity in
 * the task and starts HomeNewAct in a fresh task.
 */
package edu.selnotro.infoplus.taskcenter.act

import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.com.belbenor.utils.ktx.appLanguage
import cn.com.belbenor.utils.ktx.applyLanguage
import cn.com.belbenor.utils.ktx.isFollowSystemLanguage
import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.databinding.ActivityLanguageBinding
import java.util.Locale

class LanguageAct : BaseActivity() {
    private lateinit var binding: ActivityLanguageBinding
    private var checkedIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLanguageBinding.inflate(layoutInflater).apply {
            setContentView(root)
            setTitle(R.string.setting_language)

            // Any saved language other than Chinese that is not following the system is shown as
            // English, index 2.
            if (isFollowSystemLanguage) {
                checkedIndex = 0
                ivSystemCheck.visibility = View.VISIBLE
            } else if (appLanguage.language == Locale.CHINESE.language) {
                checkedIndex = 1
                ivCnCheck.visibility = View.VISIBLE
            } else {
                checkedIndex = 2
                ivEnCheck.visibility = View.VISIBLE
            }


            clSystem.setOnClickListener { select(0) }
            clCn.setOnClickListener { select(1) }
            clEn.setOnClickListener { select(2) }

            tvToolbarDone.setOnClickListener { _ ->
                val language = when (checkedIndex) {
                    1 -> Locale.CHINESE
                    2 -> Locale.ENGLISH
                    else -> null
                }
                applyLanguage(language)
                val homeIntent = Intent(this@LanguageAct, HomeNewAct::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                }
                // finishAffinity closes the whole task's activities. The new HomeNewAct then
                // starts with clear-task flags, so no screen built before the change is left.
                finishAffinity()
                startActivity(homeIntent)
                finish()
            }
        }
    }

    /**
     * Hides all three checks and then shows the one matching type. A value outside 0 to 2 is still
     * stored but leaves every check hidden.
     */
    private fun select(type: Int) {
        checkedIndex = type
        binding.apply {
            ivSystemCheck.visibility = View.GONE
            ivCnCheck.visibility = View.GONE
            ivEnCheck.visibility = View.GONE


            when (type) {
                0 -> {
                    ivSystemCheck.visibility = View.VISIBLE
                }
                1 -> {
                    ivCnCheck.visibility = View.VISIBLE
                }
                2 -> {
                    ivEnCheck.visibility = View.VISIBLE
                }
            }
        }
    }
}
