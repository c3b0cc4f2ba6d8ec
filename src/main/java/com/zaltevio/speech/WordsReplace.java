package com.zaltevio.speech;

public final class WordsReplace extends
    com.google.protobuf.GeneratedMessageLite<
        WordsReplace, WordsReplace.Builder> implements
    WordsReplaceOrBuilder {
  private WordsReplace() {
    keywords_ = com.google.protobuf.GeneratedMessageLite.emptyProtobufList();
    replace_ = com.google.protobuf.GeneratedMessageLite.emptyProtobufList();
  }
  public static final int KEYWORDS_FIELD_NUMBER = 1;
  private com.google.protobuf.Internal.ProtobufList<java.lang.String> keywords_;
  /**
   * <code>repeated string keywords = 1;</code>
   */
  @java.lang.Override
  public java.util.List<java.lang.String>
      getKeywordsList() {
    return keywords_;
  }
  /**
   * <code>repeated string keywords = 1;</code>
   */
  @java.lang.Override
  public int getKeywordsCount() {
    return keywords_.size();
  }
  /**
   * <code>repeated string keywords = 1;</code>
   */
  @java.lang.Override
  public java.lang.String getKeywords(int index) {
    return keywords_.get(index);
  }
  /**
   * <code>repeated string keywords = 1;</code>
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getKeywordsBytes(int index) {
    return com.google.protobuf.ByteString.copyFromUtf8(
        keywords_.get(index));
  }
  private void ensureKeywordsIsMutable() {
    com.google.protobuf.Internal.ProtobufList<java.lang.String> tmp = keywords_;
    if (!tmp.isModifiable()) {
      keywords_ =
          com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
    }
  }
  /**
   * <code>repeated string keywords = 1;</code>
   */
  private void setKeywords(
      int index, java.lang.String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    ensureKeywordsIsMutable();
    keywords_.set(index, value);
  }
  /**
   * <code>repeated string keywords = 1;</code>
   */
  private void addKeywords(
      java.lang.String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    ensureKeywordsIsMutable();
    keywords_.add(value);
  }
  /**
   * <code>repeated string keywords = 1;</code>
   */
  private void addAllKeywords(
      java.lang.Iterable<java.lang.String> values) {
    ensureKeywordsIsMutable();
    com.google.protobuf.AbstractMessageLite.addAll(
        values, keywords_);
  }
  /**
   * <code>repeated string keywords = 1;</code>
   */
  private void clearKeywords() {
    keywords_ = com.google.protobuf.GeneratedMessageLite.emptyProtobufList();
  }
  /**
   * <code>repeated string keywords = 1;</code>
   */
  private void addKeywordsBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    ensureKeywordsIsMutable();
    keywords_.add(value.toStringUtf8());
  }

  public static final int REPLACE_FIELD_NUMBER = 2;
  private com.google.protobuf.Internal.ProtobufList<java.lang.String> replace_;
  /**
   * <code>repeated string replace = 2;</code>
   */
  @java.lang.Override
  public java.util.List<java.lang.String>
      getReplaceList() {
    return replace_;
  }
  /**
   * <code>repeated string replace = 2;</code>
   */
  @java.lang.Override
  public int getReplaceCount() {
    return replace_.size();
  }
  /**
   * <code>repeated string replace = 2;</code>
   */
  @java.lang.Override
  public java.lang.String getReplace(int index) {
    return replace_.get(index);
  }
  /**
   * <code>repeated string replace = 2;</code>
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getReplaceBytes(int index) {
    return com.google.protobuf.ByteString.copyFromUtf8(
        replace_.get(index));
  }
  private void ensureReplaceIsMutable() {
    com.google.protobuf.Internal.ProtobufList<java.lang.String> tmp = replace_;
    if (!tmp.isModifiable()) {
      replace_ =
          com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
    }
  }
  /**
   * <code>repeated string replace = 2;</code>
   */
  private void setReplace(
      int index, java.lang.String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    ensureReplaceIsMutable();
    replace_.set(index, value);
  }
  /**
   * <code>repeated string replace = 2;</code>
   */
  private void addReplace(
      java.lang.String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    ensureReplaceIsMutable();
    replace_.add(value);
  }
  /**
   * <code>repeated string replace = 2;</code>
   */
  private void addAllReplace(
      java.lang.Iterable<java.lang.String> values) {
    ensureReplaceIsMutable();
    com.google.protobuf.AbstractMessageLite.addAll(
        values, replace_);
  }
  /**
   * <code>repeated string replace = 2;</code>
   */
  private void clearReplace() {
    replace_ = com.google.protobuf.GeneratedMessageLite.emptyProtobufList();
  }
  /**
   * <code>repeated string replace = 2;</code>
   */
  private void addReplaceBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    ensureReplaceIsMutable();
    replace_.add(value.toStringUtf8());
  }

  public static WordsReplace parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static WordsReplace parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static WordsReplace parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static WordsReplace parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static WordsReplace parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static WordsReplace parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static WordsReplace parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static WordsReplace parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static WordsReplace parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static WordsReplace parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static WordsReplace parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static WordsReplace parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(WordsReplace prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        WordsReplace, Builder> implements
      WordsReplaceOrBuilder {
    // Construct using com.zaltevio.speech.WordsReplace.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>repeated string keywords = 1;</code>
     */
    @java.lang.Override
    public java.util.List<java.lang.String>
        getKeywordsList() {
      return java.util.Collections.unmodifiableList(
          instance.getKeywordsList());
    }
    /**
     * <code>repeated string keywords = 1;</code>
     */
    @java.lang.Override
    public int getKeywordsCount() {
      return instance.getKeywordsCount();
    }
    /**
     * <code>repeated string keywords = 1;</code>
     */
    @java.lang.Override
    public java.lang.String getKeywords(int index) {
      return instance.getKeywords(index);
    }
    /**
     * <code>repeated string keywords = 1;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getKeywordsBytes(int index) {
      return instance.getKeywordsBytes(index);
    }
    /**
     * <code>repeated string keywords = 1;</code>
     */
    public Builder setKeywords(
        int index, java.lang.String value) {
      copyOnWrite();
      instance.setKeywords(index, value);
      return this;
    }
    /**
     * <code>repeated string keywords = 1;</code>
     */
    public Builder addKeywords(
        java.lang.String value) {
      copyOnWrite();
      instance.addKeywords(value);
      return this;
    }
    /**
     * <code>repeated string keywords = 1;</code>
     */
    public Builder addAllKeywords(
        java.lang.Iterable<java.lang.String> values) {
      copyOnWrite();
      instance.addAllKeywords(values);
      return this;
    }
    /**
     * <code>repeated string keywords = 1;</code>
     */
    public Builder clearKeywords() {
      copyOnWrite();
      instance.clearKeywords();
      return this;
    }
    /**
     * <code>repeated string keywords = 1;</code>
     */
    public Builder addKeywordsBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.addKeywordsBytes(value);
      return this;
    }

    /**
     * <code>repeated string replace = 2;</code>
     */
    @java.lang.Override
    public java.util.List<java.lang.String>
        getReplaceList() {
      return java.util.Collections.unmodifiableList(
          instance.getReplaceList());
    }
    /**
     * <code>repeated string replace = 2;</code>
     */
    @java.lang.Override
    public int getReplaceCount() {
      return instance.getReplaceCount();
    }
    /**
     * <code>repeated string replace = 2;</code>
     */
    @java.lang.Override
    public java.lang.String getReplace(int index) {
      return instance.getReplace(index);
    }
    /**
     * <code>repeated string replace = 2;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getReplaceBytes(int index) {
      return instance.getReplaceBytes(index);
    }
    /**
     * <code>repeated string replace = 2;</code>
     */
    public Builder setReplace(
        int index, java.lang.String value) {
      copyOnWrite();
      instance.setReplace(index, value);
      return this;
    }
    /**
     * <code>repeated string replace = 2;</code>
     */
    public Builder addReplace(
        java.lang.String value) {
      copyOnWrite();
      instance.addReplace(value);
      return this;
    }
    /**
     * <code>repeated string replace = 2;</code>
     */
    public Builder addAllReplace(
        java.lang.Iterable<java.lang.String> values) {
      copyOnWrite();
      instance.addAllReplace(values);
      return this;
    }
    /**
     * <code>repeated string replace = 2;</code>
     */
    public Builder clearReplace() {
      copyOnWrite();
      instance.clearReplace();
      return this;
    }
    /**
     * <code>repeated string replace = 2;</code>
     */
    public Builder addReplaceBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.addReplaceBytes(value);
      return this;
    }

  }
  @java.lang.Override
  @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new WordsReplace();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          java.lang.Object[] objects = new java.lang.Object[] {
            "keywords_",
            "replace_",
          };
          java.lang.String info =
              "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0002\u0000\u0001\u021a\u0002\u021a";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<WordsReplace> parser = PARSER;
        if (parser == null) {
          synchronized (WordsReplace.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<WordsReplace>(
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


  private static final WordsReplace DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new WordsReplace();
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        WordsReplace.class, DEFAULT_INSTANCE);
  }

  public static WordsReplace getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<WordsReplace> PARSER;

  public static com.google.protobuf.Parser<WordsReplace> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
