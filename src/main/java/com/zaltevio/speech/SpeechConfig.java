package com.zaltevio.speech;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

public  final class SpeechConfig extends
        GeneratedMessageLite<SpeechConfig,
                SpeechConfig.Builder> implements
        SpeechConfigOrBuilder {
    private SpeechConfig() {
        customWord_ = emptyProtobufList();
        useCustomWordsId_ = emptyIntList();
    }
    public enum Language
            implements Internal.EnumLite {
        UNSPECIFIED(0),
        MANDARIN(1),
        UNRECOGNIZED(-1),
        ;

        public static final int UNSPECIFIED_VALUE = 0;
        public static final int MANDARIN_VALUE = 1;


        @Override
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new java.lang.IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static Language valueOf(int value) {
            return forNumber(value);
        }

        public static Language forNumber(int value) {
            switch (value) {
                case 0: return UNSPECIFIED;
                case 1: return MANDARIN;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<Language>
        internalGetValueMap() {
            return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
                Language> internalValueMap =
                new Internal.EnumLiteMap<Language>() {
                    public Language findValueByNumber(int number) {
                        return Language.forNumber(number);
                    }
                };

        public static Internal.EnumVerifier
        internalGetVerifier() {
            return LanguageVerifier.INSTANCE;
        }

        private static final class LanguageVerifier implements
                Internal.EnumVerifier {
            static final Internal.EnumVerifier INSTANCE =
                    new LanguageVerifier();
            @Override
            public boolean isInRange(int number) {
                return Language.forNumber(number) != null;
            }
        };

        private final int value;

        private Language(int value) {
            this.value = value;
        }
    }

    public enum Scene
            implements Internal.EnumLite {
        GENERALSCENE(0),
        UNRECOGNIZED(-1),
        ;

        public static final int GENERALSCENE_VALUE = 0;


        @Override
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new java.lang.IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static Scene valueOf(int value) {
            return forNumber(value);
        }

        public static Scene forNumber(int value) {
            switch (value) {
                case 0: return GENERALSCENE;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<Scene>
        internalGetValueMap() {
            return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
                Scene> internalValueMap =
                new Internal.EnumLiteMap<Scene>() {
                    public Scene findValueByNumber(int number) {
                        return Scene.forNumber(number);
                    }
                };

        public static Internal.EnumVerifier
        internalGetVerifier() {
            return SceneVerifier.INSTANCE;
        }

        private static final class SceneVerifier implements
                Internal.EnumVerifier {
            static final Internal.EnumVerifier INSTANCE =
                    new SceneVerifier();
            @Override
            public boolean isInRange(int number) {
                return Scene.forNumber(number) != null;
            }
        };

        private final int value;

        private Scene(int value) {
            this.value = value;
        }
    }

    public enum RecognizeType
            implements Internal.EnumLite {
        ALL(0),
        UTTERANCE(1),
        STREAMING(2),
        UNRECOGNIZED(-1),
        ;

        public static final int ALL_VALUE = 0;
        public static final int UTTERANCE_VALUE = 1;
        public static final int STREAMING_VALUE = 2;


        @Override
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new java.lang.IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static RecognizeType valueOf(int value) {
            return forNumber(value);
        }

        public static RecognizeType forNumber(int value) {
            switch (value) {
                case 0: return ALL;
                case 1: return UTTERANCE;
                case 2: return STREAMING;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<RecognizeType>
        internalGetValueMap() {
            return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
                RecognizeType> internalValueMap =
                new Internal.EnumLiteMap<RecognizeType>() {
                    public RecognizeType findValueByNumber(int number) {
                        return RecognizeType.forNumber(number);
                    }
                };

        public static Internal.EnumVerifier
        internalGetVerifier() {
            return RecognizeTypeVerifier.INSTANCE;
        }

        private static final class RecognizeTypeVerifier implements
                Internal.EnumVerifier {
            static final Internal.EnumVerifier INSTANCE =
                    new RecognizeTypeVerifier();
            @Override
            public boolean isInRange(int number) {
                return RecognizeType.forNumber(number) != null;
            }
        };

        private final int value;

        private RecognizeType(int value) {
            this.value = value;
        }
    }

    public static final int LANG_FIELD_NUMBER = 1;
    private int lang_;
    @Override
    public int getLangValue() {
        return lang_;
    }
    @Override
    public Language getLang() {
        Language result = Language.forNumber(lang_);
        return result == null ? Language.UNRECOGNIZED : result;
    }
    private void setLangValue(int value) {
        lang_ = value;
    }
    private void setLang(Language value) {
        lang_ = value.getNumber();

    }
    private void clearLang() {

        lang_ = 0;
    }

    public static final int SCENE_FIELD_NUMBER = 2;
    private int scene_;
    @Override
    public int getSceneValue() {
        return scene_;
    }
    @Override
    public Scene getScene() {
        Scene result = Scene.forNumber(scene_);
        return result == null ? Scene.UNRECOGNIZED : result;
    }
    private void setSceneValue(int value) {
        scene_ = value;
    }
    private void setScene(Scene value) {
        scene_ = value.getNumber();

    }
    private void clearScene() {

        scene_ = 0;
    }

    public static final int CUSTOMWORD_FIELD_NUMBER = 3;
    private Internal.ProtobufList<String> customWord_;
    @Override
    public List<String>
    getCustomWordList() {
        return customWord_;
    }
    @Override
    public int getCustomWordCount() {
        return customWord_.size();
    }
    @Override
    public String getCustomWord(int index) {
        return customWord_.get(index);
    }
    @Override
    public ByteString
    getCustomWordBytes(int index) {
        return ByteString.copyFromUtf8(
                customWord_.get(index));
    }
    private void ensureCustomWordIsMutable() {
        Internal.ProtobufList<String> tmp =
                customWord_;
        if (!tmp.isModifiable()) {
            customWord_ = GeneratedMessageLite.mutableCopy(tmp);}
    }
    private void setCustomWord(
            int index, String value) {
        value.getClass();
        ensureCustomWordIsMutable();
        customWord_.set(index, value);
    }
    private void addCustomWord(
            String value) {
        value.getClass();
        ensureCustomWordIsMutable();
        customWord_.add(value);
    }
    private void addAllCustomWord(
            Iterable<String> values) {
        ensureCustomWordIsMutable();
        AbstractMessageLite.addAll(
                values, customWord_);
    }
    private void clearCustomWord() {
        customWord_ = emptyProtobufList();
    }
    private void addCustomWordBytes(
            ByteString value) {
        checkByteStringIsUtf8(value);
        ensureCustomWordIsMutable();
        customWord_.add(value.toStringUtf8());
    }

    public static final int USECUSTOMWORDSID_FIELD_NUMBER = 4;
    private Internal.IntList useCustomWordsId_;
    @Override
    public List<Integer>
    getUseCustomWordsIdList() {
        return useCustomWordsId_;
    }
    @Override
    public int getUseCustomWordsIdCount() {
        return useCustomWordsId_.size();
    }
    @Override
    public int getUseCustomWordsId(int index) {
        return useCustomWordsId_.getInt(index);
    }
    private int useCustomWordsIdMemoizedSerializedSize = -1;
    private void ensureUseCustomWordsIdIsMutable() {
        Internal.IntList tmp = useCustomWordsId_;
        if (!tmp.isModifiable()) {
            useCustomWordsId_ =
                    GeneratedMessageLite.mutableCopy(tmp);
        }
    }
    private void setUseCustomWordsId(
            int index, int value) {
        ensureUseCustomWordsIdIsMutable();
        useCustomWordsId_.setInt(index, value);
    }
    private void addUseCustomWordsId(int value) {
        ensureUseCustomWordsIdIsMutable();
        useCustomWordsId_.addInt(value);
    }
    private void addAllUseCustomWordsId(
            Iterable<? extends Integer> values) {
        ensureUseCustomWordsIdIsMutable();
        AbstractMessageLite.addAll(
                values, useCustomWordsId_);
    }
    private void clearUseCustomWordsId() {
        useCustomWordsId_ = emptyIntList();
    }

    public static final int RECOGNIZETYPE_FIELD_NUMBER = 5;
    private int recognizeType_;
    @Override
    public int getRecognizeTypeValue() {
        return recognizeType_;
    }
    @Override
    public RecognizeType getRecognizeType() {
        RecognizeType result = RecognizeType.forNumber(recognizeType_);
        return result == null ? RecognizeType.UNRECOGNIZED : result;
    }
    private void setRecognizeTypeValue(int value) {
        recognizeType_ = value;
    }
    private void setRecognizeType(RecognizeType value) {
        recognizeType_ = value.getNumber();

    }
    private void clearRecognizeType() {

        recognizeType_ = 0;
    }

    public static final int CONVERTNUMBER_FIELD_NUMBER = 6;
    private boolean convertNumber_;
    @Override
    public boolean getConvertNumber() {
        return convertNumber_;
    }
    private void setConvertNumber(boolean value) {
        convertNumber_ = value;
    }
    private void clearConvertNumber() {

        convertNumber_ = false;
    }

    public static final int ADDPUNCTUATION_FIELD_NUMBER = 7;
    private boolean addPunctuation_;
    @Override
    public boolean getAddPunctuation() {
        return addPunctuation_;
    }
    private void setAddPunctuation(boolean value) {
        addPunctuation_ = value;
    }
    private void clearAddPunctuation() {

        addPunctuation_ = false;
    }

    public static final int WORDSREPLACE_FIELD_NUMBER = 8;
    private WordsReplace wordsReplace_;
    @Override
    public boolean hasWordsReplace() {
        return wordsReplace_ != null;
    }
    @Override
    public WordsReplace getWordsReplace() {
        return wordsReplace_ == null ? WordsReplace.getDefaultInstance() : wordsReplace_;
    }
    private void setWordsReplace(WordsReplace value) {
        value.getClass();
        wordsReplace_ = value;

    }
    private void mergeWordsReplace(WordsReplace value) {
        value.getClass();
        if (wordsReplace_ != null &&
                wordsReplace_ != WordsReplace.getDefaultInstance()) {
            wordsReplace_ =
                    WordsReplace.newBuilder(wordsReplace_).mergeFrom(value).buildPartial();
        } else {
            wordsReplace_ = value;
        }

    }
    private void clearWordsReplace() {  wordsReplace_ = null;

    }

    public static SpeechConfig parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static SpeechConfig parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static SpeechConfig parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static SpeechConfig parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static SpeechConfig parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static SpeechConfig parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static SpeechConfig parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static SpeechConfig parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static SpeechConfig parseDelimitedFrom(InputStream input)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static SpeechConfig parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static SpeechConfig parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static SpeechConfig parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(SpeechConfig prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    SpeechConfig, Builder> implements
            SpeechConfigOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        @Override
        public int getLangValue() {
            return instance.getLangValue();
        }
        public Builder setLangValue(int value) {
            copyOnWrite();
            instance.setLangValue(value);
            return this;
        }
        @Override
        public Language getLang() {
            return instance.getLang();
        }
        public Builder setLang(Language value) {
            copyOnWrite();
            instance.setLang(value);
            return this;
        }
        public Builder clearLang() {
            copyOnWrite();
            instance.clearLang();
            return this;
        }

        @Override
        public int getSceneValue() {
            return instance.getSceneValue();
        }
        public Builder setSceneValue(int value) {
            copyOnWrite();
            instance.setSceneValue(value);
            return this;
        }
        @Override
        public Scene getScene() {
            return instance.getScene();
        }
        public Builder setScene(Scene value) {
            copyOnWrite();
            instance.setScene(value);
            return this;
        }
        public Builder clearScene() {
            copyOnWrite();
            instance.clearScene();
            return this;
        }

        @Override
        public List<String>
        getCustomWordList() {
            return Collections.unmodifiableList(
                    instance.getCustomWordList());
        }
        @Override
        public int getCustomWordCount() {
            return instance.getCustomWordCount();
        }
        @Override
        public String getCustomWord(int index) {
            return instance.getCustomWord(index);
        }
        @Override
        public ByteString
        getCustomWordBytes(int index) {
            return instance.getCustomWordBytes(index);
        }
        public Builder setCustomWord(
                int index, String value) {
            copyOnWrite();
            instance.setCustomWord(index, value);
            return this;
        }
        public Builder addCustomWord(
                String value) {
            copyOnWrite();
            instance.addCustomWord(value);
            return this;
        }
        public Builder addAllCustomWord(
                Iterable<String> values) {
            copyOnWrite();
            instance.addAllCustomWord(values);
            return this;
        }
        public Builder clearCustomWord() {
            copyOnWrite();
            instance.clearCustomWord();
            return this;
        }
        public Builder addCustomWordBytes(
                ByteString value) {
            copyOnWrite();
            instance.addCustomWordBytes(value);
            return this;
        }

        @Override
        public List<Integer>
        getUseCustomWordsIdList() {
            return Collections.unmodifiableList(
                    instance.getUseCustomWordsIdList());
        }
        @Override
        public int getUseCustomWordsIdCount() {
            return instance.getUseCustomWordsIdCount();
        }
        @Override
        public int getUseCustomWordsId(int index) {
            return instance.getUseCustomWordsId(index);
        }
        public Builder setUseCustomWordsId(
                int index, int value) {
            copyOnWrite();
            instance.setUseCustomWordsId(index, value);
            return this;
        }
        public Builder addUseCustomWordsId(int value) {
            copyOnWrite();
            instance.addUseCustomWordsId(value);
            return this;
        }
        public Builder addAllUseCustomWordsId(
                Iterable<? extends Integer> values) {
            copyOnWrite();
            instance.addAllUseCustomWordsId(values);
            return this;
        }
        public Builder clearUseCustomWordsId() {
            copyOnWrite();
            instance.clearUseCustomWordsId();
            return this;
        }

        @Override
        public int getRecognizeTypeValue() {
            return instance.getRecognizeTypeValue();
        }
        public Builder setRecognizeTypeValue(int value) {
            copyOnWrite();
            instance.setRecognizeTypeValue(value);
            return this;
        }
        @Override
        public RecognizeType getRecognizeType() {
            return instance.getRecognizeType();
        }
        public Builder setRecognizeType(RecognizeType value) {
            copyOnWrite();
            instance.setRecognizeType(value);
            return this;
        }
        public Builder clearRecognizeType() {
            copyOnWrite();
            instance.clearRecognizeType();
            return this;
        }

        @Override
        public boolean getConvertNumber() {
            return instance.getConvertNumber();
        }
        public Builder setConvertNumber(boolean value) {
            copyOnWrite();
            instance.setConvertNumber(value);
            return this;
        }
        public Builder clearConvertNumber() {
            copyOnWrite();
            instance.clearConvertNumber();
            return this;
        }

        @Override
        public boolean getAddPunctuation() {
            return instance.getAddPunctuation();
        }
        public Builder setAddPunctuation(boolean value) {
            copyOnWrite();
            instance.setAddPunctuation(value);
            return this;
        }
        public Builder clearAddPunctuation() {
            copyOnWrite();
            instance.clearAddPunctuation();
            return this;
        }

        @Override
        public boolean hasWordsReplace() {
            return instance.hasWordsReplace();
        }
        @Override
        public WordsReplace getWordsReplace() {
            return instance.getWordsReplace();
        }
        public Builder setWordsReplace(WordsReplace value) {
            copyOnWrite();
            instance.setWordsReplace(value);
            return this;
        }
        public Builder setWordsReplace(
                WordsReplace.Builder builderForValue) {
            copyOnWrite();
            instance.setWordsReplace(builderForValue.build());
            return this;
        }
        public Builder mergeWordsReplace(WordsReplace value) {
            copyOnWrite();
            instance.mergeWordsReplace(value);
            return this;
        }
        public Builder clearWordsReplace() {  copyOnWrite();
            instance.clearWordsReplace();
            return this;
        }
    }
    @Override
    @SuppressWarnings({"unchecked"})
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new SpeechConfig();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "lang_",
                        "scene_",
                        "customWord_",
                        "useCustomWordsId_",
                        "recognizeType_",
                        "convertNumber_",
                        "addPunctuation_",
                        "wordsReplace_",
                };
                String info =
                        "\u0000\b\u0000\u0000\u0001\b\b\u0000\u0002\u0000\u0001\f\u0002\f\u0003\u021a\u0004'" +
                                "\u0005\f\u0006\u0007\u0007\u0007\b\t";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<SpeechConfig> parser = PARSER;
                if (parser == null) {
                    synchronized (SpeechConfig.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<SpeechConfig>(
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


    private static final SpeechConfig DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new SpeechConfig();
        GeneratedMessageLite.registerDefaultInstance(
                SpeechConfig.class, DEFAULT_INSTANCE);
    }

    public static SpeechConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<SpeechConfig> PARSER;

    public static com.google.protobuf.Parser<SpeechConfig> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
