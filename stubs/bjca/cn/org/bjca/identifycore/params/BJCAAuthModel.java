// Stand-in for the BJCA CTID identity SDK (cn.org.bjca.identifycore), written for this app: the person
// to verify.
package cn.org.bjca.identifycore.params;

public class BJCAAuthModel {
    private String name;
    private String idNumber;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }
}
