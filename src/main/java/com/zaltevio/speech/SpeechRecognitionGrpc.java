package com.zaltevio.speech;

import static io.grpc.MethodDescriptor.generateFullMethodName;

/**
 */
@javax.annotation.Generated(
    value = "by gRPC proto compiler (version 1.62.2)",
    comments = "Source: speech.proto")
@io.grpc.stub.annotations.GrpcGenerated
public final class SpeechRecognitionGrpc {

  private SpeechRecognitionGrpc() {}

  public static final java.lang.String SERVICE_NAME = "zaltevio.speech.SpeechRecognition";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<com.zaltevio.speech.StreamingSpeechRequest,
      com.zaltevio.speech.StreamingSpeechResponse> getRecognizeStreamMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "RecognizeStream",
      requestType = com.zaltevio.speech.StreamingSpeechRequest.class,
      responseType = com.zaltevio.speech.StreamingSpeechResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.BIDI_STREAMING)
  public static io.grpc.MethodDescriptor<com.zaltevio.speech.StreamingSpeechRequest,
      com.zaltevio.speech.StreamingSpeechResponse> getRecognizeStreamMethod() {
    io.grpc.MethodDescriptor<com.zaltevio.speech.StreamingSpeechRequest, com.zaltevio.speech.StreamingSpeechResponse> getRecognizeStreamMethod;
    if ((getRecognizeStreamMethod = SpeechRecognitionGrpc.getRecognizeStreamMethod) == null) {
      synchronized (SpeechRecognitionGrpc.class) {
        if ((getRecognizeStreamMethod = SpeechRecognitionGrpc.getRecognizeStreamMethod) == null) {
          SpeechRecognitionGrpc.getRecognizeStreamMethod = getRecognizeStreamMethod =
              io.grpc.MethodDescriptor.<com.zaltevio.speech.StreamingSpeechRequest, com.zaltevio.speech.StreamingSpeechResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.BIDI_STREAMING)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "RecognizeStream"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  com.zaltevio.speech.StreamingSpeechRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  com.zaltevio.speech.StreamingSpeechResponse.getDefaultInstance()))
              .build();
        }
      }
    }
    return getRecognizeStreamMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static SpeechRecognitionStub newStub(io.grpc.Channel channel) {
    io.grpc.stub.AbstractStub.StubFactory<SpeechRecognitionStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<SpeechRecognitionStub>() {
        @java.lang.Override
        public SpeechRecognitionStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new SpeechRecognitionStub(channel, callOptions);
        }
      };
    return SpeechRecognitionStub.newStub(factory, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static SpeechRecognitionBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    io.grpc.stub.AbstractStub.StubFactory<SpeechRecognitionBlockingStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<SpeechRecognitionBlockingStub>() {
        @java.lang.Override
        public SpeechRecognitionBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new SpeechRecognitionBlockingStub(channel, callOptions);
        }
      };
    return SpeechRecognitionBlockingStub.newStub(factory, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static SpeechRecognitionFutureStub newFutureStub(
      io.grpc.Channel channel) {
    io.grpc.stub.AbstractStub.StubFactory<SpeechRecognitionFutureStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<SpeechRecognitionFutureStub>() {
        @java.lang.Override
        public SpeechRecognitionFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new SpeechRecognitionFutureStub(channel, callOptions);
        }
      };
    return SpeechRecognitionFutureStub.newStub(factory, channel);
  }

  /**
   */
  public interface AsyncService {

    /**
     */
    default io.grpc.stub.StreamObserver<com.zaltevio.speech.StreamingSpeechRequest> recognizeStream(
        io.grpc.stub.StreamObserver<com.zaltevio.speech.StreamingSpeechResponse> responseObserver) {
      return io.grpc.stub.ServerCalls.asyncUnimplementedStreamingCall(getRecognizeStreamMethod(), responseObserver);
    }
  }

  /**
   * Base class for the server implementation of the service SpeechRecognition.
   */
  public static abstract class SpeechRecognitionImplBase
      implements io.grpc.BindableService, AsyncService {

    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return SpeechRecognitionGrpc.bindService(this);
    }
  }

  /**
   * A stub to allow clients to do asynchronous rpc calls to service SpeechRecognition.
   */
  public static final class SpeechRecognitionStub
      extends io.grpc.stub.AbstractAsyncStub<SpeechRecognitionStub> {
    private SpeechRecognitionStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected SpeechRecognitionStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new SpeechRecognitionStub(channel, callOptions);
    }

    /**
     */
    public io.grpc.stub.StreamObserver<com.zaltevio.speech.StreamingSpeechRequest> recognizeStream(
        io.grpc.stub.StreamObserver<com.zaltevio.speech.StreamingSpeechResponse> responseObserver) {
      return io.grpc.stub.ClientCalls.asyncBidiStreamingCall(
          getChannel().newCall(getRecognizeStreamMethod(), getCallOptions()), responseObserver);
    }
  }

  /**
   * A stub to allow clients to do synchronous rpc calls to service SpeechRecognition.
   */
  public static final class SpeechRecognitionBlockingStub
      extends io.grpc.stub.AbstractBlockingStub<SpeechRecognitionBlockingStub> {
    private SpeechRecognitionBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected SpeechRecognitionBlockingStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new SpeechRecognitionBlockingStub(channel, callOptions);
    }
  }

  /**
   * A stub to allow clients to do ListenableFuture-style rpc calls to service SpeechRecognition.
   */
  public static final class SpeechRecognitionFutureStub
      extends io.grpc.stub.AbstractFutureStub<SpeechRecognitionFutureStub> {
    private SpeechRecognitionFutureStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected SpeechRecognitionFutureStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new SpeechRecognitionFutureStub(channel, callOptions);
    }
  }

  private static final int METHODID_RECOGNIZE_STREAM = 0;

  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final AsyncService serviceImpl;
    private final int methodId;

    MethodHandlers(AsyncService serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        case METHODID_RECOGNIZE_STREAM:
          return (io.grpc.stub.StreamObserver<Req>) serviceImpl.recognizeStream(
              (io.grpc.stub.StreamObserver<com.zaltevio.speech.StreamingSpeechResponse>) responseObserver);
        default:
          throw new AssertionError();
      }
    }
  }

  public static final io.grpc.ServerServiceDefinition bindService(AsyncService service) {
    return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
        .addMethod(
          getRecognizeStreamMethod(),
          io.grpc.stub.ServerCalls.asyncBidiStreamingCall(
            new MethodHandlers<
              com.zaltevio.speech.StreamingSpeechRequest,
              com.zaltevio.speech.StreamingSpeechResponse>(
                service, METHODID_RECOGNIZE_STREAM)))
        .build();
  }

  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (SpeechRecognitionGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .addMethod(getRecognizeStreamMethod())
              .build();
        }
      }
    }
    return result;
  }
}
