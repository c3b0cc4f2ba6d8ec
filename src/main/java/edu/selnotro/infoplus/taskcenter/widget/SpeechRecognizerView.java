/*
 * Provides an inline hold-to-talk button that streams 16 kHz 16-bit PCM to a gRPC speech
 * recognition service and passes the recognized text to an OnRecListener. The constructor wires
 * the touch listener and creates the channel and the AudioRecord immediately. Each press starts a
 * SpeechThread that sends a config message, then audio, until release clears isRecording.
 * Afterwards it half-closes the stream and waits up to a minute for the server to finish, while
 * response callbacks post listener calls to the UI thread.
 */
package edu.selnotro.infoplus.taskcenter.widget;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.protobuf.ByteString;
import com.zaltevio.speech.AudioConfig;
import com.zaltevio.speech.SpeechConfig;
import com.zaltevio.speech.SpeechRecognitionGrpc;
import com.zaltevio.speech.StreamingSpeechConfig;
import com.zaltevio.speech.StreamingSpeechRequest;
import com.zaltevio.speech.StreamingSpeechResponse;

import edu.selnotro.infoplus.taskcenter.R;

import io.grpc.Channel;
import io.grpc.ManagedChannelBuilder;
import io.grpc.stub.StreamObserver;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SpeechRecognizerView extends LinearLayout {

    public SpeechRecognizerView(Context context) {
        this(context, null);
    }

    public SpeechRecognizerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Setup happens in construction, so the microphone recorder exists as soon as the view is
     * inflated.
     */
    public SpeechRecognizerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.speech_recognizer_view, this);
        ibRec = view.findViewById(R.id.btn_rec);
        tvHint = view.findViewById(R.id.tv_hint);
        initView();
        initGRPCAndAudio();
    }

    private static final String SPEECH_SERVER = "speech.example";
    private boolean isRecording;
    private ImageButton ibRec;
    private TextView tvHint;
    private Handler mainHandler, workerHandler;
    private AudioRecord audioRecord = null;
    private int bufferSize = 0;
    private int sampleRateInHz = 16000;
    private int channelConfig = AudioFormat.CHANNEL_IN_DEFAULT;
    private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private Channel mChannel;

    private void initView() {
        ibRec.setOnTouchListener(
                new OnTouchListener() {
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
                });
    }

    private void initGRPCAndAudio() {
        mChannel = ManagedChannelBuilder.forAddress(SPEECH_SERVER, 50051).usePlaintext().build();
        // Adds 1000 bytes above the platform minimum; the same size is used for the recorder and
        // for each read buffer.
        bufferSize = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat) + 1000;
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRateInHz, channelConfig, audioFormat, bufferSize);
    }

    /**
     * Each press starts a new thread and a new stream on the shared channel and recorder.
     */
    private void startRecord() {
        isRecording = true;
        new SpeechThread().start();
    }

    /**
     * Ends the current stream at the worker's next loop check; final text comes later via
     * onCompleted.
     */
    private void stopRecord() {
        isRecording = false;
    }

    /**
     * Same audio settings as the dialog's config, but with no custom words.
     */
    private StreamingSpeechConfig getConfig() {
        AudioConfig audioConfig =
                AudioConfig.newBuilder()
                        .setAueValue(1)
                        .setSampleRate(16000).build();
        SpeechConfig speechConfig =
                SpeechConfig.newBuilder()
                        .setLangValue(0)
                        .setRecognizeTypeValue(0)
                        .build();
        return StreamingSpeechConfig.newBuilder().setAudioConfig(audioConfig).setSpeechConfig(speechConfig).build();
    }

    private OnRecListener mListener;

    public void setOnRecListener(OnRecListener listener) {
        this.mListener = listener;
    }

    public interface OnRecListener {
        void onRec(String content, boolean done);
    }

    class SpeechThread extends Thread {

        private Throwable failed;

        @Override
        public void run() {
            // StringBuffer because gRPC callbacks write it while posted runnables read it on the
            // UI thread.
            final StringBuffer sb = new StringBuffer();
            final CountDownLatch finishLatch = new CountDownLatch(1);
            StreamObserver<StreamingSpeechRequest> requestObserver =
                    SpeechRecognitionGrpc.newStub(mChannel)
                            .recognizeStream(new StreamObserver<StreamingSpeechResponse>() {
                                @Override
                                public void onNext(StreamingSpeechResponse value) {
                                    // Each response replaces the text, so the listener always gets
                                    // the latest full transcription, never an accumulation.
                                    sb.replace(0, sb.length(), value.getResult().getBestTranscription().getTranscribedText());
                                    post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mListener != null)
                                                mListener.onRec(sb.toString(), false);
                                        }
                                    });
                                }

                                @Override
                                public void onError(Throwable t) {
                                    failed = t;
                                    finishLatch.countDown();
                                }

                                @Override
                                public void onCompleted() {
                                    // Releasing the latch first lets the worker return while the
                                    // final done callback is still queued on the UI thread.
                                    finishLatch.countDown();
                                    post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mListener != null)
                                                mListener.onRec(sb.toString(), true);
                                        }
                                    });
                                }
                            });
            // The config must be the first message on the stream, before any audio.
            requestObserver.onNext(
                    StreamingSpeechRequest.newBuilder()
                            .setStreamingSpeechConfig(getConfig())
                            .build());
            // Stream audio content to the recognition service
            byte[] buffer = new byte[bufferSize];
            audioRecord.startRecording();
            // Stops either when the button is released or when a read returns zero or an error
            // code.
            while (isRecording && 0 < audioRecord.read(buffer, 0, bufferSize)) {
                requestObserver.onNext(
                        StreamingSpeechRequest.newBuilder()
                                .setAudioData(ByteString.copyFrom(buffer))
                                .build());
            }
            audioRecord.stop();

            // Half-closes the request side so the server can send final results and complete.
            requestObserver.onCompleted();

            // Receiving happens asynchronously
            try {
                // On timeout only a log entry is written; no done callback is delivered.
                if (!finishLatch.await(1, TimeUnit.MINUTES)) {
                    Log.e("SpeechRecognizerView", "Could not finish rpc within 1 minute, the server is likely down");
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Set only by onError; printed here, after the wait has ended.
            if (failed != null) {
                failed.printStackTrace();
            }
        }
    }
}
