package edu.selnotro.json;

import java.io.Serializable;
import java.util.List;

/**
 * The envelope of the API replies: {"errno": 0, "error": "", "total": n, "entities": [...]}.
 * errno 0 means success; 10007 and 10302 mean the access token was rejected.
 */
public class Response<T> implements Serializable {

    private int errno;
    private String error;
    private int total;
    private List<T> entities;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<T> getEntities() {
        return entities;
    }

    public void setEntities(List<T> entities) {
        this.entities = entities;
    }

    @Override
    public String toString() {
        return "Response{errno=" + errno + ", error='" + error + "', total=" + total
                + ", entities=" + entities + '}';
    }
}
