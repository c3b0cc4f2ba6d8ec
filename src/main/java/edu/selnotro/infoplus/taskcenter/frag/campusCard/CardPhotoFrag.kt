/*
 * Shows the current campus card photo and lets the user replace it, or submit a personal photo and
 * an ID photo for manual review. Each entry point calls showChoosePhoto with a type (1 direct
 * replacement, 2 personal photo, 3 ID photo), which goes through a popup, a permission check and a
 * CoCo capture-and-crop chain, and ends in handleCropResult. Type 1 uploads straight away through
 * the shared ApiViewModel; types 2 and 3 store bitmaps and redraw the review panel. Observers
 * registered in onViewCreated react to the card number, the fetched photo, the upload result and
 * the review result. The photo upload and the photo refresh both send whatever cardNo holds at
 * that moment.
 */
package edu.selnotro.infoplus.taskcenter.frag.campusCard

import android.Manifest
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels

import cn.com.belbenor.frag.BaseFragment
import cn.com.belbenor.network.observer.observeState
import cn.com.belbenor.utils.ktx.encryptMD5
import cn.com.belbenor.utils.ktx.toast

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.lxj.xpopup.XPopup
import com.permissionx.guolindev.PermissionX

import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.Image.GlideApp
import edu.selnotro.infoplus.taskcenter.net.entity.PhotoReviewBean
import edu.selnotro.infoplus.taskcenter.util.Global
import edu.selnotro.infoplus.taskcenter.util.ImageUtil
import edu.selnotro.infoplus.taskcenter.util.coco.CoCo
import edu.selnotro.infoplus.taskcenter.util.coco.callback.CoCoCallBack
import edu.selnotro.infoplus.taskcenter.util.coco.pojo.CropResult
import edu.selnotro.infoplus.taskcenter.vm.ApiViewModel
import edu.selnotro.infoplus.taskcenter.widget.PermissionDialog

import java.io.File
import java.io.IOException

/**
 * One fragment holds two panels: clChange for the existing photo and clReview for the review
 * submission. showReview switches between them.
 */
class CardPhotoFrag : BaseFragment() {
    /**
     * Scoped to the host activity, so the current card and the photo data are the same instances
     * other fragments of that activity observe.
     */
    private val mViewModel: ApiViewModel by activityViewModels()
    /**
     * Starts empty and is overwritten each time currentCardLiveData emits; setCardPhoto and
     * getCardPhoto send whatever value it holds at the time of the call.
     */
    var cardNo = ""
    /**
     * URL of the first entry from cardPhotoLiveData, set only when that URL is non-blank.
     */
    var originPhoto = ""
    /**
     * Last type-1 crop, kept only long enough to be Base64-encoded for setCardPhoto.
     */
    private var newPhoto: Bitmap? = null
    /**
     * Type-2 crop; together with idPhoto it is encoded into the review request.
     */
    private var personalPhoto: Bitmap? = null
    private var idPhoto: Bitmap? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_card_photo, container, false)

    /**
     * Returns the mContext field, which the ContextCompat and contentResolver calls below also
     * use.
     */
    override fun getContext() = mContext

    override fun setViewStatus() {

    }

    override fun beforeInitView() {

    }

    override fun initView() {

    }

    /**
     * Click listeners are attached first, then the observers; all observers use
     * viewLifecycleOwner, so LiveData stops delivering once the view is destroyed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // No argument means type 1, so the crop replaces the card photo directly. The
        // cardPhotoLiveData observer may later replace this listener.
        requireView().findViewById<Button>(R.id.btnChangePhoto).setOnClickListener { showChoosePhoto() }
        requireView().findViewById<TextView>(R.id.tvBack).setOnClickListener { showReview(false) }
        // Clearing the bitmap and redrawing hides ivPhoto, and that also disables submit, because
        // submit depends on both preview images being visible.
        requireView().findViewById<ImageView>(R.id.ivDeletePhoto).setOnClickListener {
            personalPhoto = null
            showPersonalPhoto(personalPhoto)
        }
        requireView().findViewById<ImageView>(R.id.ivDeleteId).setOnClickListener {
            idPhoto = null
            showIDPhoto(idPhoto)
        }
        requireView().findViewById<TextView>(R.id.tvPhotoUpload).setOnClickListener { showChoosePhoto(2) }
        requireView().findViewById<TextView>(R.id.tvIdUpload).setOnClickListener { showChoosePhoto(3) }
        requireView().findViewById<TextView>(R.id.tvSubmit).setOnClickListener {
            // Disabled before the request so repeated taps cannot send duplicates; the
            // photoReviewLiveData observer enables it again on failure or null.
            updateSubmitButton(false)
            val timestamp = System.currentTimeMillis()
            val userAccount = Global.getUserAccount()
            val jAccountAccessToken = Global.getAccessTokenJAccount()
            // The salt is only appended to the signed text and is not sent in the request.
            val secretKey = "YOUR_SIGN_SALT"
            val str = "$userAccount$timestamp$jAccountAccessToken$secretKey"
            // Characters are sorted by char code before hashing, so the signature depends only on
            // which characters occur, not their order: for example "ba1" becomes "1ab".
            val sortedString = str.toCharArray().sorted().joinToString("")
            val signature = sortedString.encryptMD5()
            // Both images get a PNG data-URI prefix. The ID photo is passed before the personal
            // photo, so the argument order must match PhotoReviewBean's constructor.
            val photoReviewBean = PhotoReviewBean(userAccount, "data:image/png;base64," + ImageUtil.bitmapToBase64(idPhoto), "data:image/png;base64,"+ ImageUtil.bitmapToBase64(personalPhoto), signature, "$timestamp", jAccountAccessToken)
            mViewModel.submitPhotoReview(photoReviewBean)
        }

        //更新卡号
        mViewModel.currentCardLiveData.observe(viewLifecycleOwner) { cardNo = it.cardNo }
        //获取照片
        mViewModel.cardPhotoLiveData.observeState(viewLifecycleOwner) {
            // A non-empty list whose first URL is non-blank counts as having a photo; anything
            // else, including null or an empty list, switches the button to the review flow.
            onSuccess = {
                if (!it.isNullOrEmpty() && !it.first().url.isNullOrBlank()) {
                    originPhoto = it.first().url
                    // Memory and disk caching are both off, so the reload after a successful
                    // upload downloads the image again instead of showing a cached copy.
                    GlideApp.with(this@CardPhotoFrag)
                        .load(originPhoto)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .error(R.drawable.card_photo_default_male)
                        .into(requireView().findViewById<ImageView>(R.id.ivCardPhoto))
                } else {
                    // With no photo on record, the hint is hidden and the button's listener is
                    // replaced, so tapping it opens the review panel instead of the type-1 upload.
                    requireView().findViewById<TextView>(R.id.tvSetHint).visibility = View.GONE
                    requireView().findViewById<Button>(R.id.btnChangePhoto).setText(R.string.submit_review)
                    requireView().findViewById<Button>(R.id.btnChangePhoto).setOnClickListener {
                        showReview(true)
                    }
                }
            }
        }

        //照片上传
        mViewModel.setPhotoResult.observeState(viewLifecycleOwner) {
            // On success the hint shows for 2000 ms, and the photo is fetched again with the
            // current cardNo so the new image is displayed.
            onSuccess = {
                val tvSetHint = requireView().findViewById<TextView>(R.id.tvSetHint)
                tvSetHint.text = getString(R.string.upload_photo_success_hint)
                tvSetHint.postDelayed({
                    // Uses the nullable view instead of requireView because the fragment's view
                    // may be gone when the delayed runnable runs.
                    this@CardPhotoFrag.view?.findViewById<TextView>(R.id.tvSetHint)?.visibility = View.GONE
                }, 2000)
                mViewModel.getCardPhoto(Global.getAccessTokenJAccount(), cardNo = cardNo)
            }
            // On a failed result the hint becomes a clickable link that opens the review panel.
            onFailed = { _, _ ->
                val tvSetHint = requireView().findViewById<TextView>(R.id.tvSetHint)
                setChangeFailHint()
            }
            // Shows the exception message, or the generic failure text when there is none, then
            // restores the default hint after 3000 ms.
            onError = { e, _, _ ->
                val tvSetHint = requireView().findViewById<TextView>(R.id.tvSetHint)
                tvSetHint.text = e?.message ?: getString(R.string.upload_photo_fail_hint)
                tvSetHint.postDelayed({
                    this@CardPhotoFrag.view?.findViewById<TextView>(R.id.tvSetHint)?.text = getString(R.string.upload_photo_hint)
                }, 3000)
            }
            // Restores the button that handleCropResult disabled for type 1, whatever the outcome
            // of the upload.
            onComplete = {
                requireView().findViewById<Button>(R.id.btnChangePhoto).isEnabled = true
                requireView().findViewById<Button>(R.id.btnChangePhoto).setTextColor(ContextCompat.getColor(mContext, R.color.darkblue))
            }
        }
        //照片审核
        mViewModel.photoReviewLiveData.observe(viewLifecycleOwner) {
            // A null emission is treated like a network failure: toast, then submit enabled again.
            if (it != null) {
                if (it.isSuccess) {
                    // On success the data field is shown as the review serial number; a null value
                    // is shown as an empty string.
                    showSubmitSuccess(it.data ?: "")
                } else {
                    showToast(if (it.msg.isNullOrBlank()) getString(R.string.network_abnormal_retry) else it.msg)
                    updateSubmitButton(true)
                }
            } else {
                showToast(R.string.network_abnormal_retry)
                updateSubmitButton(true)
            }
        }
    }

    /**
     * Popup index 0 is the camera and index 1 the gallery; type is passed on unchanged to
     * handleCropResult.
     */
    private fun showChoosePhoto(type: Int = 1) {
        XPopup.Builder(activityContext)
            .asBottomList(null, arrayOf("拍照", "从相册选择")) { index, _ ->
                if (index == 0) {
                    // The permission request is deferred with requestPermissionAfterPopup, so it
                    // runs after the popup's click callback has returned.
                    requestPermissionAfterPopup {
                        requestCameraPermission(type)
                    }
                } else if (index == 1) {
                    requestPermissionAfterPopup {
                        requestGalleryPermission(type)

                    }
                }
            }
            .show()
    }

    /**
     * Runs action on a later pass of the main thread, and only if the fragment is still added and
     * its activity is still alive.
     */
    private fun requestPermissionAfterPopup(action: () -> Unit) {
        // 避免Fragment未挂载或Activity已死亡的情况
        val act = activity ?: return
        // Checked once before posting so a dying activity does not queue any work.
        if (act.isFinishing || act.isDestroyed) return
        // 投递到DecorView的消息队列中，执行前再次检查状态
        act.window.decorView.post {
            // Checked again inside the runnable, because the fragment or activity can change state
            // between post and execution.
            if (!isAdded) return@post
            val act = activity ?: return@post
            if (act.isFinishing || act.isDestroyed) return@post

            action()
        }
    }

    private fun requestCameraPermission(type: Int) {
        // The explanation dialog appears only before the system prompt (beforeRequest), not after
        // a denial.
        PermissionX.init(requireActivity())
            .permissions(Manifest.permission.CAMERA)
            .explainReasonBeforeRequest()
            .onExplainRequestReason { scope, deniedList, beforeRequest ->
                if (beforeRequest) {
                    val dialog = PermissionDialog(requireActivity(), deniedList, getString(R.string.permission_ask_hint), "相机\n用于拍摄照片\n", "好的", null)
                    scope.showRequestReasonDialog(dialog)
                }
            }
            .request { allGranted, _, _ ->
                if (allGranted) {
                    // Camera capture starts only when every requested permission was granted;
                    // otherwise the user gets only a toast.
                    startTakePhoto(type)
                } else {
                    showToast("请先允许相机权限")
                }
            }
    }

    private fun requestGalleryPermission(type: Int) {
        // On API 33 and above no storage permission is requested and the picker opens directly.
        if (Build.VERSION.SDK_INT >= 33) {
            // Android 13及以上版本不申请存储权限
            startPickPhoto(type)
        } else {
            PermissionX.init(requireActivity())
                .permissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                .explainReasonBeforeRequest()
                .onExplainRequestReason { scope, deniedList, beforeRequest ->
                    if (beforeRequest) {
                        val dialog = PermissionDialog(requireActivity(), deniedList, getString(R.string.permission_ask_hint), "访问存储\n用于选择本地图片\n", "好的", null)
                        scope.showRequestReasonDialog(dialog)
                    }
                }
                .request { allGranted, _, _ ->
                    if (allGranted) {
                        startPickPhoto(type)
                    } else {
                        toast("请允许存储权限")
                    }
                }
        }
    }

    /**
     * Needs both a capture file and a crop output file; if either is null the method returns
     * without opening the camera.
     */
    private fun startTakePhoto(type: Int) {
        val photoFile = getPhotoFile() ?: return
        val cropFile = getCropFile() ?: return
        // Types 1 and 2 request a 240 by 320 crop; type 3 passes 0 for both sizes.
        CoCo.with(this).take(photoFile).then()// 启动相机拍照
            .crop().cropSize(if (type == 3) 0 else 240, if (type == 3) 0 else 320).fileToSaveResult(cropFile) // 裁剪拍出的照片，并保存到cropFile
            .start(object : CoCoCallBack<CropResult> {
                override fun onSuccess(data: CropResult) {
                    handleCropResult(type, data.cropBitmap)
                }

                override fun onFailed(e: Exception) {
                }
            })
    }

    private fun startPickPhoto(type: Int) {
        // Picking from the gallery needs only the crop output file, because there is no capture
        // step.
        val cropFile = getCropFile() ?: return
        CoCo.with(this).pick().then()// 拉起相册选择照片
            .crop().cropSize(if (type == 3) 0 else 240, if (type == 3) 0 else 320).fileToSaveResult(cropFile)// 裁图，宽*高。
            .start(object : CoCoCallBack<CropResult> {
                override fun onSuccess(data: CropResult) {
                    handleCropResult(type, data.cropBitmap)
                }

                override fun onFailed(e: Exception) {
                    e.printStackTrace()
                }
            })
    }
    /**
     * Routes a cropped bitmap by type: 1 uploads at once, while 2 and 3 only update the review
     * panel, which then re-checks whether submit can be enabled.
     */
    private fun handleCropResult(type: Int, bitmap: Bitmap?) {
        //type=1:录入环节裁剪后
        //type=2:校内填写照片上传环节
        //type=3:身份证上传环节
        when (type) {
            //录入环节，调用更新接口
            1 -> {
                // Disabled and greyed out until the setPhotoResult onComplete callback enables it
                // again.
                requireView().findViewById<Button>(R.id.btnChangePhoto).isEnabled = false
                requireView().findViewById<Button>(R.id.btnChangePhoto).setTextColor(Color.parseColor("#909399"))
                val tvSetHint = requireView().findViewById<TextView>(R.id.tvSetHint)
                tvSetHint.text = "请稍等，您的照片正在审核中…"
                tvSetHint.visibility = View.VISIBLE
                newPhoto = bitmap
                // Sends the current cardNo; if currentCardLiveData has not emitted yet, it is
                // still the empty string.
                mViewModel.setCardPhoto(Global.getAccessTokenJAccount(), cardNo, ImageUtil.bitmapToBase64(newPhoto))
            }

            2 -> {
                personalPhoto = bitmap
                showPersonalPhoto(personalPhoto)
            }

            3 -> {
                idPhoto = bitmap
                showIDPhoto(idPhoto)
            }
        }
    }

    /**
     * Each call makes a new directory named by the current millisecond, then a temp file inside
     * it. Returns null if createTempFile throws IOException, after printing the stack trace.
     */
    private fun getPhotoFile(): File? {
        val parentFile = File(mContext.externalCacheDir!!.path + "/" + System.currentTimeMillis())
        if (!parentFile.exists()) parentFile.mkdir()
        var tempFile: File? = null
        try {
            tempFile = File.createTempFile("JPG_${System.currentTimeMillis()}", ".jpg", parentFile)
        } catch (ignore: IOException) {
            ignore.printStackTrace()
        }
        return tempFile
    }
    /**
     * 获得裁剪结果的输出文件
     */
    private fun getCropFile(): File? {
        // The millisecond timestamp is used as the name, with no extension.
        val fileName = System.currentTimeMillis().toString()
        // 拼接最终的路径
        val fileAbsolutePath: String
        val outFile: File
        // On API 31 and above the file path is in the public Pictures directory, and a MediaStore
        // row is inserted with a relative path instead of an absolute one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            fileAbsolutePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .toString() + File.separator + fileName
            outFile = File(fileAbsolutePath)

            val contentValues = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            }
            mContext.contentResolver.insert(
                MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY),
                contentValues
            )
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            // Reached only on API 30, since the branch above covers 31 and up; here the MediaStore
            // row carries the absolute path in the DATA column.
            fileAbsolutePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .toString() + File.separator + fileName
            outFile = File(fileAbsolutePath)

            val contentValues = ContentValues().apply {
                put(MediaStore.Images.Media.DATA, outFile.absolutePath)
                put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            }
            mContext.contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                contentValues
            )
        } else {
            // On API 29 and below the file goes into the app's external cache directory and no
            // MediaStore row is inserted.
            fileAbsolutePath =
                (mContext.externalCacheDir!!.path + File.separator + fileName)
            outFile = File(fileAbsolutePath)
        }
        return outFile
    }
    /**
     * Sets the photo section of clReview from a cloned ConstraintSet. With a photo, the title is
     * centred and the ID title sits under the image. Without one, the title is left-aligned and
     * the ID title sits under the hint.
     */
    private fun showPersonalPhoto(bitmap: Bitmap?) {
        val set = ConstraintSet()
        set.clone(requireView().findViewById<ConstraintLayout>(R.id.clReview))
        if (bitmap != null) {
            set.connect(R.id.tvPhotoTitle, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            set.connect(R.id.tvPhotoTitle, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            set.connect(R.id.tvIdTitle, ConstraintSet.TOP, R.id.ivPhoto, ConstraintSet.BOTTOM)
            set.applyTo(requireView().findViewById(R.id.clReview))
            requireView().findViewById<ImageView>(R.id.ivPhoto).setImageBitmap(bitmap)
            requireView().findViewById<ImageView>(R.id.ivPhoto).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivDeletePhoto).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvPhotoHint).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvPhotoUpload).visibility = View.GONE
        } else {
            set.connect(R.id.tvPhotoTitle, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            set.clear(R.id.tvPhotoTitle, ConstraintSet.END)
            set.connect(R.id.tvIdTitle, ConstraintSet.TOP, R.id.tvPhotoHint, ConstraintSet.BOTTOM)
            set.applyTo(requireView().findViewById(R.id.clReview))
            requireView().findViewById<ImageView>(R.id.ivPhoto).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivDeletePhoto).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvPhotoHint).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvPhotoUpload).visibility = View.VISIBLE
        }
        // Submit is enabled only when both preview ImageViews are VISIBLE, so their visibility
        // doubles as the "both photos chosen" state.
        updateSubmitButton(requireView().findViewById<ImageView>(R.id.ivPhoto).visibility == View.VISIBLE && requireView().findViewById<ImageView>(R.id.ivIdPhoto).visibility == View.VISIBLE)
    }

    /**
     * Mirrors showPersonalPhoto for the ID section: a non-null bitmap centres ivIdPhoto and hides
     * the upload prompt, null restores the prompt.
     */
    private fun showIDPhoto(bitmap: Bitmap?) {
        val set = ConstraintSet()
        set.clone(requireView().findViewById<ConstraintLayout>(R.id.clReview))
        if (bitmap != null) {
            set.connect(R.id.ivIdPhoto, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            set.connect(R.id.ivIdPhoto, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            set.applyTo(requireView().findViewById(R.id.clReview))
            requireView().findViewById<ImageView>(R.id.ivIdPhoto).setImageBitmap(bitmap)
            requireView().findViewById<ImageView>(R.id.ivIdPhoto).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivDeleteId).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvIdHint).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvIdUpload).visibility = View.GONE
        } else {
            set.connect(R.id.ivIdPhoto, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            set.clear(R.id.ivIdPhoto, ConstraintSet.END)
            set.applyTo(requireView().findViewById(R.id.clReview))
            requireView().findViewById<ImageView>(R.id.ivIdPhoto).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivDeleteId).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvIdHint).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvIdUpload).visibility = View.VISIBLE
        }
        // Same two-image check as in showPersonalPhoto, so the order in which the photos are
        // chosen or deleted does not matter.
        updateSubmitButton(requireView().findViewById<ImageView>(R.id.ivPhoto).visibility == View.VISIBLE && requireView().findViewById<ImageView>(R.id.ivIdPhoto).visibility == View.VISIBLE)
    }

    /**
     * Makes the submit_review text inside change_photo_fail clickable so it opens the review
     * panel. The label must occur in that string, because indexOf returns -1 otherwise and the
     * span range would be invalid.
     */
    private fun setChangeFailHint() {
        val goToText = getString(R.string.submit_review)
        val startIndexLabel = getString(R.string.change_photo_fail).indexOf(goToText)
        val endIndexLabel = startIndexLabel + goToText.length
        val spannableString = SpannableStringBuilder(getString(R.string.change_photo_fail) + "\u200B")
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                showReview(true)
            }
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true // 设置下划线
            }
        }, startIndexLabel, endIndexLabel, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
        requireView().findViewById<TextView>(R.id.tvSetHint).movementMethod = LinkMovementMethod.getInstance()
        requireView().findViewById<TextView>(R.id.tvSetHint).text = spannableString
    }

    /**
     * Both the enabled flag and the text colour change, since tvSubmit is a TextView and shows no
     * disabled styling of its own.
     */
    private fun updateSubmitButton(enable: Boolean) {
        if (enable) {
            requireView().findViewById<TextView>(R.id.tvSubmit).isEnabled = true
            requireView().findViewById<TextView>(R.id.tvSubmit).setTextColor(Color.parseColor("#016AED"))
        } else {
            requireView().findViewById<TextView>(R.id.tvSubmit).isEnabled = false
            requireView().findViewById<TextView>(R.id.tvSubmit).setTextColor(Color.parseColor("#D7DADF"))
        }
    }

    /**
     * The two panels are mutually exclusive: exactly one is visible after any call.
     */
    private fun showReview(show: Boolean) {
        requireView().findViewById<ConstraintLayout>(R.id.clChange).visibility = if (show) View.GONE else View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.clReview).visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Hides every upload control, shows the result group with repairId as the serial number, and
     * turns tvSubmit into a link to a progress page, so a second submission cannot start from this
     * screen.
     */
    private fun showSubmitSuccess(repairId: String) {
        requireView().findViewById<TextView>(R.id.tvPhotoTitle).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvPhotoHint).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvPhotoUpload).visibility = View.GONE
        requireView().findViewById<View>(R.id.viewLine).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvIdTitle).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvIdHint).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvIdUpload).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.ivPhoto).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.ivIdPhoto).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.ivDeletePhoto).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.ivDeleteId).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvCommit).visibility = View.GONE
        requireView().findViewById<Group>(R.id.groupReviewResult).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvResult3).text = String.format(getString(R.string.review_serial_number), repairId)
        requireView().findViewById<TextView>(R.id.tvSubmit).text = getString(R.string.check_progress)
        requireView().findViewById<TextView>(R.id.tvSubmit).setOnClickListener {
            Global.jumpUrl(mContext, "https://service.example/ui/worktable/repair", "")
        }
        updateSubmitButton(true)
    }

    override fun refreshFragment(type: RefreshType?) {
    }
}
