// Stand-in for Baidu's Address (location device, not served): the street address of a fix.
package com.baidu.location;

public class Address {
    public final String address;

    public Address(String address) {
        this.address = address;
    }
}
