package com.zaltevio.speech;

/**
 * Read-only view implemented by both the message and its builder; keywords and replace are
 * separate repeated fields, and nothing here keeps their counts equal.
 */
public interface WordsReplaceOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <code>repeated string keywords = 1;</code>
   */
  java.util.List<java.lang.String>
      getKeywordsList();
  /**
   * <code>repeated string keywords = 1;</code>
   */
  int getKeywordsCount();
  /**
   * <code>repeated string keywords = 1;</code>
   */
  java.lang.String getKeywords(int index);
  /**
   * <code>repeated string keywords = 1;</code>
   */
  com.google.protobuf.ByteString
      getKeywordsBytes(int index);

  /**
   * <code>repeated string replace = 2;</code>
   */
  java.util.List<java.lang.String>
      getReplaceList();
  /**
   * <code>repeated string replace = 2;</code>
   */
  int getReplaceCount();
  /**
   * <code>repeated string replace = 2;</code>
   */
  java.lang.String getReplace(int index);
  /**
   * <code>repeated string replace = 2;</code>
   */
  com.google.protobuf.ByteString
      getReplaceBytes(int index);
}
