/*
 * Shows a bottom-anchored dialog that records 16 kHz 16-bit PCM from the microphone, streams it
 * over gRPC to a speech recognition service and reports the recognized text to an OnRecListener.
 * onStart asks for the record-audio permission, and only once it is granted does initGRPCAndAudio
 * build the channel and the AudioRecord. startRecord launches a SpeechThread that sends a config
 * message, then audio chunks, until stopRecord, onStop or onDestroy clears isRecording. The thread
 * then half-closes the stream and waits for the response callbacks. Those callbacks post every UI
 * update to the main thread, and recorderLock keeps the worker from reading a recorder that
 * onDestroy has released.
 */
package edu.selnotro.infoplus.taskcenter.widget;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import qualevan.cordova.plugin.BitmapUtils;

import com.google.protobuf.ByteString;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallbackWithBeforeParam;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.zaltevio.speech.AudioConfig;
import com.zaltevio.speech.SpeechConfig;
import com.zaltevio.speech.SpeechRecognitionGrpc;
import com.zaltevio.speech.StreamingSpeechConfig;
import com.zaltevio.speech.StreamingSpeechRequest;
import com.zaltevio.speech.StreamingSpeechResponse;

import edu.selnotro.infoplus.taskcenter.R;

import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;
import io.grpc.stub.StreamObserver;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static cn.com.belbenor.utils.ktx.MultiLanguageKt.getLocalizedString;

public class SpeechRecDialog extends DialogFragment {

    private String initTitle;
    private String initHint;
    /**
     * Chooses the interaction mode: when true, recording starts as soon as the permission is
     * granted and a tap stops it; when false, the user holds the record button to record.
     */
    private Boolean autoStart = false;
    /**
     * Chooses how partial results combine in SpeechThread: when false, each response replaces the
     * text; when true, a response that does not extend the current text is appended to it.
     */
    private Boolean continuous = false;
    private OnRecListener mListener;

    public SpeechRecDialog() {
        super();
    }

    // Without auto start, hold the button to record; with auto start, tap the button to stop
    public SpeechRecDialog(String title, String hint, boolean auto) {
        this.initHint = hint;
        this.initTitle = title;
        this.autoStart = auto;
    }

    /**
     * Leaves initTitle null, so onStart keeps the title from the layout.
     */
    public SpeechRecDialog(String hint, boolean auto, boolean continuous) {
        this.initHint = hint;
        this.autoStart = auto;
        this.continuous = continuous;
    }

    public void setTitle(String title) {
        this.initTitle = title;
    }

    public void setHint(String hint) {
        this.initHint = hint;
    }

    public void setAuto(boolean auto) {
        this.autoStart = auto;
    }

    private ImageView ivClose, ivRec;
    private TextView tvTitle, tvHint, tvRecHint;
    private BezierView bezierView;
    private CircleWaveView circleWave;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing the container with the default attach flag makes inflate return the container
        // rather than the layout root, so the lookups below search from there.
        View v = inflater.inflate(R.layout.dialog_speech_rec, container);
        ivClose = v.findViewById(R.id.iv_close);
        ivRec = v.findViewById(R.id.iv_rec);
        tvTitle = v.findViewById(R.id.tv_title);
        tvHint = v.findViewById(R.id.tv_hint);
        tvRecHint = v.findViewById(R.id.tv_hint2);
        bezierView = v.findViewById(R.id.bezier_view);
        circleWave = v.findViewById(R.id.circle_wave);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // 设置背景全透明
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = BitmapUtils.dp2px(getContext(), 360);
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!TextUtils.isEmpty(initTitle))
            tvTitle.setText(initTitle);
        if (!TextUtils.isEmpty(initHint)) {
            tvHint.setText(initHint);
        }
        // Recording depends on this request: initGRPCAndAudio runs only from the granted branch,
        // and a denial dismisses the dialog.
        PermissionX.init(this)
                .permissions(Manifest.permission.RECORD_AUDIO)
                .explainReasonBeforeRequest()
                .onExplainRequestReason(new ExplainReasonCallbackWithBeforeParam() {
                    @Override
                    public void onExplainReason(@NonNull ExplainScope explainScope, @NonNull List<String> deniedList, boolean beforeRequest) {
                        // The explanation dialog is shown only before the system prompt, not again
                        // after a denial.
                        if (beforeRequest) {
                            explainScope.showRequestReasonDialog(new PermissionDialog(getContext(),
                                    deniedList, getLocalizedString(R.string.permission_ask_hint), getLocalizedString(R.string.mic_for_speech_rec), getLocalizedString(R.string.permission_ok), null));
                        }
                    }
                })
                .onForwardToSettings(new ForwardToSettingsCallback() {
                    @Override
                    public void onForwardToSettings(@NonNull ForwardScope forwardScope, @NonNull List<String> deniedList) {
                        // Used once the permission can no longer be requested in place; the dialog
                        // offers to open the app settings.
                        forwardScope.showForwardToSettingsDialog(new PermissionDialog(getContext(),
                                deniedList, getLocalizedString(R.string.permission_need_open), getLocalizedString(R.string.mic_for_speech_rec), getLocalizedString(R.string.go_to_settings), getLocalizedString(R.string.cancel)));
                    }
                })
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                        if (allGranted) {
                            initGRPCAndAudio();
                        } else {
                            dismissAllowingStateLoss();
                        }
                    }
                });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The close button is hidden while recording (startRecord) and shown again by stopRecord.
        ivClose.setOnClickListener((v) -> {
            dismissAllowingStateLoss();
        });
        if (autoStart) {
            ivRec.setImageResource(R.drawable.ic_speech_pause);
            tvRecHint.setVisibility(View.GONE);
            ivRec.setOnClickListener(v -> {
                stopRecord();
            });
        } else {
            // Hold-to-talk mode: press starts a stream and release or cancel ends it. Returning
            // true on ACTION_DOWN is what makes the view receive the later UP or CANCEL event.
            ivRec.setOnTouchListener(
                    new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    startRecord();
                                    return true;
                                case MotionEvent.ACTION_UP:
                                case MotionEvent.ACTION_CANCEL:
                                    stopRecord();
                                    return true;
                                default:
                                    break;
                            }
                            return false;
                        }
                    }
            );
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private static final String SPEECH_SERVER = "speech.example";
    /**
     * Written on the main thread and read in the worker's loop, hence volatile, so the loop sees a
     * stop promptly.
     */
    private volatile boolean isRecording;
    private volatile AudioRecord audioRecord = null;
    private ManagedChannel mChannel;
    private StreamObserver<StreamingSpeechRequest> requestObserver;
    /**
     * Both hold AudioRecord.getMinBufferSize for the chosen format; bufferSize sizes the recorder
     * and each read in SpeechThread.
     */
    private int minBuffer, bufferSize;
    private int sampleRateInHz = 16000;
    private int channelConfig = AudioFormat.CHANNEL_IN_DEFAULT;
    private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private SpeechThread speechThread;
    /**
     * Guards every use of audioRecord in SpeechThread and its release in onDestroy, so a read
     * never runs against a recorder already released and nulled.
     */
    private final Object recorderLock = new Object();

    /**
     * Sent with every stream config as custom words for the recognizer.
     */
    private static final String[] customWords = {
            "用印",
            "支部",
            "青马",
            "人文哲社",
            "物料",
            "无线",
            "福昕",
            "双聘",
            "预约查档",
            "公式",
            "外协",
            "销账",
            "校史"};

    /**
     * The null checks make this idempotent when onStart grants the permission again after the
     * dialog returns to the screen: the existing channel and recorder are reused.
     */
    private void initGRPCAndAudio() {
        if (mChannel == null)
            mChannel = ManagedChannelBuilder.forAddress(SPEECH_SERVER, 50051).usePlaintext().build();
        minBuffer = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
        bufferSize = minBuffer;
        if (audioRecord == null)
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRateInHz, channelConfig, audioFormat, bufferSize);
        if (autoStart) {
            // Posting defers startRecord until after the current main-thread work, so the views
            // are set up before the recording UI changes them.
            tvHint.post(new Runnable() {
                @Override
                public void run() {
                    startRecord();
                }
            });
        }
    }

    private void startRecord() {
        // Only one stream runs at a time; a second press while the previous thread is still
        // sending or awaiting results is ignored.
        if (speechThread != null && speechThread.isAlive())
            return;
        // Rechecked here because this can be reached by touch in hold-to-talk mode without having
        // gone through the grant callback.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            isRecording = true;
            tvRecHint.setText(getLocalizedString(R.string.release_to_finish));
            if (!autoStart)
                tvHint.setVisibility(View.GONE);
            bezierView.setVisibility(View.VISIBLE);
            bezierView.startAnimation();
            ivClose.setVisibility(View.GONE);
            tvTitle.setText(getLocalizedString(R.string.speak_im_recognizing));
            speechThread = new SpeechThread();
            speechThread.start();
        } else {
            Toast.makeText(getActivity(), getLocalizedString(R.string.microphone_permission_hint), Toast.LENGTH_SHORT).show();
        }
    }

    private void stopRecord() {
        // Only clears the flag and resets the UI; the worker notices on its next loop check,
        // finishes the stream, and the final text arrives later through onCompleted.
        isRecording = false;
        bezierView.stopAnimation();
        bezierView.setVisibility(View.GONE);
        ivClose.setVisibility(View.VISIBLE);
        tvRecHint.setText(getLocalizedString(R.string.long_click_speak));
    }

    /**
     * Built fresh for each stream and always sent as its first message.
     */
    private StreamingSpeechConfig getConfig() {
        AudioConfig audioConfig = AudioConfig.newBuilder().setAueValue(1).setSampleRate(16000).build();
        SpeechConfig speechConfig = SpeechConfig.newBuilder()
                .setLangValue(0)
                .setRecognizeTypeValue(0)
                .addAllCustomWord(Arrays.asList(customWords))
                .build();
        return StreamingSpeechConfig.newBuilder().setAudioConfig(audioConfig).setSpeechConfig(speechConfig).build();
    }

    public void setOnRecListener(OnRecListener listener) {
        this.mListener = listener;
    }

    /**
     * onRec is called with done false for each non-empty interim result and, when the stream
     * completes, once with done true and the final text, which may be empty.
     */
    public interface OnRecListener {
        void onRec(String content, boolean done);
    }

    /**
     * Runs one full recognition session per instance: open the stream, send config, pump audio
     * while isRecording is set, half-close, then wait up to 10 seconds for the server to finish.
     */
    class SpeechThread extends Thread {

        private Throwable failed;

        @Override
        public void run() {
            // StringBuffer because gRPC callbacks write it while posted main-thread runnables read
            // it.
            final StringBuffer sb = new StringBuffer();
            // Released by either onError or onCompleted, letting the end of run know the server
            // side has finished.
            final CountDownLatch finishLatch = new CountDownLatch(1);

            requestObserver
                    = SpeechRecognitionGrpc.newStub(mChannel)
                    .recognizeStream(new StreamObserver<StreamingSpeechResponse>() {
                        @Override
                        public void onNext(StreamingSpeechResponse value) {
                            // In continuous mode a response that starts with the text so far is a
                            // revision of it and replaces it; any other response starts a new
                            // segment and is appended. For example, "hello" then "hello world"
                            // gives "hello world", and a following "next" gives "hello worldnext".
                            // With an empty buffer every response starts with "", so the first one
                            // always replaces.
                            if (continuous) {
                                if (value.getResult().getBestTranscription().getTranscribedText().startsWith(String.valueOf(sb))) {
                                    sb.replace(0, sb.length(), value.getResult().getBestTranscription().getTranscribedText());
                                } else {
                                    sb.append(value.getResult().getBestTranscription().getTranscribedText());
                                }
                            } else {
                                sb.replace(0, sb.length(), value.getResult().getBestTranscription().getTranscribedText());
                            }

                            // Empty interim results update neither the title nor the listener.
                            if (!TextUtils.isEmpty(sb)) {
                                tvTitle.post(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                // The hint is hidden once text appears so the title
                                                // line shows the running transcription.
                                                if (tvHint.getVisibility() != View.GONE)
                                                    tvHint.setVisibility(View.GONE);
                                                tvTitle.setText(sb.toString());
                                                if (mListener != null)
                                                    mListener.onRec(sb.toString(), false);
                                            }
                                        }
                                );
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            // Only logged and kept in failed; the latch is released so the worker
                            // stops waiting, and a toast is shown if the fragment still has a
                            // context.
                            failed = t;
                            t.printStackTrace();
                            finishLatch.countDown();
                            tvTitle.post(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            if (getContext() != null)
                                                Toast.makeText(getContext(), getLocalizedString(R.string.speech_rec_error), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                            );
                        }

                        @Override
                        public void onCompleted() {
                            finishLatch.countDown();
                            // Everything after the countdown, including dismissal or the UI reset,
                            // happens only when a listener is set.
                            if (mListener != null) {
                                tvTitle.post(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                mListener.onRec(sb.toString(), true);
                                                // Non-empty text ends the dialog; with empty text
                                                // auto-start mode also closes, while hold-to-talk
                                                // mode restores the hint so the user can try again.
                                                if (!TextUtils.isEmpty(sb)) {
                                                    dismissAllowingStateLoss();
                                                } else if (autoStart) {
                                                    dismissAllowingStateLoss();
                                                } else {
                                                    tvHint.setVisibility(View.VISIBLE);
                                                    tvTitle.setText(getLocalizedString(R.string.voice_rec_hint));
                                                }
                                            }
                                        }
                                );
                            }
                        }
                    });
            requestObserver.onNext(
                    StreamingSpeechRequest.newBuilder()
                            .setStreamingSpeechConfig(getConfig())
                            .build());
            // Stream audio content to the recognition service
            byte[] buffer = new byte[bufferSize];
            long lastTimestamp = System.currentTimeMillis();
            // Started under the lock so onDestroy cannot release the recorder between the null
            // check and the call.
            synchronized (recorderLock) {
                if (audioRecord != null)
                    audioRecord.startRecording();
            }
            // The outer null check is repeated inside the lock below, since onDestroy may null the
            // recorder between the two.
            while (isRecording && audioRecord != null) {
                int cnt;
                synchronized (recorderLock) {
                    if (audioRecord == null)
                        break;
                    // Blocks until audio is available; only the cnt bytes actually read are sent,
                    // so a short read never resends stale data from the previous pass.
                    cnt = audioRecord.read(buffer, 0, bufferSize);
                }
                if (cnt > 0) {
                    requestObserver.onNext(
                            StreamingSpeechRequest.newBuilder()
                                    .setAudioData(ByteString.copyFrom(buffer, 0, cnt))
                                    .build());
                    // Turns the bytes read into 16-bit samples to estimate loudness for the wave
                    // animation.
                    short[] bits = toShortArray(Arrays.copyOf(buffer, cnt));
                    long v = 0;
                    // Each square fits in an int because a short's magnitude is at most 32768 and
                    // 32768 squared is 2^30; the sum goes into a long.
                    for (int s : bits) {
                        v += s * s;
                    }
                    // Mean power of the samples read, in dB
                    double dB = 10 * Math.log10(v / (double) (cnt / 2));
                    long now = System.currentTimeMillis();
                    // Throttles the wave view to one update per more than 30 ms rather than one
                    // per buffer.
                    if (now - lastTimestamp > 30) {
                        lastTimestamp = now;
                        circleWave.update((int) dB);
                    }
                }
            }
            // reset circle wave
            circleWave.update(-1);

            // Stops only a recorder that is still recording, leaving it reusable for the next
            // stream; an IllegalStateException is logged and ignored.
            synchronized (recorderLock) {
                if (audioRecord != null && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    try {
                        audioRecord.stop();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }
            try {
                // Half-closes the request stream, telling the server no more audio follows so it
                // can send final results and complete.
                requestObserver.onCompleted();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Receiving happens asynchronously
            try {
                // A timeout only produces a toast; the thread then ends without a done callback.
                if (!finishLatch.await(10, TimeUnit.SECONDS)) {
                    tvTitle.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getContext() != null)
                                Toast.makeText(getContext(), getLocalizedString(R.string.speech_service_no_response), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen ends any ongoing stream through the worker's loop check.
        isRecording = false;
    }

    @Override
    public void onDestroy() {
        // Clears the flag first so the worker leaves its loop; the recorder is stopped and
        // released under the lock and nulled so the worker's null checks end its reads.
        isRecording = false;
        if (mChannel != null)
            mChannel.shutdown();
        synchronized (recorderLock) {
            if (audioRecord != null) {
                try {
                    if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                        audioRecord.stop();
                    }
                    audioRecord.release();
                    audioRecord = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        mListener = null;
        super.onDestroy();
    }

    private short[] toShortArray(byte[] buffer) {
        // Decodes little-endian 16-bit samples: bytes 0x34, 0x12 give 0x1234 = 4660. An odd
        // trailing byte is dropped by the integer division.
        short[] dst = new short[buffer.length / 2];
        for (int i = 0; i < dst.length; i++) {
            dst[i] = (short) ((buffer[i * 2] & 0xff) | ((buffer[i * 2 + 1] & 0xff) << 8));
        }
        return dst;
    }

    private static class AudioConverter {
        private AudioRecord mAudioRecord;
        private short[] shortBuffer;
        private int audioLength;

        public AudioConverter(AudioRecord audioRecord, int bufferSize) {
            mAudioRecord = audioRecord;
            shortBuffer = new short[bufferSize / 2];
            audioLength = (int) (1000f * shortBuffer.length / audioRecord.getSampleRate());
        }

        private Byte fixWave(short originWave) {
            int normalized = ((originWave & 0xffff) - 65535) / 256;
            if (Math.abs(Math.abs(normalized) - 127) < 5) {
                return (byte) 127;
            }
            return Integer.valueOf((normalized - 127) * 5 + 127).byteValue();
        }

        public void convert(byte[] target) {
            Arrays.fill(shortBuffer, (short) 0);
            int state = mAudioRecord.getRecordingState();
            if (state != AudioRecord.RECORDSTATE_RECORDING) {
                return;
            }
            mAudioRecord.read(shortBuffer, 0, shortBuffer.length);
            int step = shortBuffer.length / (audioLength + target.length);
            int j = 0;
            for (int i = 0; i < shortBuffer.length && j < target.length; i += step, j++) {
                target[j] = fixWave(shortBuffer[i]);
            }
        }
    }
}
