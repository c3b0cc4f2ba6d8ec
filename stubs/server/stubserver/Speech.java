/*
 * Part of the local stand-in for the app's servers (see StubServer): the gRPC speech recognizer
 * (speech.example:50051, plaintext), on grpc-okhttp's server. A plain stand-in: it takes any
 * bidi-streaming method of the service, reads the first request as the config and every later
 * request's bytes field as audio, and after each request streams back the transcription so far:
 * audio that is readable UTF-8 text is taken as said, other audio (16 kHz 16-bit PCM) as
 * "(n.n s of audio)". Responses are built with the app's com.zaltevio.speech classes when they
 * are on the class path (StreamingSpeechResponse.result.bestTranscription.transcribedText),
 * else encoded by hand with field number 1 at each of those levels.
 */
package stubserver;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;
import io.grpc.HandlerRegistry;
import io.grpc.InsecureServerCredentials;
import io.grpc.MethodDescriptor;
import io.grpc.ServerMethodDefinition;
import io.grpc.okhttp.OkHttpServerBuilder;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

final class Speech {

    private Speech() {
    }

    static void start() throws IOException {
        OkHttpServerBuilder.forPort(new InetSocketAddress(StubServer.HTTP_ADDRESS, StubServer.SPEECH_PORT),
                        InsecureServerCredentials.create())
                .fallbackHandlerRegistry(new HandlerRegistry() {
                    @Override
                    public ServerMethodDefinition<?, ?> lookupMethod(String methodName, String authority) {
                        return definition(methodName);
                    }
                })
                .build()
                .start();
    }

    private static final MethodDescriptor.Marshaller<byte[]> BYTES = new MethodDescriptor.Marshaller<>() {
        @Override
        public InputStream stream(byte[] value) {
            return new ByteArrayInputStream(value);
        }

        @Override
        public byte[] parse(InputStream stream) {
            try {
                return stream.readAllBytes();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    };

    private static ServerMethodDefinition<byte[], byte[]> definition(String methodName) {
        MethodDescriptor<byte[], byte[]> md = MethodDescriptor.<byte[], byte[]>newBuilder()
                .setType(MethodDescriptor.MethodType.BIDI_STREAMING)
                .setFullMethodName(methodName)
                .setRequestMarshaller(BYTES)
                .setResponseMarshaller(BYTES)
                .build();
        return ServerMethodDefinition.create(md, ServerCalls.asyncBidiStreamingCall(Speech::recognize));
    }

    private static StreamObserver<byte[]> recognize(StreamObserver<byte[]> responses) {
        return new StreamObserver<>() {
            int requests;
            long pcmBytes;
            final StringBuilder said = new StringBuilder();

            @Override
            public void onNext(byte[] request) {
                if (requests++ == 0) {
                    return; // the config
                }
                for (byte[] audio : bytesFields(request)) {
                    String text = text(audio);
                    if (text != null) {
                        said.append(text);
                    } else {
                        pcmBytes += audio.length;
                    }
                }
                responses.onNext(response(transcription()));
            }

            @Override
            public void onError(Throwable t) {
                // the client went away
            }

            @Override
            public void onCompleted() {
                responses.onNext(response(transcription()));
                responses.onCompleted();
            }

            private String transcription() {
                return pcmBytes == 0 ? said.toString().trim() // blanks around the words are silence
                        : said + String.format("(%.1f s of audio)", pcmBytes / 32000.0);
            }
        };
    }

    /** the length-delimited top-level fields of a message */
    private static java.util.List<byte[]> bytesFields(byte[] message) {
        java.util.List<byte[]> out = new java.util.ArrayList<>();
        try {
            CodedInputStream in = CodedInputStream.newInstance(message);
            for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                if (WireFormat.getTagWireType(tag) == WireFormat.WIRETYPE_LENGTH_DELIMITED) {
                    out.add(in.readByteArray());
                } else {
                    in.skipField(tag);
                }
            }
        } catch (IOException e) {
            // not protobuf: nothing heard
        }
        return out;
    }

    /** the audio as text when it is printable UTF-8, else null */
    private static String text(byte[] audio) {
        try {
            String s = StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(audio)).toString();
            return s.chars().allMatch(c -> c >= 0x20 || c == '\n' || c == '\t') ? s : null;
        } catch (CharacterCodingException e) {
            return null;
        }
    }

    private static byte[] response(String text) {
        try {
            Class<?> resp = Class.forName("com.zaltevio.speech.StreamingSpeechResponse");
            Class<?> tr = Class.forName("com.zaltevio.speech.StreamingTranscription");
            Method getResult = resp.getMethod("getResult");
            Class<?> result = getResult.getReturnType();
            Method getBest = result.getMethod("getBestTranscription");
            Object trb = tr.getMethod("newBuilder").invoke(null);
            trb.getClass().getMethod("setTranscribedText", String.class).invoke(trb, text);
            Object trm = trb.getClass().getMethod("build").invoke(trb);
            Object rb = result.getMethod("newBuilder").invoke(null);
            rb.getClass().getMethod("set" + getBest.getName().substring(3), getBest.getReturnType()).invoke(rb, trm);
            Object rm = rb.getClass().getMethod("build").invoke(rb);
            Object b = resp.getMethod("newBuilder").invoke(null);
            b.getClass().getMethod("set" + getResult.getName().substring(3), result).invoke(b, rm);
            Object m = b.getClass().getMethod("build").invoke(b);
            return (byte[]) m.getClass().getMethod("toByteArray").invoke(m);
        } catch (ReflectiveOperationException | LinkageError e) {
            return wrap(wrap(field1(text)));
        }
    }

    private static byte[] field1(String text) {
        ByteString b = ByteString.copyFromUtf8(text);
        return wrap(b.toByteArray());
    }

    /** a message whose field 1 holds the given bytes */
    private static byte[] wrap(byte[] inner) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            CodedOutputStream out = CodedOutputStream.newInstance(bos);
            out.writeByteArray(1, inner);
            out.flush();
            return bos.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
