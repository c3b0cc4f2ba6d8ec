package com.zaltevio.speech;

/**
 * Read-only accessors for one entry of a StreamingTranscription piece list, as returned by
 * getPieceOrBuilder.
 */
public interface StreamingTranscriptionPieceOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {

    /**
     * @return The transcribedType.
     */
    int getTranscribedType();

    /**
     * @return The transcribedText.
     */
    String getTranscribedText();

    /**
     * @return The bytes for transcribedText.
     */
    com.google.protobuf.ByteString
    getTranscribedTextBytes();

    /**
     * @return The beginTimestamp.
     */
    long getBeginTimestamp();

    /**
     * @return The endTimestamp.
     */
    long getEndTimestamp();
}
