// Stand-in for the BJCA CTID identity SDK (cn.org.bjca.identifycore), written for this app: an answer
// of the SDK; status "0x0000" is success, value the data to send to the server.
package cn.org.bjca.identifycore.params;

public class CtidReturnParams {
    private final String status;
    private final String message;
    private final String value;

    public CtidReturnParams(String status, String message, String value) {
        this.status = status;
        this.message = message;
        this.value = value;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getValue() {
        return value;
    }
}
