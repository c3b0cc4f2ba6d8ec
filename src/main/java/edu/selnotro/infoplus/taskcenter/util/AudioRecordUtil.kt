/*
 * Captures microphone samples on a background thread into one WAV file. startRecordAudio writes 44
 * placeholder bytes, then streams raw PCM after them until the volatile flag is cleared.
 * stopRecordAudio clears the flag, joins the thread and releases the recorder, and only then fills
 * in the header from the final file length. Each recording overwrites the same cache file.
 */
package edu.selnotro.infoplus.taskcenter.util

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import java.io.File
import java.io.FileOutputStream
import java.io.RandomAccessFile

/**
 * Records the microphone as 16 kHz mono 16-bit PCM into a WAV file in the cache directory. The
 * caller holds RECORD_AUDIO before startRecordAudio.
 */
class AudioRecordUtil(context: Context) {

    private val file = File(context.applicationContext.cacheDir, "record.wav")
    private var audioRecord: AudioRecord? = null
    private var recordThread: Thread? = null

    /**
     * Volatile so the writer thread sees stopRecordAudio clearing it.
     */
    @Volatile
    private var isRecording = false

    @SuppressLint("MissingPermission")
    fun startRecordAudio() {
        if (isRecording) return
        // getMinBufferSize returns a negative error code for unsupported settings, and the
        // 2048-byte floor covers that case too.
        val bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING).coerceAtLeast(2048)
        val record = try {
            AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL, ENCODING, bufferSize)
        } catch (e: Exception) {
            // A failed constructor or an uninitialised recorder returns quietly with isRecording
            // still false, so a later stop does nothing.
            return
        }
        if (record.state != AudioRecord.STATE_INITIALIZED) {
            record.release()
            return
        }
        audioRecord = record
        isRecording = true
        record.startRecording()
        recordThread = Thread {
            // FileOutputStream truncates the file, and the 44 zero bytes hold the header's place.
            FileOutputStream(file).use { out ->
                out.write(ByteArray(WAV_HEADER_SIZE))
                val buffer = ByteArray(bufferSize)
                while (isRecording) {
                    val read = record.read(buffer, 0, buffer.size)
                    if (read > 0) out.write(buffer, 0, read)
                }
            }
        }.apply { start() }
    }

    /**
     * Stops recording, completes the WAV header and hands the file path to callback on the
     * calling thread. Nothing happens if no recording runs.
     */
    fun stopRecordAudio(callback: (String) -> String?) {
        val record = audioRecord ?: return
        isRecording = false
        // Joining first means every sample is written and the stream closed before the header is
        // patched.
        recordThread?.join()
        recordThread = null
        try {
            // stop throws IllegalStateException if recording never started; it is ignored so that
            // release still runs.
            record.stop()
        } catch (e: IllegalStateException) {
        }
        record.release()
        audioRecord = null
        writeWavHeader()
        callback(file.absolutePath)
    }

    private fun writeWavHeader() {
        RandomAccessFile(file, "rw").use { raf ->
            val dataSize = (raf.length() - WAV_HEADER_SIZE).toInt()
            val byteRate = SAMPLE_RATE * CHANNELS * BITS / 8
            raf.seek(0)
            raf.writeBytes("RIFF")
            raf.writeIntLE(36 + dataSize)
            raf.writeBytes("WAVE")
            raf.writeBytes("fmt ")
            raf.writeIntLE(16)
            raf.writeShortLE(1)
            raf.writeShortLE(CHANNELS)
            raf.writeIntLE(SAMPLE_RATE)
            raf.writeIntLE(byteRate)
            raf.writeShortLE(CHANNELS * BITS / 8)
            raf.writeShortLE(BITS)
            raf.writeBytes("data")
            raf.writeIntLE(dataSize)
        }
    }

    /**
     * WAV fields are little-endian while RandomAccessFile.writeInt is big-endian, e.g. 32000
     * (0x7D00) is written as 00 7D 00 00.
     */
    private fun RandomAccessFile.writeIntLE(value: Int) {
        write(byteArrayOf(value.toByte(), (value shr 8).toByte(), (value shr 16).toByte(), (value shr 24).toByte()))
    }

    private fun RandomAccessFile.writeShortLE(value: Int) {
        write(byteArrayOf(value.toByte(), (value shr 8).toByte()))
    }

    companion object {
        private const val SAMPLE_RATE = 16000
        private const val CHANNEL = AudioFormat.CHANNEL_IN_MONO
        private const val ENCODING = AudioFormat.ENCODING_PCM_16BIT
        private const val CHANNELS = 1
        private const val BITS = 16
        private const val WAV_HEADER_SIZE = 44
    }
}
