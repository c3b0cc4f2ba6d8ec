/*
 * Shows a PDF kept in memory and saves it to Downloads on request. onCreate uses the docUrl extra
 * or, when that is empty, looks up the URL by docId through GetOADocPdfTask and caches it in
 * Global. showPdf then fetches the bytes with DownloadFileTask, keeps them in mByteRes and renders
 * them in PDFView. The download menu item writes mByteRes to a file; when no bytes are held or the
 * write fails, downloadFile fetches the URL again with an okdownload DownloadTask. From Android Q
 * on, files are written to the app cache and copied into Downloads through FileUtils; earlier
 * versions write straight to the public Downloads directory.
 */
package edu.selnotro.infoplus.taskcenter.act;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.VolleyError;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.net.task.TaskCallback;
import edu.selnotro.infoplus.taskcenter.net.task.impl.DownloadFileTask;
import edu.selnotro.infoplus.taskcenter.net.task.impl.GetOADocPdfTask;
import edu.selnotro.infoplus.taskcenter.util.FileUtils;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.infoplus.taskcenter.widget.SwipeRefreshLayout;
import edu.selnotro.json.Response;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

/**
 * 展示PDF文档
 * 先放在内存，如果点击download则再保存在磁盘
 */
public class PdfViewAct extends BaseActivity {

    private PDFView pdfView;
    private TextView tvPage;
    private SwipeRefreshLayout refreshLayout;
    private DownloadFileTask getPdfContentTask;
    private ActionBar toolbar;
    /**
     * Stays null until showPdf succeeds; whether it is null or empty decides between writing a
     * file and downloading again.
     */
    private byte[] mByteRes;
    /**
     * url is filled by onCreate either from the extra or from the lookup, and must be set before
     * showPdf or downloadFile run; fileName is the sanitized docTitle.
     */
    private String url, fileName, docId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_view);
        Intent intent = getIntent();
        // The same docTitle extra is read as a Serializable for the toolbar and as a String for
        // the file name.
        String title = (String) intent.getSerializableExtra("docTitle");
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        toolbar = getSupportActionBar();
        toolbar.setTitle(title);
        toolbar.setDisplayHomeAsUpEnabled(true);
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.darkblue);
        pdfView = findViewById(R.id.pdfView);
        tvPage = findViewById(R.id.tvPage);
        if (getPdfContentTask != null) {
            getPdfContentTask.cancel();
        }
        docId = intent.getStringExtra("docId");
        url = intent.getStringExtra("docUrl");
        fileName = toFileName(intent.getStringExtra("docTitle"));
        // An empty or missing URL starts the lookup by docId, and the refresh spinner shows while
        // it runs.
        if (TextUtils.isEmpty(url)) {
            refreshLayout.setRefreshing(true);
            GetOADocPdfTask getOADocPdfTask = new GetOADocPdfTask(docId);
            getOADocPdfTask.execute(new TaskCallback<Response<String>>() {
                @Override
                public void deliverResponse(Response<String> response) {
                    url = response.getEntities().get(0);
                    // The fetched URL is cached in Global under docId before the PDF itself is
                    // fetched.
                    Global.setOADocPdfUrl(docId, url);
                    showPdf();
                }

                @Override
                public void deliverError(VolleyError error) {
                    refreshLayout.setRefreshing(false);
                    showToast(R.string.oa_fulltext_failed);
                }
            });
        } else {
            showPdf();
        }
    }

    /**
     * Path separators become underscores so a title cannot name a subdirectory, and "." or ".."
     * become "_" or "__". For example "a/b\c" gives "a_b_c". A null title gives null.
     */
    private static String toFileName(String title) {
        if (title == null) {
            return null;
        }
        String name = title.replace('/', '_').replace('\\', '_');
        if (name.equals(".") || name.equals("..")) {
            name = name.replace('.', '_');
        }
        return name;
    }

    private void showPdf() {
        // The request sends the WebView cookie string for this URL, so it carries the session set
        // by the login pages.
        getPdfContentTask = new DownloadFileTask(url, CookieManager.getInstance().getCookie(url));
        refreshLayout.setRefreshing(true);
        getPdfContentTask.execute(new TaskCallback<byte[]>() {
            @Override
            public void deliverResponse(byte[] response) {
                mByteRes = response;
                refreshLayout.setRefreshing(false);
                // Pull to refresh is switched off once the document loads, so swipes reach the PDF
                // pages.
                refreshLayout.setEnabled(false);
                pdfView.fromBytes(response)
                        .enableSwipe(true)
                        .swipeHorizontal(true)
                        .pageSnap(true)
                        .autoSpacing(true)
                        .fitEachPage(true)
                        .pageFling(true)
                        .enableDoubletap(true)
                        .defaultPage(0)
                        .spacing(8)
                        .onPageChange(new OnPageChangeListener() {
                            @Override
                            public void onPageChanged(int page, int pageCount) {
                                // page is zero-based, so the first of five pages shows "1/5".
                                tvPage.setText((page + 1) + "/" + pageCount);
                            }
                        })
                        .onError(new OnErrorListener() {
                            @Override
                            public void onError(Throwable t) {
                                showToast(t.getLocalizedMessage());
                            }
                        })
                        .enableAnnotationRendering(true)
                        .password(null)
                        .scrollHandle(null)
                        .load();
            }

            @Override
            public void deliverError(VolleyError error) {
                refreshLayout.setRefreshing(false);
                showToast(R.string.oa_download_failed);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_pdfview, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_download) {
            // With nothing in memory, the file is downloaded in the background instead, and menu
            // handling goes on normally.
            if (mByteRes == null || mByteRes.length == 0) {
                downloadFile();
                return super.onOptionsItemSelected(item);
            }
            File file;
            // From Q on, the file goes into the app cache first and is copied to Downloads below;
            // older versions write into the public Downloads directory directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                file = new File(getCacheDir(), fileName);
            } else {
                file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
            }
            // Copies the held bytes to the file in 1024-byte chunks.
            try (OutputStream out = new FileOutputStream(file)) {
                InputStream in = new ByteArrayInputStream(mByteRes);
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                in.close();
                out.close();
            } catch (Exception e) {
                showToast(e.getMessage());
                downloadFile();
                return super.onOptionsItemSelected(item);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The cached file is copied into Downloads as a PDF, and the toast shows the path
                // resolved from the returned content URI.
                Uri copyUri = FileUtils.copyToDownloadAndroidQ(this, file.getPath(), fileName, "application/pdf", "");
                String path = FileUtils.getFilePathFromContentUri(copyUri, getContentResolver());
                showToast(getString(R.string.downloaded_to) + path);
            } else {
                showToast(getString(R.string.downloaded_to) + file.getAbsolutePath());
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Downloads url again into the same location rule as the menu handler and reports the result
     * only when the task completes.
     */
    private void downloadFile() {
        DownloadTask task;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            task = new DownloadTask.Builder(url, getCacheDir())
                    .setFilename(fileName)
                    .setPassIfAlreadyCompleted(false)
                    .build();
        } else {
            File externalStorage = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File file = new File(externalStorage, fileName);
            task = new DownloadTask.Builder(url, file)
                    .setFilename(fileName)
                    .setPassIfAlreadyCompleted(false)
                    .build();
        }
        // Only taskEnd does anything; the progress and connection callbacks are required by the
        // interface and are left empty.
        task.enqueue(new DownloadListener() {
            @Override
            public void taskStart(DownloadTask task) {

            }

            @Override
            public void connectTrialStart(DownloadTask task, Map<String, List<String>> requestHeaderFields) {

            }

            @Override
            public void connectTrialEnd(DownloadTask task, int responseCode, Map<String, List<String>> responseHeaderFields) {

            }

            @Override
            public void downloadFromBeginning(DownloadTask task, BreakpointInfo info, ResumeFailedCause cause) {

            }

            @Override
            public void downloadFromBreakpoint(DownloadTask task, BreakpointInfo info) {

            }

            @Override
            public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields) {

            }

            @Override
            public void connectEnd(DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields) {

            }

            @Override
            public void fetchStart(DownloadTask task, int blockIndex, long contentLength) {

            }

            @Override
            public void fetchProgress(DownloadTask task, int blockIndex, long increaseBytes) {

            }

            @Override
            public void fetchEnd(DownloadTask task, int blockIndex, long contentLength) {

            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {
                // Only a completed task shows a toast; failed or cancelled downloads end without
                // any message.
                if (StatusUtil.isCompleted(task)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // From Q on, the cached download is copied into Downloads the same way the
                        // menu handler does it.
                        Uri copyUri = FileUtils.copyToDownloadAndroidQ(PdfViewAct.this, task.getFile().getPath(), fileName, "application/pdf", "");
                        String path = FileUtils.getFilePathFromContentUri(copyUri, getContentResolver());
                        showToast(getString(R.string.downloaded_to) + path);
                    } else {
                        showToast(getString(R.string.downloaded_to) + task.getFile().getAbsolutePath());
                    }
                }
            }
        });
    }
}
