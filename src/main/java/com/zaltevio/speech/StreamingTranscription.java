package com.zaltevio.speech;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public final class StreamingTranscription extends
        com.google.protobuf.GeneratedMessageLite<
                StreamingTranscription, StreamingTranscription.Builder> implements
        StreamingTranscriptionOrBuilder {
    private StreamingTranscription() {
        transcribedText_ = "";
        piece_ = emptyProtobufList();
    }

    public static final int TRANSCRIBEDTEXT_FIELD_NUMBER = 1;
    private String transcribedText_;

    /**
     * <code>string transcribedText = 1;</code>
     *
     * @return The transcribedText.
     */
    @Override
    public String getTranscribedText() {
        return transcribedText_;
    }

    /**
     * <code>string transcribedText = 1;</code>
     *
     * @return The bytes for transcribedText.
     */
    @Override
    public com.google.protobuf.ByteString getTranscribedTextBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(transcribedText_);
    }

    /**
     * <code>string transcribedText = 1;</code>
     *
     * @param value The transcribedText to set.
     */
    private void setTranscribedText(
            String value) {
        value.getClass();

        transcribedText_ = value;
    }

    /**
     * <code>string transcribedText = 1;</code>
     */
    private void clearTranscribedText() {

        transcribedText_ = getDefaultInstance().getTranscribedText();
    }

    /**
     * <code>string transcribedText = 1;</code>
     *
     * @param value The bytes for transcribedText to set.
     */
    private void setTranscribedTextBytes(
            com.google.protobuf.ByteString value) {
        checkByteStringIsUtf8(value);

        transcribedText_ = value.toStringUtf8();
    }

    public static final int PIECE_FIELD_NUMBER = 2;
    private com.google.protobuf.Internal.ProtobufList<StreamingTranscriptionPiece> piece_;

    /**
     * <code>repeated .com.zaltevio.speech.StreamingTranscriptionPiece piece = 2;</code>
     */
    @Override
    public List<StreamingTranscriptionPiece> getPieceList() {
        return piece_;
    }

    /**
     * <code>repeated .com.zaltevio.speech.StreamingTranscriptionPiece piece = 2;</code>
     */
    public List<? extends StreamingTranscriptionPieceOrBuilder>
    getPieceOrBuilderList() {
        return piece_;
    }

    /**
     * <code>repeated .com.zaltevio.speech.StreamingTranscriptionPiece piece = 2;</code>
     */
    @Override
    public int getPieceCount() {
        return piece_.size();
    }

    /**
     * <code>repeated .com.zaltevio.speech.StreamingTranscriptionPiece piece = 2;</code>
     */
    @Override
    public StreamingTranscriptionPiece getPiece(int index) {
        return piece_.get(index);
    }

    /**
     * <code>repeated .com.zaltevio.speech.StreamingTranscriptionPiece piece = 2;</code>
     */
    public StreamingTranscriptionPieceOrBuilder getPieceOrBuilder(
            int index) {
        return piece_.get(index);
    }

    private void ensurePieceIsMutable() {
        com.google.protobuf.Internal.ProtobufList<StreamingTranscriptionPiece> tmp = piece_;
        if (!tmp.isModifiable()) {
            piece_ =
                    com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    /**
     * <code>repeated .com.zaltevio.speech.StreamingTranscriptionPiece piece = 2;</code>
     */
    private void setPiece(
            int index, StreamingTranscriptionPiece value) {
        value.getClass();
        ensurePieceIsMutable();
        piece_.set(index, value);
    }

    /**
     * <code>repeated .com.zaltevio.speech.StreamingTranscriptionPiece piece = 2;</code>
     */
    private void addPiece(StreamingTranscriptionPiece value) {
        value.getClass();
        ensurePieceIsMutable();
        piece_.add(value);
    }

    /**
     * <code>repeated .com.zaltevio.speech.StreamingTranscriptionPiece piece = 2;</code>
     */
    private void addPiece(
            int index, StreamingTranscriptionPiece value) {
        value.getClass();
        ensurePieceIsMutable();
        piece_.add(index, value);
    }

    /**
     * <code>repeated .com.zaltevio.speech.StreamingTranscriptionPiece piece = 2;</code>
     */
    private void addAllPiece(
            Iterable<? extends StreamingTranscriptionPiece> values) {
        ensurePieceIsMutable();
        com.google.protobuf.AbstractMessageLite.addAll(
                values, piece_);
    }

    /**
     * <code>repeated .com.zaltevio.speech.StreamingTranscriptionPiece piece = 2;</code>
     */
    private void clearPiece() {
        piece_ = emptyProtobufList();
    }

    /**
     * <code>repeated .com.zaltevio.speech.StreamingTranscriptionPiece piece = 2;</code>
     */
    private void removePiece(int index) {
        ensurePieceIsMutable();
        piece_.remove(index);
    }

    public static StreamingTranscription parseFrom(
            java.nio.ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static StreamingTranscription parseFrom(
            java.nio.ByteBuffer data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static StreamingTranscription parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static StreamingTranscription parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static StreamingTranscription parseFrom(
            byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static StreamingTranscription parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static StreamingTranscription parseFrom(InputStream input)
            throws IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static StreamingTranscription parseFrom(
            InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static StreamingTranscription parseDelimitedFrom(InputStream input)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static StreamingTranscription parseDelimitedFrom(
            InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static StreamingTranscription parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static StreamingTranscription parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(StreamingTranscription prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code com.zaltevio.speech.StreamingTranscription}
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    StreamingTranscription, Builder> implements
            StreamingTranscriptionOrBuilder {
        // Construct using com.zaltevio.speech.StreamingTranscription.newBuilder()
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * <code>string transcribedText = 1;</code>
         *
         * @return The transcribedText.
         */
        @Override
        public String getTranscribedText() {
            return instance.getTranscribedText();
        }

        /**
         * <code>string transcribedText = 1;</code>
         *
         * @return The bytes for transcribedText.
         */
        @Override
        public com.google.protobuf.ByteString
        getTranscribedTextBytes() {
            return instance.getTranscribedTextBytes();
        }

        /**
         * <code>string transcribedText = 1;</code>
         *
         * @param value The transcribedText to set.
         * @return This builder for chaining.
         */
        public Builder setTranscribedText(
                String value) {
            copyOnWrite();
            instance.setTranscribedText(value);
            return this;
        }

        /**
         * <code>string transcribedText = 1;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearTranscribedText() {
            copyOnWrite();
            instance.clearTranscribedText();
            return this;
        }

        /**
         * <code>string transcribedText = 1;</code>
         *
         * @param value The bytes for transcribedText to set.
         * @return This builder for chaining.
         */
        public Builder setTranscribedTextBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setTranscribedTextBytes(value);
            return this;
        }

        /**
         * <code>repeated .com.zaltevio.speech.StreamingTranscriptionPiece piece = 2;</code>
         */
        @Override
        public List<StreamingTranscriptionPiece> getPieceList() {
            return java.util.Collections.unmodifiableList(
                    instance.getPieceList());
        }

        /**
         * <code>repeated .com.zaltevio.speech.StreamingTranscriptionPiece piece = 2;</code>
         */
        @Override
        public int getPieceCount() {
            return instance.getPieceCount();
        }

        /**
         * <code>repeated .com.zaltevio.speech.StreamingTranscriptionPiece piece = 2;</code>
         */
        @Override
        public StreamingTranscriptionPiece getPiece(int index) {
            return instance.getPiece(index);
        }

        /**
         * <code>repeated .com.zaltevio.speech.StreamingTranscriptionPiece piece = 2;</code>
         */
        public Builder setPiece(
                int index, StreamingTranscriptionPiece value) {
            copyOnWrite();
            instance.setPiece(index, value);
            return this;
        }

        /**
         * <code>repeated .com.zaltevio.speech.StreamingTranscriptionPiece piece = 2;</code>
         */
        public Builder setPiece(
                int index, StreamingTranscriptionPiece.Builder builderForValue) {
            copyOnWrite();
            instance.setPiece(index, builderForValue.build());
            return this;
        }

        /**
         * <code>repeated .com.zaltevio.speech.StreamingTranscriptionPiece piece = 2;</code>
         */
        public Builder addPiece(StreamingTranscriptionPiece value) {
            copyOnWrite();
            instance.addPiece(value);
            return this;
        }

        /**
         * <code>repeated .com.zaltevio.speech.StreamingTranscriptionPiece piece = 2;</code>
         */
        public Builder addPiece(
                int index, StreamingTranscriptionPiece value) {
            copyOnWrite();
            instance.addPiece(index, value);
            return this;
        }

        /**
         * <code>repeated .com.zaltevio.speech.StreamingTranscriptionPiece piece = 2;</code>
         */
        public Builder addPiece(
                StreamingTranscriptionPiece.Builder builderForValue) {
            copyOnWrite();
            instance.addPiece(builderForValue.build());
            return this;
        }

        /**
         * <code>repeated .com.zaltevio.speech.StreamingTranscriptionPiece piece = 2;</code>
         */
        public Builder addPiece(
                int index, StreamingTranscriptionPiece.Builder builderForValue) {
            copyOnWrite();
            instance.addPiece(index, builderForValue.build());
            return this;
        }

        /**
         * <code>repeated .com.zaltevio.speech.StreamingTranscriptionPiece piece = 2;</code>
         */
        public Builder addAllPiece(
                Iterable<? extends StreamingTranscriptionPiece> values) {
            copyOnWrite();
            instance.addAllPiece(values);
            return this;
        }

        /**
         * <code>repeated .com.zaltevio.speech.StreamingTranscriptionPiece piece = 2;</code>
         */
        public Builder clearPiece() {
            copyOnWrite();
            instance.clearPiece();
            return this;
        }

        /**
         * <code>repeated .com.zaltevio.speech.StreamingTranscriptionPiece piece = 2;</code>
         */
        public Builder removePiece(int index) {
            copyOnWrite();
            instance.removePiece(index);
            return this;
        }
    }

    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new StreamingTranscription();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{
                        "transcribedText_",
                        "piece_",
                        StreamingTranscriptionPiece.class,
                };
                String info =
                        "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0001\u0000\u0001\u0208" +
                                "\u0002\u001b";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<StreamingTranscription> parser = PARSER;
                if (parser == null) {
                    synchronized (StreamingTranscription.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<StreamingTranscription>(
                                            DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }


    private static final StreamingTranscription DEFAULT_INSTANCE;

    static {
        StreamingTranscription defaultInstance = new StreamingTranscription();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                StreamingTranscription.class, defaultInstance);
    }

    public static StreamingTranscription getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<StreamingTranscription> PARSER;

    public static com.google.protobuf.Parser<StreamingTranscription> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
