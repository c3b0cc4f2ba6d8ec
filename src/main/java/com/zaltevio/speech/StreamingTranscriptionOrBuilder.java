package com.zaltevio.speech;

import java.util.List;

/**
 * Read-only view shared by StreamingTranscription and its Builder. The text defaults to empty,
 * never null. The Builder returns an unmodifiable piece list.
 */
public interface StreamingTranscriptionOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>string transcribedText = 1;</code>
     *
     * @return The transcribedText.
     */
    String getTranscribedText();

    /**
     * <code>string transcribedText = 1;</code>
     *
     * @return The bytes for transcribedText.
     */
    com.google.protobuf.ByteString
    getTranscribedTextBytes();

    /**
     * <code>repeated .com.zaltevio.speech.StreamingTranscriptionPiece piece = 2;</code>
     */
    List<StreamingTranscriptionPiece>
    getPieceList();

    /**
     * <code>repeated .com.zaltevio.speech.StreamingTranscriptionPiece piece = 2;</code>
     */
    StreamingTranscriptionPiece getPiece(int index);

    /**
     * <code>repeated .com.zaltevio.speech.StreamingTranscriptionPiece piece = 2;</code>
     */
    int getPieceCount();
}
