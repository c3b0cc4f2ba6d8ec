/*
 * Prints the current time in milliseconds since the epoch to standard output.
 */
package cn.com.belbenor;

public class CeshiObject {
    public static void main(String[] args){
        long t = System.currentTimeMillis();
        System.out.println("t="+t);
    }
}
